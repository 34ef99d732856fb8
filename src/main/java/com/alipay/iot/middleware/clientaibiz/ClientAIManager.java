/*
 * Builds a single process-wide manager that, once set up from a ClientAIDependency, hands out AI
 * contexts and routes queries and reports to them. Setup picks or starts a worker looper, then
 * prepares resource downloaders, the background module updater, resource registries and context
 * factories. After that it creates any boot contexts and may start a debug server. Until status
 * reaches Inited, every context request gets a NoopAIContext; after that, a request first tries
 * the cache of ref-counted contexts and then the initialised factories in order. query and
 * sendToClientAISync hand their work to ThreadUtils' serial executor, and query results are kept
 * in ResultCache under moduleName_versionCode keys.
 */
package com.alipay.iot.middleware.clientaibiz;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.IClientAIOperationInterceptor;
import com.alipay.iot.middleware.clientaibiz.api.IActorInterface;
import com.alipay.iot.middleware.clientaibiz.api.IClientAIConfigProvider;
import com.alipay.iot.middleware.clientaibiz.api.IModuleResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.api.deps.BootContextConfig;
import com.alipay.iot.middleware.clientaibiz.api.deps.ContextKey;
import com.alipay.iot.middleware.clientaibiz.api.deps.ExternalInfoRequirement;
import com.alipay.iot.middleware.clientaibiz.api.deps.IExternalInfoProvider;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.base.ResultCache;
import com.alipay.iot.middleware.clientaibiz.debug.DebugServer;
import com.alipay.iot.middleware.clientaibiz.impl.NoopAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.BaseClientAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.RefCountedContextWrapper;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleBackgroundUpdater;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.downloader.AssetResourceDownloader;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.downloader.UrlResourceDownloader;
import com.alipay.iot.middleware.clientaibiz.impl.proxy.ManagedClassWrapperFactory;
import com.alipay.iot.middleware.clientaibiz.impl.refcounted.IRefCountedContext;
import com.alipay.iot.middleware.clientaibiz.internalapi.ClientAIKey;
import com.alipay.iot.middleware.clientaibiz.internalapi.DataCollectionManager;
import com.alipay.iot.middleware.clientaibiz.internalapi.IModuleResourceDownloader;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")

public class ClientAIManager {
    private static final String TAG = "ClientAI";
    /**
     * Assigned only inside the ClientAI.class block, after init has returned; volatile so the
     * unlocked check in createClientAIWithDependency sees a fully built manager.
     */
    private volatile static ClientAIManager sInstance;
    private final ClientAIDependency dependency;
    private final IClientAIConfigProvider configProvider;
    /**
     * Moves from Created to Inited only inside init while holding lock; other code reads it
     * through getStatus.
     */
    private Status mStatus = Status.Created;
    private Context context;
    /**
     * Created and started only when the dependency supplies no worker looper.
     */
    private HandlerThread mHandlerThread;
    /**
     * Its looper is shared by AIModuleManager, every resource downloader and the background
     * updater.
     */
    private Handler mHandler;
    private AIModuleBackgroundUpdater moduleBackgroundUpdater;
    private DebugServer mDebugServer;
    /**
     * Holds the downloaders supplied by the dependency first, then the asset and URL downloaders,
     * in that order.
     */
    private List<IModuleResourceDownloader> mModuleResourceDownloaders;
    /**
     * Keyed by module id and version; holds only contexts that implement IRefCountedContext and is
     * touched inside the synchronized doCreateAIContext.
     */
    public final Map<ClientAIKey, IClientAIContext> cachedContexts = new HashMap<ClientAIKey, IClientAIContext>();
    /**
     * Static monitor shared by init, getStatus and registerActor.
     */
    private static final Object lock = new Object();
    /**
     * Maps a scene name to its actor; a later registration for the same scene replaces the earlier
     * one.
     */
    private static Map<String, IActorInterface> actors = new HashMap<String, IActorInterface>();
    private ClientAIManager(final ClientAIDependency dependency) {
        this.dependency = dependency;
        this.configProvider = dependency.configProvider;
    }

