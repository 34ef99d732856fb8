/*
 * Hosts a mini-program page as a dialog-style presentation on a given display: it builds a
 * CubeView inside a percent-based layout, applies window and control settings, and starts
 * rendering once TinyService reports it is ready. Rendering moves through loading, success or
 * error states. A main-looper timeout message turns a slow load into an error, while a render
 * callback or a "postNotification" bridge call marks success and hides the loading and error
 * layouts. Bridge events pass through interceptEvent and then dispatchEvent, where an optional
 * reflection-loaded control provider gets the first chance before the built-in switch. With app
 * caching on, dismiss keeps the CubeView alive across shows and discards it after MAX_DESTROY_TIME
 * dismissals or an upgrade/downgrade notice, so the next show rebuilds and re-renders it.
 */
package com.alipay.iot.framework.tiny.api.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.framework.tiny.api.CubeException;
import com.alipay.iot.framework.tiny.api.NativeEventSender;
import com.alipay.iot.framework.tiny.api.R;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.apm.TinyTracerManager;
import com.alipay.iot.framework.tiny.api.jsapi.BackJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.ContainerStyleJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.IControlProvider;
import com.alipay.iot.framework.tiny.api.jsapi.ITinyInterface;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.SendPageActionJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.api.jsapi.TitleBarJsApi;
import com.alipay.iot.framework.tiny.api.model.TinyAppData;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfoChangeListener;
import com.alipay.iot.framework.tiny.api.model.TinyControlData;
import com.alipay.iot.framework.tiny.api.model.TinyExtraData;
import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.framework.tiny.api.monitor.DurationManager;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.framework.tiny.api.plugin.RocketPluginCallbackImpl;
import com.alipay.iot.framework.tiny.api.ui.signal.SignalIconView;
import com.alipay.iot.framework.tiny.jsapi.NetworkSignalJsApi;
import com.alipay.iot.iotiny.cl.CLRocketPlugin;
import com.alipay.iot.iotiny.cl.base.render.CLRenderMode;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.IPresentationManager;
import com.alipay.iot.middleware.uiflow.api.UIFlowService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.event.EventHandler;
import com.alipay.zoloz.common.utils.JsonUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.layout.PercentFrameLayout;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p/>
 * 小程序容器的窗口实现类.
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Product = "容器", Level = "container")
public class TinyPresentation extends CompBasePresentation<TinyStartupData> implements ITinyInterface {
    /**
     * What code of the loading-timeout message that showLoading posts. mHandler turns its delivery
     * into a TIME_OUT error, and both renderSuccess and reset remove any pending copy.
     */
    private static final int MSG_LOADING = 1;
    /**
     * Rendering view for the page. preload may create it before onCreate, onCreate creates it when
     * no preloaded view is ready, and show builds a new one once the dismissal counter is used up.
     * reset and destroyTinyAppCache may destroy it and set it to null.
     */
    protected CubeView mCubeView;
    /**
     * Parent that holds the CubeView at full size; show clears it and adds the new view whenever
     * it rebuilds.
     */
    protected PercentFrameLayout mContainerParent;
    /**
     * tiny log前缀
     */
    private String TAG = "tiny_" + getClass().getSimpleName();
    /**
     * Title bar from the layout. handleControlData may replace it with a bar supplied by the
     * control provider, and onBackPressed reads its visibility.
     */
    private TinyTitleBar mToolBar;
    /**
     * Inflated lazily from its ViewStub on the first showLoading that asks for a loading screen;
     * null until then.
     */
    protected View mLoadingLayout;
    /**
     * Inflated lazily from its ViewStub the first time an error is shown with isShowError set;
     * null until then.
     */
    private View mErrorLayout;
    /**
     * Volatile because render callbacks and bridge dispatch may run off the main thread, as
     * showError's thread check allows. Once true, it lets fireEvent reach the page and makes later
     * renderSuccess calls no-ops.
     */
    private volatile boolean isRenderSuccess = false;
    /**
     * Also volatile. When set, it makes postNotification stop counting as success, has reset evict
     * and destroy the cached view, and stops destroyTinyAppCache from counting the dismissal.
     */
    private volatile boolean isRenderError = false;
    protected View mRootView;
    /**
     * Created in onCreate. Its visibility comes from showNetworkSignal in the control data and can
     * later be toggled by the show/hideNetworkSignal bridge calls.
     */
    private SignalIconView mSignalIcon;
    /**
     * Holds the status from the last sendPageAction event and is reported in the event log written
     * by dismiss.
     */
    private String pageType = "";   //pageType 用于内部统计数据

    /**
     * Set by the interceptBack bridge call. While true, onBackPressed forwards the key to the page
     * as TitleBackClick and does not leave the page.
     */
    private boolean interceptBack = false;

    /**
     * Counts dismissals while caching is on and no render error happened. Reaching
     * MAX_DESTROY_TIME makes destroyTinyAppCache destroy the cached view and makes the next show
     * build and render a new one.
     */
    private int destroyNumber = 0;

    /**
     * Dismissal limit used by destroyTinyAppCache and show. The upgrade path also writes this
     * value into destroyNumber to force a rebuild on the next show.
     */
    private final int MAX_DESTROY_TIME = 100;

    /**
     * App id captured in onCreate. It is matched against upgrade/downgrade notices, used as the
     * key when reset evicts this presentation from TinyPresentationCache, and added to the window
     * title.
     */
    private String rocketAppId = "";

    /**
     * Atomic because the info-change listener may be called from another thread.
     * destroyTinyAppCache reads it and clears it on the next dismissal.
     */
    private AtomicBoolean needUpgradeTinyApp = new AtomicBoolean(false);

    /**
     * Appending the hash code to TAG separates log lines from several live instances. parseSchema
     * runs here so the schema's app id already replaces the stored one when later steps read the
     * app data.
     */
    public TinyPresentation(Context context, Display display, TinyStartupData data, PageProxy pageProxy, int style) {
        super(context, display, data, pageProxy, style);
        TAG = TAG + hashCode();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        parseSchema(data);
    }

    /**
     * Uses the container's default dialog style.
     */
    public TinyPresentation(Context context, Display display, TinyStartupData data, PageProxy pageProxy) {
        this(context, display, data, pageProxy, R.style.tiny_custom_dialog_style);
    }

