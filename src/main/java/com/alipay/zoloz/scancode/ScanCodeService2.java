/*
 * Runs one shared barcode-scanning service that binder clients join by registering an
 * IScan2PayCallback, and sends each decoded barcode or error back to every registered client.
 * initialize builds the collaborators, subscribes to EventBus2 and, on a background thread,
 * listens for local preference changes and remote channel config. register2 checks the client's
 * extendInfos, resolves the scan type into the ScanTypeConfig singleton, stores the callback with
 * its map as cookie, and then starts either the color camera (scene mode 0) or the hybrid scanner
 * (scene mode 1). Camera frames pass to scanServiceHybrid through its single pendingFrame slot,
 * and ScanResult, ScanEvent and ScanRecord objects posted on EventBus2 come back through onEvent2
 * for dispatch and logging. State shared across calls includes params.configMap from the latest
 * registration, the static ScanTiming.startTime, the FrameBuffer singleton and ScanTypeConfig, all
 * reset by unregister or destroy.
 */
package com.alipay.zoloz.scancode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.EventLogger;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.AppUtils;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.camera.CameraCallback;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;
import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scancode.api.ScanFrame;
import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanEvent;
import com.alipay.zoloz.scancode.event.ScanRecord;
import com.alipay.zoloz.scancode.event.ScanResult;
import com.alipay.zoloz.scancode.engine.FrameBuffer;
import com.alipay.zoloz.scancode.engine.ScanCodeManager;
import com.alipay.zoloz.scancode.engine.ScanConfig;
import com.alipay.zoloz.scancode.engine.ScanServiceHybrid;
import com.alipay.zoloz.scancode.f.ScanDeviceSupport;
import com.alipay.zoloz.scancode.f.ScanTiming;
import com.alipay.zoloz.scanfaceui.api.QuavoRioComponent;
import com.alipay.zoloz.smile2pay.ZolozConfig;
import com.alipay.zoloz.smile2pay.internal.ZCodeConstants;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The singleton comes from getInstance, and initialize must run before register2, because params,
 * camera and scanServiceHybrid are created there.
 */
@MpaasClassInfo(BundleName = "iot-component-scancode",ExportJarName = "unknown", Level = "product",Product = "业务组件")
public class ScanCodeService2 extends ScanCodeServiceBase implements EventBus2.Subscriber2 {
    /**
     * Logs from this service use the same tag string as the buffer-allocation log in the camera
     * callback.
     */
    public static final String TAG = "ScanServiceHybrid";
    /**
     * Passed as configName to logConfigChange for every remote channel config event.
     */
    public final String channelName = "scanCodePayChannel";
    /**
     * Set in initialize; logBehavior dereferences it, so behavior logging before initialize would
     * fail.
     */
    public MonitorLogService monitorLog;
    /**
     * Its configMap holds the extendInfos of the latest register2 call, including failed ones, and
     * unregister sets it to null; the log helpers return early while it is null.
     */
    ScanConfig params;
    /**
     * Created in initialize with this service; it gets startScan and stopScan calls and takes
     * camera frames through its pendingFrame field.
     */
    ScanServiceHybrid scanServiceHybrid;
    /**
     * Each callback is registered with its extendInfos map as the cookie, which
     * handleBarcodeResult reads back. Every broadcast is wrapped in synchronized(scanCallbacks)
     * because RemoteCallbackList allows only one beginBroadcast/finishBroadcast pair at a time.
     */
    RemoteCallbackList<IScan2PayCallback> scanCallbacks;
    /**
     * Kept in a field so the same instance is reused and can be unregistered in destroy;
     * SharedPreferences holds change listeners only weakly, so this reference also keeps it alive.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    RemoteConfigCallback remoteConfigListener;

    /**
     * volatile so the double-checked read in getInstance never sees a partly built instance.
     */
    private static volatile ScanCodeService2 instance2;
    private static final Object instanceLock = new Object();
    private final Object lock = new Object();
    private boolean started = false;
    /**
     * Last value passed to setFlashMode; unregister resets it to 0.
     */
    private int flashMode;
    /**
     * 0 makes register2 drive the color camera and 1 makes it start the hybrid scanner; any other
     * value starts neither, and unregister resets it to 0.
     */
    private int sceneMode;
    /**
     * True from camera.register in register2 until stopCamera, so cameraCallback is never
     * registered twice.
     */
    private AtomicBoolean cameraRunning = new AtomicBoolean(false);
    /**
     * Fetched only in debuggable builds; when present and enabled, it receives each byte-buffer QR
     * frame.
     */
    private AutomationService automation;
    /**
     * Lazily filled cache of component system info, merged into every behavior log by logBehavior.
     */
    private final Map<String, String> systemInfo = new HashMap<>();
    /**
     * Only the constructor clears it, so each service instance posts at most one camera error
     * event.
     */
    private boolean errorReported;
    /**
     * Set by the first register2 that passes every check and returned by isSyncResultSupported;
     * unregister does not clear it.
     */
    private boolean registered = false;
    private ScanTiming throttle;
    /**
     * Frame count at the start of the current frame-rate window; 0 means the next window only
     * records a baseline.
     */
    private int lastFrameCount;
    private CameraInterface camera;
    /**
     * When true, logBarcodeScan also reports each logged barcode, whether it succeeded or failed,
     * to DeviceService; it is refreshed from the "upload_barcode" preference.
     */
    boolean uploadBarcode = true;

    /**
     * Sets up only the state that needs no Context; everything else waits for initialize.
     */
    private ScanCodeService2() {
        scanCallbacks = new RemoteCallbackList<>();
        throttle = new ScanTiming();
        lastFrameCount = 0;
        cameraRunning.set(false);
        errorReported = false;
    }

    /**
     * Uses double-checked locking on the class object, so only the first concurrent callers take
     * the lock.
     */
    static ScanCodeService2 getInstance() {
        if (instance2 == null) {
            synchronized (ScanCodeService2.class) {
                if (instance2 == null) {
                    instance2 = new ScanCodeService2();
                }
            }
        }
        return instance2;
    }

