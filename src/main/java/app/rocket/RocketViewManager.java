/*
 * Keeps pre-rendered QuavoRioCubeView instances keyed by view info (app id plus pixel size), so a
 * caller can get a ready view without waiting for a full render. Once the tiny runtime reports
 * ready, initAfterTinyReady installs the camera view factory and restores the last saved view info
 * from shared preferences, or builds a default sized to the display. It then releases waiters on
 * initLock and preloads if the view was used within three days. Requests pass through
 * enqueuePreload, which drops duplicates across every state collection, and preloadFromQueue
 * renders them one at a time on a serial background thread. Failed entries move into retryMap and
 * then blackList. waitForQuavoRioView blocks up to three seconds for init, then up to five more
 * for a matching render.
 */
package app.rocket;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.camera.CLCameraPlatformView;
import com.alipay.iot.iotiny.cl.component.camera.CLCameraPlatformViewFactory;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.adaptive.ScreenAdaptiveManager;
import com.alipay.iot.middleware.uiflow.api.adaptive.ViewPositionInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceView;
import com.alipay.zoloz.rocket.view.QuavoRioCubeViewInfo;

import app.quavorio.jsapi.QuavoRioHolder;
import app.quavorio.rocket.RocketQuavoRioService;
import cube.view.QuavoRioCubeView;
import app.quavorio.presentation.PresentationFactory2;
import app.text.LogHelper2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
        Product = "业务组件")

public class RocketViewManager {

    public static final RocketViewManager INSTANCE = new RocketViewManager();

    private static final String TAG = "RocketViewManager";
    /**
     * Window in which the saved last-used timestamp counts as recent enough to preload at init: 3
     * days = 259,200,000 ms.
     */
    public static final long EXPIRE_MILLIS = TimeUnit.DAYS.toMillis(3);

    /**
     * Must be assigned before initAfterTinyReady runs, since it is read there for shared
     * preferences and the display lookup, and by every preload render.
     */
    public Context context = null;
    /**
     * Template for preload(): set once in initAfterTinyReady before tinyInitReady becomes true,
     * then passed to a new QuavoRioCubeViewInfo for each request.
     */
    public volatile QuavoRioCubeViewInfo cachedViewInfo;
    /**
     * Volatile so preload can read it without taking initLock; nothing here sets it back to false.
     */
    public volatile boolean tinyInitReady = false;

    /**
     * Guards tinyInitReady between initAfterTinyReady and waitForQuavoRioView.
     */
    public final Object initLock = new Object();

    /**
     * Guards waitingList, availableMap, inUseMap, retryMap, blackList and preloadingViewInfo. It
     * is also the monitor that waitForQuavoRioView waits on and preloadFromQueue notifies.
     */
    public final Object preloadLock = new Object();
    /**
     * FIFO of requests not yet started; preloadFromQueue always takes index 0 and serves it before
     * any retry entry.
     */
    public final List<QuavoRioCubeViewInfo> waitingList = new ArrayList<>();
    public final Map<QuavoRioCubeViewInfo, QuavoRioCubeView> availableMap = new HashMap<>();
    public final Map<QuavoRioCubeViewInfo, QuavoRioCubeView> inUseMap = new HashMap<>();
    /**
     * Failed view infos mapped to how many renders have failed so far, from 1 to 3; these are
     * consulted only when waitingList is empty.
     */
    public final Map<QuavoRioCubeViewInfo, Integer> retryMap = new HashMap<>();
    /**
     * View infos whose render failed more than three times; enqueuePreload rejects them and
     * nothing here removes them.
     */
    public final List<QuavoRioCubeViewInfo> blackList = new ArrayList<>();
    /**
     * The view info currently rendering outside the lock, or null; it lets enqueuePreload reject a
     * duplicate of the render in progress.
     */
    public QuavoRioCubeViewInfo preloadingViewInfo;

    /**
     * factory for RocketCameraView
     */
    public final CLCameraPlatformViewFactory.CameraPlatformViewFactory cameraPlatformViewFactory = new CLCameraPlatformViewFactory.CameraPlatformViewFactory() {
        @Override
        public CLCameraPlatformView create(@NonNull CLBaseRocket rocket, int viewId, String viewType, @Nullable JSONObject args) {
            RocketCameraView view = new RocketCameraView(rocket, viewId, viewType, args);
            CameraSurfaceView cameraSurfaceView = view.cameraSurfaceView;
            if (cameraSurfaceView != null) {
                cameraSurfaceView.addOnAttachStateChangeListener(attachStateListener);
            }
            return view;
        }
    };

