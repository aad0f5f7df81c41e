// Replacement for SuperListview (not served by any registry here): a ListView inside a
// SwipeRefreshLayout, with a progress bar for "more" at its foot. Its views come from the library's
// own R (com.raltaren.superlistview.superlistview.R), whose numbers res/values/public.xml pins.
package com.raltaren.superlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltaren.superlistview.superlistview.R;

public class SuperListview extends FrameLayout {
    private final SwipeRefreshLayout ptrLayout;
    private final ListView list;
    private final View moreProgress;
    private OnMoreListener onMoreListener;
    private boolean loadingMore;

    public SuperListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_progress_listview, this);
        ptrLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        ptrLayout.setEnabled(false);
        list = (ListView) findViewById(android.R.id.list);
        moreProgress = findViewById(R.id.more_progress);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // asked once when the last row comes into view, again only after hideMoreProgress
                if (onMoreListener != null && !loadingMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMore = true;
                    onMoreListener.onMoreAsked(totalItemCount, 1, firstVisibleItem);
                }
            }
        });
    }

    /** The refresh indicator stops when the adapter's data changes. */
    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                ptrLayout.setRefreshing(false);
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    /** Pull to refresh is on once a listener is set. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        ptrLayout.setEnabled(true);
        ptrLayout.setOnRefreshListener(listener);
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public void showMoreProgress() {
        moreProgress.setVisibility(View.VISIBLE);
    }

    public void hideMoreProgress() {
        moreProgress.setVisibility(View.GONE);
        loadingMore = false;
    }
}
