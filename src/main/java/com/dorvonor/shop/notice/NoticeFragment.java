/*
 * Keeps three pieces of state in step: counts for the badges, selectIndex for the chosen category,
 * and page with lists for the messages shown. initView builds the category tabs in code, then
 * loads the counts and page 1. Refresh, a tab change and showing the tab again all reset page to 1
 * and reload; load-more advances page. Each list request remembers the category and page it asked
 * for and drops a late reply that no longer matches. Reading a message or a category changes
 * counts locally once the server agrees, so the badges do not wait for the next count request.
 */
package com.dorvonor.shop.notice;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.MessageListData;
import com.dorvonor.shop.entity.MsgCountData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab. A row of categories, each with its unread count (/shop/notice/stat), above the
 * paged messages of the chosen category (/shop/notice/list). Opening a message marks it read and
 * follows its app_link_url; "全部已读" marks the whole category read. Counts and the list reload
 * whenever the tab is shown again.
 */
public class NoticeFragment extends BaseMainFragment {
    /**
     * The types value each category sends to /shop/notice/list and /shop/notice/readall, in the
     * field order of MsgCountData: market, order, agent, sys, ld.
     */
    static final int[] TYPES = {1, 2, 3, 4, 5};
    /**
     * Tab titles, indexed like TYPES; the two arrays must keep the same length.
     */
    static final String[] TYPE_TITLES = {"营销", "订单", "代理", "系统", "雷达"};

    TextView readAllBtn;
    LinearLayout noticeTypeLayout;
    ReferLayout referLayout;
    RecyclerView recyclerView;
    View emptyView;

