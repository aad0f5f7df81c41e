/*
 * Shows the settings screen: app version, about page, feedback, sharing, update check, logout and,
 * for logged-in users, the default resume type used when applying. Clicks on every item arrive at
 * one onClick switch. The resume item opens a two-button dialog whose listener posts the chosen
 * type to the server. When the JSON reply carries a true success flag, the listener saves the
 * label in preferences under default_resume_type and shows it. onCreate reads the same key back,
 * with 附件简历 as the default, so the label survives restarts. After confirmation, logout closes this
 * screen with RESULT_OK.
 */
package com.apkfuns.lagou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.lagou.R;
import com.apkfuns.lagou.activity.base.BaseActivity;
import com.apkfuns.lagou.app.Global;
import com.apkfuns.lagou.helper.LoginHelper;
import com.apkfuns.lagou.helper.MobclickAgentHelper;
import com.apkfuns.lagou.helper.RequestParamsHelper;
import com.apkfuns.lagou.helper.VersionHelper;
import com.apkfuns.lagou.utils.PreferencesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView version;
    private HttpUtils http;
    /**
     * Resume type code sent as the type parameter: 0 for the attachment resume, 1 for the online
     * resume. It starts at 0 whatever label is saved, and it keeps the last choice between uses of
     * the dialog.
     */
    private int defaultResumeType = 0;
    /**
     * Built on the first click on the resume row and reused afterwards.
     */
    private AlertDialog resumeDialog;
    private DialogInterface.OnClickListener resumeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The negative button is labelled 在线简历 and the positive one 附件简历, so tapping 在线简历
            // gives type 1. Any other button id leaves the previous type in place, and that type
            // is still posted.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    defaultResumeType = 1;
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    defaultResumeType = 0;
                    break;
            }
            // Starts from the shared default request parameters and adds only the type field.
            RequestParams params = RequestParamsHelper.getDefaultParam();
            params.addBodyParameter("type", String.valueOf(defaultResumeType));
            http.send(HttpRequest.HttpMethod.POST,
                    Global.SET_RESUME_API,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            try {
                                JSONObject json = new JSONObject(result);
                                // A reply without a boolean success field throws JSONException and
                                // ends in the same failure toast as a false flag or a network
                                // error.
                                if (json.getBoolean("success")) {
                                    showToast("修改成功");
                                    String name = "";
                                    // The stored value is the display label, not the numeric code,
                                    // because onCreate shows the saved string directly.
                                    switch (defaultResumeType){
                                        case 0:
                                            name = "附件简历";
                                            break;
                                        case 1:
                                            name = "在线简历";
                                            break;
                                    }
                                    PreferencesUtils.putString("default_resume_type", name);
                                    ((TextView)findView(R.id.default_resume)).setText(name);
                                } else {
                                    showToast("修改失败,请稍后再试");
                                }
                            } catch (JSONException e) {
                                showToast("修改失败,请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            showToast("修改失败,请稍后再试");
                        }
                    });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        // Must exist before any dialog click, since the resume listener sends through this
        // instance.
        http = new HttpUtils();
        version = findView(R.id.version_value);
        // A version string such as 1.2 is shown as V1.2.
        version.setText("V" + VersionHelper.getVersion(this));
        // Every id here must exist in activity_setting; otherwise findView returns null and
        // setting the listener fails.
        setOnclickListener(R.id.current_version, R.id.about, R.id.user_reback, R.id.share, R.id.logout);
        RelativeLayout resumeLayout = (RelativeLayout) findViewById(R.id.default_resume_layout);
        // The resume row and the logout button are set to GONE when no user is logged in, so their
        // clicks cannot happen then.
        hasLoginShow(resumeLayout, findView(R.id.logout));
        resumeLayout.setOnClickListener(this);
        ((TextView)findView(R.id.default_resume)).setText(PreferencesUtils.getString("default_resume_type","附件简历"));
        setActionBarBack(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about:
                // Opens the bundled about page from the assets folder in WebBrowser.
                WebBrowser.loadUrlFromAsset("html/about.html");
                break;
            case R.id.share:
                // Records the share tap as an analytics event before opening the chooser.
                MobclickAgentHelper.onClick("share_to_friend");
                shareToFriends();
                break;
            case R.id.user_reback:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.default_resume_layout:
                if (resumeDialog == null) {
                    resumeDialog = new AlertDialog.Builder(getContext())
                            .setMessage("请选择投递简历的默认方式")
                            .setNegativeButton("在线简历", resumeClickListener)
                            .setPositiveButton("附件简历", resumeClickListener).create();
                }
                resumeDialog.show();
                break;
            case R.id.current_version:
                // The listener is set before forceUpdate so that the update reply reaches
                // umengUpdateListener.
                UmengUpdateAgent.setUpdateListener(umengUpdateListener);
                UmengUpdateAgent.forceUpdate(this);
                break;
            case R.id.logout:
                // The message ends with ?, so BaseActivity.showDialog makes 是 the negative button
                // and 否 the positive one. Only 是 (BUTTON_NEGATIVE) logs out.
                showDialog("你确定要退出登录吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            showToast("退出登录成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Visibility is decided once, from the login state at call time, and only onCreate calls this.
     */
    private void hasLoginShow(View... views) {
        boolean isLogin = LoginHelper.isLogin();
        for(View view:views){
            view.setVisibility(isLogin? View.VISIBLE:View.GONE);
        }
    }

    private void setOnclickListener(int... ids) {
        for (int id : ids) {
            findView(id).setOnClickListener(this);
        }
    }

    // 分享到好友
    private void shareToFriends() {
        // The app name fills both the share text template, with a download link as its second
        // argument, and the chooser title.
        String appName = getString(R.string.app_name);
        String shareTitle = getString(R.string.app_share_title);
        String shareContent = String.format(getString(R.string.app_share_content),
                appName, "http://app.example");
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        it.putExtra(Intent.EXTRA_TEXT, shareContent);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(it, String.format(getString(R.string.app_share_name), appName)));
    }

    // 获取更新
    private UmengUpdateListener umengUpdateListener = new UmengUpdateListener() {
        @Override
        public void onUpdateReturned(int i, UpdateResponse updateResponse) {
            // Only the no-update case is handled here; when an update exists this listener does
            // nothing.
            if (!updateResponse.hasUpdate){
                showToast("已经是最新版本");
            }
        }
    };
}
