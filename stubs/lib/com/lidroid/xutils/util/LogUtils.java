// Replacement for xUtils 2 (not served by any registry here): logging switched by the allow* flags.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static String TAG = "lagou";
    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
    public static boolean allowWtf = true;

    public static void e(String content) {
        if (allowE) {
            Log.e(TAG, content);
        }
    }
}
