/*
 * Lazily creates one BifrostDeviceService by loading an implementation class by name and
 * instantiating it through reflection, so no compile-time reference to that class is needed.
 * Double-checked locking on the interface's class object keeps concurrent first calls from
 * building two instances. If the class cannot be loaded or instantiated, callers get a no-op
 * EmptyDeviceService instead of an exception.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "基础组件")
public class BifrostDeviceServiceFactory {

    private static BifrostDeviceService singletion;
    private static final String K_SERVICE_CLASS = "com.alipay.android.iot.iotsdk.transport.bifrost.biz.BifrostDeviceServiceImpl";

    final public static BifrostDeviceService getInstance() {
        if (singletion != null) {
            return singletion;
        }
        synchronized (BifrostDeviceService.class) {
            if (singletion != null){
                return singletion;
            }
            try {
                // The instance is cached only on success. After a failure the field stays null, so
                // each later call retries the reflection and gets a fresh empty service.
                singletion = (BifrostDeviceService) Class.forName(K_SERVICE_CLASS).newInstance();
            } catch (Throwable e) {
                LogUtil.error("BifrostDeviceServiceFactory", "[getInstance] Exception: "
                    + String.valueOf(e.getClass()));
                return new EmptyDeviceService();
            }
        }
        return singletion;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
        Level = "framework", Product = "基础组件")
    static class EmptyDeviceService implements BifrostDeviceService {

        @Override
        public boolean initDeviceName(BifrostDeviceCallback bifrostDeviceCallback) {
            return false;
        }

        @Override
        public String getDeviceName() {
            return null;
        }

        @Override
        public String sign(String s) {
            return null;
        }
    }
}
