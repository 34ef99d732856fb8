/*
 * Keeps three registries: services and components keyed by interface name, and SoldeTec components
 * keyed by component id. Each registry builds its instances from descriptions that init collects
 * from metadata, and hands them out on lookup. init runs loadMetaInfo, which fills the description
 * maps and creates the non-lazy entries in ascending priority, then starts the lifecycle manager
 * on a background thread. Lazy entries are created on their first lookup under a per-kind lock and
 * cached in that kind's instance map. Services that implement IServiceRequester have their
 * required services resolved through a breadth-first dependency graph and created first. Service
 * priorities of 10000 and above trigger the app-start pipeline, and a DeviceService at exactly
 * 10000 is initialized on a worker thread that then runs the device pipelines.
 */
package com.alipay.iot.framework.biz.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.Env;
import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.framework.api.component.LocalComponent;
import com.alipay.iot.framework.api.config.IConfigProvider;
import com.alipay.iot.framework.api.lifecycle.LifecycleManager;
import com.alipay.iot.framework.api.service.IServiceRequester;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.framework.biz.service.bundle.BundleHelper;
import com.alipay.iot.framework.biz.service.control.ConfigManager;
import com.alipay.iot.framework.biz.service.control.RecordManager;
import com.alipay.iot.framework.biz.service.lifecycle.LifecycleManagerImpl;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Central registry for three kinds of objects: services and components keyed by interface name,
 * and SoldeTec components keyed by component id. Each kind keeps all known descriptions, the live
 * instances already created, and the lazy descriptions that are created on first lookup.
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", Product = "框架", ExportJarName = "unknown", Level = "framework")
public final class ServiceManagerImpl extends ServiceManager {
    /**
     * Static redirect hook. When it is non-null, most methods first pass their arguments to
     * PatchProxy.proxy. If the returned result reports isSupported, that result is returned
     * instead of running the method's own body, so every guarded method below can be bypassed this
     * way.
     */
    public static ChangeQuickRedirect 支Asm;
    public static final String TAG = "ServiceManagerImpl";

    /**
     * Static, so a value set by one instance affects all others. init sets it to true when the app
     * is debuggable and the marker file exists. It adds stack traces to the loadAndCreateService
     * log and dumps requirement lists and boot graphs while dependencies are resolved.
     */
    private static boolean VERBOSE = false;

    /**
     * When this is null, checkDisableByConfig reports nothing as disabled, checkCanBoot skips its
     * per-node check, and getServiceInfo reports preheat as enabled. It should be set before init,
     * because init creates the non-lazy entries through the same disable checks.
     */
    private IConfigProvider mConfigProvider;
    /**
     * Assigned inside the framework_async_init task rather than in init itself, so
     * getLifecycleManager returns null until that background task has run.
     */
    private LifecycleManager mLifecycleManager;

    /**
     * Becomes true only after loadMetaInfo has returned and the async task has been posted, so
     * isInited reflects a finished metadata pass and not the state of the lifecycle manager.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);

    /**
     * Starts as ONLINE and is changed only through setEnv, which ignores the request unless the
     * app is debuggable.
     */
    private Env mEnv = Env.ONLINE;

    /**
     * Milliseconds that queryDeviceIdForInit sleeps between authorize attempts. For example,
     * twelve failed attempts take roughly 60 seconds.
     */
    private static final int QUERY_INTERVAL_FOR_IOT_SDK = 5000;
    /**
     * Seconds, because initDeviceService passes it with TimeUnit.SECONDS. A value of 120 makes the
     * callback wait at most two minutes before authorize is tried anyway.
     */
    private static final int INIT_TIME_FOR_IOT_SDK = 120;

    /**
     * One monitor per registry kind. Each one serializes lazy lookups and instance-map writes, so
     * two callers racing on the same lazy name see a single creation. mComponentRecordLock guards
     * the subscriber sets in mListenSubscribeRecords.
     */
    private Object mServiceLock = new Object();
    private Object mComponentLock = new Object();
    private Object mComponentRecordLock = new Object();
    private Object mSoldeTecComponentLock = new Object();

    /**
     * Filled once by MetaDataProcess.getMetaDataList during loadMetaInfo. The description lists
     * and mValveList are all derived from it.
     */
    private List<MetaInfo> mMetaInfoList = new ArrayList<>();
    /**
     * Valves taken from the metadata. The pipeline starters later filter this list by pipeline
     * name, so it must be filled before any pipeline starts.
     */
    private List<ValveRunnable> mValveList = new ArrayList<>();

    /* Service */
    // key is interface name
    private ConcurrentHashMap<String, ServiceDescription> mAllServiceDescriptions = new ConcurrentHashMap<String, ServiceDescription>();
    /**
     * Created instances keyed by interface name. A name appears here only after the instance's
     * create(this) call has returned without throwing.
     */
    private ConcurrentHashMap<String, LocalService> mServices = new ConcurrentHashMap<String, LocalService>();
    /**
     * Pending lazy descriptions. The service lookups remove an entry before trying to create it,
     * so each lazy description reaches loadAndCreateService at most once through a lookup path.
     */
    private ConcurrentHashMap<String, ServiceDescription> mLazyServices = new ConcurrentHashMap<String, ServiceDescription>();

    /* Component */
    // key is interface name
    private ConcurrentHashMap<String, ComponentDescription> mAllComponentDescriptions = new ConcurrentHashMap<String, ComponentDescription>();
    /**
     * Created components keyed by interface name. Entries are written only under mComponentLock
     * and only after create(this) succeeds.
     */
    private ConcurrentHashMap<String, LocalComponent> mComponents = new ConcurrentHashMap<String, LocalComponent>();
    /**
     * Pending lazy component descriptions. Unlike lazy services, an entry is removed only after
     * its component has been created, so a failed creation is attempted again on the next lookup.
     */
    private ConcurrentHashMap<String, ComponentDescription> mLazyComponents = new ConcurrentHashMap<String, ComponentDescription>();

    /* SoldeTec Component */
    private ConcurrentHashMap<String, ComponentDescription> mAllSoldeTecComponentDescriptions = new ConcurrentHashMap<>();
    /**
     * Created SoldeTec components keyed by component id, not by interface name. Each instance also
     * receives that id through setComponentId.
     */
    private ConcurrentHashMap<String, SoldeTecComponent> mSoldeTecComponents = new ConcurrentHashMap<>();
    /**
     * Pending lazy SoldeTec descriptions keyed by component id. As with components, an entry is
     * dropped only after creation succeeds.
     */
    private ConcurrentHashMap<String, ComponentDescription> mLazySoldeTecComponents = new ConcurrentHashMap<>();


    /**
     * Maps a component name to the set of subscriber names listening to it. The inner sets are
     * plain HashSets and are changed only inside addListenComponent under mComponentRecordLock.
     */
    private ConcurrentHashMap<String, Set<String>> mListenSubscribeRecords = new ConcurrentHashMap<>();

    protected Context mContext;
    /**
     * Stays null when the Context constructor is used, in which case getApplication returns null.
     */
    protected Application mApp;

    /**
     * Stores the application context for lookups and device setup, and keeps the Application
     * itself for getApplication.
     */
    public ServiceManagerImpl(Application application) {
        mContext = application.getApplicationContext();
        mApp = application;
    }

    /**
     * Uses the given context as it is and leaves mApp null.
     */
    public ServiceManagerImpl(Context context) {
        mContext = context;
    }

    /**
     * Replaces the provider used by every disable and preheat check. Entries that were already
     * created are not re-checked when the provider changes.
     */
    public final void setConfigProvider(IConfigProvider configProvider) {
        mConfigProvider = configProvider;
    }

    public final IConfigProvider getConfigProvider() {
        return mConfigProvider;
    }


