/*
 * Runs the tiny container service: it starts the local rocket engine once, installs native log,
 * poster and business-view hooks, and reports when the container is ready. init starts the engine,
 * registers the JService layer and a dynamic-release callback, and loads the internal apps. It
 * then marks the service usable and hands each queued init listener to the main looper. Both
 * readiness flags and the pending listener queue are guarded by the listener list's monitor.
 * Presentation calls go to the FlowManager that onCreate builds, so onCreate must run before them;
 * app-info calls go to the AppInfoStorage singleton.
 */
package com.alipay.iot.framework.tiny;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.iot.barreleye.services.TraceService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.framework.tiny.api.CubeException;
import com.alipay.iot.framework.tiny.api.TinyLoadResult;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.apm.ITinySpmTracker;
import com.alipay.iot.framework.tiny.api.apm.ITinyTracer;
import com.alipay.iot.framework.tiny.api.apm.TinySpmTrackerManager;
import com.alipay.iot.framework.tiny.api.apm.TinyTracerManager;
import com.alipay.iot.framework.tiny.api.jservice.JServiceLoadInterface;
import com.alipay.iot.framework.tiny.api.model.TinyAppData;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfoChangeListener;
import com.alipay.iot.framework.tiny.api.model.TinyControlData;
import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.framework.tiny.api.monitor.DurationManager;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.framework.tiny.api.ui.CubeViewInterface;
import com.alipay.iot.framework.tiny.api.ui.TinyPresentationCache;
import com.alipay.iot.framework.tiny.component.CLMarsPlatformView;
import com.alipay.iot.framework.tiny.config.TinyConfigCenter;
import com.alipay.iot.framework.tiny.flow.FlowFactory;
import com.alipay.iot.framework.tiny.jservice.JServiceManager;
import com.alipay.iot.framework.tiny.poster.RocketPoster;
import com.alipay.iot.framework.tiny.storage.AppInfoStorage;
import com.alipay.iot.framework.tiny.ui.CubeViewInterfaceImpl;
import com.alipay.iot.framework.tiny.ui.FlowManager;
import com.alipay.iot.framework.tiny.ui.RocketInitCallbackImpl;
import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLNativeCallbackFallback;
import com.alipay.iot.iotiny.cl.LocalRocketEngine;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.iot.iotiny.cl.component.businessComponent.CLBusinessComponentPlatformViewFactory;
import com.alipay.iot.iotiny.cl.component.businessComponent.CLBusinessViewPlatformViewBase;
import com.alipay.iot.iotiny.cl.component.poster.CLPosterPlatformView;
import com.alipay.iot.iotiny.cl.component.poster.CLPosterPlatformViewFactory;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.flow.BaseFlow;
import com.alipay.zoloz.uiflow.flow.FlowListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny",ExportJarName = "unknown",Level = "container",Product = "容器")
public final class TinyServiceImpl extends TinyService {
    /**
     * SUFFIX is a prefix for TAG, so TAG comes out as "tiny_TinyServiceImpl".
     */
    public static final String SUFFIX = "tiny_";
    public final static String TAG = SUFFIX + TinyServiceImpl.class.getSimpleName();
    /**
     * Set only after the engine's init returns 0, and never reset here; it makes every later init
     * call return at once.
     */
    private volatile boolean isInited = false;
    /**
     * Becomes true only through setTinyCanUse at the end of init; isCanUse needs both this and
     * isInited.
     */
    private volatile boolean isTinyCanUse = false;

    /**
     * Listeners waiting for readiness. Its monitor is also the lock for the readiness check, so a
     * listener added while setTinyCanUse runs is either queued before the flush or called
     * directly, and never lost.
     */
    private final List<TinyService.TinyInitListener> mTinyInitListeners = new CopyOnWriteArrayList<TinyInitListener>();
    /**
     * Has no lock of its own; getTinyChangeListeners returns this same list, so callers see later
     * adds and removes.
     */
    private final List<TinyAppInfoChangeListener> mTinyChangeListeners = new CopyOnWriteArrayList<TinyAppInfoChangeListener>();

    /**
     * Assigned in onCreate; the presentation methods dereference it without a null check.
     */
    private FlowManager mFlowManager;

