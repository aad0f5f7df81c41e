/*
 * Binds each lecture record to a list row. The base adapter supplies the row layout through
 * getLayoutRes and calls setView for each item, which URL-decodes every text field into its
 * TextView. Tapping the address opens a map search for the school and address in the in-app
 * browser.
 */
package com.apkfuns.lagou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apkfuns.lagou.R;
import com.apkfuns.lagou.activity.WebBrowser;
import com.apkfuns.lagou.app.Global;
import com.apkfuns.lagou.helper.URLDecoderHelper;
import com.apkfuns.lagou.model.LecturesObject;

import java.util.List;

public class LecturesAdapter extends CustomListAdapter<LecturesObject> {

    public LecturesAdapter(Context context, List<LecturesObject> list) {
        super(context, list);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_lectures_item;
    }

    @Override
    public void setView(int position, View convertView, ViewGroup parent, final LecturesObject object) {
        setValue(convertView, R.id.company, object.cname);
        // Two fields are joined with " * " before setValue decodes the combined string, so a date
        // and a time show as one text, "date * time".
        setValue(convertView, R.id.time, object.startdate + " * " + object.starttime);
        setValue(convertView, R.id.school, object.cityname + " * " + object.school);
        // setValue returns the TextView it filled, so the listener is attached to the address view
        // itself; object is final so the listener can read it later.
        setValue(convertView, R.id.address, object.address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // School and address are joined with no separator, encoded and then filled into the
                // single %s of MAP_SEARCH.
                WebBrowser.loadUrl(String.format(Global.MAP_SEARCH, WebBrowser.encodeUrlComponent(URLDecoderHelper.decode(object.school + object.address))));
            }
        });
    }

    /**
     * Finds the view by id within the row, shows the decoded value and returns the view so callers
     * can chain calls on it.
     */
    private TextView setValue(View convertView, int id, String value) {
        TextView tv = getViewById(convertView, id);
        tv.setText(URLDecoderHelper.decode(value));
        return tv;
    }
}