    /**
     * Runs while status is still Created, so it calls doCreateAIContext directly; createAIContext
     * would return a NoopAIContext at this point. The returned wrappers are dropped, and
     * ref-counted boot contexts stay in cachedContexts for later requests.
     */
    private void createBootContextsLocked(BootContextConfig bootContextConfig) {
        for (ContextKey key : bootContextConfig.getBootContexts()) {
            doCreateAIContext(key.contextName, key.contextVersion, null);
        }

    }

    /**
     * Main entry point for the ClientAIManager.
     *
     * @return The ClientAIManager instance.
     */
    public static ClientAIManager createClientAIWithDependency(final Context context,
                                                               final ClientAIDependency dependency) {
        // Fast path without locking; a repeat call returns the existing manager and ignores the
        // new context and dependency.
        if (sInstance != null) {
            AI_LOG.e(TAG, "createClientAI called more ");
            return sInstance;
        }
        // Double-checked creation: init runs before sInstance is assigned, so no thread ever gets
        // a manager whose init has not returned.
        synchronized (ClientAI.class) {
            if (sInstance == null) {
                ClientAIManager aiManager = new ClientAIManager(dependency);
                aiManager.init(context, dependency);
                sInstance = aiManager;
            }
        }

        if (sInstance == null) {
            AI_LOG.i(TAG, "failed to create clientai");
        } else {
            AI_LOG.i(TAG, "success to create clientai");
        }
        return sInstance;
    }

    /**
     * Synchronized on this manager, so the cache lookup, the factory calls and the cache insert
     * happen as one step per request. Example: a request for module m, version 2 whose factory
     * returns a ref-counted context stores it under key (m, 2). A later request for (m, 2) gets a
     * new RefCountedContextWrapper around that same context and does not call the factories again.
     */
    private synchronized IClientAIContext doCreateAIContext(String aiModuleId, int versionCode, Object userData) {
        // Without factories nothing can be built, so a NoopAIContext carrying the user data is
        // returned.
        if (this.dependency.contextFactories == null) {
            AI_LOG.e(TAG, "createAIContext failed, dependency is null");
            return new NoopAIContext(userData);
        }
        ClientAIKey key = new ClientAIKey(aiModuleId, versionCode);
        if (cachedContexts.containsKey(key)) {
            IClientAIContext context = cachedContexts.get(key);
            // If the cached entry is not ref-counted, the debug check reports it and execution
            // falls through to building a new context through the factories.
            boolean isRefCounted = context instanceof IRefCountedContext;
            Checker.AI_DEBUG_CHECK(isRefCounted, "cached ClientAIContext must be refcounted");
            if (isRefCounted) {
                IRefCountedContext refCountedContext = (IRefCountedContext) context;
                // A fresh wrapper is made for each caller around the shared cached context.
                RefCountedContextWrapper wrapper = new RefCountedContextWrapper(refCountedContext);
                AI_LOG.d(TAG, "return cached singleton context for component=[" + aiModuleId
                        + "],version=[" + versionCode + "]");
                wrapper.setUserData(userData);
                return wrapper;

            }
        }
        IClientAIContext ctx = null;
        // Factories are tried in list order and uninitialised ones are skipped. The first non-null
        // context wins, so an earlier factory that serves the same module and version hides later
        // ones.
        for (IClientAIContextFactory factory : this.dependency.contextFactories) {
            if (!factory.isInited()) {
                AI_LOG.d(TAG, "doCreateAIContext() called with: aiModuleId = [" + aiModuleId + "], versionCode = ["
                        + versionCode + "], but factory = [" + factory.getName() + "] is ignored since it has not been inited");
            } else {
                ctx = factory.createContext(aiModuleId, versionCode, userData);
                if (ctx != null) {
                    // 找到指定模块的指定版本的factory就可以结束了
                    break;
                }
            }
        }

        // Reached when every factory returned null or none was initialised.
        if (ctx == null) {
            AI_LOG.e(TAG, "createAIContext failed, AIContextFactory return null");
            return new NoopAIContext(userData);
        } else {
            // Change callbacks are registered only when a provider exists and the context is a
            // BaseClientAIContext that declares at least one requirement.
            if (this.dependency.externalInfoProvider == null) {
                AI_LOG.d(TAG, "externalInfoProvider is null, ignore register externalInfo callback for resultContext"
                        + ctx.getClass().getSimpleName());
            } else if (!(ctx instanceof BaseClientAIContext)) {
                AI_LOG.d(TAG, "resultContext is not targetContext, ignore register externalInfo callback for resultContext"
                        + ctx.getClass().getSimpleName());
            } else {
                BaseClientAIContext targetContext = (BaseClientAIContext) ctx;
                final List<ExternalInfoRequirement> externalInfoRequirements = targetContext.getExternalInfoRequirements();
                if (null == externalInfoRequirements || externalInfoRequirements.isEmpty()) {
                    AI_LOG.d(TAG, "error: resultContext's infoPath is null, ignore register externalInfo callback for resultContext"
                            + ctx.getClass().getSimpleName());
                } else {
                    // One registration per required path, with the context itself as receiver; the
                    // descent flag is passed through as given.
                    for (ExternalInfoRequirement externalInfoRequirement : externalInfoRequirements) {
                        dependency.externalInfoProvider.registerChangeReceiver(externalInfoRequirement.getPath(), externalInfoRequirement.isNeedNotifyForDescent(), targetContext);
                    }
                    final IClientAIContext finalResultContext = ctx;
                    // Removes the context from the provider when the context finishes; the cast
                    // matches the registration above, which passes the same context as receiver.
                    targetContext.addOnFinishCallback(new Runnable() {
                        @Override
                        public void run() {
                            dependency.externalInfoProvider.unregisterChangeReceiver((IExternalInfoProvider.Callback) finalResultContext);
                        }
                    });
                }

            }
            // Only ref-counted contexts are cached, and callers always receive them through a
            // wrapper; other contexts are returned as they are and built anew on every request.
            if (!(ctx instanceof IRefCountedContext)) {
                return ctx;
            } else {
                this.cachedContexts.put(key, ctx);
                return new RefCountedContextWrapper((IRefCountedContext) ctx);
            }
        }
    }

