/*
 * Base for screens built around one ListView with id android.R.id.list. The list is looked up in
 * onContentChanged after every setContentView, which also wires item clicks to the overridable
 * onItemClick. Every method that needs the list first calls ensureList, which installs the default
 * view_list_content layout when no list has been found yet. Subclasses can therefore add headers,
 * footers and an adapter without calling setContentView themselves.
 */
package com.apkfuns.lagou.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.apkfuns.lagou.R;

public abstract class CustomListActivity extends BaseActivity{
    private ListView mListView;

    /**
     * Forwards to onItemClick so that subclasses override a plain method; positions include header
     * views.
     */
    private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v,
                                int position, long id) {
            CustomListActivity.this.onItemClick(parent, v, position, id);
        }
    };

    /**
     * Add headers and footers before setAdapter, since platform versions before 4.4 reject them
     * afterwards.
     */
    protected void addHeader(View header){
        ensureList();
        mListView.addHeaderView(header);
        mListView.setHeaderDividersEnabled(false);
    }

    protected void addHeader(int headerLayout){
        addHeader(getLayout(headerLayout, null));
    }

    protected void addFooter(View footer){
        ensureList();
        mListView.addFooterView(footer);
        mListView.setFooterDividersEnabled(false);
    }

    protected void addFooter(int footerLayout){
        addFooter(getLayout(footerLayout, null));
    }

    protected void setAdapter(BaseAdapter adapter){
        synchronized (this) {
            ensureList();
            mListView.setAdapter(adapter);
        }
    }

    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // By default this only toasts the position; subclasses override it.
        showToast("current position:"+position);
    }

    protected ListView getListView() {
        ensureList();
        return mListView;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after each setContentView, so a subclass layout replaces the default one as long as
        // it holds a list with this id.
        mListView = (ListView)findViewById(android.R.id.list);
        if (mListView == null) {
            throw new RuntimeException(
                    "Your content must have a ListView whose id attribute is " +
                            "'R.id.list'");
        }
        mListView.setOnItemClickListener(mOnClickListener);
    }

    private void ensureList() {
        // Loads the default layout only when no list has been found yet, so an existing subclass
        // layout is kept.
        if (mListView == null) {
            setContentView(R.layout.view_list_content);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // The list must exist before the framework restores saved view state into it.
        ensureList();
        super.onRestoreInstanceState(state);
    }

    protected View getLayout(int layoutId, ViewGroup viewGroup){
        // With a null viewGroup the inflated view is returned unattached; with a parent, the view
        // is attached and the parent is returned.
        return LayoutInflater.from(this).inflate(layoutId, viewGroup);
    }
}
