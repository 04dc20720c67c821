/*
 * Shows an invitation image fetched from the server and lets the user save a copy to storage.
 * initView binds the views, requests the invite data, keeps its url in the url field and loads the
 * image scaled to the screen width. The save button downloads the same url again and writes it to
 * a file, so it has no effect until that first request has succeeded.
 */
package com.dorvonor.shop.brand;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.InviteUrlData;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BrandHttpManager;
import com.dorvonor.shop.utils.AppUtils;

public class InviteSetActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.saveBtn)
    View saveBtn;

    String url;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("邀请开店");
        // Binding must happen before the listeners below touch imageView or saveBtn, which are
        // null until then.
        ButterKnife.bind(that);


        BrandHttpManager.getInstance().invitebill(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                InviteUrlData inviteUrlData = (InviteUrlData) object;
                // Only errcode 0 stores the url; any other code just shows errmsg, leaving url
                // null so the save button stays inert.
                if (inviteUrlData.errcode == 0) {
                    url = inviteUrlData.data.url;
                    Glide.with(imageView).asBitmap().load(inviteUrlData.data.url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Fits the image to the screen width less 20dp and keeps its aspect
                            // ratio, e.g. a 1080px screen with 60px margin gives width 1020, and a
                            // 500x1000 bitmap (ratio 2.0) gives height 2040.
                            int width = getScreenWidth() - AppUtils.dp2px(that, 20);
                            imageView.getLayoutParams().width = width;
                            int height = (int) (width * ((float) resource.getHeight() / resource.getWidth()));
                            imageView.getLayoutParams().height = height;
                            imageView.setImageBitmap(resource);

                        }
                    });


                } else {
                    showMsg(inviteUrlData.errmsg);
                }
            }
        });


        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before the invite request has returned a url.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Glide.with(imageView).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        hideLoadingProgressBar();
                        // The file name is derived from the url alone, so saving the same image
                        // twice targets the same path.
                        String value = RootFile.md5(url) + ".jpg";
                        String path = RootFile.createImagePath(value);
                        RootFile.saveToSD(path, resource, 0);
                        showMsg("图片保存在：" + path);
                        // Runs after saveToSD so the path passed on already holds the written
                        // image.
                        RootFile.notifySystemImageUpdate(that, path);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_set;
    }
}
