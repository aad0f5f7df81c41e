/*
 * Robolectric tests for the in-app browser screen, its fragment and the push-notice service. The
 * browser tests start WebBrowser with a url extra and drive its WebView by calling the shadow's
 * chrome and view clients directly. They check the title, the progress bar, the back key, the
 * scripts added to company and job pages, and the map link. The service test checks that the
 * service starts with the application, polls only once login cookies exist, and owns one timer
 * thread that ends on destroy.
 */
package com.apkfuns.lagou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.apkfuns.lagou.activity.WebBrowser;
import com.apkfuns.lagou.fragment.WebBrowserFragment;
import com.apkfuns.lagou.service.PushNoticeService;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServers;

public class BrowserAndServiceTest extends LagouTestBase {

    /**
     * setup() runs create, start and resume, with the page address in the url extra.
     */
    private static WebBrowser openBrowser(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class).putExtra("url", url);
        return Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
    }

    @Test
    public void browserLoadsTheUrlTakesThePageTitleAndGoesBack() {
        // The static helper starts the activity through the application, so its intent is taken
        // from the application's started queue and then used to build the real activity.
        WebBrowser.loadUrlFromAsset("html/about.html");
        Intent intent = nextStarted();
        assertEquals("file:///android_asset/html/about.html", intent.getStringExtra("url"));
        WebBrowser activity = Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/html/about.html", shadowOf(webView).getLastLoadedUrl());

        // The chrome client is called by hand because the shadow WebView never loads or renders a
        // page.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "关于");
        assertEquals("关于", activity.getTitle().toString());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, ((ProgressBar) activity.findViewById(R.id.pb)).getVisibility());

        // With history, a back press must go back in the page. With no history, the next press
        // must finish the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void companyPageLinksItsDetailAndJobPageItsAddressToTheMap() throws Exception {
        WebBrowser activity = openBrowser("http://www.lagou.com/center/company_42.html");
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Finishing a company page loads a script that redirects to the company detail address,
        // built from the number in the page address (42 here).
        client.onPageFinished(webView, "http://www.lagou.com/center/company_42.html");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("location.href='http://api.example/lagou/web/company_detail.php?cid=42'"));

        // The job page goes through start and then finish. Its script wraps the address in a click
        // handler that calls the bridge's startMap.
        client.onPageStarted(webView, "http://www.lagou.com/center/job_7.html", null);
        client.onPageFinished(webView, "http://www.lagou.com/center/job_7.html");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("onclick='window.localObject.startMap(this.innerHTML)'"));
        // Calls startMap as the page would. The address text is URL-encoded, with its space as
        // %20, into the keywords of the map search URL opened in a new browser intent.
        callJs(shadowOf(webView).getJavascriptInterface("localObject"), "startMap", "北京 海淀区");
        assertEquals("http://m.amap.com/search/mapview/keywords=%E5%8C%97%E4%BA%AC%20%E6%B5%B7%E6%B7%80%E5%8C%BA&cluster_state=5&pagenum=1",
                nextStarted().getStringExtra("url"));
    }

    @Test
    public void fragmentShowsTheBrowserLayoutInsideAnActivity() {
        // A plain Activity hosts the fragment, so the test shows the fragment inflates the browser
        // layout without WebBrowser. commitNow runs the transaction at once.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserFragment fragment = new WebBrowserFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(activity.findViewById(android.R.id.content), fragment.getView().getParent());
        assertTrue(fragment.getView().findViewById(R.id.webView) instanceof WebView);
        assertTrue(fragment.getView().findViewById(R.id.pb) instanceof ProgressBar);
    }

    @Test
    public void pushServiceStartsWithTheAppPollsOnlyWhileLoggedInAndStopsWhenDestroyed() throws Exception {
        // The application's startup should already have started the service, and this reads that
        // queued start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushNoticeService.class.getName(), started.getComponent().getClassName());

        // First instance, created while logged out. Ten 20 ms sleeps with the looper idled give
        // any timer about 200 ms to fire, and no poll may reach StubServers.
        Robolectric.buildService(PushNoticeService.class).create();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(StubServers.pushPolls.isEmpty());

        login();
        // Snapshot of the live threads, so only threads the second service creates are counted
        // below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<PushNoticeService> service = Robolectric.buildService(PushNoticeService.class).create();
        await(() -> !StubServers.pushPolls.isEmpty());
        // The poll must carry the www cookie that login set.
        assertEquals("user_trace_token=trace-1", StubServers.pushPolls.get(0));

        // java.util.Timer names its threads Timer-N by default, so new threads with that prefix
        // are the service's timers, and exactly one is expected.
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
        assertEquals(1, timers.size());
        // Destroying the service must cancel the timer so that its thread ends.
        service.destroy();
        await(() -> !timers.get(0).isAlive());
    }
}
