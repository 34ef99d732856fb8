/*
 * Records when launch is in progress and when the background callback last ran, both as
 * elapsedRealtime values in static fields. checkAppCovered uses these values to decide whether,
 * soon after launch, another package's activity has taken the top of the running task. If it has,
 * a performance event named "AppCoveredByOther" is reported. launchOnGoing must run before
 * checkAppCovered for any check to be scheduled, and a frameBackgroundCalled within 5 seconds of
 * the check suppresses the report.
 */
package com.alipay.mobile.quinox.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.PermissionChecker;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.ActivityLifecycleCallback;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.util.List;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class AppCheckUtil {
    private static final String TAG = "AppCheckUtil";
    /**
     * A value of -1 means the method was never called; both time checks require a value above 0.
     */
    private static long lastCallFrameBackgroundTime = -1;
    private static long lastLaunchTime = -1;
    public static void frameBackgroundCalled(){
        lastCallFrameBackgroundTime = SystemClock.elapsedRealtime();
    }
    public static void launchOnGoing(){
        lastLaunchTime = SystemClock.elapsedRealtime();
    }
    public static void checkAppCovered(final Context context) {
        final long now = SystemClock.elapsedRealtime();
        // Only within 5000 ms of the last launchOnGoing is a task scheduled, and it runs 500 ms
        // later. For example, a launch at 10,000 and a call at 14,000 give a difference of 4,000,
        // which is scheduled; a call at 15,001 is not.
        if(lastLaunchTime > 0 && Math.abs(now - lastLaunchTime) <= 5 * 1000) {
            //只在启动后5秒内检查
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    //这个任务略久到达的，如果现在进程还是在前台，就不做了。
                    if(ActivityLifecycleCallback.isApplicationInForeground()){
                        TraceLogger.i(TAG,"don't check, app is in foreground");
                        return;
                    }
                    //刚刚调用过进后台回调，不检查
                    if(lastCallFrameBackgroundTime > 0 && Math.abs(now - lastCallFrameBackgroundTime) < 5 * 1000) {
                        TraceLogger.i(TAG,   "don't check, lastCallFrameBackgroundTime:"+ lastCallFrameBackgroundTime + " and now:"+now);
                        return;
                    }

                    // getRunningTasks needs GET_TASKS, so without that permission the task returns
                    // early.
                    if(PermissionChecker.checkSelfPermission(context, "android.permission.GET_TASKS") == PermissionChecker.PERMISSION_DENIED){
                        TraceLogger.i(TAG,   "don't check, no GET_TASKS permission.");
                        return;
                    }

                    try {
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Only the single topmost task is requested, and only its top activity is
                        // examined.
                        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
                        if (tasksInfo != null && !tasksInfo.isEmpty()) {
                            ActivityManager.RunningTaskInfo runningTaskInfo = tasksInfo.get(0);
                            String topActivity = runningTaskInfo.topActivity.getClassName();
                            String packageName = runningTaskInfo.topActivity.getPackageName();
                            // If the top activity belongs to this package, nothing is reported.
                            if (context.getPackageName().equals(packageName)) {
                                TraceLogger.i(TAG,   "topActivity is still our activity.");
                            } else {
                                TraceLogger.i(TAG,   "topActivity is:"+topActivity + " and packageName is:"+packageName);

                                // The performance record carries the covering package name and the
                                // class name of its top activity.
                                Object pb = MonitorLogger.createPerformanceBuilderObject();
                                pb = MonitorLogger.invokePerformanceBuilder(pb, "AppCoveredByOther", packageName, topActivity, null, null);
                                MonitorLogger.performance(MonitorLogger.MONITORPOINT_PERFORMANCE, pb);
                            }
                        }
                    }catch(Throwable t) {
                        // Any failure, such as a null service or a null topActivity, is logged
                        // here and is not rethrown to the executor.
                        TraceLogger.e(TAG,   t);
                    }
                }
            }, "AppCheckUtil_checkAppCovered",500, TimeUnit.MILLISECONDS);
        }else{
            // This branch is reached when launchOnGoing was never called or when more than 5
            // seconds have passed since it was.
            TraceLogger.i(TAG,   "don't check, lastLaunchTime:"+lastLaunchTime+ " and now:"+now);
        }
    }
}
