/*
 * Hosts the app's five bottom tabs, each mapped by its view id to one fragment, and at start-up
 * runs the consent dialog, permission requests, SDK setup and an app-version check. initView fills
 * mTabToFragmentMap and wraps it in a FragmentPagerAdapter whose positions are view ids.
 * BottomTabsClickListener hands a clicked id to addFragment, which attaches that fragment into the
 * content frame. The static menuId is shared state: each accepted tab click stores its id, and
 * onResume reads it back to reselect the same tab. The version check posts a PromptUpdateTask
 * whose dialog installs an APK already on disk, starts UpdateService, or opens the download URL in
 * a browser.
 */
package com.dorvonor.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.brand.BrandFragment;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.UpdateAppData;
import com.dorvonor.shop.entity.UpdateMsgInfo;
import com.dorvonor.shop.entity.event.LoginEventMessage;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.home.NewUserFragment;
import com.dorvonor.shop.home.ShopFragment;
import com.dorvonor.shop.home.SuperMarkFragment;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.notice.NoticeFragment;
import com.dorvonor.shop.runtimepermissions.PermissionsManager;
import com.dorvonor.shop.runtimepermissions.PermissionsResultAction;
import com.dorvonor.shop.services.UpdateService;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JPushHelper;
import com.dorvonor.shop.utils.SecDialog;
import com.dorvonor.shop.utils.ToastUtils;
import com.dorvonor.shop.utils.UpdateAppUtil;
import com.dorvonor.shop.utils.UpdateDialog;
import com.dorvonor.shop.utils.UserHelper;
import com.dorvonor.shop.widget.TextDialog;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Relies on BaseActivity for that, debugError, showMsg and postDelayed, which are used below but
 * not declared here.
 */
public class MainActivity extends BaseActivity {

    View shopTab;
    View markTab;
    View myTab;
    View messageTab;
    View findTab;
    /**
     * Static, so it outlives this instance; it stays null until initView has run.
     */
    public static IWXAPI iwxapi;
    /**
     * Holds 0 or 1: the first back press sets it to 1, and a delayed task puts it back to 0 after
     * 3000 ms.
     */
    int backNum;
    /**
     * Id of the last tab accepted by BottomTabsClickListener, or 0 before any is accepted; 0
     * matches no tab id, so onResume falls back to the find tab.
     */
    public static int menuId;

    public static void setMenuId(int menuId) {
        MainActivity.menuId = menuId;
    }

    public static int getMenuId() {
        return menuId;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * content  主界面
     */
    FrameLayout mFragmentContent;
    /**
     * 管理类
     */
    private FragmentManager mFragmentManager;
    /**
     * Used as a fragment attach helper, with instantiateItem and finishUpdate called directly
     * against mFragmentContent rather than through a ViewPager.
     */
    private FragmentPagerAdapter mFpAdapter;
    //底部tab集合
    private Map<Integer, Fragment> mTabToFragmentMap = new HashMap<>();
    //底部tab点击事件
    private BottomTabsClickListener mBottomTabsClickListener = new BottomTabsClickListener();
    BrandFragment findFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops the saved fragment state before super.onCreate, so the framework does not restore
        // old tab fragments next to the fresh ones initView creates.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(that);
        hideStatusBarView();
        // Runs on every create, and again when the consent dialog is accepted.
        requestPermissions();


    }

    /**
     * Asks for the manifest-declared permissions that are not yet granted; both callbacks are
     * empty, so the outcome changes nothing here.
     */
    private void requestPermissions() {
        //安卓6.0动态检测权限
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(that, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the results back to PermissionsManager, which issued the request in
        // requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    int showId;

    @Override
    protected void initView() {
        // The consent dialog appears whenever the isShowArgee flag is false, which is also the
        // default when it was never stored; nothing in this class writes the flag.
        if (
                !AppConfig.getBooleanByKey("isShowArgee", false)
        ) {
            new SecDialog.Builder(that).setOnAgreeListener(new SecDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    requestPermissions();
                }
            }).create().show();
        }
        debugError("getDevicesId = " + JPushHelper.getDevicesId());
        // The same app id string is passed to createWXAPI and to registerApp.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        mFragmentContent = findViewById(R.id.content_containter);
        mFragmentManager = getSupportFragmentManager();
        shopTab = findViewById(R.id.tab_shop);
        markTab = findViewById(R.id.tab_mark);
        myTab = findViewById(R.id.tab_my);
        messageTab = findViewById(R.id.tab_message);
        findTab = findViewById(R.id.tab_find);


        // Keys are tab view ids, so one id serves as the map key, the adapter position, the
        // fragment tag part and menuId. A fresh fragment set is built on each initView.
        mTabToFragmentMap.put(shopTab.getId(), ShopFragment.newInstance());
        mTabToFragmentMap.put(markTab.getId(), SuperMarkFragment.newInstance());
        mTabToFragmentMap.put(myTab.getId(), NewUserFragment.newInstance());
        mTabToFragmentMap.put(messageTab.getId(), NoticeFragment.newInstance());
        findFragment = BrandFragment.newInstance();
        mTabToFragmentMap.put(findTab.getId(), findFragment);
        shopTab.setOnClickListener(mBottomTabsClickListener);
        markTab.setOnClickListener(mBottomTabsClickListener);
        myTab.setOnClickListener(mBottomTabsClickListener);
        messageTab.setOnClickListener(mBottomTabsClickListener);
        findTab.setOnClickListener(mBottomTabsClickListener);

        mFpAdapter = new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public int getCount() {
                return mTabToFragmentMap.size();
            }

            // position is the tab view id used as map key
            @Override
            public Fragment getItem(int position) {
                // Returns null for an id that is not in the map; the callers here pass only the
                // five tab ids.
                Fragment fragment = mTabToFragmentMap.get(position);
                return fragment;
            }
        };

