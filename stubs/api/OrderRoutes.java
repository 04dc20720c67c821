package api;

import static api.GoodsRoutes.num;
import static api.HomeRoutes.now;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API stand-in: the routes of shop categories, delivery and orders.
 *
 * Tables: shop_goods_cat (the shop's own goods categories; a goods' category is kept in
 * shop_goods_cat_id of its "goods" row, or of its "fx_goods" row for goods the shop distributes:
 * both tables are the goods routes'), freight_template, store (self-pickup points; the one with
 * is_delivery 1 carries the same-city delivery setting; the shop's is_delivery and is_home switches
 * are fields of its "shop" row), shop_order with shop_order_package and shop_order_refund,
 * order_export, and the platform lists region and logistics_company.
 *
 * Orders are made by customers, so they come from the seed: a seeded order with "shop_id": "*" is
 * a template that is copied, once, into every shop the first time that shop's orders are asked
 * for (new ids; its "refund" and "packages" become rows of their own tables). Each shop then
 * changes only its own copies.
 */
class OrderRoutes {

    static final String[] ORDER_STATUS = {"全部", "待付款", "待发货", "已发货", "已完成"};

    static void register(ApiServer api) {
        categories(api);
        freight(api);
        stores(api);
        orders(api);
        exports(api);
    }

    // ---- shop categories --------------------------------------------------------------------