    /**
     * Order matters here. Downloaders need the worker looper, factories need the registries
     * already initialised, and boot contexts need initialised factories because doCreateAIContext
     * skips uninitialised ones. Returns true on every path, including when the debug server fails
     * to start.
     */
    private boolean doInitWithDepsLocked(Context context) {
        mModuleResourceDownloaders = new ArrayList<>();
        if (this.dependency.resourceDownloaders != null) {
            mModuleResourceDownloaders.addAll(this.dependency.resourceDownloaders);
        }
        // The built-in asset and URL downloaders are always appended after any supplied ones.
        mModuleResourceDownloaders.add(new AssetResourceDownloader());
        mModuleResourceDownloaders.add(new UrlResourceDownloader());

        for (IModuleResourceDownloader downloader : mModuleResourceDownloaders) {
            downloader.init(context, mHandler.getLooper());
        }
        // The updater runs on the worker looper and is given the app cache directory.
        moduleBackgroundUpdater = new AIModuleBackgroundUpdater(mHandler.getLooper(),
                AIModuleManager.getInstance(), mModuleResourceDownloaders, context.getCacheDir());

        // Each registry is initialised before it is added to the updater and before any factory
        // receives the registry list.
        for (IModuleResourceRegistry registry : this.dependency.resourceRegistries) {
            registry.init();
            moduleBackgroundUpdater.addRegistry(registry);
        }

        for (IClientAIContextFactory factory : this.dependency.contextFactories) {
            factory.init(context, this.dependency.resourceRegistries, AIModuleManager.getInstance());
        }


        if (null != this.dependency.bootContextConfig) {
            createBootContextsLocked(this.dependency.bootContextConfig);
        }

        // Started only after the boot contexts exist.
        moduleBackgroundUpdater.start();

        // If the debug server port cannot be opened, the error is printed and setup carries on.
        if (this.dependency.enableDebugServer) {
            try {
                this.mDebugServer = new DebugServer(this.dependency.debugServerPort);
                this.mDebugServer.start();
            } catch (IOException ioe) {
                System.err.println("Couldn't start server:\n" + ioe);
                ioe.printStackTrace();
            }
        }


        return true;
    }


