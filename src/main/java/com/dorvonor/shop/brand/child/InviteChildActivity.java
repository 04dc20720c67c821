/*
 * Shows the brand's invitation poster and lets the user save it to storage. initView requests the
 * user data and keeps the poster URL in url. It then loads the bitmap and sizes the ImageView to
 * the screen width while keeping the poster's aspect ratio. The save button loads the same URL
 * again, writes the bitmap to a file named from the URL's md5, and reports the path.
 */
package com.dorvonor.shop.brand.child;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.utils.AppUtils;

public class InviteChildActivity extends BaseWhiteTitleActivity {


    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.saveBtn)
    View saveBtn;
    /**
     * Poster URL; empty until the user data request succeeds, so a tap on save before then does
     * nothing.
     */
    String url;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("邀请开店");
        ButterKnife.bind(that);

        UserHttpManager.getInstance().getUserData(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                LoginData data = (LoginData) response;
                if (data.getErrcode() != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                url = data.data.brand_invite_bill;
                Glide.with(imageView).asBitmap().load(data.data.brand_invite_bill).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The width is the screen width minus 20dp, and the height follows the
                        // bitmap's ratio; for example, a 750x1334 bitmap at a width of 1020 gives
                        // a scale of 1.7787 and a height of 1814 after truncation.
                        int width = getScreenWidth() - AppUtils.dp2px(that, 20);
                        imageView.getLayoutParams().width = width;
                        float scale = (float) resource.getHeight() / (float) resource.getWidth();
                        int height = (int) (scale * width);
                        imageView.getLayoutParams().height = height;
                        imageView.setImageBitmap(resource);
                    }
                });
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Glide.with(imageView).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        hideLoadingProgressBar();
                        // The file name depends only on the URL, so saving the same poster twice
                        // writes to the same path.
                        String currentPath = RootFile.createImagePath(RootFile.md5(url) + ".jpg");
                        RootFile.saveToSD(currentPath, resource, 0);
                        showMsg("图片保存在：" + currentPath);
                    }
                });

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_child;
    }
}
