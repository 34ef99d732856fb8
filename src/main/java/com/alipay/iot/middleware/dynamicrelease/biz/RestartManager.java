/*
 * Restarts the app process based on restart actions carried in resource task info.
 * getRestartAction picks one action from a resource list, and executeRestartAction turns it into a
 * deadline. processKillTask then starts a one-minute repeating check, mCheckRestartTask. Once the
 * app is in the background, or when foreground is ignored, that check posts mKillTask to the main
 * thread, which logs an event and exits the process. mDelayedTime, mRestartAction, mIsIgnoreFg and
 * mRestartResourceInfo are shared between these steps and are overwritten only when a new deadline
 * replaces the pending one.
 */
package com.alipay.iot.middleware.dynamicrelease.biz;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.lifecycle.LifecycleManager;
import com.alipay.iot.middleware.dynamicrelease.api.entry.RestartAction;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ProcessUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 重启管理类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class RestartManager {
    private static final String TAG = RestartManager.class.getSimpleName();
    /**
     * Milliseconds between triggering the log upload and exiting the process.
     */
    private static final int KILL_DELAYED_TIME = 1000;
    /**
     * 定时器
     */
    ScheduledFuture<?> mTimer;
    /**
     * 计划延迟执行时间
     */
    private long mDelayedTime = 0L;
    /**
     * 是否忽略前台状态射执行重启动作
     */
    private boolean mIsIgnoreFg = false;
    /**
     * 查找重启相关逻辑、资源
     */
    private RestartAction mRestartAction;
    /**
     * Set as a side effect of getRestartAction and read only when the kill event is logged, so it
     * may belong to an earlier scan than the action being executed.
     */
    private ResourceInfo mRestartResourceInfo;

    private Runnable mKillTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The task id, action type and interval are logged with empty-string fallbacks, so
                // a kill started without a prior scan still logs.
                AlipayLoggerFactory.getBehaviorLogger().add("vd_protect_kill")
                        .param("type", "bundleRestart")
                        .param1(mRestartResourceInfo != null ? mRestartResourceInfo.taskId : "")
                        .param2(mRestartAction != null ? String.valueOf(mRestartAction.getType()) : "")
                        .param3(mRestartAction != null ? String.valueOf(mRestartAction.getIdleIntervalTime()) : "")
                        .submit();
                AlipayLoggerFactory.trigUpload(true);
                // Exiting is delayed rather than done inline so the upload triggered above has
                // KILL_DELAYED_TIME to run; if logging throws, the catch skips scheduling the
                // exit.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProcessUtils.exit();
                    }
                }, KILL_DELAYED_TIME);
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
    };

    Runnable mCheckRestartTask = new Runnable() {
        @Override
        public void run() {
            // Runs on each tick of the repeating timer; while the app is in the foreground and
            // foreground is not ignored, nothing happens and the check retries a minute later.
            if (mIsIgnoreFg || !RestartManager.isForeground()) {
                BioLog.d(TAG, "checkBgRestartTask hit and post to restart!");
                //post to restart
                mHandler.post(mKillTask);
                // Cancelling after posting keeps later ticks from posting a second kill.
                cancelTimer();
            }
        }
    };

    /**
     * just used to postDelay kill task
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 在资源列表中查找时机最早的RestartAction
     */
    public RestartAction getRestartAction(List<ResourceInfo> resources) {
        // Result when no resource carries a usable action; it is replaced by the first type 2 or 4
        // action found while it still reports type 0.
        RestartAction restartAction = new RestartAction();
        int listSize = resources != null ? resources.size() : 0;
        for (int i = 0; i < listSize; i++) {
            ResourceInfo tempResourceInfo = resources.get(i);
            String restartActionStr = (tempResourceInfo != null && tempResourceInfo.taskExtraInfo != null) ?
                    tempResourceInfo.taskExtraInfo.getString("needRestartAction", null) : null;
            if (!TextUtils.isEmpty(restartActionStr)) {
                RestartAction parsedResult = RestartAction.parse(restartActionStr);
                int restartActionType = parsedResult != null ? parsedResult.getType() : 0;
                // Type 3 wins outright and stops the scan. Among type 2 and 4 actions the smallest
                // idle interval is kept, and on a tie the earlier resource is kept.
                if (restartActionType == 3) {
                    //直接重启，立即break;
                    restartAction = parsedResult;
                    mRestartResourceInfo = tempResourceInfo;
                    break;

                } else if (restartActionType == 2
                        || restartActionType == 4) {
                    if (restartAction.getType() == 0) {
                        restartAction = parsedResult;
                        mRestartResourceInfo = tempResourceInfo;
                        continue;
                    } else if (restartAction.getIdleIntervalTime() > parsedResult.getIdleIntervalTime()) {
                        restartAction = parsedResult;
                        mRestartResourceInfo = tempResourceInfo;
                        continue;
                    }
                }
            }
        }
        return restartAction;
    }

    /**
     * getRestartAction，executeRestartAction
     */
    public boolean checkAndRestart(List<ResourceInfo> resources) {
        BioLog.d(TAG, "checkAndRestart()...");
        RestartAction restartAction = getRestartAction(resources);
        return executeRestartAction(restartAction, false);
    }

    /**
     * 执行重启逻辑
     *
     * @param wantedAction RestartAction 执行信息
     * @param bIgnoreFg    是否忽略前后台，直接执行
     * @return 是否响应了重启操作。false-未响应, true-响应了
     */
    public boolean executeRestartAction(RestartAction wantedAction, boolean bIgnoreFg) {
        BioLog.i(TAG, "executeRestartAction()...action:" + wantedAction + ", bIgnoreFg=" + bIgnoreFg);
        boolean bRet = false;
        // Null or types below 2 are rejected with false; every other case returns true, even when
        // the current schedule is kept.
        if (wantedAction == null || wantedAction.getType() < 2) {
            return bRet;
        }

        long currentTime = System.currentTimeMillis();

        if (3 == wantedAction.getType()) {
            mIsIgnoreFg = true;
            mRestartAction = wantedAction;
            processKillTask(0);
        } else if (4 == wantedAction.getType()) {
            //认为每日与当日的比较为临近操作。
            Calendar calendar = Calendar.getInstance();
            long dayTime = TimeUnit.DAYS.toMillis(1);//24 * 60 * 60 * 1000L;刷新周期为天。
            // For type 4, the idle interval is a time of day in milliseconds after midnight,
            // compared with the current local time of day.
            long nowTimeOfDay = (calendar.getTime().getHours() * TimeUnit.HOURS.toSeconds(1)
                    + calendar.getTime().getMinutes() * TimeUnit.MINUTES.toSeconds(1)
                    + calendar.getTime().getSeconds()) * 1000L;
            long delayedTime = wantedAction.getIdleIntervalTime() - nowTimeOfDay;
            // Example: target 02:00 (7,200,000) at 03:00 (10,800,000) gives -3,600,000, past the
            // half hour, so one day is added: 82,800,000 (23 h). At 02:10 the result is -600,000,
            // which becomes 0.
            if (delayedTime < -30 * TimeUnit.MINUTES.toMillis(1)) {//设置时间已经超过当前时间半小时，则延迟至明天执行
                delayedTime += dayTime;
            } else if (delayedTime < 0) {//在当前时间半小时内转为紧急，等待下一个定时器执行。
                delayedTime = 0;
            }

            //随机数
            long randomTime = (long) (new Random(System.currentTimeMillis())
                    .nextInt((int) TimeUnit.MINUTES.toMillis(60)));
            //加上随机数据
            delayedTime += randomTime;
            long deadLineTime = currentTime + delayedTime;
            // Reschedules only if the stored deadline has already passed (the initial 0 always
            // has) or the new deadline is earlier, so a later request never postpones a pending
            // restart.
            if (mDelayedTime < currentTime || mDelayedTime > deadLineTime) {
                mDelayedTime = deadLineTime;
                mRestartAction = wantedAction;
                mIsIgnoreFg = bIgnoreFg;
                processKillTask(delayedTime);
            }
        } else {
            // Type 2 treats the idle interval as a delay in milliseconds from now; any other type
            // of 2 or above that is not 3 or 4 gets no delay.
            long delayedTIme = (2 == wantedAction.getType()) ?
                    wantedAction.getIdleIntervalTime() : 0;
            long deadLineTime = currentTime + delayedTIme;

            if (mDelayedTime < currentTime || mDelayedTime > deadLineTime) {
                mDelayedTime = deadLineTime;
                mRestartAction = wantedAction;
                mIsIgnoreFg = bIgnoreFg;
                processKillTask(delayedTIme);
            }
        }
        bRet = true;

        return bRet;
    }

    /**
     * 开启重启操作
     */
    private void processKillTask(long delayedTime) {
        BioLog.i(TAG, "processKillTask, delayedTime="+delayedTime);
        // Clears every pending main-thread callback, including a queued kill or delayed exit,
        // before the new timer starts, so only the latest schedule can fire.
        mHandler.removeCallbacksAndMessages(null);
        cancelTimer();
        // The first check runs after delayedTime, then repeats every minute until the process
        // exits or the timer is cancelled.
        mTimer = ThreadUtils.scheduleAtFixedRate(mCheckRestartTask, TAG,
                delayedTime, TimeUnit.MINUTES.toMillis(1), TimeUnit.MILLISECONDS);
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (mTimer != null) {
            // Passing false lets a check that is already running finish instead of interrupting
            // it.
            mTimer.cancel(false);
            mTimer = null;
        }
    }

    public static boolean isForeground() {
        ServiceManager serviceManager = ServiceManager.getInstance();
        // Treats the app as foreground whenever the service or lifecycle manager is missing or not
        // initialised, which defers non-forced restarts.
        LifecycleManager lifecycleManager = serviceManager != null && serviceManager.isInited() ?
                serviceManager.getLifecycleManager() : null;
        // 无法获取生命周期状态时默认视为前台
        boolean mIsForeground = lifecycleManager == null || !lifecycleManager.isInited() || lifecycleManager.isForeground();
        BioLog.d(TAG, "isForeground()...state:" + mIsForeground);
        return mIsForeground;
    }
}
