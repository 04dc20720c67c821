/*
 * Serializable goods record whose fields cover listing, detail, distribution and pricing, as its
 * section comments mark. Nested types hold content blocks, four int counters and a set of String
 * price ranges. ContentInfo is the only part with behaviour: tojson and toContent turn one block
 * into JSON and back with Gson. Each toString prints a short summary.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.goods.GoodsRuleSetActivity;
import com.dorvonor.shop.goods.ImagePath;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsInfo implements Serializable {
    public int id;
    public int shop_id;
    public String goods_name;
    public String temp_title;
    public String title;
    public String goods_img;
    public String barcode;//自定义编号
    public String min;//隐藏最小值
    public String max;//隐藏最大值
    public String img;
    /**
     * Prices and amounts here are Strings, as are min, max and the FxInfo ranges, so parse them
     * before arithmetic.
     */
    public String price;
    public String weight;
    public String volume;
    /**
     * A boolean, unlike the int isSelect fields in AllianceInfo and CateInfo.
     */
    public boolean isSelect;
    public int stock_type;//0 总库存 1SKU
    public int stock;
    public String u_time;
    public String c_time;
    public String video_url;
    public String video_cover;
    public int is_delete;
    public int is_market;
    public int is_fx;
    public ShopInfo shop_info;
        /**
         * An absent value stays 0, the first code in its legend.
         */
        public int isActive; //0 活动中 1 未在活动中
    public String goods_sku_str;
    public int goods_sku_id;
    //-------------商品详情接口字段----------------

    public int is_refund;
    //-------------以下为FX组商品详情接口字段----------------
    public String guide_commission;
    public int agent_count;
    public String max_price;//最大值
    public String crate;
    public String rec_max_price;
    public String rec_min_price;
    public int send_count;
        public int is_sku;
    public String goods_sn;
    public String sale_price;
    //本店商品id
    public int goods_id;
    /**
     * Uses the same code legend as CateInfo.goodsType.
     */
    public int goods_type; //1 -新品上架, 2 -热销推荐, 3 -打折特卖, 4 -分销商品, 5- 仓库中的商品
    public int cat_big_id;
    public int cat_middle_id;
    public int cat_small_id;
    public String commission;
    public int goods_cat_id;
    public int shop_goods_cat_id;
    public String shop_goods_cat_name;
    public int shipment_id;
    /**
     * ArrayList of GoodsRuleSetActivity.RuleInfo, which ties this entity to that class.
     */
    public ArrayList<GoodsRuleSetActivity.RuleInfo> sku_list;

    /**
     * Each block carries its own listorder; nothing in this class sorts the list by it.
     */
    public List<ContentInfo> content;
    public String dow_time;
    public String earn_money;
    public String up_time;

    //分销参数
    public String agent_rate;


    public String csale;

    //商品定价
    public String sale_market_price;


    public String sale_market_sale_price;
    public String sale_maker_old_price;
    public String base_csale;
    public String buy_rate;

    //分销方式选择
    public String commission_first;
    public String commission_second;

    public String postage;//邮费
    public int onsale;
    public int onsale_rel;
    public int refund_status; //商品退货权限   0 未认证    1 已认证
    public int quantity;//库存
    // 0未参加任何分销 1分销拒绝 2分销待确认 3分销确认 4分销已下架
    public int fx_status;
    public String qrcode_ticket;
    public int is_top;
    public int is_unify;

    public String listorder;

    public List<ImagePath> img_list;


    public int selectType;

    @Override
    public String toString() {
        // Prints only id and title, so two records that differ elsewhere can print the same.
        return "GoodsInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * One content block: an int kind code, an order key and a TypeContent payload.
     */
    public static class ContentInfo implements Serializable {
        public int id;
        public int types;//1 文字 2 图片 3视频
        public int listorder; //顺序
        public TypeContent content;

        /**
         * Returns the empty string for null input, where Gson itself would give the text null;
         * otherwise a fresh Gson writes every field, nested content included, and leaves out null
         * fields by default.
         */
        public static String tojson(ContentInfo info){
            if(info == null){
                return "";
            }

            Gson gson =new Gson();
            return gson.toJson(info);
        }

        /**
         * Parses with a fresh Gson, prints the stack trace and returns null on any exception, and
         * Gson also yields null for null or empty input. So tojson(null) gives "" and
         * toContent("") gives null, while a text like {"types":1} gives a block with types 1 and
         * content null.
         */
        public static ContentInfo toContent(String content) {
            Gson gson = new Gson();
            ContentInfo contentInfo = null;
            try {
                contentInfo = gson.fromJson(content, ContentInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return contentInfo;
        }

        @Override
        public String toString() {
            // String concatenation prints the word null when content is absent, and otherwise
            // embeds TypeContent.toString.
            return "ContentInfo{" +
                    "id=" + id +
                    ", types=" + types +
                    ", listorder=" + listorder +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    public static class TypeContent implements Serializable{
        public String text;
        public String img;
        public String video_url;
        public String video_cover;

        @Override
        public String toString() {
            return "TypeContent{" +
                    "text='" + text + '\'' +
                    ", img='" + img + '\'' +
                    ", video_url='" + video_url + '\'' +
                    ", video_cover='" + video_cover + '\'' +
                    '}';
        }
    }

    public LogCount log_count;

    public static class LogCount implements Serializable {
        public int cart_count;
        public int visit_count;
        public int order_count;
        public int pay_count;
    }

    /**
     * Stays null when absent, so check it before reading any min or max range.
     */
    public FxInfo fx_info;

    public static class FxInfo implements Serializable {
        public String min;
        public String max;
        public String agent_min;
        public String agent_max;
        public String agent_price;
        public String member_price;
        public String commission_min;
        public String commission_max;
        public String second_min;
        public String second_max;
        public String buy_rate;
        public String buy_min;
        public String buy_max;
        public String tk1_rate;
        public String tk2_rate;
        public String first_min;
        public String first_max;
    }

}
