package api;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API stand-in: the routes of the home tab (dashboard, platform notices, order-code
 * scan, messages, app version and its file) and of the supply market (market goods, suppliers,
 * distribution applications and partner lists, supplier settings, search history).
 * <p>
 * Tables: shop (shared; the supplier settings live on the shop row), shop_auth (the auth
 * area's review of a shop's authentication), goods (market
 * goods are rows with is_market 1 of other shops), fx_apply (a shop's application to distribute a
 * supplier's goods: status 0 pending, 1 approved, 2 refused), fx_goods (a market goods a shop has
 * put on sale), shop_visit (a shop opening a supplier's page), search_log, market_banner,
 * platform_notice, shop_message (shop_id 0: to every shop) with shop_message_read, shop_order (the order
 * area's) and visitor (read for the dashboard counts), app_release, platform_config. Seed strings
 * "@today[-N] HH:mm:ss" are dates relative to the day the stand-in starts.
 */
class HomeRoutes {

    static final String[] AUTH_STATUS = {"0", "去认证", "1", "已认证", "3", "认证失败", "4", "审核中", "10", "待签约", "20", "认证异常"};

    static void register(ApiServer api) {
        registerDashboard(api);
        registerMessages(api);
        registerMarket(api);
        registerPartners(api);
    }

    // ---- dashboard, notices, scan, version -----------------------------------------------------

    static void registerDashboard(ApiServer api) {
        api.route("/shop/my/index", req -> {
            Map<String, Object> info = AccountRoutes.userInfo(api, req.account, null);
            info.putAll(shopInfo(api, myShop(api, req)));
            info.put("id", req.account.get("id"));
            info.put("shop_strkey", myShop(api, req).get("strkey"));
            Map<String, Object> config = config(api);
            info.put("shop_xcx_id", config.get("shop_xcx_id"));
            info.put("shop_xcx_appid", config.get("shop_xcx_appid"));
            info.remove("access_token");
            return info;
        });
        api.route("/shop/my/shopinfo", req -> {
            Map<String, Object> shop = shopInfo(api, myShop(api, req));
            boolean complete = true;
            for (String field : new String[]{"shop_name", "introduction", "kf_mobile", "logo"}) {
                complete &= !text(shop.get(field)).isEmpty();
            }
            shop.put("if_info", complete ? 1 : 0);
            return shop;
        });
        api.route("/shop/my/shopauthinfo", req -> {
            Map<String, Object> review = authReview(api, req.account.get("shop_id"));
            int status = (int) number(review.get("status"));
            Map<String, Object> auth = new LinkedHashMap<>();
            auth.put("status", status);
            auth.put("status_str", "未知");
            for (int i = 0; i < AUTH_STATUS.length; i += 2) {
                if (AUTH_STATUS[i].equals(String.valueOf(status))) {
                    auth.put("status_str", AUTH_STATUS[i + 1]);
                }
            }
            auth.put("remark", text(review.get("remark")));
            auth.put("wx", config(api).get("service_wx"));
            return auth;
        });
        api.route("/shop/stat/index", req -> {
            Object shopId = req.account.get("shop_id");
            String today = day(0);
            int noSend = 0, refund = 0, todayPay = 0;
            double todayAmount = 0;
            for (Map<String, Object> order : OrderRoutes.shopOrders(api, req)) {
                noSend += ApiServer.same(order.get("status"), 2) ? 1 : 0;
                refund += inRefund(order) ? 1 : 0;
                if (text(order.get("pay_time")).startsWith(today)) {
                    todayPay++;
                    todayAmount += number(order.get("amount"));
                }
            }
            Set<String> visitors = new HashSet<>();
            for (Map<String, Object> visit : api.where("visitor", "shop_id", shopId)) {
                if (text(visit.get("u_time")).startsWith(today)) {
                    visitors.add(text(visit.get("member_id")));
                }
            }
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("no_send", noSend);
            counts.put("refund", refund);
            counts.put("order_today_pay", todayPay);
            Map<String, Object> stat = new LinkedHashMap<>();
            stat.put("order", counts);
            stat.put("amount_total_today", money(todayAmount));
            stat.put("users_today", visitors.size());
            return stat;
        });
        api.route("/shop/shop/activitylist", req -> {
            List<Map<String, Object>> notices = new ArrayList<>(api.table("platform_notice"));
            notices.sort(Comparator.comparing((Map<String, Object> n) -> text(n.get("start_time"))).reversed());
            return api.page(req, notices);
        });
        api.route("/shop/shop/activityinfo", req -> {
            Map<String, Object> notice = api.find("platform_notice", req.required("activity_id"));
            if (notice == null) {
                throw new ApiError(1, "公告不存在");
            }
            return notice;
        });
        // The version check and the download work without login, as an app update must.
        api.openRoute("/shop/my/version", req -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> release : api.table("app_release")) {
                if (latest == null || number(release.get("version")) > number(latest.get("version"))) {
                    latest = release;
                }
            }
            if (latest == null) {
                throw new ApiError(1, "暂无版本信息");
            }
            Map<String, Object> info = new LinkedHashMap<>(latest);
            info.remove("file");
            info.put("url", api.baseUrl() + "/comm/app/download?id=" + text(latest.get("id")));
            return info;
        });
        api.openRoute("/comm/app/download", req -> {
            Map<String, Object> release = api.find("app_release", req.required("id"));
            if (release == null) {
                throw new ApiError(404, "文件不存在");
            }
            try {
                return Files.readAllBytes(new File(text(release.get("file"))).toPath());
            } catch (IOException e) {
                throw new ApiError(404, "文件不存在");
            }
        });
    }

    /** An order with goods in refund (the order area marks each refunded goods item is_refund 1). */
    static boolean inRefund(Map<String, Object> order) {
        for (String items : new String[]{"goods_list", "good_list"}) {
            if (order.get(items) instanceof List) {
                for (Object item : (List<?>) order.get(items)) {
                    if (item instanceof Map && ApiServer.same(((Map<?, ?>) item).get("is_refund"), 1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---- messages --------------------------------------------------------------------------------

    static final String[] MESSAGE_COUNTS = {"market_count", "order_count", "agent_count", "sys_count", "ld_count"};

    static void registerMessages(ApiServer api) {
        api.route("/shop/notice/stat", req -> {
            Map<String, Object> counts = new LinkedHashMap<>();
            for (int types = 1; types <= MESSAGE_COUNTS.length; types++) {
                int unread = 0;
                for (Map<String, Object> message : messages(api, req, types)) {
                    unread += ApiServer.same(message.get("is_read"), 0) ? 1 : 0;
                }
                counts.put(MESSAGE_COUNTS[types - 1], unread);
            }
            return counts;
        });
        api.route("/shop/notice/list", req -> api.page(req, messages(api, req, req.intParam("types", 0))));
        api.route("/shop/notice/read", req -> {
            Map<String, Object> message = api.find("shop_message", req.required("notice_id"));
            if (message == null || !mine(message, req)) {
                throw new ApiError(1, "消息不存在");
            }
            markRead(api, req, message);
            return null;
        });
        api.route("/shop/notice/readall", req -> {
            for (Map<String, Object> message : messages(api, req, req.intParam("types", 0))) {
                markRead(api, req, api.find("shop_message", message.get("id")));
            }
            return null;
        });
    }

    /** The shop's messages of one type (and those to every shop), newest first, with is_read for the shop. */
    static List<Map<String, Object>> messages(ApiServer api, Req req, int types) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> message : api.where("shop_message", "types", types)) {
            if (mine(message, req)) {
                Map<String, Object> row = new LinkedHashMap<>(message);
                row.put("is_read", api.where("shop_message_read", "shop_id", req.account.get("shop_id"),
                        "message_id", message.get("id")).isEmpty() ? 0 : 1);
                out.add(row);
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> text(m.get("c_time"))).reversed());
        return out;
    }

    static boolean mine(Map<String, Object> message, Req req) {
        return ApiServer.same(message.get("shop_id"), 0) || ApiServer.same(message.get("shop_id"), req.account.get("shop_id"));
    }

    static void markRead(ApiServer api, Req req, Map<String, Object> message) {
        Object shopId = req.account.get("shop_id");
        if (api.where("shop_message_read", "shop_id", shopId, "message_id", message.get("id")).isEmpty()) {
            Map<String, Object> read = new LinkedHashMap<>();
            read.put("shop_id", shopId);
            read.put("message_id", message.get("id"));
            read.put("time", now());
            api.insert("shop_message_read", read);
        }
    }

    // ---- supply market -------------------------------------------------------------------------

    static void registerMarket(ApiServer api) {
        api.route("/shop/market/index", req -> {
            Object me = req.account.get("shop_id");
            List<Map<String, Object>> banners = new ArrayList<>(api.table("market_banner"));
            banners.sort(Comparator.comparingDouble(b -> number(b.get("listorder"))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("banner_list", banners);
            data.put("if_show_goods", recommended(api, me).isEmpty() ? 0 : 1);
            data.put("f_shop_num", api.where("fx_apply", "s_shop_id", me, "status", 1).size());
            data.put("s_shop_num", api.where("fx_apply", "shop_id", me, "status", 1).size());
            data.put("supply_goods_num", api.where("goods", "shop_id", me, "is_market", 1).size());
            data.put("f_goods_num", api.where("fx_goods", "shop_id", me, "status", 1).size());
            double sold = 0, earned = 0;
            for (Map<String, Object> order : api.table("shop_order")) {
                if (ApiServer.same(order.get("from_shop_id"), me) && !ApiServer.same(order.get("shop_id"), me)) {
                    sold += number(order.get("amount"));
                }
                if (ApiServer.same(order.get("shop_id"), me) && !ApiServer.same(order.get("from_shop_id"), 0)
                        && order.get("from_shop_id") != null) {
                    earned += number(order.get("commission"));
                }
            }
            data.put("order_amount_market_total", money(sold));
            data.put("order_amount_fx_total", money(earned));
            return data;
        });
        api.route("/shop/market/recommendgoodslist", req -> {
            Object me = req.account.get("shop_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> goods : recommended(api, me)) {
                rows.add(marketGoods(api, goods, me));
            }
            return api.page(req, rows);
        });
        api.route("/shop/good/catlist", req -> api.table("category"));
        api.route("/shop/good/market", req -> {
            Object me = req.account.get("shop_id");
            int shopId = req.intParam("shop_id", 0);
            String title = text(req.param("title"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> goods : marketGoods(api)) {
                boolean match = shopId == 0 ? !ApiServer.same(goods.get("shop_id"), me) : ApiServer.same(goods.get("shop_id"), shopId);
                for (String cat : new String[]{"cat_big_id", "cat_middle_id", "cat_small_id"}) {
                    match &= req.intParam(cat, 0) == 0 || ApiServer.same(goods.get(cat), req.intParam(cat, 0));
                }
                if (match && text(goods.get("title")).contains(title)) {
                    rows.add(marketGoods(api, goods, me));
                }
            }
            logSearch(api, req, "goods", title);
            return api.page(req, rows);
        });
        api.route("/shop/good/downupmarket", req -> {
            Object me = req.account.get("shop_id");
            Map<String, Object> goods = api.find("goods", req.required("goods_id"));
            if (goods == null || !ApiServer.same(goods.get("is_market"), 1) || ApiServer.same(goods.get("shop_id"), me)) {
                throw new ApiError(1, "商品不在供货市场");
            }
            List<Map<String, Object>> onSale = api.where("fx_goods", "shop_id", me, "goods_id", goods.get("id"));
            if (req.intParam("status", 1) == 0) {
                for (Map<String, Object> row : onSale) {
                    row.put("status", 0);
                }
                return null;
            }
            Map<String, Object> supplier = api.find("shop", goods.get("shop_id"));
            checkMayDistribute(api, me, supplier);
            putOnSale(api, me, goods, onSale);
            return null;
        });
        api.route("/shop/good/upall", req -> {
            Object me = req.account.get("shop_id");
            Map<String, Object> supplier = api.find("shop", req.required("from_shop_id"));
            if (supplier == null) {
                throw new ApiError(1, "供应商不存在");
            }
            checkMayDistribute(api, me, supplier);
            for (Map<String, Object> goods : api.where("goods", "shop_id", supplier.get("id"), "is_market", 1)) {
                putOnSale(api, me, goods, api.where("fx_goods", "shop_id", me, "goods_id", goods.get("id")));
            }
            return null;
        });
        api.route("/shop/market/applydistribution", req -> {
            Object me = req.account.get("shop_id");
            Map<String, Object> supplier = api.find("shop", req.required("s_shop_id"));
            if (supplier == null || ApiServer.same(supplier.get("id"), me)) {
                throw new ApiError(1, "供应商不存在");
            }
            String name = req.required("name");
            String mobile = req.required("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiError(1, "手机号格式不正确");
            }
            for (Map<String, Object> apply : api.where("fx_apply", "shop_id", me, "s_shop_id", supplier.get("id"))) {
                if (!ApiServer.same(apply.get("status"), 2)) {
                    throw new ApiError(1, ApiServer.same(apply.get("status"), 1) ? "已是该供应商的分销商" : "申请审核中，请耐心等待");
                }
                api.table("fx_apply").remove(apply);
            }
            Map<String, Object> apply = new LinkedHashMap<>();
            apply.put("shop_id", me);
            apply.put("s_shop_id", supplier.get("id"));
            apply.put("name", name);
            apply.put("mobile", mobile);
            // A supplier that needs no review (distribution_type 2) takes the application at once.
            apply.put("status", ApiServer.same(supplier.get("distribution_type"), 2) ? 1 : 0);
            apply.put("c_time", now());
            api.insert("fx_apply", apply);
            return null;
        });
        api.route("/shop/shop/detail", req -> {
            Object me = req.account.get("shop_id");
            Map<String, Object> shop = api.find("shop", req.required("shop_id"));
            if (shop == null) {
                throw new ApiError(1, "店铺不存在");
            }
            Map<String, Object> info = shopCard(api, shop);
            info.put("fx_status", fxStatus(api, me, shop.get("id")));
            info.put("isExpand", 0);
            if (!ApiServer.same(shop.get("id"), me)) {
                for (Map<String, Object> old : api.where("shop_visit", "shop_id", me, "visit_shop_id", shop.get("id"))) {
                    api.table("shop_visit").remove(old);
                }
                Map<String, Object> visit = new LinkedHashMap<>();
                visit.put("shop_id", me);
                visit.put("visit_shop_id", shop.get("id"));
                visit.put("time", now());
                api.insert("shop_visit", visit);
            }
            return info;
        });
        api.route("/shop/shop/list", req -> {
            String name = text(req.param("shop_name"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> shop : suppliers(api)) {
                if (text(shop.get("shop_name")).contains(name)) {
                    rows.add(shopCard(api, shop));
                }
            }
            logSearch(api, req, "shop", name);
            return api.page(req, rows);
        });
        api.route("/shop/shop/top", req -> {
            List<Map<String, Object>> shops = suppliers(api);
            // Ranked by the shops distributing their goods, then by the goods they supply.
            shops.sort(Comparator.comparingInt((Map<String, Object> s) -> api.where("fx_apply", "s_shop_id", s.get("id"), "status", 1).size())
                    .thenComparingInt(s -> api.where("goods", "shop_id", s.get("id"), "is_market", 1).size()).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object row : (List<?>) api.page(req, shops).get("data")) {
                rows.add(shopCard(api, (Map<String, Object>) row));
            }
            return rows;
        });
        api.route("/shop/shop/searchlog", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String type : new String[]{"goods", "shop"}) {
                List<Map<String, Object>> logs = new ArrayList<>(api.where("search_log", "shop_id", req.account.get("shop_id"), "type", type));
                logs.sort(Comparator.comparing((Map<String, Object> l) -> text(l.get("time"))).thenComparingDouble(l -> number(l.get("id"))).reversed());
                data.put(type.equals("goods") ? "log_goods" : "log_shops", logs.subList(0, Math.min(10, logs.size())));
            }
            return data;
        });
        api.route("/shop/market/suppliersetinfo", req -> {
            Map<String, Object> shop = req.intParam("s_shop_id", 0) == 0 ? myShop(api, req) : api.find("shop", req.param("s_shop_id"));
            if (shop == null) {
                throw new ApiError(1, "供应商不存在");
            }
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("logo", text(shop.get("logo")));
            set.put("shop_name", shop.get("shop_name"));
            set.put("agent_rate", text(shop.get("agent_rate")));
            set.put("distribution_type", (int) number(shop.get("distribution_type")));
            set.put("supplier_introduction", text(shop.get("supplier_introduction")));
            set.put("supplier_img_json_list", shop.get("supplier_img_json") == null ? new ArrayList<>() : shop.get("supplier_img_json"));
            return set;
        });
        api.route("/shop/market/suppliersetedit", req -> {
            Map<String, Object> shop = myShop(api, req);
            String rate = req.required("agent_rate");
            if (!rate.matches("\\d+(\\.\\d+)?") || Double.parseDouble(rate) > 100) {
                throw new ApiError(1, "供货比例应为0到100之间的数字");
            }
            String type = req.required("distribution_type");
            if (!type.equals("1") && !type.equals("2")) {
                throw new ApiError(1, "请选择分销审核方式");
            }
            List<Object> images = new ArrayList<>();
            try {
                images.addAll(api.gson.fromJson(text(req.param("supplier_img_json")), List.class));
            } catch (RuntimeException e) {
                throw new ApiError(1, "资质图片格式错误");
            }
            shop.put("agent_rate", rate);
            shop.put("distribution_type", Integer.parseInt(type));
            shop.put("supplier_introduction", text(req.param("supplier_introduction")));
            shop.put("supplier_img_json", images);
            return null;
        });
    }

    /** Goods of the market: supplied (is_market 1) and on sale. */
    static List<Map<String, Object>> marketGoods(ApiServer api) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> goods : api.where("goods", "is_market", 1)) {
            if (!ApiServer.same(goods.get("onsale"), 0)) {
                out.add(goods);
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> g) -> text(g.get("c_time"))).reversed());
        return out;
    }

    static List<Map<String, Object>> recommended(ApiServer api, Object me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> goods : marketGoods(api)) {
            if (ApiServer.same(goods.get("is_recommend"), 1) && !ApiServer.same(goods.get("shop_id"), me)) {
                out.add(goods);
            }
        }
        return out;
    }

    /** A market goods as the app's GoodsInfo, with is_fx telling whether the caller's shop sells it. */
    static Map<String, Object> marketGoods(ApiServer api, Map<String, Object> goods, Object me) {
        Map<String, Object> info = new LinkedHashMap<>(goods);
        info.put("goods_id", goods.get("id"));
        Map<String, Object> fx = GoodsRoutes.fxInfo(api, goods);
        info.put("fx_info", fx);
        info.put("min", fx.get("min"));
        info.put("max", fx.get("max"));
        info.put("is_fx", api.where("fx_goods", "shop_id", me, "goods_id", goods.get("id"), "status", 1).isEmpty() ? 0 : 1);
        Map<String, Object> shop = api.find("shop", goods.get("shop_id"));
        Map<String, Object> shopInfo = new LinkedHashMap<>();
        shopInfo.put("id", goods.get("shop_id"));
        shopInfo.put("shop_id", goods.get("shop_id"));
        shopInfo.put("shop_name", shop == null ? "" : shop.get("shop_name"));
        info.put("shop_info", shopInfo);
        return info;
    }

    /** Shops that supply the market. */
    static List<Map<String, Object>> suppliers(ApiServer api) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> shop : api.table("shop")) {
            if (!api.where("goods", "shop_id", shop.get("id"), "is_market", 1).isEmpty()) {
                out.add(shop);
            }
        }
        return out;
    }

    /** A shop as the app's ShopInfo in lists: its card fields, goods count and first goods images. */
    static Map<String, Object> shopCard(ApiServer api, Map<String, Object> shop) {
        Map<String, Object> info = shopInfo(api, shop);
        info.put("shop_id", shop.get("id"));
        List<Map<String, Object>> goods = api.where("goods", "shop_id", shop.get("id"), "is_market", 1);
        info.put("goods_count", goods.size());
        List<Map<String, Object>> images = new ArrayList<>();
        for (Map<String, Object> g : goods.subList(0, Math.min(5, goods.size()))) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("id", g.get("id"));
            image.put("img", g.get("img"));
            images.add(image);
        }
        info.put("goods_list", images);
        return info;
    }

    /** fx_status of the caller toward a supplier: -1 never applied, else the application's status. */
    static int fxStatus(ApiServer api, Object me, Object supplierId) {
        for (Map<String, Object> apply : api.where("fx_apply", "shop_id", me, "s_shop_id", supplierId)) {
            return (int) number(apply.get("status"));
        }
        return -1;
    }

    /** An unauthenticated shop may not sell market goods (10052); a reviewing supplier wants an approved application (10049). */
    static void checkMayDistribute(ApiServer api, Object me, Map<String, Object> supplier) {
        if (!ApiServer.same(authReview(api, me).get("status"), 1)) {
            throw new ApiError(10052, "店铺还未认证");
        }
        if (!ApiServer.same(supplier.get("distribution_type"), 2) && fxStatus(api, me, supplier.get("id")) != 1) {
            throw new ApiError(10049, "请先申请成为该供应商的分销商");
        }
    }

    static void putOnSale(ApiServer api, Object me, Map<String, Object> goods, List<Map<String, Object>> onSale) {
        if (!onSale.isEmpty()) {
            onSale.get(0).put("status", 1);
            return;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("shop_id", me);
        row.put("goods_id", goods.get("id"));
        row.put("from_shop_id", goods.get("shop_id"));
        row.put("status", 1);
        row.put("c_time", now());
        api.insert("fx_goods", row);
    }

    /** Keeps a searched word in the shop's history, once, as the latest. */
    static void logSearch(ApiServer api, Req req, String type, String value) {
        if (value.trim().isEmpty()) {
            return;
        }
        Object me = req.account.get("shop_id");
        api.table("search_log").removeAll(api.where("search_log", "shop_id", me, "type", type, "value", value));
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("shop_id", me);
        log.put("type", type);
        log.put("value", value);
        log.put("time", now());
        api.insert("search_log", log);
    }

    // ---- distribution partners -----------------------------------------------------------------

    static void registerPartners(ApiServer api) {
        // "retailer" lists are the shops distributing the caller's goods, "supplier" lists the
        // shops whose goods the caller distributes. Review status filter: 1 pending, 2 refused.
        api.route("/shop/supplier/retailerinfo", req -> partnerHead(api, req, true));
        api.route("/shop/supplier/supplierinfo", req -> partnerHead(api, req, false));
        api.route("/shop/supplier/retailers", req -> api.page(req, partners(api, req, true, 1)));
        api.route("/shop/supplier/suppliers", req -> api.page(req, partners(api, req, false, 1)));
        api.route("/shop/supplier/retailerverify", req -> api.page(req, partners(api, req, true, reviewStatus(req))));
        api.route("/shop/supplier/suppliercareverify", req -> api.page(req, partners(api, req, false, reviewStatus(req))));
        api.route("/shop/supplier/retailercare", req -> api.page(req, visits(api, req, true)));
        api.route("/shop/supplier/suppliercare", req -> api.page(req, visits(api, req, false)));
    }

    static int reviewStatus(Req req) {
        return req.intParam("status", 1) == 2 ? 2 : 0;
    }

    static Map<String, Object> partnerHead(ApiServer api, Req req, boolean retailers) {
        Map<String, Object> head = new LinkedHashMap<>();
        Object parentId = myShop(api, req).get("p_shop_id");
        Map<String, Object> parent = retailers || parentId == null ? null : api.find("shop", parentId);
        head.put("parentShop", parent == null ? null : shopCard(api, parent));
        head.put("shopSum", partners(api, req, retailers, 1).size());
        head.put("followSum", visits(api, req, retailers).size());
        head.put("shop_veriry_sum", partners(api, req, retailers, 0).size());
        head.put("shop_refuse_sum", partners(api, req, retailers, 2).size());
        return head;
    }

    /** The other shops of the caller's distribution applications in a status, latest first. */
    static List<Map<String, Object>> partners(ApiServer api, Req req, boolean retailers, int status) {
        Object me = req.account.get("shop_id");
        List<Map<String, Object>> applies = api.where("fx_apply", retailers ? "s_shop_id" : "shop_id", me, "status", status);
        applies.sort(Comparator.comparing((Map<String, Object> a) -> text(a.get("c_time"))).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> apply : applies) {
            Map<String, Object> shop = api.find("shop", apply.get(retailers ? "shop_id" : "s_shop_id"));
            if (shop != null) {
                Map<String, Object> card = shopCard(api, shop);
                card.put("verify_id", apply.get("id"));
                card.put("verify_status", apply.get("status"));
                card.put("c_time", apply.get("c_time"));
                if (retailers) {
                    card.put("mobile", apply.get("mobile"));
                    card.put("contact", apply.get("name"));
                }
                card.put("if_follow_each", api.where("fx_apply", retailers ? "shop_id" : "s_shop_id", me,
                        retailers ? "s_shop_id" : "shop_id", shop.get("id"), "status", 1).isEmpty() ? 0 : 1);
                rows.add(card);
            }
        }
        return rows;
    }

    /** Recent visits: retailers visiting the caller's page, or suppliers the caller visited. */
    static List<Map<String, Object>> visits(ApiServer api, Req req, boolean retailers) {
        Object me = req.account.get("shop_id");
        List<Map<String, Object>> list = api.where("shop_visit", retailers ? "visit_shop_id" : "shop_id", me);
        list.sort(Comparator.comparing((Map<String, Object> v) -> text(v.get("time"))).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> visit : list) {
            Map<String, Object> shop = api.find("shop", visit.get(retailers ? "shop_id" : "visit_shop_id"));
            if (shop != null) {
                Map<String, Object> card = shopCard(api, shop);
                card.put("last_login", visit.get("time"));
                rows.add(card);
            }
        }
        return rows;
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The caller's shop row. */
    static Map<String, Object> myShop(ApiServer api, Req req) {
        Map<String, Object> shop = api.find("shop", req.account.get("shop_id"));
        if (shop.get("strkey") == null) {
            shop.put("strkey", "s" + text(shop.get("id")));
        }
        return shop;
    }

    /** A shop row as the app's ShopInfo: its fields, without the stand-in's own. */
    static Map<String, Object> shopInfo(ApiServer api, Map<String, Object> shop) {
        Map<String, Object> info = new LinkedHashMap<>(shop);
        info.remove("paid");
        info.remove("supplier_img_json");
        info.put("balance", shop.get("balance") == null ? "0.00" : shop.get("balance"));
        return info;
    }

    /** The platform's review of the shop's authentication (table shop_auth, kept by the auth area); none yet: status 0. */
    static Map<String, Object> authReview(ApiServer api, Object shopId) {
        List<Map<String, Object>> found = api.where("shop_auth", "shop_id", shopId);
        return found.isEmpty() ? new LinkedHashMap<>() : found.get(0);
    }

    static Map<String, Object> config(ApiServer api) {
        return api.table("platform_config").isEmpty() ? new LinkedHashMap<>() : api.table("platform_config").get(0);
    }

    static String text(Object value) {
        if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
            return String.valueOf(((Number) value).longValue());
        }
        return value == null ? "" : value.toString();
    }

    static double number(Object value) {
        try {
            return Double.parseDouble(text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The date N days before today, as yyyy-MM-dd. */
    static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