    /**
     * Reads the appId query parameter from the schema URI. For example, a schema ending in
     * "?appId=123" sets mAppId to "123". A null app data, an empty schema or a schema without
     * appId leaves the stored id unchanged, and parse exceptions are only logged.
     */
    private void parseSchema(TinyStartupData data) {
        if (data != null && data.mTinyAppData != null) {
            String schema = data.mTinyAppData.mSchema;
            if (!TextUtils.isEmpty(schema)) {
                BioLog.i(TAG, "parseSchema:" + schema);
                try {
                    Uri uri = Uri.parse(schema);
                    String appId = uri.getQueryParameter("appId");
                    if (!TextUtils.isEmpty(appId)) {
                        //以schema中appId为准，覆盖原有
                        data.mTinyAppData.mAppId = appId;
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }
    }

    /**
     * Always requests rounded-rect handling from the base presentation.
     */
    public boolean isNeedRoundRectHandle() {
        return true;
    }

    /**
     * Ignores the passed view and only clears the root view's background to transparent.
     */
    public void handleRoundEdge(View view) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Card mode applies whenever display data exists and its uiMode is anything other than "full".
     */
    public boolean needSupportsBigScreenCardMode() {
        return mDisplayData != null && !TextUtils.equals(mDisplayData.uiMode, "full");
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The order of steps matters: window features come first, then the content view, then view
     * lookup and CubeView setup. After that come the JS APIs and control data, which both need the
     * CubeView, and finally the init listener that starts rendering.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TinyTracerManager.getTinyTracer().beginSection("TinyPresentation::onCreate");
        // requestWindowFeature must run before setContentView; the platform throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 使当前的 Activity 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 设置布局
        setContentView(R.layout.tiny_presentation_container);

        // Sets the transparent background again after setContentView, next to the one set in the
        // constructor; handleControlData may replace it later with a configured color.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //宽高填充整个子窗口
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 初始化界面
        mRootView = findViewById(R.id.content);
        mContainerParent = (PercentFrameLayout) findViewById(R.id.containerParent);
        mToolBar = (TinyTitleBar) findViewById(R.id.titleBar);

        if (mCubeView != null && mCubeView.isPreloadReady()) {
            //如果已经preload，后续启动则不需要再次创建cubeView了
            BioLog.i(TAG, "onCreate preload");
        } else {
            // Texture render mode needs a hardware-accelerated window, so the flag is set before
            // the view is created and attached.
            if (mData.mTinyControlData.renderMode == CLRenderMode.texture.ordinal()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            mCubeView = new CubeView(getContext(),mData.mTinyControlData.renderMode);
            // Routes the view's bridge events to this class's interceptEvent and dispatchEvent.
            mCubeView.setOuterJsApiEventDispatcher(this);
            mCubeView.setOwnerPresentation(this);

            // Installs the plugin callback that loads the plugin control provider when the plugin
            // is created.
            setOuterPluginCallback();
        }
        // On the preload path this attaches the view that preload built, so that view now joins
        // the visible hierarchy.
        mContainerParent.addView(mCubeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //初始化jsapi
        addJsApi();

        // Title bar clicks come back through this class's fireEvent. When the page has not taken
        // them, that method finishes the flow.
        mToolBar.setFireEventInterface(this);

        mSignalIcon = new SignalIconView(getContext(), Color.WHITE);
        mSignalIcon.setBackgroundResource(R.drawable.bg_gray_round);
        // The cast requires the content view to be a PercentRelativeLayout, because the icon is
        // positioned with percent rules relative to the title bar.
        addSignalIcon((PercentRelativeLayout) mRootView, mSignalIcon);

        // Must run after the CubeView exists and the container APIs are added, because it appends
        // extension APIs to the view and wires event channels into it.
        handleControlData(mData.mTinyControlData);

        //监听TinyService初始化完成后启动渲染
        TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
        // Rendering starts only from the listener's onReady. reset stops this listener again on
        // dismiss or detach.
        tinyService.startTinyInitListener(mTinyInitListener);
        TinyTracerManager.getTinyTracer().endSection();

        rocketAppId = mData.mTinyAppData.getAppId();

        // Only instances with caching on register for upgrades. Both onUpgrade and onDowngrade
        // raise the flag when the old info's app id matches rocketAppId, so the next counted
        // dismissal drops the cached view.
        if (mData != null && mData.mTinyAppData != null && mData.mTinyAppData.enableTinyAppCache) {
            tinyService.registerTinyAppInfoChangeListener(new TinyAppInfoChangeListener() {
                @Override
                public void onUpgrade(TinyAppInfo oldInfo, TinyAppInfo newInfo) {
                    String appId = (oldInfo != null ? oldInfo.getAppId() : "");
                    if (rocketAppId != null && rocketAppId.equals(appId)) {
                        needUpgradeTinyApp.set(true);
                    }
                }

                @Override
                public void onDowngrade(TinyAppInfo oldInfo, TinyAppInfo newInfo) {
                    String appId = (oldInfo != null ? oldInfo.getAppId() : "");
                    if (rocketAppId != null && rocketAppId.equals(appId)) {
                        needUpgradeTinyApp.set(true);
                    }
                    BioLog.i(TAG, "[onDowngrade] needUpgradeTinyApp=" + needUpgradeTinyApp.get());
                }
            });
        }
        //配置大小
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        // Non-positive sizes keep the layout's own size and are only logged. For example,
        // displayWidth 800 with displayHeight 0 sets only the width.
        if (mDisplayData.displayHeight > 0) {
            params.height = mDisplayData.displayHeight;
        } else {
            BioLog.e(TAG, "mDisplayData.displayHeight=" + mDisplayData.displayHeight);
        }
        if (mDisplayData.displayWidth > 0) {
            params.width = mDisplayData.displayWidth;
        } else {
            BioLog.e(TAG, "mDisplayData.displayWidth=" + mDisplayData.displayWidth);
        }
        mRootView.setLayoutParams(params);
    }

    /**
     * Only the two plugin lifecycle methods do any work; the interception, dispatch and status
     * methods are empty. The provider loaded here is a separate instance from mControlProvider and
     * is released when the plugin is destroyed.
     */
    private void setOuterPluginCallback() {
        if (mCubeView != null) {
            mCubeView.setOuterPluginCallback(new RocketPluginCallbackImpl() {

                @Override
                public boolean interceptEvent(TinyEvent event, TinyBridgeContext ctx) {
                    return false;
                }

                @Override
                public void dispatchEvent(TinyEvent event, TinyBridgeContext ctx) {

                }

                @Override
                public void onPluginCreated(CLRocketPlugin plugin) {
                }

                @Override
                public void onPluginCreated(CLRocketPlugin plugin, JsApiEventDispatcher handler) {
                    TinyControlData controlData = mData.mTinyControlData;
                    if (controlData != null) {
                        String controlProviderClazz = controlData.mControlProviderClazz;
                        String bundleName = controlData.bundleName;
                        // Class loader choice: a named bundle's loader when bundleName is set,
                        // otherwise this class's loader, and the application context's loader
                        // whenever the first choice returns null. A load or cast failure is logged
                        // and leaves the field as it was.
                        if (!TextUtils.isEmpty(controlProviderClazz)) {
                            try {
                                ClassLoader classLoader;
                                if (!TextUtils.isEmpty(bundleName)) {
                                    classLoader = Juggle.getInstance().getClassLoaderByName(bundleName);
                                } else {
                                    classLoader = getClass().getClassLoader();
                                }
                                if (classLoader == null) {
                                    //如果提供的dexClassLoader为null，则优先使用serviceManager中的classLoader
                                    classLoader = ServiceManager.getInstance().getApplicationContext().getClassLoader();
                                }
                                if (classLoader != null) {
                                    Class<?> controlProviderClass = classLoader.loadClass(controlProviderClazz);
                                    // The provider class needs a public no-argument constructor,
                                    // because newInstance is used. Any class that is not an
                                    // IControlProvider fails the cast and is only logged.
                                    mPluginControlProvider = (IControlProvider) (controlProviderClass.newInstance());
                                }
                            } catch (Exception e) {
                                BioLog.e(TAG, e);
                            }
                        }
                        BioLog.i(TAG, "plugin control provider:" + mPluginControlProvider);
                    }
                    if (mPluginControlProvider != null) {
                        mPluginControlProvider.attachWindow(getWindow());

                        // Extension APIs are requested with the plugin's own app id and added to
                        // the plugin, not to the CubeView.
                        List<BaseCubeJsApi> extendJsApis = mPluginControlProvider.getExtendJsApis(plugin.getAppId());
                        if (extendJsApis != null) {
                            BioLog.i(TAG, "extend jsApis:" + extendJsApis);
                            for (BaseCubeJsApi api : extendJsApis) {
                                plugin.addJsApis(api);
                            }
                        }
                    }
                }

                @Override
                public void onPluginDestroyed(CLRocketPlugin plugin) {
                    if (mPluginControlProvider != null) {
                        // Releases the plugin-scoped provider when its plugin goes away;
                        // mControlProvider is released separately in reset.
                        mPluginControlProvider.release();
                    }
                }

                @Override
                public void onPluginStatusChanged(long id, int last, int status, String msg) {

                }
            });
        }
    }

    /**
     * Provider from handleControlData. It gets the first chance at every bridge event and may
     * replace the title bar and wire event channels into the CubeView.
     */
    private IControlProvider mControlProvider = null;
    /**
     * Provider loaded by the plugin callback; it only supplies plugin-level extension APIs and a
     * window attachment.
     */
    private IControlProvider mPluginControlProvider = null;

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle notices go to the page with the startup params as payload. Before render
        // success fireEvent returns -1 and only logs, so early notices are dropped.
        fireEvent("PageStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        fireEvent("PageStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        fireEvent("PagePause");
    }

    @Override public void onResume() {
        super.onResume();
        fireEvent("PageResume");
    }

    /**
     * Every size is 5% of the root's width. On a 1000-pixel-wide root the icon is 50 by 50, with
     * 50-pixel right and top margins, and it sits at the right edge just below the title bar.
     */
    private void addSignalIcon(PercentRelativeLayout rootView, SignalIconView signalIconView) {
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        PercentLayoutInfo percentLayoutInfo = new PercentLayoutInfo();
        percentLayoutInfo.widthPercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
        percentLayoutInfo.heightPercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);

        percentLayoutInfo.rightMarginPercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
        percentLayoutInfo.topMarginPercent = new PercentLayoutInfo.PercentVal(0.05f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
        layoutParams.setPercentLayoutInfo(percentLayoutInfo);
        layoutParams.addRule(PercentRelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(PercentRelativeLayout.BELOW, R.id.titleBar);
        // The second argument is the child index. MATCH_PARENT equals -1, which appends the icon
        // as the last child so it draws above the others.
        rootView.addView(signalIconView, ViewGroup.LayoutParams.MATCH_PARENT, layoutParams);
    }

    /**
     * 添加容器jsapi
     */
    protected void addJsApi() {
        // Runs from onCreate and again from show whenever a new CubeView is built, so each view it
        // builds gets the container's own APIs.
        mCubeView.addJsApis(new TitleBarJsApi(this));
        mCubeView.addJsApis(new BackJsApi(this));
        mCubeView.addJsApis(new ContainerStyleJsApi(this));
        mCubeView.addJsApis(new SendPageActionJsApi(this));
        mCubeView.addJsApis(new NetworkSignalJsApi(this));
    }

    /**
     * Handler on the main looper. dispatchMessage lets the base class handle the message first and
     * then turns only MSG_LOADING into a TIME_OUT error.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            BioLog.i(TAG, "dispatchMessage what=" + msg.what);
            if (msg.what == MSG_LOADING) {
                //超时
                showError("TIME_OUT");
            }
        }
    };

    /**
     * Starts one loading attempt: hides any earlier error, optionally shows the loading layout,
     * and arms the timeout. The timer is posted even when no loading layout is shown, so a timeout
     * error can still fire.
     */
    protected void showLoading(TinyControlData data) {
        BioLog.i(TAG, "showLoading timeOut:" + data.mLoadingTimeout + ",showError:" + data.isShowLoading);
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }

        // With caching on, a reused CubeView may have been hidden by an earlier error, so it is
        // made visible again before the new attempt.
        if (mData != null && mData.mTinyAppData != null && mData.mTinyAppData.enableTinyAppCache) {
            if (mCubeView != null) {
                mCubeView.setVisibility(View.VISIBLE);
            }
        }

        if (data.isShowLoading) {
            // A ViewStub can inflate only once, which is why the inflated view is kept and reused.
            // A non-zero resource from getLoadingLayoutResource replaces the stub's layout before
            // inflation.
            if (mLoadingLayout == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.stub_loading_layout);
                if (getLoadingLayoutResource() != 0) {
                    //修改成自定义的loading界面
                    viewStub.setLayoutResource(getLoadingLayoutResource());
                }
                mLoadingLayout = viewStub.inflate();
            }
            // mLoadingTimeout is in seconds; for example, 10 arms a 10000 ms timer.
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        //定时器
        mHandler.sendEmptyMessageDelayed(MSG_LOADING, data.mLoadingTimeout * 1000);
    }

    /**
     * @return Loading布局
     */
    protected int getLoadingLayoutResource() {
        //0表示使用默认的loading布局
        return 0;
    }

    /**
     * Builds and preloads a CubeView ahead of onCreate, sized by the control data's rocket view
     * width and height. onCreate then sees isPreloadReady and keeps this view. When TinyService is
     * unusable nothing is built, and onCreate creates the view itself.
     */
    @Override
    public void preload() {
        super.preload();
        TinyTracerManager.getTinyTracer().beginSection("TinyPresentation::preload");

        TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
        if (tinyService.isCanUse()) {
            TinyAppData data = mData.mTinyAppData;
            TinyControlData tinyControlData = mData.mTinyControlData;

            try {
                mCubeView = new CubeView(getContext(), mData.mTinyControlData.renderMode);
                mCubeView.setOuterJsApiEventDispatcher(this);
                mCubeView.setOwnerPresentation(this);
                mCubeView.preload(data.getSchema(), data.mStartupParams, tinyControlData.getRocketViewWidthPx(), tinyControlData.getRocketViewHeightPx());
                setOuterPluginCallback();
            } catch (Exception e) {
                BioLog.e(TAG, e);
                mCubeView.destroy();
            }
        } else {
            BioLog.e(TAG, "preloadTinyApp isCanUse=false");
        }

        TinyTracerManager.getTinyTracer().endSection();
    }

    /**
     * onReady may arrive on any thread, so rendering is moved to the main looper. A view that
     * preload already made ready is marked successful right after rendering starts.
     */
    private final TinyService.TinyInitListener mTinyInitListener = new TinyService.TinyInitListener() {

        @Override
        public void onReady() {
            TinyTracerManager.getTinyTracer().beginSection("TinyInitListener::onReady");
            eventFlow("EVENT_TINY_INIT_STATE", "EVENT_TINY_READY");
            if (Looper.getMainLooper() == Looper.myLooper()) {
                startRenderTinyApp();
                renderPreloadSuccess();
            } else {
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        startRenderTinyApp();
                        renderPreloadSuccess();
                    }
                });
            }
            TinyTracerManager.getTinyTracer().endSection();
        }
    };

    /**
     * Marks success at once for a preloaded view, because onRenderSuccess skips renderSuccess when
     * the view was preloaded.
     */
    private void renderPreloadSuccess() {
        if (mCubeView != null && mCubeView.isPreloadReady()) {
            //已经准备好了
            renderSuccess();
        }
    }

    /**
     * Resets both render flags before each attempt, so a later attempt from show starts clean. A
     * CubeException or an unusable TinyService becomes an error at once; otherwise the result
     * comes back through the callback.
     */
    private void startRenderTinyApp() {
        showLoading(mData.mTinyControlData);
        isRenderError = false;
        isRenderSuccess = false;

        TinyAppData data = mData.mTinyAppData;
        BioLog.i(TAG, "startRenderTinyApp data:" + data);

        TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
        if (tinyService.isCanUse()) {
            try {
                mCubeView.startRenderUseSchema(data.getSchema(), data.mStartupParams, new IRenderCallback() {
                    @Override
                    public void onRenderError(String msg) {
                        BioLog.i(TAG, "onRenderError errorMsg=" + msg);
                        //启动错误
                        showError(msg);
                    }

                    @Override
                    public void onRenderSuccess() {
                        BioLog.i(TAG, "onRenderSuccess");

                        // Works on a local copy because reset or destroyTinyAppCache may null the
                        // field. ready() is called after every success, whether or not the view
                        // was preloaded.
                        final CubeView cubeView = mCubeView;
                        if (cubeView == null) {
                            BioLog.i(TAG, "cubeView is null");
                        } else {
                            if (cubeView.isPreload()) {
                                BioLog.i(TAG, "onLaunchStatusChanged preload ok");
                            } else {
                                renderSuccess();
                            }

                            cubeView.ready();
                        }
                    }
                });
            } catch (CubeException e) {
                BioLog.e(TAG, e);
                showError("RENDER_ERROR");
            }
        } else {
            BioLog.i(TAG, "startRenderTinyApp fail isCanUse false");
            showError("CAN_USE_FALSE");
        }
    }

    /**
     * Loads the optional control provider with the same class-loader fallback as the plugin
     * callback. It lets the provider swap the title bar, add APIs and wire channels, and then
     * applies the title, visibility, corner, background and signal settings from the control data.
     */
    private void handleControlData(TinyControlData tinyControlData) {
        BioLog.i(TAG, "handleControlData:" + tinyControlData);
        if (tinyControlData != null) {
            String controlProviderClazz = tinyControlData.mControlProviderClazz;
            String bundleName = tinyControlData.bundleName;
            if (!TextUtils.isEmpty(controlProviderClazz)) {
                try {
                    ClassLoader classLoader;
                    if (!TextUtils.isEmpty(bundleName)) {
                        classLoader = Juggle.getInstance().getClassLoaderByName(bundleName);
                    } else {
                        classLoader = getClass().getClassLoader();
                    }
                    if (classLoader == null) {
                        //如果提供的dexClassLoader为null，则优先使用serviceManager中的classLoader
                        classLoader = ServiceManager.getInstance().getApplicationContext().getClassLoader();
                    }
                    if (classLoader != null) {
                        Class<?> controlProviderClass = classLoader.loadClass(controlProviderClazz);
                        mControlProvider = (IControlProvider) (controlProviderClass.newInstance());
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
            BioLog.i(TAG, "control provider:" + mControlProvider);
            if(mControlProvider!=null){
                mControlProvider.attachWindow(getWindow());
                mControlProvider.attachTinyInterface(this);
                // The current bar is passed in. A different non-null bar returned by the provider
                // takes index 0 of the root with the old bar's layout params, so views placed
                // relative to the title bar keep their position.
                TinyTitleBar toolBar = mControlProvider.getToolBar(getContext(), mData.mTinyAppData == null ? "" : mData.mTinyAppData.mAppId, mToolBar);
                if (toolBar != null && toolBar != mToolBar) {
                    BioLog.i(TAG, "controlProvider set toolbar");
                    PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) mToolBar.getLayoutParams();
                    if (mRootView instanceof ViewGroup) {
                        ((ViewGroup) mRootView).removeView(mToolBar);
                        ((ViewGroup) mRootView).addView(toolBar, 0, layoutParams);
                    }
                    mToolBar = toolBar;
                }

                // Unlike the title bar lookup, this reads mAppId without checking the app data for
                // null.
                List<BaseCubeJsApi> extendJsApis = mControlProvider.getExtendJsApis(mData.mTinyAppData.mAppId);
                if (extendJsApis != null) {
                    BioLog.i(TAG, "extend jsApis:" + extendJsApis);
                    for (BaseCubeJsApi api : extendJsApis) {
                        mCubeView.addJsApis(api);
                    }
                }
                // The provider gets the CubeView's native event sender and may return a receiver,
                // which is wired back so traffic flows both ways.
                NativeEventSender.RocketEventReceiver eventReceiver = mControlProvider.setRocketChannel(mCubeView.getNativeEventSender());
                if (eventReceiver != null) {
                    mCubeView.setRocketEventReceiver(eventReceiver);
                }
                EventHandler controlProviderEventHandler = mControlProvider.getEventHandler();
                if (controlProviderEventHandler != null) {
                    mCubeView.setEventHandler(controlProviderEventHandler);
                }
            }

            if (!TextUtils.isEmpty(tinyControlData.mTitleBarTitle)) {
                mToolBar.setTitle(tinyControlData.mTitleBarTitle);
            }
            if (!tinyControlData.isShowTitleBar) {
                mToolBar.setVisibility(View.GONE);
            }
            if (tinyControlData.isBackgroundRound) {
                // Rounded clipping needs API 21 or later for outline providers; on older versions
                // the corners stay square.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mRootView.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.px2dip(getContext(), 12f));
                        }
                    });
                    mRootView.setClipToOutline(true);
                }
            } else {
                //不使用圆角背景时，取消底部内边距
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) mContainerParent.getLayoutParams();
                // Removes the container's bottom padding when the background is not rounded.
                params.getPercentLayoutInfo().paddingBottomPercent = new PercentLayoutInfo.PercentVal(0f, PercentLayoutInfo.BASEMODE.BASE_HEIGHT);
                mContainerParent.setLayoutParams(params);
            }
            // Accepts any format Color.parseColor takes, such as "#FF336699". A malformed string
            // throws, is logged, and leaves the transparent background in place.
            if (!TextUtils.isEmpty(tinyControlData.mBackgroundColor)) {
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(tinyControlData.mBackgroundColor));
                    getWindow().setBackgroundDrawable(colorDrawable);
                    mRootView.setBackground(colorDrawable);
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
            if (tinyControlData.showNetworkSignal) {
                //联网模式
                mSignalIcon.setVisibility(View.VISIBLE);
            } else {
                mSignalIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Error UI must be changed on the main thread, so calls from render callbacks or the timeout
     * are moved there.
     */
    protected void showError(final String errorType) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showErrorOnMainThread(errorType);
        } else {
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    showErrorOnMainThread(errorType);
                }
            });
        }

    }

    private void showErrorOnMainThread(String errorType) {
        //启动错误
        boolean isShowError = mData.mTinyControlData.isShowError;
        BioLog.i(TAG, "showError:" + isShowError + ",errorType:" + errorType);
        // Set before anything else, so postNotification is ignored and reset evicts the cached
        // view even when the page is closed right away.
        isRenderError = true;

        // With isShowError the page and loading screen are hidden and the error layout's close
        // button leads to back. Without it the page is left at once through back.
        if (isShowError) {
            mCubeView.setVisibility(View.GONE);
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.GONE);
            }

            if (mErrorLayout == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.stub_error_layout);
                mErrorLayout = viewStub.inflate();
            }

            View close = mErrorLayout.findViewById(R.id.tv_close);
            // The listener is set again on every error; each time it replaces the previous one, so
            // one tap calls back only once.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });

            mErrorLayout.setVisibility(View.VISIBLE);
        } else {
            back();
        }
        eventFlow("EVENT_TINY_RENDER_STATE", "renderFail");
    }

    /**
     * Returning true claims an action so it reaches dispatchEvent. The control provider is asked
     * first. navigateToMiniProgram is not claimed, but it receives display and control data as
     * extra data for whoever handles it next.
     */
    @Override
    public boolean interceptEvent(TinyEvent event, TinyBridgeContext ctx) {
        if (mControlProvider != null && mControlProvider.interceptEvent(event, ctx)) {
            return true;
        }
        boolean intercept = false;
        String action = event.action;

        switch (action) {
            case "setTitleBarStyle":
            case "setTitleBarTitleStyle":
            case "setBackgroundColor":
            case "changeWindowSize":
            case "controlTouch":
            case "sendPageAction":
            case "getDisplayData":
            case "exit":
            case "back":
            case "postNotification":
            case "interceptBack":
            case "showNetworkSignal":
            case "hideNetworkSignal":
                intercept = true;
                break;
            case "sendEvent":
                intercept = true;
                break;
            case "navigateToMiniProgram":
                intercept = false;
                TinyExtraData extraData = new TinyExtraData();
                extraData.displayData = mData.displayData;
                extraData.controlData = mData.mTinyControlData;
                event.extraData = extraData;
                break;
            default:
                break;
        }

        return intercept;
    }

    /**
     * The control provider's interceptEvent is asked again here, so it also takes actions that it
     * did not claim in interceptEvent but that were claimed by the switch there.
     */
    @Override
    public void dispatchEvent(final TinyEvent event, final TinyBridgeContext ctx) {
        BioLog.i(TAG, "dispatchEvent event:" + event);
        String action = event.action;
        if (mControlProvider != null && mControlProvider.interceptEvent(event, ctx)) {
            mControlProvider.dispatchEvent(event, ctx);
        } else {
            switch (action) {
                // The page's notification counts as the render-complete signal, unless an error
                // was already shown.
                case "postNotification":
                    ctx.sendSuccess();

                    if (isRenderError) {
                        //ignore
                        BioLog.i(TAG, "already error,ignore");
                    } else {
                        renderSuccess();
                    }

                    break;
                case "exit":
                    ctx.sendSuccess();
                    exit(event.jsonParams);
                    break;
                case "sendPageAction":
                    // For params {"status":"x"} both pageType and the reported status become "x".
                    // Empty or malformed params report an empty status, and the call still
                    // succeeds.
                    String status = "";
                    if (!TextUtils.isEmpty(event.params)) {
                        try {
                            status = JSONObject.parseObject(event.params).getString("status");
                            pageType = status;
                        } catch (Throwable e) {
                            BioLog.e(TAG, e);
                        }
                    }
                    DurationManager.getInstance().showTinyPresentation(status);
                    ctx.sendSuccess();
                    break;
                case "back":
                    ctx.sendSuccess();
                    back();
                    break;
                case "setBackgroundColor":

                    // Window and view changes run on the main looper, and those methods send their
                    // own reply after the change.
                    ThreadUtils.runMainLooper(new Runnable() {
                        @Override public void run() {
                            changeBackgroundColor(event, ctx);
                        }
                    });
                    break;
                case "setTitleBarStyle":
                case "setTitleBarTitleStyle":
                    // The title bar handles both style actions and sends the reply itself.
                    mToolBar.dispatchEvent(event, ctx);
                    break;
                case "sendEvent":
                    sendEvent(event, ctx);
                    break;
                case "changeWindowSize":
                    ThreadUtils.runMainLooper(new Runnable() {
                        @Override public void run() {
                            changeWindowSize(event, ctx);
                        }
                    });
                    break;
                case "interceptBack":
                    handleInterceptBack(event, ctx);
                    break;
                case "controlTouch":
                    ThreadUtils.runMainLooper(new Runnable() {
                        @Override public void run() {
                            controlWindowTouch(event, ctx);
                        }
                    });
                    break;
                case "showNetworkSignal":
                    ctx.sendSuccess();
                    // The reply is sent first, and the visibility change is posted to the icon's
                    // UI thread.
                    mSignalIcon.post(new Runnable() {
                        @Override public void run() {
                            mSignalIcon.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                case "hideNetworkSignal":
                    ctx.sendSuccess();
                    mSignalIcon.post(new Runnable() {
                        @Override public void run() {
                            mSignalIcon.setVisibility(View.GONE);
                        }
                    });
                    break;
                case "getDisplayData":
                    DisplayData displayData = getDisplayData();
                    BioLog.i(TAG, "displayData:" + displayData);
                    if (displayData == null) {
                        ctx.sendError();
                    } else {
                        // Serializing and parsing again with fastjson turns the DisplayData into a
                        // JSONObject for the bridge reply.
                        JSONObject json = JSON.parseObject(JSON.toJSONString(displayData));
                        ctx.sendBridgeResult(json);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Keys are applied in order, and enableFocus is applied last. For example,
     * {"enableTouch":false,"enableFocus":true} leaves the window not touchable but focusable. An
     * exception is logged and no reply is sent.
     */
    private void controlWindowTouch(TinyEvent event, TinyBridgeContext ctx) {
        try {
            if (event.jsonParams.containsKey("enableTouch")) {
                if (event.jsonParams.getBoolean("enableTouch")) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }

            if (event.jsonParams.containsKey("enableFocus")) {
                if (event.jsonParams.getBoolean("enableFocus")) {
                    //允许窗口获取焦点
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }

            ctx.sendSuccess();
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }

    }

    /**
     * A missing "intercept" key keeps the previous value; the call always replies success.
     */
    private void handleInterceptBack(TinyEvent event, TinyBridgeContext ctx) {
        if (event.jsonParams.containsKey("intercept")) {
            interceptBack = event.jsonParams.getBoolean("intercept");
        }
        ctx.sendSuccess();
    }

    /**
     * 改变窗口的大小
     *
     * @param event   事件
     * @param context jsapi context
     */
    private void changeWindowSize(TinyEvent event, TinyBridgeContext context) {
        try {
            final int width;
            final int height;

            // Width and height are required, because getInteger's result is unboxed into int. A
            // missing one throws, and the catch replies with an error. Offsets are optional.
            int tWidth = event.jsonParams.getInteger("width");
            int tHeight = event.jsonParams.getInteger("height");
            final Integer xOffset = event.jsonParams.getInteger("xOffset");
            final Integer yOffset = event.jsonParams.getInteger("yOffset");

            // -1 means use the display size. For example, width -1, height 300 and no offsets give
            // the display width, 300 pixels of height and the display's x and y.
            if (tWidth == -1) {
                width = getDisplayData().displayWidth;
            } else {
                width = tWidth;
            }

            if (tHeight == -1) {
                height = getDisplayData().displayHeight;
            } else {
                height = tHeight;
            }

            Window window = getWindow();
            WindowManager.LayoutParams param = window.getAttributes();

            BioLog.i(TAG, "changeWindowSize size width:" + width + ",height:" + height);

            param.width = width;
            param.height = height;
            param.x = xOffset == null ? mDisplayData.displayX : xOffset;
            param.y = yOffset == null ? mDisplayData.displayY : yOffset;

            window.setAttributes(param);
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.w(TAG, e);
            context.sendError();
        }
    }

    /**
     * 发送事件
     */
    private void sendEvent(final TinyEvent event, final TinyBridgeContext ctx) {
        // eventFlow runs on a background thread named TinySendEvent, and the reply is sent only
        // after it returns. Empty params are sent as an empty string.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                eventFlow("EVENT_TINY_STATE", TextUtils.isEmpty(event.params) ? "" : event.params);
                ctx.sendSuccess();
            }
        }, "TinySendEvent");
    }

    /**
     * Runs only once per attempt. It cancels the loading timeout, swaps the visible layouts on the
     * main looper and reports renderSuccess once.
     */
    private void renderSuccess() {
        if (isRenderSuccess) {
            //already render success
            BioLog.i(TAG, "already render success");
        } else {
            isRenderSuccess = true;
            mHandler.removeMessages(MSG_LOADING);

            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    renderSuccessContent();
                }
            });

            eventFlow("EVENT_TINY_RENDER_STATE", "renderSuccess");
        }
    }

    /**
     * 改变容器的背景颜色
     *
     * @param event   事件
     * @param context jsapi context
     */
    private void changeBackgroundColor(TinyEvent event, TinyBridgeContext context) {
        try {
            // A missing or malformed color makes parseColor throw, which ends in the catch and an
            // error reply; the window and root keep their backgrounds.
            String backgroundColor = event.jsonParams.getString("backgroundColor");
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(backgroundColor));
            getWindow().setBackgroundDrawable(colorDrawable);
            mRootView.setBackground(colorDrawable);
            context.sendSuccess();
        } catch (Exception e) {
            BioLog.w(TAG, e);
            context.sendError();
        }
    }

    /**
     * Subclasses may override this to show extra content; it always runs on the main looper
     * through renderSuccess.
     */
    protected void renderSuccessContent() {
        mCubeView.setVisibility(View.VISIBLE);
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }

        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns -1 until render success, otherwise the page's code. On a non-zero code the three
     * close/back events finish the flow with fixed codes and report 0. For example, TitleBackClick
     * before rendering finishes with 1000 and returns 0.
     */
    @Override public int fireEvent(String event, String params) {
        int code = -1;
        if (isRenderSuccess) {
            code = mCubeView.fireEvent(event, params);
        }
        if (code != 0) {
            BioLog.e(TAG, "fireEvent isRenderSuccess:" + isRenderSuccess + ",code:" + code);
            if ("TitleBackClick".equals(event)) {
                //title Back
                finishFlow(1000, "Z6002", "use back", null);
                return 0;
            } else if ("TitleCloseClick".equals(event)) {
                //title Close
                finishFlow(1000, "Z6003", "use exit", null);
                return 0;
            } else if ("user_close".equals(event)) {
                //Level
                finishFlow(1000, "Z6004", "use exit by level organized", null);
                return 0;
            }
        }
        return code;

    }

    @Override public int fireEvent(String event) {
        // Sends the startup params as the event payload, or "{}" when none exist.
        if (mData == null || mData.mTinyAppData == null || TextUtils.isEmpty(mData.mTinyAppData.mStartupParams)) {
            return fireEvent(event, "{}");
        } else {
            return fireEvent(event, mData.mTinyAppData.mStartupParams);
        }
    }

    /**
     * Does nothing and always reports 0.
     */
    @Override public int fireEvent(int i, String s, String s1) {
        return 0;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Teardown is skipped while the presentation is being brought to front, so the view and
        // listener survive that path.
        if (!isStartBringToFront) {
            reset();

            destroyTinyAppCache();
        }

        // The event log is written on every dismiss, including bring-to-front, and carries the
        // page type and the app id and cache state from DurationManager.
        Map params = new HashMap<>();
        params.put("component_type", "rocketPage");
        params.put("pageType", pageType);
        params.put("tinyAppId", DurationManager.getInstance().getAppId());
        params.put("enableTinyAppCache", DurationManager.getInstance().isEnableTinyAppCache());
        AlipayLoggerFactory.getEventLogger().event("10111079", "soldetec", params);

        DurationManager.getInstance().addEventLogger();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also runs reset unless bringing to front, so after a dismiss reset can run
        // from both paths.
        if (!isStartBringToFront) {
            reset();
        }
    }

    @Override
    public void show() {
        DurationManager.getInstance().showTinyPresentationBefore();
        // The counter is only raised by destroyTinyAppCache, so this rebuild happens only with
        // caching on. A new view is built, the container APIs are added again and rendering starts
        // at once, without waiting for the init listener.
        if (destroyNumber >= MAX_DESTROY_TIME) {
            BioLog.i(TAG, "[show] startRenderTinyApp destroyNumber=" + destroyNumber);
            destroyNumber = 0;

            mCubeView = new CubeView(getContext(),mData.mTinyControlData.renderMode);
            mCubeView.setOuterJsApiEventDispatcher(this);
            setOuterPluginCallback();

            mContainerParent.removeAllViews();
            mContainerParent.addView(mCubeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            addJsApi();

            startRenderTinyApp();
        }
        super.show();
        BioLog.i(TAG, "[show] mData.mTinyAppData=" + mData.mTinyAppData + ",destroyNumber=" + destroyNumber);
    }

    /**
     * Stops the init listener, releases the control provider and cancels the timeout. With caching
     * on, the view is kept unless the render failed; in that case this presentation is evicted
     * from TinyPresentationCache and its view destroyed. Without caching the view is destroyed but
     * the field is not cleared.
     */
    private void reset() {
        TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
        tinyService.stopTinyInitListener(mTinyInitListener);

        if (mControlProvider != null) {
            mControlProvider.release();
        }
        if (mData != null && mData.mTinyAppData != null && mData.mTinyAppData.enableTinyAppCache) {
            if (isRenderError) {
                TinyPresentation currentTinyPresentation = TinyPresentationCache.getInstance().remove(rocketAppId);
                BioLog.i(TAG, "[reset] tiny=" + currentTinyPresentation + ",isRenderError=" + isRenderError);

                if (mCubeView != null) {
                    mCubeView.destroy();
                    mCubeView = null;
                }
            }
        } else {
            if (mCubeView != null) {
                mCubeView.destroy();
            }
        }

        mHandler.removeMessages(MSG_LOADING);
    }

    /**
     * Counts dismissals only when caching is on and no render error happened. For example, the
     * 100th such dismissal destroys the view and show rebuilds it. An upgrade notice at count 3
     * also destroys it and sets the count to 100, so the next show rebuilds.
     */
    private void destroyTinyAppCache() {
        if (mData != null && mData.mTinyAppData != null && mData.mTinyAppData.enableTinyAppCache) {
            if (!isRenderError) {
                destroyNumber += 1;
                if (destroyNumber >= MAX_DESTROY_TIME || needUpgradeTinyApp.get()) {
                    BioLog.i(TAG, "[destroyTinyAppCache] destroyNumber=" + destroyNumber + ",needUpgradeTinyApp=" + needUpgradeTinyApp.get());

                    if (needUpgradeTinyApp.get()) {
                        needUpgradeTinyApp.set(false);

                        //下次show时重新创建cubeView
                        destroyNumber = MAX_DESTROY_TIME;
                    }

                    if (mCubeView != null) {
                        mCubeView.destroy();
                        mCubeView = null;
                    }
                }
            } else {
                BioLog.i(TAG, "[destroyTinyAppCache] isRenderError=" + isRenderError);
            }
        }
    }

    /**
     * 返回本window的Name
     *
     * @return 返回本window的Name
     */
    @Override protected CharSequence getWindowTitle() {
        // For example, app id "123" appends "-123" to the base title; a null id appends
        // "-unknown".
        return super.getWindowTitle() + "-" + (rocketAppId == null ? "unknown" : rocketAppId);
    }

    @Override
    public void onBackPressed() {
        // The page gets the back key when it asked for it, or when it rendered with the title bar
        // visible. fireEvent finishes the flow when the page does not accept the event.
        boolean intercept = interceptBack || (isRenderSuccess && mToolBar.getVisibility() == View.VISIBLE);
        BioLog.i(TAG, "onBackPressed intercept:" + intercept);
        if (intercept) {
            fireEvent("TitleBackClick");
        } else {
            //退出小程序
            back();
        }
    }

    /**
     * "user_close" after render success goes to the page first; any other data, or one arriving
     * before render, leaves through back. Always returns true.
     */
    public boolean pop(final String data) {
        if ("user_close".equals(data) && isRenderSuccess) {
            int result = fireEvent("user_close");
            BioLog.i(TAG, String.format("pop EVENT_CLOSE_BY_USER, isRenderSuccess = %s, code = %s, data = %s", isRenderSuccess, result, data));
            if (result != 0) {
                back();
            }
        } else {
            BioLog.i(TAG, String.format("pop EVENT_CLOSE_BY_USER, isRenderSuccess = %s, data = %s", isRenderSuccess, data));
            back();
        }

        return true;
    }

    /**
     * Finishes with the same fixed code and sub code that fireEvent uses for an unhandled
     * TitleBackClick.
     */
    private void back() {
        BioLog.i(TAG, "back");
        //用户返回
        finishFlow(1000, "Z6002", "use back", null);
    }

    /**
     * Reads code, subCode, subMsg and delayFinish from the params, with defaults 1001, "Z6003",
     * "user exit" and the data's own delay. Each key is removed, so outParams holds only the rest.
     * For example, {"code":2000,"k":1} finishes with 2000 and outParams {k:1}.
     */
    private void exit(JSONObject params) {
        BioLog.i(TAG, "exit params:" + params);
        final JSONObject extParams = params;
        // 主线程执行退出动作
        ThreadUtils.runMainLooper(new Runnable() {
            @Override public void run() {
                int code = 1001;
                if (extParams != null && extParams.containsKey("code")) {
                    try {
                        // remove runs before the cast, so the key is gone even when a non-Integer
                        // value makes the cast throw and the default code is kept.
                        code = (Integer) extParams.remove("code");
                    } catch (Throwable e) {
                        BioLog.e(e);
                    }
                }
                String subCode = "Z6003";
                if (extParams != null && extParams.containsKey("subCode")) {
                    subCode = String.valueOf(extParams.remove("subCode"));
                }
                String subMsg = "user exit";
                if (extParams != null && extParams.containsKey("subMsg")) {
                    subMsg = String.valueOf(extParams.remove("subMsg"));
                }

                long delayFinish = mData.getDelayFinish();
                if (extParams != null && extParams.containsKey("delayFinish")) {
                    try {
                        delayFinish = (Integer) extParams.remove("delayFinish");
                    } catch (Throwable e) {
                        BioLog.e(e);
                    }
                }
                // Stores the chosen delay in the component data before the flow is finished.
                mData.componentData.mDelayFinish = delayFinish;

                PageProxy pageProxy = getPageProxy();
                Map<String, Object> outParams = JsonUtils.json2Map(extParams);
                // Null params or clearStack true close the whole page stack. getBooleanValue gives
                // false for a missing key, so only this page finishes then.
                if (extParams == null || extParams.getBooleanValue("clearStack")) {
                    BioLog.i(TAG, "exit and clear stack, pageProxy:" + pageProxy.getName() + ", size:" + pageProxy.getStackSize());
                    // With an empty stack only this presentation finishes, and the stack state is
                    // reported.
                    if (pageProxy.getStackSize() == 0) {
                        finishFlow(code, subCode, subMsg, outParams);
                        IoTTinyEventLogger.reportStackException();
                    } else {
                        UIFlowService uiFlowService = ServiceManager.getInstance().getService(UIFlowService.class);
                        IPresentationManager presentationManager = null;
                        if (uiFlowService != null) {
                            presentationManager = uiFlowService.getPresentationManager();
                        }
                        // Finishes the top page through the presentation manager when one is
                        // available, then pops it with "user_close", until the stack is empty.
                        while (pageProxy.getStackSize() > 0) {
                            if (presentationManager != null) {
                                presentationManager.finishFlow(pageProxy.getTopPageId(), code, subCode, subMsg, outParams);
                            }
                            pageProxy.pop("user_close");
                        }
                    }
                } else {
                    BioLog.i(TAG, "exit, pageProxy:" + pageProxy.getName() + ", size:" + pageProxy.getStackSize());
                    finishFlow(code, subCode, subMsg, outParams);
                }
            }
        });
    }

    @Override
    public DisplayData getDisplayData() {
        // Returns null when no startup data exists; getDisplayData callers in this class send an
        // error or fail in that case.
        return mData == null ? null : mData.displayData;
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed here; only the key-up is routed through
        // onBackPressed instead of the default dismissal.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }
}
