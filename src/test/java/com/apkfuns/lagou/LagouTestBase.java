package com.apkfuns.lagou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

/** Runs each test with the stub servers up and empty, logged out. */
@RunWith(RobolectricTestRunner.class)
public abstract class LagouTestBase {

    @Before
    public void startServers() throws Exception {
        StubServers.start();
        StubServers.reset();
        CookieManager.getInstance().removeAllCookie();
    }

    protected static void login() {
        CookieManager.getInstance().setCookie("passport.lagou.com", "ticketGrantingTicketId=TGT-1");
        CookieManager.getInstance().setCookie("www.lagou.com", "user_trace_token=trace-1");
    }

    /** The next activity started through the application (App.getInstance().startActivity). */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Calls a method of a JS bridge object, as the page's script does. */
    protected static void callJs(Object bridge, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** Runs the main looper until done holds (HTTP callbacks are posted there), for 10 s at most. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
