/*
 * Shows a supplier shop's detail screen: a header with the shop's logo, name, goods count,
 * description and contact card, above a paged list of the shop's goods. initView reads the shop
 * id, wires the header buttons and list callbacks, then starts requestInfo and requestEmit;
 * pull-to-refresh repeats both calls with page reset to 1. requestInfo fills shopInfo, which the
 * distribution, mini-program and expand handlers read, and then chains a name-card request on its
 * merchant_id. requestEmit fetches the page held in page, replacing lists on page 1 and appending
 * to it otherwise.
 */
package com.dorvonor.shop.mark;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.ShopNewAuthActivity;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.entity.NameCardInfoData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.entity.XcxData;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.goods.ReportFxDialog;
import com.dorvonor.shop.home.ListMarkAdapter;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * Only recyclerView and referLayout are bound from the activity layout; the header views belong to
 * a separately inflated layout and are looked up on headView in initView.
 */
public class ShopMarkInfoActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_SHOP_ID = "extraShopId";
    /**
     * Null until the first shop-detail response succeeds; handlers that need it either check for
     * null or rely on fxActionText's tag, which is set at the same moment.
     */
    ShopInfo shopInfo;
    int shopId;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    ListMarkAdapter adapter;
    /**
     * The adapter shares this list, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    List<GoodsInfo> lists = new ArrayList<>();
    /**
     * 1-based index of the last requested goods page; load-more advances it before the request,
     * and error or failure steps it back.
     */
    int page = 1;
    View headView, btn_search, zzBtn, checkAllBtn, jumpXcxBtn;
    ImageView shopImage, nameHeadImage;
    TextView nameText, numText, shopDesText, fxActionText, nameCardText, jobText, expandText;
    View nameCardLayout, expandBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_mark;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("供应商详情");
        ButterKnife.bind(that);
        // getIntExtra returns 0 when the extra is absent, so 0 stands for a missing id; the early
        // return skips all view setup and requests.
        shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, 0);
        if (shopId == 0) {
            showMsg("id error");
            finish();
            return;
        }
        // The header is inflated on its own and added to the adapter, so its child views are found
        // on headView instead of the activity root.
        headView = getLayoutView(R.layout.mark_shop_info_head_layout);
        btn_search = headView.findViewById(R.id.btn_search);
        zzBtn = headView.findViewById(R.id.zzBtn);

        ListMarkAdapter.Config config = new ListMarkAdapter.Config();
        config.isShowName = false;
        config.isShowSpace = false;
        adapter = new ListMarkAdapter(that, lists, config);
        recyclerView.setLayoutManager(new LinearLayoutManager(that));
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headView);

        shopImage = headView.findViewById(R.id.shopImage);
        nameText = headView.findViewById(R.id.nameText);
        // The view with id phoneText is held as numText and later shows the goods count.
        numText = headView.findViewById(R.id.phoneText);
        shopDesText = headView.findViewById(R.id.shopDesText);
        fxActionText = headView.findViewById(R.id.fxActionText);
        checkAllBtn = headView.findViewById(R.id.checkAllBtn);

        jumpXcxBtn = headView.findViewById(R.id.jumpXcxBtn);


        nameHeadImage = headView.findViewById(R.id.nameHeadImage);
        nameCardText = headView.findViewById(R.id.nameCardText);
        jobText = headView.findViewById(R.id.jobText);
        nameCardLayout = headView.findViewById(R.id.nameCardLayout);
        expandBtn = headView.findViewById(R.id.expandBtn);
        expandText = headView.findViewById(R.id.expandText);
        // Refresh restarts paging and reloads both the header and the first page; the two requests
        // run independently, and only requestEmit stops the spinner.
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestInfo();
                requestEmit();
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; requestEmit steps it back on error, so
                // the next load-more asks for the same page again.
                page++;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(that, GoodsDetailActivity.class);
                intent.putExtra("extraGoodsId", lists.get(position).id);
                that.startActivity(intent);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTargetActivity(SearchGoodsActivity.class);
            }
        });
        zzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, ShopZzActivity.class);
                // ShopZzActivity's key holds the same string as EXTRA_SHOP_ID here, so the id
                // arrives under the name that activity reads.
                intent.putExtra(ShopZzActivity.EXTRA_SHOP_ID, shopId);
                startActivity(intent);
            }
        });
        checkAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, ListMarkActivity.class);
                intent.putExtra("extraShopId", shopId);
                startActivity(intent);
            }
        });
        jumpXcxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the shop detail has loaded, because the mini-program path needs
                // shopInfo.strkey.
                if (shopInfo == null) return;
                ConfigManage.getInstance().getXcxData(new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        XcxData xcxData = (XcxData) response;

                        // A non-zero errcode from the config request shows its message and
                        // launches nothing.
                        if (xcxData.errcode != 0) {
                            showMsg(xcxData.errmsg);
                            return;
                        }
                        // The request goes through the shared WeChat API object on MainActivity
                        // and opens the release build of the mini program at its home page, with
                        // the shop's strkey as a query parameter.
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = xcxData.data.shop_xcx_id; // 填小程序原始id
                        req.path = "pages/home/home?strkey=" + shopInfo.strkey;
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        MainActivity.iwxapi.sendReq(req);
                    }
                });
            }
        });
        fxActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is only set after shopInfo is assigned, so a null tag means the detail
                // has not loaded and shopInfo may still be null.
                if (fxActionText.getTag() == null) return;
                // Statuses -1 and 2 let the user apply: the dialog collects two inputs and submits
                // them with applydistribution for this shop.
                if (shopInfo.fx_status == -1 || shopInfo.fx_status == 2) {
                    new ReportFxDialog.Builder(that)
                            .setShopInfo(shopInfo)
                            .setOnEditListener(new ReportFxDialog.OnEditListener() {
                                @Override
                                public void onResult(String edit_1, String edit_2) {
                                    GoodsHttpManager.getInstance().applydistribution(shopId, edit_1, edit_2, new
                                            AbstractHttpRepsonse() {
                                                @Override
                                                public void onSucces(Object response, boolean isCache) {
                                                    BaseEntity baseEntity = (BaseEntity) response;
                                                    if (baseEntity.getErrcode() != 0) {
                                                        showMsg(baseEntity.errmsg);
                                                        return;
                                                    }
                                                    // On success the state moves to 0 locally, matching
                                                    // what requestInfo would show, so later clicks land
                                                    // in the no-op branch without a reload.
                                                    showMsg("申请成功");
                                                    fxActionText.setText("审核中");
                                                    fxActionText.setTag(0);
                                                    shopInfo.fx_status = 0;

                                                }
                                            });
                                }
                            }).create().show();
                } else if (shopInfo.fx_status == 0) {
                    // under review: nothing to do
                } else if (shopInfo.fx_status == 1) {
                    // Status 1 calls upall for the whole shop.
                    ShopHttpManager.getInstance().upall(shopId, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object response, boolean isCache) {
                            BaseEntity baseEntity = (BaseEntity) response;
                            if (baseEntity.getErrcode() != 0) {
                                // errcode 10052 gets a dialog whose positive button opens
                                // ShopNewAuthActivity and whose negative button only closes it;
                                // any other error just shows errmsg.
                                if (baseEntity.getErrcode() == 10052) {
                                    new TextDialog.Builder(that)
                                            .setMessage("商品上架失败，您的店铺还未认证审核！")
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    that.goTargetActivity(ShopNewAuthActivity.class);
                                                }
                                            })
                                            .setPositiveBtnColor(that.getResources().getColor(R.color.colorAccent))
                                            .create()
                                            .show();
                                    return;
                                }
                                showMsg(baseEntity.errmsg);

                                return;
                            }
                            showMsg("一键分销成功");

                            // Only goods already loaded into lists are marked is_fx = 1 here;
                            // pages loaded later take their values from the server response.
                            for (GoodsInfo goodsInfo : lists) {
                                goodsInfo.is_fx = 1;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // Initial load: both requests start together and fill the header and the first page
        // independently.
        requestInfo();
        requestEmit();
    }

    /**
     * Requests the goods page numbered by page for this shop and merges it into lists; callers set
     * page first, to 1 for a refresh or incremented for load-more.
     */
    public void requestEmit() {
        GoodsHttpManager.getInstance().getMarkSearch(page, 0, 0, 0, shopId, "", new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                // The spinner and load-more state are reset before the errcode check, so they also
                // end on error responses.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                GoodsListData baseEntity = (GoodsListData) response;
                if (baseEntity.getErrcode() != 0) {
                    // Rolls back the load-more increment so the failed page is requested again;
                    // page never drops below 1.
                    if (page > 1) page--;
                    showMsg(baseEntity.errmsg);
                    return;
                }
                if (baseEntity.data.last_page == baseEntity.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // A null or empty page ends load-more, and loadMoreEnd(false) keeps the
                // end-of-list footer shown.
                if (baseEntity.data.data == null || baseEntity.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
                // Page 1 replaces the list, so a refresh drops old goods, while later pages
                // append. For example, after pages 1 and 2 of 10 items each, lists holds 20; a
                // refresh that returns 8 leaves 8.
                if (page == 1) {
                    lists.clear();
                }
                if (baseEntity.data.data != null) {
                    lists.addAll(baseEntity.data.data);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                // Marks load-more as failed so the footer shows the failure state, and rolls back
                // page like the error branch.
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });

    }

    /**
     * Loads the shop detail, fills the header and the distribution button, sets up the description
     * expand logic, then requests the contact name card, which needs merchant_id from this
     * response.
     */
    private void requestInfo() {

        ShopHttpManager.getInstance().shopDetail(shopId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                ShopInfoData baseEntity = (ShopInfoData) response;
                if (baseEntity.getErrcode() != 0) {
                    showMsg(baseEntity.errmsg);
                    return;
                }
                // shopInfo is replaced on every successful load, and the click handlers read
                // whichever object is current.
                shopInfo = baseEntity.data;
                nameText.setText(shopInfo.shop_name);
                numText.setText(shopInfo.goods_count + "件商品");
                ImageLoader.getInstance().loadImage(shopImage, new GlideImageConfig.Builder().imageView(shopImage)
                        .errorPic(R.drawable.empty_image).placeholder(R.drawable.empty_image).setRoundEpt(5)
                        .url(shopInfo.logo).build());
                shopDesText.setText(shopInfo.introduction);

                // The tag marks that the detail has loaded, and its value mirrors fx_status.
                fxActionText.setTag(shopInfo.fx_status);
                // Statuses -1 and 2 show the apply label, 0 the under-review label and 1 the
                // one-click label; any other value leaves the text as it was.
                if (shopInfo.fx_status == -1 || shopInfo.fx_status == 2) {
                    fxActionText.setText("申请分销");
                } else if (shopInfo.fx_status == 0) {
                    fxActionText.setText("审核中");
                } else if (shopInfo.fx_status == 1) {
                    fxActionText.setText("一键分销");
                }
                // Decide on the expand button once the description has been laid out
                shopDesText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Runs on the first layout after the text is set, when getLineCount reflects
                    // the 100-line limit applied below. For example, a 7-line description with
                    // isExpand 0 is cut to 4 lines and the button shows, while a 3-line one hides
                    // the button.
                    @Override
                    public void onGlobalLayout() {
                        debugError("shopDesText.getLineCount() = " + shopDesText.getLineCount());

                        if (shopInfo.isExpand == 1) {
                            expandBtn.setVisibility(View.VISIBLE);
                            expandText.setText("收起");
                        } else {
                            if (shopDesText.getLineCount() > 4) {
                                shopDesText.setMaxLines(4);
                                expandBtn.setVisibility(View.VISIBLE);
                                expandText.setText("展开");
                            } else {
                                expandBtn.setVisibility(View.GONE);
                            }
                        }

                        // Removing the listener keeps it one-shot, so later layouts do not
                        // re-clamp the text; each requestInfo registers a fresh one.
                        shopDesText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });


                // isExpand 0 shows at most 4 lines, applied in the layout callback once the full
                // count is known. Otherwise the limit is 100, so longer descriptions are still cut.
                if (shopInfo.isExpand == 0) {
                    shopDesText.setMaxLines(100);
                    expandText.setText("展开");
                } else {
                    shopDesText.setMaxLines(100);
                    expandText.setText("收起");
                }
                // Toggles between 100 and 4 max lines and stores the state in shopInfo.isExpand,
                // which the layout callback also reads.
                expandBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shopInfo.isExpand == 0) {
                            shopDesText.setMaxLines(100);
                            expandText.setText("收起");
                            shopInfo.isExpand = 1;
                        } else {
                            shopDesText.setMaxLines(4);
                            expandText.setText("展开");
                            shopInfo.isExpand = 0;
                        }

                    }
                });

                // Chained inside the detail callback because merchant_id is only available once
                // shopInfo has loaded.
                LmHttpManager.getInstance().nameCardInfo(shopInfo.merchant_id, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        NameCardInfoData nameCardInfoData = (NameCardInfoData) response;
                        if (nameCardInfoData.errcode != 0) {
                            showMsg(nameCardInfoData.errmsg);
                            return;
                        }
                        // The card is hidden when there is no data or no name; an error response
                        // leaves its visibility unchanged.
                        if (nameCardInfoData.data == null) {
                            nameCardLayout.setVisibility(View.GONE);
                        } else {
                            if (TextUtils.isEmpty(nameCardInfoData.data.name)) {
                                nameCardLayout.setVisibility(View.GONE);
                                return;
                            }
                            nameCardLayout.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().loadImage(nameHeadImage, new GlideImageConfig.Builder()
                                    .imageView(nameHeadImage).url(nameCardInfoData.data.avatar).build());
                            nameCardText.setText(nameCardInfoData.data.name);
                            // Company name and postion are joined with a single space.
                            jobText.setText(nameCardInfoData.data.company_name + " " + nameCardInfoData.data.postion);

                            nameCardLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the name card through JumpUtils with a deep-link URI
                                    // that carries merchant_id.
                                    JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=nameCard&shop_id=" + shopInfo.merchant_id));
                                }

                            });
                        }

                    }
                });

            }
        });
    }
}
