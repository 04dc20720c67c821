package api;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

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
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Part of the API stand-in: the routes of shop authentication, shopping guides, brand stores and child shops.
 * Tables: shop_auth (a shop's authentication, made by its steps), auth_industry / auth_region (trees) and
 * auth_bank (rows with parent_id) for the pickers, goods_qualification (the platform's list) and
 * goods_qualification_apply (a shop's images), guide_setting, guide_member (applicants and guides),
 * guide_customer and guide_order (what customers make), guide_goods, brand_config (the platform's quota
 * terms), brand_quota_order (quota bought, unpaid until paid), brand_apply (applications to join a brand)
 * and brand_child_order (the orders of child shops). QR codes are PNG data URLs made from what they link.
 */
class BrandAuthRoutes {

    static final String[] AUTH_STEP_FLAGS = {"step_company", "step_operator", "step_shop", "step_settle"};
    /** The fields of the authentication the app reads as numbers; the rest are kept as sent. */
    static final Set<String> AUTH_INT_FIELDS = new HashSet<>(java.util.Arrays.asList("auth_type", "operator_cert_type",
            "industry_one", "industry_two", "industry_three", "province", "city", "district", "settle_account_type",
            "settle_type", "settle_bank_one", "settle_bank_two", "settle_bank_three", "business_license_time_type",
            "operator_cert_time_type", "shop_contacts_type"));

    static void register(ApiServer api) {
        registerAuth(api);
        registerQualifications(api);
        registerGuides(api);
        registerBrand(api);
    }

    // ---- shop authentication ---------------------------------------------------------------

    static void registerAuth(ApiServer api) {
        api.route("/shop/my/shopinauthinfo", req -> {
            Map<String, Object> auth = shopAuth(api, req);
            Map<String, Object> data = new LinkedHashMap<>();
            if (auth == null) {
                data.put("shop_id", shopId(req));
                data.put("status", 0);
                data.put("operator_cert_type", 1);
            } else {
                data.putAll(auth);
            }
            data.put("status_str", authStatusText(((Number) data.get("status")).intValue()));
            data.put("auth_book", config(api, "shop_auth_config").get("auth_book"));
            if (((Number) data.get("status")).intValue() == 10) {
                data.put("auth_qrcode", qrBase64("authorize?shop_id=" + shopId(req)));
            }
            return data;
        });
        api.route("/shop/my/shopinauthedit", req -> {
            int type = req.intParam("auth_type", 0);
            int step = req.intParam("step", 0);
            if (type < 1 || type > 3 || step < 1 || step > 4 || (type == 1 && step == 1)) {
                throw new ApiError(1, "认证类型或步骤错误");
            }
            Map<String, Object> auth = shopAuth(api, req);
            if (auth != null && ApiServer.same(auth.get("status"), 4)) {
                throw new ApiError(1, "认证资料审核中，请等待审核结果");
            }
            requireStep(req, type, step);
            // Another subject type (a new choice, or an upgrade) starts its steps again.
            boolean sameType = auth != null && ApiServer.same(auth.get("auth_type"), type);
            if (step == 4) {
                for (int i = type == 1 ? 1 : 0; i < 3; i++) {
                    if (!sameType || !ApiServer.same(auth.get(AUTH_STEP_FLAGS[i]), 1)) {
                        throw new ApiError(1, "请先完成前面的认证步骤");
                    }
                }
            }
            if (auth == null) {
                auth = new LinkedHashMap<>();
                auth.put("shop_id", shopId(req));
                auth.put("status", 0);
                auth.put("operator_cert_type", 1);
                api.insert("shop_auth", auth);
            }
            if (!sameType) {
                for (String flag : AUTH_STEP_FLAGS) {
                    auth.put(flag, 0);
                }
            }
            for (Map.Entry<String, String> param : req.params.entrySet()) {
                auth.put(param.getKey(), AUTH_INT_FIELDS.contains(param.getKey())
                        ? req.intParam(param.getKey(), 0) : param.getValue());
            }
            auth.remove("step");
            auth.put("auth_type", type);
            auth.put(AUTH_STEP_FLAGS[step - 1], 1);
            if (step == 1 && ApiServer.same(auth.get("business_license_time_type"), 1)) {
                auth.put("business_license_etime", "");
            }
            if (step == 2 && ApiServer.same(auth.get("operator_cert_time_type"), 1)) {
                auth.put("operator_cert_etime", "");
            }
            if (step == 3) {
                putTitles(api.table("auth_industry"), auth, "industry_one", "industry_two", "industry_three");
                putTitles(api.table("auth_region"), auth, "province", "city", "district");
            }
            if (step == 4) {
                String[] banks = {"settle_bank_one", "settle_bank_two", "settle_bank_three"};
                for (String key : banks) {
                    Map<String, Object> bank = api.find("auth_bank", auth.get(key));
                    auth.put(key + "_title", bank == null ? "" : bank.get("title"));
                }
                auth.put("status", 4);
                auth.put("remark", "");
                auth.put("apply_time", now());
            }
            return null;
        });
        api.route("/shop/shop/ocr", req -> {
            // The stand-in reads no text in pictures: it knows a picture only when the same one
            // (the same uploaded bytes) was submitted before with the fields typed from it.
            // Anything else is left to the user, who types the fields.
            int type = req.intParam("type", 0);
            String pic = imageData(api, req.required("pic"));
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map<String, Object> auth : api.table("shop_auth")) {
                if (type == 1 && pic.equals(imageData(api, auth.get("business_license_img")))) {
                    data.put("name", auth.get("company"));
                    data.put("regno", auth.get("company_code"));
                    data.put("address", auth.get("company_address"));
                    data.put("start", auth.get("business_license_stime"));
                    data.put("end", auth.get("business_license_etime"));
                    data.put("date_type", ApiServer.same(auth.get("business_license_time_type"), 1) ? 2 : 1);
                } else if (type == 2 && pic.equals(imageData(api, auth.get("operator_cert_z_img")))) {
                    data.put("name", auth.get("operator_name"));
                    data.put("idcard", auth.get("operator_code"));
                } else if (type == 2 && pic.equals(imageData(api, auth.get("settle_notlegal_z_img")))) {
                    data.put("name", auth.get("settle_notlegal_name"));
                    data.put("idcard", auth.get("settle_notlegal_code"));
                } else if (type == 3 && pic.equals(imageData(api, auth.get("operator_cert_f_img")))) {
                    data.put("start", auth.get("operator_cert_stime"));
                    data.put("end", auth.get("operator_cert_etime"));
                    data.put("date_type", ApiServer.same(auth.get("operator_cert_time_type"), 1) ? 2 : 1);
                }
                if (!data.isEmpty()) {
                    return data;
                }
            }
            throw new ApiError(1, "未能识别图片中的文字，请手动填写");
        });
        api.route("/shop/auth/ewm", req -> qrDataUrl("bindnotice?shop_id=" + shopId(req)));
        api.openRoute("/comm/shopauth/authindustryall", req -> api.table("auth_industry"));
        api.openRoute("/comm/shopauth/authregionall", req -> api.table("auth_region"));
        api.openRoute("/comm/shopauth/authbanklist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> bank : api.where("auth_bank", "parent_id", req.intParam("parent_id", 0))) {
                rows.add(fields(bank, "id", "title"));
            }
            return rows;
        });
    }

    /**
     * The stored content of an uploaded picture (the upload route keeps it base64 in uploaded_image
     * and serves it at ...?id=N), or the address itself for any other picture.
     */
    static String imageData(ApiServer api, Object url) {
        String text = url == null ? "" : url.toString();
        int at = text.lastIndexOf("?id=");
        Map<String, Object> image = at < 0 ? null : api.find("uploaded_image", text.substring(at + 4));
        return image == null ? text : String.valueOf(image.get("data"));
    }

    static String authStatusText(int status) {
        switch (status) {
            case 1:
                return "已认证";
            case 3:
                return "审核失败";
            case 4:
                return "审核中";
            case 10:
                return "待授权";
            default:
                return "未认证";
        }
    }

    /** The fields each step must carry, as the server checks them (the screens check most first). */
    static void requireStep(Req req, int type, int step) {
        String[][] required;
        if (step == 1) {
            required = new String[][]{{"business_license_img", "请上传营业执照"}, {"company", "请输入公司名称"},
                    {"company_code", "请输入注册号"}, {"company_address", "请输入注册地址"},
                    {"business_license_stime", "请选择证件开始时间"}};
        } else if (step == 2) {
            required = new String[][]{{"operator_cert_z_img", "请上传证件正面照"}, {"operator_name", "请填写证件姓名"},
                    {"operator_code", "请填写证件号"}, {"operator_cert_stime", "请选择证件开始时间"}};
        } else if (step == 3) {
            required = new String[][]{{"shop_img", "请上传经营场所照片"}, {"shop_door_img", "请上传门头照"},
                    {"shop_name", "请输入商户简称"}, {"industry_one", "请选择行业分类"}, {"province", "请选择地区"},
                    {"shop_address", "请输入详细地址"}, {"shop_mobile", "请输入客服电话"},
                    {"shop_contacts_mobile", "请输入联系电话"}};
        } else {
            required = new String[][]{{"settle_bank_one", "请选择开户行"}, {"settle_bank_card", "请输入银行卡号"}};
        }
        for (String[] field : required) {
            String value = req.param(field[0]);
            if (value == null || value.isEmpty() || value.equals("0")) {
                throw new ApiError(1, field[1]);
            }
        }
        if (step == 1 && !"1".equals(req.param("business_license_time_type")) && isEmpty(req.param("business_license_etime"))) {
            throw new ApiError(1, "请选择证件结束时间");
        }
        if (step == 2 && !"1".equals(req.param("operator_cert_time_type")) && isEmpty(req.param("operator_cert_etime"))) {
            throw new ApiError(1, "请选择证件过期时间");
        }
        if (step == 4) {
            String card = type == 1 || "1".equals(req.param("settle_account_type")) ? "settle_bankcard_z_img" : "settle_permit_img";
            if (isEmpty(req.param(card))) {
                throw new ApiError(1, card.equals("settle_permit_img") ? "请上传开户许可照" : "请上传银行卡正面照");
            }
        }
    }

    /** Puts the titles of a picked three-level path (ids in the given keys) beside the ids. */
    static void putTitles(List<Map<String, Object>> tree, Map<String, Object> record, String... keys) {
        List<?> level = tree;
        for (String key : keys) {
            Map<?, ?> picked = null;
            for (Object node : level == null ? new ArrayList<>() : level) {
                if (ApiServer.same(((Map<?, ?>) node).get("id"), record.get(key))) {
                    picked = (Map<?, ?>) node;
                }
            }
            record.put(key + "_title", picked == null ? "" : picked.get("title"));
            level = picked == null ? null : (List<?>) picked.get("sub_list");
        }
    }

    // ---- goods qualifications --------------------------------------------------------------

    static void registerQualifications(ApiServer api) {
        api.route("/shop/goodsqualification/goodsqualificationlist", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> qualification : api.table("goods_qualification")) {
                Map<String, Object> row = fields(qualification, "id", "name", "content");
                Map<String, Object> apply = qualificationApply(api, req, qualification.get("id"));
                int status = apply == null ? 0 : ((Number) apply.get("status")).intValue();
                row.put("status", status);
                row.put("status_str", status == 1 ? "已通过" : status == 2 ? "审核失败" : status == 3 ? "审核中" : "未认证");
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        api.route("/shop/goodsqualification/goodsqualificationinfo", req -> {
            Map<String, Object> qualification = api.find("goods_qualification", req.required("id"));
            if (qualification == null) {
                throw new ApiError(1, "资质不存在");
            }
            Map<String, Object> apply = qualificationApply(api, req, qualification.get("id"));
            Map<String, Object> data = fields(qualification, "id", "name", "cat_lists");
            List<Map<String, Object>> images = new ArrayList<>();
            for (Object item : (List<?>) qualification.get("img_lists")) {
                Map<String, Object> image = new LinkedHashMap<>((Map<String, Object>) item);
                image.put("img", apply == null ? "" : appliedImage(apply, image.get("img_id")));
                images.add(image);
            }
            data.put("img_lists", images);
            return data;
        });
        api.route("/shop/goodsqualification/goodsapply", req -> {
            Map<String, Object> qualification = api.find("goods_qualification", req.required("id"));
            if (qualification == null) {
                throw new ApiError(1, "资质不存在");
            }
            List<Map<String, Object>> sent = api.gson.fromJson(req.required("img_lists_json"),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            List<Map<String, Object>> images = new ArrayList<>();
            for (Object item : (List<?>) qualification.get("img_lists")) {
                Map<?, ?> needed = (Map<?, ?>) item;
                String img = "";
                for (Map<String, Object> one : sent) {
                    if (ApiServer.same(one.get("img_id"), needed.get("img_id")) && one.get("img") != null) {
                        img = one.get("img").toString();
                    }
                }
                if (img.isEmpty()) {
                    throw new ApiError(1, "请上传" + needed.get("name"));
                }
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("img_id", needed.get("img_id"));
                image.put("img", img);
                images.add(image);
            }
            Map<String, Object> apply = qualificationApply(api, req, qualification.get("id"));
            if (apply == null) {
                apply = new LinkedHashMap<>();
                apply.put("shop_id", shopId(req));
                apply.put("qualification_id", qualification.get("id"));
                api.insert("goods_qualification_apply", apply);
            }
            apply.put("img_lists", images);
            apply.put("status", 3);
            apply.put("c_time", now());
            return null;
        });
    }

    static Map<String, Object> qualificationApply(ApiServer api, Req req, Object qualificationId) {
        List<Map<String, Object>> found = api.where("goods_qualification_apply", "shop_id", shopId(req), "qualification_id", qualificationId);
        return found.isEmpty() ? null : found.get(0);
    }

    static Object appliedImage(Map<String, Object> apply, Object imgId) {
        for (Object item : (List<?>) apply.get("img_lists")) {
            if (ApiServer.same(((Map<?, ?>) item).get("img_id"), imgId)) {
                return ((Map<?, ?>) item).get("img");
            }
        }
        return "";
    }

    // ---- shopping guides -------------------------------------------------------------------

    static void registerGuides(ApiServer api) {
        api.route("/shop/guide/guidemanageinfo", req -> {
            String start = req.param("start_time");
            String end = req.param("end_time");
            int type = req.intParam("type", 2);
            Map<String, Object> setting = guideSetting(api, req);
            double orderTotal = 0;
            double commissionTotal = 0;
            Set<Object> customers = new HashSet<>();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> guide : api.where("guide_member", "shop_id", shopId(req), "status", 1)) {
                Map<String, Object> stats = guideStats(api, guide, start, end);
                orderTotal += (Double) stats.remove("order_total");
                commissionTotal += (Double) stats.remove("commission_total");
                customers.addAll((Set<?>) stats.remove("customers"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", guide.get("nick_name"));
                row.putAll(stats);
                list.add(row);
            }
            String[] columns = {"order_amount", "guide_member_num", "commission_amount"};
            Comparator<Map<String, Object>> order = Comparator.comparingDouble(
                    row -> Double.parseDouble(row.get(columns[Math.min(2, Math.max(0, (type - 1) / 2))]).toString()));
            list.sort(type % 2 == 1 ? order : order.reversed());
            for (int i = 0; i < list.size(); i++) {
                list.get(i).put("level", i + 1);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("guide_num", list.size());
            data.put("guide_member_num", customers.size());
            data.put("order_amount", money(orderTotal));
            data.put("commission_amount", money(commissionTotal));
            data.put("if_guide", setting.get("if_guide"));
            data.put("list", list);
            return data;
        });
        api.route("/shop/guide/guideopen", req -> {
            int open = req.intParam("if_guide", -1);
            if (open != 0 && open != 1) {
                throw new ApiError(1, "参数错误");
            }
            guideSetting(api, req).put("if_guide", open);
            return null;
        });
        api.route("/shop/guide/guideqrcode", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("guide_qrcode", qrDataUrl("guide/apply?shop_id=" + shopId(req)));
            return data;
        });
        api.route("/shop/guide/guidelist", req -> {
            String key = req.param("searchkey");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> guide : api.where("guide_member", "shop_id", shopId(req), "status", req.intParam("status", 1))) {
                if (key != null && !String.valueOf(guide.get("nick_name")).contains(key)) {
                    continue;
                }
                Map<String, Object> row = fields(guide, "id", "nick_name", "avatar");
                Map<String, Object> stats = guideStats(api, guide, null, null);
                row.put("guide_member_num", stats.get("guide_member_num"));
                row.put("order_amount", stats.get("order_amount"));
                row.put("commission_amount", stats.get("commission_amount"));
                rows.add(row);
            }
            return api.page(req, rows);
        });
        api.route("/shop/guide/guideverify", req -> {
            int status = req.intParam("status", 0);
            Map<String, Object> guide = api.find("guide_member", req.required("id"));
            if (guide == null || !ApiServer.same(guide.get("shop_id"), shopId(req)) || !ApiServer.same(guide.get("status"), 0)) {
                throw new ApiError(1, "该申请不存在或已处理");
            }
            if (status != 1 && status != 2) {
                throw new ApiError(1, "参数错误");
            }
            guide.put("status", status);
            guide.put("u_time", now());
            return null;
        });
        api.route("/shop/guide/guidesetinfo", req -> fields(guideSetting(api, req), "guide_commission", "guide_band", "guide_name"));
        api.route("/shop/guide/guidesetsave", req -> {
            String name = req.required("guide_name");
            double rate = rate(req.required("guide_commission"));
            Map<String, Object> setting = guideSetting(api, req);
            setting.put("guide_band", req.intParam("guide_band", 1) == 1 ? 1 : 2);
            setting.put("guide_name", name);
            setting.put("guide_commission", money(rate));
            return null;
        });
        api.route("/shop/guide/guidegoodslist", req -> {
            double defaultRate = Double.parseDouble(guideSetting(api, req).get("guide_commission").toString().isEmpty()
                    ? "0" : guideSetting(api, req).get("guide_commission").toString());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> special : api.where("guide_goods", "shop_id", shopId(req))) {
                Map<String, Object> goods = api.find("goods", special.get("goods_id"));
                if (goods == null) {
                    continue;
                }
                Map<String, Object> row = fields(goods, "title", "sale_price", "stock", "csale", "img", "goods_type");
                row.put("id", goods.get("id"));
                row.put("goods_id", goods.get("id"));
                double rate = Double.parseDouble(special.get("guide_commission").toString());
                row.put("guide_commission", special.get("guide_commission"));
                double price = goods.get("sale_price") == null ? 0 : Double.parseDouble(goods.get("sale_price").toString());
                row.put("commission", money(price * (rate > 0 ? rate : defaultRate) / 100));
                rows.add(row);
            }
            return api.page(req, rows);
        });
        api.route("/shop/guide/guidegoodsadd", req -> {
            List<Object> ids = new ArrayList<>();
            for (String id : req.required("goods_ids").split(",")) {
                Map<String, Object> goods = api.find("goods", id.trim());
                if (goods == null || !ApiServer.same(goods.get("shop_id"), shopId(req))) {
                    throw new ApiError(1, "商品不存在：" + id);
                }
                ids.add(goods.get("id"));
            }
            for (Object id : ids) {
                if (api.where("guide_goods", "shop_id", shopId(req), "goods_id", id).isEmpty()) {
                    Map<String, Object> special = new LinkedHashMap<>();
                    special.put("shop_id", shopId(req));
                    special.put("goods_id", id);
                    special.put("guide_commission", "0");
                    special.put("c_time", now());
                    api.insert("guide_goods", special);
                }
            }
            return null;
        });
        api.route("/shop/guide/guidegoodsdel", req -> {
            if (!api.table("guide_goods").removeAll(api.where("guide_goods", "shop_id", shopId(req), "goods_id", req.required("goods_id")))) {
                throw new ApiError(1, "该商品不在特殊商品中");
            }
            return null;
        });
        api.route("/shop/guide/guidegoodscommission", req -> {
            String commission = req.required("guide_commission");
            if (!commission.matches("\\d+") || Integer.parseInt(commission) < 1 || Integer.parseInt(commission) > 100) {
                throw new ApiError(1, "提成比例须为1到100的整数");
            }
            List<Map<String, Object>> specials = new ArrayList<>();
            for (String id : req.required("goods_ids").split(",")) {
                List<Map<String, Object>> found = api.where("guide_goods", "shop_id", shopId(req), "goods_id", id.trim());
                if (found.isEmpty()) {
                    throw new ApiError(1, "该商品不在特殊商品中");
                }
                specials.addAll(found);
            }
            for (Map<String, Object> special : specials) {
                special.put("guide_commission", commission);
            }
            return null;
        });
    }

    static Map<String, Object> guideSetting(ApiServer api, Req req) {
        List<Map<String, Object>> found = api.where("guide_setting", "shop_id", shopId(req));
        if (!found.isEmpty()) {
            return found.get(0);
        }
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("shop_id", shopId(req));
        setting.put("if_guide", 0);
        setting.put("guide_band", 1);
        setting.put("guide_name", "");
        setting.put("guide_commission", "");
        return api.insert("guide_setting", setting);
    }

    /** A guide's customers, order total and commission, within the dates (yyyy-MM-dd, either may be empty). */
    static Map<String, Object> guideStats(ApiServer api, Map<String, Object> guide, String start, String end) {
        Set<Object> customers = new HashSet<>();
        for (Map<String, Object> customer : api.where("guide_customer", "guide_id", guide.get("id"))) {
            if (inRange(customer.get("c_time"), start, end)) {
                customers.add(customer.get("member_id"));
            }
        }
        double orders = 0;
        double commission = 0;
        for (Map<String, Object> order : api.where("guide_order", "guide_id", guide.get("id"))) {
            if (inRange(order.get("c_time"), start, end)) {
                orders += Double.parseDouble(order.get("order_amount").toString());
                commission += Double.parseDouble(order.get("commission_amount").toString());
            }
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("guide_member_num", String.valueOf(customers.size()));
        stats.put("order_amount", money(orders));
        stats.put("commission_amount", money(commission));
        stats.put("order_total", orders);
        stats.put("commission_total", commission);
        stats.put("customers", customers);
        return stats;
    }

    static double rate(String text) {
        try {
            double rate = Double.parseDouble(text);
            if (rate >= 0 && rate <= 100) {
                return rate;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new ApiError(1, "提成比例须在0到100之间");
    }

    // ---- brand stores and child shops ------------------------------------------------------

    static void registerBrand(ApiServer api) {
        api.route("/shop/brandsub/subinfo", req -> subInfo(api, brandShop(api, req)));
        api.route("/shop/brandsub/sublist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> child : api.where("shop", "brand_shop_id", brandShop(api, req).get("id"))) {
                Map<String, Object> row = fields(child, "id", "logo", "shop_name", "strkey");
                row.put("shop_id", child.get("id"));
                List<Map<String, Object>> accounts = api.where("account", "shop_id", child.get("id"));
                Map<String, Object> account = accounts.isEmpty() ? new LinkedHashMap<>() : accounts.get(0);
                row.put("mobile", account.get("mobile"));
                row.put("last_login", account.get("last_login") == null ? "" : account.get("last_login"));
                List<Map<String, Object>> auth = api.where("shop_auth", "shop_id", child.get("id"));
                row.put("auth_status", !auth.isEmpty() && ApiServer.same(auth.get(0).get("status"), 1) ? 1 : 0);
                rows.add(row);
            }
            return api.page(req, rows);
        });
        api.route("/shop/brandsub/subadd", req -> {
            Map<String, Object> brand = brandShop(api, req);
            String mobile = req.required("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiError(1, "手机号格式不正确");
            }
            if (req.intParam("city", 0) == 0) {
                throw new ApiError(1, "请选择地区");
            }
            Map<String, Object> region = new LinkedHashMap<>();
            region.put("province", req.intParam("province", 0));
            region.put("city", req.intParam("city", 0));
            region.put("district", req.intParam("district", 0));
            putTitles(api.table("auth_region"), region, "province", "city", "district");
            openChild(api, brand, mobile, null, region);
            return null;
        });
        api.route("/shop/brandsub/subverifylist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> apply : api.where("brand_apply", "brand_shop_id", brandShop(api, req).get("id"), "status", 0)) {
                Map<String, Object> row = fields(apply, "shop_name", "mobile", "brand_sub_remark", "province", "city",
                        "district", "c_time", "p_shop_name");
                row.put("shop_brand_apply_id", apply.get("id"));
                rows.add(row);
            }
            return api.page(req, rows);
        });
        api.route("/shop/brandsub/subagree", req -> {
            Map<String, Object> brand = brandShop(api, req);
            Map<String, Object> apply = pendingApply(api, req, brand);
            Map<String, Object> region = new LinkedHashMap<>();
            region.put("province_title", apply.get("province"));
            region.put("city_title", apply.get("city"));
            region.put("district_title", apply.get("district"));
            openChild(api, brand, apply.get("mobile").toString(), apply.get("shop_name"), region);
            apply.put("status", 1);
            return null;
        });
        api.route("/shop/brandsub/subrefuse", req -> {
            pendingApply(api, req, brandShop(api, req)).put("status", 2);
            return null;
        });
        api.route("/shop/brandsub/subbuy", req -> {
            Map<String, Object> brand = brandShop(api, req);
            int num = req.intParam("buy_num", 0);
            if (num < 1) {
                throw new ApiError(1, "请选择购买数量");
            }
            Map<String, Object> config = config(api, "brand_config");
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("shop_id", brand.get("id"));
            order.put("order_sn", "BS" + System.currentTimeMillis());
            order.put("payment_sn", UUID.randomUUID().toString().replace("-", ""));
            order.put("buy_num", num);
            order.put("sub_num", num * ((Number) config.get("config_num")).intValue());
            order.put("amount", money(num * ((Number) config.get("config_amount")).doubleValue()));
            // Paid only through the WeChat mini program, which this stand-in never does.
            order.put("status", 0);
            order.put("c_time", now());
            api.insert("brand_quota_order", order);
            return fields(order, "order_sn", "payment_sn");
        });
        api.route("/shop/brand/invitebill", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", qrDataUrl("brand/join?brand_shop_id=" + brandShop(api, req).get("id")));
            return data;
        });
        api.route("/shop/brandsub/shoporder", req -> {
            String start = req.param("start_time");
            String end = req.param("end_time");
            double amount = 0;
            int count = 0;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> child : api.where("shop", "brand_shop_id", brandShop(api, req).get("id"))) {
                double childAmount = 0;
                int childCount = 0;
                for (Map<String, Object> order : api.where("brand_child_order", "shop_id", child.get("id"))) {
                    if (inRange(order.get("c_time"), start, end)) {
                        childAmount += Double.parseDouble(order.get("order_amount").toString());
                        childCount++;
                    }
                }
                Map<String, Object> row = fields(child, "id", "logo", "shop_name");
                row.put("order_amount", money(childAmount));
                row.put("order_count", String.valueOf(childCount));
                list.add(row);
                amount += childAmount;
                count += childCount;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("order_amount", money(amount));
            data.put("order_count", String.valueOf(count));
            return data;
        });
    }

    /** The caller's shop, which must be a brand's head shop (version 2). */
    static Map<String, Object> brandShop(ApiServer api, Req req) {
        Map<String, Object> shop = api.find("shop", shopId(req));
        if (shop == null || !ApiServer.same(shop.get("version"), 2)) {
            throw new ApiError(1, "仅品牌总店可管理子店");
        }
        return shop;
    }

    /** Quota: the brand's included child shops plus what its paid quota orders added. */
    static Map<String, Object> subInfo(ApiServer api, Map<String, Object> brand) {
        Map<String, Object> config = config(api, "brand_config");
        int quota = ((Number) config.get("brand_sub_default")).intValue();
        for (Map<String, Object> order : api.where("brand_quota_order", "shop_id", brand.get("id"), "status", 1)) {
            quota += ((Number) order.get("sub_num")).intValue();
        }
        int used = api.where("shop", "brand_shop_id", brand.get("id")).size();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sub_num", used);
        data.put("brand_sub", quota);
        data.put("brand_sub_surplus", Math.max(0, quota - used));
        data.put("config_num", config.get("config_num"));
        data.put("config_amount", config.get("config_amount"));
        return data;
    }

    /** Opens a child shop for a new mobile under the brand, using one of its quota. */
    static void openChild(ApiServer api, Map<String, Object> brand, String mobile, Object shopName, Map<String, Object> region) {
        if (((Number) subInfo(api, brand).get("brand_sub_surplus")).intValue() <= 0) {
            throw new ApiError(1, "子店名额已用完，请先购买名额");
        }
        if (!api.where("account", "mobile", mobile).isEmpty()) {
            throw new ApiError(1, "该手机号已开通店铺");
        }
        Map<String, Object> shop = new LinkedHashMap<>();
        Object place = isEmpty((String) region.get("district_title")) ? region.get("city_title") : region.get("district_title");
        shop.put("shop_name", shopName == null ? brand.get("shop_name") + "-" + place : shopName);
        shop.put("paid", 0);
        shop.put("version", 3);
        shop.put("brand_shop_id", brand.get("id"));
        shop.put("alliance_brand_id", brand.get("alliance_brand_id") == null ? 0 : brand.get("alliance_brand_id"));
        shop.put("strkey", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        shop.put("province", region.get("province_title"));
        shop.put("city", region.get("city_title"));
        shop.put("district", region.get("district_title"));
        shop.put("c_time", now());
        api.insert("shop", shop);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("mobile", mobile);
        account.put("shop_id", shop.get("id"));
        api.insert("account", account);
    }

    static Map<String, Object> pendingApply(ApiServer api, Req req, Map<String, Object> brand) {
        Map<String, Object> apply = api.find("brand_apply", req.required("shop_brand_apply_id"));
        if (apply == null || !ApiServer.same(apply.get("brand_shop_id"), brand.get("id")) || !ApiServer.same(apply.get("status"), 0)) {
            throw new ApiError(1, "该申请不存在或已处理");
        }
        return apply;
    }

    // ---- helpers ---------------------------------------------------------------------------

    static Object shopId(Req req) {
        return req.account.get("shop_id");
    }

    static Map<String, Object> shopAuth(ApiServer api, Req req) {
        List<Map<String, Object>> found = api.where("shop_auth", "shop_id", shopId(req));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The one row of a platform setting table (from the seed). */
    static Map<String, Object> config(ApiServer api, String table) {
        if (api.table(table).isEmpty()) {
            throw new ApiError(1, "平台未配置：" + table);
        }
        return api.table(table).get(0);
    }

    static Map<String, Object> fields(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, row.get(key));
        }
        return out;
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    static boolean inRange(Object time, String start, String end) {
        String day = time == null ? "" : time.toString().substring(0, Math.min(10, time.toString().length()));
        return (isEmpty(start) || day.compareTo(start) >= 0) && (isEmpty(end) || day.compareTo(end) <= 0);
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A QR code of the text as PNG bytes, base64. */
    static String qrBase64(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String qrDataUrl(String text) {
        return "data:image/png;base64," + qrBase64(text);
    }
}
