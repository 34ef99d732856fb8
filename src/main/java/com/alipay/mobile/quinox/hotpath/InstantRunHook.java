/*
 * Drives an InstantRun patch manager entirely by reflection. Each operation loads
 * com.alipay.instantrun.compat.AInstantRunManager through the application's class loader, gets its
 * singleton via getInstance, and calls one of its methods. loadPatch records the bundle name and
 * times in CrashCenter and the native crash header around the actual load. On a qualifying result
 * it also stores fix and coverage data through HotPatchDataProvider. The two startHookHost methods
 * fetch bundle names from the manager and load each one into the application's class loader. Both
 * consult the hookedBundles set, which only the preload variant fills.
 */
package com.alipay.mobile.quinox.hotpath;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;
import com.alipay.mobile.quinox.utils.crash.UcNativeCrashApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通过反射调用AInstantRunManager加载补丁，基本和PatchHookObserver里面的hook流程一致
 *
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework",Product = "quinox")
public class InstantRunHook {
    /**
     * Created lazily by getInstance; once it exists, the Application passed on later calls is
     * ignored.
     */
    private static InstantRunHook instance = null;
    private Application application;
    private Set<String> hookedBundles; // 已经调用过Hook的Bundle

    public static InstantRunHook getInstance(Application application) {
        // The check outside the lock avoids locking after creation; the second check inside the
        // lock stops two threads from both constructing an instance.
        if (instance == null) {
            synchronized (InstantRunHook.class) {
                if (instance == null) {
                    instance = new InstantRunHook(application);
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     *
     */
    private InstantRunHook(Application application) {
        this.application = application;
        this.hookedBundles = new HashSet<String>();
    }

    public final void cleanPatches() {
        try {
            ClassLoader contextClassloader = application.getClassLoader();
            Class<?> cls = contextClassloader.loadClass("com.alipay.instantrun.compat.AInstantRunManager");
            Object instance = ReflectUtil.invokeMethod(cls, "getInstance");
            ReflectUtil.invokeMethod(instance, "cleanPatches", new Class[]{boolean.class}, new Object[]{false});
        } catch (Throwable e) {
            // 不用处理
            TraceLogger.w("IR.InstantRun.Quinox", e);
        }
    }

    private boolean hasPatch(String bundleName) {
        // 目前，直接判断一下对应Bundle内是否存在Patch文件，然后再给InstantRunManager去加载和解析合并。
        boolean result = false;
        try {
            ClassLoader contextClassloader = application.getClassLoader();
            Class<?> cls = contextClassloader.loadClass("com.alipay.instantrun.compat.AInstantRunManager");
            Object instance = ReflectUtil.invokeMethod(cls, "getInstance");
            // If the manager returns null, unboxing throws, and the catch leaves result false.
            result = (Boolean) ReflectUtil.invokeMethod(instance, "hasPatch", new Class[]{String.class}, new Object[]{bundleName});
            if (result) {
                // 保留有补丁标志的info信息，方便后续分析不明原因crash是否是补丁引起的
                TraceLogger.i("IR.InstantRun.Quinox", "Call InstantRunManager.hasPatch(" + bundleName + ") result:" + result);
            }
        } catch (Throwable t) {
            TraceLogger.e("IR.InstantRun.Quinox", t);
        }
        return result;
    }

    /**
     * 加载补丁
     *
     */
    public final void loadPatch(String bundleName, ClassLoader classLoader) {
        // When a patch exists, the bundle name and start time go into CrashCenter and the native
        // crash header before the load, so a crash during loading is reported with them.
        boolean has = hasPatch(bundleName);
        if (has) {
            CrashCenter.sLastHotPatchLoadBundle = bundleName;
            CrashCenter.sLastHotPatchLoadTime = System.currentTimeMillis();
            UcNativeCrashApi.addCrashHeadInfo("lastPatchLoaded", CrashCenter.sLastHotPatchLoadBundle);
            UcNativeCrashApi.addCrashHeadInfo("lastPatchLoadTime", String.valueOf(CrashCenter.sLastHotPatchLoadTime));
        }

        // Log 代码中的返回值
        try {
            ClassLoader contextClassloader = application.getClassLoader();
            Class<?> cls = contextClassloader.loadClass("com.alipay.instantrun.compat.AInstantRunManager");
            Object instance = ReflectUtil.invokeMethod(cls, "getInstance");
            // The returned object is read by field name only: patchId, bundleName and result.
            Object people = ReflectUtil.invokeMethod(instance, "loadPatch", new Class[]{String.class, ClassLoader.class}, new Object[]{bundleName, classLoader});
            if (null != people) {
                String patchID = (String) ReflectUtil.getFieldValue(people, "patchId");
                String patchName = (String) ReflectUtil.getFieldValue(people, "bundleName");
                Integer result = (Integer) ReflectUtil.getFieldValue(people, "result");
                // Data is saved only when both strings are non-empty and bit 0x10 of result is
                // set; for example, 0x11 passes and 0x01 does not.
                if (!TextUtils.isEmpty(patchID) && !TextUtils.isEmpty(patchName) && (result & 0x10) > 0) {
                    //保存fix包得数据
                    HotPatchDataProvider.putFixedPatch(patchName);
                    HotPatchDataProvider.writeCoverageLogOfBundleName(patchName);
                    LoggerFactory.getTraceLogger().warn("IRtest","coveragelogID:"+patchID);
                    LoggerFactory.getTraceLogger().warn("IRtest","coveragelogpatchname:"+patchName);

                    HotPatchDataProvider.writeCoverageLogOfPatchId(patchID);
                }
            }
        } catch (Throwable t) {
            TraceLogger.e("IR.InstantRun.Quinox", t);
        }

        // After the load the time is refreshed, so the header shows when loading finished; the
        // bundle name set before the load stays.
        if (has) {
            CrashCenter.sLastHotPatchLoadTime = System.currentTimeMillis();
            UcNativeCrashApi.addCrashHeadInfo("lastPatchLoadTime", String.valueOf(CrashCenter.sLastHotPatchLoadTime));
        }

    }

    /**
     * 初始化PreLoadPatch
     *
     */
    public final void startHookHostPreLoadByFlag() {
        try {
            // 从IR层获取最新的需要预加载的bundles
            ClassLoader contextClassloader = application.getClassLoader();
            Class<?> cls = contextClassloader.loadClass("com.alipay.instantrun.compat.AInstantRunManager");
            Object instance = ReflectUtil.invokeMethod(cls, "getInstance");
            // An unchecked cast; a null or empty set means there is nothing to preload.
            Set<String> preLoadPatchNames = (Set<String>) ReflectUtil.invokeMethod(instance, "getHostFlagPreLoadPatchNames");
            if (null != preLoadPatchNames && !preLoadPatchNames.isEmpty()) {
                // Patches go into the application's class loader, not a bundle's own loader.
                ClassLoader bcl = application.getClassLoader();
                for (String bundleName : preLoadPatchNames) {
                    if (!TextUtils.isEmpty(bundleName) && !hookedBundles.contains(bundleName)) {
                        loadPatch(bundleName, bcl);
                        // The name is marked once loadPatch returns, whether or not a patch was
                        // applied, so a repeat call skips it.
                        hookedBundles.add(bundleName);
                    }
                }
            }

            TraceLogger.d("IR.InstantRun.Quinox", "startHookHostPreLoadByFlag (InstantRun) success.");
        } catch (Throwable t) {
            TraceLogger.d("IR.InstantRun.Quinox", "startHookHostPreLoadByFlag (InstantRun) error.", t);
        }
    }

    public final void startHookHost() {
        try {
            // Names are copied into a list, and loading then iterates over the copy rather than
            // the manager's set.
            List<String> bundleList = new ArrayList<String>();
            // 从IR层获取最新的补丁列表
            ClassLoader contextClassloader = application.getClassLoader();
            Class<?> cls = contextClassloader.loadClass("com.alipay.instantrun.compat.AInstantRunManager");
            Object instance = ReflectUtil.invokeMethod(cls, "getInstance");
            Set<String> bundles = (Set<String>) ReflectUtil.invokeMethod(instance, "getPatchNames");
            if (null != bundles) {
                for (String bundleName : bundles) {
                    bundleList.add(bundleName);
                }
            }

            ClassLoader bcl = application.getClassLoader();
            for (String bundleName : bundleList) {
                // Skips names that startHookHostPreLoadByFlag already loaded; this loop adds
                // nothing to hookedBundles.
                if (!TextUtils.isEmpty(bundleName) && !hookedBundles.contains(bundleName)) {
                    loadPatch(bundleName, bcl);
                }
            }

            TraceLogger.d("IR.InstantRun.Quinox", "startHookHost (InstantRun) success.");
        } catch (Throwable t) {
            TraceLogger.d("IR.InstantRun.Quinox", "startHookHost (InstantRun) error.", t);
        }
    }

}
