/*
 * upload reads the ImagePath's img and reports a url as finished at once; it sends a local path to
 * uploadLocalFile. That method reads and encodes on a new thread and then calls send on the main
 * looper, and send posts the data and maps the reply onto the listener. UploadVideoUtils uses
 * uploadLocalFile too, which is why it is visible within the package.
 */
package com.dorvonor.shop.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.ImageData;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.HttpUrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads the local file of an ImagePath (its img) through the app's upload route
 * (ConfigManage.uploadImage, /shop/comm/uploadimg) and tells the ImagePath's listener on the
 * main thread: onSucc(remote url, local path) or onFail. An img that is already a url is
 * reported as done at once.
 */
public class UploadFileUtils {

    /**
     * onProgress is only called with (0, total) before sending and (total, total) after success;
     * there are no steps in between.
     */
    public interface OnUploadFileListener {
        void onSucc(String url, String path);

        void onFail();

        void onProgress(long current, long total);
    }

    private final ImagePath imagePath;

    public UploadFileUtils(ImagePath imagePath) {
        this.imagePath = imagePath;
    }

    public void upload() {
        final String path = imagePath.img;
        if (HttpUrlUtils.isHttp(path)) {
            // The url serves as both the remote url and the local path.
            imagePath.getOnUploadFileListener().onSucc(path, path);
            return;
        }
        uploadLocalFile(path, imagePath.getOnUploadFileListener());
    }

    /**
     * Reads and base64-encodes the file off the main thread, then sends it from the main thread;
     * every call of listener happens on the main thread.
     */
    static void uploadLocalFile(final String path, final OnUploadFileListener listener) {
        // The handler is bound to the main looper, whatever thread calls this.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty path, a folder or a missing file leaves encoded null, which becomes
                // onFail on the main thread.
                final File file = TextUtils.isEmpty(path) ? null : new File(path);
                String encoded = null;
                if (file != null && file.isFile()) {
                    try {
                        // NO_WRAP yields one line without newlines. The whole file and its
                        // encoding, about 4/3 of its size, are held in memory.
                        encoded = Base64.encodeToString(readBytes(file), Base64.NO_WRAP);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                final String data = encoded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            listener.onFail();
                            return;
                        }
                        send(file, data, path, listener);
                    }
                });
            }
        }).start();
    }

    private static void send(File file, String data, final String path, final OnUploadFileListener listener) {
        // total is the file's byte length, not the length of the encoded text.
        final long total = file.length();
        listener.onProgress(0, total);
        ConfigManage.getInstance().uploadImage(data, file.getName(), new AbstractHttpRepsonse<ImageData>() {
            @Override
            public void onSucces(ImageData result, boolean isCache) {
                // Fails on no reply, a non-zero errcode, a missing data object or an empty url.
                if (result == null || result.getErrcode() != 0 || result.data == null
                        || TextUtils.isEmpty(result.data.url)) {
                    if (result != null) {
                        // The server's message is shown only when a reply exists.
                        AppConfig.showMsg(result.getErrmsg());
                    }
                    listener.onFail();
                    return;
                }
                listener.onProgress(total, total);
                listener.onSucc(result.data.url, path);
            }

            @Override
            public void onNetDisconnect() {
                listener.onFail();
            }

            @Override
            public void onError(String result) {
                // The base class's error handling runs first, and then the listener is told.
                super.onError(result);
                listener.onFail();
            }
        });
    }

    private static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The initial capacity comes from the file length; the stream grows anyway if the file
            // is longer.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
