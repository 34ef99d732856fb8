/*
 * Keeps one process-wide holder that hands out SharedPreferences, names the preference keys the
 * framework stores, lists which of those keys are synchronized, and writes batches of string
 * settings into the default preferences. getInstance builds the holder. getDefaultSharedPreference
 * caches the default preferences from the first context it receives, and both updateConfigs and
 * getSharedPreferencesBottom read through that cache. getSharedPreferences and
 * getSharedPreferencesBottom share one map of opened private files keyed by name, and
 * removeSharedPreferenceCache evicts entries from it. Because getSharedPreferencesBottom reads its
 * quinox_sp_replace switch from the default preferences, a value written there by updateConfigs
 * affects only names opened after the write.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.sp.SharedPreferenceWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description get sp from the file
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class SharedPreferenceUtil {
    /**
     * Log tag for both the stack-trace warning and the failure log in updateConfigs.
     */
    private static final String TAG = "SharedPreferenceUtil";
    /**
     * These string values are the stored preference keys. Constant names can be renamed freely,
     * but changing a value leaves entries saved under the old key unread.
     */
    public static final String CONFIG_KEY_INSTANT_START_APP = "ig_instantStartApp";
    /**
     * This is a separate stored entry from CONFIG_KEY_INSTANT_START_APP. The two values differ
     * only in their prefix, and getSyncConfigKeys lists both, so each is synchronized and read on
     * its own.
     */
    public static final String CONFIG_KEY_TINY_INSTANT_STARTAPP = "tiny_instantStartApp";
    public static final String CONFIG_KEY_INSTANT_START_APP_SOURCE_APPID = "ig_instantStartAppSourceAppid";
    public static final String CONFIG_KEY_PROFILE_INFO = "nougat_profile_compile_info";
    /**
     * Private, so code outside this class cannot name it. Inside the class its only use is the
     * getSyncConfigKeys list, which is also true of the other private key constants below.
     */
    private static final String CONFIG_KEY_BASE_POSTER = "ig_monitor_enable_baseposter";
    private static final String CONFIG_KEY_LINEARALLOC_LEVEL = "ig_linearalloc_level";
    public static final String CONFIG_KEY_PERFORMANCE_DOG = "PerformanceDog";
    public static final String CONFIG_KEY_IS_DELAY_DYNAMIC_RELEASE = "ig_isDelayDR";
    /**
     * The stored key is this upper-case string exactly. Keys in this class mix upper-case,
     * lower-case and camel-case forms, and a reader must match the case of each one character for
     * character.
     */
    public static final String CONFIG_KEY_DYNAMIC_RELEASE_SERIAL_REQUEST = "DYNAMIC_RELEASE_SERIAL_REQUEST";
    public static final String CONFIG_KEY_MONITOR_ALL_SG_STACK = "MONITOR_ALL_SG_STACK";
    public static final String CONFIG_KEY_SG_INIT_HOOK_WAIT_TIME = "SG_INIT_HOOK_WAIT_TIME";
    public static final String CONFIG_CRASHSDK_DELAY = "CRASHSDK_DELAY";
    public static final String CONFIG_KEY_INTERCEPT_BIND_EXIST_PROCESS = "preload_intercept_bind_exist_process";
    public static final String CONFIG_KEY_PRELOAD_INTERCEPT_SUB_THREAD = "preload_intercept_sub_thread";
    public static final String CONFIG_KEY_SKIP_FINISH_ACTIVITIES = "region_skip_finish_activities";
    public static final String CONFIG_KEY_PRELOAD_BLACK_BIZ_ENTRY = "preload_black_list_entry";

    public static final String CONFIG_KEY_TOAST_FIX = "enable_toast_fix";
    public static final String CONFIG_KEY_PRELAUNCH_TIME_CFG = "prelaunch_time_verify";
    public static final String CONFIG_KEY_PRELAUNCH_PRELOAD = "prelaunch_preload";
    public static final String CONFIG_KEY_PRELAUNCH_PRELOAD_GESTURE = "prelaunch_preload_gesture";
    public static final String CONFIG_KEY_PRELAUNCH_PRELOAD2 = "prelaunch_preload2";
    public static final String CONFIG_KEY_LOADING_PEND_TIMEOUT = "ig_loadingPendTimeout";
    public static final String CONFIG_KEY_PROFILO_CONFIG = "profilo_config";
    public static final String CONFIG_KEY_PERF_META_DATA_CONTROL_SWITCH_CONFIG = "perf_meta_data_control_switch";
    public static final String CONFIG_KEY_XRIVER_OPTIMIZE = "TinyApp_Xriver_Optimise";
    public static final String CONFIG_KEY_XRIVER_CLOG_CONDENSE = "XRIVER_CLOG_CONDENSE";
    public static final String CONFIG_KEY_USE_DYNAMIC_BIZLIST = "task_grade_use_dynamic_bizlist";

    public static final String CONFIG_ENABLE_TRANSITION_INTERCEPTOR = "enable_transition_interceptor";

    public static final String CONFIG_KEY_HOME_HEADVIEW_LAZYLOAD = "HOME_HEADVIEW_LAZYLOAD";
    public final static String CONFIG_KEY_IG_HOME_TITLE_BAR_USE_SNAPSHOT = "HOME_TITLE_BAR_USE_SNAPSHOT";
    public final static String CONFIG_KEY_HOME_KING_KONG_SNAPSHOT_ENABLE = "HOME_KING_KONG_SNAPSHOT_ENABLE";
    public static final String CONFIG_KEY_HOME_GRID_IMAGE_CACHE = "HOME_GRID_IMAGE_CACHE";
    public static final String CONFIG_KEY_HOME_GRID_TIMELIMIT_CORNER_SAME_TIME = "HOME_GRID_TIMELIMIT_CORNER_SAME_TIME";
    public static final String CONFIG_KEY_HOME_PRELOAD_FOUR_ICON = "HOME_PRELOAD_FOUR_ICON";
    public static final String CONFIG_KEY_IG_CONFIGIMMUNITYTYPE_WARNING = "ig_configImmunityType_warning";
    public static final String CONFIG_KEY_IG_OPENCONFIGIMMUNITYLOG = "ig_openConfigImmunityLog";
    public static final String CONFIG_KEY_IG_OPENCONFIGIMMUNITY = "ig_openConfigImmunity";
    public static final String CONFIG_KEY_IPC_MONITOR_CONFIG_MASTER_SWITCH = "ipc_monitor_config_master_switch";

    public static final String CONFIG_KEY_CPU_BOOST_CONFIG = "cpu_perf_boost_config";

    public static final String CONFIG_KEY_GRID_CELL_LIMIT_TEXT_LAZY = "GRID_CELL_LIMIT_TEXT_LAZY";
    public static final String CONFIG_KEY_GRID_CELL_BLUE_DOT_LAZY_LOAD = "GRID_CELL_BLUE_DOT_LAZY_LOAD";
    public static final String CONFIG_KEY_OPTIMIZE_CLASS_LOAD = "optimize_class_load";

    public static final String CONFIG_KEY_BUNDLE_CLASSLOADER_FASTPATH = "bundle_classloader_fastpath";

    public static final String CONFIG_KEY_MALLOC_OPT_CONFIG = "malloc_opt_config";

    public static final String CONFIG_KEY_ig_crash_cndh = "ig_crash_cndh";
    public static final String CONFIG_KEY_ig_crash_cjdh = "ig_crash_cjdh";

    public static final String CONFIG_KEY_REPORT_PRELOAD_INTERCEPT = "report_preload_intercept";

    public static final String CONFIG_KEY_FIX_IS_PREVENT = "framework_fix_is_prevent";

    public static final String CONFIG_KEY_LAUNCHER_RESOURCES_ROLL_BACK = "quinox_launcher_resources_rollback";
    // check sys pkgId
    public static final String CONFIG_KEY_CHECK_SYS_PKG_ID = "quinox_check_sys_pkgId";

    public static final String CONFIG_KEY_HW_PERF_ENABLE = "HW_PERF_ENABLE";

    /**
     * Here the constant's full name, CONFIG_KEY_ prefix included, is also the stored value, as
     * with the neighbouring CFG_, COF_ and CONFIG_ scheme keys. Shortening any of these strings to
     * drop a prefix would change the key that is read and written.
     */
    public static final String CONFIG_KEY_DIRECT_SCHEME_LIST = "CONFIG_KEY_DIRECT_SCHEME_LIST";
    public static final String CONFIG_KEY_DIRECT_BLACK_LIST = "CONFIG_KEY_DIRECT_BLACK_LIST";
    public static final String CONFIG_KEY_SCHEME_DIALOG_OPEN = "CONFIG_KEY_SCHEME_DIALOG_OPEN";
    public static final String CONFIG_KEY_SCHEME_DIALOG_LIST = "CONFIG_KEY_SCHEME_DIALOG_LIST";
    public static final String CFG_SCHEME_BACK_HOME_DELAY = "CFG_SCHEME_BACK_HOME_DELAY";
    public static final String CFG_TINY_OPTIMIZATION = "CFG_TINY_OPTIMIZATION";
    public static final String CFG_TINY_LOGGER_OPTIMIZATION = "CFG_TINY_LOGGER_OPTIMIZATION";
    public static final String CFG_SCHEME_UPDATE_ACT_OFF = "CFG_SCHEME_UPDATE_ACT_OFF";
    public static final String CFG_SCHEME_SECURITY_CONTROL = "CFG_SCHEME_SECURITY_CONTROL";
    public static final String CFG_SCHEME_SECURITY_CONTROL_ROLLBACK = "CFG_SCHEME_SECURITY_CONTROL_ROLLBACK";
    public static final String CFG_SCHEME_NEST_OPT = "CFG_SCHEME_NEST_OPT";
    public static final String CFG_SCHEME_STARTAPP_THREAD = "CFG_SCHEME_STARTAPP_THREAD";
    public static final String COF_SCHEME_REENTER_INTERCEPT = "COF_SCHEME_REENTER_INTERCEPT";
    public static final String COF_SCHEME_REDIRECT_INTERCEPT = "COF_SCHEME_REDIRECT_INTERCEPT";
    public static final String CONFIG_SCHEME_NEW_BEHAVIOR_LIST = "CONFIG_SCHEME_NEW_BEHAVIOR_LIST";

    public static final String CONFIG_KEY_USE_NEW_ACTIVITY_LAYOUT = "use_new_welcome_layout";

    public static final String CONFIG_KEY_SKIP_HOME_HOT = "CONFIG_KEY_SKIP_HOME_HOT";
    public static final String CFG_DIRECT_CUSTOM_LIST = "CFG_DIRECT_CUSTOM_LIST";

    public static final String CONFIG_KEY_QUINOX_MAX_WEBVIEW_RES_COUNT = "quinox_max_webview_res_count";

    public static final String CONFIG_KEY_TA_OPEN_MULTI_PROCESS = "ta_open_multi_process";
    public static final String CONFIG_KEY_TA_OPEN_WORKER_PROCESS = "ta_xriver_workerprocesslist";

    public static final String CFG_SCHEME_ROUTER_NATIVE = "CFG_SCHEME_ROUTER_NATIVE";

    public static final String CONFIG_KEY_EXT_JUMP_SCHEME_COLD_START = "ext_jump_scheme_cold_start";

    public static final String CONFIG_KEY_EXT_JUMP_SCHEME_PREFETCH_SWITCH = "Scheme_Prefetch_Switch";
    public static final String CONFIG_KEY_EXT_JUMP_SCHEME_PREFETCH_AUTOLOGIN_USE_CACHE = "SCHEME_PREFETCH_AUTOLOGIN_USE_CACHE";

    public static final String CONFIG_KEY_H5_RENDER_PROCESS_SKIP_ALIPAY_INIT = "h5_render_process_skip_alipay_init";

    public static final String CONFIG_KEY_SCHEME_RELEASE_TOOLS_ROLLBACK = "CONFIG_KEY_SCHEME_RELEASE_TOOLS_ROLLBACK";

    public static final String CONFIG_KEY_EXT_NEED_HANDLE_PAY_DEDUCT = "needHandlePayDeduct";
    public static final String CONFIG_KEY_EXT_JUMP_CASHIER_SCHEME_PAY_PERLIST = "ext_jump_cashier_scheme_pay_perlist";
    public static final String CONFIG_KEY_EXT_JUMP_LINK_TYPE_REGS_STR = "ext_jump_link_type_regs_str";
    public static final String CONFIG_KEY_EXT_JUMP_INSTANT_STARTAPP_REG = "ext_jump_instant_startapp_regs_str";
    public static final String CONFIG_KEY_EXT_JUMP_SCHEME_UPDATE_REG = "ext_jump_scheme_update_regs_str";
    public static final String CONFIG_KEY_EXT_JUMP_ENABLE_HOT_BOOT = "ext_jump_enable_hot_boot";
    public static final String CONFIG_KEY_EXT_JUMP_REGS_MATCH_STR = "ext_jump_regs_match_str";
    public static final String CONFIG_KEY_INTERCEPT_SCHEME_FROM_HISTORY = "intercept_scheme_from_history";
    public static final String CONFIG_KEY_EXT_JUMP_PER_WHITE_LIST = "ext_jump_per_white_list";
    public static final String CONFIG_KEY_EXT_JUMP_PER_BALCK_LIST = "ext_jump_per_balck_list";
    public static final String CONFIG_KEY_EXT_JUMP_APP_WHITE_LIST = "ext_jump_app_white_list";
    public static final String CONFIG_KEY_EXT_JUMP_CASHIER_BIRD_NEST_PERLIST = "ext_jump_cashier_bird_nest_perlist";

    public static final String CONFIG_KEY_USE_DELETE_TO_CLEAR_SP = "delete_file_to_clear_sp";

    private static final String CONFIG_KEY_USE_UC_JAVA_CRASH = "ig_crash_use_uc_java";

    public static final String CONFIG_KEY_PERMISSION_GUARD_FORCE = "quinox_force_permission_guard";
    /**
     * Listed in getSyncConfigKeys. The six-entry DEFAULT_VALUE_WEBVIEW_SUFFIX_PROCESS below is not
     * listed, because it is a value rather than a key.
     */
    public static final String CONFIG_KEY_WEBVIEW_SUFFIX_PROCESS = "SYS_WEBVIEW_SUFFIX_PROCESS";
    /**
     * A comma-separated list of six suffixes, lite0 through lite5.
     */
    public static final String DEFAULT_VALUE_WEBVIEW_SUFFIX_PROCESS = "lite0,lite1,lite2,lite3,lite4,lite5";
    public static final String CONFIG_KEY_ANALYZE_UNIFY_SERVICE = "unfiy_service_analyze";


    public static final String CONFIG_KEY_INSTANT_SCORE_CFG = "device_instant_per_cfg_new";
    public static final String CONFIG_KEY_DISABLE_UNIFY_SERVICE = "unfiy_service_disable";

    /**
     * Not among the keys getSyncConfigKeys returns, so this entry sits outside that synchronized
     * set.
     */
    public static final String CONFIG_CONTINUOUS_CRASHCNT = "quinox_continuous_crash_cnt";

    public static final String CONFIG_KEY_NEW_DYNAMIC_DEGRADE_WAY = "use_new_dynamic_degrade_way";

    public static final String CONFIG_KEY_DEXIMAGE_OPT = "deximage_opt";

    private static final String CONFIG_KEY_FGBG_IPC_OPT = "fgbg_opt_ipc";

    public static final String CONFIG_KEY_IG_IPC_MONITOR = "ig_ipc_monitor_config_new";

    public static final String CONFIG_ANR_OPTIMIZED_STRATEGY = "anr_optimized_strategy";
    public static final String CONFIG_ANR_MAIN_CALLED_BUNDLE = "anr_main_called_bundle";
    public static final String CONFIG_ANR_SP_BLOCK_SEARCH = "anr_sp_block_search";
    public static final String CONFIG_KEY_IG_THREAD_MONITOR = "ig_thread_monitor_config";

    public static final String CONFIG_KEY_H5_GPU_PROCESS_SKIP_ALIPAY_INIT = "h5_gpu_process_skip_alipay_init";
    public static final String CONFIG_KEY_GESTURE_PROTECT_TALLYAPP = "CFG_GESTURE_PROTECT_TALLYAPP";

    public final static String CONFIG_KEY_IOP_PRELOAD_LIBRARY_CONFIG = "iop_preload_library_config";

    public static final String CONFIG_KEY_FORCE_STORAGE_PERMISSION = "force_storage_permission";
    public static final String CONFIG_KEY_SANDBOX_PACKAGES = "sandbox_packages_cfg";

    public static final String CONFIG_KEY_PERF_ADVICE_SKIP_CONFIG = "perf_advice_skip_config";
    public static final String CONFIG_KEY_PERF_LIFECYCLE_SKIP_CONFIG = "perf_lifecycle_skip_config";
    public static final String CONFIG_KEY_PERF_PIPELINE_SKIP_CONFIG = "perf_pipeline_skip_config";
    public final static String CONFIG_KEY_IOP_BINDER_THEAD_POOL_NUM = "iop_binder_thread_pool_num";

    /**
     * Of the four ant_sp keys, only CONFIG_ANT_SP_FIELDS is public. All four are in the
     * getSyncConfigKeys list, and that list is the only place the three private ones are used in
     * this class.
     */
    private final static String CONFIG_ANT_SP_SWITCH_ALL = "ant_sp_switch_all";
    private final static String CONFIG_ANT_SP_SWITCH = "ant_sp_switch";
    public final static String CONFIG_ANT_SP_FIELDS = "ant_sp_fields";
    private final static String CONFIG_ANT_SP_SWITCH_TEST = "ant_sp_switch_test";
    public static final String CONFIG_KEY_SP_PREF_IN_LITE = "sp_pref_in_lite";

    public final static String CONFIG_KEY_PERF_TASK_MONITOR_RUNNABLE = "perf_task_monitor_runnable";
    public static final String CONFIG_KEY_PERF_TASK_COLLECT_CONFIG = "perf_task_collect_config";
    public static final String CONFIG_KEY_PERF_FG_TASK_SCENE_CONFIG = "perf_fg_task_scene_config";
    public static final String CONFIG_KEY_HP_JUMP_STARTAPP = "hp_jump_startapp_cfg";
    public static final String CONFIG_KEY_IS_POST_IF_MAINLOOP = "ig_isPostIfMain";
    public static final String CONFIG_KEY_BOOT_DELAY_POSTINIT = "boot_delay_postinit";
    public static final String CONFIG_KEY_DELAY_POSTINIT_TIME_WHEN_BOOT_SLOW = "delay_postinit_time_when_boot_slow";
    public static final String CONFIG_KEY_BOOT_DELAY_PUSH_TIME = "boot_delay_push_time";
    public static final String CONFIG_KEY_BOOT_SLOW_MONITOR_TIME = "boot_slow_monitor_time";

    public static final String CONFIG_KEY_FRAMEWORK_WINDOW_MANAGER_SWITCH = "framework_window_manager_switch";

    public static final String CONFIG_KEY_DELAY_FBDOCUMENT_IN_SCAN = "delay_fbdocument_in_scan";
    public static final String CONFIG_KEY_FJ_TASK_DELAY_INFO = "fj_task_delay_info";


    public static final String CONFIG_KEY_ATTACH_GET_RESOURCE = "ATTACH_GET_RESOURCE";

    public static final String CONFIG_KEY_USE_OLD_TAB_LAYOUT = "use_old_tab_layout";

    public static final String CONFIG_KEY_CUBE_SAMPLE = "cube_sample";

    public static final String CONFIG_KEY_HJUMP_SCAN_TIME_STATIS = "hjump_scan_time_statis_cfg";
    public static final String CONFIG_KEY_HJUMP_APPID_LIST = "hjump_appid_list_for_optimize";

    public static final String CONFIG_KEY_FIX_LITE_RES_BUG = "fix_lite_res_bug";
    public static final String CONFIG_KEY_FIX_WRITE_EXT_METAINFO_FILE = "fix_write_ext_metainfo_file";

    public static final String CONFIG_KEY_FIX_OPPO_5_1_RES_BUG = "fix_oppo_5_1_res_bug";
    public static final String CONFIG_KEY_UPLOAD_LOAD_LIBRARY_FAILED_SO_NAMES = "upload_load_library_failed_so_names";
    public static final String CONFIG_KEY_ENABLE_CRASH_UPLOAD_APPLOG = "config_enable_crash_upload_applog";

    public static final String CONFIG_KEY_REGION_FORCE_TO_CN = "change_region_force_to_cn";
    public static final String CONFIG_KEY_REGION_FORBIDDEN_REGIONS = "region_change_forbidden_regions";
    public static final String CONFIG_KEY_CHANGE_REGION_STRATEGY = "change_region_strategy";

    public static final String CONFIG_KEY_FIX_REJECT_SERVICE_BUG = "fix_reject_service_bug";

    public static final String CONFIG_KEY_EXT_CONFIG_ENABLE_NATIVE_LANDING = "config_enable_native_landing";
    public static final String CONFIG_KEY_EXT_JUMP_NATIVE_LANDING_PERLIST = "ext_jump_native_landing_perlist";

    public static final String CONFIG_KEY_EXT_JUMP_CASHIER_ACTIVITY_PERLIST = "ext_jump_cashier_activity_perlist";

    public static final String CONFIG_KEY_QUINOX_JERK_MONITOR = "enable_quinox_jerk_monitor";

    public static final String CONFIG_KEY_IS_DO_HOMODISABLERLOADER = "isDoHomoDisablerLoader";

    public static final String CONFIG_DELETE_WEBVIEW_CACHE_ON_ABI_CHANGE = "DeleteWebviewCacheOnAbiChange";

    public static final String CONFIG_KEY_COOKIE_ANR_FIX_SWITCH = "cookie_anr_fix_switch";

    public static final String CONFIG_KEY_APPLOG_PER_MODE = "applog_per_mode";

    public static final String CONFIG_KEY_DO_DEXPATCH_FUSE = "dexp_do_fuse";

    public static final String CONFIG_KEY_AUTOTRACKER_V2_ENABLE = "autotracker_v2_enable";

    public static final String CONFIG_KEY_NETWORK_PREINIT_LITE = "network_preinit_lite";

    public static final String CONFIG_KEY_WAKE_LOCK_TIME = "voice_push_pro_wake_time";

    public static final String CONFIG_KEY_DexPPreparePatch = "DexPPreparePatch";

    public static final String CONFIG_KEY_SBE_GET_SYSTEM_INFO = "SystemInfoBridgeExtension_getSystemInfo";



    /**
     * Written only inside getInstance and never reset, so one holder and both of its caches serve
     * the whole process.
     */
    private static SharedPreferenceUtil sInstance;
    public static SharedPreferences defaultSp;
    /**
     * Filled on the first getDefaultSharedPreference call and never replaced afterwards.
     * updateConfigs and getSharedPreferencesBottom reach it only through that method, so whichever
     * context arrives first decides the file all of them use.
     */
    private SharedPreferences mDefaultSharedPreferences;

    /**
     * Cache from name to instance, shared by getSharedPreferences and getSharedPreferencesBottom
     * and trimmed by removeSharedPreferenceCache. The concurrent map lets single get, put and
     * remove calls run from several threads without a lock. It keeps no record of which method or
     * context opened an entry.
     */
    private Map<String, SharedPreferences> mPrivateSharedPreferencesMap = new ConcurrentHashMap<String, SharedPreferences>();

    private static final String SK_D_I_PRIVACY = "fusion_d_i_privacy";

    private static final String SK_S_I_PRIVACY = "fusion_s_i_privacy";

    public static final String SECURITY_WHITE_APPID_LIST = "SECURITY_WHITE_APPID_LIST";

    public static final String CONFIG_KEY_SUSPEND_GC = "enable_suspend_gc";

    public static final String CONFIG_KEY_VERIFY_CLASS = "enable_verify_class";

    /**
     * Not in the getSyncConfigKeys list. That list does contain the literal "quinox_preload_sg",
     * which is a different stored key, so the two are not interchangeable.
     */
    public static final String KEY_NEED_PRELOAD_SG = "need_preload_sg";

    /**
     * Also absent from the getSyncConfigKeys list, so it is not part of that synchronized set.
     */
    public static final String KEY_IS_LOGIN = "key_is_login";

    public static final String CONFIG_KEY_ACTIVITY_REFER_FIX = "activity_get_refer_fix_switch";

    public static final String KEY_CONFIG_INVALIDATE_ACTIVITY = "KEY_CONFIG_INVALIDATE_ACTIVITY";
    /**
     * The stored key is this camel-case value, not the constant's name, and it is included in the
     * getSyncConfigKeys list.
     */
    public static final String CLIENT_CONFIG_RESERVE_RESPONSETIME_STR = "reserveConfigKeyResponseTime";


    public static final String CONFIG_KEY_FILE_SP_DELETE_CFG = "file_sp_delete_cfg";
    public static final String CONFIG_KEY_CREATE_SERVICE_LOCK = "FwCreateServiceLockConfig";
    private static final String GRADE_USE_LOW_BATTERY_CFG = "degrade_by_low_battery";
    private static final String DEGRADE_TOAST_SHOW_PAGE = "degrade_toast_show_page_list";


    /**
     * Lazily builds the single shared instance. The second null check inside the class lock stops
     * two threads that both saw null from each constructing one.
     */
    public static SharedPreferenceUtil getInstance() {
        // Unlocked fast path. Once the holder exists, callers get it without contending for the
        // class lock, which updateConfigs also takes for each batch.
        if (sInstance == null) {
            synchronized (SharedPreferenceUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferenceUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private SharedPreferenceUtil() {
    }

    /**
     * Keeps the first result for the life of the singleton. The context passed on later calls is
     * ignored once a value is cached.
     */
    public SharedPreferences getDefaultSharedPreference(Context context) {
        // The check and the assignment run without a lock. Threads that call this together on
        // first use may each fetch an instance, and whichever assignment lands last stays cached.
        if (mDefaultSharedPreferences == null) {
            // Looks up the default preferences file that PreferenceManager derives from the
            // context's package name, not a file named by the caller.
            mDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mDefaultSharedPreferences;
    }

    /**
     * Looks a private preferences file up by name in the cache first. On a miss it opens the file
     * and stores it, where later callers of this method and of getSharedPreferencesBottom will
     * find it.
     */
    public SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        // The cache key is the name alone, so the mode is pinned to MODE_PRIVATE. Any other mode
        // throws here rather than being served an instance cached under a different mode.
        if (mode != Context.MODE_PRIVATE) {
            throw new RuntimeException("Only Support Context.MODE_PRIVATE!");
        }
        // The name must not be null, since ConcurrentHashMap throws NullPointerException on a null
        // key.
        SharedPreferences result = mPrivateSharedPreferencesMap.get(name);
        // Lookup and insertion are separate steps, not one atomic action. Two threads that miss at
        // the same time both open the file, and the later put replaces the earlier entry in the
        // map.
        if (result == null) {
            // Opens on the application context when there is one, and on the given context when
            // getApplicationContext returns null.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                applicationContext = context;
            }
            result = applicationContext.getSharedPreferences(name, mode);
            // Only a non-null instance is stored, so a failed open is retried on the next call.
            if (result != null) {
                mPrivateSharedPreferencesMap.put(name, result);
            }
        }
        // Null only when the platform open itself returned null. Otherwise the caller gets either
        // the cached instance or the one just opened and stored.
        return result;
    }

    /**
     * Shares one cache with getSharedPreferences, keyed by name alone, so whichever of the two
     * methods opens a name first decides the instance both methods return afterwards. A name first
     * opened here through SharedPreferenceWrapper is then handed out by getSharedPreferences too,
     * and the reverse also holds. Unlike getSharedPreferences, this opens files on resContext
     * itself rather than on its application context.
     */
    public SharedPreferences getSharedPreferencesBottom(Context resContext, String name, int mode) {
        // Same MODE_PRIVATE restriction as getSharedPreferences. Both methods store into one map
        // keyed by name alone, so both must refuse other modes.
        if (mode != Context.MODE_PRIVATE) {
            throw new RuntimeException("Only Support Context.MODE_PRIVATE!");
        }
        // Checks the shared cache before touching the default preferences, so a cache hit costs no
        // read of the quinox_sp_replace switch.
        SharedPreferences result = mPrivateSharedPreferencesMap.get(name);
        // The quinox_sp_replace switch and the wrapper's fallback state are checked only when the
        // name is missing from the cache. Once a name is cached, flipping either has no effect for
        // it until removeSharedPreferenceCache drops the entry.
        if (result == null) {

            // 开启 quinox_sp_replace 且未回退时改用 SharedPreferenceWrapper，取不到再用系统实现
            if (Boolean.parseBoolean(getDefaultSharedPreference(resContext).getString("quinox_sp_replace", "false")) &&
                    !SharedPreferenceWrapper.getInstance().isFallback()) {
                // Example: with quinox_sp_replace stored as "true", or "TRUE" since
                // Boolean.parseBoolean ignores case, and the wrapper not in fallback, the name is
                // opened by SharedPreferenceWrapper. A stored "1" or "yes" parses as false and
                // takes the else branch. The switch is read with getString, so it must be stored
                // as a string, as updateConfigs does. A non-string value under that key makes
                // getString throw ClassCastException.
                result = SharedPreferenceWrapper.getInstance().getSharedPreferences(name, mode);
                // When the wrapper gives null, this falls back to the platform file on resContext.
                // Whichever instance results is the one cached, so later calls for this name do
                // not try the wrapper again.
                if (result == null) {
                    result = resContext.getSharedPreferences(name, mode);
                }
            } else {
                // Reached when the switch is absent, is not "true" in any case, or the wrapper
                // reports fallback. Reading the switch calls getDefaultSharedPreference with
                // resContext, so if nothing has cached the default preferences yet, resContext
                // fixes the file every later caller uses, updateConfigs included.
                result = resContext.getSharedPreferences(name, mode);
            }
            // A null result is returned but not cached, so the next call for the same name tries
            // to open it again.
            if (result != null) {
                mPrivateSharedPreferencesMap.put(name, result);
            }
        }
        return result;
    }

    /**
     * Only forgets the cached instance, and nothing on disk changes. The next getSharedPreferences
     * or getSharedPreferencesBottom call for the name opens it afresh; in the latter, that call
     * also re-reads quinox_sp_replace. Removing a name that is not cached does nothing. A null
     * name throws NullPointerException, because ConcurrentHashMap rejects null keys.
     */
    public void removeSharedPreferenceCache(String name) {
        // Callers already holding the removed instance keep it. Only lookups made after this call
        // are affected.
        mPrivateSharedPreferencesMap.remove(name);
    }

    /**
     * 返回需要同步的key列表
     *
     * @return key列表
     */
    public String[] getSyncConfigKeys() {
        // Builds a new array on each call, so a caller may change its copy without affecting other
        // callers. A key takes part only if it is listed here. That includes private constants
        // such as CONFIG_KEY_BASE_POSTER and SK_D_I_PRIVACY, and bare string literals with no
        // constant. Among those literals is "quinox_sp_replace", the switch read by
        // getSharedPreferencesBottom. Changing a literal or a constant's value here changes which
        // stored key is synchronized.
        return new String[]{
                CONFIG_KEY_BOOT_SLOW_MONITOR_TIME,
                CONFIG_KEY_H5_RENDER_PROCESS_SKIP_ALIPAY_INIT,
                CONFIG_KEY_IG_HOME_TITLE_BAR_USE_SNAPSHOT,
                CONFIG_KEY_HOME_KING_KONG_SNAPSHOT_ENABLE,
                CONFIG_KEY_IG_OPENCONFIGIMMUNITYLOG,
                CONFIG_KEY_IG_CONFIGIMMUNITYTYPE_WARNING,
                CONFIG_KEY_IPC_MONITOR_CONFIG_MASTER_SWITCH,
                CONFIG_KEY_EXT_JUMP_ENABLE_HOT_BOOT,
                CONFIG_KEY_EXT_JUMP_REGS_MATCH_STR,
                CONFIG_KEY_DIRECT_SCHEME_LIST,
                CONFIG_KEY_SCHEME_DIALOG_OPEN,
                CONFIG_KEY_SCHEME_DIALOG_LIST,
                CFG_SCHEME_BACK_HOME_DELAY,
                CFG_TINY_OPTIMIZATION,
                CFG_TINY_LOGGER_OPTIMIZATION,
                CFG_SCHEME_UPDATE_ACT_OFF,
                CFG_SCHEME_SECURITY_CONTROL,
                CFG_SCHEME_SECURITY_CONTROL_ROLLBACK,
                CFG_SCHEME_NEST_OPT,
                CFG_DIRECT_CUSTOM_LIST,
                SECURITY_WHITE_APPID_LIST,
                CONFIG_KEY_DIRECT_BLACK_LIST,
                CONFIG_KEY_SKIP_HOME_HOT,
                CFG_SCHEME_STARTAPP_THREAD,
                COF_SCHEME_REENTER_INTERCEPT,
                COF_SCHEME_REDIRECT_INTERCEPT,
                CONFIG_SCHEME_NEW_BEHAVIOR_LIST,
                KEY_CONFIG_INVALIDATE_ACTIVITY,
                CLIENT_CONFIG_RESERVE_RESPONSETIME_STR,
                CONFIG_KEY_EXT_JUMP_LINK_TYPE_REGS_STR,
                CONFIG_KEY_NETWORK_PREINIT_LITE,
                CONFIG_KEY_IG_OPENCONFIGIMMUNITY,
                CONFIG_KEY_TINY_INSTANT_STARTAPP,
                CONFIG_KEY_EXT_JUMP_CASHIER_SCHEME_PAY_PERLIST,
                CONFIG_KEY_EXT_JUMP_INSTANT_STARTAPP_REG,
                CONFIG_KEY_EXT_JUMP_SCHEME_UPDATE_REG,
                CONFIG_KEY_SCHEME_RELEASE_TOOLS_ROLLBACK,
                CFG_SCHEME_ROUTER_NATIVE,
                CONFIG_KEY_EXT_JUMP_SCHEME_COLD_START,
                CONFIG_KEY_EXT_JUMP_SCHEME_PREFETCH_SWITCH,
                CONFIG_KEY_EXT_JUMP_SCHEME_PREFETCH_AUTOLOGIN_USE_CACHE,
                CONFIG_KEY_PERFORMANCE_DOG,
                CONFIG_KEY_XRIVER_OPTIMIZE,
                CONFIG_KEY_XRIVER_CLOG_CONDENSE,
                CONFIG_KEY_SBE_GET_SYSTEM_INFO,
                CONFIG_KEY_INTERCEPT_SCHEME_FROM_HISTORY,
                CONFIG_KEY_EXT_NEED_HANDLE_PAY_DEDUCT,
                CONFIG_KEY_EXT_JUMP_CASHIER_BIRD_NEST_PERLIST,
                CONFIG_KEY_EXT_CONFIG_ENABLE_NATIVE_LANDING,
                CONFIG_KEY_EXT_JUMP_NATIVE_LANDING_PERLIST,
                CONFIG_KEY_EXT_JUMP_CASHIER_ACTIVITY_PERLIST,
                CONFIG_KEY_IS_DO_HOMODISABLERLOADER,
                CONFIG_KEY_EXT_JUMP_PER_WHITE_LIST,
                CONFIG_KEY_APPLOG_PER_MODE,
                CONFIG_KEY_INSTANT_START_APP,
                CONFIG_KEY_LOADING_PEND_TIMEOUT,
                CONFIG_KEY_IS_POST_IF_MAINLOOP,
                CONFIG_KEY_IS_DELAY_DYNAMIC_RELEASE,
                CONFIG_KEY_INSTANT_START_APP_SOURCE_APPID,
                CONFIG_KEY_DO_DEXPATCH_FUSE,
                CONFIG_KEY_PROFILO_CONFIG,
                CONFIG_KEY_CUBE_SAMPLE,
                CONFIG_KEY_PRELAUNCH_PRELOAD,
                CONFIG_KEY_PRELAUNCH_PRELOAD2,
                CONFIG_KEY_SUSPEND_GC,
                CONFIG_KEY_VERIFY_CLASS,
                CONFIG_KEY_QUINOX_JERK_MONITOR,
                CONFIG_KEY_CPU_BOOST_CONFIG,
                CONFIG_KEY_TOAST_FIX,
                CONFIG_KEY_USE_NEW_ACTIVITY_LAYOUT,
                CONFIG_KEY_HOME_GRID_IMAGE_CACHE,
                CONFIG_KEY_USE_OLD_TAB_LAYOUT,
                CONFIG_KEY_HOME_PRELOAD_FOUR_ICON,
                CONFIG_KEY_HOME_HEADVIEW_LAZYLOAD,
                CONFIG_KEY_GRID_CELL_LIMIT_TEXT_LAZY,
                CONFIG_KEY_GRID_CELL_BLUE_DOT_LAZY_LOAD,
                CONFIG_KEY_SG_INIT_HOOK_WAIT_TIME,
                CONFIG_KEY_USE_DELETE_TO_CLEAR_SP,
                CONFIG_KEY_PRELOAD_BLACK_BIZ_ENTRY,
                CONFIG_CRASHSDK_DELAY,
                CONFIG_KEY_MONITOR_ALL_SG_STACK,
                CONFIG_KEY_PRELAUNCH_PRELOAD_GESTURE,
                CONFIG_KEY_DYNAMIC_RELEASE_SERIAL_REQUEST,
                CONFIG_KEY_HOME_GRID_TIMELIMIT_CORNER_SAME_TIME,
                CONFIG_KEY_DexPPreparePatch,
                CONFIG_KEY_HW_PERF_ENABLE,
                CONFIG_KEY_PERMISSION_GUARD_FORCE,
                CONFIG_KEY_WEBVIEW_SUFFIX_PROCESS,
                CONFIG_KEY_REGION_FORCE_TO_CN,
                CONFIG_KEY_REGION_FORBIDDEN_REGIONS,
                CONFIG_KEY_CHANGE_REGION_STRATEGY,
                CONFIG_KEY_SKIP_FINISH_ACTIVITIES,
                CONFIG_KEY_FIX_IS_PREVENT,
                CONFIG_KEY_ATTACH_GET_RESOURCE,
                CONFIG_KEY_GESTURE_PROTECT_TALLYAPP,
                SK_D_I_PRIVACY,
                SK_S_I_PRIVACY,
                CONFIG_KEY_BOOT_DELAY_POSTINIT,
                CONFIG_KEY_OPTIMIZE_CLASS_LOAD,
                CONFIG_KEY_FIX_WRITE_EXT_METAINFO_FILE,
                CONFIG_KEY_PRELOAD_INTERCEPT_SUB_THREAD,
                CONFIG_KEY_IOP_PRELOAD_LIBRARY_CONFIG,
                CONFIG_KEY_IOP_BINDER_THEAD_POOL_NUM,
                CONFIG_KEY_INTERCEPT_BIND_EXIST_PROCESS,
                CONFIG_KEY_EXT_JUMP_PER_BALCK_LIST,
                CONFIG_KEY_EXT_JUMP_APP_WHITE_LIST,
                CONFIG_KEY_DEXIMAGE_OPT,
                CONFIG_KEY_BUNDLE_CLASSLOADER_FASTPATH,
                CONFIG_KEY_MALLOC_OPT_CONFIG,
                CONFIG_KEY_PROFILE_INFO,
                CONFIG_KEY_TA_OPEN_MULTI_PROCESS,
                CONFIG_KEY_TA_OPEN_WORKER_PROCESS,
                CONFIG_KEY_AUTOTRACKER_V2_ENABLE,
                CONFIG_KEY_REPORT_PRELOAD_INTERCEPT,
                CONFIG_KEY_FORCE_STORAGE_PERMISSION,
                CONFIG_KEY_SANDBOX_PACKAGES,
                CONFIG_KEY_FIX_REJECT_SERVICE_BUG,
                CONFIG_KEY_ig_crash_cndh,
                CONFIG_KEY_ig_crash_cjdh,
                CONFIG_KEY_FIX_LITE_RES_BUG,
                CONFIG_KEY_FIX_OPPO_5_1_RES_BUG,
                CONFIG_KEY_ENABLE_CRASH_UPLOAD_APPLOG,

                CONFIG_KEY_CHECK_SYS_PKG_ID,
                CONFIG_KEY_FGBG_IPC_OPT,
                CONFIG_KEY_BASE_POSTER,
                CONFIG_KEY_LINEARALLOC_LEVEL,
                CONFIG_KEY_USE_UC_JAVA_CRASH,

                CONFIG_KEY_IG_IPC_MONITOR,
                CONFIG_KEY_IG_THREAD_MONITOR,
                "ig_binaop_hook_upload_config",
                "ig_anr_monitor_config",
                "ig_ha_memory_monitor_config",
                "HOME_VIEW_IS_V2",
                CONFIG_ENABLE_TRANSITION_INTERCEPTOR,
                CONFIG_KEY_FILE_SP_DELETE_CFG,
                CONFIG_KEY_CREATE_SERVICE_LOCK,
                CONFIG_KEY_LAUNCHER_RESOURCES_ROLL_BACK,
                CONFIG_KEY_UPLOAD_LOAD_LIBRARY_FAILED_SO_NAMES,
                "resource_return_subset",
                "quinox_preload_cookie",
                "quinox_preload_cookie_lolipop",
                "quinox_preload_resource",
                "quinox_use_origin_assets",
                "quinox_preload_sg",
                "quinox_preload_cookie_lolipop_mode",
                "quinox_set_chrome_src_by_cookie",
                "quinox_preload_view",
                "quinox_fix_resource_common",
                "quinox_use_bytedata",
                "quinox_cert_verifier",
                "quinox_retry_load",
                "quinox_run_in_sub_thread",
                "quinox_force_low_end_device",
                "quinox_force_write_cfg_when_mismatch",
                "quinox_permission_guard_compat",
                "quinox_permission_guard_everytime",
                "quinox_preload_config",
                "quinox_preload_deviceinfo",
                "quinox_preload_ap_view",
                "quinox_fix_lag_wait_time",
                "quinox_fix_lag_max_thread",
                "quinox_read_cfg_lock",
                "quinox_fix_theme_resources",
                "quinox_sp_replace",
                "quinox_cpu_boost",
                "huawei_preload_launch_models",
                "quinox_perm_guard_interval",
                "quinox_preload_component_enable",
                "perf_preload_startup_base",
                "preload_startup_class_whitelist",
                "preload_policy_flag",
                "framework_start_sync",
                "origin_res_entries",
                "use_delay_update_bundles",
                "quinox_preload_cookie_main",
                "dex_aop_config",
                "dex_aop_init_bg",
                "ig_bra_checkWhetherDynamic",
                "ig_DOWNGRADE_GPU_ENABLE_JNI",
                CONFIG_KEY_H5_GPU_PROCESS_SKIP_ALIPAY_INIT,
                "task_degrade_strategy_info",
                "ig_anrmonitor_track_applog",
                "metadata_info_config",
                "metadata_page_screenshot_config",
                "mirco_page_auto_attach_switch",
                "micro_page_lifecycle_event",
                CONFIG_DELETE_WEBVIEW_CACHE_ON_ABI_CHANGE,
                CONFIG_KEY_FRAMEWORK_WINDOW_MANAGER_SWITCH,
                CONFIG_KEY_PERF_TASK_MONITOR_RUNNABLE,
                CONFIG_KEY_DELAY_POSTINIT_TIME_WHEN_BOOT_SLOW,
                CONFIG_KEY_BOOT_DELAY_PUSH_TIME,
                CONFIG_KEY_HP_JUMP_STARTAPP,
                CONFIG_KEY_PERF_FG_TASK_SCENE_CONFIG,
                CONFIG_KEY_PERF_TASK_COLLECT_CONFIG,
                CONFIG_KEY_PERF_META_DATA_CONTROL_SWITCH_CONFIG,
                CONFIG_KEY_PERF_ADVICE_SKIP_CONFIG,
                CONFIG_KEY_PERF_LIFECYCLE_SKIP_CONFIG,
                CONFIG_KEY_PERF_PIPELINE_SKIP_CONFIG,
                CONFIG_ANT_SP_SWITCH_ALL,
                CONFIG_ANT_SP_SWITCH,
                CONFIG_ANT_SP_FIELDS,
                CONFIG_ANT_SP_SWITCH_TEST,
                CONFIG_ANR_OPTIMIZED_STRATEGY,
                CONFIG_KEY_SP_PREF_IN_LITE,
                CONFIG_ANR_SP_BLOCK_SEARCH,
                CONFIG_ANR_MAIN_CALLED_BUNDLE,
                CONFIG_KEY_HJUMP_APPID_LIST,
                CONFIG_KEY_USE_DYNAMIC_BIZLIST,
                CONFIG_KEY_QUINOX_MAX_WEBVIEW_RES_COUNT,
                CONFIG_KEY_PRELAUNCH_TIME_CFG,
                CONFIG_KEY_WAKE_LOCK_TIME,
                CONFIG_KEY_COOKIE_ANR_FIX_SWITCH,
                CONFIG_KEY_DELAY_FBDOCUMENT_IN_SCAN,
                CONFIG_KEY_NEW_DYNAMIC_DEGRADE_WAY,
                CONFIG_KEY_FJ_TASK_DELAY_INFO,
                CONFIG_KEY_ACTIVITY_REFER_FIX,
                CONFIG_KEY_HJUMP_SCAN_TIME_STATIS,
                CONFIG_KEY_INSTANT_SCORE_CFG,
                CONFIG_KEY_DISABLE_UNIFY_SERVICE,
                CONFIG_KEY_ANALYZE_UNIFY_SERVICE,
                GRADE_USE_LOW_BATTERY_CFG,
                DEGRADE_TOAST_SHOW_PAGE,
                "ig_unifiedNavigationBar_open",
                "ig_unifiedNavigationBar_blackList",
                "ig_unifiedNavigationBar_stackConfig"
        };
    }

    /**
     * 将配置写入默认 SharedPreferences
     *
     * @param configs 配置集合
     */
    public void updateConfigs(Map<String, String> configs) {
        // Takes the class lock, the same one getInstance uses, so concurrent calls write their
        // batches one at a time.
        synchronized (SharedPreferenceUtil.class) {
            // The try covers the logging, the context lookup and the editing. Any Throwable
            // therefore stops the batch before apply runs and is logged below. Puts already staged
            // on the editor are dropped, leaving the stored values as they were.
            try {
                // Logs a warning with a fresh Throwable on every call, only to record the caller's
                // stack; it does not signal an error.
                LoggerFactory.getTraceLogger().warn(TAG, "call updateConfigs.", new Throwable("just print stack."));
                // A null map writes nothing, and an empty map applies an empty edit.
                if (configs != null) {
                    // The default preferences instance is whatever the first
                    // getDefaultSharedPreference call cached. The context from ContextHolder
                    // therefore matters only if this is that first call.
                    SharedPreferences sp = getDefaultSharedPreference(ContextHolder.getContext());
                    // Each edit() call gives a fresh editor, so this batch is staged on it alone
                    // and reaches the preferences in one step when apply runs. Example:
                    // {"quinox_sp_replace": "true"} stores the string "true", which
                    // getSharedPreferencesBottom then treats as on for any name it has not yet
                    // cached.
                    SharedPreferences.Editor editor = sp.edit();
                    // Every value is stored as a String, so a key written here must be read back
                    // with getString, even when it holds a flag or a number.
                    for (Map.Entry<String, String> stringStringEntry : configs.entrySet()) {
                        // A null value removes the key instead of storing anything, following the
                        // Editor.putString contract.
                        editor.putString(
                                stringStringEntry.getKey(), stringStringEntry.getValue());
                    }
                    // apply() updates the in-memory values at once and writes to disk in the
                    // background without reporting failure. Readers in this process see the new
                    // entries as soon as this returns.
                    editor.apply();
                }
            } catch (Throwable t) {
                // Errors are logged under TAG and not rethrown, so a caller cannot tell from this
                // method whether its batch was applied.
                TraceLogger.w(TAG, t);
            }
        }
    }
}