    /**
     * createTypeView fills these arrays and updateTypeViews reads them, so updateTypeViews must
     * not run before every tab exists.
     */
    TextView[] typeTitleTexts = new TextView[TYPES.length];
    TextView[] typeCountTexts = new TextView[TYPES.length];
    /**
     * Unread count per category, indexed like TYPES.
     */
    int[] counts = new int[TYPES.length];
    /**
     * Index into TYPES of the category shown. It starts at 0, the first tab.
     */
    int selectIndex;
    /**
     * 1-based page of the shown category, sent to /shop/notice/list.
     */
    int page = 1;
    List<MessageListData.MessageInfo> lists = new ArrayList<>();
    MessageAdapter adapter;
    /**
     * Set at the end of initView, so setMenuVisibility does not reload before the views exist.
     */
    boolean isLoaded;

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void initialize() {
        // From API 19 the statusBar view takes the status bar's height; below that it keeps the
        // height from the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.statusBar).getLayoutParams().height = AppUtils.getStatusBarHeight(baseActivity);
        }
    }

    @Override
    protected void initView() {
        baseActivity.setLightStatusBar();
        readAllBtn = (TextView) findViewById(R.id.readAllBtn);
        noticeTypeLayout = (LinearLayout) findViewById(R.id.noticeTypeLayout);
        referLayout = (ReferLayout) findViewById(R.id.referLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);

        // Tabs are added in TYPES order, so tab i sends TYPES[i].
        for (int i = 0; i < TYPES.length; i++) {
            createTypeView(i);
        }
        // All counts are 0 at this point, so every badge stays hidden until requestCount answers.
        updateTypeViews();

        adapter = new MessageAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        referLayout.setColorSchemeColors(ContextCompat.getColor(baseActivity, R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                // Refresh reloads the counts as well, since the badges may be stale.
                requestCount();
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> a, View view, int position) {
                // position indexes lists, the same list the adapter shows.
                openMessage(lists.get(position));
            }
        });
        readAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAll();
            }
        });

        requestCount();
        requestEmit();
        isLoaded = true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Shown again after another tab: new messages may have come in meanwhile.
        if (menuVisible && isLoaded && baseActivity != null) {
            baseActivity.setLightStatusBar();
            page = 1;
            requestCount();
            requestEmit();
        }
    }

    /**
     * Adds the tab of category index to noticeTypeLayout: its title, and a round badge with the
     * unread count at its top right.
     */
    private void createTypeView(final int index) {
        FrameLayout itemLayout = new FrameLayout(baseActivity);
        // Width 0 with weight 1 gives each tab an equal share of the row.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        itemLayout.setLayoutParams(itemParams);

        TextView titleText = new TextView(baseActivity);
        titleText.setText(TYPE_TITLES[index]);
        titleText.setTextSize(15);
        titleText.setGravity(Gravity.CENTER);
        itemLayout.addView(titleText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView countText = new TextView(baseActivity);
        countText.setTextSize(10);
        countText.setTextColor(ContextCompat.getColor(baseActivity, R.color.white));
        countText.setGravity(Gravity.CENTER);
        // The badge is exactly 16 dp high and at least 16 dp wide, with a corner radius of half
        // that. One digit therefore gives a circle, and "99+" a pill.
        int badgeSize = AppUtils.dp2px(baseActivity, 16);
        countText.setMinWidth(badgeSize);
        countText.setPadding(AppUtils.dp2px(baseActivity, 4), 0, AppUtils.dp2px(baseActivity, 4), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(ContextCompat.getColor(baseActivity, R.color.colorAccent));
        badge.setCornerRadius(badgeSize / 2f);
        countText.setBackground(badge);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                badgeSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Right of the centred title, slightly above it.
        countParams.leftMargin = AppUtils.dp2px(baseActivity, 26);
        countParams.topMargin = AppUtils.dp2px(baseActivity, 4);
        itemLayout.addView(countText, countParams);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab already shown does nothing, so its list is not reloaded.
                if (selectIndex == index) {
                    return;
                }
                selectIndex = index;
                updateTypeViews();
                page = 1;
                // Old rows are cleared at once, so the previous category's messages are not shown
                // while the new page loads.
                lists.clear();
                adapter.notifyDataSetChanged();
                // The empty view stays hidden until the reply says whether the new category has
                // rows.
                emptyView.setVisibility(View.GONE);
                requestEmit();
            }
        });
        typeTitleTexts[index] = titleText;
        typeCountTexts[index] = countText;
        noticeTypeLayout.addView(itemLayout);
    }

    /**
     * Marks the chosen category and shows each unread count; 0 hides the badge, over 99 shows 99+.
     */
    private void updateTypeViews() {
        for (int i = 0; i < TYPES.length; i++) {
            boolean selected = i == selectIndex;
            typeTitleTexts[i].setTextColor(ContextCompat.getColor(baseActivity,
                    selected ? R.color.colorAccent : R.color.text_shallow_content_666));
            typeTitleTexts[i].setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (counts[i] > 0) {
                // Example: 5 shows "5", and 150 shows "99+".
                typeCountTexts[i].setText(counts[i] > 99 ? "99+" : String.valueOf(counts[i]));
                typeCountTexts[i].setVisibility(View.VISIBLE);
            } else {
                typeCountTexts[i].setVisibility(View.GONE);
            }
        }
        // Read-all is enabled only while the shown category has unread messages.
        readAllBtn.setEnabled(counts[selectIndex] > 0);
        readAllBtn.setTextColor(ContextCompat.getColor(baseActivity,
                counts[selectIndex] > 0 ? R.color.text_deep_content : R.color.text_shallow_content));
    }

    private void requestCount() {
        ShopHttpManager.getInstance().noticeMsgCount(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                MsgCountData countData = (MsgCountData) object;
                // On an error or missing data, the previous counts and badges stay as they were.
                if (countData.getErrcode() != 0 || countData.data == null) {
                    return;
                }
                // The order here must match TYPES and TYPE_TITLES: index 0 is market and index 4
                // is ld.
                counts[0] = countData.data.market_count;
                counts[1] = countData.data.order_count;
                counts[2] = countData.data.agent_count;
                counts[3] = countData.data.sys_count;
                counts[4] = countData.data.ld_count;
                updateTypeViews();
            }
        });
    }

    private void requestEmit() {
        // A response for a category or page that is no longer wanted is dropped.
        final int requestIndex = selectIndex;
        final int requestPage = page;
        ShopHttpManager.getInstance().noticeList(requestPage, TYPES[requestIndex], new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                // Example: page 2 of category 0 is requested, then the user switches to category
                // 1; the reply for category 0 arrives here and is ignored. page is compared too,
                // so a load-more reply that arrives after a refresh has reset page to 1 is also
                // dropped.
                if (requestIndex != selectIndex || requestPage != page) {
                    return;
                }
                // Only the reply still wanted ends the spinners. A dropped reply leaves them to
                // the newer request.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                MessageListData listData = (MessageListData) object;
                if (listData.getErrcode() != 0) {
                    // page keeps its value after an error reply.
                    showMessage(listData.errmsg);
                    return;
                }
                // page equals requestPage here, so page 1 replaces the rows and later pages
                // append.
                if (page == 1) {
                    lists.clear();
                }
                if (listData.data != null && listData.data.data != null) {
                    lists.addAll(listData.data.data);
                }
                adapter.notifyDataSetChanged();
                // Example: current_page 2 with last_page 2 ends load-more, as does a page with no
                // rows. Passing false keeps the end footer, so a later loadMoreComplete can re-arm
                // loading.
                if (listData.data == null || listData.data.data == null || listData.data.data.size() == 0
                        || listData.data.current_page >= listData.data.last_page) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
                // The empty view counts all rows shown, not just this page.
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Marks an unread message read (and its category count one lower), then follows its link.
     */
    private void openMessage(final MessageListData.MessageInfo info) {
        if (info.is_read == 0) {
            // The category is captured now, because the user may switch tabs before the reply
            // arrives.
            final int index = selectIndex;
            ShopHttpManager.getInstance().setMsgRead(info.id, new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object object, boolean isCache) {
                    BaseEntity entity = (BaseEntity) object;
                    if (entity.getErrcode() != 0) {
                        return;
                    }
                    // The row object is changed in place, so its dot disappears on the next
                    // rebind, as long as no reload has replaced it in lists.
                    info.is_read = 1;
                    // Math.max keeps the count from going below 0, for example when a newer count
                    // reply has already lowered it.
                    counts[index] = Math.max(0, counts[index] - 1);
                    updateTypeViews();
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // The link is followed at once, without waiting for the read reply. A message with an
        // empty link is only marked read.
        if (!TextUtils.isEmpty(info.app_link_url)) {
            JumpUtils.jump(baseActivity, Uri.parse(info.app_link_url));
        }
    }

    private void readAll() {
        // The category is captured before the request, as in openMessage.
        final int index = selectIndex;
        ShopHttpManager.getInstance().readall(TYPES[index], new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                BaseEntity entity = (BaseEntity) object;
                if (entity.getErrcode() != 0) {
                    showMessage(entity.getErrmsg());
                    return;
                }
                // The count of the requested category is cleared even if another tab is shown by
                // now.
                counts[index] = 0;
                // Rows are marked read only while they still belong to that category.
                if (index == selectIndex) {
                    for (MessageListData.MessageInfo info : lists) {
                        info.is_read = 1;
                    }
                    adapter.notifyDataSetChanged();
                }
                updateTypeViews();
            }
        });
    }

    /**
     * One message: title, text and time, with a dot while unread.
     */
    class MessageAdapter extends BaseQuickAdapter<MessageListData.MessageInfo, BaseViewHolder> implements LoadMoreModule {

        /**
         * The adapter shares lists with the fragment. Implementing LoadMoreModule on the class
         * enables the load-more support that initView reaches through getLoadMoreModule.
         */
        public MessageAdapter(List<MessageListData.MessageInfo> data) {
            super(R.layout.item_notice_message_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageListData.MessageInfo item) {
            helper.setText(R.id.titleText, item.title);
            helper.setText(R.id.contentText, item.msg);
            helper.setText(R.id.timeText, item.c_time);
            // Unread means is_read == 0; any other value counts as read.
            helper.setVisible(R.id.unreadDot, item.is_read == 0);
            helper.setTextColor(R.id.titleText, ContextCompat.getColor(getContext(),
                    item.is_read == 0 ? R.color.text_deep_content : R.color.text_shallow_content_666));
        }
    }
}
