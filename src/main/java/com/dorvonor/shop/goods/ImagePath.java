/*
 * Describes one picked media item (an image, GIF or video) by a local path or a remote URL, with
 * size, duration and cover. It implements Serializable and round-trips through JSON with Gson.
 * callUpload sends a local file with a listener that stores the resulting URL in remoteUrl and
 * reports 1 or 0 to the item's OnImageUploadSucc. getRemoteUrl also returns img itself whenever
 * img is already an HTTP URL.
 */
package com.dorvonor.shop.goods;

import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.utils.UploadVideoUtils;
import com.google.gson.Gson;

import java.io.Serializable;

public class ImagePath implements Serializable {
    public static final int IMAGE = 1;
    public static final int GIF = 2;
    public static final int VIDEO = 3;
    /**
     * Media kind; getType reports the unset value 0 as IMAGE.
     */
    public int type;
    /**
     * Either a local file path or an address HttpUrlUtils.isHttp accepts; in the second case
     * callUpload does nothing.
     */
    public String img;
    public int isHttp;
    public int id;
    public int width;
    public int height;
    public int isgif;
    public int duration;
    public String extr;
    public String remoteUrl;
    public String coverUrl;


    /**
     * Receives 1 after a successful callUpload and 0 after a failed one.
     */
    SelectImageAdapter.OnImageUploadSucc onImageUploadSucc;

    public SelectImageAdapter.OnImageUploadSucc getOnImageUploadSucc() {
        return onImageUploadSucc;
    }

    public void setOnImageUploadSucc(SelectImageAdapter.OnImageUploadSucc onImageUploadSucc) {
        this.onImageUploadSucc = onImageUploadSucc;
    }

    UploadFileUtils.OnUploadFileListener onUploadFileListener;

    /**
     * Lazily builds a default listener. On success it marks the item remote (id 1, isHttp 1) and
     * replaces img with the URL; callUpload swaps in its own listener instead.
     */
    public UploadFileUtils.OnUploadFileListener getOnUploadFileListener() {
        if (onUploadFileListener == null) {
            onUploadFileListener = new UploadFileUtils.OnUploadFileListener() {
                @Override
                public void onSucc(String url, String coverUrlx) {
                    setId(1);
                    setIsHttp(1);
                    setImg(url);
                    setCoverUrl(coverUrlx);
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onProgress(long soFarBytes, long totalBytes) {
                }
            };
        }
        return onUploadFileListener;
    }

    public void setOnUploadFileListener(UploadFileUtils.OnUploadFileListener onUploadFileListener) {
        this.onUploadFileListener = onUploadFileListener;
    }

    public ImagePath() {
    }

    public ImagePath(int id) {
        this.id = id;
    }

    public String getRemoteUrl() {
        // An HTTP img overrides whatever remoteUrl held, so an item created with a URL needs no
        // upload to report one.
        if (HttpUrlUtils.isHttp(img)) remoteUrl = img;
        return remoteUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getExtr() {
        return extr;
    }

    public void setExtr(String extr) {
        this.extr = extr;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsgif() {
        return isgif;
    }

    public void setIsgif(int isgif) {
        this.isgif = isgif;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        // An unset type counts as an image, so a new ImagePath() is treated as IMAGE.
        return type == 0 ? IMAGE : type;
    }

    public String getTypeName() {
        // Only IMAGE maps to .jpg; GIF and VIDEO both map to .mp4.
        return getType() == IMAGE ? ".jpg" : ".mp4";
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsHttp() {
        return isHttp;
    }

    public void setIsHttp(int isHttp) {
        this.isHttp = isHttp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public static String tojson(ImagePath imagePath) {
        // A null item gives an empty string rather than Gson's "null".
        if (null == imagePath) return "";
        Gson gson = new Gson();
        return gson.toJson(imagePath);
    }

    public static ImagePath toImagePath(String json) {
        Gson gson = new Gson();
        // Malformed JSON is logged and turned into null, so callers must check the result.
        try {
            return gson.fromJson(json, ImagePath.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void callUpload() {
        // An item already pointing at an HTTP URL is not uploaded again, and its OnImageUploadSucc
        // is not called.
        if (HttpUrlUtils.isHttp(img)) {
            return;
        }
        // Videos go through UploadVideoUtils with the local path; every other type goes through
        // UploadFileUtils, which is given the whole item.
        if (getType() == ImagePath.VIDEO) {
            UploadFileUtils.OnUploadFileListener onUploadFileListener = new UploadFileUtils.OnUploadFileListener() {
                @Override
                public void onSucc(String url, String coverUrlx) {
                    // Unlike the default listener, success changes only remoteUrl (and the cover),
                    // and img keeps the local path.
                    remoteUrl = url;
                    setCoverUrl(coverUrlx);
                    if (null != onImageUploadSucc)
                        onImageUploadSucc.onSuccess(1);
                }

                @Override
                public void onFail() {
                    // The item's spinner stops as well. remoteUrl stays unset, so the screen
                    // still sends nothing until the item is removed.
                    if (null != onImageUploadSucc)
                        onImageUploadSucc.onSuccess(0);
                }

                @Override
                public void onProgress(long soFarBytes, long totalBytes) {
                }
            };
            // Kept on the item as well as passed to the uploader, replacing any earlier or default
            // listener.
            setOnUploadFileListener(onUploadFileListener);
            new UploadVideoUtils(img, onUploadFileListener).upload();
        } else {
            // Replaces any earlier or default listener, so an image upload success sets only
            // remoteUrl and leaves img, id and isHttp unchanged.
            setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                @Override
                public void onSucc(String url, String coverUrlx) {
                    remoteUrl = url;
                    if (null != onImageUploadSucc)
                        onImageUploadSucc.onSuccess(1);
                }

                @Override
                public void onFail() {
                    // The item's spinner stops as well. remoteUrl stays unset, so the screen
                    // still sends nothing until the item is removed.
                    if (null != onImageUploadSucc)
                        onImageUploadSucc.onSuccess(0);
                }

                @Override
                public void onProgress(long soFarBytes, long totalBytes) {
                }
            });
            new UploadFileUtils(this).upload();
        }
    }

    @Override
    public String toString() {
        // coverUrl and the two listeners are left out of the text.
        return "ImagePath{" +
                "type=" + type +
                ", img='" + img + '\'' +
                ", isHttp=" + isHttp +
                ", id=" + id +
                ", width=" + width +
                ", height=" + height +
                ", isgif=" + isgif +
                ", duration=" + duration +
                ", extr='" + extr + '\'' +
                ", remoteUrl='" + remoteUrl + '\'' +
                '}';
    }
}
