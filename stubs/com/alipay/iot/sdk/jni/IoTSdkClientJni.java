// Stand-in for the native client library libIoTSdkClientJni (Robolectric shadows of its natives): what it would send to the device OS service goes to that app's stand-in.
package com.alipay.iot.sdk.jni;

import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.coll.Behavior;
import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.sdk.coll.Pair;
import com.alipay.iot.sdk.inspect.InspectAPIImpl;
import com.alipay.iot.sdk.ipc.IpcClientAPIImpl;
import com.alipay.iot.sdk.log.Logger;
import com.alipay.iot.service.shell.GeneralService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native environment needs no setup here. Collected data, inspection and mdap reports reach
 * the service stand-in's report list; the socket IPC calls reach its general service.
 */
public final class IoTSdkClientJni {
    private IoTSdkClientJni() {
    }

    static void report(String... fields) {
        GeneralService.reports().add(String.join("|", fields));
    }

    @Implements(APIManager.class)
    public static class ShadowAPIManager {
        @Implementation
        protected void nativeInitEnv(String storePath, String exesPath, String logPath, String info) {
        }

        @Implementation
        protected void nativeInitSdk(String isvId, String sn) {
        }

        @Implementation
        protected void nativeUninitSdk() {
        }

        @Implementation
        protected void nativeMdapReport(String loggerKey, String bizCode, String params) {
            report("mdap", loggerKey, bizCode, params);
        }
    }

    @Implements(Collection.class)
    public static class ShadowCollection {
        @Implementation
        protected static void nativeWriteData(int bizType, String subType, String eventId, String data) {
            report("collect", String.valueOf(bizType), subType, eventId, data);
        }

        @Implementation
        protected static void nativeWritePairs(int bizType, String subType, String eventId, Pair[] pairs) {
            StringBuilder data = new StringBuilder();
            for (Pair pair : pairs) {
                data.append(pair.key).append('=').append(pair.value).append(';');
            }
            report("collect", String.valueOf(bizType), subType, eventId, data.toString());
        }

        @Implementation
        protected static int nativeWriteTransactionData(String tradeId, String qrCode, String ftoken, String barcode) {
            report("trade", tradeId, qrCode, ftoken, barcode);
            return 0;
        }

        @Implementation
        protected static int nativeWriteTransactionDataWithType(int type, String tradeId) {
            report("trade", String.valueOf(type), tradeId);
            return 0;
        }

        @Implementation
        protected static void nativeWriteSpm(Behavior behavior) {
            report("spm", behavior.getBizType(), behavior.getAppId(), behavior.getSpmId(), behavior.getActionId());
        }

        @Implementation
        protected static void nativeWriteTradeData(boolean result, int failReason, String failDesc, int netType, int timeConsuming) {
            report("tradeResult", String.valueOf(result), String.valueOf(failReason), failDesc, String.valueOf(netType), String.valueOf(timeConsuming));
        }

        @Implementation
        protected static int nativeWriteSecondaryTransactionData(String tradeId, String qrCode, String ftoken, String barcode) {
            report("secondaryTrade", tradeId, qrCode, ftoken, barcode);
            return 0;
        }

        @Implementation
        protected static int nativeWriteSecondaryTransactionDataWithType(int type, String tradeId) {
            report("secondaryTrade", String.valueOf(type), tradeId);
            return 0;
        }
    }

    @Implements(InspectAPIImpl.class)
    public static class ShadowInspectAPIImpl {
        @Implementation
        protected static void nativeInitInspect() {
        }

        @Implementation
        protected static void nativeUninitInspect() {
        }

        @Implementation
        protected static void nativeReport(String type, String data) {
            report("inspect", type, data);
        }
    }

    @Implements(IpcClientAPIImpl.class)
    public static class ShadowIpcClientAPIImpl {
        @Implementation
        protected byte[] nativeRpcCall(String action, byte[] msg) {
            return GeneralService.call(action, msg);
        }

        @Implementation
        protected byte[] nativeNanoIpcCall(String action, byte[] msg, int classType) {
            return GeneralService.call(action, msg);
        }
    }

    @Implements(Logger.class)
    public static class ShadowLogger {
        @Implementation
        protected static void nativeLog(String tag, int level, String msg) {
            Log.println(Math.min(Log.ASSERT, Log.VERBOSE + level), tag, msg);
        }
    }
}
