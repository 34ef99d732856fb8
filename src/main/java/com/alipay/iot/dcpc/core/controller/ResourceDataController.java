package com.alipay.iot.dcpc.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttReceivedMessageInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverNotify.ResDeliverNotification;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.ActuatorReqInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.ActuatorRpcInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.ContextInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.ExtraInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.ResInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.ResRpcInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.ResourceDeliverQueryRequest;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.ResourceDeliverQueryResponse;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.ResourceRpcInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2.TaskExtInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceSyncLibraryMessage;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceSyncLibraryMessage.ResReqInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceSyncLibraryMessage.ResRspInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceSyncLibraryMessage.SynclibraryRequest;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceSyncLibraryMessage.SynclibraryResponse;
import com.alipay.iot.dcpc.api.execute.DCPThreadConfig;
import com.alipay.iot.dcpc.api.request.RemoteResourceInfo;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.dcpc.core.callback.CustomResourceExtraGetter;
import com.alipay.iot.dcpc.core.collector.ResourceBehavior;
import com.alipay.iot.dcpc.core.collector.ResourceCollector;
import com.alipay.iot.dcpc.core.controller.event.ResourceEvent;
import com.alipay.iot.dcpc.core.controller.reporter.ResourceEventStrategy;
import com.alipay.iot.dcpc.core.executor.DCPCExecutorFactory;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.model.request.CustomRequestInfo;
import com.alipay.iot.dcpc.core.model.request.IntegrationRequestInfo;
import com.alipay.iot.dcpc.core.model.request.IntegrationRequestInfo.InnerResource;
import com.alipay.iot.dcpc.core.model.request.ResourceExtraInfo;
import com.alipay.iot.dcpc.core.model.resource.ActuatorResourceInfo;
import com.alipay.iot.dcpc.core.settings.DCPCBaseSettings;
import com.alipay.iot.dcpc.core.utils.DeviceUtils;
import com.alipay.iot.dcpc.core.utils.StringUtils;
import com.alipay.iot.dcpc.network.DcpSyncManager;
import com.alipay.iot.dcpc.network.config.RpcConfig;
import com.alipay.iot.dcpc.network.mqtt.MqttSubscribeService;
import com.alipay.iot.dcpc.network.rpc.service.ResDeliverQueryService;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceDataController {

    private static final String TAG = "DPCC_Resource_Ctr";
    /**
     * Assigned only by initial. Every query method reads actuator versions from it before entering
     * its try block, so a query made before initial throws straight to the caller instead of
     * returning false.
     */
    private DCPCBaseSettings mDcpBaseSettings;
    /**
     * Receives message 19 with the response's context entries after a successful delivery query;
     * when no handler has been set, that message is simply not sent.
     */
    private Handler mCoreThreadHandler;
    /**
     * The single receiver of all processed data, replaced by each registerDcpCoreResourceListener
     * call. It is used without a null check on the single-actuator callback path, so it must be
     * registered before such a query finishes.
     */
    private ResourceDataListener mResourceDataListener;
    /**
     * Runs the query triggered by an MQTT push. It stays null until initial, and a push arriving
     * while it is null is logged and dropped.
     */
    private ExecutorService mExecutorService;
    /**
     * Used only to read the RPC environment and the dev router group from RpcConfig when setting
     * request headers.
     */
    private Context mContext;
    private static final String RES_DELIVERY_MESSAGE_DOWN_TOPIC = "%s/%s/resdeliver/notify";
    /**
     * One getter per actuator id. It supplies the request extras, the in-use resource list and the
     * preset local resources that are matched against delivered resources. A second registration
     * for the same id replaces the first.
     */
    private Map<String, CustomResourceExtraGetter> mResourceGetterCallback = new ConcurrentHashMap<>();
    /**
     * Public and static, so it is shared by every instance; it holds the empty string until
     * initial assigns the report type.
     */
    public static String RESOURCE_REPORT_TYPE = "";
    private int retryCount = 0;
    /**
     * Shared cache of the most recently processed response, keyed by actuator id.
     * buildResourceCallbackInfo replaces its whole contents, clearDataCallbackMap empties its
     * lists but keeps the keys, and the callback methods hand its list objects to the listener by
     * reference.
     */
    private Map<String, List<ActuatorResourceInfo>> resourceCallbackInfoMap = new ConcurrentHashMap<>();
    private ResourceEventStrategy mHandleStrategy;

    /**
     * Only stores the context; settings, executor and MQTT subscription are set up later by
     * initial.
     */
    public ResourceDataController(Context context) {
        mContext = context;
    }

    /**
     * Must be called once before any query. It sets the static report type, keeps the settings
     * used for actuator versions, chooses the push executor and subscribes to push notifications,
     * in that order.
     */
    public void initial(DCPCBaseSettings settings) {
        RESOURCE_REPORT_TYPE = "IoT_DPCC_Resource_Ctr_Report";
        this.mDcpBaseSettings = settings;
        // Prefers the SDK-wide executor for id 1003 when the SDK thread config provides one, and
        // falls back to the factory's sync command executor otherwise.
        if (DCPThreadConfig.getSdkThreadExecutor() != null) {
            mExecutorService = DCPThreadConfig.getSdkThreadExecutor().getExecuteService(1003);
        } else {
            mExecutorService = DCPCExecutorFactory.createSyncCommandExecutor();
        }

        // The executor is assigned before subscribing, so a notification that arrives right after
        // subscription finds it set.
        subscribeMqtt();
    }

    /**
     * Passes an empty timestamp, so the all-actuator query reports through callbackGetAllResource
     * as a direct request and not as a push.
     */
    public boolean getAllResource(Set<String> actuatorIdList, Bundle extraData) {
        return resourceCommonQueryAll(actuatorIdList, extraData, "");
    }

    /**
     * An empty timestamp selects the handleResourceData path in callbackResource; only the MQTT
     * push path passes a non-empty one.
     */
    public boolean getResource(String actuatorId, Bundle extraData) {
        return resourceCommonQuery(actuatorId, extraData, "");
    }

    /**
     * Sends the caller's resource infos and their extras in place of the registered getter's data;
     * the traceId is handed back unchanged in handleResourceData.
     */
    public boolean getResource(String actuatorId, String traceId, List<CustomRequestInfo> requestInfos, Bundle extraData) {
        return resourceQueryWithExtra(actuatorId, traceId, requestInfos, extraData);
    }

    /**
     * Combines the results with short-circuit &&, so after the first failed query the remaining
     * infos are not queried at all. For three infos where the second fails, the third is skipped
     * and false is returned. An empty set returns true without any RPC.
     */
    public boolean syncIntegrationResource(String integrationKey, Set<IntegrationRequestInfo> infoSet) {
        boolean result = true;
        for (IntegrationRequestInfo requestInfo : infoSet) {
            result = result && integrationResourceQuery(integrationKey, requestInfo);
        }
        return result;
    }

    /**
     * The integrationKey argument is used as the actuator id of the library request and of the
     * listener callback.
     */
    public boolean getRemoteResourceLibrary(String integrationKey, List<RemoteResourceInfo> resourceInfoList) {
        return resQueryFromRemoteLibrary(integrationKey, resourceInfoList);
    }

    public void registerDcpCoreResourceListener(ResourceDataListener listener) {
        mResourceDataListener = listener;
    }

    public void setCoreThreadHandler(Handler handler) {
        mCoreThreadHandler = handler;
    }

    /**
     * The getter is consulted on every later request for this actuator, and its presence alone
     * decides whether extras and in-use data are added to the request.
     */
    public void registerResourceExtraGetter(String actuatorId, CustomResourceExtraGetter getterCallback) {
        mResourceGetterCallback.put(actuatorId, getterCallback);
    }

    /**
     * Removes the whole getter registered for actuatorId, so later requests for that actuator
     * carry no extras, no in-use list and no preset local resources.
     */
    public int unregisterResourceExtraGetter(String actuatorId, String extraDataKey) {

        int count = 0;
        if (mResourceGetterCallback.get(actuatorId) != null) {
            mResourceGetterCallback.remove(actuatorId);
        }
        return count;
    }

    /**
     * Forwards the event only when a handle strategy is present; otherwise the event is dropped
     * without any log.
     */
    public void reportResourceEventState(ResourceEvent resourceEvent) {
        if (mHandleStrategy != null) {
            mHandleStrategy.reportEvent(resourceEvent);
        }
    }

    /**
     * mqtt
     */
    public void subscribeMqtt() {
        // Push notifications are the only MQTT traffic handled here.
        subscribeMqttDownMsg();
    }

    public void subscribeMqttDownMsg() {
        DCPLogger.i(TAG, " subscribeMqttDownMsg dir");
        // The callback does not query inline. It hands the work to mExecutorService, so the RPC
        // runs on that executor and not on the thread that delivers the notification.
        DcpSyncManager.getInstance().subscribeResourceMqDown(new MqttSubscribeService.ResDeliverNotifyCallback() {
            @Override
            public void onReceivedessage(MqttReceivedMessageInfo<ResDeliverNotification> mqttReceivedMessageInfo) {
                // A missing message is reported as a push event with actuator "empty" and result
                // "false", and no query is started.
                ResDeliverNotification notification = mqttReceivedMessageInfo.getMessage();
                String traceId = "";
                DCPLogger.i(TAG, " onPush traceId: ");
                if (notification == null) {
                    ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_PUSH, "action", "on_push", "traceId", traceId, "actuatorId", "empty",
                            "timestamp", "", "result", "false");
                    return;
                }
                // The traceId of the notification is only logged and recorded; it is not passed to
                // the query that follows.
                traceId = notification.getTraceId();
                // This timestamp is what marks the query as a push. If a notification carries an
                // empty timestamp, the query reports through handleResourceData like a direct
                // request.
                final String timestamp = notification.getTimestamp();
                final String actuatorId = notification.getActuatorId();
                DCPLogger.i(TAG, " onPush actuatorId: " + actuatorId);
                DCPLogger.i(TAG, " onPush timestamp: " + timestamp);
                DCPLogger.i(TAG, " onPush traceId: " + traceId);
                // Only true when initial has not run; the notification is then lost, because
                // nothing retries it later.
                if (mExecutorService == null) {
                    //create failed logic process
                    DCPLogger.e(TAG, " ExecutorService initial failed! ");
                    return;
                } else {
                    mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // No extra context is sent for a push, and the push timestamp goes
                            // into the request.
                            resourceCommonQuery(actuatorId, null, timestamp);
                        }
                    });
                    // Logged right after the task is submitted, so "success" records the dispatch,
                    // not the outcome of the query, which may still fail later on the executor.
                    ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_PUSH, "action", "on_push", "traceId", traceId, "actuatorId", actuatorId,
                            "timestamp", timestamp, "result", "success");
                }


            }
        });
    }

    /**
     * query the resources of all actuators in one request
     * @param actuatorIdList actuator list
     */
    private boolean resourceCommonQueryAll(Set<String> actuatorIdList, Bundle extraData, String resTimestamp) {
        // Stays false on every early return, so a missing RPC service, a null response or a
        // non-zero code all yield false.
        boolean isSuccess = false;
        ResourceBehavior behaviorData = new ResourceBehavior();
        // A non-empty timestamp marks the behavior record as a push RPC; the public entry point
        // passes an empty one.
        if (!TextUtils.isEmpty(resTimestamp)) {
            behaviorData.setRequestType("pushRpc");
        }

        // The SDK version falls back to an empty string when it is blank, and the product key is
        // used as the auth value in the request headers.
        String sdkVersion = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        String authPk = APIManager.getInstance().getDeviceAPI().getProductKey();

        ResourceDeliverQueryRequest.Builder builder = ResourceDeliverQueryRequest.newBuilder();
        builder.setOsType("android");
        builder.setOsVersion(DeviceUtils.getBuildVersionRelease());
        builder.setSdkVersion(TextUtils.isEmpty(sdkVersion) ? "" : sdkVersion);
        // An empty timestamp tells the server this is a direct request and not a reply to a push.
        builder.setTimestamp(resTimestamp);

        // One ActuatorReqInfo is added per requested actuator id, so an empty set sends a request
        // with no actuators.
        Iterator<String> iterator = actuatorIdList.iterator();
        while (iterator.hasNext()) {
            String actuatorId = iterator.next();
            ActuatorReqInfo.Builder actuatorBuilder = ActuatorReqInfo.newBuilder();
            actuatorBuilder.setActuatorId(actuatorId).setActuatorVersion(mDcpBaseSettings.getActuatorVersion(actuatorId));
            // Actuators without a registered getter are still requested, only with id and version
            // and no extras or in-use list.
            if (mResourceGetterCallback.get(actuatorId) != null) {
                Bundle extraInfo = mResourceGetterCallback.get(actuatorId).getExtras(actuatorId);
                if (null != extraInfo) {
                    DCPLogger.d(TAG, " extraData: " + extraInfo.toString());
                    // The behavior flag is set as soon as any getter returns a non-null extras
                    // Bundle, even an empty one, so it records that extras were offered and not
                    // that any were sent.
                    behaviorData.setRequestWithExtra(true);
                    List<ResourceExtraInfo> inforList = buildResourceInfoExtra(extraInfo);
                    if (inforList != null && !inforList.isEmpty()) {
                        for (int i = 0; i < inforList.size(); i++) {
                            // Each Bundle entry becomes one ExtraInfo whose key and value come
                            // straight from the entry.
                            actuatorBuilder.addExtras(i, ExtraInfo.newBuilder().setKey(inforList.get(i).getKey()).setValue(inforList.get(i).getValue()).build());
                        }
                    }
                }
                // The in-use Bundle maps a resource identify (key) to its version (value); each
                // entry becomes one ResInfo in the using list.
                Bundle resourceUseInfo = mResourceGetterCallback.get(actuatorId).getResourceInUse(actuatorId);
                if (resourceUseInfo != null) {
                    DCPLogger.d(TAG, " resInUse: " + resourceUseInfo.toString());
                    behaviorData.setRequestWithInUse(true);
                    List<ResourceExtraInfo> inforList = buildResourceInfoExtra(resourceUseInfo);
                    if (inforList != null && !inforList.isEmpty()) {
                        for (int i = 0; i < inforList.size(); i++) {
                            actuatorBuilder.addUsingList(i, ResInfo.newBuilder().setIdentify(inforList.get(i).getKey()).setVersion(inforList.get(i).getValue()).build());
                        }
                    }
                }
            }
            builder.addActuatorList(actuatorBuilder.build());
        }

        // Every caller context key is sent as a ContextInfo. Bundle.getString yields null for a
        // value that is not a String, so such entries are sent with a null value.
        if (extraData != null) {
            Set<String> keySet = extraData.keySet();
            for (String key : keySet) {
                builder.addContexts(ContextInfo.newBuilder().setKey(key).setValue(extraData.getString(key)).build());
            }
        }

        ResourceDeliverQueryRequest request = builder.build();
        ResourceDeliverQueryResponse response = null;
        try {
            // When no RPC proxy is available this method returns false without calling the
            // listener, unlike the single-actuator query.
            ResDeliverQueryService rpcService = DcpSyncManager.getInstance().getRpcProxy(ResDeliverQueryService.class);
            if (rpcService == null) {
                DCPLogger.e(TAG, "rpc service create error");
                return false;
            }
            DCPLogger.i(TAG, " authPk: " + authPk);
            // Only the dev environment adds the router group read from RpcConfig to the headers;
            // all other environments send empty values for it.
            if ("dev".equals(RpcConfig.getInstance().getEnv(mContext))) {
                String sofaGroup = RpcConfig.getInstance().getSofaRouter(mContext);
                DCPLogger.e(TAG, "  sofagroup: " + sofaGroup);
                DcpSyncManager.getInstance().setRequestHeaders(sofaGroup, "", authPk, rpcService);
            } else {
                DcpSyncManager.getInstance().setRequestHeaders("", "", authPk, rpcService);
            }
            // Records the start of the RPC together with whether extras or an in-use list were
            // attached, so it can be paired with the resourceRpcEnd record.
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcStart",
                    "actuatorId", behaviorData.getActuatorId(), "requestType", behaviorData.getRequestType(),
                    "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                    "withInUse", String.valueOf(behaviorData.isRequestWithInUse()));
            DCPLogger.i(TAG, "[Core] getResourceAll... ");
            response = rpcService.resDeliverQuery(request);
            // A null response, like a non-zero code below, records resourceRpcEnd with result
            // failed and returns false without any listener callback.
            if (response == null) {
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                        "actuatorId", behaviorData.getActuatorId(), "requestType", behaviorData.getRequestType(),
                        "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                        "withInUse", String.valueOf(behaviorData.isRequestWithInUse()),
                        "resultCode", "-1", "result", "failed");
                return false;
            }
            if (response.getCode() != 0) {
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                        "actuatorId", behaviorData.getActuatorId(), "requestType", behaviorData.getRequestType(),
                        "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                        "withInUse", String.valueOf(behaviorData.isRequestWithInUse()),
                        "resultCode", String.valueOf(response.getCode()), "result", "failed");
                return false;
            }
            // An empty expected id makes processResDeliveryResponse accept every actuator in the
            // response instead of filtering to one.
            isSuccess = processResDeliveryResponse("", response, behaviorData);
            // Called before the handler message, so listeners get the data first. It uses the
            // freshly rebuilt cache, or the emptied lists when the response had no actuators.
            callbackGetAllResource(resTimestamp, isSuccess);
            // After a successful delivery, every response context entry is copied into a Bundle
            // and sent as message 19 tagged with rpcType "48", which marks the all-actuator query.
            if (isSuccess && null != response.getContextsList()) {
                Bundle bundle = new Bundle();
                List<ContextInfo> contextInfoList = response.getContextsList();
                Iterator<ContextInfo> contextInfoIterator = contextInfoList.iterator();
                while (contextInfoIterator.hasNext()) {
                    ContextInfo contextInfo = contextInfoIterator.next();
                    bundle.putString(contextInfo.getKey(), contextInfo.getValue());
                }
                bundle.putString("rpcType", "48");
                if (mCoreThreadHandler != null) {
                    mCoreThreadHandler.obtainMessage(19, bundle).sendToTarget();
                }
            }

        } catch (RpcException rpcException) {
            // The failure callback reuses whatever the cache currently holds, so listeners get the
            // lists from the last processed response with result false.
            DCPLogger.e(TAG, "  rpcException: " + rpcException.toString());
            callbackGetAllResource(resTimestamp, isSuccess);
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_TYPE_SYNC_ERROR, "action", "rpcException",
                    "resultCode", String.valueOf(rpcException.getCode()), "result", "failed");
            isSuccess = false;
        } catch (Exception e) {
            // Any other exception is recorded with result code -10 and is likewise answered with
            // callbackGetAllResource and result false.
            callbackGetAllResource(resTimestamp, isSuccess);
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_TYPE_SYNC_ERROR, "action", "Exception",
                    "resultCode", "-10", "result", "failed");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Queries one actuator. Unlike the all-actuator query, every failure path calls
     * callbackResource with false, so the listener hears back on each outcome.
     */
    private boolean resourceCommonQuery(String actuatorId, Bundle extraData, String resTimestamp) {
        boolean isSuccess = false;
        ResourceBehavior behavior = new ResourceBehavior(actuatorId);
        if (!TextUtils.isEmpty(resTimestamp)) { //rpc on_push
            behavior.setRequestType("pushRpc");
        }
        String sdkVersion = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        String authPk = APIManager.getInstance().getDeviceAPI().getProductKey();

        ResourceDeliverQueryRequest.Builder builder = ResourceDeliverQueryRequest.newBuilder();
        builder.setOsType("android");
        builder.setOsVersion(DeviceUtils.getBuildVersionRelease());
        builder.setSdkVersion(TextUtils.isEmpty(sdkVersion) ? "" : sdkVersion);
        //a non-empty timestamp means mqtt on_push
        builder.setTimestamp(resTimestamp);

        ActuatorReqInfo.Builder actuatorBuilder = ActuatorReqInfo.newBuilder();
        // Getter lookup, extras and in-use list follow the same rules as the all-actuator query,
        // but only for this actuator.
        if (mResourceGetterCallback != null && mResourceGetterCallback.get(actuatorId) != null) {
            Bundle extraInfo = mResourceGetterCallback.get(actuatorId).getExtras(actuatorId);
            if (null != extraInfo) {
                DCPLogger.i(TAG, " request [ " + actuatorId + " ], extraData: " + extraInfo.toString());
                behavior.setRequestWithExtra(true);
                List<ResourceExtraInfo> inforList = buildResourceInfoExtra(extraInfo);
                if (inforList != null && !inforList.isEmpty()) {
                    for (int i = 0; i < inforList.size(); i++) {
                        actuatorBuilder.addExtras(i, ExtraInfo.newBuilder().setKey(inforList.get(i).getKey()).setValue(inforList.get(i).getValue()).build());
                    }
                }
            }
            Bundle resourceUseInfo = mResourceGetterCallback.get(actuatorId).getResourceInUse(actuatorId);
            if (resourceUseInfo != null) {
                DCPLogger.d(TAG, " resInUse: " + resourceUseInfo.toString());
                behavior.setRequestWithInUse(true);
                List<ResourceExtraInfo> inforList = buildResourceInfoExtra(resourceUseInfo);
                if (inforList != null && !inforList.isEmpty()) {
                    for (int i = 0; i < inforList.size(); i++) {
                        actuatorBuilder.addUsingList(i, ResInfo.newBuilder().setIdentify(inforList.get(i).getKey()).setVersion(inforList.get(i).getValue()).build());
                    }
                }
            }
        }
        // Id and version are set after the optional lists; the protobuf builder does not depend on
        // that order.
        actuatorBuilder.setActuatorId(actuatorId).setActuatorVersion(mDcpBaseSettings.getActuatorVersion(actuatorId));
        builder.addActuatorList(actuatorBuilder.build());
        if (extraData != null) {
            Set<String> keySet = extraData.keySet();
            for (String key : keySet) {
                builder.addContexts(ContextInfo.newBuilder().setKey(key).setValue(extraData.getString(key)).build());
            }
        }

        ResourceDeliverQueryRequest request = builder.build();
        ResourceDeliverQueryResponse response = null;
        try {
            ResDeliverQueryService rpcService = DcpSyncManager.getInstance().getRpcProxy(ResDeliverQueryService.class);
            // Reports the failure through callbackResource before returning. On the push path
            // nothing reaches the listener, because push callbacks fire only on success.
            if (rpcService == null) {
                DCPLogger.d(TAG, "rpc service create error");
                callbackResource(resTimestamp, "", actuatorId, false);
                return false;
            }

            DCPLogger.d(TAG, "  authPk: " + authPk);
            if ("dev".equals(RpcConfig.getInstance().getEnv(mContext))) {
                String sofaGroup = RpcConfig.getInstance().getSofaRouter(mContext);
                DCPLogger.d(TAG, "  sofagroup: " + sofaGroup);
                DcpSyncManager.getInstance().setRequestHeaders(sofaGroup, "", authPk, rpcService);
            } else {
                DcpSyncManager.getInstance().setRequestHeaders("", "", authPk, rpcService);
            }
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcStart",
                    "actuatorId", behavior.getActuatorId(), "requestType", behavior.getRequestType(),
                    "withExtra", String.valueOf(behavior.isRequestWithExtra()),
                    "withInUse", String.valueOf(behavior.isRequestWithInUse()));
            DCPLogger.i(TAG, "[Core] getResourceWithActuatorId... isPush : " + !TextUtils.isEmpty(resTimestamp));
            // The request carries the push timestamp when one is set; logging "isPush" follows the
            // same empty-check as the behavior type.
            response = rpcService.resDeliverQuery(request);
            if (response == null) {
                callbackResource(resTimestamp, "", actuatorId, false);
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                        "actuatorId", behavior.getActuatorId(), "requestType", behavior.getRequestType(),
                        "withExtra", String.valueOf(behavior.isRequestWithExtra()),
                        "withInUse", String.valueOf(behavior.isRequestWithInUse()),
                        "resultCode", "-1", "result", "failed");
                return false;
            }
            // A non-zero server code is treated like a null response: failure callback,
            // resourceRpcEnd failed, false.
            if (response.getCode() != 0) {
                callbackResource(resTimestamp, "", actuatorId, false);
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                        "actuatorId", behavior.getActuatorId(), "requestType", behavior.getRequestType(),
                        "withExtra", String.valueOf(behavior.isRequestWithExtra()),
                        "withInUse", String.valueOf(behavior.isRequestWithInUse()),
                        "resultCode", String.valueOf(response.getCode()), "result", "failed");
                return false;
            }
            // Passing the requested id makes the process step skip any other actuator the server
            // returns.
            isSuccess = processResDeliveryResponse(actuatorId, response, behavior);
            // Routes the result by timestamp: the direct path delivers this actuator's cached list
            // through handleResourceData, while the push path delivers it through onResourcePush
            // only when isSuccess is true.
            callbackResource(resTimestamp, "", actuatorId, isSuccess);
            if (isSuccess && null != response.getContextsList()) {
                Bundle bundle = new Bundle();
                List<ContextInfo> contextInfoList = response.getContextsList();
                Iterator<ContextInfo> contextInfoIterator = contextInfoList.iterator();
                while (contextInfoIterator.hasNext()) {
                    ContextInfo contextInfo = contextInfoIterator.next();
                    bundle.putString(contextInfo.getKey(), contextInfo.getValue());
                }
                // The single-actuator message adds the actuator id and uses rpcType "49", so the
                // handler can tell it from the all-actuator ("48") and custom ("50") queries.
                bundle.putString("actuatorId", actuatorId);
                bundle.putString("rpcType", "49");
                if (mCoreThreadHandler != null) {
                    mCoreThreadHandler.obtainMessage(19, bundle).sendToTarget();
                }
            }

        } catch (RpcException rpcException) {
            DCPLogger.e(TAG, "  rpcException: " + rpcException.toString());
            // Exceptions reach the listener as a failure for this actuator; on the push path
            // nothing is delivered.
            callbackResource(resTimestamp, "", actuatorId, false);
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_TYPE_SYNC_ERROR, "action", "rpcException",
                    "resultCode", String.valueOf(rpcException.getCode()), "result", "failed");
            isSuccess = false;
        } catch (Exception e) {
            callbackResource(resTimestamp, "", actuatorId, false);
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_TYPE_SYNC_ERROR, "action", "Exception",
                    "resultCode", "-10", "result", "failed");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Sends caller-supplied resource infos for one actuator and ignores any registered getter. It
     * always uses the direct callback path, since the timestamp is fixed to empty.
     */
    private boolean resourceQueryWithExtra(String actuatorId, String traceId, List<CustomRequestInfo> infoList, Bundle extraData) {
        boolean isSuccess = false;
        ResourceBehavior behavior = new ResourceBehavior(actuatorId);
        behavior.setRequestType("customRpc");
        String authPk = APIManager.getInstance().getDeviceAPI().getProductKey();

        ResourceDeliverQueryRequest.Builder builder = ResourceDeliverQueryRequest.newBuilder();
        builder.setOsType("android");
        builder.setOsVersion(DeviceUtils.getBuildVersionRelease());
        // The SDK version is sent empty here, while the other delivery queries send the device's
        // SDK version.
        builder.setSdkVersion("");
        builder.setTimestamp("");

        ActuatorReqInfo.Builder actuatorBuilder = ActuatorReqInfo.newBuilder();
        // The extra flag is set once the list is non-empty, even if every entry turns out to be
        // null and is skipped.
        if (infoList != null && !infoList.isEmpty()) {
            behavior.setRequestWithExtra(true);
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i) == null) {
                    continue;
                }
                // Each non-null info adds one ResInfo from its identify and version, followed by
                // its own extras.
                actuatorBuilder.addInfoList(ResInfo.newBuilder().setIdentify(infoList.get(i).getIdentify()).setVersion(infoList.get(i).getVersion()).build());
                List<ResourceExtraInfo> collection = infoList.get(i).getResourceExtra();
                if (collection != null && !collection.isEmpty()) {
                    for (int j = 0; j < collection.size(); j++) {
                        // The extras index j restarts at 0 for every info, and all infos write
                        // into the single extras list of this actuator.
                        actuatorBuilder.addExtras(j, ExtraInfo.newBuilder().setKey(collection.get(j).getKey()).setValue(collection.get(j).getValue()).build());
                    }
                }
            }
        }
        actuatorBuilder.setActuatorId(actuatorId).setActuatorVersion(mDcpBaseSettings.getActuatorVersion(actuatorId));
        builder.addActuatorList(actuatorBuilder.build());
        if (extraData != null) {
            Set<String> keySet = extraData.keySet();
            for (String key : keySet) {
                builder.addContexts(ContextInfo.newBuilder().setKey(key).setValue(extraData.getString(key)).build());
            }
        }

        ResourceDeliverQueryRequest request = builder.build();
        ResourceDeliverQueryResponse response = null;
        try {
            ResDeliverQueryService rpcService = DcpSyncManager.getInstance().getRpcProxy(ResDeliverQueryService.class);
            if (rpcService == null) {
                DCPLogger.e(TAG, "rpc service create error");
                // The caller's traceId is passed through every callback from this method, unlike
                // the other queries, which pass an empty one.
                callbackResource("", traceId, actuatorId, false);
                return false;
            }
            DCPLogger.e(TAG, "  authPk: " + authPk);
            if ("dev".equals(RpcConfig.getInstance().getEnv(mContext))) {
                String sofaGroup = RpcConfig.getInstance().getSofaRouter(mContext);
                DCPLogger.e(TAG, "  sofagroup: " + sofaGroup);
                DcpSyncManager.getInstance().setRequestHeaders(sofaGroup, "", authPk, rpcService);
            } else {
                DcpSyncManager.getInstance().setRequestHeaders("", "", authPk, rpcService);
            }
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcStart",
                    "actuatorId", behavior.getActuatorId(), "requestType", behavior.getRequestType(),
                    "withExtra", String.valueOf(behavior.isRequestWithExtra()),
                    "withInUse", String.valueOf(behavior.isRequestWithInUse()));
            DCPLogger.i(TAG, "[Core] getResourceWithCustomer... ");
            response = rpcService.resDeliverQuery(request);
            if (response == null) {
                callbackResource("", traceId, actuatorId, false);
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                        "actuatorId", behavior.getActuatorId(), "requestType", behavior.getRequestType(),
                        "withExtra", String.valueOf(behavior.isRequestWithExtra()),
                        "withInUse", String.valueOf(behavior.isRequestWithInUse()),
                        "resultCode", "-1", "result", "failed");
                return false;
            }
            if (response.getCode() != 0) {
                callbackResource("", traceId, actuatorId, false);
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                        "actuatorId", behavior.getActuatorId(), "requestType", behavior.getRequestType(),
                        "withExtra", String.valueOf(behavior.isRequestWithExtra()),
                        "withInUse", String.valueOf(behavior.isRequestWithInUse()),
                        "resultCode", String.valueOf(response.getCode()), "result", "failed");
                return false;
            }
            isSuccess = processResDeliveryResponse(actuatorId, response, behavior);
            // Delivered through handleResourceData with the caller's traceId and the cached list
            // for this actuator.
            callbackResource("", traceId, actuatorId, isSuccess);
            if (isSuccess && null != response.getContextsList()) {
                Bundle bundle = new Bundle();
                List<ContextInfo> contextInfoList = response.getContextsList();
                Iterator<ContextInfo> contextInfoIterator = contextInfoList.iterator();
                while (contextInfoIterator.hasNext()) {
                    ContextInfo contextInfo = contextInfoIterator.next();
                    bundle.putString(contextInfo.getKey(), contextInfo.getValue());
                }
                bundle.putString("actuatorId", actuatorId);
                // rpcType "50" marks the custom query in message 19.
                bundle.putString("rpcType", "50");
                if (mCoreThreadHandler != null) {
                    mCoreThreadHandler.obtainMessage(19, bundle).sendToTarget();
                }
            }

        } catch (RpcException rpcException) {
            DCPLogger.e(TAG, "  rpcException: " + rpcException.toString());
            callbackResource("", traceId, actuatorId, false);
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_TYPE_SYNC_ERROR, "action", "rpcException",
                    "resultCode", String.valueOf(rpcException.getCode()), "result", "failed");
            isSuccess = false;
        } catch (Exception e) {
            callbackResource("", traceId, actuatorId, false);
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_TYPE_SYNC_ERROR, "action", "Exception",
                    "resultCode", "-10", "result", "failed");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Sends one library sync request for an integration key and version with its inner resources.
     * It needs no getter, and it calls the listener only on a completed response.
     */
    private boolean integrationResourceQuery(String actuatorId, IntegrationRequestInfo requestInfo) {
        boolean isSuccess = false;
        ResourceBehavior behavior = new ResourceBehavior(actuatorId);
        behavior.setRequestType("syncLibrary");
        String authPk = APIManager.getInstance().getDeviceAPI().getProductKey();

        SynclibraryRequest.Builder builder = SynclibraryRequest.newBuilder();
        // actuatorId here is the integrationKey given to syncIntegrationResource.
        builder.setActuatorId(actuatorId).setActuatorVersion(mDcpBaseSettings.getActuatorVersion(actuatorId));

        // The integration key and version travel as the first context entry;
        // processIntegrationResResponse later reads the first context entry of the response back
        // into each task.
        builder.addContextInfo(ResourceSyncLibraryMessage.ContextInfo.newBuilder().setKey(requestInfo.getIntegrationKey()).setValue(requestInfo.getIntegrationVersion()).build());
        // An empty resource set ends the call with false before any RPC and without notifying the
        // listener.
        if (requestInfo.getInnerResourceSet().isEmpty()) {
            DCPLogger.e(TAG, " empty sync data !");
            return isSuccess;
        }
        // One ResReqInfo per inner resource, built from its identify and version fields.
        for (InnerResource resource : requestInfo.getInnerResourceSet()) {
            builder.addResReqInfo(ResReqInfo.newBuilder().setIdentify(resource.identify).setVersion(resource.version).build());
        }

        SynclibraryRequest request = builder.build();
        SynclibraryResponse response = null;
        try {
            ResDeliverQueryService rpcService = DcpSyncManager.getInstance().getRpcProxy(ResDeliverQueryService.class);
            if (rpcService == null) {
                DCPLogger.e(TAG, "rpc service create error");
                return isSuccess;
            }
            DCPLogger.i(TAG, " authPk: " + authPk);
            if ("dev".equals(RpcConfig.getInstance().getEnv(mContext))) {
                String sofaGroup = RpcConfig.getInstance().getSofaRouter(mContext);
                DCPLogger.e(TAG, "  sofagroup: " + sofaGroup);
                DcpSyncManager.getInstance().setRequestHeaders(sofaGroup, "", authPk, rpcService);
            } else {
                DcpSyncManager.getInstance().setRequestHeaders("", "", authPk, rpcService);
            }
            DCPLogger.i(TAG, "[Core] getIntegrationResource ... ");
            // Unlike the delivery queries, no resourceRpcStart record is written and the response
            // code is not inspected.
            response = rpcService.resDeliverSyncLibrary(request);
            // A null response is recorded as failed and returns false with no listener callback.
            if (response == null) {
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                        "actuatorId", behavior.getActuatorId(), "requestType", behavior.getRequestType(),
                        "withExtra", String.valueOf(behavior.isRequestWithExtra()),
                        "withInUse", String.valueOf(behavior.isRequestWithInUse()),
                        "resultCode", "-1", "result", "failed");
                return isSuccess;
            }
            // The local request info is passed on so that its task extra string can be attached to
            // every resulting task.
            isSuccess = processIntegrationResResponse(actuatorId, requestInfo, response, behavior);
            // Reported through the direct path of callbackResource with empty timestamp and
            // traceId, using the integration key as the actuator id.
            callbackResource("", "", actuatorId, isSuccess);

        } catch (RpcException rpcException) {
            // Exceptions are only recorded; they do not reach the listener, and the loop in
            // syncIntegrationResource stops at this false.
            DCPLogger.e(TAG, "  rpcException: " + rpcException.toString());
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_TYPE_SYNC_ERROR, "action", "rpcException",
                    "resultCode", String.valueOf(rpcException.getCode()), "result", "failed");
            isSuccess = false;
        } catch (Exception e) {
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_TYPE_SYNC_ERROR, "action", "Exception",
                    "resultCode", "-10", "result", "failed");
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Fetches specific resources by identify and version from the remote library. It shares the
     * request format with the integration sync but sends no context entry.
     */
    private boolean resQueryFromRemoteLibrary(String actuatorId, List<RemoteResourceInfo> resourceInfoList) {
        boolean isSuccess = false;
        ResourceBehavior behavior = new ResourceBehavior(actuatorId);
        behavior.setRequestType("syncLibraryResource");
        String authPk = APIManager.getInstance().getDeviceAPI().getProductKey();

        SynclibraryRequest.Builder builder = SynclibraryRequest.newBuilder();
        builder.setActuatorId(actuatorId).setActuatorVersion(mDcpBaseSettings.getActuatorVersion(actuatorId));

        // A single entry with an empty identify rejects the whole list before any RPC. An empty
        // list still sends a request with no resources.
        for (RemoteResourceInfo resource : resourceInfoList) {
            if (TextUtils.isEmpty(resource.getIdentify())) {
                DCPLogger.e(TAG, " empty sync data !");
                return isSuccess;
            }
            builder.addResReqInfo(ResReqInfo.newBuilder().setIdentify(resource.getIdentify()).setVersion(resource.getVersion()).build());
        }

        SynclibraryRequest request = builder.build();
        SynclibraryResponse response = null;
        // Only RpcException is caught in this try block, leaving isSuccess false and sending no
        // callback; other exceptions propagate to the caller.
        try {
            ResDeliverQueryService rpcService = DcpSyncManager.getInstance().getRpcProxy(ResDeliverQueryService.class);
            // A missing proxy returns false without recording an end behavior or calling the
            // listener.
            if (rpcService == null) {
                DCPLogger.e(TAG, "rpc service create error");
                return isSuccess;
            }

            DCPLogger.i(TAG, " authPk: " + authPk);
            if ("dev".equals(RpcConfig.getInstance().getEnv(mContext))) {
                String sofaGroup = RpcConfig.getInstance().getSofaRouter(mContext);
                DCPLogger.e(TAG, "  sofagroup: " + sofaGroup);
                DcpSyncManager.getInstance().setRequestHeaders(sofaGroup, "", authPk, rpcService);
            } else {
                DcpSyncManager.getInstance().setRequestHeaders("", "", authPk, rpcService);
            }
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcStart",
                    "actuatorId", behavior.getActuatorId(), "requestType", behavior.getRequestType(),
                    "withExtra", String.valueOf(behavior.isRequestWithExtra()),
                    "withInUse", String.valueOf(behavior.isRequestWithInUse()));
            DCPLogger.i(TAG, "[Core] getRemoteLibraryResource ... ");
            response = rpcService.resDeliverSyncLibrary(request);
            if (response == null) {
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                        "actuatorId", behavior.getActuatorId(), "requestType", behavior.getRequestType(),
                        "withExtra", String.valueOf(behavior.isRequestWithExtra()),
                        "withInUse", String.valueOf(behavior.isRequestWithInUse()),
                        "resultCode", "-1", "result", "failed");
                return isSuccess;
            }
            // With no context entry, each resource becomes a single-resource task and not an
            // integration task.
            isSuccess = processRemoteResResponse(actuatorId, response, behavior);
            // Delivered through the direct path of callbackResource for the given key, with an
            // empty traceId.
            callbackResource("", "", actuatorId, isSuccess);

        } catch (RpcException rpcException) {

        }

        return isSuccess;
    }

    /**
     * handle query response
     */
    private boolean processResDeliveryResponse(String expectedActuatorId, ResourceDeliverQueryResponse response, ResourceBehavior behaviorData) {
        // Returns false only if buildResourceCallbackInfo fails. Skipped actuators and empty
        // responses still count as success, so true means "processed", not "found resources".
        DCPLogger.d(TAG, " actuatorId: " + expectedActuatorId + ", processResDeliveryResponseV2: ");
        boolean hasError = false;
        // The server traceId is attached to the end and data-process records of this response
        // only; listeners receive the traceId from the query method instead.
        String traceId = response.getTraceId();

        // With no actuators the cached lists are emptied but their keys stay.
        // callbackGetAllResource therefore still reports every previously cached actuator, each
        // with an empty list.
        if (response.getActuatorListCount() == 0) {
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action",
                    "resourceRpcEnd", "actuatorId", behaviorData.getActuatorId(), "requestType", behaviorData.getRequestType(),
                    "traceId", traceId,
                    "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                    "withInUse", String.valueOf(behaviorData.isRequestWithInUse()),
                    "result", "empty");
            clearDataCallbackMap("");
        } else {
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorData", "action", "resourceRpcLoading",
                    "actuatorId", behaviorData.getActuatorId(), "requestType", behaviorData.getRequestType(),
                    "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                    "withInUse", String.valueOf(behaviorData.isRequestWithInUse()),
                    "result", "loading");
            DCPLogger.i(TAG, "  processResDeliveryResponseV2: " + response.getActuatorListCount());
            // Collects this response only; it is moved into the shared cache in one step after the
            // loop, so partial results are never visible there.
            Map<String, List<ActuatorResourceInfo>> resourceInfoMap = new HashMap<>();
            ActuatorResourceInfo resourceInfo = null;
            List<ActuatorRpcInfo> dataInfoList = response.getActuatorListList();
            for (ActuatorRpcInfo deviceRpcInfo : dataInfoList) {
                DCPLogger.i(TAG, "deviceRpcInfo: " + deviceRpcInfo.toString());
                String rpcActuatorId = deviceRpcInfo.getActuatorId();
                DCPLogger.i(TAG, "rpcActuatorId: " + deviceRpcInfo.getActuatorId());
                // An empty expected id accepts all actuators. Otherwise, for a response with
                // actuators A and B and expected id A, B is skipped with a "rpc actuator not
                // match" record.
                if (!TextUtils.isEmpty(expectedActuatorId) && !expectedActuatorId.equals(rpcActuatorId)) {
                    ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_RM_DATA_PROCESS, "action", "actuatorVerify", "traceId", traceId,
                            "actuatorId", expectedActuatorId, "content", rpcActuatorId, "result", "rpc actuator not match");
                    continue;
                }
                DCPLogger.i(TAG, "platform: " + deviceRpcInfo.getPlatform());
                // Entries are accepted only when the platform is exactly "1"; others are skipped
                // and recorded.
                if (!isPlatformVerify(deviceRpcInfo.getPlatform())) {
                    ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_RM_DATA_PROCESS, "action", "platformVerify", "traceId", traceId,
                            "actuatorId", expectedActuatorId, "content", "platform", "result", "notMatch");
                    continue;
                }
                String ver = deviceRpcInfo.getActuatorVersion();
                DCPLogger.i(TAG, "version: " + ver);
                // An entry with no remote actuator version is skipped entirely, even if it carries
                // resources.
                if (TextUtils.isEmpty(ver)) {
                    ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_RM_DATA_PROCESS, "action", "actuatorVersionVerify", "traceId", traceId,
                            "actuatorId", expectedActuatorId, "content", ver, "result", "remote version empty");
                    continue;
                }
                // An entry is empty only when both the target list and the base list have no
                // items; either list alone is enough to process it.
                boolean dataEmpty = false;
                if (deviceRpcInfo.getResRpcInfoListList() == null || deviceRpcInfo.getResRpcInfoListCount() == 0) {
                    if (deviceRpcInfo.getBaseRpcInfoListList() == null || deviceRpcInfo.getBaseRpcInfoListCount() == 0) {
                        dataEmpty = true;
                    }
                }

                if (dataEmpty) {
                    ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_RM_DATA_PROCESS, "action", "dataVerify", "traceId", traceId,
                            "actuatorId", expectedActuatorId, "content", " resource_content", "result", "empty");
                } else {
                    String actuatorId = deviceRpcInfo.getActuatorId();
                    DCPLogger.i(TAG, "actuatorAppId: " + deviceRpcInfo.getActuatorId());
                    // Base entries always pass their resInfo on and are built with the base flag,
                    // which gives them publish type 16.
                    if (deviceRpcInfo.getBaseRpcInfoListList() != null) {
                        List<ResRpcInfo> baseRpcInfoList = deviceRpcInfo.getBaseRpcInfoListList();
                        for (ResRpcInfo rpcInfo : baseRpcInfoList) {
                            resourceInfo = createActuatorResourceInfo(actuatorId, rpcInfo, rpcInfo.getResInfo(), true);
                            buildActuatorResourceInfo(actuatorId, resourceInfo, resourceInfoMap);
                        }
                    }
                    if (deviceRpcInfo.getResRpcInfoListList() != null) {
                        List<ResRpcInfo> resRpcInfoList = deviceRpcInfo.getResRpcInfoListList();
                        for (ResRpcInfo rpcInfo : resRpcInfoList) {
                            ResourceRpcInfo remoteResource = null;
                            // Target entries without resource info pass null, which leaves only a
                            // type-3 task strategy or no strategy at all.
                            if (rpcInfo.hasResInfo()){
                                remoteResource = rpcInfo.getResInfo();
                            }
                            resourceInfo = createActuatorResourceInfo(actuatorId, rpcInfo, remoteResource, false);
                            buildActuatorResourceInfo(actuatorId, resourceInfo, resourceInfoMap);
                        }
                    }
                    ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_RM_DATA_PROCESS, "action", "dataProcess", "traceId", traceId,
                            "actuatorId", expectedActuatorId, "content", "finished", "result", "success");
                }
            }

            // If every actuator was skipped, the map is empty and the shared cache is left without
            // any keys, unlike the empty-response branch, which keeps the keys with empty lists.
            hasError = !buildResourceCallbackInfo(resourceInfoMap);
            DCPLogger.i(TAG, "build callback data: " + resourceCallbackInfoMap.size());
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                    "actuatorId", behaviorData.getActuatorId(), "requestType", behaviorData.getRequestType(),
                    "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                    "withInUse", String.valueOf(behaviorData.isRequestWithInUse()),
                    "result", !hasError ? "success" : "failed");
        }

        return !hasError;
    }

    /**
     * handle resource response
     *
     * @param expectedActuatorId actuatorId
     * @param response           remote return data
     * @return result flag
     */
    private boolean processIntegrationResResponse(String expectedActuatorId, IntegrationRequestInfo localSyncData, SynclibraryResponse response, ResourceBehavior behaviorData) {
        // Turns a library sync reply for an integration request into integration tasks, one per
        // returned resource, all stored under the expected actuator id.
        DCPLogger.d(TAG, " actuatorId: " + expectedActuatorId + ", processIntegrationResResponse: ");
        boolean hasError = false;
        // No returned resources empties the cached lists and counts as success, just as an empty
        // delivery response does.
        if (response.getResRspInfoCount() == 0) {
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action",
                    "resourceRpcEnd", "actuatorId", behaviorData.getActuatorId(),
                    "requestType", behaviorData.getRequestType(), "traceId", "",
                    "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                    "withInUse", String.valueOf(behaviorData.isRequestWithInUse()),
                    "result", "empty");
            clearDataCallbackMap("");
        } else {
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorData", "action",
                    "resourceRpcLoading", "actuatorId", behaviorData.getActuatorId(),
                    "requestType", behaviorData.getRequestType(), "withExtra",
                    String.valueOf(behaviorData.isRequestWithExtra()), "withInUse",
                    String.valueOf(behaviorData.isRequestWithInUse()),
                    "result", "loading");
            DCPLogger.i(TAG, "  processIntegrationResResponse: " + response.getResRspInfoCount());
            Map<String, List<ActuatorResourceInfo>> resourceInfoMap = new HashMap<>();
            String extractKey = "";
            String extractValue = "";
            // Only the first response context entry is used as the integration key and version.
            // When there is none, the key stays empty and every resource becomes a single-resource
            // task (type 6) and not an integration task (type 5).
            if (response.getContextInfoCount() > 0) {
                extractKey = response.getContextInfo(0).getKey();
                extractValue = response.getContextInfo(0).getValue();
            }
            // The task extra string from the local request is attached to every task built from
            // this response.
            String taskExtra = localSyncData.getIntegrationTaskExtra();
            if (response.getResRspInfoList() != null) {
                for (ResRspInfo resRspInfo : response.getResRspInfoList()) {
                    // Every returned resource becomes its own ActuatorResourceInfo, and all of
                    // them are appended to one list keyed by the expected id.
                    ActuatorResourceInfo resourceInfo = createActuatorResourceInfo(expectedActuatorId, extractKey, extractValue, taskExtra, resRspInfo);
                    buildActuatorResourceInfo(expectedActuatorId, resourceInfo, resourceInfoMap);
                }
            }
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_RM_DATA_PROCESS, "action", "dataProcess",
                    "traceId", "", "actuatorId", expectedActuatorId, "content",
                    "finished", "result", "success");

            // Replaces the whole shared cache, so other actuators cached by an earlier response
            // are dropped.
            hasError = !buildResourceCallbackInfo(resourceInfoMap);
            DCPLogger.i(TAG, "build callback data: " + resourceCallbackInfoMap.size());
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                    "actuatorId", behaviorData.getActuatorId(), "requestType", behaviorData.getRequestType(),
                    "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                    "withInUse", String.valueOf(behaviorData.isRequestWithInUse()),
                    "result", !hasError ? "success" : "failed");
        }
        return !hasError;
    }

    /**
     * handle resource sync library response
     *
     * @param expectedActuatorId actuatorId
     * @param response           remote response
     * @return result flag
     */
    private boolean processRemoteResResponse(String expectedActuatorId, SynclibraryResponse response, ResourceBehavior behaviorData) {
        // Builds single-resource tasks from a remote-library reply; the empty key and task extra
        // select task type 6 and publish type 64.
        DCPLogger.d(TAG, " actuatorId: " + expectedActuatorId + ", processRemoteResResponse: ");
        boolean hasError = false;
        if (response.getResRspInfoCount() == 0) {
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action",
                    "resourceRpcEnd", "actuatorId", behaviorData.getActuatorId(),
                    "requestType", behaviorData.getRequestType(), "traceId", "",
                    "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                    "withInUse", String.valueOf(behaviorData.isRequestWithInUse()),
                    "result", "empty");
            clearDataCallbackMap("");
        } else {
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorData", "action",
                    "resourceRpcLoading", "actuatorId", behaviorData.getActuatorId(),
                    "requestType", behaviorData.getRequestType(), "withExtra",
                    String.valueOf(behaviorData.isRequestWithExtra()), "withInUse",
                    String.valueOf(behaviorData.isRequestWithInUse()),
                    "result", "loading");
            DCPLogger.i(TAG, "  processRemoteResResponse: " + response.getResRspInfoCount());
            Map<String, List<ActuatorResourceInfo>> resourceInfoMap = new HashMap<>();
            if (response.getResRspInfoList() != null) {
                for (ResRspInfo resRspInfo : response.getResRspInfoList()) {
                    // The expected id is both the owner of each task and the cache key its
                    // callback is looked up by.
                    ActuatorResourceInfo resourceInfo = createActuatorResourceInfo(expectedActuatorId, "", "", "", resRspInfo);
                    buildActuatorResourceInfo(expectedActuatorId, resourceInfo, resourceInfoMap);
                }
            }
            ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_RM_DATA_PROCESS, "action", "dataProcess",
                    "traceId", "", "actuatorId", expectedActuatorId, "content",
                    "finished", "result", "success");

            hasError = !buildResourceCallbackInfo(resourceInfoMap);
            DCPLogger.i(TAG, "build callback data: " + resourceCallbackInfoMap.size());
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorSync", "action", "resourceRpcEnd",
                    "actuatorId", behaviorData.getActuatorId(), "requestType", behaviorData.getRequestType(),
                    "withExtra", String.valueOf(behaviorData.isRequestWithExtra()),
                    "withInUse", String.valueOf(behaviorData.isRequestWithInUse()),
                    "result", !hasError ? "success" : "failed");
        }
        return !hasError;
    }

    /**
     * build the data into the callback map
     *
     * @param dataInfoMap the data back from remote
     * @return build result
     */
    private boolean buildResourceCallbackInfo(Map<String, List<ActuatorResourceInfo>> dataInfoMap) {
        // The shared cache is cleared and refilled from the new map; only an exception during that
        // makes this return false.
        boolean result = false;
        try {
            resourceCallbackInfoMap.clear();
            resourceCallbackInfoMap.putAll(dataInfoMap);
            // Only the local map object is emptied; the lists themselves now live in the shared
            // cache and stay intact.
            dataInfoMap.clear();
            result = true;
        } catch (Exception exception) {
            result = false;
        }
        return result;
    }

    /**
     * build the data at different times
     *
     * @param actuatorId  actuatorId
     * @param resource    need build Resource info
     * @param resInfoMap  each build data
     */
    private void buildActuatorResourceInfo(String actuatorId, ActuatorResourceInfo resource, Map<String, List<ActuatorResourceInfo>> resInfoMap) {
        // Appends resource to the list for actuatorId, creating that list and storing it in the
        // map on first use.
        List<ActuatorResourceInfo> actuatorResourceInfoList = resInfoMap.get(actuatorId);
        if (actuatorResourceInfoList == null) {
            actuatorResourceInfoList = new CopyOnWriteArrayList<>();
        }

        // A new list is empty and is stored on its first add; later adds change the already stored
        // list in place, so the map needs no second put.
        if (actuatorResourceInfoList.isEmpty()) {
            actuatorResourceInfoList.add(resource);
            resInfoMap.put(actuatorId, actuatorResourceInfoList);
        } else {
            actuatorResourceInfoList.add(resource);
        }
    }

    /**
     * call back the processed data
     *
     * @param timestamp  MQTT callback tag
     * @param traceId    traceId
     * @param actuatorId actuatorId
     * @param result     result
     */
    private void callbackResource(String timestamp, String traceId, String actuatorId, boolean result) {
        // Timestamp decides the path: empty means a direct request answered through
        // handleResourceData, non-empty means a push answered through onResourcePush.
        if (TextUtils.isEmpty(timestamp)) {  //from localInit data process
            List<ActuatorResourceInfo> resultData = null;
            // An actuator missing from the cache gets a fresh empty list, so the listener never
            // receives null data on this path.
            if (resourceCallbackInfoMap.get(actuatorId) != null) {
                resultData = resourceCallbackInfoMap.get(actuatorId);
            } else {
                resultData = new ArrayList<>();
            }
            // The same list object goes to both listener calls. It is the cache's own list, so a
            // later clearDataCallbackMap empties it for the listener too unless the listener keeps
            // a copy.
            mResourceDataListener.handleResourceData(result, actuatorId, traceId, resultData);
            mResourceDataListener.onResourceCheckInUse(actuatorId, resultData);
        } else { //from mqtt data process
            // Failed pushes are not reported to the listener at all.
            if (result) { //currently resource use actuatorId to cache data
                // Keys are unique, so at most one onResourcePush call is made, and none if the
                // push response held nothing for this actuator.
                for (String cacheActuatorId : resourceCallbackInfoMap.keySet()) {
                    if (cacheActuatorId.equals(actuatorId)) {
                        mResourceDataListener.onResourcePush(actuatorId, resourceCallbackInfoMap.get(cacheActuatorId));
                    }
                }
            }
        }
    }

    /**
     * getAll Resource back the processed data
     *
     * @param timestamp MQTT callback tag
     * @param result    result
     */
    private void callbackGetAllResource(String timestamp, boolean result) {

        // Only cached actuators are reported, so an all-actuator query with an empty cache calls
        // no listener method, whatever the result. The timestamp argument is not consulted.
        if (mResourceDataListener != null && !resourceCallbackInfoMap.isEmpty()) {
            Iterator<String> iterator = resourceCallbackInfoMap.keySet().iterator();
            while (iterator.hasNext()) {
                String actuatorId = iterator.next();
                mResourceDataListener.handleResourceData(result, actuatorId, "", resourceCallbackInfoMap.get(actuatorId));
                mResourceDataListener.onResourceCheckInUse(actuatorId, resourceCallbackInfoMap.get(actuatorId));
            }
        }
    }

    /**
     * Empties cached lists without removing their keys, so later callbacks still find the actuator
     * and report an empty list.
     */
    private void clearDataCallbackMap(String actuatorId) {
        // An empty id clears every cached list; the process methods use only this form.
        if (TextUtils.isEmpty(actuatorId)) {
            Set<Map.Entry<String, List<ActuatorResourceInfo>>> entrySet = resourceCallbackInfoMap.entrySet();
            for (Map.Entry<String, List<ActuatorResourceInfo>> entry : entrySet) {
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    entry.getValue().clear();
                }
            }
        } else {
            List<ActuatorResourceInfo> dataList = resourceCallbackInfoMap.get(actuatorId);
            if (dataList != null && !dataList.isEmpty()) {
                dataList.clear();
            }
        }
    }

    //-----------------------------------------data model build--------------------------------------------------------------------
    /**
     * build a ResourceInfo
     *
     * @param taskId   the infoTaskID
     * @param resource ResourceRpcInfo
     * @return ResourceInfo
     */

    private ResourceInfo createResourceInfo(String taskId, int taskType, Bundle ext, ResourceRpcInfo resource) {
        // Copies a delivered resource together with its task id, task type and task extras into a
        // ResourceInfo; used for both base and target resources.
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.taskId = taskId;
        // The operation type is taken from the task type of the delivery entry; the library-sync
        // variant below leaves it unset.
        resourceInfo.operationType = taskType;
        resourceInfo.taskExtraInfo = ext;
        resourceInfo.identify = resource.getIdentify();
        resourceInfo.resourceName = resource.getName();
        resourceInfo.bundleName = resource.getBundleName();
        resourceInfo.version = resource.getVersion();
        resourceInfo.type = resource.getType();
        resourceInfo.downloadPath = resource.getDownloadUrl();
        resourceInfo.packageSize = resource.getPackageSize();
        resourceInfo.digest = resource.getDigest();
        resourceInfo.signature = resource.getDigestSign();
        resourceInfo.extraInfo = resource.getExtInfo();
        return resourceInfo;
    }

    /**
     * build a ResourceInfo
     *
     * @param taskId   the infoTaskID
     * @param ext      the task extra info
     * @param resource remote resource
     * @return ResourceInfo
     */
    private ResourceInfo createResourceInfo(String taskId, Bundle ext, ResRspInfo resource) {
        // Library-sync variant: it takes the task id and extras built by the caller and copies the
        // remote resource fields without any operation type.
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.identify = resource.getIdentify();
        resourceInfo.taskId = taskId;
        resourceInfo.taskExtraInfo = ext;
        resourceInfo.resourceName = resource.getName();
        resourceInfo.bundleName = resource.getBundleName();
        resourceInfo.version = resource.getVersion();
        resourceInfo.type = resource.getType();
        resourceInfo.downloadPath = resource.getDownloadUrl();
        resourceInfo.packageSize = resource.getPackageSize();
        resourceInfo.digest = resource.getDigest();
        resourceInfo.signature = resource.getDigestSign();
        resourceInfo.extraInfo = resource.getExtInfo();
        return resourceInfo;
    }

    /**
     * create  local resourceInfo
     *
     * @param identify actuator need sync resource identify
     * @param resource the resource info
     * @return ResourceInfo object
     */
    private ResourceInfo createLocalResourceInfo(String identify, String name, String type, LocalResourceInfo resource) {
        // Describes a preset local copy under the remote identify, name and type, with its path as
        // the download path. It has no task id, digest or signature.
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.identify = identify;
        resourceInfo.resourceName = name;
        resourceInfo.type = type;
        resourceInfo.bundleName = resource.getBundleName();
        resourceInfo.version = resource.getResourceVersion();
        resourceInfo.downloadPath = resource.getResourcePath();
        // A local copy needs no download, so its package size is zero.
        resourceInfo.packageSize = 0;
        DCPLogger.e(TAG, "createLocalResourceInfo : " + resourceInfo.toString());
        return resourceInfo;
    }

    /**
     * Returns the first local resource whose key equals the remote identify or whose bundle name
     * equals the remote bundle name, checking both on each element in list order. With locals
     * X(key "a", bundle "p") and Y(key "b", bundle "q"), identify "b" and bundle "p" return X,
     * because X's bundle matches before Y's key is checked.
     */
    private LocalResourceInfo presetLocalResourceCheck(String actuatorId, String identify, String bundleName) {
        List<LocalResourceInfo> localResourceList = null;
        CustomResourceExtraGetter getter = mResourceGetterCallback.get(actuatorId);
        // Without a getter for the actuator there are no presets, and null is returned.
        if (getter != null) {
            localResourceList = getter.getLocalResource(actuatorId);
        }
        if (null != localResourceList && !localResourceList.isEmpty()) {
            for (LocalResourceInfo local : localResourceList) {
                DCPLogger.e(TAG, " local loop: " + local.toString());
                if (!TextUtils.isEmpty(local.getResourceKey()) && local.getResourceKey().equals(identify)) {
                    return local;
                }
                if (!TextUtils.isEmpty(local.getBundleName()) && local.getBundleName().equals(bundleName)) {
                    return local;
                }
            }
        }
        return null;
    }

    /**
     * create resource Object
     *
     * @param identify actuator id
     * @param resource data info
     * @return actuatorSyncResInfo
     */
    private ActuatorResourceInfo createActuatorResourceInfo(String identify, String key, String value,
                                                            String taskExt, ResRspInfo resource) {
        // When resource is null, an ActuatorResourceInfo with no fields set is returned and still
        // added to the result list.
        ActuatorResourceInfo actuatorInfo = new ActuatorResourceInfo();
        if (null != resource) {
            actuatorInfo.setResourceKey(resource.getIdentify());
            // A non-empty integration key makes an integration task (type 5, publish 48) whose
            // task id is built from the key and version; otherwise a single-resource task (type 6,
            // publish 64) whose id is built from the resource identify and version.
            if (!TextUtils.isEmpty(key)) {
                actuatorInfo.setTaskId(actuatorInfo.buildIntegrationTaskId(key, value));
                actuatorInfo.setTaskType(5);  //integration task
                actuatorInfo.setIntegrationKey(key);
                actuatorInfo.setIntegrationVersion(value);
            } else {
                actuatorInfo.setTaskId(actuatorInfo.buildRemoteSingleResourceId(resource.getIdentify(), resource.getVersion()));
                actuatorInfo.setTaskType(6);   //single resource syncLibrary
            }
            // The task extra string is parsed into a Bundle only when non-empty, and that Bundle
            // is shared by the task and its ResourceInfo.
            if (!TextUtils.isEmpty(taskExt)) {
                actuatorInfo.setTaskExtInfo(StringUtils.getExtraBundle(taskExt));
            }
            if (!TextUtils.isEmpty(key)) {
                actuatorInfo.setPublishType(48); //integration resource
            } else {
                actuatorInfo.setPublishType(64); //remoteLibrary resource
            }
            //add resource info to callback
            ResourceInfo item = createResourceInfo(actuatorInfo.getTaskId(), actuatorInfo.getTaskExtInfo(), resource);
            actuatorInfo.getTargetResourceInfo().add(item);
        }
        return actuatorInfo;
    }

    /**
     * build the data to callback Object
     *
     * @param actuatorId      actuator id
     * @param resourceRpcInfo the data info back from remote
     * @param resourceInfo    the resource of the task, may be null
     * @param isBaseResource  whether it is a base resource
     * @return processedData
     */

    private ActuatorResourceInfo createActuatorResourceInfo(String actuatorId, ResRpcInfo resourceRpcInfo, ResourceRpcInfo resourceInfo, boolean isBaseResource) {
        // Copies task id, task type, resource identify and using version from the delivery entry,
        // then adds the resource and strategy data that depend on whether a resource is present
        // and whether it is a base resource.
        ActuatorResourceInfo actuatorInfo = new ActuatorResourceInfo();
        String taskId = resourceRpcInfo.getTaskId();
        actuatorInfo.setTaskId(taskId);
        int taskType = resourceRpcInfo.getTaskType();
        actuatorInfo.setTaskType(taskType);
        //key value is resource's identify
        String identify = resourceRpcInfo.getIdentify();
        actuatorInfo.setResourceKey(identify);
        actuatorInfo.setInUseVersion(resourceRpcInfo.getUsingVersion());

        // Task extensions become one Bundle, with a later duplicate key overwriting an earlier
        // one; the same Bundle goes into the task and into each ResourceInfo built below.
        Bundle ext = new Bundle();
        List<TaskExtInfo> extList = resourceRpcInfo.getTaskExtInfoListList();
        for (TaskExtInfo extInfo : extList) {
            ext.putString(extInfo.getKey(), extInfo.getValue());
        }
        actuatorInfo.setTaskExtInfo(ext);
        // The preset lookup matches on the remote resource's identify and bundle name, not on the
        // entry's own identify.
        if (resourceInfo != null) {    //look for a matching preset local resource
            LocalResourceInfo localResource = presetLocalResourceCheck(actuatorId, resourceInfo.getIdentify(), resourceInfo.getBundleName());
            if (null != localResource) {
                // Sets the resource key of the returned local object to the delivery entry's
                // identify, so the match is tied to the key the task uses.
                localResource.setResourceKey(resourceRpcInfo.getIdentify());
                ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_RM_DATA_PROCESS, "action", "local", "actuatorId", actuatorId,
                        "content", localResource.getBundleName() + "." + localResource.getResourceVersion(), "result", "success");

            } else {
                ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_RM_DATA_PROCESS, "action", "local", "actuatorId", actuatorId,
                        "content", "empty", "result", "failed");
            }
            DCPLogger.e(TAG, "createActuatorResourceInfo -> localResource: " + (localResource != null ? localResource.toString() : "localNull"));
            //build base_resInfo
            if (isBaseResource) {
                // Base resources always get strategy 4 and publish type 16, whatever task type the
                // entry has, and a matching local preset is not added for them.
                ResourceEventStrategy strategy = ResourceEventStrategy.createStrategy(4);
                actuatorInfo.setEventStrategy(strategy);
                actuatorInfo.setPublishType(16);
                actuatorInfo.getBaseResourceInfo().add(createResourceInfo(resourceRpcInfo.getTaskId(), resourceRpcInfo.getTaskType(), ext, resourceInfo));
                strategy.onDcpTouched(resourceRpcInfo.getTaskId());
            } else {
                // Target resources get a strategy chosen by their own task type and publish type
                // 32.
                ResourceEventStrategy strategy = ResourceEventStrategy.createStrategy(resourceRpcInfo.getTaskType());
                actuatorInfo.setEventStrategy(strategy);
                actuatorInfo.setPublishType(32);
                actuatorInfo.getTargetResourceInfo().add(createResourceInfo(resourceRpcInfo.getTaskId(), resourceRpcInfo.getTaskType(), ext, resourceInfo));
                strategy.onDcpTouched(resourceRpcInfo.getTaskId());
                // A matching preset is added after the remote resource in the target list, so
                // listeners see both the download and the local copy.
                if (null != localResource) {
                    actuatorInfo.getTargetResourceInfo().add(createLocalResourceInfo(resourceRpcInfo.getIdentify(), resourceInfo.getName(), resourceInfo.getType(), localResource));
                }
            }
        } else //no resource info: only task type 3 gets an event strategy
        {
            // Only task type 3 gets a strategy and publish type 32; entries of any other type are
            // returned with just the fields copied above.
            if (resourceRpcInfo.getTaskType() == 3) {
                ResourceEventStrategy strategy = ResourceEventStrategy.createStrategy(3);
                actuatorInfo.setEventStrategy(strategy);
                actuatorInfo.setPublishType(32);
                strategy.onDcpTouched(resourceRpcInfo.getTaskId());
            }
        }
        return actuatorInfo;
    }

    /**
     * Only the exact string "1" passes; null, empty or any other value fails.
     */
    private boolean isPlatformVerify(String platform) {
        boolean result = "1".equals(platform);
        return result;
    }

    /**
     * Returns null for a null Bundle and a list with one key/value pair per Bundle entry
     * otherwise. Values that are not Strings come back as null from getString.
     */
    private List<ResourceExtraInfo> buildResourceInfoExtra(Bundle data) {
        List<ResourceExtraInfo> resultList = null;
        Set<String> extraKeys = null;
        if (data != null) {
            extraKeys = data.keySet();
            resultList = new ArrayList<>();
            Iterator<String> iterator = extraKeys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = data.getString(key);
                ResourceExtraInfo extraInfo = new ResourceExtraInfo(key, value);
                resultList.add(extraInfo);
            }
        }
        return resultList;
    }

    /**
     * Implemented by the owner of this controller, which receives every processed result through
     * these three methods.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceDataListener {
        /**
         * Called for direct queries with the query outcome and the actuator's cached list. The
         * list is empty and never null for single-actuator queries, and traceId is empty unless
         * the custom query was used.
         */
        void handleResourceData(boolean result, String actuatorId, String traceId, List<ActuatorResourceInfo> resInfoList);

        /**
         * Called only for successful push queries, with the cached list for the pushed actuator.
         */
        void onResourcePush(String actuatorId, List<ActuatorResourceInfo> resInfoList);

        /**
         * Called right after each handleResourceData call, with the same list object.
         */
        void onResourceCheckInUse(String actuatorId, List<ActuatorResourceInfo> resInfoList);
    }
}
