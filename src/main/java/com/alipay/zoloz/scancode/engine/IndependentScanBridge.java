/*
 * Reaches an optional scan-code extension class only through reflection, so the component still
 * loads when that class is absent. isIndependentScan loads the class, caches it in scanCodeClass
 * and calls its static check. stopScan and invokeDeclaredMethod reuse that cached class and a
 * lazily built instance, so they do nothing until isIndependentScan has loaded the class at least
 * once. Reflective failures are logged and turned into false or null instead of being thrown.
 */
package com.alipay.zoloz.scancode.engine;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class IndependentScanBridge {
    final String TAG;
    public boolean enabled = false; // 独立扫码开关
    private Class<?> scanCodeClass = null;
    private Object scanCodeInstance = null;

    public IndependentScanBridge() {
        super();
        TAG = getClass().getSimpleName();
    }

    public final boolean isIndependentScan(int scanDataType, int scanHdType) {
        BioLog.d(TAG,
                String.format("isIndependentScanCode. scanDataType = %s , hdType = %s",
                        scanDataType, scanHdType));
        boolean ret = false;

        try {
            // The class is loaded again on every call; if loading fails, scanCodeClass keeps its
            // previous value, which is null until a load succeeds.
            scanCodeClass = Class.forName("com.alipay.iot.component.scancodeext.ScanCodeExtApi");

            Method method = scanCodeClass.getDeclaredMethod("isIndependentScanCode", int.class, int.class);
            // A null receiver makes this a static call, and the boxed Boolean it returns is
            // unboxed into ret.
            ret = (boolean) method.invoke(null, scanDataType, scanHdType);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            BioLog.e(TAG, "isIndependentScanCode cause error !", e);
        }
        return ret;
    }

    public final void stopScan() {
        // A null type array looks up the stopScan overload that takes no parameters, and no
        // arguments are passed.
        invokeDeclaredMethod("stopScan", null);
    }

    public final Object invokeDeclaredMethod(String methodName, Class<?>[] parameterTypes, Object... args) {
        Object object = null; // methodInvoke 方法返回值
        if (scanCodeClass == null) {
            BioLog.w(TAG, methodName + ".  IndependentScanSdkCls is null , return !");
            return object;
        }

        try {
            if (scanCodeInstance == null) {
                // The instance is built once with the no-argument constructor and reused for every
                // later invocation.
                scanCodeInstance = scanCodeClass.newInstance();
            }

            Method method = scanCodeClass.getDeclaredMethod(methodName, parameterTypes);
            object = method.invoke(scanCodeInstance, args);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
            BioLog.e(TAG, "invokeDeclaredMethod cause error !", e);
        }
        return object;
    }
}
