/*
 * Gives an activity the same image, video and camera picking that SelectImageDialog offers, but
 * without any UI of its own. select(type) checks the runtime permission, then launches the Matisse
 * picker or the camera from the given BaseActivity. Results and permission answers go to that
 * activity, so it must forward its onActivityResult and onRequestPermissionsResult calls to this
 * object's methods of the same name, or nothing is reported. Optional cropping uses the soundcloud
 * Crop library with a square frame. The capture path, crop path and pending-video flag live in
 * this instance between launch and result, so the forwarded calls must reach the same instance.
 */
package com.dorvonor.shop.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.FileSizeUtil;
import com.dorvonor.shop.manager.FileManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.TimeUtils;
import com.soundcloud.android.crop.Crop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SelectImageUtil {


    /**
     * The host that starts the pickers, camera, crop and permission requests. Every result comes
     * back through it.
     */
    BaseActivity baseActivity;
    /**
     * Codes accepted by select(). TYPE_SELECT is also the type reported for gallery, camera and
     * cropped images.
     */
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_CAMERA= 2;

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
     * Public, so the host can swap the receiver later. When it is null, results are silently
     * dropped.
     */
    public SelectImageDialog.Callback mCallback;
    /**
     * The camera target, kept until the forwarded capture result checks that the file exists.
     */
    private String mCaptureImagePath;
    /**
     * The selection limit passed to both pickers. setNeedCrop(true) forces it to 1.
     */
    private int mMaxSelectNum = 1;
    private boolean isNeedCrop;

    private String mCroppedImagePath;
    /**
     * Images and videos share REQP_CODE_EXTRNAL_STORAGE, so this flag records which picker to open
     * once the permission is granted.
     */
    private boolean mPendingVideo;



    /**
     * Needs the activity that will forward results. Setters can be chained on the returned object
     * before calling select.
     */
    public static SelectImageUtil create(BaseActivity baseActivity,SelectImageDialog.Callback callback ) {
        SelectImageUtil dialog = new SelectImageUtil();
        dialog.mCallback = callback;
        dialog.baseActivity=baseActivity;
        return dialog;
    }




    /**
     * 设置图片可选的最大数
     *
     * @param maxSelectNum
     * @return
     */
    public SelectImageUtil setMaxSelectNum(int maxSelectNum) {
        // A later setNeedCrop(true) resets this to 1, so set it after the crop flag if both are
        // used.
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * 设置是否需要裁剪有则复写为选择一张图片模式
     *
     * @param needCrop
     * @return
     */
    public SelectImageUtil setNeedCrop(boolean needCrop) {
        this.isNeedCrop = needCrop;
        // Cropping handles a single file, so the limit drops to 1. Turning crop off later does not
        // restore the earlier limit.
        if (needCrop) mMaxSelectNum = 1;
        return this;
    }


    /**
     * 相册
     */
    public void toSelectImage() {

        // Same image picker setup as the dialog, but started from the activity. The result lands
        // in the activity's onActivityResult under REQ_CODE_SELECT_IMAGE and must be forwarded
        // here.
        Matisse.from(baseActivity)
                .choose(MimeType.of(MimeType.PNG, MimeType.JPEG, MimeType.GIF, MimeType.BMP, MimeType.WEBP))
                .countable(true)
                .maxSelectable(mMaxSelectNum)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(baseActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .showSingleMediaType(true)
                .imageEngine(new GlideEngine())
                .showPreview(true)
                .forResult(REQ_CODE_SELECT_IMAGE);
    }

    /**
     * 视频
     */
    public void toSelectVideo() {

        // Video picker with the same settings, returning under REQ_CODE_VIDEO.
        Matisse.from(baseActivity)
                .choose(MimeType.ofVideo())
                .countable(true)
                .maxSelectable(mMaxSelectNum)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(baseActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .showSingleMediaType(true)
                .imageEngine(new GlideEngine())
                .showPreview(true)
                .forResult(REQ_CODE_VIDEO);
    }

    /**
     * 拍照
     */
    public void toCapturePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The path is stored before launch so the forwarded result can confirm that the camera
        // wrote the file.
        mCaptureImagePath = makeCaptureImagePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileManager.makeUriForFile(new File(mCaptureImagePath)));
        // If no camera app is found, nothing launches and no callback will follow.
        if (intent.resolveActivity(EbsApplication.getInstance().getPackageManager()) != null) {
            baseActivity.startActivityForResult(intent, REQ_CODE_CAPTURE);
        }
    }

    private String makeCaptureImagePath() {
        return FileManager.getAppImageDir().getPath() + File.separator + TimeUtils.dateToString(new Date(), "yyyyMMddHHmmssSS");
    }

    /**
     * Unlike the dialog, this method calls no super and dismisses nothing. Unknown request codes
     * are ignored, so the host can forward every result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    if (mCaptureImagePath != null && new File(mCaptureImagePath).exists()) {

                        if (isNeedCrop) {
                            File file = new File(FileManager.getCroppedImageDir(), AppUtils.md5("" + System.currentTimeMillis()));
                            mCroppedImagePath = file.getAbsolutePath();


                            // asSquare fixes a 1:1 frame. The crop result returns to the activity
                            // under REQ_CODE_CROP, and the stored mCroppedImagePath is what gets
                            // reported.
                            Crop.of(Uri.fromFile(new File(mCaptureImagePath)), Uri.fromFile(file)).asSquare().start(baseActivity, REQ_CODE_CROP);
                        } else {
                            if (mCallback != null) {
                                // One camera image is reported as a single-element list with
                                // TYPE_SELECT.
                                mCallback.onCall(Arrays.asList(mCaptureImagePath), TYPE_SELECT);
                            }

                        }
                    }
                }
                break;
            case REQ_CODE_SELECT_IMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    List<String> pathList = Matisse.obtainPathResult(data);
                    if (pathList != null && pathList.size() > 0) {

                        if (isNeedCrop) {
                            File file = new File(FileManager.getCroppedImageDir(), AppUtils.md5("" + System.currentTimeMillis()));
                            mCroppedImagePath = file.getAbsolutePath();
                            // Only the first picked image is cropped. With crop on, the limit of 1
                            // normally means there is just that one.
                            Crop.of(Uri.fromFile(new File(pathList.get(0))), Uri.fromFile(file)).asSquare().start(baseActivity, REQ_CODE_CROP);
                        } else {
                            if (mCallback != null) {
                                mCallback.onCall(pathList, TYPE_SELECT);
                            }

                        }
                    }
                }
                break;
            case REQ_CODE_VIDEO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> pathList = Matisse.obtainPathResult(data);

                    if (pathList != null && pathList.size() > 0) {

                        // Each video is measured in megabytes, as the unit argument 3 says. The
                        // first one above 10 shows a message and returns, so nothing is reported.
                        // A size lookup that throws is only logged, and that file passes.
                        for (String p : pathList) {
                            try {
                                // 3 = 以MB为单位
                                if (FileSizeUtil.getFileOrFilesSize(p, 3) > 10) {
                                    baseActivity.showMsg("\u89c6\u9891\u6587\u4ef6\u5927\u5c0f\u4e0d\u80fd\u8d85\u8fc710MB\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        if (mCallback != null) {
                            // The literal 2 matches SelectImageDialog.TYPE_VIDEO, the value
                            // Callback users compare against for videos.
                            mCallback.onCall(pathList, 2);
                        }

                    }
                }

                break;
            case REQ_CODE_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // Reports only when the crop succeeded and the output file exists.
                    if (!AppUtils.isEmpty(mCroppedImagePath) && new File(mCroppedImagePath).exists()) {
                        if (mCallback != null) {
                            mCallback.onCall(Arrays.asList(mCroppedImagePath), TYPE_SELECT);
                        }
                    }
                }

                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant entry is checked. A refusal just shows a message, because there is
        // no dialog to close.
        switch (requestCode) {
            case REQP_CODE_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    toCapturePhoto();
                } else {
                    AppConfig.showMsg("\u6ca1\u6709\u4f7f\u7528\u76f8\u673a\u6743\u9650");

                }

                break;
            case REQP_CODE_EXTRNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // mPendingVideo, set by select, picks which picker this grant resumes.
                    if (mPendingVideo) {
                        toSelectVideo();
                    } else {
                        toSelectImage();
                    }
                } else {

                    AppConfig.showMsg("\u6ca1\u6709\u8bfb\u53d6\u5916\u7f6e\u5b58\u50a8\u6743\u9650");

                }
                break;
        }
    }


    /**
     * Entry point for the host. type must be one of TYPE_SELECT, TYPE_VIDEO or TYPE_CAMERA, and
     * any other value does nothing.
     */
    public void select(int type) {
        switch (type) {
            case TYPE_SELECT://选择图集
                if (AppUtils.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    toSelectImage();
                } else {
                    // The flag is set before requesting permission, so the later grant reopens the
                    // image picker rather than the video one.
                    mPendingVideo = false;
                    AppUtils.requestPermissions(baseActivity, REQP_CODE_EXTRNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                break;
            case TYPE_VIDEO://视频
                if (AppUtils.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    toSelectVideo();
                } else {
                    // Marks the pending storage request as a video request, so the grant opens the
                    // video picker.
                    mPendingVideo = true;
                    AppUtils.requestPermissions(baseActivity, REQP_CODE_EXTRNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;

            case TYPE_CAMERA:
                if (AppUtils.checkSelfPermission(Manifest.permission.CAMERA)) {
                    toCapturePhoto();
                } else {
                    AppUtils.requestPermissions(baseActivity, REQP_CODE_CAMERA, Manifest.permission.CAMERA);
                }
                break;

        }


    }

}
