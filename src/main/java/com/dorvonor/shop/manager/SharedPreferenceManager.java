/*
 * Wraps the preferences file named at creation. Every newInstance call makes a new wrapper, but
 * wrappers with the same name reach the same underlying file.
 */
package com.dorvonor.shop.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvonor.shop.EbsApplication;

/**
 * One SharedPreferences file of the application; each put is committed at once.
 */
public class SharedPreferenceManager {
    private final SharedPreferences preferences;

    private SharedPreferenceManager(String fileName) {
        // MODE_PRIVATE limits the file to this app.
        preferences = EbsApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceManager newInstance(String fileName) {
        return new SharedPreferenceManager(fileName);
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getString(String key) {
        // With "" as the default, a caller cannot tell an absent key from a stored empty string.
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // commit writes synchronously, blocking the caller until the file is written. Its boolean
        // success result is dropped.
        preferences.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
