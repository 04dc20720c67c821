/*
 * Draws tiles from ImagePath items: an item with id -1 is the add tile, and any other item is an
 * image with a delete button. An image item shows an upload progress bar unless its remote URL
 * counts as http. The bar is hidden again when the item reports success through the callback set
 * in convert. Delete clicks go to an optional listener with the row position.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.List;

public class SelectImageAdapter extends BaseQuickAdapter<ImagePath,BaseViewHolder> {
    /**
     * Rounding passed to the image config; stays 0 for the two constructors that do not take it.
     */
    int roundEtc;
    public SelectImageAdapter(List<ImagePath> data) {
        super(R.layout.item_add_image_layout, data);
    }
    public SelectImageAdapter(int layoutResId, List<ImagePath> data) {
        super(layoutResId, data);
    }

    public SelectImageAdapter(int layoutResId,int roundEtc, List<ImagePath> data) {
        super(layoutResId, data);
        this.roundEtc=roundEtc;
    }

    OnDeleteImageListener onDeleteImageListener;
    public interface OnDeleteImageListener{
        public void onDelete(int position);
    }
    public void setOnDeleteImageListener(OnDeleteImageListener onDeleteImageListener){
        this.onDeleteImageListener=onDeleteImageListener;
    }
    @Override
    protected void convert(BaseViewHolder helper, ImagePath item) {
        View addLayout=helper.getView(R.id.addBtnLayout);
        View deleteBtn=helper.getView(R.id.deleteBtn);
        ImageView imageView=helper.getView(R.id.imageView);
        ImageView addIcon=helper.getView(R.id.addImg);
        ProgressBar uploadProgress=helper.getView(R.id.uploadProgress);
        // id -1 marks the add tile, which hides the image, the delete button and the progress bar.
        if(item.id==-1){
            addLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            uploadProgress.setVisibility(View.GONE);
        }else{
            addLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(imageView,new GlideImageConfig
                    .Builder()
                    .setRoundEpt(roundEtc)
                    .url(item.img)
                    .imageView(imageView)
                    .build());

            // A remote URL that HttpUrlUtils accepts as http means the upload is done, so no bar
            // is shown; any other value shows it.
            if(HttpUrlUtils.isHttp(item.getRemoteUrl())){
                uploadProgress.setVisibility(View.GONE);
            }else{
                uploadProgress.setVisibility(View.VISIBLE);
            }
        }
        // The position is stored when the row is bound and read back on click. It is also set on
        // the add tile, whose delete button is hidden.
        deleteBtn.setTag(helper.getAdapterPosition());
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing.
                if(onDeleteImageListener!=null){
                    onDeleteImageListener.onDelete((Integer) view.getTag());
                }
            }
        });
        // Registered on each bind so the item can hide this row's progress bar when its upload
        // succeeds; the percent argument is not used here.
        item.setOnImageUploadSucc(new OnImageUploadSucc() {
            @Override
            public void onSuccess(int percent) {
                uploadProgress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Callback through which an ImagePath reports upload success with a percent value.
     */
    public interface OnImageUploadSucc{
        public void onSuccess(int percent);
    }
}
