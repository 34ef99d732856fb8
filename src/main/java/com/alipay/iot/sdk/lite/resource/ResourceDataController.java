/*
 * Fetches resource-delivery tasks for this device from a remote query service, keeps only the
 * tasks whose actuator passes local checks, and hands the accepted resources to registered
 * callbacks, while reporting progress over MQTT and as trace events. After initial and
 * activeLiteBio, callers either request resources directly with getResource, keyed by a callback
 * cookie, or register for push notifications, where each MQTT notification starts a query. Every
 * query runs on a shared worker pool, builds a request from OS, SDK and extra data, and calls the
 * RPC proxy. processResDeliveryResponse then rebuilds resourceCallbackInfoMap, which
 * callbackGetResource or notifyGetResource read to answer the waiting callbacks. Trace events
 * carry a session id that is regenerated on each push.
 */
package com.alipay.iot.sdk.lite.resource;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfoBuilder;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttReceivedMessageInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverNotify;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverStateReport;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;
import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.dcpc.network.rpc.service.ResDeliverQueryService;
import com.alipay.iot.middleware.device.biz.lancet.ResourceDataControllerExecutors;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.biorost.BioRpcConfig;
import com.alipay.iot.sdk.biorost.IoTBioManager;
import com.alipay.iot.sdk.biorost.mqtt.MqttPublishService;
import com.alipay.iot.sdk.biorost.mqtt.MqttSubscribeService;
import com.alipay.iot.sdk.coll.Pair;
import com.alipay.iot.sdk.lite.LiteActivateInfo;
import com.alipay.iot.sdk.resource.GetResourceCallback;
import com.alipay.iot.sdk.resource.ResourceDeliveryCallback;
import com.alipay.iot.sdk.resource.ResourceExtraGetter;
import com.alipay.iot.sdk.resource.ResourceExtraInfo;
import com.alipay.iot.sdk.resource.ResourceRequestInfo;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.util.SystemTools;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Holds per-instance registration maps and activation state, so initial must run before any query
 * and activeLiteBio before registering for notifications. Query work and callbacks run on pool
 * threads, not on the caller's thread.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Level = "framework", Product = "基础组件")
public class ResourceDataController {

    private static final String TAG = "Lite_Resource";
    /**
     * Shared by all instances; it is created with a size of six, so at most six queries or event
     * publishes run at once and further tasks wait in the queue.
     */
    private static ExecutorService mCachedThreadPool = ResourceDataControllerExecutors.newFixedThreadPool(6);
    /**
     * Stays empty until initial assigns the report type, so any trace sent before initial is
     * reported under an empty type.
     */
    public static String RESOURCE_REPORT_TYPE = "";
    /**
     * Event type names passed to traceEventReport, one per stage: processing, callback, push, RPC
     * start and RPC failure.
     */
    private static final String TRACE_EVENT_RM_DATA_PROCESS = "rm_process";
    private static final String TRACE_EVENT_RM_DATA_CALLBACK = "rm_callback";
    private static final String TRACE_EVENT_PUSH = "rm_push";
    private static final String TRACE_EVENT_SYNC_START = "rm_rpc_start";
    private static final String TRACE_EVENT_TYPE_SYNC_ERROR = "rm_rpc_failed";

    /**
     * Set by initial; read by the query, publish and version-check paths, so those fail if initial
     * was skipped.
     */
    private Context mContext;
    private IoTBioManager mBioManager;
    /**
     * Stored by activeLiteBio and dereferenced by registerResourceDeliveryNotification, which
     * therefore needs activation to have happened first.
     */
    private LiteActivateInfo mLiteActivateInfo;
    /**
     * Delivery callbacks keyed by the package name given at registration; callbackGetResource
     * walks every entry on the push path.
     */
    private Map<String, ResourceDeliveryCallback> mResourceNotifyCallback = new HashMap<>();
    /**
     * One waiting callback per cookie; a second getResource with the same cookie replaces the
     * first, and cancelGetResource removes it.
     */
    private Map<String, GetResourceCallback> mGetResourceHandleCallback = new HashMap<>();
    /**
     * Extra-data getters keyed by the pageId given at registration; resourceCommonQuery looks one
     * up under this app's package name.
     */
    private Map<String, ResourceExtraGetter> mResourceGetterCallback = new HashMap<>();
    /**
     * Result of the last processed response, keyed by the actuator appId of each accepted task. It
     * is replaced wholesale by buildResourceCallbackInfo and read by the callback paths.
     */
    private Map<String, List<ResourceBaseInfo>> resourceCallbackInfoMap = new ConcurrentHashMap<>();
    /**
     * Session id attached to each trace event; empty until first use, then a 40-character hex
     * string.
     */
    private String mRandomID = "";

    /**
     * Topic templates with two placeholders: the first is subscribed for incoming delivery
     * notifications, the second carries state reports upward.
     */
    private static final String RES_DELIVERY_MESSAGE_DOWN_TOPIC = "%s/%s/resdeliver/notify";
    private static final String RES_DELIVERY_EVENT_UP_TOPIC = "%s/%s/resdeliver/up";


