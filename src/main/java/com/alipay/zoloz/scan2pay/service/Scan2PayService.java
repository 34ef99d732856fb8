/*
 * Bound Service that exposes scan-to-pay registration over AIDL and keeps itself in the
 * foreground. onCreate initializes the shared ScanCodeServiceBase instance and onDestroy destroys
 * it. In between, the binder forwards each register and unregister call, with its config map and
 * callback, to that same instance. onStartCommand goes foreground with an empty Notification under
 * id 1002, first starting InnerService on API 18 and later. It also asks the system to redeliver
 * the intent if the service is killed.
 */
package com.alipay.zoloz.scan2pay.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scancode.ScanCodeServiceBase;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Scan2PayService extends Service {
    final static String TAG = "Scan2PayService";
    /**
     * Shared with InnerService, which posts and then removes its own foreground notification under
     * this same id.
     */
    final static int GRAY_SCAN_PAY_SERVICE_ID = 1002;
    IScan2PayService.Stub serviceBinder = new IScan2PayService.Stub() {
        @Override
        public void regisiterScanPay(Map config, IScan2PayCallback callback) {
            // The config is logged as comma-joined entries, e.g. "a=1,b=2"; a null config or
            // callback is logged as "null" and still passed on.
            BioLog.i(TAG, "serviceBinder registerScanPay callback = " + (callback == null ? "null" : callback.toString()) + ", config = " + (config == null ? "null" : TextUtils.join(",", config.entrySet())));
            ScanCodeServiceBase.getInstance(getApplicationContext()).register2(config, callback);
        }

        @Override
        public void unregisterScanPay(IScan2PayCallback callback) {
            BioLog.i(TAG, "serviceBinder unregisterScanPay callback = " + (callback == null ? "null" : callback.toString()));
            ScanCodeServiceBase.getInstance(getApplicationContext()).unregister(callback);
        }
    };

    @Override
    public void onCreate() {
        BioLog.i(TAG, "onCreate");
        // Runs before super.onCreate and before any client can bind, so register2 and unregister
        // reach an initialized instance.
        ScanCodeServiceBase.getInstance(getApplicationContext()).initialize(getApplicationContext());
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 启动前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startService(new Intent(this, InnerService.class));
            startForeground(GRAY_SCAN_PAY_SERVICE_ID, new Notification());
        } else {
            startForeground(GRAY_SCAN_PAY_SERVICE_ID, new Notification());
        }
        // After a kill the system restarts the service and delivers the last intent again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        BioLog.i(TAG, "onDestroy");
        ScanCodeServiceBase.getInstance(getApplicationContext()).destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        BioLog.i(TAG, "onBind : " + intent.getAction());
        // Every bind gets the same binder instance, whatever the intent's action.
        return serviceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BioLog.i(TAG, "onUnbind : " + intent);
        return super.onUnbind(intent);
    }

}