    static void categories(ApiServer api) {
        api.route("/shop/shopgoodscat/goodscatlist", req -> {
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Map<String, Object> cat : cats(api, req, 0)) {
                Map<String, Object> out = catView(api, req, cat);
                List<Map<String, Object>> subs = new ArrayList<>();
                int goodsNum = num(out.get("goods_num"));
                for (Map<String, Object> sub : cats(api, req, cat.get("id"))) {
                    Map<String, Object> subOut = catView(api, req, sub);
                    goodsNum += num(subOut.get("goods_num"));
                    subs.add(subOut);
                }
                out.put("goods_num", goodsNum);
                out.put("sub_list", subs);
                lists.add(out);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("no_cat_num", catGoods(api, req, 0, 0).size());
            data.put("lists", lists);
            return data;
        });
        api.route("/shop/shopgoodscat/addcat", req -> {
            String title = title(req);
            long parent = req.intParam("parent_id", 0);
            if (parent != 0 && num(ownCat(api, req, parent).get("parent_id")) != 0) {
                throw new ApiError(1, "只能在一级分类下添加子分类");
            }
            for (Map<String, Object> cat : cats(api, req, parent)) {
                if (title.equals(cat.get("title"))) {
                    throw new ApiError(1, "分类名称已存在");
                }
            }
            Map<String, Object> cat = row("shop_id", shopId(req), "parent_id", parent, "title", title,
                    "is_show", 1, "listorder", cats(api, req, parent).size() + 1);
            return api.insert("shop_goods_cat", cat).get("id");
        });
        api.route("/shop/shopgoodscat/catrename", req -> {
            ownCat(api, req, req.required("id")).put("title", title(req));
            return null;
        });
        api.route("/shop/shopgoodscat/catshow", req -> {
            ownCat(api, req, req.required("id")).put("is_show", req.intParam("is_show", 1) == 1 ? 1 : -1);
            return null;
        });
        api.route("/shop/shopgoodscat/catup", req -> {
            Map<String, Object> cat = ownCat(api, req, req.required("id"));
            if (num(cat.get("parent_id")) == 0) {
                throw new ApiError(1, "已是一级分类");
            }
            cat.put("parent_id", 0);
            cat.put("listorder", cats(api, req, 0).size() + 1);
            return null;
        });
        api.route("/shop/shopgoodscat/catdel", req -> {
            Map<String, Object> cat = ownCat(api, req, req.required("id"));
            List<Map<String, Object>> gone = new ArrayList<>(cats(api, req, cat.get("id")));
            gone.add(cat);
            for (Map<String, Object> c : gone) {
                for (Map<String, Object> holder : catGoods(api, req, num(c.get("id")), 0)) {
                    holder.put("shop_goods_cat_id", 0);
                }
                api.table("shop_goods_cat").remove(c);
            }
            return null;
        });
        api.route("/shop/shopgoodscat/catto", req -> {
            long to = req.intParam("id", 0);
            if (to != 0) {
                ownCat(api, req, to);
            }
            for (String id : req.required("goods_ids").split(",")) {
                for (int type = 1; type <= 2; type++) {
                    for (Map<String, Object> holder : holders(api, req, type)) {
                        if (ApiServer.same(holder.get(type == 2 ? "goods_id" : "id"), id.trim())) {
                            holder.put("shop_goods_cat_id", to);
                        }
                    }
                }
            }
            return null;
        });
        api.route("/shop/shopgoodscat/catlistorder", req -> {
            List<Map<String, Object>> lists = json(api, req.required("lists"));
            for (Map<String, Object> item : lists) {
                Map<String, Object> cat = ownCat(api, req, item.get("id"));
                cat.put("listorder", num(item.get("listorder")));
                Object subs = item.get("sub_lists");
                for (Object o : subs instanceof List ? (List<?>) subs : new ArrayList<>()) {
                    Map<?, ?> subItem = (Map<?, ?>) o;
                    Map<String, Object> sub = ownCat(api, req, subItem.get("id"));
                    sub.put("listorder", num(subItem.get("listorder")));
                    sub.put("parent_id", cat.get("id"));
                }
            }
            return null;
        });
        api.route("/shop/shopgoodscat/catgoodslist", req -> {
            long catId = req.intParam("shop_goods_cat_id", 0);
            int type = req.intParam("goods_type", 1) == 2 ? 2 : 1;
            List<Map<String, Object>> found = catGoods(api, req, catId, type);
            if (catId != 0) {
                for (Map<String, Object> sub : cats(api, req, catId)) {
                    found.addAll(catGoods(api, req, num(sub.get("id")), type));
                }
            }
            String title = req.param("title");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> holder : found) {
                Map<String, Object> goods = goodsOf(api, holder, type);
                if (title == null || title.isEmpty() || String.valueOf(goods.get("title")).contains(title)) {
                    rows.add(row("id", goods.get("id"), "goods_id", goods.get("id"), "title", goods.get("title"),
                            "img", goods.get("img"), "sale_price", goods.get("sale_price"), "shop_goods_cat_id", catId));
                }
            }
            return api.page(req, rows);
        });
    }

    /** The shop's categories under a parent (0: the top level), in their order. */
    static List<Map<String, Object>> cats(ApiServer api, Req req, Object parent) {
        List<Map<String, Object>> list = api.where("shop_goods_cat", "shop_id", shopId(req), "parent_id", parent);
        list.sort(Comparator.comparingLong((Map<String, Object> c) -> num(c.get("listorder"))).thenComparingLong(c -> num(c.get("id"))));
        return list;
    }

    static Map<String, Object> catView(ApiServer api, Req req, Map<String, Object> cat) {
        Map<String, Object> out = row("id", cat.get("id"), "title", cat.get("title"), "is_show", cat.get("is_show"),
                "listorder", cat.get("listorder"), "btn_show", 1);
        int goodsNum = catGoods(api, req, num(cat.get("id")), 0).size();
        out.put("goods_num", goodsNum);
        out.put("del_msg", goodsNum == 0 ? "" : "删除后分类中的商品将转入未分类");
        return out;
    }

    static Map<String, Object> ownCat(ApiServer api, Req req, Object id) {
        return own(api, req, "shop_goods_cat", id, "分类不存在");
    }

    static String title(Req req) {
        String title = req.param("title") == null ? "" : req.param("title").trim();
        if (title.isEmpty()) {
            throw new ApiError(1, "请输入分类名称");
        }
        return title;
    }

    /**
     * Where the shop keeps a goods' category (shop_goods_cat_id): goods_type 1, its own goods (rows
     * of the goods routes' "goods" table with its shop_id); 2, the market goods it distributes
     * (rows of "fx_goods": shop_id, goods_id).
     */
    static List<Map<String, Object>> holders(ApiServer api, Req req, int goodsType) {
        return api.where(goodsType == 2 ? "fx_goods" : "goods", "shop_id", shopId(req));
    }

    static Map<String, Object> goodsOf(ApiServer api, Map<String, Object> holder, int goodsType) {
        return goodsType == 2 ? api.find("goods", holder.get("goods_id")) : holder;
    }

    /** The holders of a goods type (0: both) whose goods are in the category (0: uncategorised). */
    static List<Map<String, Object>> catGoods(ApiServer api, Req req, long catId, int goodsType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            for (Map<String, Object> holder : goodsType == 0 || goodsType == type ? holders(api, req, type) : new ArrayList<Map<String, Object>>()) {
                if (num(holder.get("shop_goods_cat_id")) == catId && goodsOf(api, holder, type) != null) {
                    out.add(holder);
                }
            }
        }
        return out;
    }

    // ---- freight templates ------------------------------------------------------------------

    static void freight(ApiServer api) {
        api.openRoute("/comm/region/regionall", req -> api.table("region"));
        api.route("/shop/good/temp/list", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> temp : api.where("freight_template", "shop_id", shopId(req))) {
                out.add(tempView(temp));
            }
            return out;
        });
        api.route("/shop/good/temp/detail", req ->
                tempView(own(api, req, "freight_template", req.required("goods_temp_id"), "运费模板不存在")));
        api.route("/shop/good/temp/add", req -> {
            Map<String, Object> temp = row("shop_id", shopId(req));
            saveTemp(api, req, temp);
            return api.insert("freight_template", temp).get("id");
        });
        api.route("/shop/good/temp/edit", req -> {
            Map<String, Object> temp = own(api, req, "freight_template", req.required("goods_temp_id"), "运费模板不存在");
            saveTemp(api, req, temp);
            return temp.get("id");
        });
        api.route("/shop/good/temp/delete", req -> {
            api.table("freight_template").remove(own(api, req, "freight_template", req.required("goods_temp_id"), "运费模板不存在"));
            return null;
        });
    }

    static void saveTemp(ApiServer api, Req req, Map<String, Object> temp) {
        String name = req.param("temp_name") == null ? "" : req.param("temp_name").trim();
        if (name.isEmpty()) {
            throw new ApiError(1, "请输入模板名称");
        }
        List<Map<String, Object>> items = json(api, req.required("temp_list"));
        int defaults = 0;
        for (Map<String, Object> item : items) {
            defaults += num(item.get("is_default")) == 1 ? 1 : 0;
            for (String key : new String[]{"first_unit", "first_free", "step_count", "step_free"}) {
                try {
                    if (Double.parseDouble(String.valueOf(item.get(key))) < 0) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException e) {
                    throw new ApiError(1, "运费规则填写有误");
                }
            }
            if (num(item.get("is_default")) != 1 && !(item.get("district_json") instanceof List)) {
                throw new ApiError(1, "请选择指定区域");
            }
        }
        if (defaults != 1) {
            throw new ApiError(1, "模板需要一条默认运费");
        }
        temp.put("temp_name", name);
        temp.put("item_list", items);
        temp.put("except_district_json_arr", req.param("except_district_json") == null ? new ArrayList<>()
                : api.gson.fromJson(req.param("except_district_json"), List.class));
        temp.put("except_city_str", req.param("except_city_str") == null ? "" : req.param("except_city_str"));
    }

    static Map<String, Object> tempView(Map<String, Object> temp) {
        Map<String, Object> out = new LinkedHashMap<>(temp);
        out.put("except_district_json", String.valueOf(temp.get("except_district_json_arr")).replace(" ", ""));
        return out;
    }

    // ---- stores, self-pickup and same-city delivery -----------------------------------------

    static void stores(ApiServer api) {
        api.route("/shop/store/onoff", req -> {
            int types = req.intParam("types", 0);
            if (types != 1 && types != 2) {
                throw new ApiError(1, "类型错误");
            }
            api.find("shop", shopId(req)).put(types == 1 ? "is_delivery" : "is_home", req.intParam("status", 0) == 1 ? 1 : 0);
            return null;
        });
        api.route("/shop/store/list", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> store : api.where("store", "shop_id", shopId(req))) {
                out.add(storeView(api, store));
            }
            return out;
        });
        api.route("/shop/store/detail", req -> storeView(api, own(api, req, "store", req.required("store_id"), "门店不存在")));
        api.route("/shop/store/add", req -> {
            Map<String, Object> store = row("shop_id", shopId(req), "status", 1, "is_delivery", 0, "c_time", now());
            saveStore(api, req, store);
            return api.insert("store", store).get("id");
        });
        api.route("/shop/store/edit", req -> {
            Map<String, Object> store = own(api, req, "store", req.required("store_id"), "门店不存在");
            saveStore(api, req, store);
            return store.get("id");
        });
        api.route("/shop/store/delete", req -> {
            api.table("store").remove(own(api, req, "store", req.required("store_id"), "门店不存在"));
            return null;
        });
        api.route("/shop/store/delivery", req -> {
            Map<String, Object> setting = row("default_distance", "", "default_price", "", "out_distanc", "", "list", new ArrayList<>());
            Map<String, Object> out = row("id", 0, "shop_id", shopId(req), "store_name", "");
            for (Map<String, Object> store : api.where("store", "shop_id", shopId(req), "is_delivery", 1)) {
                out = storeView(api, store);
                if (store.get("delivery_setting") != null) {
                    setting = api.gson.fromJson(String.valueOf(store.get("delivery_setting")), new TypeToken<Map<String, Object>>() {}.getType());
                }
            }
            out.put("delivery_setting_arr", setting);
            return out;
        });
        api.route("/shop/store/delivery/edit", req -> {
            if (req.intParam("store_id", 0) == 0) {
                throw new ApiError(1, "请选择配送门店");
            }
            Map<String, Object> store = own(api, req, "store", req.required("store_id"), "门店不存在");
            Map<String, Object> setting = api.gson.fromJson(req.required("delivery_setting"), new TypeToken<Map<String, Object>>() {}.getType());
            if (!setting.containsKey("list")) {
                setting.put("list", new ArrayList<>());
            }
            for (Map<String, Object> other : api.where("store", "shop_id", shopId(req))) {
                other.put("is_delivery", 0);
            }
            store.put("is_delivery", 1);
            store.put("delivery_setting", api.gson.toJson(setting));
            return null;
        });
    }

    static void saveStore(ApiServer api, Req req, Map<String, Object> store) {
        String[][] required = {{"store_name", "请输入自提点名称"}, {"address", "请输入详细地址"}, {"mobile", "请输入联系电话"},
                {"province", "请选择所在区域"}, {"open_date", "请选择营业日"}, {"open_time_start", "请选择营业时间"},
                {"open_time_end", "请选择营业时间"}};
        for (String[] field : required) {
            String value = req.param(field[0]);
            if (value == null || value.trim().isEmpty() || "0".equals(value) || "null".equals(value)) {
                throw new ApiError(1, field[1]);
            }
        }
        if (!req.param("open_date").matches("[1-7](,[1-7])*")) {
            throw new ApiError(1, "营业日格式不正确");
        }
        regionNames(api, req.intParam("province", 0), req.intParam("city", 0), req.intParam("district", 0));
        for (String key : new String[]{"store_name", "address", "mobile", "open_date", "open_time_start", "open_time_end"}) {
            store.put(key, req.param(key).trim());
        }
        for (String key : new String[]{"province", "city", "district"}) {
            store.put(key, req.intParam(key, 0));
        }
        store.put("u_time", now());
    }

    static Map<String, Object> storeView(ApiServer api, Map<String, Object> store) {
        Map<String, Object> out = new LinkedHashMap<>(store);
        String[] names = regionNames(api, num(store.get("province")), num(store.get("city")), num(store.get("district")));
        out.put("province_str", names[0]);
        out.put("city_str", names[1]);
        out.put("district_str", names[2]);
        out.put("open_date_arr", Arrays.asList(String.valueOf(store.get("open_date")).split(",")));
        return out;
    }

    /**
     * Names of a province, a city of it and a district of that city (0: none); unknown ids are
     * refused. The ids come from this area's region list, or from the one the shared area picker
     * (auth.SelectAreaListActivity) shows, auth_region, when the province is found there.
     */
    static String[] regionNames(ApiServer api, long province, long city, long district) {
        String[] names = {"", "", ""};
        List<?> level = api.table("region");
        for (Object node : api.table("auth_region")) {
            if (ApiServer.same(((Map<?, ?>) node).get("id"), province)) {
                level = api.table("auth_region");
            }
        }
        long[] ids = {province, city, district};
        for (int i = 0; i < 3 && ids[i] != 0; i++) {
            Map<?, ?> found = null;
            for (Object node : level == null ? new ArrayList<>() : level) {
                if (ApiServer.same(((Map<?, ?>) node).get("id"), ids[i])) {
                    found = (Map<?, ?>) node;
                }
            }
            if (found == null) {
                throw new ApiError(1, "所选地区不存在");
            }
            names[i] = String.valueOf(found.get("title"));
            level = (List<?>) found.get("sub_list");
        }
        return names;
    }

    // ---- orders -----------------------------------------------------------------------------

    static void orders(ApiServer api) {
        api.openRoute("/comm/logistics/index", req -> api.table("logistics_company"));
        api.route("/shop/order/list", req -> {
            String sn = req.param("order_sn");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : shopOrders(api, req)) {
                boolean match = req.param("status") == null || ApiServer.same(order.get("status"), req.param("status"));
                if (req.intParam("is_refund", 0) == 1) {
                    match &= !api.where("shop_order_refund", "order_id", order.get("id")).isEmpty();
                }
                if (sn != null && !sn.isEmpty()) {
                    match &= String.valueOf(order.get("order_sn")).contains(sn) || String.valueOf(order.get("order_member_sn")).contains(sn)
                            || items(order).stream().anyMatch(item -> String.valueOf(item.get("goods_name")).contains(sn));
                }
                if (match) {
                    Map<String, Object> out = orderView(api, req, order);
                    out.put("good_list", out.get("goods_list"));
                    rows.add(out);
                }
            }
            rows.sort(Comparator.comparing((Map<String, Object> o) -> String.valueOf(o.get("c_time"))).reversed());
            return api.page(req, rows);
        });
        api.route("/shop/order/detail", req -> orderView(api, req, ownOrder(api, req, req.required("order_id"))));
        api.route("/shop/order/childid", req -> {
            for (Map<String, Object> order : shopOrders(api, req)) {
                if (ApiServer.same(order.get("order_member_sn"), req.required("order_member_id"))) {
                    return String.valueOf(order.get("id"));
                }
            }
            throw new ApiError(1, "未找到该订单");
        });
        api.route("/shop/order/addressedit", req -> {
            Map<String, Object> order = ownOrder(api, req, req.required("order_id"));
            if (num(order.get("status")) > 2 || num(order.get("delivery_type")) == 3) {
                throw new ApiError(1, "该订单不能修改收货地址");
            }
            long province = req.intParam("province", 0);
            long city = req.intParam("city", 0);
            long district = req.intParam("district", 0);
            if (province == 0) {
                throw new ApiError(1, "请选择区域");
            }
            String[] names = regionNames(api, province, city, district);
            String address = req.required("address").trim();
            Map<String, Object> post = (Map<String, Object>) order.get("post_info");
            post.put("province", province);
            post.put("city", city);
            post.put("district", district);
            post.put("province_name", names[0]);
            post.put("city_name", names[1]);
            post.put("district_name", names[2]);
            post.put("address", address);
            return orderView(api, req, order);
        });
        api.route("/shop/order/post/detail", req -> {
            Map<String, Object> order = ownOrder(api, req, req.required("order_id"));
            List<Map<String, Object>> unsent = new ArrayList<>();
            for (Map<String, Object> item : items(orderView(api, req, order))) {
                if (num(item.get("quantity")) > num(item.get("send_count"))) {
                    unsent.add(item);
                }
            }
            List<Map<String, Object>> packages = new ArrayList<>();
            for (Map<String, Object> pack : api.where("shop_order_package", "order_id", order.get("id"))) {
                Map<String, Object> out = new LinkedHashMap<>(pack);
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> packed : items(pack)) {
                    Map<String, Object> item = item(order, packed.get("order_item_id"));
                    goods.add(row("package_id", pack.get("id"), "order_goods_id", item.get("id"), "order_id", order.get("id"),
                            "quantity", packed.get("quantity"), "goods_sku_str", item.get("goods_sku_str"),
                            "goods_info", row("title", item.get("goods_name"), "img", item.get("goods_img"), "is_sku", item.get("is_sku"))));
                }
                out.remove("items");
                out.remove("traces");
                out.put("good_list", goods);
                packages.add(out);
            }
            return row("goods_list", unsent, "packages", packages);
        });
        api.route("/shop/order/send", req -> {
            Map<String, Object> order = ownOrder(api, req, req.required("order_id"));
            if (num(order.get("status")) != 2 || num(order.get("delivery_type")) == 3) {
                throw new ApiError(1, "该订单不是待发货订单");
            }
            Map<String, Object> pack = row("shop_id", shopId(req), "order_id", order.get("id"), "order_sn", order.get("order_sn"),
                    "is_post", req.intParam("is_post", 1), "logis_id", 0, "logis_name", "无需物流", "logis_no", "", "c_time", now());
            if (req.intParam("is_post", 1) == 1) {
                Map<String, Object> company = api.find("logistics_company", req.required("logis_id"));
                if (company == null) {
                    throw new ApiError(1, "请选择物流公司");
                }
                if (req.param("logis_no") == null || req.param("logis_no").trim().isEmpty()) {
                    throw new ApiError(1, "请填写快递单号");
                }
                pack.put("logis_id", company.get("id"));
                pack.put("logis_name", company.get("name"));
                pack.put("logis_no", req.param("logis_no").trim());
            }
            List<Map<String, Object>> view = items(orderView(api, req, order));
            List<Map<String, Object>> packed = new ArrayList<>();
            for (Object id : api.gson.fromJson(req.required("order_item_ids"), List.class)) {
                for (Map<String, Object> item : view) {
                    int left = num(item.get("quantity")) - num(item.get("send_count"));
                    if (ApiServer.same(item.get("id"), id) && left > 0) {
                        packed.add(row("order_item_id", item.get("id"), "quantity", left));
                    }
                }
            }
            if (packed.isEmpty()) {
                throw new ApiError(1, "请选择需要发货的商品");
            }
            pack.put("items", packed);
            api.insert("shop_order_package", pack);
            boolean allSent = true;
            for (Map<String, Object> item : items(orderView(api, req, order))) {
                allSent &= num(item.get("send_count")) >= num(item.get("quantity"));
            }
            if (allSent) {
                order.put("status", 3);
                order.put("shipments_time", now());
            }
            return null;
        });
        api.route("/shop/order/package", req -> {
            Map<String, Object> order = ownOrder(api, req, req.required("order_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> pack : api.where("shop_order_package", "order_id", order.get("id"), "is_post", 1)) {
                out.add(logisView(pack));
            }
            return out;
        });
        api.route("/shop/order/package/view", req -> logisView(own(api, req, "shop_order_package", req.required("package_id"), "包裹不存在")));
        api.route("/shop/order/express", req -> {
            for (Map<String, Object> pack : api.where("shop_order_package", "shop_id", shopId(req), "logis_no", req.required("code"))) {
                if (pack.get("traces") != null) {
                    return pack.get("traces");
                }
                List<Map<String, Object>> traces = new ArrayList<>();
                traces.add(row("content", "商家已发货，" + pack.get("logis_name") + "运单号 " + pack.get("logis_no") + "，等待快递揽收",
                        "time", pack.get("c_time")));
                return traces;
            }
            throw new ApiError(1, "暂无物流信息");
        });
        api.route("/shop/order/hexiao", req -> {
            Map<String, Object> order = ownOrder(api, req, req.required("order_id"));
            if (num(order.get("delivery_type")) != 3 || num(order.get("status")) != 2) {
                throw new ApiError(1, "该订单不是待核销的自提订单");
            }
            if (num(order.get("is_hx")) == 1) {
                throw new ApiError(1, "该订单已核销");
            }
            order.put("is_hx", 1);
            order.put("hx_time", now());
            order.put("status", 4);
            return null;
        });
        api.route("/shop/order/refund/detail", req -> {
            for (Map<String, Object> refund : api.where("shop_order_refund", "shop_id", shopId(req), "order_item_id", req.required("order_item_id"))) {
                return refund;
            }
            throw new ApiError(1, "售后单不存在");
        });
        api.route("/shop/order/refund/check", req -> {
            Map<String, Object> refund = own(api, req, "shop_order_refund", req.required("refund_id"), "售后单不存在");
            if (num(refund.get("status")) != 1) {
                throw new ApiError(1, "该售后单已处理");
            }
            boolean pass = req.intParam("is_pass", 0) == 1;
            String reason = req.param("reason") == null ? "" : req.param("reason").trim();
            if (!pass && reason.isEmpty()) {
                throw new ApiError(1, "请填写拒绝理由");
            }
            refund.put("status", pass ? 2 : 5);
            refund.put("operated_time", now());
            if (!pass) {
                refund.put("refuse_msg", reason);
                refund.put("refuse_time", now());
            }
            Map<String, Object> order = api.find("shop_order", refund.get("order_id"));
            item(order, refund.get("order_item_id")).put("refund_status", refund.get("status"));
            return null;
        });
    }

    /** The shop's orders; the seeded templates are copied into the shop the first time. */
    static List<Map<String, Object>> shopOrders(ApiServer api, Req req) {
        Map<String, Object> shop = api.find("shop", shopId(req));
        if (!ApiServer.same(shop.get("orders_seeded"), 1)) {
            shop.put("orders_seeded", 1);
            for (Map<String, Object> template : api.where("shop_order", "shop_id", "*")) {
                copyOrder(api, template, shop.get("id"));
            }
        }
        return api.where("shop_order", "shop_id", shop.get("id"));
    }

    static void copyOrder(ApiServer api, Map<String, Object> template, Object shopId) {
        Map<String, Object> order = api.gson.fromJson(api.gson.toJson(template), new TypeToken<Map<String, Object>>() {}.getType());
        List<Map<String, Object>> packages = order.get("packages") == null ? new ArrayList<>() : items(order, "packages");
        order.remove("packages");
        order.remove("id");
        order.put("shop_id", shopId);
        api.insert("shop_order", order);
        long orderId = num(order.get("id"));
        order.put("order_member_id", orderId);
        List<Map<String, Object>> goods = items(order);
        for (int i = 0; i < goods.size(); i++) {
            Map<String, Object> item = goods.get(i);
            item.put("id", orderId * 100 + i + 1);
            item.put("order_id", orderId);
            Map<String, Object> refund = (Map<String, Object>) item.remove("refund");
            if (refund != null) {
                refund.putAll(row("shop_id", shopId, "order_id", orderId, "order_sn", order.get("order_sn"),
                        "order_item_id", item.get("id")));
                api.insert("shop_order_refund", refund);
                item.put("is_refund", 1);
                item.put("refund_status", refund.get("status"));
            }
        }
        Map<String, Object> post = (Map<String, Object>) order.get("post_info");
        if (post != null) {
            String[] names = regionNames(api, num(post.get("province")), num(post.get("city")), num(post.get("district")));
            post.put("province_name", names[0]);
            post.put("city_name", names[1]);
            post.put("district_name", names[2]);
        }
        for (Map<String, Object> pack : packages) {
            Map<String, Object> company = api.find("logistics_company", pack.get("logis_id"));
            List<Map<String, Object>> packed = new ArrayList<>();
            for (Object index : (List<?>) pack.get("items")) {
                Map<String, Object> item = goods.get(num(index));
                packed.add(row("order_item_id", item.get("id"), "quantity", item.get("quantity")));
            }
            pack.putAll(row("shop_id", shopId, "order_id", orderId, "order_sn", order.get("order_sn"), "is_post", 1,
                    "logis_name", company.get("name"), "items", packed));
            api.insert("shop_order_package", pack);
        }
    }

    static Map<String, Object> ownOrder(ApiServer api, Req req, Object id) {
        shopOrders(api, req);
        return own(api, req, "shop_order", id, "订单不存在");
    }

    /** An order as the app reads it: items with their shipped count, and the selling shop. */
    static Map<String, Object> orderView(ApiServer api, Req req, Map<String, Object> order) {
        Map<String, Object> out = new LinkedHashMap<>(order);
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> item : items(order)) {
            Map<String, Object> view = new LinkedHashMap<>(item);
            int sent = 0;
            for (Map<String, Object> pack : api.where("shop_order_package", "order_id", order.get("id"))) {
                for (Map<String, Object> packed : items(pack)) {
                    if (ApiServer.same(packed.get("order_item_id"), item.get("id"))) {
                        sent += num(packed.get("quantity"));
                    }
                }
            }
            view.put("send_count", sent);
            goods.add(view);
        }
        out.put("goods_list", goods);
        if (num(order.get("from_shop_id")) == 0) {
            Map<String, Object> shop = api.find("shop", shopId(req));
            out.put("from_shop_info", row("id", shop.get("id"), "shop_name", shop.get("shop_name"), "mobile", req.account.get("mobile")));
        }
        return out;
    }

    static Map<String, Object> logisView(Map<String, Object> pack) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : new String[]{"id", "logis_id", "logis_no", "logis_name", "is_post", "c_time", "order_id", "order_sn"}) {
            out.put(key, pack.get(key) == null ? "" : String.valueOf(pack.get(key)));
        }
        out.put("logis_img", "");
        return out;
    }

    static Map<String, Object> item(Map<String, Object> order, Object itemId) {
        for (Map<String, Object> item : items(order)) {
            if (ApiServer.same(item.get("id"), itemId)) {
                return item;
            }
        }
        throw new ApiError(1, "订单商品不存在");
    }

    static List<Map<String, Object>> items(Map<String, Object> owner) {
        return items(owner, owner.containsKey("goods_list") ? "goods_list" : "items");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> items(Map<String, Object> owner, String key) {
        Object list = owner.get(key);
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    // ---- order export -----------------------------------------------------------------------

    static void exports(ApiServer api) {
        api.route("/shop/order/exportemail", req -> {
            String email = "";
            for (Map<String, Object> export : api.where("order_export", "shop_id", shopId(req))) {
                email = String.valueOf(export.get("email"));
            }
            return row("email", email);
        });
        api.route("/shop/order/orderexport", req -> {
            int status = req.intParam("status", 0);
            String label = status == -1 ? "售后" : status == 8 ? "已关闭" : status >= 0 && status <= 4 ? ORDER_STATUS[status] : null;
            if (label == null) {
                throw new ApiError(1, "订单状态错误");
            }
            String start = req.required("start_time");
            String end = req.required("end_time");
            if (start.compareTo(end) > 0) {
                throw new ApiError(1, "开始时间不能晚于结束时间");
            }
            String email = req.required("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(1, "邮箱格式不正确");
            }
            int count = 0;
            for (Map<String, Object> order : shopOrders(api, req)) {
                String day = String.valueOf(order.get("c_time")).substring(0, 10);
                boolean inStatus = status == 0 || (status == -1 ? !api.where("shop_order_refund", "order_id", order.get("id")).isEmpty()
                        : num(order.get("status")) == status);
                count += inStatus && day.compareTo(start) >= 0 && day.compareTo(end) <= 0 ? 1 : 0;
            }
            List<String> sent = new ArrayList<>();
            sent.add(now());
            return api.insert("order_export", row("shop_id", shopId(req), "email", email, "status", status, "status_str", label,
                    "start_time", start, "end_time", end, "order_count", count, "c_time", now(), "sent", sent)).get("id");
        });
        api.route("/shop/order/orderexportlist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>(api.where("order_export", "shop_id", shopId(req)));
            rows.sort(Comparator.comparingLong((Map<String, Object> e) -> num(e.get("id"))).reversed());
            return api.page(req, rows);
        });
        api.route("/shop/order/orderexportre", req -> {
            Map<String, Object> export = own(api, req, "order_export", req.required("id"), "导出记录不存在");
            ((List<String>) export.get("sent")).add(now());
            return null;
        });
    }

    // ---- helpers ----------------------------------------------------------------------------

    static Object shopId(Req req) {
        return req.account.get("shop_id");
    }

    /** A row of the table with that id that belongs to the caller's shop, or the given error. */
    static Map<String, Object> own(ApiServer api, Req req, String table, Object id, String missing) {
        Map<String, Object> found = api.find(table, id);
        if (found == null || !ApiServer.same(found.get("shop_id"), shopId(req))) {
            throw new ApiError(1, missing);
        }
        return found;
    }

    static List<Map<String, Object>> json(ApiServer api, String text) {
        try {
            List<Map<String, Object>> list = api.gson.fromJson(text, new TypeToken<List<Map<String, Object>>>() {}.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            throw new ApiError(1, "数据格式错误");
        }
    }

    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }
}
