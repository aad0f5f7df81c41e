/*
 * Hosts one WebView page with JavaScript enabled, a title that follows the page title, a progress
 * bar, and back-key navigation through the page history. Other screens open it through loadUrl or
 * loadUrlFromAsset, which pass the address in the url extra that onCreate loads. When a page under
 * the Global host prefix finishes loading, injected script hides its header and adds either a
 * click handler or an address block. Tapping that address calls startMap through the localObject
 * bridge, which opens a map search in a new WebBrowser. onPageStarted writes pageUrl and the
 * bridge reads it.
 */
package com.apkfuns.lagou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.apkfuns.lagou.R;
import com.apkfuns.lagou.activity.base.BaseActivity;
import com.apkfuns.lagou.app.App;
import com.apkfuns.lagou.app.Global;
import com.apkfuns.lagou.helper.WebViewHelper;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebBrowser extends BaseActivity{
    private WebView webView;
    private ProgressBar pb;
    private String url;
    /**
     * Volatile because bridge methods run on a WebView background thread, while onPageStarted
     * writes this field on the UI thread.
     */
    private volatile String pageUrl;//当前页面地址, 只有可信页面能调用localObject

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        setTitle("正在加载中...");
        setActionBarBack(true);
        webView = findView(R.id.webView);
        pb = findView(R.id.pb);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposed to page script as window.localObject; its only method checks pageUrl before
        // acting.
        webView.addJavascriptInterface(new OnJavaScriptLocalObject(), "localObject");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    public static void loadUrl(String url){
        // The application context lets this be called from anywhere, which is why the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = App.getInstance();
        Intent intent = new Intent(context, WebBrowser.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void loadUrlFromAsset(String assetName){
        loadUrl("file:///android_asset/"+assetName);
    }

    /**
     * Null gives an empty string. URLEncoder writes spaces as +, so they are turned into %20; for
     * example, a b becomes a%20b. A literal + is already written as %2B and is left alone.
     */
    public static String encodeUrlComponent(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Errors from destroy are swallowed so that super.onDestroy still runs.
            webView.destroy();
        }catch (Exception e){
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is always consumed: it steps back in the page history and closes the screen
        // only when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and shown again by shouldOverrideUrlLoading when a link
            // starts a new load.
            if (newProgress < 100) {
                pb.setProgress(newProgress);
            }else{
                pb.setVisibility(View.GONE);
            }
        }
    };

    //对webview进行拦截,以及自定义事件
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            pb.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            LogUtils.e("url:" + url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records the address being loaded so startMap can check which page is calling it.
            pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages outside the Global host prefix are left untouched.
            if (url.startsWith(Global.LAGOU_HOST)) {
                WebViewHelper.removeTagById(webView, "header");
                if(url.startsWith(Global.COMPANY_DETAIL_START)) {
                    // The company id lies between the prefix and the last dot; for example, the
                    // prefix followed by 123.html gives 123. The URL needs a dot after the prefix
                    // for this substring to be valid.
                    String cid = url.substring(Global.COMPANY_DETAIL_START.length(), url.lastIndexOf("."));
                    // Makes the first info element navigate to the company detail page, with the
                    // id URL-encoded.
                    WebViewHelper.queryJS(webView, "document.getElementsByClassName('info')[0].onclick = function(){location.href='" +
                            String.format("http://api.example/lagou/web/company_detail.php?cid=%s", encodeUrlComponent(cid)) + "'}");
                }else if (url.startsWith(Global.JOB_DETAIL_START)){
                    // Prepends a styled work-address heading and paragraph, filled from the page's
                    // global.companyAddress, to the .positioneval element. Clicking the paragraph
                    // passes its text to localObject.startMap. This relies on the page providing
                    // jQuery as $.
                    WebViewHelper.queryJS(webView, "$(\"<style>#company-address{padding:10px 3px;font-size: 1.5rem;line-height: 22px;font-family: Helvetica;text-indent:2em;}</style><h2 class='eval-title'> <i>工作地址</i> </h2><p id='company-address' onclick='window.localObject.startMap(this.innerHTML)'>\"+global.companyAddress+\"</p>\").prependTo($(\".positioneval\"));");
                }
            }
        }
    };

    // js回调
    class OnJavaScriptLocalObject {
        @JavascriptInterface
        public void startMap(String address){
            // Does nothing unless WebViewHelper.isTrustedPage accepts the last started page
            // address.
            if (!WebViewHelper.isTrustedPage(pageUrl)) return;
            // The address is URL-encoded and placed into the Global.MAP_SEARCH template, then
            // opened in a new WebBrowser.
            loadUrl(String.format(Global.MAP_SEARCH,encodeUrlComponent(address)));
        }
    }
}
