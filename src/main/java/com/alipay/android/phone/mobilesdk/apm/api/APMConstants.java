/*
 * Holds string and int constants that name APM report types and subtypes, report parameter keys, a
 * configuration key, and background delay event values. The class keeps no state, and every member
 * is a static constant.
 */
package com.alipay.android.phone.mobilesdk.apm.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class APMConstants {
    /**
     * The APM_TYPE_ values name top-level report categories, and the APM_SUB_TYPE_ values name
     * finer kinds within them.
     */
    public static final String APM_TYPE_MEMORY = "memory";
    public static final String APM_SUB_TYPE_LARGE_MEMORY = "largeMemory";
    public static final String APM_TYPE_POWER = "power";
    public static final String APM_TYPE_PERFORMANCE = "performance";
    public static final String APM_SUB_TYPE_CANARY = "canary";
    public static final String APM_SUB_TYPE_MEMORY_WARNING = "memoryWarning";
    public static final String APM_SUB_TYPE_CPU_TIME = "cpu_time";
    public static final String APM_SUB_TYPE_CPU_USAGE = "cpu_usage";
    public static final String APM_SUB_TYPE_SMOOTHNESS = "smoothness";
    public static final String APM_SUB_TYPE_LEAK = "leak";
    public static final String APM_SUB_TYPE_ANR = "anr";
    public static final String APM_SUB_TYPE_LAG = "lag";
    public static final String APM_SUB_TYPE_STRICT_MODE = "strict_mode";
    public static final String APM_TYPE_TRAFFIC = "traffic";
    /**
     * ANRWatchDog writes these four keys as string literals rather than through these constants,
     * so changing a value here leaves the keys in its reports unchanged.
     */
    public static final String APM_KEY_STACKFRAME = "stackFrame";
    public static final String APM_KEY_THREADSTRACE = "threadsTrace";
    public static final String APM_KEY_CURRENTPAGE = "currentPage";
    public static final String APM_KEY_BUNDLEUPDATES = "bundleUpdates";
    public static final String APM_KEY_FLUENCY_USAGE = "fluencyUsage";
    public static final String APM_KEY_APP_FLUENCY = "appFluency";
    public static final String APM_KEY_MEM_DALVIKHEAPALLOC = "memoryDalvikHeapAlloc";
    public static final String APM_KEY_MEM_DALVIKPSS = "memoryDalvikPss";
    public static final String APM_KEY_MEM_NATIVEPSS = "memoryNativePss";
    public static final String APM_KEY_MEM_OTHERPSS = "memoryOtherPss";
    public static final String APM_KEY_MEM_TOTALPSS = "memoryTotalPss";
    public static final String APM_KEY_MEM_DETAIL = "memoryDetail";
    public static final String APM_KEY_MEM_HEALTH_SCORE = "memoryHealth";
    public static final String APM_KEY_MEM_HEALTH_DESC = "memoryHealthDesc";
    public static final String APM_KEY_MEM_TRIM_LEVEL = "memoryTrimLevel";
    public static final String APM_KEY_MEM_ACTIVITY_STACK = "memoryActivityStack";
    /**
     * Several key values differ from their constant names. The string value, not the constant
     * name, is what ends up in any map built with it.
     */
    public static final String APM_KEY_LEAK_NAME = "memVC";
    public static final String APM_KEY_LEAK_COUNT = "count";
    public static final String APM_KEY_LEAK_REASON = "reason";
    public static final String APM_KEY_LAGAPPID = "lagAppId";
    public static final String APM_KEY_IS_TINY_APP = "isTinyApp";
    public static final String APM_KEY_STORAGE_USAGE = "storageUsage";
    /**
     * These storage keys are short string values, so altering one changes the key text wherever
     * the constant is used, while renaming the constant does not.
     */
    public static final String APM_KEY_STORAGE_MEDIA_RESOURCE_STATE = "MRState";
    public static final String APM_KEY_STORAGE_USAGE_INSTALL_LOCATION = "SUInsLoc";
    public static final String APM_KEY_STORAGE_USAGE_TOTAL = "SUTotal";
    public static final String APM_KEY_STORAGE_USAGE_AVAILABLE = "SUAvailable";
    public static final String APM_KEY_STORAGE_USAGE_DATA = "SUData";
    public static final String APM_KEY_STORAGE_USAGE_CACHE = "SUCache";
    public static final String APM_KEY_STORAGE_USAGE_EXT_TOTAL = "SUExtTotal";
    public static final String APM_KEY_STORAGE_USAGE_EXT_AVAILABLE = "SUExtAvailable";
    public static final String APM_KEY_STORAGE_USAGE_EXT_DATA = "SUExtData";
    public static final String APM_KEY_STORAGE_USAGE_EXT_CACHE = "SUExtCache";
    public static final String APM_KEY_STORAGE_USAGE_EXT_REMOVABLE = "SUExtRemovable";
    public static final String APM_KEY_STORAGE_USAGE_EXT_EMULATED = "SUExtEmulated";
    public static final String APM_KEY_STORAGE_USAGE_EXT_ALIPAY = "SUExtAlipay";
    /**
     * This is the only configuration key in the class and is kept apart from the APM_KEY_ report
     * parameter keys.
     */
    public static final String CONFIG_KEY_MEDIA_RESOURCE_LIST = "APResourceList";
    /**
     * The value begins with a dot and is kept exactly as written.
     */
    public static final String BACKGROUND_DELAY_EVENT_ACTION = ".monitor.action.BACKGROUND_DELAY_EVENT";
    /**
     * The background delay event values are -1, 0, 1, 2, 3 and 9, with a gap before 9, so they do
     * not form a contiguous range to loop over.
     */
    public static final int BACKGROUND_DELAY_EVENT_SYNC = -1;
    public static final int BACKGROUND_DELAY_EVENT_LEVEL_0 = 0;
    public static final int BACKGROUND_DELAY_EVENT_LEVEL_1 = 1;
    public static final int BACKGROUND_DELAY_EVENT_LEVEL_2 = 2;
    public static final int BACKGROUND_DELAY_EVENT_LEVEL_3 = 3;
    public static final int BACKGROUND_DELAY_EVENT_LEVEL_9 = 9;

    /**
     * Instances carry no fields, so all members are read through the class itself.
     */
    public APMConstants() {
    }
}
