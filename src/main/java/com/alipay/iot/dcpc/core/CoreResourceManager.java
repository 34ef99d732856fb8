/*
 * Coordinates resource delivery per actuator: lists pulled or pushed through the data controller
 * become ResourceDBItem objects, which are built on mExecutorService and handed to
 * ResourceDBItemHandler, while local queries read ResourceItemDao. Remote syncs are posted as
 * messages to a CoreHandler looper and run on the executor. Each completion resets or raises the
 * shared mRetryCount and reposts the message after a minute while the count stays below three.
 * Payloads for the extra, integration and remote-library syncs are staged in concurrent maps keyed
 * by actuator id before posting. The constructor calls initialize(), which wires cache, database,
 * controller, monitor and data driver and schedules the first full sync.
 */
package com.alipay.iot.dcpc.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.api.callback.ResourceProcessObserver;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.execute.DCPThreadConfig;
import com.alipay.iot.dcpc.api.request.RemoteResourceInfo;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.dcpc.core.callback.CustomResourceExtraGetter;
import com.alipay.iot.dcpc.core.callback.ResourceCallback;
import com.alipay.iot.dcpc.core.collector.ResourceCollector;
import com.alipay.iot.dcpc.core.controller.CoreRequireListenerAdapter;
import com.alipay.iot.dcpc.core.controller.ResourceDataController;
import com.alipay.iot.dcpc.core.controller.reporter.ResourceEventStrategy;
import com.alipay.iot.dcpc.core.datadriver.DCPDataDriver;
import com.alipay.iot.dcpc.core.executor.DCPCExecutorFactory;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.model.request.CustomRequestInfo;
import com.alipay.iot.dcpc.core.model.request.IntegrationRequestInfo;
import com.alipay.iot.dcpc.core.model.request.ResourceExtraInfo;
import com.alipay.iot.dcpc.core.model.resource.ActuatorResourceInfo;
import com.alipay.iot.dcpc.core.settings.DCPCBaseSettings;
import com.alipay.iot.dcpc.core.storage.ResourceDBItemHandler;
import com.alipay.iot.dcpc.core.storage.cache.CacheManager;
import com.alipay.iot.dcpc.core.storage.cache.DiskCacheStrategyFactory;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.iot.dcpc.core.storage.database.ResourceItemDao;
import com.alipay.iot.dcpc.core.storage.monitor.StorageMonitor;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.iot.dcpc.core.utils.DCPCException;
import com.alipay.iot.dcpc.core.utils.ResourceConvertUtil;
import com.alipay.iot.dcpc.core.utils.StringUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * 资源管理类
 * <p/>
 * 用户处理与资源相关的操作
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class CoreResourceManager implements CoreRequireListenerAdapter.ICoreResourceReadyMonitor, ResourceDataController.ResourceDataListener, DCPDataDriver.DcpResourceDataDriverListener {

    /**
     * Checked at the top of every method. When it is set and PatchProxy reports the call as
     * supported, the method returns at once, with the proxy's result where it has one, and its own
     * body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = CoreResourceManager.class.getSimpleName();

    /**
     * Name of the looper thread that runs CoreHandler. It is used both when asking the SDK thread
     * executor for a looper and for the fallback HandlerThread, so both paths give the handler a
     * thread of the same name.
     */
    private static final String THREAD_NAME_MAIN = "CoreResource";

    private DCPCBaseSettings mSettings;
    private CacheManager mCacheManager;
    /**
     * Delay in milliseconds before the next full sync is posted. It starts at one hour and is
     * replaced when a step message without lastIndex arrives for the full sync type; for example,
     * nextPullSeconds "300" gives 300 * 1000 = 300000.
     */
    private int mResourceSyncTimeout = APP_PULL_PERIOD_DEFAULT_MS;
    private ResourceDataController mResourceDataController;
    private ResourceDBItemHandler mResourceItemHandler;
    private Context mContext;
    /**
     * Failure counter shared by every sync message kind. Any success sets it to 0, each failure
     * adds 1, and a retry is posted only while it stays below SYNC_TRY_MAX_COUNT. Because one
     * counter serves all kinds, a success of one kind of sync also resets the count built up by
     * another.
     */
    private int mRetryCount = 0;
    private StorageMonitor mStorageMonitor;
    /**
     * Runs the parsing of incoming resource lists and every remote request. It comes from the SDK
     * thread executor when one is configured, otherwise from DCPCExecutorFactory, and is only
     * assigned in initialize(), so nothing may be queued on it before that call.
     */
    private ExecutorService mExecutorService;

    /**
     * ResourceCallback per actuator id, filled by registerDcpResourceCallback. Its key set is the
     * actuator set passed to a full sync, so an actuator is covered by TYPE_REMOTE_RPC_ALL only
     * after it has registered a callback.
     */
    private Map<String, ResourceCallback> mDcpResourceCallbackMapper = new ConcurrentHashMap<>();
    /**
     * CustomResourceExtraGetter per actuator id. It is read to learn which resources the client
     * has in use, which local preset resources exist, and which local resources to collect on a
     * data-driver trigger.
     */
    private Map<String, CustomResourceExtraGetter> mDcpResourceGetterMapper = new ConcurrentHashMap<>();
    private Map<String, List<ActuatorResourceInfo>> actuatorResourceInfoMap = new ConcurrentHashMap<>();
    private Map<String, List<ResourceDBItem>> resourceItemInfoMap = new ConcurrentHashMap<>();
    /**
     * Holds the request lists staged by loadResourceWithExtra until the handler sends them. A
     * successful send clears only the entry of the actuator that was sent.
     */
    private Map<String, List<CustomRequestInfo>> actuatorResquestMap = new ConcurrentHashMap<>();
    private List<ActuatorResourceInfo> actuatorResourceInfoList = new CopyOnWriteArrayList<>();
    /**
     * Integration request set per actuator, staged by onIntegrationReadyToSync and read back by
     * the integration message. A later set for the same actuator replaces the earlier one, and one
     * successful integration sync clears the entries of all actuators.
     */
    private Map<String,Set<IntegrationRequestInfo>> mIntegrationInfoMap = new ConcurrentHashMap<>();

    /**
     * Remote-library request list per actuator, staged by syncResourceFromRemoteLibrary and read
     * back by the target message. A successful sync clears every entry in the map, not only the
     * one that was sent.
     */
    private Map<String, List<RemoteResourceInfo>> actuatorRemoteResMap = new ConcurrentHashMap<>();

    /**
     * Bundle keys read by the step message: the rpc type as a decimal string and the actuator id
     * to query.
     */
    public static final String KEY_REMOTE_RPC_TYPE     = "rpcType";
    public static final String KEY_REMOTE_RPC_APP_ID = "actuatorId";

    /**
     * Request kinds accepted by reqQueryResourceData and also parsed from the step Bundle. A kind
     * that the request switch does not handle leaves the result false, so the callback reports it
     * as a failure and the handler retries it.
     */
    public static final int TYPE_REMOTE_RPC_ALL = 0x30;
    public static final int TYPE_REMOTE_RPC_ACTUATOR_ID = 0x31;
    public static final int TYPE_REMOTE_RPC_ACTUATOR_RESOURCE = 0x32;
    public static final int TYPE_REMOTE_RPC_ACTUATOR_RESOURCE_INTEGRATION = 0x33;

    /**
     * Also the full-sync period used when a step message has nextPullSeconds missing or equal to
     * 0.
     */
    private static final int APP_PULL_PERIOD_DEFAULT_MS = (1000 * 60 * 60);//60*60*1000 = 1 hour
    /**
     * Delay before a failed sync message is posted again.
     */
    private static final int TIMEOUT_REMOTE_SYNC = (1000 * 60);//60*1000 = 1 min
    /**
     * With the counter starting at 0, the first and second failures each repost the message and
     * the third stops retrying, so one request runs at most three times in a row without a
     * success.
     */
    private static final int SYNC_TRY_MAX_COUNT = 3;

    /**
     * Message codes for CoreHandler. obj carries the actuator id for the ID, EXTRA, INTEGRATION
     * and TARGET kinds, arg1 also carries the refresh token for EXTRA, and obj is a Bundle for
     * STEP. The step code is public, and the handler itself is given to the data controller in the
     * constructor.
     */
    private static final int MSG_SYNC_REMOTE_RESOURCE_ALL = 0x10;
    private static final int MSG_SYNC_REMOTE_RESOURCE_WHIT_ID = 0x11;
    private static final int MSG_SYNC_REMOTE_RESOURCE_WHIT_EXTRA = 0x12;
    public static final int MSG_SYNC_REMOTE_RESOURCE_WITH_STEP = 0x13;
    private static final int MSG_SYNC_REMOTE_RESOURCE_WITH_TIME = 0x14;
    private static final int MSG_SYNC_REMOTE_RESOURCE_WITH_INTEGRATION = 0x15;
    private static final int MSG_SYNC_REMOTE_RESOURCE_WITH_TARGET = 0x16;
    /**
     * Handler bound to the CoreResource looper; all sync scheduling and every retry pass through
     * it.
     */
    private CoreHandler mThreadHandler;

    /**
     * Creates the looper and handler first so the data controller can be given the handler, then
     * creates the item handler, and calls initialize() last because it uses every field set here.
     * A DCPCException from initialize() propagates out of the constructor.
     */
    public CoreResourceManager(Context context, DCPCBaseSettings baseSettings) throws DCPCException {
        mContext = context;
        mSettings = baseSettings;

        mCacheManager = new CacheManager(mSettings.getRootPath(), mSettings.getCacheDir());

        // Prefer the SDK thread executor's named looper. Otherwise a private HandlerThread is
        // used, and start() must come before getLooper(), which returns null for a thread that has
        // not started.
        if (DCPThreadConfig.getSdkThreadExecutor() != null) {
            mThreadHandler = new CoreHandler(DCPThreadConfig.getSdkThreadExecutor().getThreadLooper(THREAD_NAME_MAIN));
        } else {
            HandlerThread handlerThread = new HandlerThread(THREAD_NAME_MAIN);

            handlerThread.start();
            mThreadHandler = new CoreHandler(handlerThread.getLooper());
        }

        // The controller is only constructed here; its initial() call with the settings and its
        // listener registration follow in initialize().
        mResourceDataController = new ResourceDataController(mContext);
        mResourceDataController.setCoreThreadHandler(this.mThreadHandler);
        mResourceItemHandler = new ResourceDBItemHandler(mContext);
        initialize();
    }

    /**
     * 初始化方法
     *
     * @throws DCPCException
     */
    public void initialize() throws DCPCException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(
                    new Object[0]
                    , this
                    , changeQuickRedirect
                    , false
                    , "initialize()"
                    , new Class[0]
                    , void.class);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The cache is initialised before mResourceItemHandler.initial receives it, and
        // ResourceItemDao.getInstance() is called once here so the singleton exists before
        // executor threads query it.
        mCacheManager.initialize();
        ResourceItemDao.getInstance();

        // The executor must exist before the controller listener is registered below, since every
        // resource list handed back to this manager is parsed on it.
        if (DCPThreadConfig.getSdkThreadExecutor() != null) {
            mExecutorService = DCPThreadConfig.getSdkThreadExecutor().getExecuteService(1002);
        } else {
            mExecutorService = DCPCExecutorFactory.createCommonExecutor();
        }

        mResourceDataController.initial(mSettings);
        mResourceDataController.registerDcpCoreResourceListener(this);
        mResourceItemHandler.initial(mCacheManager, mSettings);

        // The main actuator's adapter receives this manager as its ready monitor; the inside
        // actuator's adapter below is built without it. Each adapter is stored before
        // requireCoreResource is called, because that method looks the adapter up and does nothing
        // when none is stored.
        if (null != mSettings.getActuatorInfo()) {
            CoreRequireListenerAdapter coreRequireListenerAdapter = new CoreRequireListenerAdapter(mSettings.getActuatorInfo().getActuatorId(), this);
            mResourceItemHandler.setCoreResRequireListener(mSettings.getActuatorInfo().getActuatorId(),
                    coreRequireListenerAdapter);
            requireCoreResource(mSettings.getActuatorInfo().getActuatorId(), ResourceManager.ResourceType.GROUP,
                    coreRequireListenerAdapter);
        }

        if (null != mSettings.getInsideActuatorInfo()) {
            // Same registration for the inside actuator, skipped when no inside actuator is
            // configured.
            CoreRequireListenerAdapter coreRequireListenerAdapter = new CoreRequireListenerAdapter(mSettings.getInsideActuatorInfo().getActuatorId());
            mResourceItemHandler.setCoreResRequireListener(mSettings.getInsideActuatorInfo().getActuatorId(),
                    coreRequireListenerAdapter);
            requireCoreResource(mSettings.getInsideActuatorInfo().getActuatorId(), ResourceManager.ResourceType.GROUP,
                    coreRequireListenerAdapter);
        }

        StorageMonitor.registerMonitor().startMonitor(this.mThreadHandler, mSettings, mCacheManager);

        DCPDataDriver.getInstance().startDataDriver(mSettings, mCacheManager);
        DCPDataDriver.getInstance().setDataDriverListener(this);

        // The first full sync runs one minute after start-up. Later full syncs come from retries
        // after failures or from step messages that reschedule it.
        mThreadHandler.sendEmptyMessageDelayed(MSG_SYNC_REMOTE_RESOURCE_ALL, 60 * 1000);
    }

    @Override
    public void handleResourceData(boolean result, String actuatorId, String errCodeMsg, List<ActuatorResourceInfo> actuatorResourceInfoList) {
        // Completes a pull for one actuator. On failure the registered callback gets false and an
        // empty list. On success a non-empty list is parsed with fromPush false before the
        // callback gets the converted list, which may be empty. Without a registered callback the
        // data is still parsed, but no one is notified.
        if (null != changeQuickRedirect 
			&& PatchProxy.proxy(
					new Object[] { 
								 result ? (byte) 1 : (byte) 0
								,actuatorId
								,errCodeMsg
								,actuatorResourceInfoList} 
							, this
							, changeQuickRedirect
							, false
							, "handleResourceData(boolean,java.lang.String,java.lang.String,java.util.List)"
							, new Class[] { 
											 boolean.class
											,String.class
											,String.class
											,List.class} 
							,void.class).isSupported) {
            return;
        }

        DCPLogger.i(TAG, " handleResourceData -> " + " actuatorId " + actuatorId);

        if (!result) {
            if (null != mDcpResourceCallbackMapper.get(actuatorId)) {
                mDcpResourceCallbackMapper.get(actuatorId).onGetResource(false, actuatorId, errCodeMsg, new ArrayList<>());
            }
        } else {
            // An empty success skips delegateResourceHandle, so the adapter's monitored resources
            // are left as they were, yet the callback below still fires with an empty list.
            if (!actuatorResourceInfoList.isEmpty()) {
                delegateResourceHandle(actuatorId, actuatorResourceInfoList, false);
            }

            if (null != mDcpResourceCallbackMapper.get(actuatorId)) {
                mDcpResourceCallbackMapper.get(actuatorId).onGetResource(true, actuatorId,
                        errCodeMsg, ResourceConvertUtil.convertCallbackResourceInfo(actuatorResourceInfoList));
            }
        }
    }

    @Override
    public void onResourcePush(String actuatorId, List<ActuatorResourceInfo> actuatorResourceInfoList) {
        // Server push path: the list is parsed with fromPush true, which ends up on each
        // ResourceDBItem.isFromPush, and the callback gets onResourceDelivery instead of
        // onGetResource. Parsing runs on the executor, so the callback can fire before the items
        // have been handed to the item handler.
        if (null != changeQuickRedirect 
        	&& PatchProxy.proxy(
        			new Object[] { actuatorId
        						  ,actuatorResourceInfoList}
        					, this
        					, changeQuickRedirect
        					, false
        					, "onResourcePush(java.lang.String,java.util.List)"
        					, new Class[] { String.class
        								   ,List.class}
        					, void.class).isSupported) {
            return;
        }

        delegateResourceHandle(actuatorId, actuatorResourceInfoList, true);

        if (null != mDcpResourceCallbackMapper.get(actuatorId)) {
            mDcpResourceCallbackMapper.get(actuatorId).onResourceDelivery(actuatorId,
                    ResourceConvertUtil.convertCallbackResourceInfo(actuatorResourceInfoList));
        }
    }

    @Override
    public void onResourceCheckInUse(String actuatorId, List<ActuatorResourceInfo> actuatorResourceInfoList) {
        // Confirms installs that the client reports as in use. The getter returns a Bundle mapping
        // resource key to version. For each pair with both parts non-empty, each listed resource
        // with that key whose first target version matches ignoring case is marked finished
        // through the strategy for its task type and reported to the data driver. Example: Bundle
        // {k1: 1.2.0} and a resource k1 whose first target has version 1.2.0 give one report.
        if (null != changeQuickRedirect 
			&& PatchProxy.proxy(
					new Object[] { actuatorId
								  ,actuatorResourceInfoList}
							,this
							,changeQuickRedirect
							,false
							,"onResourceCheckInUse(java.lang.String,java.util.List)"
							,new Class[]{String.class,List.class}
							,void.class).isSupported) {
            return;
        }

        DCPLogger.i(TAG, "onResourceCheckInUse [OutSide]");
        // Nothing happens when no getter is registered for the actuator or when the getter returns
        // no Bundle.
        if (null != mDcpResourceGetterMapper.get(actuatorId) && null != mDcpResourceGetterMapper.get(actuatorId).getResourceInUse(actuatorId)) {
            List<ResourceExtraInfo> outSideInUseList = buildResourceInfoExtra(mDcpResourceGetterMapper.get(actuatorId).getResourceInUse(actuatorId));
            for (ResourceExtraInfo outSideInUse : outSideInUseList) {
                if (TextUtils.isEmpty(outSideInUse.getKey()) || TextUtils.isEmpty(outSideInUse.getValue())) {
                    continue;
                }

                for (ActuatorResourceInfo actuatorResourceInfo : actuatorResourceInfoList) {
                    if (!actuatorResourceInfo.getResourceKey().equals(outSideInUse.getKey())) {
                        continue;
                    }

                    // Only the first target entry is compared, so a resource with an empty target
                    // list, a null first entry or an empty version is never confirmed.
                    if (actuatorResourceInfo.getTargetResourceInfo().isEmpty()) {
                        continue;
                    }

                    ResourceInfo resourceInfo = actuatorResourceInfo.getTargetResourceInfo().get(0);
                    if (null != resourceInfo && !TextUtils.isEmpty(resourceInfo.version) && resourceInfo.version.equalsIgnoreCase(outSideInUse.getValue())) {
                        ResourceEventStrategy strategy = ResourceEventStrategy.createStrategy(actuatorResourceInfo.getTaskType());
                        strategy.onInstallFinished(resourceInfo.taskId);
                        DCPDataDriver.getInstance().dataDriverReportIncrement(actuatorId, resourceInfo);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void onCoreResourceReadyToMonitor(Set<ResourceInfo> resourceInfoList) {
        // Trims stored versions of each ready resource down to the per-type limit from
        // DiskCacheStrategyFactory. Versions are sorted by ResourceDBItem's own ordering and the
        // first size minus limit are candidates: 5 stored with a limit of 3 give indexes 0 and 1,
        // while 3 or fewer give -1 and nothing is removed. Synchronized on this manager, as is
        // createResourceDBItem, so trimming never overlaps item building.
        if (changeQuickRedirect
                != null && PatchProxy.proxy(new Object[]{resourceInfoList}, this, changeQuickRedirect, false, "onCoreResourceReadyToMonitor(java.util.Set)",
                new Class[]{Set.class},
                void.class).isSupported) {
            return;
        }

        DCPLogger.i(TAG, "onCoreResourceReadyToMonitor");
        if (resourceInfoList != null && !resourceInfoList.isEmpty()) {
            for (ResourceInfo resourceInfo : resourceInfoList) {
                // Stored versions are looked up by the resource's identify; a null result skips
                // that resource.
                List<ResourceDBItem> localResList = ResourceItemDao.getInstance().queryByResource(resourceInfo.identify);
                if (localResList != null) {
                    Collections.sort(localResList);

                    int maxCount = DiskCacheStrategyFactory.getInstance().getCacheMaxVersionCount(resourceInfo.type);
                    int overTimes = localResList.size() > maxCount ? localResList.size() - maxCount : -1;

                    for (int i = 0; i < overTimes; i++) {
                        ResourceDBItem removeItem = localResList.get(i);
                        // Candidates with publish type 16, rollback items and items whose cache
                        // file is already gone are kept, so fewer than the over count may be
                        // removed. A removed item loses both its cache file and its database row,
                        // in that order, after the trace event is recorded.
                        if (removeItem.publishType != 16 && !removeItem.isRollback && mCacheManager.isCacheFileExist(removeItem)) {
                            DCPLogger.i(TAG, " remove cache file over max");
                            ResourceCollector.getInstance().event(
                                    ResourceCollector.TRACE_EVENT_RM_DATA_CLEAN,
                                    "action", "resourceClean",
                                    "actuatorId", removeItem.actuatorAppId,
                                    "resourceType", removeItem.resType,
                                    "resourceId", removeItem.resourceKey,
                                    "overMaxVersion", String.valueOf(maxCount),
                                    "cleanVersion", removeItem.resVersion,
                                    "result", "remove cache file over max"
                            );

                            mCacheManager.removeCacheItem(removeItem);
                            ResourceItemDao.getInstance().delete(removeItem);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onIntegrationReadyToSync(String actuatorId,Set<IntegrationRequestInfo> infoSet){
        // Stages the set under the actuator id and posts the integration message 10 ms later; a
        // null or empty set does nothing. Staging must come before posting because the handler
        // reads the set back from mIntegrationInfoMap, not from the message.
        if(changeQuickRedirect!=null && PatchProxy.proxy(new Object[]{actuatorId,infoSet}
                ,this,changeQuickRedirect
                ,false
                ,"onIntegrationReadyToSync(java.lang.String,java.util.Set)"
                ,new Class[]{String.class,Set.class}
                ,void.class).isSupported){
            return;
        }
        if(null!=infoSet&&!infoSet.isEmpty()){
            mIntegrationInfoMap.put(actuatorId,infoSet);
            Message target = mThreadHandler.obtainMessage(MSG_SYNC_REMOTE_RESOURCE_WITH_INTEGRATION,actuatorId);
            mThreadHandler.sendMessageDelayed(target,10);
        }
    }

    private List<ResourceExtraInfo> buildResourceInfoExtra(Bundle inUseBundle){
        // Turns each Bundle key into a ResourceExtraInfo of the key and its getString value, so
        // non-string values become null and are later skipped as empty. A null Bundle gives null
        // instead of an empty list.
        if(changeQuickRedirect!=null)
        {
            PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{inUseBundle}
                    ,this,changeQuickRedirect
                    ,false
                    ,"buildResourceInfoExtra(android.os.Bundle)"
                    ,new Class[]{Bundle.class}
                    ,List.class);
            if(proxyResult.isSupported)
            {
                return (List<ResourceExtraInfo>)proxyResult.result;
            }
        }
        List<ResourceExtraInfo> list = null;
        if(inUseBundle!=null)
        {
            Set<String> keySet = inUseBundle.keySet();
            list = new ArrayList<ResourceExtraInfo>();
            for(String resKey:keySet)
            {
                String resValue = inUseBundle.getString(resKey);
                list.add(new ResourceExtraInfo(resKey,resValue));
            }
        }
        return list;
    }

    /**
     * 处理外部消息
     *
     * @param actuatorId
     * @param actuatorResourceInfoList
     */
    public void delegateResourceHandle(String actuatorId, List<ActuatorResourceInfo> actuatorResourceInfoList, boolean fromPush) {
        // Looks up the actuator's CoreRequireListenerAdapter, creating and storing one without a
        // ready monitor when none exists, and hands it the whole list as its monitored resources.
        // Each entry is then queued for parsing, so the adapter has the list before any item
        // reaches the item handler.
        if (null != changeQuickRedirect 
			&& PatchProxy.proxy(
					new Object[] { 
								 actuatorId
								,actuatorResourceInfoList
								,fromPush ? (byte) 1 : (byte) 0} 
								, this
								, changeQuickRedirect
								, false
								, "delegateResourceHandle(java.lang.String,java.util.List,boolean)"
								, new Class[] { 
												 String.class
												,List.class
												,boolean.class} 
								, void.class).isSupported) {
            return;
        }
        CoreRequireListenerAdapter coreRequireListenerAdapter = (CoreRequireListenerAdapter) mResourceItemHandler.getCoreResRequireListener(actuatorId);
        if (null == coreRequireListenerAdapter) {
            coreRequireListenerAdapter = new CoreRequireListenerAdapter(actuatorId);
            mResourceItemHandler.setCoreResRequireListener(actuatorId, coreRequireListenerAdapter);
        }

        coreRequireListenerAdapter.setMonitorResources(actuatorId, actuatorResourceInfoList);

        for (ActuatorResourceInfo actuatorResourceInfo : actuatorResourceInfoList) {
            parseOneResourceInfo(actuatorId, actuatorResourceInfo, fromPush);
        }
    }

    /**
     * 对单个的资源的数据进行处理
     *
     * @param actuatorResourceInfo
     */
    private void parseOneResourceInfo(final String actuatorId, final ActuatorResourceInfo actuatorResourceInfo, final boolean fromPush) {
        // Null entries are dropped before any trace. The start behaviour is recorded on the
        // caller's thread, while building and storing the item runs on mExecutorService, so
        // entries of one list may finish in any order when the executor has several threads.
        if (null != changeQuickRedirect 
			&& PatchProxy.proxy(
					new Object[] { 
								 actuatorId
								,actuatorResourceInfo
								,fromPush ? (byte) 1 : (byte) 0} 
								, this
								, changeQuickRedirect
								, false
								, "parseOneResourceInfo(java.lang.String,com.alipay.iot.dcpc.core.model.resource.ActuatorResourceInfo,boolean)"
								, new Class[] { String.class
											   ,ActuatorResourceInfo.class
											   ,boolean.class} 
								, void.class).isSupported) {
            return;
        }
        if (actuatorResourceInfo == null) {
            return;
        }

        ResourceCollector.getInstance().behavior("dcpResourceBehaviorData",
                "action", "resourceDataParseStart",
                "taskId", actuatorResourceInfo.getTaskId(),
                "taskType", String.valueOf(actuatorResourceInfo.getTaskType()),
                "actuatorId", actuatorId);

        mExecutorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (null != changeQuickRedirect 
						&& PatchProxy.proxy(new Object[0]
						, this
						, changeQuickRedirect
						, false
						, "run()"
						, new Class[0], void.class).isSupported) {
                    return;
                }

                // A null item means createResourceDBItem had nothing to build for this task type
                // or data; the entry is only traced as a failed createDBItem event and is not
                // stored.
                ResourceDBItem targetResourceDBItem = createResourceDBItem(actuatorId, actuatorResourceInfo);
                if (targetResourceDBItem == null) {
                    DCPLogger.e(TAG, " Target ResourceItem Empty! ");

                    ResourceCollector.getInstance().event(
                            ResourceCollector.TRACE_EVENT_RM_DATA_VERIFY,
                            "action", "createDBItem",
                            "actuatorId", actuatorId,
                            "identify", "",
                            "resourceKey", "",
                            "isRollback", "",
                            "isPreset", "",
                            "content", "empty",
                            "result", "failed"
                    );
                } else {
                    // isFromPush is set after creation because createResourceDBItem can return an
                    // existing database row, whose flag must reflect this delivery before the item
                    // handler sees it.
                    targetResourceDBItem.isFromPush = fromPush;
                    mResourceItemHandler.handleResourceDBItem(targetResourceDBItem);

                    ResourceCollector.getInstance().event(
                            ResourceCollector.TRACE_EVENT_RM_DATA_VERIFY,
                            "action", "createDBItem",
                            "actuatorId", actuatorId,
                            "identify", targetResourceDBItem.identify,
                            "resourceKey", targetResourceDBItem.resourceKey,
                            "isRollback", String.valueOf(targetResourceDBItem.isRollback),
                            "isPreset", String.valueOf(targetResourceDBItem.isPreset),
                            "content", "resourceDBItemProcess",
                            "result", "success"
                    );
                }
            }
        });
    }

    /**
     * 主动请求
     * @param requestToken
     * @param params
     * @param rpcType
     * @param actuatorId
     * @param callback
     */
    public void reqQueryResourceData(final String requestToken,final Bundle params,final int rpcType,final String actuatorId,final QueryResourceCallback callback){
        // Runs one remote query on the executor and reports its boolean result through callback on
        // that executor thread. ALL asks for every actuator with a registered callback,
        // ACTUATOR_ID for one actuator, and ACTUATOR_RESOURCE sends the staged request list. An
        // empty actuator id, an empty staging map or any other type leaves result false.
        if(null!= changeQuickRedirect && PatchProxy.proxy(new Object[]{
                requestToken
                ,params
                ,rpcType
                ,actuatorId
                ,callback}
                ,this
                ,changeQuickRedirect
                ,false
                ,"reqQueryResourceData(java.lang.String,android.os.Bundle,int,java.lang.String,com.alipay.iot.dcpc.core.CoreResourceManager$QueryResourceCallback)"
                ,new Class[]{String.class,Bundle.class,int.class,String.class,QueryResourceCallback.class}
                ,void.class).isSupported){
            return;
        }
        mExecutorService.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                boolean result = false;
                if(changeQuickRedirect!=null&&PatchProxy.proxy(new Object[]{}
                        ,this,changeQuickRedirect
                        ,false
                        ,"run()",new Class[]{},void.class).isSupported){
                    return;
                }
                switch (rpcType){
                    case TYPE_REMOTE_RPC_ALL:
                        // The key set is a live view of the concurrent map, so an actuator
                        // registering while the request is built may or may not be included.
                        Set<String> resAppSet = mDcpResourceCallbackMapper.keySet();
                        result = mResourceDataController.getAllResource(resAppSet,params);
                        break;
                    case TYPE_REMOTE_RPC_ACTUATOR_ID:
                        if(!TextUtils.isEmpty(actuatorId)) {
                            result = mResourceDataController.getResource(actuatorId,params);
                        }
                        break;
                    case TYPE_REMOTE_RPC_ACTUATOR_RESOURCE:
                        // Sends the list staged by loadResourceWithExtra for this actuator;
                        // requestToken is the refresh token as a string. A successful send clears
                        // the staged list of this actuator.
                        if(!TextUtils.isEmpty(actuatorId)&&!actuatorResquestMap.isEmpty())
                        {
                            List<CustomRequestInfo> customRequestInfoList = actuatorResquestMap.get(actuatorId);
                            result =  mResourceDataController.getResource(actuatorId,requestToken,customRequestInfoList,params);
                            if(result)
                            {
                                // On failure the staged list stays in the map, so the retry posted
                                // by the handler sends the same list again.
                                actuatorResquestMap.remove(actuatorId);
                            }
                        }
                        break;
                    default:
                        break;
                }

                // The callback runs even when no request was sent, so a skipped request counts as
                // a failure for retries.
                if (callback != null) {
                    callback.onQueryComplete(result);
                }
            }
        });
    }

    public void reqIntegrationSyncData(final String actuatorId, final Set<IntegrationRequestInfo> infoSet, final QueryResourceCallback callback){
        // Sends the given integration set on the executor. Success clears mIntegrationInfoMap for
        // every actuator; failure keeps it so the handler's retry can read the set again.
        if(changeQuickRedirect!=null&&PatchProxy.proxy(new Object[]{actuatorId,infoSet,callback}
                ,this,changeQuickRedirect
                ,false
                ,"reqIntegrationSyncData(java.lang.String,java.util.Set,com.alipay.iot.dcpc.core.CoreResourceManager$QueryResourceCallback)"
                ,new Class[]{String.class,Set.class,QueryResourceCallback.class}
                ,void.class).isSupported){
            return;
        }

        mExecutorService.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(changeQuickRedirect!=null&&PatchProxy.proxy(new Object[]{},this,changeQuickRedirect
                        ,false,"run()",new Class[]{},void.class).isSupported){
                    return;
                }
                boolean result = mResourceDataController.syncIntegrationResource(actuatorId,infoSet);
                if(result){
                    mIntegrationInfoMap.clear();
                }
                if(callback!=null){
                    callback.onQueryComplete(result);
                }
            }
        });
    }

    public void reqRemoteSyncData(final String actuatorId, final List<RemoteResourceInfo> resourceInfoList, final QueryResourceCallback callback){
        // Sends the given remote-library list on the executor. Success clears actuatorRemoteResMap
        // for every actuator; failure keeps it so the handler's retry can read the list again.
        if(changeQuickRedirect!=null&&PatchProxy.proxy(new Object[]{actuatorId,resourceInfoList,callback}
                ,this,changeQuickRedirect
                ,false
                ,"reqRemoteSyncData(java.lang.String,java.util.List,com.alipay.iot.dcpc.core.CoreResourceManager$QueryResourceCallback)"
                ,new Class[]{String.class,List.class,QueryResourceCallback.class}
                ,void.class).isSupported){
            return;
        }

        mExecutorService.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(changeQuickRedirect!=null&&PatchProxy.proxy(new Object[]{},this,changeQuickRedirect
                        ,false,"run()",new Class[]{},void.class).isSupported){
                    return;
                }
                boolean result = mResourceDataController.getRemoteResourceLibrary(actuatorId,resourceInfoList);
                if(result){
                    actuatorRemoteResMap.clear();
                }
                if(callback!=null){
                    callback.onQueryComplete(result);
                }
            }
        });
    }

    /**
     * 构建资源的更新目标
     *
     * @param actuatorAppId
     * @param actuatorResourceInfo
     * @return
     */
    private synchronized ResourceDBItem createResourceDBItem(String actuatorAppId, ActuatorResourceInfo actuatorResourceInfo) {
        // Chooses by task type: 1, 5 and 6 build an update target, 3 a rollback target, 4 a target
        // from the base resource, and any other type returns null. Database rows found for types 3
        // and 4 are changed in place and returned. Synchronized on this manager so parallel
        // executor tasks build items one at a time.
        ResourceDBItem targetResourceDBItem = null;
        if (null != changeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{actuatorAppId, actuatorResourceInfo},
                    this,
                    changeQuickRedirect,
                    false,
                    "createResourceDBItem(java.lang.String,com.alipay.iot.dcpc.core.model.resource.ActuatorResourceInfo)",
                    new Class[]{String.class, ActuatorResourceInfo.class},
                    ResourceDBItem.class);
            if (patchProxyResult.isSupported) {
                return (ResourceDBItem) patchProxyResult.result;
            }
        }

        switch (actuatorResourceInfo.getTaskType()) {
            case 1:
            case 5:
            case 6: {
                targetResourceDBItem = new ResourceDBItem();
                targetResourceDBItem.actuatorAppId = actuatorAppId;
                // An absent integration key is stored as an empty string.
                targetResourceDBItem.integrationId = (TextUtils.isEmpty(actuatorResourceInfo.getIntegrationKey()))?"":actuatorResourceInfo.getIntegrationKey();
                targetResourceDBItem.taskId = actuatorResourceInfo.getTaskId();
                targetResourceDBItem.taskType = actuatorResourceInfo.getTaskType();
                targetResourceDBItem.taskExtInfo = StringUtils.bundleToExtra(actuatorResourceInfo.getTaskExtInfo());
                targetResourceDBItem.publishType = actuatorResourceInfo.getPublishType();
                targetResourceDBItem.fromBaseVersion = actuatorResourceInfo.getInUseVersion();

                // For publish types 32, 48 and 64 every target entry is visited, and each entry
                // that is not preset-only overwrites the same item, so the item ends with the
                // values of the last such entry. An empty target list breaks out of the switch and
                // returns the item with only its task fields set.
                if(actuatorResourceInfo.getPublishType() == 32
                        || actuatorResourceInfo.getPublishType() == 48
                        || actuatorResourceInfo.getPublishType() == 64)
                {
                    if(actuatorResourceInfo.getTargetResourceInfo() == null || actuatorResourceInfo.getTargetResourceInfo().isEmpty()) {
                        break;
                    }

                    DCPLogger.e(TAG," resource collection , actuatorResourceInfo size: " + actuatorResourceInfo.getTargetResourceInfo().size());
                    for(ResourceInfo info : actuatorResourceInfo.getTargetResourceInfo())
                    {
                        DCPLogger.e(TAG," resource collection , resourceInfo: " + info.toString());

                        // Looks for a local resource registered by the actuator's getter that
                        // matches this target entry.
                        LocalResourceInfo localResourceInfo = presetLocalResourceCheck(actuatorAppId,info);
                        if(localResourceInfo == null)
                        {
                            //without preset resource
                            targetResourceDBItem.isPreset = false;
                            targetResourceDBItem.resourceKey = info.identify;
                            targetResourceDBItem.resName = info.resourceName;
                            targetResourceDBItem.bundleName = info.bundleName;
                            targetResourceDBItem.resVersion = info.version;
                            // resType is stored as the name DCPCConstant gives for the numeric
                            // type, and identify is computed from the filled item, so
                            // createResourceId must stay after the other assignments.
                            targetResourceDBItem.resType = DCPCConstant.ResourceType.getResTypeName(info.type);
                            targetResourceDBItem.fileUrl = info.downloadPath;
                            targetResourceDBItem.fileSavePath = null;
                            targetResourceDBItem.fileSize = info.packageSize;
                            targetResourceDBItem.fileDigest = info.digest;
                            targetResourceDBItem.fileDigestSign = info.signature;
                            targetResourceDBItem.extInfo = info.extraInfo;
                            targetResourceDBItem.identify = targetResourceDBItem.createResourceId();
                        }else
                        {
                            DCPLogger.e(TAG," resource collection , using localInfo : " + localResourceInfo.toString());
                            // An entry with neither taskId nor digest gets its own item, which is
                            // passed straight to localDiffVersionResource and does not change the
                            // item returned.
                            if(TextUtils.isEmpty(info.taskId) && TextUtils.isEmpty(info.digest)) {
                                //preset resource , only with key/name/filePath
                                ResourceDBItem presetItem = new ResourceDBItem();
                                presetItem.actuatorAppId = actuatorAppId;
                                presetItem.integrationId = TextUtils.isEmpty(actuatorResourceInfo.getIntegrationKey())?"":actuatorResourceInfo.getIntegrationKey();
                                presetItem.isPreset = true;
                                presetItem.resourceKey = info.identify;
                                presetItem.resName = info.resourceName;
                                presetItem.bundleName = info.bundleName;
                                presetItem.resVersion = info.version;
                                presetItem.resType = DCPCConstant.ResourceType.getResTypeName(info.type);
                                presetItem.fileUrl = info.downloadPath;
                                presetItem.fileSavePath = localResourceInfo.getResourcePath();
                                presetItem.fileSize = info.packageSize;
                                presetItem.fileDigest = info.digest;
                                presetItem.fileDigestSign = info.signature;
                                presetItem.extInfo = info.extraInfo;
                                presetItem.identify = presetItem.createResourceId();

                                mResourceItemHandler.localDiffVersionResource(presetItem);
                            }else
                            {
                                // A local match that does carry a task id or digest becomes the
                                // returned target, with fileSavePath pointing at the local copy
                                // instead of null.
                                targetResourceDBItem.isPreset = true;
                                targetResourceDBItem.resourceKey = info.identify;
                                targetResourceDBItem.resName = info.resourceName;
                                targetResourceDBItem.bundleName = info.bundleName;
                                targetResourceDBItem.resVersion = info.version;
                                targetResourceDBItem.resType = DCPCConstant.ResourceType.getResTypeName(info.type);
                                targetResourceDBItem.fileUrl = info.downloadPath;
                                targetResourceDBItem.fileSavePath = localResourceInfo.getResourcePath();
                                targetResourceDBItem.fileSize = info.packageSize;
                                targetResourceDBItem.fileDigest = info.digest;
                                targetResourceDBItem.fileDigestSign = info.signature;
                                targetResourceDBItem.extInfo = info.extraInfo;
                                targetResourceDBItem.identify = targetResourceDBItem.createResourceId();
                                DCPLogger.e(TAG, " resource collection local update target -> targetResourceDBItem= " + targetResourceDBItem.bundleName);
                            }
                        }
                    }
                } else if (actuatorResourceInfo.getPublishType() == 16 && actuatorResourceInfo.getBaseResourceInfo() != null
                        && !actuatorResourceInfo.getBaseResourceInfo().isEmpty()) {
                    // base resource, preset if it is found locally
                    ResourceInfo info = actuatorResourceInfo.getBaseResourceInfo().get(0);
                    LocalResourceInfo localResourceInfo = presetLocalResourceCheck(actuatorAppId, info);
                    targetResourceDBItem.isPreset = localResourceInfo != null;
                    targetResourceDBItem.resourceKey = info.identify;
                    targetResourceDBItem.resName = info.resourceName;
                    targetResourceDBItem.bundleName = info.bundleName;
                    targetResourceDBItem.resVersion = info.version;
                    targetResourceDBItem.resType = DCPCConstant.ResourceType.getResTypeName(info.type);
                    targetResourceDBItem.fileUrl = info.downloadPath;
                    targetResourceDBItem.fileSavePath = localResourceInfo != null ? localResourceInfo.getResourcePath() : null;
                    targetResourceDBItem.fileSize = info.packageSize;
                    targetResourceDBItem.fileDigest = info.digest;
                    targetResourceDBItem.fileDigestSign = info.signature;
                    targetResourceDBItem.extInfo = info.extraInfo;
                    targetResourceDBItem.identify = targetResourceDBItem.createResourceId();
                }
                // A publish type outside 16, 32, 48 and 64, or type 16 without a base entry,
                // reaches here with only the task fields set.
                break;
            }
            case 3: {
                // With a target entry, the row is looked up by the id built from identify, version
                // and download path. An existing row is reused and flagged as rollback; otherwise
                // a new rollback item is built from the entry.
                if(actuatorResourceInfo.getTargetResourceInfo() != null && !actuatorResourceInfo.getTargetResourceInfo().isEmpty()) {
                    ResourceInfo info = actuatorResourceInfo.getTargetResourceInfo().get(0);
                    ResourceDBItem dbItem = ResourceItemDao.getInstance().queryByIdentify(
                            StringUtils.buildResourceId(info.identify,
                                    info.version,
                                    info.downloadPath));

                    if(dbItem == null) {
                        targetResourceDBItem = new ResourceDBItem();
                        targetResourceDBItem.actuatorAppId = actuatorAppId;
                        targetResourceDBItem.integrationId = "";
                        targetResourceDBItem.taskId = actuatorResourceInfo.getTaskId();
                        targetResourceDBItem.taskType = actuatorResourceInfo.getTaskType();
                        targetResourceDBItem.taskExtInfo = StringUtils.bundleToExtra(actuatorResourceInfo.getTaskExtInfo());
                        targetResourceDBItem.publishType = actuatorResourceInfo.getPublishType();
                        targetResourceDBItem.isRollback = true;
                        targetResourceDBItem.resourceKey = info.identify;
                        targetResourceDBItem.resName = info.resourceName;
                        targetResourceDBItem.bundleName = info.bundleName;
                        targetResourceDBItem.resVersion = info.version;
                        targetResourceDBItem.fromBaseVersion = actuatorResourceInfo.getInUseVersion();
                        targetResourceDBItem.resType = DCPCConstant.ResourceType.getResTypeName(info.type);
                        targetResourceDBItem.fileUrl = info.downloadPath;
                        targetResourceDBItem.fileSize = info.packageSize;
                        targetResourceDBItem.fileDigest = info.digest;
                        targetResourceDBItem.fileDigestSign = info.signature;
                        targetResourceDBItem.extInfo = info.extraInfo;
                        targetResourceDBItem.identify = targetResourceDBItem.createResourceId();
                    }else {
                        targetResourceDBItem = dbItem;
                        dbItem.taskId = actuatorResourceInfo.getTaskId();
                        dbItem.taskType = actuatorResourceInfo.getTaskType();
                        dbItem.publishType = actuatorResourceInfo.getPublishType();
                        targetResourceDBItem.isRollback = true;
                        dbItem.fromBaseVersion = actuatorResourceInfo.getInUseVersion();
                    }
                }else {
                    // Without a target, the rollback version is found among stored versions of the
                    // key, sorted by ResourceDBItem's ordering and matched exactly on version.
                    // Example: sorted [1.0, 1.1, 1.2] with 1.2 in use give inUsePos 2 and target
                    // 1.1; if the in-use version is first or absent, inUsePos stays 0 and null is
                    // returned.
                    String resourceKey = actuatorResourceInfo.getResourceKey();
                    String inUseVer = actuatorResourceInfo.getInUseVersion();

                    List<ResourceDBItem> versionList = ResourceItemDao.getInstance().queryByResource(resourceKey);
                    Collections.sort(versionList);

                    int inUsePos = 0;
                    for (ResourceDBItem dbItem : versionList) {
                        if (dbItem.resVersion.equals(inUseVer)) {
                            inUsePos = versionList.indexOf(dbItem);
                            break;
                        }
                    }
                    // roll back to the version just before the one in use
                    if (inUsePos > 0) targetResourceDBItem = versionList.get(inUsePos - 1);
                    // The chosen stored row is updated in place with this task's fields and
                    // flagged as rollback before it is returned.
                    if (targetResourceDBItem != null) {
                            targetResourceDBItem.taskId = actuatorResourceInfo.getTaskId();
                            targetResourceDBItem.taskType = actuatorResourceInfo.getTaskType();
                            targetResourceDBItem.taskExtInfo = StringUtils.bundleToExtra(actuatorResourceInfo.getTaskExtInfo());
                            targetResourceDBItem.publishType = actuatorResourceInfo.getPublishType();
                            targetResourceDBItem.isRollback = true;
                            targetResourceDBItem.fromBaseVersion = actuatorResourceInfo.getInUseVersion();
                    }
                }
                break;
            }
            case 4: {
                // Uses the first base entry. A row with the same built id is reused with the new
                // task fields but no rollback flag; otherwise a new item is built. No base entry
                // returns null.
                if(actuatorResourceInfo.getBaseResourceInfo() != null && !actuatorResourceInfo.getBaseResourceInfo().isEmpty()) {
                    ResourceInfo info = actuatorResourceInfo.getBaseResourceInfo().get(0);
                    ResourceDBItem dbItem = ResourceItemDao.getInstance().queryByIdentify(
                            StringUtils.buildResourceId(info.identify,
                                    info.version,
                                    info.downloadPath));
                    if(dbItem == null) {
                        targetResourceDBItem = new ResourceDBItem();
                        targetResourceDBItem.actuatorAppId = actuatorAppId;
                        targetResourceDBItem.taskId = actuatorResourceInfo.getTaskId();
                        targetResourceDBItem.taskType = actuatorResourceInfo.getTaskType();
                        targetResourceDBItem.publishType = actuatorResourceInfo.getPublishType();
                        targetResourceDBItem.resourceKey = info.identify;
                        targetResourceDBItem.resName = info.resourceName;
                        targetResourceDBItem.bundleName = info.bundleName;
                        targetResourceDBItem.resVersion = info.version;
                        targetResourceDBItem.fromBaseVersion = actuatorResourceInfo.getInUseVersion();
                        targetResourceDBItem.resType = DCPCConstant.ResourceType.getResTypeName(info.type);
                        targetResourceDBItem.fileUrl = info.downloadPath;
                        targetResourceDBItem.fileSize = info.packageSize;
                        targetResourceDBItem.fileDigest = info.digest;
                        targetResourceDBItem.fileDigestSign = info.signature;
                        targetResourceDBItem.extInfo = info.extraInfo;
                        targetResourceDBItem.identify = targetResourceDBItem.createResourceId();
                    }else {
                        targetResourceDBItem = dbItem;
                        dbItem.taskId = actuatorResourceInfo.getTaskId();
                        dbItem.taskType = actuatorResourceInfo.getTaskType();
                        dbItem.publishType = actuatorResourceInfo.getPublishType();
                    }
                }
                break;
            }
            default:
                break;
        }
        return targetResourceDBItem;
    }

    private LocalResourceInfo presetLocalResourceCheck(String actuatorId,ResourceInfo info)
    {
        // Returns the first local resource from the actuator's getter that equals the given info,
        // or null when there is no getter, no local list or no match. The comparison relies on
        // LocalResourceInfo.equals accepting a ResourceInfo.
        if(null != changeQuickRedirect){
            PatchProxyResult patchProxyResult;
            patchProxyResult=PatchProxy.proxy(new Object[]{actuatorId,info},this,changeQuickRedirect,false,
                    "presetLocalResourceCheck(java.lang.String,com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)",
                    new Class[]{String.class, ResourceInfo.class},
                    LocalResourceInfo.class);
            if(patchProxyResult.isSupported){
                return (LocalResourceInfo)patchProxyResult.result;
            }
        }
        CustomResourceExtraGetter getter =  mDcpResourceGetterMapper.get(actuatorId);
        List<LocalResourceInfo> presetResourceList = null;
        if(null != getter) presetResourceList = getter.getLocalResource(actuatorId);
        if(null == presetResourceList || presetResourceList.isEmpty())
        {
            return null;//no preset resource
        }

        for(LocalResourceInfo localResourceInfo : presetResourceList) {
            if(localResourceInfo != null && localResourceInfo.equals(info)) {
                return localResourceInfo;
            }
        }
        return null;
    }

    @Override
    public void onDcpResourceTrigger(int triggerType) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{triggerType}, this, changeQuickRedirect, false, "onDcpResourceTrigger(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        // Only trigger type 1 is acted on. It collects the main actuator's local resources and
        // does nothing while no main actuator is configured or no getter is registered for it.
        if (triggerType != 1) {
            return;
        }

        if (null == mSettings.getActuatorInfo()) {
            return;
        }

        // The main actuator's version goes with its local resource list to the data driver.
        String actuatorId = mSettings.getActuatorInfo().getActuatorId();
        String appVersion = mSettings.getActuatorInfo().getActuatorVersion();
        CustomResourceExtraGetter resourceExtraGetter = mDcpResourceGetterMapper.get(actuatorId);
        if (null != resourceExtraGetter) {
            List<LocalResourceInfo> localResources = resourceExtraGetter.getLocalResource(actuatorId);
            DCPDataDriver.getInstance().collectionDcpResource(actuatorId, appVersion, localResources);
        }
    }

    public void registerDcpResourceCallback(String actuatorId, ResourceCallback callback, CustomResourceExtraGetter extraGetter) {
        // Stores callback and getter under the actuator id, replacing earlier ones, and passes the
        // getter to the data controller. ConcurrentHashMap rejects null keys and values, so
        // actuatorId, callback and extraGetter must all be non-null. Registering is also what puts
        // an actuator into the full-sync set.
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{actuatorId, callback, extraGetter}, this, changeQuickRedirect, false, "registerDcpResourceCallback(java.lang.String,com.alipay.iot.dcpc.core.callback.ResourceCallback,com.alipay.iot.dcpc.core.callback.CustomResourceExtraGetter)", new Class[]{String.class, ResourceCallback.class, CustomResourceExtraGetter.class}, void.class).isSupported) {
            return;
        }

        mDcpResourceCallbackMapper.put(actuatorId, callback);
        mDcpResourceGetterMapper.put(actuatorId, extraGetter);

        mResourceDataController.registerResourceExtraGetter(actuatorId, extraGetter);
    }

    public boolean isResourceExist(String resKey, String resVer) {
        // True when any stored version of the key equals resVer ignoring case; for example, stored
        // 1.0.A matches 1.0.a. An empty resVer returns false without querying the database.
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{resKey, resVer}, this, changeQuickRedirect, false, "isResourceExist(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, boolean.class);
            if (patchProxyResult.isSupported) {
                return (Boolean) patchProxyResult.result;
            }
        }

        if (TextUtils.isEmpty(resVer)) {
            return false;
        }

        List<ResourceDBItem> resourceDBItemList = ResourceItemDao.getInstance().queryByResource(resKey);
        for (ResourceDBItem resItem : resourceDBItemList) {
            if (resVer.equalsIgnoreCase(resItem.resVersion)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 注册监听
     *
     * @param appId
     * @param resourceProcessObserver
     */
    public void registerResourceProcessListener(String appId, ResourceProcessObserver resourceProcessObserver) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{appId, resourceProcessObserver}, this, changeQuickRedirect, false, "registerResourceProcessListener(java.lang.String,com.alipay.iot.dcpc.api.callback.ResourceProcessObserver)", new Class[]{String.class, ResourceProcessObserver.class}, void.class).isSupported) {
            return;
        }

        mResourceItemHandler.registerResourceProcessObserver(appId, resourceProcessObserver);
    }

    /**
     * 获取当前资源的类型
     *
     * @param appId
     * @param resourceType
     * @param monitor
     */
    public void requireCoreResource(String appId, ResourceManager.ResourceType resourceType, ResourceRequireListener monitor) {
        // Attaches the listener for the given resource type to the actuator's stored adapter. When
        // no adapter is stored yet the call is ignored, so it must follow adapter creation, which
        // initialize() does for the configured actuators and delegateResourceHandle does for
        // others.
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{appId, resourceType, monitor}, this, changeQuickRedirect, false, "requireCoreResource(java.lang.String,com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.dcpc.api.callback.ResourceRequireListener)", new Class[]{String.class, ResourceManager.ResourceType.class, ResourceRequireListener.class}, void.class).isSupported) {
            return;
        }

        CoreRequireListenerAdapter coreRequireListenerAdapter = (CoreRequireListenerAdapter) mResourceItemHandler.getCoreResRequireListener(appId);
        if (null != coreRequireListenerAdapter) {
            coreRequireListenerAdapter.setTargetCallbackListener(resourceType, monitor);
        }

    }

    /**
     * 获取远程推送的资源的信息
     *
     * @param appId
     * @param resourceKey
     * @param resourceVersion
     * @return
     */
    public List<ResourceInfo> getResource(String appId, String resourceKey, String resourceVersion) {
        // Picks a query from which arguments are empty. A key and a version give that exact
        // version; an empty version gives every listed version of the key; an empty key with a
        // version gives every listed item of the actuator. Example: (app, "", "2.0") lists by
        // actuator and ignores "2.0". An empty appId returns null, and the three branches cover
        // every other combination.
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{appId, resourceKey, resourceVersion}, this, changeQuickRedirect, false, "getResource(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, List.class);
            if (patchProxyResult.isSupported) {
                return (List<ResourceInfo>) patchProxyResult.result;
            }
        }
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        DCPLogger.i(TAG, "GetResource： " + appId + ", " + resourceKey + ", " + resourceVersion);
        if (!TextUtils.isEmpty(resourceKey) && !TextUtils.isEmpty(resourceVersion)) {
            return getResourceByVersion(resourceKey, resourceVersion);
        } else if (TextUtils.isEmpty(resourceVersion)) {
            return getResourceVersionList(resourceKey);
        } else if (TextUtils.isEmpty(resourceKey)) {
            return getResourceByActuatorId(appId);
        }
        return null;
    }

    /**
     * The three queries list only rollback items and items of publish type 32 or 48. They convert
     * rollback items with type 3 and the others with their publish type, and record a cache read
     * for every item returned.
     */
    private List<ResourceInfo> getResourceByActuatorId(String appId) {
        if (null != changeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "getResourceByActuatorId(java.lang.String)", new Class[]{String.class}, List.class);
            if (patchProxyResult.isSupported) {
                return (List<ResourceInfo>) patchProxyResult.result;
            }
        }
        List<ResourceInfo> resourceInfoList = new ArrayList<>();
        List<ResourceDBItem> resourceDBItemList = ResourceItemDao.getInstance().queryByActuatorId(appId);
        for (ResourceDBItem resourceDBItem : resourceDBItemList) {
            if ((resourceDBItem.isRollback || resourceDBItem.publishType == 32
                    || resourceDBItem.publishType == 48)) {
                resourceInfoList.add(ResourceConvertUtil.convertResourceInfo(
                        resourceDBItem,
                        resourceDBItem.isRollback ? 3 : resourceDBItem.publishType));
                getCacheManager().recordReadCache(resourceDBItem);
            }
        }
        
        return resourceInfoList;
    }

    /**
     * Same filter over every stored version of one key, in the order the DAO returns them.
     */
    private List<ResourceInfo> getResourceVersionList(String resourceKey) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{resourceKey}, this, changeQuickRedirect, false, "getResourceVersionList(java.lang.String)", new Class[]{String.class}, List.class);
            if (patchProxyResult.isSupported) {
                return (List<ResourceInfo>) patchProxyResult.result;
            }
        }
        List<ResourceInfo> resourceInfoList = new ArrayList<>();
        List<ResourceDBItem> resourceDBItemList = ResourceItemDao.getInstance().queryByResource(resourceKey);
        for (ResourceDBItem resourceDBItem : resourceDBItemList) {
            if ((resourceDBItem.isRollback || resourceDBItem.publishType == 32
                    || resourceDBItem.publishType == 48)) {
                resourceInfoList.add(ResourceConvertUtil.convertResourceInfo(
                        resourceDBItem,
                        resourceDBItem.isRollback ? 3 : resourceDBItem.publishType));
                getCacheManager().recordReadCache(resourceDBItem);
            }
        }

        return resourceInfoList;
    }

    /**
     * Same filter, limited to versions equal to resourceVersion ignoring case.
     */
    private List<ResourceInfo> getResourceByVersion(String resourceKey, String resourceVersion) {
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{resourceKey, resourceVersion}, this, changeQuickRedirect, false, "getResourceByVersion(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, List.class);
            if (patchProxyResult.isSupported) {
                return (List<ResourceInfo>) patchProxyResult.result;
            }
        }
        List<ResourceInfo> resourceInfoList = new ArrayList<>();
        List<ResourceDBItem> resourceDBItemList = ResourceItemDao.getInstance().queryByResource(resourceKey);
        for (ResourceDBItem resourceDBItem : resourceDBItemList) {
            if (resourceVersion.equalsIgnoreCase(resourceDBItem.resVersion)) {
                if ((resourceDBItem.isRollback || resourceDBItem.publishType == 32
                        || resourceDBItem.publishType == 48)) {
                    resourceInfoList.add(ResourceConvertUtil.convertResourceInfo(
                            resourceDBItem,
                            resourceDBItem.isRollback ? 3 : resourceDBItem.publishType));
                    getCacheManager().recordReadCache(resourceDBItem);
                }
            }
        }
        return resourceInfoList;
    }


    /**
     * 远程数据更新
     *
     * @param appId
     */
    public int loadResourceWithID(String appId) {
        // Posts a pull for one actuator 10 ms later and returns 0 at once, whatever the outcome;
        // failures are retried by the handler.
        if (null != changeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "loadResourceWithID(java.lang.String)", new Class[]{String.class}, int.class);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }
        Message msg = mThreadHandler.obtainMessage(MSG_SYNC_REMOTE_RESOURCE_WHIT_ID, appId);
        mThreadHandler.sendMessageDelayed(msg, 10);
        return 0;
    }

    /**
     * 远程数据更新
     *
     * @param appId
     * @param refreshToken
     */
    public int loadResourceWithExtra(String appId, int refreshToken, List<CustomRequestInfo> requestInfoList) {
        // Stages the list under appId, replacing any staged list, and posts the request with
        // refreshToken in arg1. The list must be non-null because ConcurrentHashMap rejects null
        // values. Returns 0 without waiting for the request.
        if (null != changeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(
                     new Object[]{appId
                    ,refreshToken
                    ,requestInfoList}
                    ,this
                    ,changeQuickRedirect
                    ,false
                    ,"loadResourceWithExtra(java.lang.String,int,java.util.List)"
                    ,new Class[]{String.class
                    ,int.class
                    ,List.class}
                    ,int.class);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }
        actuatorResquestMap.put(appId,requestInfoList);
        Message msg = mThreadHandler.obtainMessage(MSG_SYNC_REMOTE_RESOURCE_WHIT_EXTRA, appId);
        msg.arg1 = refreshToken;
        mThreadHandler.sendMessageDelayed(msg, 10);
        return 0;
    }

    /**
     * Stages the list under actuatorId, replacing any staged list, and posts the target message 10
     * ms later. The list must be non-null because ConcurrentHashMap rejects null values. Returns 0
     * without waiting for the request.
     */
    public int syncResourceFromRemoteLibrary(String actuatorId,List<RemoteResourceInfo> resourceInfoList){
        if (null != changeQuickRedirect) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(
                    new Object[]{actuatorId
                            ,resourceInfoList}
                    ,this
                    ,changeQuickRedirect
                    ,false
                    ,"syncResourceFromRemoteLibrary(java.lang.String,java.util.List)"
                    ,new Class[]{String.class
                    ,List.class}
                    ,int.class);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }
        actuatorRemoteResMap.put(actuatorId,resourceInfoList);
        Message msg = mThreadHandler.obtainMessage(MSG_SYNC_REMOTE_RESOURCE_WITH_TARGET, actuatorId);
        mThreadHandler.sendMessageDelayed(msg, 10);
        return 0;
    }

    /**
     * 获取基础配置信息
     *
     * @return
     */
    public DCPCBaseSettings getBaseSettings() {
        return mSettings;
    }

    /**
     * 获取缓存管理类的实例
     *
     * @return
     */
    public CacheManager getCacheManager() {
        return mCacheManager;
    }


    /**
     * 监听回调
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface QueryResourceCallback {
        /**
         * Called on the executor thread that ran the request, and with false when no request was
         * sent.
         */
        void onQueryComplete(boolean isSuccess);
    }

    /**
     * 主线程的处理类
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    class CoreHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * handleMessage runs on the given looper, so scheduling is serialised there while the
         * requests themselves run on mExecutorService.
         */
        public CoreHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (null != changeQuickRedirect && PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            // Each case starts a request with a callback that resets mRetryCount on success, or
            // counts the failure and reposts the same message kind after TIMEOUT_REMOTE_SYNC while
            // the count is below SYNC_TRY_MAX_COUNT.
            switch (msg.what) {
                case MSG_SYNC_REMOTE_RESOURCE_ALL: {
                    // Nothing here reschedules a full sync after success; only a failure reposts
                    // it.
                    reqQueryResourceData("", null, TYPE_REMOTE_RPC_ALL, "", new QueryResourceCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onQueryComplete(boolean isSuccess) {
                            if (null == changeQuickRedirect
                                    || !PatchProxy.proxy(new Object[]{isSuccess ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "onQueryComplete(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
                                if (isSuccess) {
                                    mRetryCount = 0;
                                } else {
                                    mRetryCount++;
                                    if (mRetryCount < SYNC_TRY_MAX_COUNT) {
                                        mThreadHandler.sendEmptyMessageDelayed(MSG_SYNC_REMOTE_RESOURCE_ALL, TIMEOUT_REMOTE_SYNC);
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
                case MSG_SYNC_REMOTE_RESOURCE_WHIT_ID: {
                    // The actuator id is taken from obj and captured so the retry message carries
                    // the same id.
                    final String appId = (String) msg.obj;
                    reqQueryResourceData("", null, TYPE_REMOTE_RPC_ACTUATOR_ID, appId, new QueryResourceCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onQueryComplete(boolean isSuccess) {
                            if (null == changeQuickRedirect
                                    || !PatchProxy.proxy(new Object[]{isSuccess ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "onQueryComplete(boolean)", new Class[]{boolean.class}, void.class).isSupported) {

                                if (isSuccess) {
                                    mRetryCount = 0;
                                } else {
                                    mRetryCount++;
                                    if (mRetryCount < SYNC_TRY_MAX_COUNT) {
                                        Message msgTemp = mThreadHandler.obtainMessage(MSG_SYNC_REMOTE_RESOURCE_WHIT_ID, appId);
                                        mThreadHandler.sendMessageDelayed(msgTemp, TIMEOUT_REMOTE_SYNC);
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
                // The token travels in arg1 and is sent as its decimal string, so 7 becomes "7".
                // The staged list itself is read from actuatorResquestMap on the executor.
                case MSG_SYNC_REMOTE_RESOURCE_WHIT_EXTRA: {
                    final String appId = (String) msg.obj;
                    final int token = msg.arg1;

                    reqQueryResourceData(String.valueOf(token), null, TYPE_REMOTE_RPC_ACTUATOR_RESOURCE, appId, new QueryResourceCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onQueryComplete(boolean isSuccess) {
                            if (null == changeQuickRedirect
                                    || !PatchProxy.proxy(new Object[]{isSuccess ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "onQueryComplete(boolean)", new Class[]{boolean.class}, void.class).isSupported) {

                                if (isSuccess) {
                                    mRetryCount = 0;
                                } else {
                                    mRetryCount++;
                                    if (mRetryCount < SYNC_TRY_MAX_COUNT) {
                                        Message msgTemp = mThreadHandler.obtainMessage(MSG_SYNC_REMOTE_RESOURCE_WHIT_EXTRA, appId);
                                        mThreadHandler.sendMessageDelayed(msgTemp, TIMEOUT_REMOTE_SYNC);
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
                // Handles a pull hint Bundle. lastIndex, nextPullSeconds and rpcType must be
                // decimal strings when present, as Integer.parseInt reads them. Without lastIndex
                // only the full-sync type acts: pending full syncs are removed and one is posted
                // after nextPullSeconds, so "120" gives 120000 ms and a missing value or "0" gives
                // one hour. With lastIndex the Bundle itself is sent as request params under the
                // given rpc type.
                case MSG_SYNC_REMOTE_RESOURCE_WITH_STEP: {
                    final Bundle params = (Bundle)msg.obj;
                    String refreshToken = params.getString("lastIndex");
                    String stepValue = params.getString("nextPullSeconds");
                    String rpcTypeValue = params.getString(KEY_REMOTE_RPC_TYPE);

                    int retryTimeout = 0;
                    if(!TextUtils.isEmpty(stepValue)) {
                        retryTimeout = Integer.parseInt(stepValue);
                    }

                    int pullType = -1;
                    if(!TextUtils.isEmpty(refreshToken)) {
                        pullType = Integer.parseInt(refreshToken);
                    }
                    int rpcType = TYPE_REMOTE_RPC_ALL;
                    if(!TextUtils.isEmpty(rpcTypeValue)) {
                        rpcType = Integer.parseInt(rpcTypeValue);
                    }

                    String actuatorId = params.getString(KEY_REMOTE_RPC_APP_ID);
                    if(pullType == -1){
                        if(rpcType == TYPE_REMOTE_RPC_ALL) {
                            mRetryCount = 0;
                            mResourceSyncTimeout = retryTimeout == 0?APP_PULL_PERIOD_DEFAULT_MS:retryTimeout*1000;
                            mThreadHandler.removeMessages(MSG_SYNC_REMOTE_RESOURCE_ALL);
                            mThreadHandler.sendEmptyMessageDelayed(MSG_SYNC_REMOTE_RESOURCE_ALL, mResourceSyncTimeout);
                        }
                    }else{
                        reqQueryResourceData("", params, rpcType, actuatorId,new QueryResourceCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onQueryComplete(boolean isSuccess) {
                                if (null == changeQuickRedirect
                                        || !PatchProxy.proxy(new Object[]{isSuccess ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "onQueryComplete(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
                                    if (isSuccess) {
                                        mRetryCount = 0;
                                    } else {
                                        mRetryCount++;
                                        if (mRetryCount < SYNC_TRY_MAX_COUNT) {
                                            // The retry reposts the same Bundle, so its values are
                                            // parsed again when the message runs.
                                            Message msgTemp = mThreadHandler.obtainMessage(MSG_SYNC_REMOTE_RESOURCE_WITH_STEP, params);
                                            mThreadHandler.sendMessageDelayed(msgTemp, TIMEOUT_REMOTE_SYNC);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                }
                case MSG_SYNC_REMOTE_RESOURCE_WITH_INTEGRATION:{
                    final String actuatorId = (String)msg.obj;
                    // The set is read when the message runs, so a newer set staged for the same
                    // actuator in the meantime is the one sent.
                    Set<IntegrationRequestInfo> integrationRequestInfoSet = mIntegrationInfoMap.get(actuatorId);
                    reqIntegrationSyncData(actuatorId, integrationRequestInfoSet, new QueryResourceCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onQueryComplete(boolean isSuccess) {
                            if(null==changeQuickRedirect||!PatchProxy.proxy(new Object[]{isSuccess ? (byte) 1 : (byte) 0}
                                ,this,changeQuickRedirect
                                ,false,"onQueryComplete(boolean)"
                                ,new Class[]{boolean.class},void.class).isSupported){
                                if(isSuccess){
                                    mRetryCount=0;
                                }else{
                                    mRetryCount++;
                                    if(mRetryCount<SYNC_TRY_MAX_COUNT){
                                        Message messageTemp = mThreadHandler.obtainMessage(MSG_SYNC_REMOTE_RESOURCE_WITH_INTEGRATION,actuatorId);
                                        mThreadHandler.sendMessageDelayed(messageTemp,TIMEOUT_REMOTE_SYNC);
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
                case MSG_SYNC_REMOTE_RESOURCE_WITH_TARGET:{
                    final String actuatorId = (String)msg.obj;
                    // The list is read when the message runs, so the newest list staged for the
                    // actuator is the one sent.
                    List<RemoteResourceInfo> resourceInfoList = actuatorRemoteResMap.get(actuatorId);
                    reqRemoteSyncData(actuatorId, resourceInfoList, new QueryResourceCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onQueryComplete(boolean isSuccess) {
                            if(null==changeQuickRedirect||!PatchProxy.proxy(new Object[]{isSuccess ? (byte) 1 : (byte) 0}
                                    ,this,changeQuickRedirect
                                    ,false,"onQueryComplete(boolean)"
                                    ,new Class[]{boolean.class},void.class).isSupported){
                                if(isSuccess){
                                    mRetryCount=0;
                                }else{
                                    mRetryCount++;
                                    if(mRetryCount<SYNC_TRY_MAX_COUNT){
                                        Message messageTemp = mThreadHandler.obtainMessage(MSG_SYNC_REMOTE_RESOURCE_WITH_TARGET,actuatorId);
                                        mThreadHandler.sendMessageDelayed(messageTemp,TIMEOUT_REMOTE_SYNC);
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }

}
