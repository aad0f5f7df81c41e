/*
 * Each call builds new LinearLayout parameters, so a caller can change the result without
 * affecting other views.
 */
package com.apkfuns.lagou.helper;

import android.widget.LinearLayout;

public class LayoutParamsHelper {

    public static LinearLayout.LayoutParams getLinearLayoutParamMatch(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Full width, with the height sized to the content.
     */
    public static LinearLayout.LayoutParams getLinearLayoutParamWrap(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
