/*
 * Hosts a rocket engine instance inside an Android view. A subclass supplies the rocket through
 * createRocket, and the constructor wires up a callback proxy, the rocket and a render surface
 * (SurfaceView or TextureView), in that order. Touch and key input, JS API registration, events,
 * listeners and lifecycle calls are forwarded to the rocket, and fixed negative codes are returned
 * when there is no rocket. Start and preload requests are both turned into a StartAppFinalRequest
 * and go through one private startApp, which allows a single start per view. A process-wide map
 * tracks which views with a legal rocket are visible to the window; it is updated on visibility
 * changes and on destroy.
 */
package com.alipay.iot.iotiny.cl;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.alipay.iot.iotiny.cl.base.render.CLRenderMode;
import com.alipay.iot.iotiny.cl.base.render.CLSurfaceView;
import com.alipay.iot.iotiny.cl.base.render.CLTextureView;
import com.alipay.iot.iotiny.cl.base.render.ICLRenderSurface;
import com.alipay.iot.iotiny.cl.proxy.CLViewCallbackProxy;
import com.alipay.iot.iotiny.cl.trace.CLTrace;
import com.alipay.iot.iotiny.cl.utils.CLThreadUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Subclasses fix the rocket type T and build it in createRocket; every other method here only
 * talks to the rocket through mRocket. View ids come from a shared counter that starts at 0 and is
 * incremented before use, so the first view gets id 1 and the second gets id 2.
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public abstract class CLRocketView<T extends CLBaseRocket> extends AbsoluteLayout {
    private static final String TAG = "CLRocketView";

    /**
     * Rocket views currently visible to window, keyed by rocket view id.
     */
    static final Map<Integer, WeakReference<CLRocketView<? extends CLBaseRocket>>> sRocketViewsVisibleToWindow
            = Collections.synchronizedMap(new LinkedHashMap<Integer, WeakReference<CLRocketView<? extends CLBaseRocket>>>());
    /**
     * A per process shared counter for rocket view, start counter from 1
     */
    private static final AtomicInteger sRocketViewCounter = new AtomicInteger(0);
    /**
     * Id for current rocket view
     */
    private final int mId = sRocketViewCounter.incrementAndGet();

    /**
     * rocket
     */
    protected T mRocket = null;

    /**
     * render mode
     */
    private CLRenderMode mRenderMode = null;

    /**
     * render surface
     */
    private ICLRenderSurface mRenderSurface = null;

    /**
     * appId
     */
    private volatile String mAppId = null;

    /**
     * rocket view callback proxy
     */
    @Nullable
    private volatile CLViewCallbackProxy mViewCallbackProxy = null;


    /**
     * This is the only constructor that builds a usable view. init calls the subclass's
     * createRocket from inside this super-constructor chain, so a subclass's own fields are not
     * yet initialised when createRocket runs.
     */
    public CLRocketView(final Context context, @NonNull final CLRenderMode renderMode, @Nullable ICLViewCallback cb) {
        super(context);
        init(context, renderMode, cb);
    }

    /**
     * NOT support, should call CLRocketView(Context context, CLRenderMode renderMode, ICLViewCallback callback)
     *
     * @param context
     * @param attrs
     */
    public CLRocketView(Context context, AttributeSet attrs) {
        // Passes a null render mode, so init takes its unsupported-mode branch: debug builds
        // throw, and other builds fall back to surface rendering; the error below is logged only
        // after that.
        this(context, null, null);
        CLog.e(TAG, "[CLRocketView#ctor] failed. ctor(Context context, AttributeSet attrs) is not supported");
    }

    /**
     * NOT support, should call CLRocketView(Context context, CLRenderMode renderMode, ICLViewCallback callback)
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public CLRocketView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Same null render mode and the same fallback as the two-argument form.
        this(context, null, null);
        CLog.e(TAG, "[CLRocketView#ctor] failed. ctor(Context context, AttributeSet attrs, int defStyleAttr) is not supported");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        CLog.i(TAG, "[CLRocketView#onWindowVisibilityChanged] with visibility=" + visibility
                + ", mId=" + mId);
        // A view is added only when its rocket reports legal. Any other visibility (INVISIBLE or
        // GONE) removes the entry unconditionally, so removal also works for a view that was never
        // added.
        if (visibility == View.VISIBLE) {
            if (isLegal()) {
                // A second VISIBLE with no hide in between keeps the existing entry and only logs
                // an error.
                if (!sRocketViewsVisibleToWindow.containsKey(mId)) {
                    // The map holds a weak reference, so the registry does not keep the view
                    // reachable by itself.
                    sRocketViewsVisibleToWindow.put(mId, new WeakReference<CLRocketView<? extends CLBaseRocket>>(CLRocketView.this));
                    CLog.d(TAG, "[CLRocketView#onWindowVisibilityChanged] put with sRocketViewsVisibleToWindow#size="
                            + sRocketViewsVisibleToWindow.size() + ", mId=" + mId);
                } else {
                    CLog.e(TAG, "[CLRocketView#onWindowVisibilityChanged] failed. already add mId=" + mId);
                }
            } else {
                CLog.w(TAG, "[CLRocketView#onWindowVisibilityChanged] failed. illegal rocket =" + mRocket);
            }
        } else {
            sRocketViewsVisibleToWindow.remove(mId);
            CLog.d(TAG, "[CLRocketView#onWindowVisibilityChanged] remove with sRocketViewsVisibleToWindow#size="
                    + sRocketViewsVisibleToWindow.size() + ", mId=" + mId);
        }

        if (mRocket != null) {
            // In texture mode the rocket is asked for a vsync each time the window becomes
            // visible; surface mode never requests one here.
            if (CLRenderMode.texture == mRenderMode) {
                if (View.VISIBLE == visibility) {
                    mRocket.requestVsync();
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The render surface's own view is given the same visibility as this layout, so hiding the
        // host also hides the rendered content view.
        super.setVisibility(visibility);
        if (mRenderSurface != null) {
            mRenderSurface.asView().setVisibility(visibility);
        }
    }

    /**
     * Delegate events to the rocket first. Try current view if not handled.
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nested ternary: with no rocket, the default handling runs. Otherwise a true result from
        // the rocket ends the dispatch, and only a false result falls back to super.onTouchEvent.
        return mRocket == null ? super.onTouchEvent(event) : mRocket.onTouchEvent(event) ? true : super.onTouchEvent(event);
    }

    /**
     * Delegate events to the rocket first. Try current view if not handled.
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down passes KeyEvent.ACTION_DOWN as the rocket's third argument, while onKeyUp passes KeyEvent.ACTION_UP.
        return mRocket == null ? super.onKeyDown(keyCode, event) : mRocket.onKeyEvent(keyCode, event, KeyEvent.ACTION_DOWN) ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Delegate events to the rocket first. Try current view if not handled.
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mRocket == null ? super.onKeyUp(keyCode, event) : mRocket.onKeyEvent(keyCode, event, KeyEvent.ACTION_UP) ? true : super.onKeyUp(keyCode, event);
    }

    /**
     * Register JavaScript APIs
     *
     * @param api
     * @return negative value on failure
     */
    public int addJsApis(CLJsApiBase api) {
        // Returns -42 when no rocket exists; otherwise it returns the rocket's own result.
        // fireEvent and fireEventAtFrontOfQueue follow the same pattern.
        return mRocket == null ? -42 : mRocket.addJsApis(api);
    }

    /**
     * Start app, load .ro and create context.
     *
     * @param startAppRequest start app request
     * @return negative value on failure
     */
    public int startApp(@NonNull final StartAppRequest startAppRequest) {
        // The @NonNull annotation is not enforced at runtime, so null is checked here and reported
        // as -44 without touching the rocket.
        if (startAppRequest == null) {
            CLog.e(TAG, "[CLRocketView#startApp] failed. startAppRequest cannot be null");
            return -44;
        }

        CLTrace.traceLifecycle("cl_view_start_app", startAppRequest.appId, 0, null);
        CLog.i(TAG, "[CLRocketView#startApp] with startAppRequest=" + startAppRequest);
        // Wrapped as a non-preload final request with width and height 0.
        return startApp(new StartAppFinalRequest(startAppRequest));
    }

    /**
     * Preload app
     *
     * @param preloadRequest preload request
     * @return negative value on failure
     */
    public int preload(@NonNull final PreloadRequest preloadRequest) {
        if (preloadRequest == null) {
            CLog.e(TAG, "[CLRocketView#prelaod] failed. preloadRequest cannot be null");
            return -44;
        }

        CLTrace.traceLifecycle("cl_view_preload", preloadRequest.appId, 0, null);
        CLog.i(TAG, "[CLRocketView#preload] with preloadRequest=" + preloadRequest);
        // Same wrapper, but isPreload is true and the requested view width and height are carried
        // over.
        return startApp(new StartAppFinalRequest(preloadRequest));
    }

    /**
     * Start app, load .ro and create context
     *
     * @param appId
     * @param pkgBuffer
     * @param startParamsJsonStr
     * @param rocketAppRootPath
     * @return negative value on failure
     * @deprecated use new API StartAppRequest & startApp(StartAppRequest) pair
     */
    @Deprecated
    public int startApp(@NonNull final String appId, @NonNull final byte[] pkgBuffer,
                        final String startParamsJsonStr, final String rocketAppRootPath) {
        // Delegates with a null ext params string.
        return startApp(appId, pkgBuffer, startParamsJsonStr, rocketAppRootPath, null);
    }

    /**
     * @param appId
     * @param pkgBuffer
     * @param startParamsJsonStr
     * @param rocketAppRootPath
     * @param extParamsJsonStr
     * @return
     * @deprecated use new API StartAppRequest & startApp(StartAppRequest) pair
     */
    @Deprecated
    public int startApp(@NonNull final String appId, @NonNull final byte[] pkgBuffer,
                        final String startParamsJsonStr, final String rocketAppRootPath,
                        @Nullable final String extParamsJsonStr) {
        CLTrace.traceLifecycle("cl_view_start_app", appId, 0, null);
        CLog.i(TAG, "[CLRocketView#startApp] with appId=" + appId + ", rocketAppRootPath=" + rocketAppRootPath
                + ", extParamsJsonStr=" + extParamsJsonStr);
        // Builds the request objects from the loose arguments and goes straight to the private
        // startApp, without the public overload's null check.
        return startApp(new StartAppFinalRequest(new StartAppRequest(appId, pkgBuffer,
                startParamsJsonStr, rocketAppRootPath, extParamsJsonStr)));
    }

    /**
     * Fire asynchronous event
     *
     * @param eventName
     * @param msg
     * @return negative value on failure
     */
    public int fireEvent(@NonNull final String eventName, @NonNull final String msg) {
        return mRocket == null ? -42 : mRocket.fireEvent(eventName, msg);
    }

    @Deprecated
    public int fireEventAtFrontOfQueue(@NonNull final String eventName, @NonNull final String msg) {
        return mRocket == null ? -42 : mRocket.fireEventAtFrontOfQueue(eventName, msg);
    }

    public View getRenderView() {
        // Null is returned only if init never assigned a surface. Every branch of init that does
        // not throw assigns one.
        if (mRenderSurface == null) {
            CLog.e(TAG, "[CLRocketView#getRenderView] failed. mRenderSurface cannot be null");
            return null;
        }

        return mRenderSurface.asView();
    }

    public boolean isIllegal() {
        return !isLegal();
    }

    public boolean isLegal() {
        // Returns false when no rocket exists; otherwise the rocket decides.
        return mRocket == null ? false : mRocket.isLegal();
    }

    public int destroy() {
        // -1 is also the result when anything below throws.
        int ret = -1;
        try {
            CLTrace.traceLifecycle("cl_view_destroy", mAppId, 0, null);

            // The surface is detached from the renderer before the rocket is destroyed, and this
            // happens even when there is no rocket.
            if (mRenderSurface != null) {
                mRenderSurface.detachFromRenderer();
            }

            if (mRocket == null) {
                CLog.e(TAG, "[CLRocketView#destroy] failed. mRocket cannot be null");
                ret = -42;
            } else {
                ret = mRocket.destroy();
            }

            // Registry removal goes through CLThreadUtils.runOnUiThread, the thread on which
            // onWindowVisibilityChanged also edits the map, so it may take effect after destroy
            // returns.
            CLThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sRocketViewsVisibleToWindow.remove(mId);
                    CLog.i(TAG, "[CLRocketView#destroy] Destroyed rocket view with sRocketViewsVisibleToWindow#size="
                            + sRocketViewsVisibleToWindow.size());
                }
            });
        } catch (Throwable throwable) {
            CLog.e(TAG, "[CLRocketView#destroy] failed. with e=" + throwable);
            ret = -1;
        }

        return ret;
    }

    @Nullable
    public T getRocket() {
        return mRocket;
    }

    public int getRocketId() {
        // Returns 0 when no rocket exists.
        return mRocket == null ? 0 : mRocket.getRocketId();
    }

    /**
     * Unlike onKeyDown and onKeyUp, this builds a KeyEvent from just the action and code and never
     * falls back to the view's own handling; it returns false with no rocket. Example:
     * onKeyEvent(KEYCODE_ENTER, ACTION_DOWN) reaches the rocket as onKeyEvent(KEYCODE_ENTER,
     * event, ACTION_DOWN).
     */
    public boolean onKeyEvent(int keyCode, int action) {
        if (mRocket == null) {
            return false;
        }

        KeyEvent event = new KeyEvent(action, keyCode);
        return mRocket.onKeyEvent(keyCode, event, action);
    }

    /**
     * Also used by the private startApp to report a rejected start to the rocket before returning
     * that method's own code.
     */
    public int onStatusChanged(@CLConstant.CLResCode int statusCode, @CLConstant.CLResCode int status,
                               String msg) {
        if (mRocket == null) {
            CLog.e(TAG, "[CLRocketView#onStatusChnaged] failed. mRocket cannot be null with code=" + statusCode
                    + ", subCode=" + status + ", msg=" + msg);
            return -42;
        } else {
            return mRocket.onStatusChanged(statusCode, status, msg);
        }
    }

    /**
     * Set listener for unresponsive js thread
     *
     * @param listener
     * @return
     */
    public int setOnRocketAnrListener(ICLRocket.OnRocketAnrListener listener) {
        // These three listener setters return -44, not -42, when no rocket exists.
        return mRocket == null ? -44 : mRocket.setOnRocketAnrListener(listener);
    }

    public int setOnExposureListener(ICLRocket.OnExposureListener listener) {
        return mRocket == null ? -44 : mRocket.setOnExposureListener(listener);
    }

    public int setOnFrameListener(ICLRocket.OnFrameListener listener) {
        return mRocket == null ? -44 : mRocket.setOnFrameListener(listener);
    }

    private void init(Context context, CLRenderMode renderMode, ICLViewCallback callback) {
        // Collects the render mode, engine version and view id into one trace payload. A failure
        // while filling it is logged, and the partly filled object is still traced.
        JSONObject renderModeJSONObject = new JSONObject();
        try {
            renderModeJSONObject.put("renderMode", renderMode == null ? "null" : renderMode);
            renderModeJSONObject.put("rocket_engine_version_code", RocketEngineBase.getInstance().getVersionCode());
            renderModeJSONObject.put("rocket_engine_version_name", RocketEngineBase.getInstance().getVersionName());
            renderModeJSONObject.put("rocket view id", mId);
        } catch (Throwable e) {
            CLog.e(TAG, "[CLRocketView#init] failed. catch exception=" + e);
            e.printStackTrace();
        }
        CLTrace.traceLifecycle("cl_view_init", null, 0, renderModeJSONObject);

        // The proxy is built first because createRocket receives it as the rocket's callback. It
        // wraps the caller's callback and adds the texture-mode reveal.
        mViewCallbackProxy = new CLViewCallbackProxy(callback) {
            @Override
            public void onLaunchStatusChanged(long id, String appId, int code, int subCode, @Nullable String msg) {
                try {
                    // Only code 0 together with subCode 0 counts. mRenderMode is read when the
                    // callback fires, not when the proxy is built, so it sees the value set later
                    // in init.
                    if (0 == code
                            && 0 == subCode
                            && CLRenderMode.texture == CLRocketView.this.mRenderMode) {
                        // Show the render view that was hidden in texture mode
                        CLog.i(TAG, "[CLRocketView#init#onLaunchStatusChanged] start set render view alpha to 1.0");
                        // The alpha change goes through CLThreadUtils.runOnUiThread, so the view
                        // is changed on the UI thread whatever thread delivers the callback.
                        CLThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CLog.i(TAG, "[CLRocketView#init#onLaunchStatusChanged] real set render view alpha to 1.0");
                                CLRocketView.this.mRenderSurface.asView().setAlpha(1.0f);
                            }
                        });
                    }
                    // The caller's callback is forwarded in every case, after any alpha step has
                    // been scheduled.
                    super.onLaunchStatusChanged(id, appId, code, subCode, msg);
                } catch (Throwable throwable) {
                    CLog.e(TAG, "[CLRocketView#init#onLaunchStatusChanged] failed. catch exception=" + throwable);
                    if (RocketEngineBase.getInstance().isDebug()) {
                        throw throwable;
                    }
                }
            }
        };

        // mRocket is assigned before mRenderMode, so createRocket and attachToHostRocketView run
        // while getRenderMode still returns null.
        mRocket = createRocket(context, mViewCallbackProxy);

        mRocket.attachToHostRocketView();

        mRenderMode = renderMode;
        if (CLRenderMode.surface == mRenderMode) {
            // Render on SurfaceView
            mRenderSurface = new CLSurfaceView(context);
        } else if (CLRenderMode.texture == mRenderMode) {
            // Render on TextureView, hidden until launched
            mRenderSurface = new CLTextureView(context);
            CLog.i(TAG, "[CLRocketView#init] set render view alpha to 0.0");
            mRenderSurface.asView().setAlpha(0.0f);
        } else {
            CLog.e(TAG, "[CLRocketView#init] failed. RenderMode not supported with this constructor: " + renderMode);
            if (RocketEngineBase.getInstance().isDebug()) {
                throw new RuntimeException(String.format("RenderMode not supported with this constructor: %s", renderMode));
            }

            // Release builds continue with surface rendering, so neither mRenderMode nor
            // mRenderSurface is left null.
            mRenderMode = CLRenderMode.surface;
            mRenderSurface = new CLSurfaceView(context);
        }

        // Attached last, once the render mode is final, with this view as the host.
        mRenderSurface.attachToRenderer(this);
    }

    @Nullable
    public String getAppId() {
        return mAppId;
    }

    public CLRenderMode getRenderMode() {
        return mRenderMode;
    }

    /**
     * This is the shared path for start and preload. The checks run in order: a missing rocket
     * gives -42, an already set mAppId gives -16, and a null appId gives -3; the last two are also
     * reported through onStatusChanged with code -6. Example: a second startApp on the same view
     * passes the rocket check, hits the mAppId check and returns -16.
     */
    private int startApp(@NonNull final StartAppFinalRequest startAppFinalRequest) {
        final String appId = startAppFinalRequest.appId;
        final String startParamsJsonStr = startAppFinalRequest.startParamsJsonStr;
        final String rocketAppRootPath = startAppFinalRequest.rocketAppRootPath;
        final String extParamsJsonStr = startAppFinalRequest.extParamsJsonStr;
        CLTrace.traceLifecycle("cl_view_start_app", appId, 0, null);
        CLog.i(TAG, "[CLRocketView#startApp] with startAppFinalRequest=" + startAppFinalRequest);

        if (mRocket == null) {
            return -42;
        }

        if (mAppId != null) {
            CLog.e(TAG, "[CLRocketView#startApp] failed. already started");
            onStatusChanged(-6, -8,
                    "already started app");
            return -16;
        }

        if (appId == null) {
            CLog.e(TAG, "[CLRocketView#startApp] failed. appId cannot be null");
            onStatusChanged(-6, -3,
                    "appId cannot be null");
            return -3;
        }

        // mAppId is set before the rocket is called, so any later startApp or preload on this view
        // returns -16, whatever the rocket returns for this call.
        mAppId = appId;
        // An empty root path is only logged; it is still passed to the rocket and to
        // tryLoadSplash.
        if (TextUtils.isEmpty(rocketAppRootPath)) {
            CLog.e(TAG, "[CLRocketView#startApp] failed. rocketAppRootPath cannot be empty");
        }
        mRocket.setRocketAppRootPath(rocketAppRootPath);

        if (!TextUtils.isEmpty(extParamsJsonStr)) {
            // Check extParams is legal JsonString or not
            try {
                new JSONObject(extParamsJsonStr); // will check if is legal JsonString
            } catch (Throwable throwable) {
                CLog.e(TAG, "[CLRocketView#startApp] failed. illegal extParamsJsonStr=" + extParamsJsonStr
                        + ", with exception=" + throwable);
                // an illegal extParamsJsonStr is only logged, the call goes on
            }
        }

        // The splash is tried from the root path before the app is started or preloaded.
        mRocket.tryLoadSplash(rocketAppRootPath);

        int ret;
        // Preload also passes the view size from the PreloadRequest. A plain start passes no size,
        // so the zero width and height go unused there.
        if (startAppFinalRequest.isPreload) {
            ret = mRocket.preload(appId, startAppFinalRequest.pkgBuffer, startParamsJsonStr,
                    startAppFinalRequest.rocketViewWidthPx, startAppFinalRequest.rocketViewHeightPx);
        } else {
            ret = mRocket.startApp(appId, startAppFinalRequest.pkgBuffer, startParamsJsonStr);
        }
        return ret;
    }

    /**
     * Create rocket instance
     *
     * @param context
     * @param proxy
     */
    @NonNull
    protected abstract T createRocket(Context context, ICLViewCallback proxy);

    /**
     * CLRocketView startApp request object.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    @Keep
    public static class StartAppRequest {
        /**
         * The fields are package-private and set only by the constructor; StartAppFinalRequest
         * reads them when it copies a request.
         */
        String appId = null;
        byte[] pkgBuffer = null;
        String rocketAppRootPath = null;
        String extParamsJsonStr = null;
        String startParamsJsonStr = null;

        public StartAppRequest(String appId, byte[] pkgBuffer, String startParamsJsonStr,
                               String rocketAppRootPath, String extParamsJsonStr) {
            this.appId = appId;
            this.pkgBuffer = pkgBuffer;
            this.startParamsJsonStr = startParamsJsonStr;
            this.rocketAppRootPath = rocketAppRootPath;
            this.extParamsJsonStr = extParamsJsonStr;
        }

        @Override
        public String toString() {
            // pkgBuffer is left out, so logging a request never prints the package bytes; the
            // other two request types do the same.
            return "StartAppRequest{" +
                    "appId='" + appId + '\'' +
                    ", rocketAppRootPath='" + rocketAppRootPath + '\'' +
                    ", extParamsJsonStr='" + extParamsJsonStr + '\'' +
                    ", startParamsJsonStr='" + startParamsJsonStr + '\'' +
                    '}';
        }
    }

    /**
     * CLRocketView startApp final request object, built from either a start app request or a
     * preload request (isPreload is false by default).
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    @Keep
    private static class StartAppFinalRequest {
        /**
         * Holds both request kinds: isPreload chooses which rocket call is made, and the width and
         * height matter only when it is true.
         */
        public String appId = null;
        public byte[] pkgBuffer = null;
        public String rocketAppRootPath = null;
        public String extParamsJsonStr = null;
        public boolean isPreload = false;
        public int rocketViewWidthPx = 0;
        public int rocketViewHeightPx = 0;
        public String startParamsJsonStr = null;

        public StartAppFinalRequest(@NonNull String appId, @NonNull byte[] pkgBuffer,
                                    String startParamsJsonStr, String rocketAppRootPath,
                                    @Nullable String extParamsJsonStr, boolean isPreload,
                                    int rocketViewWidthPx, int rocketViewHeightPx) {
            this.appId = appId;
            this.pkgBuffer = pkgBuffer;
            this.startParamsJsonStr = startParamsJsonStr;
            this.rocketAppRootPath = rocketAppRootPath;
            this.extParamsJsonStr = extParamsJsonStr;
            this.isPreload = isPreload;
            this.rocketViewWidthPx = rocketViewWidthPx;
            this.rocketViewHeightPx = rocketViewHeightPx;
        }

        /**
         * A start request becomes a non-preload request with width and height 0.
         */
        public StartAppFinalRequest(@NonNull StartAppRequest startAppRequest) {
            this(startAppRequest.appId, startAppRequest.pkgBuffer, startAppRequest.startParamsJsonStr,
                    startAppRequest.rocketAppRootPath, startAppRequest.extParamsJsonStr,
                    false, 0, 0);
        }

        /**
         * A preload request keeps its pixel size and sets isPreload to true.
         */
        public StartAppFinalRequest(@NonNull PreloadRequest preloadRequest) {
            this(preloadRequest.appId, preloadRequest.pkgBuffer, preloadRequest.startParamsJsonStr,
                    preloadRequest.rocketAppRootPath, preloadRequest.extParamsJsonStr,
                    true, preloadRequest.rocketViewWidthPx, preloadRequest.rocketViewHeightPx);
        }

        @Override
        public String toString() {
            return "StartAppFinalRequest{" +
                    "appId='" + appId + '\'' +
                    ", rocketAppRootPath='" + rocketAppRootPath + '\'' +
                    ", extParamsJsonStr='" + extParamsJsonStr + '\'' +
                    ", isPreload=" + isPreload +
                    ", rocketViewWidthPx=" + rocketViewWidthPx +
                    ", rocketViewHeightPx=" + rocketViewHeightPx +
                    ", startParamsJsonStr='" + startParamsJsonStr + '\'' +
                    '}';
        }
    }

    /**
     * CLRocketView preload request object.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    @Keep
    public static class PreloadRequest {
        /**
         * Same fields as StartAppRequest, plus the target view size in pixels that preload passes
         * to the rocket.
         */
        String appId = null;
        byte[] pkgBuffer = null;
        String rocketAppRootPath = null;
        String extParamsJsonStr = null;
        int rocketViewWidthPx = 0;
        int rocketViewHeightPx = 0;
        String startParamsJsonStr = null;

        /**
         * @param appId              app id
         * @param pkgBuffer          ro package
         * @param startParamsJsonStr json string for start app params
         * @param rocketAppRootPath  root path for rocket apps
         * @param extParamsJsonStr   json string for external params, can be null
         * @param rocketViewWidthPx  width in pixel
         * @param rocketViewHeightPx height in pixel
         */
        public PreloadRequest(@NonNull String appId, @NonNull byte[] pkgBuffer,
                              String startParamsJsonStr, String rocketAppRootPath,
                              @Nullable String extParamsJsonStr, int rocketViewWidthPx,
                              int rocketViewHeightPx) {
            this.appId = appId;
            this.pkgBuffer = pkgBuffer;
            this.startParamsJsonStr = startParamsJsonStr;
            this.rocketAppRootPath = rocketAppRootPath;
            this.extParamsJsonStr = extParamsJsonStr;
            this.rocketViewWidthPx = rocketViewWidthPx;
            this.rocketViewHeightPx = rocketViewHeightPx;
        }

        @Override
        public String toString() {
            return "PreloadRequest{" +
                    "appId='" + appId + '\'' +
                    ", rocketAppRootPath='" + rocketAppRootPath + '\'' +
                    ", extParamsJsonStr='" + extParamsJsonStr + '\'' +
                    ", rocketViewWidthPx=" + rocketViewWidthPx +
                    ", rocketViewHeightPx=" + rocketViewHeightPx +
                    ", startParamsJsonStr='" + startParamsJsonStr + '\'' +
                    '}';
        }
    }
}
