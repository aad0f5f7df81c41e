// Stand-in for Umeng analytics (a vendor service, not rebuilt): the setting is only logged.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
    public static void enableEncrypt(boolean enable) {
        Log.i("MobclickAgent", "encrypt " + enable);
    }
}
