/*
 * Runs JavaScript in a WebView by wrapping it in an immediately invoked function and loading it as
 * a javascript: URL. removeTagById builds such a script to hide elements, and isTrustedPage checks
 * a URL's prefix.
 */
package com.apkfuns.lagou.helper;

import android.webkit.WebView;

import com.apkfuns.lagou.app.Global;

public class WebViewHelper {

    /**
     * 根据ID移除WebView内容
     * @param webView
     * @param ids
     */
    public static void removeTagById(WebView webView,String... ids){
        String js = "";
        for (String id : ids) {
            // Each id is placed inside single quotes in the script. With no ids, the script is
            // empty.
            js += "document.getElementById('" + id + "').style.display='none';";
        }
        queryJS(webView,js);
    }

    /**
     * 是否为可以调用本地方法的页面: lagou的页面和assets中的页面
     * @param url 当前页面地址
     */
    public static boolean isTrustedPage(String url){
        return url != null && (url.startsWith(Global.LAGOU_HOST) || url.startsWith("file:///android_asset/"));
    }

    /**
     * 执行JS代码
     * @param webView
     * @param js 没有JS代码封装
     */
    public static void queryJS(WebView webView,String js){
        webView.loadUrl("javascript:(function(){" + js +"})()");
    }
}
