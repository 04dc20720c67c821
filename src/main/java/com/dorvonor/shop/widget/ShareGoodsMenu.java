/*
 * Bottom sheet menu with three ways to share one product. The share-shop button downloads the
 * image at inviteUrl and hands it to WeChat's image share screen. The goods button downloads img,
 * shrinks the saved copy to 128000 bytes or less and sends a WeChat mini-program card for the
 * goods detail page. The mini-program button opens a QR code dialog for xcxUrl. Click handlers
 * read the fields only when tapped, so the chained setters may fill them any time before that;
 * downloads use the shared ImageLoader with imageOption() and cards go out through
 * MainActivity.iwxapi.
 */
package com.dorvonor.shop.widget;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.FileSizeUtil;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.home.SmallAppDialog;
import com.dorvonor.shop.utils.BitmapCondense;
import com.dorvonor.shop.widget.bottom.BottomBaseMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ShareGoodsMenu extends BottomBaseMenu {
    /**
     * Appended as the goods_id query value of the mini-program page path built in computThumSize.
     */
    int goods_id;
    /**
     * Handed to SmallAppDialog as its QR code when the mini-program button is tapped.
     */
    String xcxUrl;
    /**
     * Product image URL; it is downloaded, saved and compressed to become the mini-program card
     * thumbnail.
     */
    String img;
    String title;
    /**
     * URL of the picture that the share-shop button sends to WeChat's image share screen.
     */
    String inviteUrl;

    BaseActivity baseActivity;

    public ShareGoodsMenu(BaseActivity _baseActivity) {
        super(_baseActivity);
        this.baseActivity = _baseActivity;
    }

    /**
     * Setters return this so calls chain, e.g. new ShareGoodsMenu(a).setGoods_id(5).setTitle(t).
     */
    public ShareGoodsMenu setGoods_id(int _goods_id) {
        this.goods_id = _goods_id;
        return this;
    }

    public ShareGoodsMenu setTitle(String _title) {
        this.title = _title;
        return this;
    }

    public ShareGoodsMenu setXcxUrl(String _xcxUrl) {
        this.xcxUrl = _xcxUrl;
        return this;
    }

    public ShareGoodsMenu setImg(String _img) {
        this.img = _img;
        return this;
    }

    public ShareGoodsMenu setInviteUrl(String _inviteUrl) {
        this.inviteUrl = _inviteUrl;
        return this;
    }

    @Override
    protected View getView() {
        // Inflated with a null parent, so layout params on the layout's root view are not applied
        // by this call.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_share_goods_menu, null);
        View cancelView = layout.findViewById(R.id.cancenBtn);
        View shareGoodsBtn = layout.findViewById(R.id.shareGoodsBtn);
        View xcxBtn = layout.findViewById(R.id.xcxBtn);
        layout.findViewById(R.id.shareShopBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImage(ShareGoodsMenu.this.inviteUrl);
            }
        });
        shareGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike loadImage, this path shows no progress bar first and ignores failure and
                // cancellation; only a completed load moves on.
                ImageLoader.getInstance().loadImage(img, imageOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        baseActivity.hideLoadingProgressBar();
                        // The saved copy is named from RootFile.md5 of the URL plus .rrds;
                        // computThumSize then compresses that file in place, starting at pass 0.
                        String file_url = RootFile.createImagePath(RootFile.md5(img)+ ".rrds");
                        RootFile.saveToSD(file_url, bitmap, 0);
                        computThumSize(file_url, 0);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }

                });
            }
        });
        xcxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SmallAppDialog.Builder(baseActivity).setXcx_qrcode(xcxUrl).create().show();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return layout;
    }

    /**
     * Transaction id is the type followed by the current millis, e.g. rrds at millis 1234 gives
     * rrds1234; a null type gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Downloads _url, saves it to a file and opens WeChat's image share screen with it; an empty
     * or null URL shows a message and stops before the progress bar appears.
     */
    private void loadImage(String _url) {
        if(TextUtils.isEmpty(_url)){
            AppConfig.showMsg("图片地址错误");
            return;
        }
        // The failed, complete and cancelled callbacks each hide this bar again.
        baseActivity.showLoadingProgressBar();
        ImageLoader.getInstance().loadImage(_url, imageOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                baseActivity.hideLoadingProgressBar();
                AppConfig.showMsg("图片加载失败");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                baseActivity.hideLoadingProgressBar();
                String file_url = RootFile.createImagePath(RootFile.md5(_url)+ ".rrds");
                RootFile.saveToSD(file_url, bitmap, 0);
                shareWx(file_url);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                baseActivity.hideLoadingProgressBar();
                AppConfig.showMsg("图片加载失败");
            }

        });

    }

    // 压缩封面图直到足够小（最多压缩 10 次），再分享小程序消息
    private void computThumSize(String fileUrl,int small_index){

        // Each call re-reads the file size, compresses the file in place while it exceeds 128000
        // bytes and recurses with small_index plus one; once it fits, it builds and sends the
        // card. Any exception is printed and nothing is sent.
        try {
            File file = new File(fileUrl);
            long fileSize = FileSizeUtil.getFileSize(file);
            System.out.println("computThumSize = "+ fileSize);
            // Checked before the size, so indexes 0 to 10 allow up to 11 compress passes, and a
            // call at 11 returns without sending even if the last pass brought the file under the
            // limit.
            if(small_index>10){
                return;
            }
            // Trace: a 300000-byte file is compressed at index 0; if that leaves 110000 bytes, the
            // call at index 1 skips this branch and sends.
            if(fileSize>128000){
                BitmapCondense.compressBitmap(fileUrl,new File(fileUrl),4);
                computThumSize(fileUrl,small_index+1);
                return;
            }
            System.out.println("computThumSize 大小合适");
            try{
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = "http://www.qq.com";
                    miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = "gh_xxxxxxxxxxxx";     // 小程序原始id
                    // E.g. goods_id 42 gives agent/pages/market/good/detail/index?goods_id=42,
                    // opening that product's detail page.
                    miniProgramObj.path = "agent/pages/market/good/detail/index?goods_id="+goods_id;            //小程序页面路径
                    baseActivity.debugError("商品 path = "+miniProgramObj.path);
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = title;              // 小程序消息title
                    msg.description = "小程序消息Desc";               // 小程序消息desc

                    try {

                        // If the read fails, image2byte returns null and the card is sent without
                        // a thumbnail.
                        msg.thumbData = image2byte(fileUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("rrds");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;  // scene表示发送到会话
                    // A null static instance would throw here; the catch below prints it and
                    // nothing is sent.
                    MainActivity.iwxapi.sendReq(req);
                }
            catch (Exception e){
                e.printStackTrace();

            }
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Reads the whole file into an array sized by input.available() with one read; on an
     * IOException it prints the trace and returns null, or the allocated array if the failure came
     * after allocation.
     */
    public  byte[] image2byte(String path){
        byte[] data = null;
        InputStream input = null;
        try {
            input = new FileInputStream(path);
            data = new byte[input.available()];
            input.read(data);
            input.close();
            System.out.println("computThumSize data = "+data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Targets WeChat's image share activity by explicit component, so no chooser appears; if it
     * cannot be started, the exception is caught and only printed.
     */
    private void shareWx(String file_url){
        try{
            Intent intent = new Intent();
            ComponentName com = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");

            intent.setComponent(com);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);

            ArrayList<Uri> imageUris = new ArrayList<Uri>();

            File file = new File(file_url);
            // A missing file leaves the list empty, but the intent is still started.
            if (file.exists()) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    imageUris.add(Uri.parse(uri));

                }else{
                    imageUris.add(Uri.fromFile(file));
                }
            }

            intent.setType("image/*");                                                     // 分享的图片类型
            intent.putExtra(Intent.EXTRA_STREAM, imageUris);                               // 把要分享的图片加进列表
            getContext().startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getInAnimation() {
        return R.anim.roll_out;
    }

    @Override
    protected int getOutAnimation() {
        return R.anim.bottom_out;
    }

    /**
     * Placeholder drawable for empty, failed and loading states, memory and disk caching so a
     * repeat of the same URL can come from cache, ARGB_8888 bitmaps, EXACTLY scaling and EXIF
     * orientation applied.
     */
    public DisplayImageOptions imageOption() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.empty_image);
        builder.showImageOnFail(R.drawable.empty_image);
        builder.showImageOnLoading(R.drawable.empty_image);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        return builder.build();
    }
}
