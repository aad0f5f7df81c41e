/*
 * Exercises the settings and feedback screens under Robolectric by clicking their rows and
 * buttons, then checking the intents started, the dialogs and toasts shown, and the values
 * StubServers recorded. The login, nextStarted and await helpers come from LagouTestBase. await is
 * used where a result only arrives after a request to the stub servers. Plain asserts are used
 * where a click takes effect at once.
 */
package com.apkfuns.lagou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.apkfuns.lagou.activity.FeedBackActivity;
import com.apkfuns.lagou.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

public class SettingAndFeedbackTest extends LagouTestBase {

    /**
     * setup() takes the activity through its whole start-up, so each call gives a fresh screen
     * that reads login state and saved settings anew; the tests use this to check what persists.
     */
    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The view under id must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resumeAndLogoutRowsShowOnlyWhenLoggedIn() {
        SettingActivity activity = openSettings();
        assertEquals("V1.0", text(activity, R.id.version_value));
        assertEquals(View.GONE, activity.findViewById(R.id.default_resume_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logout).getVisibility());
        // A second activity is opened after login, so the rows are read from a screen built while
        // logged in.
        login();
        activity = openSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_resume_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void aboutShareFeedbackAndUpdateRows() {
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.about).performClick();
        assertEquals("file:///android_asset/html/about.html", nextStarted().getStringExtra("url"));

        activity.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels wrapped inside the chooser intent, under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("推荐一款找工作的应用", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("我正在用拉勾客户端找工作，投递、面试、简历都在手机上，下载地址：http://app.example",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.user_reback).performClick();
        assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity.findViewById(R.id.current_version).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The tests below show the mapping: the negative button picks 在线简历 and posts "1", and the
     * positive button picks 附件简历 and posts "0".
     */
    private static void chooseResumeType(SettingActivity activity, int button) {
        activity.findViewById(R.id.default_resume_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void defaultResumeTypeIsPostedSavedAndShownAgain() throws Exception {
        login();
        SettingActivity activity = openSettings();
        assertEquals("附件简历", text(activity, R.id.default_resume));
        chooseResumeType(activity, DialogInterface.BUTTON_NEGATIVE);
        // The choice goes to the stub server in the background, so this waits until StubServers
        // records the posted value rather than asserting at once.
        await(() -> "1".equals(StubServers.defaultResumeType));
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("在线简历", text(activity, R.id.default_resume));
        // A freshly opened screen also shows 在线简历, which proves the choice was saved and not only
        // drawn on the old screen.
        assertEquals("在线简历", text(openSettings(), R.id.default_resume));

        chooseResumeType(activity, DialogInterface.BUTTON_POSITIVE);
        await(() -> "0".equals(StubServers.defaultResumeType));
        await(() -> "附件简历".equals(text(activity, R.id.default_resume)));
    }

    @Test
    public void aRefusedDefaultResumeTypeKeepsTheOldOne() throws Exception {
        login();
        SettingActivity activity = openSettings();
        // With the cookies cleared, the test expects the stub server to refuse the change, so a
        // failure toast is shown and the label keeps its old value.
        CookieManager.getInstance().removeAllCookie();
        chooseResumeType(activity, DialogInterface.BUTTON_NEGATIVE);
        await(() -> "修改失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was recorded, because the refused request never set defaultResumeType.
        assertNull(StubServers.defaultResumeType);
        assertEquals("附件简历", text(openSettings(), R.id.default_resume));
    }

    @Test
    public void logoutAsksThenReturnsOk() {
        login();
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要退出登录吗?", shadowOf(confirm).getMessage().toString());
        // In this dialog the negative button is the one that confirms the logout.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work posted after the click before the toast, result
        // code and finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackIsSentUnlessEmpty() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With the content empty, the click only shows a toast. The final check on
        // StubServers.feedback lists just one message, so this click sent nothing.
        activity.findViewById(R.id.feedback_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.feedback_content)).setText("希望增加职位提醒");
        activity.findViewById(R.id.feedback_send).performClick();
        // The activity finishes after the server accepts the feedback, so waiting on isFinishing
        // also waits for the success toast.
        await(activity::isFinishing);
        assertEquals("反馈成功,谢谢你的支持", ShadowToast.getTextOfLatestToast());
        assertEquals("[希望增加职位提醒]", StubServers.feedback.toString());
    }
}
