/*
 * Connects Java code to the native Bifrost RPC layer. request and notifyFeedback go to native
 * code, and setGlobalHeaders and setExtrasInfo configure it. onResponseCallback and
 * rpcSignCallback are static entry points that hand work to BifrostRpcResponseCallback or to the
 * registered RpcSignCallback. The sign callback is kept in two static fields that only
 * registerRpcSignCallback changes, and that method also tells the native side whether signing is
 * on. Setters call BifrostLoadLibraryCheck.loadLibraryProtect before any native setter, and
 * failures are logged rather than thrown.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.jni;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLoadLibraryCheck;
import com.alipay.android.iot.iotsdk.transport.common.CommonUtil;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.rpc.api.RpcExtrasInfo;
import com.alipay.android.iot.iotsdk.transport.rpc.api.RpcSignCallback;
import com.alipay.android.iot.iotsdk.transport.rpc.bifrost.BifrostRpcResponseCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostRpcClientNative {

    private static final String TAG = "BifrostRpcClientNative";

    /**
     * Checked before rpcSignCallback is used; it is true only while a non-null callback is
     * registered.
     */
    private static boolean isRegisteredSignCallback = false;

    private static RpcSignCallback rpcSignCallback = null;

    public static native long request(BifrostRpcRequest request);

    public static native BifrostRpcResponse notifyFeedback(ResultFeedback feedback);

    /**
     * Any Throwable from the response handler is logged and dropped, so it never reaches the
     * caller.
     */
    public static void onResponseCallback(BifrostRpcResponse response) {
        try {
            BifrostRpcResponseCallback.onRpcResponseCallback(response);
        } catch (Throwable e) {
            LogUtil.error(TAG, "[onResponseCallback] Exception: " + e.toString());
        }
    }

    /**
     * A null extrasInfo leaves the current sign callback in place. A non-null one always replaces
     * it, and a null callback inside it turns signing off. The class lock keeps concurrent updates
     * from interleaving.
     */
    public static void setExtrasInfo(RpcExtrasInfo extrasInfo) {
        if (extrasInfo != null) {
            synchronized (BifrostRpcClientNative.class) {
                if (extrasInfo != null) {
                    // RpcSignCallback
                    registerRpcSignCallback(extrasInfo.getRpcSignCallback());
                }
            }
        }
    }

    private static native void   setBifrostRpcGlobalHeaders(String[] headers);

    /**
     * Null or empty maps are skipped, and so is a null result from the conversion; no native call
     * is made in those cases.
     */
    public static void setGlobalHeaders(Map<String, String> globalHeaders) {
        try {
            if (globalHeaders != null && globalHeaders.size() > 0) {
                String[] globalHeadersStrings = CommonUtil.convertHeadersMapToStrings(globalHeaders);
                if (globalHeadersStrings != null) {
                    BifrostLoadLibraryCheck.loadLibraryProtect();
                    setBifrostRpcGlobalHeaders(globalHeadersStrings);
                }
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e.toString());
        }
    }

    /**
     * Returns the empty string when no callback is registered, when rawData is empty, or when sign
     * throws; otherwise it returns whatever sign returns.
     */
    public static String rpcSignCallback(String rawData) {
        String ret = "";
        if (isRegisteredSignCallback && rpcSignCallback != null) {
            if (!TextUtils.isEmpty(rawData)) {
                try {
                    ret = rpcSignCallback.sign(rawData);
                } catch (Throwable e) {
                    LogUtil.error(TAG, "rpcSignCallback error, " + e.toString());
                }
            } else {
                LogUtil.error(TAG, "[rpcSignCallback] rawData is null.");
            }
        }
        return ret;
    }

    /**
     * When unregistering, the flag is cleared before the reference is dropped, so rpcSignCallback
     * fails its flag check first.
     */
    private static void registerRpcSignCallback(RpcSignCallback callback) {
        try {
            BifrostLoadLibraryCheck.loadLibraryProtect();
            if (callback != null) {
                // 注册签名回调
                rpcSignCallback = callback;
                isRegisteredSignCallback = true;
                setBifrostRpcSignCallback(true);
            } else {
                // 取消注册
                isRegisteredSignCallback = false;
                setBifrostRpcSignCallback(false);
                rpcSignCallback = callback;
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e.toString());
        }
    }

    private static native void setBifrostRpcSignCallback(boolean setRpcSignCallback);

}
