/*
 * Shows a paged, searchable list of invited shops and lets the user call a shop or open its mini
 * program. initView wires pull-to-refresh, load-more, the search box and row taps, and all of them
 * lead into requestEmit. They share the page counter and the search text kept in title. The
 * response callback is the only code that changes lists: page 1 replaces it, later pages append to
 * it, and an error or failure steps page back by one so the next attempt asks for the same page
 * again.
 */
package com.dorvonor.shop.info;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.List;

public class InviteShopActivity extends BaseTitleActivity {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.searchParentLayout)
    View searchParentLayout;
    @BindView(R.id.inputSearch)
    EditText inputSearch;

    /**
     * Wraps the same list object held in lists, so changes to lists appear only after
     * notifyDataSetChanged.
     */
    MemberAdapter adapter;

    /**
     * Holds the rows the adapter shows; row taps index straight into it by position, so it must
     * stay in the adapter's order.
     */
    List<ShopInfo> lists = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("邀请的店");
        // Binds the annotated view fields, which every listener set up below relies on.
        ButterKnife.bind(this);
        searchParentLayout.setVisibility(View.VISIBLE);

        referLayout.setColorSchemeColors(ContextCompat.getColor(that, R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 so the response replaces the old rows rather than
                // appending to them.
                page = 1;
                requestEmit(title);
            }
        });

        adapter = new MemberAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is advanced before the request; an error code or onFailure decrements it
                // back.
                page++;
                requestEmit(title);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int index) {
                // Builds a fresh two-choice menu on each tap: position 0 dials the shop and
                // position 1 opens its mini program.
                ScreenMenu dialogMenu = new ScreenMenu(that);
                dialogMenu.setAdapter(new SelectAdapter(that, new String[]{"拨打电话", "一键访问"}, true));
                dialogMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (position == 0) {
                            // Without the call permission this only requests it and returns;
                            // nothing retries the call, so the user must tap again after granting
                            // it.
                            if (!AppUtils.checkSelfPermission(Manifest.permission.CALL_PHONE)) {
                                AppUtils.requestPermissions(that, 2,
                                        Manifest.permission.CALL_PHONE);
                                showMsg("请确认是否允许拨打电话权限");
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // index is the tapped row captured from the outer listener and is read
                            // from lists when the menu choice is made.
                            Uri data = Uri.parse("tel:" + lists.get(index).mobile);
                            intent.setData(data);
                            startActivity(intent);
                        } else if (position == 1) {
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            // 原始ID
                            req.userName = AppConfig.getLoginAccount().getShop_xcx_id();
                            // Passes the shop's strkey as a query parameter on the mini program's
                            // home page path.
                            req.path = "pages/home/home?strkey=" + lists.get(index).strkey;
                            // 可选打开 开发版，体验版和正式版
                            req.miniprogramType = 0;
                            // Relies on the API instance held statically by MainActivity, which
                            // must already be set when this runs.
                            MainActivity.iwxapi.sendReq(req);
                        }
                    }
                });
                dialogMenu.create();
                dialogMenu.show();
            }
        });
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires on the keyboard send action or a hardware Enter key; keyEvent is null for
                // a plain keyboard action, hence the null check.
                if ((i == EditorInfo.IME_ACTION_SEND) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A new search starts over at page 1 so the previous results are replaced.
                    page = 1;
                    requestEmit(title);
                }
                // Returning false leaves the default handling of the action in place.
                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only records the text; the search itself runs on send, refresh or load-more,
                // each of which passes title.
                title = editable.toString();
            }
        });
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);
        // The first load passes an empty search string because title is still null at this point.
        requestEmit("");
    }

    /**
     * Takes the search text as an argument but reads page from the field, so callers set page
     * before calling.
     */
    private void requestEmit(String title) {
        UserHttpManager.getInstance().getInviteShop(page, title, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean cached) {
                // Stops the refresh spinner, progress bar and load-more state before the error
                // check, so they stop on every reply, including errors.
                referLayout.setRefreshing(false);
                hideLoadingProgressBar();
                adapter.getLoadMoreModule().loadMoreComplete();
                ShopListData listData = (ShopListData) response;
                if (listData.getErrcode() != 0) {
                    // Undoes the load-more increment so the next scroll asks for the same page;
                    // page 1 is never lowered.
                    if (page > 1) page--;
                    showMsg(listData.errmsg);
                    return;
                }
                if (listData.data.last_page == listData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty or null batch ends load-more; for example, page 3 returning no rows
                // stops further load-more calls.
                if (listData.data.data == null || listData.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // Page 1 replaces the rows; any later page is appended after them.
                if (page == 1) {
                    lists.clear();
                }
                if (listData.data.data != null) {
                    lists.addAll(listData.data.data);
                }

                adapter.notifyDataSetChanged();
                // The empty view shows only when no rows remain after the merge.
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Rolls the page back as in the error branch so a retry re-requests the page that
                // failed.
                if (page > 1) page--;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_shop;
    }

    /**
     * Current page, starting at 1 and shared by refresh, search, load-more and the response
     * handler.
     */
    int page = 1;
    /**
     * Latest text from the search box; null until the first edit.
     */
    String title;

    /**
     * Adapter over ShopInfo rows; implementing LoadMoreModule supplies the load-more module that
     * initView and requestEmit use.
     */
    class MemberAdapter extends BaseQuickAdapter<ShopInfo, BaseViewHolder> implements LoadMoreModule {

        public MemberAdapter(List<ShopInfo> lists) {
            super(R.layout.item_member_vip_layout, lists);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopInfo item) {
            // c_time is converted by ComputingTime.getTime and then formatted as yyyy.MM.dd;
            // attention is always passed as 0.
            initData(item.logo, item.shop_name, item.mobile, ComputingTime.getInitTime("yyyy.MM.dd",
                    ComputingTime.getTime(item.c_time)), 0, helper);
        }

        private void initData(String logo, String name, String phone, String time, int attention, BaseViewHolder helper) {
            helper.setText(R.id.nameText, name);
            helper.setText(R.id.phoneText, phone);
            helper.setText(R.id.timeText, time);
            // Because convert always passes 0, the attention button is hidden on every row.
            helper.setVisible(R.id.attentionBtn, attention == 1);

            ImageView userHeadImage = helper.getView(R.id.userHeadImage);
            // A null or empty logo uses the default head drawable directly; otherwise the logo URL
            // is loaded with that same drawable as placeholder and error image.
            if (TextUtils.isEmpty(logo)) {
                userHeadImage.setImageResource(R.drawable.ic_head_unknown);
            } else {
                ImageLoader.getInstance().loadImage(userHeadImage, new GlideImageConfig.Builder()
                        .imageView(userHeadImage).url(logo).errorPic(R.drawable.ic_head_unknown)
                        .placeholder(R.drawable.ic_head_unknown).build());
            }
        }
    }
}
