// Stand-in for OkServer 1.x's DownloadManager (not served by any registry here): only the members
// this app calls. Files are fetched with OkHttp on a thread pool (one at a time once the app sets
// the core pool size to 1) and the listener hears of progress, finish and error on the main thread.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private static volatile DownloadManager sInstance;

    /** Tasks queue without bound, so the core size alone sets how many run at once. */
    private final ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Tasks live only in this map, so they are lost when the process ends, unlike OkServer, which
     * also saves them to its database and reloads them.
     */
    private final Map<String, DownloadInfo> mTasks = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mTargetFolder;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    public void setTargetFolder(String targetFolder) {
        mTargetFolder = targetFolder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return mThreadPool;
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        synchronized (mTasks) {
            return mTasks.get(taskKey);
        }
    }

    /** Drops the task, stops it if running and deletes a file it left unfinished. */
    public void removeTask(String taskKey) {
        DownloadInfo info;
        synchronized (mTasks) {
            info = mTasks.remove(taskKey);
        }
        if (info == null) {
            return;
        }
        info.removed = true;
        Call call = info.call;
        if (call != null) {
            call.cancel();
        }
        if (info.state != DownloadInfo.FINISH) {
            new File(info.targetPath).delete();
        }
    }

    /**
     * Queues a download of the request into the target folder under fileName. A task already kept
     * under taskKey is only given the new listener, unless restart is true.
     */
    public void addTask(String fileName, String taskKey, Serializable data, GetRequest<File> request,
                        DownloadListener listener, boolean restart) {
        synchronized (mTasks) {
            DownloadInfo old = mTasks.get(taskKey);
            if (old != null && !restart) {
                old.listener = listener;
                return;
            }
        }
        removeTask(taskKey);
        String folder = mTargetFolder;
        if (TextUtils.isEmpty(folder)) {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        }
        if (TextUtils.isEmpty(fileName)) {
            // With no file name this stub uses the url's hash in hex, while OkServer takes a name
            // from the response headers or the url.
            fileName = Integer.toHexString(request.getUrl().hashCode());
        }
        // The data argument is never stored, unlike OkServer, which keeps it on the DownloadInfo.
        final DownloadInfo info = new DownloadInfo(request,
                new File(folder, fileName).getPath(), listener);
        synchronized (mTasks) {
            mTasks.put(taskKey, info);
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(final DownloadInfo info) {
        if (info.removed) {
            return;
        }
        info.state = DownloadInfo.DOWNLOADING;
        File file = new File(info.targetPath);
        try {
            Call call = OkGo.getInstance().getOkHttpClient().newCall(info.request.generateRequest());
            info.call = call;
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + info.request.getUrl());
                }
                info.totalLength = body.contentLength();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                long lastPost = 0;
                // Every run writes the file from its first byte, with no Range request, so unlike
                // OkServer a partial file is never resumed.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        info.downloadLength += read;
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                            lastPost = now;
                            post(info, null, null);
                        }
                    }
                }
            }
            info.state = DownloadInfo.FINISH;
            post(info, null, null);
        } catch (final Exception e) {
            if (info.removed) {
                return;
            }
            file.delete();
            info.state = DownloadInfo.ERROR;
            post(info, e.getMessage(), e);
        }
    }

    /** Tells the task's listener of its current state on the main thread. */
    private void post(final DownloadInfo info, final String errorMsg, final Exception e) {
        final int state = info.state;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener == null || info.removed) {
                    return;
                }
                if (state == DownloadInfo.FINISH) {
                    listener.onFinish(info);
                } else if (state == DownloadInfo.ERROR) {
                    listener.onError(info, errorMsg, e);
                } else {
                    listener.onProgress(info);
                }
            }
        });
    }
}
