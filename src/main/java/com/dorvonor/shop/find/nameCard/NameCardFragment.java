/*
 * Shows a paged list of contact records in four tabs, indexed 0 to 3 in menuText; tempSelectIndex
 * picks the request sent by requestEmit, the row fields drawn by NameCardAdapter and the shop id
 * opened when a row is tapped. Pull-to-refresh, load-more and tab taps each reset or advance page
 * and then call requestEmit, whose listener fills the shared lists that the adapter draws and
 * steps page back when a request fails. init selects the opening tab from cateInfo once, after a
 * short delay, by simulating a tap on it. Accepting an application posts a ContractEventMessage
 * through EventBus, and onEvent reloads the first page when the message type matches the selected
 * tab.
 */
package com.dorvonor.shop.find.nameCard;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.ContactListData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.event.ContractEventMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.http.OnHttpResponseListener;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NameCardFragment extends BaseMainFragment {
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.nameCardText)
    TextView nameCardText;
    @BindView(R.id.changeText)
    TextView changeText;
    @BindView(R.id.unReadText)
    TextView unReadText;
    @BindView(R.id.followText)
    TextView followText;
    @BindView(R.id.fansText)
    TextView fansText;
    NameCardAdapter adapter;
    CateInfo cateInfo;
    /**
     * Page of the next or last request; 1 means the rows are replaced and higher values append. It
     * is stepped back on failure so that a retry asks for the same page.
     */
    int page = 1;
    /**
     * Selected tab, 0 to 3, used as an index into menuText; it decides the endpoint, the row
     * fields and the shop id used on tap.
     */
    int tempSelectIndex = 0;
    List<TextView> menuText = new ArrayList<>();
    /**
     * Rows drawn by adapter, which is built from this list in initView; cleared on a page-1
     * success and appended to otherwise.
     */
    List<ContactListData.ContactInfo> lists = new ArrayList<>();
    /**
     * Stays 0 until init first runs, so the opening tab is selected only once.
     */
    int isInit = 0;

    public static NameCardFragment newInstance(CateInfo cateInfo) {
        NameCardFragment fragment = new NameCardFragment();
        fragment.cateInfo = cateInfo;
        // Also kept in the arguments, so a fragment that the manager restores has it too.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateInfo", cateInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initialize() {
        // Fills the @BindView fields from fragmentView; the EventBus subscription made here is
        // removed in onDestroy.
        ButterKnife.bind(this, fragmentView);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // Falls back to the arguments copy when the field is null, as it is when the fragment was
        // not built through newInstance.
        if (cateInfo == null && getArguments() != null) {
            cateInfo = (CateInfo) getArguments().getSerializable("cateInfo");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new NameCardAdapter(lists);
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success handler clear the old rows before adding
                // new ones.
                page = 1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request; a failure or error code steps it back, so if page 2
                // fails, page returns to 1 and the next scroll asks for 2 again.
                page++;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Each tab reads the shop id from a different part of the row: tab 0 the contact's
                // merchant_id, tabs 1 and 3 from_merchant_id, tab 2 to_merchant_id; any other
                // index leaves it 0.
                int shopId = 0;
                if (tempSelectIndex == 0) {
                    shopId = lists.get(position).contact_shop_info.merchant_id;
                } else if (tempSelectIndex == 1) {
                    shopId = lists.get(position).from_merchant_id;
                } else if (tempSelectIndex == 2) {
                    shopId = lists.get(position).to_merchant_id;
                } else if (tempSelectIndex == 3) {
                    shopId = lists.get(position).from_merchant_id;
                }
                JumpUtils.jump(NameCardFragment.this.baseActivity, Uri.parse("rrds://rrds.com?res=user&page=nameCard&shop_id=" + shopId));
            }
        });

        // The order here fixes the tab indices 0 to 3, which must match requestEmit, the adapter's
        // showType and the ContractEventMessage types.
        menuText.add(nameCardText);
        menuText.add(changeText);
        menuText.add(followText);
        menuText.add(fansText);

        menuText.get(tempSelectIndex).setTextColor(getResources().getColor(R.color.colorAccent));
        for (int i = 0; i < menuText.size(); i++) {
            // The tag holds the label's index, so the shared listener can tell which tab was
            // tapped.
            menuText.get(i).setTag(i);
            menuText.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    // The old tab is dimmed before tempSelectIndex changes, while it still points
                    // at that tab.
                    menuText.get(tempSelectIndex).setTextColor(getResources().getColor(R.color.text_deep_content));
                    menuText.get(position).setTextColor(getResources().getColor(R.color.colorAccent));
                    tempSelectIndex = position;
                    page = 1;
                    emptyView.setVisibility(View.GONE);
                    adapter.setShowType(tempSelectIndex);
                    // The progress bar is shown 200 ms later through the activity, while
                    // requestEmit starts at once.
                    baseActivity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingProgressBar();
                        }
                    }, 200);
                    requestEmit();
                }
            });
        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
    }

    @Override
    public void init() {
        super.init();
        if (isInit == 0) {
            isInit = 1;
            try {
                // The tab the screen was opened on is selected as a tap on it does: highlighted,
                // drawn with its own rows and loaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // selectIndex must be 0 to 3 to name one of the four labels.
                        menuText.get(cateInfo.selectIndex).performClick();
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new listener is built on each call, and it reads page and tempSelectIndex when the
     * response arrives, not when the request was sent.
     */
    private void requestEmit() {
        OnHttpResponseListener responseListener = new OnHttpResponseListener() {
            @Override
            public void onSucces(Object entity, boolean isCache) {
                // Every response, even one with an error code, first stops the refresh, load-more
                // and progress indicators.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                hideLoadingProgressBar();
                ContactListData data = (ContactListData) entity;
                // A non-zero errcode undoes the page++ of a load-more and leaves the rows
                // unchanged.
                if (data.getErrcode() != 0) {
                    if (page > 1) page--;
                    showMessage(data.errmsg);
                    return;
                }
                if (data.data.last_page == data.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                if (data.data.data == null || data.data.data.size() == 0) {
                    // An empty page marks load-more as ended; passing false keeps the end footer
                    // visible.
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // Page 1 replaces the rows and later pages append: a page 2 of 10 rows after 20
                // existing rows leaves lists with 30.
                if (page == 1) {
                    lists.clear();
                }
                if (data.data.data != null) {
                    lists.addAll(data.data.data);
                }
                adapter.notifyDataSetChanged();
                // The empty view is shown only when no rows remain after the merge.
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMsg) {
                stopLoadingOnFailure();
                hideLoadingProgressBar();
            }

            @Override
            public void onNetDisconnect() {
                stopLoadingOnFailure();
                hideLoadingProgressBar();
            }
        };
        if (tempSelectIndex == 0) {
            LmHttpManager.getInstance().contactList(page, responseListener);
        } else if (tempSelectIndex == 1) {
            LmHttpManager.getInstance().contactApplylist(page, responseListener);
        } else if (tempSelectIndex == 2) {
            // Tabs 2 and 3 share one endpoint and are told apart by its second argument, 1 or 2.
            LmHttpManager.getInstance().contactFollowlist(page, 1, responseListener);
        } else if (tempSelectIndex == 3) {
            LmHttpManager.getInstance().contactFollowlist(page, 2, responseListener);
        }
    }

    /**
     * Shared by onError and onNetDisconnect; it marks load-more as failed and returns page to the
     * one last loaded, never going below 1.
     */
    private void stopLoadingOnFailure() {
        referLayout.setRefreshing(false);
        adapter.getLoadMoreModule().loadMoreFail();
        if (page > 1) {
            page--;
        }
    }

    /**
     * Draws a row from whichever part of ContactInfo matches showType; implementing LoadMoreModule
     * provides the load-more module the fragment drives.
     */
    class NameCardAdapter extends BaseQuickAdapter<ContactListData.ContactInfo, BaseViewHolder> implements LoadMoreModule {
        private int showType;

        public NameCardAdapter(List<ContactListData.ContactInfo> data) {
            super(R.layout.item_verify_activi_layout, data);
        }

        public void setShowType(int showType) {
            // Only the field changes; rows already bound keep their old layout until the adapter
            // next redraws them.
            this.showType = showType;
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactListData.ContactInfo item) {
            // Any exception while filling a row, such as a missing sub-object, is printed, and the
            // row keeps whatever was set before it.
            try {
                ViewGroup shopListLayout = holder.getView(R.id.shopListLayout);
                View noBtn = holder.getView(R.id.noBtn);
                View yesBtn = holder.getView(R.id.yesBtn);
                View bottomMenu = holder.getView(R.id.bottomMenu);
                View statusText = holder.getView(R.id.statusText);
                ImageView headImage = holder.getView(R.id.headImage);
                statusText.setVisibility(View.GONE);
                // Tab 0 reads contact_shop_info, tabs 1 and 3 read from_shop_list and tab 2 reads
                // to_shop_list; only tab 1 shows the accept and reject buttons.
                if (showType == 0) {
                    bottomMenu.setVisibility(View.GONE);
                    createItemShop(shopListLayout, item.contact_shop_info.shop_list);
                    holder.setText(R.id.timeText, "添加时间：" + item.c_time);
                    holder.setText(R.id.nameText, item.contact_shop_info.name + " " + item.contact_shop_info.mobile);
                    holder.setText(R.id.jobText, item.contact_shop_info.company_name + "  " + item.contact_shop_info.postion);
                    ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder().url(item.contact_shop_info.avatar).imageView(headImage).build());
                } else if (showType == 1) {
                    bottomMenu.setVisibility(View.VISIBLE);
                    createItemShop(shopListLayout, item.from_shop_list.shop_list);
                    holder.setText(R.id.timeText, "申请时间：" + item.c_time);
                    holder.setText(R.id.nameText, item.from_shop_list.name + " " + item.from_shop_list.mobile);
                    holder.setText(R.id.jobText, item.from_shop_list.company_name + "  " + item.from_shop_list.postion);
                    ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder().url(item.from_shop_list.avatar).imageView(headImage).build());
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reject sends decision 2 for the applicant's from_merchant_id; on
                            // success the row is dropped locally rather than by reloading the
                            // page.
                            LmHttpManager.getInstance().contactApplycheck(item.from_merchant_id, 2, new AbstractHttpRepsonse() {
                                @Override
                                public void onSucces(Object response, boolean isCache) {
                                    BaseEntity entity = (BaseEntity) response;
                                    if (entity.errcode != 0) {
                                        showMessage(entity.errmsg);
                                        return;
                                    }
                                    showMessage("已拒绝");
                                    lists.remove(item);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Accept sends decision 1 and then posts type 0, so onEvent reloads
                            // the first tab's page 1 if that tab is selected.
                            LmHttpManager.getInstance().contactApplycheck(item.from_merchant_id, 1, new AbstractHttpRepsonse() {
                                @Override
                                public void onSucces(Object response, boolean isCache) {
                                    BaseEntity entity = (BaseEntity) response;
                                    if (entity.errcode != 0) {
                                        showMessage(entity.errmsg);
                                        return;
                                    }
                                    showMessage("已同意");
                                    lists.remove(item);
                                    notifyDataSetChanged();
                                    EventBus.getDefault().post(new ContractEventMessage(0));
                                }
                            });
                        }
                    });
                } else if (showType == 2) {
                    bottomMenu.setVisibility(View.GONE);
                    createItemShop(shopListLayout, item.to_shop_list.shop_list);
                    holder.setText(R.id.timeText, "申请时间：" + item.c_time);
                    holder.setText(R.id.nameText, item.to_shop_list.name + " " + item.to_shop_list.mobile);
                    holder.setText(R.id.jobText, item.to_shop_list.company_name + "  " + item.to_shop_list.postion);
                    ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder().url(item.to_shop_list.avatar).imageView(headImage).build());
                } else if (showType == 3) {
                    bottomMenu.setVisibility(View.GONE);
                    createItemShop(shopListLayout, item.from_shop_list.shop_list);
                    holder.setText(R.id.timeText, "申请时间：" + item.c_time);
                    holder.setText(R.id.nameText, item.from_shop_list.name + " " + item.from_shop_list.mobile);
                    holder.setText(R.id.jobText, item.from_shop_list.company_name + "  " + item.from_shop_list.postion);
                    ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder().url(item.from_shop_list.avatar).imageView(headImage).build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createItemShop(ViewGroup shopListLayout, List<ShopInfo> shopList) {
        // Recycled rows still hold shop views from earlier items, so both paths clear the layout
        // first.
        if (shopList == null || shopList.size() == 0) {
            shopListLayout.removeAllViews();
            return;
        }
        shopListLayout.removeAllViews();
        for (ShopInfo shopInfo : shopList) {
            // One inflated row per shop; tapping it opens the supplyInfo page for that shop's id.
            View layoutView = baseActivity.getLayoutView(R.layout.item_list_shop_layout);
            TextView shopNameText = layoutView.findViewById(R.id.shopNameText);
            shopNameText.setText(shopInfo.shop_name);
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    debugError("shopInfo = " + shopInfo);
                    JumpUtils.jump(NameCardFragment.this.baseActivity, Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id=" + shopInfo.id));
                }
            });
            shopListLayout.addView(layoutView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call in initialize, so events stop reaching this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ContractEventMessage eventMessage) {
        // Only the selected tab reloads; any other tab fetches fresh data when it is next tapped.
        if (eventMessage.type == tempSelectIndex) {
            page = 1;
            requestEmit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_name_card;
    }
}
