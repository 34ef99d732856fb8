package com.alipay.mobile.quinox.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alipay.dexpatch.compat.DexPatchBridge;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.BundleContext;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.BundleManagerImpl;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.mobile.quinox.hotpath.IRBridge;
import com.alipay.mobile.quinox.hotpath.BundlePatchLoader;
import com.alipay.mobile.quinox.hotpath.PatchHookObserver;
import com.alipay.mobile.quinox.obfuscate.DeferredLog;
import com.alipay.mobile.quinox.obfuscate.DexPatchCrashGuard;
import com.alipay.mobile.quinox.obfuscate.QuinoxAgentImpl;
import com.alipay.mobile.quinox.resources.ResourcesManagerImpl;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.LoadedClassRecorder;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.STLLibUtil;
import com.alipay.mobile.quinox.utils.SpiderLogger;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;

import dalvik.system.PathClassLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Observer;
import java.util.Random;

@MpaasClassInfo(ExportJarName="biz", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {

  private static final String      TAG = "LauncherApplicationWrapper";

  private LauncherApplication      mLauncherApplication;
  private String                   mAgentApplication;
  private String                   mPackageName;
  private Object                   mPackageInfo;
  private Resources                mOldResources;
  private ResourcesProvider        mResourcesManager;

  private HostClassLoader          mHostClassLoader;
  private BundlePatchLoader mDexPatch;
  private PatchHookObserver mHotPatch;
    public boolean isInstallMultiDex;
  private ProcessInfo mProcessInfo;
  private BundleManager            mBundleManager;

  private BundleContext            mBundleContext;
  private Object                   mTarget;

  /**
   * General listeners and boot listeners are kept in separate lists.
   */
  private InitObserver             mObservable = new InitObserver();
  private InitObserver             mBootObservable = new InitObserver();

  private boolean                  mBootFinish;

  private boolean                  mIsDebug = false;

    /**
     * Load the library through System.loadLibrary. If that fails, load the library from the
     * bundle storage, copying it there from the bundle resources first when it is missing.
     *
     * @param name
     * @return false if loading failed, otherwise whether the log context does not report a 64-bit runtime.
     */
    private boolean loadLib(String name) {
        try{
            System.loadLibrary(name);
        }catch(Throwable e){
            Log.i("mytest","loadlibrary error",e);
                try {
                    File originFile = new File(mBundleManager.getBundleStoragePath(), "lib" + name + ".so");
                    // A library file already in bundle storage is loaded as it is. The bundle
                    // resource is copied there only when the file is missing.
                    if (originFile.exists()) {
                        System.load(originFile.getAbsolutePath());
                    } else {
                        BufferedInputStream is = null;
                        try {
                            InputStream isTemp = mBundleManager.openBundleResource(getClass().getClassLoader(),
                                    "lib" + name + ".so", STLLibUtil.getSupportCpuList());
                            // If no matching resource exists for any supported CPU, loading fails
                            // without an exception.
                            if (null == isTemp)
                                return false;

                            is = new BufferedInputStream(isTemp);
                            FileUtil.copyFile(is, originFile);
                            System.load(originFile.getAbsolutePath());
                        } catch (Throwable ne) {
                            TraceLogger.e(TAG, "", ne);
                            return false;
                        } finally {
                            if (is != null)
                                try {
                                    is.close();
                                } catch (IOException e1) {
                                    LogUtil.e(TAG, "", e1);
                                }
                        }
                    }

                } catch (Throwable t) {
                    TraceLogger.e(TAG, "", t);
                    return false;
                }

        }

        return LoggerFactory.getLogContext().runningBit() == 64 ? false : true;
    }
    @Override
    public void addListener(Observer o) {
        mObservable.addObserver(o);
    }
    @Override
    public void removeListener(Observer o) {
        mObservable.deleteObserver(o);
    }
    @Override
    public void addBootListener(Observer obserer) {
        mBootObservable.addObserver(obserer);
    }

    @Override
    public void removeBootListener(Observer o) {
        mBootObservable.deleteObserver(o);
    }

    @Override
    public boolean bootFinish() {
        return mBootFinish;
    }
    private void setupApplication(boolean preload) {
        try {
            TimingLogger.getBootLogger().addSplit("pre_setupApplication");
            SpiderLogger.startSection("time_startup_sub", "framework_preInit");

            if (this.mBundleContext == null) {
                this.mBundleContext = new BundleContext(this.mLauncherApplication);
            }

            ClassLoader cl = getClassLoader();
            Class clazz = cl.loadClass(mAgentApplication);
            // The agent is created once and kept in mTarget, so a preload call and a later full
            // call reach the same instance. The constructor must take exactly (Application,
            // Object).
            if (this.mTarget == null) {
                TraceLogger.d(TAG, "startup : mAgentApplication's ClassLoader : " + clazz.getClassLoader());
                Constructor constructor = clazz.getConstructor(new Class[] { Application.class, Object.class });
                this.mTarget = constructor.newInstance(new Object[] { this.mLauncherApplication, this.mBundleContext });
            }

            // The preload path skips beforeSetupApplication and runs only "preload". The full path
            // runs beforeSetupApplication, then preInit, then init, in that order.
            if (preload) {
                Method method = clazz.getMethod("preload", new Class[0]);
                method.setAccessible(true);
                method.invoke(this.mTarget, new Object[0]);
            }  else {

                beforeSetupApplication();

                Method method = clazz.getMethod("preInit", new Class[0]);
                method.setAccessible(true);
                method.invoke(this.mTarget, new Object[0]);
                TimingLogger.getBootLogger().addSplit("framework_preInit");

                SpiderLogger.startSection("time_startup_sub", "t_agentinit");

                TraceLogger.i(TAG, this.mAgentApplication + ".init()");

                method = clazz.getMethod("init", new Class[0]);
                method.setAccessible(true);
                method.invoke(this.mTarget, new Object[0]);
                TimingLogger.getBootLogger().addSplit("framework_init");

                SpiderLogger.startSection("time_startup_sub", "load_services");
            }
        } catch (Exception e) {
            TraceLogger.w(TAG, "setupApplication() error.", e);
            MonitorLogger.footprint(TAG, "SetupApplicationError");
            MonitorLogger.flush(true);
            MonitorLogger.upload(null);
        }
    }

    /**
     * Reflection errors while reading package info or the super resources are rethrown unchecked,
     * so startup cannot continue without them.
     */
    private void init() {
        try {
            mPackageInfo = getPackageInfo();
            mOldResources = mLauncherApplication.getSuperResources();
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

  private void initDebug() {
      try {
          this.mIsDebug = ApplicationInfoProvider.getInstance().isDebuggable();
          LogUtil.setDebug(this.mIsDebug);
      } catch (Throwable t) {
          LogUtil.w(TAG, t);
          LogUtil.setDebug(false);
      }
  }

    private void initBundleManager() {
      if (null == this.mBundleManager) {
            this.mBundleManager = new BundleManagerImpl(mLauncherApplication);
      }
  }

  private boolean setupPackages() {
      initBundleManager();
      // The dex patch loader is handed to the bundle manager only in debuggable builds.
      if (mIsDebug) {
          mBundleManager.setDexPatch(mDexPatch);
      }

      try {
          // The initialised flag is read before the resources manager and bridges are set up, and
          // that value is what gets returned. An IOException from these calls aborts startup.
          boolean bRet = mBundleManager.isInitialized();
          mResourcesManager = new ResourcesManagerImpl(mLauncherApplication, mBundleManager);
          QuinoxAgent.init(new QuinoxAgentImpl(mBundleManager, mResourcesManager));
          DexPatchBridge.setBundleManager(mBundleManager);
          IRBridge.setBundleManager(mBundleManager);
          return bRet;
      } catch (IOException e) {
          TraceLogger.e(TAG, "BundleManager.init() error", e);
          throw new RuntimeException("BundleManager.init() error", e);
      }
  }

  private void setupClassLoader() {
    try {
        LoadedClassRecorder.emptyInit();
        PathClassLoader originPathClassLoader = (PathClassLoader) LauncherApplicationWrapper.class.getClassLoader();
        PathClassLoader targetPathClassLoader = originPathClassLoader;
        // Normally the loader that defined this class is the target. When its parent is a
        // PNClassLoader, that parent becomes the target, so the host loader goes above the
        // PNClassLoader rather than below it.
        if (originPathClassLoader.getParent() != null
                && targetPathClassLoader.getParent().getClass().getName().endsWith("PNClassLoader")) {
            // When a PNClassLoader sits above, insert the host class loader above it instead.
            targetPathClassLoader = (PathClassLoader) targetPathClassLoader.getParent();
        }
        // The host loader is built with the target's current parent before the swap below. The
        // chain then becomes target, host loader, old parent. mBundleManager is read here as it
        // stands and is null unless initBundleManager ran first.
        mHostClassLoader = new HostClassLoader(targetPathClassLoader.getParent(), mLauncherApplication, mBundleManager, originPathClassLoader);
        // Make the host class loader the parent of the target loader.
        ReflectUtil.setFieldValue(ClassLoader.class, targetPathClassLoader, "parent", mHostClassLoader);
    } catch (final Throwable t) {
        // Failure here is rethrown rather than logged and swallowed, so startup stops instead of
        // running with a half-changed loader chain.
        final RuntimeException exception = new RuntimeException("Failed to setupClassLoader()", t);
        com.alipay.mobile.quinox.log.Log.e(TAG, exception);
        throw exception;
    }
  }

    private void setupCrashSdk4IsolatedProcess() {
        try {
            Class<?> clz = Class.forName("com.alipay.mobile.common.logging.compat.IsolateCrashSdkInitializer");
            clz.getDeclaredMethod("initialize", Context.class).invoke(null, mLauncherApplication);
        } catch (Throwable t) {
            com.alipay.mobile.quinox.log.Log.w(TAG, t);
        }
    }

    private void setupCube() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mLauncherApplication);
        if (preferences.getBoolean("cube_sample", true)) {
            Random random = new Random();
            int randome = random.nextInt(10);
            Log.i("mytest","setupCube randome= "+randome);
            // nextInt(10) returns 0 to 9, so only a draw of 7 passes: about one start in ten runs
            // CubeSetup while "cube_sample" is true or unset. When the preference is false, setup
            // always runs.
            if(randome%10 != 7){
                return;
            }
        }

      try {
          ClassLoader cl = getClassLoader();
          Class clazz = cl.loadClass("com.alipay.mobile.cube.CubeSetup");
          Method method = clazz.getDeclaredMethod("setup", new Class[] { Context.class });
          method.invoke(null, new Object[] { mLauncherApplication });
      } catch (final Throwable t) {
          TraceLogger.w(TAG, t);
      }
  }


    private void setupHotPatch() {
        if (mHotPatch == null) {
            TraceLogger.i("monitor", "setupHotPatch when processName = mPackageName");
        }
  }

      private void loadHostFlagPreLoadHotPatch() {
          // Host hooks are started only if the VM is capable, multidex was installed, or all dex
          // files are prepared, and only when a hot patch observer exists.
          if (isVMCapable() || isInstallMultiDex || mLauncherApplication.isAllDexPrepared) {
              if (mHotPatch != null) {
                  mHotPatch.startHookHostPreLoadByFlag();
              }
          }
      }

      private void loadHostPatchInQuinoxless() {
          if (isVMCapable() || isInstallMultiDex || mLauncherApplication.isAllDexPrepared) {
              if (mHotPatch != null) {
                  mHotPatch.startHookHost();
              }
          }
      }

  private void setupBerserker() {
      try {
          boolean isBerserkerProcess = isBerserkerProcess();
          // Berserker is set up in push processes and in processes it reports as its own. A
          // missing class is only logged.
          if (mProcessInfo.isPushProcess() || isBerserkerProcess) {
              ReflectUtil.invokeMethod("com.alipay.berserker.Berserker", "setup", new Class[]{
                      Context.class, String.class
              }, new Object[]{
                      mLauncherApplication, mProcessInfo.getProcessName()
              });
          }
      } catch (Throwable e) {
          Log.e(TAG, "", e);
      }
  }

  /**
   * Any failure returns false, including a missing Berserker class or a null result.
   */
  private boolean isBerserkerProcess() {
      try {
          Boolean value = (Boolean) ReflectUtil.invokeMethod("com.alipay.berserker.Berserker", "isBerserkerProcess", new Class[]{ String.class }, new Object[]{ mProcessInfo.getProcessName() });
          return value.booleanValue();
      } catch (Throwable t) {
          return false;
      }
  }

  /**
   * Only the aliases "push8" and "push9" count.
   */
  final boolean isPushBerserkerProcess() {
      String alias = mProcessInfo.getProcessAlias();
      return "push8".equals(alias) || "push9".equals(alias);
  }

    private void setupLogging() {
        final long start = System.currentTimeMillis();
        try {

            // One try covers every step, so a failure stops the later steps. Deferred logs are
            // flushed and the dexpatch compat classes are told the logger is ready only after
            // LoggerFactory and MonitorLogger have initialised.
            Class<?> clz = getClassLoader().loadClass("com.alipay.mobile.common.logging.api.LoggerFactory");
            clz.getDeclaredMethod("init", Context.class).invoke(null, mLauncherApplication);

            TraceLogger.d(TAG, "Init MonitorLogger: " + MonitorLogger.class.getName());
            MonitorLogger.init();

            // In the main process, crash recording of an already created DexPatchCrashGuard is
            // turned off once logging is up. No guard is created here.
            if (isMainProcess()) {
                DexPatchCrashGuard instance = DexPatchCrashGuard.getExistingInstance();
                if (instance != null) {
                    instance.disableCrashRecord();
                }
            }

            DeferredLog.flushPendingLogs();

            clz = getClassLoader().loadClass("com.alipay.dexpatch.compat.LoggerImpl");
            clz.getDeclaredMethod("noteLoggerInited").invoke(null);

            clz = getClassLoader().loadClass("com.alipay.dexpatch.compat.ContextImpl");
            clz.getDeclaredMethod("setOuterEnvInited").invoke(null);

            clz = getClassLoader().loadClass("com.alipay.dexpatch.compat.MonitorImpl");
            clz.getDeclaredMethod("noteLoggerInited").invoke(null);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }

        Log.i("mytest","setupLogging: "+(System.currentTimeMillis()-start));
    }

      private void setupMonitor() {
          final long start = System.currentTimeMillis();
          try {
              Class<?> clz = getClassLoader().loadClass("com.alipay.mobile.monitor.api.ClientMonitor");
              final Method method = clz.getDeclaredMethod("createInstance", Context.class);
              method.setAccessible(true);
              method.invoke(null, mLauncherApplication);
          } catch (Throwable t) {
              TraceLogger.w(TAG, t);
          }
          // Processes that are neither main nor lite get the APM pre-setup here. setupApplication
          // calls it on its non-preload path.
          if (!mProcessInfo.isMainProcess() && !mProcessInfo.isLiteProcess()) {
              beforeSetupApplication();
          }
          final long end = System.currentTimeMillis();
          Log.i("mytest","setupMonitor cost: "+(end-start));
      }

    private void setupDexAOP() {
        try {
            ReflectUtil.invokeMethod("com.alipay.dexaop.monitor.DexAOPMonitor", "setContext", new Class[]{
                    Application.class
            }, new Object[]{
                    mLauncherApplication
            });
        } catch (Throwable ignore) {}
    }

    private void setupPrivacyAOP() {
        try {
            ReflectUtil.invokeMethod("com.alipay.android.phone.compliance.privacy.aop.AOPManager", "init");
        } catch (Throwable ignore) {}
    }

    private void setupPermission() {
        // Runtime permission collection is set up only from Android 6.0 (API 23) on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ReflectUtil.invokeMethod("com.alipay.mobile.permission.PermissionCollector", "initRPRCollection");
            } catch (Throwable ignore) {}
        }
    }

    private void setupDexAOPMonitors() {
        // Start dexaop Reporter
        try {
            // The reporter is started only in the main or lite process. The power guardian has its
            // own try, so a failure of the reporter does not stop it.
            if (mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess()) {
                ReflectUtil.invokeMethod("com.alipay.dexaop.reporter.DexAOPReporter", "init");
            }
        } catch (Throwable ignore) {}
        // Start dexaop PowerGuardian.
        try {
            ReflectUtil.invokeMethod("com.alipay.dexaop.power.BgPowerGuardian", "init");
        } catch (Throwable ignore) {}
    }

    private void setupFgBgWatcher() {
        try {
            ClassLoader cl = getClassLoader();
            Class clazz = cl.loadClass("com.alipay.mobile.common.fgbg.ProcessFgBgWatcher");
            Method method = clazz.getDeclaredMethod("init", Application.class);
            method.setAccessible(true);
            method.invoke(null, mLauncherApplication);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    private void setupGestureMonitor() {
        try {
            ClassLoader cl = getClassLoader();
            Class clazz = cl.loadClass("com.alipay.mobile.security.gesture.monitor.ProcessGestureMonitor");
            Method method = clazz.getDeclaredMethod("init", Application.class);
            method.setAccessible(true);
            method.invoke(null, mLauncherApplication);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    private static void setupJit() {
        try {
            // This runs only on API 19 or lower and only when the runtime is not ART. It disables
            // Dalvik's JIT through the hidden VMRuntime API.
            if (Build.VERSION.SDK_INT <= 19 && !SystemUtil.isArt()) {
                TraceLogger.d("JITDisable", "start");
                Class<?> VMRuntime = Class.forName("dalvik.system.VMRuntime");
                Method getRuntime = VMRuntime.getDeclaredMethod("getRuntime");
                Object runtime = getRuntime.invoke(VMRuntime);
                Method disableJitCompilation = runtime.getClass().getDeclaredMethod("disableJitCompilation");
                disableJitCompilation.invoke(runtime);
                TraceLogger.d("JITDisable", "end");
            }
        } catch (Throwable e) {
            TraceLogger.e("JITDisable", "setupJit error", e);
        }
    }

    private void processStart() {
        if (mProcessInfo.isPushProcess()) {
            try {
                ApplicationInfo info = mLauncherApplication.getPackageManager().getApplicationInfo(this.mPackageName,
                        PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    // Push processes run the static run(Context) of the class named by the
                    // "process.start.worker" meta-data. Every failure is only logged.
                    String clazz = info.metaData.getString("process.start.worker");
                    getClassLoader().loadClass(clazz).getDeclaredMethod("run", Context.class).invoke(null, mLauncherApplication);
                }
            } catch (Throwable e) {
                Log.e("mytest", "processDelay", e);
            }
        } else {
            try {
                // Other processes run NonPushProcStarter when it is present. Its absence is
                // ignored without logging.
                Class.forName("com.alipay.mobile.quinox.splash.NonPushProcStarter").getMethod("run", Context.class).invoke(null, mLauncherApplication);
            } catch (ClassNotFoundException e1) {
                // Ignore
            } catch (Throwable t) {
                Log.e("mytest", "NonPushProcStarter", t);
            }
        }
    }

    private void onProcessCreate() {
        try {
            ApplicationInfo info = mLauncherApplication.getPackageManager().getApplicationInfo(this.mPackageName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // The "process.start.lifecycle" meta-data is optional. Without it, nothing runs.
                String clazz = info.metaData.getString("process.start.lifecycle");
                if (clazz != null) {
                    getClassLoader().loadClass(clazz).getDeclaredMethod("onCreate", Context.class).invoke(null, mLauncherApplication);
                }
            }
        } catch(Throwable t){
            TraceLogger.w(TAG, t);
        }
    }

    private void beforeSetupApplication() {
        try{
            Class<?> clz = getClassLoader().loadClass("com.alipay.android.phone.mobilesdk.apm.APMByHostClassLoader");
            boolean needPost = false;
            // setPostInit is tried only in the main process, and postInit is scheduled only if it
            // succeeded. If beforeSetupApplication throws, the outer catch is reached and nothing
            // is scheduled.
            if(mProcessInfo.isMainProcess()){
                try{
                    Method method = clz.getDeclaredMethod("setPostInit");
                    method.setAccessible(true);
                    method.invoke(null);
                    needPost = true;
                } catch(Exception e){
                    TraceLogger.w(TAG,"apm setPostInit error",e);
                }
            }

            Method method = clz.getDeclaredMethod("beforeSetupApplication", Application.class);
            method.setAccessible(true);
            method.invoke(null, mLauncherApplication);
            if(needPost){
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try{
                            Method method = clz.getDeclaredMethod("postInit",Application.class);
                            method.setAccessible(true);
                            method.invoke(null,mLauncherApplication);
                            Log.i("mytest","apm postinit");
                        } catch(Exception ex){
                            TraceLogger.w(TAG,"apm postinit error",ex);
                        }
                    }
                };
                // postInit runs on the executor about 9000 ms later, off the startup path.
                AsyncTaskExecutor.getInstance().scheduleTimer(runnable,"",9000L); //9 sec.
            }

        }catch(Throwable t){
            TraceLogger.w(TAG,"beforeSetupApplication() Error: "+t.getMessage());
        }

    }

}
