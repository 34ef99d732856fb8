/*
 * Takes resource records for a device, stores or updates them through ResourceItemDao, and for
 * each one either reports it as ready or rolled back from a file already on hand, or starts or
 * resumes its download. Outcomes go to two concurrent maps: core listeners keyed by actuator app
 * id and observers keyed by resource key. ResourceDownloadListener carries the download path: on
 * each download event it reloads the record by id, updates the cache bookkeeping and the row, and
 * sends the same ready or rollback callbacks. Call initial before handleResourceDBItem, because
 * several of its paths use the settings and the cache manager directly.
 */
package com.alipay.iot.dcpc.core.storage;

import android.content.Context;

import com.alipay.iot.dcpc.api.callback.ResourceProcessObserver;
import com.alipay.iot.dcpc.api.strategy.DownloadStrategy;
import com.alipay.iot.dcpc.core.callback.DCPCoreRequireListener;
import com.alipay.iot.dcpc.core.collector.ResourceCollector;
import com.alipay.iot.dcpc.core.controller.reporter.ResourceEventStrategy;
import com.alipay.iot.dcpc.core.download.DownloadManager;
import com.alipay.iot.dcpc.core.download.DownloadManagerInterface;
import com.alipay.iot.dcpc.core.download.bean.DownloadException;
import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.iot.dcpc.core.download.callback.DownloadListener;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.settings.DCPCBaseSettings;
import com.alipay.iot.dcpc.core.storage.cache.CacheManager;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.iot.dcpc.core.storage.database.ResourceItemDao;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.iot.dcpc.core.utils.DCPCException;
import com.alipay.iot.dcpc.core.utils.ResourceConvertUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class ResourceDBItemHandler {
    private static final     String                               TAG                         = ResourceDBItemHandler.class.getSimpleName();
    private DCPCBaseSettings                                      mDcpBaseSettings;
    private Context                                              mContext;
    /**
     * Observers keyed by resourceKey. The first registration for a key wins and later ones are
     * ignored.
     */
    private Map<String, ResourceProcessObserver>                 resourceProcessObserverMap  = new ConcurrentHashMap<>();
    /**
     * Core listeners keyed by actuatorAppId. They are looked up by the item's actuatorAppId on
     * every ready, rollback and download-start event.
     */
    private Map<String, DCPCoreRequireListener>                  dcpCoreRequireListenerMap   = new ConcurrentHashMap<>();
    /**
     * Obtained once in the constructor from DownloadManager's shared instance. startDownload and
     * the download listener both go through it.
     */
    private DownloadManagerInterface                             mDownloadManager;
    /**
     * Null until initial or setCacheManager runs. Some callers check it for null first, but the
     * existence checks in handleResourceDBItem and startDownload call it directly.
     */
    private CacheManager                                         mCacheManager;


    /**
     * The context is used only here, to obtain the download manager.
     */
    public ResourceDBItemHandler(Context context) {
        this.mContext = context;
        mDownloadManager = DownloadManager.getInstance(this.mContext);
    }

    /**
     * Both values are read by handleResourceDBItem, so call this before any items are fed in.
     */
    public void initial(CacheManager cacheManager ,DCPCBaseSettings baseSettings) {
        setCacheManager(cacheManager);
        setBaseSettings(baseSettings);
    }

    public void setBaseSettings(DCPCBaseSettings mDcpBaseSettings) {
        this.mDcpBaseSettings = mDcpBaseSettings;
    }

    /**
     * Keeps the first listener per actuatorAppId. If one is already present, it is returned and
     * the new one is not stored. Otherwise the new one is stored and put returns the earlier
     * mapping, which is null here. So a non-null result tells the caller its listener was not
     * stored.
     */
    public DCPCoreRequireListener setCoreResRequireListener(String actuatorAppId, DCPCoreRequireListener resRequireListener) {
        if (dcpCoreRequireListenerMap.containsKey(actuatorAppId)) {
            return dcpCoreRequireListenerMap.get(actuatorAppId);
        } else {
            return dcpCoreRequireListenerMap.put(actuatorAppId, resRequireListener);
        }
    }

    /**
     * Returns null when nothing is registered. This matches a plain get, since ConcurrentHashMap
     * holds no null values.
     */
    public DCPCoreRequireListener getCoreResRequireListener(String actuatorAppId) {
        if (dcpCoreRequireListenerMap.containsKey(actuatorAppId)) {
            return dcpCoreRequireListenerMap.get(actuatorAppId);
        }
        return null;
    }


    public void setCacheManager(CacheManager cacheManager) {
        mCacheManager = cacheManager;
    }

    /**
     * Never replaces an existing observer for the same key. A null observer makes
     * ConcurrentHashMap.put throw NullPointerException.
     */
    public void registerResourceProcessObserver(String resourceKey, ResourceProcessObserver observer) {
        if (!resourceProcessObserverMap.containsKey(resourceKey)) {
            resourceProcessObserverMap.put(resourceKey, observer);
        }
    }

    /**
     * Synchronized so that the query-then-write on one resource id is not interleaved with another
     * call on this instance. The stored row found by getResourceId picks one of three branches: no
     * row, a rollback request for an existing row, or an update of an existing row. Any exception
     * inside is caught at the end, so a failure midway leaves earlier database writes in place.
     */
    public synchronized void handleResourceDBItem(ResourceDBItem resourceDBItem) {
        try {
            DCPLogger.i(TAG, " [Core] handleResourceDBItem: " + resourceDBItem.resourceKey + ", id:" + " " + resourceDBItem.identify + ", version: " + resourceDBItem.resVersion);

            // The strategy is chosen by taskType and reused for every hook fired below, including
            // hooks fired on the stored row.
            ResourceEventStrategy eventStrategy = ResourceEventStrategy.createStrategy(resourceDBItem.taskType);
            eventStrategy.onVerifySuccess(resourceDBItem);   // 增加验证通过的hook

            // Registers the item's resType with the cache manager before any cache lookups below.
            if (mCacheManager != null) {
                mCacheManager.register(resourceDBItem.resType);
            }

            // 记录到DB
            ResourceItemDao resourceItemDao = ResourceItemDao.getInstance();
            // A null result means this resource is new locally.
            ResourceDBItem currentDBItem = resourceItemDao.queryByIdentify(resourceDBItem.getResourceId());
            DCPLogger.i(TAG, " handle currentDBItem: " + ((null != currentDBItem) ? currentDBItem.toString() : ""));
            // The row is inserted before any download starts, so the download listener's
            // queryByIdentify can find it when events arrive.
            if (null == currentDBItem) {
                // 替换。本地不存在。直接覆盖
                resourceItemDao.insert(resourceDBItem);
                // Preset items skip the download and go straight to the ready callbacks in
                // localResourceSync.
                if (resourceDBItem.isPreset) {  // 当前最新版本是预置版本
                    localResourceSync(resourceDBItem);
                } else {
                    // 开始下载前，推送开始资源
                    ResourceProcessObserver resourceProcessObserver = resourceProcessObserverMap.get(resourceDBItem.resourceKey);
                    // onStart fires before the strategy check, so observers are told even when the
                    // strategy holds the download back.
                    if (resourceProcessObserver != null) {
                        resourceProcessObserver.onStart(resourceDBItem.resourceKey);
                    }
                    // An unknown resType maps to null, and then "-1" is passed as the strategy
                    // key. Only DOWNLOAD_DEFAULT starts the download here. Any other strategy
                    // leaves the inserted row with no download.
                    final DCPCConstant.ResourceType resourceType = DCPCConstant.ResourceType.getResourceType(resourceDBItem.resType);
                    if (mDcpBaseSettings.getActuatorInfo().getDownloadStrategy(resourceType != null ? resourceType.getTypeValue() : "-1") == DownloadStrategy.DOWNLOAD_DEFAULT) {
                        startDownload(resourceDBItem);
                    }
                }

                // 如果命中了回滚过的版本，无条件重置回滚标签
                ResourceDBItem hasRollbackResourceItem = resourceItemDao.queryHasRollbackResource(resourceDBItem.resourceKey, resourceDBItem.resVersion);
                // Runs for both preset and downloaded items. If the query returns a row for this
                // resourceKey and resVersion, its isRollback is cleared and it is written back
                // with insert, without checking the flag first.
                if (hasRollbackResourceItem != null) {
                    DCPLogger.i(TAG, " Rollback Item Reset { " + hasRollbackResourceItem.resourceKey + " - " + hasRollbackResourceItem.resVersion + "}");
                    hasRollbackResourceItem.isRollback = false;
                    resourceItemDao.insert(hasRollbackResourceItem);
                }
            } else {
                // 判断是否为版本回滚
                if (resourceDBItem.isRollback) {
                    // 资源回滚 -> 版本回滚
                    // 如果本地缓存了回滚版本，直接回滚。否则开始下载回滚版本
                    if (currentDBItem.publishType == 16) {
                        // 覆盖老的回滚任务
                        currentDBItem.isRollback = true;
                        // For this publishType only isRollback (set just above) and
                        // fromBaseVersion change. The row's taskId, taskExtInfo and isPreset stay
                        // as they were.
                        currentDBItem.fromBaseVersion = resourceDBItem.fromBaseVersion;
                        resourceItemDao.insert(currentDBItem);
                    } else {

                        // 记录回滚版本
                        currentDBItem.taskId = resourceDBItem.taskId;
                        // Other rows also take the request's taskId, taskExtInfo and isPreset, so
                        // later callbacks and behavior records carry the rollback task.
                        currentDBItem.taskExtInfo = resourceDBItem.taskExtInfo;
                        currentDBItem.isRollback = true;
                        currentDBItem.isPreset = resourceDBItem.isPreset;
                        currentDBItem.fromBaseVersion = resourceDBItem.fromBaseVersion;
                        // insert overwrites the existing row. From here on this branch reports
                        // from currentDBItem, not from the incoming item.
                        resourceItemDao.insert(currentDBItem);
                    }

                    // 预置版本也需要通知回滚
                    if (mCacheManager.isCacheFileExist(currentDBItem) || currentDBItem.isPreset) {
                        // 立即通知回滚，回滚版本的fileSavePath不一定为空。
                        DCPCoreRequireListener coreRequireListener = dcpCoreRequireListenerMap.get(currentDBItem.actuatorAppId);
                        // Rollback is reported from the stored row when its file is cached or it
                        // is preset. INTEGRATION_FILE types get onCoreIntegrationRollback and
                        // others get onRollback, both with fromBaseVersion and conversion argument
                        // 3.
                        if (null != coreRequireListener) {
                            if (DCPCConstant.ResourceType.getResourceType(currentDBItem.resType) == DCPCConstant.ResourceType.INTEGRATION_FILE) {
                                coreRequireListener.onCoreIntegrationRollback(currentDBItem.resourceKey, currentDBItem.fromBaseVersion, ResourceConvertUtil.convertResourceInfo(currentDBItem, 3));
                            } else {
                                coreRequireListener.onRollback(currentDBItem.resourceKey, currentDBItem.fromBaseVersion, ResourceConvertUtil.convertResourceInfo(currentDBItem, 3));
                            }

                            // onPreInstall receives the incoming item, while the callbacks above
                            // received currentDBItem. It runs only when a core listener exists.
                            eventStrategy.onPreInstall(resourceDBItem);
                        }
                        // Recorded whether or not a listener was present.
                        ResourceCollector.getInstance().behavior("dcpResourceBehaviorData",
                                "action", "resourceDataParseEnd",
                                "taskId", currentDBItem.taskId,
                                "taskType", String.valueOf(currentDBItem.taskType),
                                "publishType", String.valueOf(currentDBItem.publishType),
                                "actuatorId", currentDBItem.actuatorAppId,
                                "identify", currentDBItem.identify);
                    } else {
                        // No cached file and not preset: the incoming item is downloaded under the
                        // same strategy rule as a new resource. The rollback callback then comes
                        // from onDownloadSuccess, because the stored row it reloads now has
                        // isRollback true.
                        DCPCConstant.ResourceType resourceType = DCPCConstant.ResourceType.getResourceType(resourceDBItem.resType);
                        if (mDcpBaseSettings.getActuatorInfo().getDownloadStrategy(resourceType != null ? resourceType.getTypeValue() : "-1") == DownloadStrategy.DOWNLOAD_DEFAULT) {
                            startDownload(resourceDBItem);
                        }
                    }
                } else {
                    // 更新/变更 -> 已经回滚过了又切回最新版本的 isRollback 要重置回 false
                    if (currentDBItem.isRollback) {
                        // Example: the stored row still has isRollback true from an earlier
                        // rollback and the request is a normal update. The flag is cleared and
                        // saved, and the row returned by updateWithResult replaces currentDBItem
                        // for the steps below.
                        currentDBItem.isRollback = false;
                        currentDBItem = resourceItemDao.updateWithResult(currentDBItem);
                    }

                    // Rows with publishType 16 keep their taskId and publishType. Other rows take
                    // the request's values. For example, a row with publishType 3 that receives a
                    // request with publishType 16 becomes 16, and the publishType checks further
                    // down then skip it.
                    if (currentDBItem.publishType != 16) {
                        // 替换任务ID，发布类型重置
                        currentDBItem.taskId = resourceDBItem.taskId;
                        currentDBItem.publishType = resourceDBItem.publishType;
                        currentDBItem = resourceItemDao.updateWithResult(currentDBItem);
                    }

                    // 已有缓存文件时直接通知，否则开始下载
                    if (mCacheManager.isCacheFileExist(currentDBItem)) {
                        // A cached file exists, so the update is complete without a download, and
                        // onDownloadFinished runs on the stored row first.
                        eventStrategy.onDownloadFinished(currentDBItem);

                        DCPCoreRequireListener coreRequireListener = dcpCoreRequireListenerMap.get(currentDBItem.actuatorAppId);
                        if (null != coreRequireListener) {
                            // Same dispatch as onDownloadSuccess. Rollback rows get the rollback
                            // callback chosen by resource type. Other rows get the integration
                            // ready callback when taskType is 5 (conversion argument 5), else
                            // onCoreResourceReady (argument 1).
                            if (currentDBItem.isRollback) {
                                if (DCPCConstant.ResourceType.getResourceType(currentDBItem.resType) == DCPCConstant.ResourceType.INTEGRATION_FILE) {
                                    coreRequireListener.onCoreIntegrationRollback(currentDBItem.resourceKey, currentDBItem.fromBaseVersion, ResourceConvertUtil.convertResourceInfo(currentDBItem, 3));
                                } else {
                                    coreRequireListener.onRollback(currentDBItem.resourceKey, currentDBItem.fromBaseVersion, ResourceConvertUtil.convertResourceInfo(currentDBItem, 3));
                                }
                            } else {
                                if (currentDBItem.taskType == 5) {
                                    coreRequireListener.onCoreIntegrationResourceReady(currentDBItem.integrationId, ResourceConvertUtil.convertResourceInfo(currentDBItem, 5));
                                } else {
                                    coreRequireListener.onCoreResourceReady(ResourceConvertUtil.convertResourceInfo(currentDBItem, 1));
                                }
                            }
                        }
                        // onPreInstall needs either a core listener or an observer for the key.
                        // The observer itself is not called on this path.
                        if (currentDBItem.publishType != 16) {
                            ResourceProcessObserver resourceProcessObserver = resourceProcessObserverMap.get(resourceDBItem.resourceKey);
                            if (null != coreRequireListener || null != resourceProcessObserver) {
                                eventStrategy.onPreInstall(currentDBItem);
                            }
                        }
                        // DB插入之后，数据解析成功结束
                        ResourceCollector.getInstance().behavior("dcpResourceBehaviorData",
                                "action", "resourceDataParseEnd",
                                "taskId", currentDBItem.taskId,
                                "taskType", String.valueOf(currentDBItem.taskType),
                                "publishType", String.valueOf(currentDBItem.publishType),
                                "actuatorId", currentDBItem.actuatorAppId,
                                "identify", currentDBItem.identify);
                    } else {
                        // No cached file: the same strategy rule applies, and the incoming item is
                        // downloaded rather than the updated row.
                        DCPCConstant.ResourceType resourceType = DCPCConstant.ResourceType.getResourceType(resourceDBItem.resType);
                        if (mDcpBaseSettings.getActuatorInfo().getDownloadStrategy(resourceType != null ? resourceType.getTypeValue() : "-1") == DownloadStrategy.DOWNLOAD_DEFAULT) {
                            startDownload(resourceDBItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Treats a preset item as already downloaded. onDownloadFinished fires for every item. The
     * core listener, observer, onPreInstall and behavior record are skipped when publishType is
     * 16.
     */
    private void localResourceSync(ResourceDBItem resourceDBItem) {
        // 本地预置版本就被认为是下载完成，需触发回调
        ResourceEventStrategy eventStrategy = ResourceEventStrategy.createStrategy(resourceDBItem.taskType);
        eventStrategy.onDownloadFinished(resourceDBItem);
        // 回滚云控类资源，不要推送给core相应状态
        if (resourceDBItem.publishType != 16) {
            DCPLogger.i(TAG, " localResourceSync: " + resourceDBItem.toString());
            DCPCoreRequireListener coreRequireListener = dcpCoreRequireListenerMap.get(resourceDBItem.actuatorAppId);
            if (null != coreRequireListener) {
                if (resourceDBItem.taskType == 5) {
                    coreRequireListener.onCoreIntegrationResourceReady(resourceDBItem.integrationId, ResourceConvertUtil.convertResourceInfo(resourceDBItem, 5));
                } else {
                    coreRequireListener.onCoreResourceReady(ResourceConvertUtil.convertResourceInfo(resourceDBItem, 1));
                }
            }
            // 业务
            ResourceProcessObserver resourceProcessObserver = resourceProcessObserverMap.get(resourceDBItem.resourceKey);
            if (resourceProcessObserver != null) {
                resourceProcessObserver.onDownloadSuccess(resourceDBItem.resourceKey);
            }
            // onPreInstall runs after both notifications, and only if at least one of them had a
            // receiver.
            if (null != coreRequireListener || null != resourceProcessObserver) {
                eventStrategy.onPreInstall(resourceDBItem);
            }

            // Unlike the download path's record, this one adds hasLocalPreset and localVersion.
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorData",
                    "action", "resourceDataDownloadEnd",
                    "taskId", resourceDBItem.taskId,
                    "taskType", String.valueOf(resourceDBItem.taskType),
                    "publishType", String.valueOf(resourceDBItem.publishType),
                    "hasLocalPreset", String.valueOf(resourceDBItem.isPreset),
                    "actuatorId", resourceDBItem.actuatorAppId,
                    "identify", resourceDBItem.identify,
                    "localVersion", resourceDBItem.resVersion);
        }
    }

    /**
     * Inserts the item only if no row exists for its id, then clears a matching rollback flag.
     * Unlike handleResourceDBItem, it fires no strategy hooks, callbacks or downloads, and it is
     * not synchronized.
     */
    public void localDiffVersionResource(ResourceDBItem resourceDBItem) {
        ResourceItemDao resourceItemDao = ResourceItemDao.getInstance();
        ResourceDBItem currentDBItem = resourceItemDao.queryByIdentify(resourceDBItem.getResourceId());
        DCPLogger.e(TAG, " localDiffVersionResource, localDBItemInfo : " + resourceDBItem.toString());
        if (null == currentDBItem) {
            // 替换。本地不存在。直接覆盖
            resourceItemDao.insert(resourceDBItem);
            DCPLogger.e(TAG, " resource collection , localDBItemInfo insert db: ");
        }
        // 如果命中了回滚过的版本，重置回滚标签
        ResourceDBItem hasRollbackResourceItem = resourceItemDao.queryHasRollbackResource(resourceDBItem.resourceKey, resourceDBItem.resVersion);
        // The flag is checked here too, so a returned row whose flag is already clear is not
        // rewritten.
        if (hasRollbackResourceItem != null && hasRollbackResourceItem.isRollback) {
            DCPLogger.i(TAG, " Rollback Item Reset { " + hasRollbackResourceItem.resourceKey + " - " + hasRollbackResourceItem.resVersion + "}");
            hasRollbackResourceItem.isRollback = false;
            resourceItemDao.insert(hasRollbackResourceItem);
        }

        // The task fields are sent as empty strings on this path.
        ResourceCollector.getInstance().behavior("dcpResourceBehaviorData",
                "action", "resourceDataDownloadEnd",
                "taskId", "",
                "taskType", "",
                "publishType", "",
                "hasLocalPreset", String.valueOf(resourceDBItem.isPreset),
                "actuatorId", resourceDBItem.actuatorAppId,
                "identify", resourceDBItem.identify,
                "localVersion", resourceDBItem.resVersion);
    }

    // 下载
    private void startDownload(ResourceDBItem resourceDBItem) throws DCPCException {
        // An existing DownloadInfo for the id is reused, so a repeated item resumes its download
        // instead of starting a second one.
        DownloadInfo downloadInfo = mDownloadManager.getDownloadById(resourceDBItem.getResourceId());
        if (null == downloadInfo) {
            // The type value from getResourceType() becomes the packageType string that
            // createDownloadInfo parses as an int. The target path comes from the cache manager.
            downloadInfo = createDownloadInfo(resourceDBItem.identify,
                    resourceDBItem.taskId,
                    resourceDBItem.resVersion,
                    resourceDBItem.getResourceType().getTypeValue(),
                    resourceDBItem.fileUrl,
                    mCacheManager.getResourcePath(resourceDBItem),
                    resourceDBItem.fileSize,
                    resourceDBItem.fileDigest);

            // The new info already carries a ResourceDownloadListener from createDownloadInfo, so
            // its events reach this handler.
            mDownloadManager.download(downloadInfo);
            DCPLogger.i(TAG, " startDownload -> " + downloadInfo.toString());
        } else {
            // 监听变更
            if (downloadInfo.getDownloadListener() == null){
                // An existing info without a listener gets one here, so the success call in case 5
                // and later events reach this handler.
                downloadInfo.setDownloadListener(new ResourceDownloadListener());
            }
            // Each status in the cases below gets its own handling. Any other status leaves the
            // download untouched.
            switch (downloadInfo.getStatus()) {
                case 0:
                // For 0 and 6, the record is removed with false (the success and orphan paths pass
                // true) and then resumed.
                case 6:
                    // 先移除再恢复下载
                    mDownloadManager.remove(downloadInfo, false);
                    mDownloadManager.resume(downloadInfo);
                    break;
                case 1:
                case 2:
                case 3:
                    // 等待/下载/暂停
                    mDownloadManager.resume(downloadInfo);
                    break;
                // For 5 the saved path is checked. A missing file resumes the download. An
                // existing file calls onDownloadSuccess directly, which updates the row and sends
                // the ready or rollback callbacks.
                case 5:
                    // 文件已不存在时重新下载
                    if (!mCacheManager.isCacheFileExistFromPath(downloadInfo.getPath())){
                        mDownloadManager.resume(downloadInfo);
                    } else {
                        // 文件已存在，直接回调下载成功
                        if (null != downloadInfo.getDownloadListener()){
                            downloadInfo.getDownloadListener().onDownloadSuccess(downloadInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Builds the request with its id from identify and its target id from taskId. Returns null
     * when mDownloadManager is null, or when the builder throws DownloadException, whose codes 0
     * and 1 are only logged. A packageType that is not a number throws NumberFormatException out
     * of this method.
     */
    private DownloadInfo createDownloadInfo(String identify, String id,String version,String packageType, String fileUrl, String path, long fileSize, String fileMD5) {
        DownloadInfo downloadInfo = null;
        try {
            if (mDownloadManager != null) {
                // The path goes through java.io.File only to take its getPath form.
                File downloadFile = new File(path);
                downloadInfo = new DownloadInfo.Builder()
                        .setId(identify)
                        .setTargetId(id)            // 使用TaskId标记
                        .setVersion(version)
                        .setUrl(fileUrl)
                        .setPath(downloadFile.getPath())   // 替换缓存路径
                        .setFileSize(fileSize)
                        .setCreateAt(System.currentTimeMillis())
                        .build();

                // Optional
                downloadInfo.setVerifyType(1001);
                // fileMD5 is stored as the digest, alongside verify type 1001.
                downloadInfo.setDigest(fileMD5);  // digest
                downloadInfo.setPackageType(Integer.parseInt(packageType));
                // Each new info gets its own listener instance, and all of them read the outer
                // handler's maps.
                downloadInfo.setDownloadListener(new ResourceDownloadListener());
                DCPLogger.INFO(" create download info: " + downloadInfo.toString());
            }
        } catch (DownloadException e) {
            if (e.getCode() == 0) {
                DCPLogger.INFO(" download url is null");
            } else if (e.getCode() == 1) {
                DCPLogger.INFO(" download path is null");
            }
        }
        return downloadInfo;
    }

    // 监听下载结果进行通知
    class ResourceDownloadListener implements DownloadListener {

        private ResourceDownloadListener() {
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            // Each event reloads the row by DownloadInfo id, so it sees any changes
            // handleResourceDBItem made after the download started.
            ResourceDBItem resourceDBItem = ResourceItemDao.getInstance().queryByIdentify(downloadInfo.getId());
            // With no row, only an error trace is sent and no hooks fire.
            if (null == resourceDBItem){
				ResourceCollector.getInstance().event(ResourceCollector.TRACE_EVENT_TYPE_DOWNLOAD_ERROR,
				"action", "downloadStart", "taskId", downloadInfo.getTargetId(),
				"identify", downloadInfo.getId(), "result", "failed");
				return;
            }
            ResourceEventStrategy eventStrategy = ResourceEventStrategy.createStrategy(resourceDBItem.taskType);
            eventStrategy.onPreDownload(resourceDBItem);
            if (mCacheManager != null) {
                // The row is marked dirty when the download starts. Success later records it as
                // clean, and failure removes the dirty mark.
                mCacheManager.recordDirtyCache(resourceDBItem);
            }
            // 回滚版本不发送回调
            if (resourceDBItem.publishType != 16) {
                // When publishType is not 16, the core listener, observer and a behavior record
                // are all told the download started. onPreDownload and the dirty mark above run
                // for every row.
                DCPCoreRequireListener coreRequireListener = dcpCoreRequireListenerMap.get(resourceDBItem.actuatorAppId);
                if (null != coreRequireListener) {
                    coreRequireListener.onCoreStartDownloading(ResourceConvertUtil.convertResourceInfo(resourceDBItem, 1));
                }

                // 业务
                ResourceProcessObserver resourceProcessObserver = resourceProcessObserverMap.get(resourceDBItem.resourceKey);
                if (resourceProcessObserver != null) {
                    resourceProcessObserver.onPreDownload(resourceDBItem.resourceKey);
                }
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorData",
                        "action", "resourceDataDownloadStart",
                        "taskId", resourceDBItem.taskId,
                        "taskType", String.valueOf(resourceDBItem.taskType),
                        "publishType", String.valueOf(resourceDBItem.publishType),
                        "actuatorId", resourceDBItem.actuatorAppId,
                        "identify", resourceDBItem.identify);
            }
        }


        /**
         * Waiting, paused and removed events are ignored. Only start, progress, success and
         * failure act.
         */
        @Override
        public void onWaited(String identify, String targetId) {

        }

        @Override
        public void onPaused(String identify, String targetId) {

        }

        @Override
        public void onDownloading(DownloadInfo downloadInfo) {
            // Progress goes only to the observer; core listeners get no progress events.
            ResourceDBItem resourceDBItem = ResourceItemDao.getInstance().queryByIdentify(downloadInfo.getId());
            // 回滚版本不发送回调
            if (resourceDBItem != null && resourceDBItem.publishType != 16) {
                ResourceProcessObserver resourceProcessObserver = resourceProcessObserverMap.get(resourceDBItem.resourceKey);
                if (resourceProcessObserver != null) {
                    resourceProcessObserver.onDownloadingUpdate(resourceDBItem.resourceKey, downloadInfo.getProgress(), downloadInfo.getSize(), downloadInfo.getDownloadPercent());
                }
            }
        }


        @Override
        public void onRemoved(String identify, String targetId) {

        }

        @Override
        public void onDownloadSuccess(DownloadInfo downloadInfo) {
            // A download with no row behind it has its download record removed with true, and
            // nothing else happens.
            ResourceDBItem resourceDBItem = ResourceItemDao.getInstance().queryByIdentify(downloadInfo.getId());
            if (null == resourceDBItem) {
                // 删除本条下载记录
                mDownloadManager.remove(downloadInfo, true);
                return;
            }
            // 更新文件保存路径
            resourceDBItem.fileSavePath = downloadInfo.getPath();
            // The saved path is written to the row before the cache and strategy steps below run.
            ResourceItemDao.getInstance().insert(resourceDBItem);

            if (mCacheManager != null) {
                mCacheManager.recordCleanCache(resourceDBItem);
            }
            // 下载完成预处理，Implement
            ResourceEventStrategy eventStrategy = ResourceEventStrategy.createStrategy(resourceDBItem.taskType);
            // The download record is removed only after onDownloadFinished has run on the updated
            // row.
            eventStrategy.onDownloadFinished(resourceDBItem);

            // 删除下载记录
            mDownloadManager.remove(downloadInfo, true);
            // Rows with publishType 16 stop here with the file saved. No callbacks or behavior
            // record follow.
            if (resourceDBItem.publishType != 16) {
                DCPCoreRequireListener coreRequireListener = dcpCoreRequireListenerMap.get(resourceDBItem.actuatorAppId);
                if (null != coreRequireListener) {
                    // Rollback rows go to onCoreIntegrationRollback or onRollback, chosen by
                    // resource type, with fromBaseVersion. Other rows go to the integration ready
                    // callback when taskType is 5, else onCoreResourceReady.
                    if (resourceDBItem.isRollback) {
                        if (DCPCConstant.ResourceType.getResourceType(resourceDBItem.resType) == DCPCConstant.ResourceType.INTEGRATION_FILE) {
                            coreRequireListener.onCoreIntegrationRollback(resourceDBItem.resourceKey, resourceDBItem.fromBaseVersion, ResourceConvertUtil.convertResourceInfo(resourceDBItem, 3));
                        } else {
                            coreRequireListener.onRollback(resourceDBItem.resourceKey, resourceDBItem.fromBaseVersion, ResourceConvertUtil.convertResourceInfo(resourceDBItem, 3));
                        }
                    } else {
                        if (resourceDBItem.taskType == 5) {
                            coreRequireListener.onCoreIntegrationResourceReady(resourceDBItem.integrationId, ResourceConvertUtil.convertResourceInfo(resourceDBItem, 5));
                        } else {
                            coreRequireListener.onCoreResourceReady(ResourceConvertUtil.convertResourceInfo(resourceDBItem, 1));
                        }
                    }
                }

                // 业务
                ResourceProcessObserver resourceProcessObserver = resourceProcessObserverMap.get(resourceDBItem.resourceKey);
                if (resourceProcessObserver != null) {
                    resourceProcessObserver.onDownloadSuccess(resourceDBItem.resourceKey);
                }

                // 代理SDK类CoreRequireListener，业务类ResourceProcessObserver
                if (null != coreRequireListener || null != resourceProcessObserver) {
                    eventStrategy.onPreInstall(resourceDBItem);
                }
                ResourceCollector.getInstance().behavior("dcpResourceBehaviorData",
                        "action", "resourceDataDownloadEnd",
                        "taskId", resourceDBItem.taskId,
                        "taskType", String.valueOf(resourceDBItem.taskType),
                        "publishType", String.valueOf(resourceDBItem.publishType),
                        "actuatorId", resourceDBItem.actuatorAppId,
                        "identify", resourceDBItem.identify);
            }
        }

        @Override
        public void onDownloadFailed(DownloadInfo downloadInfo) {
            ResourceDBItem resourceDBItem = ResourceItemDao.getInstance().queryByIdentify(downloadInfo.getId());
            if (resourceDBItem == null) {
                // With no row, nothing is cleaned up and no one is notified.
                return;
            }
            if (mCacheManager != null) {
                // Reverses the dirty mark set in onStart.
                mCacheManager.removeDirtyCache(resourceDBItem);
            }
            // 下载失败处理
            ResourceEventStrategy eventStrategy = ResourceEventStrategy.createStrategy(resourceDBItem.taskType);
            // The strategy receives the taskId, while the observer below receives the resourceKey.
            // Both get the exception's code and message.
            eventStrategy.onDownloadFailed(resourceDBItem.taskId, downloadInfo.getException().getCode(), downloadInfo.getException().getMessage());
            // 删除 ResourceDBItem 信息
            ResourceItemDao.getInstance().delete(resourceDBItem);
            // The row is deleted before the observer call, so a later handleResourceDBItem for the
            // same id treats the resource as new and inserts it again.
            ResourceProcessObserver resourceProcessObserver = resourceProcessObserverMap.get(resourceDBItem.resourceKey);
            if (resourceProcessObserver != null) {
                resourceProcessObserver.onDownloadFailed(resourceDBItem.resourceKey, downloadInfo.getException().getCode(), downloadInfo.getException().getMessage());
            }
            // Unlike success, the observer call and this record run for every publishType,
            // including 16.
            ResourceCollector.getInstance().behavior("dcpResourceBehaviorData",
                    "action", "resourceDataDownloadEnd",
                    "taskId", resourceDBItem.taskId,
                    "taskType", String.valueOf(resourceDBItem.taskType),
                    "publishType", String.valueOf(resourceDBItem.publishType),
                    "actuatorId", resourceDBItem.actuatorAppId,
                    "identify", resourceDBItem.identify,
                    "resultCode", String.valueOf(downloadInfo.getException().getCode()),
                    "result", "failed");
        }
    }
}