    /**
     * Returns null until createClientAIWithDependency has finished, and again after
     * releaseInstance.
     */
    public static ClientAIManager getInstance() {
        return sInstance;
    }

    public IClientAIContext createAIContext(String aiModuleId, int versionCode) {
        return createAIContext(aiModuleId, versionCode, null);
    }

    /**
     * Returns the dependency's own list, not a copy.
     */
    public List<IModuleResourceRegistry> getModuleResourceRegistries() {
        return dependency.resourceRegistries;
    }

    /**
     * Dispatches on the method name, ignoring case. GetResult returns the cached string for key
     * moduleName_versionCode, e.g. module face, version 3 gives face_3. On a miss with needAsync
     * false it schedules a Start and returns null; with needAsync true it returns null without
     * scheduling anything. Start schedules context creation and a queryInfo call on the serial
     * executor and stores the result in ResultCache. Any other method name returns null and does
     * nothing.
     */
    public String query(final String moduleName, final String methodName, final int versionCode, final long cacheTimeMs, boolean needAsync) {
        if (TextUtils.isEmpty(moduleName)) {
            AI_LOG.i(TAG, "moduleName in ClientAI query must be not empty");
            return null;
        }
        if (TextUtils.isEmpty(methodName)) {
            AI_LOG.i(TAG, "methodName in ClientAI query must be not empty");
            return null;
        }
        final ResultCache resultCache = ResultCache.getsInstance();
        if (resultCache == null) {
            AI_LOG.i(TAG, "resultCache in ClientAI is null");
            return null;
        }
        final String key = moduleName + "_" + versionCode;
        if (("GetResult".equalsIgnoreCase(methodName))) {
            String value = resultCache.get(key);
            if (value != null) {
                return value;
            }
            if (!needAsync) {
                // 还没有缓存的结果，进行异步查询
                query(moduleName, "Start", versionCode, cacheTimeMs, needAsync);
                return null;
            }
        }
        if ("Start".equalsIgnoreCase(methodName)) {
            // The name passed to queryInfo is this call's method name, which is Start when reached
            // through a GetResult miss.
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    IClientAIContext context = createAIContext(moduleName, versionCode);
                    // A NoopAIContext means the manager is not initialised or no factory built the
                    // context, so nothing is cached and a later GetResult still misses.
                    if (context != null && !(context instanceof NoopAIContext)) {
                        String result = context.queryInfo(methodName);
                        // A zero cacheTimeMs uses ResultCache's two-argument put; any other value
                        // is passed along as the time limit.
                        if (cacheTimeMs == 0) {
                            resultCache.put(key, result);
                        } else {
                            resultCache.put(key, result, cacheTimeMs);
                        }
                    } else {
                        AI_LOG.i(TAG, "context is null or NoopAIContext");
                    }
                }
            }, TAG, TAG);
        }
        return null;
    }

    /**
     * Acts only on errorDetection and networkDowngrade, each gated by its BizConfig switch; other
     * module names are ignored. The message is changed in place: the times from
     * DataCollectionManager go under biztime for error detection and bizTime for network
     * downgrade. It is then fed to the clientai_pelsafen context, version 0, which is a
     * NoopAIContext before init.
     */
    public void sendToClientAI(String moduleName, JSONObject message) {
        //错误检测的汇报
        if ("errorDetection".equals(moduleName) && BizConfig.getInstance().useErrorDetection()) {
            message.put("biztime", DataCollectionManager.getInstance().getTimes());
            IClientAIContext context = createAIContext("clientai_pelsafen", 0);
            context.feedInfo("errorDetection", message);
        }
        //网络降级的汇报
        if ("networkDowngrade".equals(moduleName)) {
            AI_LOG.i(TAG, "useNetworkDowngrade: " + BizConfig.getInstance().useNetworkDowngrade());
            if (BizConfig.getInstance().useNetworkDowngrade()) {
                message.put("bizTime", DataCollectionManager.getInstance().getTimes());
                IClientAIContext context = createAIContext("clientai_pelsafen", 0);
                context.feedInfo("networkDowngrade", message);
            }
        }

    }

    /**
     * Runs sendToClientAI on the serial worker thread.
     */
    public void sendToClientAISync(final String moduleName, final JSONObject message){
        // Queued on ThreadUtils' serial executor, so the message is changed and fed later on that
        // thread, after this method has returned.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                sendToClientAI(moduleName, message);
            }
        }, TAG, TAG);
    }

    /**
     * Delegates to ManagedClassWrapperFactory, binding the wrapper to the given context.
     */
    public <T> T wrap(T clazz, IClientAIContext contextImpl, IClientAIOperationInterceptor operationInterceptor) {
        return ManagedClassWrapperFactory.wrap(clazz, contextImpl, operationInterceptor);
    }

    /**
     * Create the AIContext with aiModuleId and userData.
     * @param aiModuleId
     *        The name of the module
     */
    public IClientAIContext createAIContext(String aiModuleId, int versionCode, Object userData) {
        AI_LOG.d(TAG, "createAIContext called with aiModuleId " + aiModuleId);
        // Status is read under lock; until init succeeds every request gets a NoopAIContext
        // holding the user data.
        if (getStatus() != Status.Inited) {
            AI_LOG.e(TAG, "createAIContext failed, status is invalid");
            return new NoopAIContext(userData);
        } else {
            return doCreateAIContext(aiModuleId, versionCode, userData);
        }
    }

    public Status getStatus() {
        synchronized (lock) {
            return mStatus;
        }
    }

    /**
     * In Created it picks the worker looper, creates AIModuleManager on it and initialises the
     * dependencies, then sets Inited. A repeat call returns false if the unlocked check already
     * sees Inited, or true if it reaches the locked Inited branch.
     */
    public boolean init(Context context, ClientAIDependency dependency) {
        if (mStatus == Status.Inited) {
            AI_LOG.e(TAG, "init called more than once");
            return false;
        }
        synchronized (lock) {
            if (mStatus == Status.Created) {
                this.context = context.getApplicationContext();
                // dependency.workerThread is used as the handler's Looper; when it is absent, a
                // dedicated clientaiworker thread is started for this manager.
                if (null == dependency.workerThread) {
                    mHandlerThread = new HandlerThread("clientaiworker");
                    mHandlerThread.start();
                    mHandler = new Handler(mHandlerThread.getLooper());
                } else {
                    mHandler = new Handler(dependency.workerThread);
                }
                // Must come before doInitWithDepsLocked, which passes
                // AIModuleManager.getInstance() to the updater and factories.
                AIModuleManager.createInstance(this.context, mHandler.getLooper());
                // Status becomes Inited only after all dependencies are set up, which is what
                // createAIContext checks.
                if (doInitWithDepsLocked(context)) {
                    mStatus = Status.Inited;
                    return true;
                } else {
                    return false;
                }
            } else if (mStatus == Status.Inited) {
                return true;
            } else {
                AI_LOG.e(TAG, "invalid status " + mStatus);
                return false;
            }
        }
    }

    /**
     * Same as the five-argument query with versionCode 0.
     */
    public String query(final String moduleName, final String methodName, long cacheTimeMs, boolean needAsync) {
        return query(moduleName, methodName, 0, cacheTimeMs, needAsync);
    }

    public <T> T wrap(T clazz, IClientAIOperationInterceptor operationInterceptor) {
        return ManagedClassWrapperFactory.wrap(clazz, operationInterceptor);
    }

    /**
     * Static, so actors can be registered before any manager exists; uses the same lock as init
     * and getStatus.
     */
    public static void registerActor(String scene, IActorInterface iActorInterface) {
        synchronized (lock) {
            actors.put(scene, iActorInterface);
        }
    }


    /**
     * Clears the static reference, so getInstance returns null and the next
     * createClientAIWithDependency builds and initialises a new manager.
     */
    public static void releaseInstance() {
        if (sInstance != null) {
            sInstance = null;
        }
    }


    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public enum Status {
        Created,
        Inited,
    }
}
