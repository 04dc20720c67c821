/*
 * Sets up the app once per process. onCreate initialises configuration, the HTTP and download
 * clients, the X5 web core, JPushHelper and the image loader, in that order, and publishes the
 * instance through the static mInstance. Callers register and remove activities by string key in
 * one shared map, which LauncherActivity reads to tell whether MainActivity is alive.
 * getMainHandler creates a single main-looper Handler through mInstance on first use, so it needs
 * onCreate to have run first.
 */
package com.dorvonor.shop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.BaseHttpManage;
import com.dorvonor.shop.utils.JPushHelper;
import com.dorvonor.shop.utils.ProcessManager;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

public class EbsApplication extends Application {

    /**
     * Null until onCreate runs; getInstance and getMainHandler read it with no check.
     */
    public static EbsApplication mInstance;

    private Handler mMainTheadHandler;

    /**
     * Putting a key that is already present replaces the stored activity; removing an absent key
     * does nothing.
     */
    private HashMap<String, Activity> activityMap=new HashMap<>();

    public static EbsApplication getInstance() {
        return mInstance;
    }

    public HashMap<String, Activity> getActivityMap() {
        return activityMap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initialiser, so code that reaches getInstance during start-up finds
        // this instance.
        mInstance = this;
        AppConfig.initConfig(this);
        BaseHttpManage.setApplication(this);
        OkGo.init(this);
        DownloadManager.getInstance().setTargetFolder(com.dorvonor.shop.file.RootFile.getVideoPath().getPath());
        // Limits the download pool's core thread count to one.
        DownloadManager.getInstance().getThreadPool().setCorePoolSize(1);
        // The X5 web core is initialised only when the current process name equals
        // the app's own package name; every other process skips it.
        if(getPackageName().equals(ProcessManager.getCurrentProcessName(this))) {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {
                    Log.d("app", " onViewInitFinished is " + b);
                }

                @Override
                public void onCoreInitFinished() {

                }
            };
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
        JPushHelper.init(this);

        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        ImageLoaderConfiguration config = null;
        String status = Environment.getExternalStorageState();
        // With external storage mounted, the disk cache goes under RootFile's cache directory with
        // no size cap. Otherwise it uses the internal cache directory with the 4 MiB cap set
        // below.
        if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断sdcard是否已挂载
            config = initImageLoaderConfig(RootFile.getCacheFiles(), true);

        } else {
            config = initImageLoaderConfig(getApplicationContext().getCacheDir(), false);
        }
        ImageLoader.getInstance().init(config);
    }

    private ImageLoaderConfiguration initImageLoaderConfig(File cacheDir, boolean isExt) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // NORM_PRIORITY - 2 is 3. LIFO loads the most recently requested images first. The memory
        // cache gets 4% of the app's available memory, and disk files are named by the MD5 of
        // their key.
        builder.threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(4)
                .diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator()));
        // 内部存储时限制磁盘缓存大小
        if (!isExt) {
            // 4194304 bytes is 4 × 1024 × 1024, i.e. 4 MiB.
            builder.diskCacheSize(4194304);
        }
        return builder.build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // initialisation.
        MultiDex.install(base);
    }


    public static Handler getMainHandler() {
        if(mInstance.mMainTheadHandler == null){
            mInstance.mMainTheadHandler = new Handler(Looper.getMainLooper());
        }
        return mInstance.mMainTheadHandler;
    }


    public  void addActivity(String key,Activity activity){
        Log.d(EbsApplication.class.getSimpleName(), "添加 ： "+key);
        activityMap.put(key, activity);
    }

    public void delActivity(String key){
        Log.d(EbsApplication.class.getSimpleName(), "移除 ： "+key);
        activityMap.remove(key);
    }

}
