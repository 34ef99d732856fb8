/*
 * Routes resource loading, update notifications and event reports for the dynamic-release
 * middleware to one of two backends: the DcpService-based 2.0 path or the ResourceAPI-based 1.0
 * path. The choice is made on every call by getDcpMergeState, which reads a shared static flag.
 * initResourceAdapter sets that flag from the marketing misc config and re-reads it whenever the
 * remote "smileMiscConfig" entry changes. Each public method wraps the caller's
 * IoTResourceDeliveryDelegateAdapter in a V2 or V1 callback type that matches the chosen backend.
 * Private converters copy 1.0 request and event models into their 2.0 equivalents.
 */
package com.alipay.iot.middleware.dynamicrelease.adapter;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.dcpc.api.DCPCInstanceAPI;
import com.alipay.iot.dcpc.api.callback.LoadResourceCallback;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.api.strategy.DownloadStrategy;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.dcpc.core.controller.event.ResourceEvent;
import com.alipay.iot.dcpc.core.controller.reporter.ResourceEventStrategy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.GetResourceCallback;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.biz.DynamicReleaseServiceImpl;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceDeliveryCallback;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceDeliveryDelegate;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceExtraGetter;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceFetchCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.lite.LiteActivateInfo;
import com.alipay.iot.sdk.resource.ResourceAPI;
import com.alipay.iot.sdk.resource.ResourceRequestInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.MarketingConfigManager;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton obtained through getInstance; initResourceAdapter should run before the
 * other methods, because until then getDcpMergeState reports false and every call takes the 1.0
 * path.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceAdapter {
    /**
     * Key read inside the CONFIG_DCP_RESOURCE misc-config section, and also the tag that a remote
     * config change must carry before the flag is re-read.
     */
    public static final String CONFIG_DCP_MERGE = "dcpMerge";

    public static final String CONFIG_DCP_RESOURCE = "DcpResource";
    private static final String TAG = ResourceAdapter.class.getSimpleName();

    /**
     * Created lazily under the class lock, so concurrent first calls to getInstance all receive
     * the same object.
     */
    private static ResourceAdapter sAdapter;

    /**
     * Merge switch read by getDcpMergeState: true selects the 2.0 backend. Its initial true has no
     * effect until remoteConfigService is set, because getDcpMergeState returns false while that
     * field is null.
     */
    private static AtomicBoolean sLinkLock = new AtomicBoolean(true);

    public static ResourceAdapter getInstance() {
        synchronized (ResourceAdapter.class) {
            if (sAdapter == null) {
                sAdapter = new ResourceAdapter();
            }
        }
        return sAdapter;
    }

    /**
     * Stays null if initResourceAdapter was never called or the service lookup failed;
     * getDcpMergeState treats null as "use 1.0".
     */
    private RemoteConfigService remoteConfigService = null;

    public void initResourceAdapter() {
        remoteConfigService = ServiceManager.getInstance().getService(RemoteConfigService.class);
        if (remoteConfigService != null) {
            // Read only so it appears in the log below; the flag itself comes from
            // MarketingConfigManager.
            String miscConfig = remoteConfigService.getConfig("smileMiscConfig");
            // Missing config defaults to false, so a device with no DcpResource section stays on
            // the 1.0 path.
            sLinkLock.set(
                    MarketingConfigManager.getInstance(ServiceManager.getInstance().getApplicationContext()).getMiscConfig(CONFIG_DCP_RESOURCE, CONFIG_DCP_MERGE, false)
            );
            // Keeps the flag current at runtime, so later calls can switch backend without a
            // restart.
            remoteConfigService.registerConfigUpdate("smileMiscConfig", new RemoteConfigCallback() {
                @Override
                public void onResponse(RemoteConfigItem remoteConfigItem, Boolean changed, Map<String, String> map) {
                    // Callbacks that report no change, or carry a null item, are ignored.
                    if (remoteConfigItem != null && changed) {
                        handleDcpMergeConfig(remoteConfigItem);
                    }
                }
            });
            BioLog.d(TAG, " [DcpMerge] miscConfig=" + miscConfig + ",initResourceAdapter sLinkLock：" + sLinkLock);
        }
    }

    /**
     * Does not parse the item's content; it only uses the tag and the non-empty check as a trigger
     * to re-read the value from MarketingConfigManager.
     */
    private void handleDcpMergeConfig(RemoteConfigItem remoteConfigItem) {
        BioLog.d(TAG, " [DcpMerge] Config Changed：" + remoteConfigItem.toString());
        if (CONFIG_DCP_MERGE.equals(remoteConfigItem.tag) && !TextUtils.isEmpty(remoteConfigItem.content)) {


            // Same lookup and default as in initResourceAdapter, so startup and updates resolve
            // the flag the same way.
            boolean dcpMerge = MarketingConfigManager.getInstance(ServiceManager.getInstance().getApplicationContext()).getMiscConfig(CONFIG_DCP_RESOURCE, CONFIG_DCP_MERGE, false);
            if (sLinkLock.get() != dcpMerge) {
                sLinkLock.set(dcpMerge);
            }
        }
    }

    /**
     * Every routing method calls this, so the backend can differ from one call to the next if the
     * config changes in between.
     */
    public boolean getDcpMergeState() {
        if (remoteConfigService == null) {
            return false;
        }
        BioLog.d(TAG, " [DcpMerge] getDcpMergeState：" + sLinkLock.get());
        return sLinkLock.get();
    }

    /**
     * Brings up both backends at once and returns true only when both report success, e.g. DCP2
     * ready and activeLiteInfo false gives false. A caller can therefore still use one backend
     * when the result is false.
     */
    public boolean initialize() {
        boolean dcp2Inited = false;
        boolean dcp1Inited = false;
        DcpService dcpService = getInstance().getDcpService();
        if (dcpService != null && dcpService.isInited()) {
            dcp2Inited = true;
        }
        if (dcp2Inited) {
            // Set only when DcpService exists and reports itself inited; otherwise the
            // ResourceManager is not touched.
            DCPCInstanceAPI.getInstance().getResourceManager().setDownloadStrategy("AlipayBoxF4_S_A", ResourceManager.ResourceType.ROCKET, DownloadStrategy.DOWNLOAD_PROXY);

        }
        BioLog.i(TAG, "[DCP-Switch] init DCP2.0, " + dcp2Inited);
        // The 1.0 backend is activated whatever the 2.0 outcome was.
        ResourceAPI resourceAPI = APIManager.getInstance().getResourceAPI();
        if (resourceAPI != null) {
            dcp1Inited = resourceAPI.activeLiteInfo(new LiteActivateInfo(true));
        }
        BioLog.i(TAG, "[DCP-Switch] init DCP1.0, " + dcp1Inited);
        return dcp2Inited && dcp1Inited;
    }

    /**
     * Fetches all resources of a business type. If the selected backend's service is missing, the
     * request is dropped and the delegate is never called back.
     */
    public void getResource(String resourceBizType, IoTResourceDeliveryDelegateAdapter delegate) {
        if (getDcpMergeState()) {
            IoTResourceFetchCallbackV2 adapterV2 = new IoTResourceFetchCallbackV2(delegate);
            DcpService dcpService = getInstance().getDcpService();
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] DCP2.0 getResource -> loadResource, dcpService: " + dcpService);
            if (dcpService != null) {
                dcpService.loadResource(resourceBizType, adapterV2);
            }
        } else {
            IoTResourceFetchCallback adapter = new IoTResourceFetchCallback(delegate);
            ResourceAPI resourceAPI = APIManager.getInstance().getResourceAPI();
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] DCP1.0 fetchAllResourceFromIoTSdk resourceAPI:" + resourceAPI);
            if (resourceAPI != null) {
                resourceAPI.getResource(resourceBizType, adapter);
            }
        }
    }

    /**
     * Fetches specific resources. A null or empty resourceList causes no request at all on either
     * path. verifyFile is passed only to the 1.0 API.
     */
    public void getResourceWithExtra(String resourceBizType, List<ResourceRequestInfo> resourceList, boolean verifyFile, IoTResourceDeliveryDelegateAdapter delegate) {
        if (getDcpMergeState()) {
            IoTResourceFetchCallbackV2 adapterV2 = new IoTResourceFetchCallbackV2(delegate);
            DcpService dcpService = getInstance().getDcpService();
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] DCP2.0 getResourceWithExtra -> loadResourceWithCustomRequest, dcpService: " + dcpService);
            // The loop below overwrites resourceExtra on the caller's own request objects before
            // they are converted, so the caller sees the new extras afterwards.
            if (dcpService != null && resourceList != null && resourceList.size() > 0) {
                for (ResourceRequestInfo resourceRequestInfo : resourceList) {
                    // A new V2 getter for each request, so each entry gets its own extras map.
                    IoTResourceExtraGetterV2 resourceExtraGetter = new IoTResourceExtraGetterV2();
                    resourceRequestInfo.resourceExtra = resourceExtraGetter.getExtras();
                }
                // dcpConvert copies the extras just set; the call therefore has to come after the
                // loop.
                dcpService.loadResourceWithCustomRequest(resourceBizType, dcpConvert(resourceList), adapterV2);
            }
        } else {
            // Same flow as the 2.0 branch, using the 1.0 getter and callback types.
            IoTResourceFetchCallback adapter = new IoTResourceFetchCallback(delegate);
            ResourceAPI resourceAPI = APIManager.getInstance().getResourceAPI();
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] DCP1.0 fetchResourceFromIoTSdk resourceAPI:" + resourceAPI);
            if (resourceAPI != null && resourceList != null && resourceList.size() > 0) {
                for (ResourceRequestInfo resourceRequestInfo : resourceList) {
                    IoTResourceExtraGetter resourceExtraGetter = new IoTResourceExtraGetter();
                    resourceRequestInfo.resourceExtra = resourceExtraGetter.getExtras();
                }
                resourceAPI.getResource(resourceBizType, resourceList, verifyFile, adapter);
            }
        }
    }

    /**
     * Looks up the newest version of currentItem among the results and reports it through
     * callback. On success the full list is also forwarded to deliveryDelegateAdapter. currentItem
     * must be non-null whenever the result list has a non-null entry, because its identify is read
     * inside the loop.
     */
    public void getNewestResourceInfo(String resourceBizType, final ResourceItem currentItem,
                                      List<ResourceRequestInfo> resourceList,
                                      GetResourceCallback callback, final IoTResourceDeliveryDelegateAdapter deliveryDelegateAdapter) {
        if (getDcpMergeState()) {
            DcpService dcpService = getInstance().getDcpService();
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] DCP2.0 getNewestResourceInfo, dcpService: " + dcpService);
            if (dcpService != null && resourceList != null && resourceList.size() > 0) {

                dcpService.loadResourceWithCustomRequest(resourceBizType, dcpConvert(resourceList), new LoadResourceCallback() {
                    @Override
                    public void onResourceLoaded(boolean success, List<ResourceInfo> list) {
                        BioLog.i(TAG, "[DCP-Merge] DCP2.0 onGetResource success:" + success + ",list:" + list);
                        // Built for each response, so the delivery delegate is wrapped fresh on
                        // every load.
                        final IoTResourceFetchCallbackV2 adapter = new IoTResourceFetchCallbackV2(deliveryDelegateAdapter);
                        if (success && list != null) {
                            ResourceItem resourceItem = null;
                            for (ResourceInfo resourceBaseInfo : list) {
                                // The first entry whose identify equals currentItem's wins; later
                                // entries with the same identify are ignored.
                                if (resourceBaseInfo != null && TextUtils.equals(resourceBaseInfo.identify, currentItem.identify)) {
                                    resourceItem = IoTResourceDeliveryDelegateV2.getInstance().covertToResourceItem(resourceBaseInfo);
                                    break;
                                }
                            }
                            if (callback != null) {
                                // A match marked as rollback is reported as not found, so the
                                // caller is never offered a rollback as the newest version.
                                if (resourceItem != null && !resourceItem.isRollback) {
                                    callback.onGetResource(true, resourceItem);
                                } else {
                                    callback.onGetResource(false, null);
                                }
                            }
                            // Runs after callback, so the caller learns the result for its own
                            // item before the delivery delegate sees the whole list.
                            adapter.onResourceLoaded(success, list);
                        } else {
                            // Failure or a null list. With success true and a null list, callback
                            // receives (true, null). The delivery delegate is notified only when
                            // there is no callback.
                            if (callback != null) {
                                callback.onGetResource(success, null);
                            } else {
                                BioLog.e(TAG, "callback is null");
                                adapter.onResourceLoaded(success, list);
                            }
                        }

                    }
                });
            }
        } else {
            ResourceAPI resourceAPI = APIManager.getInstance().getResourceAPI();
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] DCP1.0 getNewestResourceInfo resourceAPI:" + resourceAPI);
            if (resourceAPI != null && resourceList != null && resourceList.size() > 0) {
                // verifyFile is hard-coded to true on this path.
                resourceAPI.getResource(resourceBizType, resourceList, true, new com.alipay.iot.sdk.resource.GetResourceCallback() {
                    @Override
                    public void onGetResource(boolean success, List<ResourceBaseInfo> list) {
                        BioLog.i(TAG, "[DCP-Merge] DCP1.0 onGetResource success:" + success + ",list:" + list);
                        // Mirrors the 2.0 callback above, using the 1.0 model types and
                        // IoTResourceDeliveryDelegate for conversion.
                        final IoTResourceFetchCallback adapter = new IoTResourceFetchCallback(deliveryDelegateAdapter);
                        if (success && list != null) {
                            ResourceItem resourceItem = null;
                            for (ResourceBaseInfo resourceBaseInfo : list) {
                                if (resourceBaseInfo != null && TextUtils.equals(resourceBaseInfo.identify, currentItem.identify)) {
                                    resourceItem = IoTResourceDeliveryDelegate.getInstance().covertToResourceItem(resourceBaseInfo);
                                    break;
                                }
                            }
                            if (callback != null) {
                                if (resourceItem != null && !resourceItem.isRollback) {
                                    callback.onGetResource(true, resourceItem);
                                } else {
                                    callback.onGetResource(false, null);
                                }
                            }
                            // Forwards after callback, matching the ordering of the 2.0 branch.
                            adapter.onGetResource(success, list);
                        } else {
                            if (callback != null) {
                                callback.onGetResource(success, null);
                            } else {
                                BioLog.e(TAG, "callback is null");
                                adapter.onGetResource(success, list);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Subscribes delegate to pushed resource updates for one business type on the selected
     * backend. Registration is not undone if the merge flag later flips.
     */
    public void registerResourceDeliveryNotification(String resourceBizType, IoTResourceDeliveryDelegateAdapter delegate) {
        if (getInstance().getDcpMergeState()) {
            DcpService dcpService = getInstance().getDcpService();
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] 2.0 registerResourceDispatch, dcpService: " + dcpService);
            if (dcpService != null) {
                // The 2.0 extra getter is registered per resource type (ROCKET) rather than per
                // business type, and is registered again on each call, before the delivery
                // callback is attached.
                dcpService.registerResourceExtraGetter(ResourceManager.ResourceType.ROCKET, new IoTResourceExtraGetterV2());

                dcpService.registerResourceDeliveryNotification(resourceBizType, new IoTResourceDeliveryCallbackV2(delegate));
            }
        } else {
            ResourceAPI resourceAPI = APIManager.getInstance().getResourceAPI();
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] 1.0 registerResourceDispatch resourceAPI:" + resourceAPI);
            if (resourceAPI != null) {
                // In 1.0 the getter is passed with the registration itself.
                resourceAPI.registerResourceDeliveryNotification(resourceBizType, new IoTResourceExtraGetter(), new IoTResourceDeliveryCallback(delegate));
            }
        }
    }

    /**
     * Looked up on each call rather than cached, so a service registered later is still found.
     */
    public DcpService getDcpService() {
        return ServiceManager.getInstance().getService(DcpService.class);
    }

    /**
     * On the 1.0 path this blocks the calling thread during retries. With retryDelay {1, 2, 4} and
     * three failures it sleeps 1, 2 and then 4 seconds (7 s in total), because it also sleeps
     * after the last failed attempt. retryDelay needs at least three entries if all attempts can
     * fail.
     */
    public void reportResourceEvent(ResourceEventInfo resourceEventInfo, int[] retryDelay) {
        if (getDcpMergeState()) {
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] 2.0 reportResourceEvent");
            // The 2.0 path makes one call with no retry loop; any retrying is left to the
            // strategy.
            ResourceEventStrategy.createStrategy(1)
                    .reportEvent(dcpEventConvert(resourceEventInfo));
        } else {
            BioLog.i(DynamicReleaseServiceImpl.TAG, "[DCP-Merge] 1.0 reportResourceEvent:" + resourceEventInfo);
            ResourceAPI resourceAPI = APIManager.getInstance().getResourceAPI();
            if (resourceAPI != null) {
                // up to three attempts, waiting retryDelay[i] seconds after each failure (-1)
                for (int i = 0; i < 3; ) {
                    // Only -1 counts as failure; any other return value ends the loop.
                    int ret = resourceAPI.reportResourceEventState(resourceEventInfo);
                    BioLog.i(TAG, " [DCP-Merge] 1.0 reportResourceEvent ret:" + ret + ",retry:" + i);
                    if (ret != -1) {
                        break;
                    }
                    try {
                        // The index is advanced before sleeping, so an interrupted sleep is logged
                        // and still uses up one attempt.
                        TimeUnit.SECONDS.sleep(retryDelay[i++]);
                    } catch (InterruptedException e) {
                        BioLog.e(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Builds a new list of DCP2 request objects from the 1.0 ones and leaves the input list as it
     * is. It copies identify, taskId, name, type, version and the extras. list must be non-null;
     * callers check this first.
     */
    private List<com.alipay.iot.dcpc.api.request.ResourceRequestInfo> dcpConvert(
            List<ResourceRequestInfo> list) {
        List<com.alipay.iot.dcpc.api.request.ResourceRequestInfo> resourceRequestInfoList = new CopyOnWriteArrayList<>();
        for (ResourceRequestInfo requestInfothis : list) {
            com.alipay.iot.dcpc.api.request.ResourceRequestInfo info = new com.alipay.iot.dcpc.api.request.ResourceRequestInfo();
            info.identify = requestInfothis.identify;
            info.taskId = requestInfothis.taskId;
            info.name = requestInfothis.name;
            info.type = requestInfothis.type;
            info.version = requestInfothis.version;
            // Merges into the new object's own extras map instead of sharing the source map.
            info.resourceExtra.putAll(requestInfothis.resourceExtra);
            resourceRequestInfoList.add(info);
        }
        return resourceRequestInfoList;
    }

    /**
     * Copies the common event fields unchanged and translates stateType into a numeric state. For
     * example RES_DOWNLOADED gives 40, while RES_VERIFYING and RES_VERIFIED both give 20.
     */
    private ResourceEvent dcpEventConvert(ResourceEventInfo resourceEventInfo) {
        ResourceEvent event = new ResourceEvent();
        event.taskId = resourceEventInfo.taskId;
        event.flag = resourceEventInfo.flag;
        event.status = resourceEventInfo.status;
        event.code = resourceEventInfo.code;
        event.message = resourceEventInfo.message;
        switch (resourceEventInfo.stateType) {
            case RES_PREPARE:
                event.state = 50;
                break;
            case RES_VERIFYING:
            case RES_VERIFIED:
                event.state = 20;
                break;
            case RES_DOWNLOADING:
                event.state = 30;
                break;
            case RES_DOWNLOADED:
                event.state = 40;
                break;
            case RES_INSTALLING:
            case RES_INSTALLED:
                event.state = 60;
                break;
            // Any state type not listed above becomes -10.
            default:
                event.state = -10;
        }
        return event;

    }


}
