/*
 * Bridges a rocket app instance to the Android view tree. It forwards launch status and stage
 * changes to an ICLViewCallback, manages platform views keyed by integer view id, and shows a
 * splash image named in the app's manifest. Callers on any thread get a synchronous argument check
 * and a return code, while the real view work is queued to the UI thread through CLThreadUtils, so
 * a 0 result means the request was accepted, not that it succeeded. Two AbsoluteLayout containers
 * are added to the host CLRocketView, one directly beneath its render view and one above all
 * children. destroy sets a flag that blocks later attaching, then on the main thread removes the
 * containers and destroys every platform view still registered.
 */
package com.alipay.iot.iotiny.cl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alipay.iot.iotiny.cl.base.render.CLRenderMode;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.iot.iotiny.cl.component.CLPlatformViewController;
import com.alipay.iot.iotiny.cl.component.ICLPlatformViewFactory;
import com.alipay.iot.iotiny.cl.trace.CLTrace;
import com.alipay.iot.iotiny.cl.utils.CLFileUtils;
import com.alipay.iot.iotiny.cl.utils.CLThreadUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for rockets that holds the host view, the callback and the platform view registry;
 * subclasses inherit the platform view operations and the splash logic. Failures that happen after
 * queueing are either reported back through onStatusChanged with a code pair or only logged.
 */
