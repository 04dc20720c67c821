/*
 * Gathers fixed values shared by the app: HTTP header names and the user agent, a debug flag,
 * package and version identifiers, the OSS endpoint and bucket, and the nested PreferenceKey
 * names. APP_VERSION_NAME matches the literal version that AppConfig.getUserParams writes, and
 * USER_PARAM holds the same text as AppConfig.HEAD_KEY.
 */
package com.dorvonor.shop.config;

public class Constants {

    public static final String HTTP_API_DATA_AES_HEADER_KEY = "the-data-encryt";

    /**
     * User-Agent
     */
    public static final String USER_AGENT = "sampleshop";

    /**
     * 请求头键
     */
    public static final String USER_PARAM = "user-param";

    /**
     * 是否是debug模式
     */
    public static final boolean DEBUG = false;

    /**
     * 应用包名
     */
    public static final String APP_PACKAGE_NAME = "com.dorvonor.shop";

    /**
     * 应用版本Code
     */
    public static final int APP_VERSION_CODE = 53;
    /**
     * 应用版本名称
     */
    public static final String APP_VERSION_NAME = "2.2.2";

    // Oss Config
    public static final String OSS_END_POINT = "oss-cn-hangzhou.aliyuncs.com";
    public static final String OSS_BUCKET_NAME = "sample-oss";


    /**
     * Preference key strings; AppConfig uses KEY_ENABLE_PUSH, KEY_SEARCH_RECORD and
     * KEY_SEARCH_SHOP against its CONFIG_FILE store, and a key's text must stay unchanged or
     * values saved under the old text are no longer found.
     */
    public static class PreferenceKey {
        public static final String USER_PHONE = "last_user_phone";
        public static final String BOUNS_VALUE = "last_bouns_value";
        public static final String COUPON_VALUE = "last_coupon_value";
        public static final String SESSKEY = "last_sesskey";
        public static final String WALLET_VALUE = "last_wallet_value";
        public static final String VIP_EXPIRE = "vip3_expire";
        public static final String VIP_TOTAL_DIS = "vip_total_discount";
        public static final String USER_DATA = "last_user_data";
        public static final String SHOP_DATA = "shop_data";
        public static final String USER_VIP_LEVEL = "vip_level";
        public static final String KEY_ENABLE_PUSH = "enable_push";
        public static final String KEY_SEARCH_RECORD = "search_record";
        public static final String KEY_SEARCH_SHOP = "search_shop";
        public static final String IS_CLOULD_PUSH_ENABLE = "is_clould_push_enabel";
        public static final String CLOULD_PUSH_DEVICE_ID = "clould_push_device_id";
        public static final String ORDER_REFUND_TYPE = "order_refund_type";
    }
}
