/*
 * JUnit rule and helpers for Robolectric tests. before starts the ApiServer and sets the base-URL
 * property. after closes every screen opened through start, newest first, resets MainActivity's
 * tab and stops the server. waitFor and settle run the main looper while real time passes, so
 * answers from other threads get delivered. login drives LoginActivity through the code request
 * and the login request.
 */
package com.dorvonor.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorvonor.shop.config.AppConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts a new API stand-in with its seed for each test, so no test sees another's
 * records, and points the app at it through the "api.base.url" setting; runs the main looper
 * until the app's network answers arrive.
 */
public class AppRule extends ExternalResource {

    /**
     * Static and replaced in every before, so it holds the current test's server.
     */
    private static ApiServer api;
    /**
     * Controllers in the order their screens were opened.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public ApiServer api() {
        return api;
    }

    @Override
    protected void before() throws Throwable {
        api = ApiServer.start();
        System.setProperty("api.base.url", api.baseUrl());
    }

    @Override
    protected void after() {
        // Screens left open would still answer the next test's events on the event bus.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                // Walked newest first, so each screen is torn down before the ones opened earlier;
                // pause, stop and destroy run the rest of the lifecycle in order.
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // finished and destroyed by the test already
            }
        }
        OPENED.clear();
        // The main screen's remembered tab is static: the next test starts on the home tab.
        MainActivity.setMenuId(0);
        api.stop();
    }

    /** Idles the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Real-time deadline of 10 s. The condition is checked after each idle, and a 10 ms sleep
        // between rounds lets background work post its answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check after the deadline; if it still fails, the test fails with this message.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Lets the app's requests in flight come back and be handled. */
    public static void settle() {
        // Waits the full 300 ms every time, with no condition to stop on early.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens a screen; it is closed after the test. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume before it is tracked.
        return start(Robolectric.buildActivity(type, intent).setup());
    }

    /** A screen the test has opened step by step; it is closed after the test. */
    public static <T extends Activity> T start(ActivityController<T> controller) {
        // Tracked before settle, so the screen is closed after the test even if settling throws.
        OPENED.add(controller);
        settle();
        return controller.get();
    }

    /** Logs in through LoginActivity as a user does: asks for the SMS code, types it, logs in. */
    public String login(String mobile) {
        // The login waits for a session key, so one of an earlier login goes first.
        AppConfig.setSessionKey("");
        // With consent already recorded, no consent dialog stands in the way of the taps.
        AppConfig.setBooleanByKey("isShowArgee", true);
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(mobile);
        View getCode = login.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // The code's countdown starts when the app has the stand-in's answer.
        waitFor(() -> !getCode.isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText(api.smsCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
        // The session key stored by the login is what the test gets back.
        waitFor(() -> !AppConfig.getSessionKey().isEmpty());
        return AppConfig.getSessionKey();
    }
}
