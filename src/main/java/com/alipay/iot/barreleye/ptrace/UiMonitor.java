/*
 * Collects frame-jitter histograms for each of the app's activity, dialog and presentation
 * windows, and reports smoothness scores through the callback's dependence. Activity lifecycle
 * callbacks and root-view change notifications track which window is current (mWindowName) and how
 * many windows are visible. They also attach a GL thread monitor to each GLSurfaceView found in
 * those windows. Jitter samples go into histograms keyed by the current window name or by a unit
 * string, while GL histograms live in GLThreadMonitor's static map. When the last window closes
 * and accumulated foreground time passes the configured report duration, updateWindowsUsage folds
 * everything into count-weighted scores, reports them under "smoothness_usage" and clears all
 * histograms.
 */
package com.alipay.iot.barreleye.ptrace;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsoluteLayout;

import com.alipay.iot.barreleye.ptrace.utils.ActivityLifecycleCallbacksAdapter;
import com.alipay.iot.barreleye.ptrace.utils.DeviceInfo;
import com.alipay.iot.barreleye.ptrace.utils.SimplingUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import curtains.Curtains;
import curtains.OnRootViewAddedListener;
import curtains.WindowType;
import curtains.WindowsKt;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that is at once the activity lifecycle callback, the root-view listener and the sink
 * for jitter samples. It must be obtained through getInstance, because the constructor reads the
 * static config that getInstance sets.
 */
