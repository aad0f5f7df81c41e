/*
 * Provides a generic List-backed base for adapters, so a subclass only supplies a row layout and a
 * binding step. getView inflates a row only when the ListView passes no recycled view, and then
 * binds every row, new or recycled. Count, items and ids come straight from the caller's list, so
 * changes to that list appear after notifyDataSetChanged.
 */
package com.apkfuns.lagou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: inflates getLayoutRes() for new rows and binds every row in setView.
 */
public abstract class CustomListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public CustomListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int getLayoutRes();

    public abstract void setView(int position, View convertView, ViewGroup parent, T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an id does not stay with its item when the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's own layout params
            // without adding the row, because the ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
        }
        // This also runs for recycled rows, so setView must set every field it shows, or values
        // from an earlier item stay visible.
        setView(position, convertView, parent, getItem(position));
        return convertView;
    }

    protected <V extends View> V getViewById(View view, int id) {
        // Unchecked cast to whatever type the caller assigns to, so a wrong type only fails with a
        // ClassCastException at that assignment.
        return (V) view.findViewById(id);
    }
}
