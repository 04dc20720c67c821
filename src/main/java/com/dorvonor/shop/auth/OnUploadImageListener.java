/*
 * Click handler that lets the user pick an image, uploads the first picked file, then shows the
 * returned url in an ImageView and reports it to an optional callback. Control goes from onClick
 * to SelectImageDialog's callback, then to UploadFileUtils. Its success callback loads the image
 * and calls OnUploadSucc.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.SelectImageDialog;

import java.util.List;

public class OnUploadImageListener implements View.OnClickListener{
    OnUploadSucc onUploadSucc;
    FragmentManager fragmentManager;
    /**
     * Target for the uploaded image; when null it is filled on the first success with the clicked
     * view and kept for later clicks.
     */
    ImageView imageView;//图片view
    /**
     * 没有图片view，就会默认是上传的图片view
     * @param onUploadSucc
     */
    public OnUploadImageListener(FragmentManager  fragmentManager,OnUploadSucc onUploadSucc){
        this.onUploadSucc = onUploadSucc;
        this.fragmentManager = fragmentManager;
    }

    /**
     * 如果自己有个单独的imageView，参数 imageView不能为空
     * @param onUploadSucc
     * @param imageView
     */
    public OnUploadImageListener(FragmentManager fragmentManager,OnUploadSucc onUploadSucc,ImageView imageView){
        this.onUploadSucc = onUploadSucc;
        this.fragmentManager = fragmentManager;
        this.imageView = imageView;
    }

    @Override
    public void onClick(final View v) {
        SelectImageDialog.create(new SelectImageDialog.Callback() {
            @Override
            public void onCall(List<String> lists, int index) {
                // Only the first selected path is uploaded; any others are ignored.
                String img = lists.get(0);
                ImagePath path = new ImagePath();
                path.img = img;
                path.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                    @Override
                    public void onProgress(long current, long total) {

                    }

                    @Override
                    public void onSucc(final String url, String filepath) {
                        if(imageView == null){
                            // With the two-argument constructor the clicked view itself must be an
                            // ImageView, or this cast throws.
                            imageView = (ImageView) v;
                        }
                        // Loads the remote url, not the local file, with a corner rounding of 5.
                        ImageLoader.getInstance().loadImage(v,new GlideImageConfig.Builder()
                                .setRoundEpt(5)
                                .imageView(imageView)
                                .url(url).build());
                        // The callback is optional, so a null one just skips the report.
                        if(onUploadSucc!= null){
                            onUploadSucc.onSucc(url);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
                UploadFileUtils uploadFileUtils = new UploadFileUtils(path);
                uploadFileUtils.upload();
            }
        }).show(fragmentManager);
    }

    /**
     * Receives the remote url of a finished upload.
     */
    public interface OnUploadSucc{
        void onSucc(String url);
    }
}
