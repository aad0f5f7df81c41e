/*
 * Base screen for the app's activities. It offers typed view lookup, long toasts, class-based
 * activity starts, analytics session reporting in onResume and onPause, an optional action-bar
 * back that finishes the screen, and dialog helpers. The showDialog overloads all lead to the
 * five-argument version and pass empty strings for the parts they leave out. The form that takes
 * only a message and a listener picks yes/no buttons for questions and a single OK button
 * otherwise.
 */
package com.apkfuns.lagou.activity.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.apkfuns.lagou.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    /**
     * Unchecked cast: the caller's expected type decides T, so a mismatch shows up as a
     * ClassCastException where the result is used, and a missing id returns null.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void startActivity(Class<? extends Activity> cla) {
        Intent it = new Intent(this, cla);
        startActivity(it);
    }

    protected void startActivityForResult(Class<? extends Activity> cla, int requestCode) {
        Intent it = new Intent(this, cla);
        startActivityForResult(it, requestCode);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so each visible period of the screen is
        // reported.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set by setActionBarBack and read when the home or title item is selected; while false, those
     * items do nothing here.
     */
    private boolean finishOnHome = false;
    protected void setActionBarBack(boolean finishOnHome) {
        this.finishOnHome = finishOnHome;
        // With no action bar, only the flag is stored.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(R.mipmap.back_btn_n);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            case android.R.id.title:
                // The event still goes on to super after finishing.
                if(finishOnHome)finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected Context getContext() {
        return this;
    }

    protected boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Null or empty strings leave out the title, the message or a button. button becomes the
     * negative button and button2 the positive one, and both share one listener that must tell
     * them apart by which.
     */
    protected void showDialog(String title, String msg, String button,
                              String button2, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!isEmptyString(title))
            builder.setTitle(title);
        if (!isEmptyString(msg))
            builder.setMessage(msg);
        if (!isEmptyString(button))
            builder.setNegativeButton(button, listener);
        if (!isEmptyString(button2))
            builder.setPositiveButton(button2, listener);
        builder.create().show();
    }

    protected void showDialog(String msg, String button, String button2,
                              DialogInterface.OnClickListener listener) {
        showDialog("", msg, button, button2, listener);
    }

    /**
     * Returns the shown dialog so the caller can dismiss it, since picking a menu item does not
     * close it here.
     */
    protected AlertDialog showDialogMenu(String[] menus, AdapterView.OnItemClickListener onItemClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ListView listView = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, menus);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        builder.setView(listView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    protected void showDialog(String msg, String button, DialogInterface.OnClickListener listener) {
        showDialog(msg, button, "", listener);
    }

    protected void showDialog(String msg, DialogInterface.OnClickListener listener) {
        // Both the ASCII and the full-width question mark count. A message ending in ? gets 是 as
        // the negative and 否 as the positive button, while any other text gets one 确定 negative
        // button. msg must not be null.
        if (msg.endsWith("?") || msg.endsWith("？")) {
            showDialog(msg, "是", "否", listener);
        } else {
            showDialog(msg, "确定", listener);
        }
    }
}