@Keep
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public abstract class CLBaseRocket implements ICLRocket {

    private static final String TAG = "CLBaseRocket";
    /**
     * Host view given at construction and may be null; in that case getContext returns null,
     * attaching and splash loading do nothing, and getRenderMode falls back to surface.
     */
    @Nullable
    protected CLRocketView<? extends CLBaseRocket> mRocketView = null;
    /**
     * Native handle, rocket id and app id are only read in this class, starting at 0, 0 and null.
     * They are copied into trace records and status callbacks as they stand at call time, so a
     * call made while they are unset reports those initial values.
     */
    protected volatile long mNativeHandle = 0;
    protected volatile int mRocketId = 0;
    @Nullable
    protected volatile String mAppId = null;

    // build in constructor
    @Nullable
    private volatile ICLViewCallback mViewCallback = null;
    /**
     * Registry of live platform views keyed by viewId. Entries are put and removed inside
     * UI-thread runnables, and the concurrent map lets other threads read its size for logging.
     * There is one entry per id, because a second create for the same id is refused.
     */
    private final Map<Integer, CLBasePlatformView<? extends View>> mPlatformViewMap = new ConcurrentHashMap<>();

    // attach to RocketView
    @Nullable
    private volatile ImageView mSplashView = null;

    /**
     * Container inserted directly below the render view; the splash image is placed here. It is
     * set once on the main thread and never reset to null, so a second attach is refused even
     * after detaching.
     */
    @Nullable
    private AbsoluteLayout mPunchingContainer = null;

    /**
     * Container appended last to the host, so it draws above the render view and every earlier
     * child.
     */
    @Nullable
    private AbsoluteLayout mOverlayContainer = null;

    /**
     * Set by destroy and never cleared; once true, attachToHostRocketViewOnUI refuses to build
     * containers.
     */
    private volatile boolean isDestroyed = false;
    /**
     * tryLoadSplash reads these keys from manifest.json: a top-level "splash" object holding a
     * "backgroundImagePath" that is relative to the app root.
     */
    private static final String KEY_SPLASH = "splash";
    private static final String KEY_SPLASH_BACKGROUND_IMAGE_PATH = "backgroundImagePath";
    private static final String PATH_MANIFEST_JSON = "manifest.json";
    /**
     * Root directory of the app's files; it is written by setRocketAppRootPath and in this class
     * only returned by getRocketAppRootPath.
     */
    @Nullable
    private volatile String mRocketAppRootPath = null;

    /**
     * A null callback is logged but still accepted; after that, onStatusChanged and onStageChanged
     * return -1 instead of forwarding.
     */
    public CLBaseRocket(@Nullable CLRocketView<? extends CLBaseRocket> rocketView,
                        @Nullable ICLViewCallback viewCallback) {
        mRocketView = rocketView;
        mViewCallback = viewCallback;
        if (null == mViewCallback) {
            CLog.e(TAG, "[CLRocket#ctor] failed. callback cannot be null");
        }
    }

    /**
     * Records a lifecycle trace carrying the native handle, then posts the teardown to the main
     * handler and returns 0 without waiting. On the main thread the teardown detaches both
     * containers and calls destroyPlatformView for each remaining entry; if the map is still not
     * empty after that loop, an error is logged.
     */
    @CallSuper
    @Override
    public int destroy() {
        // Set before anything is posted, so an attach task already queued on the main thread sees
        // it when it runs and gives up.
        isDestroyed = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jni_app_handle", mNativeHandle);
            CLTrace.traceLifecycle("cl_base_rocket_destroy", mAppId, mRocketId, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CLThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Detaching first takes both containers, including the splash image inside the
                // punching container, out of the host view.
                detachFromHostRocketViewOnUI();
                if (!mPlatformViewMap.isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mPlatformViewMap#size", mPlatformViewMap.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CLTrace.traceLifecycle("cl_view_destroy_active_platform_views",
                            mAppId,
                            mRocketId,
                            jsonObject
                    );
                    // Iterating the concurrent map's values stays valid even if
                    // destroyPlatformView removes entries during the loop, because
                    // ConcurrentHashMap iterators are weakly consistent.
                    for (CLBasePlatformView clBasePlatformView : mPlatformViewMap.values()) {
                        if (null == clBasePlatformView) {
                            continue;
                        }

                        // Teardown uses the same path as an explicit destroy, so each removal also
                        // calls the view's destroy and reports -1009 with its code if that fails.
                        destroyPlatformView(clBasePlatformView.getViewId());

                    }
                    if (!mPlatformViewMap.isEmpty()) {
                        CLog.e(TAG, "[CLBaseRocket#destroy] failed. mPlatformViewMap#size=" + mPlatformViewMap.size() + " must be empty");
                    }
                }
            }
        });
        return 0;
    }

    @Nullable
    @Override
    public String getAppId() {
        return mAppId;
    }

    // Status 无业务属性要统一映射为 CLResCode
    @Override
    public int onStatusChanged(@CLConstant.CLResCode final int code,
                               @CLConstant.CLResCode final int subCode,
                               final String msg) {
        // Without a callback the status is dropped and -1 is returned. Otherwise the current
        // native handle and app id are attached, and a null msg is sent as the text "NULL", so the
        // callback is never given a null message.
        if (null == mViewCallback) {
            CLog.e(TAG, "[CLRocket#onStatusChanged] failed. mViewCallback cannot be null with code=" + code + ", subCode=" + subCode + ", msg=" + msg);
            return -1;
        }
        mViewCallback.onLaunchStatusChanged(mNativeHandle, mAppId, code, subCode, null != msg ? msg : "NULL");
        return 0;
    }

    /**
     * Forwards the next stage unchanged and returns 0, or returns -1 and drops the stage when no
     * callback was given.
     */
    public int onStageChanged(@ICLViewCallback.CLViewStage int nextStage) {
        if (null == mViewCallback) {
            CLog.e(TAG, "[CLRocket#onStageChanged] failed. mViewCallback cannot be null with stage=" + nextStage);
            return -1;
        }
        mViewCallback.onStageChanged(nextStage);
        return 0;
    }

    @Nullable
    public String getRocketAppRootPath() {
        return mRocketAppRootPath;
    }

    /**
     * The context comes from the host view, so it is null whenever no host was given;
     * tryLoadSplash builds its ImageView with this context.
     */
    @Nullable
    public Context getContext() {
        CLRocketView<? extends CLBaseRocket> hostRocketView = getHostRocketView();
        if (null == hostRocketView) {
            CLog.e(TAG, "[CLBaseRocket#getContext] failed. Failed to getContext, hostRocketView was null");
            return null;
        }
        return hostRocketView.getContext();
    }

    /**
     * Returns -1 at once for a zero viewId or a null viewType, otherwise 0 right after queueing.
     * On the UI thread it looks up the factory registered for viewType, refuses an id already in
     * the map, parses the optional params, and stores the view only if the factory returns one. A
     * null factory result is reported as status -1002/-1003, while a missing factory, a duplicate
     * id or bad JSON is only logged.
     */
    public int createPlatformView(final int viewId, final String viewType, @Nullable final String paramsJsonStr) {
        if (!isLegal()) {
            CLog.e(TAG, "[CLBaseRocket#createPlatformView] failed. illegal rocket");
        }
        // Every platform view method here treats zero as no id, so zero can never become a
        // registry key.
        if (viewId == 0) {
            CLog.e(TAG, "[CLBaseRocket#createPlatformView] failed. illegal viewId");
            return -1;
        }
        if (null == viewType) {
            CLog.e(TAG, "[CLBaseRocket#createPlatformView] failed. viewType cannot be null");
            return -1;
        }

        CLThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CLog.i(TAG, "[CLBaseRocket#createPlatformView] on ui with viewId=" + viewId + ", mPlatformViewMap#size=" + mPlatformViewMap.size());
                ICLPlatformViewFactory platformViewFactory = CLPlatformViewController.getPlatformViewFactory(viewType);
                if (null == platformViewFactory) {
                    CLog.e(TAG, "[CLBaseRocket#createPlatformView] failed. cannot find " + viewType);
                    return;
                }
                // Checked on the UI thread, where puts happen, so when two creates are queued for
                // one id the first view is kept and the second is dropped.
                if (mPlatformViewMap.containsKey(viewId)) {
                    CLog.e(TAG, "[CLBaseRocket#createPlatformView] failed. " + viewType + ":viewId=" + viewId + " already created");
                    return;
                }
                JSONObject paramsJsonObj = null;
                // A null params string is allowed and passes a null JSONObject to the factory;
                // only a non-null string that fails to parse aborts creation.
                if (null != paramsJsonStr) {
                    try {
                        paramsJsonObj = new JSONObject(paramsJsonStr);
                    } catch (JSONException e) {
                        CLog.e(TAG, "[CLBaseRocket#createPlatformView] failed. " + viewType + ":viewId=" + viewId + " cannot create with illegal paramsJsonStr=" + paramsJsonStr);
                        return;
                    }
                }
                CLBasePlatformView platformView = platformViewFactory.create(CLBaseRocket.this, viewId, viewType, paramsJsonObj);
                if (null == platformView) {
                    CLog.e(TAG, "[CLBaseRocket#createPlatformView] failed. " + viewType + ":viewId=" + viewId + " created failed");
                    onStatusChanged(-1002, -1003, "factory.create " + viewType + ":viewId=" + viewId + " failed.");
                    return;
                }
                // Registering does not call add; addPlatformView does that as a separate queued
                // step.
                mPlatformViewMap.put(viewId, platformView);
            }
        });
        return 0;
    }

    /**
     * Queues a call to the registered view's add with this rocket. An unknown id reports
     * -1004/-30, and a nonzero add result is forwarded as the sub-code of -1005. The returned 0
     * only means the id was non-zero.
     */
    public int addPlatformView(final int viewId) {
        CLog.i(TAG, "[rid=" + mRocketId + "][CLBaseRocket#addPlatformView] with viewId=" + viewId);
        if (viewId == 0) {
            CLog.e(TAG, "[CLBaseRocket#addPlatformView] failed. illegal viewId");
            return -1;
        }

        CLThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CLBasePlatformView platformView = mPlatformViewMap.get(viewId);
                if (null == platformView) {
                    CLog.e(TAG, "[CLBaseRocket#addPlatformView] failed. cannot find viewId=" + viewId);
                    onStatusChanged(-1004, -30, "addPlatformView failed. cannot find  viewId=" + viewId);
                    return;
                }
                int addRes = platformView.add(CLBaseRocket.this);
                if (addRes != 0) {
                    onStatusChanged(-1005, addRes, "platformView.add failed");
                }

            }
        });
        return 0;
    }

    /**
     * Needs a non-null string holding a JSON object, and the parsed object goes to the view's
     * update. An unknown id or bad JSON is logged and dropped without a status callback.
     */
    public int updatePlatformView(final int viewId, final String paramsJsonStr) {
        if (viewId == 0) {
            CLog.e(TAG, "[CLBaseRocket#updatePlatformView] failed. illegal viewId");
            return -1;
        }
        if (null == paramsJsonStr) {
            CLog.e(TAG, "[CLBaseRocket#updatePlatformView] failed. paramsJsonStr cannot be null");
            return -1;
        }

        CLThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CLBasePlatformView platformView = mPlatformViewMap.get(viewId);
                if (null == platformView) {
                    CLog.e(TAG, "[CLBaseRocket#updatePlatformView] failed. cannot find viewId=" + viewId);
                    return;
                }
                JSONObject paramsJsonObj = null;
                try {
                    paramsJsonObj = new JSONObject(paramsJsonStr);
                } catch (JSONException e) {
                    CLog.e(TAG, "[CLBaseRocket#updatePlatformView] failed. illegal paramsJsonStr=" + paramsJsonStr);
                    return;
                }
                platformView.update(paramsJsonObj);
            }
        });
        return 0;
    }

    /**
     * Same checks and flow as updatePlatformView, but the parsed object goes to updateStyles;
     * failures here are also only logged.
     */
    public int updatePlatformViewStyles(final int viewId, final String paramsJsonStr) {
        if (viewId == 0) {
            CLog.e(TAG, "[CLBaseRocket#updatePlatformViewStyles] failed. illegal viewId");
            return -1;
        }
        if (null == paramsJsonStr) {
            CLog.e(TAG, "[CLBaseRocket#updatePlatformViewStyles] failed. paramsJsonStr cannot be null");
            return -1;
        }

        CLThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CLBasePlatformView platformView = mPlatformViewMap.get(viewId);
                if (null == platformView) {
                    CLog.e(TAG, "[CLBaseRocket#updatePlatformViewStyles] failed. cannot find viewId=" + viewId);
                    return;
                }
                JSONObject paramsJsonObj = null;
                try {
                    paramsJsonObj = new JSONObject(paramsJsonStr);
                } catch (JSONException e) {
                    CLog.e(TAG, "[CLBaseRocket#updatePlatformViewStyles] failed. illegal paramsJsonStr=" + paramsJsonStr);
                    return;
                }
                platformView.updateStyles(paramsJsonObj);
            }
        });
        return 0;
    }

    /**
     * Same pattern, ending in updateAttrs; the raw params string is logged on entry, before any
     * check.
     */
    public int updatePlatformViewAttrs(final int viewId, final String paramsJsonStr) {
        CLog.i(TAG, "[rid=" + mRocketId + "][CLBaseRocket#updatePlatformViewAttrs] with viewId=" + viewId + ", paramsJsonStr=" + paramsJsonStr);
        if (viewId == 0) {
            CLog.e(TAG, "[CLBaseRocket#updatePlatformViewAttrs] failed. illegal viewId");
            return -1;
        }
        if (null == paramsJsonStr) {
            CLog.e(TAG, "[CLBaseRocket#updatePlatformViewAttrs] failed. paramsJsonStr cannot be null");
            return -1;
        }

        CLThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CLBasePlatformView platformView = mPlatformViewMap.get(viewId);
                if (null == platformView) {
                    CLog.e(TAG, "[CLBaseRocket#updatePlatformViewAttrs] failed. cannot find viewId=" + viewId);
                    return;
                }
                JSONObject paramsJsonObj = null;
                try {
                    paramsJsonObj = new JSONObject(paramsJsonStr);
                } catch (JSONException e) {
                    CLog.e(TAG, "[CLBaseRocket#updatePlatformViewAttrs] failed. illegal paramsJsonStr=" + paramsJsonStr);
                    return;
                }
                platformView.updateAttrs(paramsJsonObj);
            }
        });
        return 0;
    }

    /**
     * Expects a JSON array string rather than an object: "[]" parses, while "{}" fails as an array
     * and is logged and dropped, like an unknown id.
     */
    public int bindPlatformViewEvents(final int viewId, final String eventsJsonArrayStr) {
        CLog.i(TAG, "[rid=" + mRocketId + "][CLBaseRocket#bindPlatformViewEvents] with viewId=" + viewId + ", eventsJsonArrayStr=" + eventsJsonArrayStr);
        if (viewId == 0) {
            CLog.e(TAG, "[CLBaseRocket#bindPlatformViewEvents] failed. illegal viewId");
            return -1;
        }
        if (null == eventsJsonArrayStr) {
            CLog.e(TAG, "[CLBaseRocket#bindPlatformViewEvents] failed. eventsJsonArrayStr cannot be null");
            return -1;
        }

        CLThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CLBasePlatformView platformView = mPlatformViewMap.get(viewId);
                if (null == platformView) {
                    CLog.e(TAG, "[CLBaseRocket#bindPlatformViewEvents] failed. cannot find viewId=" + viewId);
                    return;
                }
                JSONArray eventsJsonArray = null;
                try {
                    eventsJsonArray = new JSONArray(eventsJsonArrayStr);
                } catch (JSONException e) {
                    CLog.e(TAG, "[CLBaseRocket#bindPlatformViewEvents] failed. illegal eventsJsonArrayStr=" + eventsJsonArrayStr);
                    return;
                }
                platformView.bindEvents(eventsJsonArray);
            }
        });
        return 0;
    }

    /**
     * Negative sizes are rejected up front but zero is accepted, so a 0x0 frame passes through; x
     * and y are not range-checked. An unknown id reports -1006/-30, and a nonzero setFrame result
     * is forwarded under -1007.
     */
    public int setPlatformViewFrame(final int viewId, final int x, final int y, final int width, final int height, final String paramsJsonStr) {
        if (viewId == 0) {
            CLog.e(TAG, "[CLBaseRocket#setPlatformViewFrame] failed. illegal viewId");
            return -1;
        }
        if (width < 0 || height < 0) {
            CLog.e(TAG, "[CLBaseRocket#setPlatformViewFrame] failed. illegal width=" + width + ", height=" + height);
            return -1;
        }
        if (null == paramsJsonStr) {
            CLog.e(TAG, "[CLBaseRocket#setPlatformViewFrame] failed. paramsJsonStr cannot be null");
            return -1;
        }

        CLThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CLBasePlatformView platformView = mPlatformViewMap.get(viewId);
                if (null == platformView) {
                    CLog.e(TAG, "[CLBaseRocket#setPlatformViewFrame] failed. cannot find viewId=" + viewId);
                    onStatusChanged(-1006, -30, "setPlatformViewFrame failed. cannot find viewId=" + viewId);
                    return;
                }
                JSONObject paramsJsonObj = null;
                try {
                    paramsJsonObj = new JSONObject(paramsJsonStr);
                } catch (JSONException e) {
                    CLog.e(TAG, "[CLBaseRocket#setPlatformViewFrame] failed. illegal paramsJsonStr=" + paramsJsonStr);
                    return;
                }
                int setFrameRet = platformView.setFrame(x, y, width, height, paramsJsonObj);
                if (setFrameRet != 0) {
                    onStatusChanged(-1007, setFrameRet, "platformView.setFrame failed.");
                }
            }
        });
        return 0;
    }

    /**
     * The view is removed from the map before its destroy is called, so the id is free again even
     * when destroy returns an error, which is reported as -1009 with that code. A second destroy
     * for the same id finds nothing and reports -1008/-30.
     */
    public int destroyPlatformView(final int viewId) {
        CLog.i(TAG, "[rid=" + mRocketId + "][CLBaseRocket#destroyPlatformView] with viewId=" + viewId + ", mPlatformViewMap#size=" + mPlatformViewMap.size());
        if (viewId == 0) {
            CLog.e(TAG, "[CLBaseRocket#destroyPlatformView] failed. illegal viewId");
            return -1;
        }

        CLThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CLog.i(TAG, "[CLBaseRocket#destroyPlatformView] on ui with viewId=" + viewId + ", mPlatformViewMap#size=" + mPlatformViewMap.size());
                CLBasePlatformView platformView = mPlatformViewMap.remove(viewId);
                if (null == platformView) {
                    CLog.e(TAG, "[CLBaseRocket#destroyPlatformView] failed. cannot find viewId=" + viewId);
                    onStatusChanged(-1008, -30, "destroyPlatformView failed. cannot find viewId=" + viewId);
                    return;
                }
                int destroy = platformView.destroy(CLBaseRocket.this);
                if (destroy != 0) {
                    onStatusChanged(-1009, destroy, "platformView.destroy failed.");
                }
            }
        });
        return 0;
    }

    /**
     * Without a host view the mode defaults to surface rather than null, and a warning is logged.
     */
    public CLRenderMode getRenderMode() {
        CLRocketView<? extends CLBaseRocket> rocketView = getHostRocketView();
        if (null == rocketView) {
            CLog.w(TAG, "[CLBaseRocket#getRenderMode] failed. hostRocketView was null");
            return CLRenderMode.surface;
        }
        return rocketView.getRenderMode();
    }

    @Nullable
    public AbsoluteLayout getPunchingContainer() {
        return mPunchingContainer;
    }

    @Nullable
    public AbsoluteLayout getOverlayContainer() {
        return mOverlayContainer;
    }

    /**
     * Always goes through the main handler's queue, even when already on the main thread, so the
     * containers exist only once the posted task has run.
     */
    public void attachToHostRocketView() {
        CLThreadUtils.getMainHandler().post(() -> attachToHostRocketViewOnUI());
    }

    @Nullable
    public CLRocketView<? extends CLBaseRocket> getRocketView() {
        return mRocketView;
    }

    /**
     * An overridable accessor that in this class returns the same field as getRocketView; every
     * internal host lookup goes through it.
     */
    @Nullable
    protected CLRocketView<? extends CLBaseRocket> getHostRocketView() {
        return mRocketView;
    }

    /**
     * Both checks only log: an empty path, or a second call, still overwrites the stored value.
     */
    public void setRocketAppRootPath(String rocketAppRootPath) {
        CLog.i(TAG, "[CLBaseRocket#setRocketAppRootPath] start with rocketAppRootPath=" + rocketAppRootPath);
        if (null != mRocketAppRootPath) {
            CLog.e(TAG, "[CLBaseRocket#setRocketAppRootPath] failed. already set " + mRocketAppRootPath);
        }

        if (TextUtils.isEmpty(rocketAppRootPath)) {
            CLog.e(TAG, "[CLBaseRocket#setRocketAppRootPath] failed. rocketAppRootPath was empty");
        }
        mRocketAppRootPath = rocketAppRootPath;
    }

    /**
     * Both containers fill the host at offset 0,0; subclasses can override this to give them other
     * bounds.
     */
    @NonNull
    protected AbsoluteLayout.LayoutParams generateContainerLayoutParams() {
        return new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                0);
    }


    /**
     * Package-private, so only code in this package reads the raw handle.
     */
    long getNativeHandle() {
        return mNativeHandle;
    }

    public int getRocketId() {
        return mRocketId;
    }

    /**
     * Loads the splash in two phases. Reading and decoding happen in loadTask, which is handed to
     * the engine's native callback through executeOn, and only the view insertion is posted to the
     * main thread. With no host view it returns silently. A missing image file is reported as
     * status -34/-36 and any thrown exception as -34/-21; other early exits only log.
     */
    void tryLoadSplash(final String rocketAppRootPath) {
        if (null == getHostRocketView()) {
            return;
        }

        // Captured now so that log lines from the later task name the rocket id as it was at
        // scheduling time.
        final int rocketId = mRocketId;
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    CLog.i(TAG, "[CLBaseRocket#tryLoadSplash] start parse with rocketId=" + rocketId);
                    // Checked on the loading thread before any parsing, so a call made after the
                    // splash is shown does no file work.
                    if (null != mSplashView) {
                        CLog.w(TAG, "[CLBaseRocket#tryLoadSplash] failed. already showed");
                        return;
                    }
                    if (TextUtils.isEmpty(rocketAppRootPath)) {
                        CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. rocketAppRootPath cannot be empty");
                        return;
                    }

                    // Example: a root of /data/app1 reads /data/app1/manifest.json, and a
                    // backgroundImagePath of img/bg.png resolves to /data/app1/img/bg.png.
                    File manifestFile = new File(rocketAppRootPath, PATH_MANIFEST_JSON);
                    if (!manifestFile.exists()) {
                        CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. manifest " + manifestFile.getPath() + " don't exits");
                        return;
                    }

                    String manifestJsonStr = CLFileUtils.read(manifestFile.getPath());
                    if (TextUtils.isEmpty(manifestJsonStr)) {
                        CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. manifestJsonStr cannot be empty");
                        return;
                    }

                    try {
                        JSONObject manifestJson = new JSONObject(manifestJsonStr);
                        JSONObject splashJson = manifestJson.optJSONObject(KEY_SPLASH);
                        if (null == splashJson) {
                            CLog.w(TAG, "[CLBaseRocket#tryLoadSplash] waring. splashJson was null");
                            return;
                        }
                        // A missing key and an empty value both read as "" and stop the load with
                        // an error.
                        final String backgroundImagePath = splashJson.optString(KEY_SPLASH_BACKGROUND_IMAGE_PATH, "");
                        if (TextUtils.isEmpty(backgroundImagePath)) {
                            CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. backgroundImagePath cannot be empty");
                            return;
                        }

                        File backgroundImageFile = new File(rocketAppRootPath, backgroundImagePath);

                        if (!backgroundImageFile.exists()) {
                            CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. backgroundImageFile " + backgroundImageFile.getPath() + " don't exits");
                            onStatusChanged(-34, -36, "backgroundImageFile don't exits");
                            return;
                        }

                        // Decoding happens here, off the main thread, together with the file
                        // reads; a null result means the file could not be decoded as an image.
                        final Bitmap backgroundImage = BitmapFactory.decodeFile(backgroundImageFile.getPath());
                        if (null == backgroundImage) {
                            CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. illegal backgroundImageFile " + backgroundImageFile.getPath());
                            return;
                        }
                        CLog.i(TAG, "[CLBaseRocket#tryLoadSplash] end parse");
                        // postAtFrontOfQueue puts the insertion ahead of messages already waiting
                        // on the main thread, so the splash can appear before other queued UI
                        // work.
                        CLThreadUtils.getMainHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CLog.i(TAG, "[CLBaseRocket#tryLoadSplash] start add");
                                    // If the decoded image is ready before the task posted by
                                    // attachToHostRocketView has run, the containers are built
                                    // here; that later task then finds them present and returns.
                                    if (null == mPunchingContainer) {
                                        CLog.w(TAG, "[CLBaseRocket#tryLoadSplash] failed. load splash before attachToRocketView");
                                        // 分支保护非顺序添加
                                        attachToHostRocketViewOnUI();
                                    }
                                    // Still null here means attaching was refused, for example
                                    // after destroy, or when the render view is missing or not a
                                    // child of the host.
                                    if (null == mPunchingContainer) {
                                        CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. Failed to tryLoadSplash, mPunchingContainer cannot be null with isDestroyed=" + isDestroyed);
                                        return;
                                    }

                                    mSplashView = new ImageView(getContext());
                                    mSplashView.setImageBitmap(backgroundImage);
                                    AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            0, 0);
                                    // Index 0 puts the splash beneath every other child of the
                                    // punching container, which itself sits beneath the render
                                    // view.
                                    mPunchingContainer.addView(mSplashView, 0, params);

                                    CLog.i(TAG, "[CLBaseRocket#tryLoadSplash] success with backgroundImagePath=" + backgroundImagePath);
                                } catch (Throwable e) {
                                    CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. with exception=" + e);
                                    onStatusChanged(-34, -21, "add with exception");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. illegal manifestJsonStr=" + manifestJsonStr + " with exception=" + e);
                        // Rethrown so the outer catch also reports it as a parse failure
                        // (-34/-21), after this line has logged the manifest text.
                        throw e;
                    }
                } catch (Throwable e) {
                    CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. with exception=" + e);
                    onStatusChanged(-34, -21, "parse with exception");
                }
            }
        };

        try {
            // A missing native callback ends the splash attempt with only a log line, and a
            // nonzero executeOn result is likewise only logged, with no status callback.
            ICLNativeCallback nativeCallback = RocketEngineBase.getInstance().getRocketEngineCallback();
            if (null == nativeCallback) {
                CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. nativeCallback cannot be null");
                return;
            }
            CLog.i(TAG, "[CLBaseRocket#tryLoadSplash] start load with rocketId=" + rocketId);
            int executeRes = nativeCallback.executeOn(1, loadTask);
            if (0 != executeRes) {
                CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. to executeOn 1 with res=" + executeRes);
            }
        } catch (Throwable e) {
            CLog.e(TAG, "[CLBaseRocket#tryLoadSplash] failed. with exception=" + e);
            onStatusChanged(-34, -21, "load with exception");
        }
    }


    /**
     * Builds the two containers once. It refuses when destroyed, when there is no host, or when
     * off the main thread, and in that case it throws instead if the engine reports debug mode. It
     * also refuses when either container already exists, or when the render view is missing or is
     * not a direct child of the host.
     */
    @MainThread
    private void attachToHostRocketViewOnUI() {
        if (isDestroyed) {
            CLog.e(TAG, "[CLBaseRocket#attachToHostRocketViewOnUI] failed. Failed to attachToHostRocketViewOnUI, already destroyed");
            return;
        }

        CLRocketView<? extends CLBaseRocket> rocketView = getHostRocketView();
        if (null == rocketView) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            String errMsg = "[CLBaseRocket#attachToHostRocketViewOnUI] failed. attachToRocketView must be executed on the main thread. Current thread: " + Thread.currentThread().getName();
            CLog.e(TAG, errMsg);
            if (RocketEngineBase.getInstance().isDebug()) {
                throw new RuntimeException(errMsg);
            }
            return;
        }

        if (null != mPunchingContainer || null != mOverlayContainer) {
            CLog.w(TAG, "[CLBaseRocket#attachToHostRocketViewOnUI] failed. already did ");
            return;
        }

        View renderView = rocketView.getRenderView();

        if (null == renderView) {
            CLog.e(TAG, "[CLBaseRocket#attachToHostRocketViewOnUI] failed. Failed to attachToRocketView, renderView cannot be null");
            return;
        }

        // indexOfChild gives the render view's drawing position. Inserting the punching container
        // at that index shifts the render view up by one: a render view at index 2 moves to 3 with
        // the container at 2, so the container draws underneath it.
        int hostRenderViewIndex = rocketView.indexOfChild(renderView);
        if (hostRenderViewIndex < 0) {
            CLog.e(TAG, "[CLBaseRocket#attachToHostRocketViewOnUI] failed. Failed to attachToRocketView, renderView should be child of mRocketView");
            return;
        }

        {
            // 挖洞容器，插在 renderView 之下
            mPunchingContainer = new AbsoluteLayout(rocketView.getContext());
            rocketView.addView(mPunchingContainer, hostRenderViewIndex, generateContainerLayoutParams());
        }

        {
            // 覆盖容器，位于所有 view 之上
            mOverlayContainer = new AbsoluteLayout(rocketView.getContext());
            rocketView.addView(mOverlayContainer, generateContainerLayoutParams());
        }
    }

    /**
     * Removes both containers from the host but keeps the field references. It follows the same
     * thread rule as attaching: off the main thread it logs, or throws in debug mode, and removes
     * nothing.
     */
    @MainThread
    private void detachFromHostRocketViewOnUI() {
        CLRocketView<? extends CLBaseRocket> rocketView = getHostRocketView();
        if (null == rocketView) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            String errMsg = "[CLBaseRocket#detachFromHostRocketViewOnUI] failed. detachFromRocketView must be executed on the main thread. Current thread: " + Thread.currentThread().getName();
            CLog.e(TAG, errMsg);
            if (RocketEngineBase.getInstance().isDebug()) {
                throw new RuntimeException(errMsg);
            }
            return;
        }

        if (null != mPunchingContainer) {
            rocketView.removeView(mPunchingContainer);
        }
        if (null != mOverlayContainer) {
            rocketView.removeView(mOverlayContainer);
        }


    }

}
