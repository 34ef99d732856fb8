/*
 * Sets up barcode scanning on one of two back ends and sends the results to a callback supplied by
 * the caller. initScanSdk picks either an independent scanner, reached by reflection through
 * IndependentScanBridge, or ScanSDK. It initializes again only when the scan data type or the
 * hardware type changes. startScan2 and stopScan2 pass through to whichever back end
 * engine.enabled selects, and do nothing while sdkInitialized is false. Decoded codes reach
 * executorCallback.onScanResult, backflow images are uploaded through ScanBackflowManager with
 * their file ids reported back, and backflowConfigUpdater copies remote config into ScanSDK's
 * image backflow settings whenever something runs it.
 */
package com.alipay.zoloz.scancode.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.scancode.QuavoRioManager;
import com.alipay.zoloz.scancode.api.ScanSdkExecutorCallback;
import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanEvent;
import com.alipay.zoloz.smile2pay.ZolozConfig;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanCodeManager {
    public final String TAG;

    private Context appContext;
    /**
     * Receives scan results, init failures and backflow file ids. All three callbacks dereference
     * it without a null check, so it must be set before ScanSDK can deliver anything.
     */
    public ScanSdkExecutorCallback executorCallback;
    /**
     * Bridge to the independent scanner. Its enabled flag decides which back end startScan2 and
     * stopScan2 use, and initScanSdk clears it at the start of every init attempt.
     */
    public IndependentScanBridge engine;

    /**
     * Set true when an init attempt begins and set back to false on each failure path. startScan2
     * and stopScan2 both refuse to act while it is false.
     */
    public final AtomicBoolean sdkInitialized;

    /**
     * The type pair from the last initScanSdk call, starting at -2; a change in either value
     * forces re-initialization. The first call initializes regardless, because sdkInitialized
     * starts false.
     */
    private int lastScanDataType;
    private int lastHdType;

    int state;

    /** Frames decoded since the backflow config was last fetched (ScanServiceHybrid counts them). */
    int frameCount;

    /**
     * Package-private and never run inside this class, so the code that owns the instance decides
     * when the backflow settings are refreshed.
     */
    final Runnable backflowConfigUpdater;
    private final int scanTimeout;

    /**
     * Handed to ScanSDK.commonInit only, so it takes effect on the non-frame ScanSDK path.
     */
    private final ScanSDK.ScanResultCallback scanResultCallback;
    /**
     * Registered with ScanSDK after either ScanSDK init path, but not when the independent scanner
     * is used.
     */
    private final ScanSDK.ImageBackflowCallback imageBackflowCallback;

    /**
     * Only builds callbacks and stores its arguments; no SDK work happens until initScanSdk is
     * called.
     */
    public ScanCodeManager(Context context, ScanSdkExecutorCallback scanSdkExecutorCallback) {
        TAG = getClass().getSimpleName();
        sdkInitialized = new AtomicBoolean(false);
        lastScanDataType = -2;
        lastHdType = -2;
        scanTimeout = 108000;
        state = 0;
        // Logs each result and forwards content, status and subStatus unchanged to
        // executorCallback.
        scanResultCallback = new ScanSDK.ScanResultCallback() {
            @Override
            public final void onScanResultAvailable(String content, String status, String subStatus) {
                BioLog.i(ScanCodeManager.this.TAG, "content : " + content + ", status : " + status + ", subStatus: " + subStatus);
                ScanCodeManager.this.executorCallback.onScanResult(content, status, subStatus);
            }
        };
        imageBackflowCallback = new ScanSDK.ImageBackflowCallback() {

            // Copies the builder fields into UploadParams by hand. path and bizData keep
            // whatever defaults the builder has, because they are not set here.
            private void uploadBackflow(byte[] image, String tag) {
                ScanBackflowManager.UploadParams.Builder builder = new ScanBackflowManager.UploadParams.Builder();
                builder.isPublic = true;
                builder.bizType = "scan_backflow";
                builder.timeout = 20000L;
                builder.payload = image;
                ScanBackflowManager.UploadParams uploadParams = new ScanBackflowManager.UploadParams();
                uploadParams.bizType = builder.bizType;
                uploadParams.path = builder.path;
                uploadParams.isPublic = builder.isPublic;
                uploadParams.bizData = builder.bizData;
                uploadParams.payload = builder.payload;
                uploadParams.timeout = builder.timeout;
                // The upload runs on the manager's executor, so uploadBackflow returns before the
                // upload has started or finished.
                ScanBackflowManager scanBackflowManager = ScanBackflowManager.getInstance();
                ScanBackflowManager.UploadCallback2 uploadCallback = new ScanBackflowManager.UploadCallback2() {
                    @Override
                    public final void onStart() {
                        BioLog.d(ScanCodeManager.this.TAG, "uploadBackFlowImage. onUploadStart.");
                    }

                    @Override
                    public final void onSuccess(ScanBackflowManager.UploadResult2 result) {
                        String fileId = result.fileId;
                        BioLog.i(ScanCodeManager.this.TAG, "uploadBackFlowImage. onUploadFinished.  fileId = ".concat(String.valueOf(fileId)));
                        // The tag (t0, t1 or t2) tells the callback which of the three image slots
                        // this file id belongs to.
                        ScanCodeManager.this.executorCallback.onScanBackFlowUploadFinished(tag, fileId);
                    }

                    @Override
                    public final void onFailure(ScanBackflowManager.UploadResult2 result) {
                        BioLog.w(ScanCodeManager.this.TAG, "uploadBackFlowImage. onUploadFail. " + result.toString());
                    }
                };
                BioLog.e("ScanBackflow", "upload request = " + uploadParams + ", callback = " + uploadCallback);
                // Queues one UploadTask per image. Results come back through uploadCallback on
                // whatever thread the executor uses.
                scanBackflowManager.executor.submit(new UploadTask(scanBackflowManager, uploadParams, uploadCallback));
            }

            @Override
            public final void onImageBackflowAvailable(byte[] image0, byte[] image1, byte[] image2, long timestamp) {
                if (image0 != null) {
                    uploadBackflow(image0, "t0");
                }
                if (image1 != null) {
                    uploadBackflow(image1, "t1");
                }
                if (image2 != null) {
                    uploadBackflow(image2, "t2");
                }
            }
        };
        backflowConfigUpdater = new Runnable() {
            @Override
            public final void run() {
                QuavoRioManager.getInstance();
                boolean booleanValue = QuavoRioManager.getConfig("scan_backflow", "enable", Boolean.FALSE).booleanValue();
                ScanSDK.ImageBackflowConfig imageBackflowConfig = ScanSDK.getInstance().getImageBackflowConfig();
                // If ScanSDK returns no config object, no fields are set and null is passed to
                // setImageBackflowConfig. The enable switch below is applied either way.
                if (imageBackflowConfig != null) {
                    imageBackflowConfig.backflowThreshold = QuavoRioManager.getConfig("scan_backflow", "threshold", Integer.valueOf(12)).intValue();
                    imageBackflowConfig.maxBackflowCountPerDay = QuavoRioManager.getConfig("scan_backflow", "mcount_per_day", Integer.valueOf(3)).intValue();
                    imageBackflowConfig.backflowReportInterval = QuavoRioManager.getConfig("scan_backflow", "r_interval", Integer.valueOf(3600)).intValue();
                    imageBackflowConfig.backflowTriggerInterval = QuavoRioManager.getConfig("scan_backflow", "t_interval", Integer.valueOf(3)).intValue();
                    imageBackflowConfig.backflowImageDownscale = QuavoRioManager.getConfig("scan_backflow", "down_scale", Integer.valueOf(4)).intValue();
                    imageBackflowConfig.backflowImageQuality = QuavoRioManager.getConfig("scan_backflow", "img_quality", Integer.valueOf(75)).intValue();
                    imageBackflowConfig.backflowFuseQrDetect = QuavoRioManager.getConfig("scan_backflow", "fuse_qr_detect", Boolean.FALSE).booleanValue();
                    imageBackflowConfig.backflowFusePsensor = QuavoRioManager.getConfig("scan_backflow", "fuse_psensor", Boolean.FALSE).booleanValue();
                }
                ScanSDK.getInstance().setImageBackflowConfig(imageBackflowConfig);
                // The enable switch is applied last, after the config object has been written
                // back.
                ScanSDK.getInstance().setImageBackflow(booleanValue);
            }
        };
        // Only appContext.getApplicationContext() is handed to the SDKs, never the stored context
        // itself.
        appContext = context;
        executorCallback = scanSdkExecutorCallback;
        engine = new IndependentScanBridge();
    }

    /**
     * Returns the QR work mode for the caller: ALL_QR_FIRST unless the frame path finds the
     * AstraD2 camera, which gives QR. A repeat call with unchanged types skips initialization and
     * returns ALL_QR_FIRST.
     */
    public final QRNativeEngineApi.WorkMode initScanSdk(int width, int height, int scanDataType, int hdType) {
        QRNativeEngineApi.WorkMode workMode = QRNativeEngineApi.WorkMode.ALL_QR_FIRST;
        // Example: a call with (1, 0) followed by another (1, 0) makes the second call return at
        // once; a later (2, 0) clears the flag and runs a full re-init.
        if (lastScanDataType != scanDataType || lastHdType != hdType) {
            sdkInitialized.set(false);
            lastScanDataType = scanDataType;
            lastHdType = hdType;
        }
        if (!sdkInitialized.get()) {
            // The flag is raised before the attempt. Each failure branch below lowers it again, so
            // the next call retries instead of being skipped.
            sdkInitialized.set(true);
            // Cleared first so that a ScanSDK path leaves start and stop going to ScanSDK, even if
            // an independent scanner was active before.
            engine.enabled = false;
            try {
                IndependentScanBridge independentScanBridge = engine;
                if (independentScanBridge.isIndependentScan(scanDataType, hdType)) {
                    // Independent scanner hardware is initialized reflectively through the bridge
                    independentScanBridge = engine;
                    Context applicationContext = appContext.getApplicationContext();
                    ScanSdkExecutorCallback scanSdkExecutorCallback = executorCallback;
                    BioLog.d(independentScanBridge.TAG, String.format("init. scanDataType = %s , hdType = %s", Integer.valueOf(scanDataType), Integer.valueOf(hdType)));
                    // Calls the bridge's "init" by name, with parameter types (Context, int, int,
                    // ScanSdkExecutorCallback). A null result counts as failure, and a result that
                    // is not a Boolean throws ClassCastException, which the catch below handles.
                    Object invokeResult = independentScanBridge.invokeDeclaredMethod("init", new Class[]{Context.class, Integer.TYPE, Integer.TYPE, ScanSdkExecutorCallback.class}, applicationContext, Integer.valueOf(scanDataType), Integer.valueOf(hdType), scanSdkExecutorCallback);
                    if (invokeResult == null) {
                        independentScanBridge.enabled = false;
                    } else {
                        independentScanBridge.enabled = ((Boolean) invokeResult).booleanValue();
                    }
                    independentScanBridge = engine;
                    // On failure the flag is lowered and Z1082 is reported; startScan2 will then
                    // return early instead of reaching the bridge.
                    if (!independentScanBridge.enabled) {
                        sdkInitialized.set(false);
                        executorCallback.onInitException("Z1082", "独立扫码头设备初始化失败");
                    }
                } else {
                    // The F4 profile is the default; only the frame path below can change it.
                    ScanSDK.Profile profile = ScanSDK.Profile.Profile_Camera_F4;
                    if (scanDataType == ZolozConfig.ScanDataType.SCAN_DATA_FRAME) {
                        String cameraName = CameraInterface.getInstance().getCameraName();
                        if (!TextUtils.isEmpty(cameraName)) {
                            BioLog.d(TAG, "cameraName = ".concat(String.valueOf(cameraName)));
                            // Compared without regard to case. A null or empty name, or any other
                            // name, keeps the F4 profile and ALL_QR_FIRST.
                            if ("AstraD2".equalsIgnoreCase(cameraName)) {
                                profile = ScanSDK.Profile.Profile_Camera_F1;
                                workMode = QRNativeEngineApi.WorkMode.QR;
                            }
                        }
                        // The frame path initializes with a fixed CommonSetting and does not pass
                        // scanResultCallback.
                        ScanSDK.getInstance().initializeWithCommonSetting(appContext.getApplicationContext(), profile, new ScanSDK.CommonSetting(-1, -1, false, 0, -1, -1, false, null, false, false));
                    } else {
                        HashMap initParams = new HashMap();
                        // Each numbered independent hdType maps to its own scan_code_type value.
                        // Plain SCAN_HD_INDEPENDENT falls through to the last value, and any other
                        // hdType is rejected below.
                        if (hdType == ZolozConfig.ScanHdType.SCAN_HD_INDEPENDENT_1) {
                            BioLog.i(TAG, "initScanSDK : SCAN_HD_INDEPENDENT_1");
                            initParams.put("scan_code_type", "202108181503181576");
                        } else if (hdType == ZolozConfig.ScanHdType.SCAN_HD_INDEPENDENT_2) {
                            BioLog.i(TAG, "initScanSDK : SCAN_HD_INDEPENDENT_2");
                            initParams.put("scan_code_type", "2018050400075454");
                        } else if (hdType == ZolozConfig.ScanHdType.SCAN_HD_INDEPENDENT_3) {
                            BioLog.i(TAG, "initScanSDK : SCAN_HD_INDEPENDENT_3");
                            initParams.put("scan_code_type", "Sunmi");
                        } else if (hdType == ZolozConfig.ScanHdType.SCAN_HD_INDEPENDENT_4) {
                            BioLog.i(TAG, "initScanSDK : SCAN_HD_INDEPENDENT_4");
                            initParams.put("scan_code_type", "Quavozo");
                        } else if (hdType == ZolozConfig.ScanHdType.SCAN_HD_INDEPENDENT_5) {
                            BioLog.i(TAG, "initScanSDK : SCAN_HD_INDEPENDENT_5");
                            initParams.put("scan_code_type", "Weier");
                        } else if (hdType == ZolozConfig.ScanHdType.SCAN_HD_INDEPENDENT_6) {
                            BioLog.i(TAG, "initScanSDK : SCAN_HD_INDEPENDENT_6");
                            initParams.put("scan_code_type", "Zdid");
                        } else {
                            // For an unsupported hdType the flag is lowered, Z1082 is reported,
                            // and the method returns ALL_QR_FIRST before the backflow callback is
                            // registered.
                            if (hdType != ZolozConfig.ScanHdType.SCAN_HD_INDEPENDENT) {
                                BioLog.e(TAG, "initScanSDK : Not Support hdType");
                                sdkInitialized.set(false);
                                executorCallback.onInitException("Z1082", "Not Support hdType : ".concat(String.valueOf(hdType)));
                                return workMode;
                            }
                            BioLog.i(TAG, "initScanSDK : SCAN_CODE_TYPE_ANTGROUP");
                            initParams.put("scan_code_type", "AntGroup");
                        }
                        // The detect area is half the frame in each dimension, using integer
                        // division. For example, 1280x720 gives 640x360, and an odd width of 641
                        // gives 320.
                        int detectWidth = width / 2;
                        int detectHeight = height / 2;
                        initParams.put("decode_detect_width", Integer.toString(detectWidth));
                        initParams.put("decode_detect_height", Integer.toString(detectHeight));
                        initParams.put("decode_oned_mode", Integer.toString(895));
                        // When commonInit returns false, a ScanEvent with source 1045 is posted to
                        // the main thread. sdkInitialized stays true and the backflow callback is
                        // still registered.
                        if (!ScanSDK.getInstance().commonInit(appContext.getApplicationContext(), initParams, scanResultCallback)) {
                            ScanEvent scanEvent = new ScanEvent();
                            scanEvent.source = "1045";
                            scanEvent.code = "扫码头异常，请重启设备后再试（Z1045）";
                            EventBus2.getInstance().postToMain(scanEvent);
                        }
                    }
                    ScanSDK.getInstance().setImageBackflowCallback(imageBackflowCallback);
                }
            } catch (Exception e) {
                sdkInitialized.set(false);
                executorCallback.onInitException("Z1082", "算法初始化失败");
                BioLog.e(TAG, "Occurred exception:", e);
            }
        }
        return workMode;
    }

    /**
     * Does nothing but log a warning until initialization has set the flag. After that it starts
     * the bridge's scanner by reflection when enabled, and ScanSDK otherwise.
     */
    public final void startScan2() {
        BioLog.i(TAG, "startScan. mSdkIsInitialized = " + sdkInitialized.get());
        if (!sdkInitialized.get()) {
            BioLog.w(TAG, "startScan. sdk is not initialized , return");
            return;
        }
        IndependentScanBridge independentScanBridge = engine;
        if (independentScanBridge.enabled) {
            independentScanBridge.invokeDeclaredMethod("startScan", null, new Object[0]);
        } else {
            ScanSDK.getInstance().startScan();
        }
    }

    /**
     * Uses the same gate and choice of back end as startScan2, but calls the bridge's stopScan
     * directly rather than by name.
     */
    public final void stopScan2() {
        BioLog.i(TAG, "stopScan. ");
        if (!sdkInitialized.get()) {
            BioLog.w(TAG, "stopScan. sdk is not initialized , return");
            return;
        }
        IndependentScanBridge independentScanBridge = engine;
        if (independentScanBridge.enabled) {
            independentScanBridge.stopScan();
        } else {
            ScanSDK.getInstance().stopScan();
        }
    }

    /**
     * Sets the same log tag, flags, limits and three callbacks as the public constructor, but
     * leaves appContext, executorCallback and engine null. The callbacks and both scan methods
     * dereference those fields.
     */
    private ScanCodeManager() {
        TAG = getClass().getSimpleName();
        sdkInitialized = new AtomicBoolean(false);
        lastScanDataType = -2;
        lastHdType = -2;
        scanTimeout = 108000;
        state = 0;
        scanResultCallback = new ScanSDK.ScanResultCallback() {
            @Override
            public final void onScanResultAvailable(String content, String status, String subStatus) {
                BioLog.i(ScanCodeManager.this.TAG, "content : " + content + ", status : " + status + ", subStatus: " + subStatus);
                ScanCodeManager.this.executorCallback.onScanResult(content, status, subStatus);
            }
        };
        // Behaves the same as the public constructor's backflow callback: one queued upload per
        // non-null image, tagged t0, t1 or t2.
        imageBackflowCallback = new ScanSDK.ImageBackflowCallback() {

            private void uploadBackflow(byte[] image, String tag) {
                ScanBackflowManager.UploadParams.Builder builder = new ScanBackflowManager.UploadParams.Builder();
                builder.isPublic = true;
                builder.bizType = "scan_backflow";
                builder.timeout = 20000L;
                builder.payload = image;
                ScanBackflowManager.UploadParams uploadParams = new ScanBackflowManager.UploadParams();
                uploadParams.bizType = builder.bizType;
                uploadParams.path = builder.path;
                uploadParams.isPublic = builder.isPublic;
                uploadParams.bizData = builder.bizData;
                uploadParams.payload = builder.payload;
                uploadParams.timeout = builder.timeout;
                ScanBackflowManager scanBackflowManager = ScanBackflowManager.getInstance();
                ScanBackflowManager.UploadCallback2 uploadCallback = new ScanBackflowManager.UploadCallback2() {
                    @Override
                    public final void onStart() {
                        BioLog.d(ScanCodeManager.this.TAG, "uploadBackFlowImage. onUploadStart.");
                    }

                    @Override
                    public final void onSuccess(ScanBackflowManager.UploadResult2 result) {
                        String fileId = result.fileId;
                        BioLog.i(ScanCodeManager.this.TAG, "uploadBackFlowImage. onUploadFinished.  fileId = ".concat(String.valueOf(fileId)));
                        ScanCodeManager.this.executorCallback.onScanBackFlowUploadFinished(tag, fileId);
                    }

                    @Override
                    public final void onFailure(ScanBackflowManager.UploadResult2 result) {
                        BioLog.w(ScanCodeManager.this.TAG, "uploadBackFlowImage. onUploadFail. " + result.toString());
                    }
                };
                BioLog.e("ScanBackflow", "upload request = " + uploadParams + ", callback = " + uploadCallback);
                scanBackflowManager.executor.submit(new UploadTask(scanBackflowManager, uploadParams, uploadCallback));
            }

            @Override
            public final void onImageBackflowAvailable(byte[] image0, byte[] image1, byte[] image2, long timestamp) {
                if (image0 != null) {
                    uploadBackflow(image0, "t0");
                }
                if (image1 != null) {
                    uploadBackflow(image1, "t1");
                }
                if (image2 != null) {
                    uploadBackflow(image2, "t2");
                }
            }
        };
        // Same refresh as the public constructor's updater: eight "scan_backflow" values with the
        // same defaults, then the enable switch.
        backflowConfigUpdater = new Runnable() {
            @Override
            public final void run() {
                QuavoRioManager.getInstance();
                boolean booleanValue = QuavoRioManager.getConfig("scan_backflow", "enable", Boolean.FALSE).booleanValue();
                ScanSDK.ImageBackflowConfig imageBackflowConfig = ScanSDK.getInstance().getImageBackflowConfig();
                if (imageBackflowConfig != null) {
                    imageBackflowConfig.backflowThreshold = QuavoRioManager.getConfig("scan_backflow", "threshold", Integer.valueOf(12)).intValue();
                    imageBackflowConfig.maxBackflowCountPerDay = QuavoRioManager.getConfig("scan_backflow", "mcount_per_day", Integer.valueOf(3)).intValue();
                    imageBackflowConfig.backflowReportInterval = QuavoRioManager.getConfig("scan_backflow", "r_interval", Integer.valueOf(3600)).intValue();
                    imageBackflowConfig.backflowTriggerInterval = QuavoRioManager.getConfig("scan_backflow", "t_interval", Integer.valueOf(3)).intValue();
                    imageBackflowConfig.backflowImageDownscale = QuavoRioManager.getConfig("scan_backflow", "down_scale", Integer.valueOf(4)).intValue();
                    imageBackflowConfig.backflowImageQuality = QuavoRioManager.getConfig("scan_backflow", "img_quality", Integer.valueOf(75)).intValue();
                    imageBackflowConfig.backflowFuseQrDetect = QuavoRioManager.getConfig("scan_backflow", "fuse_qr_detect", Boolean.FALSE).booleanValue();
                    imageBackflowConfig.backflowFusePsensor = QuavoRioManager.getConfig("scan_backflow", "fuse_psensor", Boolean.FALSE).booleanValue();
                }
                ScanSDK.getInstance().setImageBackflowConfig(imageBackflowConfig);
                ScanSDK.getInstance().setImageBackflow(booleanValue);
            }
        };
    }
}
