/*
 * Shows an invite image whose URL comes from an intent extra or, failing that, from the logged-in
 * account, and sizes its container to the screen width at the image's aspect ratio. The "分享并保存"
 * menu item downloads the image again, writes it to storage and hands it to the WeChat image-share
 * screen. When the pay flag is set, the pay button requests an upgrade order, then fetches the
 * mini-program id, and opens the mini-program pay page for that order. A layout-listener helper
 * captures a view into a bitmap file and reports through ShotCallback; initQrcodeLayout chains
 * that into a Handler message that shares the file.
 */
package com.dorvonor.shop.home;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.SubBuyData;
import com.dorvonor.shop.entity.XcxData;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BrandHttpManager;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.AppToolBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class InviteShopActivity extends BaseTitleActivity {
    /**
     * Intent extra key for the image URL; when it is missing or empty, initView falls back to the
     * account's invite image.
     */
    public static final String EXTRA_CODE_URL = "extraCodeUrl";
    /**
     * Intent extra key for an int flag; only the value 1 shows the pay button, and a missing extra
     * reads as 0.
     */
    public static final String EXTRA_IS_SHOW_PAY = "extraIsShowPay";

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.imageParentLayout)
    View qrcodeLayout;
    @BindView(R.id.spaceView)
    View spaceView;
    @BindView(R.id.payBtn)
    View payBtn;

    /**
     * Read by initView, by the menu click handler and by initQrcodeLayout, so the fallback
     * assigned below is what all of them use.
     */
    String codeUrl;
    int isShowPay;

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        setActionTitle("邀请开店");

        // Without extras, codeUrl stays null and isShowPay stays 0, and the fallbacks below handle
        // both.
        if (getIntent().getExtras() != null){
            codeUrl = getIntent().getExtras().getString(EXTRA_CODE_URL);
            isShowPay = getIntent().getExtras().getInt(EXTRA_IS_SHOW_PAY,0);
        }
        // The menu is registered before the URL checks, but its handler reads codeUrl only when
        // tapped, so it sees the fallback value.
        setActionRightMenu(new AppToolBar.ActionMenuItem(0,"分享并保存",getResources().getColor(R.color.white)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem item) {
                // The progress bar is hidden again in each of loadImage's failed, cancelled and
                // complete callbacks.
                showLoadingProgressBar();
                loadImage(codeUrl);
            }
        });

        if (TextUtils.isEmpty(codeUrl)){
            codeUrl = AppConfig.getLoginAccount().getInvite_bill();
        }

        // Both the extra and the account value are empty: show an error and close before any image
        // load starts.
        if (TextUtils.isEmpty(codeUrl)){
            showMsg("图片地址错误");
            finish();
            return;
        }
        // Loads into a SimpleTarget so the bitmap's pixel size is known before it is shown.
        Glide.with(imageView)
                .asBitmap()
                .load(codeUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = getScreenWidth();
                        qrcodeLayout.getLayoutParams().width = width;
                        // Example: a screen 1080 wide and a 750x1334 image give a rate of about
                        // 1.7787, and the int cast yields a height of 1920.
                        float rate = (float) resource.getHeight() / resource.getWidth();
                        int height = (int) (width * rate);
                        qrcodeLayout.getLayoutParams().height = height;
                        imageView.setImageBitmap(resource);
                    }
                });

        if (isShowPay == 1){
            payBtn.setVisibility(View.VISIBLE);
        }else {
            payBtn.setVisibility(View.GONE);
        }

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upgrade order number is needed in the mini-program path, so the config
                // request only runs inside this request's success callback.
                BrandHttpManager.getInstance().upgrade(new AbstractHttpRepsonse(){
                    @Override
                    public void onSucces(Object data, boolean isFromCache) {
                        SubBuyData subBuyData = (SubBuyData) data;
                        // A non-zero errcode shows the server message and ends the flow, so no
                        // mini-program is launched.
                        if (subBuyData.errcode != 0){
                            showMsg(subBuyData.errmsg);
                            return;
                        }

                        ConfigManage.getInstance().getXcxData(new AbstractHttpRepsonse(){
                            @Override
                            public void onSucces(Object data, boolean isFromCache) {
                                XcxData xcxData = (XcxData) data;
                                if (xcxData.errcode != 0){
                                    showMsg(xcxData.errmsg);
                                    return;
                                }

                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = xcxData.data.shop_xcx_id; // 填小程序原始id
                                req.path = "activity/pages/pay/pay?id="+subBuyData.data.order_sn;
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                // Sends through the API instance held statically by MainActivity.
                                MainActivity.iwxapi.sendReq(req);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Downloads the URL with Universal Image Loader, separately from the Glide display. It saves
     * the result under a file name built from the md5 of the URL, then passes that path to
     * shareWx.
     */
    private void loadImage(String url){
        ImageLoader.getInstance().loadImage(url, imageOption(),new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideLoadingProgressBar();
                showMsg("图片加载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideLoadingProgressBar();
                String imagePath = RootFile.createImagePath(RootFile.md5(url)+".jpg");
                RootFile.saveToSD(imagePath,loadedImage,0);
                showMsg("图片保存在："+imagePath);
                shareWx(imagePath);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                hideLoadingProgressBar();
                showMsg("图片加载失败");
            }
        });
    }

    /**
     * Uses the empty-image drawable for empty URIs, failures and loading, caches in memory and on
     * disk, and decodes at ARGB_8888 with exact scaling while honouring EXIF orientation.
     */
    public DisplayImageOptions imageOption(){
        DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
        optionBuilder.showImageForEmptyUri(R.drawable.empty_image);
        optionBuilder.showImageOnFail(R.drawable.empty_image);
        optionBuilder.showImageOnLoading(R.drawable.empty_image);
        optionBuilder.cacheOnDisk(true);            //磁盘缓存
        optionBuilder.cacheInMemory(true);
        optionBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionBuilder.imageScaleType(ImageScaleType.EXACTLY);
        optionBuilder.considerExifParams(true);
        DisplayImageOptions imageOptions = optionBuilder.build();
        return imageOptions;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_shop;
    }

    String  fileName;
    /**
     * The file name mixes the URL with the current time, so each call writes a new snapshot file.
     * Returning false from both listener methods lets Glide still set its result on imageView.
     */
    private void initQrcodeLayout(){

        fileName = RootFile.md5(codeUrl+System.currentTimeMillis());
        Glide.with(this)
                .load(codeUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Posting with zero delay defers the snapshot setup until after this Glide
                        // callback has returned.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                viewShot(qrcodeLayout, RootFile.createImagePath(fileName+".jpg"), new ShotCallback() {
                                    @Override
                                    public void onShotComplete(Bitmap bitmap, String savePath) {
                                        debugError("onShotComplete");
                                        RootFile.saveToSD(savePath,bitmap,0);

                                        // Shows the saved snapshot in imageView, then sends
                                        // message 1 so the handler shares the path.
                                        com.dorvonor.shop.imageloader.ImageLoader.getInstance().loadImage(imageView,new GlideImageConfig.Builder().url(savePath).imageView(imageView).build());
                                        Message message = new Message();
                                        message.obj = savePath;
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                });
                            }
                        },0);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Only what == 1 is handled: it shares the path carried in obj and makes qrcodeLayout visible.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                shareWx((String) msg.obj);
                qrcodeLayout.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Targets the WeChat share activity directly with ACTION_SEND_MULTIPLE and a list of URIs. Any
     * exception, such as the activity not being found, is caught and only printed.
     */
    private void shareWx(String savePath){
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            File f = new File(savePath);
            // If the file is missing, the list stays empty but the intent is still sent.
            if (f.exists()){
                // Below Android N a file URI is shared directly. From N on, the image is inserted
                // into MediaStore and its content URI is shared, because file URIs handed to other
                // apps fail there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    Uri u = Uri.fromFile(f);
                    imageUris.add(u);
                }else {
                    Uri u = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),f.getAbsolutePath(),f.getName(),null));
                    imageUris.add(u);
                }

            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the file path in the external images table and builds a content URI from the row's
     * _ID. If there is no row, it inserts one holding only the path and returns the insert result,
     * which can be null.
     */
    public static Uri UrigetImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (uri == null) {
            // 如果图片不在手机的共享图片数据库，就先把它插入。
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Waits for the next global layout of target and removes the listener so it fires only once.
     * If the view has zero width or height, the callback is never called. Otherwise it draws the
     * view into an ARGB_8888 bitmap, saves it to savePath or a name built from the view id, and
     * calls back even if saving threw.
     */
    public static void viewShot(final View target, String savePath, ShotCallback shotCallback) {
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (target == null) {
                    System.out.println("view is null");
                    return;
                }
                if (target.getWidth() == 0 || target.getHeight() == 0) {
                    System.out.println("view getWidth getHeight is zero");
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                // Lays the view out at its layout-param size, anchored at 0,0, before drawing it
                // onto the canvas.
                target.layout(0, 0, target.getLayoutParams().width, target.getLayoutParams().height);

                target.draw(canvas);

                String path = savePath;
                if (TextUtils.isEmpty(path)){
                    path = RootFile.createImagePath("default"+target.getId()+".jpg");
                }
                try {
                    RootFile.compressAndGenImage(bitmap, path);
                    System.out.println("--->截图保存地址："+path);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (shotCallback != null) {
                    shotCallback.onShotComplete(bitmap,path);
                }
            }
        });
    }

    /**
     * Called on the UI thread from the layout listener, with the captured bitmap and the path it
     * was written to.
     */
    public interface ShotCallback {
        void onShotComplete(Bitmap bitmap,String savePath);
    }
}
