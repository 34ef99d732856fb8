/*
 * Reacts to dynamic-release events for tiny apps. When a download finishes, the item is checked
 * against the newest known version and unpacked. If the app is in use, its content is loaded,
 * stored in the AppInfoStorage singleton and announced to TinyService listeners through onUpgrade;
 * in both cases it is queued for AppOptimization. A rollback drops the stored entry when it
 * matches the version in use and fires onDowngrade. The disk cache strategy decides whether
 * evicting a file removes only unpacked files or the stored entry.
 */
package com.alipay.iot.framework.tiny;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfoChangeListener;
import com.alipay.iot.framework.tiny.perf.AppOptimization;
import com.alipay.iot.framework.tiny.storage.AppInfoStorage;
import com.alipay.iot.framework.tiny.storage.FileUtils;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.DiskCacheStrategy;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IDynamicCallback;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IResourceItemInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-tiny")
public class TinyDynamicCallback implements IDynamicCallback {
    @Override
    public void onDownloadFinished(ResourceItem item, String path) {
        BioLog.i(TinyServiceImpl.TAG, "onDownloadFinished item:" + item + ",path:" + path);
        // Any exception in the steps below is logged and swallowed, so a failed download leaves
        // storage untouched and nothing is reported to the caller.
        try {
            DynamicReleaseService dynamicReleaseService = ServiceManager.getInstance().getService(DynamicReleaseService.class);
            IFileInterface fileExplorer = dynamicReleaseService.getFileExplorer();
            IResourceItemInterface itemInterface = dynamicReleaseService.getResourceItemInterface();
            AppInfoStorage appInfoStorage = AppInfoStorage.getInstance();
            // Read before the new info is stored, so listeners receive both the old and the new
            // info in onUpgrade.
            TinyAppInfo currentAppInfo = appInfoStorage.getCurrentUsedApInfo(item.identify);
            // If no item is known for this identify, newestItem is null and the download is
            // rejected with "version is wrong"; when both versions are equal the comparison gives
            // 0 and the download is accepted.
            ResourceItem newestItem = itemInterface.queryNewestByIdentify(item.identify);
            // Only accept the download if it is not older than the newest known version
            if (newestItem != null && StringUtils.compareVersion(item.resVersion, newestItem.resVersion) >= 0) {
                TinyAppInfo appInfo = new TinyAppInfo(item);
                if (currentAppInfo != null) {
                    // Copies the used flag onto the new info before unpacking, so the stored
                    // replacement keeps the app's in-use state.
                    appInfo.setUsed(currentAppInfo.isUsed());
                }
                // If unpacking fails, only an error is logged; neither storage nor optimization
                // sees the new version.
                if (FileUtils.untarAppInfo(appInfo)) {
                    boolean isUsed;
                    if (currentAppInfo != null) {
                        isUsed = currentAppInfo.isUsed();
                    } else {
                        isUsed = false;
                    }
                    BioLog.i(TinyServiceImpl.TAG, appInfo.getAppId() + ",isUsed:" + isUsed);
                    // Only an app already in use is refreshed in storage and announced; an unused
                    // app is just unpacked and queued for optimization.
                    if (isUsed) {
                        // Content is read before storing, so the stored info and the listeners get
                        // the loaded content.
                        appInfo.setAppContent(fileExplorer.readFileContent(appInfo));
                        appInfoStorage.updateTinyAppInfo(appInfo.identify, appInfo);
                        TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
                        for (TinyAppInfoChangeListener listener : tinyService.getTinyChangeListeners()) {
                            if (listener != null) {
                                listener.onUpgrade(currentAppInfo, appInfo);
                            }
                        }
                    }
                    // Runs for used and unused apps alike once unpacking succeeds.
                    AppOptimization.getInstance().addTinyApp(appInfo);
                    AppOptimization.getInstance().startOptimization();
                } else {
                    BioLog.e(TinyServiceImpl.TAG, "untar failed");
                }
            } else {
                BioLog.e(TinyServiceImpl.TAG, "version is wrong");
            }
        } catch (Exception e) {
            BioLog.e(TinyServiceImpl.TAG, e);
        }
    }

    /**
     * Failed downloads are ignored; the current stored version stays in place.
     */
    @Override
    public void onDownloadFailed(ResourceItem resourceItem, int i, String str) {
    }

    @Override
    public void onRollback(ResourceItem item) {
        try {
            AppInfoStorage appInfoStorage = AppInfoStorage.getInstance();
            boolean isAppUsed = appInfoStorage.isAppIdUsed(item.identify);
            TinyAppInfo currentAppInfo = appInfoStorage.getCurrentUsedApInfo(item.identify);
            BioLog.i(TinyServiceImpl.TAG, "onRollback appId:" + item.identify + ",isAppUsed:" + isAppUsed);
            TinyAppInfo appInfo = new TinyAppInfo(item);
            // Removes the stored entry only for an in-use app whose current version equals the
            // rolled-back one: current 2.0 with rollback of 2.0 removes it, rollback of 1.9 keeps
            // it.
            if (isAppUsed && currentAppInfo != null && StringUtils.compareVersion(currentAppInfo.resVersion, item.resVersion) == 0) {
                appInfoStorage.removeAppInfo(appInfo);
            }
            // Listeners are told of the downgrade whether or not anything was removed, and
            // currentAppInfo may be null here.
            TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
            for (TinyAppInfoChangeListener listener : tinyService.getTinyChangeListeners()) {
                if (listener != null) {
                    listener.onDowngrade(currentAppInfo, appInfo);
                }
            }
        } catch (Exception e) {
            BioLog.e(TinyServiceImpl.TAG, e);
        }
    }

    @Override
    public DiskCacheStrategy getDiskCacheStrategy() {
        // Each call builds a new strategy object; it keeps no state between calls.
        return new DiskCacheStrategy() {
            @Override
            public int getCacheSize() {
                // A fixed value equal to 50 × 1024 × 1024.
                return 52428800;
            }

            @Override
            public void remove(String fileMd5) {
                DynamicReleaseService dynamicReleaseService = ServiceManager.getInstance().getService(DynamicReleaseService.class);
                IResourceItemInterface itemInterface = dynamicReleaseService.getResourceItemInterface();
                ResourceItem item = itemInterface.queryByFileMd5(fileMd5);
                // A file whose md5 matches no known item is left alone.
                if (item != null) {
                    TinyAppInfo appInfo = new TinyAppInfo(item);
                    AppInfoStorage appInfoStorage = AppInfoStorage.getInstance();
                    boolean isUsed = appInfoStorage.isAppIdUsed(item.identify);
                    BioLog.i(TinyServiceImpl.TAG, "size remove,appInfo:" + appInfo + ",isUsed" + isUsed);
                    if (isUsed) {
                        TinyAppInfo currentAppInfo = appInfoStorage.queryTinyAppInfo(item.identify);
                        BioLog.i(TinyServiceImpl.TAG, "size remove,currentAppInfo:" + currentAppInfo);
                        // For an in-use app with no stored entry, or one stored at another
                        // version, only this item's unpacked files go; the entry in use is kept.
                        if (currentAppInfo == null || StringUtils.compareVersion(currentAppInfo.resVersion, item.resVersion) != 0) {
                            appInfo.removeUnTar();
                            return;
                        }
                        appInfoStorage.removeAppInfo(appInfo);
                        return;
                    }
                    // For an unused app only the unpacked files are removed, since no stored entry
                    // depends on them.
                    appInfo.removeUnTar();
                }
            }
        };
    }
}
