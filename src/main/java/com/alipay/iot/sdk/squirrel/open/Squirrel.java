/*
 * Exposes one shared Squirrel object that fronts a pluggable ISquirrelWrapper: get() creates the
 * instance lazily, boot() loads a wrapper and hands startup to it, and every later query or
 * command forwards to that wrapper whenever one was loaded. Loading goes through
 * ensureSquirrelWrapper, which gives up unless the OkIpc class is loadable, then tries an external
 * bundle before this class's own loader. With no wrapper, boot() runs setupProcess to classify the
 * current process by its name, and the accessors answer from those local fields or fixed defaults.
 * Each method but the constructor first offers the call to PatchProxy while redirectTarget is set,
 * and returns the proxy's result when it reports isSupported. boot should run before the accessors
 * are used, because until then the local fields are null.
 */
package com.alipay.iot.sdk.squirrel.open;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.squirrel.open.listener.ClientLifecycleListenerAdapter;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;
import com.alipay.iot.sdk.squirrel.open.quinox.BundleHelper;
import com.alipay.iot.sdk.squirrel.open.remote.InstallResult;
import com.alipay.iot.sdk.squirrel.open.remote.InstalledAppInfo;
import com.alipay.iot.sdk.squirrel.open.service.ISActivityManager;
import com.alipay.iot.sdk.squirrel.open.service.ISClientManager;
import com.alipay.iot.sdk.squirrel.open.service.ISPackageManager;
import com.alipay.iot.sdk.squirrel.open.util.ProcessUtils;

import java.util.List;

/**
 * Final with a private constructor, so get() is the only way to obtain an instance, and all
 * callers share the one held in sSquirrel.
 */
public final class Squirrel {
    /**
     * When non-null, each method first passes its arguments, receiver and a description of its
     * signature to PatchProxy.proxy. A result with isSupported set replaces the method body
     * entirely; otherwise the normal body runs. Null means no redirection, and the cost is only
     * this check.
     */
    public static ChangeQuickRedirect redirectTarget;
    public static final String DRAGONFLY_PACKAGE_NAME = "zoloz.phone.android.alipay.com.dragonfly";
    public static final String SMILE_PACKAGE_NAME = "com.alipay.zoloz.smile";
    private static final String SQUIRREL_WRAPPER_CLASS_NAME = "com.alipay.iot.sdk.squirrel.open.SquirrelWrapper";
    /**
     * volatile so the double-checked creation in get() publishes a fully constructed instance to
     * other threads.
     */
    private static volatile Squirrel sSquirrel;
    private Context mContext;
    /**
     * Starts as NONE and nothing in this class reassigns it, so getBootType reports NONE whenever
     * no wrapper is loaded.
     */
    private BootType mBootType = BootType.NONE;
    private String mHostPackageName;
    private String mMainProcessName;
    private String mProcessName;
    private ProcessType mProcessType;
    /**
     * The part of the process name from the first colon onward, colon included, or empty when the
     * name has no colon; only setupProcess sets it.
     */
    private String mSimpleProcessName;
    /**
     * Null until ensureSquirrelWrapper loads one, and it stays null if OkIpc is absent or neither
     * load path succeeds. In every method its presence decides whether the call is forwarded or
     * answered locally.
     */
    private ISquirrelWrapper mSquirrelWrapper;

    /**
     * The wrapper's contract. Squirrel mirrors these methods one to one and forwards to them, so a
     * method added here also needs a forwarding method in Squirrel to be reachable through get().
     */
    public interface ISquirrelWrapper {
        /**
         * Squirrel.boot treats a false return as a stop and skips its boot-time log; true lets it
         * log the elapsed time.
         */
        boolean boot(Context context, Context applicationContext);

        Object currentActivityThread();

        BootType getBootType();

        String getClientChannelName(int id);

        Context getContext();

        PackageManager getHostPackageManager();

        String getHostPackageName();

        List<InstalledAppInfo> getInstalledApps(int flags);

        String getMainProcessName();

        String getProcessName();

        ProcessType getProcessType();

        ISActivityManager getSActivityManager();

        ISClientManager getSClientManager(int pid);

        ISPackageManager getSPackageManager();

        <T> T getServer(Class<T> cls);

        String getServerChannelName();

        String getSimpleProcessName();

        String getSquirrelVersion();

        InstallResult installPackage(String packagePath);

        boolean isBoot();

        boolean isClientProcess();

        boolean isDebuggable();

        boolean isInstalledPackage(String packageName);

        boolean isMainProcess();

        boolean isOtherProcess();

        boolean isServerProcess();

        boolean isSquirrelProcess();

