/*
 * Shows an alliance's member directory: a RecyclerView whose header holds the alliance logo, name
 * and counts, the owner's card, a search box, tiles that open the review screens and a leave
 * button, above a paged member list fetched through LmHttpManager. The shared fields page and key
 * drive every request. Pull-to-refresh, Enter in the search box and clearing the box reset page to
 * 1, load-more increments it, and a failed or rejected response rolls it back. initView binds the
 * views and builds the header before the first request, since requestEmit writes into the adapter
 * and the refresh layout.
 */
package com.dorvonor.shop.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.LmMemberListData;
import com.dorvonor.shop.entity.event.RefreListLmMessage;
import com.dorvonor.shop.entity.event.RefresLmInfoMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.UserHelper;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LmMemberInfoActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_ALLIANCE_INFO = "extraAllianceInfo";
    /**
     * Intent key for an int flag: 1 hides the review tile and the leave button and passes 0 to the
     * adapter as the owner flag; any other value, or no value, keeps the normal view.
     */
    public static final String EXTRA_IS_BRAND = "extraIsBrand";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    LmMemberAdapter adapter;
    AllianceInfo allianceInfo;
    View headView;
    View checkLayout;
    View noPassLayout;
    ImageView lmImg;
    TextView lmNameText;
    TextView memberNumText;
    ImageView owHeadImage;
    TextView owNameText;
    TextView owJobText;
    TextView uncheckText;
    TextView checkNumText;
    TextView actionBtnText;
    EditText inputSearch;
    /**
     * Current search keyword, null until the search box first changes; it is sent with every page
     * request.
     */
    String key;
    /**
     * Backing list shared with the adapter; page 1 replaces its contents and later pages append to
     * it.
     */
    List<LmMemberListData.LmMemberInfo> lists = new ArrayList<>();
    /**
     * 1-based number of the member-list page last requested.
     */
    int page = 1;
    int isBrand;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lm_member_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("通讯录");
        allianceInfo = (AllianceInfo) getIntent().getSerializableExtra(EXTRA_ALLIANCE_INFO);
        isBrand = getIntent().getIntExtra(EXTRA_IS_BRAND, 0);
        if (allianceInfo == null) {
            showMsg("数据错误");
            finish();
            return;
        }
        ButterKnife.bind(that);
        initHeadView();
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        // The third argument is 0 in brand mode and otherwise the alliance's is_own value.
        adapter = new LmMemberAdapter(that, lists, isBrand == 1 ? 0 : allianceInfo.is_own, allianceInfo);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headView);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the tapped member's name card through a deep-link URI built from their
                // merchant_id.
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=nameCard&shop_id="
                        + lists.get(position).merchant_id));
            }
        });
        // First load: page 1 with no keyword.
        requestEmit();
    }

    private void requestEmit() {
        // Sends the current page, the alliance id and the current key; the callback below applies
        // the result to lists.
        LmHttpManager.getInstance().allianceMemberList(page, allianceInfo.id, 1, key, 10,
                new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean fromCache) {
                        // Both spinners stop before the error check, so neither stays active when
                        // the server reports an error.
                        referLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        LmMemberListData memberListData = (LmMemberListData) response;
                        if (memberListData.errcode != 0) {
                            // Rolls back the page so the next load-more asks for the same page
                            // again: a rejected page 3 leaves page at 2, and the next scroll
                            // retries 3.
                            if (page > 1) page--;
                            showMsg(memberListData.errmsg);
                            return;
                        }
                        if (memberListData.data.last_page == memberListData.data.current_page) {
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                        }
                        if (memberListData.data.data == null || memberListData.data.data.size() == 0) {
                            // An empty page ends load-more; the false argument keeps the
                            // end-of-list footer visible.
                            adapter.getLoadMoreModule().loadMoreEnd(false);
                        }
                        // Page 1 replaces the list, so a refresh or a new search starts from
                        // scratch; later pages append.
                        if (page == 1) {
                            lists.clear();
                        }
                        if (memberListData.data.data != null) {
                            lists.addAll(memberListData.data.data);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        referLayout.setRefreshing(false);
                        // Marks load-more as failed so it can be retried, and rolls back the page
                        // as the error branch does.
                        adapter.getLoadMoreModule().loadMoreFail();
                        if (page > 1) page--;
                    }
                });
    }

    private void initHeadView() {
        headView = getLayoutView(R.layout.lm_member_info_head_layout);
        checkLayout = headView.findViewById(R.id.checkLayout);
        noPassLayout = headView.findViewById(R.id.noPassLayout);
        lmImg = headView.findViewById(R.id.lmImg);
        lmNameText = headView.findViewById(R.id.lmNameText);
        memberNumText = headView.findViewById(R.id.memberNumText);
        owHeadImage = headView.findViewById(R.id.owHeadImage);
        owNameText = headView.findViewById(R.id.owNameText);
        owJobText = headView.findViewById(R.id.owJobText);
        uncheckText = headView.findViewById(R.id.uncheckText);
        checkNumText = headView.findViewById(R.id.checkNumText);
        actionBtnText = headView.findViewById(R.id.actionBtnText);
        inputSearch = headView.findViewById(R.id.inputSearch);
        // Each tile takes half the screen width minus 30 dp and keeps a 2.63:1 ratio: at 1080 px
        // and density 3, (1080 - 90) / 2 = 495 px wide and 495 / 2.63 ≈ 188 px high.
        int width = (getScreenWidth() - AppUtils.dp2px(that, 30)) / 2;
        int height = (int) (width / 2.63f);
        checkLayout.getLayoutParams().height = height;
        noPassLayout.getLayoutParams().height = height;
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是回车键
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The send action or an Enter key restarts the search from page 1 with key,
                    // which afterTextChanged already holds; returning false leaves the default
                    // handling in place.
                    page = 1;
                    requestEmit();
                }
                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // key follows every edit, but a request is sent automatically only when the box
                // becomes empty, so clearing it brings back the full list while a typed keyword
                // waits for Enter.
                key = inputSearch.getText().toString().trim();
                if (inputSearch.getText().toString().trim().length() == 0) {
                    page = 1;
                    requestEmit();
                }
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, LmMemberCheckActivity.class);
                intent.putExtra(LmMemberCheckActivity.EXTRA_ALLIANCE_INFO, allianceInfo);
                intent.putExtra("extraStatus", 0);
                startActivity(intent);
            }
        });
        noPassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CheckLmMemberActivity for this alliance, with status 5 under the
                // extraStatus key.
                Intent intent = new Intent(that, CheckLmMemberActivity.class);
                intent.putExtra("extraAllianceInfo", allianceInfo);
                intent.putExtra("extraStatus", 5);
                startActivity(intent);
            }
        });
        // Members who are not the owner do not see the container that holds the noPassLayout tile.
        if (allianceInfo.is_own == 0) {
            ((View) noPassLayout.getParent())
                    .setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadImage(lmImg, new GlideImageConfig.Builder()
                .url(allianceInfo.logo).imageView(lmImg).build());

        lmNameText.setText(allianceInfo.name);
        memberNumText.setText("联盟人数：" + allianceInfo.member_count);
        checkNumText.setText(allianceInfo.check_ount + "");
        uncheckText.setText(allianceInfo.out_check_count + "");

        // If the alliance has no owner info, the NullPointerException from shop_id_info is caught
        // and printed; the owner views stay as laid out and the rest of the header is still set
        // up.
        try {
            ImageLoader.getInstance().loadImage(owHeadImage, new GlideImageConfig.Builder()
                    .url(allianceInfo.shop_id_info.avatar).imageView(owHeadImage).build());

            owNameText.setText(allianceInfo.shop_id_info.name);
            owJobText.setText(allianceInfo.shop_id_info.company_name + " " + allianceInfo.shop_id_info.postion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Brand mode hides the container that holds the review tile.
        if (isBrand == 1) {
            ((View) checkLayout.getParent())
                    .setVisibility(View.GONE);
        }
        // The leave button is shown only to a member who does not own the alliance, outside brand
        // mode, with join_status 1.
        if (allianceInfo.is_own == 1 || isBrand == 1) {
            actionBtnText.setVisibility(View.GONE);
        } else {
            if (allianceInfo.join_status == 1) {
                actionBtnText.setVisibility(View.VISIBLE);
                actionBtnText.setText("退出");
                actionBtnText.setTextColor(getResources().getColor(R.color.text_deep_content));
                actionBtnText.setBackgroundResource(R.drawable.wallet_date_bg_false);
            } else {
                actionBtnText.setVisibility(View.GONE);
            }
        }
        actionBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allianceInfo == null) {
                    return;
                }
                // A logged-in user is required before the confirmation dialog appears.
                if (!UserHelper.isLogin(that, true)) {
                    return;
                }
                new TextDialog.Builder(that)
                        .setTitle("提示")
                        .setMessage("退出联盟将无法继续享受联盟福利， 是否确认退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LmHttpManager.getInstance().allianceOut(allianceInfo.id, new AbstractHttpRepsonse() {
                                    @Override
                                    public void onSucces(Object response, boolean fromCache) {
                                        BaseEntity answer = (BaseEntity) response;
                                        if (answer.errcode != 0) {
                                            showMsg(answer.errmsg);
                                            return;
                                        }
                                        showMsg("退出成功");
                                        // After a successful leave, two events are posted so that
                                        // subscribers can refresh, and then this screen closes.
                                        EventBus.getDefault().post(new RefreListLmMessage());
                                        EventBus.getDefault().post(new RefresLmInfoMessage());
                                        finish();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                            // Choosing this option sends no request.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
            }
        });
    }
}
