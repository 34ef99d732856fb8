/*
 * Binder receiver that the remote process calls with a Bundle. It acts only on bundles tagged
 * TYPE_SUBSCRIBE and pushes their topic, data and extra to SubscriberManager on the main thread.
 */
package com.alipay.iot.soldetec.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.soldetec.api.IReceiver;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.manager.SubscriberManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public class IpcReceiver extends IReceiver.Stub {

    private static final String TAG = "IpcReceiver";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Bundle bundle) {
        Log.i(TAG, "onReceive " + bundle);
        if (bundle != null) {
            // Any Throwable raised while reading or dispatching is logged and kept inside
            // onReceive.
            try {
                CallType type = CallType.get(bundle.getInt("__type__", 0));
                switch (type) {
                    case TYPE_SUBSCRIBE: {
                        onSubscribe(bundle);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Throwable t) {
                Log.e(TAG, "onReceive error", t);
            }
        }
    }

    /**
     * Values are read on the calling thread and the push is posted to the main looper, so
     * SubscriberManager gets them on the main thread in posting order; missing keys give nulls.
     */
    private void onSubscribe(Bundle bundle) {
        final String topic = bundle.getString("__topic__");
        final String data = bundle.getString("__data__");
        final Bundle extra = bundle.getBundle("__extra__");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SubscriberManager.getInstance().push(topic, data, extra);
            }
        });
    }
}
