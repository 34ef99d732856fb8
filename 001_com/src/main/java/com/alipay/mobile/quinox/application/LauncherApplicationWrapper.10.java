package com.alipay.mobile.quinox.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.memory.MemorySqueezer;
import com.alipay.mobile.quinox.obfuscate.QuinoxMultiDex;
import com.alipay.mobile.quinox.preload.PreloadPolicy;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.startup.LaunchStrategy;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.CallableP1;
import com.alipay.mobile.quinox.utils.ContentResolvers;
import com.alipay.mobile.quinox.utils.LoadedSpRecorder;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="biz", Level="framework", Product="quinox")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {
    private ProcessInfo mProcessInfo;
    private LauncherApplication mLauncherApplication;
    private Context mBaseContext;
    private String mPackageName;
    private InitObserver mObservable = new InitObserver();
    private boolean mContextLockOpt = false;

    /**
     * Static, so every wrapper instance shares it. It starts at 10000 ms and drops to 0 after the
     * first wait or notify, and is never raised again.
     */
    private static int mExtJumpLockTime = 10000;
    private AtomicBoolean mPostInitDone = new AtomicBoolean(false);

    private AtomicBoolean mPreloadBizStarted = new AtomicBoolean(false);
    private AtomicBoolean mPreloadingActivity = new AtomicBoolean(false);
    private Callable<Boolean> interceptWhenPreload;
    /**
     * waitForLaunch 是否尚未执行
     */
    private AtomicBoolean mWaitForLaunch = new AtomicBoolean(true);
    private Object mExtJumpLock = new Object();

    private final Map<String, File> mExternalFilesDir = new ConcurrentHashMap<String, File>();
    private long mExternalFilesDirUpdateTime;

    private File mFilesDir;
    private long mFilesDirUpdateTime;

    private File mCacheDir;
    private long mCacheDirUpdateTime;

    private File mExternalCacheDir;
    private long mExternalCacheDirUpdateTime;

    private QuinoxMultiDex mQuinoxMultiDex;

    private ResourcesProvider mResourcesManager;

    /**
     * internal field, whether multi dex is installed
     */
    public boolean isInstallMultiDex = false;

    /**
     * 主进程中启动 push 相关服务时，等待 notifyStartServiceLock() 唤醒或超时
     */
    private void waitForMainConnect(Intent service) {
        // Only the first push-service start in the main process blocks, for up to mExtJumpLockTime
        // ms. Both a timeout and notifyStartServiceLock() set mExtJumpLockTime to 0, so later
        // starts skip the wait.
        if (isPushService(service) && isMainProcess()) {
            synchronized (mExtJumpLock) {
                TraceLogger.w("LauncherApplicationWrapper", "mainConnectDelayPush delay 8");
                try {
                    // Cleared before waiting so that wairForLaunchInnerSync returns at once for
                    // any start that follows. The main-process wait here then replaces the
                    // preference-driven sleep.
                    mWaitForLaunch.set(false);
                    if(mExtJumpLockTime>0){
                        mExtJumpLock.wait(mExtJumpLockTime);
                    }
                    mExtJumpLockTime = 0;
                } catch(Throwable e) {
                    TraceLogger.e("LauncherApplicationWrapper", e);
                }
            }
        }
    }

    /**
     * 设置服务启动延迟
     */
    private void wairForLaunch(Intent service){
        wairForLaunchInnerSync(service);
    }

    /**
     * Synchronized so concurrent service starts queue behind the sleeping caller. Once the flag is
     * cleared, they all return at once.
     */
    private synchronized void wairForLaunchInnerSync(Intent service) {
        // The flag is cleared only after a push service has actually slept. Early returns for the
        // package check, missing preferences or a non-push intent leave it set, so a later push
        // start can still be delayed.
        if (mWaitForLaunch.get() == false) {
            return;
        }
        if (!"com.eg.android.AlipayGphone".equalsIgnoreCase(mPackageName)) {
            TraceLogger.w("LauncherApplicationWrapper", "wairForLaunch !Alipay");
            return;
        }
        SharedPreferences spf = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
        if (spf == null) {
            return;
        }
        boolean needDelay = spf.getBoolean("push_delay_flag", true);
        if (!needDelay) {
            TraceLogger.w("LauncherApplicationWrapper", "wairForLaunch needDelay is false");
            return;
        }
        // The delay applies only when the "performance_startup" key exists in the default
        // preferences.
        if (!spf.contains("performance_startup")) {
            TraceLogger.w("LauncherApplicationWrapper", "wairForLaunch contains performance_startup");
            return;
        }
        if (!isPushService(service)) {
            return;
        }

        String val = spf.getString("boot_delay_push_time","");
        try {
            // Defaults to 1000 ms. A value that does not parse keeps the default, and "1500"
            // sleeps 1.5 s. A negative value makes Thread.sleep throw; that is logged, and the
            // finally block still clears the flag.
            int delayTime = 1000;
            if (!TextUtils.isEmpty(val)) {
                try {delayTime = Integer.parseInt(val);}catch(Throwable e){}
            }
            Thread.sleep(delayTime);
        } catch (Throwable t) {
            TraceLogger.e("LauncherApplicationWrapper", t);
        } finally {
            mWaitForLaunch.set(false);
        }

    }

    private boolean isPushService(Intent service) {
        if (service == null) {
            TraceLogger.w("LauncherApplicationWrapper", "waitForLaunch service is null");
            return false;
        }
        ComponentName componentName = service.getComponent();
        if (componentName == null) {
            return false;
        }
        String intentName = componentName.getClassName();
        if (TextUtils.isEmpty(intentName)) {
            return false;
        }
        // Substring match, so any class name that contains one of these names counts as a push
        // service.
        if (intentName.contains("com.alipay.pushsdk.push.NotificationService")
            || intentName.contains("com.alipay.mobile.common.logging.process.LogServiceInPushProcess")
            || intentName.contains("com.alipay.pushsdk.push.AppInfoRecvIntentService")
            || intentName.contains("com.alipay.mobile.logmonitor.ClientMonitorService")) {
            TraceLogger.w("LauncherApplicationWrapper", "first start service is " + intentName + " delay");
            return true;
        } else {
            return false;
        }
    }

    private ServiceInfo[] mServices;
    private void setupInterceptWhenPreload(){
        SystemUtil.setInterceptWhenPreloadCallable(new CallableP1<Intent, Boolean>() {
            @Override
            public Boolean call(Intent serviceIntent) {
                // Interception is only considered in the main process during a preload launch, and
                // only before preload business has started or while an activity is being
                // preloaded. A null intent is never intercepted.
                if (!(mProcessInfo.isMainProcess() && SystemUtil.isPreloadLaunch() && (!mPreloadBizStarted.get() || mPreloadingActivity.get()))
                        || serviceIntent == null) {
                    return false;
                }

                // 预加载策略未开启该标志位时不拦截
                int preloadFlag = PreloadPolicy.getFlag(mLauncherApplication);
                // Bit value 8 of the preload policy flag must be set, or no service is
                // intercepted.
                if((preloadFlag & 8)==0){
                    return false;
                }
                try{
                    ComponentName componentName = serviceIntent.getComponent();
                    if (componentName != null) {
                        // Double-checked lazy load of the manifest's service list, locked on this
                        // callable. It is fetched once, then reused.
                        if (mServices == null) {
                            synchronized (this) {
                                if (mServices == null) {
                                    String packageName = mLauncherApplication.getPackageName();
                                    PackageInfo pkgInfo = mLauncherApplication.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
                                    mServices = pkgInfo.services;
                                }
                            }
                        }
                        if (mServices != null) {
                            String packageName = mLauncherApplication.getPackageName();
                            for (ServiceInfo serviceInfo:mServices) {
                                if (componentName.getClassName().equals(serviceInfo.name)) {
                                    // Services that run in the default process, whose process name
                                    // equals the package name, are never intercepted. Only starts
                                    // that would bring up another process are candidates.
                                    if (!packageName.equals(serviceInfo.processName)) {
                                        boolean allowLaunch = false;
                                        try {
                                            SharedPreferences spf = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
                                            // Defaults to true: a service whose target process is
                                            // already running may start, since blocking it would
                                            // not stop a process launch.
                                            if (spf.getBoolean("preload_intercept_bind_exist_process",true)) {

                                                ActivityManager activityManager=(ActivityManager)mLauncherApplication.getSystemService(Context.ACTIVITY_SERVICE);
                                                if (activityManager != null){
                                                    List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                                                    if (list != null) {
                                                        for (ActivityManager.RunningAppProcessInfo processInfo:list) {
                                                            if (TextUtils.equals(serviceInfo.processName, processInfo.processName)) {
                                                                allowLaunch = true;
                                                                TraceLogger.i("LauncherApplicationWrapper", "process:"+serviceInfo.processName+" already exist, allow launch "+serviceInfo.name);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }catch(Throwable e){
                                            TraceLogger.w("LauncherApplicationWrapper", e);
                                        }
                                        // If the process lookup fails or is disabled, allowLaunch
                                        // stays false and the start is intercepted.
                                        if (!allowLaunch) {
                                            TraceLogger.i("LauncherApplicationWrapper", "intercept process " + serviceInfo.processName + " launch for "+serviceIntent.toString());
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    TraceLogger.w("LauncherApplicationWrapper", "startService",e);
                }
                return false;
            }
        });
    }

    private boolean interceptWhenPreload(Intent serviceIntent){
        return SystemUtil.interceptWhenPreload(serviceIntent);
    }

    /**
     * setup permission gate
     */
    private void setupPermissionGate(){
        try {
            ReflectUtil.invokeMethod("com.alipay.mobile.permission.PermissionGate", "createInstance", new Class[] { Application.class }, new Object[] { mLauncherApplication });
        } catch (Throwable t) {
            TraceLogger.w("LauncherApplicationWrapper","Failed to setupPermissionGate()", t);
        }
    }

    private void preloadResource() {
        // Runs only in the main process, and not when preload is downgraded, when the config
        // switch is off, or on any upgrade, new-install or downgrade launch.
        if (LaunchStrategy.PRELOAD_DOWNGRADE || !mProcessInfo.isMainProcess()){
            return;
        }
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
        if (!sp.getBoolean("quinox_preload_resource", true)){
            TraceLogger.i("LauncherApplicationWrapper","quinox preload resource, but config say we can not do it.");
            return;
        }

        UpgradeHelper.UpgradeEnum upgradeEnum = UpgradeHelper.getInstance(mLauncherApplication).getUpgrade();
        if (upgradeEnum != UpgradeHelper.UpgradeEnum.NONE){
            TraceLogger.i("LauncherApplicationWrapper","preload resource, but detect upgrade/new/downgrade, ignore.");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long b = SystemClock.elapsedRealtime();
                    // -20 is the highest Linux thread priority, so this load is favoured over
                    // other threads while it runs.
                    android.os.Process.setThreadPriority(-20);
                    mResourcesManager.getResources6();
                    TraceLogger.i("LauncherApplicationWrapper","preload resource finished, cost:" + (SystemClock.elapsedRealtime()- b));
                } catch (Throwable t) {
                    TraceLogger.e("LauncherApplicationWrapper","preload resource failed.", t);
                }
            }
        }, "resource-preload").start();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode){
        // Every request is recorded, whichever path serves it.
        LoadedSpRecorder.recordIfNeed(name, mode);
        SharedPreferences sp;
        // The direct lookup is used only when context-lock optimisation is on, in the main or lite
        // process, for MODE_PRIVATE with a non-empty name. If that lookup returns null, the call
        // falls back to the superclass.
        if (!mContextLockOpt || mProcessInfo == null || !(mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess())
                || mode != Context.MODE_PRIVATE || TextUtils.isEmpty(name)
                || (sp = SharedPreferenceUtil.getInstance().getSharedPreferencesBottom(mBaseContext, name, mode)) == null){
            sp = mLauncherApplication.getSuperSharedPerferences(name, mode);
        }
        return sp;
    }

    @Override
    public File getFilesDir(){
        File dir;
        if (!mContextLockOpt || mProcessInfo == null || !mProcessInfo.isMainProcess()){
            dir = mLauncherApplication.getSuperFilesDir();
        }else{
            long now = SystemClock.elapsedRealtime();
            // The cached dir is reused for 30000 ms of elapsedRealtime, which is 30 s and keeps
            // counting through deep sleep, then fetched again.
            if (mFilesDir == null || (now - mFilesDirUpdateTime) > 30000){
                mFilesDir = mLauncherApplication.getSuperFilesDir();
                mFilesDirUpdateTime = now;
            }
            dir = mFilesDir;
        }
        return dir;
    }

    @Override
    public File getExternalFilesDir(String type){
        File dir;
        if (!mContextLockOpt || mProcessInfo == null || !mProcessInfo.isMainProcess()){
            dir = mLauncherApplication.getSuperExternalFilesDir(type);
        }else{
            String key = type;
            // ConcurrentHashMap rejects null keys, so null and "" map to two distinct sentinel
            // keys.
            if (type == null){
                key = "type_null_string";
            }else if (TextUtils.isEmpty(type)){
                key = "type_empty_string";
            }
            dir = mExternalFilesDir.get(key);
            long now = SystemClock.elapsedRealtime();
            // One timestamp covers every type: refreshing any type restarts the 30 s window for
            // all cached types.
            if (dir == null || (now - mExternalFilesDirUpdateTime) > 30000){
                dir = mLauncherApplication.getSuperExternalFilesDir(type);
                // A null result is not cached, so the next call asks the superclass again.
                if (dir != null) {
                    mExternalFilesDir.put(key, dir);
                }
                mExternalFilesDirUpdateTime = now;
            }
        }
        return dir;
    }

    @Override
    public File getCacheDir(){
        File dir;
        if (!mContextLockOpt || mProcessInfo == null || !mProcessInfo.isMainProcess()){
            dir = mLauncherApplication.getSuperCacheDir();
        }else{
            long now = SystemClock.elapsedRealtime();
            if (mCacheDir == null || (now - mCacheDirUpdateTime) > 30000){
                mCacheDir = mLauncherApplication.getSuperCacheDir();
                mCacheDirUpdateTime = now;
            }
            dir = mCacheDir;
        }
        return dir;
    }

    @Override
    public File getExternalCacheDir(){
        File dir;
        if (!mContextLockOpt || mProcessInfo == null || !mProcessInfo.isMainProcess()){
            dir = mLauncherApplication.getSuperExternalCacheDir();
        }else{
            long now = SystemClock.elapsedRealtime();
            if (mExternalCacheDir == null || (now - mExternalCacheDirUpdateTime) > 30000){
                mExternalCacheDir = mLauncherApplication.getSuperExternalCacheDir();
                mExternalCacheDirUpdateTime = now;
            }
            dir = mExternalCacheDir;
        }
        return dir;
    }

    @Override
    public ContentResolver getContentResolver(){
        ContentResolver cr = mLauncherApplication.getSuperContentResolver();
        // The target-SDK fix is applied to the resolver on every call, not once.
        ContentResolvers.fixTargetSdkInParallel(cr);
        return cr;
    }

    @Override
    public ProcessInfo getProcessInfo() {
        return mProcessInfo;
    }

    @Override
    public void postInit() {
        TraceLogger.i("LauncherApplicationWrapper", "application postinit: mPostInitDone= " + mPostInitDone);
        // compareAndSet makes the body run at most once, even with concurrent callers.
        if (!mPostInitDone.compareAndSet(false, true)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("mytest", "application postinit start");
                Log.i("mytest", "application postinit step 1");
                // Passes whether any observer has been registered on mObservable by this point.
                launcherApplicationAgentRestoreState(mObservable.countObservers() > 0);

                Log.i("mytest", "application postinit step RestoreState");

                launcherApplicationAgentPostInit();

                Log.i("mytest", "application postinit step AgentPostInit");

                StartupSafeguard.getInstance().setStopJitState(1);

                mProcessInfo.isMainProcess();
                Log.i("mytest", "application postinit step startHookBundlePreLoad");

                mProcessInfo.isMainProcess();

                UpgradeHelper.UpgradeEnum upgradeEnum = UpgradeHelper.getInstance(mLauncherApplication).getUpgrade();
                // Recorded exceptions are cleared on any upgrade, new-install or downgrade launch.
                if (upgradeEnum != UpgradeHelper.UpgradeEnum.NONE){
                    MonitorLogger.cuClearException(mLauncherApplication, null);
                }

                Log.w("mytest","LauncherApplication.NEED_SYNC = "+LauncherApplication.NEED_SYNC);
                // Resolved by reflection; any failure is silently ignored.
                if (LauncherApplication.NEED_SYNC) {
                    try {
                        Class<?> clz = Class.forName("com.alipay.mobile.framework.app.ui.ActivityHelper");
                        Method m = clz.getDeclaredMethod("startFrameworkPipeLine");
                        m.invoke(null);
                    } catch (Throwable th) {
                    }
                }
                if (mProcessInfo.isMainProcess()) {
                    // Launch time is recorded only in the main process.
                    MonitorLogger.cuRecordNewLaunchTime(mLauncherApplication,StartupSafeguard.getInstance().getMainCurrentLaunchTime());
                }
                try {
                    if (mProcessInfo.isMainProcess()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The malloc interceptor is installed 10 s after postInit,
                                    // main process only, and only if MemorySqueezer enables it.
                                    // Errors are swallowed.
                                    Thread.sleep(10 * 1000L);
                                    MemorySqueezer ms = MemorySqueezer.getInstance(mLauncherApplication);
                                    if (ms.enableIntercepter()) {
                                        ms.addMallocIntercepter();
                                    }
                                } catch (Throwable t) {
                                }
                            }
                        }).start();
                    }
                } catch (Throwable t) {
                }
            }
        }).start();
    }

    /**
     * 通知Service被启动了
     */
    public void notifyStartServiceLock() {
        try {
            synchronized (mExtJumpLock) {
                TraceLogger.i("LauncherApplicationWrapper", "notifyStartServiceLock");
                // Wakes a thread blocked in waitForMainConnect before its timeout.
                mExtJumpLock.notifyAll();
                TraceLogger.i("LauncherApplicationWrapper", "notifyStartServiceLock notifyAll");
            }
            // Set after the notify so that later push-service starts do not wait at all.
            mExtJumpLockTime = 0;
        } catch (Throwable e) {
            TraceLogger.e("LauncherApplicationWrapper", e);
        }
    }

    private void registerAbnormalListenerForConfig(){
        String cls="com.alipay.mobile.base.config.SelfHealingCenter";
        try {
            Method m = Class.forName(cls).getMethod("registerAbnormalListener");
            m.setAccessible(true);
            m.invoke(null);
            TraceLogger.i("LauncherApplicationWrapper","registerAbnormalListenerForConfig success");
        } catch (Throwable e) {
        }
    }

    /**
     * multiDex 尚未安装完毕时，等待其安装完成
     */
    public void tryWaitInstallMultiDex() {
        // Waits only while isInstallMultiDex is false and a QuinoxMultiDex instance exists;
        // otherwise it returns at once.
        if (!isInstallMultiDex && mQuinoxMultiDex != null) {
            mQuinoxMultiDex.waitInstall();
        }
    }

    /**
     * @return <code>true</code> on API 22 and above, else the multidex capability flag
     */
    public static boolean isVMCapable() {
        // API 22 and above always report true, without reading the flag.
        if (Build.VERSION.SDK_INT >= 22) {
            return true;
        } else {
            return android.support.multidex.b.a;
        }
    }

    /**
     * Integer codes for a hook outcome; 0 means no result.
     */
    @interface HookResult {
        int NONE = 0;
        int SUCCEED = 1;
        int FUSE = 2;
        int UNSUPPORTED_API_LEVEL = 3;
        int DISABLED_BY_FLAG = 4;
    }

    @MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="biz", Level="framework", Product="quinox")
    class InitObserver extends Observable{
        /**
         * Private constructor, so only this wrapper creates the observable.
         */
        private InitObserver() {}

        @Override
        public void setChanged() {
            super.setChanged();
        }
    }
}
