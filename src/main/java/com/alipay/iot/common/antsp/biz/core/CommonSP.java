/*
 * Keeps one named preference store in step between an Android SharedPreferences file and an ANTSP
 * store, in a direction fixed by the constructor flag. startMigrateLogic waits three seconds and
 * then works on a background thread. It uses a timestamped flag in the controller's migrate config
 * as a ten-minute lock shared across processes. It then makes a full copy unless the controller's
 * sub mode shows the copy was already made. startNotifyMigrateLogic later copies the latest
 * committed data to the other side, skipping when the time stored under the plain name is newer
 * than its snapshot. Subclasses get onMigrateCompleted after a successful copy, and can use
 * startCommitTask to apply a typed map to an editor.
 */
package com.alipay.iot.common.antsp.biz.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.iot.common.antsp.biz.helper.ANTSPHelper;
import com.alipay.iot.common.antsp.biz.helper.ContextHelper;
import com.alipay.iot.common.antsp.biz.helper.InternalInterface;
import com.alipay.iot.common.antsp.biz.helper.ThreadHelper;
import com.alipay.iot.common.antsp.biz.helper.TraceHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * AndroidSP和ANTSP公共操作类
 *
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public abstract class CommonSP {
    private static final String TAG = "ANTSP_CommonSP";
    // 延迟启动首次迁移的时间
    private static final long FIRST_MIGRATE_TIME = 3000L;

    /**
     * Sentinel meaning "no value": the default when the lock flag or a commit time is absent.
     * startCommitMigrateTask also uses it to mean that nothing has been committed yet.
     */
    private static final long MIGRATE_FLAG_NONE = -1;
    /**
     * Lifetime of the migration lock flag, 10 × 60 000 = 600 000 ms. A flag older than this is
     * treated as stale and may be taken over.
     */
    private static final long MIGRATE_FLAG_PERIOD = TimeUnit.MINUTES.toMillis(10);

    /**
     * 迁移标记的后缀,防止与原有key冲突
     */
    private static final String FLAG_ENDING = "_flag_v2";

    // 目前保存的名称
    public final String mName;
    // controller
    public final InternalInterface.IControllerCallback mController;
    /**
     * Chooses the copy direction. When true, ANTSP is the source, Android SP is the target, and
     * the first migration records mode 0. When false, the direction is reversed and it records
     * mode 1.
     */
    private final boolean mANTSPStatus; // 当前状态
    // 最后commit时间
    public long mLastCommitTime = MIGRATE_FLAG_NONE;

    // 是否已开始向另一方同步数据
    public boolean isChangedToOthers = false;

    /**
     * 基础构造函数
     *
     * @param name       名称
     * @param ANTSPStatus read和write的状态
     */
    public CommonSP(String name, boolean ANTSPStatus, InternalInterface.IControllerCallback controller) {
        mName = name;
        mController = controller;
        mANTSPStatus = ANTSPStatus;
    }

    /**
     * 迁移完毕子类回调
     *
     * @param source 迁移数据源
     * @param target 迁移目标
     */
    public abstract void onMigrateCompleted(SharedPreferences source, SharedPreferences target);

    /**
     * 启动迁移逻辑：延迟之后在异步线程中判断是否需要执行首次迁移
     */
    public void startMigrateLogic() {
        // Runs first on the ANTSP handler after FIRST_MIGRATE_TIME, then moves to the async pool.
        // This keeps the config reads, file access and full copy off the handler's thread.
        ThreadHelper.getInstance().getANTSPHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 防止阻塞主线程
                ThreadHelper.getInstance().postAsync(new Runnable() {
                    @Override
                    public void run() {
                        mController.getMigrateConfig().reload(); // 一定要重载，否则由于多进程的影响flagTime可能不准
                        // The lock key is the store name plus FLAG_ENDING, so it sits in the same
                        // config as the plain-name commit time without clashing with it.
                        final long flagTime = mController.getMigrateConfig().getLong(mName + FLAG_ENDING, MIGRATE_FLAG_NONE);
                        final long currentTime = System.currentTimeMillis();
                        final long intervalTime = currentTime - flagTime;
                        TraceHelper.debug(TAG, "startMigrateLogic, flagTime = " + flagTime
                                + " MIGRATE_FLAGE_NONE = " + MIGRATE_FLAG_NONE
                                + ", intervalTime = " + intervalTime
                                + ", Migrate_Flag_period = " + MIGRATE_FLAG_PERIOD
                        );
                        // Proceeds only when no process holds the lock or the lock is stale.
                        // Example: a flag written at t = 0 and read at 300 000 ms gives an
                        // interval below 600 000, so this process backs off. The same flag read at
                        // 660 000 ms is taken over.
                        if (flagTime == MIGRATE_FLAG_NONE || intervalTime > MIGRATE_FLAG_PERIOD) {// 判断其他进程是否正在操作
                            mController.reloadSubMode();
                            // Defaults to -1 when no sub mode is stored. With the ANTSP flag set,
                            // -1 counts the same as 0.
                            int subMode = mController.getSubMode(mName, -1);
                            // These are the sub modes that startFirstMigrateTask writes after a
                            // successful copy in this direction (0 when the flag is true, 1 when
                            // it is false). The extra values -1 and 2 are accepted as well, so
                            // seeing any of them means the copy is already in place.
                            if (
                                    // 其他进程已完成迁移，直接退出
                                    (mANTSPStatus && (subMode == 0 || subMode == -1))
                                            ||
                                            (!mANTSPStatus && (subMode == 1 || subMode == 2))) {
                                TraceHelper.info(TAG, "startMigrateTask from " + (mANTSPStatus ? "antsp to androidsp" : "androidsp to antsp")
                                        + ": other process has done" + ", name=" + mName);
                            } else {// 否则其他进程没有在操作，则执行迁移操作
                                // Takes the lock before copying. commit is synchronous, so the
                                // flag is on disk before the copy starts, and other processes that
                                // reload the config will see it.
                                mController.getMigrateConfig().edit().putLong(mName + FLAG_ENDING, currentTime).commit();
                                startFirstMigrateTask();
                            }
                        } else {
                            TraceHelper.info(TAG, "startMigrateTask from antsp" +
                                    ": other process is running now" + ", name=" + mName + ", flagTime=" + flagTime);
                        }
                    }
                });
            }
        }, FIRST_MIGRATE_TIME);
    }

    /**
     * 启动首次迁移任务，在ANTSP和androidSP之间全量复制数据
     */
    private void startFirstMigrateTask() {
        TraceHelper.info(TAG, "startFirstMigrateTask: status=" + mANTSPStatus + ", name=" + mName);
        long currentTime = System.currentTimeMillis();
        // Opened with MODE_MULTI_PROCESS so the file reflects writes made by other processes.
        SharedPreferences androidSP = ContextHelper.getInstance().getBaseSharedPreference(mName, Context.MODE_MULTI_PROCESS);
        // Only in the Android-SP-to-ANTSP direction is the existing ANTSP data for this name
        // deleted, and this happens before the ANTSP instance is obtained below.
        if (!mANTSPStatus) {
            TraceHelper.info(TAG, "startFirstMigrateTask: clear old data: name=" + mName);
            //迁移前根据name清理原有数据
            ANTSPHelper.clearANTSPData(mController.getKVFolder(), mName);
        }
        SharedPreferences ANTSP = mController.getANTSP(mName, Context.MODE_MULTI_PROCESS, 0, 9);
        //数据迁移检测
        if (isANTSPInValid(ANTSP)) {
            // Returns here without removing the lock flag. Other processes will therefore wait
            // until it is older than MIGRATE_FLAG_PERIOD.
            TraceHelper.error(TAG, "startFirstMigrateTask error:status=" + mANTSPStatus + ", name=" + mName);
            return;
        }
        // The source and target are swapped according to the ANTSP flag. startMigrateTask replaces
        // the target's whole contents.
        if (startMigrateTask(mANTSPStatus ? ANTSP : androidSP, mANTSPStatus ? androidSP : ANTSP)) {
            // 清空flag数据并记录迁移时间
            mController.getMigrateConfig().edit().remove(mName + FLAG_ENDING).putLong(mName, currentTime).commit();
            // The lock is released and the plain-name key gets the time captured at the start of
            // this method. Only after that are the mode, sub mode, subclass callback and
            // controller notification updated, each with 0 or 1 depending on direction.
            if (mANTSPStatus) {
                mController.updateANTSPMode(mName, 0);
                mController.updateSubMode(mName, 0);
                onMigrateCompleted(ANTSP, androidSP);
                mController.notifyMigrateInfo(mName, 0);
            } else {
                mController.updateANTSPMode(mName, 1);
                mController.updateSubMode(mName, 1);
                onMigrateCompleted(androidSP, ANTSP);
                mController.notifyMigrateInfo(mName, 1);
            }
            TraceHelper.info(TAG, "startFirstMigrateTask success:status=" + mANTSPStatus + ", name=" + mName);
        } else {
            // 迁移失败，需要清空flag
            mController.getMigrateConfig().edit().remove(mName + FLAG_ENDING).commit();
            // The lock flag was removed just above, so another attempt does not have to wait for
            // the ten-minute expiry.
            TraceHelper.info(TAG, "startFirstMigrateTask fail:status=" + mANTSPStatus + ", name=" + mName);
        }
    }

    /**
     * 真正执行迁移
     *
     * @param source 迁移数据源
     * @param target 迁移目标
     * @return true表示迁移成功
     */
    public boolean startMigrateTask(SharedPreferences source, SharedPreferences target) {
        // The returned map is only read here. The target receives every entry through its own
        // editor.
        Map<String, ?> map = source.getAll();
        SharedPreferences.Editor editor = target.edit();
        // Clearing first makes this a full replacement: keys that are missing from the source
        // disappear from the target.
        editor.clear();
        Map.Entry entry;
        String key;
        Object value;
        for (Object o : map.entrySet()) {
            entry = (Map.Entry) o;
            key = (String) entry.getKey();
            value = entry.getValue();
            // Only the six SharedPreferences value types are copied. A value of any other type is
            // silently dropped, and because the target was cleared, that key ends up absent.
            if (value instanceof String)
                editor.putString(key, (String) value);
            else if (value instanceof Set)
                editor.putStringSet(key, (Set<String>) value);
            else if (value instanceof Float)
                editor.putFloat(key, (Float) value);
            else if (value instanceof Integer)
                editor.putInt(key, (Integer) value);
            else if (value instanceof Long)
                editor.putLong(key, (Long) value);
            else if (value instanceof Boolean)
                editor.putBoolean(key, (Boolean) value);
        }

        // A synchronous commit, so the result tells callers whether the copy actually reached
        // storage.
        return editor.commit();
    }

    /**
     * 通知迁移：在异步线程中检查当前模式，并将最新commit的数据同步到另一方
     */
    public void startNotifyMigrateLogic() {
        // Once a notify migration has been accepted below, this flag makes every later call on the
        // instance a no-op.
        if (isChangedToOthers) {
            return;
        }

        // 在异步线程执行
        ThreadHelper.getInstance().postAsync(new Runnable() {
            // Snapshots mLastCommitTime before the mode checks. The time comparison in
            // startCommitMigrateTask then uses the commit that triggered this call.
            @Override
            public void run() {
                // 取当前最新的last commit time
                long currentCommitTime = mLastCommitTime;

                mController.reloadSubMode();
                int subMode = mController.getSubMode(mName, -1);
                // Continues only when the sub mode shows the switch to the other side has
                // happened, which is the reverse of the guard used before a first migration.
                // Otherwise there is no target to push to.
                if ((!mANTSPStatus && subMode != 1 && subMode != 2) ||
                        (mANTSPStatus && subMode != 0 && subMode != -1)) {
                    TraceHelper.error(TAG, "startNotifyMigrateLogic error: no " + (mANTSPStatus ? "androidSP" : "antsp") + ", name=" + mName);
                    return;
                }

                // Set before copying, so a notify that fails later still blocks repeats.
                isChangedToOthers = true;
                TraceHelper.info(TAG, "startNotifyMigrateLogic status=" + mANTSPStatus + ", name=" + mName);
                startCommitMigrateTask(true, currentCommitTime);
            }
        });
    }

    /**
     * commit之后启动迁移，将数据同步到另一方
     *
     * @param isNotify      迁移成功后是否回调onMigrateCompleted
     * @param currentCommit 当前commit时间
     */
    private void startCommitMigrateTask(boolean isNotify, final long currentCommit) {
        // No commit has been recorded since the instance was created, so nothing is copied. Notify
        // callers still receive onMigrateCompleted through notifyCompleted.
        if (currentCommit == MIGRATE_FLAG_NONE) {
            TraceHelper.info(TAG, "startCommitMigrateTask skip: no commit" + ", status=" + mANTSPStatus + ", name=" + mName + ", commitTime=" + currentCommit);
            if (isNotify) {
                notifyCompleted();
            }
            return;
        }

        // 兼容多进程
        mController.getMigrateConfig().reload();
        // The last commit time written by any process after a successful copy. The config is
        // reloaded just above so this value is current across processes.
        long fileCommitTime = mController.getMigrateConfig().getLong(mName, MIGRATE_FLAG_NONE);
        // An older snapshot must not overwrite newer data. Example: snapshot 1 000 and file time 1
        // 500 means skip; equal times still copy.
        if (currentCommit < fileCommitTime) {
            TraceHelper.info(TAG, "startCommitMigrateTask skip no latest" + ", status=" + mANTSPStatus + ", name=" + mName + ", currentTime=" + currentCommit
                    + ", fileTime=" + fileCommitTime);
            if (isNotify) {
                notifyCompleted();
            }
            return;
        }
        TraceHelper.info(TAG, "startCommitMigrateTask time check" + ", status=" + mANTSPStatus + ", name=" + mName
                + ", currentTime=" + currentCommit + ", fileTime=" + fileCommitTime);

        SharedPreferences androidSP = ContextHelper.getInstance().getBaseSharedPreference(mName, Context.MODE_MULTI_PROCESS);
        SharedPreferences ANTSP = mController.getANTSP(mName, Context.MODE_MULTI_PROCESS, 0, 9);
        //数据迁移检测
        if (isANTSPInValid(ANTSP)) {
            TraceHelper.error(TAG, "startCommitMigrateTask error:status=" + mANTSPStatus + ", name=" + mName);
            return;
        }
        TraceHelper.info(TAG, "startCommitMigrateTask:status=" + mANTSPStatus + ", name=" + mName);
        // The copy is always full and in the same direction as the first migration.
        boolean success = startMigrateTask(mANTSPStatus ? ANTSP : androidSP, mANTSPStatus ? androidSP : ANTSP);
        if (success) {
            // Stores mLastCommitTime as it is now, which may be later than the snapshot if another
            // commit came in during the copy.
            mController.getMigrateConfig().edit().putLong(mName, mLastCommitTime).commit();
            if (isNotify) {
                if (mANTSPStatus) {
                    onMigrateCompleted(ANTSP, androidSP);
                } else {
                    onMigrateCompleted(androidSP, ANTSP);
                }
            }
            TraceHelper.info(TAG, "startCommitMigrateTask success:status=" + mANTSPStatus + ", name=" + mName);
        } else {
            TraceHelper.info(TAG, "startCommitMigrateTask error: migrate fail" + ", status=" + mANTSPStatus + ", name=" + mName);
        }
    }

    /**
     * 主动通知同步数据完毕
     */
    private void notifyCompleted() {
        // Opens both stores only so the callback can be given source and target in the usual
        // order. No data is copied.
        SharedPreferences androidSP = ContextHelper.getInstance().getBaseSharedPreference(mName, Context.MODE_MULTI_PROCESS);
        SharedPreferences ANTSP = mController.getANTSP(mName, Context.MODE_MULTI_PROCESS, 0, 9);
        if (isANTSPInValid(ANTSP)) {
            TraceHelper.error(TAG, "notifyCompleted fail:status=" + mANTSPStatus + ", name=" + mName);
            return;
        }
        TraceHelper.info(TAG, "notifyCompleted:status=" + mANTSPStatus + ", name=" + mName);
        if (mANTSPStatus) {
            onMigrateCompleted(ANTSP, androidSP);
        } else {
            onMigrateCompleted(androidSP, ANTSP);
        }
    }


    /**
     * 处理putString等多个方法的公共逻辑
     * 开发人员也可以单独使用该方法进行数据同步操作
     *
     * @param editor       开发人员传入的编辑器，该编辑器来源于基线SP或者ANTSp的编辑器，取决于当前模式
     * @param mapSets      复制出来的原始数据，用来判断每种数据类型
     * @param needClearAll 是否需要clearAll
     * @return true 表示有数据需要commit，否则表示没有数据需要commit
     */
    public boolean startCommitTask(SharedPreferences.Editor editor, Map<String, Object> mapSets, boolean needClearAll) {
        // With nothing to clear and nothing to apply, returns false so the caller can skip the
        // commit.
        if (!needClearAll && mapSets.size() == 0) {
            return false;
        }
        // The editor applies clear before the puts on commit, so clearing here and then putting
        // leaves exactly the map's entries.
        if (needClearAll) {
            editor.clear();
        }
        TraceHelper.debug(TAG, "startCommitTask， size(maps) = " + mapSets.size());
        Map.Entry<String, Object> entry;
        String key;
        Object value;
        Iterator<Map.Entry<String, Object>> iterator = mapSets.entrySet().iterator();
        while (iterator.hasNext()) {
            entry = iterator.next();
            key = entry.getKey();
            value = entry.getValue();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                // A null value matches none of the types above, so it removes the key; a value of
                // any other unsupported type does the same.
                editor.remove(key);
            }
        }
        // The editor is changed but not committed here. Committing it is the caller's job.
        return true;
    }

    /**
     * 数据迁移错误的判断：不是ANTSP或处于backup模式时视为无效
     *
     * @param preference 标准sharedPreference子类
     * @return true表示当前sharedpreference有问题
     */
    private boolean isANTSPInValid(SharedPreferences preference) {
        // Any other SharedPreferences implementation counts as invalid, so every migration path
        // stops without copying.
        if (!(preference instanceof ANTSP)) {
            TraceHelper.error(TAG, "isANTSPInValid, migrate mode"
                    + ":status=" + mANTSPStatus + ", name=" + mName);
            return true;
        }
        // An ANTSP in backup mode is refused as well, so data is not copied while it is in that
        // state.
        if (((ANTSP) preference).isInBackupMode()) {
            TraceHelper.error(TAG, "isANTSPInValid, backup mode"
                    + ":status=" + mANTSPStatus + ", name=" + mName);
            return true;
        }
        return false;
    }

}
