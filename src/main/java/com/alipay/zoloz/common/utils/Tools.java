/*
 * Hands runnables to ThreadUtils on two named serial queues or on the main looper, each with an
 * immediate and a delayed form. Every method first reads the static 支Asm field. When it is
 * non-null, the method offers the call to PatchProxy with its signature string. If the result
 * reports isSupported, the method returns without scheduling anything; otherwise the runnable goes
 * to ThreadUtils.
 */
package com.alipay.zoloz.common.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Object for package utils, all method is static.
 *
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "\u5e93")
@Deprecated
public class Tools {
    public static ChangeQuickRedirect 支Asm;

    public static void runAsyncLooper(Runnable runnable) {
        ChangeQuickRedirect redirect = 支Asm;
        // The signature string must match this overload exactly, because it is the only thing that
        // tells this call apart from runAsyncLooper(Runnable, long).
        if (redirect != null && PatchProxy.proxy(new Object[]{runnable}, null, redirect, true,
                "runAsyncLooper(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // Tasks go to the queue named "COMMON-ConfigDataThread" through executeSerially, and the
        // delayed overload below shares that name.
        ThreadUtils.executeSerially(runnable, null, "COMMON-ConfigDataThread");

    }

    public static void runAsyncProcessLooper(Runnable runnable) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{runnable}, null, redirect, true,
                "runAsyncProcessLooper(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // This uses a different queue name from runAsyncLooper, "COMMON-ProcessThread", with the
        // same executeSerially call.
        ThreadUtils.executeSerially(runnable, null, "COMMON-ProcessThread");

    }

    public static void runMainLooper(Runnable runnable) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{runnable}, null, redirect, true,
                "runMainLooper(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // Unlike the delayed overload, this calls runMainLooperNotPost rather than runMainLooper.
        ThreadUtils.runMainLooperNotPost(runnable);
    }

    public static void runAsyncLooper(Runnable runnable, long delayTimeMills) {
        // The long delay is boxed into a Long here only to fit PatchProxy's Object[] argument
        // array.
        if (支Asm != null && PatchProxy.proxy(new Object[]{runnable, new Long(delayTimeMills)}, null, 支Asm, true,
                "runAsyncLooper(java.lang.Runnable,long)", new Class[]{Runnable.class, long.class}, void.class).isSupported) {
            return;
        }
        ThreadUtils.executeSeriallyDelayed(runnable, null, "COMMON-ConfigDataThread", delayTimeMills);
    }

    public static void runMainLooper(Runnable runnable, final long delayTimeMills) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{runnable, new Long(delayTimeMills)}, null, 支Asm, true,
                "runMainLooper(java.lang.Runnable,long)", new Class[]{Runnable.class, long.class}, void.class).isSupported) {
            return;
        }
        // The delay is passed unchanged to ThreadUtils.runMainLooper.
        ThreadUtils.runMainLooper(runnable, delayTimeMills);
    }
}