    /**
     * Only logs attach and detach; neither callback changes any manager state.
     */
    public final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            BioLog.d(TAG, "onViewAttachedToWindow, fire CameraReady event");
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            BioLog.d(TAG, "onViewDetachedFromWindow");
        }
    };


    /**
     * tiny 初始化成功后通过 TinyService.TinyInitListener 回调到这里
     */
    public final void initAfterTinyReady() {
        BioLog.i(TAG, "tiny init ready");
        QuavoRioHolder holder = QuavoRioHolder.instance;
        // 初始化 RocketQuavoRioService
        RocketQuavoRioService.init(context);
        // The service instance is created by the init call just above, so this assignment must
        // come after it.
        holder.listener = RocketQuavoRioService.instance;
        // 设置 cameraPlatformViewFactory 以使用 RocketCameraView
        CLCameraPlatformViewFactory.setCameraPlatformViewFactory(cameraPlatformViewFactory);


        QuavoRioCubeViewInfo viewInfo = null;
        // Any read or parse failure is logged and treated as having no saved info, which falls
        // through to the default below.
        try {
            String viewInfoString = context.getSharedPreferences("rocket_view_manager", Context.MODE_PRIVATE)
                    .getString("view_info", "");
            BioLog.d(TAG, "readViewInfo:" + viewInfoString);
            if (!TextUtils.isEmpty(viewInfoString)) {
                viewInfo = JSON.parseObject(viewInfoString, QuavoRioCubeViewInfo.class);
            }
        } catch (Throwable t) {
            BioLog.e(TAG, t);
        }

        // A saved entry whose app id is empty or the literal text null is discarded; for example,
        // {"mAppId":"null"} ends up using the default.
        if (viewInfo != null && (TextUtils.isEmpty(viewInfo.mAppId)
                || "null".equalsIgnoreCase(viewInfo.mAppId))) {
            viewInfo = null;
        }
        cachedViewInfo = viewInfo;

        // Default uses app id YOUR_APP_ID with the adaptive width and height of the smile display,
        // or 800 by 1280 px when no such display is found.
        if (cachedViewInfo == null) {
            cachedViewInfo = new QuavoRioCubeViewInfo();
            cachedViewInfo.mAppId = "YOUR_APP_ID";
            Display displayInfo = PresentationFactory2.getSmileDisplay(context, true);
            if (displayInfo != null) {
                ViewPositionInfo adaptiveViewInfo = ScreenAdaptiveManager.getInstance().getAdaptiveViewInfo(displayInfo);
                cachedViewInfo.mWidthPx = adaptiveViewInfo.widthPx;
                cachedViewInfo.mHeightPx = adaptiveViewInfo.heightPx;
            } else {
                cachedViewInfo.mWidthPx = 800;
                cachedViewInfo.mHeightPx = 1280;
                BioLog.e(TAG, "display = null");
            }
        }
        BioLog.d(TAG, LogHelper2.newStringBuilder("recent AppInfo = ").append(cachedViewInfo).toString());

        // cachedViewInfo is assigned before the flag is published, so a woken waiter or a later
        // preload never reads it as null. notify wakes one waiter; any other waiter continues when
        // its own three-second wait ends and then sees the flag set.
        synchronized (initLock) {
            tinyInitReady = true;
            initLock.notify();
        }

        // -1 means no saved timestamp: passedTime is then now + 1 ms, far beyond 3 days, so no
        // preload. A timestamp in the future gives passedTime <= 0 and also skips.
        long lastUsedTimeStamp = -1L;
        try {
            lastUsedTimeStamp = context.getSharedPreferences("rocket_view_manager", Context.MODE_PRIVATE)
                    .getLong("last_used_time_stamp", -1L);
        } catch (Throwable t) {
            BioLog.e(TAG, t);
        }
        long passedTime = System.currentTimeMillis() - lastUsedTimeStamp;
        boolean recentlyUsed = passedTime > 0L && passedTime < EXPIRE_MILLIS;
        // Example: last used one day ago gives passedTime ≈ 86,400,000 < 259,200,000, so the
        // cached view info is preloaded.
        if (recentlyUsed) {
            // 预加载
            preload("init");
        }
    }

    /**
     * Also called while preloadLock is already held in waitForQuavoRioView; the lock is reentrant.
     */
    public final boolean isPreloaded(QuavoRioCubeViewInfo viewInfo) {
        // Reports true for a view that is either ready to hand out or already in use. The lookup
        // depends on QuavoRioCubeViewInfo equals and hashCode.
        synchronized (preloadLock) {
            if (inUseMap.containsKey(viewInfo)) {
                return true;
            }
            if (availableMap.containsKey(viewInfo)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 轻量级的调用，仅仅将预加载任务加入队列
     *
     * @param reason 预加载原因
     */
    public void preload(final String reason) {
        // Before init completes, the request is dropped rather than deferred; nothing replays it
        // later.
        if (!tinyInitReady) {
            BioLog.e(TAG, "preloadQuavoRioView, mTinyInitReady = false");
            return;
        }
        // Duplicate detection in enqueuePreload compares by equality, so the separate object built
        // on each call still matches an earlier identical request.
        QuavoRioCubeViewInfo viewInfo = new QuavoRioCubeViewInfo(cachedViewInfo);
        enqueuePreload(reason, viewInfo);
    }

    public final void enqueuePreload(final String reason, QuavoRioCubeViewInfo viewInfo) {
        boolean needPreload = false;
        // Checks run in order: waiting, rendering, available, in use, retry, blacklist. Only a
        // view info found in none of them is appended to waitingList.
        synchronized (preloadLock) {
            if (waitingList.contains(viewInfo)) {
                BioLog.d(TAG, "preloadQuavoRioView, not preload in WaitingList, viewInfo = " + viewInfo);
            } else if (preloadingViewInfo != null && preloadingViewInfo.equals(viewInfo)) {
                BioLog.d(TAG, "preloadQuavoRioView, not preload in Preloading, viewInfo = " + viewInfo);
            } else if (availableMap.containsKey(viewInfo)) {
                BioLog.d(TAG, "preloadQuavoRioView, not preload in AvailableMap, viewInfo = " + viewInfo);
            } else if (inUseMap.containsKey(viewInfo)) {
                BioLog.d(TAG, "preloadQuavoRioView, not preload in InUseMap, viewInfo = " + viewInfo);
            } else if (retryMap.containsKey(viewInfo)) {
                BioLog.d(TAG, "preloadQuavoRioView, not preload in RetryMap, viewInfo = " + viewInfo);
            } else if (blackList.contains(viewInfo)) {
                BioLog.d(TAG, "preloadQuavoRioView, not preload in BlackList, viewInfo = " + viewInfo);
            } else {
                BioLog.d(TAG, "preloadQuavoRioView, need preload, viewInfo = " + viewInfo);
                needPreload = true;
                waitingList.add(viewInfo);
            }
        }
        // Scheduling happens after the lock is released. The posted task takes whatever is at the
        // head of the queue, not necessarily the entry added here.
        if (needPreload) {
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    preloadFromQueue(RocketViewManager.this, reason);
                }
            }, "RocketViewManager_thread", "RocketViewManager_group");

        }
    }

    /**
     * 重型任务，需要在新线程执行
     *
     * @param manager 执行预加载的管理器
     * @param reason  预加载原因
     */
    public static void preloadFromQueue(RocketViewManager manager, String reason) {
        // 先找 waitingList
        QuavoRioCubeViewInfo viewInfo = null;
        // Carried over from retryMap; stays 0 for an entry taken from waitingList.
        int lastRetryCount = 0;
        synchronized (manager.preloadLock) {
            // preloadingViewInfo is set under the same lock as the removal, so enqueuePreload
            // keeps rejecting this view info while it renders without the lock.
            if (!manager.waitingList.isEmpty()) {
                viewInfo = manager.waitingList.get(0);
                manager.waitingList.remove(0);
                manager.preloadingViewInfo = viewInfo;

            } else if (!manager.retryMap.isEmpty()) {
                // HashMap iteration order decides which retry entry goes first. The entry is
                // removed right away so a concurrent task cannot pick it up again.
                Iterator<Map.Entry<QuavoRioCubeViewInfo, Integer>> iterator = manager.retryMap.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<QuavoRioCubeViewInfo, Integer> entry = iterator.next();
                    viewInfo = entry.getKey();
                    lastRetryCount = entry.getValue();
                    manager.preloadingViewInfo = viewInfo;
                }
                manager.retryMap.remove(viewInfo);
            }

        }
        // 找到，开始 preload
        if (viewInfo != null) {
            BioLog.d(TAG, "preload, reason = " + reason + ", viewInfo = " + viewInfo);

            // Rendering runs outside preloadLock, so enqueue and wait calls are not blocked. A
            // thrown exception is only logged, and the outcome is judged by renderStatus below.
            QuavoRioCubeView preloadQuavoRioView = new QuavoRioCubeView(manager.context, viewInfo);
            try {
                preloadQuavoRioView.preRender();
            } catch (Throwable t) {
                BioLog.e(TAG, t);
            }

            // 渲染状态为 2 时视为成功
            boolean success = preloadQuavoRioView.renderStatus.get() == 2;
            if (success) {
                synchronized (manager.preloadLock) {
                    manager.preloadingViewInfo = null;
                    manager.availableMap.put(viewInfo, preloadQuavoRioView);
                    // Wakes a waiter in waitForQuavoRioView, which then rechecks isPreloaded for
                    // its own key.
                    manager.preloadLock.notify();
                }
            } else {
                BioLog.e(TAG, "preload, quavoRioView render fail, viewInfo = " + viewInfo);
                synchronized (manager.preloadLock) {
                    manager.preloadingViewInfo = null;
                    // Example: a fresh entry that fails gets count 1 in retryMap, and its retries
                    // reach 2 and then 3. The fourth failure gives 4 > 3 and moves it to
                    // blackList, so a view info gets at most four render attempts.
                    lastRetryCount++;
                    if (lastRetryCount > 3) {
                        if (!manager.blackList.contains(viewInfo)) {
                            manager.blackList.add(viewInfo);
                        }
                    } else {
                        manager.retryMap.put(viewInfo, lastRetryCount);
                    }
                    // One delayed retry task is posted whenever any retry entry remains, including
                    // entries left over from earlier failures of other view infos.
                    if (!manager.retryMap.isEmpty()) {
                        ThreadUtils.executeSeriallyDelayed(new PreloadRetryTask(manager),
                                "RocketViewManager_thread", "RocketViewManager_group", 1000L);
                    }
                }

                // Each failure, including the one that blacklists the entry, submits one behavior
                // event with the app id and size.
                Map<String, String> params = new HashMap<>();
                params.put("appId", viewInfo.mAppId);
                params.put("widthPx", String.valueOf(viewInfo.mWidthPx));
                params.put("heightPx", String.valueOf(viewInfo.mHeightPx));
                BehaviorLogger behaviorLogger = AlipayLoggerFactory.getBehaviorLogger();
                behaviorLogger.add("rocketQuavoRioPreloadFail").params(params).submit();
            }
        }
    }

    public boolean waitForQuavoRioView(String appId, int widthPx, int heightPx) {
        // Waits at most 3 seconds, once, for initAfterTinyReady to set the flag. An interrupt only
        // ends the wait early, and the flag is checked again afterwards.
        synchronized (initLock) {
            if (!tinyInitReady) {
                // wait for tiny
                try {
                    initLock.wait(3 * 1000L);
                } catch (InterruptedException e) {
                    BioLog.e(TAG, e);
                }
            }
            if (!tinyInitReady) {
                BioLog.e(TAG, "waitForQuavoRioViewReady, return false, mTinyInitReady = false");
                return false;
            }
        }

        // Unlike preload, the key comes from the caller's arguments, not from cachedViewInfo.
        QuavoRioCubeViewInfo viewInfo = new QuavoRioCubeViewInfo(appId, widthPx, heightPx);
        // Holding preloadLock across enqueue and wait means a render cannot finish and notify
        // between the check and the wait. enqueuePreload re-enters this same lock.
        synchronized (preloadLock) {
            if (isPreloaded(viewInfo)) {
                return true;
            }
            enqueuePreload("waitForPreload", viewInfo);
            // Deadline example: start at t, end at t + 5000. After a wake at t + 1200 that finds
            // no match, the next wait lasts 3800 ms. A wake for another key or a spurious wake
            // just loops.
            long startTime = System.currentTimeMillis();
            long endTime = startTime + 5 * 1000L;
            long currentTime = startTime;
            while (endTime > currentTime) {
                try {
                    preloadLock.wait(endTime - currentTime);
                } catch (InterruptedException e) {
                    BioLog.e(TAG, e);
                }
                if (isPreloaded(viewInfo)) {
                    return true;
                }
                currentTime = System.currentTimeMillis();
            }
        }
        // On timeout, the queued or rendering request stays in place, so a later call may still
        // find the view ready.
        BioLog.e(TAG, "waitForQuavoRioViewReady, return false, needViewInfo = " + viewInfo);
        return false;
    }
}
