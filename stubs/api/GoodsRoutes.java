package api;

import static api.HomeRoutes.text;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the API stand-in: the routes of goods (/shop/good/*: the shop's own goods, their specs
 * and stock, on and off sale, supply to the market, the goods lists every area's pickers use,
 * one goods' detail and share poster) and the qualification check of a goods category.
 * <p>
 * Tables: goods (a shop's goods: shop_id, title, img, img_list, video_url, video_cover, content,
 * prices as "0.00" strings, stock, csale, goods_sn, onsale, is_market, is_sku, shipment_id,
 * shop_goods_cat_id, cat_big_id/middle/small, listorder, c_time), goods_sku (a goods' specs:
 * goods_id, props {prop id: value id}, prices, stock, img, goods_sn), goods_sku_prop (spec names:
 * shop_id, 0 for the platform's) and goods_sku_value (their values: prop_id, shop_id, title).
 * Read from other areas: fx_goods (market goods a shop distributes), fx_apply (distribution
 * applications), shop, freight_template, shop_goods_cat, goods_qualification and
 * goods_qualification_apply, category, pt.
 */
class GoodsRoutes {

    static void register(ApiServer api) {
        api.route("/shop/good/list", req -> api.page(req, listed(api, req)));
        api.route("/shop/good/add", req -> {
            Map<String, Object> goods = new LinkedHashMap<>();
            goods.put("shop_id", me(req));
            goods.put("csale", 0);
            goods.put("listorder", 0);
            goods.put("c_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            List<Map<String, Object>> skus = save(api, req, goods);
            api.insert("goods", goods);
            saveSkus(api, goods, skus);
            return null;
        });
        api.route("/shop/good/edit", req -> {
            Map<String, Object> goods = own(api, req);
            Map<String, Object> edited = new LinkedHashMap<>(goods);
            List<Map<String, Object>> skus = save(api, req, edited);
            goods.putAll(edited);
            saveSkus(api, goods, skus);
            return null;
        });
        api.route("/shop/good/detail/{id}", req -> {
            Map<String, Object> goods = api.find("goods", req.required("id"));
            if (goods == null) {
                throw new ApiError(1, "商品不存在");
            }
            return detail(api, req, goods);
        });
        api.route("/shop/good/downup", req -> {
            own(api, req).put("onsale", flag(req, "status"));
            return null;
        });
        api.route("/shop/good/selfdownup", req -> {
            own(api, req).put("is_market", flag(req, "status"));
            return null;
        });
        api.route("/shop/good/delete", req -> {
            Map<String, Object> goods = own(api, req);
            api.table("goods").remove(goods);
            api.table("goods_sku").removeAll(api.where("goods_sku", "goods_id", goods.get("id")));
            api.table("fx_goods").removeAll(api.where("fx_goods", "goods_id", goods.get("id")));
            return null;
        });
        api.route("/shop/good/ord", req -> {
            Map<String, Object> goods = own(api, req);
            goods.put("listorder", number(req, "ord_val", "请输入排序数字"));
            return null;
        });
        api.route("/shop/good/stock", req -> {
            Map<String, Object> goods = own(api, req);
            int change = number(req, "stock", "请输入要调整的库存数量");
            goods.put("stock", changed(num(goods.get("stock")), change, req.intParam("types", 1)));
            return null;
        });
        api.route("/shop/good/stocksku", req -> {
            Map<String, Object> goods = own(api, req);
            for (Map<String, Object> change : json(api, req.required("sku_list"))) {
                Map<String, Object> sku = api.find("goods_sku", change.get("sku_id"));
                if (sku == null || !ApiServer.same(sku.get("goods_id"), goods.get("id"))) {
                    throw new ApiError(1, "规格不存在");
                }
                sku.put("stock", changed(num(sku.get("stock")), num(change.get("do_stock")), num(change.get("type"))));
            }
            summarise(api, goods);
            return null;
        });
        api.route("/shop/good/bill", req -> {
            Map<String, Object> goods = api.find("goods", req.required("goods_id"));
            if (goods == null) {
                throw new ApiError(1, "商品不存在");
            }
            // The mini program's codes for this goods page in my shop and for my shop's invitation.
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("goods_qrcode", api.baseUrl() + "/shop/good/qrcode?goods_id=" + goods.get("id") + "&shop_id=" + me(req));
            bill.put("invite_qrcode", api.baseUrl() + "/shop/good/qrcode?shop_id=" + me(req));
            return bill;
        });
        // The code itself, as a PNG the app's image loaders fetch (no token): the mini program page
        // it opens. Served as bytes where the stand-in answers byte[] as a file.
        api.openRoute("/shop/good/qrcode", req -> {
            Map<String, Object> shop = api.find("shop", req.required("shop_id"));
            Map<String, Object> goods = req.param("goods_id") == null ? null : api.find("goods", req.param("goods_id"));
            if (shop == null || (req.param("goods_id") != null && goods == null)) {
                throw new ApiError(404, "二维码不存在");
            }
            return qrcode(goods == null ? "pages/index/index?shop_id=" + shop.get("id")
                    : "pages/goods/detail?goods_id=" + goods.get("id") + "&shop_id=" + shop.get("id"));
        });

        // ---- specs: names (props) and their values -----------------------------------------
        api.route("/shop/good/sku/prop/list", req -> tags(api, req, "goods_sku_prop", null));
        api.route("/shop/good/sku/prop/add", req -> addTag(api, req, "goods_sku_prop", null));
        api.route("/shop/good/sku/propvalue/list", req -> tags(api, req, "goods_sku_value", req.required("sku_prop_id")));
        api.route("/shop/good/sku/propvalue/add", req -> {
            if (api.find("goods_sku_prop", req.required("prop_id")) == null) {
                throw new ApiError(1, "规格不存在");
            }
            return addTag(api, req, "goods_sku_value", req.param("prop_id"));
        });

        api.route("/shop/goodsqualification/goodscatqualification", req -> qualification(api, req));
    }

    // ---- lists --------------------------------------------------------------------------------

    /**
     * goods_type 1 (or none): the shop's own goods; 2: the market goods it distributes (fx_goods,
     * whose status is their sale state here). Filters as the app sends them: onsale_rel (on sale
     * 1 / off 0), is_market (supplied to the market 1 / not 0), title (a part of it). Ordered by
     * listorder, then newest first.
     */
    static List<Map<String, Object>> listed(ApiServer api, Req req) {
        Object me = me(req);
        String title = req.param("title") == null ? "" : req.param("title").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        if (req.intParam("goods_type", 1) == 2) {
            for (Map<String, Object> sold : api.where("fx_goods", "shop_id", me)) {
                Map<String, Object> goods = api.find("goods", sold.get("goods_id"));
                if (goods != null && (req.param("onsale_rel") == null || ApiServer.same(sold.get("status"), req.param("onsale_rel")))
                        && text(goods.get("title")).contains(title)) {
                    rows.add(goods);
                }
            }
        } else {
            for (Map<String, Object> goods : api.where("goods", "shop_id", me)) {
                if ((req.param("onsale_rel") == null || ApiServer.same(num(goods.get("onsale")), req.param("onsale_rel")))
                        && (req.param("is_market") == null || ApiServer.same(num(goods.get("is_market")), req.param("is_market")))
                        && text(goods.get("title")).contains(title)) {
                    rows.add(goods);
                }
            }
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> g) -> num(g.get("listorder")))
                .thenComparing(Comparator.comparingLong((Map<String, Object> g) -> num(g.get("id"))).reversed()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> goods : rows) {
            out.add(view(api, goods));
        }
        return out;
    }

    /** A goods as the app's GoodsInfo in lists. */
    static Map<String, Object> view(ApiServer api, Map<String, Object> goods) {
        Map<String, Object> info = new LinkedHashMap<>(goods);
        info.remove("content");
        info.put("goods_id", goods.get("id"));
        info.put("csale", text(num(goods.get("csale"))));
        info.put("listorder", text(num(goods.get("listorder"))));
        info.put("shop_goods_cat_name", catName(api, goods.get("shop_goods_cat_id")));
        info.put("agent_count", api.where("fx_goods", "goods_id", goods.get("id"), "status", 1).size());
        info.put("fx_info", fxInfo(api, goods));
        Map<String, Object> shop = api.find("shop", goods.get("shop_id"));
        Map<String, Object> shopInfo = new LinkedHashMap<>();
        shopInfo.put("id", goods.get("shop_id"));
        shopInfo.put("shop_name", shop == null ? "" : text(shop.get("shop_name")));
        shopInfo.put("logo", shop == null ? "" : text(shop.get("logo")));
        shopInfo.put("goods_count", api.where("goods", "shop_id", goods.get("shop_id"), "is_market", 1).size());
        info.put("shop_info", shopInfo);
        return info;
    }

    /**
     * One goods as the detail screens read it: the list view plus its specs (props with their
     * names), the detail blocks, the freight template's name, the caller's distribution state
     * toward its shop and whether a running group buy uses it.
     */
    static Map<String, Object> detail(ApiServer api, Req req, Map<String, Object> goods) {
        Map<String, Object> info = view(api, goods);
        info.put("content", goods.get("content") == null ? new ArrayList<>() : goods.get("content"));
        info.put("img_list", goods.get("img_list") == null ? new ArrayList<>() : goods.get("img_list"));
        List<Map<String, Object>> skus = new ArrayList<>();
        double min = -1, max = 0;
        for (Map<String, Object> sku : api.where("goods_sku", "goods_id", goods.get("id"))) {
            Map<String, Object> row = new LinkedHashMap<>(sku);
            Map<String, Object> names = new LinkedHashMap<>();
            Map<String, Object> values = new LinkedHashMap<>();
            for (Map.Entry<String, Object> prop : ((Map<String, Object>) sku.get("props")).entrySet()) {
                Map<String, Object> name = api.find("goods_sku_prop", prop.getKey());
                Map<String, Object> value = api.find("goods_sku_value", prop.getValue());
                names.put(prop.getKey(), name == null ? "" : name.get("title"));
                values.put(text(prop.getValue()), value == null ? "" : value.get("title"));
            }
            row.put("props_array", names);
            row.put("props_value_array", values);
            row.put("fx_info", fxInfo(api, sku));
            skus.add(row);
            double sale = money(sku.get("sale_price"));
            min = min < 0 ? sale : Math.min(min, sale);
            max = Math.max(max, sale);
        }
        info.put("sku_list", skus);
        info.put("rec_min_price", price(min < 0 ? money(goods.get("sale_price")) : min));
        info.put("rec_max_price", price(skus.isEmpty() ? money(goods.get("sale_price")) : max));
        info.put("sale_market_price", text(goods.get("agent_rate")));
        Object shipment = goods.get("shipment_id");
        Map<String, Object> temp = num(shipment) == 0 ? null : api.find("freight_template", shipment);
        info.put("temp_title", num(shipment) == 0 ? "全国包邮" : temp == null ? "" : text(temp.get("temp_name")));
        // A shop sells its own goods; another shop's once its application there is approved (1).
        int fxStatus = ApiServer.same(goods.get("shop_id"), me(req)) ? 1 : -1;
        for (Map<String, Object> apply : api.where("fx_apply", "shop_id", me(req), "s_shop_id", goods.get("shop_id"))) {
            fxStatus = num(apply.get("status"));
        }
        info.put("fx_status", fxStatus);
        // A group buy (the pt area's) that has not ended keeps its goods from being edited.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int active = 0;
        for (Map<String, Object> pt : api.where("pt", "goods_id", goods.get("id"), "status", 1)) {
            active |= text(pt.get("act_end_time")).compareTo(now) > 0 ? 1 : 0;
        }
        info.put("isActive", active);
        return info;
    }

    /**
     * What a distributing shop earns from a goods or spec: the supply price (agent), member price
     * (buy), rewards (first, second), profit max = sale - agent, min = what is left after the
     * member price and both rewards. Market rows of the seed carry fixed fx_min/fx_max instead.
     */
    static Map<String, Object> fxInfo(ApiServer api, Map<String, Object> goods) {
        List<Map<String, Object>> specs = goods.get("goods_id") == null && goods.get("id") != null
                ? api.where("goods_sku", "goods_id", goods.get("id")) : new ArrayList<>();
        if (specs.isEmpty()) {
            specs.add(goods);
        }
        double[] agent = range(), first = range(), second = range(), buy = range(), profit = range(), low = range();
        for (Map<String, Object> spec : specs) {
            double sale = money(spec.get("sale_price")), agentRate = money(spec.get("agent_rate")), buyRate = money(spec.get("buy_rate"));
            double commissionFirst = money(spec.get("commission_first")), commissionSecond = money(spec.get("commission_second"));
            widen(agent, agentRate);
            widen(first, commissionFirst);
            widen(second, commissionSecond);
            widen(buy, buyRate);
            widen(profit, sale - agentRate);
            widen(low, (buyRate > 0 ? buyRate : sale) - agentRate - commissionFirst - commissionSecond);
        }
        Map<String, Object> fx = new LinkedHashMap<>();
        fx.put("min", goods.get("fx_min") != null ? goods.get("fx_min") : price(low[0]));
        fx.put("max", goods.get("fx_max") != null ? goods.get("fx_max") : price(profit[1]));
        fx.put("agent_price", price(agent[0]));
        fx.put("agent_min", price(agent[0]));
        fx.put("agent_max", price(agent[1]));
        fx.put("member_price", price(buy[0]));
        fx.put("buy_rate", price(buy[0]));
        fx.put("buy_min", price(buy[0]));
        fx.put("buy_max", price(buy[1]));
        fx.put("tk1_rate", price(first[0]));
        fx.put("tk2_rate", price(second[0]));
        fx.put("first_min", price(first[0]));
        fx.put("first_max", price(first[1]));
        fx.put("second_min", price(second[0]));
        fx.put("second_max", price(second[1]));
        fx.put("commission_min", fx.get("min"));
        fx.put("commission_max", fx.get("max"));
        return fx;
    }

    static double[] range() {
        return new double[]{Double.MAX_VALUE, -Double.MAX_VALUE};
    }

    static void widen(double[] range, double value) {
        range[0] = Math.min(range[0], value);
        range[1] = Math.max(range[1], value);
    }

    // ---- add and edit -------------------------------------------------------------------------

    /**
     * Checks and copies the form of add/edit into goods; returns the specs sent (is_sku 1), or
     * null for a single-spec goods.
     */
    static List<Map<String, Object>> save(ApiServer api, Req req, Map<String, Object> goods) {
        String title = req.param("title") == null ? "" : req.param("title").trim();
        if (title.isEmpty()) {
            throw new ApiError(1, "请输入商品名称");
        }
        if (text(req.param("img")).isEmpty()) {
            throw new ApiError(1, "请选择商品封面");
        }
        List<Map<String, Object>> images = json(api, req.param("imgarr"));
        if (images.isEmpty()) {
            throw new ApiError(1, "请至少选择1张轮播图片");
        }
        List<Map<String, Object>> content = content(api, req.param("content"));
        if (content.isEmpty()) {
            throw new ApiError(1, "请编辑商品详情");
        }
        for (Map<String, Object> image : images) {
            image.put("id", num(image.get("id")));
        }
        if (num(req.param("cat_big_id")) == 0) {
            throw new ApiError(1, "请选择商品分类");
        }
        goods.put("title", title);
        goods.put("img", req.param("img"));
        goods.put("img_list", images);
        goods.put("content", content);
        goods.put("video_url", text(req.param("video_url")));
        goods.put("video_cover", text(req.param("video_cover")));
        for (String key : new String[]{"cat_big_id", "cat_middle_id", "cat_small_id", "shop_goods_cat_id", "shipment_id"}) {
            goods.put(key, num(req.param(key)));
        }
        goods.put("onsale", flag(req, "onsale"));
        goods.put("is_market", flag(req, "is_market"));
        int isSku = flag(req, "is_sku");
        goods.put("is_sku", isSku);
        if (isSku == 0) {
            spec(req.params, goods, num(goods.get("is_market")) == 1);
            goods.put("stock", number(req, "stock", "请输入库存"));
            return null;
        }
        List<Map<String, Object>> skus = json(api, req.param("sku_list"));
        if (skus.isEmpty()) {
            throw new ApiError(1, "请填写规格设置");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sent : skus) {
            Map<String, Object> sku = new LinkedHashMap<>();
            Map<String, Object> props = new LinkedHashMap<>();
            if (sent.get("props") instanceof Map) {
                for (Map.Entry<?, ?> prop : ((Map<?, ?>) sent.get("props")).entrySet()) {
                    if (api.find("goods_sku_value", prop.getValue()) == null) {
                        throw new ApiError(1, "规格值不存在");
                    }
                    props.put(text(prop.getKey()), num(prop.getValue()));
                }
            }
            if (props.isEmpty()) {
                throw new ApiError(1, "规格尚未填写完整");
            }
            sku.put("props", props);
            spec(sent, sku, num(goods.get("is_market")) == 1);
            sku.put("stock", num(sent.get("stock")));
            sku.put("img", text(sent.get("img")));
            out.add(sku);
        }
        return out;
    }

    /** The prices of a goods or spec: money as "0.00" strings; a supplied one needs a supply price. */
    static void spec(Map<String, ?> sent, Map<String, Object> into, boolean supplied) {
        if (money(sent.get("sale_price")) <= 0) {
            throw new ApiError(1, "请输入零售价格");
        }
        if (sent.get("price") == null || text(sent.get("price")).isEmpty()) {
            throw new ApiError(1, "请输入商品原价");
        }
        if (supplied && money(sent.get("agent_rate")) <= 0) {
            throw new ApiError(1, "请输入供货价");
        }
        for (String key : new String[]{"sale_price", "price", "agent_rate", "buy_rate", "commission_first", "commission_second"}) {
            into.put(key, price(money(sent.get(key))));
        }
        into.put("goods_sn", text(sent.get("goods_sn")));
    }

    /**
     * Stores the specs of a goods. No spec id is sent: a spec keeps its id when its props are
     * those of a stored spec; stored specs no longer sent are removed.
     */
    static void saveSkus(ApiServer api, Map<String, Object> goods, List<Map<String, Object>> skus) {
        List<Map<String, Object>> stored = api.where("goods_sku", "goods_id", goods.get("id"));
        if (skus == null) {
            api.table("goods_sku").removeAll(stored);
            return;
        }
        for (Map<String, Object> sku : skus) {
            Map<String, Object> same = null;
            for (Map<String, Object> old : stored) {
                if (old.get("props").equals(sku.get("props"))) {
                    same = old;
                }
            }
            if (same == null) {
                sku.put("goods_id", goods.get("id"));
                api.insert("goods_sku", sku);
            } else {
                same.putAll(sku);
                stored.remove(same);
            }
        }
        api.table("goods_sku").removeAll(stored);
        summarise(api, goods);
    }

    /** A goods with specs shows their total stock and their lowest prices. */
    static void summarise(ApiServer api, Map<String, Object> goods) {
        List<Map<String, Object>> skus = api.where("goods_sku", "goods_id", goods.get("id"));
        if (skus.isEmpty()) {
            return;
        }
        int stock = 0;
        for (Map<String, Object> sku : skus) {
            stock += num(sku.get("stock"));
        }
        goods.put("stock", stock);
        for (String key : new String[]{"sale_price", "price", "agent_rate", "buy_rate", "commission_first", "commission_second"}) {
            double min = Double.MAX_VALUE;
            for (Map<String, Object> sku : skus) {
                min = Math.min(min, money(sku.get(key)));
            }
            goods.put(key, price(min));
        }
    }

    // ---- spec names and values ----------------------------------------------------------------

    /** The platform's spec names or values (shop_id 0) and the shop's own, of one prop for values. */
    static List<Map<String, Object>> tags(ApiServer api, Req req, String table, Object propId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> tag : api.table(table)) {
            if ((num(tag.get("shop_id")) == 0 || ApiServer.same(tag.get("shop_id"), me(req)))
                    && (propId == null || ApiServer.same(tag.get("prop_id"), propId))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", tag.get("id"));
                row.put("title", tag.get("title"));
                if (propId != null) {
                    row.put("sku_prop_id", tag.get("prop_id"));
                }
                out.add(row);
            }
        }
        return out;
    }

    static Object addTag(ApiServer api, Req req, String table, Object propId) {
        String title = req.param("title") == null ? "" : req.param("title").trim();
        if (title.isEmpty()) {
            throw new ApiError(1, "请输入名称");
        }
        for (Map<String, Object> tag : tags(api, req, table, propId)) {
            if (title.equals(tag.get("title"))) {
                throw new ApiError(1, "“" + title + "”已存在");
            }
        }
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("shop_id", me(req));
        if (propId != null) {
            tag.put("prop_id", num(propId));
        }
        tag.put("title", title);
        return api.insert(table, tag).get("id");
    }

    // ---- qualification of a category ----------------------------------------------------------

    /**
     * Whether goods of the chosen category need a qualification the shop has not had approved:
     * a platform qualification (goods_qualification) names the categories it covers by title.
     */
    static Map<String, Object> qualification(ApiServer api, Req req) {
        List<String> titles = new ArrayList<>();
        for (String key : new String[]{"cat_big_id", "cat_middle_id", "cat_small_id"}) {
            String title = catTitle(api.table("category"), num(req.param(key)));
            if (title != null) {
                titles.add(title);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("if_qualification", 0);
        out.put("goods_qualification_name", "");
        out.put("shop_qualification_id", 0);
        for (Map<String, Object> needed : api.table("goods_qualification")) {
            boolean covers = false;
            if (needed.get("cat_lists") instanceof List) {
                for (Object cat : (List<?>) needed.get("cat_lists")) {
                    covers |= cat instanceof Map && titles.contains(text(((Map<?, ?>) cat).get("name")));
                }
            }
            boolean approved = false;
            for (Map<String, Object> apply : api.where("goods_qualification_apply", "shop_id", me(req), "qualification_id", needed.get("id"))) {
                approved |= num(apply.get("status")) == 1;
            }
            if (covers && !approved) {
                out.put("if_qualification", 1);
                out.put("goods_qualification_name", needed.get("name"));
                out.put("shop_qualification_id", needed.get("id"));
            }
        }
        return out;
    }

    static String catTitle(List<?> tree, long id) {
        for (Object node : tree == null ? new ArrayList<>() : tree) {
            Map<?, ?> cat = (Map<?, ?>) node;
            if (id != 0 && num(cat.get("id")) == id) {
                return text(cat.get("title"));
            }
            String found = catTitle((List<?>) cat.get("sub_list"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A QR code of a text as PNG bytes. */
    static byte[] qrcode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new ApiError(500, String.valueOf(e));
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    static Object me(Req req) {
        return req.account.get("shop_id");
    }

    /** The caller's own goods named by goods_id. */
    static Map<String, Object> own(ApiServer api, Req req) {
        Map<String, Object> goods = api.find("goods", req.required("goods_id"));
        if (goods == null || !ApiServer.same(goods.get("shop_id"), me(req))) {
            throw new ApiError(1, "商品不存在");
        }
        return goods;
    }

    static String catName(ApiServer api, Object catId) {
        Map<String, Object> cat = num(catId) == 0 ? null : api.find("shop_goods_cat", catId);
        return cat == null ? "未分类" : text(cat.get("title"));
    }

    /** A stock after a change: types 1 adds, 2 takes away (not below 0), anything else keeps it. */
    static int changed(int stock, int change, int types) {
        return types == 1 ? stock + change : types == 2 ? Math.max(0, stock - change) : stock;
    }

    static int flag(Req req, String key) {
        return req.intParam(key, 0) == 1 ? 1 : 0;
    }

    /** A whole number (0 to the largest int) the form must hold, else errcode 1 with the message. */
    static int number(Req req, String key, String message) {
        String value = req.param(key) == null ? "" : req.param(key).trim();
        if (!value.matches("\\d{1,10}") || Long.parseLong(value) > Integer.MAX_VALUE) {
            throw new ApiError(1, message);
        }
        return Integer.parseInt(value);
    }

    /** Content blocks as the editor (EditGoodsInfoActivity) sends them, kept in the order sent; that order is their listorder (sent as ""). */
    static List<Map<String, Object>> content(ApiServer api, String value) {
        List<Map<String, Object>> content = json(api, value);
        for (int i = 0; i < content.size(); i++) {
            content.get(i).put("id", num(content.get(i).get("id")));
            content.get(i).put("types", num(content.get(i).get("types")));
            content.get(i).put("listorder", i + 1);
        }
        return content;
    }

    static List<Map<String, Object>> json(ApiServer api, String value) {
        try {
            List<Map<String, Object>> list = value == null || value.trim().isEmpty() ? null
                    : api.gson.fromJson(value, new TypeToken<List<Map<String, Object>>>() {}.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError(1, "数据格式不正确");
        }
    }

    static int num(Object value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double money(Object value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String price(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
