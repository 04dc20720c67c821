/*
 * Models the authentication record for a shop: an outer wrapper extending BaseEntity holds one
 * nested Data object. Data's public fields carry every detail of an application, from the subject
 * type and license or certificate images to the shop address, the settlement bank account and the
 * review status. Both levels implement Serializable, so a Data instance can travel whole in an
 * Intent extra. That is how the status fragment hands it to AuthInfoActivity. The record is filled
 * and read directly through its fields and has no setters, validation or behaviour besides a
 * string dump.
 */
package com.dorvonor.shop.auth;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;

/**
 * Only adds the data field; everything else this wrapper carries is inherited from BaseEntity.
 */
public class AuthInfoData extends BaseEntity implements Serializable{

    /**
     * Left null by the default constructor, so it must be checked before it is passed to the
     * fragments, which read Data fields without any null check.
     */
    public Data data;

    /**
     * Static nested, so it can be created and serialized without an outer instance; every field is
     * public and mutable, and every int field is 0 until set.
     */
    public static class Data implements Serializable{

        public int id;
        public int shop_id;
        /**
         * Read by AuthStatusFragment: 1 labels the subject from shop_name and hides the company
         * section, while 2 and 3 both label it from company; any other value leaves those labels
         * as the layout has them.
         */
        public int auth_type;
        public String business_license_img;
        public String company;
        public String company_code;
        public String company_address;
        /**
         * Validity start and end are kept as plain text, not parsed dates, so no format or
         * ordering is enforced here.
         */
        public String business_license_stime;
        public String business_license_etime;
        public int operator_cert_type;
        public String operator_cert_z_img;
        public String operator_cert_f_img;
        public String operator_name;
        public String operator_code;
        public String operator_cert_stime;
        public String operator_cert_etime;
        public String shop_name;
        /**
         * Three-level industry selection stored as numeric ids; the matching *_title fields hold
         * separate display text, and nothing here keeps an id and its title in step.
         */
        public int industry_one;
        public int industry_two;
        public int industry_three;
        public String industry_mcc;
        /**
         * Same pattern for region: the province, city and district ids pair with province_title,
         * city_title and district_title.
         */
        public int province;
        public int city;
        public int district;
        public String shop_address;
        public String shop_mobile;
        public String shop_img;
        public String shop_door_img;
        public String shop_cashier_img;
        public int settle_account_type;
        public int settle_type;
        public String settle_bankcard_z_img;
        public String settle_permit_img;
        public String settle_notlegal_img;
        public String settle_notlegal_z_img;
        public String settle_notlegal_f_img;
        public String settle_notlegal_name;
        public String settle_notlegal_code;
        /**
         * Bank selection ids at three levels, paired with settle_bank_one_title through
         * settle_bank_three_title.
         */
        public int settle_bank_one;
        public int settle_bank_two;
        public int settle_bank_three;
        public String settle_bank_code;
        public String settle_bank_card;
        public String settle_bank_mobile;
        /**
         * AuthStatusFragment branches on 0, 1, 3, 4 and 10, and only 3 also shows remark; any
         * other value leaves the status views exactly as the layout defines them.
         */
        public int status;
        public String apply_time;
        public String remark;
        public int verify_user_id;
        /**
         * Shown for most statuses; for status 3 it is concatenated with remark, so status_str "X"
         * and remark "Y" display as "X(Y)", and a null remark appears as the literal text "null".
         */
        public String status_str;
        public String industry_one_title;
        public String industry_two_title;
        public String industry_three_title;
        public String province_title;
        public String city_title;
        public String district_title;
        public String settle_bank_one_title;
        public String settle_bank_two_title;
        public String settle_bank_three_title;
        public String auth_book;//授权书地址
        public int business_license_time_type;//营业执照-有效期类型
        public int operator_cert_time_type;//身份证有效期-类型
        /**
         * These four section fields are plain ints that nothing here interprets; the status
         * fragment's section buttons open AuthInfoActivity at fixed steps 1 to 4 without reading
         * them.
         */
        public int step_company;//主体信息
        public int step_operator;//经营人信息
        public int step_shop;//店铺信息
        public int step_settle;//银行卡信息
        public String shop_contacts;
        public String shop_contacts_mobile;
        public String shop_contacts_idcard;
        public String settle_notlegal_hand_idcard_img;//授权人手持身份证照片
        public String settle_notlegal_hand_bank_img;//手持银行卡照片
        /**
         * AuthorizeFragment decodes this through BitmapCondense.base64ToBitmap, so it must hold
         * Base64-encoded image data.
         */
        public String auth_qrcode;//小程序授权二维码
        public int shop_contacts_type;//联系人类型
        public String service_company_name;

