/*
 * Runs a chain of uploads. The video goes through UploadFileUtils.uploadLocalFile, a new thread
 * saves its first frame as a JPEG, and the main thread uploads that file and then calls onSucc.
 * Only a failed video upload reaches onFail; any trouble with the cover still ends in onSucc with
 * an empty cover url. Progress reports describe the video alone.
 */
package com.dorvonor.shop.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.HttpUrlUtils;

/**
 * Uploads a local video like UploadFileUtils, then a cover taken from its first frame, and
 * tells the listener on the main thread: onSucc(video url, cover url), the cover url being ""
 * when no frame could be taken or sent.
 */
public class UploadVideoUtils {
    private final String path;
    private final UploadFileUtils.OnUploadFileListener listener;

    public UploadVideoUtils(String path, UploadFileUtils.OnUploadFileListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void upload() {
        if (HttpUrlUtils.isHttp(path)) {
            // A url is not uploaded and gets no cover.
            listener.onSucc(path, "");
            return;
        }
        UploadFileUtils.uploadLocalFile(path, new UploadFileUtils.OnUploadFileListener() {
            @Override
            public void onSucc(String url, String localPath) {
                // The caller hears nothing yet; it is told once the cover attempt ends.
                uploadCover(url);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }

            @Override
            public void onProgress(long current, long total) {
                listener.onProgress(current, total);
            }
        });
    }

    private void uploadCover(final String videoUrl) {
        // Frame extraction and file writing run off the main thread; only the callbacks are posted
        // back.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String coverPath = saveFirstFrame();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (coverPath == null) {
                            listener.onSucc(videoUrl, "");
                            return;
                        }
                        UploadFileUtils.uploadLocalFile(coverPath, new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onSucc(String url, String localPath) {
                                listener.onSucc(videoUrl, url);
                            }

                            @Override
                            public void onFail() {
                                listener.onSucc(videoUrl, "");
                            }

                            // Cover progress is dropped, so the caller's progress ends at the
                            // video's total.
                            @Override
                            public void onProgress(long current, long total) {
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * The video's first frame as a JPEG in the image folder, or null.
     */
    private String saveFirstFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Asks for the frame at time 0 microseconds.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            // The name comes from the md5 of the video path, so the same video writes the same
            // cover file each time.
            String coverPath = RootFile.createImagePath("VID_" + RootFile.md5(path) + ".jpg");
            return RootFile.saveToSD(coverPath, frame, 0) ? coverPath : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Released in finally on every path; errors during release are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
