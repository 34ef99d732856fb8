/*
 * Wraps a CLView so a tiny app can be started from an app id or a schema string, either rendered
 * at once or preloaded and refreshed later. Every start path stores a SchemaInfo and asks the
 * TinyService schema parser for the app package. The QueryTinyAppCallback it builds then preloads,
 * starts the app or reports an error to the outer IRenderCallback. Plugin lifecycle calls become
 * events fired into the rocket and are then forwarded to an optional outer plugin callback, while
 * JS API events go to an optional outer dispatcher. The view joins CubeViewStackManager when built
 * and leaves it in destroy, which also runs queued tasks and releases the rocket.
 */
package com.alipay.iot.framework.tiny.api.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmcontrol.api.ApmControlService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.CubeException;
import com.alipay.iot.framework.tiny.api.NativeEventSender;
import com.alipay.iot.framework.tiny.api.TinyPreloadRequest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.apm.TinyTracerManager;
import com.alipay.iot.framework.tiny.api.jsapi.IFireEventInterface;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.framework.tiny.api.plugin.RocketPluginCallbackImpl;
import com.alipay.iot.framework.tiny.api.schema.ISchemaParser;
import com.alipay.iot.framework.tiny.api.schema.QueryTinyAppCallback;
import com.alipay.iot.framework.tiny.api.schema.SchemaInfo;
import com.alipay.iot.iotiny.cl.CLRocket;
import com.alipay.iot.iotiny.cl.CLRocketPlugin;
import com.alipay.iot.iotiny.cl.CLView;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.ICLViewCallback;
import com.alipay.iot.iotiny.cl.base.render.CLRenderMode;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.event.EventDispatcher;
import com.alipay.zoloz.common.event.EventHandler;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
/**
 * CLView 衍生类，负责封装 Tiny 内部管理细节
 *
 */