    /**
     * The listener setup runs on a background thread, so a preference or remote config change that
     * arrives right after this returns may not be seen yet.
     */
    @Override
    public final void initialize(Context context) {
        super.initialize(context);
        started = false;
        BioLog.i(TAG, "onCreate");
        monitorLog = ServiceManager.getInstance().getService(MonitorLogService.class);
        cameraRunning.set(false);
        scanServiceHybrid = new ScanServiceHybrid(this.context, this);
        camera = CameraInterface.getInstance();
        params = new ScanConfig();
        // Lets results and errors posted on EventBus2 reach onEvent2; destroy unregisters it.
        EventBus2.getInstance().register(this);
        BioLog.i(TAG, "registerServerConfigChangedListener()...");
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {

                // Reusing the existing listener keeps a repeated initialize from registering a
                // second distinct instance.
                if (preferenceListener == null) {
                    preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                        @Override
                        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                            BioLog.i(TAG,
                                    "onSharedPreferenceChanged()...key:".concat(String.valueOf(key)));
                            // A scan_type change is acted on only while a client is registered and
                            // its config is present. The type is re-resolved, scene and flash are
                            // reapplied from params, and a result of "-1" is sent to every client
                            // as error Z1080.
                            if ("scan_type".equals(key)) {
                                BioLog.i(TAG, "handleSharedPreference()...");
                                if (params.configMap != null && scanCallbacks.getRegisteredCallbackCount() > 0) {
                                    String scanType = resolveScanType(params.configMap);
                                    BioLog.i(TAG, "handleSharedPreference() scanType=".concat(String.valueOf(scanType)));
                                    setSceneMode(params.getScanDataType());
                                    setFlashMode(params.getScanHdType());
                                    if ("-1".equals(scanType)) {
                                        notifyError("Z1080", "无法使用扫码服务(Z1080)");
                                    }
                                }
                            } else if ("upload_barcode".equals(key)) {
                                // Picks up the new upload flag without needing a new registration.
                                uploadBarcode = isUploadBarcodeEnabled();
                            }
                        }
                    };

                }
                ScanCodeService2.this.context
                        .getSharedPreferences("sp_scan_file", Context.MODE_PRIVATE)
                        .registerOnSharedPreferenceChangeListener(preferenceListener);

