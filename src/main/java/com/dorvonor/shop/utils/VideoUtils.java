/*
 * Creates media files in a public Pictures "image" folder and turns them into URIs, grabs a video
 * frame and saves it as a JPEG, and reads a video's size, duration and rotation. The frame-grab
 * path runs on an AsyncTask and reports to OnLoadVideoImageListener on the main thread. The
 * instance path runs on a plain Thread and reports width, height, duration, rotation and a poster
 * file to VideoInformations on that worker thread. The static field file is shared by both
 * getOutputMediaFile overloads and by any thread that calls them.
 */
package com.dorvonor.shop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.file.RootFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Description:视频工具类
 */

public class VideoUtils {

    /**
     * These values choose the file prefix and extension in getOutputMediaFile; any other value
     * makes both overloads return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Overwritten by every getOutputMediaFile call that returns a file, so it holds the path from
     * the most recent call, whichever thread made it.
     */
    public static File file;
  public  static Uri getOutputMediaFileUri(Context context, int type) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(type))
                : Uri.fromFile(getOutputMediaFile(type));
    }

   /**
    * Names the file from the current time to the second, for example "IMG_yyyyMMdd_HHmmss.jpg", so
    * two calls within the same second return the same path. Returns null if the folder cannot be
    * created or the type is unknown.
    */
   public static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_" + timeStamp + ".jpg");

        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }else {
            return null;
        }
        file=mediaFile;
        return mediaFile;
    }

  /**
   * Unlike the timestamp overload, this one derives the name from url. An image path comes
   * straight from RootFile.createImagePathNoMakeDir(url). A video path uses "VID_" plus the md5 of
   * url, so the same url always maps to the same file. The Pictures/image folder is still created
   * first, and failing to create it returns null.
   */
  public  static File getOutputMediaFile(int type,String url) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile =new File(RootFile.createImagePathNoMakeDir(url));
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(RootFile.createImagePathNoMakeDir("VID_"+RootFile.md5(url)+".mp4"));
        }else {
            return null;
        }
        file=mediaFile;
        return mediaFile;
    }
    /**
     * Returns at once; the frame is extracted off the main thread and listener receives the saved
     * file, or null, afterwards.
     */
    public static void getImageForVideo(String videoPath, OnLoadVideoImageListener listener) {
        LoadVideoImageTask loadVideoImageTask = new LoadVideoImageTask(listener);
        loadVideoImageTask.execute(videoPath);
    }

    public static void showPoster(BaseActivity activity, String videoPath) {
    }

    // 加载视频图片

    public static class LoadVideoImageTask extends AsyncTask<String, Integer, File> {
        /**
         * May be null; onPostExecute then drops the result.
         */
        private OnLoadVideoImageListener listener;

        public LoadVideoImageTask(OnLoadVideoImageListener listener) {
            this.listener = listener;
        }

        /**
         * Paths starting with "http" (https included) use the header-map overload so the retriever
         * reads over the network; anything else is read as a local path. If no frame can be
         * decoded, the retriever is released and null is returned. Otherwise the frame is written
         * as a JPEG at quality 90 to a fresh timestamped MEDIA_TYPE_IMAGE file. A write error is
         * only printed, and that file is still returned.
         */
        @Override
        protected File doInBackground(String... strings) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            File file=null;
            String dataSource = strings[0];
            if (dataSource.startsWith("http")) {
                media.setDataSource(dataSource, new HashMap());
            } else {
                media.setDataSource(dataSource);
            }
            // With no time argument the retriever picks a representative frame instead of one at a
            // given timestamp.
            Bitmap bitmap=media.getFrameAtTime();
            if (bitmap == null) {
                // release() is wrapped because it is declared to throw IOException on newer API
                // levels.
                try { media.release(); } catch (IOException e) { e.printStackTrace(); }
                return null;
            }
            // 保存图片的地方
            File poster = VideoUtils.getOutputMediaFile(1);
            // Deleted first so the JPEG is written into an empty file rather than over older
            // content.
            if (poster.exists()) {
                poster.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(poster);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try { media.release(); } catch (IOException e) { e.printStackTrace(); }
            file=poster;
            return file;
        }

        /**
         * Runs on the main thread, so the listener may touch views directly.
         */
        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (listener != null) {
                listener.onLoadImage(file);
            }

        }
    }

    public interface OnLoadVideoImageListener {
        void onLoadImage(File file);
    }


    /**
     * Receives the results of getVideoWidthAndHeightAndVideoTimes; it is set only through the
     * constructor.
     */
    private VideoInformations videoInformations;
    public VideoUtils(VideoInformations videoInformations) {
        this.videoInformations = videoInformations;
    }
    /**
     * A path naming an existing local file is opened directly, and anything else is treated as a
     * URL with empty headers. The callback fires on the worker thread, so receivers must move UI
     * work to the main thread. If setDataSource itself fails, the outer catch reports all zeros
     * and a null poster.
     */
    public void getVideoWidthAndHeightAndVideoTimes(final String videoUrl) {
        Log.i("VideoUtils", "视频的地址：  " + videoUrl);
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        new Thread() {
            @Override
            public void run() {
                try {
                    File f = new File(videoUrl);
                    if (f.exists()) {
                        mediaMetadataRetriever.setDataSource(videoUrl);
                    } else {
                        mediaMetadataRetriever.setDataSource(videoUrl, new HashMap());
                    }
                    // 视频的宽度
                    float width = 0, height = 0, totalTime = 0;
                    int rotation = 0;
                    File poster = null;
                    try {
                        // Fields are parsed in this order. extractMetadata returns null for a
                        // missing key, and parsing null throws. For example, if a video lacks a
                        // rotation key, duration, width and height parse, then the rotation parse
                        // throws; the catch resets those three to 0, rotation stays 0 and poster
                        // stays null.
                        totalTime = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        width = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        height = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        // The poster path depends only on videoUrl, so repeated calls for the same
                        // video reuse and overwrite one file.
                        poster = VideoUtils.getOutputMediaFile(1,videoUrl);
                        if (poster.exists()) {
                            poster.delete();
                        }
                        try {
                            FileOutputStream fos = new FileOutputStream(poster);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        // on failure the size and duration are reported as zero
                        width = 0;
                        height = 0;
                        totalTime = 0;
                    } finally {
                        Log.i("VideoUtils", "视频的宽：  " + width);
                        Log.i("VideoUtils", "视频的高：  " + height);
                        Log.i("VideoUtils", "视频的长度：  " + totalTime);
                        Log.i("VideoUtils", "视频的旋转角度：  " + rotation);
                        Log.i("VideoUtils", "视频的缩略图：  " + (poster != null ? poster.getAbsolutePath() : null));
                        // Released before the callback so the retriever is freed even if the
                        // receiver does slow work.
                        mediaMetadataRetriever.release();
                        videoInformations.dealWithVideoInformation(width, height, totalTime, rotation, poster);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    videoInformations.dealWithVideoInformation(0, 0, 0, 0, null);
                }

            }
        }.start();


    }
    /**
     * width and height come from the video-size metadata in pixels, totalTime is the duration in
     * milliseconds and rotation is in degrees. All three are zero when extraction fails.
     */
    public interface VideoInformations {
        void dealWithVideoInformation(float width, float height, float totalTime, int rotation, File poster);
    }
}
