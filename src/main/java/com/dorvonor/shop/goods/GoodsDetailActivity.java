/*
 * Shows one product's detail page, identified by an integer id passed in the launching Intent.
 * initView reads the id, binds the views and wires the listing, shop and share buttons, then
 * requestEimt fetches the goods info. Each successful, error-free response stores the result in
 * goodsInfo and hands it to initData. initData fills the image pager, price and commission texts,
 * the SKU rows, the listing status and the rich content blocks, and asks for shop details when the
 * data is not from cache. The button handlers read goodsInfo, so they depend on that fetch having
 * completed.
 */
package com.dorvonor.shop.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.GoodsBillData;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsInfoData;
import com.dorvonor.shop.entity.RuleListData;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.mark.ShopMarkInfoActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.utils.VideoUtils;
import com.dorvonor.shop.widget.ShareGoodsMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one product, built on the white-title base activity; every view field below is
 * filled by ButterKnife.bind in initView.
 */
public class GoodsDetailActivity extends BaseWhiteTitleActivity {
    /**
     * Intent extra key whose int value becomes goodsId; a missing extra is read as 0.
     */
    public static final String EXTRA_GOODS_ID = "extraGoodsId";
    /**
     * Product id for every request on this screen; 0 means no valid id was passed, and initView
     * then finishes the screen.
     */
    int goodsId;

    /**
     * Product data from the last error-free goods info response; null until then, and initData
     * returns at once while it is null.
     */
    GoodsInfo goodsInfo;
    /**
     * Top carousel holding the product video, if any, followed by the product images; its parent's
     * height is set in initPager.
     */
    @BindView(R.id.pager_goods_image)
    ViewPager    mViewPager;
    /**
     * Shows "current/total" for the carousel; initPager shows it only when there is more than one
     * page.
     */
    @BindView(R.id. tv_image_indicator)
    TextView     mImageIndicatorView;
    /**
     * Shows the original price; initView sets the strike-through flag on its paint so the text is
     * crossed out.
     */
    @BindView(R.id.hxPriceText)
    TextView hxPriceText;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.goodsTitleText)
    TextView goodsTitleText;
    @BindView(R.id.goodsItemImage)
    ImageView goodsItemImage;
    @BindView(R.id.saleNumText)
    TextView saleNumText;
    @BindView(R.id.lrSpaceText)
    TextView lrSpaceText;
    @BindView(R.id.memberPriceText)
    TextView memberPriceText;
    @BindView(R.id.commission_firstText)
    TextView commission_firstText;
    @BindView(R.id.commission_secondText)
    TextView commission_secondText;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.ghPriceText)
    TextView ghPriceText;
    /**
     * Listing button; initData hides it when the product belongs to the logged-in account's own
     * shop.
     */
    @BindView(R.id.upGoodsBtn)
    View upGoodsBtn;
    @BindView(R.id.jysjPriceText)
    TextView jysjPriceText;
    /**
     * Label inside the listing button, chosen from fx_status in initData.
     */
    @BindView(R.id.upText)
    TextView upText;
    @BindView(R.id.shopImage)
    ImageView shopImage;
    @BindView(R.id.shopNameText)
    TextView shopNameText;
    @BindView(R.id.shopDesText)
    TextView shopDesText;

    @BindView(R.id.shopInfoLayout)
    View shopInfoLayout;
    @BindView(R.id.shareBtn)
    View shareBtn;

    @BindView(R.id.goodsNumText)
    TextView goodsNumText;
    @BindView(R.id.kcText)
    TextView kcText;

    /**
     * Fallback block shown only when the product has no SKU list; see createListItem.
     */
    @BindView(R.id.singleLayout)
    LinearLayout singleLayout;
    @BindView(R.id.salePriceText)
    TextView salePriceText;

/**
 * Status notice, hidden only when fx_status is 1 and shown for every other value.
 */
