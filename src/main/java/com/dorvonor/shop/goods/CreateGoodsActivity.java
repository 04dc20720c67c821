/*
 * Drives the screen for creating a goods item or, when a nonzero goods id arrives in the intent,
 * editing one. initView binds the views and wires every picker, upload, dialog and sub-screen; the
 * sub-screens report back through onActivityResult, which copies their results into paramsMap and
 * the bound views. In edit mode getGoodsInfo fetches the detail, and initData fills the same views
 * and paramsMap as a user would. The save button checks the fields in a fixed order, adds the
 * remaining values to paramsMap and sends it to addGoods or editGoods. The radio groups keep their
 * state in the view tag of their "true" group, and save reads that tag back.
 */
package com.dorvonor.shop.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.cate.CateGoodsListData;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.EmsModelListData;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsInfoData;
import com.dorvonor.shop.entity.QualificationData;
import com.dorvonor.shop.entity.RuleListData;
import com.dorvonor.shop.entity.VipSetData;
import com.dorvonor.shop.entity.event.EventEditGoodsMsg;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.goods.ems.EmsModelListActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.http.retrofit.CateHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.utils.UploadVideoUtils;
import com.dorvonor.shop.utils.VideoUtils;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.images.ImageGalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 创建商品
 */
public class CreateGoodsActivity extends BaseWhiteTitleActivity {
    /**
     * Each request code tags the child screen a result comes from, so onActivityResult can pick
     * the matching branch.
     */
    public static final int REQUEST_EDIT_INFO = 596;
    public static final int REQUEST_SELECT_CATE = 597;
    public static final int REQUEST_SET_RULE = 598;
    public static final int REQUEST_EMS_MODEL = 1319;
    /**
     * Intent key for the goods id; when it is absent, the id stays 0 and the screen creates new
     * goods.
     */
    public static final String EXTRA_GOODS_ID = "extraGoodsId";//是不是编辑商品
    /**
     * 0 means create; nonzero locks the spec choice, loads the detail, retitles the screen and
     * adds goods_id to the edit request.
     */
    int goodsId;//是不是编辑商品
    /**
     * Set only by getGoodsInfo, and only when the goods is not in an activity; it stays null in
     * create mode, which initData and the rule editor button check.
     */
    GoodsInfo goodsInfo;//编辑详情

    @BindView(R.id.goodsNameText)
    EditText goodsNameText;//商品名
    @BindView(R.id.logoImageLayout)
    View logoImageLayout;
    @BindView(R.id.logoImageView)
    ImageView logoImageView;
    @BindView(R.id.logoUploadProgress)
    View logoUploadProgress;//logo上传进行中
    @BindView(R.id.cateLayout)
    View cateLayout;
    @BindView(R.id.cateText)
    TextView cateText;//分类名字
    @BindView(R.id.zzrzText)
    TextView zzrzText;//是否需要资质认证
    @BindView(R.id.goRzBtn)
    View goRzBtn;//去认证
    @BindView(R.id.isSaleTrueLayout)
    ViewGroup isSaleTrueLayout;
    @BindView(R.id.isSaleFalseLayout)
    ViewGroup isSaleFalseLayout;
    @BindView(R.id.isMarkTrueLayout)
    ViewGroup isMarkTrueLayout;
    @BindView(R.id.isMarkFalseLayout)
    ViewGroup isMarkFalseLayout;
    @BindView(R.id.emsModelLayout)
    View emsModelLayout;
    @BindView(R.id.emsModelText)
    TextView emsModelText;
    @BindView(R.id.selectRecyclerView)
    RecyclerView selectRecyclerView;
    SelectImageAdapter selectImageAdapter;
    /**
     * Real carousel images come first, and the add tile stays last while fewer than maxNum real
     * images exist. With five images the tile is removed, so the list never holds more than maxNum
     * entries.
     */
    List<ImagePath> imagePaths = new ArrayList<>();
    int maxNum = 5;
    /**
     * Shared placeholder whose id of -1 marks the add tile; every loop over imagePaths skips id -1
     * so the tile is never uploaded or shown in the gallery.
     */
    ImagePath addImagePath;//添加图片占用
    @BindView(R.id.videoLayout)
    View videoLayout;
    @BindView(R.id.videoImageView)
    ImageView videoImageView;
    @BindView(R.id.videoPlayBtn)
    View videoPlayBtn;
    @BindView(R.id.videoUploadProgress)
    View videoUploadProgress;
    @BindView(R.id.editGoodsInfoBtn)
    View editGoodsInfoBtn;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Request parameters gathered over the screen's life by result handlers, initData and the save
     * button. Values put before a failed check stay for the next tap.
     */
    Map<String, Object> paramsMap = new HashMap<>();

    /**
     * Remote URL of the cover image. It is emptied as soon as a new cover is picked and set again
     * only by a successful upload, so save refuses while it is empty.
     */
    String logoPath;
    /**
     * Empty means no video. After a successful upload it holds the video URL and coverPath holds
     * the cover URL sent with it.
     */
    String videoPath = "";
    String coverPath = "";

