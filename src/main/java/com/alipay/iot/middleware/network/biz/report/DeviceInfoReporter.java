/*
 * Collects device facts, runtime component and app versions, and caller business data, turns each
 * into a JSON string and sends it through a device-info RPC proxy, then logs an event with the
 * outcome. There are three payload builders. reportCameraInfo sends the full device report once.
 * reportDeviceRuntimeInfo sends runtime data only, and scheduleRuntimeReport runs it after a
 * delay. reportDeviceBizInfo wraps caller data and sends it on a worker thread. Each reads device
 * name, product key, package name and client version from the MqttConnectionManager instance and
 * ends in sendDeviceInfo. Static fields hold the one-shot flag and the last camera values, which
 * the full report reads.
 */
package com.alipay.iot.middleware.network.biz.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.rpc.service.DeviceInfoFacade;
import com.alipay.android.iot.iotsdk.transport.schema.IotDeviceInfoCollect;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.biz.mqtt.MqttConnectionManager;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.CpuUtils;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.common.utils.MemoryUtils;
import com.alipay.zoloz.common.utils.NetworkUtil;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 上报设备信息、设备运行时信息及业务信息 */
@MpaasClassInfo(BundleName = "iot-middleware-network",
        ExportJarName = "unknown",
        Level = "framework",
        Product = "基础组件")
public class DeviceInfoReporter {
    private static final String TAG = DeviceInfoReporter.class.getSimpleName();

    /**
     * One-shot guard for reportCameraInfo. It turns true once the full report's send step returns
     * and is never reset in this class, so later calls only update the camera fields.
     */
    private static boolean reported = false;
    /**
     * Last camera version and model passed to reportCameraInfo. They stay empty until the first
     * call and are read by getCameraInfos while the full report is built.
     */
    private static String sCameraVer = "";
    private static String sCameraModel = "";

    /**
     * 用于上报摄像头模组信息, 设置一次。 上报完整DeviceInfo
     *
     * @param cameraVer   摄像头模组版本
     * @param cameraModel 摄像头模组型号
     */
    public static void reportCameraInfo(final Context context, String cameraVer,
            String cameraModel) {
        // Stored before the guard, so every call overwrites them, but only the first call builds a
        // report that reads them.
        sCameraVer = cameraVer;
        sCameraModel = cameraModel;
        // The body runs only while reported is false. A second call, for example with a newer
        // version after an older one, stores the values and sends nothing.
        if (!reported) {
            BioLog.i(TAG, "deviceInfoReport");
            Map<String, Object> runtimeMap = new HashMap<>();
            MqttConnectionManager connectionManager = MqttConnectionManager.getInstance(context);
            String deviceName = connectionManager.deviceName;
            String productkey = connectionManager.productKey;
            String packageName = connectionManager.packageName;
            String clientVersion = connectionManager.clientVersion;
            Map<String, String> ioTHubPushInfos = new HashMap<>();
            ioTHubPushInfos.put("appName", packageName);
            ioTHubPushInfos.put("appVersion", clientVersion);
            ioTHubPushInfos.put("productKey", productkey);
            runtimeMap.put("ioTHubPushInfos", ioTHubPushInfos);
            // The payload starts from the ioTHubPushInfos entry and gains DevicesInfos,
            // ABCPcomponents and AppInfos. If building fails it is the empty string, and that is
            // still sent.
            String jsonInfo = buildDeviceReportJson(runtimeMap, context);
            sendDeviceInfo(deviceName, productkey, clientVersion, packageName, jsonInfo);
            // Set after sendDeviceInfo returns, and that method catches its own RPC errors, so a
            // failed call still blocks retries. An exception thrown earlier in this block leaves
            // the flag false, and a later call tries again.
            reported = true;
        }
    }

    /** 延迟10秒上报一次设备运行时信息 */
    public static void scheduleRuntimeReport(final Context context) {
        // Queues one runtime report to run 10000 ms later through the ThreadUtils serial delayed
        // executor. Each call queues another report.
        ThreadUtils.executeSeriallyDelayed(new Runnable() {
            @Override
            public void run() {
                reportDeviceRuntimeInfo(context);
            }
        } , "runtime", "deviceinfo", 10000L);
    }