public class CubeView extends CLView implements IFireEventInterface, JsApiEventDispatcher, ICLRocket.OnExposureListener,
        ICLRocket.OnFrameListener, ICLRocket.OnRocketAnrListener {

    private static final String TAG = "tiny_" + CubeView.class.getSimpleName();

    private SchemaInfo mSchemaInfo;
    private ISchemaParser mSchemaParser = null;
    private QueryTinyAppCallback mQueryTinyAppCallback = null;
    private String mStartParams;
    /**
     * Set once the preload request has been handed over; together with mAppReady it lets
     * startRenderUseSchema refresh the preloaded app instead of starting it again.
     */
    private volatile boolean mPreload;
    /**
     * Set only through ready().
     */
    private volatile boolean mAppReady;
    /**
     * Receives render success from the constructor's render callback and errors from the query
     * callbacks; preload stores null here, so preload failures reach no outer callback.
     */
    private IRenderCallback mOuterRenderCallback;
    private TinyAppInfo mTinyAppInfo;
    private NativeEventSender.RocketEventReceiver mRocketEventReceiver;
    private NativeEventSender mNativeEventSender;
    private JsApiEventDispatcher mOuterJsApiEventDispatcher;
    private RocketPluginCallbackImpl mOuterRocketPluginCallback;
    protected CLRocketPlugin mClRocketPlugin = null;
    private EventHandler mEventHandler;
    private int mRocketViewWidthPx;
    private int mRocketViewHeightPx;
    /**
     * Run in insertion order during the first destroy call.
     */
    private final List<Runnable> mDelayTasks = new ArrayList<Runnable>();
    /**
     * Makes destroy idempotent: it is never reset, so a second call returns 0 without touching any
     * state.
     */
    private volatile boolean isDestroying = false;
    /**
     * Weak so the view does not keep the owning dialog alive; onFrame reports jitter only while
     * this is set.
     */
    private WeakReference<Dialog> mOwnerPresentationRef;

    public void setOuterJsApiEventDispatcher(JsApiEventDispatcher outerJsApiEventDispatcher) {
        mOuterJsApiEventDispatcher = outerJsApiEventDispatcher;
    }

    /**
     * 设置内部 Rocket Plugin 回调，方便外部和插件进行交互
     */
    public void setOuterPluginCallback(RocketPluginCallbackImpl pluginCallback) {
        this.mOuterRocketPluginCallback = pluginCallback;
    }

    /**
     * 注意：schema 解析异常时，会自动销毁CubeView
     */
    public void preload(String schema, String startParams, int rocketViewWidthPx, int rocketViewHeightPx) {
        // Every throwable, including the checked CubeException, is rethrown unchanged through
        // sneakyThrow, because the method declares no throws clause.
        try {
            // Null or empty params become the JSON text "{}".
            if (TextUtils.isEmpty(startParams)) {
                startParams = "{}";
            }

            Uri schemaUri;
            try {
                schemaUri = Uri.parse(schema);
                mSchemaInfo = new SchemaInfo(schemaUri);
            } catch (Exception e) {
                // A schema that fails to parse or to build a SchemaInfo destroys the view before
                // throwing, so the caller must not reuse it.
                BioLog.e(TAG, e);
                //埋点
                IoTTinyEventLogger.reportCreateCubeView(false, "", null, "schema is empty");
                destroy();
                throw new CubeException("Q45000");
            }

            // Kept for the TinyPreloadRequest that the query callback builds later.
            mRocketViewWidthPx = rocketViewWidthPx;
            mRocketViewHeightPx = rocketViewHeightPx;

            // preload is true and no outer callback is passed, so a missing package ends with only
            // a log line.
            startRenderBuffer(startParams, true, null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Cube View启动渲染
     */
    public void startRender(String appId, String startParams) {
        try {
            BioLog.i(TAG, "startRender appId:" + appId + ",params:" + startParams);

            // A null or empty appId destroys the view and throws.
            if (TextUtils.isEmpty(appId)) {
                IoTTinyEventLogger.reportCreateCubeView(false, appId, null, "appid is:" + appId);
                destroy();
                throw new CubeException("Q45000");
            }

            mSchemaInfo = new SchemaInfo(appId);
            // startParams pass through as given; unlike preload, an empty value is not replaced by
            // "{}".
            startRenderBuffer(startParams, false, null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Shared start path: records the render start on mSchemaInfo, stores the params and outer
     * callback, and then queries the schema parser, whose answer arrives in onFinished. It needs
     * mSchemaParser, which the constructor sets.
     */
    private void startRenderBuffer(String startParams, final boolean preload, final IRenderCallback outerRenderCallback) {
        mSchemaInfo.startRender();
        mStartParams = startParams;
        mOuterRenderCallback = outerRenderCallback;
        mQueryTinyAppCallback = new QueryTinyAppCallback() {
            @Override
            public void onStart() {
                BioLog.i(TAG, "start query app info");
            }

            @Override
            public void onFinished(TinyAppInfo tinyAppInfo) {
                BioLog.i(TAG, "onFinished:" + tinyAppInfo);
                // Stored even when null, so a later startRenderUseSchema on a preloaded view
                // compares versions against what was actually loaded.
                mTinyAppInfo = tinyAppInfo;
                if (tinyAppInfo == null) {
                    BioLog.e(TAG, "no app info found");
                    if (outerRenderCallback != null) {
                        outerRenderCallback.onRenderError("NO_APPINFO");
                    }
                    return;
                }

                mSchemaInfo.onPkgReadyTimestamp(preload);
                tinyAppInfo.setUsed(true);

                if (preload) {
                    // The preload request reuses the package content and unpack folder together
                    // with the size saved by preload().
                    TinyPreloadRequest preloadRequest = new TinyPreloadRequest(mSchemaInfo.getAppId(),
                            tinyAppInfo.getContent(), mStartParams, tinyAppInfo.getUnTarFolder(), null,
                            mRocketViewWidthPx, mRocketViewHeightPx);
                    CubeView.this.preload(preloadRequest);
                    // Set only after the request is handed over; ready() must still be called
                    // before isPreloadReady returns true.
                    mPreload = true;
                } else {
                    int rc = CubeView.this.startApp(mSchemaInfo.getAppId(),
                            tinyAppInfo.getContent(),
                            mStartParams,
                            tinyAppInfo.getUnTarFolder(), null);
                    // A non-zero code from startApp becomes the error text; for example, rc -3
                    // gives "START_ERROR_-3".
                    if (rc != 0 && outerRenderCallback != null) {
                        outerRenderCallback.onRenderError("START_ERROR_" + rc);
                    }
                }
            }
        };
        // Whether onFinished runs before this call returns depends on the parser.
        mSchemaParser.queryRightAppInfoFromSchema(mSchemaInfo, mQueryTinyAppCallback);

        // The config fetch runs through ThreadUtils under the tag TinyConfig and does not wait for
        // the query.
        ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ((TinyService) ServiceManager.getInstance().getService(
                                            TinyService.class)).getCubeViewInterface().getTinyConfigFromSmile();
                                }
                            }
                , "TinyConfig");
    }

    /**
     * Registers the TinyService common JS APIs on this view's rocket, with this view as
     * dispatcher; the constructor calls it.
     */
    private void addCommonJsAPI() {
        ((TinyService) ServiceManager.getInstance().getService(
                TinyService.class)).getCubeViewInterface().addCommonJsApi(getRocket(), this);
    }

    public void startRenderUseSchema(String schema, String startParams) throws CubeException {
        // Convenience overload with no outer render callback.
        startRenderUseSchema(schema, startParams, null);
    }

    /**
     * 通过 Schema 启动渲染
     */
    public void startRenderUseSchema(String schemaStr, final String startParams, final IRenderCallback outerRenderCallback) throws CubeException {
        try {
            BioLog.i(TAG, "startRenderUseSchema schema:" + schemaStr + ",params:" + startParams);
            // A null or empty schema destroys the view and throws before any parsing.
            if (TextUtils.isEmpty(schemaStr)) {
                IoTTinyEventLogger.reportCreateCubeView(false, "", null, "schema is empty");
                destroy();
                throw new CubeException("Q45000");
            }

            Uri schemaUri;
            try {
                schemaUri = Uri.parse(schemaStr);
                mSchemaInfo = new SchemaInfo(schemaUri);
            } catch (Exception e) {
                BioLog.e(TAG, e);
                IoTTinyEventLogger.reportCreateCubeView(false, "", null, "schema is empty");
                destroy();
                throw new CubeException("Q45000");
            }

            // Reuse path: the view was preloaded and ready() was called, so the package is queried
            // again only to check that it still matches.
            if (mPreload && mAppReady) {
                // 已经预加载好，直接发送事件
                mQueryTinyAppCallback = new QueryTinyAppCallback() {
                    @Override
                    public void onStart() {
                        BioLog.i(TAG, "start query app info");
                    }

                    @Override
                    public void onFinished(TinyAppInfo tinyAppInfo) {
                        BioLog.i(TAG, "onFinished:" + tinyAppInfo);
                        // Accepts when a package is found and its version equals the preloaded
                        // one, or when none was recorded; for example, preloaded "1.0.2" and found
                        // "1.0.3" give PRELOAD_NO_APPINFO instead of DataRefresh.
                        if (tinyAppInfo != null && (mTinyAppInfo == null || TextUtils.equals(mTinyAppInfo.getVersion(), tinyAppInfo.getVersion()))) {
                            IoTTinyEventLogger.reportPreloadFireEvent(mSchemaInfo);
                            // The new startParams reach the running app as DataRefresh event data
                            // instead of a restart.
                            CubeView.this.fireEvent("DataRefresh", startParams);
                        } else {
                            BioLog.i(TAG, "no match appInfo");
                            if (outerRenderCallback != null) {
                                outerRenderCallback.onRenderError("PRELOAD_NO_APPINFO");
                            }
                        }
                    }
                };
                mSchemaParser.queryRightAppInfoFromSchema(mSchemaInfo, mQueryTinyAppCallback);
            } else {
                // Not preloaded, or ready() not yet called: a full start with the new params.
                startRenderBuffer(startParams, false, outerRenderCallback);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A CubeException from TinyService init is only logged, and the shared CubeViewCallback is
     * returned either way.
     */
    private static CubeViewCallback initAndCreateCubeViewCallback(Context context) {
        // 初始化 IoTTiny 部分
        try {
            ((TinyService) ServiceManager.getInstance().getService(
                    TinyService.class)).init(false);
        } catch (CubeException e) {
            BioLog.e(TAG, "IoTTiny.init error", e);
        }
        return ((TinyService) ServiceManager.getInstance().getService(
                TinyService.class)).getCubeViewInterface().getCLViewCallback();
    }

    public CubeView(Context context) {
        // Render mode 0 selects the surface renderer.
        this(context, 0);
    }

    public CubeView(Context context, ICLViewCallback callback) {
        this(context, 0, callback);
    }

    public CubeView(Context context, int renderMode) {
        // The callback argument is evaluated first, so TinyService init runs before the CLView
        // superclass is built.
        this(context, renderMode, initAndCreateCubeViewCallback(context));
    }

    public CubeView(Context context, int renderMode, ICLViewCallback callback) {
        // Mode 1 selects texture rendering; any other value falls back to surface.
        super(context, renderMode == 1 ? CLRenderMode.texture : CLRenderMode.surface, callback);

        TinyTracerManager.getTinyTracer().beginSection("CubeView::Ctor");
        // Only a CubeViewCallback can carry the render callback; any other ICLViewCallback gives
        // no cost report and no outer success notice.
        if (callback instanceof CubeViewCallback) {
            ((CubeViewCallback) callback).setRenderCallback(new IRenderCallback() {
                @Override
                public void onRenderError(String error) {
                }

                @Override
                public void onRenderSuccess() {
                    // Guarded because the view can exist before any start method sets mSchemaInfo.
                    if (mSchemaInfo != null) {
                        mSchemaInfo.onRenderSuccess();

                        // 渲染成功
                        IoTTinyEventLogger.reportCubeCost(mSchemaInfo, mTinyAppInfo);
                    }

                    if (mOuterRenderCallback != null) {
                        mOuterRenderCallback.onRenderSuccess();
                    }
                }
            });
        }
        // Paired with popCubeView in destroy.
        CubeViewStackManager.getInstance().pushCubeView(this);
        // Fetched before any start method can run, since startRenderBuffer and
        // startRenderUseSchema use it without a null check.
        mSchemaParser = ((TinyService) ServiceManager.getInstance().getService(
                TinyService.class)).getCubeViewInterface().getSchemaParser();
        addCommonJsAPI();
        // An overridable hook called from the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        registerJsApi();
        // mRocketPluginCallback is a field initializer, so it is already set when the constructor
        // body runs.
        setRocketPluginListener(mRocketPluginCallback);
        setOnFrameListener(this);
        setOnExposureListener(this);
        TinyTracerManager.getTinyTracer().endSection();
    }

    @Deprecated
    public CubeView(Context context, String appId, String startParams) {
        this(context);
        TinyTracerManager.getTinyTracer().beginSection("CubeView::CtorWithAppId");

        // Starts rendering at once; a failure destroys the view and throws out of the constructor.
        startRender(appId, startParams);
        TinyTracerManager.getTinyTracer().endSection();
    }

    @Override
    public int fireEvent(int identify, String event, String params) {
        // Looks up any started rocket by id, not only this view's; returns -1 when none is found
        // or params are null or empty.
        CLRocket rocket = CLRocket.getStartedRocket(identify);
        if (rocket != null && !TextUtils.isEmpty(params)) {
            return rocket.fireEvent(event, params);
        } else {
            return -1;
        }
    }

    @Override
    public int destroy() {
        BioLog.i(TAG, "destroy " + isDestroying);
        if (isDestroying) {
            return 0;
        } else {
            isDestroying = true;
        }

        mQueryTinyAppCallback = null;

        mRocketEventReceiver = null;
        mNativeEventSender = null;

        if (mEventHandler != null) {
            EventDispatcher.getInstance().unregisterEventHandler(mEventHandler);
            mEventHandler = null;
        }
        CubeViewStackManager.getInstance().popCubeView(this);

        // Tasks from addDelayTask run here, before TinyService and the superclass release the
        // rocket.
        if (mDelayTasks != null) {
            for (Runnable runnable : mDelayTasks) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }

        ((TinyService) ServiceManager.getInstance().getService(
                TinyService.class)).getCubeViewInterface().destroy(getRocket());
        // Returns the superclass result; repeated calls return 0 instead.
        return super.destroy();
    }

    /**
     * Gives the plugin the same common JS APIs as the main rocket, dispatched through the given
     * dispatcher, then tells the outer plugin callback, passing the inner callback as its
     * dispatcher.
     */
    protected void onPluginCreated(CLRocketPlugin rp,
                                   JsApiEventDispatcher rocketPluginEventDispatcher) {
        ((TinyService) ServiceManager.getInstance().getService(
                TinyService.class)).getCubeViewInterface().addCommonJsApi(rp, rocketPluginEventDispatcher);
        // 通知外面
        if (mOuterRocketPluginCallback != null) {
            mOuterRocketPluginCallback.onPluginCreated(rp, mRocketPluginCallback);
        }
    }

    protected void onPluginDestroyed() {
        // Reads mClRocketPlugin, which the inner onPluginDestroyed clears only after this returns.
        if (mClRocketPlugin != null) {
            ((TinyService) ServiceManager.getInstance().getService(
                    TinyService.class)).getCubeViewInterface().destroy(mClRocketPlugin);
        }
        // 通知外面
        if (mOuterRocketPluginCallback != null) {
            mOuterRocketPluginCallback.onPluginDestroyed(mClRocketPlugin);
        }
    }

    /**
     * With no outer plugin callback, every plugin event is refused.
     */
    protected boolean pluginInterceptEvent(TinyEvent event, TinyBridgeContext callback) {
        if (mOuterRocketPluginCallback != null) {
            return mOuterRocketPluginCallback.interceptEvent(event, callback);
        }
        return false;
    }

    protected void pluginDispatchEvent(TinyEvent event, TinyBridgeContext callback) {
        if (mOuterRocketPluginCallback != null) {
            // Dispatch happens only when the outer callback also intercepts the event.
            if (mOuterRocketPluginCallback.interceptEvent(event, callback)) {
                mOuterRocketPluginCallback.dispatchEvent(event, callback);
            }
        }
    }

    protected void onPluginStatusChanged(long identify, int code, int subCode, String subMsg) {
        if (mOuterRocketPluginCallback != null) {
            mOuterRocketPluginCallback.onPluginStatusChanged(identify, code, subCode, subMsg);
        }
    }

    /**
     * Receives plugin lifecycle and event calls from the rocket; each lifecycle call first fires
     * an event into this view's rocket and then forwards to the protected hooks above, which
     * subclasses may override.
     */
    private RocketPluginCallbackImpl mRocketPluginCallback = new RocketPluginCallbackImpl() {
        @Override
        public void onPluginCreated(CLRocketPlugin rp,
                                    JsApiEventDispatcher jsApiEventDispatcher) {
        }

        @Override
        public boolean interceptEvent(TinyEvent event, TinyBridgeContext callback) {
            return pluginInterceptEvent(event, callback);
        }

        @Override
        public void dispatchEvent(TinyEvent event, TinyBridgeContext callback) {
            pluginDispatchEvent(event, callback);
        }

        @Override
        public void onPluginCreated(CLRocketPlugin rp) {
            BioLog.i(TAG, "[onPluginCreated] clRocketPlugin=" + rp);
            // 先保存到变量中
            mClRocketPlugin = rp;

            // 通知 rocket 自身
            JSONObject fireEventParam = new JSONObject();
            // An empty JSONObject serializes to "{}", so the rocket gets an empty payload.
            CubeView.this.fireEvent("PluginCreated", fireEventParam.toJSONString());

            // The plugin is saved to mClRocketPlugin before this call, so overrides can read it.
            CubeView.this.onPluginCreated(rp, mRocketPluginCallback);
        }

        @Override
        public void onPluginDestroyed(CLRocketPlugin rp) {
            BioLog.i(TAG, "[onPluginDestroyed] clRocketPlugin=" + rp);

            if (rp != null) {
                // The plugin is destroyed before the rocket is told.
                rp.destroy();
            }

            // 通知 rocket 自身
            JSONObject fireEventParam = new JSONObject();
            CubeView.this.fireEvent("PluginDestroyed", fireEventParam.toJSONString());

            CubeView.this.onPluginDestroyed();

            // Cleared last so that onPluginDestroyed above still sees the plugin.
            mClRocketPlugin = null;
        }

        @Override
        public void onPluginStatusChanged(long identify, int code, int subCode,
                                          String subMsg) {
            BioLog.i(TAG, "[onPluginStatusChanged] rocketId=" + identify +
                    ",code=" + code + ",subCode=" + subCode + ",msg=" + subMsg);
            // 通知 rocket 自身
            JSONObject fireEventParam = new JSONObject();
            fireEventParam.put("identify", identify);
            fireEventParam.put("code", code);
            fireEventParam.put("subCode", subCode);
            fireEventParam.put("msg", subMsg);

            // rocketId is added only when a plugin is held and code and subCode are both 0; for
            // example, code 0 with subCode 2 sends only the four base fields.
            if (mClRocketPlugin != null && 0 == code && 0 == subCode) {
                fireEventParam.put("rocketId", mClRocketPlugin.getRocketId());
            }

            CubeView.this.fireEvent("PluginStatusChanged", fireEventParam.toJSONString());

            // 通知外面
            CubeView.this.onPluginStatusChanged(identify, code, subCode, subMsg);
        }
    };

    /**
     * 将需要注册的JSAPI添加到这里，继承者只需要关注这里的注册就行
     */

    public void registerJsApi() {
        // The base version only logs; subclasses add their registrations here.
        BioLog.i(TAG, "registerJsApi start");
    }


    @Override
    public String getAppId() {
        // "unknown" before any start call; ANR reports use this value too.
        return mSchemaInfo != null ? mSchemaInfo.getAppId() : "unknown";
    }

    public boolean isPreload() {
        return mPreload;
    }

    public boolean isPreloadReady() {
        // True only after the preload request was handed over and ready() was called, in either
        // order.
        return mPreload && mAppReady;
    }

    /**
     * 预加载正常
     */
    public void ready() {
        mAppReady = true;
    }

    /**
     * 在CubeView回收的时候执行
     */
    public void addDelayTask(Runnable runnable) {
        // Not deduplicated, so a task added twice runs twice; tasks added after destroy never run.
        mDelayTasks.add(runnable);
    }

    public void setOwnerPresentation(Dialog dialog) {
        // Passing null detaches the view from any presentation, which stops jitter reporting in
        // onFrame.
        if (dialog == null) {
            mOwnerPresentationRef = null;
        } else {
            mOwnerPresentationRef = new WeakReference<Dialog>(dialog);
        }
    }

    public Dialog getOwnerPresentation() {
        // Null when unset or when the dialog has been garbage collected.
        return mOwnerPresentationRef != null ? mOwnerPresentationRef.get() : null;
    }

    @Override
    public boolean interceptEvent(TinyEvent event, TinyBridgeContext callback) {
        // Delegates to the outer dispatcher; false when there is none.
        if (mOuterJsApiEventDispatcher != null) {
            return mOuterJsApiEventDispatcher.interceptEvent(event, callback);
        }
        return false;
    }

    @Override
    public void dispatchEvent(TinyEvent event, TinyBridgeContext callback) {
        // Params of "sendEvent" go to the native receiver set by setRocketEventReceiver, and the
        // event still continues to the outer dispatcher.
        if (TextUtils.equals(event.action, "sendEvent")) {
            if (mRocketEventReceiver != null) {
                mRocketEventReceiver.receiveEvent(event.params);
            }
        }

        if (mOuterJsApiEventDispatcher != null) {
            // Same intercept-then-dispatch rule as pluginDispatchEvent.
            if (mOuterJsApiEventDispatcher.interceptEvent(event, callback)) {
                mOuterJsApiEventDispatcher.dispatchEvent(event, callback);
            }
        }
    }

    /**
     * Does nothing here; subclasses can override it to work with RPC headers.
     */
    public void addRpcHeader(Map<String, String> headers) {
    }

    @Override
    public int fireEvent(String action, String data) {
        BioLog.i(TAG, "fireEvent name:" + action + ",params:" + data);
        return super.fireEvent(action, data);
    }

    @Override
    public int fireEvent(String action) {
        // "{}" is used as the data.
        return fireEvent(action, "{}");
    }

    public void setRocketEventReceiver(NativeEventSender.RocketEventReceiver rocketEventReceiver) {
        mRocketEventReceiver = rocketEventReceiver;
    }

    public NativeEventSender getNativeEventSender() {
        // Created on first use; destroy drops it, so a later call builds a new sender.
        if (mNativeEventSender == null) {
            mNativeEventSender = new NativeEventSender(this);
        }
        return mNativeEventSender;
    }


    public void setEventHandler(EventHandler eventHandler) {
        if (eventHandler != null) {
            // The given handler is unregistered and then registered again; destroy unregisters
            // only the handler stored last.
            EventDispatcher.getInstance().unregisterEventHandler(eventHandler);
        }
        mEventHandler = eventHandler;
        EventDispatcher.getInstance().registerEventHandler(eventHandler);
    }

    @Override
    public void onFrame(int identify, String renderer, long updateCount, long costTimeNanos) {
        // Only views placed on a presentation dialog report jitter; the service is looked up by
        // class name and may be absent.
        if (mOwnerPresentationRef != null) {
            ApmControlService apmControlService = (ApmControlService)ServiceManager.getInstance()
                    .getService2("com.alipay.apmcontrol.api.ApmControlService");
            if (apmControlService != null) {
                // updateCount is narrowed to int, and the weak reference itself is handed over.
                apmControlService.setRocketJitterMillis(mOwnerPresentationRef, renderer, (int)updateCount);
            }
        }
    }

    /**
     * Exposure callbacks are ignored.
     */
    @Override
    public void onExposure(int identify, String renderer, long duration, long timestamp) {
    }

    @Override
    public void onRocketAnr() {
        // The ANR is logged and reported under getAppId(), which may be "unknown".
        BioLog.e(TAG, "onRocketAnr");
        IoTTinyEventLogger.reportAnr(getAppId());
    }

    /**
     * 不声明 throws 的情况下原样抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as is; callers
        // write throw sneakyThrow(t) only so the compiler sees the branch end.
        throw (T) thrown;
    }
}
