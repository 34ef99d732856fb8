/*
 * Turns download-core callbacks for one actuator id into calls on ResourceRequireListener
 * instances, and tracks when awaited resources are ready. For plain resources, setMonitorResources
 * fills the awaited set and onCoreResourceReady collects matching reports. Once the two sets are
 * the same size, it notifies either the per-type listeners or the ALL listener, and a listener
 * registered after that point is served at once. For integration bundles, onResourceReady turns
 * each bundle's config file into inner-resource requests and hands them to
 * ICoreResourceReadyMonitor on the executor. onCoreIntegrationResourceReady then counts inner
 * resources as ready and calls doIntegrationResourceCallback when all have arrived.
 */
package com.alipay.iot.dcpc.core.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.execute.DCPThreadConfig;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.api.strategy.DownloadStrategy;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener;
import com.alipay.iot.dcpc.core.executor.DCPCExecutorFactory;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.model.ActuatorInfo;
import com.alipay.iot.dcpc.core.model.request.IntegrationRequestInfo;
import com.alipay.iot.dcpc.core.model.resource.ActuatorResourceInfo;
import com.alipay.iot.dcpc.core.model.resource.IntegrationConfig;
import com.alipay.iot.dcpc.core.model.resource.IntegrationResourceItem;
import com.alipay.iot.dcpc.core.settings.DCPCBaseSettings;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.iot.dcpc.core.storage.database.ResourceItemDao;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.iot.dcpc.core.utils.ResourceConvertUtil;
import com.alipay.iot.dcpc.core.utils.StringUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Each instance serves a single actuator id, fixed at construction; monitor lists sent for any
 * other id are ignored by setMonitorResources.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class CoreRequireListenerAdapter implements DCPCoreRequireListener {
    /**
     * When set, each guarded method first offers its call to PatchProxy and skips its own body if
     * the result reports isSupported; while it is null, the bodies always run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String STAG = "CoreRequireListenerAdapter";
    /**
     * Compared against the id given to setMonitorResources, and passed to onIntegrationReadyToSync
     * so the monitor knows which actuator the requests belong to.
     */
    private String targetActuatorId;
    /**
     * Listener registered for ResourceType.ALL; the readiness, rollback and download-start paths
     * consult it only when targetCallbackListenerV2 holds no per-type listener.
     */
    private ResourceRequireListener targetCallbackListener;
    /**
     * Resources being waited for. This stays null until setMonitorResources accepts a non-empty
     * list, and it is rebuilt on every accepted call.
     */
    private Set<ResourceInfo> monitors;
    /**
     * Resources reported ready; readiness is declared when its size equals the size of monitors,
     * so the two sets are compared by count, not by content.
     */
    private Set<ResourceInfo> notifies;
    /**
     * Per-type slices of notifies, written only when full readiness is reached and only for types
     * that had a listener at that moment; cleared by setMonitorResources.
     */
    private Map<ResourceManager.ResourceType, Set<ResourceInfo>> notifyMap = new ConcurrentHashMap<>();
    /**
     * Optional receiver of the asynchronous hand-offs; with the one-argument constructor it stays
     * null and those hand-offs do nothing.
     */
    private ICoreResourceReadyMonitor coreResourceReadyMonitor;

    /**
     * One request per integration bundle whose config listed at least one item; handed to the
     * monitor for syncing at the end of onResourceReady.
     */
    private Set<IntegrationRequestInfo> integrationMonitors;
    /**
     * All inner items of all bundles flattened together; integration readiness needs
     * integrationNotifiesInner to reach this same size.
     */
    private Set<IntegrationResourceItem> integrationMonitorsInner;
    /**
     * Inner items already reported ready, used both to avoid counting an item twice and as the
     * completion counter.
     */
    private Set<IntegrationResourceItem> integrationNotifiesInner;
    /**
     * The ResourceInfo reports that matched an inner item; doIntegrationResourceCallback
     * distributes these to bundles by identify.
     */
    private Set<ResourceInfo> integrationNotifies;

    /**
     * Bundle identify mapped to that bundle's inner resources; a later bundle with the same
     * identify replaces the earlier entry.
     */
    private Map<String, Set<IntegrationRequestInfo.InnerResource>> integrationMonitorsMap = new ConcurrentHashMap<>();
    /**
     * Bundle identify mapped to the ready resources gathered for it; when a bundle's set reaches
     * its inner-resource count, the bundle is treated as already filled.
     */
    private Map<String, Set<ResourceInfo>> integrationNotifyMap = new ConcurrentHashMap<>();
    /**
     * Every non-null listener given to setTargetCallbackListener, whatever its type, lands here;
     * being a HashSet, a listener registered for several types is stored once if it is equal to
     * itself.
     */
    private Set<ResourceRequireListener> targetIntegrationCallbackListener = new HashSet<>();
    /**
     * Resources found in the database for the latest integration rollback; cleared and refilled on
     * each onCoreIntegrationRollback call.
     */
    private Set<ResourceInfo> rollbackResources;

    /**
     * Per-type listeners; when this map is non-empty it takes precedence over
     * targetCallbackListener everywhere that listener is consulted.
     */
    private Map<ResourceManager.ResourceType, ResourceRequireListener> targetCallbackListenerV2 = new ConcurrentHashMap<>();
    /**
     * Runs the hand-offs to coreResourceReadyMonitor off the calling thread.
     */
    private ExecutorService executorService;

    /**
     * The executor comes from the configured SDK thread executor with key 1002 when one is set,
     * otherwise from a newly created common executor; the monitor stays null.
     */
    public CoreRequireListenerAdapter(String actuatorId) {
        this.executorService = DCPThreadConfig.getSdkThreadExecutor() != null
                ? DCPThreadConfig.getSdkThreadExecutor().getExecuteService(1002)
                : DCPCExecutorFactory.createCommonExecutor();
        this.targetActuatorId = actuatorId;
    }

    /**
     * Same executor choice as the other constructor, plus the monitor that receives readiness and
     * sync hand-offs.
     */
    public CoreRequireListenerAdapter(String actuatorId, ICoreResourceReadyMonitor coreResourceReadyMonitor) {
        this.executorService = DCPThreadConfig.getSdkThreadExecutor() != null
                ? DCPThreadConfig.getSdkThreadExecutor().getExecuteService(1002)
                : DCPCExecutorFactory.createCommonExecutor();
        this.targetActuatorId = actuatorId;
        this.coreResourceReadyMonitor = coreResourceReadyMonitor;
    }

    /**
     * Registers a listener either for all types or for one type. If readiness was already reached,
     * the listener is called at once with the ready set, so late registration is not missed. A
     * null listener is logged and ignored. resourceType is dereferenced for logging before any
     * check, so it must not be null.
     */
    public void setTargetCallbackListener(ResourceManager.ResourceType resourceType, ResourceRequireListener targetCallbackListener) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{resourceType, targetCallbackListener}, this, changeQuickRedirect, false, "setTargetCallbackListener(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.dcpc.api.callback.ResourceRequireListener)", new Class[]{ResourceManager.ResourceType.class, ResourceRequireListener.class}, Void.TYPE).isSupported) {
            DCPLogger.i(STAG, "setTargetCallbackListener resourceType: " + resourceType.code() + ", listener: " + targetCallbackListener);
            if (targetCallbackListener != null) {
                if (resourceType == ResourceManager.ResourceType.ALL) {
                    this.targetCallbackListener = targetCallbackListener;
                    // Replays only if monitors and notifies are both non-empty and equal in size,
                    // e.g. 3 awaited and 3 notified; with 2 of 3 nothing is sent now and the
                    // listener waits for onCoreResourceReady.
                    if (hasCoreCacheMonitor()) {
                        targetCallbackListener.onResourceReady(this.notifies);
                    }
                } else {
                    this.targetCallbackListenerV2.put(resourceType, targetCallbackListener);
                    // A type registered after readiness gets no replay, because notifyMap only
                    // holds types that had a listener when readiness was computed.
                    if (hasCoreCacheTypeMonitor(resourceType)) {
                        targetCallbackListener.onResourceReady(this.notifyMap.get(resourceType));
                    }
                }
                // The listener is also enrolled for integration callbacks, whatever type it was
                // registered under.
                this.targetIntegrationCallbackListener.add(targetCallbackListener);
            }
        }
    }

    /**
     * Replaces the awaited resource set for this actuator. Both sets and the per-type map are
     * emptied, so any readiness counted before is discarded. Listeners are kept.
     */
    public void setMonitorResources(String actuatorId, List<ActuatorResourceInfo> resourceInfos) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{actuatorId, resourceInfos}, this, changeQuickRedirect, false, "setMonitorResources(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            // A call for another actuator, or with a null or empty list, leaves the previous state
            // untouched.
            if (!actuatorId.equals(this.targetActuatorId) || resourceInfos == null || resourceInfos.isEmpty()) {
                return;
            }
            if (this.monitors == null) {
                this.monitors = new HashSet<>();
            }
            if (this.notifies == null) {
                this.notifies = new HashSet<>();
            }
            this.monitors.clear();
            this.notifies.clear();
            this.notifyMap.clear();
            // Only the first target entry of each ActuatorResourceInfo is considered. Entries
            // whose first target is null, or has operation type 3, are never awaited.
            for (ActuatorResourceInfo resourceInfo : resourceInfos) {
                if (!resourceInfo.getTargetResourceInfo().isEmpty()) {
                    ResourceInfo targetInfo = resourceInfo.getTargetResourceInfo().get(0);
                    if (targetInfo != null && targetInfo.operationType != 3) {
                        ActuatorInfo actuatorInfo = DCPCBaseSettings.getActuatorInfo(actuatorId);
                        // The type string is parsed with Integer.parseInt, so a non-numeric type
                        // throws NumberFormatException out of this method, after the sets have
                        // already been cleared.
                        DCPCConstant.ResourceType resourceType = DCPCConstant.ResourceType.getResourceType(Integer.parseInt(targetInfo.type));
                        // An unrecognised type is looked up as "-1"; resources whose actuator
                        // strategy for their type is DOWNLOAD_PROXY are not awaited here, while a
                        // missing ActuatorInfo means the resource is awaited.
                        String typeValue = resourceType != null ? resourceType.getTypeValue() : "-1";
                        if (actuatorInfo == null || actuatorInfo.getDownloadStrategy(typeValue) != DownloadStrategy.DOWNLOAD_PROXY) {
                            DCPLogger.i("CoreRequireAdapter", "MonitorResource: " + targetInfo.identify + ", taskId: " + targetInfo.taskId + ", version: " + targetInfo.version);
                            this.monitors.add(targetInfo);
                        } else {
                            DCPLogger.i(STAG, " Using download proxy, exclude monitor resource");
                        }
                    }
                }
            }
        }
    }

    public String getTargetActuatorId() {
        return this.targetActuatorId;
    }

    /**
     * True only when notifies is non-empty and the same size as monitors; an empty monitor list
     * never counts as ready.
     */
    private boolean hasCoreCacheMonitor() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hasCoreCacheMonitor()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return (this.notifies == null || this.monitors == null || this.notifies.isEmpty() || this.notifies.size() != this.monitors.size()) ? false : true;
    }

    /**
     * True when overall readiness holds and notifyMap already has a non-empty slice for this type;
     * a type whose slice came out empty is treated as not ready.
     */
    private boolean hasCoreCacheTypeMonitor(ResourceManager.ResourceType resourceType) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceType}, this, changeQuickRedirect, false, "hasCoreCacheTypeMonitor(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType)", new Class[]{ResourceManager.ResourceType.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (hasCoreCacheMonitor() && this.notifyMap.containsKey(resourceType)) {
            Set<ResourceInfo> resourceInfoSet = this.notifyMap.get(resourceType);
            return (resourceInfoSet == null || resourceInfoSet.isEmpty()) ? false : true;
        }
        return false;
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public void onCoreResourceReady(ResourceInfo resourceInfo) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{resourceInfo}, this, changeQuickRedirect, false, "onCoreResourceReady(com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)", new Class[]{ResourceInfo.class}, Void.TYPE).isSupported) {
            // Before setMonitorResources has accepted a list, reports are dropped entirely,
            // including the monitor hand-off.
            if (this.notifies == null) {
                return;
            }
            DCPLogger.i(STAG, "onCoreResourceReady resourceInfo: " + (resourceInfo != null ? resourceInfo.toString() : "null"));
            synchronized (this) {
                // A report matches an awaited resource when both identify and version are equal; a
                // report with another version of the same resource is not counted.
                Iterator<ResourceInfo> it = this.monitors.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ResourceInfo resourceItem = it.next();
                    if (resourceInfo.identify.equals(resourceItem.identify) && resourceInfo.version.equals(resourceItem.version) && !this.notifies.contains(resourceItem)) {
                        this.notifies.add(resourceInfo);
                    }
                }
                // Example: awaiting {A v1, B v2}; the report for A makes notifies size 1 of 2, so
                // nothing fires. The report for B makes it 2 of 2 and listeners are called.
                if (!this.notifies.isEmpty() && this.notifies.size() == this.monitors.size()) {
                    // Per-type path: for each registered type, the ready resources whose type
                    // value equals the type's code are collected. Each slice is stored in
                    // notifyMap even when empty, and the callback runs only for a non-empty slice.
                    if (!this.targetCallbackListenerV2.isEmpty()) {
                        for (ResourceManager.ResourceType resType : this.targetCallbackListenerV2.keySet()) {
                            DCPLogger.i(STAG, " [ " + resType.code() + "] Target resource ready ");
                            Set<ResourceInfo> set = new HashSet<>();
                            Iterator<ResourceInfo> it2 = this.notifies.iterator();
                            while (it2.hasNext()) {
                                ResourceInfo info = it2.next();
                                DCPCConstant.ResourceType type = DCPCConstant.ResourceType.getResourceType(info.type);
                                if (type != null) {
                                    DCPLogger.i(STAG, " [ " + type.getTypeName() + "] Target resource notify loop ");
                                    // The DCPCConstant type value is a numeric string compared to
                                    // the API enum's code, e.g. a value of "2" matches a
                                    // ResourceType whose code() is 2.
                                    if (resType.code() == Integer.parseInt(type.getTypeValue())) {
                                        set.add(info);
                                    }
                                }
                            }
                            this.notifyMap.put(resType, set);
                            ResourceRequireListener callback = this.targetCallbackListenerV2.get(resType);
                            if (callback != null && !set.isEmpty()) {
                                callback.onResourceReady(set);
                            }
                        }
                    } else if (this.targetCallbackListener != null) {
                        DCPLogger.i(STAG, " [ALL] CoreResourceReady , notify size = " + this.notifies.size());
                        this.targetCallbackListener.onResourceReady(this.notifies);
                    }
                }
            }
            // Runs outside the lock and passes the current awaited set to the monitor.
            this.executorService.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Set<ResourceInfo> monitorResources;
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // getMonitorResources returns the field itself, so the monitor sees the
                        // same set this adapter keeps changing.
                        monitorResources = CoreRequireListenerAdapter.this.getMonitorResources();
                        if (CoreRequireListenerAdapter.this.coreResourceReadyMonitor != null) {
                            CoreRequireListenerAdapter.this.coreResourceReadyMonitor.onCoreResourceReadyToMonitor(monitorResources);
                        }
                    }
                }
            });
        }
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public void onResourceReady(Set<ResourceInfo> resourceInfos) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{resourceInfos}, this, changeQuickRedirect, false, "onResourceReady(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
            DCPLogger.i(STAG, "[Integration]onResourceReady....");
            if (this.integrationMonitors == null) {
                this.integrationMonitors = new HashSet<>();
            }
            if (this.integrationNotifiesInner == null) {
                this.integrationNotifiesInner = new HashSet<>();
            }
            if (this.integrationMonitorsInner == null) {
                this.integrationMonitorsInner = new HashSet<>();
            }
            if (this.integrationNotifies == null) {
                this.integrationNotifies = new HashSet<>();
            }
            // Clearing before parsing means readiness counted for earlier bundles is lost even if
            // this call later aborts.
            this.integrationMonitors.clear();
            this.integrationMonitorsInner.clear();
            this.integrationNotifiesInner.clear();
            this.integrationNotifies.clear();
            this.integrationMonitorsMap.clear();
            this.integrationNotifyMap.clear();
            for (ResourceInfo resourceInfo : resourceInfos) {
                DCPLogger.i(STAG, " resource: " + resourceInfo.toString());
                // An empty or unreadable config file stops the whole method with return. Bundles
                // already parsed stay in the maps, but no sync is requested.
                String integrationConfig = FileUtils.readFile(resourceInfo.downloadPath);
                if (!TextUtils.isEmpty(integrationConfig)) {
                    IntegrationRequestInfo integrationMonitor = new IntegrationRequestInfo();
                    integrationMonitor.setIntegrationKey(resourceInfo.identify);
                    integrationMonitor.setIntegrationVersion(resourceInfo.version);
                    integrationMonitor.setIntegrationTaskExtra(StringUtils.bundleToExtra(resourceInfo.taskExtraInfo));
                    // fastjson maps the config text onto IntegrationConfig. A null result or a
                    // missing reslist aborts the method in the same way as an empty file.
                    IntegrationConfig integrationConfigRes = JSONObject.parseObject(integrationConfig, IntegrationConfig.class);
                    if (integrationConfigRes != null && integrationConfigRes.reslist != null) {
                        for (IntegrationResourceItem integrationItemResource : integrationConfigRes.reslist) {
                            DCPLogger.i(STAG, "[Integration] integrationItemResource: " + integrationItemResource.toString());
                            // Each listed item becomes an inner resource of this bundle's request
                            // and joins the flattened set used for the completion count; the
                            // request itself joins integrationMonitors only if reslist has at
                            // least one item.
                            integrationMonitor.addInnerResourceSet(new IntegrationRequestInfo.InnerResource(integrationItemResource.index, integrationItemResource.identify, integrationItemResource.version));
                            this.integrationMonitorsInner.add(integrationItemResource);
                            this.integrationMonitors.add(integrationMonitor);
                        }
                        DCPLogger.i(STAG, "[Integration] integrationMonitors size: " + this.integrationMonitors.size());
                        DCPLogger.i(STAG, "[Integration] integrationMonitorsInner size: " + this.integrationMonitorsInner.size());
                        // The bundle's inner-resource set is keyed by the bundle identify, which
                        // doIntegrationResourceCallback later uses as the integration id.
                        this.integrationMonitorsMap.put(integrationMonitor.getIntegrationKey(), integrationMonitor.getInnerResourceSet());
                        DCPLogger.i(STAG, "[Integration] integrationMonitorsMap size: " + this.integrationMonitorsMap.size());
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            // After all bundles are parsed, the monitor is asked on the executor to sync them,
            // receiving the integrationMonitors field itself.
            this.executorService.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        if (CoreRequireListenerAdapter.this.coreResourceReadyMonitor != null) {
                            CoreRequireListenerAdapter.this.coreResourceReadyMonitor.onIntegrationReadyToSync(CoreRequireListenerAdapter.this.getTargetActuatorId(), CoreRequireListenerAdapter.this.integrationMonitors);
                        }
                    }
                }
            });
        }
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public void onStartDownloading(String resourceKey, String version) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{resourceKey, version}, this, changeQuickRedirect, false, "onStartDownloading(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            DCPLogger.i(STAG, "onStartDownloading....resourceKey: " + resourceKey + ", version: " + version);
        }
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public void onRollback(String resourceKey, String version, ResourceInfo rollbackInfo) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{resourceKey, version, rollbackInfo}, this, changeQuickRedirect, false, "onRollback(java.lang.String,java.lang.String,com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)", new Class[]{String.class, String.class, ResourceInfo.class}, Void.TYPE).isSupported) {
            if (rollbackInfo == null) {
                return;
            }
            DCPLogger.i(STAG, "onRollback.... current { " + resourceKey + ", version: " + version + " }");
            DCPLogger.i(STAG, "onRollback.... target { " + rollbackInfo.identify + ", version: " + rollbackInfo.version + " }");
            if (!this.targetCallbackListenerV2.isEmpty()) {
                for (ResourceManager.ResourceType resType : this.targetCallbackListenerV2.keySet()) {
                    DCPLogger.i(STAG, " [ " + resType.code() + "] Target resource start downloading ");
                    DCPCConstant.ResourceType type = DCPCConstant.ResourceType.getResourceType(rollbackInfo.type);
                    // A target whose type is unknown reaches no per-type listener, and the ALL
                    // listener is not tried in that case either.
                    if (type != null && resType.code() == Integer.parseInt(type.getTypeValue())) {
                        ResourceRequireListener callback = this.targetCallbackListenerV2.get(resType);
                        if (callback != null) {
                            callback.onRollback(resourceKey, version, rollbackInfo);
                        }
                    }
                }
            } else if (this.targetCallbackListener != null) {
                this.targetCallbackListener.onRollback(resourceKey, version, rollbackInfo);
            }
        }
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public void onCoreStartDownloading(ResourceInfo downloadInfo) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, "onCoreStartDownloading(com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)", new Class[]{ResourceInfo.class}, Void.TYPE).isSupported) {
            if (downloadInfo == null) {
                return;
            }
            DCPLogger.i(STAG, "onCoreStartDownloading...." + downloadInfo.identify + ", version: " + downloadInfo.version);
            if (!this.targetCallbackListenerV2.isEmpty()) {
                for (ResourceManager.ResourceType resType : this.targetCallbackListenerV2.keySet()) {
                    DCPLogger.i(STAG, " [ " + resType.code() + "] Target resource start downloading ");
                    DCPCConstant.ResourceType type = DCPCConstant.ResourceType.getResourceType(downloadInfo.type);
                    if (type != null && resType.code() == Integer.parseInt(type.getTypeValue())) {
                        ResourceRequireListener callback = this.targetCallbackListenerV2.get(resType);
                        if (callback != null) {
                            callback.onStartDownloading(downloadInfo.identify, downloadInfo.version);
                        }
                    }
                }
            } else if (this.targetCallbackListener != null) {
                this.targetCallbackListener.onStartDownloading(downloadInfo.identify, downloadInfo.version);
            }
        }
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public Set<ResourceInfo> getMonitorResources() {
        return this.monitors;
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public void onCoreIntegrationResourceReady(String publishId, ResourceInfo resourceInfo) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{publishId, resourceInfo}, this, changeQuickRedirect, false, "onCoreIntegrationResourceReady(java.lang.String,com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)", new Class[]{String.class, ResourceInfo.class}, Void.TYPE).isSupported) {
            DCPLogger.i(STAG, "onCoreIntegrationResourceReady resourceInfo: " + (resourceInfo != null ? resourceInfo : "null"));
            List<ResourceDBItem> itemList = ResourceItemDao.getInstance().queryByResource(publishId);
            for (ResourceDBItem item : itemList) {
                DCPLogger.i(STAG, "[Integration-Callback-1] check " + item.resourceKey + ", is rollback : " + item.isRollback);
                // Each database item marked isRollback is converted with mode 3 and sent through
                // onCoreIntegrationRollback with the item's fromBaseVersion as base version.
                if (item.isRollback) {
                    ResourceInfo resourceInfo2 = ResourceConvertUtil.convertResourceInfo(item, 3);
                    onCoreIntegrationRollback(publishId, item.fromBaseVersion, resourceInfo2);
                }
            }
            synchronized (this) {
                for (IntegrationResourceItem item2 : this.integrationMonitorsInner) {
                    DCPLogger.i(STAG, " [Integration-Callback-2] integrationMonitorsInner: " + item2.toString());
                    // Matching needs equal identify and version. Each inner item is counted once,
                    // because a repeat report finds it already in integrationNotifiesInner.
                    if (resourceInfo.identify.equals(item2.identify) && resourceInfo.version.equals(item2.version) && !this.integrationNotifiesInner.contains(item2)) {
                        this.integrationNotifiesInner.add(item2);
                        this.integrationNotifies.add(resourceInfo);
                    }
                }
                DCPLogger.i(STAG, " [Integration-Callback-3] integrationMonitorsInner size: " + this.integrationMonitorsInner.size());
                DCPLogger.i(STAG, " [Integration-Callback-3] integrationNotifiesInner size: " + this.integrationNotifiesInner.size());
                // Completion is global across bundles. Example: bundles with 2 and 1 items give 3
                // inner items, so the callback fires on the third distinct matching report.
                if (!this.integrationNotifiesInner.isEmpty() && this.integrationNotifiesInner.size() == this.integrationMonitorsInner.size()) {
                    doIntegrationResourceCallback();
                }
            }
        }
    }

    /**
     * For every bundle, gathers the ready resources whose identify matches one of its inner
     * resources and then calls each integration listener with that bundle's set. A bundle whose
     * gathered set is already as large as its inner set is skipped as already filled, but its
     * listeners are still called with the stored set.
     */
    private void doIntegrationResourceCallback() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doIntegrationResourceCallback()", new Class[0], Void.TYPE).isSupported) {
            if (this.integrationMonitorsMap.isEmpty()) {
                return;
            }
            for (String integrationId : this.integrationMonitorsMap.keySet()) {
                DCPLogger.i(STAG, " [Integration-Callback-4] publishId : " + integrationId);
                for (ResourceInfo info : this.integrationNotifies) {
                    Set<IntegrationRequestInfo.InnerResource> integrationMonitorsSet = this.integrationMonitorsMap.get(integrationId);
                    // A bundle with no inner resources gets no gathered set here; its listeners
                    // are then called with null from integrationNotifyMap.
                    if (integrationMonitorsSet == null || integrationMonitorsSet.isEmpty()) {
                        DCPLogger.i(STAG, " [Integration-Callback-4] callback failed for request empty : " + integrationId);
                        continue;
                    }
                    Set<ResourceInfo> integrationNotifySet = this.integrationNotifyMap.get(integrationId);
                    if (integrationNotifySet == null) {
                        integrationNotifySet = new HashSet<>();
                    }
                    DCPLogger.i(STAG, " [Integration-Callback-5] record notify map size : " + this.integrationNotifyMap.size());
                    // Example: a bundle with inner resources {X, Y}; once X and Y have been added
                    // the set has size 2, and any further ready resource is skipped for this
                    // bundle.
                    if (integrationMonitorsSet.size() == integrationNotifySet.size()) {
                        DCPLogger.i(STAG, " [Integration-Callback-5] IntegrationId: " + integrationId + "has do callback already");
                        continue;
                    }
                    Iterator<IntegrationRequestInfo.InnerResource> it2 = integrationMonitorsSet.iterator();
                    while (it2.hasNext()) {
                        IntegrationRequestInfo.InnerResource resource = it2.next();
                        // Matching here is by identify only; the version was already checked when
                        // the report was counted in onCoreIntegrationResourceReady.
                        if (info.identify.equals(resource.identify)) {
                            integrationNotifySet.add(info);
                        }
                    }
                    DCPLogger.i(STAG, " [Integration-Callback-6] add notify map size: " + this.integrationNotifyMap.size());
                    this.integrationNotifyMap.put(integrationId, integrationNotifySet);
                }
                // A Throwable from any listener, for example one lacking the integration method,
                // is logged and ends notification for this bundle; remaining listeners for it are
                // skipped, while the outer loop goes on with the next bundle.
                try {
                    if (!this.targetIntegrationCallbackListener.isEmpty()) {
                        DCPLogger.i(STAG, " [Integration] CoreIntegrationResourceReady , callback size = " + this.targetIntegrationCallbackListener.size());
                        DCPLogger.i(STAG, " [Integration] CoreIntegrationResourceReady , notify size = " + this.integrationNotifyMap.size());
                        for (ResourceRequireListener targetIntegrationCallback : this.targetIntegrationCallbackListener) {
                            if (targetIntegrationCallback != null) {
                                targetIntegrationCallback.onIntegrationResourceReady(integrationId, this.integrationNotifyMap.get(integrationId));
                            }
                        }
                    }
                } catch (Throwable e) {
                    DCPLogger.e(STAG, " Has module not implement integration method!");
                }
            }
        }
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public void onCoreIntegrationRollback(String publishId, String baseVersion, ResourceInfo resourceInfo) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{publishId, baseVersion, resourceInfo}, this, changeQuickRedirect, false, "onCoreIntegrationRollback(java.lang.String,java.lang.String,com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)", new Class[]{String.class, String.class, ResourceInfo.class}, Void.TYPE).isSupported) {
            DCPLogger.i(STAG, " [Integration-Rollback-1] integration rollbackInfo resource: " + resourceInfo.toString());
            String integrationConfig = FileUtils.readFile(resourceInfo.downloadPath);
            DCPLogger.i(STAG, " [Integration-Rollback-2] integrationConfig: " + integrationConfig);
            if (!TextUtils.isEmpty(integrationConfig)) {
                Set<IntegrationRequestInfo> integrationRollbackMonitors = new HashSet<>();
                IntegrationRequestInfo integrationMonitor = new IntegrationRequestInfo();
                integrationMonitor.setIntegrationKey(resourceInfo.identify);
                integrationMonitor.setIntegrationVersion(resourceInfo.version);
                IntegrationConfig integrationConfigRes = JSONObject.parseObject(integrationConfig, IntegrationConfig.class);
                DCPLogger.i(STAG, " [Integration-Rollback-3] integrationConfig parse finished: " + (integrationConfigRes != null));
                if (integrationConfigRes != null && integrationConfigRes.reslist != null) {
                    // rollbackResources is shared and refilled per call, so listeners from an
                    // earlier rollback hold a set that this call empties.
                    if (this.rollbackResources == null) {
                        this.rollbackResources = new HashSet<>();
                    }
                    this.rollbackResources.clear();
                    for (IntegrationResourceItem integrationItemResource : integrationConfigRes.reslist) {
                        DCPLogger.i(STAG, " [Integration-Rollback-4] Check target rollback resource ");
                        // The database is queried by identify and version; a found record is
                        // converted with mode 3 and kept as a ready rollback resource.
                        ResourceDBItem dbItem = ResourceItemDao.getInstance().queryByResourceByVersion(integrationItemResource.identify, integrationItemResource.version);
                        if (dbItem != null) {
                            DCPLogger.i(STAG, " [Integration-Rollback-4] Check target rollback resource: " + dbItem.toString());
                            ResourceInfo resourceInfo2 = ResourceConvertUtil.convertResourceInfo(dbItem, 3);
                            this.rollbackResources.add(resourceInfo2);
                        } else {
                            DCPLogger.i(STAG, " [Integration-Rollback-4] Check target rollback resource empty ");
                            // A missing item becomes an inner resource of this call's own request,
                            // which joins the local sync set; found items are not added to it.
                            integrationMonitor.addInnerResourceSet(new IntegrationRequestInfo.InnerResource(integrationItemResource.index, integrationItemResource.identify, integrationItemResource.version));
                            integrationRollbackMonitors.add(integrationMonitor);
                            DCPLogger.i(STAG, " [Integration-Rollback-4] Check target rollback resource add to sync set ");
                        }
                    }
                    // Example: reslist of 3 items with 2 found locally gives 2 against 3, so a
                    // sync is requested for the one missing item; with all 3 found, listeners are
                    // called instead.
                    if (this.rollbackResources.size() != integrationConfigRes.reslist.size()) {
                        this.executorService.execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    if (CoreRequireListenerAdapter.this.coreResourceReadyMonitor != null) {
                                        DCPLogger.i(CoreRequireListenerAdapter.STAG, " [Integration-Rollback-5] trigger sync for rollback file ");
                                        // The local request set built in this call is passed, so
                                        // this sync is separate from the integrationMonitors of
                                        // onResourceReady.
                                        CoreRequireListenerAdapter.this.coreResourceReadyMonitor.onIntegrationReadyToSync(CoreRequireListenerAdapter.this.getTargetActuatorId(), integrationRollbackMonitors);
                                    }
                                }
                            }
                        });
                    } else {
                        // As in doIntegrationResourceCallback, a Throwable from any listener is
                        // logged and stops the remaining listeners for this rollback.
                        try {
                            if (!this.targetIntegrationCallbackListener.isEmpty()) {
                                DCPLogger.i(STAG, " [Integration-Rollback-6] CoreIntegrationResourceRollback, callback size = " + this.targetIntegrationCallbackListener.size());
                                DCPLogger.i(STAG, " [Integration-Rollback-6] CoreIntegrationResourceRollback, notify size = " + this.rollbackResources.size());
                                for (ResourceRequireListener targetIntegrationCallback : this.targetIntegrationCallbackListener) {
                                    if (targetIntegrationCallback != null) {
                                        targetIntegrationCallback.onIntegrationRollback(publishId, baseVersion, this.rollbackResources);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            DCPLogger.e(STAG, " Has module not implement integration rollback method!");
                        }
                    }
                }
            }
        }
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public void onIntegrationResourceReady(String publishId, Set<ResourceInfo> resourceSet) {
    }

    @Override // com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener
    public void onIntegrationRollback(String publishId, String baseVersion, Set<ResourceInfo> resourceSet) {
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ICoreResourceReadyMonitor {
        /**
         * Called after each onCoreResourceReady report that got past the empty-state check, with
         * the live set of awaited resources, whether or not readiness is complete.
         */
        void onCoreResourceReadyToMonitor(Set<ResourceInfo> resourceInfoList);

        /**
         * Called with the actuator id and the integration requests that still need syncing, either
         * all parsed bundles or the rollback items missing from the database.
         */
        void onIntegrationReadyToSync(String actuatorId, Set<IntegrationRequestInfo> infoSet);
    }
}
