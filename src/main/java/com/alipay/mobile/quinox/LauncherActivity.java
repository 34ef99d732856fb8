package com.alipay.mobile.quinox;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.CashierBizUtil;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.TaskDegradeUtil;
import com.alipay.mobile.common.region.api.RegionContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.application.LauncherApplicationWrapper;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.framemonitor.FrameMonitor;
import com.alipay.mobile.quinox.perfhelper.CpuBoostHelper;
import com.alipay.mobile.quinox.preload.PreloadLayoutInflater;
import com.alipay.mobile.quinox.preload.PreloadPolicy;
import com.alipay.mobile.quinox.startup.AnomalousRestartProcessor;
import com.alipay.mobile.quinox.startup.StartupParam;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.AppCheckUtil;
import com.alipay.mobile.quinox.utils.AppState;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SpiderLogger;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.eg.android.AlipayGphone.AlipayLogin;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Launch activity that forwards its lifecycle and resource calls to an agent
 * activity object loaded by reflection.
 */
@MpaasClassInfo(ExportJarName = "biz", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public class LauncherActivity extends FragmentActivity implements Observer {
    private static final String TAG = "LauncherActivity";
    /**
     * Static, so it is shared by every instance in the process; the preload inflater setup and
     * retryHookDvm in onCreate happen only on the first onCreate after the process starts.
     */
    private static boolean mFirstOnCreate = true;
    /**
     * Set to SystemClock.elapsedRealtime() at the start of each onCreate; onCreate subtracts the
     * application attach time from it to get the prelaunch duration.
     */
    public static long sLastCreateTime = 0L;

    /** agent activity instance that calls are forwarded to */
    private Object mAgentTarget;

    /** real boolean status of boot finish when it's needed to judge whether
     *  quinox has finished it's boot-cost job, especially in acitivity.onCreate()
     */
    private volatile boolean mBootFinish;

    /** flag for whether boot is finished and the first entry activity will
     * start composing UI */
    private volatile boolean mEntry;

    /**
     * Set to true inside bootfinish only after the agent's bootFinish returns without throwing;
     * like mEntry, it switches getResources, getAssets and getTheme from the original sources to
     * the agent.
     */
    private volatile boolean mBootEntry;
    /**
     * Assigned in initIfNot, or lazily by getOriginalResources when resources are requested before
     * onCreate has created the agent.
     */
    private LauncherApplication mLauncherApplication;

    /**
     * 对mAgentTarget类的getResources()方法的反射对象
     */
    Method mGetResourcesMethod = null;

    /**
     * Last id passed to setTheme; getTheme applies it on top of the application theme whenever it
     * rebuilds mTheme.
     */
    private int mThemeRes;
    /**
     * Cached theme built by getTheme against mThemeResource; it is rebuilt only when getResources
     * returns a different Resources object.
     */
    private Resources.Theme mTheme;
    private Resources mThemeResource;

    /** whether bootfinish() has already been run */
    private boolean bootfinishDone = false;
    /**
     * True only on the cold NEED_SYNC path of onCreate, where doPostInit is also posted one second
     * later; it lets the delayed bootfinish in onWindowFocusChanged call doPostInit sooner, and
     * mEntry keeps whichever comes second from running again.
     */
    private boolean needDoPostInit = false;
    /**
     * Becomes true only after the agent has been instantiated, so if loading the agent class
     * throws, a later initIfNot call tries again.
     */
    private boolean inited = false;
    /**
     * Delay in milliseconds chosen by isDelayPostInit inside doPostInit; notifyAppBootFinish only
     * acts when it is above zero.
     */
    private int isDelayPostInit = 0;

    /** listener to LauncherApplication's boot finish broadcasting */
    private final Observer mBootObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            Log.i("mytest","mBootObserver.update");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });


        }
    };

    /**
     * whether child's setContentView has been called
     * to avoid double call
     */
    private boolean mContentViewSet = false;

    /**
     * whether stopCpuBoost has been called.
     */
    private boolean mStopCpuBoostCalled = false;

    /**
     * the {@link LayoutInflater} returned for the layout inflater service when set
     */
    private PreloadLayoutInflater mPreloadInflater = null;

    /**
     * resources of the base context passed to attachBaseContext
     */
    private Resources mOldRes = null;

    /**
     * Both fields are resolved by reflection on the first focus change; if the lookup throws, they
     * stay null and the lookup is attempted again on the next focus change.
     */
    private Object mPermissionGate;
    private Method mShouldWaitForUserConfirmMethod;

    /**
     * Cached because onUserInteraction fires for every key, touch and trackball event; if the
     * lookup throws, the field stays null and the lookup is repeated on the next event.
     */
    private Method mOnUserInteractionMethod = null;

    /**
     * Callers guard this with bootfinishDone so it runs once per instance. The two try blocks are
     * independent: a failure to attach the micro application context is logged and bootFinish and
     * preLoad are still attempted.
     */
    void bootfinish() {
        if (null != mAgentTarget) {
            try {
                TimingLogger.getBootLogger().addSplit("main_boot_finish");
                SpiderLogger.startSection("time_startup", "preload_initResources");

                // The application agent's getMicroApplicationContext is reached by reflection; the
                // returned object is handed to the activity agent's attachMicroApplicationContext.
                Object applicationAgent = mLauncherApplication.getTarget();
                Method method2 = applicationAgent.getClass().getMethod("getMicroApplicationContext");
                Object microApplicationContext = method2.invoke(applicationAgent);

                Method method = mAgentTarget.getClass().getMethod("attachMicroApplicationContext", Object.class);
                method.setAccessible(true);
                method.invoke(mAgentTarget, microApplicationContext);
            } catch (Exception e) {
                com.alipay.instantrun.log.Log.w(TAG, e);
            }

            try {
                Method method = mAgentTarget.getClass().getMethod("bootFinish", Activity.class);
                method.setAccessible(true);
                method.invoke(mAgentTarget, this);
                // Set only after the agent's bootFinish returns, so if bootFinish throws,
                // resources keep coming from the original sources and preLoad is skipped.
                mBootEntry = true;
                TimingLogger.getBootLogger().addSplit("preload_initResources");
                SpiderLogger.startSection("time_startup", "preload_prepareView");

                method = mAgentTarget.getClass().getMethod("preLoad", Activity.class);
                method.setAccessible(true);
                method.invoke(mAgentTarget, this);

                TimingLogger.getBootLogger().addSplit("preload_prepareView");
                SpiderLogger.startSection("time_startup", "enter_main_thread");

            } catch (Exception e) {
                Log.i("mytest","mBootObserver.error",e);
                com.alipay.instantrun.log.Log.w(TAG, e);
            }

        }
    }


    /**
     * Runs from onCreate, where mAgentTarget is still null, so getClassLoader falls back to the
     * activity's own loader to resolve the agent class name from LauncherApplication.
     */
    private void initIfNot() {
        if (!inited) {
            try {
                mLauncherApplication = LauncherApplication.getInstance();
                String agentClassName = mLauncherApplication.getAgentActivity();
                Class<?> clazz = getClassLoader().loadClass(agentClassName);
                // Class.newInstance needs an accessible no-argument constructor; any failure here
                // is caught below, leaving inited false and mAgentTarget null.
                mAgentTarget = clazz.newInstance();
                try {
                    // Cached so the getResources override does not look the method up on every
                    // call; if the lookup fails, initialization still counts as done and
                    // getResources looks the method up on each call.
                    mGetResourcesMethod = clazz.getMethod("getResources");
                    mGetResourcesMethod.setAccessible(true);
                } catch (Throwable tr) {
                    com.alipay.instantrun.log.Log.e(TAG, "mGetResourcesMethod error", tr);
                }
                inited = true;
            } catch (Throwable tr) {
                TraceLogger.e(TAG, "initIfNot error", tr);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.i("mytest","LauncherActivity.attachBaseContext");
        // Both StartupSafeguard flags are raised before anything else; onCreate lowers them when
        // the launch is invalid, and finish lowers them when boot never completed.
        super.attachBaseContext(newBase);
        StartupSafeguard startupSafeguard = StartupSafeguard.getInstance();
        startupSafeguard.setStartupPending(true);
        startupSafeguard.setStartupCrash(true);
        StartupSafeguard.mLauncherActivated = true;
        if (null != mAgentTarget) {
            try {
                ReflectUtil.invokeMethod(mAgentTarget, "attachBaseContext");
            } catch (Throwable tr) {
                com.alipay.instantrun.log.Log.w(TAG, tr);
            }
        }
        try {
            // Base context resources are cached in mOldRes on Android 10 and later
            // unconditionally, and on earlier versions unless the ATTACH_GET_RESOURCE preference
            // is "yes"; the time taken is stored in StartupParam. Any exception leaves mOldRes
            // null, which turns off the resource update in onConfigurationChanged.
            if (null != newBase && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !"yes".equals(SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this).getString("ATTACH_GET_RESOURCE", null)))) {
                long begin = SystemClock.elapsedRealtime();
                mOldRes = newBase.getResources();
                StartupParam.getInstance().setmGetResTime(SystemClock.elapsedRealtime() - begin);
                TraceLogger.i(TAG, "newBase getResources");
            }
        } catch (Throwable tr) {
        }
    }

    /**
     * A launch at the root of its task is always valid. Otherwise it is invalid when the intent is
     * null, or when it carries no data and either has no extras or has only the "profile" extra.
     * Example: a bare intent that opens this activity on top of an existing task returns true, and
     * onCreate finishes the activity.
     */
    private boolean invalidStartup() {
        Intent intent = getIntent();
        if (!isTaskRoot()) {
            if (null == intent) {
                return true;
            }
            if (intent.getData() == null) {
                if (intent.getExtras() == null) {
                    return true;
                } else if (isProfileLaunch(intent)) return true;

            }
        }
        return false;
    }

    /**
     * True only when the extras hold exactly one key and that key is "profile"; a bundle with
     * "profile" plus any other key returns false.
     */
    private boolean isProfileLaunch(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keysets = bundle.keySet();
                if (keysets != null && keysets.size() == 1 && keysets.contains("profile")) {
                    TraceLogger.i(TAG, "isProfileLaunch is true");
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * The layout name comes from LauncherApplication; an empty name leaves mContentViewSet false
     * and no content view is set, and a name that does not resolve gives id 0 from getLayoutId.
     */
    private void setContentViewIfNot() {
        if (!mContentViewSet) {
            String contentViewName = mLauncherApplication.getAgentActivityLayout();
            if (!TextUtils.isEmpty(contentViewName)) {
                setContentView(getLayoutId(contentViewName));
                mContentViewSet = true;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getSystemService(String name) {
        // LayoutInflater.from(this) goes through this method, so once onCreate has built
        // mPreloadInflater, every inflation through this activity uses it; before that, the
        // platform inflater is returned.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name) && mPreloadInflater != null) {
            return mPreloadInflater;
        }
        return super.getSystemService(name);
    }

    /**
     * Called before super.onCreate so the fragment managers find no saved fragment state under
     * either the support or the platform key and restore no fragments.
     */
    private void removeFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
    }

    /**
     * Defaults are {0, 150, 10, 20, 10}, so the check is off unless configured. The
     * "prelaunch_time_verify" value must have at least five comma-separated fields, but only the
     * first two are parsed: "1,120,10,20,10" gives {1, 120, 10, 20, 10}. Parsing writes in place,
     * so "1,x,0,0,0" leaves index 0 at 1 and index 1 at 150.
     */
    private int[] getPreLaunchCfgVal() {
        final int[] retArray = {0, 150, 10, 20, 10};
        try {
            // index 0: feature switch; index 1: percentage of the average prelaunch time used as threshold
            String threshold = SharedPreferenceUtil.getInstance()
                    .getDefaultSharedPreference(this)
                    .getString("prelaunch_time_verify", "");
            TraceLogger.i(TAG, "getPreLaunchCfgVal="+threshold);
            if (!TextUtils.isEmpty(threshold)) {
                String[] splitVal = threshold.split(",");
                if (splitVal.length >= 5) {
                    retArray[0] = Integer.parseInt(splitVal[0]);
                    retArray[1] = Integer.parseInt(splitVal[1]);
                }
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, "getPreLaunchCfgVal,err=" + throwable);
        }
        return retArray;
    }

    /**
     * True only when the stored score is at most 70 and the low-device flag is not "T" in any
     * case. With the defaults of 100 and "F" it is false; a score of 60 with "F" gives true, and
     * 60 with "t" gives false.
     */
    private boolean canExecutePreLaunchEvent() {
        boolean canExecute = false;
        try {
            Context context = LoggerFactory.getLogContext().getApplicationContext();
            if (context != null) {
                SharedPreferences prefs = SharedPreferenceUtil.getInstance()
                        .getDefaultSharedPreference(context);
                int deviceScore = prefs.getInt("task_grade_device_score", 100);
                String isLowPhone = prefs.getString("task_grade_device_low", "F");
                if (!"T".equalsIgnoreCase(isLowPhone) && deviceScore<=70) {
                    canExecute =  true;
                }
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "canExecutePreLaunchEvent,err=" + throwable);
        }
        return canExecute;
    }

    /**
     * TaskDegradeUtil.preLaunchTime is written before any check, so it is updated even for
     * durations that are then ignored. Durations of zero or less, or of 15000 ms or more, stop
     * here, as do a disabled config and a device that canExecutePreLaunchEvent rejects.
     */
    private void preLaunchOutOfAvgTime(long curPrelaunchTime) {
        try {
            TaskDegradeUtil.preLaunchTime = curPrelaunchTime;
            if (curPrelaunchTime <= 0 || curPrelaunchTime >= 15000L) {
                return;
            }
            int[] configVal = getPreLaunchCfgVal();
            //config disabled
            if (configVal[0] == 0) {
                return;
            }
            if (!canExecutePreLaunchEvent()) {
                return;
            }
            SharedPreferences shp = SharedPreferenceUtil.getInstance()
                    .getSharedPreferences(this, "framework_coldstart_time_statis", Context.MODE_PRIVATE);
            if (shp != null) {
                TaskDegradeUtil.preLaunchSlow = "F";
                long prelaunchAvgTime = shp.getLong("prelaunch_time_avg",0);
                // The threshold is the stored average scaled by the configured percentage.
                // Example: an average of 2000 ms at 150 percent gives 3000, so a current time of
                // 3200 ms marks the launch slow with "T". With no stored average, the average is 0
                // and the threshold stays at most 5, which marks "N".
                float avg = prelaunchAvgTime * (configVal[1]  * 1f / 100);;
                if (avg <= 5) {
                    TaskDegradeUtil.preLaunchSlow = "N";
                }
                if (avg > 5 && curPrelaunchTime >= avg) {
                    StartupParam.getInstance().setPreLaunchTimeSlow(true);
                    TaskDegradeUtil.preLaunchSlow = "T";
                }
                TraceLogger.i(TAG, "preLaunchOutOfAvgTime,avg="+avg+",cur="+curPrelaunchTime);
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, "getPrelaunchAvgTime,err=" + throwable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("mytest","LauncherActivity.onCreate");
        processSchemeReg();
        sLastCreateTime = SystemClock.elapsedRealtime();
        // Prelaunch duration is the time from application attach to this onCreate; values from 900
        // ms up to but not including 4500 ms also flag the boot as slow below.
        long curPrelaunchTime = sLastCreateTime - StartupParam.getInstance().getApplicationAttachTime();
        StartupParam.getInstance().setPrelaunchTime(curPrelaunchTime);
        preLaunchOutOfAvgTime(curPrelaunchTime);
        if(curPrelaunchTime >= 900 && curPrelaunchTime < 4500) {
            StartupParam.getInstance().setBootSlow(true);
            TaskDegradeUtil.bootSlow = true;
            TraceLogger.i(TAG, "is boot slow!!");
        }
        if (LauncherApplication.NEED_PRELOAD) {
            if (mFirstOnCreate) {
                mFirstOnCreate = false;
                // Bit 0x40 of the preload policy flag turns the preload inflater off. It is built
                // only when the running class is exactly the imported AlipayLogin subclass, not
                // LauncherActivity itself or another subclass, and it wraps the platform inflater
                // because mPreloadInflater is still null when LayoutInflater.from(this) runs.
                if ((PreloadPolicy.getFlag(mLauncherApplication) & 0x40) == 0) {
					if (this.getClass() == AlipayLogin.class && null == mPreloadInflater
					  ) {
					    mPreloadInflater = new PreloadLayoutInflater(LayoutInflater.from(this), this);
					}
                }
                mLauncherApplication.retryHookDvm();
            }
        }
        if (AppState.isPreloadingActivity()) {
            LauncherApplicationWrapper.getInstance().endPreloadActivity();
        }
        removeFragments(savedInstanceState);
        super.onCreate(savedInstanceState);

        // 强制设置启动页面为竖屏
        if(getClass().getName().equals("com.alipay.mobile.quinox.LauncherActivity")){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //launchOnGoing
        AppCheckUtil.launchOnGoing();
        TimingLogger.getPreLaunchLogger().addSplitSpecfic("create2create");
        SpiderLogger.startSection("pre_launch", "finish");
        AnomalousRestartProcessor.getInstance().setUIStarted(true);
        StartupSafeguard.getInstance().setMainUILaunched();
        // Defaults to valid, so an exception inside invalidStartup lets the launch proceed.
        boolean invalid = false;
        try {
            invalid = invalidStartup();
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
        if (invalid) {
            // The safeguard flags are lowered before finishing, so the rejected launch is not left
            // marked as a pending or crashed startup.
            StartupSafeguard startupSafeguard = StartupSafeguard.getInstance();
            startupSafeguard.setStartupPending(false);
            startupSafeguard.setStartupCrash(false);
            finish();
        } else {
            try {
                // Marker file that removeStartUpFlag deletes once the user has moved to another
                // app's activity.
                new File(getFilesDir(), "process_start_tag").createNewFile();
            } catch (Throwable tr) {
                com.alipay.instantrun.log.Log.e(TAG, TAG, tr);
            }

            long mLauncherStartUpTime = SystemClock.elapsedRealtime();
            // The launch timestamp is stored under "performance_startup"; removeStartUpFlag
            // removes this key again.
            SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this)
                .edit().putLong("performance_startup", mLauncherStartUpTime).apply();
            TimingLogger.getBootLogger().addSplit("pre_record");
            SpiderLogger.end("time_startup_pre");
            SpiderLogger.start("time_startup");
            SpiderLogger.startSection("time_startup", "main_boot_finish");

            TimingLogger.getPreLaunchLogger().addSplitSpecfic("finish");
            SpiderLogger.end("pre_launch");

            try {
                // Both flags are cleared, so the agent's onCreate, the content view inflation and
                // preInit all see the original resources, assets and theme.
                mEntry = false;
                mBootEntry = false;
                initIfNot();
                try {
                    // The agent's onCreate runs before the content view is set; a failure there is
                    // only logged and the launch continues.
                    ReflectUtil.invokeMethod(mAgentTarget, "onCreate", new Class[] {
                        Bundle.class
                    }, new Object[] {
                        savedInstanceState
                    });
                } catch (Throwable tr) {
                    com.alipay.instantrun.log.Log.w(TAG, tr);
                }
                Log.i("mytest","launcher layout step 1");
                setContentViewIfNot();
                Log.i("mytest","launcher layout step 2");
                StartupParam.getInstance().setLauncherActivityPreInitTime(SystemClock.elapsedRealtime());
                preInit();

                needDoPostInit = false;
                String productVersion = UpgradeHelper.getInstance(this).getProductVersion();
                String key = productVersion + "_startup";
                // The key is the product version plus "_startup", and the default is true, so each
                // version counts as a first start until removeStartUpFlag stores false.
                boolean isFirst = SharedPreferenceUtil.defaultSp.getBoolean(key, true);
                // Three paths follow. If boot is done, NEED_SYNC is set and the application
                // finished onCreate less than 3000 ms ago, the launch is cold and doPostInit is
                // posted one second later. If boot is done but that does not hold, the launch is
                // warm and doPostInit runs at once. If boot is not done, the launch is cold and
                // doPostInit waits for update().
                if (mLauncherApplication.bootFinish()) {
                    mBootFinish = true;
                    TraceLogger.d(TAG, "LauncherActivity.onCreate().doPostInit()");
                    if (LauncherApplication.NEED_SYNC) {
                        // Example: if application onCreate ended 1200 ms ago, this branch is taken
                        // and the process start time becomes the timestamp instead of this
                        // activity's launch time.
                        if (SystemClock.elapsedRealtime()
                                - mLauncherApplication.mOnCreateEndTime < 3000) {

                            SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this)
                                .edit().putBoolean("performance_startup_alive", false).apply();
                            StartupParam.getInstance().setIsCold(true);
                            StartupParam.getInstance().setIsFirst(isFirst);
                            StartupParam.getInstance().setTimeStamp(LauncherApplication
                                .getInstance().mCurrentProcessStartupTime);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doPostInit();
                                }
                                }, 1000);
                            needDoPostInit = true;
                        } else {
                            SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this)
                                .edit().putBoolean("performance_startup_alive", true).apply();
                            StartupParam.getInstance().setIsCold(false);
                            StartupParam.getInstance().setIsFirst(isFirst);
                            StartupParam.getInstance().setTimeStamp(
                                    mLauncherStartUpTime);

                            doPostInit();
                        }
                    } else {
                        SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this)
                            .edit().putBoolean("performance_startup_alive", true).apply();

                        StartupParam.getInstance().setIsCold(false);
                        StartupParam.getInstance().setIsFirst(isFirst);
                        StartupParam.getInstance().setTimeStamp(mLauncherStartUpTime);

                        doPostInit();
                    }

                } else {
                    mBootFinish = false;
                    // This activity's update() receives the boot-finish notification and calls
                    // doPostInit; both listeners are removed again in finish and onDestroy.
                    mLauncherApplication.addListener(this);
                    mLauncherApplication.addBootListener(mBootObserver);

                    SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this)
                        .edit().putBoolean("performance_startup_alive", false).apply();
                    StartupParam.getInstance().setIsCold(true);
                    StartupParam.getInstance().setIsFirst(isFirst);
                    StartupParam.getInstance().setTimeStamp(LauncherApplication
                        .getInstance().mCurrentProcessStartupTime);
                }

                // Only the first launch source in the process is kept: class and URI are written
                // only while neither has been set.
                if (null == StartupParam.getInstance().getLaunchSourceClass() && null == StartupParam.getInstance().getLaunchSourceUri()) {
                    StartupParam.getInstance().setLaunchSourceClass(this.getClass().getName());
                    if (null != getIntent() && null != getIntent().getData()) {
                        StartupParam.getInstance().setLaunchSourceUri(getIntent().getData().toString());
                    }
                }

            } catch (Exception e) {
                // Any exception on the valid path is logged and the activity is finished rather
                // than left half initialized.
                com.alipay.instantrun.log.Log.e(TAG, TAG, e);
                finish();
            }
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The call goes to the agent after the platform has handled the intent; a null agent or a
        // missing method throws inside the try and is only logged.
        try {
            Method method = mAgentTarget.getClass().getMethod("onNewIntent", Intent.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, intent);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    protected void onResume() {
        try {
            // If super.onResume throws, the platform's private mCalled flag is set by reflection,
            // because Activity throws SuperNotCalledException after onResume returns when that
            // flag is false.
            super.onResume();
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
            try {
                ReflectUtil.setFieldValue(this, "mCalled", Boolean.TRUE);
            } catch (Throwable err) {
                com.alipay.instantrun.log.Log.w(TAG, tr);
            }
        }
        try {
            Method method = mAgentTarget.getClass().getMethod("onResume");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
        // After the agent has resumed, a region change still in progress is reported as complete
        // through a static call on the choreographer class, found by name.
        if (RegionContext.getInstance().getRegionManager().isRegionChanging()) {
            TraceLogger.d(TAG, "notify region change complete");
            try {
                ReflectUtil.invokeMethod("com.alipay.mobile.core.region.RegionChangerChoreographer", "notifyRegionChangeComplete");
            } catch (Throwable e) {
                TraceLogger.e(TAG, "fail notify region change complete", e);
            }
        }
    }

    @Override
    protected void onStart() {
        try {
            // An exception from the platform's onStart is logged and swallowed, so the agent's
            // onStart is still called.
            super.onStart();
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
        try {
            Method method = mAgentTarget.getClass().getMethod("onStart");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            Method method = mAgentTarget.getClass().getMethod("onRestart");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Method method = mAgentTarget.getClass().getMethod("onPause");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
        // The DVM hook is stopped on every pause, after the agent has handled onPause.
        mLauncherApplication.stopHookDvm(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            Method method = mAgentTarget.getClass().getMethod("onStop");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
        mLauncherApplication.stopHookDvm(true);
        // FrameMonitor is told about the stop after the agent has handled onStop.
        FrameMonitor.getInstance().onActivityStop(mLauncherApplication);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("mytest","LauncherActivity.onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);

        // The permission gate class is looked up by name; when the class or method cannot be
        // found, both fields stay null and the gate check is skipped.
        if (mShouldWaitForUserConfirmMethod == null) {
            try {
                Class permissionGateClass = Class.forName("com.alipay.mobile.permission.PermissionGate");
                mPermissionGate = ReflectUtil.invokeMethod(permissionGateClass, "getInstance");
                mShouldWaitForUserConfirmMethod = ReflectUtil.getMethod(permissionGateClass, "shouldWaitForUserConfirm", Context.class, int.class);
            } catch (Throwable tr) {
                TraceLogger.e(TAG, "getIsWaitingUserConform fail", tr);
            }
        }
        if (mShouldWaitForUserConfirmMethod != null && mPermissionGate != null) {
            try {
                // While the gate says to wait for user confirmation, this returns early: the agent
                // is not told about the focus change, no boot finish is scheduled and the CPU
                // boost stop is not posted, so all of these wait for a later focus change.
                boolean waitUserConform = (Boolean) mShouldWaitForUserConfirmMethod.invoke(mPermissionGate, getApplicationContext(), 1);
                if (waitUserConform) {
                    TraceLogger.w(TAG, "wait for user confirm");
                    return;
                }
            } catch (Throwable tr) {
                TraceLogger.e(TAG, "fail call " + mShouldWaitForUserConfirmMethod, tr);
            }
        }

        try {
            Method method = mAgentTarget.getClass().getMethod("onWindowFocusChanged", boolean.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, hasFocus);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }

        // Each focus change that arrives before bootfinish has run posts another runnable, but the
        // runnable checks bootfinishDone again, so bootfinish runs at most once even if doPostInit
        // ran it first.
        if (LauncherApplication.NEED_SYNC) {
            if (!bootfinishDone) {
                long timeDelayed = LauncherApplicationWrapper.getInstance().getPatchTimeDelayed();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!bootfinishDone) {
                            bootfinishDone = true;
                            bootfinish();
                            // doPostInit is called only when the cold path in onCreate set
                            // needDoPostInit; mEntry stops a second run when the one-second
                            // delayed call from onCreate also arrives.
                            if (mLauncherApplication.bootFinish() && needDoPostInit) {
                                doPostInit();
                            }
                        }
                    }
                }, timeDelayed);
            }
        }
        // The flag is set before the handler check, so when the main handler is null the boost is
        // not stopped from here on any later focus change.
        if (!mStopCpuBoostCalled) {
            mStopCpuBoostCalled = true;
            Handler handler = LauncherApplicationWrapper.getInstance().getMainHandler();
            if (handler != null) {
                final int delayMillis = CpuBoostHelper.getInstance().stopDelayTimeMs();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TraceLogger.d(TAG, "stop & destroy cpu boost: delay=" + delayMillis);
                        CpuBoostHelper instance = CpuBoostHelper.getInstance();
                        instance.stopBoost();
                        instance.destroy();
                    }
                }, delayMillis);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The platform saves its state first, then the agent adds its own to the same bundle.
        super.onSaveInstanceState(outState);
        try {
            Method method = mAgentTarget.getClass().getMethod("onSaveInstanceState", Bundle.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, outState);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            Method method = mAgentTarget.getClass().getMethod("onRestoreInstanceState", Bundle.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, savedInstanceState);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The "fix_reject_service_bug" preference defaults to true. Reading any extra forces the
        // extras to be unparcelled; if that throws, the intent is replaced by cloneFilter(), which
        // keeps action, data, type, component and categories but drops the extras, and setIntent
        // makes later calls return the replacement.
        if (sp.getBoolean("fix_reject_service_bug", true)) {
            try {
                intent.getBooleanExtra("reject_service_bug_test", false);
            } catch (Throwable tr) {
                TraceLogger.w(TAG, "found reject service bug, catch it, reset intent extra to null.", tr);
                intent = intent.cloneFilter();
                setIntent(intent);
            }
        }
        return intent;
    }

    private int getLayoutId(String name) {
        String packageName = getPackageName();
        // Resolution goes through this activity's getResources, so before entry the original
        // resources are searched; getIdentifier returns 0 when the name is not found.
        return getResources().getIdentifier(packageName + ":layout/" + name, null, null);
    }

    /**
     * Only intents whose "isFromSchemeRouter" extra is true are changed. The "launcherSchemeUri"
     * extra becomes the intent data, except when the launch came from history, the intent has no
     * data yet and the URI is a cashier deduct URI; then only the
     * "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY" extra is set and the data stays empty.
     */
    private void processSchemeReg() {
        Intent intent = getIntent();
        if (intent == null) {
            TraceLogger.i(TAG, "processSchemeReg intent is null");
        } else if (!intent.getBooleanExtra("isFromSchemeRouter", false)) {
        } else {
            try {
                TraceLogger.i(TAG, "processSchemeReg launcherSchemeUri!");
                Uri regUri = (Uri) intent.getParcelableExtra("launcherSchemeUri");
                String interceptScheme = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this)
                    .getString("intercept_scheme_from_history", "yes");
                // When the preference is "no", the data is set here first, so getData() is no
                // longer null, the history exception below cannot apply and the data is set again
                // further down.
                if ("no".equals(interceptScheme)) {
                    TraceLogger.i(TAG, "setData!!!");
                    getIntent().setData(regUri);
                }
                // A launch counts as from history either through the platform flag or through the
                // extra that an earlier pass through this method wrote.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0
                    || intent.getBooleanExtra("FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY", false)) {
                    if (intent.getData() == null && regUri != null && CashierBizUtil.isCashierMDeduct(regUri)) {
                        getIntent().putExtra("FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY", true);
                        TraceLogger.i(TAG, "intent is FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY not setData!");
                        return;
                    }
                }
                TraceLogger.i(TAG, "setData!!!");
                getIntent().setData(regUri);
            } catch (Throwable e) {
                TraceLogger.e(TAG, e);
            }
        }
    }

    /**
     * mEntry is set before the runnable is posted, so repeated calls from update, the focus
     * callback and the delayed handler post only one runnable. Setting it also switches
     * getResources, getAssets and getTheme to the agent at once, even before the runnable runs.
     */
    private void doPostInit() {
        //避免重复调用
        if (!mEntry) {
            mEntry = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 如果bootfinish还没有执行过，这里执行一次
                    if (LauncherApplication.NEED_SYNC) {
                        if (!bootfinishDone) {
                            bootfinishDone = true;
                            bootfinish();
                        }
                    }
                    Method method;
                    try {
                        TimingLogger.getBootLogger().addSplit("enter_main_thread");
                        SpiderLogger.startSection("time_startup", "pre_doStartEntry");

                        Object applicationAgent = mLauncherApplication.getTarget();
                        Method method2 = applicationAgent.getClass().getMethod("getMicroApplicationContext");
                        Object microApplicationContext = method2.invoke(applicationAgent);

                        method = mAgentTarget.getClass().getMethod("attachMicroApplicationContext", Object.class);
                        method.setAccessible(true);
                        method.invoke(mAgentTarget, microApplicationContext);

                        // getDeclaredMethod finds only methods declared on the context's own
                        // class, not inherited ones. The top activity counts only when it is
                        // wrapped in a WeakReference whose referent is still an Activity;
                        // otherwise this activity is registered through updateActivity.
                        method2 = microApplicationContext.getClass().getDeclaredMethod("getTopActivity");
                        Object top = method2.invoke(microApplicationContext);
                        Activity topActivity = null;
                        if (top instanceof WeakReference) {
                            top = ((WeakReference) top).get();
                            if (top instanceof Activity) {
                                topActivity = (Activity) top;
                            }
                        }

                        if (topActivity == null) {
                            method2 = microApplicationContext.getClass().getDeclaredMethod("updateActivity", Activity.class);
                            method2.invoke(microApplicationContext, LauncherActivity.this);
                        }

                    } catch (Exception e) {
                        com.alipay.instantrun.log.Log.w(TAG, e);
                    }

                    TraceLogger.d(TAG, "LauncherActivity.postInit(): boot finish, go to start entry app.");
                    AppState.notifyLauncherActivityBootFinish();

                    // The agent's postInit always runs; the application's postInit is called from
                    // here only under NEED_SYNC. Without NEED_SYNC, isDelayPostInit stays 0, so
                    // notifyAppBootFinish does nothing.
                    postInit();
                    if (LauncherApplication.NEED_SYNC) {
                        isDelayPostInit = isDelayPostInit();
                        TraceLogger.d(TAG, "LauncherApplication.postInit(): delay time = "+isDelayPostInit);
                        // Application postInit is delayed only when the delay is positive and the
                        // process was started by tapping the launcher icon; otherwise it runs at
                        // once on the UI thread.
                        if (isDelayPostInit>0 && LoggingUtil.isProcessStartByClickLauncherIcon()) {
                            AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
                                @Override
                                public void run() {
                                    mLauncherApplication.postInit();
                                }
                            }, "delayPostInit", isDelayPostInit);
                        }else {
                            mLauncherApplication.postInit();;
                        }
                    }

                }
            });
        }
    }

    /**
     * 获取延迟postInit时间：
     * 1.PreLaunch过程总耗时在一定范围内时，使用delay_postinit_time_when_boot_slow配置
     * 2.否则使用boot_delay_postinit配置
     */
    private int isDelayPostInit() {
        // The boot-slow delay applies only when it parses as a positive number and the prelaunch
        // time, measured again at this call, is over 1000 ms and under 4500 ms. Example: "800"
        // with 2000 ms elapsed returns 800. Otherwise "boot_delay_postinit" is used, and a missing
        // or unparsable value gives 0.
        try {
            int delayTime;
            String value = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this)
                    .getString("delay_postinit_time_when_boot_slow", null);
            if (!TextUtils.isEmpty(value)) {
                delayTime = Integer.parseInt(value);
                TraceLogger.i(TAG, "CONFIG_KEY_DELAY_POSTINIT_TIME_WHEN_BOOT_SLOW = " + delayTime);
                if (delayTime > 0) {
                    long prelaunchTime = SystemClock.elapsedRealtime() - StartupParam.getInstance().getApplicationAttachTime();
                    TraceLogger.i(TAG, "isDelayPostInit prelaunchTime = " + prelaunchTime);
                    // prelaunch time 在 1s -- 4.5s 区间延迟PostInit
                    if (prelaunchTime > 1000 && prelaunchTime < 4500) {
                        TraceLogger.i(TAG, "isDelayPostInit delayTime = " + delayTime);
                        return delayTime;
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        String value = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this)
                .getString("boot_delay_postinit", "0");
        int delayTime = 0;
        try {
            // Negative values are returned as they are; doPostInit treats anything not above zero
            // as no delay.
            delayTime = Integer.parseInt(value);
        } catch (Throwable throwable) {
        }
        return delayTime;
    }


    public void notifyAppBootFinish() {
        // Acts only when doPostInit chose a positive delay, and calls the application's postInit
        // directly without waiting for the timer scheduled in doPostInit.
        if (isDelayPostInit>0) {
            TraceLogger.d(TAG, "LauncherActivity.notifyAppBootFinish()");
            mLauncherApplication.postInit();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // This is the boot-finish callback registered in onCreate and may arrive on any thread;
        // mBootFinish is volatile and doPostInit posts its work to the UI thread.
        mBootFinish = true;
        TraceLogger.d(TAG, "LauncherActivity.update().doPostInit()");
        doPostInit();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#getResources()
     */
    @Override
    public Resources getResources() {
        // here is called in onCreate-> setRequestedOrientation, mEntry will be false
        if (mEntry || mBootEntry) {
            // The cached method from initIfNot is used when present. If the agent returns null or
            // the call throws, the "quinox_launcher_resources_rollback" preference picks the
            // original resources when true and the wrapper's resources when false.
            try {
                Class<?> clazz = mAgentTarget.getClass();
                Method method = mGetResourcesMethod;
                if (method == null) {
                    method = clazz.getMethod("getResources");
                    method.setAccessible(true);
                }
                Resources resources = (Resources) method.invoke(mAgentTarget);
                if (null != resources) {
                    return resources;
                }
            } catch (Exception e) {
                com.alipay.instantrun.log.Log.w(TAG, e);
            }

            if (SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this)
                .getBoolean("quinox_launcher_resources_rollback", false)) {

                // 回退到 原始的 LauncherActivity 直接获取 的逻辑
                return getOriginalResources();
            } else {
                return LauncherApplicationWrapper.getInstance().getResources();
            }
        } else {
            return getOriginalResources();
        }
    }

    /**
     * Needed because getResources can be called before initIfNot has run. Fallbacks in order: the
     * application's old resources, this package's resources from the PackageManager, then the
     * system resources; the result is null only if all three fail.
     */
    private Resources getOriginalResources() {
        if (mLauncherApplication == null) {
            mLauncherApplication = LauncherApplication.getInstance();
        }
        Resources res = null;
        if (mLauncherApplication != null) {
            res = mLauncherApplication.getOldResources();
        }
        if (res == null) {
            try {
                res = getPackageManager().getResourcesForApplication(getPackageName());
            } catch (Throwable e) {
                TraceLogger.w(TAG, e);
            }
        }
        if (res == null) {
            try {
                res = Resources.getSystem();
            } catch (Throwable e) {
                TraceLogger.w(TAG, e);
            }
        }
        return res;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#getAssets()
     */
    @Override
    public AssetManager getAssets() {
        // The gating matches getResources: before entry, the platform's assets; after entry, the
        // agent's assets, falling back to the application context's assets if the agent returns
        // null or throws.
        if (mEntry || mBootEntry) {
            try {
                Method getAssetsMethod = mAgentTarget.getClass().getMethod("getAssets");
                getAssetsMethod.setAccessible(true);
                AssetManager assets = (AssetManager) getAssetsMethod.invoke(mAgentTarget);
                if (null != assets) {
                    return assets;
                }
            } catch (Exception e) {
                com.alipay.instantrun.log.Log.w(TAG, e);
            }
            return getApplicationContext().getAssets();
        } else {
            return super.getAssets();
        }
    }

    /**
     * @see android.app.Activity#setTheme(int)
     * 记录主题资源id，供getTheme()构建主题时使用
     */
    @Override
    public void setTheme(int resid) {
        try {
            // A failing platform call is only logged and the id is still recorded, so getTheme can
            // apply it later.
            super.setTheme(resid);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
        this.mThemeRes = resid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Resources.Theme getTheme() {
        // Before entry the platform theme is used; if that throws, the method falls through and
        // builds its own theme from the current resources.
        if (!mEntry && !mBootEntry) {
            try {
                return super.getTheme();
            } catch (Throwable tr) {
                com.alipay.instantrun.log.Log.w(TAG, tr);
            }
        }
        // Resources are compared by identity. The first call after mEntry or mBootEntry turns true
        // sees the agent's resources and rebuilds: the application theme is copied in, then
        // mThemeRes is applied with force set to true.
        if (mTheme == null || mThemeResource != getResources()) {
            mThemeResource = getResources();
            mTheme = mThemeResource.newTheme();

            Resources.Theme applicationTheme = getApplicationContext().getTheme();
            if (null != applicationTheme) {
                mTheme.setTo(applicationTheme);
            }
            mTheme.applyStyle(mThemeRes, true);
        }
        return mTheme;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The agent sees the event first; if it returns true, the event counts as consumed and the
        // platform dispatch is skipped. If the platform dispatch throws, the method returns false.
        boolean bRet = false;
        try {
            Method method = mAgentTarget.getClass().getMethod("dispatchTouchEvent", MotionEvent.class);
            method.setAccessible(true);
            Boolean ret = (Boolean) method.invoke(mAgentTarget, ev);
            if (null != ret) {
                bRet = ret;
            }
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
        if (!bRet) {
            try {
                bRet = super.dispatchTouchEvent(ev);
            } catch (Throwable tr) {
                com.alipay.instantrun.log.Log.w(TAG, tr);
            }
        }
        return bRet;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same order as touch dispatch, except that an exception from the platform's onKeyDown
        // propagates to the caller.
        boolean bRet = false;
        try {
            Method method = mAgentTarget.getClass().getMethod("onKeyDown", int.class, KeyEvent.class);
            method.setAccessible(true);
            Boolean ret = (Boolean) method.invoke(mAgentTarget, keyCode, event);
            if (null != ret) {
                bRet = ret;
            }
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
        if (!bRet) {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    @Override
    public void onBackPressed() {
        // Only a Boolean true from the agent blocks default handling; a void method returns null,
        // which leaves the default running. If the platform's back handling throws, the activity
        // finishes instead.
        boolean bInterrupt = false;
        if (null != mAgentTarget) {
            try {
                Method method = mAgentTarget.getClass().getMethod("onBackPressed");
                method.setAccessible(true);
                Object obj = method.invoke(mAgentTarget);
                if (obj instanceof Boolean) {
                    bInterrupt = (Boolean) obj;
                }
            } catch (Throwable throwable) {
                com.alipay.instantrun.log.Log.w(TAG, throwable);
            }
        }

        if (!bInterrupt) {
            try {
                super.onBackPressed();
            } catch (Throwable e) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only when attachBaseContext cached mOldRes and the current resources are a
        // different object, which is the case once they come from the agent. Those resources are
        // updated with the new configuration and mOldRes's display metrics.
        if (mOldRes != null) {
            Resources currRes = getResources();
            if (currRes != mOldRes && currRes != null) {
                DisplayMetrics metrics = mOldRes.getDisplayMetrics();
                if(metrics != null && newConfig != null){
                    TraceLogger.i(TAG, "update res configuration, display:" + metrics + " newConfig:" + newConfig
                        + " res:" + currRes);
                    Object localeObj = DataProvider.getData("saved_local");
                    if(localeObj != null){
                        // A locale stored under "saved_local" replaces the locale in newConfig;
                        // because newConfig is the object passed to super below, the platform also
                        // sees the replaced locale.
                        Locale locale = (Locale) localeObj;
                        newConfig.locale = locale;
                    }
                    currRes.updateConfiguration(newConfig, metrics);
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        if (null != mLauncherApplication) {
            mLauncherApplication.removeListener(this);
            mLauncherApplication.removeBootListener(mBootObserver);

            // Listeners are removed so no boot callback reaches a finishing activity; if boot
            // never completed, the safeguard flags are lowered so this exit is not recorded as a
            // pending or crashed startup.
            if (!mBootFinish) {
                TraceLogger.i(TAG, "finish() but not BootFinish");
                StartupSafeguard startupSafeguard = StartupSafeguard.getInstance();
                startupSafeguard.setStartupPending(false);
                startupSafeguard.setStartupCrash(false);
            }
        }
        super.finish();
        try {
            // The agent is told after the platform's finish; a null agent or a missing method
            // throws inside the try and is only logged.
            Method method = mAgentTarget.getClass().getMethod("finish");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    /**
     * Protected so subclasses can replace the forwarding; onCreate calls it after the content view
     * is set.
     */
    protected void preInit() {
        try {
            Method method = mAgentTarget.getClass().getMethod("preInit", Activity.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, this);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    /**
     * Called from the doPostInit runnable on the UI thread, before the application's postInit.
     */
    protected void postInit() {
        try {
            Method method = mAgentTarget.getClass().getMethod("postInit", Activity.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, this);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Each of the three steps has its own try, so a failure while unregistering or in the
        // platform's onDestroy does not stop the agent's onDestroy.
        try {
            if (null != mLauncherApplication) {
                mLauncherApplication.removeListener(this);
                mLauncherApplication.removeBootListener(mBootObserver);
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }

        try {
            super.onDestroy();
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }

        try {
            Method method = mAgentTarget.getClass().getMethod("onDestroy");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The platform handles the result first, then the agent receives all three values.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Method method = mAgentTarget.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, requestCode, resultCode, data);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            if (null == mOnUserInteractionMethod) {
                Class<?> clazz = mAgentTarget.getClass();
                mOnUserInteractionMethod = clazz.getMethod("onUserInteraction");
                mOnUserInteractionMethod.setAccessible(true);
            }
            mOnUserInteractionMethod.invoke(mAgentTarget);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            Method method = mAgentTarget.getClass().getMethod("onUserLeaveHint");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
        try {
            // After 100 ms on the main looper, the top task is checked; if its top activity
            // belongs to another package, the start-up markers are cleared through
            // removeStartUpFlag.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ActivityManager am = (ActivityManager) LauncherApplication.getInstance()
                            .getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
                        if (null != info && !info.isEmpty()) {
                            ComponentName componentName = info.get(0).topActivity;
                            if (!componentName.getPackageName().equals(
                                LauncherApplication.getInstance().getPackageName())) {
                                removeStartUpFlag();
                                com.alipay.instantrun.log.Log.i(TAG, "removeStartUpFlag working");
                            }
                        }

                    } catch (Throwable tr) {
                        com.alipay.instantrun.log.Log.w(TAG, tr);
                    }
                }
            }, 100);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        // The agent's class loader is preferred whenever the agent exists and returns a non-null
        // one; before the agent exists, or when the call throws, the activity's own loader is
        // returned.
        ClassLoader classLoader = null;
        if (null != mAgentTarget) {
            try {
                Method method = mAgentTarget.getClass().getMethod("getClassLoader");
                method.setAccessible(true);
                classLoader = (ClassLoader) method.invoke(mAgentTarget);
                if (null != classLoader) {
                    return classLoader;
                }
            } catch (Exception e) {
                com.alipay.instantrun.log.Log.w(TAG, e);
            }
        }
        classLoader = super.getClassLoader();
        return classLoader;
    }

    /**
     * Undoes what onCreate recorded: removes "performance_startup", stores false under the
     * installed versionName plus "_startup" so a later onCreate reads isFirst as false, and
     * deletes the process_start_tag marker file.
     */
    private void removeStartUpFlag() {
        try {
            SharedPreferences userPrefs = null;
            userPrefs = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(getApplicationContext());
            String productVersion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            String key = productVersion + "_startup";
            userPrefs.edit().remove("performance_startup").putBoolean(key, false).apply();

            try {
                File processStartTagFile = new File(getFilesDir(), "process_start_tag");
                if (processStartTagFile.exists()) {
                    processStartTagFile.delete();
                }
            } catch (Throwable tr) {
                com.alipay.instantrun.log.Log.w(TAG, tr);
            }
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Unlike the other forwarded callbacks, this one passes the activity itself as the
            // first argument, so the agent method must take an Activity first.
            Method method = mAgentTarget.getClass().getMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, this, requestCode, permissions, grantResults);
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.w(TAG, tr);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }
}
