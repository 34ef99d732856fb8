/*
 * Keeps metadata for tiny apps (the `.amr` packages) in two places: a 20-entry in-memory LRU cache
 * and the resource database behind the dynamic-release service. It also stores the package files.
 * Lookups check the cache first and fall back to the newest database record, which is then cached.
 * At startup, loadInternalTinyApp syncs the packages bundled under the `tiny` assets folder into
 * the database. It then starts app optimization. loadRocketAmr installs a delivered package: it
 * wipes every earlier record and file for that app id, copies and untars the new file, and records
 * it in both the database and the cache.
 */
package com.alipay.iot.framework.tiny.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.TinyLoadResult;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.framework.tiny.api.ui.CubeViewStackManager;
import com.alipay.iot.framework.tiny.perf.AppOptimization;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IResourceItemInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.MD5Utils;
import com.alipay.zoloz.common.utils.ProcessUtils;
import com.alipay.zoloz.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Init rocket app info
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", Product = "容器",
        ExportJarName = "unknown", Level = "container")
public class AppInfoStorage {
    private final static String TAG = "tiny_AppInfoStorage";

    private final Context mContext;

    /**
     * sizeOf returns 1 for every entry, so the capacity of 20 is a count of app ids, not bytes.
     * Every access outside getCurrentUsedApInfo locks on this cache object.
     */
    private final LruCache<String, TinyAppInfo> mRecentUsedAppInfo = new LruCache<String, TinyAppInfo>(20) {
        @Override
        protected int sizeOf(String key, TinyAppInfo value) {
            return 1;
        }
    };

    private static volatile AppInfoStorage sInstance = null;

    /**
     * Lazily creates the single instance with double-checked locking. sInstance is volatile, and
     * the lock is taken on the CubeViewStackManager class object, not on this class.
     */
    public static AppInfoStorage getInstance() {

        if (sInstance == null) {
            synchronized (CubeViewStackManager.class) {
                if (sInstance == null) {
                    sInstance = new AppInfoStorage();

                }
            }

        }
        return sInstance;
    }

    /**
     * Takes the application context from ServiceManager, so ServiceManager must be set up before
     * the first getInstance call.
     */
    private AppInfoStorage() {
        mContext = ServiceManager.getInstance().getApplicationContext();
    }

    /**
     * Misses are not cached. Each call for an app id with no database record queries the database
     * again and reports a missing-app event again.
     */
    public TinyAppInfo queryTinyAppInfo(String appId) {
        TinyAppInfo tinyAppInfo = queryAppInfo(appId);
        if (tinyAppInfo == null) {
            IResourceItemInterface resourceItemInterface = getResourceItemInterface();
            ResourceItem resourceItem = null;
            if (resourceItemInterface != null) {
                // Only the newest record for the id is used, not every stored version.
                resourceItem = resourceItemInterface.queryNewestByIdentify(appId);
            }
            if (resourceItem != null) {
                BioLog.i(TAG, "db has appId:" + appId);
                tinyAppInfo = new TinyAppInfo(resourceItem);
                saveAppInfo(appId, tinyAppInfo);
            } else {
                BioLog.i(TAG, "db not has appId:" + appId);
                IoTTinyEventLogger.reportCreateNoAppData(appId);
            }
        } else {
            BioLog.i(TAG, "query app info from lru memory,appId:" + appId);
        }
        return tinyAppInfo;
    }

