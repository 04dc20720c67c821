/*
 * Holds one user's profile, tokens, shop links, income figures and nested ShopInfo and
 * AllianceInfo lists as public fields, with getters and setters for part of them. tojson and
 * toUserinfo turn an instance into JSON and back through Gson, which reads and writes the fields
 * directly. A round trip is lossy on purpose: tojson blanks access_token first, so an object
 * rebuilt by toUserinfo never gets the original token back from that JSON.
 */
package com.dorvonor.shop.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 用戶信息
 */
public class UserInfo implements Serializable {
    public int id;
    public int merchant_id;
    public int shop_id;
    public String logo;
    public String shop_name;
    /**
     * Overwritten by tojson on the very instance passed in, so after serializing, the caller's
     * object no longer holds its token either.
     */
    public String access_token;  //访问令牌
    public String shop_member_id; //唯一ID
    public String name; // 姓名
    public String gender;
    public String avatar; // 海报用户头像
    public String mobile; // 手机号码
    public String province;
    public String city;
    public String nick_name;//昵称
    public String alliance_name;// 联盟商名字
    public String alliance_company_name;
    public String alliance_postion;
    public String alliance_mobile; //  联盟商电话
    public String alliance_avatar; //  联盟商头像
    public String postion;
    public String attention_img; //公众号二维码
    public String union_id;
    public String gzh_open_id;
    public String xcx_open_id;
    /**
     * Held as a String, so checks compare it with equals against a string rather than against an
     * int.
     */
    public String level; //是否代理商：1是
    /**
     * Money and count figures here are Strings that must be parsed before arithmetic.
     */
    public String income;
    public String balance;
    public int is_show_spread;
    public int is_show_other_income;
    public String xcx_qrcode; //小程序码
    public String invite_xcx_qrcode; //小程序码
    public String buy_brandshop_price;
    public String guide_member_num; //团队人数;
    public String shop_income; //经营商总收益
    public String order_amount;
    public String pay_str; //支付欠款金额
    public String commission_amount;
    public String trade_income; //贸易商总收益
    public String xcx_bill; //推广费 URL
    public String invite_bill; //加盟推荐 URL
    public String c_time; // 创建时间
    public String u_time; //修改时间
    /**
     * Lists stay null when the JSON lacks their key, because Gson leaves missing fields at their
     * default, so callers check for null before iterating.
     */
    public List<AllianceInfo> group_list; // 联盟人团员
    public List<ShopInfo> shop_list;
    public List<ShopInfo> shop_income_list; // 分销商店铺收益列表
    public String company_name; //公司名称
    /**
     * Nested ShopInfo; tojson writes it, and everything it references, into the same JSON.
     */
    public ShopInfo shop_info; //经营商信息
    public String shop_key; //经营商密钥
    public String mer_balance; // 余额
    public String mer_rec_people; // 联盟人
    public String mer_rec_amount; // 进货金额
    public String mer_alliance_amount;
    public String mer_activity_amount; // 活动优惠
    public String shop_strkey; //经营商密钥
    public String shop_xcx_id; //经营商小程序ID
    public String shop_xcx_appid; //经营商小程序accessid
    public int status;
    public int is_home; //是否首页
    public int is_delivery;
    public String brand_invite_bill; //寄售赚钱分享海报
    public int brand_shop_id;
    public int brand_sub; //是否是订阅商户
    public int brand_sub_surplus;
    public int version;

    /**
     * Accessors exist for only some fields; the rest are public and read directly. Gson serializes
     * fields, not these methods, so they do not change the JSON.
     */
    public String getShop_xcx_id() {
        return shop_xcx_id;
    }

    public void setShop_xcx_id(String shop_xcx_id) {
        this.shop_xcx_id = shop_xcx_id;
    }

    public String getShop_xcx_appid() {
        return shop_xcx_appid;
    }

    public void setShop_xcx_appid(String shop_xcx_appid) {
        this.shop_xcx_appid = shop_xcx_appid;
    }

    public String getInvite_xcx_qrcode() {
        return invite_xcx_qrcode;
    }

    public void setInvite_xcx_qrcode(String invite_xcx_qrcode) {
        this.invite_xcx_qrcode = invite_xcx_qrcode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAttention_img() {
        return attention_img;
    }

    public void setAttention_img(String attention_img) {
        this.attention_img = attention_img;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTrade_income() {
        return trade_income;
    }

    public void setTrade_income(String trade_income) {
        this.trade_income = trade_income;
    }

    public String getShop_income() {
        return shop_income;
    }

    public void setShop_income(String shop_income) {
        this.shop_income = shop_income;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getXcx_qrcode() {
        return xcx_qrcode;
    }

    public void setXcx_qrcode(String xcx_qrcode) {
        this.xcx_qrcode = xcx_qrcode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getXcx_bill() {
        return xcx_bill;
    }

    public void setXcx_bill(String xcx_bill) {
        this.xcx_bill = xcx_bill;
    }

    public String getInvite_bill() {
        return invite_bill;
    }

    public void setInvite_bill(String invite_bill) {
        this.invite_bill = invite_bill;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getGzh_open_id() {
        return gzh_open_id;
    }

    public void setGzh_open_id(String gzh_open_id) {
        this.gzh_open_id = gzh_open_id;
    }

    public String getXcx_open_id() {
        return xcx_open_id;
    }

    public void setXcx_open_id(String xcx_open_id) {
        this.xcx_open_id = xcx_open_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getShop_strkey() {
        return shop_strkey;
    }

    public void setShop_strkey(String shop_strkey) {
        this.shop_strkey = shop_strkey;
    }

    public String getShop_member_id() {
        return shop_member_id;
    }

    public void setShop_member_id(String shop_member_id) {
        this.shop_member_id = shop_member_id;
    }

    /**
     * Returns an empty string for null input. Otherwise it blanks access_token on the caller's
     * object, then serializes it with a new Gson, which by default leaves null fields out of the
     * output.
     */
    public static String tojson(UserInfo data){
        if(null == data){
            return "";
        }
        // 序列化前清除访问令牌
        data.setAccess_token("");
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * Parses with a new Gson and catches any exception, printing the stack trace and returning
     * null. Null therefore comes back for malformed JSON as well as for null input, so callers
     * must null-check the result.
     */
    public static UserInfo toUserinfo(String json){
        Gson gson = new Gson();
        UserInfo data = null;
        try {
            data = gson.fromJson(json, UserInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

}
