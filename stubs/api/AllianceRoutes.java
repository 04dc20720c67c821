/*
 * Registers the forum and alliance routes on ApiServer, each a handler that reads and changes rows
 * of the named tables through api.where, find, insert and table, and answers with maps shaped for
 * the app. Membership goes through members and joined, which count an alliance's owner plus member
 * rows of status 1 or 5 whose paid is not 0. That test decides the feed filters, whether a post is
 * visible, and the join_status a viewer sees.
 */
package api;

import static api.DiscoverRoutes.num;
import static api.DiscoverRoutes.text;
import static api.HomeRoutes.now;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API stand-in: the routes of Discover's alliances and of the forum (bbs).
 * A merchant is an account (merchant_id = account id); its name card is DiscoverRoutes.card.
 * Tables: alliance, alliance_member (status 0 pending, 1 member, 2 rejected, 5 exit pending; a
 * paid join waits with paid 0 until a test's own call pays it), alliance_notice, bbs_post (pins
 * per alliance in top, hidden_in), bbs_comment, bbs_like. Read from other areas: account, shop,
 * goods, fx_goods (goods a shop has put on sale), follow (whom a merchant follows).
 */
class AllianceRoutes {

    static void register(ApiServer api) {
        // ---- forum ----
        api.openRoute("/shop/alliance/bbs/list", req -> api.page(req, bbsList(api, req)));
        api.openRoute("/shop/alliance/bbs/detail", req -> post(api, req, postOf(api, req.param("id")), 0));
        api.openRoute("/shop/alliance/bbs/commentlist", req -> {
            Map<String, Object> post = postOf(api, req.param("bbs_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(api.where("bbs_comment", "bbs_id", post.get("id")))) {
                Map<String, Object> card = DiscoverRoutes.card(api, c.get("merchant_id"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("comment_id", c.get("id"));
                row.put("content", c.get("content"));
                row.put("c_time", c.get("c_time"));
                row.put("name", card.get("name"));
                row.put("avatar", card.get("avatar"));
                row.put("like_num", api.where("bbs_like", "from_type", 2, "from_id", c.get("id")).size());
                row.put("if_like", liked(api, req, 2, c.get("id")));
                row.put("if_own_comment", ApiServer.same(c.get("merchant_id"), me(req)) ? 1 : 0);
                row.put("if_author", ApiServer.same(c.get("merchant_id"), post.get("merchant_id")) ? 1 : 0);
                rows.add(row);
            }
            return api.page(req, rows);
        });
        api.route("/shop/alliance/bbs/add", req -> {
            DiscoverRoutes.requireCard(api, req);
            String content = req.required("content");
            List<String> img = split(req.param("img"));
            String video = text(req.param("video"));
            if (img.isEmpty() && video.isEmpty()) {
                throw new ApiError(1, "图片和视频至少上传一种");
            }
            List<Object> groups = new ArrayList<>();
            for (String g : split(req.param("group_id"))) {
                if (joined(api, api.find("alliance", g), me(req))) {
                    groups.add(num(g));
                }
            }
            List<Object> goods = new ArrayList<>();
            for (String g : split(req.param("goods_id"))) {
                goods.add(num(g));
            }
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("merchant_id", me(req));
            post.put("shop_id", req.account.get("shop_id"));
            post.put("content", content);
            post.put("img", img);
            post.put("video", video);
            post.put("video_cover", text(req.param("video_cover")));
            post.put("show_type", req.intParam("show_type", 0));
            post.put("group_ids", groups);
            post.put("goods_ids", goods);
            post.put("top", new LinkedHashMap<String, Object>());
            post.put("hidden_in", new ArrayList<>());
            post.put("c_time", now());
            api.insert("bbs_post", post);
            return null;
        });
        api.route("/shop/alliance/bbs/del", req -> {
            Map<String, Object> post = postOf(api, req.param("bbs_id"));
            if (!ApiServer.same(post.get("merchant_id"), me(req))) {
                throw new ApiError(1, "只能删除自己发布的内容");
            }
            api.table("bbs_post").remove(post);
            return null;
        });
        api.route("/shop/alliance/bbs/deal", req -> {
            Map<String, Object> post = postOf(api, req.param("bbs_id"));
            Map<String, Object> alliance = ownAlliance(api, req, req.param("alliance_id"));
            String key = String.valueOf(alliance.get("id"));
            @SuppressWarnings("unchecked")
            Map<String, Object> top = (Map<String, Object>) post.get("top");
            int type = req.intParam("type", 0);
            if (type == 1) {
                top.put(key, System.currentTimeMillis() / 1000);
            } else if (type == 2) {
                top.remove(key);
            } else if (type == 3) {
                list(post, "hidden_in").add(alliance.get("id"));
            } else {
                throw new ApiError(1, "类型错误");
            }
            return null;
        });
        api.route("/shop/alliance/bbs/comment", req -> {
            Map<String, Object> post = postOf(api, req.param("bbs_id"));
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("bbs_id", post.get("id"));
            comment.put("merchant_id", me(req));
            comment.put("content", req.required("content"));
            comment.put("c_time", now());
            api.insert("bbs_comment", comment);
            return null;
        });
        api.route("/shop/alliance/bbs/like", req -> {
            int type = req.intParam("from_type", 0);
            Object target = type == 1 ? postOf(api, req.param("from_id")).get("id")
                    : type == 2 ? found(api.find("bbs_comment", req.param("from_id")), "评论不存在").get("id") : null;
            if (target == null) {
                throw new ApiError(1, "类型错误");
            }
            List<Map<String, Object>> likes = api.where("bbs_like", "from_type", type, "from_id", target, "merchant_id", me(req));
            if (req.intParam("if_like", 1) == 1 && likes.isEmpty()) {
                Map<String, Object> like = new LinkedHashMap<>();
                like.put("from_type", type);
                like.put("from_id", target);
                like.put("merchant_id", me(req));
                api.insert("bbs_like", like);
            } else if (req.intParam("if_like", 1) == 0) {
                api.table("bbs_like").removeAll(likes);
            }
            return null;
        });

        // ---- alliances ----
        api.openRoute("/shop/discover/alliance/list", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, Object>> all = new ArrayList<>(api.table("alliance"));
            all.sort(Comparator.comparingInt((Map<String, Object> a) -> -members(api, a).size())
                    .thenComparingLong(a -> -num(a.get("id"))));
            for (Map<String, Object> alliance : all) {
                if (!joined(api, alliance, me(req))) {
                    rows.add(info(api, alliance, me(req)));
                }
            }
            return api.page(req, rows);
        });
        api.openRoute("/shop/discover/alliance/detail", req -> info(api, allianceOf(api, req.param("alliance_id")), me(req)));
        api.route("/shop/discover/alliance/add", req -> {
            DiscoverRoutes.requireCard(api, req);
            Map<String, Object> alliance = new LinkedHashMap<>();
            alliance.put("merchant_id", me(req));
            alliance.put("shop_id", req.account.get("shop_id"));
            alliance.put("rec_goods_id_arr", new ArrayList<>());
            alliance.put("is_bbs_public", 1);
            alliance.put("is_mobile_public", 1);
            alliance.put("c_time", now());
            api.insert("alliance", fill(req, alliance));
            // A brand store (version 2) that makes an alliance with goods joining makes its brand.
            Map<String, Object> shop = api.find("shop", req.account.get("shop_id"));
            if (ApiServer.same(alliance.get("join_type"), 3) && shop != null && ApiServer.same(shop.get("version"), 2)) {
                shop.put("alliance_brand_id", alliance.get("id"));
            }
            return alliance.get("id");
        });
        api.route("/shop/discover/alliance/edit", req -> {
            DiscoverRoutes.requireCard(api, req);
            fill(req, ownAlliance(api, req, req.param("alliance_id")));
            return null;
        });
        api.route("/shop/discover/alliance/apply", req -> {
            Map<String, Object> alliance = allianceOf(api, req.param("alliance_id"));
            DiscoverRoutes.requireCard(api, req);
            if (ApiServer.same(alliance.get("merchant_id"), me(req))) {
                throw new ApiError(1, "您是联盟创建者");
            }
            Map<String, Object> record = record(api, alliance, me(req));
            if (record != null && awaitingPay(record)) {
                return record.get("order_sn");
            }
            if (record != null) {
                Object status = record.get("status");
                throw new ApiError(1, ApiServer.same(status, 0) ? "已提交申请，请等待审核" : ApiServer.same(status, 2) ? "您的申请已被拒绝"
                        : ApiServer.same(status, 5) ? "退出申请审核中" : "您已加入该联盟");
            }
            int joinType = (int) num(alliance.get("join_type"));
            record = new LinkedHashMap<>();
            record.put("alliance_id", alliance.get("id"));
            record.put("merchant_id", me(req));
            record.put("shop_id", req.account.get("shop_id"));
            record.put("join_type", joinType);
            record.put("status", joinType == 2 ? 0 : 1);
            record.put("c_time", now());
            api.insert("alliance_member", record);
            if (joinType == 1) {
                record.put("join_free", alliance.get("join_free"));
                record.put("order_sn", "LM" + record.get("id"));
                record.put("paid", 0);
                return record.get("order_sn");
            }
            return "";
        });
        api.route("/shop/discover/alliance/out", req -> {
            Map<String, Object> alliance = allianceOf(api, req.param("alliance_id"));
            Map<String, Object> record = record(api, alliance, me(req));
            if (record == null || awaitingPay(record) || !ApiServer.same(record.get("status"), 1)) {
                throw new ApiError(1, "您不是联盟成员");
            }
            if (ApiServer.same(alliance.get("out_flag"), 1)) {
                record.put("status", 5);
                record.put("u_time", now());
            } else {
                api.table("alliance_member").remove(record);
            }
            return null;
        });
        api.route("/shop/discover/alliance/member", req -> {
            Map<String, Object> alliance = allianceOf(api, req.param("alliance_id"));
            int status = req.intParam("status", 1);
            if (status != 1 && !ApiServer.same(alliance.get("merchant_id"), me(req))) {
                throw new ApiError(1, "只有联盟创建者可以审核");
            }
            List<Map<String, Object>> records = new ArrayList<>();
            if (status == 1) {
                Map<String, Object> owner = new LinkedHashMap<>();
                owner.put("id", 0);
                owner.put("merchant_id", alliance.get("merchant_id"));
                owner.put("shop_id", alliance.get("shop_id"));
                owner.put("status", 1);
                owner.put("c_time", alliance.get("c_time"));
                records.add(owner);
            }
            for (Map<String, Object> r : api.where("alliance_member", "alliance_id", alliance.get("id"), "status", status)) {
                if (!awaitingPay(r)) {
                    records.add(r);
                }
            }
            String key = text(req.param("shop_info_name"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : records) {
                Map<String, Object> card = DiscoverRoutes.card(api, r.get("merchant_id"));
                Map<String, Object> shop = shopInfo(card);
                if (!key.isEmpty() && !(text(card.get("name")) + text(card.get("mobile")) + text(shop.get("shop_name"))).contains(key)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>(r);
                row.put("alliance_info_id", alliance.get("id"));
                row.put("is_own", ApiServer.same(r.get("merchant_id"), me(req)) ? 1 : 2);
                row.put("shop_id_info", card);
                row.put("shop_info", shop);
                row.put("shop_list", card.get("shop_list"));
                rows.add(row);
            }
            return api.page(req, rows);
        });
        api.route("/shop/discover/alliance/applycheck", req -> {
            Map<String, Object> record = found(api.find("alliance_member", req.param("alliance_member_id")), "记录不存在");
            ownAlliance(api, req, record.get("alliance_id"));
            int status = req.intParam("status", 0);
            int from = (int) num(record.get("status"));
            boolean ok = (status == 1 && (from == 0 || from == 2)) || (status == 2 && from == 0)
                    || (status == -1 && from == 1 && !awaitingPay(record)) || ((status == 3 || status == 6) && from == 5);
            if (!ok) {
                throw new ApiError(1, "状态错误");
            }
            if (status == -1 || status == 3) {
                api.table("alliance_member").remove(record);
            } else {
                record.put("status", status == 6 ? 1 : status);
                record.put("u_time", now());
            }
            return null;
        });
        api.route("/shop/discover/alliance/recgoods", req -> {
            // Type 2 is a brand's goods board; type 1 the alliance's recommended goods.
            ownAlliance(api, req, req.param("alliance_id")).put(req.intParam("type", 1) == 2 ? "goods_id_arr" : "rec_goods_id_arr", ids(req.required("rec_goods_id")));
            return null;
        });
        api.route("/shop/discover/alliance/shareimg", req -> {
            Map<String, Object> alliance = allianceOf(api, req.param("id"));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("img", alliance.get("logo"));
            share.put("title", alliance.get("name"));
            return share;
        });
        api.route("/shop/discover/alliance/goods", req -> {
            Map<String, Object> alliance = allianceOf(api, req.param("alliance_id"));
            List<Object> shops = new ArrayList<>();
            for (Object merchant : members(api, alliance)) {
                shops.add(shopOf(api, merchant));
            }
            String title = text(req.param("title"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> goods : api.table("goods")) {
                if (shops.stream().anyMatch(s -> ApiServer.same(s, goods.get("shop_id")))
                        && !ApiServer.same(goods.get("is_delete"), 1) && text(goods.get("title")).contains(title)) {
                    rows.add(goodsInfo(api, goods, me(req)));
                }
            }
            return api.page(req, rows);
        });

        // ---- alliance notices ----
        api.openRoute("/shop/discover/alliance/notice/list", req -> {
            Map<String, Object> alliance = allianceOf(api, req.param("alliance_id"));
            List<Map<String, Object>> notices = newestFirst(api.where("alliance_notice", "alliance_id", alliance.get("id")));
            notices.sort(Comparator.comparingLong(n -> -num(n.get("is_top"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> notice : notices) {
                rows.add(notice(api, req, notice));
            }
            return api.page(req, rows);
        });
        api.openRoute("/shop/discover/alliance/notice/detail", req -> notice(api, req, noticeOf(api, req.param("notice_id"))));
        api.route("/shop/discover/alliance/notice/add", req -> {
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("alliance_id", ownAlliance(api, req, req.param("alliance_id")).get("id"));
            notice.put("merchant_id", me(req));
            notice.put("c_time", now());
            return api.insert("alliance_notice", fillNotice(req, notice)).get("id");
        });
        api.route("/shop/discover/alliance/notice/edit", req -> {
            fillNotice(req, ownNotice(api, req));
            return null;
        });
        api.route("/shop/discover/alliance/notice/delete", req -> {
            api.table("alliance_notice").remove(ownNotice(api, req));
            return null;
        });
    }

    // ---- forum helpers ----

    /** The posts of a feed: 1 public, 2 of my alliances, 3 of those I follow, 4 one merchant's (data_id, else mine), 5 an alliance's. */
    static List<Map<String, Object>> bbsList(ApiServer api, Req req) {
        int type = req.intParam("type", 1);
        Object me = me(req);
        Object whose = req.param("data_id") == null ? me : num(req.param("data_id"));
        if (me == null && type >= 2 && type <= 4) {
            throw new ApiError(ApiServer.ERR_LOGIN, "请先登录");
        }
        Map<String, Object> alliance = type == 5 ? allianceOf(api, req.param("data_id")) : null;
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> a : api.table("alliance")) {
            if (joined(api, a, me)) {
                mine.add(a);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> post : newestFirst(new ArrayList<>(api.table("bbs_post")))) {
            Object author = post.get("merchant_id");
            boolean show;
            if (type == 1) {
                show = ApiServer.same(post.get("show_type"), 0);
            } else if (type == 2) {
                show = mine.stream().anyMatch(a -> inGroups(post, a) || joined(api, a, author));
            } else if (type == 3) {
                show = !api.where("follow", "from_merchant_id", me, "to_merchant_id", author).isEmpty();
            } else if (type == 4) {
                show = ApiServer.same(author, whose);
            } else if (type == 5) {
                show = (inGroups(post, alliance) || joined(api, alliance, author))
                        && list(post, "hidden_in").stream().noneMatch(h -> ApiServer.same(h, alliance.get("id")));
            } else {
                throw new ApiError(1, "类型错误");
            }
            if (show && visible(api, post, me)) {
                rows.add(post(api, req, post, alliance == null ? 0 : alliance.get("id")));
            }
        }
        if (alliance != null) {
            rows.sort(Comparator.comparingLong(p -> -num(p.get("top_time"))));
        }
        return rows;
    }

    /** A post limited to alliances is seen by its author and those alliances' members only. */
    static boolean visible(ApiServer api, Map<String, Object> post, Object me) {
        if (!ApiServer.same(post.get("show_type"), 1) || ApiServer.same(post.get("merchant_id"), me)) {
            return true;
        }
        for (Object group : list(post, "group_ids")) {
            if (joined(api, api.find("alliance", group), me)) {
                return true;
            }
        }
        return false;
    }

    static boolean inGroups(Map<String, Object> post, Map<String, Object> alliance) {
        return list(post, "group_ids").stream().anyMatch(g -> ApiServer.same(g, alliance.get("id")));
    }

    /** A post as the app's BbsInfo, seen by the caller; top_time is its pin in the given alliance. */
    static Map<String, Object> post(ApiServer api, Req req, Map<String, Object> post, Object allianceId) {
        if (!visible(api, post, me(req))) {
            throw new ApiError(1, "内容不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"id", "merchant_id", "shop_id", "content", "img", "video", "video_cover", "show_type", "c_time"}) {
            info.put(key, post.get(key));
        }
        info.put("c_time_str", ago(text(post.get("c_time"))));
        info.put("like_num", api.where("bbs_like", "from_type", 1, "from_id", post.get("id")).size());
        info.put("comment_num", api.where("bbs_comment", "bbs_id", post.get("id")).size());
        info.put("if_like", liked(api, req, 1, post.get("id")));
        Object top = ((Map<?, ?>) post.get("top")).get(String.valueOf(allianceId));
        info.put("top_time", top == null ? 0 : top);
        info.put("user", DiscoverRoutes.card(api, post.get("merchant_id")));
        info.put("goods", goodsList(api, list(post, "goods_ids"), me(req)));
        return info;
    }

    static Map<String, Object> postOf(ApiServer api, Object id) {
        return found(api.find("bbs_post", id), "内容不存在");
    }

    static int liked(ApiServer api, Req req, int type, Object id) {
        return me(req) != null && !api.where("bbs_like", "from_type", type, "from_id", id, "merchant_id", me(req)).isEmpty() ? 1 : 0;
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", or the date for anything older. */
    static String ago(String time) {
        try {
            long minutes = (System.currentTimeMillis() - format().parse(time).getTime()) / 60000;
            return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前"
                    : minutes < 10080 ? minutes / 1440 + "天前" : time.substring(0, 10);
        } catch (Exception e) {
            return time;
        }
    }

    // ---- alliance helpers ----

    /** An alliance as the app's AllianceInfo, with a viewer's is_own and join_status (null: logged out). */
    static Map<String, Object> info(ApiServer api, Map<String, Object> alliance, Object viewer) {
        Map<String, Object> info = new LinkedHashMap<>(alliance);
        Map<String, Object> owner = DiscoverRoutes.card(api, alliance.get("merchant_id"));
        List<Object> members = members(api, alliance);
        info.put("member_count", members.size());
        info.put("alliance_own_name", owner.get("name"));
        info.put("shop_id_info", owner);
        List<Map<String, Object>> active = new ArrayList<>();
        for (int i = members.size() - 1; i >= 0 && active.size() < 5; i--) {
            active.add(DiscoverRoutes.card(api, members.get(i)));
        }
        info.put("active_user", active);
        boolean own = ApiServer.same(alliance.get("merchant_id"), viewer);
        Map<String, Object> record = record(api, alliance, viewer);
        info.put("is_own", own ? 1 : 0);
        info.put("join_status", own ? 1 : record == null || awaitingPay(record) ? -1 : record.get("status"));
        info.put("check_ount", api.where("alliance_member", "alliance_id", alliance.get("id"), "status", 0).size());
        info.put("out_check_count", api.where("alliance_member", "alliance_id", alliance.get("id"), "status", 5).size());
        info.put("goods", goodsList(api, list(alliance, "goods_id_arr"), viewer));
        info.put("goods_rec", goodsList(api, list(alliance, "rec_goods_id_arr"), viewer));
        return info;
    }

    /** Sets an alliance's fields from the form the app sends on add and edit. */
    static Map<String, Object> fill(Req req, Map<String, Object> alliance) {
        int joinType = req.intParam("join_type", 0);
        if (joinType < 0 || joinType > 3) {
            throw new ApiError(1, "加入方式错误");
        }
        alliance.put("name", req.required("name"));
        alliance.put("remark", text(req.param("remark")));
        alliance.put("join_desc", text(req.param("join_desc")));
        alliance.put("logo", text(req.param("logo")));
        alliance.put("back_img", text(req.param("back_img")));
        alliance.put("join_type", joinType);
        alliance.put("join_free", joinType == 1 ? req.required("join_free") : "0");
        alliance.put("goods_allow_down", joinType == 3 ? req.intParam("goods_allow_down", 0) : 0);
        // A brand's edit sends no goods: its board stays as it is.
        alliance.put("goods_id_arr", joinType != 3 ? new ArrayList<>() : req.param("goods_id") != null
                ? ids(req.param("goods_id")) : alliance.getOrDefault("goods_id_arr", new ArrayList<>()));
        for (String key : new String[]{"is_public", "is_fx", "is_mobile_public", "is_bbs_public"}) {
            if (req.param(key) != null) {
                alliance.put(key, req.intParam(key, 0));
            }
        }
        alliance.put("out_flag", req.intParam("out_flag", 0));
        alliance.put("u_time", now());
        return alliance;
    }

    /** The merchants of an alliance: its owner first, then its members (paid joins once paid). */
    static List<Object> members(ApiServer api, Map<String, Object> alliance) {
        List<Object> members = new ArrayList<>();
        members.add(alliance.get("merchant_id"));
        for (Map<String, Object> r : api.where("alliance_member", "alliance_id", alliance.get("id"))) {
            if ((ApiServer.same(r.get("status"), 1) || ApiServer.same(r.get("status"), 5)) && !awaitingPay(r)) {
                members.add(r.get("merchant_id"));
            }
        }
        return members;
    }

    static boolean joined(ApiServer api, Map<String, Object> alliance, Object merchant) {
        return alliance != null && merchant != null && members(api, alliance).stream().anyMatch(m -> ApiServer.same(m, merchant));
    }

    static Map<String, Object> record(ApiServer api, Map<String, Object> alliance, Object merchant) {
        List<Map<String, Object>> found = api.where("alliance_member", "alliance_id", alliance.get("id"), "merchant_id", merchant);
        return merchant == null || found.isEmpty() ? null : found.get(0);
    }

    /** A paid join stays unpaid until a test's own call sets its paid field. */
    static boolean awaitingPay(Map<String, Object> record) {
        return ApiServer.same(record.get("paid"), 0);
    }

    static Map<String, Object> allianceOf(ApiServer api, Object id) {
        return found(api.find("alliance", id), "联盟不存在");
    }

    static Map<String, Object> ownAlliance(ApiServer api, Req req, Object id) {
        Map<String, Object> alliance = allianceOf(api, id);
        if (!ApiServer.same(alliance.get("merchant_id"), me(req))) {
            throw new ApiError(1, "只有联盟创建者可以操作");
        }
        return alliance;
    }

    static Map<String, Object> notice(ApiServer api, Req req, Map<String, Object> notice) {
        Map<String, Object> info = new LinkedHashMap<>(notice);
        Map<String, Object> alliance = allianceOf(api, notice.get("alliance_id"));
        info.put("alliance_info_id", alliance.get("id"));
        info.put("alliance_info_shop_id", alliance.get("shop_id"));
        boolean own = me(req) != null && (ApiServer.same(notice.get("merchant_id"), me(req)) || ApiServer.same(alliance.get("merchant_id"), me(req)));
        info.put("is_own", own ? 1 : 0);
        return info;
    }

    static Map<String, Object> noticeOf(ApiServer api, Object id) {
        return found(api.find("alliance_notice", id), "公告不存在");
    }

    static Map<String, Object> ownNotice(ApiServer api, Req req) {
        Map<String, Object> notice = noticeOf(api, req.param("notice_id"));
        if (!ApiServer.same(notice(api, req, notice).get("is_own"), 1)) {
            throw new ApiError(1, "无权操作");
        }
        return notice;
    }

    static Map<String, Object> fillNotice(Req req, Map<String, Object> notice) {
        notice.put("title", req.required("title"));
        notice.put("content", req.required("content"));
        notice.put("is_top", req.intParam("is_top", 0));
        notice.put("u_time", now());
        return notice;
    }

    // ---- merchants and goods ----

    static Object me(Req req) {
        return req.account == null ? null : req.account.get("id");
    }

    /** A merchant's shop: its account's. */
    static Object shopOf(ApiServer api, Object merchantId) {
        Map<String, Object> account = api.find("account", merchantId);
        return account == null ? null : account.get("shop_id");
    }

    static Map<String, Object> shopInfo(Map<String, Object> card) {
        List<?> shops = (List<?>) card.get("shop_list");
        @SuppressWarnings("unchecked")
        Map<String, Object> shop = shops == null || shops.isEmpty() ? new LinkedHashMap<>() : (Map<String, Object>) shops.get(0);
        return shop;
    }

    static List<Map<String, Object>> goodsList(ApiServer api, List<Object> ids, Object viewer) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> row = api.find("goods", id);
            if (row != null) {
                goods.add(goodsInfo(api, row, viewer));
            }
        }
        return goods;
    }

    /** A goods record with the shop it belongs to; is_fx: the viewer's shop has put it on sale (fx_goods). */
    static Map<String, Object> goodsInfo(ApiServer api, Map<String, Object> goods, Object viewer) {
        Map<String, Object> info = new LinkedHashMap<>(goods);
        Object shopId = shopOf(api, viewer);
        info.put("is_fx", shopId != null && !api.where("fx_goods", "shop_id", shopId, "goods_id", goods.get("id"), "status", 1).isEmpty() ? 1 : 0);
        Map<String, Object> shop = api.find("shop", goods.get("shop_id"));
        Map<String, Object> shopInfo = new LinkedHashMap<>();
        shopInfo.put("id", goods.get("shop_id"));
        shopInfo.put("shop_name", shop == null ? null : shop.get("shop_name"));
        info.put("shop_info", shopInfo);
        return info;
    }

    // ---- small helpers ----

    static Map<String, Object> found(Map<String, Object> row, String message) {
        if (row == null) {
            throw new ApiError(1, message);
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> row, String key) {
        Object value = row.get(key);
        if (!(value instanceof List)) {
            value = new ArrayList<>();
            row.put(key, value);
        }
        return (List<Object>) value;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparing((Map<String, Object> r) -> text(r.get("c_time"))).thenComparingLong(r -> num(r.get("id"))).reversed());
        return rows;
    }

    /** "a,b" as a list, leaving out empty parts and the "null" a missing value is sent as. */
    static List<String> split(String value) {
        List<String> parts = new ArrayList<>();
        for (String part : text(value).split(",")) {
            if (!part.trim().isEmpty() && !part.trim().equals("null")) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    /** "[1,2]" as ids. */
    static List<Object> ids(String value) {
        List<Object> ids = new ArrayList<>();
        for (String part : split(value.replaceAll("[\\[\\]\"\\s]", ""))) {
            ids.add(num(part));
        }
        return ids;
    }


    static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
