/*
 * Android service whose lifetime bounds the floating control window: onCreate adds it through
 * FloatViewWindowManager and onDestroy removes it. onBind returns null, so the service can be
 * started but not bound.
 */
package com.alipay.android.auto.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FloatViewService extends Service {
    private static String TAG = "FloatViewService";

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate....");
        FloatViewWindowManager.addView(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy....");
        FloatViewWindowManager.removeView();
    }
}
