/*
 * Registers the handlers of a shop account's own pages on the ApiServer. Each handler reads or
 * changes rows of the server's tables through api.find, api.where, api.insert and api.table, and
 * is keyed mostly by the shop_id held on req.account. Because of that key, /shop/my/changeshop,
 * which rewrites shop_id, changes what every later call from that account sees. Routes set up with
 * extend wrap the handler already on the same path, or fall back to their own base answer when
 * there is none, and then add their fields on top. Lists are answered through api.page, or through
 * whole, which wraps the full list as one page, and helpers such as pick, row, money and json
 * build or check the maps, turning unreadable JSON into ApiError code 1. The banner and live code
 * image saves keep sent rows whose id belongs to the shop, insert the others as new rows and
 * delete the shop's rows that were not sent.
 */
package api;

import static api.ApiServer.shared;
import static api.HomeRoutes.now;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API stand-in: the routes of the My page, settings and the shop's profile: my shops
 * and switching between them, the upgrade order (left unpaid), the shop's info and images (uploaded
 * images are kept and served back under this stand-in's base), the home carousel, help, the group
 * live code, the member level, members and visitors, invited and waiting shops, fans and follows,
 * shop activities and level rights. Platform pages and lists, and what customers make (members,
 * visits, follows, incomes, invited shops) come from seed/profile.json.
 */
class ProfileRoutes {

    static final String IMAGE_PATH = "/uploads/image";
    static final String BRAND_INVITE_BILL = "/shop/my/brandinvitebill";

