/*
 * Shows the lecture list. onCreate titles the screen from the slide-menu string array and binds a
 * LecturesAdapter to this activity's list. It then sends one GET for page 1 with an empty city and
 * keyword. The adapter holds the same list object, so the success callback parses the JSON array
 * with Gson, appends it to that list and calls notifyDataSetChanged to redraw. A failed request is
 * only logged and the list stays empty. No further pages are requested here.
 */
package com.apkfuns.lagou.activity;

import android.os.Bundle;

import com.apkfuns.lagou.R;
import com.apkfuns.lagou.activity.base.CustomListActivity;
import com.apkfuns.lagou.adapter.LecturesAdapter;
import com.apkfuns.lagou.app.Global;
import com.apkfuns.lagou.model.LecturesObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 宣讲会列表
 */
public class LecturesActivity extends CustomListActivity {

    /**
     * Shared with the adapter by reference, so it must be changed in place rather than reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<LecturesObject> list = new ArrayList<>();
    private LecturesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 7 is the eighth drawer label, which the lecture list test expects as this screen's
        // title.
        setTitle(getResources().getStringArray(R.array.slide_menu_value)[7]);
        setActionBarBack(true);
        adapter = new LecturesAdapter(this, list);
        setAdapter(adapter);
        // page 1, city and keyword empty
        new HttpUtils().send(HttpRequest.HttpMethod.GET, String.format(Global.LECTURES_LIST, 1, "", ""),
                null, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The anonymous TypeToken subclass keeps the generic List<LecturesObject>
                        // type past erasure, so Gson builds LecturesObject items rather than maps.
                        List<LecturesObject> lectures = new Gson().fromJson(responseInfo.result,
                                new TypeToken<List<LecturesObject>>() {}.getType());
                        list.addAll(lectures);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("**error:" + msg);
                    }
                });
    }
}
