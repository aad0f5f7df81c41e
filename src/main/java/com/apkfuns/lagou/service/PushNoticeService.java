/*
 * Polls a push-notice endpoint every ten seconds while the user is logged in. The timer thread
 * only posts an empty message, so the login check and the POST start from the handler's thread.
 * Every reply goes to one shared callback, which reads a boolean flag from the JSON and logs it.
 * onCreate builds the HttpUtils that request() needs.
 */
package com.apkfuns.lagou.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.apkfuns.lagou.helper.LoginHelper;
import com.apkfuns.lagou.helper.RequestParamsHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 推送Service
 */
public class PushNoticeService extends BaseService {

    /**
     * A cancelled Timer cannot schedule again, so each new service instance gets its own.
     */
    private final Timer timer = new Timer();
    private TimerTask task;
    private HttpUtils http;
    private RequestParams params;

    //事件处理的Handler
    private Handler handler = new Handler() {
        // This runs once per tick; when logged out, the tick is only logged and nothing is sent.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (LoginHelper.isLogin()) {
                request();
            }
            LogUtils.e("**request time:" + System.currentTimeMillis());

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        http = new HttpUtils();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // The first tick fires at once, then every 1000 * 10 = 10,000 ms.
        timer.schedule(task, 0, 1000 * 10);
    }


    @Override
    public void onDestroy() {
        // Stops further ticks once the service is torn down.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    //start方法
    public static void start(Context context) {
        Intent it = new Intent(context, PushNoticeService.class);
        context.startService(it);
    }

    private RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String result = responseInfo.result;
            LogUtils.e("**result:" + result);
            try {
                // The flag is read only from content.data.isShowPushNotice; a missing key or a
                // non-boolean value throws, and then nothing is logged.
                JSONObject object = new JSONObject(result);
                JSONObject content = object.getJSONObject("content");
                JSONObject dataObj = content.getJSONObject("data");
                boolean isShowPushNotice = dataObj.getBoolean("isShowPushNotice");
                LogUtils.e("**isShowPushNotice:" + isShowPushNotice);
            } catch (JSONException e) {
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            LogUtils.e("**error:" + msg);
        }
    };
    //http请求
    private void request() {
        // Parameters are built on the first request and reused for every later one.
        if (params == null) {
            params = RequestParamsHelper.getDefaultParam();
        }
        http.send(HttpRequest.HttpMethod.POST, "https://www.lagou.com/common/getPushNoticeOfC.json", params, requestCallBack);
    }


}
