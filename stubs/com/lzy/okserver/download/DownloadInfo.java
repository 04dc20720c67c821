// Stand-in for OkServer 1.x's DownloadInfo (not served by any registry here): only the members this
// app calls; the rest is the state the DownloadManager stand-in keeps per task.
package com.lzy.okserver.download;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;

import okhttp3.Call;

public class DownloadInfo {

    static final int WAITING = 1;
    static final int DOWNLOADING = 2;
    static final int FINISH = 4;
    static final int ERROR = 5;

    final GetRequest<File> request;
    final String targetPath;
    volatile DownloadListener listener;
    volatile int state = WAITING;
    volatile long totalLength = -1;
    volatile long downloadLength;
    volatile boolean removed;
    volatile Call call;

    DownloadInfo(GetRequest<File> request, String targetPath,
                 DownloadListener listener) {
        this.request = request;
        this.targetPath = targetPath;
        this.listener = listener;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
