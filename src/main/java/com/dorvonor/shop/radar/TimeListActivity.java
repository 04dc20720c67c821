/*
 * Shows the visit timeline of one visitor. The screen reads a serialized RadarTimeInfo from its
 * intent, takes its open_id and member_id, and asks UserHttpManager for the matching records.
 * Results land in the shared lists field, which the inner adapter renders. The first record also
 * fills the header's name, phone and avatar. initView must run before requestEmit, because the
 * callback uses the adapter, the bound header views and radarTimeInfo, which initView sets up.
 */
package com.dorvonor.shop.radar;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.RadarTimeListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.ArrayList;
import java.util.List;

public class TimeListActivity extends BaseTitleActivity {
    /**
     * Intent key under which callers put the Serializable RadarTimeInfo that identifies the
     * visitor.
     */
    public static final String EXTRA_OPEN_ID = "extraTimeInfo";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.userHeadImage)
    ImageView userHeadImage;
    @BindView(R.id.phoneText)
    TextView phoneText;
    @BindView(R.id.userName)
    TextView userName;
    TimeListAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so changes made here appear once
     * notifyDataSetChanged is called.
     */
    List<RadarTimeListData.RadarTimeInfo> lists = new ArrayList<>();
    /**
     * Page number sent with each request; when it is 1, the response replaces the list instead of
     * being appended.
     */
    int page = 1;
    String openId;
    String memberId;
    RadarTimeListData.RadarTimeInfo radarTimeInfo;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("用户轨迹");
        // Binding has to happen before recyclerView is used below, otherwise that field is still
        // null.
        ButterKnife.bind(that);
        // Without the extra, openId and memberId stay null and are sent that way in the request.
        radarTimeInfo = (RadarTimeListData.RadarTimeInfo) getIntent().getSerializableExtra(EXTRA_OPEN_ID);
        if (radarTimeInfo != null) {
            openId = radarTimeInfo.open_id;
            memberId = radarTimeInfo.member_id;
        }
        adapter = new TimeListAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        requestEmit();
    }

    private void requestEmit() {
        UserHttpManager.getInstance().visitorTimeInfo(page, openId, memberId, "", new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                // The load-more state is completed first, so it is finished on both the error path
                // and the success path.
                adapter.getLoadMoreModule().loadMoreComplete();
                RadarTimeListData data = (RadarTimeListData) o;
                // A nonzero errcode shows the server message and leaves the list and header
                // untouched.
                if (data.errcode != 0) {
                    showMsg(data.errmsg);
                } else {
                    if (data.data.last_page == data.data.current_page) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    // An empty or missing page of records marks loading as ended.
                    if (data.data.data == null || data.data.data.size() == 0) {
                        adapter.getLoadMoreModule().loadMoreEnd(false);
                    }
                    // Page 1 clears earlier rows so a refresh does not duplicate them; other pages
                    // append.
                    if (page == 1) {
                        lists.clear();
                    }
                    if (data.data.data != null) {
                        lists.addAll(data.data.data);
                    }
                    adapter.notifyDataSetChanged();
                    // The header takes its name, phone and avatar from the first record, copying
                    // them onto radarTimeInfo before display.
                    if (lists.size() > 0) {
                        radarTimeInfo.member_name = lists.get(0).member_name;
                        radarTimeInfo.member_moble = lists.get(0).member_moble;
                        radarTimeInfo.member_avatar = lists.get(0).member_avatar;
                        userName.setText(radarTimeInfo.member_name);
                        // A null phone number is shown as empty text.
                        phoneText.setText(radarTimeInfo.member_moble == null ? "" : radarTimeInfo.member_moble);
                        if (TextUtils.isEmpty(radarTimeInfo.member_avatar)) {
                            userHeadImage.setImageResource(R.drawable.ic_head_unknown);
                        } else {
                            ImageLoader.getInstance().loadImage(userHeadImage, new GlideImageConfig.Builder().imageView(userHeadImage).url(radarTimeInfo.member_avatar).build());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_list;
    }

    /**
     * Inner, non-static class, so that convert can reach the activity's resources through
     * TimeListActivity.this.
     */
    class TimeListAdapter extends BaseQuickAdapter<RadarTimeListData.RadarTimeInfo, BaseViewHolder> implements LoadMoreModule {
        public TimeListAdapter(@Nullable List<RadarTimeListData.RadarTimeInfo> data) {
            super(R.layout.item_radar_time_layout, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, RadarTimeListData.RadarTimeInfo item) {
            ImageView lookTimeImg = helper.getView(R.id.lookTimeImg);
            TextView lookTimeText = helper.getView(R.id.lookTimeText);
            TextView timeText = helper.getView(R.id.timeText);
            TextView contentText = helper.getView(R.id.contentText);
            // Same rule as TimeAdapter: above three total visits, the highlighted icon and accent
            // color apply.
            if (item.total_visit_num > 3) {
                lookTimeImg.setImageResource(R.drawable.radar_look_icon_5);
                lookTimeText.setTextColor(TimeListActivity.this.getResources().getColor(R.color.colorAccent));
            } else {
                lookTimeImg.setImageResource(R.drawable.radar_look_icon_2);
                lookTimeText.setTextColor(TimeListActivity.this.getResources().getColor(R.color.super_vip_in_bg_text_color));
            }
            lookTimeText.setText("总计访问" + item.total_visit_num + "次   今日第" + item.today_visit_num + "次");
            timeText.setText(item.u_time);
            String page_name = "";
            // A null page_id is switched as empty text, because a switch on a null String throws
            // NullPointerException.
            switch (item.page_id == null ? "" : item.page_id) {
                case "1":
                    page_name = "店铺首页";
                    break;
                case "2":
                    page_name = "商品列表";
                    break;
                case "3":
                    page_name = "商品详情页";
                    break;
                case "5":
                    page_name = "个人中心";
                    break;
                case "10":
                    page_name = "分享";
                    break;
                default:
                    page_name = "";
                    break;
            }
            // Unlike TimeAdapter, the sentence leaves out member_name; with no page label it ends
            // in a trailing space.
            contentText.setText(item.msg + " " + page_name);
        }
    }
}
