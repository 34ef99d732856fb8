/*
 * Holds fixed string names that the preference helper checks against. Most of them are storage
 * names placed in ExternalInterface.getWhiteExtendList.
 */
package com.alipay.iot.common.antsp.biz.helper;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-antsp",
        ExportJarName = "api", Product = "基础组件",Level = "base-component")
public class FixedConstants {
    public static final String ANDFIX = "_andfix_";
    public static final String DEXPATCH = "_dexpatch_";
    public static final String DYNAMIC_RELEASE = "DynamicRelease";
    public static final String DYNAMIC_RELEASE_TOOLS = "DynamicReleaseTools";
    public static final String INSTANTRUN = "instant_run";
    public static final String HOTPATCH_FILEPATH_MD5_STORAGE = "hotpatch_filepath_md5_storage";
    public static final String LINEAR_ALLOC = "linearallocpatch";
    public static final String MULTI_DEX = "multidex.version";
    public static final String MULTI_DEX_OPT = "multidex.opt";
    /**
     * These three are prefixes, not whole names: isWhitePrefixConfig accepts any key that starts
     * with one of them.
     */
    public static final String ABNORMAL_SP = "SP.Abnormal";
    public static final String WARNING_SP = "SP.Warning";
    public static final String PERSIST_SP = "SP.Persist.NoClear";

    public static final String PROCESS_UTIL = "ProcUtil.sp";
    public static final String PERFORMANCE_PREFERENCES_XML = "perf_preferences";
    public static final String CRASH_COUNT_INFO = "CrashCountInfo";
    public static final String HISTORICAL_EXIT_REASON = "HistoricalExitReason";
    public static final String PERMISSION_GATE_RESULT = "PermissionGateResult";
    public static final String LOGGING_CRASH_ANALYSIS_XML = "logging_crash_analysis";

}
