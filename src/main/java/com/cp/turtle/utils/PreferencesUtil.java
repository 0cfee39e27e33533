package com.cp.turtle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cp.turtle.base.MyApplication;
import com.cp.turtle.bean.Home_data;
import com.google.gson.Gson;

/**
 * The app's settings, kept in one SharedPreferences file read through the application context.
 */
public class PreferencesUtil {
    /**
     * Every setting lives in this file, so renaming it leaves all earlier values behind.
     */
    private static final String NAME = "turtle";
    private static final String DEVICE_BEAN = "device_bean";

    private static SharedPreferences prefs() {
        // The application context lets any caller read settings without holding an Activity.
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key was never stored.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk later; a read straight after already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Stores the device list as the JSON the server sent.
     */
    public static void putDeviceBean(String json) {
        // The text is stored as given; storing "" makes getDeviceBean return null, just as if
        // nothing had been stored.
        putString(DEVICE_BEAN, json);
    }

    /**
     * The stored device list, or null when none was ever stored.
     */
    public static Home_data getDeviceBean() {
        String json = getString(DEVICE_BEAN, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Text that is not valid JSON for Home_data makes Gson throw here instead of returning
        // null.
        return new Gson().fromJson(json, Home_data.class);
    }
}