                // Handles remote "scanCodeComponent" config whose content is JSON holding an
                // enable flag and a scanCodeChannel object. Empty content is ignored, which leaves
                // the stored channel unchanged.
                if (remoteConfigListener == null) {
                    remoteConfigListener =
                            new RemoteConfigCallback() {
                                @Override
                                public final void onResponse(
                                        RemoteConfigItem remoteConfigItem,
                                        Boolean aBoolean, Map<String, String> map) {
                                    BioLog.i(
                                            TAG,
                                            String.format(
                                                    "registerConfigUpdate.onResponse.  remoteConfigItem = %s , aBoolean = %s ",
                                                    JSON.toJSONString(remoteConfigItem), aBoolean));
                                    String content = remoteConfigItem.content;
                                    if (!TextUtils.isEmpty(content)) {
                                        SharedPreferences sharedPreferences =
                                                ScanCodeService2.this.context.getSharedPreferences(
                                                        "sp_scan_file",
                                                        Context.MODE_PRIVATE);
                                        // The previously stored channel JSON, defaulting to "",
                                        // used to detect changes and for the change log.
                                        String preScanTypeChannel =
                                                sharedPreferences.getString(
                                                        "new_scan_type_str", "");
                                        BioLog.i(
                                                TAG,
                                                "handleYuPanConfig. preScanTypeChannel = ".concat(
                                                        String.valueOf(preScanTypeChannel)));
                                        String channelConfig;
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(content);
                                            //开关字段
                                            final Object enableScanCodeChannel = jsonObject.get("enableScanCodeChannel");
                                            // Only an explicit Boolean false disables the channel;
                                            // a missing or non-Boolean flag falls through to
                                            // reading scanCodeChannel.
                                            if (enableScanCodeChannel instanceof Boolean) {
                                                //当前配置：是否关闭扫码渠道
                                                boolean disableSacnChannel = (!((Boolean) enableScanCodeChannel));
                                                if (disableSacnChannel) {
                                                    BioLog.w(TAG,
                                                            "disable scanCodeChannel config！");
                                                    // On disable, the stored channel is removed, and
                                                    // ScanTypeConfig's channel is cleared only when a
                                                    // client is registered. A failed change is logged
                                                    // only if a channel had been stored before, and the
                                                    // method returns without reading the new channel.
                                                    sharedPreferences.edit()
                                                            .remove(
                                                                    "new_scan_type_str")
                                                            .apply();
                                                    if (scanCallbacks.getRegisteredCallbackCount() > 0) {
                                                        ScanTypeConfig.getInstance().setYuPanScanType(null);
                                                    }
                                                    if (!TextUtils.isEmpty(preScanTypeChannel)) {
                                                        logConfigChange(channelName, preScanTypeChannel, jsonObject.getJSONObject(
                                                                        "scanCodeChannel")
                                                                        .toJSONString(),
                                                                ScanTypeConfig.getInstance()
                                                                        .getScanTypeJson(), "false",
                                                                "禁用玉盘支付渠道配置");
                                                    }
                                                    return;
                                                }
                                            }
                                            // The channel object is serialized back to a JSON
                                            // string. Any parse failure, including a missing
                                            // scanCodeChannel object, lands in the catch and
                                            // leaves channelConfig empty, so nothing is stored.
                                            channelConfig =
                                                    jsonObject.getJSONObject(
                                                                    "scanCodeChannel")
                                                            .toJSONString();
                                        } catch (Exception e) {
                                            channelConfig = "";
                                            BioLog.e(TAG, "玉盘配置解析异常！", e);
                                        }
                                        if (!TextUtils.isEmpty(channelConfig)) {
                                            BioLog.i(
                                                    TAG,
                                                    "handleYuPanConfig. newScanTypeChannel = "
                                                            .concat(
                                                                    String.valueOf(
                                                                            channelConfig)));
                                            // An invalid channel is logged as a failed change and
                                            // the method returns, which keeps the previously
                                            // stored value in preferences.
                                            boolean validValue =
                                                    ScanTypeConfig.getInstance()
                                                            .containsValidKey(channelConfig);
                                            if (!validValue) {
                                                BioLog.w(
                                                        TAG,
                                                        "handleYuPanConfig. scanType : "
                                                                + channelConfig
                                                                + " is invalid !");
                                                logConfigChange(
                                                        channelName,
                                                        preScanTypeChannel,
                                                        channelConfig,
                                                        ScanTypeConfig.getInstance()
                                                                .getScanTypeJson(),
                                                        "false",
                                                        "新配置校验失败，格式错误或不包含已知的任意一种支付渠道");
                                                return;
                                            }
                                            // The value is stored first; a change event with
                                            // success "true" is logged only when the stored string
                                            // actually differs from the previous one.
                                            sharedPreferences.edit()
                                                    .putString(
                                                            "new_scan_type_str",
                                                            channelConfig)
                                                    .apply();
                                            if (!Objects.equals(
                                                    preScanTypeChannel, channelConfig)) {
                                                logConfigChange(
                                                        channelName,
                                                        preScanTypeChannel,
                                                        channelConfig,
                                                        channelConfig,
                                                        "true",
                                                        "");
                                            }

                                            // With no client registered, ScanTypeConfig is left
                                            // alone; resolveScanType loads the stored channel on
                                            // the next register2.
                                            if (scanCallbacks.getRegisteredCallbackCount() > 0) {
                                                ScanTypeConfig.getInstance().setYuPanScanType(channelConfig);
                                            }
                                        }
                                    }
                                }
                            };
                }
                ServiceManager.getInstance()
                        .getService(RemoteConfigService.class)
                        .registerConfigUpdate("scanCodeComponent", remoteConfigListener);
                BioLog.i(TAG,
                        "registerConfigUpdate...");
            }
        });


        // Outside debuggable builds automation stays null, and the QR automation hook in
        // onCameraFrame is skipped.
        ServiceManager serviceManager = ServiceManager.getInstance();
        if (serviceManager != null && AppInfo.getInstance().isDebuggable()) {
            automation = serviceManager.getService(AutomationService.class);
        } else {
            BioLog.e("getService()...serviceManager is null");
        }
    }

    /**
     * Fills the cache on the first call that finds it empty. If the component is missing or
     * returns nothing, the map stays empty and the next call tries again. The live cached map is
     * returned, and exceptions are logged, leaving whatever was cached.
     */
    public final Map<String, String> getSystemInfo() {
        synchronized (systemInfo) {
            if (systemInfo.isEmpty()) {
                synchronized (systemInfo) {
                    try {
                        QuavoRioComponent component = QuavoRioManager.getInstance().getQuavoRioComponent();
                        // This local shadows the field, which is why the cache is written through
                        // this.systemInfo.
                        Map<String, String> systemInfo = null;
                        if (component != null) {
                            systemInfo = component.getSystemInfo();
                        }
                        if (systemInfo != null && !systemInfo.isEmpty()) {
                            this.systemInfo.putAll(systemInfo);
                        }
                        BioLog.d(TAG, "initSystemExtInfos()...systemInfo:"
                                        + systemInfo + " size:" + this.systemInfo.size());
                    } catch (Exception e) {
                        BioLog.e(TAG, e);
                    }
                }
            }
        }
        return systemInfo;
    }

    /**
     * Dispatches by event type: ScanResult is delivered to clients, ScanEvent becomes a client
     * error, and ScanRecord is logged as a failed scan.
     */
    @Override
    public final void onEvent2(Object eventObject) {
        if (eventObject instanceof ScanResult) {
            ScanResult scanResult = (ScanResult) eventObject;
            // A result skipped in the current scene is not delivered; it is logged as a failure
            // with the reason text, and may still be uploaded if uploadBarcode is set.
            if (this.shouldSkipScan()) {
                BioLog.i(TAG, "skip scan barcode:" + scanResult.content);
                reportFailure(new ScanRecord(scanResult.content, scanResult.timestamp,
                        "刷脸组件根据场景禁止扫码"));
            } else {
                // tradeAmount is added only when non-empty, while scanInfo is added whenever it is
                // non-null, even if empty. For example, amount "1.00" with a null scanInfo gives
                // info {"tradeAmount":"1.00"}, and no amount with a null scanInfo gives a null
                // info.
                String payAmount = QuavoRioManager.getInstance().getPayAmount();
                JSONObject resultInfo = new JSONObject();
                if (!TextUtils.isEmpty(payAmount)) {
                    resultInfo.put("tradeAmount", payAmount);
                }
                String scanInfo = QuavoRioManager.getInstance().getScanInfo();
                if (scanInfo != null) {
                    resultInfo.put("scanInfo", scanInfo);
                }
                scanResult.info = resultInfo.isEmpty() ? null : resultInfo.toJSONString();
                handleBarcodeResult(scanResult);
                // The in-process barCodeListener is told only after all binder clients have been
                // handled.
                if (barCodeListener != null) {
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("decodeStr", scanResult.content);
                    barCodeListener.onSendBarCode(map);
                }
            }
        } else if (eventObject instanceof ScanEvent) {
            ScanEvent scanEvent = (ScanEvent) eventObject;
            // The event's source is used as the error code and its code field as the message. For
            // example, the low-frame-rate event becomes notifyError("1022", ...), which
            // logScanError records as barcodeFPSError.
            this.notifyError(scanEvent.source, scanEvent.code);
        } else if (eventObject instanceof ScanRecord) {
            this.reportFailure((ScanRecord) eventObject);
        }
    }


    /**
     * Starts the pay action, delivers the barcode to every client in the way its cookie selects,
     * logs the success, and then swaps the payload service: any previous payload is stopped and a
     * new one starts only if delivery succeeded.
     */
    private void handleBarcodeResult(final ScanResult scanResult) {
        if (scanResult != null) {
            String barcode = scanResult.content;
            String extInfo = scanResult.info;
            QuavoRioManager.getInstance().payActionStart(ScanDeviceSupport.getBarcodeType(barcode), "", barcode);
            boolean flag = false;
            // flag is overwritten for each client, so it reflects the last client whose call
            // returned normally. For example, an async client (true) followed by a sync client
            // whose dispatchSyncResult returns false leaves flag false, and no payload is started.
            synchronized (scanCallbacks) {
            int index = scanCallbacks.beginBroadcast();
            BioLog.i(TAG, "onResult N " + index + ",barcode " + barcode + ",extInfo=" + extInfo);
            for (int i = 0; i < index; i++) {
                try {
                    // The cookie is the extendInfos passed to register2 and may be null.
                    Map extendInfos = (Map) scanCallbacks.getBroadcastCookie(i);
                    boolean supportV2 = ScanDeviceSupport.isSupportV2Result(extendInfos);
                    // A sync-result client gets dispatchSyncResult; otherwise, V2 support chooses
                    // between onResultV2 with extInfo and the plain onResult with only the
                    // barcode.
                    if (ScanDeviceSupport.isUseSyncResult(extendInfos)) {
                        flag = dispatchSyncResult(scanCallbacks.getBroadcastItem(i), barcode, extInfo, supportV2);
                    } else if (supportV2) {
                        scanCallbacks.getBroadcastItem(i).onResultV2(barcode, extInfo);
                        flag = true;
                    } else {
                        scanCallbacks.getBroadcastItem(i).onResult(barcode);
                        flag = true;
                    }
                } catch (RemoteException e) {
                    BioLog.e(TAG, String.valueOf(e));
                } catch (Throwable th) {
                    BioLog.e(TAG, String.valueOf(th));

                }
            }
            // Must be called before another broadcast can begin on this list.
            scanCallbacks.finishBroadcast();
            }
            if (scanResult != null) {
                try {
                    if (scanResult.content != null) {
                        logBarcodeScan(scanResult.content, scanResult.stat, true, "", String.valueOf(scanResult.timestamp));
                    }
                } catch (Exception e) {
                    BioLog.i(TAG, e.toString());
                }
            }
            // At most one SoldeTec payload is outstanding. The previous one is stopped before a new
            // one may be started for this barcode.
            if (!TextUtils.isEmpty(pendingPayload)) {
                QuavoRioManager.getInstance().stopSoldeTecService(traceId, serviceCode, new Bundle(), pendingPayload);
                pendingPayload = null;
            }
            // The new payload is kept in pendingPayload and stopped when the next barcode is
            // handled.
            if (flag) {
                pendingPayload = startSoldeTecService(barcode);
            }
        } else {
            BioLog.i(TAG, "onResult message is null...");
        }
    }

    /**
     * Records without a value are dropped; the rest are logged as non-callback scans with their
     * tag as the error message.
     */
    private void reportFailure(ScanRecord record) {
        if (record != null && !TextUtils.isEmpty(record.value)) {
            logBarcodeScan(record.value, "", false, record.tag, String.valueOf(record.timestamp));
        }
    }

    /**
     * Does nothing when no client config is set, for example after unregister, or when the code is
     * empty. Otherwise it logs the client config plus scan details, and uploads the code if
     * uploadBarcode is set.
     */
    private void logBarcodeScan(String code, String info, boolean isCallback, String tag, String timestamp) {
        if (this.params.configMap == null || TextUtils.isEmpty(code)) {
            return;
        }
        // Starts from a copy of the client's config so the extra keys below do not change params.
        Map<String, String> b2map = new HashMap();
        Map<String, String> configMap = this.params.getConfigMap();
        if (configMap != null && !configMap.isEmpty()) {
            b2map.putAll(configMap);
        }
        b2map.put("barcode", code);
        if (!TextUtils.isEmpty(info)) {
            // The bytes use the platform default charset.
            b2map.put("scan", Base64.encodeToString(info.getBytes(), Base64.URL_SAFE));
        }
        // The pay channel is read from ScanTypeConfig at log time, not at decode time.
        b2map.put("scanType", ScanTypeConfig.getInstance().consumePayChannel());
        b2map.put("isCallback", String.valueOf(isCallback));
        b2map.put("errorMsg", tag);
        // scanTime is the decode timestamp passed in, while uploadTime is the moment of logging.
        b2map.put("scanTime", timestamp);
        b2map.put("uploadTime", String.valueOf(System.currentTimeMillis()));
        logBehavior("barcodeScan", b2map);
        if (uploadBarcode) {
            uploadBarcode(code);
        }
    }

    /**
     * Authorization is checked on the calling thread; the report runs on a background task named
     * "uploadBarCode", which looks the service up again.
     */
    private void uploadBarcode(final String barcode) {
        DeviceService service = ServiceManager.getInstance().getService(DeviceService.class);
        if (service != null && service.authorize(this.context) && !TextUtils.isEmpty(barcode)) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public final void run() {
                    if (!TextUtils.isEmpty(barcode)) {
                        DeviceService deviceService = ServiceManager.getInstance().getService(DeviceService.class);
                        if (deviceService != null) {
                            deviceService.reportBarCode(barcode);
                        }
                    }
                }
            }, "uploadBarCode");
        }
    }

    /**
     * Builds request params from the map through ScanDeviceSupport, adds the cached system info
     * and then sets "scan_type" to ScanTypeConfig's JSON, so that key holds the JSON whatever the
     * map contained.
     */
    private void logBehavior(String behavior, Map<String, String> map) {
        String barcode = ScanDeviceSupport.getBarcode(map);
        HashMap<String, String> params = ScanDeviceSupport.buildRequestParams(map);
        params.putAll(getSystemInfo());
        String scanType = ScanTypeConfig.getInstance().getScanTypeJson();
        params.put("scan_type", scanType);
        this.monitorLog.behavior(behavior, barcode, null, null, params);
    }

    /**
     * Static, so the remote config listener can call it without an instance. Public params are
     * added to the shared event logger on each call, and merchant fields that are null or empty
     * are sent as "".
     */
    static void logConfigChange(final String configName, final String preValue,
                                final String newValue, final String resultValue,
                                final String success, final String errorMsg) {
        EventLogger eventLogger = AlipayLoggerFactory.getEventLogger();
        eventLogger.addPublicParams("uploadTime", String.valueOf(System.currentTimeMillis()));
        eventLogger.addPublicParams("deviceSn", DeviceInfo.getInstance().getSn());
        eventLogger.addPublicParams("bizTid", DeviceInfo.getInstance().getBizTid());
        eventLogger.addPublicParams("logicgroupid", QuavoRioManager.getInstance().getLogicGroupId());

        Map<String, String> merchantInfo = QuavoRioManager.getInstance().getMerchantInfo();
        // A merchant map without "isvName" gives null here, which the isEmpty check below turns
        // into "".
        String merchantNameStr = merchantInfo == null ? "" : merchantInfo.get("merchantName");
        String isvNameStr = merchantInfo == null ? "" : merchantInfo.get("isvName");
        String merchantIdStr = QuavoRioManager.getInstance().getMerchantId();
        String pidStr = QuavoRioManager.getInstance().getPartnerId();

        final HashMap<String, String> eventParamsMap = new HashMap<>();
        eventParamsMap.put("configName", configName);
        eventParamsMap.put("preValue", preValue);
        eventParamsMap.put("newValue", newValue);
        eventParamsMap.put("resultValue", resultValue);
        eventParamsMap.put("success", success);
        eventParamsMap.put("errorMsg", errorMsg);

        eventParamsMap.put("merchantId", merchantIdStr == null ? "" : merchantIdStr);
        eventParamsMap.put("merchantName",
                TextUtils.isEmpty(merchantNameStr) ? "" : merchantNameStr);
        eventParamsMap.put("pid", pidStr == null ? "" : pidStr);
        eventParamsMap.put("isvName", TextUtils.isEmpty(isvNameStr) ? "" : isvNameStr);
        eventLogger.event("10111107", "smile", eventParamsMap);
    }

    /**
     * Error code "1022", which the camera callback uses for a low frame rate, goes to
     * barcodeFPSError and every other code to barcodeError; nothing is logged without a client
     * config.
     */
    private void logScanError(String errorCode) {
        if (this.params.configMap != null) {
            Map<String, String> errorMap = new HashMap();
            Map<String, String> configMap = this.params.getConfigMap();
            if (configMap != null && !configMap.isEmpty()) {
                errorMap.putAll(configMap);
            }
            errorMap.put("errorCode", errorCode);
            if ("1022".equals(errorCode)) {
                logBehavior("barcodeFPSError", errorMap);
            } else {
                logBehavior("barcodeError", errorMap);
            }
        }
    }

    /**
     * Records a failed registration with its code and message, plus the client config when it is
     * non-empty.
     */
    public final void logRegister(String errorCode, String errorMsg) {
        BehaviorLogger logger = AlipayLoggerFactory.getBehaviorLogger()
                .add("barcodeRegister").param1("false").param2(errorCode).param3(
                errorMsg);
        Map<String, String> configMap = this.params.getConfigMap();
        if (configMap != null) {
            if (!configMap.isEmpty()) {
                logger.params(configMap);
            }
        }
        logger.submit();
    }

    /**
     * Records a successful registration and whether the client asked for sync results.
     */
    private void logRegisterStart(boolean useSyncResult) {
        BehaviorLogger logger = AlipayLoggerFactory.getBehaviorLogger()
                .add("barcodeRegister").param1("true").param2(String.valueOf(useSyncResult));
        Map<String, String> configMap = this.params.getConfigMap();
        if (configMap != null) {
            if (!configMap.isEmpty()) {
                logger.params(configMap);
            }
        }
        logger.submit();
    }

    /**
     * Records an unregistration with the number of clients that remain.
     */
    private static void logUnregister(int registeredCallbackCount) {
        AlipayLoggerFactory.getBehaviorLogger().add("barcodeUnRegister")
                .param1(String.valueOf(registeredCallbackCount)).submit();
    }

    /**
     * Client callbacks run on a background task named "ScanServiceOnError", so this returns before
     * clients are told, while the error is logged at once on the caller's thread.
     */
    final void notifyError(final String error, final String message) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    synchronized (scanCallbacks) {
                    int beginBroadcast = scanCallbacks.beginBroadcast();
                    BioLog.i(TAG, "onError N=" + beginBroadcast + ",error=" + error + ",message=" + message);
                    for (int i = 0; i < beginBroadcast; i++) {
                        notifyCallbackError(scanCallbacks.getBroadcastItem(i), error, message);
                    }
                    scanCallbacks.finishBroadcast();
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }, "ScanServiceOnError");
        try {
            this.logScanError(error);
        } catch (Exception e) {
            BioLog.e(TAG, String.valueOf(e));
        }
    }

    /**
     * The V2 choice reads params.configMap at call time, from the latest registration, not the
     * client's own cookie, so all clients get the same variant. A value that is not Boolean makes
     * the cast throw; the Throwable handler logs it and no callback is made.
     */
    private void notifyCallbackError(IScan2PayCallback callback, String error, String message) {
        try {

            Map<String, Object> configMap = params.configMap;
            boolean v2ResultSupport =
                    configMap != null
                            && configMap.containsKey("scanErrorCallbackV2")
                            && (Boolean) configMap.get("scanErrorCallbackV2");
            if (v2ResultSupport) {
                callback.onErrorV2(error, message);
            } else {
                callback.onError(error);
            }
        } catch (RemoteException e) {
            BioLog.e(TAG, String.valueOf(e));
        } catch (Throwable th) {
            BioLog.e(TAG, String.valueOf(th));
        }
    }

    /**
     * The stored remote channel string wins when non-empty, and it is pushed to ScanTypeConfig
     * only if valid. Otherwise the client's "scan_type" is used, or else the stored "scan_type"
     * preference with default "0". For example, no stored channel with extendInfos
     * {"scan_type":"2"} returns "2" and calls setOutScanType("2").
     */
    private String resolveScanType(Map<String, Object> extendInfos) {
        String value = (String) SharedPreferenceUtils.get(context,
                "sp_scan_file", "new_scan_type_str", "");
        if (!TextUtils.isEmpty(value) && ScanTypeConfig.getInstance().containsValidKey(value)) {
            ScanTypeConfig.getInstance().setYuPanScanType(value);
        }
        if (extendInfos.containsKey("scan_type")) {
            String scanType = (String) extendInfos.get("scan_type");
            if (TextUtils.isEmpty(value)) {
                value = scanType;
            }
            ScanTypeConfig.getInstance().setOutScanType(scanType);
        } else {
            String scanType = (String) SharedPreferenceUtils.get(context,
                    "sp_scan_file", "scan_type", "0");
            if (TextUtils.isEmpty(value)) {
                value = scanType;
            }
            ScanTypeConfig.getInstance().setZmngScanType(scanType);
        }
        return value;
    }

    /**
     * Only 0, 1 and 2 are accepted into decodeCounter; any other value is logged and the current
     * strength is kept.
     */
    private void setStrength(int i) {
        if (i == 0 || i == 2 || i == 1) {
            this.scanServiceHybrid.decodeCounter.set(i);
        } else {
            BioLog.e(TAG, "strength is invalidate...");
        }
    }

    /**
     * Also pushes the mode to ScanServiceHybrid's static data type, which destroy later reads to
     * decide on engine release.
     */
    private void setSceneMode(int mode) {
        this.sceneMode = mode;
        ScanServiceHybrid.setDataType(this.sceneMode);
    }

    /**
     * Also pushes the mode to ScanServiceHybrid's static HD type.
     */
    private void setFlashMode(int mode) {
        this.flashMode = mode;
        ScanServiceHybrid.setHdType(this.flashMode);
    }

    /**
     * Registers a client idempotently: an existing registration of the same binder is removed
     * first, the config is applied and checked, and only a client that passes every check is added
     * and starts scanning.
     */
    @Override
    public final void register2(Map extendInfos, IScan2PayCallback callback) {
        if (scanCallbacks != null && callback != null) {
            boolean bFindExist = false;
            IBinder asBinder = callback.asBinder();
            synchronized (scanCallbacks) {
            // Searches by IBinder because a new proxy object for the same client does not compare
            // equal to the stored one.
            int beginBroadcast = scanCallbacks.beginBroadcast();
            while (beginBroadcast > 0) {

                beginBroadcast--;
                try {
                    if (scanCallbacks.getBroadcastItem(beginBroadcast).asBinder().equals(asBinder)) {
                        bFindExist = true;
                        break;
                    }
                } catch (Exception e2) {
                    BioLog.e(TAG, String.valueOf(e2));
                }
            }
            scanCallbacks.finishBroadcast();
            }

            BioLog.i(TAG, "registerScanIdempotent: bFindExist=" + bFindExist + ", extendInfos: " + ((extendInfos == null) ? "null" : TextUtils.join(",", extendInfos.entrySet())));

            // unregister clears configMap, resets modes, strength and ScanTypeConfig, and may stop
            // the camera. It has to run before configMap is set below, or it would wipe the new
            // client's config.
            if (bFindExist) {
                unregister(callback);
            }

            BioLog.i(TAG, "register start " + cameraRunning.get());
            if (scanCallbacks == null || callback == null) {
                logRegister("Z1083", "mCallBacks==null:" + (scanCallbacks == null) + ",callback==null:" + (callback == null));
                return;
            }

            // Set before validation, so a registration rejected below still leaves its config in
            // params.
            params.configMap = extendInfos;

            int size = extendInfos != null ? extendInfos.size() : 0;
            BioLog.i(TAG, "initScanParameters...size:" + size);
            // An empty or null map leaves scene, flash, strength and the upload flag at their
            // current values.
            if (extendInfos != null && extendInfos.size() > 0) {
                String scanType = resolveScanType(extendInfos);
                // Strength defaults to "1". A non-numeric value is skipped; a numeric one outside
                // 0..2, such as "5", is rejected by setStrength.
                String value = extendInfos.get("scan_strength") != null ? (String) extendInfos.get("scan_strength") : "1";
                BioLog.i(TAG, "scanType=" + scanType + ",scanStrength=" + value);

                if (AppUtils.isNumeric(value)) {
                    try {
                        setStrength(Integer.parseInt(value));
                    } catch (Throwable th) {
                        BioLog.e(TAG, th);
                    }
                }
                setSceneMode(params.getScanDataType());
                setFlashMode(params.getScanHdType());
                uploadBarcode = isUploadBarcodeEnabled();
            }
            // At least one of these is needed: the client's scan_type, a group id or a partner id.
            boolean hasRequiredParams = false;
            if (extendInfos != null && extendInfos.containsKey("scan_type")) {
                hasRequiredParams = true;
            } else if (!TextUtils.isEmpty(QuavoRioManager.getInstance().getGroupId())) {
                hasRequiredParams = true;
            } else if (!TextUtils.isEmpty(QuavoRioManager.getInstance().getPartnerId())) {
                hasRequiredParams = true;
            }

            if (!hasRequiredParams) {
                String paramError = ZCodeConstants.SMILE_BACK_MISSINGPARAMS;
                logRegister(paramError, ZCodeConstants.getMessage(paramError));
                String errorCode = ZCodeConstants.SMILE_BACK_MISSINGPARAMS;
                notifyCallbackError(callback, errorCode, ZCodeConstants.getMessage(errorCode));
                return;
            }

            // The multiplexed HD type needs camera support for scan codes.
            if (params.getScanHdType() == ZolozConfig.ScanHdType.SCAN_HD_MULTIPLEX) {
                if (!CameraInterface.getInstance().supportScanCode()) {
                    BioLog.w(TAG, "registerScanPay : do not support scan code : cameraName="
                            + CameraInterface.getInstance().getCameraName() + "(Z1081)");
                    logRegister("Z1081", "设备不支持扫码(Z1081)");
                    notifyCallbackError(callback, "Z1081", "设备不支持扫码(Z1081)");
                    return;
                }
            }

            ScanTypeConfig instance = ScanTypeConfig.getInstance();
            if (instance.isAllDisabled()) {
                logRegister("Z1080", "无法使用扫码服务(Z1080)");
                notifyCallbackError(callback, "Z1080", "无法使用扫码服务(Z1080)");
                return;
            }
            boolean useSyncResult = ScanDeviceSupport.isUseSyncResult(extendInfos);
            // Only now is the callback added; every earlier failure calls it directly and never
            // puts it in the list.
            scanCallbacks.register(callback, extendInfos);

            BioLog.i(TAG,
                    "isRegister n=" + scanCallbacks.getRegisteredCallbackCount() + ",useSyncResult=" + useSyncResult);

            // The camera is started only in scene mode 0 and only if it is not already running.
            // The scan mode is changed to 1 only while isVerifying is false; otherwise the current
            // camera scan mode is kept.
            if (!cameraRunning.get()) {
                if (sceneMode == 0) {
                    cameraRunning.set(true);

                    if (1 != camera.getScanMode()) {
                        if (!QuavoRioManager.getInstance().isVerifying()) {
                            camera.setScanMode(1);
                        }
                    }
                    camera.register(cameraCallback, 1);
                }
            }
            // The hybrid scanner starts with zero size here, while the camera path passes the real
            // size from onCameraConnected.
            if (sceneMode == 1) {
                scanServiceHybrid.startScan(0, 0);
            }

            registered = true;
            logRegisterStart(useSyncResult);
        }

    }

    /**
     * Clears the shared config for everyone, not just this client, and stops the camera only when
     * no clients remain in scene mode 0. The resets to strength, scene, flash, lastFrameCount and
     * ScanTypeConfig run even when callback is null.
     */
    @Override
    public final void unregister(IScan2PayCallback callback) {

        if (scanCallbacks != null && callback != null) {
            params.configMap = null;
            scanCallbacks.unregister(callback);

            int registeredCallbackCount = scanCallbacks.getRegisteredCallbackCount();
            logUnregister(registeredCallbackCount);

            BioLog.i(TAG, "unRegister mCallBacks N " + registeredCallbackCount);
            if (registeredCallbackCount <= 0 && sceneMode == 0) {
                stopCamera();
            }
        } else {
            BioLog.i(TAG, "unRegister mCallbacks=" + scanCallbacks + ",callback=" + callback);
        }

        // Checked before setSceneMode(0) below, so the hybrid scanner is stopped for the mode in
        // use.
        if (sceneMode == 1) {
            scanServiceHybrid.stopScan();
        }
        setStrength(0);
        setSceneMode(0);
        setFlashMode(0);

        lastFrameCount = 0;
        ScanTypeConfig.getInstance().reset();

    }

    /**
     * Teardown order: the preference listener, the camera callback and hybrid scan, the worker's
     * pending frame and task, the engine (only when the data type is 1), the event bus
     * subscription, the client config and the shared frame buffer.
     */
    @Override
    public final void destroy() {
        BioLog.i(TAG, "onDestroy");

        if (preferenceListener != null) {
            context
                    .getSharedPreferences("sp_scan_file", Context.MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(preferenceListener);
            preferenceListener = null;
        }
        // Clearing the field makes a later initialize build a new remote config listener.
        if (remoteConfigListener != null) {
            remoteConfigListener = null;
        }
        camera.unregister(cameraCallback);
        scanServiceHybrid.stopScan();

        ScanServiceHybrid worker = scanServiceHybrid;
        BioLog.i(TAG, "ScanWorkThread stop");
        // running is cleared first so the worker stops taking frames. decRefCount balances the
        // incRefCount done when onCameraFrame published the native image.
        if (worker.running.get()) {
            worker.running.set(false);
            synchronized (worker.frameLock) {
                if (worker.pendingFrame != null) {
                    if (worker.pendingFrame.image != null) {
                        worker.pendingFrame.image.decRefCount();
                    }
                    worker.pendingFrame = null;
                }
            }
            if (worker.scanWorkFuture != null) {
                worker.scanWorkFuture.cancel(true);
            }
            worker.scanWorkFuture = null;
        }

        // If the SDK was initialized, the engine is released through its own release method when
        // enabled, or through the ScanSDK singleton otherwise.
        if (ScanServiceHybrid.getDataType2() == 1) {
            ScanCodeManager scanCodeManager = worker.engine;
            BioLog.i(scanCodeManager.TAG, "release. ");
            if (scanCodeManager.sdkInitialized.get()) {
                if (scanCodeManager.engine.enabled) {
                    scanCodeManager.engine.stopScan();
                    scanCodeManager.engine.invokeDeclaredMethod("release", null);
                } else {
                    ScanSDK.getInstance().stopScan();
                    ScanSDK.getInstance().release();
                }
            } else {
                BioLog.w(scanCodeManager.TAG, "release. sdk is not initialized , return");
            }
            scanCodeManager.executorCallback = null;
            scanCodeManager.engine = null;
        }

        worker.engine = null;
        worker.decoder = null;
        EventBus2.getInstance().unregister(this);
        // Empties the current map in place instead of replacing the reference.
        if (params.configMap != null) {
            params.configMap.clear();
        }
        // Dropping the shared buffer makes the next byte frame allocate a new one.
        FrameBuffer frameBuffer = FrameBuffer.getInstance();
        synchronized(frameBuffer.lock) {
            if (frameBuffer.buffer != null) {
                frameBuffer.buffer = null;
            }
        }
    }

    /**
     * Safe to call repeatedly: cameraRunning makes later calls no-ops until the camera is
     * registered again.
     */
    private void stopCamera() {
        if (cameraRunning.get()) {
            BioLog.i(TAG, "register stopColorCamera");
            if (cameraCallback != null) {

                camera.unregister(cameraCallback);

            }
            cameraRunning.set(false);
        }
    }

    /**
     * Returns true once any registration has succeeded, even after all clients have unregistered.
     */
    @Override
    public final boolean isSyncResultSupported() {
        return registered;
    }

    @Override
    public final boolean isScanning() {
        return scanCallbacks.getRegisteredCallbackCount() > 0;
    }

    /**
     * A missing preference counts as true, and a null read as false.
     */
    final boolean isUploadBarcodeEnabled() {
        Boolean value = (Boolean) SharedPreferenceUtils.get(context,
                "sp_scan_file", "upload_barcode", Boolean.TRUE);
        boolean uploadBarcode = false;
        if (value != null) {
            uploadBarcode = value;
        }
        BioLog.d(TAG, "getUploadBarCode:".concat(String.valueOf(uploadBarcode)));
        return uploadBarcode;
    }

    /**
     * Turns camera frames into ScanFrame objects for scanServiceHybrid using one pendingFrame
     * slot: while a frame is still pending, new frames are dropped, and camera errors are mapped
     * to ScanEvent codes.
     */
    CameraCallback cameraCallback = new CameraCallback() {
        private int width;
        private int height;
        private int format;

        private int frameCount = 0;

        // Resets the frame counter and keeps the color size and format; format is later used as
        // the mode of native-image frames.
        @Override
        public final boolean onCameraConnected(CameraParams cameraParams) {
            frameCount = 0;
            width = cameraParams.colorParam.width;
            height = cameraParams.colorParam.height;
            format = cameraParams.colorParam.format;
            BioLog.i("AbsCameraCallback", "CameraInterface w=" + width + ", h=" + height);
            scanServiceHybrid.startScan(width, height);
            return true;
        }

        @Override
        public final void onCameraFrame(CameraDatas cameraDatas) {


            // Logs the first frame's size once per connection, since onCameraConnected resets
            // frameCount.
            if (frameCount == 0) {
                AlipayLoggerFactory.getBehaviorLogger()
                        .add("barcodeFirstFrame")
                        .param1("" + cameraDatas.colorData.width)
                        .param2("" + cameraDatas.colorData.height)
                        .submit();
            }
            frameCount++;
            // log only every 100 frames
            boolean omaMessageStep = frameCount % 100 == 0;
            // previous frame is still waiting to be processed
            boolean framePending = scanServiceHybrid.pendingFrame != null;
            // Dropping the frame instead of queuing keeps only the worker's current frame in
            // flight.
            if (framePending) {
                if (omaMessageStep) {
                    BioLog.d("AbsCameraCallback", "ICameraCallback buffer is working.. ");
                }
                return;
            }
            System.currentTimeMillis();
            if (cameraDatas.colorData == null) {
                BioLog.i("AbsCameraCallback", "ICameraCallback data is null ");
                return;
            }

            // In a skipped scene, frames are counted but never handed to the worker.
            if (shouldSkipScan()) {
                if (omaMessageStep) {
                    BioLog.d("AbsCameraCallback", "ICameraCallback, skip scan result");
                }
            } else {

                // check the frame rate at most every 5 seconds
                long now = System.currentTimeMillis();
                boolean needThrottle;
                // ScanTiming.startTime is static, so the 5 second window is shared by every
                // callback and survives re-registration. Only the first frame after the window
                // closes measures the rate.
                if (now - ScanTiming.startTime >= 5000L) {
                    ScanTiming.startTime = now;
                    needThrottle = true;
                } else {
                    needThrottle = false;
                }
                if (needThrottle) {
                    if (lastFrameCount > 0 && frameCount > lastFrameCount) {
                        // Uses a fixed divisor of 5 even if the window ran longer, and integer
                        // division. For example, lastFrameCount 300 and frameCount 312 give 12/5 =
                        // 2, which is at most 2, so a "1022" event is posted; 315 gives 3 and
                        // nothing is posted.
                        final int fps = (frameCount - lastFrameCount) / 5;
                        BioLog.d("AbsCameraCallback", "ICameraCallback, fps=".concat(String.valueOf(fps)));
                        if (fps <= 2) {
                            ScanEvent event = new ScanEvent();
                            event.source = "1022";
                            event.code = "摄像头异常，请重启设备后再试（Z1022）";
                            EventBus2.getInstance().postToMain(event);
                        }
                    }
                    // Each closed window becomes the baseline for the next, including the first
                    // one after unregister reset the count to 0.
                    lastFrameCount = frameCount;
                }

                // A frame carries either a byte buffer, which is copied into the shared
                // FrameBuffer, or a native image, which is passed by reference with a reference
                // count.
                ByteBuffer data = cameraDatas.colorData.data;
                ColorCameraData.ANativeFrame image = cameraDatas.colorData.image;

                ScanFrame frame = new ScanFrame();
                if (data != null) {
                    FrameBuffer frameBuffer = FrameBuffer.getInstance();
                    synchronized (frameBuffer.lock) {
                        if (data != null) {
                            // The direct buffer is reallocated only when the frame capacity
                            // changes; the RuntimeException is there to put a stack trace in the
                            // log.
                            if (frameBuffer.buffer == null || frameBuffer.buffer.capacity() != data.capacity()) {
                                final int capacity = data.capacity();
                                if (frameBuffer.buffer == null || capacity != frameBuffer.buffer.capacity()) {
                                    synchronized (frameBuffer.lock) {
                                        if (frameBuffer.buffer == null || capacity != frameBuffer.buffer.capacity()) {
                                            BioLog.e("ScanServiceHybrid", new RuntimeException("ByteBuffer.allocateDirect(" + capacity + ")"));
                                            frameBuffer.buffer = ByteBuffer.allocateDirect(capacity);
                                        }
                                    }
                                }
                            }
                        }

                        if (frameBuffer.buffer != null) {
                            // put advances the source's position, so both buffers are rewound
                            // afterwards: the shared copy reads from 0 and the camera's buffer is
                            // back at its start.
                            frameBuffer.buffer.put(data);
                            ((Buffer) frameBuffer.buffer).rewind();
                        }
                    }
                    ((Buffer) data).rewind();

                    System.currentTimeMillis();
                    frame.data = FrameBuffer.getInstance().getData();
                    frame.height = cameraDatas.colorData.height;
                    frame.width = cameraDatas.colorData.width;
                    frame.mode = cameraDatas.colorData.frameMode;
                    if (automation != null) {
                        if (automation.enable()) {
                            automation.processQRFrame(context, frame, "qingting_qr");
                        }
                    }
                } else if (image != null) {
                    // Native frames take their size from the image and their mode from the format
                    // saved at connect time.
                    frame.image = image;
                    frame.width = image.getWidth();
                    frame.height = image.getHeight();
                    frame.mode = format;
                } else {
                    BioLog.e("AbsCameraCallback", "ICameraCallback buffer is null ");
                }

                ScanServiceHybrid worker = scanServiceHybrid;
                // Published under frameLock, the same lock destroy uses. incRefCount keeps the
                // native image alive until the consumer or destroy calls decRefCount.
                synchronized (worker.frameLock) {
                    worker.pendingFrame = frame;
                    if (frame.image != null) {
                        frame.image.incRefCount();
                    }
                }
                if (omaMessageStep) {
                    BioLog.i("AbsCameraCallback", "onCameraFrame end");
                }
            }
        }

        // Known camera codes map to a source code and message: for example 100, 200, 211, 400 and
        // 401 give "1002", 210 gives "1020" and 300 gives "1021". Unknown codes are ignored
        // entirely.
        @Override
        public final void onCameraError(int type, String message) {
            int errorCode = type;

            ScanEvent event = new ScanEvent();

            boolean errorParsed = true;
            switch (errorCode) {
                case 100:
                case 200:
                    event.source = "1002";
                    event.code = "摄像头异常，请重启设备后再试（Z1002）";
                    break;

                case 210:
                    event.source = "1020";
                    event.code = "摄像头异常，请重启设备后再试（Z1020）";
                    break;

                case 211:
                case 400:
                case 401:
                    event.source = "1002";
                    event.code = "摄像头异常，请重启设备后再试（Z1002）";
                    break;

                case 300:
                    event.source = "1021";
                    event.code = "摄像头异常，请重启设备后再试（Z1021）";
                    break;
                default:
                    errorParsed = false;
                    break;
            }

            // A mapped error is posted only while isVerifying is false and only once per instance,
            // but the camera is stopped for every mapped error, even one that is not posted.
            boolean reportError = errorParsed && !QuavoRioManager.getInstance().isVerifying();
            if (reportError) {
                if (!errorReported) {
                    EventBus2.getInstance().postToMain(event);
                    BioLog.i("AbsCameraCallback", "ICameraCallback onError " + AbsCameraCallback.code2msg(type));
                    errorReported = true;

                }
            }
            if (errorParsed) {
                stopCamera();
            }
        }

        @Override
        public final int getColorScanMode() {
            return -1;
        }
    };

}
