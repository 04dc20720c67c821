/*
 * Creates a new alliance or edits an existing one, depending on whether an id came in the intent.
 * initView reads the id and sets up every listener, and for a non-zero id calls requestLmInfo to
 * fill the name, description, images and four switch images from the server. Tapping the logo or
 * the background picks and crops an image, shows it and uploads it; the resulting URL is stored in
 * logo or bg. The save button validates the form, builds a parameter map that uses the switches'
 * view tags as values, and calls LmHttpManager.allianceEdit.
 */
package com.dorvonor.shop.brand;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.AllianceDetailData;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.event.RefresLmInfoMessage;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.TextDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditBrandActivity extends BaseWhiteTitleActivity {

    /**
     * Shared toggle for the four switch images, with the view tag holding the state: a missing or
     * 0 tag becomes 1 with the open drawable, and any other value becomes 0 with the close
     * drawable. The save button sends this tag, so the image and the tag must change together.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView view = (ImageView) v;
            int tag = v.getTag() == null ? 0 : (int) v.getTag();
            if (tag == 0) {
                view.setTag(1);
                view.setImageResource(R.drawable.open);
            } else {
                view.setTag(0);
                view.setImageResource(R.drawable.close);
            }
        }
    };
    /**
     * 0 means create mode: no detail request is made, no alliance_id is sent, and allianceEdit
     * gets true as its first argument.
     */
    int allianceId;
    @BindView(R.id.uploadProgressTheme)
    View uploadProgressTheme;
    @BindView(R.id.uploadBgProgressTheme)
    View uploadBgProgressTheme;
    @BindView(R.id.bgImageView)
    ImageView bgImageView;
    @BindView(R.id.saveBtn)
    View saveBtn;
    /**
     * Uploaded logo URL. It is set to empty when a new image is chosen and to the URL only in the
     * upload's success callback, so save is refused while an upload is pending or after one fails.
     * In edit mode it starts as the server's logo.
     */
    String logo;
    /**
     * Background image URL, handled the same way as logo.
     */
    String bg;
    @BindView(R.id.logoImageView)
    ImageView logoImageView;
    @BindView(R.id.is_publicImg)
    ImageView is_publicImg;
    @BindView(R.id.is_fxImg)
    ImageView is_fxImg;
    @BindView(R.id.is_mobile_publicImg)
    ImageView is_mobile_publicImg;
    @BindView(R.id.is_bbs_publicImg)
    ImageView is_bbs_publicImg;
    @BindView(R.id.lmNameText)
    EditText lmNameText;
    @BindView(R.id.lmDesText)
    EditText lmDesText;

    //传入的ID
    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId";

    @Override
    protected void initView() {
        super.initView();

        setActionTitle("编辑联盟");
        ButterKnife.bind(that);
        // A missing extra yields 0, which selects create mode.
        allianceId = getIntent().getIntExtra(EXTRA_ALLIANCE_ID, 0);

        // Listeners and the initial tag 0 on the switches are set before requestLmInfo, whose
        // response overwrites those tags with server values.
        initListener();

        if (allianceId != 0) {
            requestLmInfo();
        }

    }

    private void initListener() {

        logoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image picker with cropping capped at 600 by 600 for the logo.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> paths, int resultCode) {
                        logo = "";
                        // Only the first returned path is used.
                        String path = paths.get(0);
                        uploadProgressTheme.setVisibility(View.VISIBLE);
                        // The local file is shown at once, before the upload finishes.
                        ImageLoader.getInstance().loadImage(logoImageView,
                                new GlideImageConfig.Builder()
                                        .imageView(logoImageView)
                                        .url(path)
                                        .build());
                        //整理参数，上传图片
                        ImagePath image = new ImagePath();
                        image.img = path;
                        image.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String url, String path) {
                                // 成功图片地址
                                uploadProgressTheme.setVisibility(View.GONE);
                                logo = url;
                            }

                            @Override
                            public void onFail() {
                                uploadProgressTheme.setVisibility(View.GONE);
                                showMsg("图片上传失败，请重新选择");
                            }

                            @Override
                            public void onProgress(long progress, long max) {

                            }
                        });
                        // Starts the upload with the listener above; only its success callback
                        // moves logo from empty to a URL.
                        UploadFileUtils uploadFileUtils = new UploadFileUtils(image);
                        uploadFileUtils.upload();
                    }
                }).setNeedCrop(true).setMaxCropWidthHeight(600, 600).show(getSupportFragmentManager());
            }
        });


        bgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the logo, but with a 600 by 400 crop cap, and it updates bg and the
                // background progress view.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> paths, int resultCode) {
                        bg = "";
                        String path = paths.get(0);
                        uploadBgProgressTheme.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(bgImageView,
                                new GlideImageConfig.Builder()
                                        .imageView(bgImageView)
                                        .url(path)
                                        .build());
                        //整理参数，上传图片
                        ImagePath image = new ImagePath();
                        image.img = path;
                        image.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String url, String path) {
                                // 成功图片地址
                                uploadBgProgressTheme.setVisibility(View.GONE);
                                bg = url;
                            }

                            @Override
                            public void onFail() {
                                uploadBgProgressTheme.setVisibility(View.GONE);
                                showMsg("图片上传失败，请重新选择");
                            }

                            @Override
                            public void onProgress(long progress, long max) {

                            }
                        });
                        UploadFileUtils uploadFileUtils = new UploadFileUtils(image);
                        uploadFileUtils.upload();
                    }
                }).setNeedCrop(true).setMaxCropWidthHeight(600, 400).show(getSupportFragmentManager());
            }
        });

        // Every switch starts at 0 with an Integer tag, which is what the toggle's int cast reads.
        is_publicImg.setTag(0);
        is_fxImg.setTag(0);
        is_mobile_publicImg.setTag(0);
        is_bbs_publicImg.setTag(0);

        is_publicImg.setOnClickListener(onClickListener);
        is_fxImg.setOnClickListener(onClickListener);
        is_bbs_publicImg.setOnClickListener(onClickListener);
        is_mobile_publicImg.setOnClickListener(onClickListener);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order name, description, logo, background; the first failure
                // shows a message and returns without sending anything.
                Map<String, Object> paramsMap = new HashMap<>();

                String name = lmNameText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showMsg("请输入联盟名称");
                    return;
                }
                paramsMap.put("name", name);

                String remark = lmDesText.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    showMsg("请输入联盟简介");
                    return;
                }
                paramsMap.put("remark", remark);

                // An empty logo means either no image was chosen or its upload has not succeeded
                // yet.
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

                paramsMap.put("join_type", 3);
                // The four switch values come straight from the view tags: 0 or 1 after a toggle,
                // or whatever int the server returned through checkImg.
                paramsMap.put("is_public", is_publicImg.getTag());
                paramsMap.put("is_fx", is_fxImg.getTag());
                paramsMap.put("is_mobile_public", is_mobile_publicImg.getTag());
                paramsMap.put("is_bbs_public", is_bbs_publicImg.getTag());

                // Logged before alliance_id is added, so this log never contains it.
                debugError("paramsMap = " + paramsMap.toString());

                if (allianceId != 0) {
                    paramsMap.put("alliance_id", allianceId);
                }

                // The first argument is true only in create mode.
                LmHttpManager.getInstance().allianceEdit(allianceId == 0, paramsMap, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object o, boolean isCache) {
                        BaseEntity baseEntity = (BaseEntity) o;
                        if (baseEntity.errcode != 0) {
                            // An errcode of 30501 shows a dialog instead of the errmsg toast; its
                            // positive button opens EditMyNameCardActivity and its negative button
                            // does nothing.
                            if (baseEntity.errcode == 30501) {
                                new TextDialog.Builder(that)
                                        .setTitle("提示")
                                        .setMessage("您还未完善名片信息，请先完善信息？")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                goTargetActivity(EditMyNameCardActivity.class);
                                            }
                                        }).create().show();
                                return;

                            }

                            showMsg(baseEntity.errmsg);
                            return;
                        }

                        // Both branches finish the activity, but only an edit posts
                        // RefresLmInfoMessage on EventBus.
                        if (allianceId == 0) {
                            showMsg("创建成功");

                        } else {
                            showMsg("编辑成功");

                            // 通知刷新联盟信息
                            EventBus.getDefault().post(new RefresLmInfoMessage());

                        }
                        finish();
                    }
                });


            }
        });

    }

    /**
     * Fetches the alliance by id and, when errcode is 0, fills the form; logo and bg take the
     * stored URLs, so the form can be saved without choosing new images.
     */
    private void requestLmInfo() {

        LmHttpManager.getInstance().allianceDetail(allianceId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                AllianceDetailData allianceDetailData = (AllianceDetailData) o;
                if (allianceDetailData.errcode != 0) {
                    showMsg(allianceDetailData.errmsg);
                    return;
                }

                AllianceInfo info = allianceDetailData.data;

                lmNameText.setText(info.name);

                logo = info.logo;
                bg = info.back_img;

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

                lmDesText.setText(info.remark);

                // checkImg keeps each switch's drawable and tag in step with the server flag.
                checkImg(is_publicImg, info.is_public);
                checkImg(is_fxImg, info.is_fx);
                checkImg(is_mobile_publicImg, info.is_mobile_public);
                checkImg(is_bbs_publicImg, info.is_bbs_public);

            }
        });


    }

    /**
     * Shows the close drawable for 0 and the open drawable for any other value, and stores checkId
     * itself as the tag. For example, checkId 2 shows open with tag 2, and one tap then sets the
     * tag to 0.
     */
    private void checkImg(ImageView imageView, int checkId) {
        if (checkId == 0) {
            imageView.setImageResource(R.drawable.close);
        } else {
            imageView.setImageResource(R.drawable.open);
        }
        imageView.setTag(checkId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_brand;
    }
}
