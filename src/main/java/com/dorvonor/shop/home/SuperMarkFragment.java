/*
 * Shows a distribution dashboard: a header with a banner pager, totals and shortcut buttons sits
 * above a paged list of recommended goods, and each goods row has a button to list that item.
 * initView wires every click target, then starts two independent requests: requestBanner fills the
 * header and requestEmit loads the current page of goods. Pull-to-refresh resets page to 1 and
 * repeats both requests, while the adapter's load-more callback increments page before calling
 * requestEmit. The banner reply sets ifShowGoods, which requestEmit checks first, so a value of 0
 * clears the list and stops further goods requests.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.entity.MarkBannerData;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.goods.ReportFxDialog;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.mark.ListMarkActivity;
import com.dorvonor.shop.mark.SetMarkActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.wallet.NewIncomeActivity;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class SuperMarkFragment extends BaseMainFragment {

    TextView fxShopNumText;
    TextView superGoodsNumText;
    TextView superShopNumText;
    TextView fxGoodsNumText;
    TextView ljIncomeText;
    TextView ljhkText;

    public static SuperMarkFragment newInstance() {
        return new SuperMarkFragment();
    }


    /**
     * The placeholder statusBar view is stretched to the real status bar height only on API 19 and
     * newer, so the content starts below the status bar.
     */
    @Override
    protected void initialize() {
        if (Build.VERSION.SDK_INT >= 19) {
            int sbh = AppUtils.getStatusBarHeight(baseActivity);
            findViewById(R.id.statusBar).getLayoutParams().height = sbh;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_super_mark;
    }

    /**
     * The header views are looked up in headView, not in the fragment root, because the header is
     * a separately inflated layout that is handed to the adapter later.
     */
    @Override
    protected void initView() {
        if (baseActivity != null) {
            baseActivity.setLightStatusBar();
        }
        referLayout = (ReferLayout) findViewById(R.id.referLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        headView = baseActivity.getLayoutView(R.layout.mark_head_layout);
        attenSupplyBtn = headView.findViewById(R.id.attenSupplyBtn);
        fxGoodsBtn = headView.findViewById(R.id.fxGoodsBtn);
        gyGoodsBtn = headView.findViewById(R.id.gyGoodsBtn);
        ljsyLayout = headView.findViewById(R.id.ljsyLayout);
        ljhkLayout = headView.findViewById(R.id.ljhkLayout);
        ghLayout = headView.findViewById(R.id.ghLayout);
        ljhkText = headView.findViewById(R.id.ljhkText);
        superGoodsNumText = headView.findViewById(R.id.superGoodsNumText);
        superShopNumText = headView.findViewById(R.id.superShopNumText);
        fxGoodsNumText = headView.findViewById(R.id.fxGoodsNumText);
        ljIncomeText = headView.findViewById(R.id.ljIncomeText);
        fxShopNumText = headView.findViewById(R.id.fxShopNumText);
        hotRecommLayout = headView.findViewById(R.id.hotRecommLayout);
        setMarkBtn = headView.findViewById(R.id.setMarkBtn);
        selectGoodsBtn = headView.findViewById(R.id.selectGoodsBtn);
        shopListBtn = headView.findViewById(R.id.shopListBtn);
        viewPager = headView.findViewById(R.id.viewPager);
        // ghLayout gets a third of the screen width minus AppUtils.dp2px(baseActivity, 20) as its
        // height: with a 1080 px screen and 60 from that call, it is 340 px tall.
        int with = baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity, 20);
        ghLayout.getLayoutParams().height = with / 3;
        // The pager height is the screen width divided by 2.2: a 1080 px screen gives 490.9,
        // truncated to 490 px.
        viewPager.getLayoutParams().height = (int) (baseActivity.getScreenWidth() / 2.2f);

        selectGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.goTargetActivity(ListMarkActivity.class);
            }
        });

        setMarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.goTargetActivity(SetMarkActivity.class);
            }
        });

        // The shop list and supplier buttons open the same URI and differ only in the extraType
        // bundle value: 1 here, 2 below.
        shopListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("extraType", 1);
                JumpUtils.jump(baseActivity, Uri.parse("rrds://shop.example?res=user&page=distributorManage"), bundle);
            }
        });

        attenSupplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("extraType", 2);
                JumpUtils.jump(baseActivity, Uri.parse("rrds://shop.example?res=user&page=distributorManage"), bundle);
            }
        });

        // Both income tiles open NewIncomeActivity with extraSelectIndex 0 and differ only in
        // extraSelectChildIndex: 2 here, 1 for the tile below.
        ljhkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //累计合计
                Intent intent1 = new Intent(baseActivity, NewIncomeActivity.class);
                intent1.putExtra("extraSelectIndex", 0);
                intent1.putExtra("extraSelectChildIndex", 2);
                startActivity(intent1);
            }
        });

        ljsyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //累计收益
                Intent intent1 = new Intent(baseActivity, NewIncomeActivity.class);
                intent1.putExtra("extraSelectIndex", 0);
                intent1.putExtra("extraSelectChildIndex", 1);
                startActivity(intent1);
            }
        });

        gyGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //供应商品
                JumpUtils.jump(baseActivity, Uri.parse("rrds://shop.example?res=user&page=supplyManage"));
            }
        });

        fxGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分销商品
                Bundle bundle = new Bundle();
                bundle.putInt("extraType", 0);
                JumpUtils.jump(baseActivity,
                        Uri.parse("rrds://shop.example?res=user&page=saleGoodsManage"), bundle);
            }
        });
        // The adapter is built on the lists field itself, so each data change is made by editing
        // lists and then calling notifyDataSetChanged.
        adapter = new SuperMarkAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The header is added as the adapter's header view, so it scrolls together with the goods
        // rows.
        adapter.addHeaderView(headView);
        //添加加载更多回调
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request is sent. requestEmit lowers it again on a
                // failure or an error code, so the next load-more asks for the same page.
                page++;
                requestEmit();
            }
        });
        //添加item点击事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(baseActivity, GoodsDetailActivity.class);
                intent.putExtra("extraGoodsId", lists.get(i).goods_id);
                baseActivity.startActivity(intent);
            }
        });

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // The refresh indicator is cleared at once; requestEmit clears it again when its
                // reply arrives.
                referLayout.setRefreshing(false);
                // Resetting page to 1 makes the next goods reply replace the list instead of
                // appending to it.
                page = 1;
                requestBanner();
                requestEmit();
            }
        });
        // Both requests start together while ifShowGoods is still 1, so the first goods page is
        // requested before the banner reply can say whether goods are shown.
        requestBanner();
        requestEmit();
    }

    ReferLayout referLayout;
    SuperMarkAdapter adapter;
    View ghLayout;
    View ljsyLayout;
    View ljhkLayout;
    View attenSupplyBtn;
    View fxGoodsBtn;
    View gyGoodsBtn;
    RecyclerView recyclerView;
    View headView;
    View hotRecommLayout;
    /**
     * The backing list that the adapter shares; each successful goods page is appended here.
     */
    List<GoodsInfo> lists = new ArrayList<>();
    /**
     * The 1-based number of the goods page last requested.
     */
    int page = 1;
    ViewPager viewPager;
    View setMarkBtn;
    View selectGoodsBtn;
    View shopListBtn;
    /**
     * Copied from each banner reply. 0 hides the recommended section and makes requestEmit return
     * without sending a request; any other value allows goods to load.
     */
    int ifShowGoods = 1;

    private void requestBanner() {
        GoodsHttpManager.getInstance().markBanner(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                MarkBannerData markBannerData = (MarkBannerData) data;
                // A nonzero errcode shows the server message and leaves the pager, the totals and
                // ifShowGoods unchanged.
                if (markBannerData.errcode != 0) {
                    showMessage(markBannerData.errmsg);
                    return;
                }
                // A new pager adapter is set on every successful reply, so a refresh rebuilds all
                // banner pages from the latest banner_list. Tapping a banner does nothing.
                viewPager.setAdapter(new BasePageAdapter<MarkBannerData.Banner>(markBannerData.data.banner_list) {
                    @Override
                    public View createItemView(MarkBannerData.Banner banner) {
                        ImageView imageView = new ImageView(baseActivity);
                        ImageLoader.getInstance().loadImage(baseActivity, imageView,
                                GlideImageConfig.builder()
                                        .imageView(imageView)
                                        .url(banner.img).build());
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        return imageView;
                    }
                });
                // Money totals get a yen sign in front of them; the counts are turned into strings
                // by concatenating them with an empty string.
                ljhkText.setText("￥" + markBannerData.data.order_amount_market_total);
                superGoodsNumText.setText("" + markBannerData.data.supply_goods_num);
                fxShopNumText.setText("" + markBannerData.data.f_shop_num);
                ljIncomeText.setText("￥" + markBannerData.data.order_amount_fx_total);
                fxGoodsNumText.setText("" + markBannerData.data.f_goods_num);
                superShopNumText.setText("" + markBannerData.data.s_shop_num);
                ifShowGoods = markBannerData.data.if_show_goods;
                // When goods are switched off, the rows already loaded are removed from the
                // adapter as well as hidden.
                if (ifShowGoods == 0) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                    hotRecommLayout.setVisibility(View.GONE);
                } else {
                    hotRecommLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void requestEmit() {
        // Returns without a request, which leaves the load-more footer and the refresh indicator
        // as they are.
        if (ifShowGoods == 0) {
            return;
        }
        GoodsHttpManager.getInstance().recommendgoodslist(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                // The refresh indicator and the load-more footer are reset before the reply is
                // checked, so they stop on every reply that arrives, including one with an error
                // code.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                GoodsListData listData = (GoodsListData) data;
                if (listData.getErrcode() != 0) {
                    // Undoes the increment made by the load-more callback; page never drops below
                    // 1 here.
                    if (page > 1) page--;
                    showMessage(listData.errmsg);
                    return;
                }

                if (listData.data.last_page == listData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // A null or empty page ends load-more and returns before lists is touched, so an
                // empty first page keeps the items already shown.
                if (listData.data.data == null || listData.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
                if (listData.data.data == null || listData.data.data.size() == 0) {
                    return;
                }
                // Page 1 replaces the list and later pages append to it: after a refresh and two
                // load-mores, lists holds pages 1, 2 and 3 in that order.
                if (page == 1) {
                    lists.clear();
                }
                lists.addAll(listData.data.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }

    /**
     * Uses light status bar styling while the fragment is visible and dark styling otherwise.
     * Nothing is changed while there is no baseActivity.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (baseActivity != null) {
                baseActivity.setLightStatusBar();
            }
        } else {
            if (baseActivity != null) {
                baseActivity.setDarkStatusBar();
            }
        }

    }

    /**
     * Implements LoadMoreModule so that the adapter provides the load-more support that the
     * fragment drives through getLoadMoreModule().
     */
    class SuperMarkAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder>
            implements LoadMoreModule {

        public SuperMarkAdapter(List<GoodsInfo> data) {
            super(R.layout.item_super_mark_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsInfo item) {
            // Hides lrText on every row that is bound.
            helper.setVisible(R.id.lrText,false);
            helper.setText(R.id.goodsNameText, item.title);
            helper.setText(R.id.priceText, "售价￥" + item.sale_price);
            // Reads fx_info.max, so every item needs a non-null fx_info.
            helper.setText(R.id.moneyText, "￥" + item.fx_info.max);
            ImageView goodsImage = helper.getView(R.id.goodsImage);
            ImageLoader.getInstance()
                    .loadImage(goodsImage, new GlideImageConfig.Builder()
                            .imageView(goodsImage)
                            .errorPic(R.drawable.empty_image)
                            .placeholder(R.drawable.empty_image)
                            .setRoundEpt(5)
                            .url(item.img).build());
            TextView upBtn = helper.getView(R.id.upBtn);
            // is_fx equal to 1 shows the listed label and disables the button; any other value
            // shows the list-now label and enables it. Rows are recycled, so both branches set the
            // text, the color, the background and the enabled state.
            if (item.is_fx == 1) {
                upBtn.setText("已上架");
                upBtn.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
                upBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                upBtn.setEnabled(false);
            } else {
                upBtn.setText("立即上架");
                upBtn.setTextColor(baseActivity.getResources().getColor(R.color.white));
                upBtn.setBackgroundResource(R.drawable.round_btn_bg);
                upBtn.setEnabled(true);
            }
            upBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the item's goods_id with the value 1 to downupmarket.
                    GoodsHttpManager.getInstance().downupmarket(item.goods_id, 1, baseActivity, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object datas, boolean isCache) {
                            BaseEntity baseEntity = (BaseEntity) datas;
                            if (baseEntity.getErrcode() != 0) {
                                // Error code 10049 opens a ReportFxDialog for the item's shop. The
                                // two strings entered there are sent to applydistribution with the
                                // item's shop_id. Any other error code only shows the server
                                // message.
                                if (baseEntity.getErrcode() == 10049) {
                                    new ReportFxDialog.Builder(baseActivity)
                                            .setShopInfo(item.shop_info)
                                            .setOnEditListener(new ReportFxDialog.OnEditListener() {
                                                @Override
                                                public void onResult(String str, String qq) {
                                                    GoodsHttpManager.getInstance()
                                                            .applydistribution(item.shop_id, str, qq, new AbstractHttpRepsonse() {
                                                                @Override
                                                                public void onSucces(Object data, boolean isCache) {
                                                                    BaseEntity baseEntity = (BaseEntity) data;
                                                                    if (baseEntity.getErrcode() != 0) {
                                                                        baseActivity.showMsg(baseEntity.errmsg);
                                                                        return;
                                                                    }
                                                                    baseActivity.showMsg("申请成功");
                                                                }
                                                            });
                                                }
                                            }).create().show();
                                }else{
                                    baseActivity.showMsg(baseEntity.getErrmsg());
                                }
                            } else {
                                // On success the item is marked is_fx = 1, so a later rebind of
                                // this row keeps the listed state. The button is also updated in
                                // place without notifying the adapter.
                                item.is_fx = 1;
                                upBtn.setText("已上架");
                                upBtn.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
                                upBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                                upBtn.setEnabled(false);
                            }
                        }
                    });
                }
            });
        }
    }
}
