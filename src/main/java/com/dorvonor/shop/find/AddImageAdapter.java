/*
 * Renders a grid of picked images and videos, plus add-image and add-video placeholder cells, with
 * drag support from DraggableModule. Each real item shows its thumbnail and a delete button. Its
 * upload progress bar stays visible until its remote URL is an http address or the item reports
 * success through the callback set in convert. Delete taps are forwarded to a listener set from
 * outside.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.goods.SelectImageAdapter;
import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.List;

public class AddImageAdapter extends BaseQuickAdapter<ImagePath, BaseViewHolder> implements DraggableModule {

    SelectImageAdapter.OnDeleteImageListener onDeleteImageListener;
    /**
     * Rounding value passed to the image config. It stays 0 unless the three-argument constructor
     * is used.
     */
    int roundEtc;

    public void setOnDeleteImageListener(SelectImageAdapter.OnDeleteImageListener onDeleteImageListener) {
        this.onDeleteImageListener = onDeleteImageListener;
    }

    public AddImageAdapter(List<ImagePath> list) {
        super(R.layout.item_add_image_layout, list);
    }

    public AddImageAdapter(int layoutId, List<ImagePath> list) {
        super(layoutId, list);
    }

    public AddImageAdapter(int layoutId, int roundEtc, List<ImagePath> list) {
        super(layoutId, list);
        this.roundEtc = roundEtc;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImagePath item) {
        View addBtnLayout = helper.getView(R.id.addBtnLayout);
        View deleteBtn = helper.getView(R.id.deleteBtn);
        ImageView imgView = helper.getView(R.id.imageView);
        ImageView addImg = helper.getView(R.id.addImg);
        ImageView videoPlayBtn = helper.getView(R.id.videoPlayBtn);
        ProgressBar uploadProgress = (ProgressBar) helper.getView(R.id.uploadProgress);
        // id -1 marks the add-image cell and -2 the add-video cell. Both hide the thumbnail,
        // delete button and progress bar, and they differ only in icon.
        if (item.id == -1) {
            addBtnLayout.setVisibility(View.VISIBLE);
            addImg.setImageResource(R.drawable.upload_img_icon);
            imgView.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            uploadProgress.setVisibility(View.GONE);
        } else if (item.id == -2) {
            addBtnLayout.setVisibility(View.VISIBLE);
            addImg.setImageResource(R.drawable.upload_video_icon);
            imgView.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            uploadProgress.setVisibility(View.GONE);
        } else {
            addBtnLayout.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().loadImage(imgView,
                    new GlideImageConfig.Builder()
                            .setRoundEpt(roundEtc)
                            .url(item.img)
                            .imageView(imgView)
                            .build());
            // A remote http URL means this item is already uploaded, so the bar is hidden.
            // Otherwise the bar stays until the upload callback below fires.
            if (HttpUrlUtils.isHttp(item.getRemoteUrl())) {
                uploadProgress.setVisibility(View.GONE);
            } else {
                uploadProgress.setVisibility(View.VISIBLE);
            }
        }

        // type 3 is a video
        if (item.getType() == ImagePath.VIDEO) {
            // Also runs for placeholder cells, so the play icon follows the item type whatever the
            // id.
            videoPlayBtn.setVisibility(View.VISIBLE);
        } else {
            videoPlayBtn.setVisibility(View.GONE);
        }

        // The tag holds the position at bind time. onDelete reads the current position at click
        // time, so it stays correct after a drag or removal.
        deleteBtn.setTag(helper.getAdapterPosition());
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing.
                if (onDeleteImageListener != null)
                    onDeleteImageListener.onDelete(helper.getAdapterPosition());
            }
        });

        // The item keeps this callback, so a later upload success hides the progress bar of the
        // holder used in this bind.
        item.setOnImageUploadSucc(new SelectImageAdapter.OnImageUploadSucc() {
            @Override
            public void onSuccess(int pos) {
                uploadProgress.setVisibility(View.GONE);
            }
        });
    }

    public interface OnImageUploadSucc {
        //上传成功
        void onSuccess(int pos);
    }

    public interface OnDeleteImageListener {
        void onDelete(int pos);
    }
}