@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class UiMonitor extends ActivityLifecycleCallbacksAdapter implements OnRootViewAddedListener, LifecycleCallback {
    private static final String TAG = UiMonitor.class.getSimpleName();
    private static final boolean DEBUG = APMConfigs.DEBUG;

    private static final int MONITOR_DURATION = 30 * 60 * 1000;
    /**
     * Bin count and bin size passed to every Histogram created here, together with the unit "ms".
     */
    private static final int JITTER_BIN_COUNT = 11;
    private static final int JITTER_BIN_SIZE = 100;
    /**
     * Keys of the string map handed to onReport: fluencyUsage holds the overall score, appFluency
     * the per-window breakdown, lowScoreDetails the JSON of histograms scoring at or below
     * LOW_SCORE_THRESHOLD, and fluencyUsageType the monitor kind.
     */
    private static final String APM_KEY_FLUENCY_USAGE = "fluencyUsage";
    private static final String APM_KEY_APP_FLUENCY = "appFluency";
    private static final String APM_KEY_LOW_SCORE_DETAILS = "lowScoreDetails";
    private static final String APM_KEY_FLUENCY_USAGE_TYPE = "fluencyUsageType";
    // 从Activity创建后的首帧耗时中减去的毫秒数
    private static final int ACTIVITY_CREATE_MINUS = 900;

    /**
     * Assigned only once, on the first getInstance call that passes the sampling check; stays null
     * if every call misses.
     */
    private static UiMonitor sInstance;

    private final Application mApplication;
    private final IAPMCallback mCallback;

    /**
     * Main-thread jitter per window name, filled by setMainJitterMillis; its keys decide which
     * windows updateWindowsUsage reports on.
     */
    private HashMap<String, Histogram> mHistogramMap = new HashMap<>();
    private HashMap<String, Histogram> mSurfaceHistogramMap = new HashMap<>();
    /**
     * Jitter per unit string from setExtraJitterMillis and setRocketJitterMillis; rocket units
     * start with a window name, so the prefix match in getWindowHistograms groups them under that
     * window.
     */
    private HashMap<String, Histogram> mExtraHistogramMap = new HashMap<>();
    private HashMap<String, List<String>> mWindowMaps = new HashMap<>();

    /**
     * Listeners are keyed by the observer they were added to, so one observer never gets a second
     * listener and the exact instance can be removed later.
     */
    private HashMap<ViewTreeObserver, WindowFocusChangeListener> mWindowFocusListenerMap = new HashMap<>();
    private HashMap<ViewTreeObserver, DrawListener> mDrawListenerMap = new HashMap<>();

    /**
     * Grows by one monitor per GLSurfaceView found; invalid entries are pruned only when a new
     * monitor is added.
     */
    private List<GLThreadMonitor> mGlThreadMonitors = new ArrayList();

    private long mLastMonitorTime = 0;
    /**
     * Foreground milliseconds accumulated since the last report; compared with
     * sConfig.reportDuration in onBackground and reset to 0 when a report is made.
     */
    private long mTotalRecordDuration = 0;
    /**
     * elapsedRealtime at which the current foreground stretch, or the last pause checkpoint,
     * began; 0 means no stretch has begun yet, and then nothing is added.
     */
    private long mLastStartTime = 0;
    /**
     * Set on each activity creation and cleared by the next main-thread sample, so only that one
     * sample is reduced by ACTIVITY_CREATE_MINUS.
     */
    public boolean mActivityCreating = false;
    /**
     * Started activities plus added dialog windows, minus stopped or removed ones; a value of 1
     * after an increment marks entering the foreground, and 0 after a decrement marks leaving it.
     */
    private int mActiveWindows = 0;
    private String mActiveActivity;

    private static APMConfigs.SmoothConfig sConfig;

    private UiMonitor(Application application, IAPMCallback callback) {
        mApplication = application;
        DisplayManager manager = (DisplayManager) application.getSystemService(Context.DISPLAY_SERVICE);
        // 获取 DisplayID 个数，大于1进行多屏设置
        mDisplayNum = manager.getDisplays().length;
        mCallback = callback;
        mLastMonitorTime = SystemClock.elapsedRealtime();
        // sConfig must already be set, which getInstance does before calling this constructor;
        // without it this dereference throws.
        LOW_SCORE_THRESHOLD = sConfig.thresholdScore;
        Log.d(TAG, "low score threshold:" + LOW_SCORE_THRESHOLD);
        // Monitoring begins at construction: callbacks are registered and any existing histograms
        // are cleared.
        startMonitor();
    }

    /**
     * Scores at or below this value have their histogram JSON added to lowScoreDetails.
     */
    private final int LOW_SCORE_THRESHOLD;
    /**
     * More than one display turns on DrawListener tracking in onRootViewsChanged.
     */
    private final int mDisplayNum;

    @Override
    public void onForeground() {
        if (mActiveWindows == 1) {
            Log.d(TAG, "app on foreground");
            mLastStartTime = SystemClock.elapsedRealtime();
        }
        if (DEBUG) {
            Log.d(TAG, "Active Windows:" + mActiveWindows);
        }
    }

    @Override
    public void onBackground() {
        if (DEBUG) {
            Log.d(TAG, "Active Windows:" + mActiveWindows);
        }
        if (mActiveWindows == 0) {
            if (mLastStartTime > 0) {
                mTotalRecordDuration += SystemClock.elapsedRealtime() - mLastStartTime;
            }
            Log.d(TAG, "app on background, foreground time: " + mTotalRecordDuration + "ms");
            if (DEBUG) {
                printHistogram();
            }
            // Reporting happens only here; below the threshold, histograms keep accumulating
            // across several foreground stretches.
            if (mTotalRecordDuration > sConfig.reportDuration) {
                mTotalRecordDuration = 0;
                updateWindowsUsage();
            }
        }
    }

    /**
     * The config is re-read on every call, falling back to a fresh SmoothConfig when the
     * "smoothness" entry is absent or of another type, and utdid falls back to the device serial.
     * When the sampling check rejects hitRate and utdid, null is returned even if an instance
     * already exists.
     */
    public static UiMonitor getInstance(Application application, IAPMCallback callback) {
        APMConfigs.BaseConfig baseConfig = callback.getDependence().getConfigForMonitor("smoothness");
        if (baseConfig instanceof APMConfigs.SmoothConfig) {
            sConfig = (APMConfigs.SmoothConfig) baseConfig;
        } else {
            sConfig = new APMConfigs.SmoothConfig();
        }
        if (sConfig.utdid == null) {
            sConfig.utdid = DeviceInfo.getSerial(application.getApplicationContext());
        }
        Log.d(TAG, "utdid is " + sConfig.utdid);
        if (!SimplingUtils.isHitTest(sConfig.hitRate, sConfig.utdid)) {
            Log.w(TAG, "UiMonitor missed");
            return null;
        }

        if (sInstance == null) {
            sInstance = new UiMonitor(application, callback);
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance has created the instance.
     */
    static UiMonitor get() {
        return sInstance;
    }


    /**
     * resetHistograms here also clears GLThreadMonitor's static map, so data gathered before
     * starting is dropped.
     */
    public void startMonitor() {
        mApplication.registerActivityLifecycleCallbacks(this);
        Curtains.getOnRootViewsChangedListeners().add(this);
        ChoreographerMonitor.getMonitor().start();
        isStarted = true;
        resetHistograms();
    }

    /**
     * Clearing on stop discards any samples not yet reported; isStarted then blocks extra and
     * rocket samples, but not main-thread samples.
     */
    public void stopMonitor() {
        mApplication.unregisterActivityLifecycleCallbacks(this);
        Curtains.getOnRootViewsChangedListeners().remove(this);
        ChoreographerMonitor.getMonitor().stop();
        isStarted = false;
        resetHistograms();
    }

    private boolean isStarted = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        mActivityCreating = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        mActiveWindows++;
        onForeground();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        mActiveWindows--;
        onBackground();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        mWindowName = activity.getClass().getName();
        mActiveActivity = mWindowName;

        // 查找Activity窗口下已经存在的GLSurfaceView
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        // Monitors any GLSurfaceView already present in the activity's decor view, found by
        // recursive traversal.
        for (GLSurfaceView sub : traverse(viewGroup)) {
            updateGLThreadMonitors(sub);
        }

        ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
        setWindowFocusChangeListener(observer, true);
        if (DEBUG) {
            Log.d(TAG, "Start monitor Activity: " + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
        setWindowFocusChangeListener(observer, false);
        if (mLastStartTime > 0) {
            long now = SystemClock.elapsedRealtime();
            mTotalRecordDuration += now - mLastStartTime;
            mLastStartTime = now;
        }
    }

    @Override
    public void onRootViewAdded(View rootView) {
        // Not Care
    }

    private void updateWindowMaps(String activity, String window) {
        List<String> windows = mWindowMaps.get(activity);
        if (windows == null) {
            windows = new ArrayList<>();
            mWindowMaps.put(activity, windows);
        }
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    /**
     * Drops monitors whose view is no longer valid, then adds one that holds the view weakly and
     * is tagged with the current mWindowName.
     */
    private void updateGLThreadMonitors(GLSurfaceView view) {
        Iterator<GLThreadMonitor> iterator = mGlThreadMonitors.iterator();
        while (iterator.hasNext()) {
            GLThreadMonitor monitor = iterator.next();
            // 清除已失效的监控
            if (!monitor.isValid()) {
                iterator.remove();
            }
        }
        GLThreadMonitor glThreadMonitor = new GLThreadMonitor(new WeakReference<GLSurfaceView>(view), mWindowName);
        mGlThreadMonitors.add(glThreadMonitor);
    }

    /**
     * Reads GLSurfaceView's private mRenderer field by reflection; only a ProxyRender renderer is
     * paused, and when reflection fails the renderer stays null and nothing happens.
     */
    void pauseFpsMonitor(GLSurfaceView view) {
        GLSurfaceView.Renderer renderer = null;
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            renderer = (GLSurfaceView.Renderer) field.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (renderer instanceof GLThreadMonitor.ProxyRender) {
            GLThreadMonitor.ProxyRender proxyRender = (GLThreadMonitor.ProxyRender) renderer;
            proxyRender.pauseFpsMonitor();
        }
    }

    /**
     * Mirror of pauseFpsMonitor: it resumes only a ProxyRender renderer and does nothing when the
     * field cannot be read.
     */
    void resumeFpsMonitor(GLSurfaceView view) {

        GLSurfaceView.Renderer renderer = null;
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            renderer = (GLSurfaceView.Renderer) field.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (renderer instanceof GLThreadMonitor.ProxyRender) {
            GLThreadMonitor.ProxyRender proxyRender = (GLThreadMonitor.ProxyRender) renderer;
            proxyRender.resumeFpsMonitor();
        }
    }

    @Override
    public void onRootViewsChanged(View rootView, boolean added) {
        if (DEBUG) {
            Log.d(TAG, "onRootViewsChanged " + added + " " + rootView.getClass().getName() + " window type:" + WindowsKt.getWindowType(rootView));
        }
        Dialog dialog = getDialog(rootView);
        if (dialog != null) {
            if (dialog instanceof Presentation) {
                Presentation presentation = (Presentation) dialog;
                int displayId = presentation.getDisplay().getDisplayId();
                mWindowName = presentation.getClass().getName() + "@display" + displayId;
            } else {
                mWindowName = dialog.getClass().getName();
            }
            ViewTreeObserver observer = dialog.getWindow().getDecorView().getViewTreeObserver();
            if (added) {
                // 遍历获取Camera-GLSurfaceView回调函数
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 查找新加入的窗口下，已经存在的GLSurfaceView
                        ViewGroup viewGroup = (ViewGroup) dialog.getWindow().getDecorView();
                        for (GLSurfaceView sub : traverse(viewGroup)) {
                            updateGLThreadMonitors(sub);
                        }
                    }
                });

                if (DEBUG) {
                    Log.d(TAG, "Start monitor Presentation: " + mWindowName);
                }
                // A dialog window counts as an active window, just as a started activity does, so
                // closing all dialogs and activities triggers the background path.
                mActiveWindows++;
                onForeground();
            } else {
                mActiveWindows--;
                onBackground();
            }
            // The focus listener is added when the window is added and removed when it goes,
            // keeping mWindowFocusListenerMap in step with the live observers.
            setWindowFocusChangeListener(observer, added);
            // 多屏时通过onDraw确定当前窗口名称
            if (mDisplayNum > 1) {
                setDrawListener(observer, added);
            }
        }
    }

    /**
     * Only phone-window roots qualify. The window callback is checked directly and then through
     * WindowsKt.getWrappedCallback, and since Presentation extends Dialog, presentations are
     * returned too.
     */
    private Dialog getDialog(View rootView) {
        WindowType windowType = WindowsKt.getWindowType(rootView);
        if (windowType.equals(WindowType.PHONE_WINDOW)) {
            Window window = WindowsKt.getPhoneWindow(rootView);
            if (window != null) {
                Window.Callback callback = window.getCallback();
                if (callback != null) {
                    if (callback instanceof Dialog) {
                        return (Dialog) callback;
                    } else {
                        Window.Callback wrapped = WindowsKt.getWrappedCallback(callback);
                        if (wrapped instanceof Dialog) {
                            return (Dialog) wrapped;
                        }
                    }
                }
            }
        }
        Log.d(TAG, "getDialog is null");
        return null;
    }

    private Presentation getPresentation(View rootView) {
        WindowType windowType = WindowsKt.getWindowType(rootView);
        if (windowType.equals(WindowType.PHONE_WINDOW)) {
            Window window = WindowsKt.getPhoneWindow(rootView);
            if (window != null) {
                Window.Callback callback = window.getCallback();
                if (callback != null) {
                    if (callback instanceof Presentation) {
                        return (Presentation) callback;
                    } else {
                        Window.Callback wrapped = WindowsKt.getWrappedCallback(callback);
                        if (wrapped instanceof Presentation) {
                            return (Presentation) wrapped;
                        }
                    }
                }
            }
        }
        Log.d(TAG, "getPresentation is null");
        return null;
    }


    /**
     * Enabling twice for one observer does nothing, because the map already holds a listener;
     * disabling removes it from the observer and from the map.
     */
    private void setWindowFocusChangeListener(ViewTreeObserver observer, boolean enable) {
        WindowFocusChangeListener listener = mWindowFocusListenerMap.get(observer);
        if (enable) {
            if (listener == null) {
                listener = new WindowFocusChangeListener(mWindowName);
                observer.addOnWindowFocusChangeListener(listener);
                mWindowFocusListenerMap.put(observer, listener);
            }
        } else {
            if (listener != null) {
                observer.removeOnWindowFocusChangeListener(listener);
                mWindowFocusListenerMap.remove(observer);
            }
        }
    }

    /**
     * Same add-once and remove pattern as setWindowFocusChangeListener, applied to draw listeners.
     */
    private void setDrawListener(ViewTreeObserver observer, boolean enable) {
        DrawListener listener = mDrawListenerMap.get(observer);
        if (enable) {
            if (listener == null) {
                listener = new DrawListener(mWindowName);
                observer.addOnDrawListener(listener);
                mDrawListenerMap.put(observer, listener);
            }
        } else {
            if (listener != null) {
                observer.removeOnDrawListener(listener);
                mDrawListenerMap.remove(observer);
            }
        }
    }

    /**
     * Name of the window that receives main-thread jitter. It is set on resume, on dialog add, on
     * focus gain and, with several displays, on every draw. While it is null, main-thread samples
     * are dropped.
     */
    private String mWindowName;

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    @SuppressWarnings(value = "all")
    private class WindowFocusChangeListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        private final String mUnit;

        WindowFocusChangeListener(String unit) {
            mUnit = unit;
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (hasFocus) {
                mWindowName = mUnit;
            }
            Log.d(TAG, mUnit + " onWindowFocusChanged: " + hasFocus);
        }
    }

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    @SuppressWarnings(value = "all")
    private class DrawListener implements ViewTreeObserver.OnDrawListener {
        private final String mUnit;

        DrawListener(String unit) {
            mUnit = unit;
        }

        @Override
        public void onDraw() {
            mWindowName = mUnit;
        }
    }

    /**
     * The first sample after an activity is created is reduced by 900 ms, and results of 0 or less
     * are clamped to 10: a 1200 becomes 300, and a 700 becomes 10. The creating flag is cleared
     * even when the sample is then dropped for lack of a window name.
     */
    void setMainJitterMillis(int value) {
        if (mActivityCreating) {
            value -= ACTIVITY_CREATE_MINUS;
            mActivityCreating = false;
            value = value > 0 ? value : 10;
        }
        if (mWindowName == null) {
            return;
        }
        // Histograms are created lazily, one per window name.
        Histogram histogram = mHistogramMap.get(mWindowName);
        if (histogram == null) {
            histogram = new Histogram(mWindowName, JITTER_BIN_SIZE, JITTER_BIN_COUNT, "ms");
            mHistogramMap.put(mWindowName, histogram);
        }
        histogram.add(value);
    }

    /**
     * Gated by isStarted, unlike main-thread samples. The unit is used as given, so it is grouped
     * under a window in updateWindowsUsage only when it starts with that window's name.
     */
    void setExtraJitterMillis(String unit, int value) {
        if (!isStarted) {
            return;
        }
        Histogram histogram = mExtraHistogramMap.get(unit);
        if (histogram == null) {
            histogram = new Histogram(unit, JITTER_BIN_SIZE, JITTER_BIN_COUNT, "ms");
            mExtraHistogramMap.put(unit, histogram);
        }
        histogram.add(value);
    }

    /**
     * Returns when the window was already collected, when monitoring is stopped, or when appId is
     * empty.
     */
    void setRocketJitterMillis(WeakReference<? extends Window.Callback> wrWindow, String appId, int value) {
        Window.Callback callback = wrWindow.get();
        if (!isStarted || callback == null) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            Log.d(TAG, "Rocket appId is unknown");
            return;
        }
        String unit = "";
        // Presentation is checked before Dialog because it is a Dialog subclass; names follow the
        // same scheme as onRootViewsChanged. Any other callback type leaves the prefix empty,
        // giving "$appId".
        if (callback instanceof Presentation) {
            Presentation presentation = (Presentation) callback;
            unit = presentation.getClass().getName() + "@display" + presentation.getDisplay().getDisplayId();
        } else if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            unit = dialog.getClass().getName();
        } else if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            unit = activity.getClass().getName();
        }
        unit = unit + "$" + appId;
        Histogram histogram = mExtraHistogramMap.get(unit);
        if (histogram == null) {
            Log.d(TAG, "monitor rocket " + unit);
            histogram = new Histogram(unit, JITTER_BIN_SIZE, JITTER_BIN_COUNT, "ms");
            mExtraHistogramMap.put(unit, histogram);
        }
        histogram.add(value);
    }

    /**
     * Depth-first search of the children; the root itself is not tested. Nested matches are
     * appended after their parent's position.
     */
    private ArrayList<GLSurfaceView> traverse(ViewGroup root) {
        ArrayList<GLSurfaceView> result = new ArrayList<>();
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = root.getChildAt(i);
            if (view instanceof GLSurfaceView) {
                result.add((GLSurfaceView) view);
            }
            if (view instanceof ViewGroup) {
                result.addAll(traverse((ViewGroup) view));
            }
        }
        return result;
    }

    private List<String> traverseRocket(ViewGroup root) {
        List<String> result = new ArrayList<>();
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = root.getChildAt(i);
            if (view instanceof AbsoluteLayout && view.getClass().getSimpleName().equals("CubeView")) {
                try {
                    Class clazz = Class.forName("com.alipay.iot.framework.tiny.api.ui.CubeView");
                    Method method = clazz.getMethod("getAppId");
                    String appId = (String) method.invoke(view);
                    result.add(appId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (view instanceof ViewGroup) {
                result.addAll(traverseRocket((ViewGroup) view));
            }
        }
        return result;
    }

    private int getTotalFrameCount() {
        return getMainThreadFrameCount() + getGLThreadFrameCount() + getExtraFrameCount();
    }

    private int getMainThreadFrameCount() {
        int count = 0;
        for (Histogram histogram : mHistogramMap.values()) {
            count += histogram.getTotalCount();
        }
        return count;
    }

    /**
     * Only the second histogram of each GL pair is counted.
     */
    private int getGLThreadFrameCount() {
        int count = 0;
        for (Pair<Histogram, Histogram> pair : GLThreadMonitor.sHistogramMap.values()) {
            count += pair.second.getTotalCount();
        }
        return count;
    }

    private int getExtraFrameCount() {
        int count = 0;
        for (Histogram histogram : mExtraHistogramMap.values()) {
            count += histogram.getTotalCount();
        }
        return count;
    }

    /**
     * Fills maps with every histogram belonging to a window: its main-thread histogram, plus GL
     * and extra entries whose key starts with the window name. For GL pairs, the lower-scoring
     * histogram is stored, but frames are counted from the second. For example, 100 main, 50 GL
     * and 20 extra frames return 170.
     */
    private int getWindowHistograms(String window, Map<String, Histogram> maps) {
        int totalCount = 0;
        if (mHistogramMap.containsKey(window)) {
            Histogram histogram = mHistogramMap.get(window);
            maps.put(window, histogram);
            totalCount += histogram.getTotalCount();
        }
        for (Map.Entry<String, Pair<Histogram, Histogram>> entry : GLThreadMonitor.sHistogramMap.entrySet()) {
            if (entry.getKey().startsWith(window)) {
                Histogram histogram;
                if (entry.getValue().first.getScore() < entry.getValue().second.getScore()) {
                    histogram = entry.getValue().first;
                    maps.put(entry.getKey(), histogram);
                } else {
                    histogram = entry.getValue().second;
                    maps.put(entry.getKey(), histogram);
                }
                totalCount += entry.getValue().second.getTotalCount();
            }
        }
        for (Map.Entry<String, Histogram> entry : mExtraHistogramMap.entrySet()) {
            if (entry.getKey().startsWith(window)) {
                Histogram histogram = entry.getValue();
                maps.put(entry.getKey(), histogram);
                totalCount += histogram.getTotalCount();
            }
        }
        return totalCount;
    }

    /**
     * Each histogram is reset before its map is cleared; the GL map is the static one owned by
     * GLThreadMonitor.
     */
    private void resetHistograms() {
        for (Histogram histogram : mHistogramMap.values()) {
            histogram.reset();
        }
        mHistogramMap.clear();
        for (Histogram histogram : mExtraHistogramMap.values()) {
            histogram.reset();
        }
        mExtraHistogramMap.clear();
        for (Pair<Histogram, Histogram> histogram : GLThreadMonitor.sHistogramMap.values()) {
            histogram.first.reset();
            histogram.second.reset();
        }
        GLThreadMonitor.sHistogramMap.clear();
        mWindowMaps.clear();
    }

    private void printHistogram() {
        for (Map.Entry<String, Histogram> entry : mHistogramMap.entrySet()) {
            Log.d(TAG, entry.getValue().toString());
        }
        for (Map.Entry<String, Pair<Histogram, Histogram>> entry : GLThreadMonitor.sHistogramMap.entrySet()) {
            Log.d(TAG, entry.getValue().first.toString());
            Log.d(TAG, entry.getValue().second.toString());
        }
        for (Map.Entry<String, Histogram> entry : mExtraHistogramMap.entrySet()) {
            Log.d(TAG, entry.getValue().toString());
        }
    }

    /**
     * The window score is a frame-weighted average. With a main score of 90 over 300 frames and a
     * GL score of 60 over 100 frames, it is 90*300/400 + 60*100/400 = 82.5. Across 800 total
     * frames, that window adds 400*82.5/800 = 41.25 to the app score. Frames not grouped under any
     * main-thread window count in totalCount but in no score.
     */
    void updateWindowsUsage() {
        int mainThreadTotalCount = getMainThreadFrameCount();
        int extraTotalCount = getExtraFrameCount();
        int glThreadTotalCount = getGLThreadFrameCount();
        int totalCount = mainThreadTotalCount + extraTotalCount + glThreadTotalCount;
        double totalScore = 0;
        JSONObject windowScoreList = new JSONObject();
        JSONObject lowScoreDetailList = new JSONObject();
        // Only windows that have a main-thread histogram are iterated.
        for (String window : mHistogramMap.keySet()) {
            Map<String, Histogram> maps = new HashMap<>();
            int windowTotalCount = getWindowHistograms(window, maps);
            double totalWindowScore = 0;
            JSONObject jsonWindowScore = new JSONObject();
            JSONObject detailsObject = new JSONObject();
            for (Map.Entry<String, Histogram> entry : maps.entrySet()) {
                double score = entry.getValue().getScore();
                int count;
                // GL entries are weighted by the second histogram's count even when the first
                // histogram was chosen, matching getWindowHistograms.
                if (GLThreadMonitor.sHistogramMap.containsKey(entry.getKey())) {
                    Histogram histogram = GLThreadMonitor.sHistogramMap.get(entry.getKey()).second;
                    count = histogram.getTotalCount();
                } else {
                    count = entry.getValue().getTotalCount();
                }
                totalWindowScore += score * count / windowTotalCount;

                try {
                    String unit = entry.getKey();
                    // In the detail object, the main-thread entry is labelled "Choreographer"
                    // instead of the window name.
                    if (unit.equals(window)) {
                        unit = "Choreographer";
                    }
                    detailsObject.put(unit, String.format("%.2f", score));
                    // Low-score details keep the original key, so the main-thread entry appears
                    // under the window name there.
                    if (score <= LOW_SCORE_THRESHOLD) {
                        lowScoreDetailList.put(entry.getKey(), entry.getValue().toJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                jsonWindowScore.put("score", String.format("%.2f", totalWindowScore));
                jsonWindowScore.put("detail", detailsObject);
                windowScoreList.put(window, jsonWindowScore);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            totalScore += windowTotalCount * totalWindowScore / totalCount;
        }
        Map<String, String> maps = new HashMap<>();

        maps.put(APM_KEY_FLUENCY_USAGE, String.valueOf(String.format("%.2f", totalScore)));
        APMHolder.info(TAG, APM_KEY_FLUENCY_USAGE + "=" + String.format("%.2f", totalScore));
        maps.put(APM_KEY_APP_FLUENCY, windowScoreList.toString());
        APMHolder.info(TAG, APM_KEY_APP_FLUENCY + "=" + windowScoreList.toString());
        if (lowScoreDetailList.length() > 0) {
            maps.put(APM_KEY_LOW_SCORE_DETAILS, lowScoreDetailList.toString());
            APMHolder.info(TAG, APM_KEY_LOW_SCORE_DETAILS + "=" + lowScoreDetailList.toString());
        }
        // The report is sent before resetHistograms, so the next period starts from empty maps.
        mCallback.getDependence().onReport("smoothness_usage", maps);
        resetHistograms();
    }

    /**
     * 包括主线程、GLThread、API消耗的总时间
     * <p>
     * GLThread 进行过滤
     */
    void updateMonitorUsage() {
        // Unlike updateWindowsUsage, this scores each histogram on its own rather than grouped by
        // window, skipping scores outside 0 to 100, although their frames stay in totalCount.
        int mainThreadTotalCount = getMainThreadFrameCount();
        int extraTotalCount = getExtraFrameCount();
        int glThreadTotalCount = getGLThreadFrameCount();
        int totalCount = mainThreadTotalCount + extraTotalCount + glThreadTotalCount;
        double totalScore = 0;
        double mainThreadScore = 0;
        double extra_thread_score = 0;
        JSONObject content = new JSONObject();
        Map<String, String> scoreType = new HashMap<>();
        for (Map.Entry<String, Histogram> entry : mHistogramMap.entrySet()) {
            double score = entry.getValue().getScore();
            if (score >= 0.0 && score <= 100.0) {
                scoreType.put(entry.getKey(), String.format("%.2f", score));
                totalScore += score * entry.getValue().getTotalCount() / totalCount;
                // Main-thread score is the average over main-thread frames only; it is logged but
                // not reported.
                mainThreadScore += score * entry.getValue().getTotalCount() / mainThreadTotalCount;
                if (score <= LOW_SCORE_THRESHOLD) {
                    try {
                        content.put(entry.getKey(), entry.getValue().toJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        APMHolder.info(TAG, "main thread score: " + String.format("%.2f", mainThreadScore));

        // Guarded by the count check, so the division by extraTotalCount below never sees 0.
        if (extraTotalCount > 0) {
            for (Map.Entry<String, Histogram> entry : mExtraHistogramMap.entrySet()) {
                double score = entry.getValue().getScore();
                if (score >= 0.0 && score <= 100.0) {
                    scoreType.put(entry.getKey(), String.format("%.2f", score));
                    totalScore += score * entry.getValue().getTotalCount() / totalCount;
                    extra_thread_score += score * entry.getValue().getTotalCount() / extraTotalCount;
                    if (score <= LOW_SCORE_THRESHOLD) {
                        try {
                            content.put(entry.getKey(), entry.getValue().toJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            APMHolder.info(TAG, "extra thread score: " + String.format("%.2f", extra_thread_score));
        }
        if (glThreadTotalCount > 0) {
            for (Map.Entry<String, Pair<Histogram, Histogram>> entry : GLThreadMonitor.sHistogramMap.entrySet()) {
                // A GL entry needs samples in both histograms; the lower score is taken and
                // weighted by the second histogram's frame count.
                if (entry.getValue().first.getTotalCount() == 0 || entry.getValue().second.getTotalCount() == 0) {
                    continue;
                }
                double score1 = entry.getValue().first.getScore();
                double score2 = entry.getValue().second.getScore();
                double score = score1 < score2 ? score1 : score2;
                if (score >= 0.0 && score <= 100.0) {
                    scoreType.put(entry.getKey(), String.format("%.2f", score));
                    totalScore += score * entry.getValue().second.getTotalCount() / totalCount;
                    if (score <= LOW_SCORE_THRESHOLD) {
                        Histogram histogram = score1 < score2 ? entry.getValue().first : entry.getValue().second;
                        try {
                            content.put(entry.getKey(), histogram.toJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        APMHolder.info(TAG, "app score: " + String.format("%.2f", totalScore));
        Map<String, String> maps = new HashMap<>();
        maps.put(APM_KEY_FLUENCY_USAGE_TYPE, "CHOREOGRAPHER_MONITOR");

        // The app score is truncated to an int, so 87.9 is reported as "87", and it is left out
        // when outside 0 to 100.
        if (totalScore >= 0.0 && totalScore <= 100.0) {
            maps.put(APM_KEY_FLUENCY_USAGE, String.valueOf((int) totalScore));
        }

        String scores = getSmoothnessScoreType(scoreType);
        if (!TextUtils.isEmpty(scores.toString())) {
            maps.put(APM_KEY_APP_FLUENCY, scores.toString());
        }
        if (content.length() > 0) {
            maps.put(APM_KEY_LOW_SCORE_DETAILS, content.toString());
        }

        for (Map.Entry<String, String> entry : maps.entrySet()) {
            APMHolder.info(TAG, entry.getKey() + "=" + entry.getValue());
        }

        // Unlike updateWindowsUsage, histograms are cleared before reporting, and mLastMonitorTime
        // marks the moment of this report.
        resetHistograms();
        mCallback.getDependence().onReport("smoothness_usage", maps);
        mLastMonitorTime = SystemClock.elapsedRealtime();
    }

    /**
     * Joins entries as "key#score" separated by "|", for example "A#90.00|B#55.50", in HashMap
     * order; an empty map gives an empty string, which the caller does not report.
     */
    private String getSmoothnessScoreType(Map<String, String> scoreType) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : scoreType.entrySet()) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(entry.getKey() + "#" + entry.getValue());
        }
        return sb.toString();
    }
}
