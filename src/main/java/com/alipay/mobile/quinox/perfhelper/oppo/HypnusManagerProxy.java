/*
 * Reaches com.oppo.hypnus.HypnusManager and com.oppo.hypnus.Hypnus by reflection. A static
 * initializer loads the manager class and reads Hypnus.ACTION_IO once, when this class is
 * initialised. newInstance creates a manager only when that class was found. The proxy then calls
 * isHypnusOK and hypnusSetAction on that manager. Failures are logged and reduced to null, false
 * or no effect instead of being thrown.
 */
package com.alipay.mobile.quinox.perfhelper.oppo;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;

/**
 * Oppo Hypnus manager proxy.
 *
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework", ExportJarName = "unknown")
class HypnusManagerProxy {
    static final int ACTION_IO;
    private static final Class<?> managerClass;

    static {
        int actionIo = 0;
        Class<?> clazz = null;
        // Set only by failures other than ClassNotFoundException. If HypnusManager loads but
        // Hypnus is missing, managerClass stays set and ACTION_IO is 0. If reading the field fails
        // any other way, both fields are reset to null and 0.
        boolean exception = false;
        try {
            clazz = Class.forName("com.oppo.hypnus.HypnusManager");
            actionIo = (Integer) ReflectUtil.getFieldValue(Class.forName("com.oppo.hypnus.Hypnus"), "ACTION_IO");
        } catch (ClassNotFoundException e) {
            TraceLogger.i("HypnusManagerProxy", e.toString());
        } catch (Throwable e) {
            exception = true;
            TraceLogger.i("HypnusManagerProxy", "HypnusManager not available: " + e);
        }
        managerClass = exception ? null : clazz;
        ACTION_IO = exception ? 0 : actionIo;
    }

    private final Object manager;

    static HypnusManagerProxy newInstance() {
        HypnusManagerProxy hypnusManagerProxy = null;
        if (managerClass != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor. Any failure,
                // including one thrown by the constructor, leaves the result null.
                Object manager = managerClass.newInstance();
                hypnusManagerProxy = new HypnusManagerProxy(manager);
            } catch (Throwable e) {
                TraceLogger.e("HypnusManagerProxy", "fail create hypnus manager", e);
            }
        }

        return hypnusManagerProxy;
    }

    private HypnusManagerProxy(Object manager) {
        this.manager = manager;

        try {
            // Best effort only: if the DEBUG field cannot be set, the failure is logged at debug
            // level and the proxy is still built.
            ReflectUtil.setFieldValue(manager, "DEBUG", true);
        } catch (Throwable e) {
            TraceLogger.d("HypnusManagerProxy", "fail set debug to HypnusManager");
        }
    }

    public boolean isHypnusOK() {
        boolean isOK = false;
        try {
            // lets the missing-method case below be caught by its own type
            if (false) {
                throw (NoSuchMethodException) null;
            }
            // A null result fails when unboxed and falls into the Throwable branch, giving false.
            isOK = (Boolean) ReflectUtil.invokeMethod(manager, "isHypnusOK");
        } catch (NoSuchMethodException e) {
            TraceLogger.d("HypnusManagerProxy", e.toString() + ", default to true");
            isOK = true;
        } catch (Throwable e) {
            TraceLogger.e("HypnusManagerProxy", "isHypnusOK fail", e);
        }
        return isOK;
    }

    public void hypnusSetAction(int action, int timeout) {
        try {
            // The method is looked up on the class saved at class initialisation, again on every
            // call.
            Method method = ReflectUtil.getMethod(managerClass, "hypnusSetAction", int.class, int.class);
            method.invoke(manager, action, timeout);
        } catch (Throwable e) {
            TraceLogger.e("HypnusManagerProxy", "fail set action: " + action + ", timeout:" + timeout, e);
        }
    }
}