        /**
         * Dumps the fields in declaration order, strings quoted and ints bare;
         * shop_contacts_idcard and shop_contacts_type are not included, so check this list when
         * adding a field.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "id=" + id +
                    ", shop_id=" + shop_id +
                    ", auth_type=" + auth_type +
                    ", business_license_img='" + business_license_img + '\'' +
                    ", company='" + company + '\'' +
                    ", company_code='" + company_code + '\'' +
                    ", company_address='" + company_address + '\'' +
                    ", business_license_stime='" + business_license_stime + '\'' +
                    ", business_license_etime='" + business_license_etime + '\'' +
                    ", operator_cert_type=" + operator_cert_type +
                    ", operator_cert_z_img='" + operator_cert_z_img + '\'' +
                    ", operator_cert_f_img='" + operator_cert_f_img + '\'' +
                    ", operator_name='" + operator_name + '\'' +
                    ", operator_code='" + operator_code + '\'' +
                    ", operator_cert_stime='" + operator_cert_stime + '\'' +
                    ", operator_cert_etime='" + operator_cert_etime + '\'' +
                    ", shop_name='" + shop_name + '\'' +
                    ", industry_one=" + industry_one +
                    ", industry_two=" + industry_two +
                    ", industry_three=" + industry_three +
                    ", industry_mcc='" + industry_mcc + '\'' +
                    ", province=" + province +
                    ", city=" + city +
                    ", district=" + district +
                    ", shop_address='" + shop_address + '\'' +
                    ", shop_mobile='" + shop_mobile + '\'' +
                    ", shop_img='" + shop_img + '\'' +
                    ", shop_door_img='" + shop_door_img + '\'' +
                    ", shop_cashier_img='" + shop_cashier_img + '\'' +
                    ", settle_account_type=" + settle_account_type +
                    ", settle_type=" + settle_type +
                    ", settle_bankcard_z_img='" + settle_bankcard_z_img + '\'' +
                    ", settle_permit_img='" + settle_permit_img + '\'' +
                    ", settle_notlegal_img='" + settle_notlegal_img + '\'' +
                    ", settle_notlegal_z_img='" + settle_notlegal_z_img + '\'' +
                    ", settle_notlegal_f_img='" + settle_notlegal_f_img + '\'' +
                    ", settle_notlegal_name='" + settle_notlegal_name + '\'' +
                    ", settle_notlegal_code='" + settle_notlegal_code + '\'' +
                    ", settle_bank_one=" + settle_bank_one +
                    ", settle_bank_two=" + settle_bank_two +
                    ", settle_bank_three=" + settle_bank_three +
                    ", settle_bank_code='" + settle_bank_code + '\'' +
                    ", settle_bank_card='" + settle_bank_card + '\'' +
                    ", settle_bank_mobile='" + settle_bank_mobile + '\'' +
                    ", status=" + status +
                    ", apply_time='" + apply_time + '\'' +
                    ", remark='" + remark + '\'' +
                    ", verify_user_id=" + verify_user_id +
                    ", status_str='" + status_str + '\'' +
                    ", industry_one_title='" + industry_one_title + '\'' +
                    ", industry_two_title='" + industry_two_title + '\'' +
                    ", industry_three_title='" + industry_three_title + '\'' +
                    ", province_title='" + province_title + '\'' +
                    ", city_title='" + city_title + '\'' +
                    ", district_title='" + district_title + '\'' +
                    ", settle_bank_one_title='" + settle_bank_one_title + '\'' +
                    ", settle_bank_two_title='" + settle_bank_two_title + '\'' +
                    ", settle_bank_three_title='" + settle_bank_three_title + '\'' +
                    ", auth_book='" + auth_book + '\'' +
                    ", business_license_time_type=" + business_license_time_type +
                    ", operator_cert_time_type=" + operator_cert_time_type +
                    ", step_company=" + step_company +
                    ", step_operator=" + step_operator +
                    ", step_shop=" + step_shop +
                    ", step_settle=" + step_settle +
                    ", shop_contacts='" + shop_contacts + '\'' +
                    ", shop_contacts_mobile='" + shop_contacts_mobile + '\'' +
                    ", settle_notlegal_hand_idcard_img='" + settle_notlegal_hand_idcard_img + '\'' +
                    ", settle_notlegal_hand_bank_img='" + settle_notlegal_hand_bank_img + '\'' +
                    ", auth_qrcode='" + auth_qrcode + '\'' +
                    ", service_company_name='" + service_company_name + '\'' +
                    '}';
        }
    }
}
