/*
 * Reports a custom analytics event with the given id, using the application instance as the
 * Context.
 */
package com.apkfuns.lagou.helper;

import com.apkfuns.lagou.app.App;
import com.umeng.analytics.MobclickAgent;

public class MobclickAgentHelper {
    public static void onClick(String id){
        MobclickAgent.onEvent(App.getInstance(),id);
    }
}