    /**
     * The tracer is replaced only when the barreleye bundle exists and the trace service resolves;
     * if the service is missing, only an error is logged and the current tracer stays.
     */
    public void onCreate(ServiceManager serviceManager) {
        mFlowManager = new FlowManager(mContext);

        if (Juggle.getInstance().isBundleExist("android-iot-barreleye")) {
            TraceService traceService = (TraceService) serviceManager.getService2(TraceService.class.getName());
            if (traceService != null) {
                TinyTracerManager.setTinyTracer(TinyTracerManager.wrap(traceService));
            } else {
                BioLog.e(TAG, "failed to get trace service");
            }
        }
    }

    /**
     * Synchronized, so concurrent callers run one at a time. A repeat call returns at the isInited
     * check, and the finally block still closes the trace section it opened, which keeps begin and
     * end balanced.
     */
    @Override
    public synchronized void init(boolean isDebug) throws CubeException {
        try {
            try {
                TinyTracerManager.getTinyTracer().beginSection("TinyServiceImpl::init");
                if (isInited) {
                    return;
                }
                if (isDebug) {
                    BioLog.i(TAG, "init start with debug");
                } else {
                    BioLog.i(TAG, "init start");
                }
                final long startTime = SystemClock.elapsedRealtime();
                RocketEngineBase.setNativeCallbackFallback(new CLNativeCallbackFallback() {
                    @Override
                    public void onLog(int level, String caller, String log) {
                        // native levels 4 and 5 are logged as errors
                        if (level == 4 || level == 5) {
                            BioLog.e(caller, log);
                        } else {
                            BioLog.i(caller, log);
                        }
                    }
                });
                // The engine reports success as 0; any other return code is logged, reported and
                // turned into an exception, and isInited stays false, so a later call tries the
                // engine init again.
                int ret = LocalRocketEngine.getInstance().init((Application) mContext.getApplicationContext(), isDebug, new RocketInitCallbackImpl(), TinyConfigCenter.getTinyRenderConfigs());
                final long costTime = SystemClock.elapsedRealtime() - startTime;
                BioLog.i(TAG, "init debug:" + isDebug + ",ret:" + ret + ",cost:" + costTime);
                if (0 != ret) {
                    boolean success = false;
                    // The duration is measured again here rather than reusing costTime, so it also
                    // covers the logging above.
                    IoTTinyEventLogger.reportInit(success, ret, SystemClock.elapsedRealtime() - startTime);
                    throw new CubeException("Q45003");
                }
                // Set before the factories and services are registered. If a later step throws,
                // further init calls return early, while isTinyCanUse stays false and isCanUse
                // keeps returning false.
                isInited = true;

                // Every poster the engine asks for is built as a RocketPoster; params.toString()
                // is called for the log, so a null params here would throw.
                CLPosterPlatformViewFactory.setPosterPlatformViewFactory(new CLPosterPlatformViewFactory.PosterPlatformViewFactory() {
                    @Override
                    public CLPosterPlatformView create(CLBaseRocket rocket, int i, String s, JSONObject params) {
                        BioLog.i(TAG, "create poster with params: " + params.toString());
                        return new RocketPoster(rocket, i, s, params);
                    }
                });

                JServiceManager.getInstance().initJService();
                LogContext logContext = LoggerFactory.getLogContext();
                // The engine's version name and code are attached to every log through the shared
                // log context.
                logContext.putBizExternParams("liteVersion", LocalRocketEngine.getInstance().getVersionName());
                logContext.putBizExternParams("liteVersionCode", String.valueOf(LocalRocketEngine.getInstance().getVersionCode()));
                IoTTinyEventLogger.reportInit(true, ret, costTime);
                // Registered under the key "tiny"; the service is used without a null check.
                DynamicReleaseService service = ServiceManager.getInstance().getService(DynamicReleaseService.class);
                service.register("tiny", new TinyDynamicCallback());
                // Internal apps are loaded before readiness is flagged, so listeners told onReady
                // can already query them.
                AppInfoStorage.getInstance().loadInternalTinyApp();

                setTinyCanUse(true);
                CLBusinessComponentPlatformViewFactory.setBusinessComponentPlatformViewFactory(new CLBusinessComponentPlatformViewFactory.BusinessComponentPlatformViewFactory() {
                    @Override
                    public CLBusinessViewPlatformViewBase create(@NonNull CLBaseRocket rocket, int flutterViewId, String creationParamsJsonstr, @Nullable JSONObject creationParams, String businessViewType) {
                        BioLog.i(TAG, "[init][create] type=" + businessViewType);

                        CLBusinessViewPlatformViewBase view = null;
                        // Only the "mars" type gets a view; any other type makes the factory
                        // return null.
                        if ("mars".equals(businessViewType)) {
                            view = new CLMarsPlatformView(rocket, flutterViewId, creationParamsJsonstr, creationParams, businessViewType);
                        }
                        return view;
                    }
                });
            } catch (Exception e) {
                // Any Exception from the steps above is logged and replaced by a CubeException
                // with a generic code, and the original cause is not attached.
                BioLog.e(TAG, e);
                throw new CubeException("Q45005");
            } finally {
                TinyTracerManager.getTinyTracer().endSection();
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw never runs; it only gives the compiler an exit
            // so the catch needs no throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs on a worker thread. It uses the content already held in memory, falls back to reading
     * the resource through the dynamic-release file explorer, and stores the bytes back on the
     * info object. If both are null, the object is left unchanged.
     */
    private void preHotAppId(final String appId) {
        BioLog.i(TAG, "preHotAppId appId:" + appId);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                TinyAppInfo tinyAppInfo = AppInfoStorage.getInstance().queryTinyAppInfo(appId);
                byte[] buf = tinyAppInfo.getContent();
                if (null == buf) {
                    DynamicReleaseService service = ServiceManager.getInstance().getService(DynamicReleaseService.class);
                    buf = service.getFileExplorer().readResourceContent(tinyAppInfo);
                }
                if (null != buf) {
                    tinyAppInfo.setAppContent(buf);
                }
            }
        }, "TinyPreHotAppId");

    }