    /**
     * load internal tinyApp
     */
    public void loadInternalTinyApp() {
        try {
            String names[] = mContext.getAssets().list("tiny");
            BioLog.i(TAG, "loadInternalTinyApp names:" + Arrays.toString(names));
            try {
                if (names == null) {
                    BioLog.i(TAG, "no internal appid assets");
                    return;
                }
                IResourceItemInterface resourceItemInterface = getResourceItemInterface();
                if (resourceItemInterface != null) {
                    ServiceManager sm = ServiceManager.getInstance();
                    DynamicReleaseService dynamicReleaseService = sm.getService(DynamicReleaseService.class);
                    IFileInterface fileInterface = dynamicReleaseService.getFileExplorer();
                    Map<String, String> versionAppIds = new HashMap<>();
                    for (String name : names) {
                        String[] contents = name.split("@");
                        // 0:appId, 1:version, 2: fileSuffix
                        if (contents.length == 3 && TextUtils.equals(contents[2], "amr")) {
                            String appId = contents[0];
                            String version = contents[1];
                            // When one app id appears more than once, the map keeps the
                            // later-listed version only if compareVersion ranks it above the
                            // stored one. The report is sent only in that case. With "1.0.0" then
                            // "1.2.0" the map ends at "1.2.0". With the reverse order "1.2.0"
                            // stays and nothing is reported.
                            if (versionAppIds.containsKey(appId)) {
                                String version1 = versionAppIds.get(appId);
                                if (StringUtils.compareVersion(version, version1) > 0) {
                                    BioLog.e(TAG, "same appId found:" + appId + ",version1:" + version1 + ",version2:" + version);
                                    IoTTinyEventLogger.reportPackageException("same appId:" + appId);
                                    versionAppIds.put(appId, version);
                                }
                            } else {
                                versionAppIds.put(appId, version);
                            }
                        } else {
                            BioLog.e(TAG, "internal amr format wrong:" + name);
                            IoTTinyEventLogger.reportPackageException("internal name wrong:" + name);
                            // Logs and reports every malformed name, but exits the process only
                            // when the app is debuggable.
                            tryKillProcess();
                        }
                    }
                    Set<String> appIds = versionAppIds.keySet();
                    for (String appId : appIds) {
                        String version = versionAppIds.get(appId);
                        List<ResourceItem> resourceItems = resourceItemInterface.queryByIdentify(appId);
                        List<ResourceItem> minusResources = new ArrayList<>();
                        boolean hasLoaded = false;
                        TinyAppInfo insertedTinyAppInfo = null;
                        // A record counts as already loaded when its version equals the bundled
                        // version. Internal records with any other version are collected for
                        // deletion. Non-internal records with other versions are kept.
                        if (resourceItems != null) {
                            for (ResourceItem item : resourceItems) {
                                if (TextUtils.equals(item.resVersion, version)) {
                                    insertedTinyAppInfo = new TinyAppInfo(item);
                                    hasLoaded = true;
                                } else if (item.isInternal()) {
                                    minusResources.add(item);
                                }
                            }
                        }
                        BioLog.i(TAG, "loadInternalTinyApp appId:" + appId + ",version:" + version + ",hasLoaded:" + hasLoaded);
                        if (hasLoaded) {
                            for (ResourceItem resourceItem : minusResources) {
                                if (resourceItem != null && !TextUtils.equals(resourceItem.resVersion, version)) {
                                    BioLog.i(TAG, "delete other internal version:" + resourceItem.resVersion);
                                    resourceItemInterface.delete(resourceItem);
                                    fileInterface.deleteOneResource(resourceItem);
                                }
                            }
                            // For a package that is already loaded, the MD5 is computed from the
                            // asset file at the stored fileSavePath and the record is inserted
                            // again with it.
                            if (insertedTinyAppInfo != null && TextUtils.isEmpty(insertedTinyAppInfo.fileMD5)) {
                                // fill in the missing md5 of an already loaded package
                                byte[] data = fileInterface.readAssetFileContent(insertedTinyAppInfo.fileSavePath);
                                String md5 = MD5Utils.bytesToHexString(MD5Utils.encodeToByteMD5(data));
                                insertedTinyAppInfo.fileMD5 = md5;
                                resourceItemInterface.insert(insertedTinyAppInfo);
                            }
                        } else {
                            // The bundled copy is imported before stale internal versions are
                            // removed. If the import throws, the old records stay and the
                            // exception is caught below.
                            loadAssertTinyAppInfo(resourceItemInterface, fileInterface, appId, version);

                            for (ResourceItem resourceItem : minusResources) {
                                BioLog.i(TAG, "delete other internal version:" + resourceItem.resVersion);
                                resourceItemInterface.delete(resourceItem);
                                fileInterface.deleteOneResource(resourceItem);
                            }
                        }
                    }
                } else {
                    BioLog.e(TAG, "no dynamic-release service found");
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
            AppOptimization.getInstance().startOptimization();
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    protected void loadAssertTinyAppInfo(IResourceItemInterface resourceItemInterface,
                                         IFileInterface fileInterface, String appId, String version) {
        TinyAppInfo tinyAppInfo = new TinyAppInfo();
        String fileName = appId + "@" + version + "@" + "amr";
        tinyAppInfo.identify = appId;
        tinyAppInfo.resName = appId;
        tinyAppInfo.resVersion = version;
        tinyAppInfo.isInternal = "internal";
        tinyAppInfo.resType = "tiny";
        tinyAppInfo.fileSavePath = "tiny" + "/" + fileName;
        byte[] data = fileInterface.readAssetFileContent(tinyAppInfo.fileSavePath);
        String md5 = MD5Utils.bytesToHexString(MD5Utils.encodeToByteMD5(data));
        tinyAppInfo.fileMD5 = md5;
        tinyAppInfo.fileIdentify = fileName.replace("@", "_");
        tinyAppInfo.setUntarFolder("'");
        // The record is inserted before untarring, so it stays in the database even when untarring
        // fails. Only a successful untar copies the files out and registers the app for
        // optimization.
        resourceItemInterface.insert(tinyAppInfo);
        boolean unzipResult = FileUtils.untarAppInfo(tinyAppInfo);
        if (unzipResult) {
            FileUtils.copyToExternal(tinyAppInfo);
            AppOptimization.getInstance().addTinyApp(tinyAppInfo);
        } else {
            BioLog.e(TAG, "untar failed");
        }
    }

    /**
     * @param appId
     * @return if app is used
     */
    public boolean isAppIdUsed(String appId) {
        // Goes through queryTinyAppInfo, so the check may load the record from the database into
        // the cache, or report the app as missing.
        TinyAppInfo appInfo = queryTinyAppInfo(appId);
        return appInfo != null && appInfo.isUsed();
    }

    public void updateTinyAppInfo(String appId, TinyAppInfo tinyAppInfo) {
        BioLog.i(TAG, "updateTinyAppInfo:" + appId + ",info:" + tinyAppInfo);
        saveAppInfo(appId, tinyAppInfo);
    }

    /**
     * While any view for this app is open, the cache removal is queued as a delayed task on each
     * non-null view, so the entry outlives those views. With no views it is removed at once. The
     * rollback event is reported in both cases.
     */
    public void removeAppInfo(TinyAppInfo appInfo) {
        List<CubeView> cubeViews = CubeViewStackManager.getInstance().getCubeView(appInfo.getAppId());
        if (cubeViews.size() > 0 ) {
            for (CubeView cubeView : cubeViews) {
                if (cubeView != null) {
                    cubeView.addDelayTask(new Runnable() {
                        @Override
                        public void run() {
                            removeAppInfo(appInfo.identify);
                        }
                    });
                }
            }
        } else {
            removeAppInfo(appInfo.identify);
        }
        IoTTinyEventLogger.reportRollback(appInfo.identify);
    }

    private TinyAppInfo queryAppInfo(String appId) {
        synchronized (mRecentUsedAppInfo) {
            return mRecentUsedAppInfo.get(appId);
        }
    }

    private void saveAppInfo(String appId, TinyAppInfo appInfo) {
        synchronized (mRecentUsedAppInfo) {
            mRecentUsedAppInfo.put(appId, appInfo);
        }
    }

    private void removeAppInfo(String appId) {
        synchronized (mRecentUsedAppInfo) {
            mRecentUsedAppInfo.remove(appId);
        }
    }

    public TinyAppInfo getCurrentUsedApInfo(String appId) {
        TinyAppInfo entry = mRecentUsedAppInfo.get(appId);
        return entry;
    }

    private void tryKillProcess() {
        BioLog.e(TAG, "smiletopay protect killProcess");
        if (AppInfo.getInstance().isDebuggable()) {
            ProcessUtils.exit();
        }
    }

    /**
     * Returns null when the dynamic-release service is not registered.
     */
    private IResourceItemInterface getResourceItemInterface() {
        ServiceManager sm = ServiceManager.getInstance();
        DynamicReleaseService dynamicReleaseService = sm.getService(DynamicReleaseService.class);
        IResourceItemInterface resourceItemInterface = null;
        if (dynamicReleaseService != null) {
            resourceItemInterface = dynamicReleaseService.getResourceItemInterface();
        }
        return resourceItemInterface;
    }

    /**
     * load rocket amr file
     *
     * @param tinyAppInfo the appInfo
     * @param forceWrite  reload the amr file even if version and md5 match
     * @return the operate resut of loading
     */
    public synchronized TinyLoadResult loadRocketAmr(TinyAppInfo tinyAppInfo, boolean forceWrite) {
        BioLog.i(TAG, "loadRocketAmr appInfo:" + tinyAppInfo + ",forceWrite:" + forceWrite);
        TinyLoadResult loadResult = new TinyLoadResult();
        try {
            IResourceItemInterface resourceItemInterface = getResourceItemInterface();
            ServiceManager sm = ServiceManager.getInstance();
            DynamicReleaseService dynamicReleaseService = sm.getService(DynamicReleaseService.class);
            IFileInterface fileInterface = dynamicReleaseService.getFileExplorer();
            ResourceItem oldResourceItem = null;
            if (resourceItemInterface != null) {
                // Without a database interface, oldResourceItem stays null and the "insert" path
                // runs.
                oldResourceItem = resourceItemInterface.queryNewestByIdentify(tinyAppInfo.getAppId());
            }

            if (null == oldResourceItem) {
                loadResult.setState("insert");
                loadNewRocketAmr(tinyAppInfo, loadResult, resourceItemInterface, fileInterface);
            } else {
                if (TextUtils.equals(tinyAppInfo.getVersion(), oldResourceItem.resVersion)) {
                    if (!TextUtils.equals(tinyAppInfo.fileMD5, oldResourceItem.fileMD5) || forceWrite) {
                        loadResult.setState("update");
                        loadNewRocketAmr(tinyAppInfo, loadResult, resourceItemInterface, fileInterface);
                    } else {
                        loadResult.setState("keep");
                        TinyAppInfo insertedTinyAppInfo = new TinyAppInfo(oldResourceItem);
                        BioLog.i(TAG, "insertedTinyAppInfo:" + insertedTinyAppInfo);
                        // In the "keep" case nothing is written. Success only reports whether the
                        // file at the stored path still exists.
                        File insertedFile = new File(insertedTinyAppInfo.fileSavePath);
                        boolean isExist = insertedFile.exists();
                        loadResult.setSuccess(isExist);
                    }
                } else {
                    loadResult.setState("forceUpdate");
                    loadNewRocketAmr(tinyAppInfo, loadResult, resourceItemInterface, fileInterface);
                }

            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        } finally {
            BioLog.i(TAG, "loadRocketAmr result:" + loadResult);
        }
        return loadResult;
    }


    /**
     * Expects insertTinyAppInfo.fileSavePath to point at the incoming file, and replaces it with
     * the managed resource path. The record is inserted even if untarring fails, so success
     * reflects only the untar result. The cache is updated last, so readers only see the entry
     * after the database holds it.
     */
    private void loadNewRocketAmr(TinyAppInfo insertTinyAppInfo, TinyLoadResult loadResult,
                                  IResourceItemInterface resourceItemInterface, IFileInterface fileInterface) {
        // 1. delete old files
        cleanAppIdDir(insertTinyAppInfo);

        // 2.copy zip file
        String oldSavePath = insertTinyAppInfo.fileSavePath;
        // The source path is read before fileSavePath is overwritten, since the copy needs both
        // paths.
        String newSavePath = fileInterface.getResourcePath(insertTinyAppInfo);
        insertTinyAppInfo.fileSavePath = newSavePath;

        File oldSaveFile = new File(oldSavePath);
        File newSaveFile = new File(newSavePath);
        com.alipay.iot.dcpc.core.utils.FileUtils.copyFile(oldSaveFile, newSaveFile);

        // 3. unzip inner file
        boolean unzipInnerAppInfo = FileUtils.untarAppInfo(insertTinyAppInfo);

        // 4. insert file to db
        resourceItemInterface.insert(insertTinyAppInfo);

        loadResult.setDestPath(newSavePath);
        loadResult.setSuccess(unzipInnerAppInfo);

        // 5 . update in memory
        saveAppInfo(insertTinyAppInfo.getAppId(), insertTinyAppInfo);
    }


    /**
     * clean all old file
     */
    private void cleanAppIdDir(TinyAppInfo insertTinyAppInfo) {
        IResourceItemInterface resourceItemInterface = getResourceItemInterface();
        ServiceManager sm = ServiceManager.getInstance();
        DynamicReleaseService dynamicReleaseService = sm.getService(DynamicReleaseService.class);
        IFileInterface fileInterface = dynamicReleaseService.getFileExplorer();
        for (; ; ) {
            ResourceItem oldResourceItem = resourceItemInterface.queryNewestByIdentify(insertTinyAppInfo.getAppId());
            if (null == oldResourceItem) {
                break;
            }
            fileInterface.deleteOneResource(oldResourceItem);
            resourceItemInterface.delete(oldResourceItem);
        }
    }

    /**
     * 删除某个命中的发布包
     */
    public boolean removeRocketAmr(TinyAppInfo deleteTinyAppInfo) {
        BioLog.i(TAG, "removeRocketAmr appInfo:" + deleteTinyAppInfo);
        boolean isSuccess = false;

        if (deleteTinyAppInfo == null || TextUtils.isEmpty(deleteTinyAppInfo.fileMD5)) {
            return false;
        }

        IResourceItemInterface resourceItemInterface = getResourceItemInterface();
        if (resourceItemInterface == null) {
            BioLog.e(TAG, "no dynamic-release service found");
            return false;
        }
        ServiceManager sm = ServiceManager.getInstance();
        DynamicReleaseService dynamicReleaseService = sm.getService(DynamicReleaseService.class);
        IFileInterface fileInterface = dynamicReleaseService.getFileExplorer();

        ResourceItem oldResourceItem = resourceItemInterface.queryByFileMd5(deleteTinyAppInfo.fileMD5);
        if (null != oldResourceItem) {
            // The file is deleted before its database record.
            fileInterface.deleteOneResource(oldResourceItem);
            resourceItemInterface.delete(oldResourceItem);

            isSuccess = true;
        }
        return isSuccess;
    }
}
