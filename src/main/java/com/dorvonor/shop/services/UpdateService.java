/*
 * Downloads an APK from a URL passed in the start intent into the app's download directory, shows
 * progress in an ongoing notification, and then opens the package installer if the file's
 * signatures match the running app. onCreate prepares the shared notification builder and resolves
 * the download directory. onStartCommand reads the URL and, when a Wi-Fi or mobile network is
 * active, runs the nested AsyncTask. That task writes the response stream to a file named after
 * the app, while a Timer posts the current percentage once a second to a Handler on a background
 * HandlerThread, which rewrites the notification text. When the task completes or is cancelled, it
 * updates the notification and stops the service.
 */
package com.dorvonor.shop.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dorvonor.shop.R;
import com.dorvonor.shop.file.RootFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateService extends Service {
    private final String TAG = "UpdateService";
    /**
     * Intent extra key under which callers pass the URL of the APK to download.
     */
    public static final String DOWNLOAD_URL = "DOWNLOAD_URL";
    /**
     * Compared against NetworkInfo.getType(), where 1 is ConnectivityManager.TYPE_WIFI and 0 is
     * TYPE_MOBILE.
     */
    private final int NETWORK_TYPE_WIFI = 1;
    private final int NETWORK_TYPE_MOBILE = 0;

    /**
     * The task callbacks share this id, so each notify replaces the same entry; the progress
     * handler posts to the literal 1, which equals it.
     */
    private final int notificationId = 1;
    private String downloadUrl;
    /**
     * Resolved once in onCreate; the APK inside is named from the app_name string plus .apk, and
     * FileOutputStream truncates it, so each download overwrites the previous file.
     */
    String downloadPath ;
    private NotificationManager mNotificationManager;

    /**
     * Shared by onCreate, the handler thread and the task callbacks; each notify call captures its
     * state at that moment through build().
     */
    private NotificationCompat.Builder builder;


    public UpdateService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder = new NotificationCompat.Builder(this);
        Intent intentItem = new Intent();
        // Initial content intent wrapping an empty Intent; onPostExecute swaps in an install
        // intent when one can be built.
        PendingIntent contentItent = PendingIntent.getService(this, 0,
                intentItem, 0);
        builder.setContentIntent(contentItent);
        builder.setSmallIcon(R.mipmap.ic_launcher);//设置图标

        builder.setContentTitle(getResources().getString(R.string.app_name));//设置标题

        builder.setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap());//设置大图标

        builder.setOngoing(true);//设置此值后，在点击通知栏后，通知栏不会自动消失
        builder.setColor(getResources().getColor(R.color.colorAccent));
        builder.setContentText("正在下载...");

        RootFile.getFileObj();
        downloadPath = RootFile.getDownloadFiles().getPath();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system delivers a null intent when it restarts the service after killing it; with no
        // URL to fetch, the service stops at once.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
        if (downloadUrl == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // Both branches start the same task, so a download runs only when getNetworkStatus returns
        // 1 or 0; with no active network (-1) or any other type, no task is started.
        if ((getNetworkStatus() == NETWORK_TYPE_WIFI)) {//wifi
            new updateTask().execute();
        } else if (getNetworkStatus() == NETWORK_TYPE_MOBILE) {
            new updateTask().execute();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    /**
     * 获得一个意图去安装
     *
     * @param FilePath apk文档的绝对路径
     */
    private Intent getInstallIntent(String FilePath) {
        // Returns null when the path is empty, the file is missing, the signatures differ or any
        // exception is thrown, so every caller checks for null.
        try {
            if (TextUtils.isEmpty(FilePath)) {
                return null;
            }
            File apkFile = new File(FilePath);
            if (!apkFile.exists()) {
                return null;
            }
            // The installer is offered only an APK signed with the same certificates as the
            // installed app.
            if (!hasSameSignatureAsApp(apkFile)) {
                return null;
            }
            // Sets rw-r--r-- so the installer process can read the file when it gets a file Uri on
            // older devices; the process is started but not waited on, and failures are only
            // logged.
            String[] command = {"chmod", "644", apkFile.getPath()};
            ProcessBuilder builder = new ProcessBuilder(command);
            try {
                builder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // From API 24, a file Uri in an intent throws FileUriExposedException, so a content
            // Uri from the FileProvider registered under the package name plus .provider is used,
            // with temporary read permission granted.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(UpdateService.this, getApplicationContext().getPackageName() + ".provider", apkFile);
                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            } else {
                Uri uri = Uri.fromFile(apkFile);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            return installIntent;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when the archive parses, carries at least one signature and its signature array
     * equals the installed app's element by element in order; if the own package is not found, the
     * result is false.
     */
    private boolean hasSameSignatureAsApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取网络类型
     */
    private int getNetworkStatus() {
        // -1 means no active network; otherwise the ConnectivityManager type constant is returned.
        int netType = -1;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            netType = networkInfo.getType();
        }
        return netType;
    }

    /**
     * Created and started in onPreExecute before doInBackground takes its Looper; doInBackground
     * quits that Looper in its finally block.
     */
    private HandlerThread mHandlerThread;

    /**
     * Runs on mHandlerThread's Looper and turns what==1 messages into notification text, so a
     * value of 42 is appended as 42%. A progress of 0 is skipped, so the text keeps its initial
     * value until the first bytes are counted.
     */
    private class CustomHandler extends Handler {
        public CustomHandler(Looper looper) {
            super(looper);
        }

        public CustomHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            int Progress = 0;
            if (msg.what == 1) {
                Progress = (int) msg.obj;
                if (Progress != 0) {
                    builder.setContentText("正在下载..." + Progress + "%");
                    mNotificationManager.notify(1, builder.build());
                }
            }
        }
    }


    private void getFilePath() {
    }

    /**
     * Callbacks run in order: onPreExecute, then doInBackground on a worker thread, then
     * onPostExecute if it was not cancelled or onCancelled if cancel was called; the first and
     * last run on the main thread.
     */
    public class updateTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Latest whole percentage, written by the download loop and read by the timer task each
         * second.
         */
        private int progress = 0;
        private int responseCode = 0;
        private int totalLength;
        /**
         * Set when an IOException interrupts the download, so onCancelled can tell this case apart
         * from a 404.
         */
        private boolean isDownloadHalfwayError = false;

        private Timer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // If external storage is not mounted, the task is cancelled, but the notification and
            // handler thread below are still set up.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(UpdateService.this, "SD卡不存在，下载失败", Toast.LENGTH_SHORT).show();
                cancel(true);
            }
            mNotificationManager.notify(notificationId, builder.build());
            mHandlerThread = new HandlerThread("handler_thread");
            mHandlerThread.start();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The path is built from downloadPath and the app name exactly as doInBackground
                // wrote it; both places must stay in sync.
                Intent installIntent = getInstallIntent(downloadPath + "/" + getResources().getString(R.string.app_name) + ".apk");
                if (installIntent != null) {
                    PendingIntent contentItent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
                    builder.setContentIntent(contentItent);
                    builder.setAutoCancel(true);//设置点击之后，通知自动消失，这样就算不取消通知，点击更新后通知也会消失
                    builder.setOngoing(false);
                }
                builder.setContentText("下载完成");
                mNotificationManager.notify(notificationId, builder.build());
                // Stops the progress timer so it cannot post a percentage over the completion
                // text.
                if (timer != null) {
                    timer.cancel();
                }
                // The completion notification is removed right after it is shown, and the
                // installer is launched directly below.
                mNotificationManager.cancel(notificationId);

                Intent installIntent1 = getInstallIntent(downloadPath + "/" + getResources().getString(R.string.app_name) + ".apk");
                if (installIntent1 != null) {
                    startActivity(installIntent1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(UpdateService.this, "安装出错，请点击无法更新", Toast.LENGTH_SHORT).show();
            }

            // The service stops after every completed attempt, whether or not an install intent
            // was built.
            stopSelf();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            PendingIntent contentItent = PendingIntent.getActivity(UpdateService.this, 0, new Intent(), 0);
            // A 404 and a mid-download IOException each get a dismissible notification with an
            // empty content intent; the 404 check wins, so only one message is shown.
            if (responseCode == 404) {
                builder.setOngoing(false);
                builder.setAutoCancel(true);
                builder.setContentIntent(contentItent);
                builder.setContentText("下载出错，请重新下载");
                mNotificationManager.notify(notificationId, builder.build());
                Toast.makeText(UpdateService.this, "地址没有找到", Toast.LENGTH_SHORT).show();
            }
            if (isDownloadHalfwayError) {
                if (responseCode != 404) {
                    builder.setAutoCancel(true);
                    builder.setOngoing(false);
                    builder.setContentIntent(contentItent);
                    builder.setContentText("下载出错，请重新下载");
                    mNotificationManager.notify(notificationId, builder.build());
                    Toast.makeText(UpdateService.this, "错误，请检查是否允许存储权限", Toast.LENGTH_SHORT).show();
                }
            }
            stopSelf();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            URL url;
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                url = new URL(downloadUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // Connect timeout is 60000 ms and read timeout is 10000 ms; a read that stalls
                // longer than 10 s throws and ends in onCancelled.
                connection.setConnectTimeout(6000 * 10);
                connection.setReadTimeout(1000 * 10);
                //3.连接
                connection.connect();
                int res = connection.getResponseCode();
                if (res == 404) {
                    responseCode = 404;
                    cancel(true);
                }
                //4.获得流
                totalLength = connection.getContentLength();
                inputStream = connection.getInputStream();
                if (inputStream != null) {
                    //创建文件
                    File dir = new File(downloadPath);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File file = new File(downloadPath + "/" + getResources().getString(R.string.app_name) + ".apk");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    // The handler is bound to mHandlerThread's Looper, so notification updates run
                    // off both the download thread and the main thread.
                    final CustomHandler handler = new CustomHandler(mHandlerThread.getLooper());
                    timer = new Timer();
                    // Fires immediately and then every 1000 ms, sending the current progress
                    // whether or not it changed.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = progress;
                            handler.sendMessage(message);
                        }
                    }, 0, 1000);
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        total += len;
                        // The float cast avoids integer division: 512000 of 2048000 bytes gives
                        // 0.25 * 100 = 25, where int division would give 0 until the last byte.
                        progress = (int) ((total / (float) totalLength) * 100);
                    }
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.v(TAG, e.toString());
                isDownloadHalfwayError = true;
                cancel(true);
            } finally {
                // Runs on every path: the Looper quits, the timer stops, and both streams close,
                // with close failures only logged.
                if (mHandlerThread != null && mHandlerThread.getLooper() != null) {
                    mHandlerThread.getLooper().quit();
                }
                if (timer != null) {
                    timer.cancel();
                }
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }
    }


}
