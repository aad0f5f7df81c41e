/*
 * Base for services that are only started: onBind returns null, so clients cannot bind.
 */
package com.apkfuns.lagou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
