/*
 * Robolectric tests for the main screen, a WebView shell driven by a navigation drawer. Each test
 * gets a freshly set-up, visible MainActivity and its WebView. It then calls the shadow's
 * WebViewClient, WebChromeClient or download listener by hand and checks what the activity loads
 * or starts. The areas covered are the start page, drawer navigation, drawer toggling, link
 * handling, per-page scripts, the error page and its reload bridge, the back key, logout after
 * settings, and downloads. A loaded javascript: URL shows as the last loaded URL, which is how the
 * added scripts are checked.
 */
package com.apkfuns.lagou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apkfuns.lagou.activity.LecturesActivity;
import com.apkfuns.lagou.activity.MainActivity;
import com.apkfuns.lagou.activity.NewsActivity;
import com.apkfuns.lagou.activity.SettingActivity;
import com.apkfuns.lagou.activity.WebBrowser;
import com.apkfuns.lagou.helper.LoginHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends LagouTestBase {
    /**
     * Rebuilt by open before every test, so no activity state carries between tests.
     */
    private MainActivity activity;
    private WebView webView;

    @Before
    public void open() {
        // visible() attaches the window so the drawer is laid out, which the slide in
        // homeButtonTogglesTheDrawer needs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        webView = activity.findViewById(R.id.webView);
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    @Test
    public void opensOnTheDeliverListAndTheProgressBarFollowsThePage() {
        // The first page is the deliver list, the same page as the fourth drawer row.
        assertEquals("http://www.lagou.com/center/deliverlist.html?m=1", lastUrl());
        ProgressBar pb = activity.findViewById(R.id.pb);
        // Mid-load progress shows the bar with that value, and 100 hides it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, pb.getProgress());
        assertEquals(View.VISIBLE, pb.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, pb.getVisibility());
    }

    @Test
    public void drawerRowsLoadTheirPagesOrOpenTheirScreens() {
        ListView drawer = activity.findViewById(R.id.navdrawer);
        // Nine rows: six page loads, two separate screens, then settings.
        assertEquals(9, drawer.getAdapter().getCount());
        // Building row 6 directly checks its label and that the icon array gave it a left compound
        // drawable.
        View row = drawer.getAdapter().getView(6, null, drawer);
        assertEquals("职场资讯", ((TextView) row).getText().toString());
        assertTrue(((TextView) row).getCompoundDrawables()[0] != null);

        String[] titles = {"职位列表", "搜索", "用户中心", "投递记录", "面试安排", "我的收藏"};
        String[] pages = {"custom/list.html?m=1", "custom/search.html?m=1", "center/mine.html?m=1",
                "center/deliverlist.html?m=1", "minterview/interviewlist.html", "center/collectlist.html?m=1"};
        // Rows 0 to 5 each set the title and load their page under the site root in the same
        // WebView, with pages[i] paired to titles[i].
        for (int i = 0; i < 6; i++) {
            drawer.performItemClick(null, i, i);
            assertEquals(titles[i], activity.getTitle().toString());
            assertEquals("http://www.lagou.com/" + pages[i], lastUrl());
        }
        Class<?>[] screens = {NewsActivity.class, LecturesActivity.class};
        for (int i = 0; i < 2; i++) {
            // Rows 6 and 7 start their own activities instead of loading a page.
            drawer.performItemClick(null, 6 + i, 6 + i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        drawer.performItemClick(null, 8, 8);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings opens for a result with request code 1, and the logout test feeds that result
        // back.
        assertEquals(1, settings.requestCode);
    }

    @Test
    public void homeButtonTogglesTheDrawer() {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        View drawer = activity.findViewById(R.id.navdrawer);
        // The home item toggles the drawer: the first press opens it and the second closes it.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(drawer));
    }

    /** Steps the drawer's slide, which a drawn frame would do. */
    private static void settle(DrawerLayout drawerLayout) {
        // 60 steps of 20 ms give the slide up to 1.2 s. computeScroll advances it one step each
        // time, since no frames are drawn here.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawerLayout.computeScroll();
        }
    }

    @Test
    public void jobLinkOpensTheBrowserAndOtherLinksLoadInPlace() {
        String job = "http://www.lagou.com/center/job_123.html?m=1";
        // A job address returns true, so the WebView does not load it, and a WebBrowser is started
        // through the application with the address as its url extra.
        assertTrue(client().shouldOverrideUrlLoading(webView, job));
        Intent browser = nextStarted();
        assertEquals(WebBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(job, browser.getStringExtra("url"));

        ProgressBar pb = activity.findViewById(R.id.pb);
        // The bar is hidden first to show that an ordinary link makes it visible again while the
        // page loads in place.
        pb.setVisibility(View.GONE);
        assertFalse(client().shouldOverrideUrlLoading(webView, "http://www.lagou.com/custom/search.html?m=1"));
        assertEquals("http://www.lagou.com/custom/search.html?m=1", lastUrl());
        assertEquals(View.VISIBLE, pb.getVisibility());
    }

    @Test
    public void lagouPagesGetTheirHeaderAndTheJobListItsFooterHidden() {
        client().onPageFinished(webView, "http://www.lagou.com/center/collectlist.html?m=1");
        assertEquals("javascript:(function(){document.getElementById('header').style.display='none';})()", lastUrl());
        client().onPageFinished(webView, "http://www.lagou.com/custom/list.html?m=1");
        assertEquals("javascript:(function(){document.getElementById('copyright').style.display='none';"
                + "document.getElementById('footer').style.display='none';})()", lastUrl());
    }

    @Test
    public void loginPageGetsTheSocialLoginButtons() {
        // The login page gets one script that adds a social login link for each of the three
        // provider names.
        client().onPageFinished(webView, "http://passport.lagou.com/login/login.html");
        String js = lastUrl();
        assertTrue(js.startsWith("javascript:"));
        for (String provider : new String[]{"sinaWeiboProvider", "qqProvider", "weixinProvider"}) {
            assertTrue(js.contains("http://passport.lagou.com/oauth20/auth_" + provider + ".html"));
        }
    }

    @Test
    public void pageErrorShowsTheErrorPageWhoseButtonReloadsTheFailedPage() throws Exception {
        String failed = "http://www.lagou.com/center/mine.html?m=1";
        // A connection error loads the bundled error page. Its asset is read to confirm that its
        // button calls the bridge's reload.
        client().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "down", failed);
        assertEquals("file:///android_asset/html/error.html", lastUrl());
        String page = new String(activity.getAssets().open("html/error.html").readAllBytes(), "UTF-8");
        assertTrue(page.contains("window.localObject.reload()"));
        // Starting the error page itself must not change what reload loads: the failed mine page
        // is still expected afterwards.
        client().onPageStarted(webView, "file:///android_asset/html/error.html", null);

        callJs(shadowOf(webView).getJavascriptInterface("localObject"), "reload");
        // await idles the main looper until the failed address is again the last loaded URL.
        await(() -> failed.equals(lastUrl()));
    }

    @Test
    public void backKeyGoesBackInTheWebViewElseFinishes() {
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // With history, the back key only goes back, so the activity must still be open.
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutFromTheSettingsLoadsTheLogoutPageAndForgetsTheLogin() {
        // login sets the cookies that isLogin reads. RESULT_OK from the settings request loads the
        // logout address and clears the login.
        login();
        assertTrue(LoginHelper.isLogin());
        ListView drawer = activity.findViewById(R.id.navdrawer);
        drawer.performItemClick(null, 8, 8);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("http://www.lagou.com/frontLogout.do", lastUrl());
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void aDownloadThePageStartsIsHandedToTheSystem() {
        // The arguments are url, user agent, content disposition, mime type and length. Only the
        // url is expected back, as the data of an ACTION_VIEW intent.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://www.lagou.com/files/a.pdf", "ua", "", "application/pdf", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.lagou.com/files/a.pdf", view.getDataString());
    }
}
