// Stand-in for Umeng update (a vendor service, not rebuilt): every check answers that there is no
// newer version, to the listener when one is set.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    /** Umeng's status for "no update". */
    private static final int STATUS_NO = 1;
    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        forceUpdate(context);
    }

    public static void forceUpdate(Context context) {
        Log.i("UmengUpdateAgent", "no newer version");
        if (listener != null) {
            listener.onUpdateReturned(STATUS_NO, new UpdateResponse(false));
        }
    }
}
