/*
 * Reads and clears WebView cookies to tell whether the user is signed in and to supply the main
 * site's cookies. Each read first calls sync, so that the cookie sync manager exists.
 */
package com.apkfuns.lagou.helper;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.apkfuns.lagou.app.App;

public class LoginHelper {

    private static final String COOKIE_DOMAIN = "passport.lagou.com";

    public static boolean isLogin() {
        sync();
        String cookie = CookieManager.getInstance().getCookie(COOKIE_DOMAIN);
        // Sign-in is detected only by the name ticketGrantingTicketId appearing in the passport
        // cookie string. A missing cookie gives false.
        if (cookie != null && cookie.contains("ticketGrantingTicketId")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getCookies() {
        sync();
        return CookieManager.getInstance().getCookie("www.lagou.com");
    }

    public static void logout(Context context) {
        CookieManager.getInstance().removeAllCookie();
    }

    private static void sync() {
        CookieSyncManager.createInstance(App.getInstance());
    }
}
