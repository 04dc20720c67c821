/*
 * Builds the parameters and endpoint paths for the bbs posts, contacts, activities and alliance
 * features, and hands each one to requestGetHttp or requestPostHttp inherited from BaseHttpManage,
 * along with the entity class the reply should be parsed into. Every method follows the same path:
 * put the arguments into a fresh HashMap, resolve the path through HttpUrlUtils.getActionUrl with
 * 0 as its first argument, and for GET calls fold the map into the URL through getParamActionUrl.
 * The only shared state is the lazily created singleton, so callers reach every method through
 * getInstance(). Every method returns void, so its outcome reaches the caller only through the
 * OnHttpResponseListener it was given.
 */
package com.dorvonor.shop.http;

import android.text.TextUtils;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.entity.AllianceDetailData;
import com.dorvonor.shop.entity.AllianceListData;
import com.dorvonor.shop.entity.AllianceNoticeListData;
import com.dorvonor.shop.entity.BaseStringData;
import com.dorvonor.shop.entity.BbsInfoData;
import com.dorvonor.shop.entity.BbsListData;
import com.dorvonor.shop.entity.CommentListData;
import com.dorvonor.shop.entity.ContactListData;
import com.dorvonor.shop.entity.FindActiviDetailData;
import com.dorvonor.shop.entity.FindActiviListData;
import com.dorvonor.shop.entity.LmMemberListData;
import com.dorvonor.shop.entity.LmNoticeInfoData;
import com.dorvonor.shop.entity.LmNoticeListData;
import com.dorvonor.shop.entity.NameCardInfoData;
import com.dorvonor.shop.entity.ReportHdData;
import com.dorvonor.shop.entity.ShareImgData;
import com.dorvonor.shop.entity.UserInfoListData;

import java.util.HashMap;
import java.util.Map;

public class LmHttpManager extends BaseHttpManage {

    /**
     * Created on the first getInstance call and then kept; getInstance never replaces it.
     */
    private static LmHttpManager lmHttpManager;

    /**
     * Private so that instances come only from getInstance.
     */
    private LmHttpManager(EbsApplication mApplication) {
        super(mApplication);
    }

    public static LmHttpManager getInstance() {
        if (null == lmHttpManager) {
            // mApplication is a static field reached from BaseHttpManage, and it must already hold
            // its value here, because the instance is built from it once and never rebuilt.
            lmHttpManager = new LmHttpManager(mApplication);
        }
        return lmHttpManager;
    }

    /**
     * 发布朋友圈
     *
     * @param params
     * @param listener
     */
    public void sendLmCircle(Map<String, Object> params, OnHttpResponseListener listener) {
        // params is passed through unchanged, so the caller must supply every field the add
        // endpoint needs; the reply is parsed as a bare BaseEntity.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/alliance/bbs/add"), listener);
    }

    /**
     * 删除朋友圈
     *
     * @param listener
     */
    public void deleteLmCircle(int bbs_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("bbs_id", bbs_id);
        // The post id goes in the POST body under bbs_id, the same key that bbsDeal and the
        // comment calls use.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/alliance/bbs/del"), listener);
    }

