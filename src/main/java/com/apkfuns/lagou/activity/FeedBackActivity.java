/*
 * Sends the user's feedback text to the server. onCreate inflates the form and makes this activity
 * the send button's click listener. onClick trims the text, refuses an empty one with a toast, and
 * POSTs it as the content body parameter to Global.FEEDBACK. The reply comes back through an
 * xUtils callback: success shows a thank-you toast and closes the screen, and failure only shows a
 * toast, leaving the screen open with the text still in it.
 */
package com.apkfuns.lagou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.apkfuns.lagou.R;
import com.apkfuns.lagou.activity.base.BaseActivity;
import com.apkfuns.lagou.app.Global;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        setActionBarBack(true);
        content = findView(R.id.feedback_content);
        findView(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = content.getText().toString().trim();
        // Trimming first means whitespace-only input also counts as empty and is never posted.
        if (isEmptyString(text)) {
            showToast("请输入反馈内容");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", text);
        // Each click builds its own HttpUtils and request, and the callback runs after onClick has
        // returned.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Global.FEEDBACK, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                showToast("反馈成功,谢谢你的支持");
                finish();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showToast("反馈失败,请稍后再试");
            }
        });
    }
}
