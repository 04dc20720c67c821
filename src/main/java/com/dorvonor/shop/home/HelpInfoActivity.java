/*
 * Shows the help entries of one category as views built in code. initView() reads the category id
 * and title from the intent and stops there when the id is 0. Otherwise it binds views and
 * requests the category's entries. createItemView() then appends one vertical block per entry to
 * infoLayout: a bold title followed by its content pieces. Each piece is text, an image sized to
 * the screen width, or a video thumbnail with a play button that opens VideoPlayActivity.
 * Pull-to-refresh only stops the spinner and does not reload.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.HelpInfo;
import com.dorvonor.shop.entity.HelpInfoData;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.goods.VideoPlayActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.VideoUtils;
import com.dorvonor.shop.widget.ReferLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

public class HelpInfoActivity extends BaseWhiteTitleActivity {

    /**
     * Category id from EXTRA_HELP_ID; 0 is the getIntExtra default and means there is nothing to
     * load.
     */
    int helpId;
    /**
     * Extra keys that HelpActivity fills with help_cate_id and the category name.
     */
    public static final String EXTRA_HELP_ID = "extraHelpId";
    public static final String EXTRA_HELP_TITLE = "extraHelpTITLE";
    String title;
    @BindView(R.id.infoLayout)
    LinearLayout infoLayout;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;

    @Override
    protected void initView() {
        super.initView();
        helpId = getIntent().getIntExtra(EXTRA_HELP_ID, 0);
        title = getIntent().getStringExtra(EXTRA_HELP_TITLE);
        // Returning here skips ButterKnife binding as well as the request, so infoLayout and
        // referLayout stay null for a missing id.
        if (helpId == 0) {
            return;
        }
        // Binding must come before referLayout is used below and before the response reaches
        // createItemView.
        ButterKnife.bind(that);
        setActionTitle(title);


        ConfigManage.getInstance().helpCateInfo(helpId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object bean, boolean isCache) {
                HelpInfoData data = (HelpInfoData) bean;
                if (data.getErrcode() != 0) {
                    showMsg(data.getErrmsg());
                    return;
                }

                // The inner data list holds the category's entries; each becomes one block in
                // infoLayout.
                createItemView(data.data.data);
            }
        });

        // Refreshing only hides the spinner; entries are loaded once, in initView.
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                referLayout.setRefreshing(false);
            }
        });
    }

    private void createItemView(List<HelpInfo> data) {
        // A null list leaves infoLayout empty.
        if (data == null) return;

        // 10dp in pixels, used for each block's padding, its top margin and the gap below each
        // title and text.
        int dip10 = AppUtils.dp2px(that, 10f);

        for (int i = 0; i < data.size(); i++) {
            LinearLayout itemLayout = new LinearLayout(that);
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setLayoutParams(itemLp);
            itemLayout.setPadding(dip10, dip10, dip10, dip10);
            // Mutates the params object already set on itemLayout, so the margin still applies
            // when it is added to infoLayout.
            itemLp.topMargin = dip10;

            TextView titleTv = new TextView(that);
            titleTv.setTextSize(14f);
            titleTv.setTextColor(getResources().getColor(R.color.text_deep_content));
            titleTv.setText(data.get(i).title);
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleTv.setPadding(0, 0, 0, dip10);
            itemLayout.addView(titleTv);

            // An entry with no content_list shows only its title.
            if (data.get(i).content_list != null) {
                for (HelpInfo.Content content : data.get(i).content_list) {
                    // type 1 is text, 2 an image URL and 3 a video URL; any other type adds
                    // nothing.
                    if (content.type == 1) {
                        TextView contentTv = new TextView(that);
                        contentTv.setTextSize(12f);
                        contentTv.setTextColor(getResources().getColor(R.color.text_deep_content));
                        contentTv.setText(content.content);
                        contentTv.setPadding(0, 0, 0, dip10);
                        itemLayout.addView(contentTv);
                    } else if (content.type == 2) {

                        // Added at once with default params so it keeps its place in the block;
                        // its size is set when Glide delivers the bitmap.
                        ImageView iv = new ImageView(that);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        itemLayout.addView(iv);
                        Glide.with(that).asBitmap().load(content.content).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Height follows the bitmap's aspect ratio at the available width:
                                // an 800x600 bitmap gives scaleH 0.75, and with a width of 1020 px
                                // the height is 765 px.
                                float scaleH = (float) resource.getHeight() / (float) resource.getWidth();
                                // Screen width minus 20dp, the 10dp padding on each side of the
                                // block; at density 3 on a 1080 px screen that is 1020 px.
                                int width = getScreenWidth() - AppUtils.dp2px(that, 20f);
                                iv.getLayoutParams().width = width;
                                iv.getLayoutParams().height = (int) (width * scaleH);
                                iv.setImageBitmap(resource);
                            }
                        });

                    } else if (content.type == 3) {
                        View videoLayout = getLayoutView(R.layout.goods_detail_item_video_layout);
                        final ImageView imageView = (ImageView) videoLayout.findViewById(R.id.imageView);
                        ImageView videoPlayBtn = videoLayout.findViewById(R.id.videoPlayBtn);
                        final View videoLayoutView = videoLayout.findViewById(R.id.videoLayout);

                        if (!TextUtils.isEmpty(content.content)) {
                            // A thumbnail path derived from the video URL; when a file exists
                            // there it is shown directly, otherwise VideoUtils reads the video's
                            // size and thumbnail.
                            String videoThumbImagePath = RootFile.createImagePathNoMakeDir(content.content);
                            File videoThumbImage = new File(videoThumbImagePath);
                            if (videoThumbImage.exists()) {
                                Glide.with(imageView).asBitmap().load(videoThumbImage).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        float cScaleX = (float) resource.getHeight() / (float) resource.getWidth();
                                        int imageWidth = getScreenWidth() - AppUtils.dp2px(that, 20f);
                                        int imageHeight = (int) (imageWidth * cScaleX);
                                        // Only the video container's height is set; its width
                                        // comes from the layout. cScaleX is height over width, as
                                        // scaleH is for images.
                                        videoLayoutView.getLayoutParams().height = imageHeight;
                                        imageView.setImageBitmap(resource);
                                    }
                                });
                            } else {
                                new VideoUtils(new VideoUtils.VideoInformations() {
                                    @Override
                                    public void dealWithVideoInformation(final float w, final float h, float videoTimes, final int rotation, final File videoThumb) {
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int imageWidth = getScreenWidth() - AppUtils.dp2px(that, 20f);
                                                float videoW = w;
                                                float videoH = h;
                                                // rotated video: width and height are swapped
                                                if (rotation == 90 || rotation == 270) {
                                                    videoW = h;
                                                    videoH = w;
                                                }
                                                // Example: a 1920x1080 video reported with rotation
                                                // 90 is treated as 1080 wide and 1920 high, so
                                                // scaleH is about 1.78 and a 1020 px width gives
                                                // 1813 px.
                                                float scaleH = videoH / videoW;
                                                int imageHeight = (int) (imageWidth * scaleH);
                                                videoLayoutView.getLayoutParams().height = imageHeight;

                                                // Without a thumbnail file the container is still
                                                // sized, but imageView keeps whatever the layout
                                                // shows.
                                                if (videoThumb != null) {
                                                    Glide.with(imageView).load(videoThumb).into(imageView);
                                                }

                                            }
                                        }, 0);
                                    }
                                }).getVideoWidthAndHeightAndVideoTimes(content.content);
                            }
                        }


                        // The play button is wired even when content.content is empty; the URL
                        // goes to VideoPlayActivity under the extraVideoUrl key.
                        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Any failure to start the player is only printed, so the tap does
                                // nothing visible.
                                try {
                                    Intent intent = new Intent(that, VideoPlayActivity.class);
                                    intent.putExtra("extraVideoUrl", content.content);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        itemLayout.addView(videoLayout);
                    }
                }
            }


            // Blocks are appended in response order, one per entry.
            infoLayout.addView(itemLayout);
        }
    }


    /**
     * Returns Universal Image Loader options with the empty_image placeholder in all three states,
     * caching in memory and on disk, exact scaling, and EXIF orientation applied.
     */
    public DisplayImageOptions imageOption() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.empty_image);// 设置图片Uri为空或是错误的时候显示的图片
        builder.showImageOnFail(R.drawable.empty_image);// 设置图片加载或解码过程中发生错误显示的图片
        builder.showImageOnLoading(R.drawable.empty_image);// 在ImageView加载过程中显示图片
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.bitmapConfig(Bitmap.Config.ALPHA_8);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        return builder.build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_info;
    }
}
