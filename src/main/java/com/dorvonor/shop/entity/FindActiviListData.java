package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FindActiviListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<FindActiviInfo> data;
    }

    public static class FindActiviInfo implements Serializable {
        public int id;
        public int alliance_id;
        public int open_status;// 0关闭 1开放
        public int sign_status;// 0可报名 1后台关闭 2报名已截止 3活动开始不可报名 4已报名 5随机码同意 6验证码同意 7随机码拒绝 8验证码拒绝 10审核中
        public String sign_status_str;
        public String name;
        public String pic;//活动图片
        public String start_time;//开始时间
        public String end_time;//结束时间
        public String alliance_name;//联盟名称
        public String alliance_logo;//联盟logo
        public String alliance_remark;//联盟简介
        public String person_limit;//人数限制"不限制/限制"
        /**
         * Numeric cap that goes with the person_limit text, which states whether a limit is set.
         */
        public int person_limit_num;//人数限制数
        public String address;
        public String sign_price;//报名费用
        public String sign_start_time;//报名开始时间
        public String sign_end_time;//报名截止时间
        public String sign_require;//报名要求
        /**
         * Custom sign-up fields arrive as one JSON string, not as parsed objects.
         */
        public String sign_require_json;//报名自定义字段
        public List<GoodsInfo.ContentInfo> content_list;//图文详情
        /**
         * Location is kept both as int ids and as matching name strings.
         */
        public int province;
        public String province_name;
        public int city;
        public String city_name;
        public int district;
        public String district_name;
        public int type;//活动分类 1 云会场
        public String type_str;//活动分类名称
        public int verify_type;//验证类型
        /**
         * sign_num, sign_count and person are separate counts; none is derived from the others
         * here.
         */
        public int sign_num;//可报名人数
        public int sign_count;//报名人数
        public int person;//参与人数
    }
}
