package com.alipay.mobile.quinox.application;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Handler;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.BundleContext;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.activity.QuinoxInstrumentation;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.mobile.quinox.hotpath.BundlePatchLoader;
import com.alipay.mobile.quinox.hotpath.PatchHookObserver;
import com.alipay.mobile.quinox.obfuscate.QuinoxMultiDex;
import com.alipay.mobile.quinox.perfhelper.CpuBoostHelper;
import com.alipay.mobile.quinox.resources.WebViewResourceManager;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.sp.SharedPreferenceWrapper;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {

    public static final String TAG = "LauncherApplicationWrapper";
    private static final String DEFAULT_AGENT_APPLICATION = "com.alipay.mobile.framework.LauncherApplicationAgent";
    private static final String KEY_AGENT_APPLICATION = "agent.application";

    private static final String DEFAULT_AGENT_ACTIVITY = "com.alipay.mobile.framework.LauncherActivityAgent";
    private static final String KEY_AGENT_ACTIVITY = "agent.activity";

    private static final String KEY_AGENT_ACTIVITY_LAYOUT = "agent.activity.layout";

    private static final String KEY_ENABLE_GNUSTL = "enable.gnustl.load";
    private static final String KEY_ENABLE_STLPORT = "enable.stlport.load";

    private static final String KEY_PROCESS_DELAY = "process.start.worker";
    private static final String KEY_PROCESS_LIFECYCLE = "process.start.lifecycle";

    private String mPackageName;
    private int mThemeRes;
    private Object mTarget;

    private Object mPackageInfo;

    private ServiceInfo[] mServices;
    private String mFirstClass;
    private String mAgentApplication;
    private String mAgentActivity;
    private String mAgentActivityLayout;

    private File mFilesDir;
    private boolean mHacked;

    private LauncherApplication mLauncherApplication;

    private long mCurrentProcessStartupTime = -1;

    private InitObserver mObservable = new InitObserver();

    private InitObserver mBootObservable = new InitObserver();
    private boolean mBootFinish;

    private BundleContext mBundleContext;

    private boolean mIsDebug = false;

    private HostClassLoader mHostClassLoader;
    private BundleManager mBundleManager;

    private Handler mMainHandler;

    private File mExternalCacheDir;

    private File mCacheDir;

    private Resources mOldResources;

    private ScheduledFuture<?> mRecoveryDRFuture = null;

    public static LauncherApplicationWrapper sInstance;
    private Context mBaseContext;
    public boolean mFullCheckBundles = false;

    private Resources mResources;
    private ResourcesProvider mResourcesManager;

    private WebViewResourceManager mBundleResourcesHelper;
    private ProcessInfo mProcessInfo;

    private QuinoxInstrumentation mQuinoxInstrumentation;
    private SharedPreferenceWrapper mSharedPreferenceWrapper;

    private PatchHookObserver mHotPatch;
    public boolean isInstallMultiDex;
    private QuinoxMultiDex mQuinoxMultiDex;

    public LauncherApplicationWrapper(LauncherApplication launcherApplication) {
        mLauncherApplication = launcherApplication;
    }

    @Override
    public boolean isDebug() {
        return mIsDebug;
    }

    /**
     * This returns sInstance as it is, which stays null until something assigns it.
     */
    public static LauncherApplicationWrapper getInstance() {
        return sInstance;
    }

    /**
     * This reads sInstance with no null check, so calling it before sInstance is assigned throws
     * NullPointerException. Fields never assigned are reported as 0 and 2147483647.
     */
    public static Map<String, String> getStartupPerformanceExtraReportData() {
        Map<String, String> extraMap = new HashMap<>();
        LauncherApplicationWrapper wrapper = getInstance();
        extraMap.put("suspend_gc_result", String.valueOf(wrapper.mSuspendGcResult));
        extraMap.put("suspend_gc_return_code", String.valueOf(wrapper.mSuspendGcReturnCode));
        extraMap.put("verify_class_result", String.valueOf(wrapper.mVerifyClassResult));
        extraMap.put("verify_class_return_code", String.valueOf(wrapper.mVerifyClassReturnCode));
        CpuBoostHelper.getInstance().fillReportData(extraMap);
        return extraMap;
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
    class InitObserver extends Observable {
        private InitObserver() {}

        /**
         * Observable.setChanged is protected, so this public override lets code outside the class
         * set the changed flag. notifyObservers does nothing until that flag is set, and the flag
         * clears after each notify.
         */
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }

    private static int mExtJumpLockTime = 10000;

    private boolean preInstall = false;
    private static final boolean USE_PREINSTALL_COMPAT = false;

    /**
     * initialValue makes get() return false rather than null on a thread that never called set,
     * and each thread keeps its own mark.
     */
    private final ThreadLocal<Boolean> mGettingWebViewPkgMark = new ThreadLocal<Boolean>() {
        @Override
        protected java.lang.Boolean initialValue() {
            return false;
        }
    };
    private long mCacheDirUpdateTime;
    private long mExternalCacheDirUpdateTime;
    private long mFilesDirUpdateTime;
    private long mExternalFilesDirUpdateTime;
    private Resources mThemeResource;
    private Resources.Theme mTheme;
    private Locale mSavedLocale;
    private long mNativeLibsTimeOnAttachBaseContext = 0;

    /**
     * AtomicBoolean lets compareAndSet decide which thread takes the flag without a lock.
     */
    private final AtomicBoolean mHookDvmProcessing = new AtomicBoolean(false);

    private int mSuspendGcResult = 0;
    /**
     * Integer.MAX_VALUE is the starting value, so the report shows 2147483647 until a return code
     * is stored here.
     */
    private int mSuspendGcReturnCode = Integer.MAX_VALUE;

    private int mVerifyClassResult = 0;
    /**
     * Like mSuspendGcReturnCode, this starts at Integer.MAX_VALUE and is reported that way until a
     * return code is stored.
     */
    private int mVerifyClassReturnCode = Integer.MAX_VALUE;

    private AtomicBoolean mCanRetryHookDvm = new AtomicBoolean(false);

    private boolean cleanPatchAtLaunch = false;
    private BundlePatchLoader mDexPatch;

    private boolean mContextLockOpt = false;

    private boolean onHostResourcesCreatedFirstTime = true;
    private AtomicBoolean mPostInitDone = new AtomicBoolean(false);

    private AtomicBoolean mPreloadBizStarted = new AtomicBoolean(false);

    private AtomicBoolean mPreloadingActivity = new AtomicBoolean(false);

    private Callable<Boolean> interceptWhenPreload;
    private FutureTask<Boolean> mPreloadFuture;
    private AtomicBoolean mWaitForLaunch = new AtomicBoolean(true);
    private FutureTask<Void> asyncInitTask;

    private Object mExtJumpLock = new Object();

    /**
     * ConcurrentHashMap allows access from several threads, but it rejects null keys and null
     * values, so a null File cannot be stored.
     */
    private final Map<String, File> mExternalFilesDir = new ConcurrentHashMap<>();
    
}