    /**
     * 活动列表
     *
     * @param listener
     */
    public void findActivityList(int page, int alliance_id, int page_size, int activity_status, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("page_size", page_size);
        // activity_status is sent only when it equals 1; any other value, including 0, leaves the
        // key out rather than sending it.
        if (activity_status == 1) {
            params.put("activity_status", activity_status);
        }
        if (alliance_id > 0) {
            params.put("id", alliance_id);
        }
        // The endpoint depends on alliance_id: 0 uses activitylist, anything else uses
        // activityalliancelist, e.g. page 1, size 10, alliance_id 5 gives activityalliancelist
        // with page=1, page_size=10 and id=5.
        String url = alliance_id == 0 ? "/shop/discover/activitylist" : "/shop/discover/activityalliancelist";
        // For GET the map is folded into the URL by getParamActionUrl instead of being sent as a
        // body.
        requestGetHttp(FindActiviListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, url), params), listener);
    }

    /**
     * 同城联盟活动列表
     *
     * @param page
     * @param alliance_id
     * @param page_size
     * @param listener
     */
    public void activityalliancelist(int page, int alliance_id, int page_size, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("page_size", page_size);
        // Unlike findActivityList, id is always sent here, even when it is 0.
        params.put("id", alliance_id);
        requestGetHttp(FindActiviListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/discover/activityalliancelist"), params), listener);
    }

    /**
     * 朋友圈
     *
     * @param type        4－某人的（默认自己） 5－联盟 其他-普通
     * @param page
     * @param activityId  type 4 时为商户id，type 5 时为联盟id
     * @param listener
     */
    public void bbsList(int type, int page, int activityId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("page", page);
        // data_id is added only for a positive activityId, so 0 sends type, page and page_size
        // alone.
        if (activityId > 0) {
            params.put("data_id", activityId);
        }
        // The page size is fixed at 10 here, while the activity lists let the caller choose it.
        params.put("page_size", 10);
        requestGetHttp(BbsListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/alliance/bbs/list"), params), listener);
    }

    /**
     * 朋友圈基本数据
     *
     * @param listener
     */
    public void bbsInfo(int bbsId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", bbsId);
        // A GET with the post id in the query string under the key id.
        requestGetHttp(BbsInfoData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/alliance/bbs/detail"), params), listener);
    }

    /**
     * 个人名片信息
     *
     * @param listener
     */
    public void nameCardInfo(int merchant_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchant_id", merchant_id);
        // A POST with merchant_id in the body, unlike bbsInfo, which puts its id in the query
        // string.
        requestPostHttp(params, NameCardInfoData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/shop/detail"), listener);
    }

    /**
     * 当前用户名片信息
     *
     * @param listener
     */
    public void currentUserInfo(OnHttpResponseListener listener) {
        // No parameters are sent; the reply is parsed into the same NameCardInfoData as
        // nameCardInfo.
        requestGetHttp(NameCardInfoData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/shop/info"), listener);
    }

    /**
     * 申请好友
     *
     * @param to_merchant_id
     * @param listener
     */
    public void applyFriend(int to_merchant_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("to_merchant_id", to_merchant_id);
        // It uses the same to_merchant_id key as applyFollow; only the path differs.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/contact/apply"), listener);
    }

    /**
     * 关注
     *
     * @param to_merchant_id
     * @param listener
     */
    public void applyFollow(int to_merchant_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("to_merchant_id", to_merchant_id);
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/contact/follow"), listener);
    }

    /**
     * 同城联盟数据
     *
     * @param listener
     */
    public void allianceList(int page, int shop_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        // shop_id is sent only when positive, so 0 posts the page number alone.
        if (shop_id > 0) {
            params.put("shop_id", shop_id);
        }
        requestPostHttp(params, AllianceListData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/list"), listener);
    }

    /**
     * 活动详情
     *
     * @param listener
     */
    public void findActiviInfo(int id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        requestGetHttp(FindActiviDetailData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/discover/activityinfo"), params), listener);
    }

    /**
     * 获取活动海报图
     *
     * @param id
     * @param listener
     */
    public void activitybill(int id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // The id travels in the POST body, while the URL goes through getParamActionUrl with a
        // null map rather than params.
        requestPostHttp(params, ShareImgData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/discover/activitybill"), null), listener);
    }

    /**
     * 是否报名
     *
     * @param id
     * @param listener
     */
    public void activityopenClose(int id, int open_status, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // Both values are always sent; open_status is forwarded as given, without checks.
        params.put("open_status", open_status);
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/activityopen"), listener);
    }

    /**
     * 报名列表
     *
     * @param id       活动id
     * @param page
     * @param status   0待审批 1已同意 2已拒绝
     * @param listener
     */
    public void activitysignlist(int page, int id, int status, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("page", page);
        // All three values are always sent, so status 0 goes out as a real value rather than being
        // left out; no page_size is sent.
        params.put("status", status);
        requestGetHttp(UserInfoListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/discover/activitysignlist"), params), listener);
    }

    /**
     * 报名或取消报名
     *
     * @param id       活动id
     * @param listener
     */
    public void activitysign(int id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // The reply is parsed into ReportHdData rather than BaseEntity, so the caller receives
        // that entity's fields.
        requestPostHttp(params, ReportHdData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/activitysign"), listener);
    }

    /**
     * 通过报名
     *
     * @param id
     * @param status   1驳回，3通过
     * @param listener
     */
    public void activitysignverify(int id, int status, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // status is forwarded without checks, so the caller must pass one of the values listed
        // above.
        params.put("status", status);
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/activitysignverify"), listener);
    }

    /**
     * 添加or编辑活动
     *
     * @param listener
     */
    public void activityadd(Map<String, Object> params, OnHttpResponseListener listener) {
        // One endpoint serves both add and edit, so any difference between them must come from the
        // contents of params.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/activityadd"), listener);
    }

    /**
     * 我的好友列表
     *
     * @param listener
     */
    public void contactList(int page, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        // The page size is fixed at 10, the same as in contactApplylist and contactFollowlist.
        params.put("page_size", 10);
        requestPostHttp(params, ContactListData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/contact/list"), listener);
    }

    /**
     * 好友申请列表
     *
     * @param listener
     */
    public void contactApplylist(int page, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("page_size", 10);
        // The same body shape and ContactListData reply as contactList; only the path differs.
        requestPostHttp(params, ContactListData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/contact/applylist"), listener);
    }

    /**
     * 同城联盟好友或关注列表
     *
     * @param type     1-好友 2-关注我的
     * @param listener
     */
    public void contactFollowlist(int page, int type, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("page_size", 10);
        // type is forwarded as given and picks which relation list the server returns in the
        // shared ContactListData shape.
        params.put("type", type);
        requestPostHttp(params, ContactListData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/contact/followlist"), listener);
    }

    /**
     * 检测用户申请我的好友
     *
     * @param merchant_id
     * @param status      1-通过， 2-拒绝
     * @param listener
     */
    public void contactApplycheck(int merchant_id, int status, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("merchant_id", merchant_id);
        params.put("status", status);
        // merchant_id names the applicant whose request is being answered; status is forwarded
        // without checks.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/contact/applycheck"), listener);
    }

    /**
     * 编辑个人名片
     *
     * @param params
     * @param listener
     */
    public void nameCardEdit(Map<String, Object> params, OnHttpResponseListener listener) {
        // params goes out unchanged, so the caller builds the whole edit body.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/shop/edit"), listener);
    }

    /**
     * 编辑同城联盟
     *
     * @param isAdd    true 添加
     * @param params
     * @param listener
     */
    public void allianceEdit(boolean isAdd, Map<String, Object> params, OnHttpResponseListener listener) {
        // true posts to alliance/add and false to alliance/edit; the same params map goes
        // unchanged to either.
        String url = isAdd ? "/shop/discover/alliance/add" : "/shop/discover/alliance/edit";
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, url), listener);
    }

    /**
     * 同城联盟详情
     *
     * @param listener
     */
    public void allianceDetail(int alliance_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("alliance_id", alliance_id);
        // A POST with alliance_id in the body; the reply is parsed into AllianceDetailData.
        requestPostHttp(params, AllianceDetailData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/detail"), listener);
    }

    /**
     * 同城联盟公告列表
     *
     * @param listener
     */
    public void allianceNoticeList(int page, int pageSize, int alliance_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("alliance_id", alliance_id);
        params.put("page", page);
        params.put("page_size", pageSize);
        // This hits the same notice/list endpoint as noticeList, but the caller sets page_size and
        // the reply is parsed into AllianceNoticeListData instead of LmNoticeListData.
        requestPostHttp(params, AllianceNoticeListData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/notice/list"), listener);
    }

    /**
     * 申请加入公会
     *
     * @param listener
     */
    public void joinAlliance(int alliance_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("alliance_id", alliance_id);
        // The reply is parsed into BaseStringData rather than the bare BaseEntity that most of the
        // write calls use.
        requestPostHttp(params, BaseStringData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/apply"), listener);
    }

    /**
     * 编辑公告列表
     *
     * @param listener
     */
    public void noticeList(int alliance_id, int page, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("alliance_id", alliance_id);
        params.put("page", page);
        // Fixed at 10 per page; allianceNoticeList is the variant with a page size chosen by the
        // caller.
        params.put("page_size", 10);
        requestPostHttp(params, LmNoticeListData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/notice/list"), listener);
    }

    /**
     * 添加or编辑会长招呼
     *
     * @param params
     * @param listener
     */
    public void noticeAddEdit(Map<String, Object> params, boolean isAdd, OnHttpResponseListener listener) {
        // true posts to notice/add and false to notice/edit; params is sent unchanged to either.
        String url = isAdd ? "/shop/discover/alliance/notice/add" : "/shop/discover/alliance/notice/edit";
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, url), listener);
    }

    /**
     * 公告详情
     *
     * @param listener
     */
    public void noticeInfo(int notice_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("notice_id", notice_id);
        // notice_id is the same key that noticeDelete uses.
        requestPostHttp(params, LmNoticeInfoData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/notice/detail"), listener);
    }

    /**
     * 会长招呼删除
     *
     * @param listener
     */
    public void noticeDelete(int notice_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("notice_id", notice_id);
        // A POST with notice_id in the body; the reply is checked only as a BaseEntity.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/notice/delete"), listener);
    }

    /**
     * 推荐商品置顶或取消置顶
     *
     * @param listener
     */
    public void allianceRecgoods(int alliance_id, int type, String rec_goods_id, OnHttpResponseListener listener) {//1取消，其余置顶
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("alliance_id", alliance_id);
        // rec_goods_id is a String that is put in as it is, so a null reference still goes into
        // the map.
        params.put("rec_goods_id", rec_goods_id);
        params.put("type", type);
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/recgoods"), listener);
    }

    /**
     * A convenience overload that fixes type at 1 and forwards the other arguments unchanged.
     */
    public void allianceRecgoods(int alliance_id, String rec_goods_id, OnHttpResponseListener listener) {
        allianceRecgoods(alliance_id, 1, rec_goods_id, listener);
    }

    /**
     * 同城联盟公会成员列表
     *
     * @param listener
     */
    public void allianceMemberList(int page, int alliance_id, int status, String shopInfoName, int pageSize, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("alliance_id", alliance_id);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("status", status);//0-列表倒序，等待审核，已拒绝， 1成员
        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves shop_info_name
        // out of the body.
        if (!TextUtils.isEmpty(shopInfoName)) {
            params.put("shop_info_name", shopInfoName);
        }
        requestPostHttp(params, LmMemberListData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/member"), listener);
    }


    /**
     * 同城联盟申请成员审核
     *
     * @param listener
     */
    public void allianceApplycheck(int alliance_member_id, int status, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("alliance_member_id", alliance_member_id);
        params.put("status", status);//1-通过， 2-拒绝
        // alliance_member_id names the membership record being reviewed, not the alliance itself.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/applycheck"), listener);
    }

    /**
     * 同城联盟公会成员退出
     *
     * @param listener
     */
    public void allianceOut(int alliance_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("alliance_id", alliance_id);
        // Only alliance_id is sent; there is no member id, so the request acts on whoever sends it
        // as the server sees it.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/out"), listener);
    }

    /**
     * 同城联盟动态审核
     *
     * @param listener
     */
    public void bbsDeal(int bbs_id, int alliance_id, int type, OnHttpResponseListener listener) {//1-删除，2-审核通过
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bbs_id", bbs_id);
        params.put("alliance_id", alliance_id);
        params.put("type", type);
        // This shares the /shop/alliance/bbs path prefix with the other post calls; type is
        // forwarded without checks.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/alliance/bbs/deal"), listener);

    }

    /**
     * 活动分享图片
     *
     * @param id
     * @param listener
     */
    public void activityshare(int id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // Only the id goes in the body, and the reply is parsed into ShareImgData, the same as
        // activitybill.
        requestPostHttp(params, ShareImgData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/activityshare"), listener);
    }

    /**
     * 同城联盟分享图片
     *
     * @param id
     * @param listener
     */
    public void allianceshare(int id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // The same id-only body and ShareImgData reply as activityshare; only the path differs.
        requestPostHttp(params, ShareImgData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/shareimg"), listener);
    }

    /**
     * 名片分享图片
     *
     * @param id
     * @param listener
     */
    public void cardshareimg(int id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // The same id-only body and ShareImgData reply as the other share calls, with the path
        // under discover/shop.
        requestPostHttp(params, ShareImgData.class, HttpUrlUtils.getActionUrl(0, "/shop/discover/shop/cardshareimg"), listener);
    }

    /**
     * 评论列表
     *
     * @param bbs_id
     * @param page
     * @param listener
     */
    public void commentlist(int bbs_id, int page, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bbs_id", bbs_id);
        params.put("page", page);
        // A GET with bbs_id and page in the query string; unlike bbsList, no page_size is sent.
        requestGetHttp(CommentListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/alliance/bbs/commentlist"), params), listener);
    }

    /**
     * 点赞
     *
     * @param from_type
     * @param from_id
     * @param if_like
     * @param listener
     */
    public void bbsLike(int from_type, int from_id, int if_like, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from_type", from_type);
        params.put("from_id", from_id);
        params.put("if_like", if_like);
        // All three values are sent as given; if_like is an int flag that is forwarded without
        // checks.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/alliance/bbs/like"), listener);
    }

    /**
     * 评论
     *
     * @param bbs_id
     * @param content
     * @param listener
     */
    public void comment(int bbs_id, String content, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bbs_id", bbs_id);
        // content is put in unchanged, so an empty or null string still goes into the body.
        params.put("content", content);
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/alliance/bbs/comment"), listener);
    }

}
