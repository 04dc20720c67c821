/*
 * Screen for creating a new alliance or editing an existing one, depending on whether an alliance
 * id arrives in the launching Intent. In edit mode requestLmInfo fills the form from the server
 * first. The join-type menu, the two image pickers, the goods picker result and the radio pairs
 * all write into shared fields: join_type, logo, bg, selectLists, and the Integer tags on the
 * "true" radio groups. The save button validates those fields in a fixed order and sends them
 * through LmHttpManager.allianceEdit. On success it finishes the screen, and after an edit it
 * first posts a refresh event.
 */
package com.dorvonor.shop.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.AllianceDetailData;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.event.RefresLmInfoMessage;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class CreateLmActivity extends BaseWhiteTitleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_lm;
    }

    @BindView(R.id.lmNameText)
    EditText lmNameText;
    @BindView(R.id.isMarkTrueLayout)
    LinearLayout isMarkTrueLayout;
    @BindView(R.id.isMarkFalseLayout)
    LinearLayout isMarkFalseLayout;
    @BindView(R.id.lmDesText)
    EditText lmDesText;
    @BindView(R.id.joinDesText)
    EditText joinDesText;

    @BindView(R.id.joinTypeLayout)
    View joinTypeLayout;
    /**
     * Holds the server file name of the uploaded logo, or the value loaded from the alliance
     * detail. It is emptied whenever a new image is picked, so save refuses to proceed until the
     * upload succeeds; after a failed upload it stays empty.
     */
    String logo;
    String bg;

    @BindView(R.id.logoImageView)
    ImageView logoImageView;
    @BindView(R.id.bgImageView)
    ImageView bgImageView;

    @BindView(R.id.uploadBgProgressTheme)
    View uploadBgProgressTheme;
    @BindView(R.id.uploadProgressTheme)
    View uploadProgressTheme;

    @BindView(R.id.moneyLayout)
    View moneyLayout;

    @BindView(R.id.joinFreeText)
    EditText joinFreeText;
    @BindView(R.id.upDownLayout)
    View upDownLayout;

    @BindView(R.id.selectGoodsLayout)
    View selectGoodsLayout;
    @BindView(R.id.joinTypeText)
    TextView joinTypeText;

    /**
     * Join mode code, 0 to 3, used both as the index into the menu array and as the server's
     * join_type value: 0 free, 1 paid, 2 manual review, 3 listed goods. It defaults to 0 in create
     * mode.
     */
    int join_type;
    @BindView(R.id.saveBtn)
    View saveBtn;

    @BindView(R.id.listLayout)
    LinearLayout listLayout;


    @BindView(R.id.isSaleTrueLayout)
    LinearLayout isSaleTrueLayout;
    @BindView(R.id.isSaleFalseLayout)
    LinearLayout isSaleFalseLayout;

    /**
     * The goods selection shared by the picker result, the loaded detail, the row delete buttons
     * in showGoods and the save request. It is mutated in place and never reassigned.
     */
    ArrayList<GoodsInfo> selectLists = new ArrayList<>();

    /**
     * Intent extra carrying the alliance id; when it is missing the id reads as 0, which selects
     * create mode everywhere in this class.
     */
    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId";
    int allianceId;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("编辑联盟");
        // Binding must happen before initListener and the radio setup, because both dereference
        // the bound views.
        ButterKnife.bind(that);
        allianceId = getIntent().getIntExtra(EXTRA_ALLIANCE_ID, 0);
        initListener();

        // In create mode the out_flag radio starts on the "false" option (tag 0). In edit mode it
        // is initialized only once the detail response arrives.
        if (allianceId == 0) {
            initRadioSelect(isMarkTrueLayout, isMarkFalseLayout, 0);
        } else {
            //拉取信息
            requestLmInfo();
        }
    }

    private void initListener() {
        joinTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions 0 to 3 double as join_type codes, and position 4 only closes the menu.
                String[] arr = {"无条件自由加入", "付费", "人工审核", "上架商品", "取消"};
                ScreenMenu menu = new ScreenMenu(that);
                menu.setAdapter(new SelectAdapter(that, arr, false));
                menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Cancelling leaves the previous join_type, label and visible sections
                        // unchanged.
                        if ("取消".equals(arr[i])) {
                            return;
                        }
                        // Only the paid mode (1) shows the fee input. Any other choice hides it,
                        // although its text is kept.
                        if (i == 1) {
                            moneyLayout.setVisibility(View.VISIBLE);
                        } else {
                            moneyLayout.setVisibility(View.GONE);
                        }
                        if (i == 3) {
                            upDownLayout.setVisibility(View.VISIBLE);
                            selectGoodsLayout.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.VISIBLE);
                            // Reuses an earlier sale radio choice if the tag was already set;
                            // otherwise it defaults to 1. For example, picking goods mode for the
                            // first time in create mode finds a null tag and selects the "true"
                            // option.
                            initRadioSelect(isSaleTrueLayout, isSaleFalseLayout, isSaleTrueLayout.getTag() != null ? (int) isSaleTrueLayout.getTag() : 1);
                        } else {
                            upDownLayout.setVisibility(View.GONE);
                            selectGoodsLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.GONE);
                        }
                        join_type = i;
                        joinTypeText.setText(arr[i]);
                    }
                });
                menu.create();
                menu.show();
            }
        });

        logoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog crops the logo to at most 600x600. The chosen local path is shown
                // right away while the upload runs in the background.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> images, int number) {
                        // Cleared before uploading so a stale file name from an earlier pick
                        // cannot be saved while the new upload is pending.
                        logo = "";
                        String path = images.get(0);
                        uploadProgressTheme.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(logoImageView,
                                new GlideImageConfig.Builder()
                                        .imageView(logoImageView)
                                        .url(path)
                                        .build());
                        ImagePath uploadPath = new ImagePath();
                        uploadPath.img = path;
                        uploadPath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String fileName, String path) {
                                uploadProgressTheme.setVisibility(View.GONE);
                                // Stores the server-side file name, not the local path, which is
                                // what the save request sends as "logo".
                                logo = fileName;
                            }

                            @Override
                            public void onFail() {
                                uploadProgressTheme.setVisibility(View.GONE);
                                showMsg("LOGO上传失败，请重新选择");
                            }

                            @Override
                            public void onProgress(long total, long current) {
                            }
                        });

                        UploadFileUtils file = new UploadFileUtils(uploadPath);
                        file.upload();

                    }
                }).setNeedCrop(true).setMaxCropWidthHeight(600, 600).show(getSupportFragmentManager());
            }
        });
        bgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the logo, but the background is cropped to at most 600x400 and its
                // result goes into bg.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> images, int number) {
                        // Cleared first so save waits for this upload to finish; a failure leaves
                        // it empty and the user must pick again.
                        bg = "";
                        String path = images.get(0);
                        uploadBgProgressTheme.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(bgImageView,
                                new GlideImageConfig.Builder()
                                        .imageView(bgImageView)
                                        .url(path)
                                        .build());
                        ImagePath uploadPath = new ImagePath();
                        uploadPath.img = path;
                        uploadPath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String fileName, String path) {
                                uploadBgProgressTheme.setVisibility(View.GONE);
                                bg = fileName;
                            }

                            @Override
                            public void onFail() {
                                uploadBgProgressTheme.setVisibility(View.GONE);
                                showMsg("背景图上传失败，请重新选择");
                            }

                            @Override
                            public void onProgress(long total, long current) {
                            }
                        });

                        UploadFileUtils file = new UploadFileUtils(uploadPath);
                        file.upload();

                    }
                }).setNeedCrop(true).setMaxCropWidthHeight(600, 400).show(getSupportFragmentManager());
            }
        });


        selectGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current selection so the picker can start from it. Request code 599
                // is the one onActivityResult checks for.
                Intent intent = new Intent(that, SelectGoodsActivity.class);
                intent.putExtra("extraData", selectLists);
                intent.putExtra("extraIsAlliance", true);
                intent.putExtra("extraAllianceId", allianceId);
                startActivityForResult(intent, 599);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: name, description, join description, then fee or goods
                // depending on mode, then logo and background. The first failure shows a message
                // and returns without sending anything.
                Map<String, Object> paramsMap = new HashMap<>();
                String lmName = lmNameText.getText().toString().trim();
                if (TextUtils.isEmpty(lmName)) {
                    showMsg("请输入联盟名称");
                    return;
                }
                paramsMap.put("name", lmName);

                String lmDes = lmDesText.getText().toString().trim();
                if (TextUtils.isEmpty(lmDes)) {
                    showMsg("请输入联盟简介");
                    return;
                }
                paramsMap.put("remark", lmDes);

                String joinDescString = joinDesText.getText().toString().trim();
                if (TextUtils.isEmpty(joinDescString)) {
                    showMsg("请输入加入说明");
                    return;
                }
                paramsMap.put("join_desc", joinDescString);

                if (join_type == 1) {
                    // The fee is sent as entered (untrimmed string) and only checked for emptiness
                    // here.
                    String join_free = joinFreeText.getText().toString();
                    if (TextUtils.isEmpty(join_free)) {
                        showMsg("请输入收费金额");
                        return;
                    }
                    paramsMap.put("join_free", join_free);
                } else if (join_type == 3) {
                    // Reads the sale radio state that initRadioSelect stored as 1 or 0 on the
                    // "true" group's tag. That tag is set either when goods mode is picked in the
                    // menu or when it is loaded from the detail.
                    int is_up = ((int) isSaleTrueLayout.getTag());
                    if (selectLists == null || selectLists.size() == 0) {
                        showMsg("请选择商品");
                        return;
                    }
                    paramsMap.put("goods_allow_down", is_up);
                    // Goods ids go out as a JSON array string; for selected ids 5 and 9 the value
                    // is "[5,9]".
                    JSONArray jsonArray = new JSONArray();
                    for (GoodsInfo goods : selectLists) {
                        jsonArray.put(goods.id);
                    }
                    paramsMap.put("goods_id", jsonArray.toString());
                }

                // An empty value means no image was picked, an upload is still running, or the
                // last upload failed, which is why the message asks the user to wait and retry.
                if (TextUtils.isEmpty(logo)) {
                    showMsg("请上传LOGO，如已选择请等待上传完成再试");
                    return;
                }
                if (TextUtils.isEmpty(bg)) {
                    showMsg("请上传背景图，如已选择请等待上传完成再试");
                    return;
                }

                paramsMap.put("logo", logo);
                paramsMap.put("back_img", bg);
                paramsMap.put("join_type", join_type);
                // out_flag is the 1 or 0 held on the mark radio's "true" group tag.
                paramsMap.put("out_flag", ((int) isMarkTrueLayout.getTag()));

                debugError("paramsMap = " + paramsMap.toString());
                // The id is added only when editing, and only after the debug log line, so that
                // log never shows it.
                if (allianceId != 0) {
                    paramsMap.put("alliance_id", allianceId);
                }
                // The first argument is true for create (id 0) and false for edit.
                LmHttpManager.getInstance().allianceEdit(allianceId == 0 ? true : false, paramsMap, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        BaseEntity baseEntity = (BaseEntity) response;
                        if (baseEntity.errcode != 0) {
                            // Error 30501 offers a dialog that can open the name card editor; any
                            // other error shows the server message. Both paths keep the user on
                            // this screen with the form intact.
                            if (baseEntity.errcode == 30501) {
                                new TextDialog.Builder(that).setTitle("提示")
                                        .setMessage("您还未完善名片信息，请先完善信息？")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        }).setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        goTargetActivity(EditMyNameCardActivity.class);
                                    }
                                }).create().show();
                                return;
                            }else
                            {
                                showMsg(baseEntity.errmsg);
                                return;
                            }
                        }
                        // On success, only the edit path posts RefresLmInfoMessage so subscribers
                        // reload the alliance. Both paths then close the screen.
                        if (allianceId == 0) {
                            showMsg("创建成功");
                        } else {
                            showMsg("编辑成功");
                            EventBus.getDefault().post(new RefresLmInfoMessage());
                        }
                        finish();
                    }
                });
            }
        });

        MoneyUtil.initMoney(joinFreeText);
    }

    /**
     * Loads the alliance detail and fills every form field. logo and bg receive the server values
     * directly, so an unchanged edit can be saved without uploading again.
     */
    private void requestLmInfo() {
        LmHttpManager.getInstance().allianceDetail(allianceId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                AllianceDetailData data = (AllianceDetailData) response;
                if (data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                AllianceInfo dataInfo = data.data;

                lmNameText.setText(dataInfo.name);
                logo = dataInfo.logo;
                bg = dataInfo.back_img;
                ImageLoader.getInstance().loadImage(logoImageView,
                        new GlideImageConfig.Builder()
                                .imageView(logoImageView)
                                .url(logo)
                                .build());
                ImageLoader.getInstance().loadImage(bgImageView,
                        new GlideImageConfig.Builder()
                                .imageView(bgImageView)
                                .url(bg)
                                .build());
                lmDesText.setText(dataInfo.remark);
                joinDesText.setText(dataInfo.join_desc);

                join_type = dataInfo.join_type;
                // Modes 0 and 2 hide the fee and goods sections. Their labels here are shorter
                // than the menu texts chosen in initListener.
                if (join_type == 0 || join_type == 2)//无门槛、审核
                {
                    moneyLayout.setVisibility(View.GONE);
                    upDownLayout.setVisibility(View.GONE);
                    selectGoodsLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.GONE);
                    if (join_type == 0) {
                        joinTypeText.setText("无门槛");
                    } else {
                        joinTypeText.setText("人工审核");
                    }
                } else if (join_type == 1) {//付费
                    moneyLayout.setVisibility(View.VISIBLE);
                    joinTypeText.setText("付费");
                    joinFreeText.setText(dataInfo.join_free);
                } else if (join_type == 3) {//商品
                    upDownLayout.setVisibility(View.VISIBLE);
                    selectGoodsLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.VISIBLE);
                    // Restores the saved sale choice; any value other than 1 selects the "false"
                    // option.
                    initRadioSelect(isSaleTrueLayout, isSaleFalseLayout, dataInfo.goods_allow_down);
                    joinTypeText.setText("上架商品");
                    listLayout.removeAllViews();
                    // Replaces the local selection with the server's goods list before drawing
                    // rows, so the save sends exactly these unless the user changes them.
                    selectLists.clear();
                    selectLists.addAll(dataInfo.goods);
                    showGoods(selectLists);

                }
                // Applied for every join mode, and it is what sets the out_flag tag that save
                // reads in edit mode.
                initRadioSelect(isMarkTrueLayout, isMarkFalseLayout, dataInfo.out_flag);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the goods picker (599) replaces the selection; a cancelled picker
        // keeps the current list.
        if (requestCode == 599 && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns the whole new selection, so the list is cleared and refilled
                // rather than merged.
                ArrayList arrayList = (ArrayList) data.getSerializableExtra("extraData");
                selectLists.clear();
                selectLists.addAll(arrayList);
                showGoods(selectLists);
            }
        }
    }

    /**
     * Rebuilds one row per goods item from scratch, clearing old rows first; a null list leaves
     * the area empty. Both callers pass selectLists, so a row's delete button removes that item
     * from the list the save request later reads.
     */
    private void showGoods(List<GoodsInfo> goodsInfos) {
        listLayout.removeAllViews();
        if (goodsInfos == null) {
            return;
        }
        for (final GoodsInfo goods : goodsInfos) {
            View view = getLayoutView(R.layout.item_lm_select_goods_layout);
            ImageView goodsImage = view.findViewById(R.id.goodsImage);
            ImageView selectImg = view.findViewById(R.id.selectImg);
            TextView goodsNameText = view.findViewById(R.id.goodsNameText);
            TextView priceText = view.findViewById(R.id.priceText);
            TextView deleteBtn = view.findViewById(R.id.deleteBtn);

            deleteBtn.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(goodsImage,
                    new GlideImageConfig.Builder()
                            .imageView(goodsImage)
                            .errorPic(R.drawable.empty_image)
                            .placeholder(R.drawable.empty_image)
                            .url(goods.img)
                            .setRoundEpt(5)
                            .build());

            goodsNameText.setText(goods.title);
            priceText.setText("￥" + goods.sale_price);
            ((View) selectImg.getParent()).setVisibility(View.GONE);
            // Rows here show a delete button instead of the selection mark. Deleting drops both
            // the row view and its goods item, without redrawing the other rows.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listLayout.removeView(view);
                    goodsInfos.remove(goods);
                }
            });

            // The margins are set after addView because the view carries LinearLayout.LayoutParams
            // only once it has a LinearLayout parent. It gets 10dp on the sides and 5dp above and
            // below.
            listLayout.addView(view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(AppUtils.dp2px(that, 10), AppUtils.dp2px(that, 5), AppUtils.dp2px(that, 10), AppUtils.dp2px(that, 5));
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Turns two groups into a single-choice radio pair. Each group must have an ImageView as child
     * 0 and a TextView as child 1. One shared listener records the choice on the "true" group's
     * tag, which save later reads. performClick applies the initial state through that same
     * listener, and any flag other than 1 selects the "false" option. Calling it again for the
     * same pair replaces the listeners.
     */
    private void initRadioSelect(final ViewGroup viewGroupTrue, final ViewGroup viewGroupFalse, int isTrueFlag) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView trueImg = (ImageView) viewGroupTrue.getChildAt(0);
                ImageView falseImg = (ImageView) viewGroupFalse.getChildAt(0);
                TextView trueText = (TextView) viewGroupTrue.getChildAt(1);
                TextView falseText = (TextView) viewGroupFalse.getChildAt(1);
                // the "true" group's tag holds the current choice: 1 or 0
                if (view == viewGroupTrue) {
                    viewGroupTrue.setTag(1);
                    trueImg.setImageResource(R.drawable.ems_check_true);
                    trueText.setTextColor(getResources().getColor(R.color.colorAccent));
                    falseImg.setImageResource(R.drawable.ems_check_false);
                    falseText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                } else {
                    viewGroupTrue.setTag(0);
                    trueImg.setImageResource(R.drawable.ems_check_false);
                    trueText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    falseImg.setImageResource(R.drawable.ems_check_true);
                    falseText.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        };

        viewGroupTrue.setOnClickListener(onClickListener);
        viewGroupFalse.setOnClickListener(onClickListener);
        if (isTrueFlag == 1) {
            viewGroupTrue.performClick();
        } else {
            viewGroupFalse.performClick();
        }
    }
}
