/*
 * Builds a Bundle that describes an IPC call and sends it through IBPaaSService2.call. Builder
 * collects type, method, appId, extra and string or binder entries. build then writes these under
 * the reserved keys "__type__", "__method__", "__appId__" and "__extra__", adds a start timestamp,
 * and wraps the Bundle. Each send passes the same Bundle.
 */
package com.alipay.iot.soldetec.api.ipc.impl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.soldetec.api.IBPaaSService2;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 进程间统一调用类
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public final class IpcCaller {
    private static final String TAG = "IpcCaller";
    private final Bundle mBundle;

    private IpcCaller(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * Returns null both when the call throws RemoteException and when the service itself returns
     * null, so a caller cannot tell the two apart.
     */
    public final Bundle sendWithoutThrow(IBPaaSService2 service) {
        try {
            return service.call(mBundle);
        } catch (RemoteException e) {
            Log.e(TAG, e);
        }
        return null;
    }

    public final Bundle send(IBPaaSService2 service) throws RemoteException {
        return service.call(mBundle);
    }

    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
    public static final class Builder {

        private String appId;
        private String method;
        /**
         * There is one Bundle per Builder, and build hands it to the IpcCaller; calling build
         * twice gives two callers that share this Bundle, with the newer timestamp.
         */
        private final Bundle bundle = new Bundle();
        private CallType type;
        private Bundle extra;

        public static Builder create(CallType type, String method) {
            return new Builder().setType(type).setMethod(method);
        }

        public final Builder setType(CallType type) {
            this.type = type;
            return this;
        }

        public final Builder setMethod(String method) {
            this.method = method;
            return this;

        }

        public final Builder setExtra(Bundle extra) {
            this.extra = extra;
            return this;
        }

        public final Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * A null key is dropped; a repeated key keeps its last value, and a key equal to a
         * reserved one is overwritten in build when that field is set.
         */
        public final Builder put(String key, String value) {
            if (key != null) {
                bundle.putString(key, value);
            }
            return this;
        }

        public final Builder put(String key, IBinder binder) {
            if (key != null) {
                bundle.putBinder(key, binder);
            }
            return this;
        }

        public final IpcCaller build() {
            // A missing type is written as TYPE_UNKNOWN's value 0, so "__type__" is always
            // present.
            bundle.putInt("__type__", type == null ? CallType.TYPE_UNKNOWN.getValue() : type.getValue());
            if (method != null) {
                bundle.putString("__method__", method);
            }
            if (appId != null) {
                bundle.putString("__appId__", appId);
            }
            if (extra != null) {
                bundle.putBundle("__extra__", extra);
            }

            //添加内部启动时间戳业务信息
            bundle.putLong("soldetecStartTimestamp", System.currentTimeMillis());
            return new IpcCaller(bundle);
        }
    }
}
