/*
 * Robolectric tests for the user centre's resume features, driven through the JavaScript bridge
 * the page calls. Each test logs in, opens MainActivity, marks the user centre page as started and
 * deletes the local copy. The resume name, bytes and time held in StubServers decide what the
 * page-finish script shows. The tests cover the button label, upload with its file-type check, and
 * the menu's view, download, update and delete entries, including the page reload after a change.
 * The local file is deleted before and after every test so that one test's download cannot satisfy
 * another's wait.
 */
package com.apkfuns.lagou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.apkfuns.lagou.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/** The user centre's resume button, the resume menu and the upload, against the stub www.lagou.com. */
public class ResumeTest extends LagouTestBase {
    /**
     * The bytes served and uploaded, compared with the downloaded file and with what StubServers
     * stores.
     */
    private static final byte[] RESUME = "my resume".getBytes();
    /**
     * Where downloads are expected to land. The view entry opens this file directly once it
     * exists.
     */
    private final File local = new File("/sdcard/lagou/cv.pdf");
    private MainActivity activity;
    private WebView webView;
    private Object bridge;

    @Before
    public void open() {
        login();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        bridge = shadowOf(webView).getJavascriptInterface("localObject");
        // Marks the user centre as the page in progress before any finish or bridge call.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://www.lagou.com/center/mine.html?m=1", null);
        local.delete();
    }

    @After
    public void removeDownload() {
        local.delete();
    }

    private String lastUrl() {
        // String.valueOf turns a null last URL into the text "null", so contains checks made
        // before any load do not throw.
        return String.valueOf(shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Gives StubServers a stored resume, finishes the user centre page, and waits until the loaded
     * script includes the openResumeMenu call.
     */
    private void showUserCentreWithResume() throws Exception {
        StubServers.resumeName = "cv.pdf";
        StubServers.resumeData = RESUME;
        StubServers.resumeTime = "2026-12-01 10:00";
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://www.lagou.com/center/mine.html?m=1");
        await(() -> lastUrl().contains("openResumeMenu"));
    }

    private ListView openMenu() throws Exception {
        callJs(bridge, "openResumeMenu");
        // The menu is a list dialog, and its ListView is taken so that entries can be clicked by
        // position.
        return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userCentreButtonIsTheResumeNameOrUpload() throws Exception {
        // With no stored resume, the button shows the upload label and calls uploadResume.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://www.lagou.com/center/mine.html?m=1");
        await(() -> lastUrl().contains("上传附件简历"));
        assertTrue(lastUrl().contains("javascript:window.localObject.uploadResume()"));

        showUserCentreWithResume();
        // With a stored resume, the button text becomes the resume name.
        assertTrue(lastUrl().contains("$(\".logout\").html('cv.pdf')"));
    }

    @Test
    public void uploadPostsAllowedTypesWithTheCookiesAndRefusesOthers() throws Exception {
        File dir = Files.createTempDirectory("upload").toFile();
        File pdf = new File(dir, "new.pdf");
        File png = new File(dir, "photo.png");
        Files.write(pdf.toPath(), RESUME);
        Files.write(png.toPath(), RESUME);

        // uploadResume opens a chooser for a result, and each picked file is fed back to the
        // activity as its file Uri.
        callJs(bridge, "uploadResume");
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The .png is refused with a toast naming the allowed formats.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals("只支持word、pdf、ppt、txt、wps格式文件，请重新上传", ShadowToast.getTextOfLatestToast());

        // The .pdf is posted, after which StubServers holds its name and bytes and the WebView has
        // reloaded once.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        awaitToast("上传成功");
        assertEquals("new.pdf", StubServers.resumeName);
        assertArrayEquals(RESUME, StubServers.resumeData);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void menuViewsTheLocalCopyOrDownloadsItAndDownloads() throws Exception {
        showUserCentreWithResume();
        // With no local copy, entry 0 downloads first and then opens the file with ACTION_VIEW and
        // the pdf mime type.
        openMenu().performItemClick(null, 0, 0);
        await(local::exists);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(local), view.getData());
        assertEquals("application/pdf", view.getType());
        assertArrayEquals(RESUME, Files.readAllBytes(local.toPath()));

        local.delete();
        // Entry 1 only downloads: it shows the toast and writes the file, but starts no activity.
        openMenu().performItemClick(null, 1, 1);
        awaitToast("简历成功下载到SD卡lagou文件夹下");
        assertArrayEquals(RESUME, Files.readAllBytes(local.toPath()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the copy exists, entry 0 opens it without waiting for a download.
        openMenu().performItemClick(null, 0, 0);
        assertEquals(Uri.fromFile(local), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void menuUpdatesAndDeletesAfterConfirming() throws Exception {
        showUserCentreWithResume();
        openMenu().performItemClick(null, 2, 2);
        // Entry 2 starts a pick for a result with request code 0, unlike the settings screen's 1.
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Entry 3 first shows a message-only dialog. Its negative button is the one that deletes,
        // after which StubServers has no resume and the page reloads once.
        openMenu().performItemClick(null, 3, 3);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除后你设置的默认投递简历将失效，已经投出的简历不受影响，你确定要删除附件简历吗?",
                shadowOf(confirm).getMessage().toString());
        assertNull(shadowOf(confirm).getView());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> StubServers.resumeName == null);
        await(() -> shadowOf(webView).getReloadInvocations() == 1);
    }
}
