/*
 * Fragment that inflates the web browser layout and keeps references to its WebView and progress
 * bar. It sets no URL or client on either of them.
 */
package com.apkfuns.lagou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.apkfuns.lagou.R;
import com.apkfuns.lagou.activity.base.BaseFragment;

public class WebBrowserFragment extends BaseFragment {

    private WebView webView;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_web_browser,container,false);
        webView = getViewById(view,R.id.webView);
        progressBar = getViewById(view,R.id.pb);
        return view;
    }
}
