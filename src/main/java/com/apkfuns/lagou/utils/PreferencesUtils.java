/*
 * Reads and writes string values in the app's private SharedPreferences file named by
 * Global.PREFERENCE_NAME, fetching it from the App instance on each call.
 */
package com.apkfuns.lagou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.apkfuns.lagou.app.App;
import com.apkfuns.lagou.app.Global;

/**
 * 数据存储工具包
 */
public class PreferencesUtils {

    private static SharedPreferences getPreferences() {
        return App.getInstance().getSharedPreferences(Global.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk asynchronously, but a later getString in this process already
        // sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
