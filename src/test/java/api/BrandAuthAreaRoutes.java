package api;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test support for the authentication, guide and brand tests. Their screens also call routes that
 * other areas of the stand-in own: the image upload, the shop info, the user data and the mini
 * program settings (profile), and a brand's alliance (alliance: a brand store is an alliance of
 * join_type 3 whose goods board is its goods list, recgoods type 2). Where the stand-in has no
 * route yet for such a path, a plain copy is registered here, answering from the same tables the
 * owning area uses; where the owner's route is there, it is used and nothing is added.
 */
public final class BrandAuthAreaRoutes {

    private BrandAuthAreaRoutes() {
    }

    public static synchronized void ensure(ApiServer api) {
        add(api, "/shop/comm/uploadimg", false, req -> {
            String data = req.required("data");
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("shop_id", req.account.get("shop_id"));
            image.put("title", req.param("title"));
            image.put("data", data.substring(data.indexOf(",") + 1));
            api.insert("uploaded_image", image);
            return row("url", api.baseUrl() + "/uploads/image?id=" + image.get("id"));
        });
        add(api, "/shop/my/shopinfo", false, req -> {
            Map<String, Object> shop = new LinkedHashMap<>(api.find("shop", req.account.get("shop_id")));
            shop.remove("paid");
            return shop;
        });
        add(api, "/shop/my/index", false, req -> {
            Map<String, Object> info = AccountRoutes.userInfo(api, req.account, null);
            info.put("invite_bill", page(api).get("invite_bill"));
            info.put("brand_invite_bill", page(api).get("brand_invite_bill"));
            return info;
        });
        add(api, "/comm/page/set", true, req -> page(api));
        add(api, "/shop/discover/alliance/detail", true, req -> {
            Map<String, Object> alliance = alliance(api, req.param("alliance_id"));
            Map<String, Object> info = new LinkedHashMap<>(alliance);
            boolean own = req.account != null && ApiServer.same(alliance.get("merchant_id"), req.account.get("id"));
            Map<String, Object> owner = api.find("account", alliance.get("merchant_id"));
            Map<String, Object> card = row("merchant_id", alliance.get("merchant_id"));
            for (String key : new String[]{"name", "avatar", "company_name", "postion", "mobile", "shop_id"}) {
                card.put(key, owner == null ? null : owner.get(key));
            }
            info.put("shop_id_info", card);
            info.put("alliance_own_name", card.get("name"));
            info.put("member_count", 1);
            info.put("active_user", new ArrayList<>());
            info.put("is_own", own ? 1 : 0);
            info.put("join_status", own ? 1 : -1);
            info.put("goods", goods(api, alliance.get("goods_id_arr")));
            info.put("goods_rec", goods(api, alliance.get("rec_goods_id_arr")));
            return info;
        });
        add(api, "/shop/discover/alliance/add", false, req -> {
            requireCard(req);
            Map<String, Object> alliance = new LinkedHashMap<>();
            alliance.put("merchant_id", req.account.get("id"));
            alliance.put("shop_id", req.account.get("shop_id"));
            alliance.put("goods_id_arr", new ArrayList<>());
            alliance.put("rec_goods_id_arr", new ArrayList<>());
            api.insert("alliance", fill(req, alliance));
            Map<String, Object> shop = api.find("shop", req.account.get("shop_id"));
            if (req.intParam("join_type", 0) == 3 && ApiServer.same(shop.get("version"), 2)) {
                shop.put("alliance_brand_id", alliance.get("id"));
            }
            return alliance.get("id");
        });
        add(api, "/shop/discover/alliance/edit", false, req -> {
            requireCard(req);
            fill(req, own(api, req));
            return null;
        });
        add(api, "/shop/discover/alliance/recgoods", false, req -> {
            List<Object> ids = new ArrayList<>();
            for (String id : req.required("rec_goods_id").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (!id.isEmpty()) {
                    ids.add(Long.parseLong(id));
                }
            }
            own(api, req).put(req.intParam("type", 1) == 2 ? "goods_id_arr" : "rec_goods_id_arr", ids);
            return null;
        });
    }

    private static void add(ApiServer api, String path, boolean open, ApiServer.Route route) {
        if (!api.routes.containsKey(path)) {
            if (open) {
                api.openRoute(path, route);
            } else {
                api.route(path, route);
            }
        }
    }

    private static Map<String, Object> page(ApiServer api) {
        List<Map<String, Object>> rows = api.table("platform_page");
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }

    private static Map<String, Object> alliance(ApiServer api, Object id) {
        Map<String, Object> alliance = api.find("alliance", id);
        if (alliance == null) {
            throw new ApiError(1, "联盟不存在");
        }
        return alliance;
    }

    private static Map<String, Object> own(ApiServer api, Req req) {
        Map<String, Object> alliance = alliance(api, req.param("alliance_id"));
        if (!ApiServer.same(alliance.get("merchant_id"), req.account.get("id"))) {
            throw new ApiError(1, "只有联盟创建者可以操作");
        }
        return alliance;
    }

    /** Adding or editing needs a name card with a name and an avatar (30501). */
    private static void requireCard(Req req) {
        if (isEmpty(req.account.get("name")) || isEmpty(req.account.get("avatar"))) {
            throw new ApiError(30501, "请先完善名片信息");
        }
    }

    private static Map<String, Object> fill(Req req, Map<String, Object> alliance) {
        alliance.put("name", req.required("name"));
        for (String key : new String[]{"remark", "logo", "back_img"}) {
            alliance.put(key, req.param(key) == null ? "" : req.param(key));
        }
        alliance.put("join_type", req.intParam("join_type", 0));
        for (String key : new String[]{"is_public", "is_fx", "is_mobile_public", "is_bbs_public"}) {
            alliance.put(key, req.intParam(key, 0));
        }
        return alliance;
    }

    private static List<Map<String, Object>> goods(ApiServer api, Object ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : ids instanceof List ? (List<?>) ids : new ArrayList<>()) {
            Map<String, Object> goods = api.find("goods", id);
            if (goods != null) {
                Map<String, Object> info = new LinkedHashMap<>(goods);
                Map<String, Object> shop = api.find("shop", goods.get("shop_id"));
                info.put("shop_info", row("id", goods.get("shop_id"), "shop_name", shop == null ? null : shop.get("shop_name")));
                out.add(info);
            }
        }
        return out;
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }

    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }
}
