/*
 * Central string names for SharedPreferences files, databases, preference keys and runtime labels,
 * plus one time limit, so every caller refers to the same storage. As static final literals these
 * are inlined into referencing classes at compile time. Changing a value therefore needs those
 * classes rebuilt, and it points existing installs at a new, empty store.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class Constants {
    /**
     * These three are category labels for preference files, not file names themselves.
     */
    public final static String PERSIST_SP = "SP.Persist.NoClear";//永久保留的SP文件
    public final static String ABNORMAL_SP = "SP.Abnormal";//非persist/warning的sp文件
    public final static String WARNING_SP = "SP.Warning";//支付宝业务的sp文件

    //sp list
    public final static String ALIPAY_TID_STORAGE = "alipay_tid_storage.xml";//alipay tid存储文件
    public final static String HISTORICAL_EXIT_REASON = "HistoricalExitReason.xml";//startupReasontools存储文件
    /**
     * This differs from CRASH_COUNT_INFO_NAME only by the .xml suffix. Android stores a
     * SharedPreferences file on disk as its name plus .xml, so both refer to the same store.
     */
    public final static String CRASH_COUNT_INFO = "CrashCountInfo.xml";//crash文件计数存储文件
    public final static String CRASH_COUNT_INFO_NAME = "CrashCountInfo";//crash文件计数存储文件
    public final static String DYNAMIC_RELEASE = "DynamicRelease.xml";//动态配置更新的配置文件
    public final static String DYNAMIC_RELEASE_TOOLS = "DynamicReleaseTools.xml";//动态发布util工具存储的配置文件
    public final static String PROCESS_UTIL = "ProcUtil.sp.xml";//ProcUtil.sp存储文件
    public final static String MULTI_DEX = "multidex.version.xml";//multidex sp name
    public final static String MULTI_DEX_OPT = "multidex.opt.xml";//multidex.opt sp name
    public final static String LOGGING_CRASH_ANALYSIS_XML = "logging_crash_analysis.xml";//耗电分析crash信息存储文件
    public final static String ACCOUNT_AUTH = "com.alipay.android.phone.wallet.accountauth.xml";//账号在线检查的存储SP文件
    public final static String VIRTUAL_IMEI_AND_IMSI = "virtualImeiAndImsi.xml";//虚拟imei和imsi
    public final static String INSTANTRUN = "instant_run.xml";
    public final static String LINEAR_ALLOC = "linearallocpatch.xml";
    public final static String DEXPATCH = "_dexpatch_.xml";
    public final static String ANDFIX = "_andfix_.xml";
    public final static String HOTPATCH_FILEPATH_MD5_STORAGE = "hotpatch_filepath_md5_storage.xml";
    /**
     * Unlike its neighbours, this name has a .pb suffix rather than .xml.
     */
    public final static String File_RECORDS= "records.pb";
    public final static String COM_ALIPAY_MOBILE_EMOTION = "com.alipay.mobile.emotion.xml";
    public final static String COM_ALIPAY_ANDROID_PHONE_SOCIALTIMELINE = "com.alipay.android.phone.socialtimeline.xml";
    public final static String COM_ALIPAY_ANDROID_PHONE_SOCIALCHAT = "com.alipay.android.phone.socialchat.xml";
    public final static String COM_ALIPAY_ANDROID_PHONE_SOCIAL = "com.alipay.android.phone.social.xml";
    public final static String COM_ALIPAY_ANDROID_PHONE_SOCIAL_SEARCH = "com.alipay.android.phone.social.search.xml";
    public final static String COM_ALIPAY_ANDROID_PHONE_SOCIALCARDSDK = "com.alipay.android.phone.socialcardsdk.xml";
    public final static String COM_ALIPAY_ANDROID_PHONE_SOCIALCONTACT = "com.alipay.android.phone.socialcontact.xml";
    public final static String PERMISSION_GATE_RESULT = "PermissionGateResult.xml";
    public final static String PERMISSION_CONFIGS = "permission_configs.xml";
    /**
     * This is a directory name, not a file name.
     */
    public final static String DIR_NAME_PERMISSIONS = "permissions";
    public final static String DB_DISCUSSIONCONTACTDB = "discussioncontactdb";//扣扣群联系人
    public final static String DB_DISCUSSIONCHATDB = "discussionchatdb";//扣扣群聊天消息
    /**
     * This and the next entry are keys inside a preferences file, not file names.
     */
    public final static String LAST_PATCH_LOADED = "lastPatchLoaded";
    public final static String LAST_PATCH_LOAD_TIME = "lastPatchLoadTime";
    /**
     * This pairs with PERFORMANCE_PREFERENCES below: the same store, written with and without the
     * .xml suffix.
     */
    public final static String PERFORMANCE_PREFERENCES_XML = "perf_preferences.xml";//Performance info
    public final static String FRAMEWORK_SAFEGUARD_PREFERENCES = "framework_safeguard_preferences";//安全打底框架数据存储
    public final static String PERFORMANCE_PREFERENCES = "perf_preferences";//Performance info
    public final static String FRAMEWORK_PREFERENCES = "framework_preferences";//Framework 耗时数据
    /**
     * One preferences file name followed by three keys that its prelaunch timing data uses.
     */
    public final static String FRAMEWORK_COLDSTART_TIME_STATIS_SP = "framework_coldstart_time_statis";
    public final static String FRAMEWORK_COLDSTART_PRELAUNCH_TIME_CFLAG = "prelaunch_time_clear_flag";  //CLEAR FLAG
    public final static String FRAMEWORK_COLDSTART_PRELAUNCH_TIME_ARRAY = "prelaunch_time_array";  //preLaunchTime时长数组
    public final static String FRAMEWORK_COLDSTART_PRELAUNCH_TIME_AVG = "prelaunch_time_avg";  //preLaunchTime平均耗时

    /**
     * Apart from MULTI_DEX_LOCK, which has a .lock suffix, these have no file suffix and do not
     * name preference files.
     */
    public final static String MULTI_DEX_LOCK = "MultiDex.lock";
    public final static String MULTI_DEX_INIT = "doInstallMultiDex";
    public final static String LAUNCHER_SERVICE = "LauncherServiceError";
    public final static String LAUNCHER_APPLICATION_PRELOAD = "LauncherApplication.Init.Preload";
    public final static String LAUNCHER_APPLICATION_INIT = "LauncherApplication.Init";
    public final static String LOCAL_BROADCAST_MANAGER_SUB_THREAD = "LocalBroadcastManager.SubThread";

    /**
     * This is the only int here. Its value is in milliseconds, so callers must compare it against
     * millisecond durations.
     */
    public static final int FRAMEWORK_COLDSTART_PRELAUNCH_MAX_TIME = 15000;  //15s
}
