/*
 * Gives the preferences component one singleton access point to its host. Logging, app version,
 * process facts, tracing and the application context are passed through to a static helper, while
 * the config preference store, the name white lists and the mode writing are handled here. Every
 * public method first checks the static redirect hook, and when the patch result is supported it
 * returns that result instead of running its own body. setAntSPMode builds on
 * getApplicationContext and getConfigSharedPreference, so it writes to the default preferences of
 * the first context ever passed to getConfigSharedPreference.
 */
package com.alipay.iot.common.antsp.biz.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.common.antsp.biz.IANTSPOuterHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-common-antsp",
        ExportJarName = "api", Product = "基础组件",Level = "base-component")
public class ExternalInterface {
    /**
     * Static, so one delegate is created at class load and used by the singleton for every host
     * call.
     */
    private static IANTSPOuterHelper iANTSPOuterHelper = new ANTSPOuterHelperImp();
    private static final String TAG = "ExternalInterface";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ExternalInterface sInstance;

    // Hot-patch redirect hook, set by the instant-run patch framework.
    public static ChangeQuickRedirect 支Asm;

    /**
     * Filled lazily by getConfigSharedPreference and then reused; the Context passed on later
     * calls is ignored.
     */
    private SharedPreferences mDefaultSharedPreferences;
    /**
     * Stored under ANTSP_FIELDS for mode code 2: a comma-separated key=value list that differs
     * from ANTSP_UPGRADE_CONFIG only in antsp_mode_config, which is 2 here and 1 there.
     */
    private static final String ANTSP_DEGRADE_CONFIG = "antsp_preload_config=1,antsp_status_config=1,"
            + "antsp_mode_config=2,antsp_crashed_config=0,antsp_double_config=0,antsp_fd_config=1,"
            + "antsp_limit_config=60,antsp_library_config=1,antsp_recover_config=1,"
            + "antsp_zero_config=1,antsp_rewrite_config=1,antsp_sync_truncate=1,antsp_sync_unmap=1,antsp_so_config=1,"
            + "antsp_editor_config=1,antsp_apply_config=1,antsp_commit_config=0,"
            + "_share_tmp_=3,fl_v2_cfg=3,com_transp_sf=3,scheme_tracker_sp_file=3,LOG_SWITCH_MDAP_CORE=3";

    /**
     * Stored under ANTSP_FIELDS for mode code 1.
     */
    private static final String ANTSP_UPGRADE_CONFIG = "antsp_preload_config=1,antsp_status_config=1,"
            + "antsp_mode_config=1,antsp_crashed_config=0,antsp_double_config=0,antsp_fd_config=1,"
            + "antsp_limit_config=60,antsp_library_config=1,antsp_recover_config=1,"
            + "antsp_zero_config=1,antsp_rewrite_config=1,antsp_sync_truncate=1,antsp_sync_unmap=1,antsp_so_config=1,"
            + "antsp_editor_config=1,antsp_apply_config=1,antsp_commit_config=0,"
            + "_share_tmp_=3,fl_v2_cfg=3,com_transp_sf=3,scheme_tracker_sp_file=3,LOG_SWITCH_MDAP_CORE=3";

    /**
     * Key in the config preferences under which setAntSPMode writes the chosen field string.
     */
    private static final String ANTSP_FIELDS =  "ant_sp_fields";