    /**
     * Appends one ResourceBaseInfo for an accepted task to the list stored under appId, creating
     * and storing the list on first use. For example, two accepted tasks with the same actuator
     * appId end up as two entries in a single list.
     */
    private void buildDeviceResourceInfo(String appId, String deliverTaskId, int deliverTaskType, ResourceDeliverQuery.ResourceRpcInfo resourceRpcInfo, Map<String, List<ResourceBaseInfo>> resourceBaseInfoMap) {
        List<ResourceBaseInfo> resourceBaseInfoList = resourceBaseInfoMap.get(appId);
        if (resourceBaseInfoList == null) {
            // A new list is not yet in the map; the empty branch below is what stores it.
            resourceBaseInfoList = new CopyOnWriteArrayList<ResourceBaseInfo>();
        }
        // An empty list is (re)put under appId, which also covers the case where the map already
        // holds an empty list; a non-empty list is already stored, so adding to it is enough.
        if (resourceBaseInfoList.isEmpty()) {
            resourceBaseInfoList.add(createDeviceResourceInfo(deliverTaskId, deliverTaskType, resourceRpcInfo));
            resourceBaseInfoMap.put(appId, resourceBaseInfoList);
        } else {
            resourceBaseInfoList.add(createDeviceResourceInfo(deliverTaskId, deliverTaskType, resourceRpcInfo));
        }
    }


    /**
     * Translates the caller's event state into the wire DeliverState and wraps it with task id,
     * status, flag and message into a publish payload.
     */
    private MqttPublishInfoBuilder<ResDeliverStateReport.ResDeliverStateEventReport> buildResEventReportInfo(ResourceEventInfo resourceEventInfo) {
        MqttPublishInfoBuilder<ResDeliverStateReport.ResDeliverStateEventReport> info = new MqttPublishInfoBuilder<>();
        // Any event state without a case below, including new ones, is sent as UNKNOWN rather than
        // rejected.
        ResDeliverStateReport.DeliverState state = ResDeliverStateReport.DeliverState.UNKNOWN;
        switch (resourceEventInfo.stateType) {
            case RES_PREPARE:
                state = ResDeliverStateReport.DeliverState.TOUCH_ACTUATOR;
                break;
            case RES_DOWNLOADING:
                state = ResDeliverStateReport.DeliverState.DOWNLOADING;
                break;
            case RES_DOWNLOADED:
                state = ResDeliverStateReport.DeliverState.DOWNLOADED;
                break;
            case RES_VERIFYING:
                state = ResDeliverStateReport.DeliverState.CHECKING;
                break;
            case RES_VERIFIED:
                state = ResDeliverStateReport.DeliverState.CHECKED;
                break;
            case RES_INSTALLING:
                state = ResDeliverStateReport.DeliverState.INSTALLING;
                break;
            case RES_INSTALLED:
                state = ResDeliverStateReport.DeliverState.INSTALLED;
                break;
            default:
                break;
        }
        info.setPayload(ResDeliverStateReport.ResDeliverStateEventReport.newBuilder().setDeliverState(state).setTaskId(resourceEventInfo.taskId).setStatus(resourceEventInfo.status).setFlag(resourceEventInfo.flag).setMsg(resourceEventInfo.message).build());
        // QoS 0 means the broker receives each report at most once with no acknowledgement, so a
        // dropped report is not resent.
        info.setQos(0);
        AlipayIoTLogger.e(TAG, " buildResEventReportInfo -> " + state.toString());
        return info;

    }


    /**
     * Moves the freshly built per-appId lists into resourceCallbackInfoMap and reports whether the
     * move completed; any exception leaves the result false.
     */
    private boolean buildResourceCallbackInfo(Map<String, List<ResourceBaseInfo>> resourceBaseInfoMap) {
        boolean isSuccess = false;
        try {
            // Clearing first means appIds missing from the new response lose their old lists
            // instead of keeping stale data.
            resourceCallbackInfoMap.clear();
            resourceCallbackInfoMap.putAll(resourceBaseInfoMap);
            // The source map is emptied after its entries are moved, so only
            // resourceCallbackInfoMap refers to these lists from now on.
            resourceBaseInfoMap.clear();
            isSuccess = true;
        } catch (Exception e) {

        }
        return isSuccess;
    }


    /**
     * Turns every key in the bundle into a key/value pair; a null bundle yields null rather than
     * an empty list, so callers check for both.
     */
    private List<ResourceExtraInfo> buildResourceInfoExtra(Bundle extras) {
        List<ResourceExtraInfo> list = null;
        if (extras != null) {
            Set<String> keys = extras.keySet();
            list = new ArrayList<>();
            for (String key : keys) {
                // Bundle.getString returns null for keys whose value is not a String, so such
                // entries carry a null value.
                String value = extras.getString(key);
                list.add(new ResourceExtraInfo(key, value));
            }
        }
        return list;
    }


