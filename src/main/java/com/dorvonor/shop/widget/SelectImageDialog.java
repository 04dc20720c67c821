/*
 * Bottom-sheet dialog that lets the user pick images from the gallery, take a photo with the
 * camera, or pick videos, then hands the chosen file paths and a type code to a Callback. A button
 * tap in onClick either launches the action at once or asks for the missing runtime permission.
 * The answer arrives in onRequestPermissionsResult, which resumes the same action. Results come
 * back through onActivityResult, keyed by request code. When cropping is enabled, an image result
 * first goes through uCrop, and only the crop result is reported. The create options and setters
 * must be applied before the user taps, because bindView and the launch methods read the fields at
 * that moment.
 */
package com.dorvonor.shop.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.FileSizeUtil;
import com.dorvonor.shop.file.FileUtils;
import com.dorvonor.shop.manager.FileManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.TimeUtils;
import com.dorvonor.shop.widget.bottom.BaseBottomDialog;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 选择图片弹出框
 */
public class SelectImageDialog extends BaseBottomDialog implements View.OnClickListener {

    public static final int MAX_SIZE = 10;
    /**
     * These type codes are passed as the second argument of Callback.onCall: TYPE_IMAGE for any
     * gallery, camera or cropped image, and TYPE_VIDEO for picked videos.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    @Override
    public int getLayoutRes() {
        // The layout must contain btn_local_album, btn_capture, btn_cancle and btn_video, because
        // bindView looks up all four and calls methods on each.
        return R.layout.dialog_select_images;
    }

    /**
     * 摄像头拍照
     */
    private static final int REQ_CODE_CAPTURE = 1;
    /**
     * 从图片库中选择一张图片
     */
    private static final int REQ_CODE_SELECT_IMAGE = 2;
    /**
     * 图片裁剪
     */
    private static final int REQ_CODE_CROP = 3;
    /**
     * 从视频库中选择一张视频
     */
    private static final int REQ_CODE_VIDEO = 4;
    /**
     * 允许读取外置存储
     */
    private static final int REQP_CODE_EXTRNAL_STORAGE = 2;
    /**
     * 允许使用摄像头
     */
    private static final int REQP_CODE_CAMERA = 1;
    /**
     * Receives the final path list. It may be null, in which case results are dropped but the
     * dialog still closes where the flow says so.
     */
    private Callback mCallback;
    /**
     * The file the camera app is asked to write to. It is kept across the launch so the capture
     * result can check that the file exists.
     */
    private String mCaptureImagePath;
    /**
     * The selection limit passed to both Matisse pickers. setNeedCrop(true) forces it to 1.
     */
    private int mMaxSelectNum = 1;
    private boolean isNeedCrop;

    /**
     * Destination of the crop step, stored just before the crop is started so the crop result can
     * find it.
     */
    private String mCroppedImagePath;
    /**
     * The aspect ratio handed to uCrop. Values below 1 are raised to 1, so the default 0,0 gives a
     * square frame.
     */
    private int maxCropWidth, maxCropHeight;

    /**
     * 设置裁剪图片的长宽比
     *
     * @param w
     * @param h
     * @return
     */
    public SelectImageDialog setMaxCropWidthHeight(int w, int h) {
        // Only the ratio matters: 16,9 and 32,18 give the same frame. The values are read when
        // startUcrop runs, so they must be set before the user picks.
        this.maxCropWidth = w;
        this.maxCropHeight = h;
        return this;
    }

    /**
     * Chosen once in create. It decides in bindView whether the video-only or the image-only
     * button set is shown.
     */
    private boolean isShowVideo;

    /**
     * Image mode: the gallery and camera buttons are visible and the video button is hidden.
     */
    public static SelectImageDialog create(Callback callback ) {
        SelectImageDialog dialog = new SelectImageDialog();
        dialog.mCallback = callback;
        dialog.isShowVideo = false;
        return dialog;
    }

