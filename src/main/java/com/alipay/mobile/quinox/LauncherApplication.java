package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;

import com.alipay.dexpatch.compat.DexPatchBridge;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.obfuscate.DexPatchCrashGuard;
import com.alipay.mobile.quinox.obfuscate.DeferredLog;
import com.alipay.mobile.quinox.obfuscate.ProcessInfo2;
import com.alipay.mobile.quinox.startup.UpgradeHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Observer;

/**
 * 兼容多进程的Application
 * 
 */
@MpaasClassInfo(ExportJarName = "biz", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
public class LauncherApplication extends Application {

    private static final String TAG = "LauncherApplication";

    /**
     * Assigned at the start of attachBaseContext and null before it; getInstance() returns this
     * field.
     */
    public static LauncherApplication sInstance;

    /** 初始化好的application wrapper实现类 */
    private IApplicationWrapper applicationWrapper;

    public static boolean NEED_SYNC = true;

    public static boolean NEED_PRELOAD = false;

    /**
     * Loaded through getClassLoader() without running static initializers. The class must
     * implement IApplicationWrapper and expose a public constructor that takes a
     * LauncherApplication.
     */
    private static final String wrapperClassName = "com.alipay.mobile.quinox.application.LauncherApplicationWrapper";


    /**
     * Typed as Object because every call on it goes through reflection. It is assigned only after
     * createDexPatchManager has configured it completely, so null means either not created yet or
     * creation failed.
     */
    private Object dexPatchManager;

    /**
     * Taken from ProcessInfo2.isVspProcess(). It defaults to false, so if the process check throws
     * before setting it, both the wrapper and instrumentation stay enabled.
     */
    private boolean isSquirrelProcess;

    /**
     * Taken from ProcessInfo2.isRemoteProcess(). It disables only the wrapper (see
     * isEnableQuinox), not instrumentation.
     */
    private boolean mIsSoFixProcess = false;

    //本进程的启动时间
    public long mCurrentProcessStartupTime = -1;
    
    // 是否已经装载dex && DexPatch
    public boolean isAllDexPrepared = false;

    public boolean isInstallMultiDex;

    /**
     * Set with elapsedRealtime at the end of onCreate and -1 until then. With
     * mCurrentProcessStartupTime it gives startup duration; for example, attach at 1000 and
     * onCreate end at 1800 means 800 ms.
     */
    public long mOnCreateEndTime = -1;

    @Override
    protected void attachBaseContext(Context base) {
        // Taken first so the measured startup includes patch loading and wrapper creation.
        mCurrentProcessStartupTime = SystemClock.elapsedRealtime();
        // A static field written through the instance. It is set before anything else so
        // getInstance() already works while the patch and the wrapper are being set up.
        this.sInstance = this;

        // The base context must be attached first, because ProcessInfo2(this) and
        // getPackageManager() below depend on it.
        super.attachBaseContext(base);

        // Never throws; every failure inside is logged and only skips the remaining patch steps.
        checkAndPrepareDexPatch();

        // Unlike the patch step, this can throw a RuntimeException that aborts application
        // startup.
        ensureWrapper();

        // Null here means isEnableQuinox() returned false for this process.
        if(applicationWrapper != null){
            applicationWrapper.attachBaseContext(base);
        }

    }

    /**
     * Runs up to five steps, each in its own try block whose finally logs its elapsed time. Any
     * failure or negative check returns early and skips every later step, so the host patch is
     * loaded only when all earlier steps succeed. Non-patching processes still get a manager but
     * load nothing.
     */
    private void checkAndPrepareDexPatch() {
        long time_start = 0;
        // Declared outside the try because step 3 needs it again to test for the main process.
        ProcessInfo2 processInfo = null;
        try{
            // DexPatch多进程处理
            // 1. 进程判断
            time_start = SystemClock.elapsedRealtime();
            DeferredLog.info(TAG, "check process");
            processInfo = new ProcessInfo2(this);
            isSquirrelProcess = processInfo.isVspProcess();
            mIsSoFixProcess = processInfo.isRemoteProcess();
            // Only main, push, tools, lite and widget-provider processes continue on to patch
            // loading.
            if(processInfo.isMainProcess() ||
                    processInfo.isPushProcess()||
                    processInfo.isToolsProcess()||
                    processInfo.isLiteProcess()||
                    processInfo.isWidgetProviderProcess()){
                // main/push/tools进程 - 主要的进程检测点
                DeferredLog.info(TAG, "patching process, check success");
            }else{
                DeferredLog.info(TAG, "not patching process, just create a instance");
                // The result is ignored: the manager is only registered with DexPatchBridge, and
                // no patch is checked or loaded in this process.
                createDexPatchManager();
                return;
            }
        }catch(Throwable oEx){
            DeferredLog.warn(TAG, oEx);
            // If ProcessInfo2 throws, the two process flags keep whatever was assigned before the
            // failure.
            return;
        }finally{
            // A finally block runs on the early returns as well, so the cost is logged on every
            // path.
            long time_end = SystemClock.elapsedRealtime();
            long time_cost_ms = time_end - time_start;
            DeferredLog.info(TAG, "check process cost time:" + time_cost_ms);
        }

        // 创建dexpatchmanager
        if(!createDexPatchManager()){
            // No manager means none of the reflective calls below can be made.
            return;
        }

        try{
            // 2. 判断是否有dexpatch包
            time_start = SystemClock.elapsedRealtime();
            // getDeclaredMethod finds only methods declared directly on the manager's runtime
            // class, not inherited ones.
            Method method_hasPatchFile = dexPatchManager.getClass().getDeclaredMethod("hasPatchFile");
            Boolean bHasPatchFile = (Boolean) method_hasPatchFile.invoke(dexPatchManager);
            DeferredLog.info(TAG, "check DexPatchManager.hasPatchFile: " + bHasPatchFile);
            // A null result is treated the same as false: no patch to load.
            if(bHasPatchFile == null)
                return;
            if(!bHasPatchFile.booleanValue())
                return;
        }catch(Throwable oEx){
            DeferredLog.warn(TAG, oEx);
            return;
        }finally{
            long time_end = SystemClock.elapsedRealtime();
            long time_cost_ms = time_end - time_start;
            DeferredLog.info(TAG, "check DexPatchManager.hasPatchFile cost time:" + time_cost_ms);
        }

        try{
            time_start = SystemClock.elapsedRealtime();
            // 3. 注册dexpatch异常处理器
            if(processInfo.isMainProcess()) {
                // Creates the guard singleton so that getExistingInstance() below returns it;
                // other patching processes skip step 3 entirely and continue.
                DexPatchCrashGuard.getInstance(this);
                // When shouldFuse() is true, the main process stops here, before ensureInit and
                // patch loading, and the handler is not installed.
                if (!DexPatchCrashGuard.getExistingInstance().shouldFuse()) {
                    DexPatchCrashGuard.getExistingInstance().setup();
                    DeferredLog.info(TAG, "init DexPatchExceptionHandler");
                }else {
                    return;
                }
            }
        }catch(Throwable oEx){
            DeferredLog.warn(TAG, oEx);
            return;
        }finally{
            long time_end = SystemClock.elapsedRealtime();
            long time_cost_ms = time_end - time_start;
            DeferredLog.info(TAG, "init DexPatchExceptionHandler cost time:" + time_cost_ms);
        }

        // 4. ensureInit
        try{
            time_start = SystemClock.elapsedRealtime();
            Method method_ensureInit = dexPatchManager.getClass().getDeclaredMethod("ensureInit");
            method_ensureInit.invoke(dexPatchManager);
            DeferredLog.info(TAG, "ensureInit DexPatchManager");
        }catch(Throwable oEx){
            // Logged at error level, unlike the earlier steps, because the manager exists and a
            // patch file was found but could not be initialised.
            DeferredLog.error(TAG, oEx);
            return;
        }finally{
            long time_end = SystemClock.elapsedRealtime();
            long time_cost_ms = time_end - time_start;
            DeferredLog.info(TAG, "ensureInit DexPatchManager cost time:" + time_cost_ms);
        }

        try{
            // 5. load host dexpatch
            time_start = SystemClock.elapsedRealtime();
            Method method_loadModulePatch = dexPatchManager.getClass().getDeclaredMethod("loadModulePatch", String.class, ClassLoader.class);
            // The wrapper is still null at this point, so getClassLoader() returns the
            // application's own loader, which becomes the target of the "host" patch.
            method_loadModulePatch.invoke(dexPatchManager, "host", getClassLoader());
            DeferredLog.info(TAG, "load host DexPatch");
        }catch(Throwable oEx){
            DeferredLog.error(TAG, oEx);
            return;
        }finally{
            long time_end = SystemClock.elapsedRealtime();
            long time_cost_ms = time_end - time_start;
            DeferredLog.info(TAG, "load host DexPatch cost time:" + time_cost_ms);
        }
    }

    /**
     * Idempotent: it returns true at once if a manager already exists. On any Throwable it returns
     * false and leaves the field null, so a later call tries again.
     */
    private boolean createDexPatchManager(){
        if(dexPatchManager == null){
            long time_start = 0;
            try{
                time_start =  SystemClock.elapsedRealtime();
                    boolean isDebug = false;
                    try{
                        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), 16384);
                        // Read from FLAG_DEBUGGABLE. If the lookup fails, isDebug stays false and
                        // creation still goes ahead.
                        isDebug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    }catch (Throwable _t){
                        DeferredLog.warn(TAG, _t);
                    }
                DeferredLog.info(TAG, "check debug: " + isDebug);

                DeferredLog.info(TAG, "create DexPatchManager");
                Class<?> clazz_DexPatchManager = Class.forName("com.alipay.dexpatch.DexPatchManager");

                // getInstance is static, so it is invoked with a null receiver.
                Object temp_dexPatchManager = clazz_DexPatchManager.getDeclaredMethod("getInstance", Context.class, boolean.class).invoke(null,this,isDebug);

                //set context
                Object dexPatchContext = Class.forName("com.alipay.dexpatch.compat.ContextImpl").newInstance();
                // getDeclaredMethod needs the exact declared parameter type, so the lookup names
                // the interface class rather than ContextImpl; the logger and monitor setters
                // below follow the same pattern.
                clazz_DexPatchManager.getDeclaredMethod("setDPContext", Class.forName("com.alipay.dexpatch.DexPatchContext")).invoke(temp_dexPatchManager, dexPatchContext);

                //set logger
                Object loggerImpl = Class.forName("com.alipay.dexpatch.compat.LoggerImpl").newInstance();
                clazz_DexPatchManager.getDeclaredMethod("setDPLogger", Class.forName("com.alipay.dexpatch.util.DPLogger$DPLoggerImpl")).invoke(temp_dexPatchManager, loggerImpl);

                //set monitor
                Object monitorImpl = Class.forName("com.alipay.dexpatch.compat.MonitorImpl").newInstance();
                clazz_DexPatchManager.getDeclaredMethod("setDPMonitor", Class.forName("com.alipay.dexpatch.util.DPMonitor$DPMonitorImpl")).invoke(temp_dexPatchManager, monitorImpl);

                //setDexPatchManager
                DexPatchBridge.setDexPatchManager(temp_dexPatchManager);

                // Assigned last so the field is non-null only after every setter and the bridge
                // registration have succeeded.
                dexPatchManager = temp_dexPatchManager;

            }catch(Throwable oEx){
                DeferredLog.warn(TAG, oEx);
                return false;
            }finally{
                long time_end = SystemClock.elapsedRealtime();
                long time_cost_ms = time_end - time_start;
                DeferredLog.info(TAG, "createDexPatchManager cost time:" + time_cost_ms);
            }
        }

        return true;
    }

    /**
     * Called from both attachBaseContext and onCreate; synchronized so the wrapper is built at
     * most once. When quinox is disabled it stays null and only logs, on each call.
     */
    private synchronized void ensureWrapper() {
        if (applicationWrapper == null) {
            if (!isEnableQuinox()) {
                DeferredLog.info(TAG, "disable quinox squirrel process " + isSquirrelProcess); // so fix的进程不需要继续创建quinox对象了
            } else {
                try {
                    // The wrapper is still null here, so this uses the base class loader;
                    // initialize=false delays static initializers until the constructor runs.
                    Class<?> wrapperClazz = Class.forName(wrapperClassName, false, getClassLoader());
                    Constructor<?> constructor = wrapperClazz.getConstructor(LauncherApplication.class);
                    applicationWrapper = (IApplicationWrapper) constructor.newInstance(this);
                } catch (Throwable e) {
                    DeferredLog.warn(TAG, e);
                    // Rethrown so the process fails to start instead of running silently without
                    // the wrapper in a process where quinox is enabled.
                    throw new RuntimeException("create applicationWrapper failed", e);
                }

            }
        }
    }

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    /**
     * This and the other forwarding getters return false or null when there is no wrapper, so
     * callers in disabled processes must handle those defaults.
     */
    public boolean isDebug() {
        return applicationWrapper != null ? applicationWrapper.isDebug() : false;
    }

    /**
     * Independent of the wrapper, so it also works in processes where quinox is disabled.
     */
    public boolean isUpgrade() {
        UpgradeHelper helper = UpgradeHelper.getInstance(getApplicationContext());
        return helper != null ? helper.isUpgrade() : false;
    }

    public boolean setupInstrumentation() {
        return applicationWrapper != null ? applicationWrapper.setupInstrumentation() : false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Normally a no-op because attachBaseContext already built the wrapper; it only matters if
        // the wrapper is still null.
        ensureWrapper();
        if(applicationWrapper != null)
            applicationWrapper.onCreate();
        // Recorded after the wrapper's onCreate, so it includes the wrapper's own initialisation
        // time.
        mOnCreateEndTime = SystemClock.elapsedRealtime();
    }

    public boolean isMainProcess() {
        return applicationWrapper != null ? applicationWrapper.isMainProcess() : false;
    }

    /**
     * Returns null without a wrapper rather than creating a Handler.
     */
    public Handler getMainHandler() {
        return applicationWrapper != null ? applicationWrapper.getMainHandler() : null;
    }

    /**
     * This and the following void forwarders silently do nothing when the wrapper is null.
     */
    public void retryHookDvm() {
        if (applicationWrapper != null) {
            applicationWrapper.retryHookDvm();
        }
    }

    public void stopHookDvm(boolean forceGc) {
        if (applicationWrapper != null) {
            applicationWrapper.stopHookDvm(forceGc);
        }
    }

    public void setFirstClass(String firstClass) {
        if (applicationWrapper != null) {
            applicationWrapper.setFirstClass(firstClass);
        }
    }

    public void addListener(Observer o) {
        if (applicationWrapper != null) {
            applicationWrapper.addListener(o);
        }
    }

    public void removeListener(Observer o) {
        if (applicationWrapper != null) {
            applicationWrapper.removeListener(o);
        }
    }

    public void addBootListener(Observer o) {
        if (applicationWrapper != null) {
            applicationWrapper.addBootListener(o);
        }
    }

    public void removeBootListener(Observer o) {
        if (applicationWrapper != null) {
            applicationWrapper.removeBootListener(o);
        }
    }

    public boolean bootFinish() {
        return applicationWrapper != null ? applicationWrapper.bootFinish() : false;
    }

    public void addChromeResources(String chromeZipPath, AssetManager chromeAssetManager, Method chromeLoadMethod) {
        if (applicationWrapper != null) {
            applicationWrapper.addChromeResources(chromeZipPath, chromeAssetManager, chromeLoadMethod);
        }
    }

    public void setupResources(boolean isBooting) {
        if (applicationWrapper != null) {
            applicationWrapper.setupResources(isBooting);
        }
    }

    public boolean needProcessHostResources() {
        return applicationWrapper != null ? applicationWrapper.needProcessHostResources() : false;
    }

    public void onHostResourcesCreated(Resources hostResources, boolean preloadCookie) {
        if (applicationWrapper != null) {
            applicationWrapper.onHostResourcesCreated(hostResources, preloadCookie);
        }
    }

    public void clearCachedBundleResources() {
        if (applicationWrapper != null) {
            applicationWrapper.clearCachedBundleResources();
        }
    }

    public void setLocaleToApplicationResources(Locale locale) {
        if (applicationWrapper != null) {
            applicationWrapper.setLocaleToApplicationResources(locale);
        }
    }

    public void setLocaleToResources(Resources resources) {
        if (applicationWrapper != null) {
            applicationWrapper.setLocaleToResources(resources);
        }
    }

    /**
     * The wrapper's assets, resources and theme replace the base ones for every caller; the
     * getSuper* methods below still reach the originals.
     */
    @Override
    public AssetManager getAssets() {
        return applicationWrapper != null ? applicationWrapper.getAssets() : super.getAssets();
    }

    @Override
    public Resources getResources() {
        return applicationWrapper != null ? applicationWrapper.getResources() : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return applicationWrapper != null ? applicationWrapper.getTheme() : super.getTheme();
    }

    /**
     * Unlike the getters, this calls both: the wrapper first, then the base theme id, so
     * getSuperTheme() stays in step.
     */
    @Override
    public void setTheme(int resid) {
        if (applicationWrapper != null) {
            applicationWrapper.setTheme(resid);
        }
        super.setTheme(resid);
    }

    /**
     * With a wrapper, the base startService is not called here; the wrapper can use
     * superStartService to reach it.
     */
    @Override
    public ComponentName startService(Intent service) {
        ComponentName componentName = null;
        if (applicationWrapper != null) {
            componentName = applicationWrapper.startService(service);
        } else {
            componentName = super.startService(service);
        }

        return componentName;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return applicationWrapper != null ? applicationWrapper.bindService(service, conn, flags) : super.bindService(service, conn, flags);
    }

    /**
     * Without a wrapper, this falls back to the base Resources, the same object getSuperResources
     * returns.
     */
    public Resources getOldResources() {
        return applicationWrapper != null ? applicationWrapper.getOldResources(): super.getResources();
    }


    public boolean isHacked() {
        return applicationWrapper != null ? applicationWrapper.isHacked() : false;
    }

    public void setHacked(boolean hacked) {
        if (applicationWrapper != null) {
            applicationWrapper.setHacked(hacked);
        }
    }

    /**
     * The wrapper ends before the base class; onConfigurationChanged and onLowMemory do the
     * reverse, running the base class first.
     */
    @Override
    public void onTerminate() {
        if(applicationWrapper != null)
            applicationWrapper.onTerminate();
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (applicationWrapper != null) {
            applicationWrapper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (applicationWrapper != null) {
            applicationWrapper.onLowMemory();
        }
    }


    public void recover() {
        if (applicationWrapper != null) {
            applicationWrapper.recover();
        }
    }

    @Deprecated
    public Object getBundlesManager() {
        return applicationWrapper != null ? applicationWrapper.getBundlesManager() : null;
    }

    public Object getBundleManager() {
        return applicationWrapper != null ? applicationWrapper.getBundleManager() : null;
    }

    public Object getBundleContext() {
        return applicationWrapper != null ? applicationWrapper.getBundleContext() : null;
    }

    public String getAgentActivity() {
        return applicationWrapper != null ? applicationWrapper.getAgentActivity() : null;
    }

    public String getAgentActivityLayout() {
        return applicationWrapper != null ? applicationWrapper.getAgentActivityLayout() : null;
    }

    public Object getResourcesManager() {
        return applicationWrapper != null ? applicationWrapper.getResourcesManager() : null;
    }

    /**
     * With a wrapper, returns the loader that defined the wrapper's class, not
     * getHostClassLoader(). Before the wrapper exists, as during patch loading, it is the base
     * loader.
     */
    @Override
    public ClassLoader getClassLoader() {
        return applicationWrapper != null ? applicationWrapper.getClass().getClassLoader() : super.getClassLoader();
    }

    public Object getHostClassLoader() {
        return applicationWrapper != null ? applicationWrapper.getHostClassLoader() : null;
    }

    public Object getTarget() {
        return applicationWrapper != null ? applicationWrapper.getTarget() : null;
    }

    public void cleanPatches() {
        if (applicationWrapper != null) {
            applicationWrapper.cleanPatches();
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return applicationWrapper != null ? applicationWrapper.getSharedPreferences(name, mode) : super.getSharedPreferences(name, mode);
    }

    @Override
    public File getFilesDir() {
        return applicationWrapper != null ? applicationWrapper.getFilesDir() : super.getFilesDir();
    }

    @Override
    public File getExternalFilesDir(String type) {
        return applicationWrapper != null ? applicationWrapper.getExternalFilesDir(type) : super.getExternalFilesDir(type);
    }

    @Override
    public File getCacheDir() {
        return applicationWrapper != null ? applicationWrapper.getCacheDir() : super.getCacheDir();
    }

    @Override
    public File getExternalCacheDir() {
        return applicationWrapper != null ? applicationWrapper.getExternalCacheDir() : super.getExternalCacheDir();
    }

    @Override
    public ContentResolver getContentResolver() {
        return applicationWrapper != null ? applicationWrapper.getContentResolver() : super.getContentResolver();
    }

    /**
     * The base class stores whatever the wrapper returns. Unregister also passes through the
     * wrapper so it can hand back the same object for removal.
     */
    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(applicationWrapper != null
                ? applicationWrapper.registerActivityLifecycleCallbacks(callback) : callback);
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.unregisterActivityLifecycleCallbacks(applicationWrapper != null
                ? applicationWrapper.unregisterActivityLifecycleCallbacks(callback) : callback);
    }

    public Object getProcessInfo(){
        return applicationWrapper != null ? applicationWrapper.getProcessInfo() : null;
    }


    public Resources getSuperResources(){
        return super.getResources();
    }

    public AssetManager getSuperAssets(){
        return super.getAssets();
    }

    public Resources.Theme getSuperTheme(){
        return super.getTheme();
    }

    public void setSuperThemeId(int resId){
        super.setTheme(resId);
    }

    public SharedPreferences getSuperSharedPerferences(String name, int mode){
        return super.getSharedPreferences(name, mode);
    }

    public File getSuperFilesDir(){
        return super.getFilesDir();
    }

    public File getSuperExternalFilesDir(String type){
        return super.getExternalFilesDir(type);
    }

    public File getSuperCacheDir(){
        return super.getCacheDir();
    }

    public File getSuperExternalCacheDir(){
        return super.getExternalCacheDir();
    }

    public ContentResolver getSuperContentResolver(){
        return super.getContentResolver();
    }

    public ComponentName superStartService(Intent service){
        return super.startService(service);
    }

    public boolean superBindService(Intent service, ServiceConnection conn, int flags){
        return super.bindService(service,conn,flags);
    }

    public void postInit(){
        if (applicationWrapper != null) {
            applicationWrapper.postInit();
        }
    }

    public void notifyRegionChanged(String from, String to) {
        if (applicationWrapper != null) {
            applicationWrapper.notifyRegionChanged(from, to);
        }
    }

    /**
     * Only the isSquirrelProcess flag counts here; a process flagged by mIsSoFixProcess keeps
     * instrumentation enabled.
     */
    public boolean isEnableInstrumentation() {
        return !isSquirrelProcess;
    }

    /**
     * Both flags are set in checkAndPrepareDexPatch, so this gives a meaningful result only after
     * attachBaseContext has run that step.
     */
    public boolean isEnableQuinox() {
        return !isSquirrelProcess && !mIsSoFixProcess; // so fix的进程不需要继续创建quinox对象了
    }



    /**
     * the interface define required by application
     * wrapper it self
     *
     *
     */
    @MpaasClassInfo(ExportJarName = "biz", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
    public static interface IApplicationWrapper {

        /**
         * Called from LauncherApplication.attachBaseContext with the same base, after the base
         * context is attached and patch loading has been attempted.
         */
        public void attachBaseContext(Context base);

        public boolean isDebug();

        public boolean setupInstrumentation();

        /**
         * Called after the host's super.onCreate(); the host records mOnCreateEndTime after it
         * returns.
         */
        public void onCreate();

        /**
         * 是否是宿主进程
         */
        public boolean isMainProcess();

        public Handler getMainHandler();

        /**
         * retry hook dvm
         */
        public void retryHookDvm();

        /**
         * stop hook dvm
         */
        public void stopHookDvm(boolean forceGc);

        public void setFirstClass(String publicClassName);

        /**
         * 添加监听器
         */
        public void addListener(Observer o);

        /**
         * 删除监听器
         */
        public void removeListener(Observer o);

        public void addBootListener(Observer o);

        public void removeBootListener(Observer o);

        public boolean bootFinish();

        /**
         * add Chrome resources to the framework
         *
         * @param chromeZipPath the path of the Chrome Resources Zip
         * @param chromeAssetManager the assetsManager of the Chrome Resources
         * @param chromeLoadMethod the method of loading layout xml resources
         */
        public void addChromeResources(String chromeZipPath, AssetManager chromeAssetManager, Method chromeLoadMethod);

        public void setupResources(boolean isBooting);

        /**
         * need process host's resources ?
         */
        public boolean needProcessHostResources();

        /**
         * process the host's resources if {@link #needProcessHostResources()}
         * returns true
         */
        public void onHostResourcesCreated(Resources hostResources, boolean preloadCookie);

        /**
         * clear cached bundles' resources
         */
        public void clearCachedBundleResources();

        public void setLocaleToApplicationResources(Locale locale);

        public void setLocaleToResources(Resources resources);

        /**
         * The result replaces Application.getAssets() for every caller of the host; the host's
         * getSuperAssets() gives the base value.
         */
        public AssetManager getAssets();

        public Resources getResources();

        public Resources.Theme getTheme();

        /**
         * The host also applies the same id to its base theme after this call.
         */
        public void setTheme(int resid);

        /**
         * The value returned is what host.startService returns; the base implementation is not
         * called by the host.
         */
        public ComponentName startService(Intent service);

        public boolean bindService(Intent service, ServiceConnection conn, int flags);

        /**
         * Returned from the host's getOldResources() in place of the base Resources.
         */
        public Resources getOldResources();

        public boolean isHacked();

        public void setHacked(boolean hacked);

        public void onTerminate();

        public void onConfigurationChanged(Configuration newConfig);

        public void onLowMemory();

        public void recover();

        @Deprecated
        public Object getBundlesManager();

        public Object getBundleManager();

        public Object getBundleContext();

        public String getAgentActivity();

        public String getAgentActivityLayout();

        public Object getResourcesManager();

        public Object getHostClassLoader();

        public Object getTarget();

        public void cleanPatches();


        public SharedPreferences getSharedPreferences(String name, int mode);

        public File getFilesDir();

        public File getExternalFilesDir(String type);

        public File getCacheDir();

        public File getExternalCacheDir();

        public ContentResolver getContentResolver();

        /**
         * The returned callback is the one the host actually registers with the base Application.
         */
        public Application.ActivityLifecycleCallbacks registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback);

        /**
         * The returned callback is the one the host actually removes, so it should match what
         * registerActivityLifecycleCallbacks returned for the same argument.
         */
        public Application.ActivityLifecycleCallbacks unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback);

        public Object getProcessInfo();

        void postInit();

        void notifyRegionChanged(String oldRegion, String region);
    }

}
