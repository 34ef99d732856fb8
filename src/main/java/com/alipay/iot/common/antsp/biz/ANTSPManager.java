/*
 * Decides, per preferences name, whether callers get plain platform preferences, an AndroidSP
 * wrapper or an ANTSP instance, and caches one AndroidSP and one ANTSP per name under mLock. The
 * constructor picks enabled or disabled from the stored mode config. When enabled, it posts
 * initAsync, which loads the native library, builds the sub and migrate configs, syncs the field
 * list and reports status. Meanwhile getSharedPreferences waits on mANTSPLock for at most about 4
 * seconds. Routing combines the main mode config, sub config, backup markers, white lists and a
 * global direction key. Processes coordinate through content-URI notifications: the main process
 * writes mode entries and broadcasts changes, while others forward requests and reload.
 */
package com.alipay.iot.common.antsp.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.common.antsp.biz.core.ANTKV;
import com.alipay.iot.common.antsp.biz.core.ANTSP;
import com.alipay.iot.common.antsp.biz.core.ANTSPProvider;
import com.alipay.iot.common.antsp.biz.core.AndroidSP;
import com.alipay.iot.common.antsp.biz.helper.ANTSPHelper;
import com.alipay.iot.common.antsp.biz.helper.CacheHelper;
import com.alipay.iot.common.antsp.biz.helper.ContextHelper;
import com.alipay.iot.common.antsp.biz.helper.ExternalInterface;
import com.alipay.iot.common.antsp.biz.helper.InternalInterface;
import com.alipay.iot.common.antsp.biz.helper.LibraryHelper;
import com.alipay.iot.common.antsp.biz.helper.SystemHelper;
import com.alipay.iot.common.antsp.biz.helper.ThreadHelper;
import com.alipay.iot.common.antsp.biz.helper.TraceHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public class ANTSPManager implements IANTSP, InternalInterface.IControllerCallback,
        SystemHelper.IObserverCallback, InternalInterface.ICacheCallback {
    private static final String TAG = "ANTSPManager";
    /**
     * 同步配置的版本号
     */
    private static final int ANTSP_VERSION_SYNC_CONFIG = 4;
    /**
     * 合入3版本
     */
    private static final int ANTSP_VERSION_SYNC_FIX = 3;
    /**
     * 当前版本
     */
    private static final int ANTSP_VERSION = 4;

    /**
     * Names of the internal preference files. Each one starts with "antsp", so
     * getSharedPreferences hands such names straight to the platform preferences instead of
     * routing them. The sub and migrate names are also kept out of fd tracking in onAccessFd.
     */
    private static final String NAME_BROKEN = "antsp_broken";
    private static final String NAME_ANTSP = "antsp";
    private static final String NAME_ANTSP_MIGRATE = "antsp_migrate";
    private static final String NAME_SUB_CONFIG = "antsp_sub";
    private static final String NAME_BACKUP_CONFIG = "antsp_backup";
    private static final String NAME_WHITE_ONLINE = "antsp_white";
    public static ChangeQuickRedirect 支Asm;
    /**
     * Key of the comma-separated field list in the externally supplied default config.
     * checkSyncConfig copies it into the mode config under antsp_mode_fields when the two differ.
     * isANTSPStatusDisable and checkNativeConfig search it for switch substrings.
     */
    private static final String CONFIG_ANT_SP_FIELDS = "ant_sp_fields";
    private static final String KEY_DEBUG_CONFIG = "antsp_debug_config";
    private static final String KEY_BROKEN_CONFIG = "broken_config";
    /**
     * Global direction read by getSharedPreferences, holding one of the three ANTSP_CONFIG values
     * below; a missing entry counts as FIXED. The built-in keys listed in checkSyncConfig are
     * stored as ints under their own names in the mode config.
     */
    private static final String KEY_ANTSP_CONFIG = "antsp_mode_config";
    private static final String KEY_INIT_STATUS = "antsp_init_status";
    private static final String KEY_INIT_VERSION = "antsp_init_version";
    /**
     * Version stamp in the mode config. checkSyncConfig treats a missing value as -1 and rewrites
     * it to ANTSP_VERSION whenever the two differ. It runs the version-3 migration only for stored
     * values below 3 other than -1.
     */
    private static final String KEY_ANTSP_VERSION = "antsp_mode_version";
    private static final String KEY_ANTSP_FIELDS = "antsp_mode_fields";
    /**
     * Persisted enable switch, read at construction in every process. checkSyncConfig turns it on,
     * and the auto-close path and startBlockLogic turn it off. A disabled non-main process rereads
     * it when woken.
     */
    private static final String KEY_ANTSP_STATUS = "antsp_enable_status";
    private static final String KEY_ANTSP_REPORT = "antsp_report_time";
    private static final String KEY_REPORT_CONFIG = "antsp_report_config";
    private static final String KEY_STATUS_CONFIG = "antsp_status_config";
    private static final String KEY_LIMIT_MAX_CONFIG = "antsp_limit_config";
    private static final String KEY_LIBRARY_CONFIG = "antsp_library_config";
    private static final String KEY_OPTIMIZED_CONFIG = "antsp_optimized_config";
    private static final String KEY_LOAD_CONFIG = "antsp_load_config";
    /**
     * Bit positions in the value passed to ANTKV.syncConfigs.
     */
    private static final int CONFIG_BIT_TRUNCATE = 0;
    private static final int CONFIG_BIT_UNMAP = 1;
    /**
     * These values serve two uses: as the global direction under antsp_mode_config, and as plain
     * switches where only FORWARD (1) turns a feature on, as in updateConfigs and the debug check.
     */
    private static final int ANTSP_CONFIG_FIXED = 0;
    private static final int ANTSP_CONFIG_FORWARD = 1;
    private static final int ANTSP_CONFIG_BACKWARDS = 2;
    /**
     * The maximum number of names reopened for rollback per start under BACKWARDS.
     */
    private static final int ROLLBACK_SP_ONCE_SIZE = 6;
    /**
     * Default size passed to CacheHelper; antsp_limit_config overrides it.
     */
    private static final int ANTSP_FD_LIMIT_DEFAULT = 60;
    private static final int ANTSP_STATUS_DISABLE = 0;
    private static final int ANTSP_STATUS_ENABLE = 1;
    /**
     * Values of antsp_init_status. A failed main-process init writes FAILED together with the app
     * version.
     */
    private static final int ANTSP_INIT_FAILED = 0;
    private static final int ANTSP_INIT_SUCCESS = 1;
    /**
     * -- 数据上报level
     * 0：详尽数据上报
     * 1：标准数据上报
     * 2：不上报
     */
    private static final int ANTSP_REPORT_DEBUG = 0;
    private static final int ANTSP_REPORT_NORMAL = 1;
    private static final int ANTSP_REPORT_DISABLE = 2;
    /**
     * Guards creation, lookup and removal in mANTSPMap and mOriginalMap, while reloads run after
     * it is released. It is separate from mANTSPLock, so map lookups never wait behind the init
     * wait.
     */
    private final Object mLock = new Object();
    /**
     * Monitor for mANTSPCompleted and mANTSPReady. isANTSPReady waits on it. initAsync, the
     * timeout task and awaitLoadedLocked notify all waiters when init finishes or times out.
     */
    private final Object mANTSPLock = new Object();
    /**
     * Constant false, copied by doReport into the "block" field.
     */
    private final boolean isBlockMode = false;
    /**
     * New entries are added under mLock. A name present in mOriginalMap shadows the same name
     * here.
     */
    private final Map<String, InternalInterface.IANTSPInternal> mANTSPMap;
    /**
     * One AndroidSP per name. getAndroidSP fills it, and onChangedToANTSP removes names from it.
     */
    private final Map<String, AndroidSP> mOriginalMap;
    /**
     * Tags each outgoing notification, so onObserverChange can drop the ones this process sent
     * itself.
     */
    private final String mProcessName;
    /**
     * Holds the broken_config timestamp. When it is present at the next main-process start,
     * isANTSPStatusDisable runs startBlockLogic, which clears it as its last step.
     */
    private final SharedPreferences mBrokenConfig;
    private final HashSet<String> mWhiteList;
    private final HashSet<String> mWhiteExtendList;
    /**
     * Externally supplied config, read for the field list by the static block,
     * isANTSPStatusDisable, initAsync and checkSyncConfig.
     */
    private final SharedPreferences mDefaultConfig;
    private final long mInitInterval;
    /**
     * Not final. Non-main processes swap it for a fresh multi-process instance on "main"
     * notifications, and setupInDisableStatus does the same before waking.
     */
    private SharedPreferences mModeConfig;
    /**
     * Null until initAsync runs, and empty when the folder could not be made. The isNeedMigrate
     * checks in sync and report take it as their folder.
     */
    private String mANTSPFolder;
    /**
     * Reassigned on every updateBlockStatus task so that markers written by other processes are
     * seen. isBlocked reads whichever instance is current.
     */
    private SharedPreferences mBackupConfig;
    private boolean isUsingPartialLoad = false;
    private int mReportStatus = ANTSP_REPORT_NORMAL;
    private int mOptimizedLevel;
    private boolean isUsingLibraryLogic = false;
    /**
     * Size handed to CacheHelper, read once from antsp_limit_config when initAsync succeeds, and
     * also reported.
     */
    private int mFDLimit = ANTSP_FD_LIMIT_DEFAULT;
    private boolean isRecoverFile = false;
    private boolean isRecoverRewrite = false;
    private boolean isFillZero = false;
    private boolean isUsingSync = false;
    private boolean isUsingSyncBeforeUnmap = false;
    private boolean isUsingSyncAfterTruncate = false;
    private boolean mANTSPCompleted = true;
    /**
     * Absolute wall-clock time, about 4000 ms after construction, past which awaitLoadedLocked
     * stops waiting.
     */
    private long mANTSPWaitDeadline = 0;
    private long mLoadLibraryInterval = 0;
    private long mInitAsyncInterval = 0;
    // 统计信息
    private boolean mFlagSyncConfig = false;
    private boolean mFlagSyncVersion3 = false;
    private boolean mFlagSyncExtend = false;
    private long mSyncInterval = 0;
    /**
     * True when this process routes through ANTSP. It is fixed at construction, except that
     * setupInDisableStatus can turn it on after a wake-up init succeeds.
     */
    private boolean mANTSPStatus;
    /**
     * Result of the last initAsync: true only when the library loaded and the folder exists.
     */
    private boolean mANTSPReady = false;
    /**
     * Set only by a main-process init failure while the stored status is disabled. Once true,
     * getSharedPreferences returns platform preferences and onObserverChange ignores every
     * notification.
     */
    private boolean mInitFailedStatus = false;
    private SharedPreferences mWhiteConfig;
    /**
     * Created by initAsync on success, with mFDLimit and this class as its cache callback. That
     * callback's onCacheRemoved releases an ANTSP fd.
     */
    private CacheHelper mCacheHelper = null;
    // 迁移管理器
    private ANTSP mMigrateConfig;
    /**
     * ANTSP-backed per-name sub modes that override the main mode config in getSharedPreferences.
     * It stays null until initAsync succeeds.
     */
    private ANTSP mSubConfig;

    static {
        // Runs when the class loads, before the singleton constructor reads the field list. The
        // list is seeded only when absent, so an existing value is kept. commit makes it visible
        // to isANTSPStatusDisable straight away.
        SharedPreferences sp = ExternalInterface.getInstance().getConfigSharedPreference(
                ContextHelper.getInstance().getBaseContext());
        if (sp != null && sp.contains(CONFIG_ANT_SP_FIELDS)) {
            String existValue = sp.getString(CONFIG_ANT_SP_FIELDS, null);
            TraceHelper.info(TAG, "defaultConfig, already have, config = " + existValue);
        } else {
            // A comma-separated list of name=value pairs. Built-in keys are copied into the main
            // config by checkSyncConfig. Names with 3 are added to the white config, and the
            // "antsp_" switches are read by checkNativeConfig as substrings.
            String value = "antsp_preload_config=1,"
                    + "antsp_status_config=1,"
                    + "antsp_mode_config=1,"
                    + "antsp_crashed_config=0,"
                    + "antsp_double_config=0,"
                    + "antsp_fd_config=1,"
                    + "antsp_limit_config=60,"
                    + "antsp_library_config=1,"
                    + "antsp_recover_config=1,"
                    + "antsp_zero_config=1,"
                    + "antsp_rewrite_config=1,"
                    + "antsp_sync_truncate=1,"
                    + "antsp_sync_unmap=1,"
                    + "antsp_so_config=1,"
                    + "antsp_editor_config=1,"
                    + "antsp_apply_config=1,"
                    + "antsp_commit_config=0,"
                    + "_share_tmp_=3,"
                    + "fl_v2_cfg=3,"
                    + "com_transp_sf=3,"
                    + "scheme_tracker_sp_file=3,"
                    + "LOG_SWITCH_MDAP_CORE=3"
            ;
            sp.edit().putString(CONFIG_ANT_SP_FIELDS, value).commit();
            TraceHelper.info(TAG, "defaultConfig, update config_antsp_field");
        }
    }

    /**
     * Runs once, from the Singleton holder. It reads every persisted config synchronously, then
     * either stops in disabled mode or arms the wait and posts initAsync, so construction itself
     * loads no library.
     */
    private ANTSPManager() {
        long currentTimeMillis = System.currentTimeMillis();

        // The handler must exist before the posts below and before startBlockLogic, which
        // isANTSPStatusDisable may post.
        ThreadHelper.getInstance().initHandler();
        TraceHelper.debug(TAG, "initHandler end");

        // 初始化集合
        mANTSPMap = new HashMap<>();
        mOriginalMap = new HashMap<>();

        // The mode, broken and backup configs are opened multi-process so writes from other
        // processes reach them. The white config is private here, but non-main processes reopen it
        // multi-process on a "main" notification.
        mModeConfig = ContextHelper.getInstance().getOriginalPreference(NAME_ANTSP,
                Context.MODE_MULTI_PROCESS);
        mWhiteConfig = ContextHelper.getInstance().getOriginalPreference(NAME_WHITE_ONLINE,
                Context.MODE_PRIVATE);
        mBrokenConfig = ContextHelper.getInstance().getOriginalPreference(NAME_BROKEN,
                Context.MODE_MULTI_PROCESS);
        mProcessName = ANTSPHelper.getProcessName();
        mBackupConfig = ContextHelper.getInstance().getOriginalPreference(NAME_BACKUP_CONFIG,
                Context.MODE_MULTI_PROCESS);
        mDefaultConfig = ExternalInterface.getInstance().getConfigSharedPreference(
                ContextHelper.getInstance().getBaseContext());
        mWhiteList = ANTSPHelper.getWhiteList();
        mWhiteExtendList = ANTSPHelper.getWhiteExtendList();
        if (mModeConfig.getInt(KEY_DEBUG_CONFIG, ANTSP_CONFIG_FIXED) == ANTSP_CONFIG_FORWARD) {
            TraceHelper.setDebuggable(true);
        }
        mOptimizedLevel = mModeConfig.getInt(KEY_OPTIMIZED_CONFIG, ANTSP_CONFIG_FIXED);
        ContextHelper.getInstance().updateOptimizedConfig(mOptimizedLevel);
        TraceHelper.info(TAG, String.format("ANTSPManager, mProcessName = %s, mWhiteList = %s, mWhiteExtendList = %s, mOptimizedLevel = %s,"
                        + " KEY_DEBUG_CONFIG = %s", mProcessName, mWhiteList + "",
                mWhiteExtendList + "", mOptimizedLevel, mModeConfig.getInt(KEY_DEBUG_CONFIG, ANTSP_CONFIG_FIXED)));

        mANTSPStatus = !isANTSPStatusDisable();
        // On the disabled path the observer is registered at once, so a later "main" notification
        // can wake this process through setupInDisableStatus. On the enabled path it is registered
        // only after initAsync.
        if (!mANTSPStatus) {
            // 停用antsp，无需后续处理
            mInitInterval = System.currentTimeMillis() - currentTimeMillis;
            SystemHelper.getInstance().registerContentObserver(this);
            reportDisableStatus();
            return;
        }

        ThreadHelper.getInstance().initOthers();
        TraceHelper.info(TAG, "initOthers end");
        // 部分配置
        updateConfigs();
        // 超时后不再等待初始化完成
        ThreadHelper.getInstance().getANTSPHandler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The timeout only ends the wait; mANTSPReady keeps its false value. Released
                // callers therefore get an AndroidSP with force 2 until initAsync sets ready.
                synchronized (mANTSPLock) {
                    if (!mANTSPCompleted) {
                        mANTSPCompleted = true;
                        mANTSPLock.notifyAll();
                    }
                }
            }
        }, 4000L);
        mInitInterval = System.currentTimeMillis() - currentTimeMillis;
        // mANTSPCompleted starts true, so the disabled path never blocks. It is set false only
        // here, before initAsync is posted.
        mANTSPWaitDeadline = System.currentTimeMillis() + 4000L;
        mANTSPCompleted = false;
        // initAsync and the observer registration run in this order within one task, so this
        // process handles notifications only once init has finished and its flags are final.
        ThreadHelper.getInstance().getANTSPHandler().post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                initAsync();
                SystemHelper.getInstance().registerContentObserver(ANTSPManager.this);
            }
        });
    }

    /**
     * The instance is built on the holder's first use, which the JVM initializes exactly once.
     */
    public static ANTSPManager getInstance() {
        return Singleton.sInstance;
    }

    /**
     * The caller must hold mANTSPLock, because wait releases it. Interrupts are swallowed and the
     * loop keeps waiting. The loop exits only when initAsync or the timeout sets completed.
     */
    private void awaitLoadedLocked() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "awaitLoadedLocked()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        while (!mANTSPCompleted) {
            // Example: for a deadline of T+4000, a call at T+1500 waits at most 2500 ms. A wake-up
            // before completion loops back and waits only for the time that remains.
            long remain = mANTSPWaitDeadline - System.currentTimeMillis();
            // Completing here lets a waiter finish by itself when the delayed timeout task has not
            // run yet, and it wakes the other waiters too.
            if (remain <= 0) {
                mANTSPCompleted = true;
                mANTSPLock.notifyAll();
                break;
            }
            try {
                mANTSPLock.wait(remain);
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    /**
     * 后台初始化：加载so、创建目录、初始化内部配置
     */
    private void initAsync() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "initAsync()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        {
            long start = System.currentTimeMillis();
            boolean isLoadSuccess = false;
            boolean isANTSPSuccess;
            try {
                // The reflective loader is tried first, and a false return falls through to
                // System.loadLibrary. Only a throw from that call reaches the catch. A true return
                // counts as loaded without a second load.
                if (!loadLibrary()) {
                    System.loadLibrary(NAME_ANTSP);
                }
                mLoadLibraryInterval = System.currentTimeMillis() - start;
                isLoadSuccess = true;
                isANTSPSuccess = true;
            } catch (Throwable e) {
                // 兜底加载
                if (isUsingLibraryLogic) {
                    isANTSPSuccess = LibraryHelper.loadLibrary(NAME_ANTSP, true);
                } else {
                    isANTSPSuccess = false;
                }
                if (isANTSPSuccess) {
                    mLoadLibraryInterval = System.currentTimeMillis() - start;
                    isLoadSuccess = true;
                } else {
                    TraceHelper.traceError("LOAD_LIBRARY");
                }
            }
            // An empty folder makes ANTSP unusable even when the library loaded. isLoadSuccess
            // stays true, so the report can tell the two failures apart.
            mANTSPFolder = ANTSPHelper.getANTKVFolder(ContextHelper.getInstance().getBaseContext());
            if (TextUtils.isEmpty(mANTSPFolder)) {
                TraceHelper.traceError("CREATE_FOLDER");
                isANTSPSuccess = false;
            }
            TraceHelper.debug(TAG, "getANTKVFolder, folder = " + mANTSPFolder);
            // Native flags are pushed before the first ANTSP objects are built here. mCacheHelper
            // stays null until this succeeds, so onAccessFd tracks nothing before then.
            if (isANTSPSuccess) {
                checkNativeConfig(mDefaultConfig.getString(CONFIG_ANT_SP_FIELDS, ""));
                mSubConfig = new ANTSP(NAME_SUB_CONFIG, Context.MODE_MULTI_PROCESS, this);
                mMigrateConfig = new ANTSP(NAME_ANTSP_MIGRATE, Context.MODE_MULTI_PROCESS, this);
                // The limit is read once here. Later rewrites of antsp_limit_config by
                // checkSyncConfig do not change mFDLimit or the cache for the rest of the process.
                mFDLimit = mModeConfig.getInt(KEY_LIMIT_MAX_CONFIG, ANTSP_FD_LIMIT_DEFAULT);
                mCacheHelper = new CacheHelper(mFDLimit, this);
            } else if (ANTSPHelper.isMainProcess()
                    && mModeConfig.getInt(KEY_ANTSP_STATUS, ANTSP_STATUS_DISABLE) == ANTSP_STATUS_DISABLE) {
                // Reached only in the main process while the stored status is still disabled, that
                // is, when isANTSPStatusDisable enabled ANTSP from the field list alone. A failure
                // with the status already enabled is not recorded here and only shows in the
                // report.
                mInitFailedStatus = true;
                String appVersion = ANTSPHelper.getAppVersion();
                mModeConfig.edit().putInt(KEY_INIT_STATUS, ANTSP_INIT_FAILED)
                        .putString(KEY_INIT_VERSION, appVersion).apply();
                TraceHelper.error(TAG, "initAsync error");
            }
            // checkANTSPStatus only posts, so the sync and report run after this method returns.
            if (!mInitFailedStatus) {
                // Also reached when init failed with the status already enabled. checkANTSPStatus
                // then skips the sync and only reports.
                checkANTSPStatus(isLoadSuccess, isANTSPSuccess);
                updateConfigs();
            }
            // Ready is set before completed and notifyAll, inside the lock, so a woken waiter sees
            // the final value.
            synchronized (mANTSPLock) {
                mANTSPReady = isANTSPSuccess;
                mANTSPCompleted = true;
                mANTSPLock.notifyAll();
            }
            mInitAsyncInterval = System.currentTimeMillis() - start;
        }
        TraceHelper.info(TAG, "initAsync end, status=" + mANTSPReady);
    }

    /**
     * 优先通过日志组件加载so
     */
    private boolean loadLibrary() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "loadLibrary()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Any failure, including a missing class or method, gives false, so the caller falls back
        // to System.loadLibrary.
        try {
            return (Boolean) Class.forName("com.alipay.mobile.common.logging.util.LoggingUtil")
                    .getMethod("loadLibraryWitchCache", String.class).invoke(null, NAME_ANTSP);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 判断ANTSP是否处于停用状态
     */
    private boolean isANTSPStatusDisable() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isANTSPStatusDisable()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A stored ENABLE status means enabled in any process. With it disabled, a non-main
        // process is disabled. The main process is disabled when the broken marker is present,
        // clearing data in the background, or when the field list lacks antsp_status_config=1, or
        // after a failed init on the same app version. Otherwise it is enabled while the stored
        // status stays disabled until checkSyncConfig sets it.
        if (mModeConfig.getInt(KEY_ANTSP_STATUS, ANTSP_STATUS_DISABLE) == ANTSP_STATUS_DISABLE) {
            boolean isMainProcess = ANTSPHelper.isMainProcess();
            if (isMainProcess) {
                if (!mBrokenConfig.contains(KEY_BROKEN_CONFIG)) {
                    String fields = mDefaultConfig.getString(CONFIG_ANT_SP_FIELDS, "");
                    if (!fields.contains("antsp_status_config=1")) {
                        TraceHelper.info(TAG, "init status disable, config close, fields= " + fields);
                        return true;
                    }
                    // A failed init disables ANTSP only while the app version matches the one
                    // stored with the failure. For example, a failure stored at "1.0" keeps ANTSP
                    // off on every start at "1.0". The first start at another version removes the
                    // marker and continues.
                    if (mModeConfig.getInt(KEY_INIT_STATUS, ANTSP_INIT_SUCCESS) == ANTSP_INIT_FAILED) {
                        String lastVersion = mModeConfig.getString(KEY_INIT_VERSION, "");
                        String appVersion = ANTSPHelper.getAppVersion();
                        if (lastVersion.equals(appVersion)) {
                            TraceHelper.info(TAG, "init status disable, last init error, version="
                                    + lastVersion + ", current=" + appVersion);
                            return true;
                        }
                        TraceHelper.info(TAG, "init status enable, recover from init error");
                        mModeConfig.edit().remove(KEY_INIT_STATUS).remove(KEY_INIT_VERSION).apply();
                    }
                    return false;
                }
                TraceHelper.info(TAG, "init status config, clear mode.");
                startBlockLogic();
            }
            TraceHelper.info(TAG, "init status disable, isMainProcess=" + isMainProcess);
            return true;
        }
        TraceHelper.info(TAG, "init status enable.");
        return false;
    }

    /**
     * 同步native配置
     *
     * @param fields
     */
    private void checkNativeConfig(String fields) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{fields}, this, 支Asm, false, "checkNativeConfig(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // An empty list returns before any flag is touched, so the native side and the Java
            // flags keep their earlier values.
            if (TextUtils.isEmpty(fields)) {
                return;
            }
            int configs = 0;
            // Each switch is a substring test on the list, so "antsp_zero_config=0" or a missing
            // entry leaves that switch off.
            isRecoverFile = fields.contains("antsp_recover_config=1");
            isFillZero = fields.contains("antsp_zero_config=1");
            isRecoverRewrite = fields.contains("antsp_rewrite_config=1");
            isUsingSync = fields.contains("antsp_sync_config=1");
            // Bit 0 comes from antsp_sync_truncate and bit 1 from antsp_sync_unmap. With both
            // present configs is 3, and with only the unmap switch it is 2. These two Java flags
            // are only ever set to true, while the four above are reassigned on every call.
            if (fields.contains("antsp_sync_truncate=1")) {
                isUsingSyncBeforeUnmap = true;
                configs |= 1 << CONFIG_BIT_TRUNCATE;
            }
            if (fields.contains("antsp_sync_unmap=1")) {
                isUsingSyncAfterTruncate = true;
                configs |= 1 << CONFIG_BIT_UNMAP;
            }
            TraceHelper.info(TAG, "checkNativeConfig: recover=" + isRecoverFile + ", zero=" + isFillZero
                    + ", isRecoverRewrite=" + isRecoverRewrite + ",isUsingSync" + isUsingSync
                    + ", configs=" + configs);
            // updateConfig takes the four booleans and syncConfigs takes the bit mask. Any throw
            // is logged and swallowed, and the Java flags keep the values already assigned.
            ANTKV.updateConfig(isRecoverFile, isFillZero, isRecoverRewrite, isUsingSync);
            ANTKV.syncConfigs(configs);
        } catch (Throwable e) {
            TraceHelper.error(TAG, "checkNativeConfig error:" + e.getMessage());
        }
    }

    /**
     * 检测ANTSP初始化状态
     * @param isLoadSuccess
     * @param isANTSPSuccess
     */
    private void checkANTSPStatus(final boolean isLoadSuccess, final boolean isANTSPSuccess) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{new Byte(isLoadSuccess ? (byte) 1 : (byte) 0), new Byte(isANTSPSuccess ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "checkANTSPStatus(boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The sync runs before the report inside one task, so doReport, posted from
        // reportANTSPStatus, sees the mFlagSync values and mSyncInterval that checkSyncConfig set.
        ThreadHelper.getInstance().getANTSPHandler().post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isANTSPSuccess) {
                    checkSyncConfig();
                }
                reportANTSPStatus(isLoadSuccess, isANTSPSuccess);
            }
        });

    }

    /**
     * 判断是否需要本地更新同步配置
     * 1. 版本升级
     * 2. 配置内容不一致
     */
    private void checkSyncConfig() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "checkSyncConfig()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        long now = System.currentTimeMillis();

        // 待更新的配置
        final String latestConfig = mDefaultConfig.getString(CONFIG_ANT_SP_FIELDS, "");
        // Holds the copy stored by the last sync. A different latest list, including a first run
        // with no copy, triggers the full field rewrite below.
        final String oldConfig = mModeConfig.getString(KEY_ANTSP_FIELDS, "");
        TraceHelper.info(TAG, "checkANTSPConfig, old=<" + oldConfig + ">, latest=<" + latestConfig + ">");
        // 版本
        int oldVersion = mModeConfig.getInt(KEY_ANTSP_VERSION, -1);
        // -1 means no version has been stored yet, so a first run skips this migration. Below 3,
        // every non-"antsp_" integer key is dropped from the main config. Entries in ANTSP mode (1
        // or 6) whose data still needs migrating are copied to the sub config as 1. This is
        // committed at once, so the getInt reads below see the migrated state.
        if (oldVersion != -1 && oldVersion < ANTSP_VERSION_SYNC_FIX) {
            mFlagSyncVersion3 = true;
            TraceHelper.info(TAG, "upgrade sync version3.");
            final SharedPreferences.Editor editor = mModeConfig.edit();
            final SharedPreferences.Editor editorSub = mSubConfig.edit();
            // Edits are only recorded in the editors and committed after the loop, so the map
            // being iterated does not change during it.
            Map<String, ?> all = mModeConfig.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                if (key.startsWith("antsp_")) {
                    continue;
                }
                Object v = entry.getValue();
                if (v instanceof Integer) {
                    // 主配置迁移到沙盒配置
                    if (isANTSPMode((Integer) v, -1) && ANTSPHelper.isNeedMigrate(mANTSPFolder, key)) {
                        editorSub.putInt(key, 1);
                    }
                    // 删除key
                    editor.remove(key);
                }
            }
            editor.commit();
            editorSub.commit();
        }

        // 统一更新版本, 只更新1次
        final SharedPreferences.Editor editor = mModeConfig.edit();
        final SharedPreferences.Editor editorSub = mSubConfig.edit();
        // This also runs when oldVersion is -1. Each extend-whitelist name that is in ANTSP mode
        // and still needs migrating gets sub mode 6. Every other name is pinned to 0 in both
        // configs.
        if (oldVersion != ANTSP_VERSION) {
            editor.putInt(KEY_ANTSP_VERSION, ANTSP_VERSION);
            mFlagSyncExtend = true;
            TraceHelper.info(TAG, "upgrade sync extend:" + oldVersion + "->" + ANTSP_VERSION);
            Iterator<String> it = mWhiteExtendList.iterator();
            while (it.hasNext()) {
                String name = it.next();
                int mainMode = mModeConfig.getInt(name, -1);
                int subMode = mSubConfig.getInt(name, -1);
                if (isANTSPMode(mainMode, subMode) && ANTSPHelper.isNeedMigrate(mANTSPFolder, name)) {
                    editorSub.putInt(name, 6);
                } else {
                    editor.putInt(name, 0);
                    editorSub.putInt(name, 0);
                }
            }
        }

        // 内容不相同，以远端为准
        if (!latestConfig.equals(oldConfig)) {
            mFlagSyncConfig = true;
            // The white config is rebuilt from scratch: it is cleared, refilled with the list's
            // mode-3 names and committed on its own at the end of this block, separately from the
            // main editor.
            final SharedPreferences.Editor editorWhite = mWhiteConfig.edit();
            editorWhite.clear(); // 白名单清空
            editor.putString(KEY_ANTSP_FIELDS, latestConfig);// 写入最新配置
            // 内置配置同步
            editor.remove(KEY_ANTSP_CONFIG)
                    .remove("antsp_apply_config")
                    .remove(KEY_STATUS_CONFIG)
                    .remove("antsp_read2_config")
                    .remove("antsp_crashed_config")
                    .remove("antsp_double_config")
                    .remove("antsp_native_config")
                    .remove(KEY_DEBUG_CONFIG)
                    .remove("antsp_lock_config")
                    .remove(KEY_REPORT_CONFIG)
                    .remove("antsp_fd_config")
                    .remove(KEY_LIMIT_MAX_CONFIG)
                    .remove(KEY_LIBRARY_CONFIG)
                    .remove(KEY_OPTIMIZED_CONFIG)
                    .remove(KEY_LOAD_CONFIG)
                    .remove("antsp_commit_config")
            ;

            // 更新需要ANTSP的sp
            String[] keys = latestConfig.split(",");
            // Items without "=", or with more than one "=", are skipped. For normal names, modes 0
            // and 3 turn ANTSP entries into sub 6 and pin the rest to 0. Mode 3 also records the
            // name in the white config. Mode 1 maps ANTSP to 1, mixed to 2 and anything else to 5.
            // Other modes are ignored. For example, "foo=1" with main mode 2 and no sub entry
            // removes the main entry and writes sub 2.
            for (String item : keys) {
                // xxx=0
                if (item.contains("=")) {
                    // An item such as "foo=" splits into one part and "a=b=c" into three, so both
                    // are skipped. An item such as "=1" still gives two parts, with an empty name.
                    String[] s = item.split("=");
                    if (s.length == 2) {
                        String name = s[0]; // sp名字
                        int mode = ANTSPHelper.parserInt(s[1]); // 设置后的值
                        // 不处理白名单中的sp
                        if (mWhiteList.contains(name) || mWhiteExtendList.contains(name)) {
                            continue;
                        }
                        // 其他配置内置
                        if (KEY_ANTSP_CONFIG.equals(name)
                                || KEY_STATUS_CONFIG.equals(name)
                                || KEY_DEBUG_CONFIG.equals(name)
                                || KEY_REPORT_CONFIG.equals(name)
                                || KEY_LIMIT_MAX_CONFIG.equals(name)
                                || KEY_LIBRARY_CONFIG.equals(name)
                                || KEY_OPTIMIZED_CONFIG.equals(name)
                                || KEY_LOAD_CONFIG.equals(name)
                        ) {
                            // Every built-in key was removed in this editor above. A later put of
                            // the same key on a platform Editor replaces that recorded removal, so
                            // listed keys get their new value and unlisted ones fall back to their
                            // defaults.
                            editor.putInt(name, mode);
                        } else {
                            // Both reads see the state before this sync's editors commit, so each
                            // decision is based on the modes stored before this run.
                            int mainMode = mModeConfig.getInt(name, -1);
                            int subMode = mSubConfig.getInt(name, -1);
                            // Example: "bar=3" with sub mode 1 removes the main entry, writes sub
                            // 6 and records bar in the white config. "bar=0" with no entries
                            // writes 0 to both configs.
                            if (mode == 0 || mode == 3) {
                                if (mode == 3) {
                                    editorWhite.putInt(name, mode);
                                }
                                // antsp->disable
                                if (isANTSPMode(mainMode, subMode)) {
                                    editor.remove(name);
                                    editorSub.putInt(name, 6);
                                } else {
                                    editor.putInt(name, 0);
                                    editorSub.putInt(name, 0);
                                }
                            } else if (mode == 1) {
                                if (isANTSPMode(mainMode, subMode)) {
                                    editor.remove(name);
                                    editorSub.putInt(name, 1);
                                } else if (isMixedMode(mainMode, subMode)) {
                                    editor.remove(name);
                                    editorSub.putInt(name, 2);
                                } else {
                                    editor.remove(name);
                                    editorSub.putInt(name, 5);
                                }
                            }
                        }
                    }
                }
            }
            editorWhite.commit();
        }
        // A stored DISABLE here means the main process enabled ANTSP from the field list alone.
        // Persisting ENABLE lets later starts, and other processes, pass the stored-status check.
        int statusConfig = mModeConfig.getInt(KEY_ANTSP_STATUS, ANTSP_STATUS_DISABLE);
        boolean isANTSPStatusEnable = false;
        if (statusConfig == ANTSP_STATUS_DISABLE) {
            editor.putInt(KEY_ANTSP_STATUS, ANTSP_STATUS_ENABLE);
            isANTSPStatusEnable = true;
        }

        // 自动关闭ANTSP
        if (!mFlagSyncExtend && !mFlagSyncVersion3 && !mFlagSyncConfig && !isANTSPStatusEnable) {
            int status = mModeConfig.getInt(KEY_ANTSP_STATUS, ANTSP_STATUS_ENABLE);
            int statusInternal = mModeConfig.getInt(KEY_STATUS_CONFIG, ANTSP_CONFIG_FIXED);
            int modeConfig = mModeConfig.getInt(KEY_ANTSP_CONFIG, ANTSP_CONFIG_FIXED);

            // Closing needs three things: status enabled, the internal status config at 0, and a
            // global config other than FORWARD. Any sub entry, or main entry, with mode 1, 5 or 6
            // prevents closing. The main config is scanned only when the sub scan allowed closing.
            if (status == ANTSP_STATUS_ENABLE && statusInternal == ANTSP_CONFIG_FIXED
                    && modeConfig != ANTSP_CONFIG_FORWARD) {
                // Only modes 1, 5 and 6 count as live use. Modes such as 0, 2 and 3, non-integer
                // values and "antsp_" keys are skipped.
                Map<String, ?> allName = mSubConfig.getAll();
                final boolean isGlobalBackup = modeConfig == ANTSP_CONFIG_BACKWARDS;
                boolean canClose = true; // 可以关闭
                // Shared by both scans, so at most ROLLBACK_SP_ONCE_SIZE reopen tasks are posted
                // per start in total.
                int recoverCount = 0;
                for (Map.Entry<String, ?> entry : allName.entrySet()) {
                    String key = entry.getKey();
                    Object v = entry.getValue();
                    if (key.startsWith("antsp_") || !(v instanceof Integer)) {
                        continue;
                    }
                    int mode = (int) v;
                    if (!(mode == 1 || mode == 5 || mode == 6)) {
                        continue;
                    }
                    // Under BACKWARDS, mode-5 entries are reset to sub 0. At most
                    // ROLLBACK_SP_ONCE_SIZE other names per start are reopened in the background,
                    // and opening each one drives its rollback. For example, with 10 mode-1
                    // entries, 6 are reopened and the loop stops at the 7th. Both cases still keep
                    // ANTSP open.
                    if (isGlobalBackup) {
                        if (mode == 5) {
                            TraceHelper.info(TAG, "checkANTSPConfig can't close skip sub, name="
                                    + key + ", mode=" + mode);
                            updateSubMode(key, 0);
                            canClose = false;
                            continue;
                        }

                        // 每次最多回退ROLLBACK_SP_ONCE_SIZE个
                        if (recoverCount < ROLLBACK_SP_ONCE_SIZE) {
                            recoverCount++;
                            final String recycleName = key;
                            ThreadHelper.getInstance().postAsync(new Runnable() {
                                public static ChangeQuickRedirect 支Asm;

                                @Override
                                public void run() {
                                    if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    TraceHelper.info(TAG, "checkANTSPConfig can't close sub, recycle=" + recycleName);
                                    getSharedPreferences(recycleName, Context.MODE_PRIVATE);
                                }
                            });
                            canClose = false;
                            continue;
                        }
                    }
                    // Without BACKWARDS, or once the reopen budget is spent, the first live entry
                    // stops the scan.
                    TraceHelper.info(TAG, "checkANTSPConfig can't close sub, name="
                            + key + ", mode=" + mode);
                    canClose = false;
                    break;
                }

                if (canClose) {
                    // This scan runs only when the sub config had no entry with mode 1, 5 or 6.
                    Map<String, ?> allMain = mModeConfig.getAll();
                    for (Map.Entry<String, ?> entry : allMain.entrySet()) {
                        String key = entry.getKey();
                        Object v = entry.getValue();
                        if (key.startsWith("antsp_") || !(v instanceof Integer)) {
                            continue;
                        }
                        int mode = (int) v;
                        if (!(mode == 1 || mode == 5 || mode == 6)) {
                            continue;
                        }

                        if (isGlobalBackup) {
                            if (mode == 5) {
                                TraceHelper.info(TAG,
                                        "checkANTSPConfig can't close skip main, name="
                                                + key + ", mode=" + mode);
                                // A mode-5 name found in the main config is reset through the sub
                                // config, whose entries override main entries in
                                // getSharedPreferences.
                                updateSubMode(key, 0);
                                canClose = false;
                                continue;
                            }

                            if (recoverCount < ROLLBACK_SP_ONCE_SIZE) {
                                recoverCount++;
                                final String recycleName = key;
                                ThreadHelper.getInstance().postAsync(new Runnable() {
                                    public static ChangeQuickRedirect 支Asm;

                                    @Override
                                    public void run() {
                                        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        TraceHelper.info(TAG,
                                                "checkANTSPConfig can't close main, recycle="
                                                + recycleName);
                                        getSharedPreferences(recycleName, Context.MODE_PRIVATE);
                                    }
                                });
                                canClose = false;
                                continue;
                            }
                        }
                        TraceHelper.info(TAG, "checkANTSPConfig can't close main, "
                                + "main name=" + key + ", mode=" + mode);
                        canClose = false;
                        break;
                    }
                }

                TraceHelper.info(TAG, "checkANTSPConfig close, canClose=" + canClose);
                // The broken timestamp makes the next main-process start run startBlockLogic and
                // stay disabled.
                if (canClose) {
                    // Closing is persisted with apply and announced to other processes. The mode
                    // editor from above stays uncommitted, since nothing was written to it on this
                    // path.
                    mModeConfig.edit().putInt(KEY_ANTSP_STATUS, ANTSP_STATUS_DISABLE).apply();
                    mBrokenConfig.edit().putLong(KEY_BROKEN_CONFIG, System.currentTimeMillis())
                            .apply();
                    notifyMainConfigChanged();
                }
            }
        } else {
            TraceHelper.info(TAG, "checkANTSPConfig, latest config is enable");
            // 通知外部更新最新配置
            editor.commit();
            editorSub.commit();
            updateConfigs();
            notifyMainConfigChanged();
            TraceHelper.info(TAG, "checkANTSPConfig, latest config notify end.");
        }

        mSyncInterval = System.currentTimeMillis() - now;
    }

    /**
     * 处理上报
     * @param isRunningANTSP
     * @param isLoaded
     * @param isResult
     */
    private void doReport(boolean isRunningANTSP, boolean isLoaded, boolean isResult) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{new Byte(isRunningANTSP ? (byte) 1 : (byte) 0), new Byte(isLoaded ? (byte) 1 : (byte) 0), new Byte(isResult ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "doReport(boolean,boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TraceHelper.info(TAG, "doReport: running=" + isRunningANTSP + ", result="
                + isResult + ", load=" + isLoaded);
        int antspSize = 0;
        int brokenSize = 0;
        int mixedSize = 0;
        // Sizes are counted only for a running, successful init with a sub config. Otherwise
        // antspSize, brokenSize and mixedSize are reported as 0.
        if (isRunningANTSP && isResult && mSubConfig != null) {
            final Set<String> NEW_MODEL = new HashSet<String>();
            final Set<String> BROKEN_MODEL = new HashSet<String>();
            final Set<String> MIXED_MODEL = new HashSet<String>();

            Map<String, ?> all = mSubConfig.getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                Object v = entry.getValue();

                if (v instanceof Integer) {
                    int mode = (int) v;
                    // Example: sub entries a=1, b=6, c=2 and d=0, where b no longer needs
                    // migrating, give antspSize 2, brokenSize 1 and mixedSize 1.
                    if (mode == 1 || mode == 6) {
                        NEW_MODEL.add(key);
                        if (!ANTSPHelper.isNeedMigrate(mANTSPFolder, key)) {
                            BROKEN_MODEL.add(key);
                        }
                    } else if (mode == 2) {
                        MIXED_MODEL.add(key);
                    }
                }
            }

            antspSize = NEW_MODEL.size();
            brokenSize = BROKEN_MODEL.size();
            mixedSize = MIXED_MODEL.size();
        }

        HashMap<String, String> report = new HashMap<>();

        // 静态配置信息
        report.put("status", mANTSPStatus ? "1" : "0");
        // Commas in the stored list become '#', so the field list travels as one comma-free value.
        // "-" is sent when no list has been stored yet.
        report.put("fields", mModeConfig.getString(KEY_ANTSP_FIELDS, "-").replaceAll(",", "#"));

        // 启动配置信息
        report.put("running", isRunningANTSP ? "1" : "0");
        report.put("library", isLoaded ? "1" : "0");
        report.put("result", isResult ? "1" : "0");
        report.put("block", isBlockMode ? "1" : "0");
        report.put("syncConfig", mFlagSyncConfig ? "1" : "0");
        report.put("syncVersion3", mFlagSyncVersion3 ? "1" : "0");
        report.put("syncExtend", mFlagSyncExtend ? "1" : "0");
        // 各个interval
        report.put("syncInterval", String.valueOf(mSyncInterval));
        report.put("antspSize", String.valueOf(antspSize));
        report.put("brokenSize", String.valueOf(brokenSize));
        report.put("mixedSize", String.valueOf(mixedSize));
        report.put("initInterval", String.valueOf(mInitInterval));
        report.put("libraryInterval", String.valueOf(mLoadLibraryInterval));
        report.put("initAsyncInterval", String.valueOf(mInitAsyncInterval));
        // 部分配置
        report.put("configReport", String.valueOf(mReportStatus));
        report.put("configLibrary", isUsingLibraryLogic ? "1" : "0");
        report.put("configLimit", String.valueOf(mFDLimit));
        report.put("configOptimized", String.valueOf(mOptimizedLevel));
        // 内置配置
        report.put("configZero", isFillZero ? "1" : "0");
        report.put("configRecover", isRecoverFile ? "1" : "0");
        report.put("configRewrite", isRecoverRewrite ? "1" : "0");
        report.put("configSync", isUsingSync ? "1" : "0");
        // configATruncate mirrors the antsp_sync_unmap switch and configBRelease mirrors
        // antsp_sync_truncate, following the flag assignments in checkNativeConfig.
        report.put("configATruncate", isUsingSyncAfterTruncate ? "1" : "0");
        report.put("configBRelease", isUsingSyncBeforeUnmap ? "1" : "0");
        TraceHelper.traceStatus(report);
        long currentTime = System.currentTimeMillis();
        mModeConfig.edit().putLong(KEY_ANTSP_REPORT, currentTime).apply();// 更新上报时间
    }

    /**
     * The sub mode wins when present (not -1). For example, main 1 with sub 0 gives false, main 0
     * with sub 6 gives true, and main 6 with sub -1 gives true.
     */
    private boolean isANTSPMode(int mainMode, int subMode) {
        boolean isANTSPMode = false;
        if (subMode == -1) {
            if (mainMode == 1 || mainMode == 6) {
                isANTSPMode = true;
            }
        } else {
            if (subMode == 1 || subMode == 6) {
                isANTSPMode = true;
            }
        }
        return isANTSPMode;
    }

    /**
     * Same precedence as isANTSPMode: the sub mode wins when present.
     */
    private boolean isMixedMode(int mainMode, int subMode) {
        boolean isMixedMode = false;
        if (subMode == -1) {
            // Example: main 2 with sub -1 gives true, and main 2 with sub 0 gives false.
            isMixedMode = mainMode == 2;
        } else {
            isMixedMode = subMode == 2;
        }
        return isMixedMode;
    }

    /**
     * Keeps one AndroidSP per name in this process. The first caller's originalMode and modeForce
     * are kept, and later calls only reload for MODE_MULTI_PROCESS, outside the lock.
     */
    private AndroidSP getAndroidSP(String name, int originalMode, int modeForce) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(originalMode), new Integer(modeForce)}, this, 支Asm, false, "getAndroidSP(java.lang.String,int,int)", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, AndroidSP.class);
            if (proxyResult.isSupported) {
                return (AndroidSP) proxyResult.result;
            }
        }
        AndroidSP sp = null;
        boolean needReload = false;
        synchronized (mLock) {
            sp = mOriginalMap.get(name);
            if (sp == null) {
                // Created under mLock, so two threads asking for a new name share one instance.
                // This class is passed as its controller callback.
                sp = new AndroidSP(name, originalMode, modeForce, this);
                mOriginalMap.put(name, sp);
            } else {
                if (originalMode == Context.MODE_MULTI_PROCESS) {
                    needReload = true;
                }
            }
        }

        // Reloading outside mLock keeps file reads out of the section that every lookup passes
        // through.
        if (needReload) {
            sp.reload();
        }

        return sp;
    }

    /**
     * Partial load, library logic and debug can only be switched on here, never off, within a
     * process. Any report level other than 0 or 1 becomes 2.
     */
    private void updateConfigs() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "updateConfigs()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        int load = mModeConfig.getInt(KEY_LOAD_CONFIG, ANTSP_CONFIG_FIXED);// 默认关闭
        if (load == ANTSP_CONFIG_FORWARD) {
            isUsingPartialLoad = true;
        }

        mReportStatus = mModeConfig.getInt(KEY_REPORT_CONFIG, ANTSP_REPORT_NORMAL);
        if (mReportStatus != ANTSP_REPORT_DEBUG && mReportStatus != ANTSP_REPORT_NORMAL) {
            mReportStatus = ANTSP_REPORT_DISABLE;
        }
        int library = mModeConfig.getInt(KEY_LIBRARY_CONFIG, ANTSP_CONFIG_FIXED);// 默认关闭
        if (library == ANTSP_CONFIG_FORWARD) {
            isUsingLibraryLogic = true;
        }
        int debug = mModeConfig.getInt(KEY_DEBUG_CONFIG, ANTSP_CONFIG_FIXED);
        if (debug == ANTSP_CONFIG_FORWARD) {
            TraceHelper.setDebuggable(true);
        }
        // Unlike the three switches above, the optimized level is reassigned on every call and can
        // go back down.
        mOptimizedLevel = mModeConfig.getInt(KEY_OPTIMIZED_CONFIG, ANTSP_CONFIG_FIXED);
        ContextHelper.getInstance().updateOptimizedConfig(mOptimizedLevel);

        TraceHelper.debug(TAG, String.format("updateConfig, isUsingPartialLoad = %s, mReportStatus = %s,"
                        + " isUsingLibraryLogic = %s, mOptimizedLevel = %s",
                isUsingPartialLoad, mReportStatus, isUsingLibraryLogic, mOptimizedLevel));
    }

    /**
     * 获取或创建ANTSP实例
     */
    @Override
    public SharedPreferences getANTSP(String name, int mode, int replaceMode, int subMode) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(mode), new Integer(replaceMode), new Integer(subMode)}, this, 支Asm, false, "getANTSP(java.lang.String,int,int,int)", new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, SharedPreferences.class);
            if (proxyResult.isSupported) {
                return (SharedPreferences) proxyResult.result;
            }
        }
        InternalInterface.IANTSPInternal sp;
        boolean needReload = false;
        // Only the first call for a name decides replaceMode and subMode. Later MULTI_PROCESS
        // calls upgrade the open mode and reload, and other calls reuse the instance as it is.
        // mOriginalMap is not consulted here, so getSharedPreferences checks it first.
        synchronized (mLock) {
            sp = mANTSPMap.get(name);
            if (sp == null) {
                sp = new ANTSP(name, mode, replaceMode, subMode, this);
                mANTSPMap.put(name, sp);
            } else if (mode == Context.MODE_MULTI_PROCESS) {
                needReload = true;
            }
        }
        if (needReload) {
            sp.upgradeMode(mode);
            sp.reload();
        }
        // Each hand-out is reported to the fd cache through onAccessFd.
        onAccessFd(name);
        return sp.get();
    }

    /**
     * 获取antsp配置
     *
     * @param name
     * @return
     */
    @Override
    public int getANTSPMode(String name, int defaultMode) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(defaultMode)}, this, 支Asm, false, "getANTSPMode(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Reads the main mode config directly. getSharedPreferences passes -1 as the default to
        // tell an absent name from a stored 0.
        return mModeConfig.getInt(name, defaultMode);
    }

    /**
     * 获取持久化文件目录
     *
     * @return
     */
    @Override
    public String getKVFolder() {
        // Null until initAsync has run, and empty when the folder could not be created.
        return mANTSPFolder;
    }

    /**
     * 获取迁移管理器
     *
     * @return
     */
    @Override
    public ANTSP getMigrateConfig() {
        // Null until initAsync succeeds.
        return mMigrateConfig;
    }

    /**
     * 是否支持局部加载
     *
     * @return
     */
    @Override
    public boolean isPartialLoadEnable() {
        return isUsingPartialLoad;
    }

    /**
     * 获取沙盒ANTSP配置
     *
     * @param name
     * @return
     */
    @Override
    public int getSubMode(String name, int defaultMode) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(defaultMode)}, this, 支Asm, false, "getSubMode(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // mSubConfig is assigned only when initAsync succeeds. getSharedPreferences calls this
        // only after isANTSPReady returned true.
        return mSubConfig.getInt(name, defaultMode);
    }

    /**
     * 更新ANTSP配置{@link InternalInterface.IControllerCallback#updateANTSPMode}
     *
     * @param name
     * @param mode
     */
    @Override
    public void updateANTSPMode(String name, int mode) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name, new Integer(mode)}, this, 支Asm, false, "updateANTSPMode(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the main process writes the mode config. Any other process sends a "mode"
        // notification, which the main process turns back into this call for modes 0, 1 and 2
        // only.
        if (ANTSPHelper.isMainProcess()) {
            int lastMode = mModeConfig.getInt(name, -1);
            TraceHelper.debug(TAG,
                    "updateANTSPMode:name=" + name + ", mode=" + mode + ", last=" + lastMode);

            // 白名单中只保留非内置
            if ((mWhiteExtendList.contains(name) || mWhiteConfig.contains(name)
                    || ANTSPHelper.isWhitePrefixConfig(name)) && !isANTSPMode(mode, -1)) {
                // A white-listed name asked for any mode other than 1 or 6 is pinned to 0, so mode
                // 3 for such a name never reaches the white-config write below.
                if (mModeConfig.getInt(name, -1) != 0) {
                    mModeConfig.edit().putInt(name, 0).apply();
                }
                return;
            }
            // Mode 3 pins the main entry to 0 and marks the name in the white config. Each write
            // is skipped when the stored value already matches.
            if (mode == 3) {
                if (mModeConfig.getInt(name, -1) != 0) {
                    mModeConfig.edit().putInt(name, 0).apply();
                }
                // backup
                if (mWhiteConfig.getInt(name, -1) != 3) {
                    mWhiteConfig.edit().putInt(name, 3).apply();
                }
            } else {
                // A name reading -1 is removed if an entry exists and gets no new value.
                // Otherwise, 0 pins the entry and 1 or 2 remove it so the next lookup reads -1,
                // while other modes leave it unchanged. Example: main 0 followed by mode 1 leaves
                // no entry.
                if (lastMode == -1) {
                    if (mModeConfig.contains(name)) {
                        mModeConfig.edit().remove(name).apply();
                    }
                } else {
                    if (mode == 0) {
                        if (mModeConfig.getInt(name, -1) != 0) {
                            mModeConfig.edit().putInt(name, 0).apply();
                        }
                    } else if (mode == 1 || mode == 2) {
                        if (mModeConfig.contains(name)) {
                            mModeConfig.edit().remove(name).apply();
                        }
                    }
                }
            }
        } else {
            // 通知主进程
            notifyConfigUpdate(name, mode);
        }

    }

    /**
     * 更新备份状态{@link InternalInterface.IControllerCallback#updateBlockStatus}
     *
     * @param name    sp名称
     * @param enable  是否写入备份标记
     * @param isANTSP 移除备份标记时，沙盒模式是否置为ANTSP
     */
    @Override
    public void updateBlockStatus(final String name, final boolean enable, final boolean isANTSP) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name, new Byte(enable ? (byte) 1 : (byte) 0), new Byte(isANTSP ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "updateBlockStatus(java.lang.String,boolean,boolean)", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The marker changes run on a background task and land after this method returns, so the
        // current lookup cannot see them.
        ThreadHelper.getInstance().postAsync(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 多进程下，更新
                mBackupConfig = ContextHelper.getInstance().getOriginalPreference(
                        NAME_BACKUP_CONFIG, Context.MODE_MULTI_PROCESS);
                // Enabling writes a 0 marker, since isBlocked tests presence only. Clearing
                // removes the marker and then sets the sub mode to 1 or 0. With no marker present
                // nothing is written, not even the sub mode.
                if (enable) {
                    if (mBackupConfig.getInt(name, -1) != 0) {
                        mBackupConfig.edit().putInt(name, 0)
                                .commit();
                    }
                } else {
                    // 清空backup缓存，否则影响下次获取
                    if (mBackupConfig.contains(name)) {
                        mBackupConfig.edit().remove(name).commit();
                        updateSubMode(name, isANTSP ? 1 : 0);
                    }
                }
            }
        });
    }

    /**
     * 更新ANTSP沙盒模式{@link InternalInterface.IControllerCallback#updateSubMode}
     *
     * @param name
     * @param mode
     */
    @Override
    public void updateSubMode(String name, int mode) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name, new Integer(mode)}, this, 支Asm, false, "updateSubMode(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Writes through the sub config, whose entries getSharedPreferences prefers over the main
        // config. mSubConfig exists only after initAsync succeeded.
        mSubConfig.edit().putInt(name, mode).apply();
    }

    /**
     * 通知主配置发生改变{@link InternalInterface.IControllerCallback#notifyMainConfigChanged}
     */
    @Override
    public void notifyMainConfigChanged() {
        // Non-main processes react to this "main" notification by reloading their configs, or by
        // waking up from the disabled state.
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "notifyMainConfigChanged()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 全局配置变化
        SystemHelper.getInstance().notifyChange(ANTSPProvider.getMainConfigUri());
    }

    /**
     * 通知配置发生改变，推送到主进程{@link InternalInterface.IControllerCallback#notifyConfigUpdate}
     */
    @Override
    public void notifyConfigUpdate(String name, int mode) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name, new Integer(mode)}, this, 支Asm, false, "notifyConfigUpdate(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The process name lets the sender ignore its own notification. Receivers require exactly
        // 4 path segments.
        SystemHelper.getInstance().notifyChange(ANTSPProvider.getMainModeUri(name, mProcessName,
                mode));
    }

    /**
     * 通知其他进程数据变化{@link InternalInterface.IControllerCallback#notifyChanged}
     *
     * @param name
     */
    @Override
    public void notifyChanged(String name, long interval) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name, new Long(interval)}, this, 支Asm, false, "notifyChanged(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Other processes holding an ANTSP for this name receive the notification in
        // onObserverChange. It reads name, process and value from path segments 1 to 3 and passes
        // the value to changed.
        SystemHelper.getInstance().notifyChange(ANTSPProvider.getChangedUri(name, mProcessName,
                interval));
    }

    /**
     * 通知迁移信息{@link InternalInterface.IControllerCallback#notifyMigrateInfo}
     *
     * @param name
     */
    @Override
    public void notifyMigrateInfo(String name, int mode) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name, new Integer(mode)}, this, 支Asm, false, "notifyMigrateInfo(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Receivers act on states 0, 1 and 2 only, in the "migrate" branch of onObserverChange.
        SystemHelper.getInstance().notifyChange(ANTSPProvider.getMigrateUri(name, mProcessName,
                mode));
    }

    /**
     * Internal stores are never passed to the cache helper, and before init succeeds nothing is
     * tracked.
     */
    @Override
    public void onAccessFd(String name) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name}, this, 支Asm, false, "onAccessFd(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 需要过滤内部文件
        if (mCacheHelper != null && !NAME_SUB_CONFIG.equals(name)
                && !NAME_ANTSP_MIGRATE.equals(name)) {
            mCacheHelper.access(name);
        }
    }

    /**
     * 是否处于备份状态
     *
     * @return
     */
    @Override
    public boolean isBlocked(String name) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, 支Asm, false, "isBlocked(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Presence alone marks a name as blocked, whatever the stored value.
        return mBackupConfig.contains(name);
    }

    @Override
    public boolean isRecoverRewrite() {
        return isRecoverRewrite;
    }

    /**
     * 获取SharedPreferences
     *
     * @param name
     * @param mode
     * @return
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(mode)}, this, 支Asm, false, "getSharedPreferences(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, SharedPreferences.class);
            if (proxyResult.isSupported) {
                return (SharedPreferences) proxyResult.result;
            }
        }
        // A disabled process, or one whose main-process init failed, skips all routing and gets
        // platform preferences directly.
        if (!mANTSPStatus) {
            return ContextHelper.getInstance().getOriginalPreference(name, mode);
        }
        if (mInitFailedStatus) {
            return ContextHelper.getInstance().getOriginalPreference(name, mode);
        }

        // 内部配置继续使用sp
        if (name.startsWith("antsp")) {
            TraceHelper.info(TAG, "getSharedPreferences using internal sp, name=" + name);
            return ContextHelper.getInstance().getOriginalPreference(name, mode);
        }

        if (mWhiteList.contains(name)) {
            return ContextHelper.getInstance().getOriginalPreference(name, mode);
        }

        // 返回运行中实例
        InternalInterface.IANTSPInternal sp;
        AndroidSP asp;
        // A name with an AndroidSP is served by it even when an ANTSP is also cached.
        // onChangedToANTSP removes the AndroidSP to hand the name back.
        synchronized (mLock) {
            asp = mOriginalMap.get(name);
            if (asp == null) {
                sp = mANTSPMap.get(name);
            } else {
                sp = null;
            }
        }
        // 锁外reload
        if (asp != null) {
            // Only MULTI_PROCESS callers trigger a reload. Cached instances are otherwise returned
            // as they are, and AndroidSP hand-outs are not reported to the fd cache.
            if (mode == Context.MODE_MULTI_PROCESS) {
                asp.reload();
            }
            return asp.get();
        }

        if (sp != null) {
            if (mode == Context.MODE_MULTI_PROCESS) {
                sp.reload();
            }
            onAccessFd(name);
            return sp.get();
        }

        int mainMode = getANTSPMode(name, -1);

        // The whitelist shortcut applies only when the main entry is exactly 0. With no entry
        // (-1), a whitelisted name reaches the rewrite below, which records 0 for it.
        if (mainMode == 0) {
            if (mWhiteConfig.contains(name)) {
                TraceHelper.debug(TAG,
                        "getSharedPreferences white, name=" + name + ", mode=" + mainMode);
                return getAndroidSP(name, mode, 1);
            }

            // 个性化白名单
            if (mWhiteExtendList.contains(name)) {
                TraceHelper.debug(TAG,
                        "getSharedPreferences white extend, name=" + name + ", mode=" + mainMode);
                return getAndroidSP(name, mode, 1);
            }

            // 个性化前缀配置
            if (ANTSPHelper.isWhitePrefixConfig(name)) {
                TraceHelper.debug(TAG,
                        "getSharedPreferences white extend prefix, name=" + name + ", mode="
                                + mainMode);
                return getAndroidSP(name, mode, 1);
            }
        }

        // 没有ANTSP实例，判断是否准备好
        if (!isANTSPReady()) {
            if (mInitFailedStatus) {
                TraceHelper.debug(TAG, "getSharedPreferences wait initFailed, name=" + name);
                return ContextHelper.getInstance().getOriginalPreference(name, mode);
            }
            TraceHelper.debug(TAG, "getSharedPreferences backup, name=" + name + ", mode="
                    + mainMode);
            return getAndroidSP(name, mode, 2);
        }

        // 判断备份状态
        boolean blocked = isBlocked(name);
        int subMode = 9;
        // A blocked name is forced to 0 for this call, and its marker is removed in the background
        // with sub mode 0. subMode keeps 9 on this path and is passed unchanged to getANTSP.
        if (blocked) {
            TraceHelper.debug(TAG,
                    "getSharedPreferences from backup, name=" + name + ", mainMode=" + mainMode);
            updateBlockStatus(name, false, false);
            mainMode = 0;
        } else {
            // A sub config entry, when present, overrides the main config mode.
            subMode = getSubMode(name, -1);
            if (subMode != -1) {
                TraceHelper.debug(TAG, "getSharedPreferences from subMode, name=" + name
                        + ", mainMode=" + subMode);
                mainMode = subMode;
            }
        }

        // 校验主配置
        if (mainMode == 6 || mainMode == 5) {
            // ignore
        } else {
            // Modes 5 and 6 pass through untouched. Every other value is normalized by white-list
            // membership or by the global direction.
            int globalConfig = getANTSPMode(KEY_ANTSP_CONFIG, 0);
            TraceHelper.debug(TAG, "getSharedPreferences to migrate, name=" + name
                    + ", mode=" + mainMode + ", config=" + globalConfig);

            // 白名单逻辑
            if (mWhiteExtendList.contains(name) || mWhiteConfig.contains(name)
                    || ANTSPHelper.isWhitePrefixConfig(name)) {
                // Example: a white-listed name with sub mode 1 becomes 6 and opens as ANTSP with
                // replace mode 1. With mode 2 or -1 it is pinned to 0 in the main config and opens
                // as AndroidSP with force 3.
                if (mainMode == 1) {
                    mainMode = 6;
                } else {
                    updateANTSPMode(name, 0);
                    mainMode = 0;
                }
            } else {
                // 全局配置
                if (globalConfig != ANTSP_CONFIG_BACKWARDS) {
                    // FIXED keeps 1 and turns 2 into 1 and everything else into 0. FORWARD does
                    // the same but sends the rest to 5, and any other direction gives 0. Example:
                    // a new name with no entries under FORWARD becomes 5 and gets an AndroidSP
                    // with force 4.
                    if (globalConfig == ANTSP_CONFIG_FIXED) {
                        if (mainMode == 2) {
                            mainMode = 1;
                        } else if (mainMode != 1) {
                            mainMode = 0;
                        }
                    } else if (globalConfig == ANTSP_CONFIG_FORWARD) {
                        if (mainMode == 2) {
                            mainMode = 1;
                        } else if (mainMode != 1) {
                            mainMode = 5;
                        }
                    } else {
                        mainMode = 0;
                    }
                } else {
                    // BACKWARDS turns 1 into 6. A mode-2 name passes -1 to updateANTSPMode and has
                    // its sub mode set to 0 before it opens as AndroidSP.
                    if (mainMode == 1) {
                        mainMode = 6;
                    } else {
                        // 清空
                        if (mainMode == 2) {
                            updateANTSPMode(name, -1);
                            updateSubMode(name, 0);
                        }
                        mainMode = 0;
                    }
                }

            }
        }
        TraceHelper.debug(TAG, "getSharedPreferences antsp: name=" + name + ", mode=" + mainMode);

        // Final mapping: 0 gives AndroidSP with force 3, 5 gives force 4, 6 gives ANTSP with
        // replace mode 1, and anything else gives ANTSP with replace mode 0.
        if (mainMode == 0) {
            return getAndroidSP(name, mode, 3);
        } else if (mainMode == 5) {
            return getAndroidSP(name, mode, 4);
        } else if (mainMode == 6) {
            return getANTSP(name, mode, 1, subMode);
        } else {
            TraceHelper.debug(TAG, "getANTSP: subMode=" + subMode + ", antspMode="
                    + mainMode + ", mode=" + mode);
            return getANTSP(name, mode, 0, subMode);
        }
    }

    /**
     * 是否支持ANTSP
     *
     * @return
     */
    @Override
    public boolean isANTSPEnable() {
        // Returns the current flag without waiting, unlike isANTSPReady, so it can be false while
        // init is still running.
        return mANTSPReady;
    }

    /**
     * 阻塞方法，等待初始化完成
     *
     * @return
     */
    @Override
    public boolean isANTSPReady() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isANTSPReady()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Waits until the deadline set in the constructor at most. On the disabled path, and once
        // init has completed, it returns at once.
        synchronized (mANTSPLock) {
            awaitLoadedLocked();
            return mANTSPReady;
        }
    }

    @Override
    public boolean isANTSPAvailable() {
        return false;
    }

    /**
     * 切换到AndroidSP
     *
     * @param name
     * @param mode
     */
    @Override
    public void onChangedToAndroidSP(String name, int mode) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name, new Integer(mode)}, this, 支Asm, false, "onChangedToAndroidSP(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Creating or reusing the AndroidSP with force 3 makes it shadow any cached ANTSP for this
        // name in later lookups. The returned instance is discarded here.
        getAndroidSP(name, mode, 3);
    }

    /**
     * 切换到ANTSP
     *
     * @param name
     */
    @Override
    public void onChangedToANTSP(String name) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name}, this, 支Asm, false, "onChangedToANTSP(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (mLock) {
            // After removal, lookups for this name fall through to mANTSPMap. No ANTSP instance is
            // created here.
            mOriginalMap.remove(name);
        }
    }

    /**
     * 监听ANTSP变化、迁移、配置更新
     *
     * @param uri
     */
    @Override
    public void onObserverChange(Uri uri) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{uri}, this, 支Asm, false, "onObserverChange(android.net.Uri)", new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        List<String> params = uri.getPathSegments();
        if (params == null || params.size() == 0) {
            return;
        }
        if (mInitFailedStatus) {
            // 初始化失败，无需处理后续
            return;
        }

        // Segment 0 selects the branch: changed, migrate, main or mode. Any other value is
        // ignored. A disabled process reacts only through setupInDisableStatus.
        String host = params.get(0);
        if (!mANTSPStatus) {
            setupInDisableStatus(host);
            return;
        }

        if ("changed".equals(host)) {
            if (!mANTSPReady) {
                return;
            }
            // Example of an accepted change: the segments changed, name, process and time, where
            // the time parses to a value other than -1 and the process is not this one.
            if (params.size() != 4) {
                return;
            }
            TraceHelper.debug(TAG, "onObserverChange changed, uri=" + uri);
            String name = params.get(1);
            String process = params.get(2);
            long time = ANTSPHelper.parserLong(params.get(3));
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(process) || time == -1) {
                return;
            }
            // 排除当前进程
            if (process.equals(mProcessName)) {
                return;
            }
            // Only a cached ANTSP is told about the change. Names not open here, or open only as
            // AndroidSP, are skipped.
            InternalInterface.IANTSPInternal sp = mANTSPMap.get(name);
            if (sp != null) {
                sp.changed(time);
            }
        } else if ("migrate".equals(host)) {
            if (params.size() != 4) {
                return;
            }
            if (!mANTSPReady) {
                return;
            }
            String name = params.get(1);
            String process = params.get(2);
            int state = ANTSPHelper.parserInt(params.get(3));
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(process)) {
                return;
            }
            // 排除当前进程
            if (process.equals(mProcessName)) {
                return;
            }

            // The sub config reloads first, so the instances see the new modes. State 0 resets the
            // AndroidSP and notifies the ANTSP. States 1 and 2 do the reverse.
            if (state == 1 || state == 2 || state == 0) {
                TraceHelper.debug(TAG, "onObserverChange migrate, uri=" + uri);
                mSubConfig.reload();// 更新mSubConfig
                InternalInterface.IANTSPInternal ansp;
                AndroidSP asp;
                synchronized (mLock) {
                    asp = mOriginalMap.get(name);
                    ansp = mANTSPMap.get(name);
                }
                if (state == 0) {
                    if (asp != null) {
                        asp.resetMigrateLogic();
                    }
                    if (ansp != null) {
                        ansp.notifyMigrateCalled();
                    }
                } else {
                    if (ansp != null) {
                        ansp.resetMigrateLogic();
                    }
                    if (asp != null) {
                        asp.notifyMigrateCalled();
                    }
                }
            }
        } else if ("main".equals(host)) {
            // 子进程更新主配置
            if (!ANTSPHelper.isMainProcess()) {
                TraceHelper.debug(TAG, "onObserverChange main, uri=" + uri);
                // Non-main processes replace their config instances with fresh multi-process ones
                // so the main process's writes become visible, even before init is ready.
                mModeConfig = ContextHelper.getInstance().getOriginalPreference(
                        NAME_ANTSP, Context.MODE_MULTI_PROCESS);

                mWhiteConfig = ContextHelper.getInstance().getOriginalPreference(
                        NAME_WHITE_ONLINE, Context.MODE_MULTI_PROCESS);

                if (!mANTSPReady) {
                    return;
                }
                // 更新mSubConfig
                if (mSubConfig != null) {
                    mSubConfig.reload();
                }
                // 更新native配置
                String latestConfig = mModeConfig.getString(KEY_ANTSP_FIELDS, "");
                TraceHelper.info(TAG, "onObserverChange main, update native config=" + latestConfig);
                // The native flags come from the copy that the main process's sync stored in the
                // mode config, not from this process's default config.
                checkNativeConfig(latestConfig);
            }
        } else if ("mode".equals(host)) {
            // 主进程修改配置
            if (ANTSPHelper.isMainProcess()) {
                if (params.size() != 4) {
                    return;
                }
                if (!mANTSPReady) {
                    return;
                }
                TraceHelper.debug(TAG, "onObserverChange mode, uri=" + uri);
                String name = params.get(1);
                String process = params.get(2);
                int mode = ANTSPHelper.parserInt(params.get(3));
                // Mode 3 and values outside 0 to 2 are dropped, so only 0, 1 and 2 reach
                // updateANTSPMode from another process.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(process)
                        || !(mode == 1
                            || mode == 2
                            || mode == 0)) {
                    return;
                }
                updateANTSPMode(name, mode);
            }
        }
    }

    /**
     * Does nothing. The instance is already fully set up by the time getInstance returns it.
     */
    public void init() {

    }

    /**
     * 重新加载沙盒配置{@link InternalInterface.IControllerCallback#reloadSubMode}
     */
    @Override
    public void reloadSubMode() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "reloadSubMode()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mSubConfig.reload();
    }

    /**
     * 移除沙盒配置{@link InternalInterface.IControllerCallback#removeSubMode}
     */
    @Override
    public void removeSubMode(String name) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name}, this, 支Asm, false, "removeSubMode(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With the entry gone, getSubMode returns the caller's default, so the main config decides
        // again.
        mSubConfig.edit().remove(name).apply();
    }

    /**
     * 缓存移除时释放fd
     *
     * @param name
     */
    @Override
    public void onCacheRemoved(String name) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{name}, this, 支Asm, false, "onCacheRemoved(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a cached ANTSP gets its fd released, and the instance stays in the map. Names
        // without an ANTSP are ignored.
        InternalInterface.IANTSPInternal sp = mANTSPMap.get(name);
        if (sp != null) {
            sp.releaseFd();
        }
    }

    /**
     * 数据上报
     * @param isLoaded
     * @param isResult
     */
    private void reportANTSPStatus(final boolean isLoaded, final boolean isResult) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{new Byte(isLoaded ? (byte) 1 : (byte) 0), new Byte(isResult ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "reportANTSPStatus(boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Runs as a separate async task and always reports running as true.
        ThreadHelper.getInstance().postAsync(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                doReport(true, isLoaded, isResult);
            }
        });
    }

    /**
     * 数据上报，停用状态
     */
    private void reportDisableStatus() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "reportDisableStatus()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Running, library and result are all reported as false, so the size counts in doReport
        // stay 0.
        ThreadHelper.getInstance().getANTSPHandler().post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                doReport(false, false, false);
            }
        });
    }

    /**
     * 停用状态下收到主配置变化，重新初始化
     *
     * @param host
     */
    private void setupInDisableStatus(String host) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{host}, this, 支Asm, false, "setupInDisableStatus(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isWakeup = false;
        // Only a non-main process wakes, and only on a "main" notification. The main process stays
        // disabled until its next start.
        if ("main".equals(host) && !ANTSPHelper.isMainProcess()) {
            isWakeup = true;
        }
        if (!isWakeup) {
            return;
        }
        TraceHelper.info(TAG, "setupInDisableStatus, wakeup from disable");
        ThreadHelper.getInstance().getANTSPHandler().post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Checked again on the handler, so repeated notifications do nothing once a
                // wake-up has succeeded. A failed wake-up leaves the status false, and a later
                // notification tries again.
                if (mANTSPStatus) {
                    TraceHelper.info(TAG, "setupInDisableStatus has been done.");
                    return;
                }
                TraceHelper.info(TAG, "setupInDisableStatus start");
                Context baseContext = ContextHelper.getInstance().getBaseContext();
                mModeConfig = ContextHelper.getInstance().getOriginalPreference(
                        NAME_ANTSP, Context.MODE_MULTI_PROCESS);

                int status = mModeConfig.getInt(KEY_ANTSP_STATUS, 0);
                // The default of 0 means a missing status keeps the process disabled.
                if (status == ANTSP_STATUS_DISABLE) {
                    TraceHelper.error(TAG, "setupInDisableStatus end disable");
                    return;
                }

                mWhiteConfig = ContextHelper.getInstance().getOriginalPreference(
                        NAME_WHITE_ONLINE, Context.MODE_PRIVATE);
                // Unlike the other configs, the backup config is opened through the base context
                // directly.
                mBackupConfig = baseContext.getSharedPreferences(NAME_BACKUP_CONFIG,
                        Context.MODE_MULTI_PROCESS);

                // initOthers was skipped by the constructor on the disabled path, so it must run
                // before initAsync.
                ThreadHelper.getInstance().initOthers();
                // mANTSPCompleted stays true on this path, so isANTSPReady never blocks.
                // getSharedPreferences keeps returning platform preferences until mANTSPStatus is
                // set below. In a non-main process the init-failure branch of initAsync is never
                // taken.
                initAsync();
                if (mANTSPReady) {
                    mANTSPStatus = true;
                }
                TraceHelper.info(TAG, "setupInDisableStatus end, result=" + mANTSPStatus);
            }
        });
    }

    /**
     * 停用ANTSP，清空ANTSP数据和配置
     */
    private void startBlockLogic() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "startBlockLogic()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ThreadHelper.getInstance().getANTSPHandler().post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                TraceHelper.info(TAG, "startBlockLogic");
                Context context = ContextHelper.getInstance().getBaseContext();
                String folder = ANTSPHelper.getANTKVFolder(context);
                if (TextUtils.isEmpty(folder)) {
                    // 没有folder，无需清空ANTSP数据
                    return;
                }
                // Each step runs only if the previous one succeeded, and the broken marker is
                // cleared last. If any step fails, the marker stays and the next main-process
                // start runs this again. Example: if clearAllData fails, no config is touched.
                boolean isSuccess = ANTSPHelper.clearAllData(folder);

                // 清理备份内容
                if (isSuccess) {
                    isSuccess = mBackupConfig.edit().clear().commit();
                }

                // 清空白名单
                if (isSuccess) {
                    isSuccess = mWhiteConfig.edit().clear().commit();
                }

                // 禁用
                if (isSuccess) {
                    // The mode config is cleared, but status 0 is written back so this start stays
                    // disabled.
                    isSuccess = mModeConfig.edit().clear().putInt(KEY_ANTSP_STATUS, 0).commit();
                }

                if (isSuccess) {
                    // Clearing the marker lets the next start reach the field-list check in
                    // isANTSPStatusDisable instead of clearing again.
                    mBrokenConfig.edit().clear()
                            .apply();
                }
            }
        });
    }

    /**
     * Holder class: the instance is built when getInstance first touches Singleton, after
     * ANTSPManager's static block.
     */
    @MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
    public static class Singleton {
        public static ANTSPManager sInstance = new ANTSPManager();

        private Singleton() {
        }
    }
}
