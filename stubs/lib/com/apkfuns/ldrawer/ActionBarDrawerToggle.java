// Replacement for LDrawer (not served by any registry here): shows a DrawerArrowDrawable as the
// action bar's up indicator and keeps it in step with the drawer.
package com.apkfuns.ldrawer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final DrawerArrowDrawable drawerArrow;
    private final int openDescription;
    private final int closeDescription;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                                 DrawerArrowDrawable drawerArrow, int openDrawerContentDescRes,
                                 int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerArrow = drawerArrow;
        this.openDescription = openDrawerContentDescRes;
        this.closeDescription = closeDrawerContentDescRes;
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawerArrow);
        }
    }

    /** Sets the arrow to the drawer's present state. */
    public void syncState() {
        boolean open = drawerLayout.isDrawerOpen(GravityCompat.START);
        drawerArrow.setProgress(open ? 1f : 0f);
        setDescription(open);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        drawerArrow.setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        drawerArrow.setProgress(1f);
        setDescription(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        drawerArrow.setProgress(0f);
        setDescription(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    private void setDescription(boolean open) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(open ? closeDescription : openDescription);
        }
    }
}