    public static ExternalInterface getInstance() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            // This is a static method, so the proxy gets a null receiver and true as its static
            // flag, unlike the instance methods below.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, "getInstance()",
                    new Class[0], ExternalInterface.class);
            if (result.isSupported) {
                return (ExternalInterface) result.result;
            }
        }
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (ExternalInterface.class) {
                if (sInstance == null) {
                    sInstance = new ExternalInterface();
                }
            }
        }
        return sInstance;
    }

    private ExternalInterface() {

    }

    public void error(String tag, String msg) {
        ChangeQuickRedirect redirect = 支Asm;
        // When the patch handles the call the helper is never reached; otherwise tag and msg go to
        // it unchanged.
        if (redirect != null && PatchProxy.proxy(new Object[]{tag, msg}, this, redirect, false,
                "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        iANTSPOuterHelper.error(tag, msg);
        return;
    }

    public String getAppVersion() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "getAppVersion()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return iANTSPOuterHelper.getAppVersion();
    }

    public Context getApplicationContext() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false,
                    "getApplicationContext()", new Class[0], Context.class);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return iANTSPOuterHelper.getApplicationContext();
    }

    public SharedPreferences getConfigSharedPreference(Context context) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, redirect, false,
                    "getConfigSharedPreference(android.content.Context)", new Class[]{Context.class},
                    SharedPreferences.class);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        // The first unpatched call fixes the store to the default preferences of that context, and
        // later calls return the same object whatever context they pass.
        if (mDefaultSharedPreferences == null) {
            mDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mDefaultSharedPreferences;
    }

    public String getProcessName() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "getProcessName()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return iANTSPOuterHelper.getProcessName();
    }

    public int getRunningBit() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "getRunningBit()",
                    new Class[0], int.class);
            if (result.isSupported) {
                // The proxy returns the primitive boxed, so it is unboxed from Integer here; a
                // null result would throw NullPointerException.
                return (Integer) result.result;
            }
        }
        return iANTSPOuterHelper.getRunningBit();
    }

    @SuppressWarnings("unchecked")
    public HashSet<String> getWhiteExtendList() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false,
                    "getWhiteExtendList()", new Class[0], HashSet.class);
            if (result.isSupported) {
                return (HashSet<String>) result.result;
            }
        }
        // The set is rebuilt on every call, so callers may change the returned copy without
        // affecting later calls. For a package p, the first three entries are p-main.LoggingCache,
        // p-tools.LoggingCache and p_config; the rest are fixed names from FixedConstants.
        String packageName = ContextHelper.getInstance().getBaseContext().getPackageName();
        return new HashSet<>(
            Arrays.asList(
                packageName + "-main.LoggingCache",
                packageName + "-tools.LoggingCache",
                packageName + "_config",
                FixedConstants.HOTPATCH_FILEPATH_MD5_STORAGE,
                FixedConstants.DYNAMIC_RELEASE,
                FixedConstants.DYNAMIC_RELEASE_TOOLS,
                FixedConstants.CRASH_COUNT_INFO,
                FixedConstants.ANDFIX,
                FixedConstants.DEXPATCH,
                FixedConstants.INSTANTRUN,
                FixedConstants.LINEAR_ALLOC,
                FixedConstants.MULTI_DEX,
                FixedConstants.MULTI_DEX_OPT,
                FixedConstants.PROCESS_UTIL,
                FixedConstants.PERFORMANCE_PREFERENCES_XML,
                FixedConstants.HISTORICAL_EXIT_REASON,
                FixedConstants.PERMISSION_GATE_RESULT,
                FixedConstants.LOGGING_CRASH_ANALYSIS_XML
            )
        );
    }

    @SuppressWarnings("unchecked")
    public HashSet<String> getWhiteList() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "getWhiteList()",
                    new Class[0], HashSet.class);
            if (result.isSupported) {
                return (HashSet<String>) result.result;
            }
        }
        // Fixed preference names, returned as a new mutable set on each call.
        return new HashSet<>(
            Arrays.asList(
                "com.alipay.zoloz.smile_preferences",
                "com.alipay.iot.common.antsp.runtime_preferences",
                "safe_mode"
            )
        );
    }

    public void info(String tag, String msg) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{tag, msg}, this, redirect, false,
                "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        iANTSPOuterHelper.info(tag, msg);
        return;
    }

    public boolean isMainProcess() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "isMainProcess()",
                    new Class[0], boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return iANTSPOuterHelper.isMainProcess();
    }

    public boolean isWhitePrefixConfig(String key) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, redirect, false,
                    "isWhitePrefixConfig(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // This is a prefix test, not an equality test. SP.Warning_x matches, SP.Persist without
        // .NoClear does not, and a null key throws NullPointerException.
        return key.startsWith(FixedConstants.ABNORMAL_SP)
                || key.startsWith(FixedConstants.WARNING_SP)
                || key.startsWith(FixedConstants.PERSIST_SP);
    }

    public void setAntSPMode(int code, String fields) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{Integer.valueOf(code), fields}, this, 支Asm, false,
                "setAntSPMode(int,java.lang.String)", new Class[]{int.class, String.class},
                void.class).isSupported) {
            return;
        }
        try {
            // Codes 1 and 2 overwrite the stored value with the full upgrade or degrade list and
            // ignore fields. Code 3 stores the caller's fields only when they are non-null and
            // non-empty, and any other code writes nothing. apply() queues the write, so the
            // method returns before the value reaches disk.
            if (code == 1) {
                getInstance().getConfigSharedPreference(getApplicationContext())
                        .edit().putString(ANTSP_FIELDS, ANTSP_UPGRADE_CONFIG).apply();
                return;
            }
            if (code == 2) {
                getInstance().getConfigSharedPreference(getApplicationContext())
                        .edit().putString(ANTSP_FIELDS, ANTSP_DEGRADE_CONFIG).apply();
                return;
            }
            if (code == 3) {
                if (!TextUtils.isEmpty(fields)) {
                    getInstance().getConfigSharedPreference(getApplicationContext())
                            .edit().putString(ANTSP_FIELDS, fields).apply();
                }
            }
        } catch (Exception e) {
            // Any exception is logged through error and swallowed, so the caller gets no failure
            // signal.
            error(TAG, "setAntSPMode, e= " + e);
        }
    }

    public void traceBehavior(String action, Map<String, String> logObject) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{action, logObject}, this, redirect, false,
                "traceBehavior(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class},
                void.class).isSupported) {
            return;
        }
        // The action and map are passed to the helper unchanged.
        iANTSPOuterHelper.traceBehavior(action, logObject);
        return;
    }
}