    /**
     * 异步接口 上报设备业务运行时信息
     *
     * @param context Android上下文
     * @param extinfos 设备运行时信息
     * @return true 已提交上报任务, false 提交失败
     */
    public static boolean reportDeviceBizInfo(final Context context,
            List<Map<String, Object>> extinfos) {
        boolean reportState = false;
        MqttConnectionManager connectionManager = MqttConnectionManager.getInstance(context);
        // Connection fields are read on the caller's thread, so the worker sends the values
        // current at submit time, not at run time.
        final String deviceName = connectionManager.deviceName;
        final String productkey = connectionManager.productKey;
        final String packageName = connectionManager.packageName;
        final String clientVersion = connectionManager.clientVersion;
        try {
            JSONArray array = new JSONArray();
            // Each map becomes one array element, so [{"k":"v"}] gives {"extinfoList":[{"k":"v"}]}
            // and an empty list gives {"extinfoList":[]}. A null list throws here, and the method
            // returns false.
            array.addAll(extinfos);
            JSONObject obj = new JSONObject();
            obj.put("extinfoList", array);
            final String runtimeExtInfo = obj.toJSONString();
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    sendDeviceInfo(deviceName, productkey, clientVersion, packageName,
                            runtimeExtInfo);
                }
            });
            // True means only that the task was handed to ThreadUtils. The RPC outcome appears
            // only in the event log.
            reportState = true;
        } catch (Exception e) {
            BioLog.e(TAG, "reportDeviceBizInfoAsync error,Exception:" + e);
            reportState = false;
        }
        return reportState;
    }

    /**
     * Sends runtime data synchronously on the calling thread: the ioTHubPushInfos map plus
     * ABCPcomponents and AppInfos, without the DevicesInfos block of the full report. An exception
     * before the send is logged, and nothing is sent.
     */
    public static void reportDeviceRuntimeInfo(final Context context) {

        BioLog.i(TAG, "deviceRuntimeInfoReport");

        Map<String, Object> runtimeMap = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            MqttConnectionManager connectionManager = MqttConnectionManager.getInstance(context);
            String deviceName = connectionManager.deviceName;
            String productKey = connectionManager.productKey;
            String packageName = connectionManager.packageName;
            String clientVersion = connectionManager.clientVersion;

            Map<String, String> ioTHubPushInfos = new HashMap<>();
            ioTHubPushInfos.put("appName", packageName);
            ioTHubPushInfos.put("appVersion", clientVersion);
            ioTHubPushInfos.put("productKey", productKey);
            runtimeMap.put("ioTHubPushInfos", ioTHubPushInfos);

            Map<String, Object> runtimeInfoMap = buildRuntimeInfoMap(context);
            runtimeMap.putAll(runtimeInfoMap);
            json.putAll(runtimeMap);
            sendDeviceInfo(deviceName, productKey, clientVersion, packageName,
                    json.toJSONString());
        } catch (Exception e) {
            BioLog.e(TAG, "deviceRuntimeInfoReport failed, error: " + e);
        }
    }

    /**
     * Returns only after the proxy call returns or throws, so callers either run it on a worker
     * thread or accept the wait. Callers pass the device name as bbizTid, the client version as
     * appVersion and the package name as appName.
     */
    public static void sendDeviceInfo(String bbizTid, String productKey, String appVersion,
            String appName, String extinfo) {

        Boolean success = false;
        String code;
        String message;
        // Epoch milliseconds as a decimal string, taken when the send starts.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();

        DeviceInfoFacade deivceInfoFacade = null;
        BioRPCService service =
                ServiceManager.getInstance().getService(BioRPCService.class);
        if (service != null) {
            deivceInfoFacade =
                    service.getRpcProxy(DeviceInfoFacade.class);
        }

        // Without a registered BioRPCService, or without a proxy from it, only a log line is
        // written and no event is emitted.
        if (null != deivceInfoFacade) {
            try {
                IotDeviceInfoCollect.IotDeviceInfoCollectReq req =
                        IotDeviceInfoCollect.IotDeviceInfoCollectReq.newBuilder()
                                .setTimestamp(timestamp).setBiztid(bbizTid)
                                .setProductKey(productKey).setAppName(appName)
                                .setAppVersion(appVersion).setExtinfo(extinfo).build();
                BioLog.i(TAG, "deviceInfoReport start, req.data = " + req.toString());
                IotDeviceInfoCollect.IotDeviceInfoCollectResp resp =
                        deivceInfoFacade.comAlipayIotconfigserverDeviceCollect(req);
                BioLog.i(TAG, "deviceInfoReport end, resp = " + resp);
                // Message and code are recorded only when a response arrives. A thrown call leaves
                // success false and skips both keys.
                success = resp.getSuccess();
                message = resp.getMessage();
                code = resp.getCode();
                params.put("message", message);
                params.put("code", code);
            } catch (Exception e) {
                BioLog.e(TAG, "deviceInfoReport error: " + e);
            }
            // The event is emitted whether or not the call threw. A thrown exception gives params
            // {result=false}, and a response adds message and code.
            params.put("result", success ? "true" : "false");
            reportEvent("1011170", params);
        } else {
            BioLog.i(TAG, "deviceInfoReport error, deivceInfoFacade is null");
        }
    }

    /**
     * Shared by the full and runtime reports so both carry the same ABCPcomponents and AppInfos
     * keys.
     */
    private static Map<String, Object> buildRuntimeInfoMap(Context context) {
        Map<String, Object> runtimeInfoMap = new HashMap<>();
        runtimeInfoMap.put("ABCPcomponents", getComponentInfos());
        runtimeInfoMap.put("AppInfos", getAppInfos(context));
        return runtimeInfoMap;
    }

    /**
     * Merges the caller's map first, then DevicesInfos, ABCPcomponents and AppInfos. The keys
     * differ, so nothing is overwritten. Any exception returns the empty string and discards the
     * partial JSON.
     */
    private static String buildDeviceReportJson(Map<String, Object> ioTHubPushInfo,
            Context context) {
        String deviceReportInfo = "";
        JSONObject json = new JSONObject();
        json.putAll(ioTHubPushInfo);
        try {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> deviceInfos = new HashMap<>();
            Map<String, Object> devicesInfosMap = new HashMap<>();
            /* 上报设备ID */
            devicesInfosMap.put("sn", DeviceInfo.getInstance().getSn());
            devicesInfosMap.put("deviceId", DeviceInfo.getInstance().getBizTid());
            devicesInfosMap.put("itemId", DeviceInfo.getInstance().getItemId());
            /* CPU信息 */
            Map<String, String> cpuInfos = getCpuInfos();
            // CPU and camera keys are flattened into DevicesInfos beside sn, deviceId and itemId,
            // not nested under their own key.
            devicesInfosMap.putAll(cpuInfos);
            /* 摄像头模组信息 */
            Map<String, String> cameraInfos = getCameraInfos();
            // Camera keys appear only when the stored values are non-empty. Before any
            // reportCameraInfo call neither key is present.
            devicesInfosMap.putAll(cameraInfos);
            /* 设备信息 */
            devicesInfosMap.put("screenNumber", String.valueOf(DeviceUtils.getScreenNum(context)));
            devicesInfosMap.put("screenWidth",
                    String.valueOf(DeviceInfo.getInstance().getDefaultDisplayWidthPixels()));
            devicesInfosMap.put("screenHigh",
                    String.valueOf(DeviceInfo.getInstance().getDefaultDisplayHeightPixels()));
            devicesInfosMap.put("netType", NetworkUtil.getNetworkType(context));
            /* 内存大小 */
            devicesInfosMap.put("totalMem", String.valueOf(MemoryUtils.getTotalMem(context)));
            /* 操作系统 */
            devicesInfosMap.put("sysVersion", Build.VERSION.RELEASE);
            devicesInfosMap.put("system", "android");
            deviceInfos.put("DevicesInfos", devicesInfosMap);

            map.putAll(deviceInfos);
            Map<String, Object> runtimeInfoMap = buildRuntimeInfoMap(context);
            map.putAll(runtimeInfoMap);

            json.putAll(map);
            deviceReportInfo = json.toJSONString();

        } catch (Exception e) {
            BioLog.e(TAG, "getDeviceReportInfos failed, error: " + e);
        }
        return deviceReportInfo;
    }

    private static Set<Map<String, String>> getComponentInfos() {
        ServiceManager sm = ServiceManager.getInstance();
        Set<Map<String, String>> componentInfos = new HashSet<Map<String, String>>();
        try {
            // Each component entry becomes a map of id, version and extra info, and null entries
            // are skipped. Any Throwable is logged, and the entries collected so far are kept.
            Map<String, ComponentDescription> componentDescs = sm.getAllSoldeTecComponent();
            Iterator<Map.Entry<String, ComponentDescription>> iterator = null;

            // A null result leaves the iterator null, so the loop never runs and an empty set is
            // returned.
            if (null != componentDescs) {
                iterator = componentDescs.entrySet().iterator();
            }
            while (null != iterator && iterator.hasNext()) {
                Map.Entry<String, ComponentDescription> entry = iterator.next();
                if (null != entry) {
                    Map<String, String> infoMap = new HashMap<>();
                    infoMap.put("componentId", entry.getKey());
                    infoMap.put("componentVersion", entry.getValue().getComponentVersion());
                    infoMap.put("componentExtInfo", entry.getValue().getComponentExtInfo());
                    // Added to a HashSet, so two maps with identical id, version and extra info
                    // would collapse into one. Distinct ids keep every component apart.
                    componentInfos.add(infoMap);
                }
            }
        } catch (Throwable t) {
            BioLog.e(TAG, t);
        }
        BioLog.d(TAG, "getComponentinfos()...size:" + componentInfos.size());
        return componentInfos;
    }

    private static Map<String, String> getCpuInfos() {
        Map<String, String> cpuInfoMap = new HashMap<>();
        // Keys put before a failure stay in the map, so a partial set of CPU fields can reach the
        // report.
        try {
            cpuInfoMap.put("cpuName", CpuUtils.getCpuName());
            cpuInfoMap.put("cpuModel", CpuUtils.getCpuModel());
            cpuInfoMap.put("cpuCoreNum", String.valueOf(CpuUtils.getCPUNum()));
            cpuInfoMap.put("minCpuFreq", CpuUtils.getMinCpuFreq());
            cpuInfoMap.put("maxCpuFreq", CpuUtils.getMaxCpuFreq());
        } catch (Exception e) {
            BioLog.e(TAG, "getCPUInfos failed, error: " + e);
        }
        return cpuInfoMap;
    }

    private static Map<String, String> getCameraInfos() {
        Map<String, String> cameraInfoMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(sCameraVer)) {
                cameraInfoMap.put("cameraVer", sCameraVer);
            }
            if (!TextUtils.isEmpty(sCameraModel)) {
                cameraInfoMap.put("cameraModel", sCameraModel);
            }
        } catch (Exception e) {
            BioLog.e(TAG, "getCameraInfos failed, error: " + e);
        }
        return cameraInfoMap;
    }

    private static Set<Map<String, String>> getAppInfos(Context context) {
        // Builds name/version maps for the IoT service (version from APIManager), the host app
        // (from AppInfo) and three fixed package names looked up through PackageManager. As a
        // HashSet it holds at most five maps, merges equal maps and keeps no order.
        Set<Map<String, String>> appInfos = new HashSet<Map<String, String>>();
        String serviceVersion = APIManager.getInstance().getVersion();
        Map<String, String> iotServiceMap = new HashMap<>();
        iotServiceMap.put("appName", "com.alipay.iot.service");
        iotServiceMap.put("appVersion", serviceVersion);
        String appVersionName = AppInfo.getInstance().getVersionName();
        String packageName = AppInfo.getInstance().getPackageName();
        Map<String, String> hostAppInfoMap = new HashMap<>();
        hostAppInfoMap.put("appName", packageName);
        hostAppInfoMap.put("appVersion", appVersionName);
        String DRAGONFLY_APP = "zoloz.phone.android.alipay.com.dragonfly";
        // A package that is not installed yields an empty version string, and its map is still
        // added.
        String dragonflyAppVersion = getAppVersion(context, DRAGONFLY_APP);
        Map<String, String> dragonflyMap = new HashMap<>();
        dragonflyMap.put("appName", DRAGONFLY_APP);
        dragonflyMap.put("appVersion", dragonflyAppVersion);

        String CONTENT_SERVICE = "com.alipay.mapp.content.service";
        String contentAppVersion = getAppVersion(context, CONTENT_SERVICE);
        Map<String, String> contentMap = new HashMap<>();
        contentMap.put("appName", CONTENT_SERVICE);
        contentMap.put("appVersion", contentAppVersion);

        String XPAAS_SERVICE = "com.alipay.iot.xpaas";
        String xpaasAppVersion = getAppVersion(context, XPAAS_SERVICE);
        Map<String, String> xpaasMap = new HashMap<>();
        xpaasMap.put("appName", XPAAS_SERVICE);
        xpaasMap.put("appVersion", xpaasAppVersion);

        appInfos.add(iotServiceMap);
        appInfos.add(hostAppInfoMap);
        appInfos.add(dragonflyMap);
        appInfos.add(contentMap);
        appInfos.add(xpaasMap);
        return appInfos;
    }

    private static void reportEvent(String token, Map<String, String> params) {
        // Called only from sendDeviceInfo, once per RPC attempt, with the outcome params.
        AlipayLoggerFactory.getEventLogger().event(token, "smile", params);
    }

    /**
     * Returns the empty string when the package is not found. Only NameNotFoundException is
     * caught, so other failures reach getAppInfos and its callers.
     */
    private static String getAppVersion(Context context, String name) {
        String appVersionName = "";
        try {
            appVersionName = context.getApplicationContext().getPackageManager().getPackageInfo(name,
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            BioLog.e(TAG, e);
        }
        return appVersionName;
    }
}