    /**
     * Runs only once the flag is false. Metadata loading happens synchronously and creates the
     * non-lazy entries before this method returns. The lifecycle manager starts in the background,
     * and the flag is set last.
     */
    public final void init() {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "init()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        if (!mInited.get()) {
            // Runs only when no provider was injected. The field itself stays null afterwards, so
            // checkDisableByConfig still treats everything as enabled.
            if (mConfigProvider == null) {
                ConfigManager.getInstance().initConfig();
            }
            // Runs before asyncInitTask is posted, so the non-lazy services and components exist
            // before the lifecycle manager's init can start.
            loadMetaInfo(mContext);
            asyncInitTask(mContext);
            mInited.set(true);
            // Any failure in the debuggable check or the file check is swallowed and leaves
            // VERBOSE unchanged. Because this runs after loadMetaInfo, the first round of
            // creations logs without stack traces unless VERBOSE was already set.
            try {
                if (AppInfo.getInstance().isDebuggable()
                        && new File("/sdcard/keeplog").exists()) {
                    VERBOSE = true;
                }
            } catch (Throwable throwable) {
                // do nothing
            }

        }
    }

    public final boolean isInited() {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isInited()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        return mInited.get();
    }

    public final Context getApplicationContext() {
        return mContext;
    }

    public final Application getApplication(){
        return mApp;
    }


    public final Env getEnv() {
        return mEnv;
    }

    /**
     * Resolves the name with Env.getEnvByName. The environment changes only when the app is
     * debuggable, the name resolves to a non-null Env, and that Env differs from the current one.
     * For example, a release build keeps ONLINE whatever name is passed.
     */
    public final void setEnv(String envName) {

        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{envName}, this, 支Asm, false, "setEnv(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        Env env = Env.getEnvByName(envName);
        if (AppInfo.getInstance().isDebuggable()) {
            if (env != null && mEnv != env) {
                BioLog.w("setEnv: " + env.name + ", while pre env=" + mEnv.name);
                mEnv = env;
            }
        }
    }

    /**
     * Creates the service from the given description, or returns the already registered instance
     * for its interface name. It returns null when the description is invalid or disabled, or when
     * creation failed. The lazy map is not touched.
     */
    public final <T extends LocalService> T addService(ServiceDescription desc) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{desc}, this, 支Asm, false, "addService(com.alipay.iot.framework.api.service.ServiceDescription)", new Class[]{ServiceDescription.class}, LocalService.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        return (T) loadAndCreateService(desc);
    }

    /**
     * Public form that allows lazy creation. It is equivalent to getService(String) except that it
     * returns a plain Object.
     */
    @Override
    public final Object getService2(String interfaceName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName}, this, 支Asm, false, "getService2(java.lang.String)", new Class[]{String.class}, Object.class);
            if (proxyResult.isSupported){
                return proxyResult.result;
            }
        }
        return getService2(interfaceName, true);
    }

    /**
     * Looks in mServices first. When nothing is cached and loadLazy is true, it applies the type 2
     * config check and the bundle check, then creates the lazy description under mServiceLock.
     * With loadLazy false, only services that already exist are returned.
     */
    private Object getService2(String interfaceName, boolean loadLazy) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName, new Byte(loadLazy?(byte)1:(byte)0)}, this, 支Asm, false, "getService2(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Object.class);
            if (proxyResult.isSupported){
                return proxyResult.result;
            }
        }
        Object service = null;
        try {
            // A null interfaceName makes ConcurrentHashMap throw NullPointerException. That
            // exception is caught and logged, and the method then continues with a null service.
            if (mServices.containsKey(interfaceName)) {
                service = mServices.get(interfaceName);
            }
        } catch (Throwable throwable) {
            BioLog.w("Failed to call mServices.get(" + interfaceName + "): " + throwable.toString());
        }
        // only load a lazy service when asked to
        if (service == null && loadLazy) {
            // A disabled service yields null even when a lazy description for it is still pending,
            // and that description stays in mLazyServices.
            if (checkDisableByConfig(2, interfaceName)) {
                BioLog.w(TAG, "getService2 failed: disabled service interfaceName = [" + interfaceName + "]");
                return null;
            }
            // The bundle is derived from the class name. An empty bundle name skips the bundle
            // check entirely.
            String bundleOfClass = BundleHelper.getBundleNameByClassName(interfaceName);
            if (!TextUtils.isEmpty(bundleOfClass)
                    && isBundleDisabled(bundleOfClass)) {
                BioLog.w(TAG, "getService2 failed: disabled bundle interfaceName = [" + interfaceName + "] bundle:" + bundleOfClass);
                return null;
            }
            // If a second caller arrives while the first is creating, it waits here and finds the
            // description already removed. It then falls through to mServices.get and receives the
            // first caller's instance.
            synchronized (mServiceLock) {
                try {
                    ServiceDescription serviceDesc = mLazyServices.remove(interfaceName);
                    if (serviceDesc != null) {
                        service = loadAndCreateService(serviceDesc);
                    }
                    // Also covers a non-lazy service that was created concurrently, and a lazy
                    // creation that returned null because the service was registered in the
                    // meantime.
                    if (service == null) {
                        service = mServices.get(interfaceName);
                    }
                } catch (Throwable throwable) {
                    BioLog.w("Failed to call create LazyLocalService(" + interfaceName + "): ", throwable);
                }
            }
        }

        // A null result is logged but not thrown, so callers must check for null themselves.
        if (service == null) {
            BioLog.w(TAG, "getService2 failed for service " + interfaceName);
        }
        return service;
    }

    /**
     * 获取一个 LocalService 对象.
     *
     * @param cls
     */
    public final <T extends LocalService> T getService(Class<T> cls) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls}, this, 支Asm, false, "getService(java.lang.Class)", new Class[]{Class.class}, LocalService.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        // A null class returns null without logging. Otherwise the lookup goes through the class
        // name, so the cast to T is unchecked and a mismatched registration shows up as a
        // ClassCastException at the caller.
        T t = null;
        if (cls != null) {
            t = (T) getService(cls.getName());
        }
        return t;
    }

    public final <T extends LocalService> T getService(String interfaceName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName}, this, 支Asm, false, "getService(java.lang.String)", new Class[]{String.class}, LocalService.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        // Follows the same path as getService2 with lazy loading enabled, but casts the result to
        // the caller's type.
        LocalService service = null;
        try {
            if (mServices.containsKey(interfaceName)) {
                service = mServices.get(interfaceName);
            }
        } catch (Throwable throwable) {
            BioLog.w("Failed to call mServices.get(" + interfaceName + "): " + throwable.toString());
        }
        if (service == null) {
            if (checkDisableByConfig(2, interfaceName)) {
                BioLog.w(TAG, "getService() failed: disabled service interfaceName = [" + interfaceName + "]");
                return null;
            }
            String bundleOfClass = BundleHelper.getBundleNameByClassName(interfaceName);
            if (!TextUtils.isEmpty(bundleOfClass)
                    && isBundleDisabled(bundleOfClass)) {
                BioLog.w(TAG, "getService failed: disabled bundle interfaceName = [" + interfaceName + "] bundle:" + bundleOfClass);
                return null;
            }
            synchronized (mServiceLock) {
                try {
                    ServiceDescription serviceDesc = mLazyServices.remove(interfaceName);
                    if (serviceDesc != null) {
                        service = loadAndCreateService(serviceDesc);
                    }
                    if (service == null) {
                        service = mServices.get(interfaceName);
                    }
                } catch (Throwable throwable) {
                    BioLog.w("Failed to call create LazyLocalService(" + interfaceName + "): ", throwable);
                }
            }
        }

        if (service == null) {
            BioLog.w(TAG, "Failed to get Service(" + interfaceName + "): ");
        }
        return (T) service;
    }

    public final Set<String> getLoadedService() {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLoadedService()", new Class[0], Set.class);
            if (proxyResult.isSupported){
                return (Set<String>)proxyResult.result;
            }
        }
        // Returns the live key view of mServices, not a copy. The lock covers only obtaining the
        // view, and iterating it later is weakly consistent with concurrent creations.
        synchronized (mServiceLock) {
            return ((AbstractMap<String, LocalService>) mServices).keySet();
        }
    }

    /**
     * Returns the live description map, lazy entries included. Changes made through it also affect
     * dependency resolution and getServiceInfo.
     */
    public final Map<String, ServiceDescription> getAllService() {
        return mAllServiceDescriptions;
    }

    /**
     * Reports the lazy flag of the description, not whether it is still pending. A lazy service
     * that has already been created still returns true, and unknown or empty names return false.
     */
    @Override
    public final boolean isLazyService(String interfaceName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName}, this, 支Asm, false, "isLazyService(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }

        boolean lazy = false;
        if (!TextUtils.isEmpty(interfaceName)) {
            ServiceDescription serviceDescription = mAllServiceDescriptions.get(interfaceName);
            if (serviceDescription != null) {
                lazy = serviceDescription.isLazy();
            }
        }
        return lazy;
    }

    /**
     * Has no bundle check. Only the type 4 config check inside loadAndCreateComponent applies, and
     * an already registered component is returned as it is.
     */
    public final <T extends LocalComponent> T addComponent(ComponentDescription desc) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{desc}, this, 支Asm, false, "addComponent(com.alipay.iot.framework.api.component.ComponentDescription)", new Class[]{ComponentDescription.class}, LocalComponent.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        return (T) loadAndCreateComponent(desc);
    }

    /**
     * A null class returns null. Otherwise this defers to the name-based lookup with the same
     * waiting arguments.
     */
    public final <T extends LocalComponent> T getComponent(Class<T> cls, boolean async, long timoeoutMills) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls, new Byte(async?(byte)1:(byte)0), new Long(timoeoutMills)}, this, 支Asm, false, "getComponent(java.lang.Class,boolean,long)", new Class[]{Class.class, Boolean.TYPE, Long.TYPE}, LocalComponent.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        T t = null;
        if (cls != null) {
            t = (T) getComponent(cls.getName(), async, timoeoutMills);
        }
        return t;
    }

    /**
     * Uses async false and a timeout of 0, so a component that exists but has not finished
     * initializing is returned as null.
     */
    public final <T extends LocalComponent> T getComponent(Class<T> cls) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls}, this, 支Asm, false, "getComponent(java.lang.Class)", new Class[]{Class.class}, LocalComponent.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        return getComponent(cls, false, 0);
    }

    /**
     * Lookup order is the cached instance, then the bundle check, then lazy creation under
     * mComponentLock, then a filter on isInitialized. With async false, an uninitialized component
     * yields null; with async true, the call polls up to the timeout.
     */
    public final <T extends LocalComponent> T getComponent(String interfaceName, boolean async, long timoeout) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName, new Byte(async?(byte)1:(byte)0), new Long(timoeout)}, this, 支Asm, false, "getComponent(java.lang.String,boolean,long)", new Class[]{String.class, Boolean.TYPE, Long.TYPE}, LocalComponent.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        BioLog.d(TAG, "getComponent()...:" + interfaceName);

        LocalComponent component = null;

        try {
            if (mComponents.containsKey(interfaceName)) {
                component = mComponents.get(interfaceName);
            }
        } catch (Throwable throwable) {
            BioLog.w("Failed to call mComponents.get(" + interfaceName + "): " + throwable.toString());
        }

        if (component == null) {
            // There is no type 4 check at this point. A disabled lazy component is instead
            // rejected inside loadAndCreateComponent, and its description stays in
            // mLazyComponents.
            String bundleOfClass = BundleHelper.getBundleNameByClassName(interfaceName);
            if (!TextUtils.isEmpty(bundleOfClass)
                    && isBundleDisabled(bundleOfClass)) {
                BioLog.w(TAG, "getComponent failed: disabled bundle interfaceName = [" + interfaceName + "] bundle:" + bundleOfClass);
                return null;
            }
            synchronized (mComponentLock) {
                try {
                    ComponentDescription componentDescription = mLazyComponents.get(interfaceName);
                    if (componentDescription != null) {
                        component = (T) loadAndCreateComponent(componentDescription);
                        // The description is dropped only after creation succeeds, so a component
                        // whose constructor or create failed is attempted again on the next
                        // lookup.
                        if (component != null) {
                            mLazyComponents.remove(interfaceName);
                        }
                    }
                    if (component == null) {
                        component = mComponents.get(interfaceName);
                    }
                } catch (Throwable throwable) {
                    BioLog.w("Failed to call create LazyLocalComponent(" + interfaceName + "): ", throwable);
                }
            }
        }

        // Applies to cached components as well. A component that was registered but has not yet
        // reported isInitialized is treated like a missing one.
        if (component != null) {
            component = waitForInitComponent(component, async, timoeout);
        }

        if (component == null) {
            BioLog.w(TAG, "Failed to get Component(" + interfaceName + "): ");
        }
        return (T) component;
    }

    /**
     * Performs no waiting, because async is false. For example, a component whose initialization
     * is still running returns null here.
     */
    public final <T extends LocalComponent> T getComponent(String interfaceName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName}, this, 支Asm, false, "getComponent(java.lang.String)", new Class[]{String.class}, LocalComponent.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        return getComponent(interfaceName, false, 0);
    }

    public final Set<String> getLoadedComponent() {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLoadedComponent()", new Class[0], Set.class);
            if (proxyResult.isSupported){
                return (Set<String>)proxyResult.result;
            }
        }
        // Returns the live key view of mComponents. It contains components that were created,
        // whether or not they report isInitialized yet.
        synchronized (mComponentLock) {
            return ((AbstractMap<String, LocalComponent>) mComponents).keySet();
        }
    }

    /**
     * Returns the live component description map, which includes lazy descriptions.
     */
    public final Map<String, ComponentDescription> getAllComponent() {
        return mAllComponentDescriptions;
    }

    /**
     * Reads the description's lazy flag. Empty or unknown names return false.
     */
    @Override
    public final boolean isLazyComponent(String interfaceName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName}, this, 支Asm, false, "isLazyComponent(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        boolean lazy = false;
        if (!TextUtils.isEmpty(interfaceName)) {
            ComponentDescription componentDescription = mAllComponentDescriptions.get(interfaceName);
            if (componentDescription != null) {
                lazy = componentDescription.isLazy();
            }
        }
        return lazy;
    }

    /**
     * Creates the component from the description, or returns the one already registered under its
     * component id. The lazy map is not updated.
     */
    public final <T extends SoldeTecComponent> T addSoldeTecComponent(ComponentDescription desc) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{desc}, this, 支Asm, false, "addSoldeTecComponent(com.alipay.iot.framework.api.component.ComponentDescription)", new Class[]{ComponentDescription.class}, SoldeTecComponent.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        return (T) loadAndCreateSoldeTecComponent(desc);

    }

    /**
     * Lists every known SoldeTec component id, loaded or not. The set is a live view of the
     * description map.
     */
    public final Set<String> getSoldeTecComponentIds() {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getSoldeTecComponentIds()", new Class[0], Set.class);
            if (proxyResult.isSupported){
                return (Set<String>)proxyResult.result;
            }
        }
        synchronized (mSoldeTecComponentLock) {
            return ((AbstractMap<String, ComponentDescription>) mAllSoldeTecComponentDescriptions).keySet();
        }
    }

    /**
     * Unlike services and components, there is no bundle disable check here. Only the type 8 check
     * inside loadAndCreateSoldeTecComponent applies.
     */
    public final <T extends SoldeTecComponent> T getSoldeTecComponent(String componentId) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{componentId}, this, 支Asm, false, "getSoldeTecComponent(java.lang.String)", new Class[]{String.class}, SoldeTecComponent.class);
            if (proxyResult.isSupported){
                return (T)proxyResult.result;
            }
        }
        SoldeTecComponent component = null;

        try {
            if (mSoldeTecComponents.containsKey(componentId)) {
                component = mSoldeTecComponents.get(componentId);
            }
        } catch (Throwable throwable) {
            BioLog.w("Failed to call mSoldeTecComponents.get(" + componentId + "): " + throwable.toString());
        }

        // The lazy path runs under mSoldeTecComponentLock. Unlike getComponent, the result is not
        // filtered by isInitialized.
        if (component == null) {
            synchronized (mSoldeTecComponentLock) {
                try {
                    // The description stays in mLazySoldeTecComponents until creation succeeds.
                    ComponentDescription componentDescription = mLazySoldeTecComponents.get(componentId);
                    if (componentDescription != null) {
                        component = (T) loadAndCreateSoldeTecComponent(componentDescription);
                        if (component != null) {
                            mLazySoldeTecComponents.remove(componentId);
                        }
                    }
                    // Covers a component that was created by a concurrent caller, or that was
                    // created eagerly but is not pending as lazy.
                    if (component == null) {
                        component = mSoldeTecComponents.get(componentId);
                    }
                } catch (Throwable throwable) {
                    BioLog.w("Failed to call create LazyLocalComponent(" + componentId + "): ", throwable);
                }
            }
        }

        if (component == null) {
            BioLog.w(TAG, "Failed to get Component(" + componentId + "): ");
        }
        return (T) component;
    }

    public final Set<String> getLoadedSoldeTecComponent() {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLoadedSoldeTecComponent()", new Class[0], Set.class);
            if (proxyResult.isSupported){
                return (Set<String>)proxyResult.result;
            }
        }
        // Returns the live key view of created SoldeTec components, keyed by component id.
        synchronized (mSoldeTecComponentLock) {
            return ((AbstractMap<String, SoldeTecComponent>) mSoldeTecComponents).keySet();
        }
    }

    /**
     * Returns the live map of every SoldeTec description, including lazy ones.
     */
    public final Map<String, ComponentDescription> getAllSoldeTecComponent() {
        return mAllSoldeTecComponentDescriptions;
    }


    /**
     * An empty or null id returns null without touching the map, which avoids the
     * NullPointerException ConcurrentHashMap throws for null keys.
     */
    @Override
    public final ComponentDescription getSoldeTecComponentDescription(String id) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, 支Asm, false, "getSoldeTecComponentDescription(java.lang.String)", new Class[]{String.class}, ComponentDescription.class);
            if (proxyResult.isSupported){
                return (ComponentDescription)proxyResult.result;
            }
        }
        ComponentDescription componentDescription = null;
        if (!TextUtils.isEmpty(id)) {
            componentDescription = mAllSoldeTecComponentDescriptions.get(id);
        }
        return componentDescription;
    }

    /**
     * The same rule as the other lazy checks: the description's flag is reported, and empty or
     * unknown ids return false.
     */
    @Override
    public final boolean isLazySoldeTecComponent(String id) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, 支Asm, false, "isLazySoldeTecComponent(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        boolean lazy = false;
        if (!TextUtils.isEmpty(id)) {
            ComponentDescription componentDescription = mAllSoldeTecComponentDescriptions.get(id);
            if (componentDescription != null) {
                lazy = componentDescription.isLazy();
            }
        }
        return lazy;
    }

    /**
     * Builds a ServiceInfo from the description and the current registry state. It returns null
     * and logs an error when no description exists for the name.
     */
    public final ServiceInfo getServiceInfo(String interfaceName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName}, this, 支Asm, false, "getServiceInfo(java.lang.String)", new Class[]{String.class}, ServiceInfo.class);
            if (proxyResult.isSupported){
                return (ServiceInfo)proxyResult.result;
            }
        }
        ServiceInfo serviceInfo = null;
        ServiceDescription serviceDescription = mAllServiceDescriptions.get(interfaceName);
        if (serviceDescription == null) {
            BioLog.e(TAG, "getServiceInfo for " + interfaceName + " failed, no valid service description");
        } else {
            // Re-evaluated on every call, so it reflects the current provider and not the state at
            // creation time.
            boolean isEnabled = !checkDisableByConfig(2, serviceDescription.getInterfaceName());
            boolean isLoaded = mServices.containsKey(serviceDescription.getInterfaceName());
            // Without a provider, preheat is reported as enabled.
            boolean isPreheatEnabled =
                    mConfigProvider == null || mConfigProvider.isPreheatEnabled(2, serviceDescription.getInterfaceName());
            ServiceInfoBuilder serviceInfoBuilder = new ServiceInfoBuilder();
            serviceInfoBuilder.withInterfaceName(serviceDescription.getInterfaceName())
                    .withImplementationClassname(serviceDescription.getClazz() != null
                            ? serviceDescription.getClazz().getName() : serviceDescription.getImplementationClassName())
                    .setIsLoaded(isLoaded)
                    .setIsEnabled(isEnabled)
                    .setIsPreheatEnabled(isPreheatEnabled);
            LocalService service = null;
            synchronized (mServiceLock) {
                service = mServices.get(serviceDescription.getInterfaceName());
            }
            // For a service that has not been created yet, a fresh instance is made only to read
            // its requirements. It is neither create()d nor registered. Exceptions other than the
            // three caught here, such as a ClassCastException, propagate to the caller.
            if (service == null) {
                try {
                    service = (LocalService) createServiceInstanceFromDescription(serviceDescription);
                } catch (InstantiationException e) {
                    BioLog.e(TAG, "getServiceInfo failed, encounter InstantiationException for " + interfaceName + " with error " + e.toString());
                } catch (IllegalAccessException e) {
                    BioLog.e(TAG, "getServiceInfo failed, encounter IllegalAccessException for " + interfaceName + " with error " + e.toString());
                } catch (ClassNotFoundException e) {
                    BioLog.e(TAG, "getServiceInfo failed, encounter ClassNotFoundException for " + interfaceName + " with error " + e.toString());
                }
            }
            if (service != null) {
                // Requirement names are listed in the order the requester returns them. A null
                // requirement list yields an empty list, and non-requesters get no requirements
                // set.
                if (service instanceof IServiceRequester) {
                    IServiceRequester requester = (IServiceRequester) service;
                    List<String> serviceRequirementNameList = new ArrayList<String>();
                    List<IServiceRequester.ServiceRequirement> requirementList = requester.getServiceRequirements();
                    if (requirementList != null) {
                        for (IServiceRequester.ServiceRequirement serviceRequirement : requirementList) {
                            serviceRequirementNameList.add(serviceRequirement.serviceName);
                        }
                    }
                    serviceInfoBuilder.withRequirements(serviceRequirementNameList);
                }
            }
            serviceInfo = serviceInfoBuilder.build();
        }
        return serviceInfo;
    }

    /**
     * Reads metadata, then builds services, components and SoldeTec components in that order. Each
     * MetaDataProcess call fills the matching description maps and a list that is created eagerly
     * right away. Because services come first, non-lazy components can look up non-lazy services
     * during their create.
     */
    private void loadMetaInfo(Context context) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, 支Asm, false, "loadMetaInfo(android.content.Context)", new Class[]{Context.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        BioLog.d(TAG, "loadMetaInfo()...");
        MetaDataProcess.getMetaDataList(context, this, mMetaInfoList);
        // Valves must be extracted before loadNonLazyService, because the app-start and device
        // pipelines filter mValveList.
        MetaDataProcess.getValveList(mMetaInfoList, mValveList);
        List<ServiceDescription> serviceDescs = new ArrayList<ServiceDescription>();
        MetaDataProcess.getServiceDescriptionList(mMetaInfoList, mAllServiceDescriptions, serviceDescs, mLazyServices);
        loadNonLazyService(serviceDescs);

        List<ComponentDescription> componentDescs = new ArrayList<ComponentDescription>();
        MetaDataProcess.getComponentDescriptionList(mMetaInfoList, mAllComponentDescriptions, componentDescs, mLazyComponents);
        loadNonLazyComponent(componentDescs);

        // for SoldeTec Plugin
        List<ComponentDescription> componentDescriptions = new ArrayList<>();
        MetaDataProcess
                .getSoldeTecComponentDescriptionList(mMetaInfoList, mAllSoldeTecComponentDescriptions, componentDescriptions, mLazySoldeTecComponents);
        loadNonLazySoldeTecComponent(componentDescriptions);
        BioLog.d(TAG, "loadMetaInfo()...end");
    }

    /**
     * Sorts the non-lazy services by ascending priority and creates them in that order. For
     * example, priorities 5, 10000 and 20000 give: 5 created, app-start pipeline started, 10000
     * created (device setup begins if it is DeviceService), then 20000 created.
     */
    private void loadNonLazyService(List<ServiceDescription> serviceDescriptionList) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceDescriptionList}, this, 支Asm, false, "loadNonLazyService(java.util.List)", new Class[]{List.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        BioLog.d(TAG, "loadNonLazyService()...");
        if (serviceDescriptionList == null || serviceDescriptionList.isEmpty()) {
            return;
        }

        // Collections.sort is stable, so services with equal priority keep the order in which
        // MetaDataProcess listed them.
        Collections.sort(serviceDescriptionList, new Comparator<ServiceDescription>() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public int compare(ServiceDescription lhs, ServiceDescription rhs) {
                if (支Asm != null){
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lhs, rhs}, this, 支Asm, false, "compare(com.alipay.iot.framework.api.service.ServiceDescription,com.alipay.iot.framework.api.service.ServiceDescription)", new Class[]{ServiceDescription.class, ServiceDescription.class}, Integer.TYPE);
                    if (proxyResult.isSupported){
                        return (int)proxyResult.result;
                    }
                }
                return lhs.getPriority() - rhs.getPriority();
            }
        });

        LocalService deviceService = null;
        for (ServiceDescription serviceDescription : serviceDescriptionList) {
            if (serviceDescription != null) {
                int priority = serviceDescription.getPriority();
                // Services below 10000 are created before the app-start pipeline runs, so valves
                // in that pipeline can rely on them.
                if (priority < 10000) {
                    loadAndCreateService(serviceDescription);
                } else if (priority >= 10000) {
                    // Checked before each high-priority service, so the pipeline is started only
                    // while PipelineManager does not yet report it as executed.
                    if (!PipelineManager.getInstance().isAppStartPipelineExecuted()) {
                        startAppStartPipeline();
                    }
                    deviceService = loadAndCreateService(serviceDescription);
                    // Device setup is tied to exactly priority 10000 and to an interface name
                    // equal, ignoring case, to DeviceService's class name. A DeviceService at any
                    // other priority is created but not initialized here.
                    if (priority == 10000) {
                        // A null result, such as a disabled or failed DeviceService, skips device
                        // initialization and the device pipelines entirely.
                        if (deviceService != null && DeviceService.class.getName().equalsIgnoreCase(serviceDescription.getInterfaceName())) {
                            initAndStartDevice((DeviceService) deviceService);
                        }
                    }
                }
            }
        }

        // Ensures the app-start pipeline is still started when every non-lazy service was below
        // 10000.
        if (!PipelineManager.getInstance().isAppStartPipelineExecuted()) {
            startAppStartPipeline();
        }
        BioLog.d(TAG, "loadNonLazyService()...end");
    }

    /**
     * The guard order is null description, missing class information, disabled by config, then
     * already registered; each returns early. The return value is always re-read from mServices,
     * so it is the registered instance or null, never an unregistered one.
     */
    private LocalService loadAndCreateService(ServiceDescription serviceDescription) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceDescription}, this, 支Asm, false, "loadAndCreateService(com.alipay.iot.framework.api.service.ServiceDescription)", new Class[]{ServiceDescription.class}, LocalService.class);
            if (proxyResult.isSupported){
                return (LocalService)proxyResult.result;
            }
        }
        if (VERBOSE) {
            BioLog.d(TAG, "loadAndCreateService()...:" + serviceDescription + " at " + Log.getStackTraceString(new Throwable()));
        } else {
            BioLog.d(TAG, "loadAndCreateService()...:" + serviceDescription);
        }
        LocalService service = null;
        if (serviceDescription == null) {
            BioLog.e(TAG, "loadAndCreateService() failed, serviceDescription is null");
            return null;
        }
        if (TextUtils.isEmpty(serviceDescription.getImplementationClassName()) && serviceDescription.getClazz() == null) {
            BioLog.e(TAG, "loadAndCreateService() failed, no class info in serviceDescription " + serviceDescription);
            return null;
        }
        if (checkDisableByConfig(2, serviceDescription.getInterfaceName())) {
            BioLog.e(TAG, "loadAndCreateService() failed, service " + serviceDescription.getInterfaceName() + " is disabled");
            return null;
        }
        // Java monitors are reentrant, so this lock can be taken again while getService already
        // holds mServiceLock around this call.
        synchronized (mServiceLock) {
            if (mServices.containsKey(serviceDescription.getInterfaceName())) {
                return mServices.get(serviceDescription.getInterfaceName());
            }
        }
        try {
            // For a requester, this instance is used only to build the graph. The instance that
            // gets registered is created separately by doLoadAndCreateService.
            service = (LocalService) createServiceInstanceFromDescription(serviceDescription);

            if (service instanceof IServiceRequester) {
                // A required service with no description makes graph building throw
                // IllegalStateException. The outer catch logs it, and nothing in the chain is
                // created.
                ServiceBootGraph serviceBootGraph = buildDependentGraphForService(serviceDescription, (IServiceRequester) service);
                List<ServiceBootGraph.ServiceNode> bootList = serviceBootGraph.getBootListForService(serviceDescription.getInterfaceName());
                boolean create = true;
                if (VERBOSE)
                    BioLog.d(TAG, "start " + serviceDescription.getInterfaceName() + " need start " + Arrays.toString(bootList.toArray()));

                // Nodes are created in the order getBootListForService returns them, and the loop
                // stops at the first failure. Services created before that failure stay
                // registered.
                if (checkCanBoot(bootList, serviceDescription.getInterfaceName())) {
                    for (ServiceBootGraph.ServiceNode serviceNode : bootList) {
                        if (!doLoadAndCreateService(serviceNode.getName())) {
                            create = false;
                            BioLog.e(TAG, "failed to boot service " + serviceNode.getName());
                            break;
                        }
                    }
                    if (!create) {
                        BioLog.e(TAG, "failed to boot service " + serviceDescription.getInterfaceName());
                    }
                } else {
                    BioLog.e(TAG, "check can boot failed for service " + serviceDescription.getInterfaceName());
                }
            } else {
                // Non-requesting services are registered only after create(this) returns, so a
                // create that throws leaves nothing in mServices.
                service.create(this);

                synchronized (mServiceLock) {
                    mServices.put(serviceDescription.getInterfaceName(), service);
                }
            }
        } catch (Throwable throwable) {
            // Catches everything, including exceptions from create and from graph building, so the
            // caller sees only a null return.
            BioLog.e(TAG, throwable);
        }
        synchronized (mServiceLock) {
            service = mServices.get(serviceDescription.getInterfaceName());
        }
        return service;
    }

    /**
     * Returns true without any work when the name is already registered. It applies no disable
     * check and does not resolve requirements itself, so it relies on checkCanBoot and on the boot
     * order having already done so.
     */
    private boolean doLoadAndCreateService(String interfaceName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interfaceName}, this, 支Asm, false, "doLoadAndCreateService(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        boolean result = true;
        if (!mServices.containsKey(interfaceName)) {
            ServiceDescription desc = mAllServiceDescriptions.get(interfaceName);
            // A required service that has no description fails this node, which in turn makes
            // loadAndCreateService stop the remaining boot list.
            if (desc == null) {
                BioLog.e(TAG, "failed to create service " + interfaceName + ", no valid service description, missing bundle or meta info in AndroidManifest.xml?");
                return false;
            }

            LocalService service = null;

            try {
                // Only the three reflective exceptions are caught here. An exception thrown by
                // create, or a NullPointerException from a null instance, propagates to
                // loadAndCreateService and ends that boot.
                service = (LocalService) createServiceInstanceFromDescription(desc);
                service.create(this);
            } catch (InstantiationException e) {
                service = null;
                BioLog.e(TAG, "doLoadAndCreateService failed, encounter InstantiationException for " + desc.getInterfaceName() + " with error " + e.toString());
            } catch (IllegalAccessException e) {
                service = null;
                BioLog.e(TAG, "doLoadAndCreateService failed, encounter IllegalAccessException for " + desc.getInterfaceName() + " with error " + e.toString());
            } catch (ClassNotFoundException e) {
                service = null;
                BioLog.e(TAG, "doLoadAndCreateService failed, encounter ClassNotFoundException for " + desc.getInterfaceName() + " with error " + e.toString());
            }
            if (service != null) {
                synchronized (mServiceLock) {
                    mServices.put(desc.getInterfaceName(), service);
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * A null or empty list returns false, so nothing is booted. Without a provider the result is
     * true. Every disabled node is logged instead of stopping at the first: for example, a list A,
     * B, C with B disabled returns false after one log line for B.
     */
    private boolean checkCanBoot(List<ServiceBootGraph.ServiceNode> bootList, String interfaceName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bootList, interfaceName}, this, 支Asm, false, "checkCanBoot(java.util.List,java.lang.String)", new Class[]{List.class, String.class}, Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        if (bootList == null || bootList.isEmpty()) {
            return false;
        }
        boolean can = true;
        if (mConfigProvider != null) {
            for (ServiceBootGraph.ServiceNode serviceNode : bootList) {
                if (checkDisableByConfig(2, serviceNode.getName())) {
                    can = false;
                    BioLog.e(TAG, "failed to create service " + interfaceName + ", it dependent service " + serviceNode.getName() + " is disabled");
                }
            }
        }
        return can;
    }

    /**
     * Prefers the description's class object and otherwise loads the named class. newInstance
     * needs an accessible no-argument constructor, or it throws InstantiationException or
     * IllegalAccessException. No create call is made; that is left to the callers.
     */
    private Object createServiceInstanceFromDescription(ServiceDescription serviceDescription)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceDescription}, this, 支Asm, false, "createServiceInstanceFromDescription(com.alipay.iot.framework.api.service.ServiceDescription)", new Class[]{ServiceDescription.class}, Object.class);
            if (proxyResult.isSupported){
                return proxyResult.result;
            }
        }
        Class cls = serviceDescription.getClazz();
        if (cls == null) {
            if (serviceDescription.getImplementationClassName() != null) {
                // Class.forName reports an unknown name by throwing ClassNotFoundException, so the
                // failure reaches the caller as that exception.
                cls = Class.forName(serviceDescription.getImplementationClassName());
                if (cls == null) {
                    BioLog.e(TAG, "createServiceInstanceFromDescription failed, failed to resolve class " + serviceDescription.getImplementationClassName());
                }
            } else {
                BioLog.e(TAG, "createServiceInstanceFromDescription failed, serviceDescription missing clazz and implementation class name");
            }
        }
        // The result is null only when neither a class object nor a class name is available.
        Object service = null;
        if (cls != null) {
            service = cls.newInstance();
            if (service == null) {
                BioLog.e(TAG, "createServiceInstanceFromDescription failed, newInstance failed for class " + cls.getName());
            }
        } else {
            BioLog.e(TAG, "createServiceInstanceFromDescription failed, cannot find class for " + serviceDescription);
        }
        return service;
    }

    /**
     * Builds the graph breadth-first from the root. Each dequeued service is instantiated to read
     * its requirements, and a node is added once per name, so a cycle ends the loop. Example: A
     * needs B and C, and B needs C; this gives nodes A, B, C and edges A to B, A to C and B to C.
     */
    private ServiceBootGraph buildDependentGraphForService(ServiceDescription serviceDescription, IServiceRequester requester)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceDescription, requester}, this, 支Asm, false, "buildDependentGraphForService(com.alipay.iot.framework.api.service.ServiceDescription,com.alipay.iot.framework.api.service.IServiceRequester)", new Class[]{ServiceDescription.class, IServiceRequester.class}, ServiceBootGraph.class);
            if (proxyResult.isSupported){
                return (ServiceBootGraph)proxyResult.result;
            }
        }
        ServiceBootGraph serviceBootGraph = new ServiceBootGraph();
        ServiceBootGraph.ServiceNode serviceNode = new ServiceBootGraph.ServiceNode(serviceDescription.getInterfaceName());
        serviceBootGraph.addServiceNode(serviceNode);
        // When the root declares null requirements, the graph is returned with only the root node.
        if (requester.getServiceRequirements() == null) {
            return serviceBootGraph;
        }
        Queue<IServiceRequester.ServiceRequirement> queue = new LinkedList<IServiceRequester.ServiceRequirement>();
        // The root itself is queued, so it is instantiated again inside the loop, and that second
        // instance's requirements are the ones expanded.
        queue.add(new IServiceRequester.ServiceRequirement(serviceDescription.getInterfaceName()));
        while (!queue.isEmpty()) {
            IServiceRequester.ServiceRequirement serviceRequirement = queue.poll();
            ServiceDescription serviceDesc = mAllServiceDescriptions.get(serviceRequirement.serviceName);
            if (serviceDesc == null) {
                throw new IllegalStateException("missing serviceDescription for interface " + serviceRequirement.serviceName);
            }
            Object object = this.createServiceInstanceFromDescription(serviceDesc);
            // A dependency that is not a requester becomes a leaf node, as does one whose
            // requirement list is null.
            if (object instanceof IServiceRequester) {
                IServiceRequester subNeededServices = (IServiceRequester) object;
                List<IServiceRequester.ServiceRequirement> subRequirementList = subNeededServices.getServiceRequirements();
                if (subRequirementList == null) {
                    continue;
                }
                if (VERBOSE)
                    BioLog.e(TAG, serviceRequirement.serviceName + " subRequirementList is " + Arrays.toString(subRequirementList.toArray()));
                for (IServiceRequester.ServiceRequirement subServiceRequirement : subRequirementList) {
                    // A new node is queued only on first sight. The edge is still added when the
                    // node already exists, so shared dependencies get one edge from each service
                    // that requires them.
                    if (serviceBootGraph.findServiceNode(subServiceRequirement.serviceName) == null) {
                        queue.offer(new IServiceRequester.ServiceRequirement(subServiceRequirement.serviceName));
                        serviceBootGraph.addServiceNode(new ServiceBootGraph.ServiceNode(subServiceRequirement.serviceName));
                    }
                    serviceBootGraph.addEdge(serviceBootGraph.findServiceNode(serviceRequirement.serviceName),
                            serviceBootGraph.findServiceNode(subServiceRequirement.serviceName));
                }
            }
        }
        if (VERBOSE)
            BioLog.d(TAG, "boot graph for " + serviceDescription.getInterfaceName() + " is " + serviceBootGraph.dumpGraph());
        return serviceBootGraph;
    }

    /**
     * type is 1 for a bundle, 2 for a service, 4 for a component and 8 for a SoldeTec component. With
     * no config provider this always returns false.
     */
    private boolean checkDisableByConfig(int type, String interfaceName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, interfaceName}, this, 支Asm, false, "checkDisableByConfig(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        return mConfigProvider != null && !mConfigProvider.isEnabled(type, interfaceName);
    }

    /**
     * Bundle names use config type 1. Without a provider this returns false, so every bundle
     * counts as enabled.
     */
    public final boolean isBundleDisabled(String bundleName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleName}, this, 支Asm, false, "isBundleDisabled(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        return checkDisableByConfig(1, bundleName);
    }

    /**
     * Creates non-lazy components in ascending priority, with ties keeping list order. Unlike
     * services, no priority threshold or pipeline is involved.
     */
    private void loadNonLazyComponent(List<ComponentDescription> componentDescriptions) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{componentDescriptions}, this, 支Asm, false, "loadNonLazyComponent(java.util.List)", new Class[]{List.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        BioLog.d(TAG, "loadNonLazyComponent()...");
        if (componentDescriptions == null || componentDescriptions.isEmpty()) {
            return;
        }

        Collections.sort(componentDescriptions, new Comparator<ComponentDescription>() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public int compare(ComponentDescription lhs, ComponentDescription rhs) {
                if (支Asm != null){
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lhs, rhs}, this, 支Asm, false, "compare(com.alipay.iot.framework.api.component.ComponentDescription,com.alipay.iot.framework.api.component.ComponentDescription)", new Class[]{ComponentDescription.class, ComponentDescription.class}, Integer.TYPE);
                    if (proxyResult.isSupported){
                        return (int)proxyResult.result;
                    }
                }
                return lhs.getPriority() - rhs.getPriority();
            }
        });

        // A failed component is logged inside loadAndCreateComponent and skipped, and the loop
        // continues with the next one.
        for (ComponentDescription componentDescription : componentDescriptions) {
            loadAndCreateComponent(componentDescription);
        }
        BioLog.d(TAG, "loadNonLazyComponent()...end");
    }

    /**
     * Creates non-lazy SoldeTec components in ascending priority.
     */
    private void loadNonLazySoldeTecComponent(List<ComponentDescription> componentDescriptions) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{componentDescriptions}, this, 支Asm, false, "loadNonLazySoldeTecComponent(java.util.List)", new Class[]{List.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        BioLog.d(TAG, "loadNonLazySoldeTecComponent()...");
        if (componentDescriptions == null || componentDescriptions.isEmpty()) {
            return;
        }
        Collections.sort(componentDescriptions, new Comparator<ComponentDescription>() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public int compare(ComponentDescription lhs, ComponentDescription rhs) {
                if (支Asm != null){
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lhs, rhs}, this, 支Asm, false, "compare(com.alipay.iot.framework.api.component.ComponentDescription,com.alipay.iot.framework.api.component.ComponentDescription)", new Class[]{ComponentDescription.class, ComponentDescription.class}, Integer.TYPE);
                    if (proxyResult.isSupported){
                        return (int)proxyResult.result;
                    }
                }
                return lhs.getPriority() - rhs.getPriority();
            }
        });

        // No pipelines run here, and a failure of one component does not stop the rest.
        for (ComponentDescription componentDesc : componentDescriptions) {
            loadAndCreateSoldeTecComponent(componentDesc);
        }
        BioLog.d(TAG, "loadNonLazySoldeTecComponent()...end");
    }

    /**
     * Validates the description, then checks, creates and registers the component while holding
     * mComponentLock. An already registered name is returned before the disable check, so a
     * component disabled after its creation is still handed out.
     */
    private LocalComponent loadAndCreateComponent(ComponentDescription componentDesc) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{componentDesc}, this, 支Asm, false, "loadAndCreateComponent(com.alipay.iot.framework.api.component.ComponentDescription)", new Class[]{ComponentDescription.class}, LocalComponent.class);
            if (proxyResult.isSupported){
                return (LocalComponent)proxyResult.result;
            }
        }
        LocalComponent component = null;
        BioLog.d(TAG, "loadAndCreateComponent()...:" + componentDesc);
        // A description needs an interface name plus either a class object or an implementation
        // class name.
        if (componentDesc == null || TextUtils.isEmpty(componentDesc.getInterfaceName())
                || (componentDesc.getClazz() == null && TextUtils.isEmpty(componentDesc.getImplementationClassName()))) {
            BioLog.e(TAG, "Invalid component");
            return null;
        }
        synchronized (mComponentLock) {
            if (mComponents.containsKey(componentDesc.getInterfaceName())) {
                return mComponents.get(componentDesc.getInterfaceName());
            }
            if (checkDisableByConfig(4, componentDesc.getInterfaceName())) {
                BioLog.e(TAG, "loadAndCreateComponent() failed, component " + componentDesc.getInterfaceName() + " is disabled");
                return null;
            }
            try {
                Class cls = componentDesc.getClazz();
                if (cls == null) {
                    cls = Class.forName(componentDesc.getImplementationClassName());
                    if (cls == null) {
                        BioLog.e(TAG, "loadAndCreateComponent failed, failed to resolve class " + componentDesc.getImplementationClassName());
                    }
                }
                if (cls == null) {
                    BioLog.e(TAG, "loadAndCreateComponent failed, failed to resolve componentDesc:" + componentDesc);
                    return null;
                }

                // A class that is not a LocalComponent throws ClassCastException. Like failures in
                // newInstance or create, it is caught below, and null is returned without
                // registering anything.
                component = (LocalComponent) cls.newInstance();
                component.create(this);
                mComponents.put(componentDesc.getInterfaceName(), component);
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return component;
    }

    /**
     * Works like loadAndCreateComponent but is keyed by component id and uses config type 8. The
     * whole check, create and register sequence runs under mSoldeTecComponentLock.
     */
    private SoldeTecComponent loadAndCreateSoldeTecComponent(ComponentDescription componentDescription) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{componentDescription}, this, 支Asm, false, "loadAndCreateSoldeTecComponent(com.alipay.iot.framework.api.component.ComponentDescription)", new Class[]{ComponentDescription.class}, SoldeTecComponent.class);
            if (proxyResult.isSupported){
                return (SoldeTecComponent)proxyResult.result;
            }
        }
        SoldeTecComponent component = null;
        BioLog.d(TAG, "loadAndCreateSoldeTecComponent()...:" + componentDescription);
        if (componentDescription == null || TextUtils.isEmpty(componentDescription.getComponentId())
                || (componentDescription.getClazz() == null && TextUtils.isEmpty(componentDescription.getImplementationClassName()))) {
            BioLog.e(TAG, "Invalid component");
            return null;
        }

        synchronized (mSoldeTecComponentLock) {
            if (mSoldeTecComponents.containsKey(componentDescription.getComponentId())) {
                return mSoldeTecComponents.get(componentDescription.getComponentId());
            }
            if (checkDisableByConfig(8, componentDescription.getComponentId())) {
                BioLog.e(TAG, "loadAndCreateSoldeTecComponent() failed, component " + componentDescription.getComponentId()
                        + " is disabled");
                return null;
            }

            try {
                Class cls = componentDescription.getClazz();
                if (cls == null) {
                    cls = Class.forName(componentDescription.getImplementationClassName());
                    if (cls == null) {
                        BioLog.e(TAG, "loadAndCreateSoldeTecComponent failed, failed to resolve class " + componentDescription.getImplementationClassName());
                    }
                }
                if (cls == null) {
                    BioLog.e(TAG, "loadAndCreateSoldeTecComponent failed, failed to resolve componentDesc:" + componentDescription);
                    return null;
                }
                component = (SoldeTecComponent) cls.newInstance();
                // The id is assigned only after create(this) returns, so code running inside
                // create does not yet have it from this method.
                component.create(this);
                component.setComponentId(componentDescription.getComponentId());
                mSoldeTecComponents.put(componentDescription.getComponentId(), component);
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return component;
    }

    /**
     * Runs device setup on the device_service thread, so loadNonLazyService does not block on it.
     * If the first authorize fails, the not-ready pipeline runs and authorize is retried until it
     * succeeds, followed by the finish pipeline.
     */
    private void initAndStartDevice(final DeviceService deviceService) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{deviceService}, this, 支Asm, false, "initAndStartDevice(com.alipay.iot.middleware.device.api.DeviceService)", new Class[]{DeviceService.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        BioLog.d(TAG, "initAndStartDevice()...");
        if (deviceService == null) {
            BioLog.d(TAG, "initAndStartDevice()...invalid device service");
            return;
        }

        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null){
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported){
                        return;
                    }
                }
                // Example: the first authorize returns false, the not-ready pipeline starts, and
                // the third retry succeeds about 10 seconds later. Only then does the finish
                // pipeline run.
                boolean initAuthSucess = initDeviceService(deviceService);
                if (!initAuthSucess) {
                    startDevicePipeline(false);
                    initAuthSucess = queryDeviceIdForInit(deviceService);
                }

                // False here means the retry loop ended through an exception from sleep. The
                // finish pipeline is then skipped, but the recording below is still scheduled.
                if (initAuthSucess) {
                    startDevicePipeline(true);
                }

                // 框架信息记录
                ThreadUtils.executeDelayed(new Runnable() {
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void run() {
                        if (支Asm != null){
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                            if (proxyResult.isSupported){
                                return;
                            }
                        }
                        // record outter meta info
                        RecordManager.getInstance().recordLoadedInfo();
                    }
                }, "framework_record", 10000);
            }
        }, "device_service");

    }

    /**
     * Calls initialize and waits on a latch that the callback releases, for at most
     * INIT_TIME_FOR_IOT_SDK seconds. authorize is called afterwards whether the callback fired,
     * timed out or initialize threw, and its return value is the result.
     */
    private boolean initDeviceService(DeviceService deviceService) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{deviceService}, this, 支Asm, false, "initDeviceService(com.alipay.iot.middleware.device.api.DeviceService)", new Class[]{DeviceService.class}, Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        BioLog.d(TAG, "initDeviceService()...");
        boolean result = false;

        long startTime = System.currentTimeMillis();
        if (deviceService != null) {
            try {
                // wait for the SDK init callback, at most INIT_TIME_FOR_IOT_SDK seconds
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // The success flag passed to the callback is only logged. A failed initialization
                // still releases the latch and moves on to authorize.
                deviceService.initialize(getApplicationContext(), "12345688", new InitFinishCallback() {
                    public static ChangeQuickRedirect 支Asm;

                    @Override
                    public void initFinished(boolean success) {
                        if (支Asm != null){
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(success?(byte)1:(byte)0)}, this, 支Asm, false, "initFinished(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
                            if (proxyResult.isSupported){
                                return;
                            }
                        }
                        BioLog.d(TAG, "initFinished()...success:" + success);
                        countDownLatch.countDown();
                    }
                });
                // The boolean that await returns is ignored, so a timeout and a completed callback
                // lead to the same next step.
                countDownLatch.await(INIT_TIME_FOR_IOT_SDK, TimeUnit.SECONDS);
            } catch (Throwable throwable) {
                BioLog.e(TAG, "initialize", throwable);
            }
            result = deviceService.authorize(getApplicationContext());
        }
        long endTime = System.currentTimeMillis();
        BioLog.d(TAG, "initDeviceService()...success: " + result + " time: " + (endTime - startTime));
        return result;
    }

    /**
     * Calls authorize repeatedly with QUERY_INTERVAL_FOR_IOT_SDK pauses until it returns true. The
     * only other way out is an exception from sleep, such as an interrupt, which returns false. A
     * null service returns false at once.
     */
    private boolean queryDeviceIdForInit(final DeviceService deviceService) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{deviceService}, this, 支Asm, false, "queryDeviceIdForInit(com.alipay.iot.middleware.device.api.DeviceService)", new Class[]{DeviceService.class}, Boolean.TYPE);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        BioLog.d(TAG, "queryDeviceIdForInit()...");
        boolean result = false;
        if (deviceService != null) {
            while (true) {
                result = deviceService.authorize(getApplicationContext());
                BioLog.d(TAG, "queryDeviceIdForInit:" + result);
                if (result) {
                    break;
                }
                try {
                    Thread.sleep(QUERY_INTERVAL_FOR_IOT_SDK);
                } catch (Throwable throwable) {
                    BioLog.e(TAG, "queryDeviceIdForInit exception:" + throwable);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Selects the valves tagged for the app-start pipeline from mValveList. Because that list is
     * filled in loadMetaInfo, this must run after metadata has loaded.
     */
    private void startAppStartPipeline() {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "startAppStartPipeline()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        List<ValveRunnable> appStartPilelineValveList = PipelineManager.getInstance().getValveListByName("com.alipay.zoloz.APP_START", mValveList);
        PipelineManager.getInstance().startAppStartPipeline(appStartPilelineValveList);
    }

    /**
     * The flag chooses both the valve set and the PipelineManager entry point: the finish pipeline
     * for true and the not-ready pipeline for false.
     */
    private void startDevicePipeline(boolean deviceReady) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(deviceReady?(byte)1:(byte)0)}, this, 支Asm, false, "startDevicePipeline(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        List<ValveRunnable> devicePilelineValveList = PipelineManager.getInstance().getValveListByName(deviceReady
                ? "com.alipay.zoloz.DEVICE_FINISH" : "com.alipay.zoloz.DEVICE_NOTREADY", mValveList);
        if (deviceReady) {
            PipelineManager.getInstance().startDeviceFinishPipeline(devicePilelineValveList);
        } else {
            PipelineManager.getInstance().startDeviceNotReadyPipeline(devicePilelineValveList);
        }
    }

    /**
     * Polls isInitialized every 100 ms while async is true, until the counted sleep time reaches
     * the timeout. Example: timeout 250 sleeps three times (to 100, 200, 300) and then stops. The
     * final isInitialized check alone decides between the component and null.
     */
    private LocalComponent waitForInitComponent(LocalComponent component, boolean async, long timeoutMillis) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{component, new Byte(async?(byte)1:(byte)0), new Long(timeoutMillis)}, this, 支Asm, false, "waitForInitComponent(com.alipay.iot.framework.api.component.LocalComponent,boolean,long)", new Class[]{LocalComponent.class, Boolean.TYPE, Long.TYPE}, LocalComponent.class);
            if (proxyResult.isSupported){
                return (LocalComponent)proxyResult.result;
            }
        }
        if (component != null) {
            int time = 0;
            // With async false the loop never runs, and with async true and a timeout of 0 it
            // checks once and stops. In both cases the result depends only on the component's
            // current state.
            while (async) {
                if (component.isInitialized()) {
                    break;
                }
                BioLog.d(TAG, "waitForInitComponent()...");
                if (time < timeoutMillis) {
                    try {
                        // Only sleep time is counted, so time spent in isInitialized and logging
                        // makes the real wait somewhat longer than the timeout.
                        Thread.sleep(100);
                        time += 100;
                    } catch (Throwable throwable) {
                        BioLog.e(TAG, "init exception:" + throwable);
                        break;
                    }
                } else {
                    break;
                }
            }
            if (component.isInitialized()) {
                return component;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Initializes the lifecycle manager on the framework_async_init thread, using the context
     * passed in by init.
     */
    private void asyncInitTask(Context context) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, 支Asm, false, "asyncInitTask(android.content.Context)", new Class[]{Context.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null){
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported){
                        return;
                    }
                }
                mLifecycleManager = LifecycleManagerImpl.getInstance();
                mLifecycleManager.init(context);
            }
        }, "framework_async_init");
    }

    /**
     * Records that subscriberName listens to componentName, creating the set on the first
     * subscriber. Duplicates collapse: adding the same pair twice leaves one entry.
     */
    @Override
    public final void addListenComponent(String subscriberName, String componentName) {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subscriberName, componentName}, this, 支Asm, false, "addListenComponent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        synchronized (mComponentRecordLock) {
            Set<String> subscriberSet = null;
            subscriberSet = mListenSubscribeRecords.get(componentName);
            if (subscriberSet == null) {
                subscriberSet = new HashSet<String>();
                mListenSubscribeRecords.put(componentName, subscriberSet);
            }
            subscriberSet.add(subscriberName);
        }
    }

    /**
     * Returns the live map, not a copy. The lock covers only the return itself, and the inner
     * HashSets are changed under that lock in addListenComponent.
     */
    @Override
    public final ConcurrentHashMap<String, Set<String>> getListenSubscribeRecords() {
        synchronized (mComponentRecordLock) {
            return mListenSubscribeRecords;
        }
    }

    /**
     * Delegates to RecordManager. These records are written by the delayed framework_record task
     * that device setup schedules.
     */
    public final Map<String, String> getLoadedCoreObjInfo() {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLoadedCoreObjInfo()", new Class[0], Map.class);
            if (proxyResult.isSupported){
                return (Map<String, String>)proxyResult.result;
            }
        }
        return RecordManager.getInstance().getLoadedInfo();
    }

    public final Map<String, String> getAllCoreObjInfo() {
        if (支Asm != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getAllCoreObjInfo()", new Class[0], Map.class);
            if (proxyResult.isSupported){
                return (Map<String, String>)proxyResult.result;
            }
        }
        return RecordManager.getInstance().getAllCoreInfo();
    }

    /**
     * Returns null until the framework_async_init task has assigned the field.
     */
    @Override
    public final LifecycleManager getLifecycleManager() {
        return mLifecycleManager;
    }
}
