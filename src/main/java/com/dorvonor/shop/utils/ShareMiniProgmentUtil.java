/*
 * Shares a WeChat mini-program card whose thumbnail comes from a remote picture. share loads the
 * picture with Universal Image Loader; on completion the bitmap is saved to a file named from
 * RootFile.md5(pic), then computThumSize shrinks that file step by step and sends the message
 * through MainActivity.iwxapi. Failed or cancelled loads do nothing, so nothing is shared.
 */
package com.dorvonor.shop.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.file.FileSizeUtil;
import com.dorvonor.shop.file.RootFile;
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

public class ShareMiniProgmentUtil {

        String pic;
        String title;
        String path;
    public ShareMiniProgmentUtil(String title, String path,String pic) {
        this.pic=pic;
        this.title=title;
        this.path=path;
    }

    public void share(){
            ImageLoader.getInstance().loadImage(pic,imageOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    String filePath=RootFile.md5(pic)+".rrds";
                    String mImagePath = RootFile.createImagePath(filePath);
                    RootFile.saveToSD(mImagePath, bitmap, 0);
                    computThumSize(mImagePath,0);

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
    }
    
    /**
     * Uses the empty_image drawable for empty, failed and loading states, caches on disk and in
     * memory, and decodes at full ARGB_8888 with exact scaling and EXIF orientation.
     */
    public DisplayImageOptions imageOption(){
        final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.showImageForEmptyUri(R.drawable.empty_image);
        options.showImageOnFail(R.drawable.empty_image);
        options.showImageOnLoading(R.drawable.empty_image);
        options.cacheOnDisk(true);
        options.cacheInMemory(true);
        options.bitmapConfig(Bitmap.Config.ARGB_8888);
        options.imageScaleType(ImageScaleType.EXACTLY);
        options.considerExifParams(true);
        return options.build();
    }

    /**
     * 判断大小
     * @param path
     */
    private void computThumSize(String path, final int count){
        try {
            File file=new File(path);
            long fileSize = FileSizeUtil.getFileSize(file);
            System.out.println("computThumSize = "+fileSize);
            // count is the number of compression passes so far; a call with count above 10 returns
            // before the size test, so once 11 passes have run nothing is sent.
            if(count>10){
                return;
            }
            // Files over 128000 bytes are compressed in place by BitmapCondense with argument 4,
            // then measured again by the recursive call.
            if(fileSize>128000L){
                BitmapCondense.compressBitmap(path,new File(path),4);
                computThumSize(path,count+1);
            }else{
                System.out.println("computThumSize 大小合适");
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接     
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2     
                miniProgramObj.userName = "gh_xxxxxxxxxxxx";     // 小程序原始id     
                miniProgramObj.path = this.path;  
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;     
                msg.description = "小程序消息Desc";               // 小程序消息desc     
                try {
                    // If the file cannot be read, image2byte returns null and the message is sent
                    // with thumbData null.
                    msg.thumbData = image2byte(path);
                }catch (Exception e){
                    e.printStackTrace();
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is rrds followed by the current milliseconds, so each request
                // gets its own id.
                req.transaction = buildTransaction("rrds");
                req.message = msg;     
                // WXSceneSession sends the card to a chat the user picks.
                req.scene = SendMessageToWX.Req.WXSceneSession;  //会话
                MainActivity.iwxapi.sendReq(req);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public byte[] image2byte(String file_path) {
        byte[] data = null;
        try {
            // Reads the whole file with one read sized by available(); on IOException the error is
            // printed and null is returned.
            InputStream input = new FileInputStream(file_path);
            int len = input.available();

            data = new byte[len];

            input.read(data);
            input.close();

            System.out.println("computThumSize data = "+len);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
}
