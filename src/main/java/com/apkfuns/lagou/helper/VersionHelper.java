/*
 * Reads the installed app's versionName from the package manager.
 */
package com.apkfuns.lagou.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionHelper {

    /**
     * 获取本地程序版本
     * @param context
     */
    public static String getVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // This default is returned if the lookup throws NameNotFoundException, which is caught and
        // ignored.
        String version = "1.0.0";
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
}
