/*
 * Plain data holder for one shop record, made of public fields and no logic beyond toString. The
 * fields cover ids, contact and address text, agent and verification state, money totals kept as
 * strings, image references, and nested lists of ImagePath and further ShopInfo. Because it is
 * Serializable, the objects it references are serialized along with it, so every type they use
 * must be serializable too.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.goods.ImagePath;

import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable {
    public String logo; // 店铺logo
    public String cover_img;// 封面图
    public String avatar;// 用户头像
    public String shop_name;// 店铺名称
    public String introduction;// 专题简介
    public String kf_mobile; //联系电话
    public String kf_wx; //微信账号
    public String mobile; //会员电话
    public String last_follow_time; //关注时间
    public int if_follow_each; //是否互相关注
    public int if_info; //是否已完善资料
    public int id;
    public int member_id;
    public int merchant_id;
    public int p_member_id;
    public String company;
    public String country;
    public String province;
    public String city;
    public String district;
    public String address;
    public String contact; //推荐人
    public String attention_img; ////关注公众号二维码信息
    public int is_agent; //    成为代理商过吗
    public int agent_level_id; //    代理商等级ID
    /**
     * Money values such as income, payout, nosettle and balance are Strings, so callers parse them
     * before any arithmetic, and a null or non-numeric value fails at that point rather than here.
     */
    public String income; //总收益
    public String payout;//    已提现
    public String nosettle;//    待结算
    public String balance;//    余额
    public String month_amount;
    public int status;//状态 -1 取消 1排队中2已处理
    public String expire_time; //加盟到期时间
    public String c_time; //    创建时间
    public String u_time;//    修改时间
    public String last_login;
    public String out_time;
    public String img_licence;//    营业执照
    public String img_card_z; //    身份证（正面）
    public String img_card_f;//    身份证（反面）
    public int auth_type; //    认证类型
    public int auth_status;
    public String auth_str;
    public String auth_name; //    真实姓名
    public String card_id;//    身份证号码
    public String agent_upgrade_time; //代理商升级时间
    public int shop_id;
    public int visit_member_id;
    /**
     * toString prints this through UserInfo, which does not override toString, so it appears as a
     * class name and hash code, or as null.
     */
    public UserInfo visit_member_info;
    public String p_shop_name; // 上级药品经营商名字
    public String strkey;
    public String refuse_remark; // 审核不通过，理由
    public String finish_time; // 处理完成时间
    public int verify_user_id;
    public int new_goods_count;
    public int verify_id;
    public int verify_status;
    public int no_pay;
    public int is_pay;
    public int goods_count;
    public int goodsSum;  // 藥品数
    public int fxGoodsSum;  // 分銷夜品数
    public int fx_status;
    public List<ImagePath> goods_list; // 列表显示的图片
    /**
     * Nested shops of the same type, so one record can hold a tree of shops; toString leaves this
     * list and goods_list out.
     */
    public List<ShopInfo> shop_list;
    public String share_img; //   加盟分享 图
    public String invite_sum;
    public String invite_name;
    public int alliance_brand_id;
    public int shop_brand_apply_id;
    public int version;

    /**
     * These three view-state fields sit among the record's data and default to 0, 0 and false when
     * nothing sets them.
     */
    public int isExpand; //是否展开
    public int list_style; //筛选的商品，显示样式
    public boolean isShowTop; //筛选下拉菜单是否显示中

    //品牌经营商返回值
    public int brand_sub; // 是否订阅
    public String brand_sub_remark; //  订阅说明
    public int brand_shop_id;
    public int brand_sub_surplus; //  可下单数量

    @Override
    public String toString() {
        return "ShopInfo{" +
                "logo='" + logo + '\'' +
                ", cover_img='" + cover_img + '\'' +
                ", avatar='" + avatar + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", introduction='" + introduction + '\'' +
                ", kf_mobile='" + kf_mobile + '\'' +
                ", kf_wx='" + kf_wx + '\'' +
                ", mobile='" + mobile + '\'' +
                ", last_follow_time='" + last_follow_time + '\'' +
                ", if_follow_each=" + if_follow_each +
                ", if_info=" + if_info +
                ", id=" + id +
                ", member_id=" + member_id +
                ", p_member_id=" + p_member_id +
                ", company='" + company + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", contact='" + contact + '\'' +
                ", attention_img='" + attention_img + '\'' +
                ", is_agent=" + is_agent +
                ", agent_level_id=" + agent_level_id +
                ", income='" + income + '\'' +
                ", payout='" + payout + '\'' +
                ", nosettle='" + nosettle + '\'' +
                ", balance='" + balance + '\'' +
                ", status=" + status +
                ", expire_time='" + expire_time + '\'' +
                ", c_time='" + c_time + '\'' +
                ", u_time='" + u_time + '\'' +
                ", img_licence='" + img_licence + '\'' +
                ", img_card_z='" + img_card_z + '\'' +
                ", img_card_f='" + img_card_f + '\'' +
                ", auth_type=" + auth_type +
                ", auth_name='" + auth_name + '\'' +
                ", card_id='" + card_id + '\'' +
                ", agent_upgrade_time='" + agent_upgrade_time + '\'' +
                ", shop_id=" + shop_id +
                ", visit_member_id=" + visit_member_id +
                ", visit_member_info=" + visit_member_info +
                ", strkey='" + strkey + '\'' +
                ", refuse_remark='" + refuse_remark + '\'' +
                ", finish_time='" + finish_time + '\'' +
                ", verify_user_id=" + verify_user_id +
                ", new_goods_count=" + new_goods_count +
                ", no_pay=" + no_pay +
                ", is_pay=" + is_pay +
                ", goods_count=" + goods_count +
                '}';
    }
}