    static void register(ApiServer api) {
        // ---- my shops --------------------------------------------------------------------
        api.route("/shop/my/shoplist", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> shop : myShops(api, req.account)) {
                out.add(pick(shop, "id", "logo", "shop_name", "introduction", "status", "version"));
            }
            return out;
        });
        api.route("/shop/my/changeshop", req -> {
            for (Map<String, Object> shop : myShops(api, req.account)) {
                if (ApiServer.same(shop.get("id"), req.required("id"))) {
                    req.account.put("shop_id", shop.get("id"));
                    return null;
                }
            }
            throw new ApiError(1, "不是您的店铺");
        });
        // The account and shop as UserInfo (here, unless an area registered before serves them),
        // with what the My page reads added.
        extend(api, "/shop/my/index", req -> AccountRoutes.userInfo(api, req.account, null), (req, info) -> {
            List<Map<String, Object>> incomes = new ArrayList<>();
            BigDecimal balance = BigDecimal.ZERO;
            BigDecimal income = BigDecimal.ZERO;
            boolean spread = false;
            for (Map<String, Object> shop : myShops(api, req.account)) {
                spread |= !api.where("shop", "invite_shop_id", shop.get("id")).isEmpty();
                Map<String, Object> row = pick(shop, "id", "shop_name");
                for (String key : new String[]{"month_amount", "nosettle", "balance"}) {
                    row.put(key, money(shop.get(key)));
                }
                incomes.add(row);
                balance = balance.add(new BigDecimal(money(shop.get("balance"))));
                income = income.add(new BigDecimal(money(shop.get("income"))));
            }
            info.put("shop_income_list", incomes);
            info.putIfAbsent("mer_balance", balance.setScale(2).toPlainString());
            info.put("mer_rec_amount", income.setScale(2).toPlainString());
            for (String key : new String[]{"mer_alliance_amount", "mer_activity_amount"}) {
                info.put(key, money(req.account.get(key)));
                spread |= !"0.00".equals(info.get(key));
            }
            info.putIfAbsent("mer_rec_people", 0);
            spread |= !ApiServer.same(info.get("mer_rec_people"), 0);
            // The 推广 block shows for a merchant with such income, recommended people or shops.
            info.put("is_show_spread", spread ? 1 : 0);
            info.put("invite_bill", imageUrl(api, platformConfig(api, "platform_config").get("invite_bill_image")));
            info.put("xcx_bill", api.baseUrl() + "/shop/good/qrcode?shop_id=" + req.account.get("shop_id"));
            info.put("brand_invite_bill", api.baseUrl() + BRAND_INVITE_BILL + "?shop_id=" + req.account.get("shop_id"));
        });
        // The shop's poster inviting to open a brand shop, as the app's image loaders fetch it (no
        // token): a code of the mini program's invitation page with the shop as recommender.
        api.openRoute(BRAND_INVITE_BILL, req -> {
            Map<String, Object> shop = api.find("shop", req.required("shop_id"));
            if (shop == null) {
                throw new ApiError(404, "图片不存在");
            }
            return GoodsRoutes.qrcode("pages/invite/index/index?source=app&recid=b" + shop.get("id") + "&strkey=" + shop.get("strkey"));
        });
        // Upgrading to the brand edition is paid in the mini program: the order stays unpaid.
        api.route("/shop/shop/upgrade", req -> {
            Map<String, Object> shop = myShop(api, req);
            if (!ApiServer.same(shop.get("version"), 1)) {
                throw new ApiError(1, "店铺已是品牌版");
            }
            Map<String, Object> order = row("shop_id", shop.get("id"), "amount", platformConfig(api, "platform_config").get("buy_brandshop_price"),
                    "paid", 0, "c_time", now());
            api.insert("upgrade_order", order);
            order.put("order_sn", "UP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("id"));
            order.put("payment_sn", "PAY" + order.get("order_sn"));
            return pick(order, "order_sn", "payment_sn");
        });
        // Platform settings: the shop's mini program and the agreement pages, asked for before login
        // and by unpaid shops too.
        shared(api, "/comm/page/set", true, req -> pick(platformConfig(api, "platform_config", "page_set"),
                "kefu_code", "shop_xcx_appid", "shop_xcx_id", "buy_shop_price", "buy_brandshop_price"));
        shared(api, "/comm/page/index", true, req -> pick(platformConfig(api, "platform_config"),
                "app_user_url", "app_secret_url", "app_aboutus_url"));

        // ---- shop info and images ------------------------------------------------------------
        extend(api, "/shop/my/shopinfo", req -> {
            Map<String, Object> shop = new LinkedHashMap<>(myShop(api, req));
            shop.remove("paid");
            boolean complete = !empty(shop.get("shop_name")) && !empty(shop.get("introduction")) && !empty(shop.get("logo"));
            shop.put("if_info", complete ? 1 : 0);
            return shop;
        }, (req, shop) -> {
            // A shop that never chose its goods list style has the first one.
            if (empty(shop.get("list_style"))) {
                shop.put("list_style", 1);
            }
        });
        api.route("/shop/my/shopedit", req -> {
            int style = req.intParam("list_style", 1);
            if (style < 1 || style > 3) {
                throw new ApiError(1, "列表样式不正确");
            }
            Map<String, Object> shop = myShop(api, req);
            for (String key : new String[]{"shop_name", "introduction", "logo"}) {
                shop.put(key, req.required(key));
            }
            for (String key : new String[]{"kf_mobile", "kf_wx", "cover_img", "share_img"}) {
                if (req.param(key) != null) {
                    shop.put(key, req.param(key));
                }
            }
            shop.put("list_style", style);
            return null;
        });
        api.route("/shop/comm/uploadimg", req -> {
            String data = req.required("data");
            int comma = data.indexOf(";base64,");
            if (!data.startsWith("data:image/") || comma < 0) {
                throw new ApiError(1, "图片格式不正确");
            }
            String base64 = data.substring(comma + 8);
            try {
                Base64.getDecoder().decode(base64);
            } catch (IllegalArgumentException e) {
                throw new ApiError(1, "图片数据不正确");
            }
            Map<String, Object> image = api.insert("uploaded_image", row("shop_id", req.account.get("shop_id"),
                    "title", req.param("title"), "data", base64, "c_time", now()));
            return row("url", imageUrl(api, image.get("id")));
        });
        // The stored image itself, as the app's image loaders fetch it (no token).
        api.openRoute(IMAGE_PATH, req -> {
            Map<String, Object> image = api.find("uploaded_image", req.required("id"));
            if (image == null) {
                throw new ApiError(404, "图片不存在");
            }
            return Base64.getDecoder().decode((String) image.get("data"));
        });

        // ---- home carousel ---------------------------------------------------------------------
        api.route("/shop/my/shopbannerlist", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> banner : sorted(api.where("shop_banner", "shop_id", req.account.get("shop_id")), "listorder")) {
                Map<String, Object> row = pick(banner, "id", "img", "url_type", "type_id", "listorder");
                row.put("title", linkTitle(api, banner.get("url_type"), banner.get("type_id")));
                out.add(row);
            }
            return whole(out);
        });
        api.route("/shop/my/saveshopbanner", req -> {
            Object shopId = req.account.get("shop_id");
            List<Map<String, Object>> banners = json(api, req.required("banner_info_json"));
            for (Map<String, Object> banner : banners) {
                if (empty(banner.get("img"))) {
                    throw new ApiError(1, "请上传图片");
                }
            }
            List<Map<String, Object>> kept = new ArrayList<>();
            for (Map<String, Object> banner : banners) {
                Map<String, Object> stored = api.find("shop_banner", banner.get("id"));
                if (stored == null || !ApiServer.same(stored.get("shop_id"), shopId)) {
                    stored = api.insert("shop_banner", row("shop_id", shopId));
                }
                for (String key : new String[]{"img", "url_type", "type_id", "listorder"}) {
                    stored.put(key, banner.get(key));
                }
                kept.add(stored);
            }
            api.table("shop_banner").removeIf(b -> ApiServer.same(b.get("shop_id"), shopId) && !kept.contains(b));
            return null;
        });

        // ---- help centre -------------------------------------------------------------------------
        api.route("/shop/my/helpcatelist", req -> whole(sorted(api.table("help_cate"), "listorder")));
        api.route("/shop/my/helplist", req -> whole(api.where("help_article", "help_cate_id", req.required("help_cate_id"))));

        // ---- group live code -----------------------------------------------------------------------
        api.route("/shop/livecode/livecodeinfo", req -> {
            Map<String, Object> code = liveCode(api, req.account.get("shop_id"));
            Map<String, Object> out = pick(code, "if_livecode", "set_lists");
            List<Map<String, Object>> images = new ArrayList<>();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String inUse = "";
            for (Map<String, Object> image : api.where("live_code_image", "shop_id", req.account.get("shop_id"))) {
                Map<String, Object> row = pick(image, "id", "img", "stock", "scan_all", "end_time");
                boolean expired = today.compareTo(String.valueOf(image.get("end_time"))) > 0
                        || Integer.parseInt(String.valueOf(image.get("stock"))) <= 0;
                // The first code still valid is the one customers are shown; the others wait.
                row.put("flag", expired ? 3 : inUse.isEmpty() ? 1 : 2);
                if (!expired && inUse.isEmpty()) {
                    inUse = String.valueOf(image.get("img"));
                }
                images.add(row);
            }
            out.put("img_lists", images);
            out.put("livecode", inUse);
            return out;
        });
        api.route("/shop/livecode/savelivecode", req -> {
            Object shopId = req.account.get("shop_id");
            Map<String, Object> code = liveCode(api, shopId);
            if (req.param("if_livecode") != null) {
                code.put("if_livecode", req.intParam("if_livecode", 0) == 1 ? 1 : 0);
            }
            if (req.param("set_lists") != null) {
                code.put("set_lists", json(api, req.param("set_lists")));
            }
            if (req.param("img_lists") != null) {
                List<Map<String, Object>> images = json(api, req.param("img_lists"));
                List<Map<String, Object>> kept = new ArrayList<>();
                for (Map<String, Object> image : images) {
                    Map<String, Object> stored = api.find("live_code_image", image.get("id"));
                    if (stored == null || !ApiServer.same(stored.get("shop_id"), shopId)) {
                        String stock = String.valueOf(image.get("stock"));
                        if (empty(image.get("img")) || !stock.matches("[1-9]\\d*") || !String.valueOf(image.get("end_time")).matches("\\d{4}-\\d{2}-\\d{2}")) {
                            throw new ApiError(1, "二维码、有效期和可扫次数都要填写");
                        }
                        stored = row("shop_id", shopId, "img", image.get("img"), "stock", stock, "scan_all", stock,
                                "end_time", image.get("end_time"));
                        api.insert("live_code_image", stored);
                    }
                    kept.add(stored);
                }
                api.table("live_code_image").removeIf(i -> ApiServer.same(i.get("shop_id"), shopId) && !kept.contains(i));
            }
            return null;
        });

        // ---- member level ---------------------------------------------------------------------------
        shared(api, "/shop/my/memberlevel", false, req -> {
            Map<String, Object> level = new LinkedHashMap<>(memberLevel(api, req.account.get("shop_id")));
            level.remove("shop_id");
            return level;
        });
        shared(api, "/shop/my/editmemberlevel", false, req -> {
            Map<String, Object> level = memberLevel(api, req.account.get("shop_id"));
            if ("1".equals(req.param("if_commission"))) {
                req.required("level_name");
                if (req.intParam("join_type", 1) == 2) {
                    if (json(api, req.required("goods_ids"), Integer.class).isEmpty()) {
                        throw new ApiError(1, "请指定商品");
                    }
                } else if (!req.required("amount").matches("\\d+(\\.\\d+)?") || Double.parseDouble(req.param("amount")) <= 0) {
                    throw new ApiError(1, "请输入指定金额");
                }
            }
            for (String key : new String[]{"level_name", "amount", "commission_first", "commission_second", "agent_rate", "buy_rate"}) {
                if (req.param(key) != null) {
                    level.put(key, req.param(key));
                }
            }
            for (String key : new String[]{"join_type", "if_commission"}) {
                if (req.param(key) != null) {
                    level.put(key, req.intParam(key, 0));
                }
            }
            if (req.param("goods_ids") != null) {
                level.put("goods_ids", json(api, req.param("goods_ids"), Integer.class));
            }
            // 覆盖 (if_cover 1): the shop's goods and specs take the rates in percent of their sale
            // price, cut to the cent, as the create screen works them out for a new goods.
            if ("1".equals(req.param("if_cover"))) {
                for (Map<String, Object> goods : api.where("goods", "shop_id", req.account.get("shop_id"))) {
                    List<Map<String, Object>> priced = api.where("goods_sku", "goods_id", goods.get("id"));
                    priced.add(goods);
                    for (Map<String, Object> row : priced) {
                        for (String key : new String[]{"commission_first", "commission_second", "agent_rate", "buy_rate"}) {
                            row.put(key, new BigDecimal(money(row.get("sale_price"))).multiply(new BigDecimal(money(level.get(key))))
                                    .movePointLeft(2).setScale(2, RoundingMode.DOWN).toPlainString());
                        }
                    }
                    GoodsRoutes.summarise(api, goods);
                }
            }
            return null;
        });

        // ---- members, visitors and other shops ----------------------------------------------------
        // Members who bought (is_buy 1) come from the seed; visitors (is_buy 0) are the shop's
        // visits, those of a time window when one is asked.
        api.route("/shop/shop/member", req -> {
            if (req.intParam("is_buy", 0) == 1) {
                return api.page(req, newestFirst(api.where("shop_member", "shop_id", req.account.get("shop_id")), "c_time"));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            List<String> window = req.param("u_time") == null ? null : json(api, req.param("u_time"), String.class);
            for (Map<String, Object> visit : newestFirst(api.where("visitor", "shop_id", req.account.get("shop_id")), "u_time")) {
                String time = String.valueOf(visit.get("u_time"));
                if (window == null || time.compareTo(window.get(0)) >= 0 && time.compareTo(window.get(1)) <= 0) {
                    Map<String, Object> row = row("id", visit.get("id"), "c_time", time);
                    row.put("visit_member_info", pick(visit, "name", "mobile", "avatar"));
                    rows.add(row);
                }
            }
            return api.page(req, rows);
        });
        // The shops that opened through my invitation, and those that signed up but have not paid.
        shared(api, "/shop/shop/myinvite", false, req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String title = req.param("title");
            for (Map<String, Object> shop : invited(api, req, true)) {
                if (title == null || String.valueOf(shop.get("shop_name")).contains(title)) {
                    rows.add(pick(shop, "id", "logo", "shop_name", "mobile", "c_time", "strkey"));
                }
            }
            return api.page(req, rows);
        });
        shared(api, "/shop/shop/waitopenlist", false, req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> shop : invited(api, req, false)) {
                Map<String, Object> row = pick(shop, "id", "shop_name", "mobile");
                row.put("avatar", shop.get("logo"));
                row.put("finish_time", shop.get("c_time"));
                rows.add(row);
            }
            return api.page(req, rows);
        });
        api.route("/shop/shop/fanslist", req -> follows(api, req, "follow_shop_id", "shop_id"));
        api.route("/shop/shop/followlist", req -> follows(api, req, "shop_id", "follow_shop_id"));

        // ---- shop activities and level rights ------------------------------------------------------
        api.route("/shop/my/shopactivitylist", req -> api.page(req,
                newestFirst(api.where("shop_activity", "shop_id", req.account.get("shop_id")), "id")));
        api.route("/shop/my/addshopactivity", req -> {
            Map<String, Object> activity = row("shop_id", req.account.get("shop_id"));
            for (String key : new String[]{"name", "start_time", "end_time", "content"}) {
                activity.put(key, req.required(key));
            }
            if (req.required("start_time").compareTo(req.required("end_time")) >= 0) {
                throw new ApiError(1, "结束时间不能早于开始时间");
            }
            activity.put("img_json", json(api, req.required("img_json"), String.class));
            return pick(api.insert("shop_activity", activity), "id");
        });
        // The platform's levels (each once), and the name and rights of the shop's own.
        shared(api, "/shop/my/level", false, req -> {
            Map<String, Object> out = row("level_name", "", "rights_explain", "");
            Map<Object, Map<String, Object>> levels = new LinkedHashMap<>();
            for (Map<String, Object> level : sorted(api.table("agent_level"), "level")) {
                levels.putIfAbsent(level.get("level"), pick(level, "level", "name", "rights_explain"));
            }
            for (Map<String, Object> level : levels.values()) {
                if (ApiServer.same(level.get("level"), myShop(api, req).get("agent_level_id"))) {
                    out.put("level_name", level.get("name"));
                    out.put("rights_explain", level.get("rights_explain"));
                }
            }
            out.put("level_list", new ArrayList<>(levels.values()));
            return out;
        });
    }

    // ---- helpers ------------------------------------------------------------------------------------


    interface Extra {
        void add(Req req, Map<String, Object> answer);
    }

    /**
     * A route other areas serve too: the answer of the area registered before (or of base, when
     * none is), with this area's fields added.
     */
    @SuppressWarnings("unchecked")
    static void extend(ApiServer api, String path, ApiServer.Route base, Extra extra) {
        ApiServer.Route before = api.routes.get(path);
        ApiServer.Route route = req -> {
            Map<String, Object> answer = new LinkedHashMap<>((Map<String, Object>) (before == null ? base : before).handle(req));
            extra.add(req, answer);
            return answer;
        };
        if (before == null) {
            api.route(path, route);
        } else {
            api.routes.put(path, route);
        }
    }

    static Map<String, Object> myShop(ApiServer api, Req req) {
        return api.find("shop", req.account.get("shop_id"));
    }

    /** The account's shops: those it owns (account_id) and the one it is on. */
    static List<Map<String, Object>> myShops(ApiServer api, Map<String, Object> account) {
        List<Map<String, Object>> shops = api.where("shop", "account_id", account.get("id"));
        Map<String, Object> current = api.find("shop", account.get("shop_id"));
        if (current != null && !shops.contains(current)) {
            shops.add(0, current);
        }
        return shops;
    }

    /** Shops that signed up with my shop as their inviter, opened (paid) or not, newest first. */
    static List<Map<String, Object>> invited(ApiServer api, Req req, boolean opened) {
        List<Map<String, Object>> shops = api.where("shop", "invite_shop_id", req.account.get("shop_id"));
        shops.removeIf(shop -> ApiServer.same(shop.get("paid"), 1) != opened);
        return newestFirst(shops, "c_time");
    }

    /** A page of follows whose `mine` field is my shop, each as the shop at its `other` field. */
    static Map<String, Object> follows(ApiServer api, Req req, String mine, String other) {
        Object me = req.account.get("shop_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> follow : newestFirst(api.where("shop_follow", mine, me), "c_time")) {
            Object otherId = follow.get(other);
            Map<String, Object> row = pick(api.find("shop", otherId), "logo", "shop_name", "mobile");
            row.put("shop_id", otherId);
            row.put("last_follow_time", follow.get("c_time"));
            boolean back = !api.where("shop_follow", mine, otherId, other, me).isEmpty();
            row.put("if_follow_each", back ? 1 : 0);
            rows.add(row);
        }
        return api.page(req, rows);
    }

    /** The shop's live code settings, made with the three display places at first use. */
    static Map<String, Object> liveCode(ApiServer api, Object shopId) {
        List<Map<String, Object>> found = api.where("live_code", "shop_id", shopId);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        List<Map<String, Object>> places = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            places.add(row("type", type, "if_show", 0, "content", ""));
        }
        return api.insert("live_code", row("shop_id", shopId, "if_livecode", 0, "set_lists", places));
    }

    /** The shop's member level, made unset at first use. */
    static Map<String, Object> memberLevel(ApiServer api, Object shopId) {
        List<Map<String, Object>> found = api.where("member_level", "shop_id", shopId);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        return api.insert("member_level", row("shop_id", shopId, "level_name", "", "join_type", 1, "amount", "",
                "if_commission", 0, "goods_ids", new ArrayList<>(), "commission_first", "0", "commission_second", "0",
                "agent_rate", "0", "buy_rate", "0"));
    }

    /** The title of a carousel link's target: goods (url_type 1) or a group buy. */
    static Object linkTitle(ApiServer api, Object urlType, Object id) {
        Map<String, Object> target = api.find(ApiServer.same(urlType, 1) ? "goods" : "pt", id);
        if (target == null) {
            return "";
        }
        return target.containsKey("act_title") ? target.get("act_title") : target.get("title");
    }

    /** The platform's settings: every row of the named tables, later rows adding to earlier ones. */
    static Map<String, Object> platformConfig(ApiServer api, String... tables) {
        Map<String, Object> config = new LinkedHashMap<>();
        for (String table : tables) {
            for (Map<String, Object> row : api.table(table)) {
                config.putAll(row);
            }
        }
        return config;
    }

    static String imageUrl(ApiServer api, Object id) {
        return id == null ? "" : api.baseUrl() + IMAGE_PATH + "?id=" + id;
    }

    /** A whole list in the paged envelope (one page). */
    static Map<String, Object> whole(List<Map<String, Object>> rows) {
        return row("current_page", 1, "last_page", 1, "total", rows.size(), "per_page", Math.max(1, rows.size()), "data", rows);
    }

    static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingDouble(r -> Double.parseDouble(String.valueOf(r.getOrDefault(key, 0)))));
        return out;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get(key)), Comparator.reverseOrder()));
        return out;
    }

    static List<Map<String, Object>> json(ApiServer api, String text) {
        return json(api, text, (Class<Map<String, Object>>) (Class<?>) Map.class);
    }

    static <T> List<T> json(ApiServer api, String text, Class<T> type) {
        try {
            List<T> list = api.gson.fromJson(text, TypeToken.getParameterized(List.class, type).getType());
            if (list == null) {
                throw new ApiError(1, "参数不正确");
            }
            return list;
        } catch (RuntimeException e) {
            if (e instanceof ApiError) {
                throw e;
            }
            throw new ApiError(1, "参数不正确");
        }
    }

    static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, from == null ? null : from.get(key));
        }
        return out;
    }

    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            out.put((String) keyValues[i], keyValues[i + 1]);
        }
        return out;
    }

    static boolean empty(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    static String money(Object value) {
        return empty(value) ? "0.00" : new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
