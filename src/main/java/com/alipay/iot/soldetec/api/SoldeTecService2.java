/*
 * Android bound service that exposes an IBPaaSService2 binder and forwards each call to the
 * SoldeTecServiceManager singleton, passing itself as the context. Setup goes through the
 * synchronized init, which skips SoldeTecServiceManager.setup when SoldeTec.isInited() reports
 * true. onCreate starts init on a background thread, and each binder method calls init again
 * before delegating. startService and invoke first correct the incoming AppInfo in place with
 * fixAppInfo, which swaps packageName and version when they appear transposed.
 */
package com.alipay.iot.soldetec.api;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.app.AppInfo;
import com.alipay.iot.soldetec.api.service.IInitCallback;
import com.alipay.iot.soldetec.api.service.IServiceCallback;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecServiceManager;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(Level = "container", Product = "容器", ExportJarName = "api", BundleName = "iot-framework-soldetec")
public class SoldeTecService2 extends Service {
    public static final String TAG = SoldeTecService2.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
        // Setup runs off the main thread so onCreate returns quickly. A binder call arriving
        // meanwhile blocks on init's lock until setup finishes.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, "SoldeTecService2-init");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");
    }

    /**
     * Binder methods run on binder threads; calling init first makes each one wait for setup
     * before it reaches the manager.
     */
    private final IBPaaSService2.Stub mSoldeTecBinder = new IBPaaSService2.Stub() {
        @Override
        public void init(Bundle extInfo, IInitCallback initCallback) {
            SoldeTecService2.this.init();
            SoldeTecServiceManager.getInstance().init(SoldeTecService2.this, extInfo, initCallback);
        }

        @Override
        public void startService(String appId, String serviceCode, AppInfo appInfo, Bundle params, IServiceCallback serviceCallback) {
            SoldeTecService2.this.init();
            // AppInfo is corrected in place before delegating, so the manager sees the adjusted
            // fields.
            fixAppInfo(appId, appInfo);
            SoldeTecServiceManager.getInstance().startService(SoldeTecService2.this, appId, serviceCode, appInfo, params, serviceCallback);
        }

        @Override
        public void invoke(String componentId, String invokeType, AppInfo appInfo, Bundle params, IServiceCallback serviceCallback) {
            SoldeTecService2.this.init();
            fixAppInfo(componentId, appInfo);
            SoldeTecServiceManager.getInstance().invoke(SoldeTecService2.this, componentId, invokeType, appInfo, params, serviceCallback);
        }

        @Override
        public void stopSoldeTecService(String sessionId, String componentId, Bundle params, Bundle extInfo, IServiceCallback serviceCallback) {
            SoldeTecService2.this.init();
            SoldeTecServiceManager.getInstance().stopService(SoldeTecService2.this, sessionId, componentId, params, extInfo, serviceCallback);
        }

        @Override
        public Bundle call(Bundle params) {
            SoldeTecService2.this.init();
            return SoldeTecServiceManager.getInstance().call(SoldeTecService2.this, params);
        }
    };

    /**
     * Synchronized on the service, so the onCreate thread and concurrent binder calls never run
     * setup at the same time; the elapsed time is logged.
     */
    private synchronized void init() {
        if (!SoldeTec.isInited()) {
            long s = SystemClock.uptimeMillis();
            SoldeTecServiceManager.getInstance().setup(this);
            LogUtils.d(TAG, "init cost " + (SystemClock.uptimeMillis() - s));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The caller's pid is only logged; every client gets the same binder.
        int pid = Binder.getCallingPid();
        LogUtils.d(TAG, "onBind " + intent + "; pid=" + pid);
        return mSoldeTecBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(TAG, "onUnbind " + intent);
        return super.onUnbind(intent);
    }

    /**
     * 修正 packageName 与 version 顺序传错的 AppInfo.
     *
     * @param componentId
     * @param appInfo
     */
    private void fixAppInfo(String componentId, AppInfo appInfo) {
        if (appInfo != null) {
            // An explicit componentId takes precedence over appInfo.appId for the registry lookup.
            String appId = componentId != null ? componentId : appInfo.appId;
            if (appId != null) {
                AppModel appModel = AppCeneter.ins().getAppModel(appId);
                // For a registered app, the fields are swapped only when version holds the
                // registered package name. For example, packageName "2.3.1" and version
                // "com.example.shop" matching the model become version "2.3.1" and packageName
                // "com.example.shop". Either way, the heuristic below is skipped.
                if (appModel != null) {
                    // 已注册app：若version中传入的是packageName，则调整字段
                    if (TextUtils.equals(appModel.packageName, appInfo.version)) {
                        appInfo.version = appInfo.packageName;
                        appInfo.packageName = appModel.packageName;
                        BioLog.i(TAG, "fixAppInfo appInfo=" + appInfo);
                    }
                    return;
                }
                BioLog.i(TAG, "fixAppInfo AppModel not register appInfo=" + appInfo);
            }
            // 如果version填写在packageName中，则交换两者
            if (!AppModel.isNewestVersion(appInfo.version) && (AppModel.isNewestVersion(appInfo.packageName) || isVersionFormatValid(appInfo.packageName))) {
                BioLog.i(TAG, "fixAppInfo version not valid " + appInfo);
                String version;
                version = appInfo.version;
                appInfo.version = appInfo.packageName;
                appInfo.packageName = version;
            }
        }
    }

    /**
     * Each dot-separated part must parse as an int. "2.3.1" passes, "2.x" and "" fail, and "2.3."
     * passes because split drops trailing empty parts.
     */
    private boolean isVersionFormatValid(String version) {
        if (version == null) {
            return false;
        }
        boolean valid = true;

        for(String s: version.split("\\.")) {
            try {
                Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return false;
            }
        }

        return valid;

    }
}