    @BindView(R.id.ruleMoreLayout)
    ViewGroup ruleMoreLayout;
    @BindView(R.id.ruleSignLayout)
    ViewGroup ruleSignLayout;
    @BindView(R.id.ruleTitleText)
    TextView ruleTitleText;
    @BindView(R.id.setAmountLayout)
    View setAmountLayout;
    @BindView(R.id.xsPriceText)
    EditText xsPriceText;
    @BindView(R.id.hxPriceText)
    EditText hxPriceText;
    @BindView(R.id.goodOrderText)
    EditText goodOrderText;
    @BindView(R.id.kcText)
    EditText kcText;
    @BindView(R.id.editGoodsRuleBtn)
    View editGoodsRuleBtn;//编辑规格
    @BindView(R.id.coustomLayout)
    View coustomLayout;
    @BindView(R.id.coustomCateText)
    TextView coustomCateText;//商品分类
    @BindView(R.id.ghLayout)
    View ghLayout;
    @BindView(R.id.ghText)
    TextView ghText;//供货成本
    @BindView(R.id.hyLayout)
    View hyLayout;
    @BindView(R.id.hyText)
    TextView hyText;//会员
    @BindView(R.id.saveBtn)
    View saveBtn;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("创建商品");
        ButterKnife.bind(that);
        // Both branches fall back to 0 when the id is missing, so a plain intent opens the create
        // mode.
        if (getIntent().getExtras() != null) {
            goodsId = getIntent().getExtras().getInt(EXTRA_GOODS_ID, 0);
        } else {
            goodsId = getIntent().getIntExtra(EXTRA_GOODS_ID, 0);
        }

