/*
 * Form for creating a brand shop: the user enters a name and an intro and picks a logo and a
 * background, and each image is cropped and uploaded as soon as it is picked. The logo and bg
 * fields hold the uploaded URLs and stay empty until an upload succeeds, which is what nextBtn
 * checks before sending allianceEdit. On success the fragment posts CreateBrandEventMessage so
 * listeners can refresh. If the server returns code 30501, it instead offers to open the name-card
 * editor.
 */
package com.dorvonor.shop.brand;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.event.CreateBrandEventMessage;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.TextDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateBrandFragment extends BaseMainFragment {

    @BindView(R.id.inputName) EditText inputName;
    @BindView(R.id.logoImageView) ImageView logoImageView;
    @BindView(R.id.bgImageView) ImageView bgImageView;
    @BindView(R.id.inputRemark) EditText inputRemark;
    @BindView(R.id.nextBtn) View nextBtn;
    /**
     * Uploaded URLs for the logo and the background. Null or empty means no upload has finished,
     * and each new pick resets the value to empty first.
     */
    String logo,bg;
    boolean menuVisible;

    public static CreateBrandFragment newInstance() {
        return new CreateBrandFragment();
    }

    @Override
    protected void initialize() {
        // Binds against fragmentView and is the only place the annotated fields are set, and
        // initView reads those fields.
        ButterKnife.bind(this,fragmentView);
    }

    @Override
    protected void initView() {
        // On KITKAT and later the statusBar view is given the real status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AppUtils.getStatusBarHeight(baseActivity);
            View statusBar = findViewById(R.id.statusBar);
            statusBar.getLayoutParams().height = statusBarHeight;
        }
        if (baseActivity != null)
            baseActivity.setLightStatusBar();

        // logo
        logoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> data, int flag) {
                        // Clearing logo before the upload starts means nextBtn refuses to submit
                        // until onSucc stores the new URL, even if an earlier upload had
                        // succeeded.
                        logo = "";
                        // Only the first returned path is used, and the local file is previewed at
                        // once, before it is uploaded.
                        String path = data.get(0);
                        ImageLoader.getInstance().loadImage(logoImageView,new GlideImageConfig.Builder()
                                .imageView(logoImageView).url(path).build());
                        ImagePath imagePath = new ImagePath();
                        imagePath.img = path;
                        imagePath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String url, String other) {
                                logo = url;
                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onProgress(long current, long total) {

                            }
                        });
                        // The result reaches the listener set above, and only onSucc changes any
                        // state.
                        new UploadFileUtils(imagePath).upload();
                    }
                }).setNeedCrop(true).setMaxCropWidthHeight(600,600).show(getChildFragmentManager());
            }
        });
        // 背景图片
        bgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> data, int flag) {
                        // Same flow as the logo picker, but the URL is written to bg.
                        bg = "";
                        String path = data.get(0);
                        ImageLoader.getInstance().loadImage(bgImageView,new GlideImageConfig.Builder()
                                .imageView(bgImageView).url(path).build());
                        ImagePath imagePath = new ImagePath();
                        imagePath.img = path;
                        imagePath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String url, String other) {
                                bg = url;
                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onProgress(long current, long total) {

                            }
                        });
                        new UploadFileUtils(imagePath).upload();
                    }
                }).setNeedCrop(true).setMaxCropWidthHeight(600,400).show(getChildFragmentManager());
            }
        });
        // 创建品牌店铺
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order name, logo, background, intro, and the first failure
                // shows its prompt and stops. Name and intro count as empty when they contain only
                // whitespace.
                if(inputName.getText().toString().trim().length() == 0) {
                    showMessage("请输入品牌名称");
                    return;
                }

                if(TextUtils.isEmpty(logo)) {
                    showMessage("请上传LOGO，如已选择请等待上传完成再试");
                    return;
                }
                if(TextUtils.isEmpty(bg)) {
                    showMessage("请上传背景图，如已选择请等待上传完成再试");
                    return;
                }
                if(inputRemark.getText().toString().trim().length() == 0) {
                    showMessage("请输入简介");
                    return;
                }
                Map<String,Object> params = new HashMap<>();
                params.put("logo",logo);
                params.put("back_img",bg);
                // join_type is always sent as the number 3, and name and remark are trimmed the
                // same way as in the checks.
                params.put("join_type", 3);
                params.put("name",inputName.getText().toString().trim());
                params.put("remark",inputRemark.getText().toString().trim());
                LmHttpManager.getInstance().allianceEdit(true, params,new AbstractHttpRepsonse(){
                    @Override
                    public void onSucces(Object obj, boolean isCache) {
                        BaseEntity baseEntity = (BaseEntity) obj;
                        if (baseEntity.errcode != 0) {
                            // Error 30501 is handled apart from every other error. Instead of the
                            // errmsg message, a dialog offers to open EditMyNameCardActivity, and
                            // cancelling just closes the dialog.
                            if(baseEntity.errcode == 30501) {
                                TextDialog.Builder builder = new TextDialog.Builder(baseActivity)
                                        .setTitle("提示")
                                        .setMessage("您还未完善名片信息，请先完善信息？")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        }).setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                baseActivity.goTargetActivity(EditMyNameCardActivity.class);
                                            }
                                        });
                                builder.create().show();
                                return;
                            }
                            showMessage(baseEntity.errmsg);
                            return;
                        }
                        // Success neither clears the form nor leaves the screen here. Listeners of
                        // CreateBrandEventMessage, such as BrandFragment, decide what replaces it.
                        showMessage("创建成功");
                        EventBus.getDefault().post(new CreateBrandEventMessage());
                    }
                });
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;
        if (menuVisible) {
            // 切换到当前fragment
            if (baseActivity!=null)baseActivity.setLightStatusBar();
        }else {
            // 切换到其他fragment
            if (baseActivity!=null)baseActivity.setDarkStatusBar();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_brand;
    }
}
