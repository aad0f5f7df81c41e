/*
 * Gives fragments a typed, unchecked lookup of a child view inside a given root view.
 */
package com.apkfuns.lagou.activity.base;

import android.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
    protected <T extends View> T getViewById(View view, int id){
        return (T) view.findViewById(id);
    }
}