        refresToken();

        //更新检测
        ConfigManage.getInstance().checkAppVersion(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object jo, boolean isCache) {
                // The payload is cast to UpdateAppData; a nonzero errcode ends the check without a
                // prompt.
                UpdateAppData updateAppData = (UpdateAppData) jo;
                if (updateAppData.getErrcode() != 0) {
                    return;
                }

                UpdateMsgInfo updateMsgInfo = updateAppData.data;
                // A zero delay still runs PromptUpdateTask on a later pass of this thread's
                // looper, not inside the response callback.
                Handler handler = new Handler();
                handler.postDelayed(new PromptUpdateTask(updateMsgInfo), 0);

            }
        });


    }

    /**
     * The first call for an id adds the mapped fragment to the container, tagged by container id
     * and view id; later calls find it by that tag and re-attach it. setPrimaryItem marks it as
     * the primary item, and finishUpdate commits the pending transaction, without which nothing
     * appears.
     */
    private void addFragment(int viewId) {
        Fragment homeFragment = (Fragment) mFpAdapter.instantiateItem(mFragmentContent, viewId);
        mFpAdapter.setPrimaryItem(mFragmentContent, 0, homeFragment);
        mFpAdapter.finishUpdate(mFragmentContent);

    }


    /**
     * Goes through the click listener, so the login check, menuId update and selected state apply
     * exactly as for a real tap.
     */
    private void setTabSelected(View view) {
        if (view != null)
            mBottomTabsClickListener.onClick(view);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Restores the last accepted tab on each resume. For example, if menuId is tab_my but
            // UserHelper.isLogin returns false, the click is dropped and the screen is left as it
            // was.
            showId = MainActivity.getMenuId();
            if (showId == R.id.tab_shop) {
                setTabSelected(shopTab);
            } else if (showId == R.id.tab_mark) {
                setTabSelected(markTab);
            } else if (showId == R.id.tab_my) {
                setTabSelected(myTab);
            } else if (showId == R.id.tab_find) {
                setTabSelected(findTab);
            } else if (showId == R.id.tab_message) {
                setTabSelected(messageTab);
            } else {
                setTabSelected(findTab);
            }
        } catch (Exception e) {
        }
    }


    @Subscribe
    public void onEvent(LoginEventMessage eventMessage) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(that);
    }

    @Override
    public void onBackPressed() {
        // Trace: the first press sets backNum to 1 and shows the toast. A second press within 3000
        // ms finds 1 and falls through to the home intent.
        if(backNum==0){
            backNum=1;
            Toast.makeText(MainActivity.this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
            MainActivity.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backNum=0;
                }
            },3000);
            return;
        }
        // Launching the home category sends the app to the background without finishing this
        // activity.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    private void refresToken() {
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * One shared instance serves all five tabs. It remembers the current tab view, so only one tab
     * carries the selected state at a time.
     */
    private class BottomTabsClickListener implements View.OnClickListener {

        private View mLastSelectedTab;
        private View mCurrentSelectedTab;


        @Override
        public void onClick(View v) {
            int selectedTabId = v.getId();
            int vId= v.getId();
            // Every tab except findTab needs UserHelper.isLogin(that, true) to be true; a false
            // result leaves menuId, the fragment and the selection unchanged.
            if(vId!=findTab.getId()&&!UserHelper.isLogin(that,true)){
                return;
            }

            // Stored before attaching the fragment, so a later onResume comes back to this tab.
            MainActivity.setMenuId(selectedTabId);
            addFragment(v.getId());
            // The old tab is cleared before v is marked; when v is the same view as before, it
            // still ends up selected because setSelected(true) runs last.
            mLastSelectedTab = mCurrentSelectedTab;
            if (mLastSelectedTab != null) {
                mLastSelectedTab.setSelected(false);
            }
            mCurrentSelectedTab = v;
            mCurrentSelectedTab.setSelected(true);

        }
    }

    /**
     * Built once per successful version check. The dialog listeners read updateMsgInfo again when
     * they fire.
     */
    private class PromptUpdateTask implements Runnable {
        UpdateMsgInfo updateMsgInfo;

        public PromptUpdateTask(UpdateMsgInfo updateMsgInfo) {
            this.updateMsgInfo = updateMsgInfo;
        }

        @Override
        public void run() {
            try {
                // Null data means no dialog at all.
                if (updateMsgInfo == null) return;
                RootFile.getFileObj();
                // For example, a download directory /d and an app name Shop give /d/Shop.apk; the
                // install branch looks for a file at exactly this path.
                String apkPath = RootFile.getDownloadFiles().getPath() + "/" + getResources().getString(R.string.app_name) + ".apk";
                final String finalApkPath = apkPath;
                final int finalVersion = updateMsgInfo.getVersion();
                try {
                    // If isNeedUpdate throws NameNotFoundException, the error is logged and the
                    // dialog is shown anyway.
                    boolean needUpdate = UpdateAppUtil.isNeedUpdate(MainActivity.this, updateMsgInfo.getVersion());
                    if (!needUpdate) {
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                UpdateDialog.Builder builder = new UpdateDialog.Builder(MainActivity.this);
                builder.setTitle("版本更新");
                String message = "检测到新版本，是否更新？";
                //如果用版本更新提示类型
                if (updateMsgInfo.getType() == 1) {
                    message = updateMsgInfo.getDesc();
                }
                builder.setMessage(message);
                builder.setGravity(Gravity.LEFT);

                // Only force_type 0 gets a dismiss button, whose listener is empty. With
                // force_type 2 there is no such button, but back still dismisses, because only
                // force_type 1 blocks back.
                if (updateMsgInfo.getForce_type() == 0) {
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Every branch that touches the file or starts a download first needs
                        // READ_EXTERNAL_STORAGE.
                        if (AppUtils.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")) {

                            // hasApkExist checks the file at finalApkPath against finalVersion; if
                            // it returns true, the install starts without a new download.
                            if (UpdateAppUtil.hasApkExist(MainActivity.this, finalApkPath, finalVersion)) {
                                try {
                                    if (TextUtils.isEmpty(finalApkPath)) {
                                        return;
                                    }
                                    File file = new File(finalApkPath);
                                    if (!file.exists()) {
                                        return;
                                    }
                                    // The chmod process is started but not waited on; an
                                    // IOException is logged and the install still goes ahead.
                                    String[] command = {"chmod", "644", file.getPath()};
                                    try {
                                        ProcessBuilder builder = new ProcessBuilder(command);
                                        builder.start();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //点击之后调起系统安装
                                        Uri apkUri = FileProvider.getUriForFile(that, getApplicationContext().getPackageName() + ".provider", file);
                                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        Uri uri = Uri.fromFile(file);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                    }
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Type 1 downloads through UpdateService unless it is already
                                // running; type 2 opens the URL in a browser; any other type does
                                // nothing on press.
                                int updateType = updateMsgInfo.getType();
                                switch (updateType) {
                                    case 1: {
                                        if (!UpdateAppUtil.isServiceRunning(MainActivity.this, UpdateService.class.getName())) {
                                            ToastUtils.showShortToast("开始下载");
                                            Intent intent = new Intent(MainActivity.this, UpdateService.class);
                                            intent.putExtra("DOWNLOAD_URL", updateMsgInfo.getUrl());
                                            startService(intent);
                                        } else {
                                            ToastUtils.showShortToast("下载中...");
                                        }
                                        break;
                                    }
                                    case 2: {
                                        Uri uri = Uri.parse(updateMsgInfo.getUrl());
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                                        // EXTRA_APPLICATION_ID asks the browser to reuse one
                                        // window for this app instead of opening a new one on each
                                        // press.
                                        browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                                        startActivity(browserIntent);
                                        break;
                                    }
                                }
                            }
                        } else {

                            // Uses request code 2. The update does not resume after the grant, so
                            // the user has to press update again.
                            AppUtils.requestPermissions(that, 2, "android.permission.READ_EXTERNAL_STORAGE");
                            showMsg("请确认是否app存储权限后再试");

                        }

                    }
                });
                // When the dialog reports an update error, the download URL is opened in a
                // browser.
                builder.setOnUpdateErrorListener(new UpdateDialog.Builder.OnUpdateErrorListener() {
                    @Override
                    public void onError() {
                        //如果原生版本更新提示失败了，就直接浏览器打开
                        Uri uri = Uri.parse(updateMsgInfo.getUrl());
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                        browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                        startActivity(browserIntent);
                    }
                });
                final TextDialog dialog = builder.create();
                dialog.setOnBackPressedListener(new TextDialog.OnBackPressedListener() {
                    @Override
                    public void onBackPressed() {
                        // A forced update, force_type 1, ignores back, so the dialog stays until
                        // the update button is used.
                        if (updateMsgInfo.getForce_type() == 1) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
