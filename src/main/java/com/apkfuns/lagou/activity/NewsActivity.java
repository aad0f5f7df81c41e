/*
 * Shows a paged news list in a SuperListview. Pull-to-refresh clears the list and loads page 1;
 * asking for more loads the next page. Every response goes through one shared callback, which
 * parses it with Gson and appends its items to the list behind NewsAdapter. Tapping an item opens
 * its detail page through WebBrowser using the item's id.
 */
package com.apkfuns.lagou.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.apkfuns.lagou.R;
import com.apkfuns.lagou.activity.base.BaseActivity;
import com.apkfuns.lagou.adapter.NewsAdapter;
import com.apkfuns.lagou.app.Global;
import com.apkfuns.lagou.model.NewsListObject;
import com.apkfuns.lagou.model.NewsObject;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.raltaren.superlistview.OnMoreListener;
import com.raltaren.superlistview.SuperListview;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperListview listView;

    private HttpUtils http;
    private Gson gson;
    private List<NewsObject> list;
    private NewsAdapter adapter;

    /**
     * Last page number requested. It is 0 before the first refresh, set to 1 by onRefresh,
     * incremented before each load-more, and decremented when a request fails.
     */
    private int page = 0;

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position indexes straight into list, the same list the adapter shows.
            WebBrowser.loadUrl(String.format("http://api.resume-tools.example/lagou/web/news_detail.php?pid=%s", list.get(position).id));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setTitle("职场资讯");
        setActionBarBack(true);
        list = new ArrayList<>();
        listView = findView(R.id.listView);
        listView.setOnItemClickListener(listener);
        // Setting the refresh listener will enable the refresh progressbar
        listView.setRefreshListener(this);
        listView.setOnMoreListener(this);
        adapter = new NewsAdapter(this, list);
        listView.setAdapter(adapter);
        http = new HttpUtils();
        gson = new Gson();
        // The first load goes through onRefresh, so it starts from an empty list at page 1.
        onRefresh();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPosition) {
        listView.showMoreProgress();
        // After a refresh page is 1, so the first load-more asks for page 2. If that fails, page
        // drops back to 1 and the next attempt asks for page 2 again.
        requestPage(++page);
    }

    @Override
    public void onRefresh() {
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        requestPage(page);
        showToast("刷新成功");
    }

    private void requestPage(int page) {
        http.send(
                HttpRequest.HttpMethod.GET,
                String.format(Global.NEWS_LIST_API, page),
                null,
                callBack
        );
    }

    private RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> stringResponseInfo) {
            NewsListObject listObject = gson.fromJson(stringResponseInfo.result, NewsListObject.class);
            // Items are appended in the order responses arrive, since every page shares this
            // callback.
            list.addAll(listObject.items);
            adapter.notifyDataSetChanged();
            LogUtils.e("result:" + listObject.result + ";totalcount=" + listObject.totalcount);
            listView.hideMoreProgress();
        }

        @Override
        public void onFailure(HttpException e, String s) {
            page--;
            listView.hideMoreProgress();
        }
    };

}
