/*
 * Drives code scanning in two modes chosen by the static data type. With type 0, a worker thread
 * running run() keeps taking the frame held in pendingFrame, prepares the scan SDK for its size,
 * decodes it and passes any result to processResult. With type 1, a separate scanner device
 * reports through the SDK callback built in the private constructor, which turns error codes into
 * ScanEvents or sends content to processResult. processResult checks content against the allowed
 * scan types, limits how often results go out, publishes them on EventBus2 and then makes the
 * worker sleep. setDataType must come before startScan, since startScan and stopScan pick the mode
 * from that static value.
 */
package com.alipay.zoloz.scancode.engine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scancode.ScanCodeService2;
import com.alipay.zoloz.scancode.QuavoRioManager;
import com.alipay.zoloz.scancode.ScanTypeConfig;
import com.alipay.zoloz.scancode.api.ScanFrame;
import com.alipay.zoloz.scancode.api.ScanSdkExecutorCallback;
import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanEvent;
import com.alipay.zoloz.scancode.event.ScanRecord;
import com.alipay.zoloz.scancode.event.ScanResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanServiceHybrid implements Runnable {

    private static final String TAG = "ScanServiceHybrid";

    /**
     * Minimum gap in ms between published results; processResult uses it both to reject
     * main-thread results that come too soon and to work out the worker's sleep after a result.
     */
    private final int minScanIntervalMs = 2500;

    private Context context;

    public ScanCodeManager engine;  // 引擎 Controller

    public QrCodeDecoder decoder; // 解码模块

    // 线程管理
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Set by startScan; any earlier task is cancelled with interruption before a new one is
     * submitted.
     */
    public Future<?> scanWorkFuture;

    // 单线程处理：每次只处理最新一帧，避免积压

    public ScanFrame pendingFrame = null;
    public final Object frameLock = new Object();

    /**
     * Time in ms of the last published result; 0 means none yet, which turns off the main-thread
     * interval check.
     */
    private long lastScanTime = 0;

    private final String numericPattern = "^[0-9]\\d*$";

    public final AtomicInteger decodeCounter = new AtomicInteger(0);

    /**
     * A weak reference does not keep the listener alive, so each use checks get() against null.
     */
    private WeakReference<ScanCodeService2> listenerRef = null;

    /**
     * Static, so shared by all instances: 0 means camera frames decoded by run(), 1 means the
     * separate scanner device reporting through the callback; startScan starts neither for any
     * other value.
     */
    private static int dataType = 0;

    private static int hdType;

    /**
     * True while onScanResult handles one callback; a callback that arrives meanwhile is dropped,
     * not queued.
     */
    private final AtomicBoolean resultCallbackRunning = new AtomicBoolean(false);

    /**
     * Builds only the callback; the public constructor calls this first so sdkCallback exists
     * before ScanCodeManager receives it.
     */
    private ScanServiceHybrid() {
        this.sdkCallback = new ScanSdkExecutorCallback() {
            @Override
            public final void onInitException(String errorCode, String message) {
                BioLog.w(TAG, String.format("onInitException. errCode = %s , errMsg = %s", errorCode, message));

                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().logRegister(errorCode, message);
                }

                // 独立扫码头初始化失败
                if (errorCode.equals("-5")) {
                    ScanCodeManager manager = engine;
                    BioLog.w(manager.TAG, "onIndependentScanInitFail. mSdkIsInitialized = " + manager.sdkInitialized.get());
                    manager.sdkInitialized.set(false);
                    ScanEvent failEvent = new ScanEvent();
                    failEvent.source = "Z1084";
                    failEvent.code = "独立扫码头初始化失败(Z1085)";
                    EventBus2.getInstance().postToMain(failEvent);
                }
            }

            @Override
            public final void onScanBackFlowUploadFinished(String fileType, String fileId) {
                if (listenerRef != null) {
                    ScanCodeService2 listener = listenerRef.get();
                    if (listener != null) {
                        Map<String, String> logParams = new HashMap<>();
                        logParams.put("backflow_fid", fileId);
                        logParams.put("backflow_type", fileType);
                        // Keys are merged in order (system info, backflow fields, device ids,
                        // merchant info, partner and group ids), so a later key overwrites an
                        // earlier one with the same name.
                        Map<String, String> param = new HashMap<>();
                        param.putAll(listener.getSystemInfo());
                        param.putAll(logParams);
                        param.put("apdidToken", DeviceInfo.getInstance().getApdidToken());
                        param.put("sn", DeviceInfo.getInstance().getSn());
                        Map<String, String> extInfo = QuavoRioManager.getInstance().getMerchantInfo();
                        if (extInfo != null && !extInfo.isEmpty()) {
                            param.putAll(extInfo);
                        }
                        param.put("partnerId", QuavoRioManager.getInstance().getPartnerId());
                        param.put("groupID", QuavoRioManager.getInstance().getGroupId());
                        if (listener.monitorLog != null) {
                            listener.monitorLog.behavior("scanBackflow", param);
                        }
                    }
                }
            }

            @Override
            public final void onScanResult(String content, String errCode, String errMessage) {
                BioLog.i(TAG, String.format("onScanResult. status = %s , getDataType() = %s , mScanResultCallbackRunning.get() = %s", errCode, getDataType2(), resultCallbackRunning.get()));

                // 独立扫码头
                if (!resultCallbackRunning.get()) {

                    if (1 == getDataType2()) {
                        try {

                            resultCallbackRunning.set(true);
                            // Codes -1 to -4 each become a ScanEvent posted to the main thread;
                            // any other errCode, null included, counts as a read, and its content
                            // goes to processResult stamped with the current time.
                            if ("-1".equals(errCode)) {
                                ScanEvent failEvent = new ScanEvent();
                                failEvent.source = "1046";
                                failEvent.code = "扫码头断开，请重启设备后再试（Z1046）";
                                EventBus2.getInstance().postToMain(failEvent);
                            } else if ("-2".equals(errCode)) {
                                ScanEvent failEvent = new ScanEvent();
                                failEvent.source = "1045";
                                failEvent.code = "扫码头异常，请重启设备后再试（Z1045）";
                                EventBus2.getInstance().postToMain(failEvent);
                            } else if ("-3".equals(errCode)) {
                                ScanEvent failEvent = new ScanEvent();
                                failEvent.source = "1081";
                                failEvent.code = "设备不支持扫码(Z1081)";
                                EventBus2.getInstance().postToMain(failEvent);
                            } else if ("-4".equals(errCode)) {
                                ScanEvent failEvent = new ScanEvent();
                                failEvent.source = "Z1085";
                                failEvent.code = "独立扫码头扫码失败(Z1084)";
                                EventBus2.getInstance().postToMain(failEvent);
                            } else {
                                ScanResult result = new ScanResult();
                                result.content = content;
                                result.timestamp = System.currentTimeMillis();
                                ScanServiceHybrid.this.processResult(result);
                            }
                        } catch (InterruptedException e) {
                            BioLog.e(TAG, e.toString());
                        } finally {
                            resultCallbackRunning.set(false);
                            BioLog.d(TAG, "onScanResult. end");
                        }
                    }
                }
            }
        };
    }

    public ScanServiceHybrid(Context context, ScanCodeService2 listener) {
        this();
        this.context = context;
        this.listenerRef = new WeakReference<>(listener);
        this.engine = new ScanCodeManager(this.context, this.sdkCallback);
        this.decoder = new QrCodeDecoder();
    }

    /**
     * Affects every instance; set it before startScan, which reads it to choose the mode.
     */
    public static void setDataType(int dataType) {
        ScanServiceHybrid.dataType = dataType;
    }

    public static void setHdType(int hdType) {
        ScanServiceHybrid.hdType = hdType;
    }


    public static int getDataType2() {
        return dataType;
    }

    private final ScanSdkExecutorCallback sdkCallback;

    /**
     * Loops until running is cleared or the thread is interrupted.
     */
    @Override
    public final void run() {
        BioLog.i(TAG, "ScanWorkThread run...");

        while (running.get()) {

            try {

                // 获取最新帧
                ScanFrame frame = pendingFrame;

                // A frame needs raw data or an image; otherwise the loop polls every 20 ms.
                if (frame != null && (frame.data != null || frame.image != null)) {


                    long scanedAt = System.currentTimeMillis();
                    QRNativeEngineApi.WorkMode workMode = null;
                    if (null != engine) {
                        // The SDK is prepared for every frame with that frame's size; a null work
                        // mode skips decoding, but the frame is still counted and cleared.
                        workMode = engine.initScanSdk(frame.width, frame.height, getDataType2(), hdType);
                    }
                    // 执行解码
                    ScanResult result = null;

                    if (decoder != null && workMode != null) {
                        result = decoder.decodeFrame(frame, decodeCounter, workMode);
                    }

                    // 每处理 108000 帧重新拉取一次图片回流配置
                    if (engine != null) {
                        // The counter passes 108000 on the 108001st frame since the last reset; a
                        // config fetch is then queued and counting restarts from 0.
                        engine.frameCount++;
                        if (engine.frameCount > 108000) {
                            ThreadUtils.executeSerially(engine.backflowConfigUpdater, "ImageBackflowConfigFetcher",
                                    "ImageBackflowConfigFetcher");
                            engine.frameCount = 0;
                        }
                    }

                    // 处理结果
                    if (result != null) {
                        // Stamped with the time handling began, before SDK setup and decoding, so
                        // the sleep in processResult subtracts decode time as well.
                        result.timestamp = scanedAt;
                        processResult(result);
                    }

                    // 标记已处理
                    synchronized (frameLock) {
                        if (pendingFrame != null) {
                            pendingFrame = null;
                        }
                    }

                } else {
                    // 帧无效，等待下一帧
                    Thread.sleep(20);
                }


            } catch (InterruptedException e) {
                // An interrupt, such as cancel(true) from startScan, restores the flag and leaves
                // the loop; a NullPointerException is only logged and the loop keeps going.
                BioLog.e(TAG, e);
                Thread.currentThread().interrupt();
                break;
            } catch (NullPointerException e) {
                BioLog.e(TAG, e);
            }
        }

        BioLog.i(TAG, "ScanWorkThread run end");
    }

    /**
     * The caller counts as the main thread only if its thread name is "main", ignoring case.
     */
    private void processResult(ScanResult result) throws InterruptedException {

        // 是否是主线程
        final boolean isMainThread = Thread.currentThread().getName()
            .equalsIgnoreCase("main");

        // Null or empty content skips every check and publishes nothing; a worker thread sleeps
        // just 1 ms.
        if (!TextUtils.isEmpty(result.content)) {

            // Content passes if the scan-type config allows it or its URI host is "setting";
            // otherwise only a ScanRecord with the reason is dispatched and the result is not
            // published.
            if (!ScanTypeConfig.getInstance().isAllowed(result.content) && !isSettingUri(
                result.content)) {
                EventBus2.getInstance().dispatch(
                    new ScanRecord(result.content, result.timestamp, "码值校验失败"));
            } else {
                BioLog.i(TAG, "scanMessageProcess.  code is validate!");

                long now = System.currentTimeMillis();

                // 是主线程，且上次扫码时间小于间隔时间
                if (isMainThread && lastScanTime != 0 && (now - lastScanTime < minScanIntervalMs)) {
                    BioLog.i(TAG, "return! is main thread and scan code interval is less than " + minScanIntervalMs);
                    EventBus2.getInstance().dispatch(
                        new ScanRecord(result.content, result.timestamp,
                            "禁止3秒内连续扫码"));
                    return;
                }

                // The config flag, false by default, chooses between posting to the main thread
                // and dispatching on the current thread.
                boolean switchScanThread = QuavoRioManager.getInstance()
                    .getConfig("capture", "switch_scan_thread", false);
                if (switchScanThread) {
                    // 发送到主线程
                    EventBus2.getInstance().postToMain(result);
                } else {
                    EventBus2.getInstance().dispatch(result);
                }

                // Updated on any thread after publishing, so a worker result also starts the
                // main-thread interval.
                lastScanTime = now;

                BioLog.i(TAG, "scanMessageProcess post done");

                // 非主线程才休眠
                if (!isMainThread) {
                    // Counts from the result's timestamp: stamped 10000 and now 10400 gives 2500 -
                    // 400 = 2100 ms; if more than 2500 ms have passed, the value is clamped to 0.
                    long sleepTime = minScanIntervalMs - (now - result.timestamp);
                    sleepTime = sleepTime < 0 ? 0 : sleepTime;
                    BioLog.i(TAG, "ScanWorkThread sleep time=" + sleepTime + ", switchScanThread=" + switchScanThread);
                    Thread.sleep(sleepTime);
                }
                return;
            }

        }
        if (!isMainThread) {
            Thread.sleep(1);
        }
    }

    /**
     * 是否是设置协议地址
     *
     * @param uri Uri地址
     */
    private static boolean isSettingUri(String uri) {
        // Null, empty or hostless strings give false; the host must equal "setting", ignoring
        // case.
        boolean isSettingUri = false;
        if (!TextUtils.isEmpty(uri)) {
            Uri mUri = Uri.parse(uri);
            if (mUri != null && mUri.getHost() != null) {
                // 是设置协议的Uri
                isSettingUri = "setting".equalsIgnoreCase(mUri.getHost());
            }
        }
        return isSettingUri;
    }

    /**
     * 启动线程，进行扫码
     */
    public final void startScan(int previewWidth, int previewHeight) {
        BioLog.i(TAG, "ScanWorkThread start w:" + previewWidth + " h:" + previewHeight + " isRunning:" + running.get());
        BioLog.i(TAG, "ScanWorkThread start dataType:" + dataType + " hdType:" + hdType);
        // The worker starts only in type 0 and only when not already running, so repeated calls do
        // not start a second loop.
        if (!running.get() && (0 == getDataType2())) {
            BioLog.i(TAG, "ScanWorkThread start execute");
            running.set(true);
            if (scanWorkFuture != null) {
                scanWorkFuture.cancel(true);
            }
            scanWorkFuture = ThreadUtils.submit(this, "ScanWorkThread", "Zoloz-ScanWorkThread", 3);
        }

        // Type 1 has no running flag; each call prepares the SDK for the preview size and starts
        // the device again.
        if (1 == getDataType2()) {
            engine.initScanSdk(previewWidth, previewHeight, getDataType2(), hdType);

            engine.startScan2();

        }
    }

    /**
     * 停止扫码
     */
    public final void stopScan() {

        BioLog.i(TAG, "unRegisterScanResultCallback");

        // In type 0 this does nothing; the worker keeps running until running is cleared or it is
        // interrupted.
        if (1 == getDataType2()) {
            engine.stopScan2();
        }
    }

}
