/*
 * Android service that exists only to be bound. Each bind returns the binder of a Messenger whose
 * Handler keeps the default message handling, so incoming messages are delivered but cause no
 * action. The Messenger is created in onCreate and dropped in onDestroy.
 */
package com.alipay.zoloz.smile2pay.booth;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Product = "接入层", Level = "lib")
public class AliveService extends Service {

    private static final String TAG = "Alive";

    // 通过Messenger映射出IBinder对象，不承诺任何功能
    private Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");

        // new Handler() attaches to the looper of the calling thread, which for a service's
        // onCreate is the main thread.
        messenger = new Messenger(new Handler());
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = messenger.getBinder();
        Log.d(TAG, "onBind() : intent=" + intent + ", ret=" + ret);
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        messenger = null;
    }

}
