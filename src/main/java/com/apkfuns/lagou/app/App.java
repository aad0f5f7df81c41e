/*
 * Runs once per process. It stores itself as a static singleton for helpers that need a Context,
 * ties every log level and the analytics encryption setting to DEVELOP_MODE, then starts Fresco
 * and the push notice service.
 */
package com.apkfuns.lagou.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.apkfuns.lagou.service.PushNoticeService;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.AnalyticsConfig;

public class App extends Application{

    private static App app;
    private boolean isDebug;

    public static App getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        app = this;
        isDebug = Global.DEVELOP_MODE;
        LogUtils.allowWtf = isDebug;
        LogUtils.allowD = isDebug;
        LogUtils.allowW = isDebug;
        LogUtils.allowE = isDebug;
        LogUtils.allowI = isDebug;
        LogUtils.allowV = isDebug;
        AnalyticsConfig.enableEncrypt(!isDebug);

        Fresco.initialize(this);
        PushNoticeService.start(this);
    }
}
