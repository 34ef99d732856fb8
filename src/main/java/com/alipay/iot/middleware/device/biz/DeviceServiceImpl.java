/*
 * Implements DeviceService as a thin layer over the DeviceUtil singleton. Every operation except
 * initialize first calls DeviceInfo.ifIoTSdkEnvIsReady with the context saved in onCreate, and
 * forwards its arguments unchanged only when that returns true. Otherwise it returns a fixed
 * fallback instead of failing: -1 from register and unregister, false from the boolean methods, an
 * empty string from the string getters, and an immediate (false, "") callback from
 * waitAndGetDeviceId. onCreate should run first so the readiness check has a context.
 */
package com.alipay.iot.middleware.device.biz;

import android.content.Context;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceIdCallback;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.middleware.device.biz.iotsdk.DeviceUtil;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz", Level = "framework", Product = "基础组件")
public class DeviceServiceImpl extends DeviceService{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uses the parent's simple name, "DeviceService", so log lines appear under the interface
     * name.
     */
    private static final String TAG = DeviceService.class.getSimpleName();

    /**
     * Null until onCreate runs; isIotSdkInstalled passes it as is, so a call made earlier checks
     * readiness with a null context.
     */
    private Context mContext;

    @Override
    public void onCreate(ServiceManager serviceManager) {
        // A supported patch redirect replaces the body here and in every later method except
        // onDestroy.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{serviceManager}, this, changeQuickRedirect, false, "onCreate(com.alipay.iot.framework.api.ServiceManager)", new Class[]{ServiceManager.class}, Void.TYPE).isSupported) {
            // This application context feeds only the readiness check; the contexts passed to
            // waitForInitFinish, authorize and getProductKey(Context) go to DeviceUtil.
            mContext = serviceManager.getApplicationContext();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initialize(Context applicationContext, String appKey, InitFinishCallback callback) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{applicationContext, appKey, callback}, this, changeQuickRedirect, false, "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)", new Class[]{Context.class, String.class, InitFinishCallback.class}, Void.TYPE).isSupported) {
            // Skips the readiness check, so DeviceUtil receives the call even when
            // isIotSdkInstalled would report false.
            DeviceUtil.getInstance().initialize(applicationContext, appKey, callback);
        }
    }

    @Override
    public void release() {
        // Both the patch check and the readiness check must pass; otherwise release does nothing
        // and reports nothing.
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) && isIotSdkInstalled()) {
            DeviceUtil.getInstance().release();
        }
    }

    @Override
    public int register(String productKey, String itemId, String sn, Bundle bundle, boolean formal, String plugin, OTAAPI.OTAUpdateCallback otaUpdateCallback) {
        if (changeQuickRedirect != null) {
            // The boolean formal goes into the proxy argument array as the Byte 1 or 0.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{productKey, itemId, sn, bundle, Byte.valueOf(formal ? (byte) 1 : (byte) 0), plugin, otaUpdateCallback}, this, changeQuickRedirect, false, "register(java.lang.String,java.lang.String,java.lang.String,android.os.Bundle,boolean,java.lang.String,com.alipay.iot.sdk.ota.OTAAPI$OTAUpdateCallback)", new Class[]{String.class, String.class, String.class, Bundle.class, Boolean.TYPE, String.class, OTAAPI.OTAUpdateCallback.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // -1 is returned when the environment is not ready; otherwise the result is whatever
        // DeviceUtil returns.
        int res = -1;
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().register(productKey, itemId, sn, bundle, formal, plugin, otaUpdateCallback);
        }
        return res;
    }

    @Override
    public int unregister(String productKey, String deviceName) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{productKey, deviceName}, this, changeQuickRedirect, false, "unregister(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Same -1 fallback as register.
        int res = -1;
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().unregister(productKey, deviceName);
        }
        return res;
    }

    @Override
    public boolean waitForInitFinish(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "waitForInitFinish(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        boolean res = false;
        if (isIotSdkInstalled()) {
            // Forwards the caller's context, not mContext.
            res = DeviceUtil.getInstance().waitForInitFinish(context);
        }
        return res;
    }

    @Override
    public void waitAndGetDeviceId(DeviceIdCallback deviceIdCallback) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{deviceIdCallback}, this, changeQuickRedirect, false, "waitAndGetDeviceId(com.alipay.iot.middleware.device.api.DeviceIdCallback)", new Class[]{DeviceIdCallback.class}, Void.TYPE).isSupported) {
            if (isIotSdkInstalled()) {
                // With the environment ready, DeviceUtil decides when and on which thread the
                // callback runs.
                DeviceUtil.getInstance().waitAndGetDeviceId(deviceIdCallback);
            } else if (deviceIdCallback != null) {
                // Without it, the callback runs right away on the calling thread with false and an
                // empty id; a null callback is skipped.
                deviceIdCallback.onResult(false, "");
            }
        }
    }

    @Override
    public boolean authorize(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "authorize(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // AlipayApSecurityService.getApdidToken treats false here as unauthorized and waits up to
        // 2 seconds. With the environment missing, each empty-token read in the main process
        // therefore pauses.
        boolean res = false;
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().authorize(context);
        }
        return res;
    }

    @Override
    public String getDeviceId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDeviceId()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The empty string is the fallback for every string getter below, so an empty result can
        // mean the environment was not ready.
        String res = "";
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().getDeviceId();
        }
        return res;
    }

    @Override
    public String getDeviceSn() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDeviceSn()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String res = "";
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().getDeviceSn();
        }
        return res;
    }

    @Override
    public String getItemId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemId()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String res = "";
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().getItemId();
        }
        return res;
    }

    @Override
    public String getAdid() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAdid()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String res = "";
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().getAdid();
        }
        return res;
    }

    @Override
    public String getSupplierId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSupplierId()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String res = "";
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().getSupplierId();
        }
        return res;
    }

    @Override
    public String getApdidToken() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getApdidToken()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Read through DeviceUtil on each call, separately from the token cached by
        // AlipayApSecurityService.
        String res = "";
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().getApdidToken();
        }
        return res;
    }

    @Override
    public String getProductKey() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getProductKey()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String res = "";
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().getProductKey();
        }
        return res;
    }

    @Override
    public String getProductKey(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "getProductKey(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String res = "";
        if (isIotSdkInstalled()) {
            // The caller's context goes to DeviceUtil, but the readiness check still uses
            // mContext.
            res = DeviceUtil.getInstance().getProductKey(context);
        }
        return res;
    }

    @Override
    public String securitySign(String content) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, "securitySign(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // An empty signature is returned when the environment is not ready; content is not
        // examined here.
        String res = "";
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().securitySign(content);
        }
        return res;
    }

    @Override
    public boolean report(String category, String label, Map<String, String> map) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{category, label, map}, this, changeQuickRedirect, false, "report(java.lang.String,java.lang.String,java.util.Map)", new Class[]{String.class, String.class, Map.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // false covers both a missing environment and a report that DeviceUtil did not accept.
        boolean res = false;
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().report(category, label, map);
        }
        return res;
    }

    @Override
    public boolean reportBarCode(String code) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "reportBarCode(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Same false fallback as report.
        boolean res = false;
        if (isIotSdkInstalled()) {
            res = DeviceUtil.getInstance().reportBarCode(code);
        }
        return res;
    }

    // 判断是否存在封装iot的插件
    private boolean isIotSdkInstalled() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isIotSdkInstalled()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Readiness is rechecked on every call and not cached, so an environment that becomes
        // ready later takes effect on the next call.
        final boolean installed = DeviceInfo.ifIoTSdkEnvIsReady(mContext);

        // Only a negative result is logged, so a missing environment adds one debug line to every
        // forwarded call.
        if (!installed) {
            BioLog.d(TAG, "isIotSdkInstalled()...installed: " + false);
        }
        return installed;
    }
}
