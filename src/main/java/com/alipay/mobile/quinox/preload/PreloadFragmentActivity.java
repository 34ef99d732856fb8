/*
 * Wraps each activity lifecycle callback in a final method that runs the framework callback first
 * and then forwards to an overridable hook taking a preload flag. When AppState reports a
 * preloading activity at creation, the activity records that it was preload-launched, moves its
 * task to the back and calls only onPreload. From then on every hook is held back until the first
 * onStart that follows a stop, which marks the preload complete. preloadLaunched and
 * preloadCompleted decide isActivityReady, which gates every hook, and a focus change while not
 * ready finishes the activity.
 */
package com.alipay.mobile.quinox.preload;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.AppState;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
public abstract class PreloadFragmentActivity extends FragmentActivity implements PreloadableActivity {

    static final String TAG = "PreloadFragmentActivity";

    /**
     * 以下几个字段不由系统保存，由PreloadActivity自行管理
     */
    private boolean preloadLaunched = false;
    /**
     * Set once, by the first onStart after a preload-launch and a stop; from then on
     * isActivityReady returns true.
     */
    private boolean preloadCompleted = false;
    /**
     * Set by the first onStop and not cleared, so a preload-launched activity can complete only on
     * an onStart that follows at least one stop.
     */
    private boolean stopped = false;
    /**
     * True only while the completing onStart runs, so hooks called from that onStart can see
     * through isPreloadBeginWhenOnStart that this start turned the preload into a real launch.
     */
    private boolean preloadBeginWhenOnStart = false;
    /**
     * Set when onResume reaches its hook; onStop uses it to tell whether a preload-launched
     * activity stopped without having been resumed.
     */
    private boolean resumed = false;

    @Override
   protected final void onCreate(Bundle savedInstanceState) {
        TraceLogger.i(TAG, "onCreate");
        // Override onCreate to clear the FragmentState.
        clearFragmentState(savedInstanceState);
        // try/finally makes the preload or normal branch run even if super.onCreate throws; the
        // exception still propagates afterwards.
        try {
            super.onCreate(savedInstanceState);
        } finally {
            // Preload branch: the onCreate hook is not called here; it runs later from onStart,
            // with a null bundle, when the preload completes.
            if (AppState.isPreloadingActivity()) {
                preloadLaunched = true;
                moveTaskToBack(true);
                onPreload(savedInstanceState);
            } else {
                // Normal branch: preloadLaunched is false, so this skips the task scan and just
                // calls the onCreate hook with isPreload false.
                excludeTaskFromRecents(savedInstanceState);
            }
        }
    }

    @Override
    protected final void onRestart() {
        TraceLogger.i(TAG, "onRestart");
        super.onRestart();
        if (isActivityReady()) {
            onRestart(preloadLaunched);
        }
    }

    @Override
    protected final void onStart() {
        TraceLogger.i(TAG, "onStart");

        // 这里判断是这次start是否是preload start, 提前设置状态是为了让业务可以查询到这个状态
        if (preloadLaunched && stopped && !preloadCompleted) {
            // 这里是开始即转正的时候
            excludeTaskFromRecents(null);
            // Example: preload-launch gives onCreate, onStart (hooks skipped) and onStop (stopped
            // = true); the next onStart enters this block, runs the deferred onCreate hook and
            // only then sets the completion flags, before super.onStart.
            preloadCompleted = true;
            preloadBeginWhenOnStart = true;
        }
        // An exception from super.onStart is logged and swallowed so the onStart hook still runs.
        try {
            super.onStart();
        } catch (Throwable e) {
            TraceLogger.i(TAG, e);
        }
        if (isActivityReady()) {
            onStart(preloadLaunched);
        }
        // Reset after the hook so the flag describes only the start that completed the preload.
        preloadBeginWhenOnStart = false;
    }

    @Override
    protected final void onResume() {
        TraceLogger.i(TAG, "onResume");
        try {
            super.onResume();
        } catch (Throwable e) {
            TraceLogger.i(TAG, e);
            // Setting mCalled makes the framework's check that super.onResume was called pass even
            // though it threw.
            try {
                ReflectUtil.setFieldValue(this, "mCalled", Boolean.TRUE);
            } catch (Throwable th) {
                TraceLogger.i(TAG, e);
            }
        }
        if (isActivityReady()) {
            resumed = true;
            onResume(preloadLaunched);
        }
    }

    @Override
    protected final void onPause() {
        TraceLogger.i(TAG, "onPause");
        super.onPause();
        if (isActivityReady()) {
            onPause(preloadLaunched);
        }
    }

    @Override
    public final void onUserInteraction() {
        TraceLogger.i(TAG, "onUserInteraction");
        super.onUserInteraction();
        if (isActivityReady()) {
            onUserInteraction(preloadLaunched);
        }
    }

    @Override
    protected final void onUserLeaveHint() {
        TraceLogger.i(TAG, "onUserLeaveHint");
        super.onUserLeaveHint();
        if (isActivityReady()) {
            onUserLeaveHint(preloadLaunched);
        }
    }

