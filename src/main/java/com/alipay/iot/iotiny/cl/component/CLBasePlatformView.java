/*
 * Base class for native Android views hosted inside a rocket page. The constructor builds the
 * subclass view through getView and wraps it in a FrameLayout container. It also reads the
 * viewport size, placeholder, punch delay and data- attributes from params, then moves the stage
 * to created. add puts the container into one of the rocket's AbsoluteLayouts, and setFrame
 * positions it. update, updateStyles, updateAttrs and bindEvents forward to subclass hooks while
 * the view is created or added. Once the view is added and has a positive size, a punch request
 * goes to the rocket after a set number of frames. destroy removes the container and calls
 * onDestroy.
 */
package com.alipay.iot.iotiny.cl.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.CallSuper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public abstract class CLBasePlatformView<V extends View> implements ICLPlatformView<V> {
    private static final String TAG = "CLBasePlatformView";

    /**
     * Keys read from the constructor params; missing viewport keys leave both sizes at 0 because
     * optInt defaults to 0.
     */
    private static final String PARAMS_K_VIEWPORT_WIDTH = "__viewport_width__";
    private static final String PARAMS_K_VIEWPORT_HEIGHT = "__viewport_height__";
    private static final String PARAMS_K_ORDER = "order";
    private static final String PARAMS_K_PLACEHOLDER = "placeholder";
    private static final String PARAMS_K_PUNCH_INTERVAL_FRAME_COUNT = "punchIntervalFrameCount";

    /**
     * Cache budget in bytes, 6 × 1024 × 1024 = 6,291,456, measured against each bitmap's
     * getByteCount through sizeOf below.
     */
    private static final int PLACEHOLDER_CACHE_SIZE = 1024 * 1024 * 6/*最大占用 6M*/;

    private static final boolean ENABLE_ORDER = false;
    private static final int ORDER_BOTTOM = 0;
    private static final int ORDER_TOP = 1;
    /**
     * Stages in increasing order; the checks compare with <= and >=, so the numeric order UNKNOWN
     * < CREATED < ADDED < DESTROYED matters.
     */
    private static final int STAGE_UNKNOWN = 0;
    private static final int STAGE_CREATED = 1;
    private static final int STAGE_ADDED = 2;
    private static final int STAGE_DESTROYED = 3;
    /**
     * Frames to wait before the punch request; 1 means the request goes out in the next frame
     * callback.
     */
    private static final int DEFAULT_PUNCH_INTERVAL_FRAME_COUNT = 1;

    /**
     * Shared by all instances and keyed by the placeholder's full file path, so views using the
     * same image file reuse one decoded bitmap until it is evicted.
     */
    private static final LruCache<String, Bitmap> sPlaceholderCache = new LruCache<String, Bitmap>(PLACEHOLDER_CACHE_SIZE) {
        @Override
        protected int sizeOf(@NonNull String key, @NonNull Bitmap value) {
            // Sizing by bytes instead of entry count means the cache holds, for example, one
            // 1000×1000 ARGB_8888 bitmap (4,000,000 bytes) but not two.
            return value.getByteCount();
        }
    };

    protected int mViewId = 0;
    private String mViewType = null;
    /**
     * Set to STAGE_CREATED at the end of the constructor even when building the view failed; add,
     * update, setFrame and destroy all check it.
     */
    private int mStage = STAGE_UNKNOWN;

    protected CLBaseRocket mRocket = null;
    /**
     * Copied from the rocket in the constructor and sent with the punch request; it stays 0 when
     * no rocket was given, and the punch is then skipped.
     */
    private int mRocketId = 0;
    /**
     * Filled from the component_id param; fireEvent sends nothing while it stays empty.
     */
    private String mComponentId = "";
    protected int mViewportWidth = 0;
    protected int mViewportHeight = 0;

    @NonNull
    protected JSONArray mEvents = new JSONArray();

    /**
     * Put into every fired event as its target; it holds a dataset object built from the data-
     * params.
     */
    private JSONObject target = new JSONObject();

    @Nullable
    protected V mView = null;
    /**
     * Wraps mView and is the child actually added to the rocket's container, so setFrame moves and
     * sizes it and the placeholder bitmap is drawn as its background.
     */
    @Nullable
    protected FrameLayout mContainer = null;
    private int mX = 0;
    private int mY = 0;
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Set once the punch has been scheduled, so add and setFrame start it at most once per
     * instance.
     */
    private boolean mEnablePunched = false;
    /**
     * Chooses the rocket container in add and destroy; both must pick the same one so destroy
     * finds the child that add put there.
     */
    private int mOrder = ORDER_BOTTOM;
    private String mPlaceholder = null;
    private int mPunchIntervalFrameCount = DEFAULT_PUNCH_INTERVAL_FRAME_COUNT;

    /**
     * Steps must run in this order: the rocket's context is needed to build mView and mContainer,
     * and updatePlaceholder needs mContainer to set the background. Failures are logged and
     * reported through onStatusChanged rather than thrown, leaving mView or mContainer null so
     * later calls return -1.
     */
    public CLBasePlatformView(@NonNull CLBaseRocket rocket, int viewId, @NonNull String viewType, @Nullable JSONObject params) {
        if (null != params) {
            mViewportWidth = params.optInt(PARAMS_K_VIEWPORT_WIDTH);
            mViewportHeight = params.optInt(PARAMS_K_VIEWPORT_HEIGHT);
        }
        CLog.i(TAG, "[CLBasePlatformView#ctor] " + viewType + ":" + viewId + " with viewportWidth=" + mViewportWidth + ", viewportHeight=" + mViewportHeight);
        mRocket = rocket;
        mViewId = viewId;
        mViewType = viewType;
        if (mRocket != null) {
            mRocketId = mRocket.getRocketId();
            Context context = rocket.getContext();
            if (context == null) {
                CLog.e(TAG, "[CLBasePlatformView#ctor] failed. context cannot be null");
                rocket.onStatusChanged(-1010, -32, "CLBasePlatformView#ctor failed. context cannot be null");
            } else {
                // Subclass hook called from the base constructor, so fields the subclass sets in
                // its own constructor are not yet assigned when it runs.
                mView = getView(context);
                if (mView == null) {
                    CLog.e(TAG, "[CLBasePlatformView#ctor] failed. getView cannot return null");
                    rocket.onStatusChanged(-1010, -1012, "CLBasePlatformView#ctor failed. getView cannot return null");
                }
                mContainer = new FrameLayout(context);
            }
            if (null != params) {
                if (params.has(PARAMS_K_PLACEHOLDER)) {
                    // Applied only when the key is present; an empty value clears the background.
                    updatePlaceholder(params.optString(PARAMS_K_PLACEHOLDER, ""));
                }
                if (params.has(PARAMS_K_PUNCH_INTERVAL_FRAME_COUNT)) {
                    mPunchIntervalFrameCount = params.optInt(PARAMS_K_PUNCH_INTERVAL_FRAME_COUNT, DEFAULT_PUNCH_INTERVAL_FRAME_COUNT);
                    // A value of 0 or less is only logged and kept; postFrameCallbackRecursion
                    // then sends the punch request at once, without waiting for a frame.
                    if (mPunchIntervalFrameCount <= 0) {
                        CLog.e(TAG, "[CLBasePlatformView#ctor] failed. illegal mPunchIntervalFrameCount=" + mPunchIntervalFrameCount);
                    }
                }
            }
        } else {
            CLog.e(TAG, "[CLBasePlatformView#ctor] failed. rocket cannot be null");
        }
        if (null != mContainer) {
            // Zero size at the origin until setFrame gives the real frame.
            mContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        }

        try {
            JSONObject dataset = new JSONObject();
            target.put("dataset", dataset);
            if (null != params) {
                // getString throws when component_id is missing, which jumps to the catch and also
                // skips the data- loop below, leaving the dataset empty.
                mComponentId = params.getString("component_id");
                Iterator<String> keysIterator = params.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    // Example: the key data-item-id becomes itemId in the dataset, with its value
                    // copied unchanged.
                    if (key.startsWith("data-")) {
                        dataset.put(formatDataSetKey(key.toCharArray()), params.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mStage = STAGE_CREATED;
    }

    /**
     * eventInfo is changed in place: the shared target object is put into it before it is
     * serialized and sent to the component.
     */
    protected void fireEvent(String eventName, JSONObject eventInfo) {
        if (null == mRocket) {
            CLog.e(TAG, "[CLBasePlatformView#fireEvent] failed. rocket is null");
            return;
        }
        String componentId = mComponentId;
        if (TextUtils.isEmpty(componentId)) {
            CLog.e(TAG, "[CLBasePlatformView#fireEvent] failed. componentId is empty");
            return;
        }
        try {
            eventInfo.put("target", target);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRocket.fireEventToComponent(componentId, eventName, eventInfo.toString());
    }

    /**
     * Drops the five-character data- prefix and turns each hyphen into an uppercase next letter,
     * so data-user-name gives userName; a key of just data- gives an empty string.
     */
    private String formatDataSetKey(char[] keys) {
        if (keys.length <= 5) {
            return "";
        }
        StringBuilder dataset = new StringBuilder();
        boolean needUpper = false;
        for (int i = 5; i < keys.length; i++) {
            char c = keys[i];
            if (c == '-') {
                needUpper = true;
                continue;
            }
            // Only lowercase ASCII letters are raised, by subtracting 32; a hyphen before a digit
            // or an uppercase letter is simply dropped.
            if (needUpper && c >= 'a' && c <= 'z') {
                c -= 32;
            }
            needUpper = false;
            dataset.append(c);
        }
        return dataset.toString();
    }

    /**
     * Returns 0 on success or a negative code. It accepts only the rocket given to the constructor
     * and only in STAGE_CREATED, so a view can be added once.
     */
    public final int add(CLBaseRocket rocket) {
        CLog.i(TAG, "[CLBasePlatformView#add] " + toShortString());
        if (mStage != STAGE_CREATED) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. mStage cannot be " + mStage);
            return -31;
        }

        if (rocket == null) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. rocket cannot be null");
            return -19;
        }
        if (rocket != mRocket) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. illegal rocket");
            return -42;
        }
        if (mView == null) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. mView cannot be null");
            return -1;
        }
        if (mContainer == null) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. mContainer cannot be null");
            return -1;
        }
        // ORDER_TOP uses the overlay container; any other order uses the punching container.
        AbsoluteLayout container = mOrder == ORDER_TOP ? rocket.getOverlayContainer() : rocket.getPunchingContainer();
        if (null == container) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. Failed to add platform view, container cannot be null with mOrder=" + mOrder);
            return -42;
        }
        int index;
        if (container.indexOfChild(mContainer) >= 0) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. already add");
            return -16;
        }
        index = mContainer.indexOfChild(mView);
        if (index >= 0) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. already add");
            return -16;
        }
        // mView fills the container, so the frame that setFrame gives the container decides the
        // view's size and position.
        mContainer.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(mContainer);
        // If setFrame already gave a positive size while the view was only created, the punch
        // starts here, since setFrame starts it only once the stage is ADDED.
        if (mWidth > 0 && mHeight > 0) {
            CLog.i(TAG, "[CLBasePlatformView#add] Start enablePunch from add");
            enablePunch();
        }
        mStage = STAGE_ADDED;
        return 0;
    }

    /**
     * Accepted in the CREATED and ADDED stages; a null params is logged and ignored. Exceptions
     * from the hook are logged and swallowed, but rethrown when the engine is in debug mode.
     * updateStyles, updateAttrs and bindEvents follow the same pattern.
     */
    public final void update(JSONObject params) {
        if (mStage <= STAGE_UNKNOWN || mStage == STAGE_DESTROYED) {
            CLog.e(TAG, "[CLBasePlatformView#update] failed. mStage cannot be " + mStage);
            return;
        }
        if (params == null) {
            CLog.e(TAG, "[CLBasePlatformView#update] failed. params cannot be null");
        } else {
            try {
                CLog.i(TAG, "[CLBasePlatformView#update#" + toShortString() + "] with params=" + params);
                onUpdate(params);
            } catch (Throwable e) {
                CLog.e(TAG, "[CLBasePlatformView#update#" + toShortString() + "] failed. onUpdate catch exception=" + e);
                if (RocketEngineBase.getInstance().isDebug()) {
                    throw e;
                }
            }
        }
    }

    @Override
    @Deprecated
    public void onUpdate(JSONObject params) {
    }

    public final void updateStyles(JSONObject styles) {
        if (mStage <= STAGE_UNKNOWN || mStage == STAGE_DESTROYED) {
            CLog.e(TAG, "[CLBasePlatformView#updateStyles] failed. mStage cannot be " + mStage);
            return;
        }
        if (styles == null) {
            CLog.e(TAG, "[CLBasePlatformView#updateStyles] failed. styles cannot be null");
        } else {
            try {
                CLog.i(TAG, "[CLBasePlatformView#updateStyles#" + toShortString() + "] with styles=" + styles);
                onUpdateStyles(styles);
            } catch (Throwable e) {
                CLog.e(TAG, "[CLBasePlatformView#updateStyles#" + toShortString() + "] failed. onUpdateStyles catch exception=" + e);
                if (RocketEngineBase.getInstance().isDebug()) {
                    throw e;
                }
            }
        }
    }

    /**
     * Default does nothing; updateStyles does not read the returned value.
     */
    protected int onUpdateStyles(@NonNull JSONObject styles) {
        return 0;
    }

    public final void updateAttrs(JSONObject attrs) {
        if (mStage <= STAGE_UNKNOWN || mStage == STAGE_DESTROYED) {
            CLog.e(TAG, "[CLBasePlatformView#updateAttrs] failed. mStage cannot be " + mStage);
            return;
        }
        if (attrs == null) {
            CLog.e(TAG, "[CLBasePlatformView#updateAttrs] failed. attrs cannot be null");
        } else {
            try {
                CLog.i(TAG, "[CLBasePlatformView#updateAttrs#" + toShortString() + "] with attrs=" + attrs);
                onUpdateAttrs(attrs);
            } catch (Throwable e) {
                CLog.e(TAG, "[CLBasePlatformView#updateAttrs#" + toShortString() + "] failed. onUpdateAttrs catch exception=" + e);
                if (RocketEngineBase.getInstance().isDebug()) {
                    throw e;
                }
            }
        }
    }

    /**
     * Overrides must call super so a placeholder key in attrs still updates the container
     * background.
     */
    @CallSuper
    protected int onUpdateAttrs(@NonNull JSONObject attrs) {
        if (attrs.has(PARAMS_K_PLACEHOLDER)) {
            updatePlaceholder(attrs.optString(PARAMS_K_PLACEHOLDER, ""));
        }
        return 0;
    }

    public final void bindEvents(JSONArray events) {
        if (mStage <= STAGE_UNKNOWN || mStage == STAGE_DESTROYED) {
            CLog.e(TAG, "[CLBasePlatformView#bindEvents] failed. mStage cannot be " + mStage);
            return;
        }
        if (events == null) {
            CLog.e(TAG, "[CLBasePlatformView#bindEvents] failed. events cannot be null");
        } else {
            try {
                CLog.i(TAG, "[CLBasePlatformView#bindEvents#" + toShortString() + "] with events=" + events);
                // Stored before the hook runs, so mEvents holds the new array even if onBindEvents
                // throws.
                mEvents = events;
                onBindEvents(events);
            } catch (Throwable e) {
                CLog.e(TAG, "[CLBasePlatformView#bindEvents#" + toShortString() + "] failed. onBindEvents catch exception=" + e);
                if (RocketEngineBase.getInstance().isDebug()) {
                    throw e;
                }
            }
        }
    }

    @CallSuper
    protected int onBindEvents(@NonNull JSONArray events) {
        return 0;
    }

    /**
     * Returns 0 on success or a negative code. Unlike add, it is accepted in the CREATED stage
     * too, so a frame set before add is kept and lets add start the punch.
     */
    public final int setFrame(int x, int y, int width, int height, JSONObject extData) {
        // Logs only when the frame changes, so repeated calls with the same frame stay quiet.
        if (x != mX || y != mY || width != mWidth || height != mHeight) {
            CLog.i(TAG, "[CLBasePlatformView#setFrame] " + toShortString() + " with x=" + x + ", y=" + y + ", w=" + width + ", h=" + height);
        }
        if (mStage <= STAGE_UNKNOWN || mStage == STAGE_DESTROYED) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. mStage cannot be " + mStage);
            return -31;
        }
        if (width < 0 || height < 0) {
            CLog.e(TAG, "[CLBasePlatformView#setFrame] failed. illegal width=" + width + ", height=" + height);
            return -19;
        }
        // extData is required even though only its padding keys are read.
        if (extData == null) {
            CLog.e(TAG, "[CLBasePlatformView#setFrame] failed. params cannot be null");
            return -19;
        }
        if (mContainer == null) {
            CLog.e(TAG, "[CLBasePlatformView#setFrame] failed. mContainer cannot be null");
            return -1;
        }
        if (mView == null) {
            CLog.e(TAG, "[CLBasePlatformView#setFrame] failed. mView cannot be null");
            return -1;
        }
        // Zero width or height is accepted and applied, but the punch waits until both are
        // positive.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
        mContainer.setLayoutParams(layoutParams);
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        // Missing padding keys give 0 through optInt.
        mView.setPadding(extData.optInt("padding_left"), extData.optInt("padding_top"), extData.optInt("padding_right"), extData.optInt("padding_bottom"));

        // Starts the punch the first time the view is added and has a positive size;
        // mEnablePunched stops later frames from starting it again.
        if (!mEnablePunched && mStage >= STAGE_ADDED && width > 0 && height > 0) {
            CLog.i(TAG, "[CLBasePlatformView#setFrame] Start enablePunch from setFrame");
            enablePunch();
        }
        return 0;
    }

    protected String toShortString() {
        return mViewType + ":" + mViewId;
    }

    public int getViewId() {
        return mViewId;
    }

    /**
     * Allowed from CREATED or ADDED. A view that was only created and never added is destroyed
     * without touching the container, while an added view missing from the container returns -14
     * and keeps its stage.
     */
    public final int destroy(CLBaseRocket rocket) {
        CLog.i(TAG, "[CLBasePlatformView#destroy] " + toShortString());
        if (mStage <= STAGE_UNKNOWN || mStage == STAGE_DESTROYED) {
            CLog.e(TAG, "[CLBasePlatformView#add] failed. mStage cannot be " + mStage);
            return -31;
        }
        if (rocket == null) {
            CLog.e(TAG, "[CLBasePlatformView#destroy] failed. rocket cannot be null");
            return -19;
        }
        if (mContainer == null) {
            CLog.e(TAG, "[CLBasePlatformView#destroy] failed. mContainer cannot be null");
            return -1;
        }
        // Must match the choice in add so the same container is searched.
        AbsoluteLayout container = mOrder == ORDER_TOP ? rocket.getOverlayContainer() : rocket.getPunchingContainer();
        if (container == null) {
            CLog.e(TAG, "[CLBasePlatformView#destroy] failed. Failed to destroy platform view, container cannot be null with mOrder=" + mOrder);
            return -42;
        }
        int index = container.indexOfChild(mContainer);
        if (index < 0) {
            if (mStage >= STAGE_ADDED) {
                CLog.e(TAG, "[CLBasePlatformView#destroy] failed. mView is not a rocketView child");
                return -14;
            }
        } else {
            container.removeView(mContainer);
        }

        // onDestroy runs before the stage changes; the DESTROYED stage then rejects every later
        // update, setFrame and destroy call.
        onDestroy();
        mStage = STAGE_DESTROYED;
        return 0;
    }


    /**
     * Returns 0 when the placeholder is applied, cleared or unchanged. It returns -1 for a missing
     * container, rocket, root path or file, or an image that cannot be decoded, and -21 when an
     * exception is caught outside debug mode.
     */
    private int updatePlaceholder(String placeholder) {
        try {
            CLog.i(TAG, "[CLBasePlatformView#updatePlaceholder] start with placeholder=" + placeholder + ", mPlaceholder=" + mPlaceholder);
            if (TextUtils.equals(placeholder, mPlaceholder)) {
                return 0;
            }
            // Recorded before the checks below, so a later call with the same string returns 0 at
            // once even if this call fails.
            mPlaceholder = placeholder;
            if (mContainer == null) {
                CLog.e(TAG, "[CLBasePlatformView#updatePlaceholder] failed. mContainer cannot be null");
                return -1;
            }
            if (TextUtils.isEmpty(placeholder)) {
                mContainer.setBackground(null);
                return 0;
            }
            if (null == mRocket) {
                CLog.e(TAG, "[CLBasePlatformView#updatePlaceholder] failed. mRocket cannot be null");
                return -1;
            }
            String rootAppPath = mRocket.getRocketAppRootPath();
            if (TextUtils.isEmpty(rootAppPath)) {
                CLog.e(TAG, "[CLBasePlatformView#updatePlaceholder] failed. rootAppPath cannot be empty");
                return -1;
            }
            // placeholder is resolved as a path relative to the rocket app's root directory.
            File placeholderFile = new File(rootAppPath, placeholder);
            if (!placeholderFile.exists()) {
                CLog.e(TAG, "[CLBasePlatformView#updatePlaceholder] failed. placeholder " + placeholderFile.getPath() + " don't exits");
                return -1;
            }
            String placeholderFilePath = placeholderFile.getPath();
            if (TextUtils.isEmpty(placeholderFilePath)) {
                CLog.e(TAG, "[CLBasePlatformView#updatePlaceholder] failed. placeholderFilePath cannot be empty");
                return -1;
            }
            // A cache hit skips decoding; a miss decodes the file on the calling thread.
            Bitmap bitmap = sPlaceholderCache.get(placeholderFilePath);
            if (null == bitmap) {
                CLog.i(TAG, "[CLBasePlatformView#updatePlaceholder] Decode bitmap from file path=" + placeholderFilePath);
                bitmap = BitmapFactory.decodeFile(placeholderFilePath);
            }
            if (bitmap == null) {
                CLog.e(TAG, "[CLBasePlatformView#updatePlaceholder] failed. illegal placeholderFile " + placeholderFile.getPath());
                return -1;
            }
            // Stored only if no other caller put the same path meanwhile, so the first bitmap
            // cached for a path is the one kept.
            synchronized (sPlaceholderCache) {
                if (null == sPlaceholderCache.get(placeholderFilePath)) {
                    sPlaceholderCache.put(placeholderFilePath, bitmap);
                }
            }
            mContainer.setBackground(new BitmapDrawable(mContainer.getResources(), bitmap));
            CLog.i(TAG, "[CLBasePlatformView#updatePlaceholder] Updated " + bitmap.getByteCount() + "-byte count");
        } catch (Throwable e) {
            CLog.e(TAG, "[CLBasePlatformView#updatePlaceholder] failed. catch exception=" + e);
            if (RocketEngineBase.getInstance().isDebug()) {
                throw e;
            }
            return -21;
        }
        return 0;
    }

    /**
     * Called from add or setFrame; the flag is set before scheduling, so later calls only log.
     */
    private void enablePunch() {
        if (mEnablePunched) {
            CLog.e(TAG, "[CLBasePlatformView#enablePunch] failed. already did");
            return;
        }
        CLog.i(TAG, "[CLBasePlatformView#enablePunch] Start enablePunch with rocketId=" + mRocketId + ", mViewId=" + mViewId + ", mPunchIntervalFrameCount=" + mPunchIntervalFrameCount);
        mEnablePunched = true;
        postFrameCallbackRecursion(mPunchIntervalFrameCount);
    }

    /**
     * Counts frames down through Choreographer callbacks: with frameCount 2, the first callback
     * calls with 1 and the next with 0. The 0 call sends the request, so it waits that many
     * frames.
     */
    private void postFrameCallbackRecursion(final int frameCount) {
        if (frameCount > 0) {
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    postFrameCallbackRecursion(frameCount - 1);
                }
            });
            return;
        }
        try {
            // mRocketId stays 0 when no rocket was passed to the constructor, and in that case
            // mRocket is null too.
            if (mRocketId == 0) {
                CLog.e(TAG, "[CLBasePlatformView#postFrameCallbackRecursion] failed. illegal rocket id");
                return;
            }
            CLog.i(TAG, "[CLBasePlatformView#postFrameCallbackRecursion#doFrame] Real start with rocketId=" + mRocketId + ",mViewId=" + mViewId);
            JSONObject params = new JSONObject();
            params.put("rocket_id", mRocketId);
            params.put("view_id", mViewId);
            // Sends the rocket and view ids as a JSON string to the native method named here.
            mRocket.invokeNativeMethod("cl_platform_view_enable_punch_by_id_on_ui", params.toString());
        } catch (Throwable e) {
            // Unlike the update paths, errors here are only logged, even in debug mode.
            ThrowableExtension.printStackTrace(e);
            CLog.e(TAG, "[CLBasePlatformView#postFrameCallbackRecursion#doFrame] failed. catch exception=" + e);
        }
    }
}
