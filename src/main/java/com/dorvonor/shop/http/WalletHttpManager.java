/*
 * Issues the wallet requests of the shop app: payout account setup, withdrawals and their history,
 * and income, trade and bounty lists. Each method fills a fresh parameter map and picks an
 * endpoint path. It hands both, with the entity class the reply is parsed into, to the inherited
 * requestPostHttp or requestGetHttp, and results arrive only through the listener. The account and
 * withdrawal calls share one rule: type 1 selects the /shop/trade/... paths and any other type
 * selects the /shop/trade/merchant/... paths. The single instance comes from getInstance.
 */
package com.dorvonor.shop.http;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.entity.AccountData;
import com.dorvonor.shop.entity.MoneyListData;
import com.dorvonor.shop.entity.MyTradeData;
import com.dorvonor.shop.entity.WalletData;
import com.dorvonor.shop.entity.WithListData;
import com.dorvonor.shop.entity.WithSetData;

import java.util.HashMap;
import java.util.Map;

public class WalletHttpManager extends BaseHttpManage {

    /**
     * Shared instance, created on the first getInstance call from the inherited mApplication and
     * reused afterwards.
     */
    private static WalletHttpManager walletHttpManager;

    private WalletHttpManager(EbsApplication mApplication) {
        super(mApplication);
    }

    public static WalletHttpManager getInstance() {
        if (walletHttpManager == null) {
            walletHttpManager = new WalletHttpManager(mApplication);
        }
        return walletHttpManager;
    }

    /**
     * 设置账号
     * @param bank_no 零售商认证 反养人id
     * @param card_owner 開戶人或者公司企業名字
     * @param account_no 账号
     * @param bank_type 2小铺后台 3其他
     * @param bank_firm 提款机构
     * @param type 0是反养人后台 1是小铺后台
     * @param listener
     */
    public void setAccount(String bank_no, String card_owner, String account_no, int bank_type, String bank_firm, int type, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("bank_no", bank_no);
        params.put("card_owner", card_owner);
        params.put("account_no", account_no);
        params.put("bank_type", bank_type);//2小铺后台 3其他
        // bank_firm is sent only for bank_type 2; for any other bank_type the argument is ignored,
        // even if it is non-empty.
        if(bank_type==2){
            params.put("bank_firm",bank_firm);
        }
        String url = "";
        // Only 1 picks the shop path; 0 and every other value fall to the merchant path, e.g. type
        // 2 posts to /shop/trade/merchant/accedit.
        if (type == 1) {
            url = "/shop/trade/accedit";
        } else {
            url = "/shop/trade/merchant/accedit";
        }
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0,url), listener);
    }

    /**
     * 获取账户信息
     * @param type 0是反养人后台 1是小铺后台
     * @param listener
     */
    public void getAccount(int type, OnHttpResponseListener listener) {
        String url = "";
        if (type == 1) {
            url = "/shop/trade/accinfo";
        } else {
            url = "/shop/trade/merchant/accinfo";
        }
        // A GET with no parameters; the same type rule chooses accinfo or merchant/accinfo.
        requestGetHttp(AccountData.class, HttpUrlUtils.getActionUrl(0, url), listener);
    }

    /**
     * 提现
     * @param amount 提现的金额
     * @param type 0是反养人后台 1是小铺后台
     * @param listener
     */
    public void withDraw(float amount,int type, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The float is boxed to Float and put in the map as is, with no rounding or range check
        // here.
        params.put("amount", amount);
        String url = "";
        if (type == 1) {
            url = "/shop/trade/withpay";
        } else {
            url = "/shop/trade/merchant/withpay";
        }
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, url), listener);
    }

    /**
     * 提现记录
     * @param status 0待审核 1已支付 2已取消
     * @param page 当前页码
     * @param type 0是反养人后台 1是小铺后台
     * @param listener
     */
    public void withList(int status, int page, int type, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("page", page);
        params.put("page_size", 10);
        String url = "";
        if (type == 1) {
            url = "/shop/trade/withlist";
        } else {
            url = "/shop/trade/merchant/withlist";
        }
        // Because this is a GET, status, page and page_size travel in the URL built by
        // getParamActionUrl rather than as a body map.
        requestGetHttp(WithListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, url), params), listener);
    }

    /**
     * 取消提現
     * @param id 申請ID
     * @param type 0是反养人后台 1是小铺后台
     * @param listener
     */
    public void withcancle(int id, int type, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        // id names the withdrawal request to cancel, and the path pair follows the same type rule.
        params.put("id", id);
        String url = "";
        if (type == 1) {
            url = "/shop/trade/withcancle";
        } else {
            url = "/shop/trade/merchant/withcancle";
        }
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, url), listener);
    }


    /**
     * 提现设置
     * @param listener
     */
    public void withset(OnHttpResponseListener listener){
        requestGetHttp(WithSetData.class, HttpUrlUtils.getActionUrl(0, "/shop/trade/withset"), listener);
    }


    /**
     * 推荐商家赏金列表
     * @param page
     * @param listener
     */
    public void recommShopAmount(int page, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        // Uses the same page and page_size pair as the other lists, but posts it as a body map and
        // parses the reply into MoneyListData.
        requestPostHttp(params, MoneyListData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/account/rec"), listener);
    }

    /**
     * 从商家收购的交易记录列表
     * @param page
     * @param order_type 默认传1
     * @param listener
     */
    public void myTrade(int page, int order_type, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // order_type is passed through unchanged; its doc gives 1 as the default value.
        params.put("order_type", order_type);
        params.put("page_size", 10);
        requestPostHttp(params, MyTradeData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/account/trade"), listener);
    }

    /**
     * 零售商异业合作收益列表
     * @param page
     * @param type
     * @param listener
     */
    public void myIncome(int page, int type, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The type argument goes out under the key types, as it does in orderIncome.
        params.put("types", type);
        params.put("page_size", 10);
        requestPostHttp(params, MoneyListData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/account/total"), listener);
    }

    /**
     * 从订单赚得收益列表
     * @param page
     * @param type
     * @param listener
     */
    public void orderIncome(int page, int type, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("types", type);
        params.put("page_size", 10);
        requestPostHttp(params, MoneyListData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/account/order"), listener);
    }

    /**
     * 钱包首页数据
     * @param listener
     */
    public void walletHomeData(OnHttpResponseListener listener){
        requestGetHttp(WalletData.class, HttpUrlUtils.getActionUrl(0, "/shop/stat/index"), listener);
    }

    /**
     * 赏金列表
     * @param type 0:商城 1:首页
     * @param page
     * @param listener
     */
    public void bountylist(int page, int type, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        // Unlike myIncome and orderIncome, this list is fetched by GET, so type, page and
        // page_size are encoded in the URL; the doc gives 0 and 1 as the type values.
        params.put("type", type);
        params.put("page", page);
        params.put("page_size", 10);
        requestGetHttp(MoneyListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/bountylist"), params), listener);
    }
}