    @Override
    public final boolean isAppIdCanUse(String appId) {
        // An appId is usable as soon as storage has a record for it; the record's content is not
        // checked.
        TinyAppInfo tinyAppInfo = AppInfoStorage.getInstance().queryTinyAppInfo(appId);
        boolean ret = null != tinyAppInfo;
        BioLog.i(TAG, "isAppIdCanUse appId:" + appId + ",ret:" + ret);
        return ret;
    }

    @Override
    public final boolean isCanUse() {
        // Read under the same monitor that setTinyCanUse writes under, so both flags are seen
        // together.
        synchronized (mTinyInitListeners) {
            return isInited && isTinyCanUse;
        }
    }

    @Override
    public void initJService() {
        JServiceManager.getInstance().initJService();
    }

    @Override
    public void loadJService(String jServiceName, String customParams, JServiceLoadInterface loadInterface) {
        JServiceManager.getInstance().loadJService(jServiceName, customParams, loadInterface);
    }

    @Override
    public void closeTinyAppCache() {
        TinyPresentationCache.getInstance().forceClear();
    }

    /**
     * Passing false only clears the flag and leaves the queue alone. Passing true, once isInited
     * is also set, hands each queued listener to the main looper and then empties the queue, so
     * each one is notified at most once.
     */
    private void setTinyCanUse(final boolean canUse) {
        synchronized (mTinyInitListeners) {
            BioLog.i(TAG, "setTinyCanUse:" + canUse + "; size:" + mTinyInitListeners.size());
            isTinyCanUse = canUse;
            // isCanUse takes the same monitor again; Java monitors are reentrant, so this does not
            // deadlock.
            if (isCanUse()) {
                for (final TinyInitListener listener : mTinyInitListeners) {
                    // Each listener is captured as a final loop variable so the Runnable calls the
                    // right one after the loop has moved on.
                    ThreadUtils.runMainLooperNotPost(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReady();
                        }
                    });
                }
                mTinyInitListeners.clear();
            }
        }
    }

    @Override
    public String startTinyPresentation(TinyStartupData tinyStartupData, FlowListener flowListener) {
        // Duration tracking starts before the flow is created, so the measured time includes flow
        // startup.
        DurationManager.getInstance().startTinyPresentation(tinyStartupData);
        return mFlowManager.startTinyPresentation(tinyStartupData, flowListener);
    }

    @Override
    public String startTinyPresentation(Uri data, FlowListener flowListener) {
        // The URI's schema fills the control and app data. A missing "displayData" query parameter
        // reaches DisplayData.getDisplayData as null.
        TinyStartupData startupData = new TinyStartupData();
        startupData.mTinyControlData = TinyControlData.parseControlDataFromSchema(data);
        startupData.mTinyAppData = TinyAppData.parseAppDataFromSchema(data);
        String displayDataStr = data.getQueryParameter("displayData");
        startupData.displayData = DisplayData.getDisplayData(displayDataStr);
        return startTinyPresentation(startupData, flowListener);
    }

    @Override
    public boolean sendEventToTinyPresentation(String presentationId, String event) {
        return mFlowManager.sendEventToTinyPresentation(presentationId, event);
    }

    @Override
    public boolean stopTinyPresentation(String presentationId) {
        return mFlowManager.stopTinyPresentation(presentationId);
    }

    @Override
    public void startTinyInitListener(TinyInitListener tinyInitListener) {
        // A null listener is ignored. If the service is already usable, onReady runs at once on
        // the caller's thread instead of through the main looper as queued listeners do.
        if (tinyInitListener != null) {
            synchronized (mTinyInitListeners) {
                if (isCanUse()) {
                    tinyInitListener.onReady();
                } else {
                    mTinyInitListeners.add(tinyInitListener);
                    BioLog.i(TAG, "startTinyInitListener " + tinyInitListener);
                }
            }
        }
    }

    @Override
    public void stopTinyInitListener(TinyInitListener tinyInitListener) {
        if (tinyInitListener != null) {
            synchronized (mTinyInitListeners) {
                // After readiness the queue has been cleared, so removal then returns false.
                boolean ret = mTinyInitListeners.remove(tinyInitListener);
                BioLog.i(TAG, "stopTinyInitListener " + tinyInitListener + "; ret=" + ret);
            }
        }
    }

    @Override
    public TinyAppInfo queryTinyAppInfo(String appId) {
        return AppInfoStorage.getInstance().queryTinyAppInfo(appId);
    }

    @Override
    public BaseFlow createTinyFlow(Context context, TinyStartupData startData) {
        return FlowFactory.createFlow(context, startData);
    }

    @Override
    public void registerTinyAppInfoChangeListener(TinyAppInfoChangeListener tinyAppInfoChangeListener) {
        // Duplicates are not checked: adding the same listener twice stores it twice, and each
        // unregister call removes only one occurrence.
        if (tinyAppInfoChangeListener != null) {
            mTinyChangeListeners.add(tinyAppInfoChangeListener);
        }
    }

    @Override
    public void unregisterTinyAppInfoChangeListener(TinyAppInfoChangeListener tinyAppInfoChangeListener) {
        if (tinyAppInfoChangeListener != null) {
            mTinyChangeListeners.remove(tinyAppInfoChangeListener);
        }
    }

    @Override
    public List<TinyAppInfoChangeListener> getTinyChangeListeners() {
        return mTinyChangeListeners;
    }

    @Override
    public CubeViewInterface getCubeViewInterface() {
        // Returns a new instance on every call; nothing is cached.
        return new CubeViewInterfaceImpl();
    }

    @Override
    public TinyLoadResult loadRocketAmr(TinyAppInfo tinyAppInfo, boolean isInSubThread) {
        return AppInfoStorage.getInstance().loadRocketAmr(tinyAppInfo, isInSubThread);
    }

    @Override
    public void setTracer(ITinyTracer tracer) {
        TinyTracerManager.setTinyTracer(tracer);
    }

    @Override
    public void setSpmTracker(ITinySpmTracker tracker) {
        TinySpmTrackerManager.setTinySpmTracker(tracker);
    }

    @Override
    public boolean removeRocketAmr(TinyAppInfo tinyAppInfo) {
        return AppInfoStorage.getInstance().removeRocketAmr(tinyAppInfo);
    }

    @Override
    public TinyAppInfo query(String appId) {
        // Gives the same result as queryTinyAppInfo.
        return AppInfoStorage.getInstance().queryTinyAppInfo(appId);
    }

    /**
     * Does no cleanup: queued listeners, change listeners and the FlowManager all stay in place.
     */
    public void onDestroy() {
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased at runtime,
        // so a checked throwable escapes unchanged and unwrapped.
        throw (T) thrown;
    }

}