@BindView(R.id.fxStatusText)TextView fxStatusText;
/**
 * Container rebuilt from goodsInfo.content each time initData runs.
 */
@BindView(R.id.contentLayout)ViewGroup contentLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    /**
     * Sets up the screen in a fixed order: title, id check, view binding, listeners, then the
     * first data request. The id check runs before ButterKnife.bind, so an invalid id finishes the
     * screen before any view or listener is set up.
     */
    @Override
    protected void initView() {
        super.initView();
        setActionTitle("商品详情");

        // getExtras can return null when the Intent carries no extras; goodsId then keeps its
        // default of 0.
        if (getIntent().getExtras() != null) {
            goodsId = getIntent().getExtras().getInt(EXTRA_GOODS_ID, 0);
        }

        if (goodsId == 0) {
            showMsg("数据错误");
            finish();
            return;
        }

        // Binds every @BindView field; no view field may be used before this line.
        ButterKnife.bind(that);
        // Anti-aliasing plus the strike-through flag draw the original price with a smooth line
        // through it.
        hxPriceText.getPaint()
                   .setAntiAlias(true);//抗锯齿
        hxPriceText.getPaint()
                   .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线

        // Sends a listing request for this product. On success it shows a message and closes the
        // screen; on a nonzero error code it shows the server message, except for one code handled
        // separately below.
        upGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsHttpManager.getInstance().downupmarket(goodsId, 1, that, new AbstractHttpRepsonse(){
                    @Override
                    public void onSucces(Object response,boolean iscache) {
                        BaseEntity entity = (BaseEntity) response;
                        // Zero means success; any other code is handled as a failure.
                        if(entity.getErrcode()!=0) {
                            // For error code 10049 the server message is not shown. Instead a
                            // ReportFxDialog is opened with the product's shop info, and the two
                            // strings it returns are sent with the shop id to applydistribution.
                            if(entity.getErrcode() == 10049){
                                new ReportFxDialog.Builder(that).setShopInfo(goodsInfo.shop_info).setOnEditListener(new ReportFxDialog.OnEditListener() {
                                    @Override
                                    public void onResult(String dailever, String other) {
                                        // Success here shows a message and closes the screen; a
                                        // nonzero code shows the server message and keeps the
                                        // screen open.
                                        GoodsHttpManager.getInstance().applydistribution(goodsInfo.shop_id, dailever, other, new AbstractHttpRepsonse() {
                                            @Override
                                            public void onSucces(Object response,boolean iscache) {
                                                BaseEntity entity = (BaseEntity) response;
                                                if (entity.getErrcode() != 0) {
                                                    showMsg(entity.errmsg);
                                                    return;
                                                }else {
                                                    showMsg("申请成功");
                                                    finish();
                                                }

                                            }
                                        });
                                    }
                                }).create().show();
                                return;
                            }
                            showMsg(entity.getErrmsg());
                            return;
                        }else {
                            showMsg("上架成功");
                            finish();
                        }

                    }
                });
            }
        });

        // Opens the shop screen with the shop id. It does nothing until the goods info and its
        // shop_info have loaded.
        shopInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsInfo != null && goodsInfo.shop_info != null) {
                    Intent intent = new Intent(that, ShopMarkInfoActivity.class);
                    intent.putExtra("extraShopId", goodsInfo.shop_info.id);
                    startActivity(intent);
                }
            }
        });

        // Builds a share menu from freshly requested share data. The loading bar is hidden on
        // every outcome: success, error and lost connection.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingProgressBar();
                GoodsHttpManager.getInstance().goodsBill(goodsId, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean iscache) {
                        hideLoadingProgressBar();
                        // The response is cast to GoodsBillData; the QR code URLs are read only
                        // after errcode is confirmed as 0.
                        GoodsBillData billData = (GoodsBillData) response;
                        if (billData.errcode != 0) {
                            showMsg(billData.errmsg);
                            return;
                        }

                        ShareGoodsMenu menu = new ShareGoodsMenu(that);

                        // Combines the two QR code URLs from the response with the id, title and
                        // cover image of the loaded product. It relies on goodsInfo already being
                        // set by requestEimt.
                        menu.setXcxUrl(billData.data.goods_qrcode).setGoods_id(goodsId).setTitle(goodsInfo.title).setImg(goodsInfo.img).setInviteUrl(billData.data.invite_qrcode).create();

                        menu.show();
                    }

                    // The overrides call super first, keeping the base response handling, and add
                    // only the loading-bar cleanup.
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        hideLoadingProgressBar();
                    }

                    @Override
                    public void onNetDisconnect() {
                        super.onNetDisconnect();
                        hideLoadingProgressBar();
                    }
                });
            }
        });

        // Runs last so the first data fill happens with all views bound and all listeners
        // attached.
        requestEimt();
    }

    /**
     * Fetches the goods info for goodsId. Each response with errcode 0 replaces goodsInfo and
     * reruns initData, passing along whether the data came from cache; a nonzero errcode only
     * shows the server message.
     */
    private void requestEimt() {
        GoodsHttpManager.getInstance().getGoodsInfo(goodsId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response,boolean iscache) {
                GoodsInfoData infoData = (GoodsInfoData) response;
                if (infoData.getErrcode() != 0) {
                    showMsg(infoData.errmsg);
                    return;
                }

                // Must be stored before initData runs, because initData and the click handlers
                // read the field rather than a parameter.
                goodsInfo = infoData.data;
                GoodsDetailActivity.this.initData(iscache);
            }
        });
    }

    /**
     * Carousel adapter that builds all page views up front from the path list and then only
     * attaches and detaches them. Its page count is always the number of entries it was given.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private BaseActivity baseActivity;
        private List<View>   mImageViews;

        /**
         * Builds every page at construction time. Later changes to the passed list do not change
         * the pages.
         */
        public ImagePagerAdapter(BaseActivity baseActivity, List<ImagePath> picUrls) {
            this.baseActivity = baseActivity;
            mImageViews = new ArrayList<View>();
            initImageViews(picUrls);
        }

        /**
         * Inflates one page per entry. Video entries show a play button and a preview frame; all
         * other entries show the image loaded from its URL.
         */
        private void initImageViews(final List<ImagePath>  picUrls) {
            for (int i = 0; i < picUrls.size(); i++) {
                View view = baseActivity.getLayoutView(R.layout.item_goods_pager_layout);
                final ImageView imageView = view.findViewById(R.id.imageView);
                ImageView videoPlayBtn = view.findViewById(R.id.videoPlayBtn);
                // A video entry's preview comes from a locally stored frame when one exists.
                // Otherwise VideoUtils extracts the video information and supplies a frame file
                // asynchronously.
                if(picUrls.get(i).type == ImagePath.VIDEO){
                    videoPlayBtn.setVisibility(View.VISIBLE);
                    // The local frame path is derived from the video URL, so the same URL maps to
                    // the same file and a frame stored earlier is reused.
                    String path = RootFile.createImagePathNoMakeDir(picUrls.get(i).img);
                    File file = new File(path);
                    if(file.exists()){
                        Glide.with(imageView).asBitmap().load(file).into(imageView);
                    }else {
                        // The callback does not touch the view directly; it goes through
                        // postDelayed with zero delay. A null frame file leaves the page without a
                        // preview.
                        new VideoUtils(new VideoUtils.VideoInformations() {
                            @Override
                            public void dealWithVideoInformation(float width, float height, float times, int rotation, File imageFile) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (imageFile != null) {
                                            Glide.with(imageView).load(imageFile).into(imageView);
                                        }
                                    }
                                }, 0);
                            }
                        }).getVideoWidthAndHeightAndVideoTimes(picUrls.get(i).img);
                    }
                }else {
                    // Image pages hide the play button, so its click listener is attached but
                    // cannot be reached there.
                    videoPlayBtn.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadImage(GoodsDetailActivity.this.that, imageView, GlideImageConfig.builder().imageView(imageView).url(picUrls.get(i).img).build());
                }
                mImageViews.add(view);
                // Captures the loop index in a final copy so each play button opens the URL of its
                // own entry.
                final int finalJ = i;
                videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Starts the player with the entry's URL as the video extra. Any
                            // exception while starting is caught and printed, so a failed launch
                            // leaves the page unchanged.
                            Intent intent = new Intent(GoodsDetailActivity.this.that, VideoPlayActivity.class);
                            intent.putExtra("extraVideoUrl", picUrls.get(finalJ).img);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        /**
         * Attaches the prebuilt page view and returns the view itself as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageView = mImageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        /**
         * Only detaches the view; it stays in mImageViews for reuse when the page comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Identity check works because instantiateItem returns the page view itself as the key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Sizes the carousel, adds the page indicator listener and installs the adapter. A video URL,
     * when present, is inserted as the first page before the adapter is built.
     */
    private void initPager() {
        ViewGroup.LayoutParams layoutParams = ((ViewGroup) mViewPager.getParent()).getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sets the container height to the screen width in pixels, so the carousel area is square;
        // on a 1080-pixel-wide screen it is 1080 by 1080.
        layoutParams.height = AppUtils.getScreenSize(this).x;

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions start at 0, so 1 is added. The total is read from img_list, which
                // already holds any inserted video entry; with a video and three images, selecting
                // position 2 shows "3/4".
                mImageIndicatorView.setText((position + 1) + "/" + goodsInfo.img_list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Nothing is installed when the image list is null, so the carousel and its indicator keep
        // their layout state.
        if (goodsInfo.img_list != null) {
            // The video entry is tagged with type 3, carries the video URL in its img field and is
            // inserted at index 0, so it becomes the first page.
            if(!TextUtils.isEmpty(goodsInfo.video_url)){
                ImagePath imageInfo = new ImagePath();
                imageInfo.type = 3;
                imageInfo.img = goodsInfo.video_url;
                goodsInfo.img_list.add(0,imageInfo);
            }

            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(that, goodsInfo.img_list);

            mViewPager.setAdapter(imagePagerAdapter);

            // A single page needs no indicator; with four pages the text starts as "1/4" until the
            // listener updates it.
            if (imagePagerAdapter.getCount() > 1) {
                mImageIndicatorView.setVisibility(View.VISIBLE);
                mImageIndicatorView.setText("1/" + imagePagerAdapter.getCount());
            } else {
                mImageIndicatorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies goodsInfo into the views. It can run once per error-free response, and iscache is
     * true when that response came from cache.
     */
    private void initData(boolean iscache) {
        if (goodsInfo == null) return;

        // The carousel goes first; it inserts any video entry into img_list before the pages are
        // built.
        initPager();
        titleText.setText(goodsInfo.title);
        goodsTitleText.setText(goodsInfo.title);
        ImageLoader.getInstance()
                   .loadImage(goodsItemImage, new GlideImageConfig.Builder().url(goodsInfo.img)
                                                                            .setRoundEpt(5)
                                                                            .placeholder(R.drawable.empty_image)
                                                                            .errorPic(R.drawable.empty_image)
                                                                            .imageView(goodsItemImage)
                                                                            .build());
        saleNumText.setText(goodsInfo.stock + "");
        hxPriceText.setText("￥" + goodsInfo.price);
        // The profit range is formatted by MoneyUtil from the fx_info minimum and maximum; fx_info
        // is read without a null check.
        lrSpaceText.setText(MoneyUtil.initPrice(goodsInfo.fx_info.min, goodsInfo.fx_info.max));
        // An empty buy_rate shows "无" (none) instead of a formatted price.
        memberPriceText.setText(TextUtils.isEmpty(goodsInfo.fx_info.buy_rate) ? "无" : MoneyUtil.initPrice(goodsInfo.fx_info.buy_rate));
        commission_firstText.setText(MoneyUtil.initPrice(goodsInfo.fx_info.tk1_rate));
        commission_secondText.setText(MoneyUtil.initPrice(goodsInfo.fx_info.tk2_rate));

        createListItem(goodsInfo.sku_list);

        // initPriceDef is given an empty string as its default for the market price value.
        ghPriceText.setText(MoneyUtil.initPriceDef(goodsInfo.sale_market_price, ""));
        // fx_status picks the button label and whether the status notice shows: 1 gives "上架商品"
        // (list product) with no notice, 2 "审核拒绝" (review rejected), 0 "待审核" (pending review). Any
        // other value keeps the list label but shows the notice.
        if (goodsInfo.fx_status == 1) {
            upText.setText("上架商品");
            fxStatusText.setVisibility(View.GONE);
        } else if (goodsInfo.fx_status == 2) {
            upText.setText("审核拒绝");
            fxStatusText.setVisibility(View.VISIBLE);
        } else if (goodsInfo.fx_status == 0) {
            upText.setText("待审核");
            fxStatusText.setVisibility(View.VISIBLE);
        }else{
            upText.setText("上架商品");
            fxStatusText.setVisibility(View.VISIBLE);
        }
        jysjPriceText.setText("建议售价￥" + goodsInfo.sale_price);
        salePriceText.setText("￥" + goodsInfo.sale_price);
        kcText.setText("库存" + goodsInfo.stock);
        if (goodsInfo.shop_info != null) {
            goodsNumText.setText("供应商品：" + goodsInfo.shop_info.goods_count);
        }

        // Compares the product's shop id with the logged-in account's shop id; a match hides the
        // listing button.
        if (goodsInfo.shop_id == AppConfig.getLoginAccount().shop_id) {
            upGoodsBtn.setVisibility(View.GONE);
        } else {
            upGoodsBtn.setVisibility(View.VISIBLE);
        }

        // Shop details are requested only for data not from cache, so a cached response fills the
        // product fields without a shop request.
        if(!iscache){
            ShopHttpManager.getInstance().shopDetail(goodsInfo.shop_id, new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object response,boolean iscache) {
                    ShopInfoData shopInfoData = (ShopInfoData) response;
                    // A nonzero errcode shows the server message and leaves the shop name,
                    // description and logo unchanged.
                    if (shopInfoData.getErrcode() != 0) {
                        showMsg(shopInfoData.errmsg);
                        return;
                    }

                    shopNameText.setText(shopInfoData.data.shop_name);
                    shopDesText.setText(shopInfoData.data.introduction);
                    ImageLoader.getInstance()
                            .loadImage(shopImage,
                                    new GlideImageConfig.Builder().url(shopInfoData.data.logo)
                                            .placeholder(R.drawable.empty_image)
                                            .errorPic(R.drawable.empty_image)
                                            .imageView(shopImage)
                                            .build());
                }
            });
        }

        // Rebuilds the description from its blocks in order. types 1 is text, 2 an image and 4 a
        // video; blocks of any other type are skipped.
        if(goodsInfo.content!=null){
            // Clearing first stops a second initData call from adding the same blocks again.
            contentLayout.removeAllViews();
            for(GoodsInfo.ContentInfo contentInfo: goodsInfo.content){
                if(contentInfo.types ==1){
                    // Text blocks get a fixed grey colour and 13sp size, both set in code.
                    TextView textView = new TextView(that);
                    textView.setText(contentInfo.content.text);
                    textView.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    textView.setTextSize(13);
                    contentLayout.addView(textView);
                }else if(contentInfo.types==2){
                    // The image view is added before its bitmap arrives, so block order is
                    // preserved however the loads finish.
                    ImageView imageView = new ImageView(that);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    contentLayout.addView(imageView);

                    Glide.with(imageView).asBitmap().load(contentInfo.content.img).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //按屏宽减去边距计算显示高度
                            int showWidth = getScreenWidth()- AppUtils.dp2px(that,20);
                            imageView.getLayoutParams().width = showWidth;
                            // The height keeps the bitmap's aspect ratio at the display width.
                            // With a 1080-pixel screen and 20dp equal to 60 pixels, the width is
                            // 1020; an 800x1200 bitmap gives 1.5 * 1020 = 1530.
                            int showHeight = (int) (((float) resource.getHeight() / (float) resource.getWidth()) * (float)showWidth);
                            imageView.getLayoutParams().height = showHeight;
                            imageView.setImageBitmap(resource);
                        }
                    });
                }else if(contentInfo.types==4){
                    // Each video block is inflated from its own layout. Its preview comes from, in
                    // order, the supplied cover URL, a locally stored frame, or a frame extracted
                    // by VideoUtils; videoLayout's height is set to match.
                    View view = getLayoutView(R.layout.goods_detail_item_video_layout);
                    ImageView imageView = view.findViewById(R.id.imageView);
                    ImageView videoPlayBtn = view.findViewById(R.id.videoPlayBtn);
                    View videoLayout = view.findViewById(R.id.videoLayout);

                    // With no cover URL, the local frame path is derived from the video URL, as in
                    // the carousel.
                    if(TextUtils.isEmpty(contentInfo.content.video_cover)){
                        String imagePath = RootFile.createImagePathNoMakeDir(contentInfo.content.video_url);
                        File imageFile = new File(imagePath);
                        if(imageFile.exists()){
                            Glide.with(imageView).asBitmap().load(imageFile).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    //按屏宽减去边距计算显示高度
                                    int showWidth = getScreenWidth() - AppUtils.dp2px(that,  20);
                                    int showHeight = (int) (((float) resource.getHeight() / (float) resource.getWidth()) * (float)showWidth);
                                    // Only the container height is set here; the image width is
                                    // left to the layout.
                                    videoLayout.getLayoutParams().height = showHeight;
                                    imageView.setImageBitmap(resource);
                                }
                            });
                        }else {
                            // Fallback when neither a cover URL nor a local frame exists:
                            // VideoUtils reports width, height, rotation and a frame file, and the
                            // layout work is deferred through postDelayed.
                            new VideoUtils(new VideoUtils.VideoInformations() {
                                @Override
                                public void dealWithVideoInformation(float width, float height, float times, int rotation, File imageFile) {
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //按屏宽减去边距计算显示高度
                                            int showWidth = getScreenWidth() - AppUtils.dp2px(that,  20);
                                            // Both values start at 0 and are then set from the
                                            // reported width and height, swapped according to
                                            // rotation.
                                            float videoWidth = 0;
                                            float videoHeight= 0;
                                            //图片旋转了90度或者270度 则高宽颠倒
                                            if (rotation == 90 || rotation == 270) {
                                                videoWidth = width;
                                                videoHeight = height;
                                            } else {
                                                videoWidth = height;
                                                videoHeight = width;
                                            }

                                            // For rotation 0 this is showWidth * height / width;
                                            // for 90 or 270 the ratio is inverted. A 1920x1080
                                            // video at rotation 0 with showWidth 1020 gives 1020 *
                                            // 1080 / 1920 = 573.
                                            int showHeight = (int) (showWidth *(videoWidth / videoHeight));
                                            videoLayout.getLayoutParams().height = showHeight;
                                            // The height is applied even when no frame file is
                                            // produced; only the preview image is skipped then.
                                            if(imageFile!=null){
                                                Glide.with(imageView).load(imageFile).into(imageView);
                                            }
                                        }
                                    }, 0);
                                }
                            }).getVideoWidthAndHeightAndVideoTimes(contentInfo.content.video_url);
                        }
                    }else {
                        // A supplied cover URL is loaded directly, and its bitmap's aspect ratio
                        // sets the block height.
                        Glide.with(imageView).asBitmap().load(contentInfo.content.video_cover).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                //按屏宽减去边距计算显示高度
                                int showWidth = getScreenWidth() - AppUtils.dp2px(that,20);
                                int showHeight = (int) (((float) resource.getHeight() / (float) resource.getWidth()) * (float)showWidth);
                                videoLayout.getLayoutParams().height = showHeight;
                                imageView.setImageBitmap(resource);
                            }
                        });
                    }
                    // The listener captures this block's contentInfo, so each play button opens
                    // its own video URL.
                    videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(GoodsDetailActivity.this.that, VideoPlayActivity.class);
                                intent.putExtra("extraVideoUrl", contentInfo.content.video_url);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The video block is added after its listeners are set; its preview height may
                    // be set later, when the bitmap or video information arrives.
                    contentLayout.addView(view);
                }
            }
        }

    }

    /**
     * Rebuilds one row per SKU in listLayout. When the list is null or empty it shows singleLayout
     * instead, so exactly one of the two is visible.
     */
    private void createListItem(List<GoodsRuleSetActivity.RuleInfo> sku_list) {
        // Clearing before the empty check means a later response with no SKUs also removes rows
        // built earlier.
        listLayout.removeAllViews();
        if (sku_list == null || sku_list.size() == 0) {
            singleLayout.setVisibility(View.VISIBLE);
            return;
        }
        singleLayout.setVisibility(View.GONE);
        for (GoodsRuleSetActivity.RuleInfo ruleInfo : sku_list) {
            // Each row has its own views with the same names as the activity fields; the locals
            // shadow those fields inside this loop.
            View view = getLayoutView(R.layout.item_goods_detail_rule_layout);

            ImageView ruleImage = view.findViewById(R.id.ruleImage);
            TextView salePriceText = view.findViewById(R.id.salePriceText);
            TextView ruleTitle = view.findViewById(R.id.ruleTitle);
            TextView ghPriceText = view.findViewById(R.id.ghPriceText);
            TextView saleNumText = view.findViewById(R.id.saleNumText);
            TextView memberPriceText = view.findViewById(R.id.memberPriceText);
            TextView lrSpaceText = view.findViewById(R.id.lrSpaceText);
            TextView commission_firstText = view.findViewById(R.id.commission_firstText);
            TextView commission_secondText = view.findViewById(R.id.commission_secondText);


            // Joins the selected tag titles with ";", adding no separator before the first tag;
            // tags "Red" and "XL" give "Red;XL".
            String title = "";
            for (RuleListData.TagInfo tagInfo: ruleInfo.selectTags) {
                title += (ruleInfo.selectTags.indexOf(tagInfo) == 0 ? "" : ";") + tagInfo.title;
            }

            ruleTitle.setText(title);
            // sale_price and agent_rate are set as raw text, while the rate fields below go
            // through MoneyUtil formatting.
            salePriceText.setText(ruleInfo.sale_price);
            ghPriceText.setText(ruleInfo.agent_rate);
            saleNumText.setText(ruleInfo.stock + "");

            memberPriceText.setText(MoneyUtil.initPrice(ruleInfo.buy_rate));

            commission_firstText.setText(MoneyUtil.initPrice(ruleInfo.commission_first));

            commission_secondText.setText(MoneyUtil.initPrice(ruleInfo.commission_second));

            ImageLoader.getInstance()
                       .loadImage(ruleImage,
                               new GlideImageConfig.Builder().imageView(ruleImage)
                                        .setRoundEpt(5)
                                        .url(ruleInfo.img)
                                        .build());

            // The profit range is set only when the SKU has fx_info; otherwise the row keeps the
            // layout's default text.
            if (ruleInfo.fx_info != null) {
                lrSpaceText.setText(MoneyUtil.initPrice(ruleInfo.fx_info.min, ruleInfo.fx_info.max));
            }

            // Rows are appended in sku_list order.
            listLayout.addView(view);
        }
    }
}
