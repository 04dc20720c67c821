package api;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test support for the goods tests. The goods screens also call routes that other areas of the
 * stand-in own: image upload and the member level (profile), freight templates and shop categories
 * (order), the supply market, distribution and partner lists (home). Where the stand-in has no
 * route yet for such a path, a plain copy is registered here, answering from the same tables the
 * owning area uses; where the owner's route is there, it is used and nothing is added.
 */
public final class OtherAreaRoutes {

    private OtherAreaRoutes() {
    }

    public static synchronized void ensure(ApiServer api) {
        add(api, "/shop/comm/uploadimg", req -> {
            String data = req.required("data");
            Map<String, Object> image = row("shop_id", me(req), "title", req.param("title"),
                    "data", data.substring(data.indexOf(",") + 1));
            Base64.getDecoder().decode((String) image.get("data"));
            api.insert("uploaded_image", image);
            return row("url", api.baseUrl() + "/uploads/image?id=" + image.get("id"));
        });
        add(api, "/shop/my/memberlevel", req -> memberLevel(api, req));
        add(api, "/shop/my/editmemberlevel", req -> {
            Map<String, Object> level = memberLevel(api, req);
            for (String key : new String[]{"level_name", "amount", "commission_first", "commission_second", "agent_rate", "buy_rate"}) {
                if (req.param(key) != null) {
                    level.put(key, req.param(key));
                }
            }
            if (req.param("if_commission") != null) {
                level.put("if_commission", req.intParam("if_commission", 0));
            }
            return null;
        });
        add(api, "/shop/good/temp/list", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> temp : api.where("freight_template", "shop_id", me(req))) {
                out.add(row("id", temp.get("id"), "temp_name", temp.get("temp_name"),
                        "item_list", temp.get("item_list") == null ? new ArrayList<>() : temp.get("item_list")));
            }
            return out;
        });
        add(api, "/shop/shopgoodscat/goodscatlist", req -> {
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Map<String, Object> cat : api.where("shop_goods_cat", "shop_id", me(req), "parent_id", 0)) {
                List<Map<String, Object>> subs = new ArrayList<>();
                for (Map<String, Object> sub : api.where("shop_goods_cat", "shop_id", me(req), "parent_id", cat.get("id"))) {
                    subs.add(row("id", sub.get("id"), "title", sub.get("title"), "is_show", 1,
                            "goods_num", api.where("goods", "shop_goods_cat_id", sub.get("id")).size()));
                }
                lists.add(row("id", cat.get("id"), "title", cat.get("title"), "is_show", 1, "sub_list", subs,
                        "goods_num", api.where("goods", "shop_goods_cat_id", cat.get("id")).size()));
            }
            return row("no_cat_num", api.where("goods", "shop_id", me(req), "shop_goods_cat_id", 0).size(), "lists", lists);
        });
        add(api, "/shop/shopgoodscat/catto", req -> {
            for (String id : req.required("goods_ids").split(",")) {
                Map<String, Object> goods = api.find("goods", id.trim());
                if (goods != null && ApiServer.same(goods.get("shop_id"), me(req))) {
                    goods.put("shop_goods_cat_id", req.intParam("id", 0));
                }
            }
            return null;
        });
        add(api, "/shop/shop/detail", req -> {
            Map<String, Object> shop = api.find("shop", req.required("shop_id"));
            if (shop == null) {
                throw new ApiError(1, "店铺不存在");
            }
            return shopCard(api, shop, me(req));
        });
        add(api, "/shop/good/downupmarket", req -> {
            Map<String, Object> goods = api.find("goods", req.required("goods_id"));
            if (goods == null || !ApiServer.same(goods.get("is_market"), 1) || ApiServer.same(goods.get("shop_id"), me(req))) {
                throw new ApiError(1, "商品不在供货市场");
            }
            List<Map<String, Object>> onSale = api.where("fx_goods", "shop_id", me(req), "goods_id", goods.get("id"));
            if (req.intParam("status", 1) == 0) {
                onSale.forEach(sold -> sold.put("status", 0));
                return null;
            }
            if (!ApiServer.same(api.find("shop", me(req)).get("auth_status"), 1)) {
                throw new ApiError(10052, "店铺还未认证");
            }
            Map<String, Object> supplier = api.find("shop", goods.get("shop_id"));
            if (!ApiServer.same(supplier.get("distribution_type"), 2) && fxStatus(api, me(req), supplier.get("id")) != 1) {
                throw new ApiError(10049, "请先申请成为该供应商的分销商");
            }
            if (onSale.isEmpty()) {
                api.insert("fx_goods", row("shop_id", me(req), "goods_id", goods.get("id"), "from_shop_id", goods.get("shop_id"), "status", 1));
            } else {
                onSale.get(0).put("status", 1);
            }
            return null;
        });
        add(api, "/shop/market/applydistribution", req -> {
            Map<String, Object> supplier = api.find("shop", req.required("s_shop_id"));
            if (supplier == null || ApiServer.same(supplier.get("id"), me(req))) {
                throw new ApiError(1, "供应商不存在");
            }
            api.table("fx_apply").removeAll(api.where("fx_apply", "shop_id", me(req), "s_shop_id", supplier.get("id")));
            api.insert("fx_apply", row("shop_id", me(req), "s_shop_id", supplier.get("id"), "name", req.required("name"),
                    "mobile", req.required("mobile"), "status", ApiServer.same(supplier.get("distribution_type"), 2) ? 1 : 0));
            return null;
        });
        for (boolean retailers : new boolean[]{true, false}) {
            String who = retailers ? "retailer" : "supplier";
            add(api, "/shop/supplier/" + who + "info", req -> {
                Object parentId = api.find("shop", me(req)).get("p_shop_id");
                Map<String, Object> parent = retailers || parentId == null ? null : api.find("shop", parentId);
                return row("parentShop", parent == null ? null : shopCard(api, parent, me(req)),
                        "shopSum", partners(api, req, retailers, 1).size(), "followSum", 0,
                        "shop_veriry_sum", partners(api, req, retailers, 0).size(),
                        "shop_refuse_sum", partners(api, req, retailers, 2).size());
            });
            add(api, "/shop/supplier/" + who + "s", req -> api.page(req, partners(api, req, retailers, 1)));
            add(api, "/shop/supplier/" + (retailers ? "retailerverify" : "suppliercareverify"),
                    req -> api.page(req, partners(api, req, retailers, req.intParam("status", 1) == 2 ? 2 : 0)));
            add(api, "/shop/supplier/" + who + "care", req -> api.page(req, new ArrayList<>()));
        }
    }

    private static void add(ApiServer api, String path, ApiServer.Route route) {
        if (!api.routes.containsKey(path)) {
            api.route(path, route);
        }
    }

    private static Object me(Req req) {
        return req.account.get("shop_id");
    }

    private static Map<String, Object> memberLevel(ApiServer api, Req req) {
        List<Map<String, Object>> found = api.where("member_level", "shop_id", me(req));
        if (!found.isEmpty()) {
            return found.get(0);
        }
        return api.insert("member_level", row("shop_id", me(req), "level_name", "", "join_type", 1, "amount", "",
                "if_commission", 0, "goods_ids", new ArrayList<>(), "commission_first", "0", "commission_second", "0",
                "agent_rate", "0", "buy_rate", "0"));
    }

    private static int fxStatus(ApiServer api, Object me, Object supplierId) {
        for (Map<String, Object> apply : api.where("fx_apply", "shop_id", me, "s_shop_id", supplierId)) {
            return ((Number) apply.get("status")).intValue();
        }
        return -1;
    }

    private static Map<String, Object> shopCard(ApiServer api, Map<String, Object> shop, Object me) {
        Map<String, Object> card = new LinkedHashMap<>(shop);
        card.remove("paid");
        card.put("shop_id", shop.get("id"));
        card.put("goods_count", api.where("goods", "shop_id", shop.get("id"), "is_market", 1).size());
        card.put("fx_status", fxStatus(api, me, shop.get("id")));
        return card;
    }

    /** The other shops of the caller's distribution applications in a status. */
    private static List<Map<String, Object>> partners(ApiServer api, Req req, boolean retailers, int status) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> apply : api.where("fx_apply", retailers ? "s_shop_id" : "shop_id", me(req), "status", status)) {
            Map<String, Object> shop = api.find("shop", apply.get(retailers ? "shop_id" : "s_shop_id"));
            if (shop != null) {
                rows.add(shopCard(api, shop, me(req)));
            }
        }
        return rows;
    }

    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }
}
