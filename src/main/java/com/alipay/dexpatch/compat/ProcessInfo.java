/*
 * Classifies the current process once, at construction, by comparing its name with the app's
 * package name. The name comes from the framework's ActivityThread through reflection, and
 * getMethod searches up the class hierarchy for non-public methods. The constructor sets one flag
 * for each known process kind and picks an alias; the getters only return those stored values.
 */
package com.alipay.dexpatch.compat;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix",ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ProcessInfo {

    private static final String TAG = "DexP.ProcessInfo";

    private static final String ALIAS_UNKNOWN = "unknown";
    private static final String ALIAS_MAIN  = "main";
    private static final String ALIAS_PUSH  = "push";
    private static final String ALIAS_TOOLS = "tools";
    private static final String ALIAS_SSS   = "sss";
    private static final String ALIAS_LITE  = "lite";

    /**
     * Starts empty so that getProcessName does the reflective lookup; it becomes null when that
     * lookup fails.
     */
    private String mProcessName = "";
    private String mProcessAlias = "";

    private boolean mIsMainProcess = false;
    private boolean mIsPushProcess = false;
    private boolean mIsToolsProcess = false;
    private boolean mIsSSSProcess = false;
    private boolean mIsLiteProcess = false;

    public ProcessInfo(Context context) {
        String packageName = context.getPackageName();
        mProcessName = getProcessName();
        // Main, push and tools match ignoring case, sss matches exactly, and lite matches any name
        // that begins with the package name plus ":lite", such as a ":lite2" process.
        mIsMainProcess   = packageName.equalsIgnoreCase(mProcessName);
        mIsPushProcess   = (packageName + ":push").equalsIgnoreCase(mProcessName);
        mIsToolsProcess  = (packageName + ":tools").equalsIgnoreCase(mProcessName);
        mIsSSSProcess   = (packageName + ":sss").equals(mProcessName);
        mIsLiteProcess  = !TextUtils.isEmpty(mProcessName) && mProcessName.startsWith(packageName + ":lite");

        // The alias follows the first matching flag in this order. An unmatched name loses its
        // package prefix, so "com.example.app:web" becomes "web", while a null or empty name
        // becomes unknown.
        if (mIsMainProcess) {
            mProcessAlias = ALIAS_MAIN;
        } else if (mIsPushProcess) {
            mProcessAlias = ALIAS_PUSH;
        } else if (mIsToolsProcess) {
            mProcessAlias = ALIAS_TOOLS;
        } else if (mIsSSSProcess) {
            mProcessAlias = ALIAS_SSS;
        } else if (mIsLiteProcess){
            mProcessAlias = ALIAS_LITE;
        } else {
            if (TextUtils.isEmpty(mProcessName)) {
                mProcessAlias = ALIAS_UNKNOWN;
            } else {
                mProcessAlias = mProcessName.replace(packageName + ":", "");
            }
        }
    }

    public String getProcessAlias() {
        return mProcessAlias;
    }

    public boolean isMainProcess() {
        return mIsMainProcess;
    }

    public boolean isPushProcess() {
        return mIsPushProcess;
    }

    public boolean isToolsProcess() {
        return mIsToolsProcess;
    }

    public boolean isSSSProcess() {
        return mIsSSSProcess;
    }

    public boolean isLiteProcess() {
        return mIsLiteProcess;
    }

    private String getProcessName() {
        // Returns the cached name when one is already set; the constructor calls this while the
        // field is still empty, so the lookup runs there.
        if (!TextUtils.isEmpty(mProcessName)) {
            return mProcessName;
        }
        Class<?> class_ActivityThread = null;
        Method method_currentActivityThread = null;
        Object aActivityThread = null;
        Method method_getProcessName = null;
        try {
            class_ActivityThread = Class.forName("android.app.ActivityThread");
            method_currentActivityThread = getMethod(class_ActivityThread,"currentActivityThread",null);
            aActivityThread = method_currentActivityThread.invoke(null);
            method_getProcessName = getMethod(class_ActivityThread,"getProcessName",null);
            mProcessName = (String)method_getProcessName.invoke(aActivityThread);
            return mProcessName;
        } catch (Throwable e) {
            DexPatchLogger.error(TAG, e);
        }
        // On failure null is returned and stored by the constructor, which makes every flag false
        // and the alias unknown.
        return null;
    }

    /**
     * Finds a method declared on cls or on the nearest superclass that has it, and makes it
     * accessible even when it is private. It throws NoSuchMethodException carrying only the name
     * once no superclass remains.
     */
    private static Method getMethod(Class<?> cls, String methodName, Class[] classes) throws NoSuchMethodException {
        Method method = null;
        try {
            if (classes == null) {
                method = cls.getDeclaredMethod(methodName);
            } else {
                method = cls.getDeclaredMethod(methodName,classes);
            }

            method.setAccessible(true);

            return method;
        } catch (NoSuchMethodException e) {
            // not declared here, look it up in the superclass
            Class superClass = cls.getSuperclass();
            if (superClass == null) {
                throw new NoSuchMethodException(methodName);
            } else {
                return getMethod(superClass, methodName, classes);
            }
        }
    }

}
