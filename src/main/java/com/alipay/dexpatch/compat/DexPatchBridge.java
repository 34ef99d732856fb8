/*
 * Forwards calls from the main bundle to a patch manager object and a bundle manager object, both
 * held only as plain Object references, and finds every target method by name through reflection.
 * The two setters must run first. Until then getBundleDexFilePath returns null, and
 * loadModulePatch and cleanPatches log a warning and return. Every reflective failure is caught
 * and logged, so no method here throws to its caller.
 */
package com.alipay.dexpatch.compat;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.obfuscate.DeferredLog;

import java.lang.reflect.Method;

/**
 * The communication bridge between main bundle and DexPatchManager, 
 * both reached only through reflection.
 * 
 */
@MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="quinox",BundleName="android-phone-mobilesdk-quinox")
public class DexPatchBridge {
    
    /** log tag. */
    private static final String TAG = "DexPatchBridge";

    /** The DexPatchManager object, used through reflection. */
    private static Object dexPatchManager = null;
    
    /** The BundleManager object, used through reflection. */
    private static Object bundleManager;

    /**
     * Set BundleManager
     * @param object
     */
    public static void setBundleManager(Object object) {
        // Stored without checks; passing null later makes getBundleDexFilePath return null again.
        bundleManager = object;
    }
    
    /** 
     * Set outer dexpatch manager.
     */
    public static void setDexPatchManager(Object dexPatchManager) {
        // Shared by loadModulePatch and cleanPatches; a null value turns both into logged no-ops.
        DexPatchBridge.dexPatchManager = dexPatchManager;
    }
    
    /**
     * get dex file path info
     * @param bundleName
     * @return
     */
    public static String getBundleDexFilePath(String bundleName) {
        // A null or empty name short-circuits before any reflection, so the caller gets the same
        // null as for a missing bundle or a reflection failure.
        if (bundleManager == null || TextUtils.isEmpty(bundleName)) {
            return null;
        }
        DeferredLog.info(TAG, "getBundleDexFilePath for: " + bundleName);
        
        try {
            // getDeclaredMethod searches only the runtime class itself, not its superclasses, so
            // getBundleByName must be declared directly on the manager's own class.
            Method getBundleByNameMethod = bundleManager.getClass().getDeclaredMethod("getBundleByName", String.class);
            Object bundleObject = getBundleByNameMethod.invoke(bundleManager, bundleName);
            
            if (bundleObject != null) {
                // The bundle's getLocation result is returned as the dex path; a non-String result
                // fails the cast and falls into the catch, giving null.
                Method getLocationMethod = bundleObject.getClass().getDeclaredMethod("getLocation");
                String value = (String) getLocationMethod.invoke(bundleObject);
                return value;
            }
        } catch (Throwable e) {
            DeferredLog.warn(TAG, e);
        }
        
        return null;
    }
    
    /**
     * Call DexPatchManager.loadModulePatch(String, ClassLoader).
     * 
     * @param bundleName
     * @param classLoader
     */
    public static void loadModulePatch(String bundleName, ClassLoader classLoader) {
        if (dexPatchManager == null || TextUtils.isEmpty(bundleName) || classLoader == null) {
            DeferredLog.warn(TAG, "loadModulePatch, but params invalid");
            return;
        }
        
        long t0 = 0;
        
        try {
            t0 = SystemClock.elapsedRealtime();
            // The parameter types must match exactly (String, ClassLoader) for the lookup to
            // succeed.
            Method m = dexPatchManager.getClass().getDeclaredMethod("loadModulePatch",
                new Class[]{String.class, ClassLoader.class});
            
            m.invoke(dexPatchManager, bundleName, classLoader);
            
            DeferredLog.info(TAG, "Call DexPatchManager.loadModulePatch(" + bundleName + ", " + classLoader + ")." +
                " by " + dexPatchManager);
        } catch (Throwable e) {
            DeferredLog.warn(TAG, e);
        } finally {
            // Runs on success and failure alike, so the cost is also logged when the lookup fails
            // or the patch load throws.
            DeferredLog.info(TAG, "Call DexPatchManager.loadModulePatch cost time:" + (SystemClock.elapsedRealtime() - t0));
        }
    }
    
    /**
     * Call DexPatchManager.cleanPatches(boolean, boolean).
     */
    public static void cleanPatches(boolean shouldFailed, boolean ignoreComment) {
        if (dexPatchManager == null) {
            DeferredLog.warn(TAG, "cleanPatches, but mDexPatchManager is null");
            return;
        }
        
        try {
            // Primitive boolean.class is needed to match the target signature; invoke boxes the
            // two arguments and unboxes them for the call.
            Method m = dexPatchManager.getClass().getDeclaredMethod("cleanPatches",
                new Class[]{boolean.class, boolean.class});
            
            m.invoke(dexPatchManager, shouldFailed, ignoreComment);
            
            DeferredLog.info(TAG, "Call DexPatchManager.cleanPatches(" + false + ", " + false + ")." +
                " by " + dexPatchManager);
        } catch (Throwable e) {
            DeferredLog.warn(TAG, e);
        }
    }
    
    /**
     * Call ContextImpl.setOuterFrameworkInited()
     */
    public static void setOuterFrameworkInited(Context context) {
        try {
            // The class is loaded through the given context's class loader, not this class's own.
            // The target is static, hence invoke(null).
            Class<?> contextImpl = context.getClassLoader().loadClass("com.alipay.dexpatch.compat.ContextImpl");
            Method m = contextImpl.getDeclaredMethod("setOuterFrameworkInited");
            m.invoke(null);
        } catch (Throwable e) {
            DeferredLog.warn(TAG, e);
        }
    }
    
}