    /**
     * Chooses between two reply paths. A non-empty timestamp with an empty cookie marks a
     * push-triggered query, which is broadcast to all delivery callbacks only on success; any
     * other combination answers the single getResource callback for that cookie, on success or
     * failure.
     */
    private void callbackGetResource(String timestamp, String callbackCookie, boolean isSuccess) {
        // Example: a push with timestamp "T" and cookie "" takes this branch; getResource passes
        // cookie "c1" and timestamp "", which falls to the else branch.
        if (!TextUtils.isEmpty(timestamp) && TextUtils.isEmpty(callbackCookie)) {
            if (!mResourceNotifyCallback.isEmpty()) {
                if (isSuccess) {
                    for (Map.Entry<String, ResourceDeliveryCallback> entry : mResourceNotifyCallback.entrySet()) {
                        List<ResourceBaseInfo> list = resourceCallbackInfoMap.get(entry.getKey());
                        // Each callback gets the list stored under its own registration key, which
                        // is null when the last response held nothing for that key.
                        entry.getValue().onResourceDelivery(entry.getKey(), list);
                    }
                    traceEventReport(TRACE_EVENT_RM_DATA_CALLBACK, "action", "rm_put_callback", "timestamp", timestamp, "callbackCookie", callbackCookie, "result", "success");
                }
            }
        } else {
            // A missing entry is replaced by an empty list so the callback never receives null.
            List<ResourceBaseInfo> list = resourceCallbackInfoMap.get(callbackCookie) != null ? resourceCallbackInfoMap.get(callbackCookie) : new ArrayList<ResourceBaseInfo>();
            notifyGetResource(callbackCookie, isSuccess, list);
            traceEventReport(TRACE_EVENT_RM_DATA_CALLBACK, "action", "rm_get_callback", "timestamp", timestamp, "callbackCookie", callbackCookie, "result", String.valueOf(isSuccess));
        }
    }


    /**
     * Delivers a result to the callback registered for the cookie; when none is registered, or it
     * was cancelled, the result is silently dropped.
     */
    private void notifyGetResource(String callbackCookie, boolean isSuccess, List<ResourceBaseInfo> list) {
        GetResourceCallback callback = mGetResourceHandleCallback.get(callbackCookie);
        if (callback != null) {
            callback.onGetResource(isSuccess, list);
        }
    }


