/*
 * Drives the app's first screens under Robolectric: the launcher's category preload and hand-off
 * to MainActivity, the start-time check of the saved session token by its age, the consent dialog,
 * phone-and-SMS login, and logout from settings. Each test first seeds AppConfig values, then
 * starts an activity with AppRule.start. It then waits or advances the main looper before
 * asserting on AppConfig, on the Robolectric shadows or on the test API that app.api() returns. In
 * the login test the steps must run in order, because the correct code can only be read back from
 * the API after the app has asked for one.
 */
package com.dorvonor.shop;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.setting.SettingActivity;
import com.dorvonor.shop.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, consent, login, token refresh and logout, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The rule instance supplies login and the test API used below; the static AppRule helpers are
     * called on the class itself.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void startPreloadsCategoriesAndSettlesOnMainWithFiveTabs() {
        // Marks consent as given, so the start path under test is not the consent one.
        AppConfig.setBooleanByKey("isShowArgee", true);
        LauncherActivity launcher = AppRule.start(LauncherActivity.class, null);
        // The preload writes the category list to AppConfig under cateListKey; seeing a known
        // category name there shows the preload answer arrived before looper time is advanced.
        AppRule.waitFor(() -> AppConfig.getStringByKey(AppConfig.cateListKey).contains("服装"));
        // Runs whatever the launcher posted within four seconds; only after that does the test
        // expect MainActivity to have been started and the launcher finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Reuses the launcher's own intent, so MainActivity gets the same extras the launcher gave
        // it.
        MainActivity main = AppRule.start(MainActivity.class, next);
        for (int tab : new int[]{R.id.tab_shop, R.id.tab_mark, R.id.tab_find, R.id.tab_message, R.id.tab_my}) {
            assertNotNull(main.findViewById(tab));
        }
        // Logged out, the app opens on the Find tab, the one tab that needs no login.
        assertTrue(main.findViewById(R.id.tab_find).isSelected());
    }

    @Test
    public void aTokenOlderThanSevenDaysLogsOutAtStart() {
        AppConfig.setSessionKey("old-token");
        // 8 * 24 * 3600 * 1000L = 691,200,000 ms, eight days back and one past the seven-day limit
        // in the test name; the int part 691200 is multiplied by a long, so the product is long.
        AppConfig.setLongByKey("lastRefresTokenTime", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        AppRule.start(LauncherActivity.class, null);
        // An empty session key is what these tests treat as logged out.
        assertEquals("", AppConfig.getSessionKey());
    }

    @Test
    public void aRecentTokenIsRefreshedAtStartWithTheBearerToken() {
        // app.login returns the token it stored, kept so the refreshed one can be told apart.
        String first = app.login("13800000001");
        // One hour back is well inside seven days, so the launcher refreshes instead of logging
        // out.
        long hourAgo = System.currentTimeMillis() - 3600 * 1000L;
        AppConfig.setLongByKey("lastRefresTokenTime", hourAgo);
        AppRule.start(LauncherActivity.class, null);
        // The stand-in issues a new token only to a request carrying a valid Bearer token.
        AppRule.waitFor(() -> !AppConfig.getSessionKey().equals(first));
        // A refresh also records a refresh time newer than the one seeded.
        assertTrue(AppConfig.getLongByKey("lastRefresTokenTime") > hourAgo);
    }

    @Test
    public void consentIsAskedUntilGiven() {
        // false means consent not yet given, so LoginActivity shows the dialog when it starts.
        AppConfig.setBooleanByKey("isShowArgee", false);
        AppRule.start(LoginActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting must store true; the read passes false as default, so a missing key would
        // count as not given.
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertTrue(AppConfig.getBooleanByKey("isShowArgee", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginWithPhoneAndSmsCode() {
        AppConfig.setBooleanByKey("isShowArgee", true);
        LoginActivity login = AppRule.start(LoginActivity.class, null);
        // The header stands 50dp taller than its coloured band.
        assertEquals(login.findViewById(R.id.bgImage).getLayoutParams().height + AppUtils.dp2px(login, 50),
                login.findViewById(R.id.bgLayout).getLayoutParams().height);
        EditText phone = login.findViewById(R.id.et_phone_num);
        EditText code = login.findViewById(R.id.et_code);

        // Logging in before a code was asked for is stopped.
        phone.setText("13800000002");
        code.setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        // Lets the click's work finish before the latest toast is read.
        AppRule.settle();
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConfig.getSessionKey());

        // Requesting a code disables the button; waiting for that shows the request ran, so the
        // API now holds a code for this number.
        login.findViewById(R.id.btn_get_code).performClick();
        AppRule.waitFor(() -> !login.findViewById(R.id.btn_get_code).isEnabled());
        // Reads back from the test API the code it sent to this number.
        String sent = app.api().smsCode("13800000002");

        // A code sure to differ from the sent one: "2222" if sent is "1111", otherwise "1111".
        code.setText(sent.equals("1111") ? "2222" : "1111");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong code is refused only after the request, so the toast is awaited; the session
        // stays empty.
        AppRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppConfig.getSessionKey());

        code.setText(sent);
        login.findViewById(R.id.btn_login).performClick();
        // With the right code a session key appears; then the account mobile and the saved
        // loginPhone both equal the number, and MainActivity is started.
        AppRule.waitFor(() -> !AppConfig.getSessionKey().isEmpty());
        assertEquals("13800000002", AppConfig.getLoginAccount().mobile);
        assertEquals("13800000002", AppConfig.getStringByKey("loginPhone"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromSettings() {
        String token = app.login("13800000003");
        // Guards that login really produced a token, or the logout check below would pass
        // trivially.
        assertNotEquals("", token);
        SettingActivity settings = AppRule.start(SettingActivity.class, null);
        settings.findViewById(R.id.logoutBtn).performClick();
        // Logout happens only after the confirm dialog's positive button, not on the first click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals("", AppConfig.getSessionKey());
        // After logout, settings starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
