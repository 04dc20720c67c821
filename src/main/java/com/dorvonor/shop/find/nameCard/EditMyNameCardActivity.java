/*
 * Lets the signed-in user edit their name card. initView loads the current profile into the form,
 * lets the user pick, crop and upload an avatar, and on save checks the fields and sends them as
 * one map to nameCardEdit. The avatar field links the picker to save: picking clears it and only a
 * finished upload refills it, so save is refused while an upload is pending. The two sex option
 * layouts act as a radio pair whose chosen value lives in the tag of isMarkTrueLayout. A
 * successful save posts NameCardChangeMessage, sets RESULT_OK and closes the screen.
 */
package com.dorvonor.shop.find.nameCard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.NameCardInfoData;
import com.dorvonor.shop.entity.event.NameCardChangeMessage;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.SelectImageDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditMyNameCardActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.saveBtn)
    TextView saveBtn;
    @BindView(R.id.nameText)
    EditText nameText;
    @BindView(R.id.companyText)
    EditText companyText;
    @BindView(R.id.positionText)
    EditText positionText;
    @BindView(R.id.mobileText)
    EditText mobileText;
    @BindView(R.id.wxText)
    EditText wxText;
    @BindView(R.id.remarkText)
    EditText remarkText;
    @BindView(R.id.logoImageView)
    ImageView logoImageView;
    /**
     * Server URL of the avatar that save sends. It is filled from the loaded profile or by a
     * finished upload, and it is empty while a newly picked image is still uploading.
     */
    String avatar;
    @BindView(R.id.isMarkTrueLayout)
    ViewGroup isMarkTrueLayout;
    @BindView(R.id.isMarkFalseLayout)
    ViewGroup isMarkFalseLayout;
    @BindView(R.id.logoUploadProgress)
    View logoUploadProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_my_name;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("名片编辑");
        // Binding has to come before any bound field is used below. It fills the @BindView fields
        // through EditMyNameCardActivity_ViewBinding.
        ButterKnife.bind(that);
        // Fills the form when the profile arrives. On a nonzero errcode it only shows the server
        // message, so the form stays empty with the default first option selected.
        LmHttpManager.getInstance().currentUserInfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean fromCache) {
                NameCardInfoData data = (NameCardInfoData) o;
                if (data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                nameText.setText(data.data.name);
                ImageLoader.getInstance().loadImage(logoImageView, new GlideImageConfig.Builder().imageView(logoImageView).url(data.data.avatar).build());
                avatar = data.data.avatar;
                // Runs the radio setup again with the server's sex value. A value of 1 selects the
                // first layout; any other value, such as 2 or 0, selects the second and stores tag
                // 2.
                initRadioSelect(isMarkTrueLayout, isMarkFalseLayout, data.data.sex);
                companyText.setText(data.data.company_name);
                positionText.setText(data.data.postion);
                mobileText.setText(data.data.mobile);
                wxText.setText(data.data.wx_code);
                remarkText.setText(data.data.remark);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first empty field, so only one
                // message shows per tap. Name, company, mobile, wx and remark are required;
                // position may be empty.
                String name = nameText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showMsg("请输入姓名");
                    return;
                }
                String company = companyText.getText().toString().trim();
                if (TextUtils.isEmpty(company)) {
                    showMsg("请输入公司名称");
                    return;
                }
                String mobile = mobileText.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showMsg("请输入手机号");
                    return;
                }
                String wx = wxText.getText().toString();
                if (TextUtils.isEmpty(wx)) {
                    showMsg("请输入微信号");
                    return;
                }
                String remark = remarkText.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    showMsg("请输入简介");
                    return;
                }
                // Empty here means either no avatar was loaded or a newly picked image has not
                // finished uploading, because picking clears the field.
                if (TextUtils.isEmpty(avatar)) {
                    showMsg("请上传头像，如已选择请等待上传成功");
                    return;
                }
                String position = positionText.getText().toString().trim();
                // The tag is always an Integer by this point, because the initRadioSelect call at
                // the end of initView clicks one option synchronously. It holds 1 for the first
                // option and 2 for the second.
                int sex = (int) isMarkTrueLayout.getTag();

                // The keys are the server's field names, including "postion" spelled as in the
                // profile data that fills positionText.
                Map<String, Object> map = new HashMap<>();
                map.put("sex", sex);
                map.put("postion", position);
                map.put("remark", remark);
                map.put("avatar", avatar);
                map.put("wx_code", wx);
                map.put("mobile", mobile);
                map.put("company_name", company);
                map.put("name", name);
                // Only an errcode of 0 counts as success. The change message lets
                // MyNameCardActivity reload its header before this screen finishes with RESULT_OK.
                LmHttpManager.getInstance().nameCardEdit(map, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object o, boolean fromCache) {
                        BaseEntity data = (BaseEntity) o;
                        if (data.errcode != 0) {
                            showMsg(data.errmsg);
                            return;
                        }
                        showMsg("编辑成功");
                        EventBus.getDefault().post(new NameCardChangeMessage());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        });

        ((View) logoImageView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar's parent view opens the image picker with cropping on. Only
                // the first selected path is used.
                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> selectList, int selectSize) {
                        // Clearing avatar first blocks save until this upload succeeds, while the
                        // local file is shown right away as a preview.
                        avatar = "";
                        String path = selectList.get(0);
                        ImageLoader.getInstance().loadImage(logoImageView, new GlideImageConfig.Builder().imageView(logoImageView).url(path).build());
                        // The progress view stays visible until onSucc hides it. onProgress and
                        // onFail do nothing, so after a failed upload avatar stays empty and save
                        // keeps refusing.
                        logoUploadProgress.setVisibility(View.VISIBLE);
                        ImagePath imagePath = new ImagePath();
                        imagePath.img = path;
                        imagePath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onProgress(long leftSize, long total) {

                            }

                            @Override
                            public void onSucc(String url, String splitPic) {
                                logoUploadProgress.setVisibility(View.GONE);
                                avatar = url;
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                        new UploadFileUtils(imagePath).upload();
                    }
                })
                        .setNeedCrop(true)
                        .show(getSupportFragmentManager());
            }
        });

        // Sets a default selection (first option, tag 1) so sex has a value even if the profile
        // request fails or has not returned yet.
        initRadioSelect(isMarkTrueLayout, isMarkFalseLayout, 1);
    }

    /**
     * Wires two layouts as a radio pair using one shared listener. Each layout must hold an
     * ImageView at child 0 and a TextView at child 1. The selected one gets the checked icon and
     * accent color, and the other gets the unchecked icon and grey text. Only isMarkTrueLayout's
     * tag stores the choice: 1 when the first layout is clicked, 2 when the second is. Calling
     * this again replaces both listeners.
     */
    private void initRadioSelect(final ViewGroup isMarkTrueLayout, final ViewGroup isMarkFalseLayout,
                                 int isMark) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView iconIsMarkTrue = (ImageView) isMarkTrueLayout.getChildAt(0);
                ImageView iconIsMarkFalse = (ImageView) isMarkFalseLayout.getChildAt(0);
                TextView isMarkTrueText = (TextView) isMarkTrueLayout.getChildAt(1);
                TextView isMarkFalseText = (TextView) isMarkFalseLayout.getChildAt(1);
                if (view == isMarkTrueLayout) {
                    isMarkTrueLayout.setTag(1);
                    iconIsMarkTrue.setImageResource(R.drawable.ems_check_true);
                    isMarkTrueText.setTextColor(getResources().getColor(R.color.colorAccent));
                    iconIsMarkFalse.setImageResource(R.drawable.ems_check_false);
                    isMarkFalseText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                } else {
                    isMarkTrueLayout.setTag(2);
                    iconIsMarkTrue.setImageResource(R.drawable.ems_check_false);
                    isMarkTrueText.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    iconIsMarkFalse.setImageResource(R.drawable.ems_check_true);
                    isMarkFalseText.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        };
        isMarkTrueLayout.setOnClickListener(onClickListener);
        isMarkFalseLayout.setOnClickListener(onClickListener);
        // performClick runs the listener at once, so the tag and the icons are updated before this
        // method returns.
        if (isMark == 1)
            isMarkTrueLayout.performClick();
        else
            isMarkFalseLayout.performClick();
    }
}
