/*
 * Shows a list of image strings passed in the launching intent as swipeable, zoomable pages,
 * starting at an optional index. onCreate reads the extras into fields that the inner pager
 * adapter then reads for its page count and per-page URI. initView must already have found the
 * ViewPager, since onCreate sets its adapter right after super.onCreate. Each page loads through
 * Glide into a custom target that swaps a progress bar for the image. Once an image is ready, a
 * tap closes the screen, and a long-press handler is attached only when the operate flag is true.
 */
package com.dorvonor.shop.widget.images;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

/**
 * 图片浏览器
 */
public class ImageGalleryActivity extends BaseActivity {

    /**
     * Intent extra keys: a string ArrayList of image paths or URIs, the index of the page to open
     * first, and a boolean that decides whether loaded images get the long-press listener.
     */
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_SHOW_POSITION = "show_position";
    public static final String EXTRA_CAN_OPERAT = "can_operate";

    private ViewPager mViewPager;
    private GalleryAdapter mPagerAdapter;
    private List<String> mImageList;
    private int mShowPosition;
    private boolean isCanOperate;

    @Override
    protected void initView() {
        setDarkStatusBar();
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.black;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBarView();
        Intent intent = getIntent();
        // With no image list the method returns before an adapter is set, leaving the pager empty.
        mImageList = intent.getStringArrayListExtra(EXTRA_IMAGES);
        isCanOperate = intent.getBooleanExtra(EXTRA_CAN_OPERAT, false);
        // The default of -1 means no start page was requested.
        mShowPosition = intent.getIntExtra(EXTRA_SHOW_POSITION, -1);
        if (mImageList == null) return;

        mPagerAdapter = new GalleryAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // Index 0 is already the pager's first page, so only 1 to size-1 is applied; with 3
        // images, 2 moves the pager, while -1 or 3 are ignored and page 0 shows.
        if (mShowPosition > 0 && mShowPosition <= mImageList.size() - 1) {
            mViewPager.setCurrentItem(mShowPosition);
        }
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageList == null ? 0 : mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = mImageList.get(position);
            View photoView = makeImageViewItem(container.getContext(), url);
            // The two -1 values are MATCH_PARENT for width and height, so each page fills the
            // pager.
            container.addView(photoView, -1, -1);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            // Asks Glide to clear any request tied to the page view before the pager drops it.
            Glide.with(ImageGalleryActivity.this).clear(view);
            container.removeView(view);
        }

        private View makeImageViewItem(Context context, String picUri) {
            View itemView = View.inflate(context, R.layout.item_gallery_pager, null);
            PhotoView photoView = itemView.findViewById(R.id.iv_image);
            ProgressBar progressBar = itemView.findViewById(R.id.progress);
            loadImage(picUri, photoView, progressBar);
            return itemView;
        }

        private void loadImage(String picUri, final ImageView view, final ProgressBar progressBar) {
            // An empty string loads nothing, leaving the page's views as the item layout defines
            // them.
            if (AppUtils.isEmpty(picUri)) return;

            if (picUri.startsWith("/")) {
                picUri = "file://" + picUri;
            }
            // This copy is needed because picUri is reassigned above and the anonymous target
            // captures it for the long-press listener.
            final String finalPicUri = picUri;
            Glide.with(ImageGalleryActivity.this).load(picUri).into(new SimpleTarget<Drawable>() {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    // While loading, the spinner takes the image view's place.
                    progressBar.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // On failure or clear the spinner goes away and the image view returns,
                    // without a new drawable being set.
                    progressBar.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    progressBar.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    progressBar.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    view.setImageDrawable(resource);
                    // Listeners are set only after a successful load, so a page whose image failed
                    // gets neither listener from here.
                    view.setOnClickListener(new PhotoViewClickListener());
                    if (isCanOperate) {
                        view.setOnLongClickListener(new PhotoViewLongClickListener(finalPicUri));
                    }
                }
            });
        }
    }

    private class PhotoViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Holds the URI of the loaded image; onLongClick returns true, consuming the long press.
     */
    private class PhotoViewLongClickListener implements View.OnLongClickListener {
        public String mUri;

        public PhotoViewLongClickListener(String uri) {
            this.mUri = uri;
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

}
