/*
 * Runs three patch mechanisms in a fixed order whenever a bundle loads: DexPatchBridge module
 * patches, a reflected patch manager that the logs call AndFix, and InstantRunHook. cleanPatches
 * clears the same three in the same order. The startHookHost methods delegate to the
 * InstantRunHook singleton built from the LauncherApplication instance. The first two load stages
 * and every cleanup stage have their own catch, so a failure in one does not stop the later ones.
 * triggerDynamicRelease reflectively calls a static method of HotPatchUtil.
 */
package com.alipay.mobile.quinox.hotpath;

import android.app.Application;
import android.content.Context;

import com.alipay.dexpatch.compat.DexPatchBridge;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.BundleLoadObserver;
import com.alipay.mobile.quinox.obfuscate.DeferredLog;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;
import com.alipay.mobile.quinox.utils.crash.UcNativeCrashApi;

import java.lang.reflect.Method;

/**
 * @Title: AndFix热修复
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework",Product = "quinox")
public final class PatchHookObserver implements BundleLoadObserver {

    /**
     * The second load stage needs both patchManager and loadPatchMethod to be non-null;
     * cleanPatches needs only patchManager.
     */
    private Object patchManager;
    private Method loadPatchMethod;

    /**
     * Resolved when the observer is constructed and reused to obtain the InstantRunHook singleton.
     */
    private Application application = LauncherApplication.getInstance();

    public final void startHookHost() {
        InstantRunHook.getInstance(application).startHookHost();
    }

    /**
     * 初始化PreLoadPatch
     *
     */
    public final void startHookHostPreLoadByFlag() {
        InstantRunHook.getInstance(application).startHookHostPreLoadByFlag();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.alipay.mobile.quinox.bundle.BundleLoadObserver#onBundleLoad(java.lang .String, java.lang.ClassLoader)
     */
    @Override
    public final void onBundleLoad(String bundleName, ClassLoader classLoader) {
        try {
            // Module patches load only in the main process or the lite process.
            if (LauncherApplication.getInstance().isMainProcess() ||
                    ((ProcessInfo) LauncherApplication.getInstance().getProcessInfo()).isLiteProcess()) {
                DexPatchBridge.loadModulePatch(bundleName, classLoader);
            }
        } catch (Throwable t) {
            DeferredLog.warn("DynamicRelease", t);
        }

        try {
            if (this.patchManager != null && this.loadPatchMethod != null) {
                // Uses the same crash-header pattern as InstantRunHook.loadPatch: the name and
                // time are recorded before the load, and the time is refreshed after it.
                boolean has = hasPatch(bundleName);
                if (has) {
                    CrashCenter.sLastHotPatchLoadBundle = bundleName;
                    CrashCenter.sLastHotPatchLoadTime = System.currentTimeMillis();
                    UcNativeCrashApi.addCrashHeadInfo("lastPatchLoaded", CrashCenter.sLastHotPatchLoadBundle);
                    UcNativeCrashApi.addCrashHeadInfo("lastPatchLoadTime", String.valueOf(CrashCenter.sLastHotPatchLoadTime));
                }
                // Invoked with bundleName and then classLoader, so the reflected Method must
                // accept those two arguments in that order.
                this.loadPatchMethod.invoke(this.patchManager, bundleName, classLoader);
                if (has) {
                    CrashCenter.sLastHotPatchLoadTime = System.currentTimeMillis();
                    UcNativeCrashApi.addCrashHeadInfo("lastPatchLoadTime", String.valueOf(CrashCenter.sLastHotPatchLoadTime));
                }
                TraceLogger.d("DynamicRelease", "onBundleLoad (AndFix) success: " + bundleName);
            }
        } catch (Throwable t) {
            TraceLogger.w("DynamicRelease", "onBundleLoad (AndFix) error: " + bundleName, t);
        }

        // Runs last and outside any catch here; InstantRunHook.loadPatch catches its own
        // reflective errors.
        InstantRunHook.getInstance(application).loadPatch(bundleName, classLoader);
    }

    @Override
    public final void onBundleUnload(String bundleName) {
    }

    public final void cleanPatches() {
        if (this.patchManager != null) {
            try {
                ReflectUtil.invokeMethod(patchManager, "cleanPatches", new Class[]{boolean.class}, new Object[]{false});
                TraceLogger.i("DynamicRelease", "Call PatchManager.cleanPatches(false). by " + patchManager);
            } catch (Throwable t) {
                TraceLogger.e("DynamicRelease", t);
            }
        } else {
            // With no manager, only a warning is logged; InstantRun and DexPatch cleanup still run
            // below.
            TraceLogger.w("DynamicRelease", "mPatchManager==null. Hasn't called setupHotPatch() yet ?");
        }

        try {
            InstantRunHook.getInstance(application).cleanPatches();
        } catch (Throwable t) {
            TraceLogger.w("DynamicRelease", t);
        }

        try {
            // Cleanup is limited to the main process, whereas loading also runs in the lite
            // process.
            if (LauncherApplication.getInstance().isMainProcess()) {
                DexPatchBridge.cleanPatches(false, false);
            }
        } catch (Throwable t) {
            DeferredLog.warn("DynamicRelease", t);
        }

    }

    private boolean hasPatch(String bundleName) {
        // 目前，直接判断一下对应Bundle内是否存在Patch文件，然后再给PatchManager去加载和解析合并。
        boolean result = false;
        try {
            // Any failure leaves result false, so the crash header is not updated for this bundle.
            result = (Boolean) ReflectUtil.invokeMethod(patchManager, "hasPatch", new Class[]{String.class}, new Object[]{bundleName});
            if (result) {
                // 打印log，方便debug出现crash问题时 能知道有没有补丁
                TraceLogger.i("DynamicRelease", "Call PatchManager.hasPatch(" + bundleName + ") result:" + result + " by " + patchManager);
            }
        } catch (Throwable t) {
            TraceLogger.e("DynamicRelease", t);
        }
        return result;
    }

    public static void triggerDynamicRelease(Context context, String trigger) {
        //通过反射调用HotPatchUtil.trigDynamicRelease触发热修复
        try {
            Class<?> hotPatchUtilClass = Class.forName("com.alipay.mobile.quinox.splash.HotPatchUtil");
            // getDeclaredMethod plus setAccessible allow a non-public method, and the null
            // receiver at invoke means it must be static; a missing class or method is only
            // logged.
            Method method = hotPatchUtilClass.getDeclaredMethod("trigDynamicRelease", new Class<?>[]{Context.class, String.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{context, trigger});
        } catch (Throwable t) {
            TraceLogger.e("DynamicRelease", t);
        }
    }

}
