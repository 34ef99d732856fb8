/*
 * Lazily builds one process-wide SmileApplication by loading the implementation class by name and
 * calling its Application constructor reflectively. getInstance first offers the call to the
 * hot-patch hook, then falls back to double-checked locking on the class object.
 */
package com.alipay.iot.framework.startup.api;

import android.app.Application;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Constructor;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public abstract class SmileApplication implements IApplication {
    private static String TAG =  SmileApplication.class.getSimpleName();
    private static SmileApplication instance;
    public static ChangeQuickRedirect 支Asm;
    public static SmileApplication getInstance(final Application application) {
        // Hot-patch hook: a loaded patch may supply the result instead
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, null, 支Asm, true,
                    "getInstance(android.app.Application)", new Class[]{Application.class}, SmileApplication.class);
            if (result.isSupported) {
                return (SmileApplication) result.result;
            }
        }
        // The outer test skips locking once the instance exists. The inner test stops a thread
        // that waited on the lock from building a second instance.
        if (instance == null) {
            synchronized (SmileApplication.class) {
                if (instance == null) {
                    try {
                        // The implementation is resolved by name at run time, so it must expose a
                        // public constructor taking an Application.
                        Class<?> clazz = Class.forName("com.alipay.iot.framework.startup.biz.SmileApplicationImpl");
                        Constructor constructor = clazz.getConstructor(Application.class);
                        instance = (SmileApplication) constructor.newInstance(application);
                    } catch (Throwable e) {
                        // On any failure instance stays null, so a later call tries creation
                        // again.
                        new StringBuilder("failed to create instance:").append(e);
                    }
                }
            }
        }
        // After the first success, the application argument is ignored and the cached instance is
        // returned. Callers get null if creation failed.
        return instance;
    }
}