        boolean isVisiblePackage(ApplicationInfo applicationInfo);

        void killAllApps();

        void killApp(String packageName);

        boolean launch(String packageName);

        boolean launch(String packageName, Bundle bundle);

        int myUid();

        void registerClientLifecycle(ClientLifecycleListenerAdapter clientLifecycleListenerAdapter);

        void sendKeyEvent(int keyCode);

        void setRuntimePackage(String runtimePackage);

        void shutdown();

        boolean uninstallPackage(String packageName);

        void unregisterClientLifecycle(ClientLifecycleListenerAdapter clientLifecycleListenerAdapter);
    }

    /**
     * Double-checked locking. The unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * creating two instances. Being static, it passes null as the receiver and true as the static
     * flag to PatchProxy.
     */
    public static Squirrel get() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "get()", new Class[0], Squirrel.class);
            if (proxy.isSupported) {
                return (Squirrel) proxy.result;
            }
        }
        if (sSquirrel == null) {
            synchronized (Squirrel.class) {
                if (sSquirrel == null) {
                    sSquirrel = new Squirrel();
                }
            }
        }
        return sSquirrel;
    }

    /**
     * Private so instances come only from get().
     */
    private Squirrel() {
    }

    /**
     * Boots with a null application context. The wrapper's boot receives that null, and the local
     * path never reads it.
     */
    public final void boot(Context context) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{context}, this, redirectTarget, false, "boot(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            boot(context, null);
        }
    }

    /**
     * Loads the wrapper at most once: when mSquirrelWrapper is already set it does nothing, so
     * repeated boot calls keep the first wrapper. Any failure leaves the field null, which sends
     * every caller to the local fallbacks.
     */
    private void ensureSquirrelWrapper(Context context) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{context}, this, redirectTarget, false, "ensureSquirrelWrapper(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            if (this.mSquirrelWrapper == null) {
                try {
                    // Only a presence probe. If the OkIpc class cannot be loaded, no wrapper is
                    // created at all, neither external nor internal.
                    Class.forName("com.alipay.iot.framework.okipc.api.OkIpc");
                } catch (Throwable th) {
                    SLogger.i("squirrel wrapper disable create, OkIpc not found");
                    return;
                }
                // External source first: BundleHelper instantiates the wrapper class from the
                // iot-framework-squirrel bundle, and a null result moves on to the class path.
                this.mSquirrelWrapper = (ISquirrelWrapper) BundleHelper.newInstance(context, "iot-framework-squirrel", SQUIRREL_WRAPPER_CLASS_NAME);
                if (this.mSquirrelWrapper != null) {
                    SLogger.i("squirrel wrapper from external");
                    return;
                }
                SLogger.i("squirrel wrapper external bundle not found");
                try {
                    // Fallback to the class reachable from this class's own loader, built through
                    // its no-argument constructor. Any Throwable is logged and leaves the wrapper
                    // null.
                    this.mSquirrelWrapper = (ISquirrelWrapper) Class.forName(SQUIRREL_WRAPPER_CLASS_NAME).newInstance();
                    SLogger.i("squirrel wrapper from internal");
                } catch (Throwable th2) {
                    SLogger.e("squirrel wrapper internal not found");
                }
            }
        }
    }

    /**
     * synchronized on the shared instance, so concurrent boots do not interleave writes to
     * mContext, the wrapper or the process fields. Only a null context is rejected; calling again
     * re-runs the wrapper's boot or setupProcess.
     */
    public final synchronized void boot(Context context, Context applicationContext) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{context, applicationContext}, this, redirectTarget, false, "boot(android.content.Context,android.content.Context)", new Class[]{Context.class, Context.class}, Void.TYPE).isSupported) {
            if (context == null) {
                SLogger.e("boot fail context null");
            } else {
                // Start of the timing logged as boot cost. uptimeMillis is monotonic, so
                // wall-clock changes do not distort it.
                long uptimeMillis = SystemClock.uptimeMillis();
                // Stored before the wrapper is resolved, so the local fallbacks in getContext and
                // getHostPackageManager can use it when no wrapper loads.
                this.mContext = context;
                ensureSquirrelWrapper(context);
                if (this.mSquirrelWrapper != null) {
                    // A false return stops here and skips the cost log. The local process fields
                    // are never filled on this path, because the wrapper answers those queries.
                    if (!this.mSquirrelWrapper.boot(context, applicationContext)) {
                        return;
                    }
                } else {
                    // No wrapper: derive the process name, the process type and the host package
                    // locally, so the accessors below have values.
                    setupProcess(context);
                }
                SLogger.i("boot cost " + (SystemClock.uptimeMillis() - uptimeMillis));
            }
        }
    }

    /**
     * Fills the local fields read by the accessors when no wrapper exists. Example: a process
     * named com.example.app:client, in an app whose main process is com.example.app, gets the
     * simple name ':client'. Its type becomes CLIENT if ProcessUtils.isServiceProcess rejects
     * ':client' and isClientProcess accepts it.
     */
    private void setupProcess(Context context) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{context}, this, redirectTarget, false, "setupProcess(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            this.mProcessName = ProcessUtils.getCurrentProcessName(context);
            // Only the first colon counts, and substring keeps the colon itself. 'pkg:remote'
            // yields ':remote', and a name without a colon yields an empty string.
            int indexOf = this.mProcessName.indexOf(":");
            if (indexOf != -1) {
                this.mSimpleProcessName = this.mProcessName.substring(indexOf);
            } else {
                this.mSimpleProcessName = "";
            }
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            this.mHostPackageName = applicationInfo.packageName;
            this.mMainProcessName = applicationInfo.processName;
            // The MAIN check runs first and compares the full name with
            // ApplicationInfo.processName, so the main process is MAIN whatever the suffix checks
            // would say. The suffix checks apply only to other processes, and the first match
            // wins.
            if (this.mProcessName.equals(this.mMainProcessName)) {
                this.mProcessType = ProcessType.PROCESS_TYPE_MAIN;
            } else if (ProcessUtils.isServiceProcess(this.mSimpleProcessName)) {
                this.mProcessType = ProcessType.PROCESS_TYPE_SERVER;
            } else if (ProcessUtils.isClientProcess(this.mSimpleProcessName)) {
                this.mProcessType = ProcessType.PROCESS_TYPE_CLIENT;
            } else {
                this.mProcessType = ProcessType.PROCESS_TYPE_OTHER;
            }
            // Log tag is 'main' for the main process and the suffix otherwise; the suffix is empty
            // for a non-main process whose name has no colon.
            SLogger.setProcessName(this.mProcessType == ProcessType.PROCESS_TYPE_MAIN ? "main" : this.mSimpleProcessName);
        }
    }

    /**
     * Does nothing without a wrapper, and the local fields are left as they are.
     */
    public final void shutdown() {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[0], this, redirectTarget, false, "shutdown()", new Class[0], Void.TYPE).isSupported) {
            if (this.mSquirrelWrapper != null) {
                this.mSquirrelWrapper.shutdown();
            }
        }
    }

    /**
     * Returns false until a wrapper is loaded, even after the local setupProcess path has run,
     * because the local path keeps no booted flag.
     */
    public final boolean isBoot() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isBoot()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.isBoot();
        }
        return false;
    }

    /**
     * Ignored without a wrapper; no local state records the package.
     */
    public final void setRuntimePackage(String runtimePackage) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{runtimePackage}, this, redirectTarget, false, "setRuntimePackage(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if (this.mSquirrelWrapper != null) {
                this.mSquirrelWrapper.setRuntimePackage(runtimePackage);
            }
        }
    }

    /**
     * Only the wrapper holds listeners. With none loaded, the adapter is dropped silently, and a
     * later unregister also does nothing.
     */
    public final void registerClientLifecycle(ClientLifecycleListenerAdapter clientLifecycleListenerAdapter) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{clientLifecycleListenerAdapter}, this, redirectTarget, false, "registerClientLifecycle(com.alipay.iot.sdk.squirrel.open.listener.ClientLifecycleListenerAdapter)", new Class[]{ClientLifecycleListenerAdapter.class}, Void.TYPE).isSupported) {
            if (this.mSquirrelWrapper != null) {
                this.mSquirrelWrapper.registerClientLifecycle(clientLifecycleListenerAdapter);
            }
        }
    }

    public final void unregisterClientLifecycle(ClientLifecycleListenerAdapter clientLifecycleListenerAdapter) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{clientLifecycleListenerAdapter}, this, redirectTarget, false, "unregisterClientLifecycle(com.alipay.iot.sdk.squirrel.open.listener.ClientLifecycleListenerAdapter)", new Class[]{ClientLifecycleListenerAdapter.class}, Void.TYPE).isSupported) {
            if (this.mSquirrelWrapper != null) {
                this.mSquirrelWrapper.unregisterClientLifecycle(clientLifecycleListenerAdapter);
            }
        }
    }

    /**
     * Package-private. It returns null without a wrapper, so callers in this package must handle
     * null.
     */
    final String getServerChannelName() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getServerChannelName()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getServerChannelName();
        }
        return null;
    }

    /**
     * Same as getServerChannelName but per id. The int is boxed for the proxy's argument array and
     * described as Integer.TYPE in the parameter types.
     */
    final String getClientChannelName(int id) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, redirectTarget, false, "getClientChannelName(int)", new Class[]{Integer.TYPE}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getClientChannelName(id);
        }
        return null;
    }

    /**
     * Because of erasure, the cast of proxy.result to T is not checked here; a type mismatch would
     * only show where the caller uses the result.
     */
    public final <T> T getServer(Class<T> cls) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, this, redirectTarget, false, "getServer(java.lang.Class)", new Class[]{Class.class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getServer(cls);
        }
        return null;
    }

    /**
     * This and the other service-manager getters below return null when no wrapper is loaded; none
     * of them has a local fallback.
     */
    public final ISPackageManager getSPackageManager() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getSPackageManager()", new Class[0], ISPackageManager.class);
            if (proxy.isSupported) {
                return (ISPackageManager) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getSPackageManager();
        }
        return null;
    }

    public final ISActivityManager getSActivityManager() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getSActivityManager()", new Class[0], ISActivityManager.class);
            if (proxy.isSupported) {
                return (ISActivityManager) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getSActivityManager();
        }
        return null;
    }

    /**
     * pid is forwarded unchanged to the wrapper, and boxed only for the proxy's argument array.
     */
    public final ISClientManager getSClientManager(int pid) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(pid)}, this, redirectTarget, false, "getSClientManager(int)", new Class[]{Integer.TYPE}, ISClientManager.class);
            if (proxy.isSupported) {
                return (ISClientManager) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getSClientManager(pid);
        }
        return null;
    }

    /**
     * Returns null, not a failure InstallResult, when no wrapper is loaded, so callers must
     * null-check before reading the result.
     */
    public final InstallResult installPackage(String packagePath) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packagePath}, this, redirectTarget, false, "installPackage(java.lang.String)", new Class[]{String.class}, InstallResult.class);
            if (proxy.isSupported) {
                return (InstallResult) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.installPackage(packagePath);
        }
        return null;
    }

    /**
     * false covers both the no-wrapper case and a failure reported by the wrapper; the return
     * value cannot tell these apart.
     */
    public final boolean uninstallPackage(String packageName) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, this, redirectTarget, false, "uninstallPackage(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.uninstallPackage(packageName);
        }
        return false;
    }

    /**
     * flags goes through unchanged. Without a wrapper the result is null, not an empty list.
     */
    public final List<InstalledAppInfo> getInstalledApps(int flags) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(flags)}, this, redirectTarget, false, "getInstalledApps(int)", new Class[]{Integer.TYPE}, List.class);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getInstalledApps(flags);
        }
        return null;
    }

    /**
     * Typed as Object at this level; null without a wrapper.
     */
    public final Object currentActivityThread() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "currentActivityThread()", new Class[0], Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.currentActivityThread();
        }
        return null;
    }

    /**
     * One of the few queries with a platform fallback: without a wrapper it returns
     * android.os.Process.myUid(), the uid of the calling process.
     */
    public final int myUid() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "myUid()", new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.myUid();
        }
        return android.os.Process.myUid();
    }

    /**
     * Without a wrapper, this is the ApplicationInfo.packageName captured by setupProcess, or null
     * if the local boot has not run yet.
     */
    public final String getHostPackageName() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getHostPackageName()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getHostPackageName();
        }
        return this.mHostPackageName;
    }

    /**
     * Null without a wrapper, since no version string is kept locally.
     */
    public final String getSquirrelVersion() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getSquirrelVersion()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getSquirrelVersion();
        }
        return null;
    }

    /**
     * The local fallback uses the context stored by boot, so before any boot with a non-null
     * context this returns null.
     */
    public final PackageManager getHostPackageManager() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getHostPackageManager()", new Class[0], PackageManager.class);
            if (proxy.isSupported) {
                return (PackageManager) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getHostPackageManager();
        }
        return this.mContext != null ? this.mContext.getPackageManager() : null;
    }

    /**
     * false without a wrapper, so an unanswered query reads as not installed.
     */
    public final boolean isInstalledPackage(String packageName) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, this, redirectTarget, false, "isInstalledPackage(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.isInstalledPackage(packageName);
        }
        return false;
    }

    /**
     * Both launch overloads return false when no wrapper is loaded. The bundle is forwarded as
     * given, null included.
     */
    public final boolean launch(String packageName, Bundle bundle) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName, bundle}, this, redirectTarget, false, "launch(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.launch(packageName, bundle);
        }
        return false;
    }

    public final boolean launch(String packageName) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, this, redirectTarget, false, "launch(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.launch(packageName);
        }
        return false;
    }

    /**
     * Locally this is whatever setupProcess chose, and null before it runs.
     */
    public final ProcessType getProcessType() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getProcessType()", new Class[0], ProcessType.class);
            if (proxy.isSupported) {
                return (ProcessType) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getProcessType();
        }
        return this.mProcessType;
    }

    /**
     * The local path always yields NONE, because mBootType is never reassigned.
     */
    public final BootType getBootType() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getBootType()", new Class[0], BootType.class);
            if (proxy.isSupported) {
                return (BootType) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getBootType();
        }
        return this.mBootType;
    }

    /**
     * The local is* checks compare mProcessType with a constant. Before setupProcess runs the type
     * is null, so each of them returns false.
     */
    public final boolean isMainProcess() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isMainProcess()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.isMainProcess();
        }
        return this.mProcessType == ProcessType.PROCESS_TYPE_MAIN;
    }

    public final boolean isOtherProcess() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isOtherProcess()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.isOtherProcess();
        }
        return this.mProcessType == ProcessType.PROCESS_TYPE_OTHER;
    }

    public final boolean isServerProcess() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isServerProcess()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.isServerProcess();
        }
        return this.mProcessType == ProcessType.PROCESS_TYPE_SERVER;
    }

    public final boolean isClientProcess() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isClientProcess()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.isClientProcess();
        }
        return this.mProcessType == ProcessType.PROCESS_TYPE_CLIENT;
    }

    /**
     * Counts SERVER and CLIENT together. Example: a local type of SERVER gives true, while MAIN or
     * OTHER gives false.
     */
    public final boolean isSquirrelProcess() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isSquirrelProcess()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.isSquirrelProcess();
        }
        return this.mProcessType == ProcessType.PROCESS_TYPE_SERVER || this.mProcessType == ProcessType.PROCESS_TYPE_CLIENT;
    }

    /**
     * Locally this is the colon-prefixed suffix, empty for names without a colon, or null before
     * setupProcess runs.
     */
    public final String getSimpleProcessName() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getSimpleProcessName()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getSimpleProcessName();
        }
        return this.mSimpleProcessName;
    }

    public final String getProcessName() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getProcessName()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getProcessName();
        }
        return this.mProcessName;
    }

    /**
     * Locally this is ApplicationInfo.processName from setupProcess. setupProcess tested
     * getProcessName against this same value to choose MAIN.
     */
    public final String getMainProcessName() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getMainProcessName()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getMainProcessName();
        }
        return this.mMainProcessName;
    }

    /**
     * Without a wrapper, this is the context from the last boot call with a non-null context,
     * because boot stores it before resolving the wrapper.
     */
    public final Context getContext() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getContext()", new Class[0], Context.class);
            if (proxy.isSupported) {
                return (Context) proxy.result;
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.getContext();
        }
        return this.mContext;
    }

    /**
     * Kill and key commands do nothing without a wrapper, and nothing reports that they were
     * skipped.
     */
    public final void killApp(String packageName) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{packageName}, this, redirectTarget, false, "killApp(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if (this.mSquirrelWrapper != null) {
                this.mSquirrelWrapper.killApp(packageName);
            }
        }
    }

    public final void killAllApps() {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[0], this, redirectTarget, false, "killAllApps()", new Class[0], Void.TYPE).isSupported) {
            if (this.mSquirrelWrapper != null) {
                this.mSquirrelWrapper.killAllApps();
            }
        }
    }

    /**
     * keyCode is boxed only for the proxy call; the wrapper receives it unchanged.
     */
    public final void sendKeyEvent(int keyCode) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode)}, this, redirectTarget, false, "sendKeyEvent(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.mSquirrelWrapper != null) {
                this.mSquirrelWrapper.sendKeyEvent(keyCode);
            }
        }
    }

    /**
     * false without a wrapper, so every package reads as not visible.
     */
    public final boolean isVisiblePackage(ApplicationInfo applicationInfo) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{applicationInfo}, this, redirectTarget, false, "isVisiblePackage(android.content.pm.ApplicationInfo)", new Class[]{ApplicationInfo.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.isVisiblePackage(applicationInfo);
        }
        return false;
    }

    /**
     * Reports false without a wrapper, whatever the host app's own debuggable flag is.
     */
    public final boolean isDebuggable() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isDebuggable()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.mSquirrelWrapper != null) {
            return this.mSquirrelWrapper.isDebuggable();
        }
        return false;
    }
}
