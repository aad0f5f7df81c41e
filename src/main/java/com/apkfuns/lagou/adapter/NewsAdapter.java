/*
 * Fills each news row with an image and the item's title. The base adapter supplies the layout and
 * calls setView once for each item.
 */
package com.apkfuns.lagou.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apkfuns.lagou.R;
import com.apkfuns.lagou.model.NewsObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NewsAdapter extends CustomListAdapter<NewsObject> {

    public NewsAdapter(Context context, List<NewsObject> list) {
        super(context, list);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_news_item;
    }

    @Override
    public void setView(int position, View convertView, ViewGroup parent, NewsObject object) {
        SimpleDraweeView icon = getViewById(convertView, R.id.image_view);
        TextView title = getViewById(convertView, R.id.title);

        // The drawee view fetches and shows the image from imgurl; the title is set as plain text
        // without decoding.
        icon.setImageURI(Uri.parse(object.imgurl));
        title.setText(object.title);
    }
}
