/*
 * Exercises HtmlWebActivity and the app-update flow under Robolectric. The web test opens pages
 * through MainActivity.goWeb and finds the WebView in the decor view. It fires the Chrome and
 * WebView client callbacks by hand to check the title, the 10-second refresh item, and the
 * handling of app links and scheme-less links. The update tests insert an app_release row through
 * publish, open MainActivity, and drive the 版本更新 dialog. An optional release can be declined, and
 * accepting it runs UpdateService, whose download is compared byte for byte with the source file.
 * A forced release hides decline, ignores back and needs storage permission.
 */
package com.dorvonor.shop.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.services.UpdateService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** A web page in the app and a new app version, offered and downloaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebUpdateTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Holds the release row the current test published, or null. tearDown removes it from
     * app_release so that its version is not offered to later tests.
     */
    Map<String, Object> release;

    @After
    public void tearDown() {
        if (release != null) {
            app.api().table("app_release").remove(release);
        }
    }

    /**
     * Searches the view tree depth first and returns the first WebView it finds, or null when the
     * tree has none.
     */
    static android.webkit.WebView page(View root) {
        if (root instanceof android.webkit.WebView) {
            return (android.webkit.WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.webkit.WebView found = page(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String title(HtmlWebActivity web) {
        return ((TextView) web.findViewById(R.id.tv_action_title)).getText().toString();
    }

    /**
     * With a null title, the one-argument goWeb is used, so the page's own reported title is
     * shown. Otherwise the caller's title is passed. The screen MainActivity started is then built
     * from its recorded intent.
     */
    HtmlWebActivity open(MainActivity main, String url, String title) {
        if (title == null) {
            main.goWeb(url);
        } else {
            main.goWeb(url, title);
        }
        return AppRule.start(HtmlWebActivity.class, Screens.started(HtmlWebActivity.class));
    }

    @Test
    public void aWebPageOpensInTheAppUnderItsTitle() {
        AppConfig.setBooleanByKey("isShowArgee", true);
        MainActivity main = Screens.main(0);
        HtmlWebActivity web = open(main, "https://www.mall.example/page/u3.html", null);
        android.webkit.WebView page = page(web.getWindow().getDecorView());
        // getLastLoadedUrl shows that the URL reached loadUrl unchanged.
        assertEquals("https://www.mall.example/page/u3.html", shadowOf(page).getLastLoadedUrl());
        // The engine reports the page's title and its end.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "用户协议");
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.mall.example/page/u3.html");
        assertEquals("用户协议", title(web));
        // Idling past the 10-second mark after onPageFinished has fired leaves the refresh item
        // hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, web.findViewById(R.id.btn_right_text_menu).getVisibility());

        // A page that does not finish within 10 seconds gets a refresh item; the caller's title wins.
        HtmlWebActivity slow = open(main, "https://www.mall.example/page/about.html", "关于我们");
        android.webkit.WebView slowPage = page(slow.getWindow().getDecorView());
        assertEquals("https://www.mall.example/page/about.html", shadowOf(slowPage).getLastLoadedUrl());
        // The page reports its own title, but the title passed to goWeb is kept.
        shadowOf(slowPage).getWebChromeClient().onReceivedTitle(slowPage, "About");
        assertEquals("关于我们", title(slow));
        // This page never reports finishing, so after 11 seconds the refresh item shows. Tapping
        // it reloads the WebView exactly once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        TextView refresh = slow.findViewById(R.id.btn_right_text_menu);
        assertEquals("刷新", refresh.getText().toString());
        refresh.performClick();
        assertEquals(1, shadowOf(slowPage).getReloadInvocations());

        // App links go to the system; a link with no scheme closes the screen.
        HtmlWebActivity weixin = open(main, "weixin://dl/business/?t=abc", null);
        // The first recorded intent is the ACTION_VIEW carrying the weixin link, handed to the
        // system. The web screen finishes right after handing it off.
        Intent system = Screens.started().get(0);
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("weixin://dl/business/?t=abc", system.getDataString());
        assertTrue(weixin.isFinishing());
        // A relative link with no scheme makes the screen finish at once.
        assertTrue(open(main, "page/u3.html", null).isFinishing());
    }

    Dialog offered() {
        // Waits until the latest dialog is showing and titled 版本更新. Other dialogs shown meanwhile
        // fail the title check and are passed over.
        AppRule.waitFor(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing()
                && "版本更新".equals(((TextView) Screens.latestDialog().findViewById(R.id.dialogTitle)).getText().toString()));
        return Screens.latestDialog();
    }

    /**
     * Inserts a release with version 54 and the given force_type: the tests use 0 for optional and
     * 1 for forced. Its file points at target/app.ap_, so the download can be compared with that
     * file. The row is kept in release for tearDown.
     */
    void publish(int forceType) {
        release = new LinkedHashMap<>();
        release.put("version", 54);
        release.put("type", 1);
        release.put("desc", "1. 供货市场改版\n2. 修复已知问题");
        release.put("force_type", forceType);
        release.put("file", "target/app.ap_");
        app.api().insert("app_release", release);
    }

    @Test
    public void aNewVersionIsOfferedAndItsFileDownloaded() throws Exception {
        AppConfig.setBooleanByKey("isShowArgee", true);
        publish(0);
        Screens.main(0);
        Dialog dialog = offered();
        // The description is shown verbatim, newline included.
        assertEquals("1. 供货市场改版\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialogNegativeButton).getVisibility());

        // Both storage permissions are granted before the positive button is tapped. The forced
        // test shows that a denied read permission stops the download.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.settle();
        assertTrue(ShadowToast.showedToast("开始下载"));
        // The download is handed to UpdateService by a started-service intent. The test builds and
        // runs the service from that intent itself.
        Intent download = shadowOf(getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

        // A phone with its storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // The APK is named after the app_name string plus .apk in the download directory. The wait
        // ends once the service has stopped itself.
        File apk = new File(RootFile.getDownloadFiles(), getApplication().getString(R.string.app_name) + ".apk");
        AppRule.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertArrayEquals(Files.readAllBytes(new File("target/app.ap_").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aForcedUpdateCannotBeDeclinedAndNeedsStorage() {
        AppConfig.setBooleanByKey("isShowArgee", true);
        // The version installed is no news.
        Screens.main(0);
        AppRule.settle();
        assertNull(Screens.latestDialog());

        publish(1);
        Screens.main(0);
        Dialog dialog = offered();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogNegativeButton).getVisibility());
        // Back on a forced dialog leaves it showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Without the storage permission nothing is downloaded; the user is asked for it.
        shadowOf(getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.settle();
        assertTrue(ShadowToast.showedToast("请确认是否app存储权限后再试"));
        assertNull(shadowOf(getApplication()).getNextStartedService());
    }
}
