/*
 * Tracks the app's activities through lifecycle callbacks, keeping static counters of alive,
 * started and resumed activities that the static query methods read to judge foreground and
 * background. The first created activity is recorded to DataProvider and fires queued one-shot
 * callbacks, and the last stop invokes an optional reflective onBackground hook. A cold-start flag
 * lets isApplicationInBackgroundV2 answer from the launch type before any activity has started. It
 * is cleared three seconds after construction or when an activity starts or is destroyed. Between
 * startRecordActivityDisplay and endRecordActivityDisplay, starts and stops are logged as
 * ActivityDisplayInfo entries.
 */
package com.alipay.mobile.quinox;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.ProcessInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.preload.PreloadableActivity;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.SharedPrefLagFix;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
  @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
  public static class ActivityDisplayInfo {
    public final String mName;
    public final boolean mVisible;//true: start false:stop

    public ActivityDisplayInfo(String name, boolean status) {
      mName = name;
      mVisible = status;
    }

    @Override
    public String toString() {
      return mName + "_" + (mVisible ? "start" : "stop");
    }
  }

  /**
   * Incremented on start and decremented on stop; zero means no activity is started, which drives
   * the background check and the onBackground hook.
   */
  private static int startedActivityCount;
  /**
   * Above zero means at least one activity is resumed, which isApplicationInForeground reports as
   * foreground.
   */
  private static int resumedActivityCount;
  private static Object backgroundCallback;
  private static Method backgroundMethod;
  /**
   * Activities created and not yet destroyed; reaching zero or below triggers the SharedPrefLagFix
   * wait in onActivityDestroyed.
   */
  public static int sAlive;

  private static boolean firstActivityCreated = false;
  /**
   * True during the cold-start window; it only ever moves from true to false, through
   * compareAndSet.
   */
  private static AtomicBoolean coldStartPending = new AtomicBoolean(true);

  public  static boolean didOnResumeBefore = false;

  /**
   * Insertion-ordered, duplicate-free queue of one-shot callbacks, guarded by the class lock.
   */
  private static final LinkedHashSet<Callback<Object>> firstActivityCallbacks = new LinkedHashSet<Callback<Object>>();

  public ActivityLifecycleCallback() {
    super();
    // Posted to the main looper so the cold-start window closes 3000 ms after construction even if
    // no activity ever starts.
    Handler handlerToClearBackgroundStatus = new Handler(Looper.getMainLooper());
    handlerToClearBackgroundStatus.postDelayed(new Runnable() {
      @Override
      public void run() {
        coldStartPending.compareAndSet(true, false);
      }
    }, 3000);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
    sAlive++;
    // Tested outside the lock; the flag is set inside it so isFirstActivityCreated, which takes
    // the same lock, sees the new value.
    if (!firstActivityCreated) {
      synchronized (ActivityLifecycleCallback.class) {
        firstActivityCreated = true;
        try {
          DataProvider.putData("first_created_activity_name", activity.getClass().getName());
          if (Build.VERSION.SDK_INT >= 22) {
            // getReferrer exists only from API 22, so older devices store no referrer.
            DataProvider.putData("first_created_activity_refer", String.valueOf(activity.getReferrer()));
          }
          if (!firstActivityCallbacks.isEmpty()) {
            final Iterator<Callback<Object>> iterator = firstActivityCallbacks.iterator();
            // Each callback is removed right after it runs so it fires only once; if one throws,
            // the loop stops and that callback and the rest stay queued.
            while (iterator.hasNext()) {
              iterator.next().onCallback(activity.getClass().getName());
              iterator.remove();
            }
          }
        } catch (Throwable e) {
          TraceLogger.w("ActivityLifecycleCallback", e);
        }
      }
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    sAlive--;
    // When no activity remains alive, SharedPrefLagFix.waitToFinish runs unless the destroyed
    // activity is still preloading.
    if (sAlive <= 0) {
      //避免preloadActivity销毁时态的影响
      if (activity instanceof PreloadableActivity
              && ((PreloadableActivity) activity).isPreloading()) {
        // This early return also skips clearing coldStartPending below.
        return;
      }
      SharedPrefLagFix.waitToFinish();
    }
    coldStartPending.compareAndSet(true, false);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    resumedActivityCount++;
    ActivityLifecycleCallback.didOnResumeBefore = true;

    try {
      LogUtil.d("Quinox.ActivityLifecycleCallback", "onActivityResumed(activity=" + activity.getClass().getSimpleName() + ")");
      String currClz = activity.getClass().getName();
      // Launcher, login, permission and scheme entry activities are excluded, so startup counts as
      // finished only when some other activity resumes.
      if (!"com.eg.android.AlipayGphone.AlipayLogin".equals(currClz)
              && !"com.alipay.mobile.quinox.LauncherActivity".equals(currClz)
              && !"com.alipay.mobile.quinox.LauncherActivity.alias".equals(currClz)
              && !"com.alipay.mobile.permission.PermissionGateActivity".equals(currClz)
              && !"com.alipay.mobile.quinox.SchemeLauncherActivity".equals(currClz)) {
        StartupSafeguard.getInstance().setStartupPending(false);

        //延迟5秒后清理StartupCrash状态
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            StartupSafeguard.getInstance().setStartupCrash(false);
          }
        }, TimeUnit.SECONDS.toMillis(5));
      }
    } catch (Throwable e) {
      TraceLogger.w("Quinox.ActivityLifecycleCallback", e);
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    resumedActivityCount--;
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    startedActivityCount++;
    if (recordingDisplay.get()) {
      addDisplayInfo(new ActivityDisplayInfo(activity.getClass().getSimpleName(), true));
    }
    coldStartPending.compareAndSet(true, false);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // Pre-decrement so the zero test sees the count after this stop; with two started activities,
    // the second stop brings it to 0 and fires the hook.
    --startedActivityCount;
    if (startedActivityCount == 0) {
      TraceLogger.w("ActivityLifecycleCallback", "application is being background");
      // The hook runs only when setBackgroundCallback resolved an onBackground method for the
      // stored object.
      if (backgroundCallback != null) {
        if (backgroundMethod != null) {
          try {
            backgroundMethod.invoke(backgroundCallback);
          } catch (Throwable e) {
            TraceLogger.w("ActivityLifecycleCallback", e);
          }
        }
      }
    }
    //避免preloadActivity的影响
    boolean isPreloadActivity = false;
    if (activity instanceof PreloadableActivity && ((PreloadableActivity) activity).isPreloading()) {
      isPreloadActivity = true;
    }
    // Preloading activities skip SharedPrefLagFix.timeWait, as they skip waitToFinish in
    // onActivityDestroyed.
    if (!isPreloadActivity) {
      SharedPrefLagFix.timeWait();
    }

    // elapsedRealtime is monotonic and includes deep sleep, so the stored stop time is unaffected
    // by wall-clock changes.
    DataProvider.putData("last_activity_stop_time", SystemClock.elapsedRealtime());

    if (recordingDisplay.get()) {
      addDisplayInfo(new ActivityDisplayInfo(activity.getClass().getSimpleName(), false));
    }
  }

  public static boolean isApplicationInForeground() {
    // Activity lifecycle callbacks exist only from API 14, so earlier versions always report false
    // here and in isApplicationInBackground.
    return Build.VERSION.SDK_INT >= 14 && resumedActivityCount > 0;
  }

  public static boolean isApplicationInBackground() {
    return Build.VERSION.SDK_INT >= 14 && startedActivityCount == 0;
  }

  public static boolean isApplicationInBackgroundV2() {
    // In the cold-start window no activity may have started yet, so the counter of 0 would read as
    // background even for a UI launch; the main and lite processes answer from
    // SystemUtil.isUILaunch instead. Other processes, and any call after the window, fall through
    // to the counter.
    if (coldStartPending.get()) {
      ProcessInfo processInfo = LoggerFactory.getProcessInfo();
      if (processInfo.isMainProcess() || processInfo.isLiteProcess()) {
        return !SystemUtil.isUILaunch();
      }
    }
    return isApplicationInBackground();
  }

  public static void setBackgroundCallback(Object callback) {
    if (callback != null) {
      backgroundCallback = callback;
      try {
        // getDeclaredMethod sees only a no-arg onBackground declared on the callback's own class,
        // not an inherited one; setAccessible allows a private method. If the lookup fails, the
        // callback is kept but never invoked.
        backgroundMethod = backgroundCallback.getClass().getDeclaredMethod("onBackground");
        backgroundMethod.setAccessible(true);
      } catch (Throwable e) {
        backgroundMethod = null;
        TraceLogger.w("ActivityLifecycleCallback", e);
      }
    } else {
      backgroundCallback = null;
      backgroundMethod = null;
    }
  }

  //记录Activity显示和隐藏信息
  private static final AtomicBoolean recordingDisplay = new AtomicBoolean(false);
  /**
   * Filled by onActivityStarted and onActivityStopped only while recordingDisplay is true.
   */
  private static final List<ActivityDisplayInfo> activityDisplayInfos = new ArrayList<ActivityDisplayInfo>();

  public static void startRecordActivityDisplay() {
    // Only the false-to-true transition clears old entries, so calling start again while already
    // recording keeps what was collected.
    if (recordingDisplay.compareAndSet(false, true)) {
      activityDisplayInfos.clear();
    }
  }

  public static List<ActivityDisplayInfo> endRecordActivityDisplay() {
    List<ActivityDisplayInfo> infos = null;
    // Returns null when recording was not active; otherwise it returns a copy and empties the live
    // list.
    if (recordingDisplay.compareAndSet(true, false)) {
      infos = new ArrayList<ActivityDisplayInfo>(activityDisplayInfos);
      activityDisplayInfos.clear();
    }
    return infos;
  }

  private static void addDisplayInfo(ActivityDisplayInfo info) {
    //防御
    if (activityDisplayInfos.size() > 50) {
      String s = "ActivityDisplayInfo size > 50, forget endRecordActivityDisplay ?";
      TraceLogger.w("ActivityLifecycleCallback", s);
    } else {
      activityDisplayInfos.add(info);
    }
  }

  /**
   * @param callback parameter is the class name of the first created Activity
   */
  public static void addFirstActivityCreatedCallback(Callback<Object> callback) {
    // The callback runs only if added before the first onActivityCreated, which drains the set
    // once; after that, isFirstActivityCreated returns true and newly added callbacks are not
    // invoked by this class.
    synchronized (ActivityLifecycleCallback.class) {
      firstActivityCallbacks.add(callback);
    }
  }

  /**
   * The first activity is (going to be) created
   */
  public static boolean isFirstActivityCreated() {
    synchronized (ActivityLifecycleCallback.class) {
      return firstActivityCreated;
    }
  }
}
