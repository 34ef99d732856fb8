/*
 * Works out what kind of process the code runs in by comparing the process name with the app's
 * package name, bare or followed by a colon suffix. The constructor reads the name once, using
 * reflection on the framework's ActivityThread, and sets every flag from it. It then picks a type
 * label from the flags in a fixed priority order, with a fallback built from the name itself. The
 * getters return the stored flags.
 */
package com.alipay.mobile.quinox.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class ProcessInfo2 {
    private String processName = "";
    private String processType = "";
    private boolean isMainProcess = false;
    private boolean isPushProcess = false;
    private boolean isToolsProcess = false;
    private boolean isLiteProcess = false;
    private boolean isWidgetProviderProcess = false;
    private boolean isSssProcess = false;
    private boolean isVspProcess = false;
    private boolean isRemoteProcess = false;

    public ProcessInfo2(Context context) {
        String packageName = context.getPackageName();
        // The field still holds "" here, so getProcessName always takes the reflective path. If
        // that fails, the field becomes null, every equals or equalsIgnoreCase comparison below
        // yields false, and the type becomes "unknown".
        processName = getProcessName();
        // The main process is named exactly after the package, with case ignored.
        isMainProcess = packageName.equalsIgnoreCase(processName);
        isPushProcess = (packageName + ":push").equalsIgnoreCase(processName);
        isToolsProcess = (packageName + ":tools").equalsIgnoreCase(processName);
        isSssProcess = (packageName + ":sss").equals(processName);
        // This is a prefix match, so names such as "pkg:lite" and "pkg:lite2" both count as lite.
        // The emptiness check keeps startsWith from being called on null.
        isLiteProcess = !TextUtils.isEmpty(processName) && processName.startsWith(packageName + ":lite");
        isWidgetProviderProcess = (packageName + ":widgetProvider").equalsIgnoreCase(processName);
        // Accepts an exact ":vsp" suffix with case ignored, or any name starting with ":vcp" after
        // lower-casing both sides. For example, "Pkg:VCP_1" with package "pkg" gives true.
        isVspProcess = (packageName + ":vsp").equalsIgnoreCase(processName)
                || (processName != null && processName.toLowerCase().startsWith((packageName + ":vcp").toLowerCase()));
        isRemoteProcess = (packageName + ":remote").equalsIgnoreCase(processName);

        // The first true flag wins, in this order. The vsp and remote flags have no label of their
        // own, so those processes fall through to the else branch.
        if (isMainProcess) {
            processType = "main";
        } else if (isPushProcess) {
            processType = "push";
        } else if (isToolsProcess) {
            processType = "tools";
        } else if (isSssProcess) {
            processType = "sss";
        } else if (isLiteProcess) {
            processType = "lite";
        } else if (isWidgetProviderProcess) {
            processType = "widgetProvider";
        } else {
            if (TextUtils.isEmpty(processName)) {
                processType = "unknown";
            } else {
                // For package "com.x" and name "com.x:remote", this yields "remote". replace
                // removes every occurrence of the prefix, and a name without the prefix is kept
                // whole.
                processType = processName.replace(packageName + ":", "");
            }
        }
    }

    public final boolean isMainProcess() {
        return isMainProcess;
    }

    public final boolean isPushProcess() {
        return isPushProcess;
    }

    public final boolean isToolsProcess() {
        return isToolsProcess;
    }

    public final boolean isLiteProcess() {
        return isLiteProcess;
    }

    public final boolean isWidgetProviderProcess() {
        return isWidgetProviderProcess;
    }

    public final boolean isVspProcess() {
        return isVspProcess;
    }

    public final boolean isRemoteProcess() {
        return isRemoteProcess;
    }

    /**
     * Returns the cached field once it is non-empty. Otherwise it stores and returns what
     * ActivityThread reports, which may itself be null.
     */
    private String getProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            final Class<?> activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            Method method_currentActivityThread = findMethod(activityThreadClass, "currentActivityThread", (Class[]) null);

            // currentActivityThread is static, so it is invoked with a null receiver.
            Object currentActivityThread = method_currentActivityThread.invoke(null);
            Method method_getProcessName = findMethod(activityThreadClass, "getProcessName", (Class[]) null);

            processName = (String) method_getProcessName.invoke(currentActivityThread);
            return processName;
        } catch (Throwable e) {
            // A missing class or method, a failed invocation, or a null thread object is logged
            // here, and the method returns null.
            DeferredLog.error("DexP.ProcessInfo", e);
        }

        return null;
    }

    // Looks up a declared method, walking up the superclass chain, and makes it accessible.
    private static Method findMethod(Class<?> clz, String methodName, Class[] param) throws NoSuchMethodException {
        Method ret = null;
        try {
            // Recursion happens only on NoSuchMethodException. Once the search passes the top of
            // the class chain, a fresh NoSuchMethodException carrying just the method name is
            // thrown.
            if(null == param)
                ret = clz.getDeclaredMethod(methodName);
            else
                ret = clz.getDeclaredMethod(methodName, param);
        } catch (NoSuchMethodException e) {
            Class<?> superClass = clz.getSuperclass();
            if(null != superClass)
                return ProcessInfo2.findMethod(superClass, methodName, param);
            else throw new NoSuchMethodException(methodName);
        }
        // Making the method accessible lets non-public framework methods be invoked through the
        // returned Method.
        ret.setAccessible(true);
        return ret;
    }
}