    /**
     * With isVideo true, only the video and cancel buttons are shown. With false, it behaves like
     * the one-argument create.
     */
    public static SelectImageDialog create(Callback callback,boolean isVideo ) {
        SelectImageDialog dialog = new SelectImageDialog();
        dialog.mCallback = callback;
        dialog.isShowVideo = isVideo;
        return dialog;
    }


    /**
     * 设置图片可选的最大数
     *
     * @param maxSelectNum
     * @return
     */
    public SelectImageDialog setMaxSelectNum(int maxSelectNum) {
        // Call order matters. A later setNeedCrop(true) resets this to 1. Setting a larger limit
        // after enabling crop lets the user pick several images, but only the first one is cropped
        // and reported.
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * 设置是否需要裁剪有则复写为选择一张图片模式
     *
     * @param needCrop
     * @return
     */
    public SelectImageDialog setNeedCrop(boolean needCrop) {
        this.isNeedCrop = needCrop;
        // Cropping works on a single file, so the limit drops to 1. Turning crop off later does
        // not restore the earlier limit.
        if (needCrop) mMaxSelectNum = 1;
        return this;
    }

    @Override
    public void bindView(View v) {
        // All four buttons share this listener, and onClick routes by view id.
        v.findViewById(R.id.btn_local_album).setOnClickListener(this);
        v.findViewById(R.id.btn_capture).setOnClickListener(this);
        v.findViewById(R.id.btn_cancle).setOnClickListener(this);
        v.findViewById(R.id.btn_video).setOnClickListener(this);
        // Video mode hides the camera and gallery buttons. The cancel button stays visible in both
        // modes.
        if (isShowVideo) {
            v.findViewById(R.id.btn_video).setVisibility(View.VISIBLE);

            v.findViewById(R.id.btn_capture).setVisibility(View.GONE);
            v.findViewById(R.id.btn_local_album).setVisibility(View.GONE);
        } else {

            v.findViewById(R.id.btn_video).setVisibility(View.GONE);
            v.findViewById(R.id.btn_capture).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btn_local_album).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 相册
     */
    private void toSelectImage() {

        // Image picker restricted to PNG, JPEG, GIF, BMP and WEBP, allowing up to mMaxSelectNum
        // items. It is started from this fragment, so its result returns to this dialog's
        // onActivityResult under REQ_CODE_SELECT_IMAGE.
        Matisse.from(SelectImageDialog.this).choose(MimeType.of(MimeType.PNG, MimeType.JPEG, MimeType.GIF, MimeType.BMP, MimeType.WEBP))
                .countable(true).maxSelectable(mMaxSelectNum).addFilter(new GifSizeFilter(320, 320, 5242880)).gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size)).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(0.85f).showSingleMediaType(true).imageEngine(new GlideEngine()).theme(R.style.Matisse_Zhihu).showPreview(true).forResult(REQ_CODE_SELECT_IMAGE);
    }

