/*
 * Applies or rolls back a hot patch delivered as a DynamicReleaseEntity. It drives three patch
 * engines: the andfix patch manager, AInstantRunManager and, in the main process only,
 * DexPatchManager. It records the outcome in the log context, the "DynamicRelease" shared
 * preferences and a small cache file. processDynamicRelease pauses process killing, then either
 * caches the request through storeHotpatchState and calls applyHotpatch, or calls rollback. When a
 * patch or rollback does not take effect at once, its version is parked under the andfix or
 * dexpatch preference key, and monitorAndfixSuccess or monitorDexPatchSuccess later promote or
 * report it and remove the keys. restoreHotpatchState replays a cached apply when its product
 * version still matches and the patch is not yet in place.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 热补丁处理
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class HotpatchProcessor implements DynamicReleaseProcessor {
    /**
     * Cache file under the app files directory that holds the last requested patch.
     * storeHotpatchState writes it, restoreHotpatchState reads it, and clearHotpatchState deletes
     * it.
     */
    public static final String HOTPACH_CACHE = "hotpach.cache";
    /**
     * Preference keys for a pending result. KEY_ANDFIX or KEY_DEXPATCH holds the new patch
     * version, where "0" means a pending rollback. The other three keys hold its issue
     * description, its bundle version and the product version the record was written for.
     */
    private static final String KEY_ANDFIX = "andfix";
    private static final String KEY_DEXPATCH = "dexpatch";
    private static final String KEY_ISSUEDESC = "issueDesc";
    private static final String KEY_FROM_FILE = "fromFile";
    private static final String KEY_CLIENT_VERSION = "clientVersion";
    /**
     * Used for preferences, the files directory and KillProcess, and also captured by the delayed
     * runnables that applyHotpatch and rollback schedule.
     */
    private final Context mContext;

    public HotpatchProcessor(Context context) {
        mContext = context;
    }

    /**
     * Removes the cache so restoreHotpatchState has nothing to replay. When the immediate delete
     * fails, deleteOnExit defers removal until the VM exits. applyHotpatch calls this on every
     * outcome once it has decided the result.
     */
    public static void clearHotpatchState(Context context) {
        File store = new File(context.getFilesDir(), HOTPACH_CACHE);
        if (store.exists()) {
            LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + store);
            if (!store.delete()) {
                store.deleteOnExit();
            }
        }
    }

    /**
     * Only the first entity of a list is handled. A non-empty apply list wins over the rollback
     * list, and the method returns false when both lists are null or empty.
     */
    @Override
    public boolean processDynamicRelease(List<DynamicReleaseEntity> rollbackList, List<DynamicReleaseEntity> applyList) {
        boolean bRet = false;
        // Killing is paused before any patch work. applyHotpatch and rollback call
        // resumeKillProcess only on the outcomes that allow it, directly and again from their
        // delayed task.
        KillProcess.getInstance(mContext).pauseKillProcess();
        if (applyList != null && !applyList.isEmpty()) {
            DynamicReleaseEntity entity = applyList.get(0);
            // The request is cached before applying and stays until applyHotpatch reaches
            // clearHotpatchState. A later start that still finds the file can replay it through
            // restoreHotpatchState.
            storeHotpatchState(mContext, entity.getDynamicReleaseVersion(), entity.getLocation(), entity.getIssueDesc());
            bRet = applyHotpatch(entity);
        } else if(rollbackList != null && !rollbackList.isEmpty()){
            DynamicReleaseEntity entity = rollbackList.get(0);
            // A quickRollback value of 1 makes rollback undo patches and reset the log context
            // now. Any other value defers the rollback to monitorAndfixSuccess after a restart.
            bRet = rollback((1 == entity.getQuickRollback()), entity);
        }
        return bRet;
    }

    /**
     * Picks instant or deferred effect, applies each part the patch carries and returns true when
     * every present part succeeded. The instant path writes the new versions into the log context
     * now; the deferred path parks them in preferences for the monitor methods. One failure case
     * still returns true: a failed instant apply with no DexPatch part is parked under KEY_ANDFIX
     * for monitorAndfixSuccess.
     */
    protected boolean applyHotpatch(DynamicReleaseEntity item) {
    	// Clears pending keys left by an earlier deferred apply or rollback. Without this, the
    	// monitor methods could act on a stale record after this apply.
    	cleanMonitorXXRecord(mContext, "applyHotpatch");
        String newHotpatchVersion = item.getDynamicReleaseVersion();
        String newHotpatchDesc = item.getIssueDesc();
        // Bundle version comes from the andfix patch file, with commas turned into |, or "-" when
        // unknown.
        String newHotpatchBundleVersion = getHotpatchBundleVersion(item.getLocation());
        // The current values are kept so the catch block can restore them after a failed instant
        // apply. getRollbackDesc also compares issue descriptions against them.
        String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
        String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
        SharedPreferences sp = mContext.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        // isForce starts from the hotpatch_isforce preference, default true. Below it is only ever
        // set to false, never back to true, and from the andfix checks on it means the andfix part
        // takes effect in the running process.
        boolean isForce = sp.getBoolean("hotpatch_isforce", true);
        boolean delaySetNeedRestart = false;
        boolean delayTrigKillProcess = false;
        // 热补丁version必须是空或者是0才能热补丁。其余情况都要走冷补丁模式。
        if (isForce && (!StringUtil.isEmpty(curHotpatchVersion) && !StringUtil.equals(curHotpatchVersion, "0"))) {
            isForce = false;
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "isForce = false : curHotpatchVersion=" + curHotpatchVersion + ", is not empty.");
        }
        // SDK>23 不强制即时生效。
        if (isForce && Build.VERSION.SDK_INT >= 24) {
            isForce = false;
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "isForce = false : Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        }
        // 日志打印日志
        LoggerFactory.getTraceLogger().debug("DynamicRelease",
            "applyHotPatch(isForce=" + isForce + "), newHotpatchVersion=" + newHotpatchVersion + ", curHotpatchVersion=" + curHotpatchVersion + ", newHotpatchDesc="
                + newHotpatchDesc + ", curHotpatchDesc=" + curHotpatchDesc + ", newHotpatchBundleVersion=" + newHotpatchBundleVersion + ", curHotpatchBundleVersion=" + curHotpatchBundleVersion);
        boolean bEnsureLog = false;// 是否马上上报成功
        boolean bNeedForceRestart = false;// 是否马上强制重启
        boolean bTotalResult = false;// 当前三个框架全成功才算成功

        boolean andfixHasPatch = false; // andfix 是否存在。
        boolean andfixInstantRun = false;// andfix 是否即时生效。
        boolean andfixResult = false;// andfix 执行结果。

        boolean dexPachHasPatch = false; // DexPatch 是否存在。
        boolean dexPatchResult = false; // DexPatch 执行结果。

        boolean instantRunHasPatch = false; // ClassPatch 是否存在。
        boolean instantRunInstantRun = false;// ClassPatch 是否即时生效。
        boolean instantRunResult = false; // ClassPatch 执行结果。

        // DexPatch is cleaned, detected and applied only in the main process. Elsewhere
        // dexPachHasPatch stays false, so DexPatch plays no part in the result or the restart
        // decisions.
        boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
        try {
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(false);// 每个进程先清理之前的Patch文件
            AInstantRunManager.getInstance().cleanPatches(false);
            if (isMainProcess) {
                DexPatchManager.getInstance().cleanPatches(false, false, item.getLocation());
            }
            // Each engine is asked whether the patch at this location has a part for it. One patch
            // file can carry parts for several engines at once.
            andfixHasPatch = AlipayAndfixManager.getInstance().getPatchManager().containAndFixPatch(item.getLocation());
            if (isMainProcess) {
                dexPachHasPatch = DexPatchManager.getInstance().containDexPatch(item.getLocation());
            }
            // 检测 andfix patch 是否支持及时生效。
            if (andfixHasPatch) {
                // An instant andfix effect needs both an instant-capable patch and isForce still
                // being true.
                andfixInstantRun = AlipayAndfixManager.getInstance().getPatchManager().hasInstantPatch(item.getLocation());
                if(isForce == false){
                    andfixInstantRun = false;
                }
            }
            // isForce is cleared whenever andfix is not instant, which includes a patch with no
            // andfix part. For example, a patch holding only an instant-run part ends with isForce
            // false even on SDK 23.
            if(andfixInstantRun == false){
                isForce = false;
            }
            // 检测 instant run 是否支持及时生效。
            instantRunHasPatch = AInstantRunManager.getInstance().containInstantRunPatch(item.getLocation());
            if(instantRunHasPatch){
                instantRunInstantRun = AInstantRunManager.getInstance().hasInstantPatch(item.getLocation());
            }
            // 检测 instant run 是否需要进程重启。
            boolean instantRunNeedReboot = AInstantRunManager.getInstance().needRestartProcess(item.getLocation());
            // 马上生效的才要生效
            if (isForce || instantRunInstantRun) {
                // 需要及时生效的才更新版本号
                LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);
            }
            // Defaults to 1 so a patch without an andfix part never triggers the forced restart
            // below. andfixResult turns true as soon as addNewPatch returns, whatever number it
            // returns, so andfix fails the total result only by throwing.
            int andfixResultInt = 1;
            if (andfixHasPatch) {
                andfixResultInt = AlipayAndfixManager.getInstance().getPatchManager().addNewPatch(item.getLocation(), isForce);
                andfixResult = true;
            }
            if(instantRunHasPatch){
                // Instant mode is requested if either andfix forcing or the part's own instant
                // capability holds. The result is a bit set: 0x100 sets instantRunNeedReboot and
                // 0x10 sets instantRunResult. For example, 0x110 is an applied part that also
                // restarts, and 0x100 alone is a failed part that still restarts.
                int instantResult = AInstantRunManager.getInstance().addNewPatch(item.getLocation(), isForce || instantRunInstantRun);
                // 需要重启进程
                if((instantResult & 0x100) > 0){
                    instantRunNeedReboot = true;
                }
                // 应用成功
                if((instantResult & 0x10) > 0) {
                	instantRunResult = true;
                }
            }
            if(dexPachHasPatch) {
        		try {
        			// Init failures are only logged. isSupported then decides whether DexPatch is
        			// used at all.
        			DexPatchManager.getInstance().ensureInit();
        		} catch (Throwable e) {
        			LoggerFactory.getTraceLogger().warn("DexP.HotpatchProcessor", e);
        		}
	            if(DexPatchManager.getInstance().isSupported()) {
		            dexPatchResult = DexPatchManager.getInstance().addPatch(item.getLocation(), false);
	            } else {
	            	// An unsupported DexPatch is treated as if the patch had no DexPatch part. It
	            	// then neither fails the total result nor suppresses killing through trigKill.
	            	dexPachHasPatch = false;
	            }
            }
            
            // Set to 1 when anything took effect in-process, and 0 when everything waits for a
            // restart. This is the field processDynamicRelease reads on rollback entities to
            // choose an immediate rollback.
            item.setQuickRollback((isForce || instantRunInstantRun) ? 1 : 0);
            // 如果应用失败则立即重启。
            if (andfixHasPatch && andfixResultInt != 1) {
                bNeedForceRestart = true;
            }
            if (instantRunNeedReboot) {
                bNeedForceRestart = true;
            }
            // A successful DexPatch part cancels a forced restart requested by andfix or instant
            // run.
            if (dexPachHasPatch && dexPatchResult) {
                // DexPatch is quick effect.
                bNeedForceRestart = false;
            }
            // 判定总体结果，如果有一个失败，总体就是失败。
            if (!((andfixHasPatch && !andfixResult) || (dexPachHasPatch && !dexPatchResult) || (instantRunHasPatch && !instantRunResult))) {
                // Example: andfix present and added, no instant-run part, and a DexPatch part that
                // returned false gives false. Parts that are absent never count against the
                // result.
                bTotalResult = true;
            }
        } catch (Throwable e) {
            // Only the instant path wrote the new versions, so only then are the saved current
            // values put back. The flags hold whatever they had reached when the exception was
            // thrown.
            if (isForce || instantRunInstantRun) {
                // 之前更新过版本号的才需恢复
                LoggerFactory.getLogContext().setHotpatchVersion(curHotpatchVersion);
                LoggerFactory.getLogContext().setHotpatchDesc(curHotpatchDesc);
                LoggerFactory.getLogContext().setHotpatchBundleVersion(curHotpatchBundleVersion);
            }
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        }
        // 是否一定要上报日志
        if (andfixInstantRun || instantRunInstantRun) {
            // 马上生效的才要马上记录和上报日志
            bEnsureLog = true;
        }
        // DexPatch 不需要进程重启。
        boolean trigKill = (!bNeedForceRestart && !dexPachHasPatch);
        // 总结果成功的处理。
        if (bTotalResult) {
            // Instant path: the log context already carries the new version, so success is logged
            // now with instant=true. A second rollback record is written when getRollbackDesc
            // finds characters the new description dropped.
            if (bEnsureLog) {
                {
                    // 记录热补丁升级成功。
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Success",
                        getLogParams(item.getLogParams(), true));
                }
                {
                    // 记录裸包回退成功。
                    String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                    if (!TextUtils.isEmpty(rollbackDesc)) {
                        Map<String, String> rollbackParams = item.getLogParams();
                        rollbackParams.put("issueDesc", rollbackDesc);
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success",
                            getLogParams(rollbackParams, true));
                    }
                }
                LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                LoggerFactory.getLogContext().upload("alivereport");
            } else {
                // Deferred path: the version is parked under KEY_ANDFIX, or under KEY_DEXPATCH
                // only when there is a DexPatch part and no andfix part. The matching monitor
                // method reports it after restart, and KEY_CLIENT_VERSION lets that method skip a
                // record written for another product version.
                String key_issueDesc = KEY_ANDFIX;
                if (dexPachHasPatch && !andfixHasPatch) {
                    key_issueDesc = KEY_DEXPATCH;
                }
                sp.edit().putString(key_issueDesc, newHotpatchVersion).putString(KEY_ISSUEDESC, item.issueDesc).putString(KEY_FROM_FILE, newHotpatchBundleVersion).putString(KEY_CLIENT_VERSION, "" + LoggerFactory.getLogContext().getProductVersion()).apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put " + key_issueDesc + "='" + newHotpatchVersion 
                		+ "', KEY_ISSUEDESC='" + item.issueDesc + "', KEY_FROM_FILE='" + newHotpatchBundleVersion 
                		+ "', KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion()
                		+ "'. don't load andfix immediately.");
            }
            // On this success path any DexPatch part has succeeded and has already cleared
            // bNeedForceRestart. So a restart is marked here only for patches without a DexPatch
            // part.
            if (!dexPachHasPatch) {
                KillProcess.setNeedRestart(mContext, true);
                // The delay flags make the task scheduled at the end repeat setNeedRestart and
                // resumeKillProcess five seconds later.
                delaySetNeedRestart = true;
            }
            if (bNeedForceRestart) {
                KillProcess.setNeedRestart(mContext, true);
                delaySetNeedRestart = true;
            }
            if (trigKill) {
                KillProcess.getInstance(mContext).resumeKillProcess();
                delayTrigKillProcess = true;
            }
        } else {
            // 非即时生效的失败，或者处理DexPatch时，马上上报。
            if ((!isForce && !instantRunInstantRun) || dexPachHasPatch) {
                {
                    // 记录热补丁升级失败。
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Fail",
                        item.getLogParams());
                }
                {
                    // 记录裸包回退失败。
                    String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                    if (!TextUtils.isEmpty(rollbackDesc)) {
                        Map<String, String> rollbackParams = item.getLogParams();
                        rollbackParams.put("issueDesc", rollbackDesc);
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail",
                            rollbackParams);
                    }
                }
                // Failure cleanup passes true, unlike the false used before applying. DexPatch is
                // again cleaned only in the main process, and a restart is always marked
                // afterwards.
                AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                AInstantRunManager.getInstance().cleanPatches(true);
                if (isMainProcess) {
                    DexPatchManager.getInstance().cleanPatches(false, true);
                }
                KillProcess.setNeedRestart(mContext, true);
                delaySetNeedRestart = true;
            } else {
                // A failed instant apply without a DexPatch part is still returned as true. Its
                // version is parked under KEY_ANDFIX so monitorAndfixSuccess settles the outcome
                // after the restart marked below.
                bTotalResult = true;
                {
                    String key_issueDesc = KEY_ANDFIX;
                    sp.edit().putString(key_issueDesc, newHotpatchVersion).putString(KEY_ISSUEDESC, item.issueDesc).putString(KEY_FROM_FILE, newHotpatchBundleVersion).putString(KEY_CLIENT_VERSION, "" + LoggerFactory.getLogContext().getProductVersion()).apply();
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put KEY_ANDFIX='" + newHotpatchVersion 
                    		+ "', KEY_ISSUEDESC='" + item.issueDesc + "', KEY_FROM_FILE='" + newHotpatchBundleVersion 
                    		+ "', KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion()
                    		+ "'");
                }
                KillProcess.setNeedRestart(mContext, true);
                delaySetNeedRestart = true;
            }
        }
        // The cache is removed on every outcome. restoreHotpatchState only finds it when this
        // method stopped before reaching here.
        clearHotpatchState(mContext);
        // The restart mark and kill resume are issued again five seconds later on
        // AsyncTaskExecutor. Final copies of the flags let the anonymous Runnable read them.
        if (delaySetNeedRestart || delayTrigKillProcess) {
            final boolean finalDelaySetNeedRestart = delaySetNeedRestart;
            final boolean finalDelayTrigKillProcess = delayTrigKillProcess;
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    if (finalDelaySetNeedRestart) {
                        KillProcess.setNeedRestart(mContext, true);
                    }
                    if (finalDelayTrigKillProcess) {
                        KillProcess.getInstance(mContext).resumeKillProcess();
                    }
                }
            }, "delayKillProcess", 5, TimeUnit.SECONDS);
        }
        return bTotalResult;
    }

    /**
     * @param isForce
     *            whether force operation to write the current hotpatch version
     */
    protected boolean rollback(boolean isForce, DynamicReleaseEntity entity) {
        // Removes all patches through the engines and returns true when that cleanup did not
        // throw. With isForce, the engines' rollback runs and the log context resets to version
        // "0", desc "0" and bundle "-" at once. Without it, KEY_ANDFIX is set to "0" so
        // monitorAndfixSuccess finishes the rollback after restart.
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "applyRollback(isForce=" + isForce + ")");
        String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
        boolean bRet = false;
        // An empty current version or "0" means nothing is applied. For example, "0" only logs a
        // warning and returns false.
        if (!StringUtil.isEmpty(curHotpatchVersion) && !StringUtil.equals(curHotpatchVersion, "0")) {
            boolean delayKillProcess = false;
            boolean delaySetNeedRestart = false;
            // 进行热修复处理操作
            try {
                AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                AInstantRunManager.getInstance().cleanPatches(true);
                // DexPatch is cleaned only in the main process, matching applyHotpatch.
                boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
                if (isMainProcess) {
                    DexPatchManager.getInstance().cleanPatches(false, true);
                }
                bRet = true;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            }
            if (bRet) {
                if (isForce) {
                    LoggerFactory.getTraceLogger().error("DynamicRelease", "Call PatchManager.rollback() now.");
                    AlipayAndfixManager.getInstance().getPatchManager().rollback();
                    AInstantRunManager.getInstance().rollback();
                    // 记录裸包回退成功。
                    Map<String, String> logParams = entity.getLogParams();
                    {
                        // The record's issueDesc holds the characters the entity's description
                        // dropped from the current one, or "0" when getRollbackDesc finds none.
                        String rollbackDesc = getRollbackDesc(curHotpatchDesc, entity.getIssueDesc());
                        if ( !TextUtils.isEmpty(rollbackDesc)) {
                            logParams.put("issueDesc", rollbackDesc);
                        } else {
                            logParams.put("issueDesc", "0");
                        }
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success",
                            getLogParams(logParams, true));
                    }
                    LoggerFactory.getLogContext().setHotpatchVersion("0");
                    LoggerFactory.getLogContext().setHotpatchDesc("0");
                    LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
                    // Killing is resumed now and again from the delayed task at the end of this
                    // branch.
                    KillProcess.getInstance(mContext).resumeKillProcess();
                    delayKillProcess = true;
                } else {
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", "Don't call PatchManager.rollback() immediately.");
                    SharedPreferences sp = mContext.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
                    // Only KEY_ANDFIX and KEY_CLIENT_VERSION are written. monitorAndfixSuccess
                    // treats "0" as a pending rollback and falls back to "" for a missing issue
                    // description and "-" for a missing bundle version.
                    sp.edit().putString(KEY_ANDFIX, "0").putString(KEY_CLIENT_VERSION, "" + LoggerFactory.getLogContext().getProductVersion()).apply();
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put KEY_ANDFIX='0'");
                    KillProcess.setNeedRestart(mContext, true);
                    delaySetNeedRestart = true;
                }
            } else {
                {
                    // 记录裸包回退失败。
                    Map<String, String> logParams = entity.getLogParams();
                    String rollbackDesc = getRollbackDesc(curHotpatchDesc, entity.getIssueDesc());
                    if ( !TextUtils.isEmpty(rollbackDesc)) {
                        logParams.put("issueDesc", rollbackDesc);
                    } else {
                        logParams.put("issueDesc", "0");
                    }
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail",
                        logParams);
                }
                // After a failed cleanup the cleanup is tried again, and a restart is marked
                // whatever isForce was.
                AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                AInstantRunManager.getInstance().cleanPatches(true);
                boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
                if (isMainProcess) {
                    DexPatchManager.getInstance().cleanPatches(false, true);
                }
                KillProcess.setNeedRestart(mContext, true);
                delaySetNeedRestart = true;
            }
            // Same delayed repeat as in applyHotpatch: the restart mark and the kill resume are
            // issued again after five seconds.
            if (delayKillProcess || delaySetNeedRestart) {
                final boolean delayTrigKillProcess = delayKillProcess;
                final boolean delaySetNeedRestart2 = delaySetNeedRestart;
                AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (delaySetNeedRestart2) {
                            KillProcess.setNeedRestart(mContext, true);
                        }
                        if (delayTrigKillProcess) {
                            KillProcess.getInstance(mContext).resumeKillProcess();
                        }
                    }
                }, "delayKillProcess", 5, TimeUnit.SECONDS);
            }
        } else {
            TraceLogger.w("DynamicRelease", "No need to rollback hotpatch: curHotpatchVersion=" + curHotpatchVersion);
        }
        return bRet;
    }

    // 保存热补丁状态，以便之后恢复。
    public static void storeHotpatchState(Context context, String drv, String filePath, String issueDesc) {
        // Writes four strings in a fixed order through ByteOrderDataUtil: patch version, file
        // path, issue description and product version. restoreHotpatchState must read them back in
        // this same order. Any failure is logged and swallowed, so the caller continues with the
        // apply regardless.
        BufferedOutputStream outputStream = null;
        try {
            File store = new File(context.getFilesDir(), HOTPACH_CACHE);
            // An existing cache is deleted first, and createNewFile must then succeed. Otherwise
            // an IOException skips the write and the error is only logged.
            if (store.exists()) {
                FileUtil.deleteFile(store);
            }
            if (!store.createNewFile()) {
                throw new IOException("Failed to create new file: " + HOTPACH_CACHE);
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(store));
            ByteOrderDataUtil.writeString(outputStream, drv);
            ByteOrderDataUtil.writeString(outputStream, filePath);
            ByteOrderDataUtil.writeString(outputStream, issueDesc);
            ByteOrderDataUtil.writeString(outputStream, "" + LoggerFactory.getLogContext().getProductVersion());
            outputStream.flush();
            StreamUtil.closeSafely(outputStream);
            LoggerFactory.getTraceLogger().debug("DynamicRelease", "storeHotpatchState(context=" + context + ", drv=" + drv + ", filePath=" + filePath + ", issueDesc=" + issueDesc + ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        } finally {
            StreamUtil.closeSafely(outputStream);
        }
    }

    /**
     * Replays a cached apply only when three checks pass: the cached product version equals the
     * current one, the cached version differs from the log context's hotpatch version, and
     * files/apatch has no file named like the cached patch file. For example, cached version "5"
     * while the log context already reports "5" is skipped. When a check fails the file stays in
     * place; a replay removes it through applyHotpatch.
     */
    public static void restoreHotpatchState(Context context) {
        File root = context.getFilesDir();
        File store = new File(root, HOTPACH_CACHE);
        if (store.exists()) {
            BufferedInputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(store));
                String drv = ByteOrderDataUtil.readString(inputStream);
                String filePath = ByteOrderDataUtil.readString(inputStream);
                String issueDesc = ByteOrderDataUtil.readString(inputStream);
                String productVersion = ByteOrderDataUtil.readString(inputStream);
                if (LoggerFactory.getLogContext().getProductVersion().equals(productVersion) && !StringUtil.equals(drv, LoggerFactory.getLogContext().getHotpatchVersion()) && !new File(new File(root, "apatch"), new File(filePath).getName()).exists()) {
                    LoggerFactory.getTraceLogger().debug("DynamicRelease", "restoreHotpatchState(context=" + context + ", drv=" + drv + ", filePath=" + filePath + ", issueDesc=" + issueDesc + ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")");
                    // Rebuilt only from the cached fields. applyHotpatch sets its quickRollback
                    // and clears the cache.
                    DynamicReleaseEntity entity = new DynamicReleaseEntity(drv, drv, drv, null, issueDesc, filePath);
                    boolean bRet = new HotpatchProcessor(context).applyHotpatch(entity);
                    // A successful replay is handed to DynamicReleaseContext.handleResult as a
                    // successful apply of this single entity.
                    if (bRet) {
                        List<DynamicReleaseEntity> items = new ArrayList<DynamicReleaseEntity>(1);
                        items.add(entity);
                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, items, DynamicReleaseProcessResult.SUCCESS);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            } finally {
                StreamUtil.closeSafely(inputStream);
            }
        }
    }

    /**
     * When any of the five pending keys is present, removes all of them in one apply(), logging
     * each value it found. Exceptions are logged and swallowed. applyHotpatch calls this first so
     * each new apply starts with no pending record.
     */
    public static void cleanMonitorXXRecord(Context context, String trigger) {
    	TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord from trigger:" + trigger);
    	try {
	        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
	        boolean needDoIt = false;
	        if(sp.contains(KEY_DEXPATCH)) {
	        	TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_DEXPATCH:" + sp.getString(KEY_DEXPATCH, "N/A"));
	        	needDoIt = true;
	        }
	        if(sp.contains(KEY_ANDFIX)) {
	        	TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_ANDFIX:" + sp.getString(KEY_ANDFIX, "N/A"));
	        	needDoIt = true;
	        }
	        if(sp.contains(KEY_ISSUEDESC)) {
	        	TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_ISSUEDESC:" + sp.getString(KEY_ISSUEDESC, "N/A"));
	        	needDoIt = true;
	        }
	        if(sp.contains(KEY_FROM_FILE)) {
	        	TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_FROM_FILE:" + sp.getString(KEY_FROM_FILE, "N/A"));
	        	needDoIt = true;
	        }
	        if(sp.contains(KEY_CLIENT_VERSION)) {
	        	TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_CLIENT_VERSION:" + sp.getString(KEY_CLIENT_VERSION, "N/A"));
	        	needDoIt = true;
	        }
			if (needDoIt) {
				sp.edit().remove(KEY_DEXPATCH).remove(KEY_ANDFIX).remove(KEY_ISSUEDESC).remove(KEY_FROM_FILE).remove(KEY_CLIENT_VERSION).apply();
				TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord do clean for trigger:" + trigger);
			} else {
				TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord no need clean for trigger:" + trigger);
			}
    	} catch(Throwable tr) {
    		TraceLogger.w("DynamicRelease", "cleanMonitorXXRecord", tr);
    	}
    }
    
	/**
	 * Settles a deferred DexPatch record after restart, where a null e means success and a
	 * non-null e means failure. The record is acted on only when KEY_CLIENT_VERSION equals the
	 * current product version, and "0" is treated as a rollback while any other value is an apply.
	 * For example, a record written before a product upgrade is dropped without logging, because
	 * the keys are removed in every case.
	 */
	public static void monitorDexPatchSuccess(Context context, Throwable e) {
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        if (sp.contains(KEY_DEXPATCH)) {
            String newHotpatchVersion = sp.getString(KEY_DEXPATCH, null);
            String newHotpatchDesc = sp.getString(KEY_ISSUEDESC, "");
            String newHotpatchBundleVersion = sp.getString(KEY_FROM_FILE, "-");
            // Missing keys fall back to "" for the description, "-" for the bundle version and
            // "unknown" for the client version.
            String targetClientVersion = sp.getString(KEY_CLIENT_VERSION, "unknown");
            String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();
            TraceLogger.d("DynamicRelease", "monitorDexPatchSuccess() newHotpatchVersion=" + newHotpatchVersion 
            		+ " vs curHotpatchVersion=" + curHotpatchVersion 
            		+ " newHotpatchDesc=" + newHotpatchDesc 
            		+ " vs curHotpatchDesc=" + curHotpatchDesc
            		+ " newHotpatchBundleVersion=" + newHotpatchBundleVersion 
            		+ " vs curHotpatchBundleVersion=" + curHotpatchBundleVersion
            		+ " targetClientVersion=" + targetClientVersion
            		+ " vs curClientVersion=" + curClientVersion);
            Map<String, String> logParams = new HashMap<String, String>();
            // The new issue description seeds the log params when non-empty. The rollback branches
            // below overwrite it with the dropped characters.
            if(!TextUtils.isEmpty(newHotpatchDesc)){
                logParams.put("issueDesc", newHotpatchDesc);
            }
            if (TextUtils.equals(curClientVersion, targetClientVersion)) {
            	// 0，回退，要记录成功。
                if("0".equals(newHotpatchVersion)){
                    if(e == null){
                    	// 热补丁回退成功，需要生效，需要处理。
                        LoggerFactory.getLogContext().setHotpatchVersion("0");
                        LoggerFactory.getLogContext().setHotpatchDesc("0");
                        LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
                        {
                            // 热补丁回退成功，记录日志。。
                            String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(rollbackDesc)) {
                                logParams.put("issueDesc", rollbackDesc);
                            } else {
                                logParams.put("issueDesc", "0");
                            }
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success",
                                    getLogParams(logParams, false));
                        }
                        List<DynamicReleaseEntity> rollbackItems = new ArrayList<DynamicReleaseEntity>(1);
                        // The rollback is reported with quickRollback 1, the value
                        // processDynamicRelease treats as an immediate rollback.
                        DynamicReleaseEntity rollbackItem = new DynamicReleaseEntity(curHotpatchVersion, curHotpatchVersion, curHotpatchVersion, null, null, null);
                        rollbackItem.setQuickRollback(1);
                        rollbackItems.add(rollbackItem);
                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), rollbackItems, null, DynamicReleaseProcessResult.SUCCESS);
                    }else{
                        // 热补丁回退失败，需要记录日志用于调查不生效原因，不需要处理。
                        String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(rollbackDesc)) {
                            logParams.put("issueDesc", rollbackDesc);
                        } else {
                            logParams.put("issueDesc", "0");
                        }
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail",
                                e, logParams);
                    }
                }
            	// 正常补丁，分两种，成功和失败。
                else{
                    if(e == null){
                    	// 热补丁成功，生效，需要处理。
                        LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                        LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                        LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);
                        {
                            // 记录热补丁升级成功。
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1,
                                    "Start|Download|Verify|Success", getLogParams(logParams, false));
                        }
                        {
                            // 记录裸包回退成功。
                            String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(rollbackDesc)) {
                                logParams.put("issueDesc", rollbackDesc);
                                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, 
                                        curHotpatchVersion, 0, "Start|Success", getLogParams(logParams, false));
                            }
                        }
                        List<DynamicReleaseEntity> applyItems = new ArrayList<DynamicReleaseEntity>(1);
                        // The apply is reported as a single entity carrying the new version and
                        // description, marked with quickRollback 1.
                        DynamicReleaseEntity applyItem = new DynamicReleaseEntity(newHotpatchVersion, newHotpatchVersion, newHotpatchVersion, null, newHotpatchDesc, null);
                        applyItem.setQuickRollback(1);
                        applyItems.add(applyItem);
                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, applyItems, DynamicReleaseProcessResult.SUCCESS);
                        LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                        LoggerFactory.getLogContext().upload("alivereport");
                    }else{
                    	// 热补丁失败，需要清理补丁目记和所有配置文件，但是不生效，所以不用做其他处理。
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1,
                                "Start|Download|Verify|Fail", e, logParams);
                        {
                            // 记录裸包回退失败。
                            String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(rollbackDesc)) {
                                logParams.put("issueDesc", rollbackDesc);
                                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, 
                                		curHotpatchVersion, 0, "Start|Fail", logParams);
                            }
                        }
                        // 失败，需要执行删除补丁操作，所有
                        AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                        AInstantRunManager.getInstance().cleanPatches(true);
                        DexPatchManager.getInstance().cleanPatches(false, true);
                    }
                }
            }
            // KEY_ANDFIX is not removed here, so a pending andfix record remains for
            // monitorAndfixSuccess.
            sp.edit().remove(KEY_DEXPATCH).remove(KEY_ISSUEDESC).remove(KEY_FROM_FILE).remove(KEY_CLIENT_VERSION).apply();
        }
	}
    
    /**
     * Follows the same decision tree as monitorDexPatchSuccess for the KEY_ANDFIX record, but
     * split by process. Every process updates the log context versions on a success. Only the main
     * process logs, calls handleResult, cleans patches on failure and removes the keys, so the
     * record survives until the main process handles it.
     */
    public static void monitorAndfixSuccess(Context context, Throwable e) {
    	boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        if (sp.contains(KEY_ANDFIX)) {
            String newHotpatchVersion = sp.getString(KEY_ANDFIX, null);
            String newHotpatchDesc = sp.getString(KEY_ISSUEDESC, "");
            String newHotpatchBundleVersion = sp.getString(KEY_FROM_FILE, "-");
            String targetClientVersion = sp.getString(KEY_CLIENT_VERSION, "unknown");
            String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();
            TraceLogger.d("DynamicRelease", "monitorAndfixSuccess() newHotpatchVersion=" + newHotpatchVersion
                + " vs curHotpatchVersion=" + curHotpatchVersion + "newHotpatchDesc=" + newHotpatchDesc
                + " vs curHotpatchDesc=" + curHotpatchDesc + "newHotpatchBundleVersion=" + newHotpatchBundleVersion + " vs curHotpatchBundleVersion="
                + curHotpatchBundleVersion + " targetClientVersion=" + targetClientVersion + " vs curClientVersion=" + curClientVersion);
            Map<String, String> logParams = new HashMap<String, String>();
            if(!TextUtils.isEmpty(newHotpatchDesc)){
            	logParams.put("issueDesc", newHotpatchDesc);
            }
            // A record whose client version differs from the current product version is not acted
            // on. The main process still removes its keys afterwards.
            if (TextUtils.equals(curClientVersion, targetClientVersion)) {
            	// 0，回退，要记录成功。
            	if ("0".equals(newHotpatchVersion)) {
            		if (e == null) {
	                	// 热补丁回退成功，需要生效，需要处理。
	                    LoggerFactory.getLogContext().setHotpatchVersion("0");
	                    LoggerFactory.getLogContext().setHotpatchDesc("0");
	                    LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
	                    if (isMainProcess) {
	                        {
	                            // 热补丁回退成功，记录日志。。
	                            String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
	                            if (!TextUtils.isEmpty(rollbackDesc)) {
	                                logParams.put("issueDesc", rollbackDesc);
	                            } else {
	                                logParams.put("issueDesc", "0");
	                            }
	                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", getLogParams(logParams, false));
	                        }
	                        List<DynamicReleaseEntity> rollbackItems = new ArrayList<DynamicReleaseEntity>(1);
	                        DynamicReleaseEntity rollbackItem = new DynamicReleaseEntity(curHotpatchVersion, curHotpatchVersion, curHotpatchVersion, null, null, null);
	                        rollbackItem.setQuickRollback(1);
	                        rollbackItems.add(rollbackItem);
	                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), rollbackItems, null, DynamicReleaseProcessResult.SUCCESS);
	                    }
                    } else {
                    	// 热补丁回退失败，需要记录日志用于调查不生效原因，不需要处理。
                    	if (isMainProcess) {
							String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
							if (!TextUtils.isEmpty(rollbackDesc)) {
								logParams.put("issueDesc", rollbackDesc);
							} else {
								logParams.put("issueDesc", "0");
							}
							DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", e, logParams);
						}
                    }
                } else {
                	// 正常补丁，分两种，成功和失败。
                    if (e == null) {
                    	// 热补丁成功，生效，需要处理。
                        LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                        LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                        LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);
	                    if (isMainProcess) {
	                        {
	                            // 记录热补丁升级成功。
	                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Success", getLogParams(logParams, false));
	                        }
	                        {
	                            // 记录裸包回退成功。
	                            String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
	                            if (!TextUtils.isEmpty(rollbackDesc)) {
	                                logParams.put("issueDesc", rollbackDesc);
	                                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", getLogParams(logParams, false));
	                            }
	                        }
	                        List<DynamicReleaseEntity> applyItems = new ArrayList<DynamicReleaseEntity>(1);
	                        DynamicReleaseEntity applyItem = new DynamicReleaseEntity(newHotpatchVersion, newHotpatchVersion, newHotpatchVersion, null, newHotpatchDesc, null);
	                        applyItem.setQuickRollback(1);
	                        applyItems.add(applyItem);
	                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, applyItems, DynamicReleaseProcessResult.SUCCESS);
	                        LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
	                        LoggerFactory.getLogContext().upload("alivereport");
	                    }
                    } else {
                    	if (isMainProcess) {
                    		// 热补丁失败，需要清理补丁目记和所有配置文件，但是不生效，所以不用做其他处理。
							DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Fail", e, logParams);
							{
								// 记录裸包回退失败。
								String rollbackDesc = getRollbackDesc(curHotpatchDesc, newHotpatchDesc);
								if (!TextUtils.isEmpty(rollbackDesc)) {
									logParams.put("issueDesc", rollbackDesc);
									DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", logParams);
								}
							}
							// 失败，需要执行删除补丁操作，所有
							AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
							AInstantRunManager.getInstance().cleanPatches(true);
							if (LoggerFactory.getProcessInfo().isMainProcess()) {
								DexPatchManager.getInstance().cleanPatches(false, true);
							}
                    	}
					}
                }
            }
            // Other processes leave the keys so the main process still finds the record.
            if (isMainProcess) {
            	sp.edit().remove(KEY_ANDFIX).remove(KEY_ISSUEDESC).remove(KEY_FROM_FILE).remove(KEY_CLIENT_VERSION).apply();
            }
        }
    }

    /**
     * 捞出回退的做法版本。
     */
    private static String getRollbackDesc(String curHotPatchDesc, String newHotPatchDesc) {
        // Compares the two descriptions character by character from the right, padding the new one
        // with '0' on the left. A position keeps the old character when the new one is '0' and
        // differs from it; every other position becomes '0'. Returns null when the current value
        // is empty, equals the new one, or nothing was dropped. For example, current "1101" and
        // new "101" give "1000", since only the leftmost '1' meets a padded '0'.
        if (newHotPatchDesc == null) {
            newHotPatchDesc = "";
        }
        if (!TextUtils.isEmpty(curHotPatchDesc) && !curHotPatchDesc.equals(newHotPatchDesc)) {
            boolean hasRollback = false;//是否有回退出现
            StringBuilder rollbackDescBuilder = new StringBuilder();
            for (int i = 0; i < curHotPatchDesc.length(); i++) {
                char oldDesc = curHotPatchDesc.charAt(curHotPatchDesc.length() - 1 - i);
                char youngerDesc = '0';
                if (i < newHotPatchDesc.length()) {
                    youngerDesc = newHotPatchDesc.charAt(newHotPatchDesc.length() - 1 - i);
                }
                if ('0' == youngerDesc && youngerDesc != oldDesc) {//回滚
                    rollbackDescBuilder.insert(0, oldDesc);
                    hasRollback = true;
                } else {
                    rollbackDescBuilder.insert(0, '0');
                }
            }
            if (hasRollback) {
                return rollbackDescBuilder.toString();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Copies the given params (null allowed) into a new map and adds "instant" as "true" or
     * "false". The caller's map is left unchanged.
     */
    private static Map<String, String> getLogParams(Map<String, String> oriParams, boolean instant) {
        Map<String, String> logParams = new HashMap<String, String>();
        if (oriParams != null) {
            logParams.putAll(oriParams);
        }
        logParams.put("instant", String.valueOf(instant));
        return logParams;
    }
    
    /**
     * Reads the patch's from-file value through the andfix patch manager and turns every comma
     * into |. For example, "a,b" becomes "a|b". A null, empty or thrown result yields "-", the
     * same placeholder rollback writes into the log context.
     */
    private static String getHotpatchBundleVersion(String patchPath) {
        String hotpatchBundleVersion = null;
        try {
            hotpatchBundleVersion = AlipayAndfixManager.getInstance().getPatchManager().getPatchFromFile(patchPath);
            if (hotpatchBundleVersion != null) {
                hotpatchBundleVersion = hotpatchBundleVersion.replace(",", "|");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
        }
        if (TextUtils.isEmpty(hotpatchBundleVersion)) {
            hotpatchBundleVersion = "-";
        }
        return hotpatchBundleVersion;
    }

}
