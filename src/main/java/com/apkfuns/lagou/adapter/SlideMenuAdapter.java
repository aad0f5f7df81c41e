/*
 * Turns the drawer's label array into list rows through CustomListAdapter, which inflates the menu
 * row layout and calls setView for each position.
 */
package com.apkfuns.lagou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apkfuns.lagou.R;

import java.util.Arrays;

/**
 * The drawer rows: each label with the icon at the same index on its left.
 */
public class SlideMenuAdapter extends CustomListAdapter<String> {
    private int[] icons;

    public SlideMenuAdapter(Context context, String[] labels, int[] icons) {
        // Arrays.asList gives a fixed-size view of the array, so the row count is labels.length.
        super(context, Arrays.asList(labels));
        this.icons = icons;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_slide_menu_item;
    }

    @Override
    public void setView(int position, View convertView, ViewGroup parent, String label) {
        TextView tv = getViewById(convertView, R.id.slide_menu_item);
        tv.setText(label);
        // icons must be at least as long as labels, or a later row throws
        // ArrayIndexOutOfBoundsException. The three zeros leave the top, right and bottom without
        // drawables.
        tv.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
    }
}