    /**
     * 视频
     */
    private void toSelectVideo() {

        // Same picker setup as for images, but for video types and without the Zhihu theme. Its
        // result returns under REQ_CODE_VIDEO.
        Matisse.from(SelectImageDialog.this).choose(MimeType.ofVideo()).countable(true).maxSelectable(mMaxSelectNum).addFilter(new GifSizeFilter(320, 320, 5242880)).gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size)).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(0.85f).showSingleMediaType(true).imageEngine(new GlideEngine()).showPreview(true).forResult(REQ_CODE_VIDEO);
    }

    /**
     * 拍照
     */
    private void toCapturePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The path is generated and stored before launch, so the result handler can verify that
        // the camera actually wrote the file.
        mCaptureImagePath = makeCaptureImagePath();
        // EXTRA_OUTPUT makes the camera app save the full-size picture to this Uri instead of
        // returning a thumbnail in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileManager.makeUriForFile(new File(mCaptureImagePath)));
        // If no app handles ACTION_IMAGE_CAPTURE, nothing launches and the dialog stays open,
        // although mCaptureImagePath has already been set.
        if (intent.resolveActivity(EbsApplication.getInstance().getPackageManager()) != null) {
            startActivityForResult(intent, REQ_CODE_CAPTURE);
        }
    }

    private String makeCaptureImagePath() {
        // The file name is the current time in the yyyyMMddHHmmssSS pattern, placed in the app
        // image directory, with no extension.
        return FileManager.getAppImageDir().getPath() + File.separator + TimeUtils.dateToString(new Date(), "yyyyMMddHHmmssSS");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so fragment-level result handling still happens. In the cases below,
        // the dialog is dismissed only while isAdded is true, because a result may arrive after
        // the dialog has been detached.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // If the camera reports OK but the file is missing, nothing is reported and
                    // the dialog stays open.
                    if (mCaptureImagePath != null && new File(mCaptureImagePath).exists()) {

                        if (isNeedCrop) {
                            // The crop output name is the md5 of the current milliseconds, inside
                            // the cropped-image directory. Its path is kept for the crop result.
                            File file = new File(FileManager.getCroppedImageDir(), AppUtils.md5("" + System.currentTimeMillis()));
                            mCroppedImagePath = file.getAbsolutePath();

                            // The dialog stays open while uCrop runs, so that uCrop's result can
                            // reach this fragment.
                            startUcrop(new File(mCaptureImagePath),file);
                        } else {
                            if (mCallback != null) {
                                // A single-element list is reported with TYPE_IMAGE, and then the
                                // dialog closes.
                                mCallback.onCall(Arrays.asList(mCaptureImagePath), TYPE_IMAGE);
                            }
                            if (isAdded()) dismiss();
                        }
                    }
                } else {
                    // A cancelled or failed capture closes the dialog without calling back.
                    if (isAdded()) dismiss();
                }
                break;
            case REQ_CODE_SELECT_IMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    List<String> pathList = Matisse.obtainPathResult(data);
                    // A null or empty selection reports nothing and leaves the dialog open.
                    if (pathList != null && pathList.size() > 0) {

                        if (isNeedCrop) {
                            File file = new File(FileManager.getCroppedImageDir(), AppUtils.md5("" + System.currentTimeMillis()));
                            mCroppedImagePath = file.getAbsolutePath();
                            // Only the first selection is cropped. setNeedCrop normally keeps the
                            // limit at 1, so there is only one.
                            File srcFile = new File(pathList.get(0));
                            startUcrop(srcFile,file);
                        } else {
                            if (mCallback != null) {
                                mCallback.onCall(pathList, TYPE_IMAGE);
                            }
                            if (isAdded()) dismiss();
                        }
                    }
                } else {
                    if (isAdded()) dismiss();
                }
                break;
            case REQ_CODE_VIDEO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> pathList = Matisse.obtainPathResult(data);

                    if (pathList != null && pathList.size() > 0) {

                        // Every selected video is checked in megabytes, as the unit argument 3
                        // says. The first one above 10 shows a message and returns, so no path is
                        // reported and the dialog stays open for another pick. For example, with
                        // picks of 4 MB and 12 MB, the second one trips the check and neither is
                        // delivered.
                        for (String p : pathList) {
                            try {
                                // 3 = 以MB为单位
                                if (FileSizeUtil.getFileOrFilesSize(p, 3) > 10) {
                                    ((BaseActivity) getActivity()).showMsg("\u89c6\u9891\u6587\u4ef6\u5927\u5c0f\u4e0d\u80fd\u8d85\u8fc710MB\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                                    return;
                                }
                            } catch (Exception e) {
                                // A size lookup that throws is only logged. That file is treated
                                // as acceptable and the loop continues.
                                e.printStackTrace();
                            }
                        }


                        if (mCallback != null) {
                            // All video paths are delivered in one call with TYPE_VIDEO.
                            mCallback.onCall(pathList, TYPE_VIDEO);
                        }
                        if (isAdded()) dismiss();
                    }
                } else {
                    if (isAdded()) dismiss();
                }
                break;
            case REQ_CODE_CROP:
                // Reports the stored crop path only if the result is OK and the file exists. The
                // dismiss after this block runs whatever the result code was.
                if (resultCode == Activity.RESULT_OK) {
                    if (!AppUtils.isEmpty(mCroppedImagePath) && new File(mCroppedImagePath).exists()) {
                        if (mCallback != null) {
                            mCallback.onCall(Arrays.asList(mCroppedImagePath), TYPE_IMAGE);
                        }
                    }
                }
                if (isAdded()) dismiss();
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    // uCrop puts the output Uri into the result Intent. It is converted back to a
                    // file path so the callback always receives plain paths.
                    Uri resultUri = UCrop.getOutput(data);
                    String filePathByUri = FileUtils.getFilePathByUri(getActivity(), resultUri);
                    if (!AppUtils.isEmpty(filePathByUri) && new File(filePathByUri).exists()) {
                        if (mCallback != null) {
                            mCallback.onCall(Arrays.asList(filePathByUri), TYPE_IMAGE);
                        }
                    }
                    if (isAdded()) dismiss();
                }
                break;
        }
    }

    /**
     * 启动uCrop
     *
     * @param srcFile
     * @param destFile
     */
    private void startUcrop(File srcFile, File destFile) {
        // Crop screen styling uses the app accent and white colours. Free-style cropping is off,
        // so the frame keeps the maxCropWidth to maxCropHeight ratio.
        UCrop.Options options = new UCrop.Options();
        //主题
        options.setToolbarColor(ActivityCompat.getColor(getActivity(), R.color.colorAccent));
        //状态栏颜色
        options.setStatusBarColor(ActivityCompat.getColor(getActivity(), R.color.colorAccent));
        //隐藏底部操作按钮
        options.setHideBottomControls(true);
        //是否可以自由缩放
        options.setFreeStyleCropEnabled(false);

        options.setToolbarWidgetColor(ActivityCompat.getColor(getActivity(), R.color.white));
        options.setShowCropGrid(false);
        // Quality 100 minimises compression loss when the cropped image is saved.
        options.setCompressionQuality(100);
        // The result size is capped at the screen width for both width and height. start(activity,
        // this) delivers the result to this fragment under UCrop.REQUEST_CROP.
        UCrop.of(Uri.fromFile(srcFile),
                Uri.fromFile(destFile)) //uri
                .withOptions(options) //options
                .withAspectRatio(Math.max(1, maxCropWidth), Math.max(1, maxCropHeight))
                .withMaxResultSize(AppUtils.getScreenWidth(getActivity()), AppUtils.getScreenWidth(getActivity()))
                .start(getActivity(), this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for a single permission, so only the first grant entry is checked. An
        // empty array counts as refused.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQP_CODE_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted, so the camera launch the user asked for is resumed.
                    toCapturePhoto();
                } else {
                    // Refusal shows a message and closes the dialog.
                    AppConfig.showMsg("\u6ca1\u6709\u4f7f\u7528\u76f8\u673a\u6743\u9650");
                    dismiss();
                }

                break;
            case REQP_CODE_EXTRNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toSelectImage();
                } else {

                    AppConfig.showMsg("\u6ca1\u6709\u8bfb\u53d6\u5916\u7f6e\u5b58\u50a8\u6743\u9650");
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_local_album://选择图集
                // If the permission is already held, the action starts now. Otherwise the
                // request's answer resumes it in onRequestPermissionsResult under the matching
                // request code.
                if (AppUtils.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    toSelectImage();
                } else {
                    AppUtils.requestPermissions(this, REQP_CODE_EXTRNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            case R.id.btn_capture://拍照
                if (AppUtils.checkSelfPermission(Manifest.permission.CAMERA)) {
                    toCapturePhoto();
                } else {
                    AppUtils.requestPermissions(this, REQP_CODE_CAMERA, Manifest.permission.CAMERA);
                }
                break;
            case R.id.btn_video://视频
                toSelectVideo();
                break;
            case R.id.btn_cancle:
                // Cancel closes the dialog without calling the callback.
                dismiss();
                break;
        }
    }


    /**
     * Receives the chosen paths and TYPE_IMAGE or TYPE_VIDEO. It is invoked from onActivityResult
     * on the main thread, at most once per completed pick, capture or crop.
     */
    public interface Callback {
        void onCall(List<String> imgPaths, int type);
    }

}
