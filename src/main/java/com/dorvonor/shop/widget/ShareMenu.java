/*
 * Bottom sheet menu for sharing the logged-in user's shop. Two buttons send WeChat mini-program
 * cards built from AppConfig.getLoginAccount() with a raw-resource thumbnail: one opens the shop
 * home page, the other an invite-to-open-a-shop page. The share-shop button fetches shop info and
 * needs both a share image and xcxUrl; it then downloads xcxUrl, saves it and hands it to WeChat's
 * image share screen. The invite button opens BrandInviteActivity with inviteUrl; both URLs come
 * from chained setters and are read only when tapped.
 */
package com.dorvonor.shop.widget;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.brand.BrandInviteActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.info.ShopInfoActivity;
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
import java.io.InputStream;
import java.util.ArrayList;

public class ShareMenu extends BottomBaseMenu {

    /**
     * Picture downloaded and shared by the share-shop button; an empty value means it is still
     * being generated.
     */
    String xcxUrl;
    /**
     * Passed to BrandInviteActivity under the extra key extraCodeUrl.
     */
    String inviteUrl;

    BaseActivity baseActivity;

    public ShareMenu(BaseActivity _baseActivity) {
        super(_baseActivity);
        this.baseActivity = _baseActivity;
    }

    public ShareMenu setXcxUrl(String _xcxUrl) {
        this.xcxUrl = _xcxUrl;
        return this;
    }

    public ShareMenu setInviteUrl(String _inviteUrl) {
        this.inviteUrl = _inviteUrl;
        return this;
    }

    @Override
    protected View getView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_share_menu_layout, null);
        View cancelView = layout.findViewById(R.id.cancenBtn);
        View shareShopBtn = layout.findViewById(R.id.shareShopBtn);
        View inviteShopBtn = layout.findViewById(R.id.inviteShopBtn);
        View openShopBtn = layout.findViewById(R.id.openShopBtn);
        // Shop home card: userName is the shop's mini-program id and the path carries the shop
        // strkey, e.g. strkey ab gives pages/home/home?strkey=ab.
        layout.findViewById(R.id.shareShopBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com";
                miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = AppConfig.getLoginAccount().getShop_xcx_id();     // 小程序原始id
                miniProgramObj.path = "pages/home/home?strkey="+ AppConfig.getLoginAccount().getShop_strkey();            //小程序页面路径

                baseActivity.debugError("店铺 path = "+miniProgramObj.path);
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = AppConfig.getLoginAccount().shop_name+"的店铺";               // 小程序消息title
                msg.description = "小程序消息Desc";               // 小程序消息desc

                try {
                    // The buffer is a fixed 131072 bytes (128 × 1024) filled by one read, and
                    // thumbData is the whole buffer, so a smaller resource leaves zero bytes after
                    // its data; a read error leaves thumbData unset.
                    byte[] bytes = new byte[128 * 1024];
                    InputStream ins = baseActivity.getResources().openRawResource(R.raw.share_mini_program);
                    ins.read(bytes);
                    msg.thumbData = bytes;  // 小程序消息封面图片，小于128k
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("rrds");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // scene表示发送到会话
                MainActivity.iwxapi.sendReq(req);
            }
        });
        openShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com";
                miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = AppConfig.getLoginAccount().getShop_xcx_id();     // 小程序原始id
                // E.g. shop id 7 and strkey ab give
                // pages/invite/index/index?source=app&recid=s7&strkey=ab.
                miniProgramObj.path = "pages/invite/index/index?source=app&recid=s"+ AppConfig.getLoginAccount().getShop_id()+"&strkey="+ AppConfig.getLoginAccount().getShop_strkey();            //小程序页面路径
                baseActivity.debugError("开店 path = "+miniProgramObj.path);
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                // Apart from path and title, this card differs from the home card only in its raw
                // thumbnail resource.
                msg.title = AppConfig.getLoginAccount().shop_name+"推荐你开店";               // 小程序消息title
                msg.description = "小程序消息Desc";               // 小程序消息desc

                try {
                    byte[] bytes = new byte[128 * 1024];
                    InputStream ins = baseActivity.getResources().openRawResource(R.raw.share_mini_program_open);
                    ins.read(bytes);
                    msg.thumbData = bytes;  // 小程序消息封面图片，小于128k
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("rrds");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // scene表示发送到会话
                MainActivity.iwxapi.sendReq(req);
            }
        });
        shareShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches shop info on every tap; the response is cast to ShopInfoData, and a
                // non-zero errcode ends the flow with no message.
                UserHttpManager.getInstance().getShopInfo(new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object _obj, boolean isCache) {
                        ShopInfoData shopInfoData = (ShopInfoData) _obj;
                        if(shopInfoData.errcode!=0){
                            return;
                        }
                        // With no share image set, the positive button opens ShopInfoActivity to
                        // set one; the negative button does nothing.
                        if(TextUtils.isEmpty(shopInfoData.data.share_img)){
                            new TextDialog.Builder(baseActivity).setTitle("提示")
                                    .setMessage("尚未设置分享图，请更新店铺信息。")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            baseActivity.goTargetActivity(ShopInfoActivity.class);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .create().show();
                        }else{
                            // The user is told to refresh and retry instead of starting a
                            // download.
                            if(TextUtils.isEmpty(xcxUrl)){
                                baseActivity.showMsg("请稍后，图片正在生成中，稍后请刷新再重试");
                                return;
                            }
                            // The picture shared is the one at xcxUrl; share_img is only tested
                            // for being non-empty.
                            loadImage(xcxUrl);

                        }
                    }
                });

            }
        });
        inviteShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bundle carries inviteUrl as given, null included.
                Intent intent = new Intent(baseActivity, BrandInviteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("extraCodeUrl", inviteUrl);
                intent.putExtras(bundle);
                baseActivity.startActivity(intent);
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
     * Type followed by the current millis, e.g. rrds at millis 1234 gives rrds1234; a null type
     * gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Downloads _url, saves it as a .jpg named from RootFile.md5 of the URL, then opens WeChat's
     * image share screen; empty input stops with a message before the progress bar shows.
     */
    private void loadImage(String _url) {
        if(TextUtils.isEmpty(_url)){
            AppConfig.showMsg("图片地址错误");
            return;
        }
        // The failed, cancelled and complete callbacks each hide this bar.
        baseActivity.showLoadingProgressBar();
        ImageLoader.getInstance().loadImage(_url, imageOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                baseActivity.hideLoadingProgressBar();
                baseActivity.showMsg("图片加载失败，请重试");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                baseActivity.hideLoadingProgressBar();
                String file_url = RootFile.createImagePath(RootFile.md5(_url)+ ".jpg");
                RootFile.saveToSD(file_url, bitmap, 0);
                shareWx(file_url);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                baseActivity.hideLoadingProgressBar();
                baseActivity.showMsg("图片加载失败，请重试");
            }

        });

    }

    /**
     * Sends the file to WeChat's image share activity by explicit component with
     * ACTION_SEND_MULTIPLE and the Uri list in EXTRA_STREAM; any exception is printed and the
     * share dropped.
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
            // A missing file still sends the intent, with an empty list.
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
     * Placeholder drawable for empty, loading and failed states, memory and disk caching,
     * ARGB_8888, EXACTLY scaling and EXIF orientation.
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
