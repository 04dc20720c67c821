package api;

import static api.ApiServer.shared;
import static api.HomeRoutes.day;
import static api.HomeRoutes.money;
import static api.HomeRoutes.now;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API stand-in: the routes of activities, name cards, ranking, the visitor radar, the service center and buying a shop.
 * <p>
 * A merchant is an account (merchant_id = account id); its name card is kept on the account: name,
 * avatar, sex, company_name, postion, card_mobile (the card's phone, apart from the login mobile),
 * wx_code, remark, visit_sum. Tables: activity (alliance_id 0: a platform activity; merchant_id
 * the organizer; open_status 1 open, 0 sign-up paused) and activity_sign (status 0 pending,
 * 1 approved, 2 rejected; paid 0 while a paid sign-up waits for the mini-program payment, which
 * never comes here); contact (an exchange of cards: status 0 pending, 1 exchanged, 2 rejected,
 * 3 cancelled) and follow; shop_trade (the platform's trade records the ranking sums over 30 days);
 * radar_member and radar_visit (customers of a shop and their visits, action visit, cart, order or
 * pay); team shops are shop rows with invite_shop_id (who recommended them), team_shop_id (whose
 * team they are in), out_time (left the team), area_shop_id, return_shop_id and paid 0 while
 * waiting to pay; the wallet's tables of a shop's earnings, wallet_rec_income (for shops it
 * recommended) and wallet_bounty (allowances: type 1 service, 2 area, 3 sponsor dividend, 4 sponsor
 * service allowance); agent_level; page_set (the platform settings).
 * Seed strings "@today[+-N][ HH:mm:ss]" are dates relative to the day the stand-in starts.
 */
class DiscoverRoutes {

    static final int ERR_CARD = 30501;
    static final int ERR_NOT_MEMBER = 30502;

    static void register(ApiServer api) {
        registerActivities(api);
        registerNameCards(api);
        registerRadar(api);
        registerServiceCenter(api);
        api.openRoute("/shop/shop/tradetop", req -> tradeTop(api, req.intParam("page_size", 10)));
        shared(api, "/comm/page/set", true, req -> {
            Map<String, Object> set = new LinkedHashMap<>();
            if (!api.table("page_set").isEmpty()) {
                set.putAll(api.table("page_set").get(0));
                set.remove("id");
            }
            return set;
        });
    }

    // ---- activities ---------------------------------------------------------------------------

    static void registerActivities(ApiServer api) {
        api.openRoute("/shop/discover/activitylist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> activity : newestFirst(api.table("activity"))) {
                if (req.intParam("activity_status", 0) != 1
                        || (same(activity.get("open_status"), 1) && date(activity.get("end_time")).compareTo(day(0)) >= 0)) {
                    rows.add(activity(api, req, activity, false));
                }
            }
            return api.page(req, rows);
        });
        api.openRoute("/shop/discover/activityalliancelist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> activity : newestFirst(api.where("activity", "alliance_id", req.required("id")))) {
                rows.add(activity(api, req, activity, false));
            }
            return api.page(req, rows);
        });
        api.openRoute("/shop/discover/activityinfo", req -> activity(api, req, activityOf(api, req.param("id")), true));
        api.openRoute("/shop/discover/activitysignlist", req -> {
            Map<String, Object> activity = activityOf(api, req.param("id"));
            int status = req.intParam("status", 1);
            if (status != 1 && !same(activity.get("merchant_id"), me(req))) {
                throw new ApiError(1, "只有活动主理人可以查看报名审核");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sign : newestFirst(api.where("activity_sign", "activity_id", activity.get("id"), "status", status))) {
                if (!same(sign.get("paid"), 0)) {
                    rows.add(signer(api, sign));
                }
            }
            return api.page(req, rows);
        });
        api.route("/shop/discover/activityadd", req -> {
            Map<String, Object> activity;
            if (req.intParam("id", 0) > 0) {
                activity = organized(api, req, req.param("id"));
            } else {
                Map<String, Object> alliance = api.find("alliance", req.required("alliance_id"));
                if (alliance == null || !same(alliance.get("merchant_id"), me(req))) {
                    throw new ApiError(1, "只有联盟盟主可以发布活动");
                }
                activity = new LinkedHashMap<>();
                activity.put("alliance_id", alliance.get("id"));
                activity.put("merchant_id", me(req));
                activity.put("open_status", 1);
                activity.put("type", 2);
                activity.put("type_str", "线下活动");
                activity.put("c_time", now());
            }
            fillActivity(api, req, activity);
            if (activity.get("id") == null) {
                api.insert("activity", activity);
            }
            return null;
        });
        api.route("/shop/discover/activityopen", req -> {
            Map<String, Object> activity = organized(api, req, req.param("id"));
            activity.put("open_status", req.intParam("open_status", 0) == 1 ? 1 : 0);
            return null;
        });
        api.route("/shop/discover/activitysign", req -> {
            Map<String, Object> activity = activityOf(api, req.param("id"));
            requireCard(api, req);
            Map<String, Object> sign = mySign(api, activity, me(req));
            if (sign != null && same(sign.get("paid"), 0)) {
                return payment(sign);
            }
            Object[] status = signStatus(api, activity, me(req));
            if (!same(status[0], 3)) {
                throw new ApiError(1, "当前不可报名：" + status[1]);
            }
            int verifyType = (int) num(activity.get("verify_type"));
            if (verifyType == 3) {
                List<Object> require = ids(text(activity.get("sign_require_json")));
                boolean member = member(api, activity.get("alliance_id"), me(req));
                if (!member && !require.contains(2L)) {
                    throw new ApiError(ERR_NOT_MEMBER, "该活动仅限联盟成员报名");
                }
                if (member && !require.contains(1L)) {
                    throw new ApiError(1, "该活动仅限非联盟成员报名");
                }
            }
            sign = new LinkedHashMap<>();
            sign.put("activity_id", activity.get("id"));
            sign.put("merchant_id", me(req));
            sign.put("status", verifyType == 0 ? 1 : 0);
            sign.put("paid", verifyType == 2 ? 0 : 1);
            sign.put("amount", verifyType == 2 ? text(activity.get("sign_price")) : "0");
            sign.put("c_time", now());
            api.insert("activity_sign", sign);
            if (verifyType == 2) {
                // The fee is paid in the mini program; until it reports back the sign-up waits unpaid.
                sign.put("payment_sn", "AS" + day(0).replace("-", "") + sign.get("id"));
            }
            return payment(sign);
        });
        api.route("/shop/discover/activitysignverify", req -> {
            Map<String, Object> sign = found(api.find("activity_sign", req.required("id")), "报名记录不存在");
            Map<String, Object> activity = organized(api, req, sign.get("activity_id"));
            int status = req.intParam("status", 0);
            if (status != 1 && status != 2) {
                throw new ApiError(1, "审核状态错误");
            }
            if (same(sign.get("paid"), 0) || same(sign.get("status"), status)) {
                throw new ApiError(1, "该报名无需审核");
            }
            long limit = num(activity.get("person_limit_num"));
            if (status == 1 && limit > 0 && approved(api, activity) >= limit) {
                throw new ApiError(1, "报名人数已满");
            }
            sign.put("status", status);
            sign.put("u_time", now());
            return null;
        });
        api.openRoute("/shop/discover/activityshare", req -> share(activityOf(api, req.param("id"))));
        api.openRoute("/shop/discover/activitybill", req -> share(activityOf(api, req.param("id"))));
    }

    /** An activity as the app's FindActiviInfo, seen by the caller; full adds the detail fields. */
    static Map<String, Object> activity(ApiServer api, Req req, Map<String, Object> activity, boolean full) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"id", "alliance_id", "name", "pic", "start_time", "end_time", "province_name",
                "city_name", "district_name", "type", "type_str", "open_status"}) {
            info.put(key, activity.get(key));
        }
        Map<String, Object> alliance = api.find("alliance", activity.get("alliance_id"));
        info.put("alliance_name", alliance == null ? "平台活动" : text(alliance.get("name")));
        info.put("alliance_logo", alliance == null ? "" : text(alliance.get("logo")));
        info.put("alliance_remark", alliance == null ? "" : text(alliance.get("remark")));
        Object[] status = signStatus(api, activity, me(req));
        info.put("sign_status", status[0]);
        info.put("sign_status_str", status[1]);
        if (full) {
            for (String key : new String[]{"province", "city", "district", "address", "person_limit_num", "sign_start_time",
                    "sign_end_time", "sign_require_json", "sign_price", "verify_type", "content_list"}) {
                info.put(key, activity.get(key));
            }
            long limit = num(activity.get("person_limit_num"));
            info.put("person_limit", limit > 0 ? "限" + limit + "人" : "不限人数");
            info.put("sign_require", require(activity));
            info.put("sign_num", approved(api, activity));
            int count = 0;
            for (Map<String, Object> sign : api.where("activity_sign", "activity_id", activity.get("id"))) {
                count += same(sign.get("paid"), 0) ? 0 : 1;
            }
            info.put("sign_count", count);
            info.put("person", same(activity.get("merchant_id"), me(req)) ? 1 : 0);
        }
        return info;
    }

    /** The caller's sign-up state as the app reads it: 3 may sign up, 1 pending, 4 signed, 2 closed, 0 not started. */
    static Object[] signStatus(ApiServer api, Map<String, Object> activity, Object me) {
        Map<String, Object> sign = mySign(api, activity, me);
        if (sign != null) {
            if (same(sign.get("paid"), 0)) {
                return new Object[]{3, "待支付"};
            }
            int status = (int) num(sign.get("status"));
            return status == 1 ? new Object[]{4, "已报名"} : status == 2 ? new Object[]{2, "报名未通过"} : new Object[]{1, "审核中"};
        }
        long limit = num(activity.get("person_limit_num"));
        if (!same(activity.get("open_status"), 1)) {
            return new Object[]{2, "报名已暂停"};
        } else if (day(0).compareTo(date(activity.get("sign_start_time"))) < 0) {
            return new Object[]{0, "报名未开始"};
        } else if (day(0).compareTo(date(activity.get("sign_end_time"))) > 0) {
            return new Object[]{2, "报名已截止"};
        } else if (limit > 0 && approved(api, activity) >= limit) {
            return new Object[]{2, "名额已满"};
        }
        return new Object[]{3, "立即报名"};
    }

    /** The caller's latest sign-up of an activity, or null. */
    static Map<String, Object> mySign(ApiServer api, Map<String, Object> activity, Object me) {
        List<Map<String, Object>> signs = me == null ? new ArrayList<>() : newestFirst(api.where("activity_sign", "activity_id", activity.get("id"), "merchant_id", me));
        return signs.isEmpty() ? null : signs.get(0);
    }

    static long approved(ApiServer api, Map<String, Object> activity) {
        return api.where("activity_sign", "activity_id", activity.get("id"), "status", 1).size();
    }

    static Map<String, Object> payment(Map<String, Object> sign) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("if_need_pay", same(sign.get("paid"), 0) ? 1 : 0);
        data.put("payment_sn", text(sign.get("payment_sn")));
        return data;
    }

    /** The sign-up condition in words, from verify_type and sign_require_json. */
    static String require(Map<String, Object> activity) {
        int verifyType = (int) num(activity.get("verify_type"));
        if (verifyType == 2) {
            return "收费 ￥" + text(activity.get("sign_price"));
        } else if (verifyType == 3) {
            List<String> who = new ArrayList<>();
            List<Object> require = ids(text(activity.get("sign_require_json")));
            if (require.contains(1L)) {
                who.add("联盟成员");
            }
            if (require.contains(2L)) {
                who.add("非联盟成员");
            }
            return String.join("、", who);
        }
        return verifyType == 1 ? "人工审核" : "无条件";
    }

    /** A sign-up as the app's UserInfo: the signer's card under the alliance_* names. */
    static Map<String, Object> signer(ApiServer api, Map<String, Object> sign) {
        Map<String, Object> card = card(api, sign.get("merchant_id"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", sign.get("id"));
        row.put("merchant_id", sign.get("merchant_id"));
        row.put("c_time", sign.get("c_time"));
        row.put("pay_str", Double.parseDouble(text(sign.get("amount")).isEmpty() ? "0" : text(sign.get("amount"))) > 0 ? "已支付 ￥" + sign.get("amount") : "免费报名");
        row.put("alliance_name", card.get("name"));
        row.put("alliance_mobile", card.get("mobile"));
        row.put("alliance_company_name", card.get("company_name"));
        row.put("alliance_postion", card.get("postion"));
        row.put("alliance_avatar", card.get("avatar"));
        row.put("shop_list", card.get("shop_list"));
        return row;
    }

    static void fillActivity(ApiServer api, Req req, Map<String, Object> activity) {
        int verifyType = req.intParam("verify_type", 0);
        if (verifyType < 0 || verifyType > 3) {
            throw new ApiError(1, "报名条件错误");
        }
        List<Map<String, Object>> content = GoodsRoutes.content(api, req.required("content_json"));
        if (content.isEmpty()) {
            throw new ApiError(1, "请编辑活动详情");
        }
        String start = req.required("start_time");
        String end = req.required("end_time");
        String signStart = req.required("sign_start_time");
        String signEnd = req.required("sign_end_time");
        if (end.compareTo(start) < 0 || signEnd.compareTo(signStart) < 0) {
            throw new ApiError(1, "结束时间不能早于开始时间");
        }
        if (verifyType == 2 && !(Double.parseDouble(req.required("sign_price")) > 0)) {
            throw new ApiError(1, "请填写报名费用");
        }
        if (verifyType == 3 && ids(req.required("sign_require")).isEmpty()) {
            throw new ApiError(1, "请勾选参加对象");
        }
        long[] area = {req.intParam("province", 0), req.intParam("city", 0), req.intParam("district", 0)};
        String[] names = regionNames(api, area);
        activity.put("name", req.required("name"));
        activity.put("province", area[0]);
        activity.put("city", area[1]);
        activity.put("district", area[2]);
        activity.put("province_name", names[0]);
        activity.put("city_name", names[1]);
        activity.put("district_name", names[2]);
        activity.put("address", req.required("address"));
        activity.put("pic", req.required("pic"));
        activity.put("start_time", start);
        activity.put("end_time", end);
        activity.put("sign_start_time", signStart);
        activity.put("sign_end_time", signEnd);
        activity.put("person_limit_num", (long) req.intParam("person_limit", 0));
        activity.put("verify_type", verifyType);
        activity.put("sign_price", verifyType == 2 ? req.param("sign_price") : "0");
        activity.put("sign_require_json", verifyType == 3 ? ids(req.param("sign_require")).toString().replace(" ", "") : "[]");
        activity.put("content_list", content);
        activity.put("u_time", now());
    }

    static Map<String, Object> share(Map<String, Object> activity) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("img", activity.get("pic"));
        data.put("title", activity.get("name"));
        return data;
    }

    static Map<String, Object> activityOf(ApiServer api, Object id) {
        return found(api.find("activity", id), "活动不存在");
    }

    /** An activity the caller organizes. */
    static Map<String, Object> organized(ApiServer api, Req req, Object id) {
        Map<String, Object> activity = activityOf(api, id);
        if (!same(activity.get("merchant_id"), me(req))) {
            throw new ApiError(1, "只有活动主理人可以操作");
        }
        return activity;
    }

    /** A member of an alliance: its owner, or a member whose join is not waiting for payment. */
    static boolean member(ApiServer api, Object allianceId, Object merchant) {
        Map<String, Object> alliance = api.find("alliance", allianceId);
        return alliance != null && members(api, alliance).stream().anyMatch(m -> same(m, merchant));
    }

    /** The merchants of an alliance: its owner first, then its members (a paid join once paid). */
    static List<Object> members(ApiServer api, Map<String, Object> alliance) {
        List<Object> members = new ArrayList<>();
        members.add(alliance.get("merchant_id"));
        for (Map<String, Object> r : api.where("alliance_member", "alliance_id", alliance.get("id"))) {
            if ((same(r.get("status"), 1) || same(r.get("status"), 5)) && !same(r.get("paid"), 0)) {
                members.add(r.get("merchant_id"));
            }
        }
        return members;
    }

    /** Province, city and district names of the region tree the form's area picker shows (auth_region). */
    static String[] regionNames(ApiServer api, long[] ids) {
        String[] names = {"", "", ""};
        List<?> level = api.table("auth_region");
        for (int i = 0; i < 3 && level != null; i++) {
            List<?> next = null;
            for (Object node : level) {
                Map<?, ?> region = (Map<?, ?>) node;
                if (same(region.get("id"), ids[i])) {
                    names[i] = text(region.get("title"));
                    next = (List<?>) region.get("sub_list");
                }
            }
            level = next;
        }
        return names;
    }

    // ---- name cards and contacts ---------------------------------------------------------------

    static void registerNameCards(ApiServer api) {
        api.route("/shop/discover/shop/info", req -> nameCard(api, me(req), me(req)));
        api.openRoute("/shop/discover/shop/detail", req -> {
            Map<String, Object> account = found(api.find("account", req.required("merchant_id")), "名片不存在");
            if (!same(account.get("id"), me(req))) {
                account.put("visit_sum", num(account.get("visit_sum")) + 1);
            }
            return nameCard(api, account.get("id"), me(req));
        });
        api.route("/shop/discover/shop/edit", req -> {
            Map<String, Object> account = req.account;
            int sex = req.intParam("sex", 1);
            account.put("name", req.required("name"));
            account.put("avatar", req.required("avatar"));
            account.put("sex", sex == 2 ? 2 : 1);
            account.put("company_name", text(req.param("company_name")));
            account.put("postion", text(req.param("postion")));
            account.put("card_mobile", text(req.param("mobile")));
            account.put("wx_code", text(req.param("wx_code")));
            account.put("remark", text(req.param("remark")));
            return null;
        });
        api.openRoute("/shop/discover/shop/cardshareimg", req -> {
            Map<String, Object> card = card(api, found(api.find("account", req.required("id")), "名片不存在").get("id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("img", card.get("avatar"));
            data.put("title", text(card.get("name")) + "的名片");
            return data;
        });
        api.route("/shop/discover/contact/apply", req -> {
            Object to = found(api.find("account", req.required("to_merchant_id")), "名片不存在").get("id");
            requireCard(api, req);
            if (same(to, me(req))) {
                throw new ApiError(1, "不能和自己交换名片");
            }
            Map<String, Object> last = lastContact(api, me(req), to);
            if (last != null && same(last.get("status"), 0)) {
                throw new ApiError(1, "交换申请审核中");
            } else if (last != null && same(last.get("status"), 1)) {
                throw new ApiError(1, "你们已交换名片");
            }
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("from_merchant_id", me(req));
            contact.put("to_merchant_id", to);
            contact.put("status", 0);
            contact.put("c_time", now());
            contact.put("u_time", now());
            api.insert("contact", contact);
            return null;
        });
        api.route("/shop/discover/contact/applycheck", req -> {
            Object other = req.required("merchant_id");
            int status = req.intParam("status", 0);
            Map<String, Object> last = lastContact(api, me(req), other);
            if (status == 1 || status == 2) {
                if (last == null || !same(last.get("status"), 0) || !same(last.get("to_merchant_id"), me(req))) {
                    throw new ApiError(1, "交换申请不存在");
                }
            } else if (status == 3) {
                if (last == null || !same(last.get("status"), 1)) {
                    throw new ApiError(1, "你们还未交换名片");
                }
            } else {
                throw new ApiError(1, "状态错误");
            }
            last.put("status", status);
            last.put("u_time", now());
            return null;
        });
        api.route("/shop/discover/contact/follow", req -> {
            Object to = found(api.find("account", req.required("to_merchant_id")), "名片不存在").get("id");
            if (same(to, me(req))) {
                throw new ApiError(1, "不能关注自己");
            }
            List<Map<String, Object>> follows = api.where("follow", "from_merchant_id", me(req), "to_merchant_id", to);
            if (follows.isEmpty()) {
                Map<String, Object> follow = new LinkedHashMap<>();
                follow.put("from_merchant_id", me(req));
                follow.put("to_merchant_id", to);
                follow.put("c_time", now());
                api.insert("follow", follow);
            } else {
                api.table("follow").removeAll(follows);
            }
            return null;
        });
        api.route("/shop/discover/contact/list", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, Object>> contacts = new ArrayList<>(api.where("contact", "status", 1));
            contacts.sort(Comparator.comparing((Map<String, Object> c) -> text(c.get("u_time"))).reversed());
            for (Map<String, Object> contact : contacts) {
                Object other = same(contact.get("from_merchant_id"), me(req)) ? contact.get("to_merchant_id")
                        : same(contact.get("to_merchant_id"), me(req)) ? contact.get("from_merchant_id") : null;
                if (other != null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", contact.get("id"));
                    row.put("status", 1);
                    row.put("c_time", contact.get("u_time"));
                    row.put("contact_shop_info", card(api, other));
                    rows.add(row);
                }
            }
            return api.page(req, rows);
        });
        api.route("/shop/discover/contact/applylist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> contact : newestFirst(api.where("contact", "to_merchant_id", me(req), "status", 0))) {
                rows.add(contactRow(api, contact, "from"));
            }
            return api.page(req, rows);
        });
        api.route("/shop/discover/contact/followlist", req -> {
            boolean mine = req.intParam("type", 1) == 1;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> follow : newestFirst(api.where("follow", mine ? "from_merchant_id" : "to_merchant_id", me(req)))) {
                rows.add(contactRow(api, follow, mine ? "to" : "from"));
            }
            return api.page(req, rows);
        });
    }

    /** A merchant's name card as the app's NameCardInfo, seen by a viewer (null when logged out). */
    static Map<String, Object> nameCard(ApiServer api, Object merchantId, Object viewer) {
        Map<String, Object> account = found(api.find("account", merchantId), "名片不存在");
        Map<String, Object> info = card(api, merchantId);
        boolean own = same(merchantId, viewer);
        Map<String, Object> last = viewer == null || own ? null : lastContact(api, viewer, merchantId);
        int trade = last == null ? -1 : (int) num(last.get("status"));
        if (!own && trade != 1) {
            info.put("mobile", "");
            info.put("wx_code", "");
        }
        info.put("id", merchantId);
        info.put("visit_sum", num(account.get("visit_sum")));
        int friends = 0;
        for (Map<String, Object> contact : api.where("contact", "status", 1)) {
            friends += same(contact.get("from_merchant_id"), merchantId) || same(contact.get("to_merchant_id"), merchantId) ? 1 : 0;
        }
        info.put("friend_sum", friends);
        info.put("follow_sum", api.where("follow", "from_merchant_id", merchantId).size());
        info.put("is_own", own ? 1 : 0);
        info.put("is_fav", viewer == null || api.where("follow", "from_merchant_id", viewer, "to_merchant_id", merchantId).isEmpty() ? 0 : 1);
        info.put("is_trade", trade);
        List<Map<String, Object>> created = new ArrayList<>();
        List<Map<String, Object>> joined = new ArrayList<>();
        for (Map<String, Object> alliance : api.table("alliance")) {
            if (same(alliance.get("merchant_id"), merchantId)) {
                created.add(allianceInfo(api, alliance, viewer));
            } else if (member(api, alliance.get("id"), merchantId)) {
                joined.add(allianceInfo(api, alliance, viewer));
            }
        }
        info.put("alliance_create", created);
        info.put("alliance_join", joined);
        List<?> shops = (List<?>) info.get("shop_list");
        info.put("shop_info", shops.isEmpty() ? null : shops.get(0));
        return info;
    }

    /** A merchant's card as the app's UserInfo: the card fields and the merchant's shop. */
    static Map<String, Object> card(ApiServer api, Object merchantId) {
        Map<String, Object> account = api.find("account", merchantId);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("merchant_id", merchantId);
        if (account == null) {
            card.put("shop_list", new ArrayList<>());
            return card;
        }
        for (String key : new String[]{"name", "avatar", "company_name", "postion", "wx_code", "remark"}) {
            card.put(key, text(account.get(key)));
        }
        card.put("sex", num(account.get("sex")));
        card.put("mobile", account.get("card_mobile") != null ? text(account.get("card_mobile")) : text(account.get("mobile")));
        List<Map<String, Object>> shops = new ArrayList<>();
        Map<String, Object> shop = api.find("shop", account.get("shop_id"));
        if (shop != null) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[]{"id", "shop_name", "logo", "strkey", "introduction"}) {
                item.put(key, shop.get(key));
            }
            shops.add(item);
        }
        card.put("shop_list", shops);
        return card;
    }

    /** An alliance as the app's AllianceInfo: its owner, its member count and its latest members. */
    static Map<String, Object> allianceInfo(ApiServer api, Map<String, Object> alliance, Object viewer) {
        Map<String, Object> info = new LinkedHashMap<>(alliance);
        Map<String, Object> owner = card(api, alliance.get("merchant_id"));
        List<Object> members = members(api, alliance);
        info.put("member_count", members.size());
        info.put("alliance_own_name", owner.get("name"));
        info.put("shop_id_info", owner);
        List<Map<String, Object>> active = new ArrayList<>();
        for (int i = members.size() - 1; i >= 0 && active.size() < 5; i--) {
            active.add(card(api, members.get(i)));
        }
        info.put("active_user", active);
        info.put("is_own", same(alliance.get("merchant_id"), viewer) ? 1 : 0);
        return info;
    }

    /** A contact or follow row with the other side's card under from_shop_list or to_shop_list. */
    static Map<String, Object> contactRow(ApiServer api, Map<String, Object> record, String side) {
        Map<String, Object> row = new LinkedHashMap<>(record);
        row.put(side + "_shop_list", card(api, record.get(side + "_merchant_id")));
        return row;
    }

    /** The latest exchange of cards between two merchants, in either direction, or null. */
    static Map<String, Object> lastContact(ApiServer api, Object a, Object b) {
        Map<String, Object> last = null;
        for (Map<String, Object> contact : api.table("contact")) {
            boolean between = same(contact.get("from_merchant_id"), a) && same(contact.get("to_merchant_id"), b)
                    || same(contact.get("from_merchant_id"), b) && same(contact.get("to_merchant_id"), a);
            if (between && (last == null || num(contact.get("id")) > num(last.get("id")))) {
                last = contact;
            }
        }
        return last;
    }

    /** Exchanging cards and signing up need a card with a name and an avatar. */
    static void requireCard(ApiServer api, Req req) {
        Map<String, Object> card = card(api, me(req));
        if (text(card.get("name")).isEmpty() || text(card.get("avatar")).isEmpty()) {
            throw new ApiError(ERR_CARD, "请先完善名片信息");
        }
    }

    // ---- ranking ---------------------------------------------------------------------------------

    /** Shops by their trade amount of the last 30 days, highest first. */
    static List<Map<String, Object>> tradeTop(ApiServer api, int size) {
        Map<Object, Double> totals = new LinkedHashMap<>();
        for (Map<String, Object> trade : api.table("shop_trade")) {
            if (text(trade.get("c_time")).compareTo(day(30)) >= 0) {
                Object shopId = num(trade.get("shop_id"));
                totals.merge(shopId, Double.parseDouble(text(trade.get("amount"))), Double::sum);
            }
        }
        List<Map.Entry<Object, Double>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort(Map.Entry.<Object, Double>comparingByValue().reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Object, Double> entry : ranked.subList(0, Math.min(size, ranked.size()))) {
            Map<String, Object> shop = api.find("shop", entry.getKey());
            if (shop == null) {
                continue;
            }
            Map<String, Object> shopInfo = new LinkedHashMap<>();
            for (String key : new String[]{"id", "shop_name", "logo", "introduction"}) {
                shopInfo.put(key, shop.get(key));
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : api.where("goods", "shop_id", shop.get("id"))) {
                if (goods.size() < 5) {
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("id", g.get("id"));
                    image.put("img", g.get("img"));
                    goods.add(image);
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("shop_id", shop.get("id"));
            row.put("total_amount", money(entry.getValue()));
            row.put("shop_info", shopInfo);
            row.put("shop_goods", goods);
            rows.add(row);
        }
        return rows;
    }

    // ---- visitor radar ---------------------------------------------------------------------------

    static void registerRadar(ApiServer api) {
        api.route("/shop/log/member/list", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> visit : newestFirst(api.where("radar_visit", "shop_id", shopId(req)))) {
                Map<String, Object> member = api.find("radar_member", visit.get("member_id"));
                if (member != null && matches(req, "open_id", member.get("open_id")) && matches(req, "member_id", member.get("id"))
                        && matches(req, "goods_id", visit.get("goods_id"))) {
                    rows.add(visit(api, visit, member));
                }
            }
            return api.page(req, rows);
        });
        api.route("/shop/log/goods", req -> {
            Map<Object, Map<String, Object>> byGoods = new LinkedHashMap<>();
            for (Map<String, Object> visit : newestFirst(api.where("radar_visit", "shop_id", shopId(req)))) {
                Map<String, Object> goods = api.find("goods", visit.get("goods_id"));
                if (goods == null || !inRange(req, visit) || !text(goods.get("title")).contains(text(req.param("title")))) {
                    continue;
                }
                Map<String, Object> row = byGoods.computeIfAbsent(goods.get("id"), id -> {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("id", id);
                    r.put("goods_id", id);
                    r.put("title", goods.get("title"));
                    r.put("img", goods.get("img"));
                    Map<String, Object> count = new LinkedHashMap<>();
                    for (String action : new String[]{"visit", "cart", "order", "pay"}) {
                        count.put(action + "_count", 0L);
                    }
                    r.put("log_count", count);
                    return r;
                });
                @SuppressWarnings("unchecked")
                Map<String, Object> count = (Map<String, Object>) row.get("log_count");
                count.computeIfPresent(visit.get("action") + "_count", (k, n) -> (Long) n + 1);
            }
            List<Map<String, Object>> rows = new ArrayList<>(byGoods.values());
            rows.sort(Comparator.comparingLong((Map<String, Object> r) -> (Long) ((Map<?, ?>) r.get("log_count")).get("visit_count")).reversed());
            return api.page(req, rows);
        });
        api.route("/shop/log/member", req -> {
            Map<Object, Map<String, Object>> latest = new LinkedHashMap<>();
            for (Map<String, Object> visit : newestFirst(api.where("radar_visit", "shop_id", shopId(req)))) {
                Map<String, Object> member = api.find("radar_member", visit.get("member_id"));
                if (member != null && inRange(req, visit) && text(member.get("member_name")).contains(text(req.param("member_name")))) {
                    latest.putIfAbsent(member.get("id"), visit(api, visit, member));
                }
            }
            return api.page(req, new ArrayList<>(latest.values()));
        });
        api.route("/shop/log/member/stat", req -> {
            int fresh = 0;
            int old = 0;
            for (Map<String, Object> member : api.where("radar_member", "shop_id", shopId(req))) {
                List<Map<String, Object>> visits = api.where("radar_visit", "member_id", member.get("id"));
                if (visits.stream().anyMatch(v -> inRange(req, v))) {
                    String first = visits.stream().map(v -> text(v.get("c_time"))).min(String::compareTo).orElse("");
                    if (first.compareTo(text(req.param("start_time"))) >= 0) {
                        fresh++;
                    } else {
                        old++;
                    }
                }
            }
            Map<String, Object> stat = new LinkedHashMap<>();
            stat.put("new_count", fresh);
            stat.put("old_count", old);
            return stat;
        });
    }

    /** A visit as the app's RadarTimeInfo: the visitor, what was seen, and the visitor's visit counts. */
    static Map<String, Object> visit(ApiServer api, Map<String, Object> visit, Map<String, Object> member) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", visit.get("id"));
        row.put("shop_id", visit.get("shop_id"));
        row.put("page_id", text(visit.get("page_id")));
        row.put("msg", visit.get("msg"));
        row.put("c_time", visit.get("c_time"));
        row.put("u_time", visit.get("c_time"));
        row.put("member_id", member.get("id"));
        for (String key : new String[]{"open_id", "member_name", "member_moble", "member_avatar", "member_gmv", "member_pay_amount"}) {
            row.put(key, member.get(key));
        }
        int today = 0;
        List<Map<String, Object>> visits = api.where("radar_visit", "member_id", member.get("id"));
        for (Map<String, Object> v : visits) {
            today += text(v.get("c_time")).startsWith(day(0)) ? 1 : 0;
        }
        row.put("today_visit_num", today);
        row.put("total_visit_num", visits.size());
        return row;
    }

    /** A visit within the start_time and end_time dates the request gives (either may be missing). */
    static boolean inRange(Req req, Map<String, Object> visit) {
        String date = date(visit.get("c_time"));
        return date.compareTo(text(req.param("start_time"))) >= 0
                && (text(req.param("end_time")).isEmpty() || date.compareTo(text(req.param("end_time"))) <= 0);
    }

    static boolean matches(Req req, String name, Object value) {
        return text(req.param(name)).isEmpty() || same(req.param(name), value);
    }

    // ---- service center and team -----------------------------------------------------------------

    static void registerServiceCenter(ApiServer api) {
        api.route("/shop/stat/agent", req -> {
            Map<String, Object> shop = found(api.find("shop", shopId(req)), "店铺不存在");
            long level = num(shop.get("agent_level_id"));
            double income = 0;
            for (String table : new String[]{"wallet_rec_income", "wallet_bounty"}) {
                for (Map<String, Object> entry : api.where(table, "shop_id", shop.get("id"))) {
                    income += amount(entry);
                }
            }
            Map<String, Object> shopData = new LinkedHashMap<>();
            shopData.put("logo", shop.get("logo"));
            shopData.put("shop_name", shop.get("shop_name"));
            shopData.put("balance", money(text(shop.get("balance")).isEmpty() ? 0 : Double.parseDouble(text(shop.get("balance")))));
            shopData.put("income", money(income));
            shopData.put("agent_level_id", level);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shop", shopData);
            data.put("shoper", figures(api, shop, 1, "invite_shop_id", -1, "shop_sum"));
            data.put("team", figures(api, shop, level >= 1 ? 1 : 0, "team_shop_id", 1, "shop_sum"));
            data.put("area", figures(api, shop, level >= 2 ? 1 : 0, "area_shop_id", 2, "shop_sum"));
            Map<String, Object> sponsor = figures(api, shop, level >= 3 ? 1 : 0, "return_shop_id", 3, "shop_return");
            sponsor.putAll(figures(api, shop, level >= 3 ? 1 : 0, null, 4, "shop_return_service"));
            sponsor.put("give_shop_sum", text(shop.get("give_shop_sum")).isEmpty() ? "0" : text(shop.get("give_shop_sum")));
            sponsor.put("upgrade_day", text(shop.get("upgrade_day")));
            data.put("sponsor", sponsor);
            return data;
        });
        shared(api, "/shop/my/level", false, req -> {
            Map<String, Object> shop = api.find("shop", shopId(req));
            List<Map<String, Object>> levels = new ArrayList<>();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("level_name", "");
            data.put("rights_explain", "");
            for (Map<String, Object> level : api.table("agent_level")) {
                Map<String, Object> row = new LinkedHashMap<>(level);
                row.remove("id");
                if (levels.stream().anyMatch(l -> same(l.get("level"), level.get("level")))) {
                    continue;
                }
                levels.add(row);
                if (shop != null && same(level.get("level"), shop.get("agent_level_id"))) {
                    data.put("level_name", level.get("name"));
                    data.put("rights_explain", level.get("rights_explain"));
                }
            }
            data.put("level_list", levels);
            return data;
        });
        // The shops I recommended that opened, those that left my team too.
        sharedPage(api, "/shop/shop/myinvite", req -> api.page(req, team(api, req, "invite_shop_id", 1, null)));
        api.route("/shop/shop/partnershop", req -> {
            int type = req.intParam("type", 1);
            return api.page(req, type == 3 ? team(api, req, "invite_shop_id", 0, null) : team(api, req, "team_shop_id", 1, type == 2));
        });
        sharedPage(api, "/shop/shop/waitopenlist", req -> api.page(req, team(api, req, "invite_shop_id", 0, null)));
        shared(api, "/shop/shop/bountylist", false, req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> entry : newestFirst(api.where("wallet_bounty", "shop_id", shopId(req), "type", req.intParam("type", 1)))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"id", "title", "type", "remark", "c_time"}) {
                    row.put(key, entry.get(key));
                }
                Map<String, Object> subShop = new LinkedHashMap<>();
                subShop.put("shop_name", entry.get("sub_shop_name"));
                row.put("sub_shop_info", subShop);
                row.put("amount", money(amount(entry)));
                rows.add(row);
            }
            return api.page(req, rows);
        });
    }

    static final String[] PERIODS = {"", "_yestoday", "_today", "_week", "_month"};

    /**
     * One card of the service center, per period: the count of shops whose field names this shop
     * (none when field is null) and the sum of this shop's allowances of one type (-1: its income
     * from the shops it recommended).
     */
    static Map<String, Object> figures(ApiServer api, Map<String, Object> shop, int show, String field, int bountyType, String prefix) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("is_show", show);
        for (int period = 0; period < PERIODS.length; period++) {
            int shops = 0;
            for (Map<String, Object> s : field == null ? new ArrayList<Map<String, Object>>() : api.where("shop", field, shop.get("id"), "paid", 1)) {
                shops += inPeriod(text(s.get("c_time")), period) && (field.equals("invite_shop_id") || s.get("out_time") == null) ? 1 : 0;
            }
            double amount = 0;
            List<Map<String, Object>> earned = bountyType < 0 ? api.where("wallet_rec_income", "shop_id", shop.get("id"))
                    : api.where("wallet_bounty", "shop_id", shop.get("id"), "type", bountyType);
            for (Map<String, Object> entry : earned) {
                amount += inPeriod(text(entry.get("c_time")), period) ? amount(entry) : 0;
            }
            if (field != null) {
                info.put(prefix + PERIODS[period] + "_total", String.valueOf(shops));
            }
            info.put(prefix + PERIODS[period] + "_amount", money(amount));
        }
        return info;
    }

    /** Period 0 all time, 1 yesterday, 2 today, 3 this week (from Monday), 4 this month. */
    static boolean inPeriod(String time, int period) {
        switch (period) {
            case 1:
                return time.startsWith(day(1));
            case 2:
                return time.startsWith(day(0));
            case 3:
                Calendar monday = Calendar.getInstance();
                monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                return time.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime())) >= 0 && time.compareTo(day(-1)) < 0;
            case 4:
                return time.startsWith(day(0).substring(0, 7));
            default:
                return true;
        }
    }

    /**
     * Team shops of the caller's shop as the app's ShopInfo, by the field that names it, paid, and
     * whether they left the team (null: either).
     */
    static List<Map<String, Object>> team(ApiServer api, Req req, String field, int paid, Boolean left) {
        String title = text(req.param("title"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> shop : newestFirst(api.where("shop", field, shopId(req), "paid", paid))) {
            if (left != null && (shop.get("out_time") != null) != left) {
                continue;
            }
            if (!title.isEmpty() && !text(shop.get("shop_name")).contains(title) && !text(shop.get("mobile")).contains(title)
                    && !text(shop.get("auth_name")).contains(title)) {
                continue;
            }
            rows.add(teamShop(api, shop));
        }
        return rows;
    }

    /** A team shop with its owner, who recommended it, and the shops it recommended. */
    static Map<String, Object> teamShop(ApiServer api, Map<String, Object> shop) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"id", "shop_name", "logo", "strkey", "auth_name", "mobile", "c_time", "out_time"}) {
            row.put(key, shop.get(key));
        }
        row.put("avatar", shop.get("logo"));
        row.put("finish_time", shop.get("c_time"));
        row.put("is_pay", same(shop.get("paid"), 1) ? 1 : 0);
        row.put("no_pay", same(shop.get("paid"), 1) ? 0 : 1);
        Map<String, Object> inviter = api.find("shop", shop.get("invite_shop_id"));
        Map<String, Object> owner = inviter == null ? null : api.find("account", inviter.get("merchant_id"));
        row.put("invite_name", owner != null && !text(owner.get("name")).isEmpty() ? owner.get("name") : inviter == null ? "" : inviter.get("shop_name"));
        List<Map<String, Object>> invited = new ArrayList<>();
        for (Map<String, Object> s : api.where("shop", "invite_shop_id", shop.get("id"), "paid", 1)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", s.get("id"));
            item.put("shop_name", s.get("shop_name"));
            invited.add(item);
        }
        row.put("invite_sum", String.valueOf(invited.size()));
        row.put("shop_list", invited);
        return row;
    }

    // ---- small helpers -------------------------------------------------------------------------


    /**
     * A paged list of team shops other areas' screens also call: registered here unless an area
     * registered before this one already serves it, whose rows then get the team's fields too.
     */
    @SuppressWarnings("unchecked")
    static void sharedPage(ApiServer api, String path, ApiServer.Route route) {
        ApiServer.Route before = api.routes.get(path);
        if (before == null) {
            api.route(path, route);
            return;
        }
        api.routes.put(path, req -> {
            Object answer = before.handle(req);
            for (Object row : (List<Object>) ((Map<String, Object>) answer).get("data")) {
                Map<String, Object> shop = api.find("shop", ((Map<String, Object>) row).get("id"));
                if (shop != null) {
                    ((Map<String, Object>) row).putAll(teamShop(api, shop));
                }
            }
            return answer;
        });
    }

    static Object me(Req req) {
        return req.account == null ? null : req.account.get("id");
    }

    static Object shopId(Req req) {
        return req.account.get("shop_id");
    }

    static Map<String, Object> found(Map<String, Object> row, String message) {
        if (row == null) {
            throw new ApiError(1, message);
        }
        return row;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Map<String, Object> r) -> text(r.get("c_time"))).thenComparingLong(r -> num(r.get("id"))).reversed());
        return sorted;
    }

    /** "[1,2]" as numbers. */
    static List<Object> ids(String value) {
        List<Object> ids = new ArrayList<>();
        for (String part : value.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!part.isEmpty() && num(part) > 0) {
                ids.add(num(part));
            }
        }
        return ids;
    }

    static long num(Object value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(Object value) {
        return value == null || "null".equals(value) ? "" : value.toString();
    }

    /** The date part of a "yyyy-MM-dd[ HH:mm[:ss]]" time. */
    static String date(Object time) {
        String text = text(time);
        return text.length() > 10 ? text.substring(0, 10) : text;
    }

    static boolean same(Object a, Object b) {
        return ApiServer.same(a, b);
    }

    static double amount(Map<String, Object> entry) {
        String amount = text(entry.get("amount"));
        return amount.isEmpty() ? 0 : Double.parseDouble(amount);
    }
}
