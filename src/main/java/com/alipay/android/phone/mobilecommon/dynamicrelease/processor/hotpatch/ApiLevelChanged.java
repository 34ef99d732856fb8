/*
 * Detects that the device's Android API level differs from the one stored on an earlier run and,
 * when it does, resets hotpatch state so the app runs as it was shipped. processApiLevelChanged
 * reads the "DynamicRelease" preferences through isApiLevelChanged, then resets the reported patch
 * version, cleans both patch managers, wipes those preferences and the cache file, and finally
 * hands off to HotpatchProcessor.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-framework-cloudfix")
public final class ApiLevelChanged {
    public static final String KEY_API_LEVEL = "Build.VERSION.SDK_INT";
    /**
     * 如果API版本有变化,删除所有的热修复状态,回到原始出包的状态
     * @param context 上下文
     * @param patchManager 热修复的manager
     */
    public static boolean processApiLevelChanged(Context context, PatchManager patchManager){
        SharedPreferences preferences = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        boolean apiLevelChanged = isApiLevelChanged(preferences);
        TraceLogger.d("DynamicRelease","apiLevelChanged="+apiLevelChanged+(apiLevelChanged ? ", goto clear hotpatch things." : "."));
        if(apiLevelChanged){
            LoggerFactory.getLogContext().setHotpatchVersion("0"); LoggerFactory.getLogContext().setHotpatchDesc("0");
            LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
            patchManager.cleanPatches(false);
            AInstantRunManager.getInstance().cleanPatches(false);

            // Clearing also drops the stored API level, so the next call finds no key, records the
            // current level and reports no change.
            preferences.edit().clear().apply();


            File file = new File(context.getFilesDir(), "hotpach.cache");
            if (file.exists()) {
                LoggerFactory.getTraceLogger().debug("DynamicRelease",
                        "clearHotpatchState() : " + file);
                // If the file cannot be removed now, it is scheduled for removal when the VM
                // exits.
                if (!file.delete()) {
                    file.deleteOnExit();
                }
            }

            HotpatchProcessor.clearHotpatchState(context);
        }
        return apiLevelChanged;
    }

    private static boolean isApiLevelChanged(SharedPreferences preferences){
        boolean changed = false;
        int curApiLevel = Build.VERSION.SDK_INT;
        // The first call has nothing to compare against, so it records the level and returns
        // false; later calls compare, e.g. stored 28 and current 29 gives true.
        if(!preferences.contains(KEY_API_LEVEL)){
            preferences.edit().putInt(KEY_API_LEVEL, curApiLevel).apply();
        }else{
            int preApiLevel = preferences.getInt(KEY_API_LEVEL, curApiLevel);
            changed = (curApiLevel != preApiLevel);
        }
        return changed;
    }
}
