package com.apkfuns.lagou.helper;

import com.lidroid.xutils.http.RequestParams;

public class RequestParamsHelper {

    /**
     * Request parameters that carry the login cookies.
     */
    public static RequestParams getDefaultParam() {
        RequestParams params = new RequestParams();
        params.addHeader("Cookie", LoginHelper.getCookies());
        return params;
    }
}
