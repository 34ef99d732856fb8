/*
 * Boots the Squirrel SDK once per process, classifies the process from its name, resolves a target
 * runtime package whose name prefixes the content-provider authorities in SEnvironment, and
 * forwards package and activity operations to remote services obtained through OkIpc on those
 * authorities. boot() must run first: it sets mContext, the process fields and the debug flag, and
 * nearly every service method throws "call boot first" until it has run. The target package is
 * resolved lazily on first channel or service use, and setRuntimePackage can replace it and drop
 * the cached service proxies. Mutable state is guarded by synchronized(this), and lazy fields use
 * a check outside the lock followed by a recheck inside it.
 */
package com.alipay.iot.sdk.squirrel.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.iot.framework.okipc.api.OkIpc;
import com.alipay.iot.sdk.squirrel.open.listener.ClientLifecycleListenerAdapter;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;
import com.alipay.iot.sdk.squirrel.open.mock.Mock;
import com.alipay.iot.sdk.squirrel.open.pm.ShareFile;
import com.alipay.iot.sdk.squirrel.open.quinox.BundleHelper;
import com.alipay.iot.sdk.squirrel.open.remote.InstallParams;
import com.alipay.iot.sdk.squirrel.open.remote.InstallResult;
import com.alipay.iot.sdk.squirrel.open.remote.InstalledAppInfo;
import com.alipay.iot.sdk.squirrel.open.service.ISActivityManager;
import com.alipay.iot.sdk.squirrel.open.service.ISClientManager;
import com.alipay.iot.sdk.squirrel.open.service.ISPackageManager;
import com.alipay.iot.sdk.squirrel.open.util.ClassUtils;
import com.alipay.iot.sdk.squirrel.open.util.ExceptionUtils;
import com.alipay.iot.sdk.squirrel.open.util.ProcessUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SquirrelWrapper implements Squirrel.ISquirrelWrapper {

    public static final String SMILE_PACKAGE_NAME = "com.alipay.zoloz.smile";

    public static final String DRAGONFLY_PACKAGE_NAME = "zoloz.phone.android.alipay.com.dragonfly";

    /**
     * Loaded reflectively, first from the "iot-framework-squirrel" bundle and then from the app's
     * own class path. setupTargetPackage also probes for it to decide whether a smile host can run
     * squirrel internally.
     */
    private static final String BOOT_TASK_CLASS_NAME = "com.alipay.iot.sdk.squirrel.core.BootTask";

    /**
     * Holds OkIpc.getContext() after OkIpc.init rather than the context passed to boot, so it is
     * null until boot has run.
     */
    private Context mContext;

    private String mHostPackageName;
    private ClientLifecycleManager mClientLifecycleManager;

    private ISPackageManager mSPackageManager;
    private ISActivityManager mSActivityManager;

    private PackageManager mHostPackageManager;
    /**
     * Filled eagerly during boot in squirrel processes and lazily by currentActivityThread() in
     * any other process.
     */
    private Object mCurrentActivityThread;
    /**
     * Integer.MIN_VALUE marks "not read yet". myUid() replaces it on first call.
     */
    private int myUid = Integer.MIN_VALUE;

    private ProcessType mProcessType;
    /**
     * Changed only by setupBootTask, which runs only in server and client processes, so main and
     * other processes always report NONE.
     */
    private BootType mBootType = BootType.NONE;
    private String mProcessName;
    private String mSimpleProcessName;
    private String mMainProcessName;
    /**
     * Either pre-filled by setupTargetPackage when it picks the dragonfly package, or read lazily
     * by getSquirrelVersion.
     */
    private String mSquirrelVersion = null;

    /**
     * Null until resolved. Its value becomes the prefix of both SEnvironment provider authorities.
     */
    private String mTargetRuntimePackage;

    /**
     * Flips from false to true once and is never reset, so at most one call per instance performs
     * the boot.
     */
    private final AtomicBoolean mBoot = new AtomicBoolean();
    private boolean isDebuggable;

    @Override
    public synchronized boolean boot(Context context, Context applicationContext) {

        // Checked before compareAndSet so that a null-context call does not use up the one-time
        // boot flag. The warning is logged only while still unbooted.
        if (context == null) {
            if (!mBoot.get()) {
                SLogger.w("boot fail context null");
            }
            return false;
        }

        if (!mBoot.compareAndSet(false, true)) {
            SLogger.i("boot called");
            return false;
        }

        // With no application context the given context is used. Otherwise the argument is
        // normalised to its own getApplicationContext() when that is non-null.
        if (applicationContext == null) {
            applicationContext = context;
        } else if (applicationContext.getApplicationContext() != null) {
            applicationContext = applicationContext.getApplicationContext();
        }

        setupContext(applicationContext);
        setupProcess(context);

        SLogger.i("start boot pid=" + android.os.Process.myPid() + "(" + getProcessName() + ")");

        //如果是squirrel进程, 需要 BootTask 初始化
        String errReason = null;
        Throwable err = null;
        // Only server and client processes run the BootTask and capture the uid, activity thread
        // and package manager up front.
        if (isSquirrelProcess()) {
            myUid = android.os.Process.myUid();
            mCurrentActivityThread = ProcessUtils.currentActivityThread();
            mHostPackageManager = mContext.getPackageManager();

            Runnable bootTask = setupBootTask();
            SLogger.i("BootTask from " + mBootType);
            if (bootTask == null) {
                SLogger.e("BootTask not found");
                err = new Exception("BootTask not found");
                // A synthetic exception is created so that reportCrash has a stack trace even
                // though nothing was thrown.
                err.fillInStackTrace();
                errReason = "BootTask not found";
            } else {
                try {
                    bootTask.run();
                } catch (Throwable e) {
                    SLogger.e(e);
                    errReason = "BootTask execute error";
                    err = e;
                }
            }
        }

        //如果有mock, 主进程初始化
        if (isMainProcess()) {
            Mock.init(mContext);
        }

        //只有squirrel进程自杀
        if (errReason != null && isSquirrelProcess()) {
            delayExit(errReason, err);
        }
        return true;
    }

    /**
     * Runs on a separate thread named "squirrel_kill" so boot returns at once. It waits about 1 s,
     * reports the crash, waits about 4 s more so the report can go out, then kills its own pid and
     * calls System.exit. An interrupt only cuts a wait short.
     */
    private void delayExit(final String reason, final Throwable e) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                //延时后上报并退出
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignore) {
                }

                //上报异常
                ExceptionUtils.reportCrash(reason, e);

                try {
                    Thread.sleep(4 * 1000);
                } catch (InterruptedException ignore) {
                }

                SLogger.w(reason + ", kill self");
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                System.exit(0);
            }
        }, "squirrel_kill").start();
    }

    /**
     * Requires a prior boot, since getSActivityManager throws otherwise.
     */
    @Override
    public void shutdown() {
        SLogger.i("shutdown");
        getSActivityManager().shutdown();
    }

    /**
     * Tries the bundle first and the class path second, and records the source that succeeded in
     * mBootType. Returns null with BootType.NONE when neither source yields an instance.
     */
    private Runnable setupBootTask() {

        Runnable task = (Runnable) BundleHelper.newInstance(mContext, "iot-framework-squirrel", BOOT_TASK_CLASS_NAME);
        if (task == null) {
            task = (Runnable) ClassUtils.newInstance(BOOT_TASK_CLASS_NAME);
            if (task == null) {
                mBootType = BootType.NONE;
            } else {
                mBootType = BootType.INTERNAL;
            }
        } else {
            mBootType = BootType.BUNDLE;
        }

        return task;
    }

    /**
     * Initialises OkIpc with the application context. The debuggable bit later gates mock lookup
     * and stack logging in setupTargetPackage.
     */
    private void setupContext(Context context) {

        OkIpc.init(context);
        mContext = OkIpc.getContext();

        isDebuggable =  (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        SLogger.setDebug(isDebuggable);
    }

    /**
     * Example: for process "com.host:squirrel" the colon is at index 8, so mSimpleProcessName
     * becomes ":squirrel" with the colon kept, while "com.host" gives "". The main-name comparison
     * is tested first, so a process matching appInfo.processName is MAIN regardless of its suffix,
     * and the logger is tagged "main".
     */
    private void setupProcess(Context context) {

        mProcessName = ProcessUtils.getCurrentProcessName(context);
        int index = mProcessName.indexOf(":");
        if (index != -1) {
            mSimpleProcessName = mProcessName.substring(index);
        } else {
            mSimpleProcessName = "";
        }

        ApplicationInfo appInfo = context.getApplicationInfo();
        mHostPackageName = appInfo.packageName;
        mMainProcessName = appInfo.processName;

        if (mProcessName.equals(mMainProcessName)) {
            mProcessType = ProcessType.PROCESS_TYPE_MAIN;
        } else if (ProcessUtils.isServiceProcess(mSimpleProcessName)) {
            mProcessType = ProcessType.PROCESS_TYPE_SERVER;
        } else if (ProcessUtils.isClientProcess(mSimpleProcessName)) {
            mProcessType = ProcessType.PROCESS_TYPE_CLIENT;
        } else {
            mProcessType = ProcessType.PROCESS_TYPE_OTHER;
        }

        String simpleProcessName = mProcessType == ProcessType.PROCESS_TYPE_MAIN ? "main" : mSimpleProcessName;
        SLogger.setProcessName(simpleProcessName);
    }

    @Override
    public boolean isBoot() {
        return mBoot.get();
    }

    @Override
    public void setRuntimePackage(String runtimePackage) {

        SLogger.i("set runtime package " + runtimePackage);
        synchronized (this) {
            if (mTargetRuntimePackage != null) {

                if (TextUtils.equals(runtimePackage, mTargetRuntimePackage)) {
                    SLogger.i("set runtime package, current same");
                    return;
                } else {

                    if (mSPackageManager != null) {
                        mSPackageManager = null;
                        SLogger.w("set runtime package, reset mSPackageManager");
                    }

                    if (mSActivityManager != null) {
                        mSActivityManager = null;
                        SLogger.w("set runtime package, reset mSActivityManager");
                    }
                }
            }

            mTargetRuntimePackage = runtimePackage;
            setupEnvironment();
        }
    }

    /**
     * Resolves the target once: a cheap unlocked check, then a recheck under the lock. Squirrel
     * processes always use their own package. Other processes try mock (debuggable only), then the
     * "squirrel_runtime_package" preference, then the smile-host rules, and finally their own
     * package.
     */
    private void setupTargetPackage() {

        if (mTargetRuntimePackage != null) {
            return;
        }

        synchronized (this) {
            if (mTargetRuntimePackage != null) {
                return;
            }

            String reason = null;
            if (isSquirrelProcess()) {

                reason = "default";
                mTargetRuntimePackage = mContext.getPackageName();
            } else {
                //mock优先

                boolean hasTargetPackage = false;

                if (isDebuggable) {
                    mTargetRuntimePackage = Mock.getRuntimePackage();
                    if (mTargetRuntimePackage != null) {
                        hasTargetPackage = true;
                        reason = "mock";
                    }
                }

                if (!hasTargetPackage) {
                    SharedPreferences spf = mContext.getSharedPreferences("squirrel", Context.MODE_PRIVATE);
                    mTargetRuntimePackage = spf.getString("squirrel_runtime_package", null);
                    reason = "sp";
                    if (mTargetRuntimePackage != null) {
                        hasTargetPackage = true;
                    }
                }

                if (!hasTargetPackage) {

                    // Only a smile host takes this branch. On API 28 and above, support requires
                    // the system property read through SystemProperties.get to equal "all"; below
                    // 28 support is assumed. It also needs either the external bundle or an
                    // internal BootTask class.
                    if (SMILE_PACKAGE_NAME.equals(mHostPackageName)) {
                        boolean running = true;
                        //Android P 及以上
                        if (android.os.Build.VERSION.SDK_INT >= 28) {
                            String key = "ro.alipay.domain.smileapp";
                            String value = (String) ClassUtils.staticMethodInvoke("android.os.SystemProperties", "get", new Class[]{String.class}, key);
                            running = "all".equals(value);
                        }

                        if (running) {
                            if (BundleHelper.containBundle(mContext, "iot-framework-squirrel")) {
                                SLogger.i("contain external squirrel bundle");
                            } else {
                                SLogger.w("not contain external squirrel bundle");
                                try {
                                    Class.forName(BOOT_TASK_CLASS_NAME);
                                    SLogger.i("contain internal squirrel bundle");
                                } catch (ClassNotFoundException e) {
                                    SLogger.i("not contain internal squirrel bundle");
                                    running = false;
                                }
                            }
                        }
                        SLogger.i("system environment running squirrel support:" + running);

                        // Without support, the dragonfly package is chosen only if its manifest
                        // metadata carries squirrel_version, and that version is cached. If not,
                        // the target stays null and falls through to the default below.
                        if (running) {
                            mTargetRuntimePackage = SMILE_PACKAGE_NAME;
                        } else {

                            String version = getSquirrelVersionFromPackage(DRAGONFLY_PACKAGE_NAME);
                            if (version != null) {
                                reason = "df";
                                mTargetRuntimePackage = DRAGONFLY_PACKAGE_NAME;
                                mSquirrelVersion = version;
                            }
                        }
                    }
                }

                // Also reached by non-smile hosts with no mock and no stored preference.
                if (mTargetRuntimePackage == null) {
                    reason = "default";
                    mTargetRuntimePackage = mContext.getPackageName();
                }
            }

            // The exception is never thrown; it only supplies up to 10 stack frames showing which
            // call triggered resolution.
            if (isDebuggable) {
                Exception e = new Exception("only print stack ignore");
                e.fillInStackTrace();
                SLogger.i("target runtime package " + mTargetRuntimePackage + " by " + reason + "; "
                        + ExceptionUtils.getStackTraceMessage(e, 10));
            } else {
                SLogger.i("target runtime package " + mTargetRuntimePackage + " by " + reason);
            }

            setupEnvironment();
        }
    }

    /**
     * Writes static fields shared by the whole process. Example: target "com.host" gives server
     * authority "com.host.server_auth_vsp" and client prefix "com.host.client_auth_vcp". A null
     * target leaves the previous values in place.
     */
    private void setupEnvironment() {

        if (mTargetRuntimePackage == null) {
            SLogger.w("setupEnvironment fail, target runtime package null");
            return;
        }

        SEnvironment.PROVIDER_SERVER_AUTHORITY = mTargetRuntimePackage + ".server_auth_vsp";
        SEnvironment.PROVIDER_CLIENT_AUTHORITY_PREFIX = mTargetRuntimePackage + ".client_auth_vcp";
    }

    @Override
    public void registerClientLifecycle(ClientLifecycleListenerAdapter listener) {

        if (listener == null) {
            return;
        }

        if (!isBoot()) {
            throw new RuntimeException("call boot first");
        }

        if (mClientLifecycleManager == null) {
            synchronized (this) {
                if (mClientLifecycleManager == null) {
                    mClientLifecycleManager = new ClientLifecycleManager();
                }
            }
        }

        mClientLifecycleManager.registerClientLifecycle(listener);
    }

    @Override
    public void unregisterClientLifecycle(ClientLifecycleListenerAdapter listener) {

        if (listener == null) {
            return;
        }

        if (!isBoot()) {
            throw new RuntimeException("call boot first");
        }

        // If no manager exists, nothing was ever registered, so there is nothing to remove.
        if (mClientLifecycleManager == null) {
            synchronized (this) {
                if (mClientLifecycleManager == null) {
                    return;
                }
            }
        }

        mClientLifecycleManager.unregisterClientLifecycle(listener);
    }

    @Override
    public String getServerChannelName() {

        setupTargetPackage();
        String serverChannelName = SEnvironment.PROVIDER_SERVER_AUTHORITY;

        StringBuilder sb = new StringBuilder("content://");
        sb.append(serverChannelName);
        return sb.toString();
    }

    @Override
    public String getClientChannelName(int id) {

        setupTargetPackage();
        String clientChannelAuthority = SEnvironment.buildClientProcessProviderAuthority(id);

        StringBuilder sb = new StringBuilder("content://");
        sb.append(clientChannelAuthority);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> T getServer(Class<T> serviceClazz) {

        if (!isBoot()) {
            throw new RuntimeException("call boot first");
        }

        setupTargetPackage();
        String channelName = getServerChannelName();
        return OkIpc.getService(serviceClazz, channelName);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ISPackageManager getSPackageManager() {

        if (!isBoot()) {
            throw new RuntimeException("call boot first");
        }

        setupTargetPackage();
        if (mSPackageManager == null) {
            synchronized (this) {
                if (mSPackageManager == null) {
                    String channelName = getServerChannelName();
                    mSPackageManager = OkIpc.getService(ISPackageManager.class, channelName);
                }
            }
        }

        return mSPackageManager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ISActivityManager getSActivityManager() {

        if (!isBoot()) {
            throw new RuntimeException("call boot first");
        }

        setupTargetPackage();
        if (mSActivityManager == null) {
            synchronized (this) {
                if (mSActivityManager == null) {
                    String channelName = getServerChannelName();
                    mSActivityManager = OkIpc.getService(ISActivityManager.class, channelName);
                }
            }
        }

        return mSActivityManager;
    }

    @Override
    public ISClientManager getSClientManager(int pid) {

        if (!isBoot()) {
            throw new RuntimeException("call boot first");
        }

        String clientChannelName = getClientChannelName(pid);
        return OkIpc.getService(ISClientManager.class, clientChannelName);
    }

    @Override
    public InstallResult installPackage(String packagePath) {

        if (!isBoot()) {
            throw new RuntimeException("call boot first");
        }

        setupTargetPackage();
        InstallParams params = new InstallParams();
        params.installFlags = 2;


        File tmpFile = null;
        File externalStorageDirectory = Environment.getExternalStorageDirectory();

        //运行包与宿主包不同时, 先拷贝到应用私有目录 (运行包读不到时由文件描述符重试读取)
        if (!TextUtils.equals(mTargetRuntimePackage, mHostPackageName)
                && !TextUtils.isEmpty(packagePath) && !packagePath.startsWith(externalStorageDirectory.getAbsolutePath())) {

            File srcFile = new File(packagePath);
            if (srcFile.exists()) {
                tmpFile = new File(mContext.getCacheDir(), "tmp-" + System.currentTimeMillis() + ".apk");
                String dstFile = tmpFile.getAbsolutePath();
                // If the copy fails, the original path is still sent to the installer.
                if (copyFile(srcFile, tmpFile )) {
                    SLogger.i("SSquirrel", "installPackage copy extern success, from " + packagePath + " to:" + dstFile);
                    packagePath = dstFile;
                } else {
                    SLogger.w("SSquirrel", "installPackage copy extern fail, from " + packagePath + " to " + dstFile);
                }
            } else {
                SLogger.w("SSquirrel", "installPackage copy extern fail, not exists " + packagePath);
            }
        }

        // A null result or code -2 or -100 triggers one retry that passes the file itself instead
        // of its path.
        InstallResult r = getSPackageManager().installPackage(packagePath, params);

        //安装失败时改用文件描述符重试
        if (r == null || r.code == -2 || r.code == -100) {

            // packagePath may now point to the cache copy, so the retry reads the copy rather than
            // the source.
            File file = new File(packagePath);
            if (file.exists() && file.canRead()) {
                InstallResult r2 = installPackageWidthFileDescriptor(packagePath, params);
                // A null from the retry means it failed or threw, so the first result is kept.
                if (r2 != null) {
                    r = r2;
                }
            } else {
                SLogger.w("SSquirrel", "installPackageWidthFileDescriptor fail exists:" + file.exists() + "; canRead:" + file.canRead() + "; " + packagePath);
            }
        }

        // The temporary copy is deleted only after both attempts, because the descriptor retry
        // reads from it.
        if (tmpFile != null) {
            if (!tmpFile.delete()) {
                SLogger.w("SSquirrel", "installPackage delete extern temp file fail");
            }
        }

        return r;
    }

    /**
     * Wraps the APK in a ShareFile and passes its descriptor, buffer size, file length and binder
     * to the remote manager. Any Throwable yields null instead of propagating, and the finally
     * block closes the ShareFile on every path, including the early return.
     */
    private InstallResult installPackageWidthFileDescriptor(String file, InstallParams params) {

        InstallResult result = null;
        ShareFile shareFile = null;
        try {

            File apkFile = new File(file);
            shareFile = new ShareFile(apkFile);

            result = getSPackageManager().installPackageWidthFileDescriptor(shareFile.getParcelFileDescriptor(), shareFile.getBufferSize(), apkFile.length(), shareFile.getBinder(), params);
            SLogger.i("installPackageWidthFileDescriptor end " + result);
        } catch (Throwable e) {
            SLogger.e(e);
            return null;
        } finally {
            if (shareFile != null) {
                try {
                    shareFile.close();
                } catch (Throwable e) {
                    SLogger.w(e);
                }
            }
        }
        return result;
    }

    @Override
    public boolean uninstallPackage(String packageName) {
        return getSPackageManager().uninstallPackage(packageName);
    }

    @Override
    public List<InstalledAppInfo> getInstalledApps(int flags) {
        return getSPackageManager().getInstalledApps(flags);
    }

    /**
     * Cached after the first non-null lookup; boot pre-fills it in squirrel processes.
     */
    @Override
    public Object currentActivityThread() {

        if (mCurrentActivityThread == null) {
            mCurrentActivityThread = ProcessUtils.currentActivityThread();
        }
        return mCurrentActivityThread;
    }

    @Override
    public int myUid() {
        if (myUid == Integer.MIN_VALUE) {
            myUid = android.os.Process.myUid();
        }
        return myUid;
    }

    @Override
    public String getHostPackageName() {
        return mHostPackageName;
    }

    /**
     * Reads the "squirrel_version" manifest metadata of an installed package. A missing package,
     * absent metadata (the null metaData dereference is caught) or any other error returns null.
     */
    private String getSquirrelVersionFromPackage(String packageName) {

        try {
            PackageManager pm = getHostPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                return info.metaData.getString("squirrel_version");
            }
        } catch (Throwable ignore) {
        }

        return null;
    }

    @Override
    public String getSquirrelVersion() {

        // A null version is not cached, so each call repeats the resolution and the lookup until
        // one succeeds.
        if (mSquirrelVersion == null) {
            setupTargetPackage();
            mSquirrelVersion = getSquirrelVersionFromPackage(mTargetRuntimePackage);
        }

        return mSquirrelVersion;
    }

    @Override
    public PackageManager getHostPackageManager() {

        // Relies on mContext, which only boot sets.
        if (mHostPackageManager == null) {
            mHostPackageManager = mContext.getPackageManager();
        }

        return mHostPackageManager;
    }

    @Override
    public boolean isInstalledPackage(String packageName) {
        return getSPackageManager().isInstalledPackage(packageName);
    }

    @Override
    public boolean launch(String packageName, Bundle bundle) {
        return getSPackageManager().launchWithParams(packageName, bundle);
    }

    @Override
    public boolean launch(String packageName) {
        return getSPackageManager().launch(packageName);
    }

    @Override
    public ProcessType getProcessType() {
        return mProcessType;
    }

    @Override
    public BootType getBootType() {
        return mBootType;
    }

    @Override
    public boolean isMainProcess() {
        return mProcessType == ProcessType.PROCESS_TYPE_MAIN;
    }

    @Override
    public boolean isOtherProcess() {
        return mProcessType == ProcessType.PROCESS_TYPE_OTHER;
    }

    @Override
    public boolean isServerProcess() {
        return mProcessType == ProcessType.PROCESS_TYPE_SERVER;
    }

    @Override
    public boolean isClientProcess() {
        return mProcessType == ProcessType.PROCESS_TYPE_CLIENT;
    }

    /**
     * True for server and client processes only; main and other processes are not squirrel
     * processes.
     */
    @Override
    public boolean isSquirrelProcess() {

        return mProcessType == ProcessType.PROCESS_TYPE_SERVER
                || mProcessType == ProcessType.PROCESS_TYPE_CLIENT;
    }

    @Override
    public String getSimpleProcessName() {
        return mSimpleProcessName;
    }

    @Override
    public String getProcessName() {
        return mProcessName;
    }

    @Override
    public String getMainProcessName() {
        return mMainProcessName;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void killApp(String packageName) {
        getSActivityManager().forceStopPackage(packageName, -1);
    }

    @Override
    public void killAllApps() {
        getSActivityManager().forceStopAllPackage();
    }

    @Override
    public void sendKeyEvent(int keyCode) {
        getSActivityManager().sendKeyEvent(keyCode);
    }

    @Override
    public boolean isDebuggable() {
        return isDebuggable;
    }

    /**
     * Creates missing parent directories and returns false if that fails or any IOException
     * occurs. The output is opened before the input, so an unreadable source can leave an empty
     * destination file, which installPackage still deletes.
     */
    private static boolean copyFile(File fromFile, File toFile) {

        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;

        try {
            File parentFile = toFile.getParentFile();
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        SLogger.w("copyFile mkdirs fail, " + parentFile.getAbsolutePath());
                        return false;
                    }
                }
            }

            outputStream = new FileOutputStream(toFile);
            inputStream = new FileInputStream(fromFile);
            copyFile(inputStream, outputStream);
            return true;
        } catch (IOException e) {
            SLogger.e(e);
        } finally {
            close(outputStream);
            close(inputStream);
        }
        return false;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1. It neither flushes nor closes; the caller
     * closes both streams.
     */
    private static void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException {
        final byte[] buffer = new byte[8 * 1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }

    /**
     * Null is ignored and close errors are swallowed, so a failure closing one stream does not
     * prevent closing the other.
     */
    private static void close(Closeable closeable) {
        if (closeable == null){
            return;
        }

        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns true for every input, including null, without inspecting appInfo.
     */
    @Override
    public boolean isVisiblePackage(ApplicationInfo appInfo) {
        return true;
    }
}
