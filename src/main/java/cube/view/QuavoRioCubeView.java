/*
 * Wraps a CubeView mini-program host. The constructor has CubeViewCreator build the CubeView on
 * the main looper, blocks on a latch until it exists, then registers the JS APIs. preRender moves
 * renderStatus from INIT to LOADING, starts a preload with a device-info payload, arms a 5-second
 * RenderFailTask and waits up to 6 seconds for SUCCESS, failure or DESTROY. LaunchCallback and
 * RenderFailTask race through compareAndSet on LOADING, so only one outcome wins, and any result
 * other than SUCCESS ends in destroy.
 */
package cube.view;

import app.quavorio.jsapi.DeviceInfoJsApi;
import app.quavorio.jsapi.FaceVerifyJsApi;
import app.quavorio.jsapi.LogJsApi;
import app.quavorio.jsapi.PageNavigationJsApi;
import app.quavorio.jsapi.PayResultJsApi;
import app.quavorio.jsapi.ReplayFileJsApi;
import app.quavorio.jsapi.ResultDispatchJsApi;
import app.quavorio.jsapi.QuavoRioView;
import app.quavorio.jsapi.VoicePlayJsApi;
import app.quavorio.util.SpeedyUtils;
import app.belnovio.QuavoRioOptions;
import app.text.LogHelper2;
import quavorio.jsapi.OpenUrlJsApi;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.ITinyInterface;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.framework.tiny.api.ui.CubeViewCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.rocket.jsapi.FaceVerifyCoreJsApi;
import com.alipay.zoloz.rocket.view.QuavoRioCubeViewInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import tiny.jsapi.DeviceApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioCubeView {
    private static final String TAG = "QuavoRioCubeView";
    /**
     * Values stored in renderStatus; -1, set by RenderFailTask, marks a failed render and has no
     * constant of its own.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_DESTROY = 3;
    public final QuavoRioCubeViewInfo viewInfo;
    /**
     * Given to the CubeView when it is created; its launch report is what moves LOADING to
     * SUCCESS.
     */
    public final LaunchCallback launchCallback;
    /**
     * Written by CubeViewCreator on the main thread and nulled by destroy; volatile so other
     * threads see the latest value.
     */
    public volatile CubeView cubeView;
    public final FaceVerifyJsApi bridge;
    public final FaceVerifyCoreJsApi jsApi;
    /**
     * Lifecycle state: 0 init, 1 loading, 2 success, 3 destroyed, -1 failed; compareAndSet and
     * getAndSet make competing threads agree on one transition.
     */
    public final AtomicInteger renderStatus;
    /**
     * Handle to the pending 5-second RenderFailTask; cancelTimer cancels and clears it under this
     * object's monitor.
     */
    public ScheduledFuture<?> timerFuture;
    /**
     * Synchronous listener that preRender installs for its wait and clears afterwards;
     * notifyStatus reads it under this object's monitor.
     */
    public StatusListener statusListener;
    /**
     * Called on a worker thread by notifyStatus whenever it is non-null; the constructor leaves it
     * null.
     */
    public StatusListener asyncListener;
    /**
     * Weak, so this view does not keep the QuavoRioView alive; getDisplayData falls back to an
     * empty DisplayData once the referent is gone.
     */
    public WeakReference<QuavoRioView> startUpRef;
    /**
     * Minimal bridge given to OpenUrlJsApi: its fire methods return 0, interceptEvent returns
     * false, dispatchEvent does nothing, and only getDisplayData has behavior.
     */
    public final ITinyInterface tinyInterface;

    public QuavoRioCubeView(Context context, QuavoRioCubeViewInfo viewInfo) {
        String appId = viewInfo.mAppId;
        int widthPx = viewInfo.mWidthPx;
        int heightPx = viewInfo.mHeightPx;
        launchCallback = new LaunchCallback();
        bridge = new FaceVerifyJsApi();
        jsApi = new FaceVerifyCoreJsApi();
        renderStatus = new AtomicInteger(STATUS_INIT);
        statusListener = null;
        asyncListener = null;
        this.tinyInterface = new ITinyInterface() {
            public int fireEvent(int flag, String name, String jsondata) {
                return 0;
            }

            public int fireEvent(String name) {
                return 0;
            }

            public int fireEvent(String name, String jsondata) {
                return 0;
            }

            public boolean interceptEvent(TinyEvent event, TinyBridgeContext context) {
                return false;
            }

            public void dispatchEvent(TinyEvent event, TinyBridgeContext context) {

            }

            @Override
            public DisplayData getDisplayData() {
                // Uses the start-up view's on-screen data when one is set and still reachable;
                // otherwise it returns a new empty DisplayData.
                if (startUpRef != null && startUpRef.get() != null) {
                    return startUpRef.get().getStartUpData().getOnScreenDisplayData();
                }
                return new DisplayData();
            }
        };

        // 在主线程创建 CubeView
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The latch, not the call itself, guarantees that cubeView is assigned before addJsApis
        // runs below.
        ThreadUtils.runMainLooperNotPost(new CubeViewCreator(this, context, countDownLatch));
        // A fresh info object built from the caller's appId and size.
        this.viewInfo = new QuavoRioCubeViewInfo(appId, widthPx, heightPx);
        asyncListener = null;
        try {
            // Waits with no timeout, so construction hangs until the creator runs on the main
            // looper; an interrupt is only logged and construction carries on.
            countDownLatch.await();
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
        // All ten APIs go onto the CubeView built by CubeViewCreator; bridge and jsApi are also
        // kept as fields.
        cubeView.addJsApis(new ReplayFileJsApi(context));
        cubeView.addJsApis(bridge);
        cubeView.addJsApis(jsApi);
        cubeView.addJsApis(new VoicePlayJsApi());
        cubeView.addJsApis(new ResultDispatchJsApi());
        cubeView.addJsApis(new PayResultJsApi());
        cubeView.addJsApis(new PageNavigationJsApi(context));
        cubeView.addJsApis(new LogJsApi());
        cubeView.addJsApis(new DeviceInfoJsApi(context));
        cubeView.addJsApis(new OpenUrlJsApi(tinyInterface));
    }

    /**
     * Sends status to statusListener on the caller's thread first, then, if asyncListener is set,
     * to that listener on a worker thread named QuavoRioCubeViewTimerCallback.
     */
    public final void notifyStatus(final int status) {
        StatusListener statusListener2;
        // The snapshot is taken under the monitor that preRender uses to clear the field, and the
        // callback then runs outside the lock.
        synchronized (this) {
            statusListener2 = statusListener;
        }
        if (statusListener2 != null) {
            statusListener2.onStatusChanged(status);
        }
        if (asyncListener != null) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Read again when the task runs, so a listener cleared after scheduling is
                    // skipped.
                    StatusListener listener = QuavoRioCubeView.this.asyncListener;
                    if (listener != null) {
                        listener.onStatusChanged(status);
                    }
                }
            }, "QuavoRioCubeViewTimerCallback");
        }
    }

    /**
     * Cancels the pending timer with interruption and clears the handle; when the handle is
     * already null, nothing happens.
     */
    public final void cancelTimer() {
        synchronized (this) {
            if (timerFuture != null) {
                timerFuture.cancel(true);
                timerFuture = null;
            }
        }
    }

    /**
     * Releases the view only once: the first call sets status 3 and hands the CubeView to a worker
     * thread to be destroyed, and later calls return at once.
     */
    public final void destroy() {
        // Any earlier state, 2 or -1 included, becomes 3, and a second call sees 3 and returns.
        if (renderStatus.getAndSet(3) == 3) {
            return;
        }
        BioLog.d(TAG, "destroyCubeView");
        synchronized (this) {
            if (cubeView != null) {
                final CubeView cubeViewCache = cubeView;
                // Nulled under the lock, so LaunchCallback's synchronized null check never calls
                // ready on a view that is being destroyed.
                cubeView = null;
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a worker thread named QuavoRioCubeViewDestroy, not on the
                        // caller's thread.
                        cubeViewCache.destroy();
                    }
                }, "QuavoRioCubeViewDestroy");
            }
        }
    }

    /**
     * Blocking pre-render: it returns at once unless the status is INIT; otherwise it starts
     * loading, waits up to 6 seconds for an outcome, and destroys the view unless that outcome is
     * SUCCESS.
     */
    public void preRender() {
        BioLog.d(TAG, LogHelper2.newStringBuilder("preRenderSync, appId = ").append(viewInfo.mAppId).append(", status = ").append(statusName(renderStatus.get())).toString());
        // Only a view still in INIT goes on; one that is loading, rendered, failed or destroyed is
        // left as it is.
        if (renderStatus.get() != 0) {
            return;
        }
        // Starts at 1, so a wait that ends with no terminal event counts as failure and leads to
        // destroy.
        final AtomicInteger finalStatus = new AtomicInteger(1);
        final CountDownLatch latch = new CountDownLatch(1);
        // Installed before notifyStatus(1) so this wait sees every later status; it reacts only to
        // 2, -1 and 3, so the 1 sent below is ignored.
        statusListener = new StatusListener() {
            public void onStatusChanged(int status) {
                if (status == 2 ||
                        status == -1 ||
                        status == 3) {
                    finalStatus.set(status);
                    latch.countDown();
                }
            }
        };
        BioLog.d(TAG, LogHelper2.newStringBuilder("preRenderAsync, appId = ").append(viewInfo.mAppId).append(", status = ").append(statusName(renderStatus.get())).toString());
        if (renderStatus.get() == STATUS_INIT) {
            renderStatus.set(STATUS_LOADING);
            notifyStatus(1);
            // 加5s超时，失败则取消渲染
            timerFuture = ThreadUtils.schedule(
                    new RenderFailTask(this), "QuavoRioCubeViewTimer", 5L, TimeUnit.SECONDS);
            // 设置启动参数
            Uri.Builder startUpBuilder = Uri.parse("engine://platformapi/startapp").buildUpon();
            startUpBuilder.appendQueryParameter("appId", viewInfo.mAppId);
            startUpBuilder.appendQueryParameter("type", "cube");
            CubeView view = cubeView;
            String startUrl = startUpBuilder.toString();

            // 获取设备性能信息
            String extraData = null;
            try {
                // Whatever parseObject returns for null, the check below leaves extra as a
                // non-null object before anything is merged into it.
                JSONObject extra = JSON.parseObject(null);
                if (extra == null) {
                    extra = new JSONObject();
                }
                DeviceApi.Platform.of(0);
                final DeviceApi.Platform platform = DeviceApi.Platform.ANDROID;
                final QuavoRioOptions cameraSnapshot = DeviceInfoJsApi.buildCameraSnapshot();
                DeviceApi.PerformanceLevel.of(0);
                // Devices that SpeedyUtils marks as poor performers report BAD, and all others
                // report DEFAULT.
                final DeviceApi.PerformanceLevel level = (SpeedyUtils.isPoorPerfModel() ?
                        DeviceApi.PerformanceLevel.BAD :
                        DeviceApi.PerformanceLevel.DEFAULT);
                // Built with org.json and then re-parsed into fastjson for merging; its shape is
                // {cameraInfo:{...}, osInfo:{platform}, performanceInfo:{performanceLevel}}.
                org.json.JSONObject s = new org.json.JSONObject();

                org.json.JSONObject cameraInfo = new org.json.JSONObject();
                cameraInfo.put("supportScanCode", cameraSnapshot.useCamera);
                // Optional keys: cameraName takes hint when allowAlbum is true, and qingQingDevice
                // takes torch when vibrate is true.
                if (cameraSnapshot.allowAlbum) {
                    cameraInfo.put("cameraName", cameraSnapshot.hint);
                }
                if (cameraSnapshot.vibrate) {
                    cameraInfo.put("qingQingDevice", cameraSnapshot.torch);
                }
                s.put("cameraInfo", cameraInfo);

                org.json.JSONObject osInfo = new org.json.JSONObject();
                osInfo.put("platform", platform.value);
                s.put("osInfo", osInfo);

                org.json.JSONObject performanceInfo = new org.json.JSONObject();
                performanceInfo.put("performanceLevel", level.value);
                s.put("performanceInfo", performanceInfo);

                // putAll overwrites any keys of the same name that extra already holds.
                extra.putAll(JSON.parseObject(s.toString()));
                extraData = extra.toJSONString();
            } catch (Exception e) {
                BioLog.e(TAG, e);
                extraData = null;
            }
            // 预加载 CubeView
            view.preload(startUrl, extraData, viewInfo.mWidthPx, viewInfo.mHeightPx);
        }
        // 等待渲染成功失败事件结果
        try {
            // Waits at most 6 seconds, one second longer than the fail timer, so a timer-driven -1
            // normally arrives first; the boolean result is ignored because finalStatus decides.
            latch.await(6L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            BioLog.e(e);
        }
        // Cleared under the lock so later notifyStatus calls no longer reach this call's latch.
        synchronized (this) {
            statusListener = null;
        }
        // Example: if RenderFailTask reports -1 at 5 s, finalStatus is -1 and destroy runs,
        // returning at once because the task already destroyed the view; if the 6 s pass with no
        // event, finalStatus stays 1 and the view is destroyed too.
        if (finalStatus.get() != 2) {
            destroy();
        }
    }

    /**
     * Maps the four named states to their names, and every other value, -1 included, reads as
     * STATUS_FAILED.
     */
    public final String statusName(int status) {
        if (status == STATUS_INIT) {
            return "STATUS_INIT";
        }
        if (status == STATUS_LOADING) {
            return "STATUS_LOADING";
        }
        if (status == STATUS_SUCCESS) {
            return "STATUS_SUCCESS";
        }
        if (status == STATUS_DESTROY) {
            return "STATUS_DESTROY";
        }
        return "STATUS_FAILED";
    }

    /**
     * Receives launch reports from the CubeView; only a report with callBackStatus 0 and errorCode
     * 0 that arrives while loading moves the view to SUCCESS.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public class LaunchCallback extends CubeViewCallback {
        // 小程序启动成功或失败回调
        @Override
        public void onLaunchStatusChanged(long duration, String appId, int callBackStatus, int errorCode, String errorMsg) {
            super.onLaunchStatusChanged(duration, appId, callBackStatus, errorCode, errorMsg);
            // status 0 为成功
            if (callBackStatus == 0) {
                // compareAndSet(1, 2) fails if RenderFailTask already moved 1 to -1 or destroy set
                // 3, so a late success is ignored; a report with a non-zero status or code leaves
                // the render for the 5-second timer to fail.
                if (errorCode == 0 && renderStatus.compareAndSet(1, 2)) {
                    // 渲染成功
                    BioLog.i(TAG, "renderSuccess");
                    // 通知 CubeView 就绪
                    synchronized (QuavoRioCubeView.this) {
                        // Holding the lock means a concurrent destroy either nulls the field first
                        // or waits until ready returns.
                        if (cubeView != null) {
                            cubeView.ready();
                        }
                    }
                    // 通知外部渲染成功，cancel 5s 超时计时器
                    notifyStatus(2);
                    cancelTimer();
                }
            }
        }
    }
}
