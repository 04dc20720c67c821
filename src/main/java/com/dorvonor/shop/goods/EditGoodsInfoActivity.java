/*
 * Lets the user edit a goods detail page as an ordered list of text (types 1), image (types 2) and
 * video (types 4) blocks, and returns the result as a JSON array. initView reads any existing
 * array from the intent and builds one item view per block through createItemView; new blocks come
 * from showSelectContentMenu and the selectImageUtil callback. Each item view carries its
 * GoodsInfo.ContentInfo as its tag. The text watcher and the upload callbacks change that object
 * in place, and the save menu later reads it in child order. Local media is uploaded as soon as
 * its item is created, and saving is refused until every image or video field holds an http
 * address. finish is overridden to ask for confirmation, so the save path calls super.finish
 * directly.
 */
package com.dorvonor.shop.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.BitmapCondense;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.utils.UploadVideoUtils;
import com.dorvonor.shop.utils.VideoUtils;
import com.dorvonor.shop.widget.AppToolBar;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.SelectImageUtil;
import com.dorvonor.shop.widget.TextDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditGoodsInfoActivity extends BaseTitleActivity {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    /**
     * Key used both for the incoming block array and for the outgoing result.
     */
    public static final String EXTRA_CONTENT = "extraContent";
    /**
     * Result-only key holding a JSON array of the image URLs found while saving.
     */
    public static final String EXTRA_CONTENT_PATH = "EXTRA_CONTENT_PATH";
    /**
     * Passed to SelectAddContentMenu.setHideText when the add menu is shown.
     */
    public static final String EXTRA_IS_HIDE_TEXT = "EXTRA_IS_HIDE_TEXT";
    @BindView(R.id.contentLayout)
    ViewGroup contentLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.addContentBtn)
    View addContentBtn;
    /**
     * Passed to setMaxSelectNum as the picker's selection limit.
     */
    int maxNum = 9;
    /**
     * Raw JSON of existing blocks from the intent; it is parsed once at the end of initView.
     */
    String imgArr;
    SelectImageUtil selectImageUtil;
    String title;
    boolean isHideText;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("商品详情");
        ButterKnife.bind(that);
        // The title extra, if present, replaces the default title set above.
        imgArr = getIntent().getStringExtra(EXTRA_CONTENT);
        isHideText = getIntent().getBooleanExtra(EXTRA_IS_HIDE_TEXT, false);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setActionTitle(title);
        }

        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "保存", getResources().getColor(R.color.white)),
                new AppToolBar.ActionMenuOnClickListener() {
                    @Override
                    public void onItemClick(AppToolBar.ActionMenuItem item) {
                        // Refuses to save an empty page.
                        if (contentLayout.getChildCount() == 0) {
                            showMsg("请添加商品内容");
                            return;
                        }
                        JSONArray jsonImageArray = new JSONArray();
                        JSONArray pathArray = new JSONArray();
                        // Children are read in their current on-screen order, so any reordering by
                        // the move buttons is carried into the array.
                        for (int i = 0; i < contentLayout.getChildCount(); i++) {
                            View item_view = contentLayout.getChildAt(i);
                            GoodsInfo.ContentInfo contentInfo = (GoodsInfo.ContentInfo) item_view.getTag();
                            debugError("contentInfo = " + contentInfo.toString());
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // listorder is sent empty; the block order is carried by the array
                                // position only.
                                jsonObject.put("types", contentInfo.types);
                                jsonObject.put("listorder", "");
                                if (contentInfo.types == 1) {
                                    JSONObject content = new JSONObject();
                                    content.put("text", contentInfo.content.text);
                                    jsonObject.put("content", content);
                                } else {
                                    JSONObject content = new JSONObject();
                                    if (contentInfo.types == 2) {
                                        // An image block still holding a local path is still
                                        // uploading or failed to upload. Saving stops here, so no
                                        // partial result is returned, and the view is scrolled by
                                        // that item's offset inside contentLayout.
                                        if (!HttpUrlUtils.isHttp(contentInfo.content.img)) {
                                            showMsg("请稍后，图片正在努力上传");
                                            scrollView.scrollBy((int) item_view.getX(), (int) item_view.getY());
                                            return;
                                        }
                                        content.put("img", contentInfo.content.img);
                                        // Only image URLs go into pathArray; video blocks add
                                        // nothing to it.
                                        pathArray.put(contentInfo.content.img);
                                    } else if (contentInfo.types == 4) {
                                        // The same rule as for images: video_url becomes http only
                                        // after the upload callback in createItemView replaces it.
                                        if (!HttpUrlUtils.isHttp(contentInfo.content.video_url)) {
                                            showMsg("请稍后，视频正在努力上传");
                                            scrollView.scrollBy((int) item_view.getX(), (int) item_view.getY());
                                            return;
                                        }
                                        content.put("video_cover", contentInfo.content.video_cover);
                                        content.put("video_url", contentInfo.content.video_url);
                                    }
                                    jsonObject.put("content", content);
                                }
                                // Builds an id from epoch seconds plus the index, so blocks in one
                                // save get consecutive ids. For example, with T seconds, the third
                                // block gets T + 2.
                                jsonObject.put("id", (int) (System.currentTimeMillis() / 1000) + i);
                                jsonImageArray.put(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Intent data = new Intent();
                        data.putExtra(EXTRA_CONTENT, jsonImageArray.toString());
                        data.putExtra(EXTRA_CONTENT_PATH, pathArray.toString());
                        setResult(RESULT_OK, data);
                        showMsg("保存成功");
                        // Calls the superclass finish directly, which skips the exit confirmation
                        // in the overridden finish.
                        EditGoodsInfoActivity.super.finish();
                    }
                });

        addContentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectContentMenu();
            }
        });
        selectImageUtil = SelectImageUtil.create(that, new SelectImageDialog.Callback() {
            @Override
            public void onCall(List<String> path, int resultType) {

                // Each picked file becomes its own block, appended in the order the picker
                // returned them.
                for (String file : path) {
                    // resultType 1 is treated as an image; any other value is treated as a video.
                    if (resultType == 1) {
                        // Decodes the image scaled to a size derived from its original dimensions
                        // with 1500 as the bound. It writes the result under a file name built
                        // from the md5 of the source path, passing 10 to compressBitmap.
                        int size[] = BitmapCondense.computOriginalSize(file);
                        int w[] = BitmapCondense.computThumSize(size, 1500);
                        Bitmap bitmap = BitmapCondense.getAdaptiveBitmap(file, w[0], w[1]);
                        String imgPath = RootFile.createImagePath(RootFile.md5(file) + ".rrds");
                        BitmapCondense.compressBitmap(bitmap, new File(imgPath), 10);

                        GoodsInfo.ContentInfo contentInfo = new GoodsInfo.ContentInfo();
                        contentInfo.types = 2;
                        GoodsInfo.TypeContent typeContent = new GoodsInfo.TypeContent();
                        // The compressed local path is stored. createItemView sees that it is not
                        // http and starts the upload.
                        typeContent.img = imgPath;
                        contentInfo.content = typeContent;
                        createItemView(contentInfo);
                    } else {
                        GoodsInfo.ContentInfo contentInfo = new GoodsInfo.ContentInfo();
                        contentInfo.types = 4;
                        GoodsInfo.TypeContent typeContent = new GoodsInfo.TypeContent();
                        // The picked video path is stored as is; createItemView handles the
                        // thumbnail and the upload.
                        typeContent.video_url = file;
                        contentInfo.content = typeContent;
                        createItemView(contentInfo);
                    }
                }
            }
        }).setMaxSelectNum(maxNum);

        // Restores existing blocks. The whole loop is inside one try, so a malformed entry stops
        // the loading of every block after it.
        if (!TextUtils.isEmpty(imgArr)) {
            try {
                JSONArray jsonArray = new JSONArray(imgArr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    int types = jsonObject1.getInt("types");
                    GoodsInfo.ContentInfo contentInfo = new GoodsInfo.ContentInfo();
                    contentInfo.types = types;
                    GoodsInfo.TypeContent typeContent = new GoodsInfo.TypeContent();
                    // Types other than 1, 2 or 4 still get an item view, with an empty TypeContent
                    // and no type-specific setup.
                    contentInfo.content = typeContent;
                    if (types == 1) {
                        typeContent.text = jsonObject1.getJSONObject("content").getString("text");
                    } else if (types == 2) {
                        typeContent.img = jsonObject1.getJSONObject("content").getString("img");
                    } else if (types == 4) {
                        typeContent.video_url = jsonObject1.getJSONObject("content").getString("video_url");
                        typeContent.video_cover = jsonObject1.getJSONObject("content").getString("video_cover");
                    }
                    createItemView(contentInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_goods_info;
    }


    /**
     * Inflates one block view, binds its ContentInfo as the view tag, and sets it up by type. For
     * local images and videos it also starts the upload. It then wires the delete, insert and move
     * buttons, appends the view, and refreshes the move-button visibility for every child.
     */
    private void createItemView(final GoodsInfo.ContentInfo contentInfo) {
        final View item_view = getLayoutView(R.layout.item_create_content_view);

        View parentLayout = item_view.findViewById(R.id.parentLayout);
        View deleteBtn = item_view.findViewById(R.id.deleteBtn);
        final View moveUpBtn = item_view.findViewById(R.id.moveUpBtn);
        final View moveDownBtn = item_view.findViewById(R.id.moveDownBtn);
        final View insterBtn = item_view.findViewById(R.id.insterBtn);
        final View uploadProgress = item_view.findViewById(R.id.uploadProgress);
        final View videoPlayBtn = item_view.findViewById(R.id.videoPlayBtn);
        final ImageView imageView = (ImageView) item_view.findViewById(R.id.imageView);
        EditText inputText = (EditText) item_view.findViewById(R.id.inputText);
        item_view.setTag(contentInfo);
        // Hides move-up for the first block; the refresh loop near the end of this method also
        // sets this.
        if (contentLayout.getChildCount() == 0) {
            moveUpBtn.setVisibility(View.GONE);
        }


        if (contentInfo.types == 1) {
            inputText.setText(contentInfo.content.text);
            // Needs a non-null text, which is why new text blocks start as an empty string.
            inputText.setSelection(contentInfo.content.text.length());
            imageView.setVisibility(View.GONE);
            inputText.setVisibility(View.VISIBLE);
            inputText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the tagged ContentInfo in sync, trimmed, so the save handler reads the
                    // latest text without touching the EditText.
                    contentInfo.content.text = s.toString().trim();
                }
            });
        } else if (contentInfo.types == 2) {
            imageView.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.GONE);
            // An http image is already uploaded, so it is only loaded for display and sizing.
            if (HttpUrlUtils.isHttp(contentInfo.content.img)) {
                uploadProgress.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(contentInfo.content.img, imageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int w[] = {loadedImage.getWidth(), loadedImage.getHeight()};
                        float rate = (float) w[1] / (float) w[0];
                        // Fits the height to the screen width minus a 20dp margin, keeping the
                        // aspect ratio. For example, a 1000x1500 bitmap gives a rate of 1.5; with
                        // 1080 px width and a 60 px margin, the height is 1530.
                        int height = (int) ((getScreenWidth() - AppUtils.dp2px(that, 20.f)) * rate);
                        parentLayout.getLayoutParams().height = height;
                        imageView.setImageBitmap(loadedImage);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // If the local file no longer exists, the method returns before the view is added
                // to contentLayout, so no block appears for it.
                if (!new File(contentInfo.content.img).exists()) {
                    return;
                }
                com.dorvonor.shop.imageloader.ImageLoader.getInstance().loadImage(imageView,
                        new GlideImageConfig.Builder().imageView(imageView).url(contentInfo.content.img).setRoundEpt(5).build());
                // The height is sized from the file's original dimensions, using the same ratio as
                // the http branch. It does not wait for the load to finish.
                int size[] = BitmapCondense.computOriginalSize(contentInfo.content.img);
                int h = size[1];
                int w = size[0];
                float rate = (float) h / (float) w;
                int height = (int) (rate * (getScreenWidth() - AppUtils.dp2px(that, 20.f)));
                parentLayout.getLayoutParams().height = height;

                uploadProgress.setVisibility(View.VISIBLE);
                ImagePath imagePath = new ImagePath();
                imagePath.img = contentInfo.content.img;
                imagePath.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                    @Override
                    public void onProgress(long progress, long total) {

                    }

                    @Override
                    public void onSucc(String path, String url) {
                        uploadProgress.setVisibility(View.GONE);
                        // Replaces the local path with the uploaded path. The save check then
                        // accepts this block once that value passes isHttp.
                        contentInfo.content.img = path;
                    }

                    @Override
                    public void onFail() {
                        uploadProgress.setVisibility(View.GONE);
                        // The block stays with its local path, so the save handler keeps refusing
                        // until it is deleted.
                        showMsg("图片上传失败，请重新选择");
                    }
                });
                new UploadFileUtils(imagePath).upload();
            }
        } else if (contentInfo.types == 4) {
            parentLayout.setTag(contentInfo.content.video_url);
            imageView.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.GONE);
            videoPlayBtn.setVisibility(View.VISIBLE);
            // An uploaded video needs no upload. Only its cover has to be shown: from video_cover
            // if set, otherwise from a locally cached frame or by extracting one.
            if (HttpUrlUtils.isHttp(contentInfo.content.video_url)) {
                if (TextUtils.isEmpty(contentInfo.content.video_cover)) {
                    // Looks for a cached image whose path is derived from the video URL. If it
                    // exists, it is used instead of extracting the video metadata again.
                    String path = RootFile.createImagePathNoMakeDir(contentInfo.content.video_url);
                    File file = new File(path);
                    if (file.exists()) {
                        Glide.with(imageView)
                                .asBitmap()
                                .load(file)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource,
                                                                Transition<? super Bitmap> transition) {
                                        int w[] = {resource.getWidth(), resource.getHeight()};
                                        float rate = (float) w[1] / (float) w[0];
                                        int height = (int) ((getScreenWidth() - AppUtils.dp2px(that, 20.f)) * rate);
                                        parentLayout.getLayoutParams().height = height;
                                        imageView.setImageBitmap(resource);
                                    }
                                });
                    } else {
                        // VideoUtils reports the width, height, rotation and an optional frame
                        // file for the video.
                        new VideoUtils(new VideoUtils.VideoInformations() {
                            @Override
                            public void dealWithVideoInformation(float width, float height, float videoTimes, int degrees, File imageFile) {
                                // The layout change is queued through postDelayed with a zero
                                // delay rather than applied inside the VideoUtils callback.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int w = getScreenWidth() - AppUtils.dp2px(that, 20.f);
                                        // a rotated video swaps its width and height
                                        float rate = height / width;
                                        // For example, a 1920x1080 video rotated 90 degrees gives
                                        // a rate of 1920/1080, about 1.78, instead of 0.5625.
                                        if (degrees == 90 || degrees == 270) {
                                            rate = width / height;
                                        }
                                        int h = (int) (w * rate);
                                        parentLayout.getLayoutParams().height = h;
                                        // The frame file can be null. In that case only the height
                                        // is set and no cover is shown.
                                        if (imageFile != null) {
                                            Glide.with(imageView).load(imageFile).into(imageView);
                                        }
                                    }
                                }, 0);
                            }
                        }).getVideoWidthAndHeightAndVideoTimes(contentInfo.content.video_url);
                    }
                } else {
                    Glide.with(imageView)
                            .asBitmap()
                            .load(contentInfo.content.video_cover)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource,
                                                            Transition<? super Bitmap> transition) {
                                    int w[] = {resource.getWidth(), resource.getHeight()};
                                    float rate = (float) w[1] / (float) w[0];
                                    int height = (int) ((getScreenWidth() - AppUtils.dp2px(that, 20.f)) * rate);
                                    parentLayout.getLayoutParams().height = height;
                                    imageView.setImageBitmap(resource);
                                }
                            });
                }
            } else {
                // A local video uses the same cover lookup as the uploaded case, then always
                // starts an upload.
                String path = RootFile.createImagePathNoMakeDir(contentInfo.content.video_url);
                File file = new File(path);
                if (file.exists()) {
                    Glide.with(imageView)
                            .asBitmap()
                            .load(file)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource,
                                                            Transition<? super Bitmap> transition) {
                                    int w[] = {resource.getWidth(), resource.getHeight()};
                                    float rate = (float) w[1] / (float) w[0];
                                    int height = (int) ((getScreenWidth() - AppUtils.dp2px(that, 20.f)) * rate);
                                    parentLayout.getLayoutParams().height = height;
                                    imageView.setImageBitmap(resource);
                                }
                            });
                } else {
                    new VideoUtils(new VideoUtils.VideoInformations() {
                        @Override
                        public void dealWithVideoInformation(float width, float height, float videoTimes, int degrees, File imageFile) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int w = getScreenWidth() - AppUtils.dp2px(that, 20.f);
                                    // a rotated video swaps its width and height
                                    float rate = height / width;
                                    if (degrees == 90 || degrees == 270) {
                                        rate = width / height;
                                    }
                                    int h = (int) (w * rate);
                                    parentLayout.getLayoutParams().height = h;
                                    if (imageFile != null) {
                                        Glide.with(imageView).load(imageFile).into(imageView);
                                    }
                                }
                            }, 0);
                        }
                    }).getVideoWidthAndHeightAndVideoTimes(contentInfo.content.video_url);
                }
                UploadVideoUtils uploadVideoUtils = new UploadVideoUtils(contentInfo.content.video_url, new UploadFileUtils.OnUploadFileListener() {
                    @Override
                    public void onProgress(long progress, long total) {

                    }

                    @Override
                    public void onSucc(String path, String url) {
                        uploadProgress.setVisibility(View.GONE);
                        // Both fields are set from the upload result: the path becomes video_url
                        // and the url becomes video_cover. Saving needs video_url to pass isHttp.
                        contentInfo.content.video_url = path;
                        contentInfo.content.video_cover = url;
                    }

                    @Override
                    public void onFail() {
                        uploadProgress.setVisibility(View.GONE);
                        showMsg("图片上传失败，请重新选择");
                    }
                });
                uploadVideoUtils.upload();
            }
            videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays whatever video_url holds at click time, which is the local path before
                    // the upload and the uploaded one after.
                    Intent intent = new Intent(that, VideoPlayActivity.class);
                    intent.putExtra("extraVideoUrl", contentInfo.content.video_url);
                    startActivity(intent);
                }
            });
        }


        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view also drops its ContentInfo from the next save. When no blocks
                // remain, the add button shows again.
                contentLayout.removeView(item_view);
                if (contentLayout.getChildCount() == 0) {
                    addContentBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        insterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new block is still appended at the end of contentLayout, because
                // createItemView always adds to the end.
                showSelectContentMenu();
            }
        });

        moveUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden on the first child, so the index is at least 1 here and
                // index - 1 is a valid slot.
                int index = contentLayout.indexOfChild(item_view);
                contentLayout.removeView(item_view);
                contentLayout.addView(item_view, index - 1);
                // After the move, the first child hides move-up and the last child hides
                // move-down; every other child shows both.
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    if (i == 0) {
                        contentLayout.getChildAt(i).findViewById(R.id.moveUpBtn).setVisibility(View.GONE);
                    } else {
                        contentLayout.getChildAt(i).findViewById(R.id.moveUpBtn).setVisibility(View.VISIBLE);
                    }
                    if (contentLayout.getChildCount() - 1 == i) {
                        contentLayout.getChildAt(i).findViewById(R.id.moveDownBtn).setVisibility(View.GONE);
                    } else {
                        contentLayout.getChildAt(i).findViewById(R.id.moveDownBtn).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        moveDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = contentLayout.indexOfChild(item_view);
                // Guards keep the view in place when it is the only child or already the last one,
                // so index + 1 never passes the end.
                if (contentLayout.getChildCount() == 1) {
                    return;
                }
                if (contentLayout.getChildCount() - 1 == index) {
                    return;
                }
                contentLayout.removeView(item_view);
                contentLayout.addView(item_view, index + 1);
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    if (i == 0) {
                        contentLayout.getChildAt(i).findViewById(R.id.moveUpBtn).setVisibility(View.GONE);
                    } else {
                        contentLayout.getChildAt(i).findViewById(R.id.moveUpBtn).setVisibility(View.VISIBLE);
                    }
                    if (contentLayout.getChildCount() - 1 == i) {
                        contentLayout.getChildAt(i).findViewById(R.id.moveDownBtn).setVisibility(View.GONE);
                    } else {
                        contentLayout.getChildAt(i).findViewById(R.id.moveDownBtn).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        contentLayout.addView(item_view);
        // Once any block exists, the standalone add button is hidden; further blocks are added
        // through each item's insert button.
        addContentBtn.setVisibility(View.GONE);

        // The visibility of the move buttons is recomputed for all children, because the previous
        // last child now has a successor.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (i == 0) {
                contentLayout.getChildAt(i).findViewById(R.id.moveUpBtn).setVisibility(View.GONE);
            } else {
                contentLayout.getChildAt(i).findViewById(R.id.moveUpBtn).setVisibility(View.VISIBLE);
            }
            if (contentLayout.getChildCount() - 1 == i) {
                contentLayout.getChildAt(i).findViewById(R.id.moveDownBtn).setVisibility(View.GONE);
            } else {
                contentLayout.getChildAt(i).findViewById(R.id.moveDownBtn).setVisibility(View.VISIBLE);
            }
        }

        // The delay lets the new child be laid out before scrolling, so the scroll reaches the
        // newly added block.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 200);
    }


    @Override
    public void finish() {
        // Every finish request, including back navigation that goes through finish, shows this
        // confirmation. Only the positive button really closes the activity.
        TextDialog.Builder builder = new TextDialog.Builder(that);
        builder.setTitle("提示");
        builder.setMessage("确认要退出编辑界面吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditGoodsInfoActivity.super.finish();
            }
        });
        TextDialog dialog = builder.create();
        dialog.show();
    }

    private void showSelectContentMenu() {
        SelectAddContentMenu selectAddContentMenu = new SelectAddContentMenu(that, new SelectAddContentMenu.OnMenuClickListener() {
            @Override
            public void onClick(int position) {
                // Position 1 adds an empty text block directly. Positions 2 to 4 open the picker
                // with modes 1 to 3, and the result comes back through the selectImageUtil
                // callback set in initView.
                if (position == 1) {
                    GoodsInfo.ContentInfo contentInfo = new GoodsInfo.ContentInfo();
                    contentInfo.types = 1;
                    GoodsInfo.TypeContent typeContent = new GoodsInfo.TypeContent();
                    typeContent.text = "";
                    contentInfo.content = typeContent;
                    createItemView(contentInfo);
                } else if (position == 2) {
                    selectImageUtil.select(1);
                } else if (position == 3) {
                    selectImageUtil.select(2);
                } else if (position == 4) {
                    selectImageUtil.select(3);
                }
            }
        });
        selectAddContentMenu.setHideText(isHideText);
        selectAddContentMenu.create();
        selectAddContentMenu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker and camera results, without which the selection callback never fires.
        selectImageUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission results so selectImageUtil can continue a selection that was
        // waiting for permission.
        selectImageUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 图片适配用
     */
    public DisplayImageOptions imageOption() {
        // Options for ImageLoader when loading uploaded images. The empty_image drawable is used
        // for empty, failed and loading states, the image is cached in memory and on disk, it is
        // scaled exactly, and EXIF orientation is honoured.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.empty_image);
        builder.showImageOnFail(R.drawable.empty_image);
        builder.showImageOnLoading(R.drawable.empty_image);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.bitmapConfig(Bitmap.Config.ALPHA_8);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        return builder.build();
    }

}
