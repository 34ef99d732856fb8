/*
 * Activates the transport layer by storing the caller's app-info and logcat callbacks in static
 * fields, converting the host settings and apps directory into model objects, and passing that
 * model to the native doActivate call. getInstance returns one shared manager, and
 * preConnectMultiplexLink only forwards to the native method of the same name.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.biz;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostAppInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostActivateModel;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostActivateNative;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostHostModel;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostLogCatNativeCallback;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostActivateManager {
    private static final String TAG = "BifrostActivateManager";
    /**
     * Created on the first getInstance call and reused after that; it stays null until then.
     */
    private static BifrostActivateManager singleton = null;

    /**
     * Double-checked creation: once the field is set, the fast path returns it without locking,
     * and first callers take the class lock so that the locked section builds a single instance.
     */
    public static final BifrostActivateManager getInstance() {
        BifrostActivateManager bifrostActivateManager;
        if (singleton != null) {
            return singleton;
        }
        synchronized (BifrostActivateManager.class) {
            if (singleton == null) {
                singleton = new BifrostActivateManager();
            }
            bifrostActivateManager = singleton;
        }
        return bifrostActivateManager;
    }

    public boolean activate(BifrostActivateInfo bifrostActivateInfo) {
        // The static callbacks are assigned before any input is checked, so they stay in place
        // even if setHostPort throws or the native call fails. The same app-info callback goes to
        // two classes.
        BifrostActivateNative.bifrostAppInfoCallback = bifrostActivateInfo.getBifrostAppInfoCallback();
        BifrostLogCatNativeCallback.bifrostLogCatCallback = bifrostActivateInfo.getBifrostLogCatCallback();
        BifrostAppInfo.bifrostAppInfoCallback = bifrostActivateInfo.getBifrostAppInfoCallback();
        BifrostHostInfo bifrostHostInfo = bifrostActivateInfo.getBifrostHostInfo();
        BifrostHostModel bifrostHostModel = new BifrostHostModel();
        bifrostHostModel.certificate = bifrostHostInfo.getCertificate();
        bifrostHostModel.needSSL = bifrostHostInfo.isNeedSSL();
        // Throws IllegalArgumentException when the string has no host:port pair, which ends
        // activation before the native call.
        bifrostHostModel.setHostPort(bifrostHostInfo.getHostPort());
        BifrostActivateModel bifrostActivateModel = new BifrostActivateModel();
        bifrostActivateModel.bifrostHostModel = bifrostHostModel;
        bifrostActivateModel.appsDirPath = bifrostActivateInfo.getAppsDirPath();
        // Tells the native side whether a logcat callback was supplied; a null log callback gives
        // false.
        bifrostActivateModel.registeredLogCallback = BifrostLogCatNativeCallback.bifrostLogCatCallback != null;
        boolean doActivate;
        try {
            doActivate = BifrostActivateNative.doActivate(bifrostActivateModel);
        } catch (Throwable th) {
            throw new RuntimeException(th);
        }
        LogUtil.info(TAG, "[activate] Finished.  result = " + doActivate + ", infos = " + bifrostActivateModel.toString());
        return doActivate;
    }

    public void preConnectMultiplexLink() {
        BifrostActivateNative.preConnectMultiplexLink();
    }
}