    /**
     * An empty cookie empties every stored list; otherwise only that cookie's list. Lists are
     * cleared in place, so their keys stay in the map and anyone holding a list sees it emptied.
     */
    private void clearDataCallbackMap(String callbackCookie) {
        if (TextUtils.isEmpty(callbackCookie)) {
            for (Map.Entry<String, List<ResourceBaseInfo>> entry : resourceCallbackInfoMap.entrySet()) {
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    entry.getValue().clear();
                }
            }
        } else {
            List<ResourceBaseInfo> list = resourceCallbackInfoMap.get(callbackCookie);
            if (list != null && !list.isEmpty()) {
                list.clear();
            }
        }
    }

    /**
     * Copies the task id and type plus the resource fields from the RPC record into a new
     * ResourceBaseInfo; the digest signature is stored as signature.
     */
    private ResourceBaseInfo createDeviceResourceInfo(String deliverTaskId, int deliverTaskType, ResourceDeliverQuery.ResourceRpcInfo resourceRpcInfo) {
        ResourceBaseInfo item = new ResourceBaseInfo();
        item.taskId = deliverTaskId;
        item.operationType = deliverTaskType;
        item.identify = resourceRpcInfo.getIdentify();
        item.name = resourceRpcInfo.getName();
        item.version = resourceRpcInfo.getVersion();
        item.type = resourceRpcInfo.getType();
        item.downloadUrl = resourceRpcInfo.getDownloadUrl();
        item.packageSize = resourceRpcInfo.getPackageSize();
        item.digest = resourceRpcInfo.getDigest();
        item.signature = resourceRpcInfo.getDigestSign();
        item.extraInfo = resourceRpcInfo.getExtInfo();
        return item;
    }


    /**
     * Hashes a random UUID joined with the current time in milliseconds, giving a 40-character
     * lowercase hex id.
     */
    private static String generateUUID() {
        return getMD5String(UUID.randomUUID().toString() + System.currentTimeMillis());
    }


    /**
     * Despite the name this computes a SHA-1 digest and hex-encodes it. The string is converted
     * with the platform default charset.
     */
    private static final String getMD5String(String str) {
        Formatter formatter = new Formatter();
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            byte[] digest = sha.digest(str.getBytes());
            for (byte b : digest) {
                // %02x on a byte prints its unsigned two-digit form, so each of the 20 digest
                // bytes becomes exactly two characters.
                formatter.format("%02x", b);
            }
        } catch (NoSuchAlgorithmException e) {
            AlipayIoTLogger.e(TAG, e.toString());
        }
        // If SHA-1 is unavailable the formatter is still empty, so the result is an empty string
        // rather than null.
        return formatter.toString();
    }

    /**
     * Reads an Android system property, falling back to defaultValue when the lookup throws for
     * any reason.
     */
    private String getSystemProperty(String key, String defaultValue) {
        String result = defaultValue;
        try {
            // SystemProperties is a hidden API, so it is read via reflection
            Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertyClass.getMethod("get", String.class, String.class);
            // get is static, so the first argument to invoke is ignored; the call itself returns
            // defaultValue when the property is unset.
            result = (String) getMethod.invoke(systemPropertyClass, key, defaultValue);
        } catch (Exception exp) {
            AlipayIoTLogger.d(TAG, "get system property failed: " + exp.getMessage(), exp);
        }
        return result;
    }


    /**
     * Creates the session id lazily on first trace; afterwards it changes only when refreshUUID
     * runs on a push.
     */
    private String getUUID() {
        if (TextUtils.isEmpty(mRandomID)) {
            refreshUUID();
        }
        return mRandomID;
    }


    /**
     * Only one fixed package name is accepted as an actuator; null or any other name gives false.
     */
    private boolean isPackageAvailable(String packageName) {
        boolean isAvailable = false;
        if (packageName != null) {
            if (packageName.equals("com.alipay.zoloz.smile")) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }


    /**
     * Only the exact string "1" passes; null or any other value fails.
     */
    private boolean isPlatformVerify(String platform) {
        return "1".equals(platform);
    }


    /**
     * Filters each delivered task through a chain of checks and collects the survivors per
     * actuator appId. Each failed check emits a dataVerify trace naming the failing field and
     * skips that task. The surviving set then replaces resourceCallbackInfoMap.
     */
    private void processResDeliveryResponse(String callbackCookie, ResourceDeliverQuery.ResourceDeliverQueryResponse response) {
        AlipayIoTLogger.e(TAG, "  processResDeliveryResponse: ");
        String traceId = response.getTraceId();
        // An empty response empties every stored list but keeps resourceCallbackInfoMap's keys, so
        // callbacks then receive empty lists rather than null.
        if (response.getDeliverInfoCount() == 0) {
            traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action", "data", "callbackCookie", callbackCookie, "traceId", traceId, "result", "empty");
            clearDataCallbackMap("");
        } else {
            AlipayIoTLogger.i(TAG, "  processResDeliveryResponse: " + response.getDeliverInfoCount());
            // Filled by buildDeviceResourceInfo below and handed to buildResourceCallbackInfo once
            // the loop ends.
            Map<String, List<ResourceBaseInfo>> resourceBaseList = new HashMap<>();
            List<ResourceDeliverQuery.ResDeliveRpcInfo> resDeliveRpcInfoList = response.getDeliverInfoList();
            for (ResourceDeliverQuery.ResDeliveRpcInfo deviceRpcInfo : resDeliveRpcInfoList) {
                AlipayIoTLogger.i(TAG, "deviceRpcInfo: " + deviceRpcInfo.toString());
                String deliverTaskId = deviceRpcInfo.getTaskId();
                int deliverTaskType = deviceRpcInfo.getTaskType();
                ResourceDeliverQuery.ActuatorRpcInfo actuatorRpcInfo = deviceRpcInfo.getActuatorInfo();
                AlipayIoTLogger.i(TAG, "platform: " + actuatorRpcInfo.getPlatform());
                // Checks run in order: platform, package name present, version present, package
                // accepted, installed version, resource info present. Only a task passing all six
                // is kept.
                if (isPlatformVerify(actuatorRpcInfo.getPlatform())) {
                    AlipayIoTLogger.i(TAG, "packageName: " + actuatorRpcInfo.getPackageName());
                    if (TextUtils.isEmpty(actuatorRpcInfo.getPackageName())) {
                        traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action", "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "actuatorPackage", "taskId", deliverTaskId, "taskType", String.valueOf(deliverTaskType), "result", "empty");
                    } else {
                        AlipayIoTLogger.i(TAG, "version: " + actuatorRpcInfo.getVersion());
                        if (TextUtils.isEmpty(actuatorRpcInfo.getVersion())) {
                            traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action", "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "actuatorVersion", "taskId", deliverTaskId, "taskType", String.valueOf(deliverTaskType), "result", "empty");
                        } else {
                            if (!isPackageAvailable(actuatorRpcInfo.getPackageName())) {
                                traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action", "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "actuatorPackage", "taskId", deliverTaskId, "taskType", String.valueOf(deliverTaskType), "result", "actuatorNotMatch");
                            } else {
                                String currentVersion = SystemUtils.getVersionNameFromPackage(mContext, actuatorRpcInfo.getPackageName());
                                AlipayIoTLogger.i(TAG, "currentVersion: " + currentVersion);
                                // Compares the installed actuator version with the one the task
                                // requires; a negative result is traced as a downgrade and the
                                // task is skipped.
                                if (SystemTools.versionCompare(currentVersion, actuatorRpcInfo.getVersion()) < 0) {
                                    traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action", "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "actuatorVersion", "taskId", deliverTaskId, "taskType", String.valueOf(deliverTaskType), "result", "downgrade");
                                } else {
                                    String actuatorAppId = actuatorRpcInfo.getAppid();
                                    AlipayIoTLogger.i(TAG, "actuatorAppId: " + actuatorRpcInfo.getAppid());
                                    ResourceDeliverQuery.ResourceRpcInfo resourceRpcInfo = deviceRpcInfo.getResInfo();
                                    if (resourceRpcInfo == null) {
                                        traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action", "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "resourceInfo", "taskId", deliverTaskId, "taskType", String.valueOf(deliverTaskType), "result", "empty");
                                    } else {
                                        AlipayIoTLogger.i(TAG, "resourceRpcInfo: " + resourceRpcInfo.getName());
                                        // Publishes a RESOURCE_CHECK state synchronously on this
                                        // worker thread before the task is added.
                                        publishResDeliveryMessageReport(ResDeliverStateReport.DeliverState.RESOURCE_CHECK, 0, 0, deviceRpcInfo.getTaskId(), "Resource check success");
                                        // Groups the task under the actuator's appId, not under a
                                        // cookie or package name.
                                        buildDeviceResourceInfo(actuatorAppId, deviceRpcInfo.getTaskId(), deviceRpcInfo.getTaskType(), resourceRpcInfo, resourceBaseList);
                                        AlipayIoTLogger.i(TAG, "resourceRpcInfo: " + resourceRpcInfo.getName());
                                        traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action", "dataVerify", "callbackCookie", callbackCookie, "content", "finished", "taskId", deliverTaskId, "taskType", String.valueOf(deliverTaskType), "result", "success");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action", "dataVerify", "traceId", traceId, "callbackCookie", callbackCookie, "content", "platform", "taskId", deliverTaskId, "taskType", String.valueOf(deliverTaskType), "result", "notMatch");
                }
            }

            // Done even when every task failed its checks, in which case the map becomes empty.
            boolean isCopySuccess = buildResourceCallbackInfo(resourceBaseList);
            AlipayIoTLogger.i(TAG, "build callback data: " + resourceCallbackInfoMap.size());
            traceEventReport(TRACE_EVENT_RM_DATA_PROCESS, "action", "dataCallbackCopy", "callbackCookie", callbackCookie, "content", "finished", "dataSize", String.valueOf(resourceCallbackInfoMap.size()), "result", isCopySuccess ? "success" : "failed");
        }
    }


    /**
     * Sends the caller's state report on a pool thread, so reportResourceEventState returns before
     * the publish happens.
     */
    private void publishResDeliveryEventReport(final ResourceEventInfo resourceEventInfo) {
        AlipayIoTLogger.e(TAG, " publishResDeliveryEventReport -> " + resourceEventInfo.stateType);
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AlipayIoTLogger.e(TAG, " publishResDeliveryEventReport start -> ");
                String env = "";
                // In the "dev" environment the routing group is passed as env; otherwise env stays
                // empty.
                if ("dev".equals(BioRpcConfig.getInstance().getEnv(mContext))) {
                    env = BioRpcConfig.getInstance().getSofaRouter(mContext);
                }
                Object ret = MqttPublishService.getInstance().publicMessageWithResult(RES_DELIVERY_EVENT_UP_TOPIC, env, buildResEventReportInfo(resourceEventInfo));
                // Logs the publish result returned by the MQTT service.
                AlipayIoTLogger.e(TAG, " publishResDeliveryEventReport -> " + ret.toString());
            }
        });
    }

    /**
     * Builds and sends a state report synchronously on the calling thread, using the same
     * dev-routing rule as the asynchronous variant.
     */
    private void publishResDeliveryMessageReport(ResDeliverStateReport.DeliverState state, int status, int flag, String taskId, String msg) {
        MqttPublishInfoBuilder<ResDeliverStateReport.ResDeliverStateEventReport> info = new MqttPublishInfoBuilder<>();
        ResDeliverStateReport.ResDeliverStateEventReport data = ResDeliverStateReport.ResDeliverStateEventReport.newBuilder().setDeliverState(state).setTaskId(taskId).setStatus(status).setFlag(flag).setMsg(msg).build();
        info.setPayload(data);
        info.setQos(0);
        String env = "";
        if ("dev".equals(BioRpcConfig.getInstance().getEnv(mContext))) {
            env = BioRpcConfig.getInstance().getSofaRouter(mContext);
        }
        // Unlike publishResDeliveryEventReport, this uses publicMessage and does not read a
        // result.
        MqttPublishService.getInstance().publicMessage(RES_DELIVERY_EVENT_UP_TOPIC, env, info);
    }

    /**
     * Replaces the session id so later trace events are grouped under a new session.
     */
    private void refreshUUID() {
        mRandomID = generateUUID();
    }


    /**
     * Runs a query without per-resource filters. The cookie and timestamp decide later how
     * callbackGetResource answers. Every failure path, including any Throwable, ends in a failed
     * callback.
     */
    private void resourceCommonQuery(final String callbackCookie, final String timestamp) {

        String sdkVersionTemp = "";
        // SDK version comes from the device API, or else from the installed service package's
        // version when that is empty; it is resolved here on the caller's thread before the task
        // is queued.
        if (!TextUtils.isEmpty(APIManager.getInstance().getDeviceAPI().getIoTSDKVersion())) {
            sdkVersionTemp = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        } else {
            sdkVersionTemp = SystemUtils.getVersionFromPackage(mContext, "com.alipay.iot.service");
        }
        final String sdkVersion = sdkVersionTemp;
        final String productKey = APIManager.getInstance().getDeviceAPI().getProductKey();
        // The host app's package name selects which registered extra-data getter feeds this
        // request.
        final String packageName = mContext.getPackageName();
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AlipayIoTLogger.i(TAG, "  sdkVersion=" + sdkVersion + ", productKey=" + productKey + ", timestamp=" + timestamp);
                    ResourceDeliverQuery.ResourceDeliverQueryRequest.Builder queryRequest = ResourceDeliverQuery.ResourceDeliverQueryRequest.newBuilder();
                    queryRequest.setOsType("android");
                    queryRequest.setOsVersion(getBuildVersionRelease());
                    queryRequest.setSdkVersion(sdkVersion);
                    queryRequest.setTimestamp(timestamp);
                    // The getter is asked for its extras at query time on the worker thread, so it
                    // sees the latest state rather than registration-time data.
                    if (mResourceGetterCallback != null && mResourceGetterCallback.get(packageName) != null) {
                        Bundle extraData = mResourceGetterCallback.get(packageName).getExtras();
                        if (extraData != null) {
                            AlipayIoTLogger.e(TAG, "  extraData: " + extraData.toString());
                            List<ResourceExtraInfo> extraInfoList = buildResourceInfoExtra(extraData);
                            if (extraInfoList != null && !extraInfoList.isEmpty()) {
                                for (int i = 0; i < extraInfoList.size(); i++) {
                                    // Indexes run 0..n-1 in order, so each extra is appended after
                                    // the previous one.
                                    queryRequest.addExtras(i, ResourceDeliverQuery.ExtraInfo.newBuilder().setKey(extraInfoList.get(i).getKey()).setValue(extraInfoList.get(i).getValue()).build());
                                }
                            }
                        }
                    }
                    ResourceDeliverQuery.ResourceDeliverQueryRequest request = queryRequest.build();
                    // A null proxy ends the query with a failed callback before any network call.
                    ResDeliverQueryService service = mBioManager.getRpcProxy(ResDeliverQueryService.class);
                    if (service == null) {
                        AlipayIoTLogger.e(TAG, "rpc service create error");
                        callbackGetResource(timestamp, callbackCookie, false);
                        return;
                    }
                    AlipayIoTLogger.e(TAG, "  authPk: " + productKey);

                    // Dev builds route the request to a specific group; both branches pass the
                    // product key in the headers.
                    if ("dev".equals(BioRpcConfig.getInstance().getEnv(mContext))) {
                        String sofaGroup = BioRpcConfig.getInstance().getSofaRouter(mContext);
                        AlipayIoTLogger.e(TAG, "  sofagroup: " + sofaGroup);
                        mBioManager.setRequestHeaders(sofaGroup, "", productKey, service);
                    } else {
                        mBioManager.setRequestHeaders("", "", productKey, service);
                    }
                    AlipayIoTLogger.e(TAG, "  doRequest: ");
                    ResourceDeliverQuery.ResourceDeliverQueryResponse response = service.resDeliverQueryV1(request);
                    AlipayIoTLogger.e(TAG, "  doRequest: " + response);
                    // A null response or a non-zero code both count as failure; only code 0 is
                    // processed.
                    if (response == null) {
                        callbackGetResource(timestamp, callbackCookie, false);
                    } else {
                        if (response.getCode() != 0) {
                            callbackGetResource(timestamp, callbackCookie, false);
                        } else {
                            processResDeliveryResponse(callbackCookie, response);
                            // Processing runs before the callback so resourceCallbackInfoMap
                            // already holds this response's data when callbacks read it.
                            callbackGetResource(timestamp, callbackCookie, true);
                        }
                    }
                } catch (RpcException rpcException) {
                    AlipayIoTLogger.e(TAG, "  rpcException: " + rpcException.toString());
                    callbackGetResource(timestamp, callbackCookie, false);
                } catch (Throwable throwable) {
                    AlipayIoTLogger.e(TAG, "  resourceCommonQuery main exception ");
                    callbackGetResource(timestamp, callbackCookie, false);
                }
            }
        });
    }


    /**
     * Runs a query limited to the given resources, answering only the cookie's callback. Its
     * timestamp is always empty, so the push broadcast path is never taken.
     */
    private void resourceQueryWithExtra(final String callbackCookie, final List<ResourceRequestInfo> requestInfos) {

        String sdkVersionTemp = "";
        if (!TextUtils.isEmpty(APIManager.getInstance().getDeviceAPI().getIoTSDKVersion())) {
            sdkVersionTemp = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        } else {
            sdkVersionTemp = SystemUtils.getVersionFromPackage(mContext, "com.alipay.iot.service");
        }
        final String sdkVersion = sdkVersionTemp;
        final String productKey = APIManager.getInstance().getDeviceAPI().getProductKey();
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AlipayIoTLogger.i(TAG, "  sdkVersion=" + sdkVersion + ", productKey=" + productKey);
                    ResourceDeliverQuery.ResourceDeliverQueryRequest.Builder queryRequest = ResourceDeliverQuery.ResourceDeliverQueryRequest.newBuilder();
                    queryRequest.setOsType("android");
                    queryRequest.setOsVersion(getBuildVersionRelease());
                    queryRequest.setSdkVersion(sdkVersion);
                    // An empty timestamp marks this as a direct request rather than a
                    // push-triggered one.
                    queryRequest.setTimestamp("");
                    if (requestInfos != null && !requestInfos.isEmpty()) {
                        for (int i = 0; i < requestInfos.size(); i++) {
                            if (requestInfos.get(i) != null) {
                                // Each requested resource is sent as identify and version; null
                                // entries are not added as resources.
                                queryRequest.addResInfos(i, ResourceDeliverQuery.ResInfo.newBuilder().setIdentify(requestInfos.get(i).identify).setVersion(requestInfos.get(i).version).build());
                            }
                            Bundle extraData = requestInfos.get(i).getResourceExtra();
                            if (extraData != null) {
                                List<ResourceExtraInfo> extraInfoList = buildResourceInfoExtra(extraData);
                                if (extraInfoList != null && !extraInfoList.isEmpty()) {
                                    for (int j = 0; j < extraInfoList.size(); j++) {
                                        // Extras of each request info are added with indexes
                                        // restarting at 0.
                                        queryRequest.addExtras(j, ResourceDeliverQuery.ExtraInfo.newBuilder().setKey(extraInfoList.get(j).getKey()).setValue(extraInfoList.get(j).getValue()).build());
                                    }
                                }
                            }
                        }
                    }
                    ResourceDeliverQuery.ResourceDeliverQueryRequest request = queryRequest.build();
                    ResDeliverQueryService service = mBioManager.getRpcProxy(ResDeliverQueryService.class);
                    if (service == null) {
                        AlipayIoTLogger.e(TAG, "rpc service create error");
                        callbackGetResource("", callbackCookie, false);
                        return;
                    }
                    AlipayIoTLogger.e(TAG, "  authPk: " + productKey);

                    if ("dev".equals(BioRpcConfig.getInstance().getEnv(mContext))) {
                        String sofaGroup = BioRpcConfig.getInstance().getSofaRouter(mContext);
                        AlipayIoTLogger.e(TAG, "  sofagroup: " + sofaGroup);
                        mBioManager.setRequestHeaders(sofaGroup, "", productKey, service);
                    } else {
                        mBioManager.setRequestHeaders("", "", productKey, service);
                    }
                    AlipayIoTLogger.e(TAG, "  doRequest: ");
                    ResourceDeliverQuery.ResourceDeliverQueryResponse response = service.resDeliverQueryV1(request);
                    AlipayIoTLogger.e(TAG, "  doRequest: " + response);
                    if (response == null) {
                        callbackGetResource("", callbackCookie, false);
                    } else {
                        if (response.getCode() != 0) {
                            // A non-zero code is answered here with an empty list and also traced
                            // as an RPC failure carrying the code.
                            notifyGetResource(callbackCookie, false, new ArrayList<ResourceBaseInfo>());
                            traceEventReport(TRACE_EVENT_TYPE_SYNC_ERROR, "action", "rpc_response", "timestamp", "", "result", String.valueOf(response.getCode()));
                        } else {
                            processResDeliveryResponse(callbackCookie, response);
                            AlipayIoTLogger.e(TAG, "  do callback: " + resourceCallbackInfoMap.get(callbackCookie));
                            // Reads the stored list by cookie after processing, using an empty
                            // list when none is stored.
                            List<ResourceBaseInfo> list = resourceCallbackInfoMap.get(callbackCookie) != null ? resourceCallbackInfoMap.get(callbackCookie) : new ArrayList<ResourceBaseInfo>();
                            notifyGetResource(callbackCookie, true, list);
                            traceEventReport(TRACE_EVENT_RM_DATA_CALLBACK, "action", "rm_get_callback", "timestamp", "", "callbackCookie", callbackCookie, "result", "success");
                        }
                    }
                } catch (RpcException rpcException) {
                    AlipayIoTLogger.e(TAG, "  rpcException: " + rpcException.toString());
                    // RPC and other errors give a failed result with an empty list; no trace event
                    // is emitted for them.
                    notifyGetResource(callbackCookie, false, new ArrayList<ResourceBaseInfo>());
                } catch (Throwable throwable) {
                    AlipayIoTLogger.e(TAG, "  resourceCommonQuery main exception ");
                    notifyGetResource(callbackCookie, false, new ArrayList<ResourceBaseInfo>());
                }
            }
        });


    }


    /**
     * Subscribes to delivery notifications; each message triggers a push-style query, a
     * dispatcher-state report, a new session id and a push trace.
     */
    private void subscribeMqtt() {
        AlipayIoTLogger.i(TAG, " subscribeMqtt  ");
        IoTBioManager.getInstance().subscribeMqttMsg(RES_DELIVERY_MESSAGE_DOWN_TOPIC, new MqttSubscribeService.ResDeliverNotifyCallback() {
            @Override
            public void onReceivedessage(MqttReceivedMessageInfo<ResDeliverNotify.ResDeliverNotification> resDeliverNotification) {
                ResDeliverNotify.ResDeliverNotification resDeliverNotification1 = resDeliverNotification.getMessage();
                AlipayIoTLogger.i(TAG, " onPush traceId: ");
                if (resDeliverNotification1 != null) {
                    String traceId = resDeliverNotification1.getTraceId();
                    String callbackTime = resDeliverNotification1.getTimestamp();
                    AlipayIoTLogger.i(TAG, " onPush traceId: " + traceId);
                    AlipayIoTLogger.i(TAG, " onPush timestamp: " + callbackTime);
                    // An empty cookie plus the push timestamp makes callbackGetResource broadcast
                    // the result to all delivery callbacks; if the push timestamp is empty, it
                    // takes the cookie path instead.
                    resourceCommonQuery("", callbackTime);
                    // Sent right away on the subscription callback's thread, while the query
                    // itself runs on the pool.
                    publishResDeliveryMessageReport(ResDeliverStateReport.DeliverState.TOUCH_DISPATCHER, 0, 0, "", "IoTSDK-Lite got message to prepare");
                    refreshUUID();
                    // Emitted after refreshUUID, so this event carries the new session id.
                    traceEventReport(TRACE_EVENT_PUSH, "action", "on_push", "traceId", traceId, "timestamp", callbackTime, "result", "success");
                }
            }
        });
    }


    /**
     * Reports one trace event built from alternating key/value arguments plus a sessionId pair.
     * For example, ("action","x","result","ok") yields three pairs: action, result and sessionId.
     */
    private void traceEventReport(String type, String... pairs) {
        AlipayIoTLogger.d(TAG, "eventType:" + type + ", pairs:" + Arrays.toString(pairs));
        // An empty or odd-length argument list is logged but not reported, since values are taken
        // from i+1.
        if (pairs.length <= 0 || pairs.length % 2 != 0) {
            return;
        }
        try {
            List<Pair> pairList = new ArrayList<>();
            for (int i = 0; i < pairs.length; i += 2) {
                Pair pair = new Pair();
                pair.key = pairs[i];
                // On API levels below KITKAT the value is left unset; on newer levels a null value
                // becomes an empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    pair.value = Objects.toString(pairs[i + 1], "");
                }
                pairList.add(pair);
            }

            Pair sessionPair = new Pair();
            sessionPair.key = "sessionId";
            sessionPair.value = getUUID();
            pairList.add(sessionPair);

            // Any exception while building or sending is swallowed, so tracing never breaks the
            // caller.
            APIManager.getInstance().getCollectionAPI().report(RESOURCE_REPORT_TYPE, type, pairList.toArray(new Pair[]{}));
        } catch (Exception exp) {
            // just ignore, take no action
        }
    }


    /**
     * Stores the activation info and reports success. If lite activation is already enabled,
     * nothing else is activated. Otherwise both RPC and MQTT info must be present and both
     * activations must succeed.
     */
    public boolean activeLiteBio(LiteActivateInfo activateInfo) {
        boolean isSuccess = false;
        mLiteActivateInfo = activateInfo;
        if (activateInfo.isLiteActiveEnabled()) {
            isSuccess = true;
        } else {
            if (activateInfo.getBifrostActivateInfo() != null && activateInfo.getMqttActivateInfo() != null) {
                // Both activations are attempted even when the RPC one fails, since the results
                // are combined only afterwards.
                boolean isSuccessRpc = mBioManager.activeLiteRpc(activateInfo.getBifrostActivateInfo());
                boolean isSuccessMqtt = mBioManager.activeLiteMqtt(activateInfo.getMqttActivateInfo());
                if (isSuccessRpc && isSuccessMqtt) {
                    isSuccess = true;
                }
            }
        }
        return isSuccess;


    }


    /**
     * Removes the cookie's callback so a query still in flight delivers nothing; it always returns
     * 0, whether or not a callback was registered.
     */
    public int cancelGetResource(String callbackCookie, GetResourceCallback handleCallback) {
        int resultDesc = 0;
        if (mGetResourceHandleCallback.get(callbackCookie) != null) {
            mGetResourceHandleCallback.remove(callbackCookie);
        }
        return resultDesc;
    }


    /**
     * Prefers a custom build-version system property and falls back to the Android release string
     * when that is empty.
     */
    public String getBuildVersionRelease() {
        String version = getSystemProperty("ro.alipayiot.build.version", "");
        if (TextUtils.isEmpty(version)) {
            version = Build.VERSION.RELEASE;
        }
        return version;
    }


    /**
     * Registers the callback under the cookie and starts an unfiltered query; returns 0 at once,
     * and the result arrives later on a pool thread.
     */
    public int getResource(String callbackCookie, GetResourceCallback handleCallback) {
        int resultDesc = 0;
        mGetResourceHandleCallback.put(callbackCookie, handleCallback);
        resourceCommonQuery(callbackCookie, "");
        return resultDesc;
    }


    /**
     * Registers the callback under the cookie and starts a query limited to infoList; always
     * returns 0 immediately.
     */
    public int getResource(String callbackCookie, List<ResourceRequestInfo> infoList, boolean isResSourceGet, GetResourceCallback handleCallback) {
        int resultDesc = 0;
        mGetResourceHandleCallback.put(callbackCookie, handleCallback);
        resourceQueryWithExtra(callbackCookie, infoList);
        return resultDesc;
    }


    /**
     * Must run before any query: it sets the context, the trace report type and the manager used
     * for RPC proxies.
     */
    public void initial(Context context) {
        mContext = context;
        RESOURCE_REPORT_TYPE = "IoT_Lite_Resource_Report";
        mBioManager = IoTBioManager.getInstance();

    }


    /**
     * Stores the delivery callback and extra-data getter and subscribes for pushes when activation
     * allows; always returns 0.
     */
    public int registerResourceDeliveryNotification(String packageName, String pageId, ResourceExtraGetter resourceExtraGetter, ResourceDeliveryCallback deliveryCallback) {
        int resultDesc = 0;
        // Each qualifying call subscribes again, so registering several packages issues several
        // subscriptions.
        if (mLiteActivateInfo.isLiteActiveEnabled() || mLiteActivateInfo.getMqttActivateInfo() != null) {
            subscribeMqtt();
        }
        // The delivery callback is keyed by packageName and the getter by pageId; a repeated key
        // replaces the earlier entry.
        mResourceNotifyCallback.put(packageName, deliveryCallback);
        mResourceGetterCallback.put(pageId, resourceExtraGetter);
        return resultDesc;
    }


    /**
     * Returns before the report is sent, since publishing happens on the worker pool.
     */
    public void reportResourceEventState(ResourceEventInfo eventInfo) {
        publishResDeliveryEventReport(eventInfo);
    }


    /**
     * Removes the delivery callback stored under pageId and the getter stored under packageName,
     * each only when present; always returns 0.
     */
    public int unregisterResourceDeliveryNotification(String packageName, String pageId) {
        int resultDesc = 0;
        if (mResourceNotifyCallback.get(pageId) != null) {
            mResourceNotifyCallback.remove(pageId);
        }
        if (mResourceGetterCallback.get(packageName) != null) {
            mResourceGetterCallback.remove(packageName);
        }
        return resultDesc;
    }
}