        // Fetches the member-level settings asynchronously; the price watcher and the visibility
        // of the member and commission rows depend on its if_commission flag.
        UserHttpManager.getInstance().memberlevel(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isCache) {
                final VipSetData vipSetData = (VipSetData) result;
                // A nonzero errcode shows the server message and leaves if_commission at 0, so
                // save then sends zero member and commission values.
                if (vipSetData.getErrcode() != 0) {
                    showMsg(vipSetData.errmsg);
                    return;
                }
                CreateGoodsActivity.this.vipSetData = vipSetData;
                if_commission = vipSetData.data.if_commission;
                // With commission off, the member row and both reward rows are hidden and no
                // watcher is attached to the retail price.
                if (vipSetData.data.if_commission == 0) {
                    hyLayout.setVisibility(View.GONE);
                    recommLayout1.setVisibility(View.GONE);
                    recommLayout2.setVisibility(View.GONE);
                } else {
                    // Each edit of the retail price recomputes the member, first-level,
                    // second-level and supply amounts from the server percentages.
                    xsPriceText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            MoneyUtil.initMoney(xsPriceText);
                            String value = s.toString().trim();
                            // An empty field leaves the derived amounts as they were rather than
                            // clearing them.
                            if (!TextUtils.isEmpty(value)) {
                                float price = Float.parseFloat(value);
                                if (!TextUtils.isEmpty(vipSetData.data.buy_rate)) {
                                    // The rate is a percentage of the price: price 20 and buy_rate
                                    // "10" give kou 2.0, passed to formatMoney as 200 hundredths.
                                    // The int cast truncates, so 2.009 becomes 200.
                                    float kou = Float.parseFloat(vipSetData.data.buy_rate) / 100f * price;
                                    hyText.setText("" + MoneyUtil.formatMoney((int) (kou * 100)));
                                }
                                if (!TextUtils.isEmpty(vipSetData.data.commission_first)) {
                                    // Same percentage rule for the first-level reward: price 50
                                    // with commission_first "4" gives 2.0, passed on as 200.
                                    float kou = price * Float.parseFloat(vipSetData.data.commission_first) / 100;
                                    commission_firstText.setText("" + MoneyUtil.formatMoney((int) (kou * 100)));
                                }
                                if (!TextUtils.isEmpty(vipSetData.data.commission_second)) {
                                    float kou = price * Float.parseFloat(vipSetData.data.commission_second) / 100;
                                    commission_secondText.setText("" + MoneyUtil.formatMoney((int) (kou * 100)));
                                }
                                if (!TextUtils.isEmpty(vipSetData.data.agent_rate)) {
                                    // Supply cost uses agent_rate in the same way, and its result
                                    // goes into ghText, which save later checks and sends.
                                    float kou = price * (Float.parseFloat(vipSetData.data.agent_rate) / 100);
                                    ghText.setText("" + MoneyUtil.formatMoney((int) (kou * 100)));
                                }
                            }
                        }
                    });

                }
            }
        });


        // The add tile is created once and reused, so indexOf and remove can find it by identity.
        addImagePath = new ImagePath(-1);
        imagePaths.add(addImagePath);

        selectRecyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.HORIZONTAL, false));
        // Spacing between carousel thumbnails is converted from 5 dp to pixels for the current
        // screen.
        selectRecyclerView.addItemDecoration(new SpaceItemDecoration(AppUtils.dp2px(that, 5f)));
        selectImageAdapter = new SelectImageAdapter(imagePaths);
        selectImageAdapter.setOnDeleteImageListener(new SelectImageAdapter.OnDeleteImageListener() {
            @Override
            public void onDelete(int position) {
                // After a deletion the add tile is appended again once there is room, for example
                // five images minus one leaves four entries, so the tile returns as the fifth.
                imagePaths.remove(position);
                if (imagePaths.size() < maxNum && imagePaths.indexOf(addImagePath) == -1) {
                    imagePaths.add(addImagePath);
                }
                selectImageAdapter.notifyDataSetChanged();
            }
        });
        selectImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the add tile opens the picker; tapping any other entry opens the
                // gallery.
                if (imagePaths.get(position).id == -1) {
                    SelectImageDialog.create(new SelectImageDialog.Callback() {
                        @Override
                        public void onCall(List<String> paths, int type) {
                            // Each picked path becomes an ImagePath that starts uploading at once,
                            // and is inserted just before the add tile so the tile stays last.
                            for (String path : paths) {
                                ImagePath imagePath = new ImagePath(1);
                                imagePath.img = path;
                                imagePath.callUpload();
                                if (imagePaths.indexOf(addImagePath) != -1) {
                                    imagePaths.add(imagePaths.indexOf(addImagePath), imagePath);
                                } else {
                                    imagePaths.add(0, imagePath);
                                }

                                // When the list passes maxNum the add tile is dropped, for example
                                // [A,B,C,D,+] plus E gives six entries and removing the tile
                                // leaves five images.
                                if (imagePaths.size() > maxNum) {
                                    imagePaths.remove(addImagePath);
                                }
                            }


                            selectImageAdapter.notifyDataSetChanged();
                        }
                    }).setMaxSelectNum(maxNum - (imagePaths.size() - 1)).setNeedCrop(false).show(getSupportFragmentManager());
                } else {
                    // The gallery gets only real images; because the add tile is last, the tapped
                    // position still matches the same image in this list.
                    ArrayList<String> images = new ArrayList<>();
                    for (ImagePath path : imagePaths) {
                        if (path.getId() != -1) {
                            images.add(path.getImg());
                        }
                    }
                    Intent intent = new Intent(that, ImageGalleryActivity.class);
                    intent.putStringArrayListExtra("images", images);
                    intent.putExtra("show_position", position);
                    startActivityForResult(intent, 1346);
                }
            }
        });
        selectRecyclerView.setAdapter(selectImageAdapter);

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is opened in a mode that can return a video; only type 2 results are
                // handled, so other types are ignored here.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> paths, int type) {
                        if (type == 2) {//视频
                            videoUploadProgress.setVisibility(View.VISIBLE);
                            videoPlayBtn.setVisibility(View.GONE);
                            // "uploading" is a sentinel value. The play button and the save both
                            // refuse to proceed while videoPath holds it. onSucc replaces it with
                            // the real URL, and onFail restores the previous value.
                            final String previousVideoPath = videoPath;
                            videoPath = "uploading";
                            // Only the first picked path is uploaded, matching the picker limit of
                            // one.
                            UploadVideoUtils uploadVideoUtils = new UploadVideoUtils(paths.get(0), new UploadFileUtils.OnUploadFileListener() {
                                @Override
                                public void onSucc(final String url, String img) {
                                    // On success the play button comes back and the returned cover
                                    // is shown in place of the video.
                                    videoPlayBtn.setVisibility(View.VISIBLE);
                                    videoUploadProgress.setVisibility(View.GONE);
                                    videoPath = url;
                                    coverPath = img;
                                    ImageLoader.getInstance().loadImage(videoImageView, new GlideImageConfig.Builder().imageView(videoImageView).url(img).build());

                                }

                                @Override
                                public void onFail() {
                                    // The spinner is hidden on failure, and the play button
                                    // reappears only if an earlier video was restored.
                                    videoUploadProgress.setVisibility(View.GONE);
                                    videoPath = previousVideoPath;
                                    if (!TextUtils.isEmpty(videoPath)) {
                                        videoPlayBtn.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onProgress(long currentBytes, long totalBytes) {

                                }
                            });
                            uploadVideoUtils.upload();
                        }
                    }
                }, true).setMaxSelectNum(1).show(getSupportFragmentManager());
            }
        });
        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("uploading".equals(videoPath)) {
                    return;
                }
                // Plays whatever URL videoPath holds, which is the uploaded video or, in edit
                // mode, the server one.
                Intent intent = new Intent(that, VideoPlayActivity.class);
                intent.putExtra("extraVideoUrl", videoPath);
                startActivity(intent);
            }
        });
        editGoodsInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current content from paramsMap is passed so the editor opens with it; the
                // edited text returns under REQUEST_EDIT_INFO.
                Intent intent = new Intent(that, EditGoodsInfoActivity.class);
                if (paramsMap.get("content") != null) {
                    intent.putExtra("extraContent", paramsMap.get("content").toString());
                }
                startActivityForResult(intent, REQUEST_EDIT_INFO);
            }
        });

        logoImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> paths, int type) {
                        // Emptying logoPath first makes save refuse until this upload finishes,
                        // even if an older cover had already uploaded.
                        logoPath = "";
                        final String url = paths.get(0);
                        // The local file is shown straight away while the upload runs in the
                        // background.
                        ImageLoader.getInstance().loadImage(logoImageView, new GlideImageConfig.Builder().imageView(logoImageView).url(url).build());
                        logoUploadProgress.setVisibility(View.VISIBLE);
                        ImagePath imagePath = new ImagePath();
                        imagePath.img = url;
                        imagePath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String path, String path2) {
                                logoUploadProgress.setVisibility(View.GONE);
                                // Only the first path from the upload result is kept as the cover
                                // URL.
                                logoPath = path;
                            }

                            @Override
                            public void onFail() {
                                // On failure logoPath stays empty, so save asks for a cover again.
                                logoUploadProgress.setVisibility(View.GONE);
                                showMsg("图片上传失败，请重新选择");
                            }

                            @Override
                            public void onProgress(long currentBytes, long totalBytes) {

                            }
                        });
                        UploadFileUtils utils = new UploadFileUtils(imagePath);
                        utils.upload();
                    }
                }).setNeedCrop(true).show(getSupportFragmentManager());
            }
        });


        // Defaults for a new goods: on sale, marketplace on and single spec, because 0 selects the
        // "false" group of the spec pair.
        initRadioSelect(isSaleTrueLayout, isSaleFalseLayout, 1);
        initRadioSelect(isMarkTrueLayout, isMarkFalseLayout, 1);
        initRadioSelect(ruleMoreLayout, ruleSignLayout, 0);
        MoneyUtil.initMoney(hxPriceText);
        // In edit mode both spec buttons are disabled so the spec type loaded from the server
        // cannot be switched.
        if (goodsId != 0) {
            ruleSignLayout.setEnabled(false);
            ruleMoreLayout.setEnabled(false);
            ruleTitleText.setText("商品规格（不可编辑）");
        }
        cateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, SelectCateActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_CATE);
            }
        });
        coustomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the shop's own categories on each tap, then opens the picker with an extra
                // first entry of id 0 for moving the goods to no category.
                CateHttpService service = RetrofitUntils.getInstance().retrofit.create(CateHttpService.class);
                service.cateList().enqueue(new Callback<CateGoodsListData>() {
                    @Override
                    public void onResponse(Call<CateGoodsListData> call, Response<CateGoodsListData> response) {
                        CateGoodsListData data = response.body();
                        // A missing body ends here without any message; a nonzero errcode shows
                        // the server message instead.
                        if (data == null) {
                            return;
                        }
                        if (data.errcode != 0) {
                            showMsg(data.errmsg);
                            return;
                        }

                        ArrayList<CateInfo> cateList = new ArrayList<>();
                        cateList.add(new CateInfo(0, "移至未分类"));
                        if (data.data.lists != null) {
                            cateList.addAll(data.data.lists);
                        }
                        SelectCateActivity.startActivity(that, cateList);
                    }

                    @Override
                    public void onFailure(Call<CateGoodsListData> call, Throwable t) {
                        // Network failure is only logged, so the picker does not open.
                        t.printStackTrace();
                    }
                });
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and each stops at its first failure: category, name,
                // cover, carousel, details, video, carousel uploads, shipping, then spec-dependent
                // fields.
                if (paramsMap.get("cat_big_id") == null) {
                    showMsg("请选择商品分类");
                    return;
                }
                if (goodsNameText.getText().toString().trim().length() == 0) {
                    showMsg("请输入商品名称");
                    return;
                }
                // The title is stored before the cover check, so it stays in paramsMap even if a
                // later check stops the save.
                paramsMap.put("title", goodsNameText.getText().toString().trim());
                if (TextUtils.isEmpty(logoPath)) {
                    showMsg("请选择商品封面");
                    return;
                }
                paramsMap.put("img", logoPath);
                // A size of 1 means only the add tile is left, because the tile is dropped only
                // when five real images exist.
                if (imagePaths.size() == 1) {
                    showMsg("请至少选择1张轮播图片");
                    return;
                }
                // Details count as missing when absent or empty; initData stores an empty string
                // for a goods with no content, so editing it still requires content.
                if (paramsMap.get("content") == null || TextUtils.isEmpty(String.valueOf(paramsMap.get("content")))) {
                    showMsg("请编辑商品详情");
                    return;
                }

                if ("uploading".equals(videoPath)) {
                    showMsg("视频正在努力上传中，请稍后");
                    return;
                }
                // An empty videoPath adds no video keys, but keys stored earlier, for example by
                // initData, are still sent.
                if (!TextUtils.isEmpty(videoPath)) {
                    paramsMap.put("video_url", videoPath);
                    paramsMap.put("video_cover", coverPath);
                }
                JSONArray jsonArray = new JSONArray();
                try {
                    for (ImagePath path : imagePaths) {
                        if (path.id == -1) {
                            continue;
                        }
                        // An image whose remote URL is not yet http is still uploading, so the
                        // whole save stops until it finishes.
                        if (!HttpUrlUtils.isHttp(path.getRemoteUrl())) {
                            showMsg("请稍后，正在努力上传轮播图片");
                            return;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("img", path.getRemoteUrl());
                        // Each image id is the current Unix time in seconds plus its index in
                        // imagePaths, for example T, T+1 and T+2 for three images saved in the
                        // same second.
                        jsonObject.put("id", (int) (System.currentTimeMillis() / 1000) + imagePaths.indexOf(path));
                        jsonArray.put(jsonObject);
                    }
                } catch (Exception e) {
                }
                // The catch above ends the loop silently if JSON building throws, so an empty
                // array is reported as no carousel images.
                if (jsonArray.length() == 0) {
                    showMsg("请选择轮播图片");
                    return;
                }
                if (paramsMap.get("shipment_id") == null) {
                    showMsg("请选择运费模板");
                    return;
                }
                // The shop category is always sent and is 0 when none was chosen.
                paramsMap.put("shop_goods_cat_id", shop_goods_cat_id);
                // The tags are Integers set by initRadioSelect; the int cast unboxes them, which
                // needs initRadioSelect to have run on these groups first.
                int is_market = (int) isMarkTrueLayout.getTag();
                paramsMap.put("onsale", isSaleTrueLayout.getTag());
                paramsMap.put("is_market", is_market);
                paramsMap.put("imgarr", jsonArray.toString());
                int is_sku = (int) ruleMoreLayout.getTag();
                paramsMap.put("is_sku", is_sku);
                // With multiple specs the per-spec prices come from sku_list; the single-spec
                // fields below are neither checked nor sent.
                if (is_sku == 1) {    //多规格
                    if (paramsMap.get("sku_list") == null) {
                        showMsg("请填写规格设置");
                        return;
                    }
                    if (is_market == 1) {
                        // With marketplace on, every spec needs a nonzero agent_rate; a value of
                        // "0", an empty one or one that does not parse all count as 0 and stop the
                        // save.
                        for (GoodsRuleSetActivity.RuleInfo info : tempRuleList) {
                            float rate = 0;
                            try {
                                rate = Float.parseFloat(info.agent_rate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (rate == 0) {
                                showMsg("请设置供货价");
                                return;
                            }
                        }
                    }
                } else {//单规格
                    if (is_market == 1) {
                        float rate = 0;
                        try {
                            // The supply cost is read as a number from ghText; for example "abc"
                            // fails to parse, keeps rate at 0 and shows the prompt.
                            rate = Float.parseFloat(ghText.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (rate == 0) {
                            showMsg("请输入供货价");
                            return;
                        }
                        paramsMap.put("agent_rate", ghText.getText().toString());
                    } else {
                        // With marketplace off the supply cost is sent as 0, whatever ghText
                        // holds.
                        paramsMap.put("agent_rate", 0);
                    }
                    // Member and reward amounts are sent from their text views only when
                    // commission is on; otherwise zeros are sent.
                    if (if_commission == 1) {
                        paramsMap.put("buy_rate", hyText.getText().toString());
                        paramsMap.put("commission_first", commission_firstText.getText().toString());
                        paramsMap.put("commission_second", commission_secondText.getText().toString());
                    } else {
                        paramsMap.put("buy_rate", 0);
                        paramsMap.put("commission_first", 0);
                        paramsMap.put("commission_second", 0);
                    }
                    // The goods number is optional and is sent even when empty.
                    paramsMap.put("goods_sn", goodOrderText.getText().toString().trim());
                    if (xsPriceText.getText().toString().trim().length() == 0) {
                        showMsg("请输入零售价格");
                        return;
                    }
                    paramsMap.put("sale_price", xsPriceText.getText().toString().trim());
                    if (hxPriceText.getText().toString().trim().length() == 0) {
                        showMsg("请输入商品原价");
                        return;
                    }
                    paramsMap.put("price", hxPriceText.getText().toString().trim());
                    if (kcText.getText().toString().trim().length() == 0) {
                        showMsg("请输入库存");
                        return;
                    }
                    paramsMap.put("stock", kcText.getText().toString().trim());
                }

                // Goods id 0 creates new goods; any other id edits it and adds goods_id to the
                // same parameters.
                if (goodsId == 0) {
                    GoodsHttpManager.getInstance().addGoods(paramsMap, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object result, boolean isCache) {
                            BaseEntity entity = (BaseEntity) result;
                            if (entity.getErrcode() != 0) {
                                showMsg(entity.getErrmsg());
                                return;
                            }
                            showMsg("创建成功");
                            // The parent finish is called directly so the exit prompt of the
                            // overridden finish is skipped after a successful save; the posted
                            // event lets subscribers react to the change.
                            CreateGoodsActivity.super.finish();
                            EventBus.getDefault().post(new EventEditGoodsMsg());


                        }
                    });
                } else {
                    paramsMap.put("goods_id", goodsId);
                    GoodsHttpManager.getInstance().editGoods(paramsMap, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object result, boolean isCache) {
                            BaseEntity entity = (BaseEntity) result;
                            if (entity.getErrcode() != 0) {
                                showMsg(entity.getErrmsg());
                                return;
                            }
                            showMsg("编辑成功");
                            CreateGoodsActivity.super.finish();
                            EventBus.getDefault().post(new EventEditGoodsMsg());


                        }
                    });
                }
            }
        });
        emsModelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, EmsModelListActivity.class);
                // Passing 1 opens the template list in selection mode; the chosen template comes
                // back under REQUEST_EMS_MODEL.
                intent.putExtra("isCanSelect", 1);
                startActivityForResult(intent, REQUEST_EMS_MODEL);
            }
        });
        ghLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each amount row opens the same decimal number dialog, which writes the entered
                // text straight into the row's text view.
                showDialog("供货价", 50, ghText, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            }
        });
        hyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("会员价", 50, hyText, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            }
        });
        recommLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("一级奖励", 50, commission_firstText, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            }
        });
        recommLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("二级奖励", 50, commission_secondText, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            }
        });
        editGoodsRuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the rule editor with the latest edited rules if any exist, otherwise
                // with the server rules in edit mode; the current marketplace tag is passed so the
                // editor can match it.
                Intent intent = new Intent(that, GoodsRuleSetActivity.class);
                if (paramsMap.get("sku_list") != null) {
                    intent.putExtra("extraRuleList", tempRuleList);
                } else {
                    if (goodsInfo != null) {
                        intent.putExtra("extraRuleList", goodsInfo.sku_list);
                    }

                }
                intent.putExtra("extraMarkType", (int) isMarkTrueLayout.getTag());
                startActivityForResult(intent, REQUEST_SET_RULE);
            }
        });

        // Called last so every view and listener is ready before initData fills them in edit mode.
        getGoodsInfo();
    }

    /**
     * Member-level settings from the last successful memberlevel response; null until that
     * response arrives.
     */
    VipSetData vipSetData;

    /**
     * Opens an input dialog preset with the view's current text; only onEdit changes anything, by
     * copying the entered text back, and both buttons have empty handlers.
     */
    private void showDialog(String title, int height, TextView textView, int type) {
        new TextDialog.Builder(that)
                .setTitle(title)
                .setInputHeight(height)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIsText(false)
                .setInputType(type)
                .setText(textView.getText().toString())
                .setHint("请输入")
                .setOnEditListener(new TextDialog.Builder.OnEditListener() {
                    @Override
                    public void onEdit(String content) {
                        textView.setText(content);
                    }
                }).create().show();
    }

    /**
     * 1 when member levels and rewards are on; it stays 0 until memberlevel succeeds and is read
     * by save.
     */
    int if_commission = 0;//是否开启会员等级

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK and a non-null intent, so a cancelled child screen leaves
        // everything as it was.
        if (requestCode == REQUEST_EDIT_INFO && resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("extraContent");
            paramsMap.put("content", content);
        } else if (requestCode == REQUEST_SELECT_CATE && resultCode == RESULT_OK && data != null) {
            CateInfo cate1 = (CateInfo) data.getSerializableExtra("extraCate1");//第一级大分类
            CateInfo cate2 = (CateInfo) data.getSerializableExtra("extraCate2");//第二级大分类
            CateInfo cate3 = (CateInfo) data.getSerializableExtra("extraCate3");//第三级大分类
            StringBuilder builder = new StringBuilder();
            // cate1 is used without a null check; levels two and three are optional.
            builder.append(cate1.title);
            paramsMap.put("cat_big_id", cate1.id);
            if (cate2 != null) {
                builder.append("·" + cate2.title);
                paramsMap.put("cat_middle_id", cate2.id);
            } else {
                // Removing the deeper ids keeps a stale choice from being sent: picking A·B·C and
                // then only A leaves just cat_big_id and the label "A".
                paramsMap.remove("cat_middle_id");

            }
            if (cate3 != null) {
                builder.append("·" + cate3.title);
                paramsMap.put("cat_small_id", cate3.id);
            } else {
                paramsMap.remove("cat_small_id");

            }
            cateText.setText(builder);
            // Checks whether the new category needs a qualification, passing cate1's prop_id and 0
            // for each missing lower level.
            checkRz(cate1.prop_id, cate2 == null ? 0 : cate2.id, cate3 == null ? 0 : cate3.id);
        } else if (requestCode == SetAmountActivity.REQUEST_SET_AMOUNT_CODE && resultCode == RESULT_OK && data != null) {
        } else if (requestCode == REQUEST_SET_RULE && resultCode == RESULT_OK && data != null) {
            ArrayList<GoodsRuleSetActivity.RuleInfo> jsonArray = (ArrayList<GoodsRuleSetActivity.RuleInfo>) data.getSerializableExtra("extraRuleList");
            try {
                // tempRuleList keeps the raw rules for reopening the editor and for the supply
                // check at save; sku_list holds the JSON sent to the server.
                tempRuleList = jsonArray;
                if (jsonArray == null) {
                    paramsMap.remove("sku_list");
                } else {
                    paramsMap.put("sku_list", initSkuData(jsonArray));
                }
                debugError("jsonArray = " + jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_EMS_MODEL && resultCode == RESULT_OK && data != null) {
            EmsModelListData.Data emsModel = (EmsModelListData.Data) data.getSerializableExtra("extraModelData");
            // A null template is stored but changes neither the label nor shipment_id.
            this.emsModel = emsModel;
            if (emsModel != null) {
                emsModelText.setText(emsModel.temp_name);
                paramsMap.put("shipment_id", this.emsModel.id);
            }
        } else if (requestCode == SelectCateActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            CateInfo cate1 = (CateInfo) data.getSerializableExtra("extraCate1");//第一级大分类
            CateInfo cate2 = (CateInfo) data.getSerializableExtra("extraCate2");//第二级大分类
            // The second level, when present, overrides the first; its id and title become the
            // shop category.
            int cateId = cate1.id;
            String title = cate1.title;
            if (cate2 != null) {
                cateId = cate2.id;
                title = cate2.title;
            }
            shop_goods_cat_id = cateId;
            coustomCateText.setText(title);
        }
    }

    /**
     * Shop category id sent by save; 0 means no category.
     */
    int shop_goods_cat_id = 0;

    /**
     * Rules from the editor or the server, in the same order as the sku_list JSON built from them.
     */
    ArrayList<GoodsRuleSetActivity.RuleInfo> tempRuleList;

    /**
     * 预处理规格数据
     *
     * @param list
     */
    private String initSkuData(List<GoodsRuleSetActivity.RuleInfo> list) {
        // Each rule becomes one JSON object with its prices, stock and codes, plus a props object
        // that maps each tag's sku_prop_id to the tag id.
        try {
            JSONArray jsonArray = new JSONArray();
            for (GoodsRuleSetActivity.RuleInfo info : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("price", info.price);
                jsonObject.put("stock", info.stock);
                jsonObject.put("sale_price", info.sale_price);
                jsonObject.put("agent_rate", info.agent_rate);
                jsonObject.put("buy_rate", info.buy_rate);
                jsonObject.put("commission_first", info.commission_first);
                jsonObject.put("commission_second", info.commission_second);
                jsonObject.put("goods_sn", info.goods_sn);
                jsonObject.put("img", info.img);
                JSONObject jsonObject1 = new JSONObject();
                for (RuleListData.TagInfo tagInfo : info.selectTags) {
                    // The key is the property id as a string, for example tags (3, 17) and (5, 22)
                    // give {"3":17,"5":22}; a repeated property id keeps the last tag.
                    jsonObject1.put("" + tagInfo.sku_prop_id, tagInfo.id);
                }
                jsonObject.put("props", jsonObject1);
                jsonArray.put(jsonObject);
            }

            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any JSON error returns an empty string, which is still a non-null sku_list, so save's
        // sku_list check passes.
        return "";
    }

    /**
     * Last template returned by the template list screen, whose id is stored as shipment_id.
     */
    EmsModelListData.Data emsModel;

    //获取商品详情
    private void getGoodsInfo() {
        // Create mode skips the request; edit mode retitles the screen and loads the goods first.
        if (goodsId == 0) {
            return;
        }
        setActionTitle("编辑商品");
        GoodsHttpManager.getInstance().getGoodsInfo(goodsId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isCache) {
                GoodsInfoData data = (GoodsInfoData) result;
                if (data.getErrcode() != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                // Goods in an activity close the screen through the parent finish, so no exit
                // prompt appears and initData never runs.
                if (data.data.isActive == 1) {
                    showMsg("商品正在做活动，不可编辑！");
                    CreateGoodsActivity.super.finish();
                    return;
                }
                goodsInfo = data.data;
                initData();
            }
        });
    }

    /**
     * Copies the loaded goods into the views and paramsMap in the same form the pickers and result
     * handlers use, so save works without the user touching any field.
     */
    private void initData() {
        if (goodsInfo == null) {
            return;
        }
        goodsNameText.setText(goodsInfo.title);
        ImageLoader.getInstance().loadImage(logoImageView, new GlideImageConfig.Builder().url(goodsInfo.img).imageView(logoImageView).build());
        xsPriceText.setText(goodsInfo.sale_price);
        hxPriceText.setText(goodsInfo.price);
        kcText.setText(goodsInfo.stock + "");
        ghText.setText(goodsInfo.agent_rate + "");
        hyText.setText(goodsInfo.buy_rate + "");
        goodOrderText.setText(goodsInfo.goods_sn);
        commission_firstText.setText(goodsInfo.commission_first + "");
        commission_secondText.setText(goodsInfo.commission_second + "");

        // Calling initRadioSelect again sets new listeners and clicks the group that matches the
        // server value, so the tags and dependent rows follow the loaded goods.
        initRadioSelect(isSaleTrueLayout, isSaleFalseLayout, goodsInfo.onsale);
        initRadioSelect(isMarkTrueLayout, isMarkFalseLayout, goodsInfo.is_market);
        initRadioSelect(ruleMoreLayout, ruleSignLayout, goodsInfo.is_sku);
        emsModelText.setText(goodsInfo.temp_title);
        paramsMap.put("shipment_id", goodsInfo.shipment_id);
        shop_goods_cat_id = goodsInfo.shop_goods_cat_id;

        // A video without a cover gets a thumbnail from a local file, or from a frame taken from
        // the video when that file does not exist yet.
        if (!TextUtils.isEmpty(goodsInfo.video_url)) {
            videoPath = goodsInfo.video_url;
            paramsMap.put("video_url", goodsInfo.video_url);
            paramsMap.put("video_cover", goodsInfo.video_cover);
            videoPlayBtn.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(goodsInfo.video_cover)) {
                String imagePath = RootFile.createImagePathNoMakeDir(goodsInfo.video_url);
                File fileThumb = new File(imagePath);
                if (fileThumb.exists()) {
                    Glide.with(videoImageView).load(fileThumb).into(videoImageView);
                } else {
                    fileThumb.delete();
                    VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                        @Override
                        public void dealWithVideoInformation(float second, float width, float height, int rotationDegress, final File filePath) {
                            // The frame file is loaded through postDelayed with zero delay instead
                            // of straight from the callback, and only if a file was produced.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (filePath != null) {
                                        ImageLoader.getInstance().loadImage(videoImageView, new GlideImageConfig.Builder().imageView(videoImageView).url(filePath.getAbsolutePath()).build());
                                    }
                                }
                            }, 0);

                        }
                    });
                    videoUtils.getVideoWidthAndHeightAndVideoTimes(goodsInfo.video_url);

                }


            } else {
                ImageLoader.getInstance().loadImage(videoImageView, new GlideImageConfig.Builder().imageView(videoImageView).url(goodsInfo.video_cover).build());

            }
        }

        if (goodsInfo.img_list != null) {
            imagePaths.clear();
            imagePaths.add(addImagePath);
            // With the tile alone in the list, size - 1 is 0, so server images go in front of it:
            // three images give [I1,I2,I3,+].
            imagePaths.addAll(imagePaths.size() - 1, goodsInfo.img_list);

            selectImageAdapter.notifyDataSetChanged();
        }
        // The server cover URL counts as already uploaded, so save passes the cover check without
        // a new pick.
        logoPath = goodsInfo.img;

        String content = "";
        if (goodsInfo.content != null && goodsInfo.content.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            // Each content entry is turned into JSON; entries that fail are skipped and the rest
            // are kept in order.
            for (GoodsInfo.ContentInfo info : goodsInfo.content) {
                try {
                    jsonArray.put(new JSONObject(GoodsInfo.ContentInfo.tojson(info)));
                } catch (Exception e) {
                }
            }
            content = jsonArray.toString();
        }

        paramsMap.put("content", content);

        // Single-spec goods put no sku_list, since their prices come from the text fields.
        if (goodsInfo.is_sku == 1) {
            tempRuleList = goodsInfo.sku_list;
            paramsMap.put("sku_list", initSkuData(goodsInfo.sku_list));
        }

        // The qualification check runs with the stored ids even when the cached category list does
        // not contain them.
        checkRz(goodsInfo.cat_big_id, goodsInfo.cat_middle_id, goodsInfo.cat_small_id);
        StringBuilder builder = new StringBuilder();
        // The label and category ids are rebuilt only from the cached category tree. If the cache
        // is empty or has no match, cat_big_id is not set and save asks for a category.
        if (AppConfig.getCateListData() != null) {
            for (CateInfo catei : AppConfig.getCateListData()) {
                if (catei.id == goodsInfo.cat_big_id) {
                    paramsMap.put("cat_big_id", catei.id);
                    builder.append(catei.title);
                    if (catei.sub_list != null) {
                        for (CateInfo catei2 : catei.sub_list) {
                            // Each level is searched only under its matched parent, and a middle
                            // or small id without a match adds nothing to the label or the
                            // parameters.
                            if (goodsInfo.cat_middle_id == catei2.id) {
                                builder.append("·" + catei2.title);

                                paramsMap.put("cat_middle_id", catei2.id);
                                if (catei2.sub_list != null) {
                                    for (CateInfo catei3 : catei2.sub_list) {
                                        if (goodsInfo.cat_small_id == catei3.id) {
                                            builder.append("·" + catei3.title);
                                            paramsMap.put("cat_small_id", catei3.id);
                                        }
                                    }
                                }

                            }
                        }
                    }

                }
            }
            cateText.setText(builder);
        }

        if (!TextUtils.isEmpty(goodsInfo.shop_goods_cat_name)) {
            coustomCateText.setText(goodsInfo.shop_goods_cat_name);
        }
    }

    /**
     * 检测分类是否需要认证
     */
    private void checkRz(int bigId, int middleId, int smallId) {
        // Asks the server whether the given category path needs a qualification and shows or hides
        // the notice row to match.
        GoodsHttpManager.getInstance().goodscatqualification(bigId, middleId, smallId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isCache) {
                final QualificationData qualificationData = (QualificationData) result;
                if (qualificationData.errcode != 0) {
                    showMsg(qualificationData.errmsg);
                    return;
                }
                // When one is needed, the notice names it and the button opens the shop's
                // qualification page using the returned id.
                if (qualificationData.data.if_qualification == 1) {
                    zzrzText.setText("当前类目的商品需进行" + qualificationData.data.goods_qualification_name + "认证后才能上架");
                    ((ViewGroup) zzrzText.getParent()).setVisibility(View.VISIBLE);
                    goRzBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=qualificationInfo&id=" + qualificationData.data.shop_qualification_id));
                        }
                    });
                } else {
                    ((ViewGroup) zzrzText.getParent()).setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Links the "true" and "false" groups into one radio pair. The state is kept only in the
     * "true" group's tag as 1 or 0, and the initial state comes from clicking the group that def
     * selects.
     */
    private void initRadioSelect(final ViewGroup viewGroupTrue, final ViewGroup viewGroupFalse, int def) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each group must hold an ImageView at child 0 and a TextView at child 1, or these
                // casts fail.
                ImageView imageViewT = (ImageView) viewGroupTrue.getChildAt(0);
                ImageView imageViewF = (ImageView) viewGroupFalse.getChildAt(0);
                TextView textViewT = (TextView) viewGroupTrue.getChildAt(1);
                TextView textViewF = (TextView) viewGroupFalse.getChildAt(1);

                if (v == viewGroupTrue) {
                    viewGroupTrue.setTag(1);
                    imageViewT.setImageResource(R.drawable.ems_check_true);
                    textViewT.setTextColor(getResources().getColor(R.color.colorAccent));
                    imageViewF.setImageResource(R.drawable.ems_check_false);
                    textViewF.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    // The spec pair decides between the single price block and the spec editor
                    // button; the marketplace pair shows or hides the supply cost row.
                    if (viewGroupTrue.getId() == ruleMoreLayout.getId()) {
                        setAmountLayout.setVisibility(View.GONE);
                        editGoodsRuleBtn.setVisibility(View.VISIBLE);
                    }
                    if (viewGroupTrue.getId() == isMarkTrueLayout.getId()) {
                        ghLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewGroupTrue.setTag(0);
                    imageViewT.setImageResource(R.drawable.ems_check_false);
                    textViewT.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    imageViewF.setImageResource(R.drawable.ems_check_true);
                    textViewF.setTextColor(getResources().getColor(R.color.colorAccent));
                    if (viewGroupTrue.getId() == ruleMoreLayout.getId()) {
                        setAmountLayout.setVisibility(View.VISIBLE);
                        editGoodsRuleBtn.setVisibility(View.GONE);
                    }

                    if (viewGroupTrue.getId() == isMarkTrueLayout.getId()) {
                        ghLayout.setVisibility(View.GONE);
                    }

                }
            }
        };
        viewGroupTrue.setOnClickListener(clickListener);
        viewGroupFalse.setOnClickListener(clickListener);
        // Any def other than 1 selects the "false" group, so a server value of 2 counts as 0.
        if (def == 1) {
            viewGroupTrue.performClick();
        } else {
            viewGroupFalse.performClick();
        }
    }

    @BindView(R.id.commission_firstText)
    TextView commission_firstText;//分销奖1
    @BindView(R.id.commission_secondText)
    TextView commission_secondText;//分销奖2
    @BindView(R.id.recommLayout1)
    View recommLayout1;
    @BindView(R.id.recommLayout2)
    View recommLayout2;

    /**
     * Every plain finish call, including the back button path that uses it, asks for confirmation
     * first; code that must close without asking calls the parent finish directly.
     */
    @Override
    public void finish() {
        new TextDialog.Builder(that).setTitle("提示").setMessage("确认要退出编辑界面吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CreateGoodsActivity.super.finish();
            }
        }).create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_goods;
    }
}