    @Override
    protected final void onStop() {
        TraceLogger.i(TAG, "onStop");
        super.onStop();
        if (!stopped) {
            stopped = true;
        }
        if (isActivityReady()) {
            // Only a completed preload activity that stops without ever reaching the resume hook
            // clears the pending startup mark.
            if (preloadLaunched && !resumed) {
                StartupSafeguard.getInstance().setStartupPending(false);
            }
            onStop(preloadLaunched);
        }
    }

    @Override
    protected final void onDestroy() {
        TraceLogger.i(TAG, "onDestroy");
        super.onDestroy();
        if (isActivityReady()) {
            onDestroy(preloadLaunched);
        }
        // Clears the global preloading flag so later activities are not treated as preload
        // launches.
        if (AppState.isPreloadingActivity()) {
            AppState.setPreloadingActivity(false);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        TraceLogger.i(TAG, "onWindowFocusChanged");
        // A preload activity that gains or loses focus before completing is finished instead of
        // being shown.
        if (!isActivityReady()) {
            finish();
        } else {
            super.onWindowFocusChanged(hasFocus);
            onWindowFocusChanged(hasFocus, preloadLaunched);
        }
    }

    /**
     * True for activities not preload-launched, and for preload-launched ones only after
     * completion.
     */
    private boolean isActivityReady() {
        return !preloadLaunched || preloadCompleted;
    }

    @Override
    public boolean isPreloadBeginWhenOnStart() {
        return preloadBeginWhenOnStart;
    }

    /**
     * For a preload-launched activity on Lollipop or later, marks the task affiliated with this
     * activity's task as shown in recents, and on M or later finishes and removes other tasks with
     * no activities whose base component is the hard-coded login class. Any failure is logged, and
     * the onCreate hook is called in every case.
     */
    private void excludeTaskFromRecents(Bundle savedInstanceState) {
        if (preloadLaunched && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.AppTask> taskList = am.getAppTasks();
                    for (ActivityManager.AppTask task : taskList) {
                        ActivityManager.RecentTaskInfo info = null;
                        try {
                            // A task whose info cannot be read is logged and skipped.
                            info = task.getTaskInfo();
                        } catch (Throwable t) {
                            TraceLogger.w(TAG, "getTaskInfo failed.", t);
                        }
                        if (info != null) {
                            if (info.affiliatedTaskId == getTaskId()) {
                                task.setExcludeFromRecents(false);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (info.numActivities == 0) {
                                    ComponentName component = info.baseIntent.getComponent();
                                    if (component != null && component.getClassName().equals("com.eg.android.AlipayGphone.AlipayLogin")) {
                                        task.finishAndRemoveTask();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                TraceLogger.w(TAG, "setExcludeFromRecents failed.", t);
            }
        }
        onCreate(savedInstanceState, preloadLaunched);
    }

    /**
     * Removes both support-library and framework fragment state so super.onCreate restores no
     * fragments; a null bundle is left alone.
     */
    private static void clearFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
    }

    @Override
    public boolean isPreloading() {
        return !isActivityReady();
    }

    @Override
    public boolean isPreloadLaunch() {
        return preloadLaunched;
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // The new Throwable is logged only to record the caller's stack.
        TraceLogger.w(TAG, "moveTaskToBack caller stack.", new Throwable());
        return super.moveTaskToBack(nonRoot);
    }

    @Override
    public void onPreload(Bundle savedInstanceState) {
        TraceLogger.i(TAG, "child onPreload");
    }

    /**
     * Default hooks only log. isPreload is preloadLaunched, so once an activity was
     * preload-launched it stays true for its whole life.
     */
    protected void onCreate(Bundle savedInstanceState, boolean isPreload) {
        TraceLogger.i(TAG, "child onCreate");
    }

    protected void onRestart(boolean isPreload) {
        TraceLogger.i(TAG, "child onRestart");
    }

    protected void onStart(boolean isPreload) {
        TraceLogger.i(TAG, "child onStart");
    }

    protected void onResume(boolean isPreload) {
        TraceLogger.i(TAG, "child onResume");
    }

    public void onUserInteraction(boolean isPreload) {
        TraceLogger.i(TAG, "child onUserInteraction");
    }

    protected void onPause(boolean isPreload) {
        TraceLogger.i(TAG, "child onPause");
    }

    protected void onUserLeaveHint(boolean isPreload) {
        TraceLogger.i(TAG, "child onUserLeaveHint");
    }

    protected void onStop(boolean isPreload) {
        TraceLogger.i(TAG, "child onStop");
    }

    protected void onDestroy(boolean isPreload) {
        TraceLogger.i(TAG, "child onDestroy");
    }

    public void onWindowFocusChanged(boolean hasFocus, boolean isPreload) {
        TraceLogger.i(TAG, "child onWindowFocusChanged");
    }
}
