/*
 * Stores, reads and prunes dynamic-release resources under the app's files directory, laid out as
 * dynamic/<resType>[/<identify>]/<resVersion>/<fileMD5>.<suffix>, with images flat as
 * dynamic/img/<identify>.<suffix>. readResourceContent decides between downloading and a local
 * read; external local reads go through readExternalFileContentAndCheckMd5, which deletes the copy
 * and downloads again when the MD5 differs. Reads and deletes also update a per-type
 * IoTDiskLruCache held in a static map shared by every instance. A type's reads are tracked only
 * after register has been called with a key equal to that resType.
 */
package com.alipay.iot.middleware.dynamicrelease.explorer;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.dcpc.core.storage.cache.disklru.IoTDiskLruCache;
import com.alipay.iot.middleware.dynamicrelease.api.facade.DiskCacheStrategy;
import com.alipay.iot.middleware.dynamicrelease.api.facade.FileException;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IDynamicCallback;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.download.DownloadHelper;
import com.alipay.iot.middleware.dynamicrelease.model.DLEventLogger;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceDeliveryStrategy;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IFileInterface; besides the interface methods it offers register, downgrade and
 * deleteResType.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class FileExplorer implements IFileInterface {
    private static final String TAG = "DL_FileExplorer";

    /**
     * Keyed by the register key but looked up by ResourceItem.resType, so a cache only takes part
     * when both strings match; being static, it is shared by all instances.
     */
    private static final Map<String, IoTDiskLruCache> mDiskLruCacheMap = new HashMap<>();

    /**
     * Opens one disk LRU cache per key at <filesDir>/dynamic/<key>, the same directory
     * getResourceDir yields for a type without an identify level. A repeated key, a null callback
     * or a null strategy leaves the map unchanged. When open throws, the key stays unregistered,
     * so a later call can try again.
     */
    public void register(String key, IDynamicCallback callback) {
        if (mDiskLruCacheMap.containsKey(key)) {
            BioLog.e(TAG, "already register,ignore");
            return;
        }

        if (callback == null) {
            return;
        }

        final DiskCacheStrategy diskCacheStrategy = callback.getDiskCacheStrategy();
        if (diskCacheStrategy == null) {
            BioLog.i(TAG, "no cache size set,ignore");
            return;
        }

        File cacheDir = new File(ServiceManager.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + "/dynamic/" + key);
        // The app version code is passed as the cache version.
        int appVersion = (int) AppInfo.getInstance().getVersionCode();
        try {
            // The cache only tells its strategy of removed entries.
            IoTDiskLruCache diskLruCache = IoTDiskLruCache.open(cacheDir, appVersion, diskCacheStrategy.getCacheSize(),
                    new com.alipay.iot.dcpc.core.storage.cache.disklru.DiskCacheStrategy() {
                        // The cache reports evicted keys here, and they are handed on to the
                        // caller's strategy.
                        @Override
                        public void remove(String key) {
                            diskCacheStrategy.remove(key);
                        }

                        @Override
                        public int getMaxCacheSize(String key) {
                            return diskCacheStrategy.getCacheSize();
                        }

                        @Override
                        public int getCacheMaxVersionCount(String key) {
                            return 0;
                        }
                    });
            mDiskLruCacheMap.put(key, diskLruCache);
        } catch (IOException e) {
            BioLog.e(TAG, e);
        }
    }

    @Override
    public String getResourcePath(final ResourceItem resourceItem) {
        String dir = ServiceManager.getInstance().getApplicationContext().getFilesDir()
                    .getAbsolutePath() + "/dynamic/" + resourceItem.resType;
        // Only these three types get a per-identify subdirectory; this logic is repeated in
        // getResourceDir, and the two must stay in step because the deletions rely on both.
        switch (resourceItem.resType) {
            case "bundle":
            case "tiny":
            case "jservice":
                dir += "/" + resourceItem.identify;
                break;
            default:
                break;
        }

        String path = "";
        if ("img".equals(resourceItem.resType)) {
            path = dir + "/" + resourceItem.identify + "." +resourceItem.getFileSuffix();
        }else {
            path = dir + "/" + resourceItem.resVersion + "/" + resourceItem.fileMD5 + "." +resourceItem.getFileSuffix();
        }

        BioLog.i(TAG, "getResourceDir item,ret dir path:" + path);
        return path;
    
    }

    @Override
    public String getResourceDir(final ResourceItem resourceItem) {
        String dir = ServiceManager.getInstance().getApplicationContext().getFilesDir()
            .getAbsolutePath() + "/dynamic/" + resourceItem.resType;
        switch (resourceItem.resType) {
            case "bundle":
            case "tiny":
            case "jservice":
                dir += "/" + resourceItem.identify;
                break;
            default:
                break;
        }

        BioLog.i(TAG, "getDynamicReleaseDir,ret dir path:" + dir);
        return dir;
    }

    @Override
    public boolean deleteRedundancyDynamicRelease(final ResourceItem dynamicReleaseItem) {
        boolean isReleaseSuccess = false;
        BioLog.e(TAG, "deleteRedundancyDynamicRelease identify:" + (dynamicReleaseItem == null ? "null" : dynamicReleaseItem.identify));

        final List<ResourceItem> resourceItemList = ResourceItemDao.getInstance().queryByIdentify
                (dynamicReleaseItem.identify);
        if (resourceItemList == null) {
            return false;
        }

        // Sorting in place puts the entries to remove at the front, so the loop can count from
        // index 0.
        Collections.sort(resourceItemList);

        //保留最新的两个
        int startIndex = -1;
        // Example: 5 records give startIndex 3, so indices 0 to 2 are examined and the last two
        // survive. With 2 or fewer records startIndex stays -1 and nothing is touched.
        if (resourceItemList.size() > 2) {
            startIndex = resourceItemList.size() - 2;
        }

        for (int i = 0; i < startIndex; i++) {
            ResourceItem resourceItem = resourceItemList.get(i);
            // Internal items are skipped but still take a slot among those examined, so fewer than
            // size minus two may be removed.
            if (resourceItem.isInternal()) {
                continue;
            }

            // A record with no save path has no file to remove, so only its database row goes. A
            // record whose file is already gone is left in the database.
            if (TextUtils.isEmpty(resourceItem.fileSavePath)) {
                ResourceItemDao.getInstance().delete(resourceItem);
            }else {
                File itemPath = new File(resourceItem.fileSavePath);
                if (itemPath.exists()) {
                    BioLog.d(TAG, "delete item" + resourceItem);
                    deleteOneResource(resourceItem);
                    ResourceItemDao.getInstance().delete(resourceItem);
                }
            }

        }

        isReleaseSuccess =  true;

        return isReleaseSuccess;
    }

    @Override
    public boolean rollbackDynamicRelease(final ResourceItem dynamicReleaseItem) {
        boolean isReleaseSuccess = false;
        BioLog.e(TAG, "rollbackDynamicRelease identify:" + (dynamicReleaseItem == null ? "null" : dynamicReleaseItem.identify));

        final List<ResourceItem> resourceItemList = ResourceItemDao.getInstance().queryByIdentify
                (dynamicReleaseItem.identify);
        if (resourceItemList == null) {
            BioLog.e(TAG, "rollbackDynamicRelease but no result");
            return false;
        }

        for (ResourceItem resourceItem : resourceItemList) {
            if (resourceItem.isInternal()) {
                continue;
            }

            if (!TextUtils.equals(dynamicReleaseItem.resVersion,resourceItem.resVersion)) {
                continue;
            }

            if (TextUtils.isEmpty(resourceItem.fileSavePath)) {
                ResourceItemDao.getInstance().delete(resourceItem);
                BioLog.e(TAG, "itemPath is empty:" + resourceItem);
                continue;
            }

            File itemPath = new File(resourceItem.fileSavePath);
            // Records whose file no longer exists are kept in the database, as in
            // deleteRedundancyDynamicRelease.
            if (itemPath.exists()) {
                BioLog.d(TAG, "delete item" + resourceItem);
                ResourceItemDao.getInstance().delete(resourceItem);
                deleteOneResource(resourceItem);
            }
        }

        isReleaseSuccess =  true;

        return isReleaseSuccess;
    }

    @Override
    public boolean deleteSameResourceDir(final ResourceItem resourceItem) {
        // Removes the whole directory from getResourceDir, which takes every version of the
        // resource, or every file of a type without an identify level.
        File file = new File(getResourceDir(resourceItem));
        boolean ret = deleteFiles(file);
        BioLog.i(TAG, "deleteResource dir:" + file + ",ret:" + ret);
        return ret;
    }

    @Override
    public boolean deleteFiles(File file) {
        if (file.isDirectory()) {
            String[] filesStr = file.list();
            for (int i = 0; i < filesStr.length; i++) {
                if(!deleteFiles(new File(file, filesStr[i]))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    @Override
    public boolean deleteOneResource(ResourceItem resourceItem) {
        boolean success = true;
        if(!TextUtils.isEmpty(resourceItem.fileSavePath)) {
            File filePath = new File(getResourcePath(resourceItem));
            // If the file exists, its whole parent directory is removed, except for images, whose
            // file alone is removed. Otherwise the file path itself is passed on, and deleteFiles
            // returns false for it.
            if(filePath.exists() && !"img".equals(resourceItem.resType)) {
                filePath = filePath.getParentFile();
            }
            success = deleteFiles(filePath);

            // The cache entry is aborted even when the file deletion failed.
            removeDirtyCache(resourceItem);
            BioLog.i(TAG, "deleteResource dir:" + filePath + ",ret:" + success);
        }

        return success;
    }

    /**
     * Copies an asset into memory in 16 KiB chunks. A missing asset or a read error is logged and
     * gives null.
     */
    private static byte[] readAssetsFileBytes(String fileRelativePath){
        byte[] ret = null;
        InputStream inputStream = null;
        try {
            inputStream = ServiceManager.getInstance().getApplicationContext().getAssets().open(fileRelativePath);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int bufferSize = 16384;
            byte[] dataBuffer = new byte[bufferSize];
            int bytesRead;
            while((bytesRead = inputStream.read(dataBuffer, 0, bufferSize)) != -1) {
                outputStream.write(dataBuffer, 0, bytesRead);
            }

            ret = outputStream.toByteArray();
        } catch (IOException e) {
            BioLog.e(TAG,e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                BioLog.e(TAG,e);
            }

        }

        return ret;
    }

    @Override
    public byte[] readResourceContent(final ResourceItem resourceItem) {
        BioLog.i(TAG, "readResourceContent resourceItem:" + resourceItem);

        byte[] ret = new byte[0];
        if(isNeedReadFromNetWork(resourceItem)) {
            // When a FileException is thrown, ret keeps its empty-array start value, so callers
            // get an empty array rather than null.
            try {
                ret = readNetWorkContent(resourceItem);
            } catch (FileException e) {
                BioLog.e(TAG, e);
            }

            if (ret == null) {
                DLEventLogger.reportIoTResourceRead(resourceItem, "5");
            } else {
                DLEventLogger.reportIoTResourceRead(resourceItem, "2");
            }

        } else {
            try {
                ret = readFileContent(resourceItem);
            } catch (FileException e) {
                BioLog.e(TAG, e);
            }

            if (ret == null) {
                if (resourceItem.isInternal()) {
                    DLEventLogger.reportIoTResourceRead(resourceItem, "7");
                }else {
                    DLEventLogger.reportIoTResourceRead(resourceItem, "6");
                }
            } else {
                if (resourceItem.isInternal()) {
                    DLEventLogger.reportIoTResourceRead(resourceItem, "4");
                }else {
                    DLEventLogger.reportIoTResourceRead(resourceItem, "3");
                }
            }

        }

        return ret;
    }

    /**
     * An empty save path always means a download, even for internal items. An internal item with a
     * path is read locally, and an external item goes to the network only when its file is
     * missing.
     */
    private boolean isNeedReadFromNetWork(ResourceItem resourceItem) {
        if (TextUtils.isEmpty(resourceItem.fileSavePath)) {
            return true;
        }

        if (resourceItem.isInternal()) {
            return false;
        }

        if (!new File(resourceItem.fileSavePath).exists()) {
            return true;
        }

        return false;
    }

    /**
     * Looks up the transfer task for fileUrl. With no task or status 3 it downloads synchronously.
     * With status 0 it cancels that task first, then downloads. With status 4 it takes the save
     * path of the stored record found by fileIdentify, or throws "5" when none exists. Any other
     * status keeps the current save path.
     */
    private byte[] readNetWorkContent(ResourceItem resourceItem) throws FileException {
            APMFileService apmFileService = AppUtils.getService(APMFileService.class);
            APMultimediaTaskModel taskModel = apmFileService.getTaskStatusByCloudId(resourceItem.fileUrl);
            BioLog.i(TAG, "readNetWorkContent model:" + taskModel);
            if (taskModel == null || taskModel.getStatus() == 3) {  //no task known, or status 3
                DownloadHelper.downloadResourceSync(resourceItem, null, new IoTResourceDeliveryStrategy());
            } else if (taskModel.getStatus() == 0) {  //cancel the running task and download synchronously
                apmFileService.cancelLoad(resourceItem.fileUrl);
                DownloadHelper.downloadResourceSync(resourceItem, null, new IoTResourceDeliveryStrategy());
            } else if (taskModel.getStatus() == 4) {  //download failed unless a saved copy exists
                ResourceItem tempItem = ResourceItemDao.getInstance().query(resourceItem.fileIdentify);
                if (tempItem == null || TextUtils.isEmpty(tempItem.fileSavePath)) {
                    throw new FileException("download fail", "5");
                }
                resourceItem.fileSavePath = tempItem.fileSavePath;
            }

            // If fileSavePath is still empty after these steps, the read is reported as failed and
            // aborted. Otherwise the file is read and its MD5 is checked.
            if (TextUtils.isEmpty(resourceItem.fileSavePath)) {
                DLEventLogger.reportIoTResourceRead(resourceItem, "5");
                throw new FileException("download fail", "5");
            } else {
                return readExternalFileContentAndCheckMd5(resourceItem);//to check md5
            }
    }

    @Override
    public byte[] readFileBytesByPath(ResourceItem resourceItem) {
        byte[] ret = null;
        InputStream inputStream = null;

        if (!resourceItem.hasLoaded()) {
            new IoTResourceDeliveryStrategy().onPreInstall(resourceItem);
        }

        try {
            //record the read in the disk LRU cache
            tryRecordReadCache(resourceItem);
            inputStream = new FileInputStream(resourceItem.fileSavePath);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int bufferSize = 16384;
            byte[] dataBuffer = new byte[bufferSize];
            int bytesRead;
            while((bytesRead = inputStream.read(dataBuffer, 0, bufferSize)) != -1) {
                outputStream.write(dataBuffer, 0, bytesRead);
            }

            ret = outputStream.toByteArray();
        } catch (Throwable e) {
            BioLog.e(TAG,e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                BioLog.e(TAG,e);
            }

        }

        if (ret != null && !resourceItem.hasLoaded()) {
            new IoTResourceDeliveryStrategy().onInstallFinished(resourceItem);
            resourceItem.setLoaded();
            ResourceItemDao.getInstance().insert(resourceItem);
        }

        return ret;
    }

    /**
     * Returns null for a null item and throws FileException "2" when the file cannot be read. On a
     * mismatch it returns whatever the download path yields.
     */
    private byte[] readExternalFileContentAndCheckMd5(final ResourceItem resourceItem) throws FileException {
        BioLog.i(TAG, "readExternalFileContent resourceItem:" + resourceItem);
        if(resourceItem == null) {
            return null;
        }

        byte[] ret = readFileBytesByPath(resourceItem);
        if (ret == null) {
            throw new FileException("external null", "2");
        }

        String md5 = getMD5(ret);
        // An empty hash counts as a mismatch; the case of the hex digits is ignored.
        if(TextUtils.isEmpty(md5) || !md5.equalsIgnoreCase(resourceItem.fileMD5)) {
            BioLog.e(TAG, "md5 is not equal,current:" + md5 + ",fileMd5:" + resourceItem.fileMD5);
            //delete the local copy and read it from the network
            deleteOneResource(resourceItem);
            ret = readNetWorkContent(resourceItem);
        }

        return ret;
    }

    private String getMD5(byte[] data) {
        // Lowercase or uppercase doesn't matter here, because the caller compares the hex digest
        // ignoring case.
        return MD5Utils.bytesToHexString(MD5Utils.encodeToByteMD5(data));
    }

    @Override
    public byte[] readAssetFileContent(final String relativePath ) {
        BioLog.i(TAG, "readAssetFileContent path:" + relativePath);
        return readAssetsFileBytes(relativePath);
    }

    @Override
    public byte[] readAssetFileContent(final ResourceItem resourceItem ) {
        BioLog.i(TAG, "readAssetFileContent path:" + resourceItem.fileSavePath);
        return readAssetsFileBytes(resourceItem.fileSavePath);
    }

    @Override
    public byte[] readFileContent(final ResourceItem resourceItem) throws FileException{
        BioLog.i(TAG, "readFileContent");
        byte[] ret = new byte[0];

        if (resourceItem.isInternal()) {
            //record the read in the disk LRU cache
            tryRecordReadCache(resourceItem);
            ret = readAssetFileContent(resourceItem);
        } else {
            if (!resourceItem.hasLoaded()) {
                new IoTResourceDeliveryStrategy().onPreInstall(resourceItem);
            }

            ret = readExternalFileContentAndCheckMd5(resourceItem);

            // readFileBytesByPath already sets the loaded flag after a successful first read, so
            // this block acts only if that flag is still unset afterwards.
            if (ret != null && !resourceItem.hasLoaded()) {
                new IoTResourceDeliveryStrategy().onInstallFinished(resourceItem);
                resourceItem.setLoaded();
                ResourceItemDao.getInstance().insert(resourceItem);
            }
        }

        return ret;
    }

    /**
     * Deletes the whole dynamic tree, including the directories of registered caches. The cache
     * objects remain in the static map.
     */
    public void downgrade() {
        String dynamicRelDir = ServiceManager.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
                + "/dynamic/";
        File file = new File(dynamicRelDir);
        if (file.exists()) {
            deleteFiles(file);
        }

        BioLog.i(TAG, "downgrade");
    }

    @Override
    public void tryRecordReadCache(ResourceItem resourceItem) {
        if (resourceItem == null) {
            BioLog.e(TAG, "tryRecordReadCache but item is null");
            return;
        }

        IoTDiskLruCache diskLruCache = mDiskLruCacheMap.get(resourceItem.resType);
        BioLog.i(TAG, "tryRecordReadCache resType:" + resourceItem.resType + ",key:" + resourceItem.getDiskLruCacheKey());
        if (diskLruCache != null) {
            try {
                if(!diskLruCache.get(resourceItem.getDiskLruCacheKey())) {
                    recordDirtyCache(resourceItem);
                    recordCleanCache(resourceItem);
                    diskLruCache.get(resourceItem.getDiskLruCacheKey());
                }
            } catch (IOException e) {
                BioLog.e(TAG, e);
            }
        }
    }

    @Override
    public void recordDirtyCache(ResourceItem resourceItem) {
        if (resourceItem == null) {
            BioLog.e(TAG, "recordDirtyCache but item is null");
            return;
        }

        IoTDiskLruCache diskLruCache = mDiskLruCacheMap.get(resourceItem.resType);
        BioLog.i(TAG, "recordDirtyCache resType:" + resourceItem.resType + ",key:" + resourceItem.getDiskLruCacheKey());
        if (diskLruCache != null) {
            try {
                // The editor is opened and left open, so the entry stays in its edited state until
                // a later commit or abort.
                diskLruCache.edit(resourceItem.getDiskLruCacheKey());
            } catch (IOException e) {
                BioLog.e(TAG, e);
            }
        }
    }

    @Override
    public void recordCleanCache(ResourceItem resourceItem) {
        if (resourceItem == null) {
            BioLog.e(TAG, "recordCleanCache but item is null");
            return;
        }

        IoTDiskLruCache diskLruCache = mDiskLruCacheMap.get(resourceItem.resType);
        BioLog.i(TAG, "recordCleanCache resType:" + resourceItem.resType + ",key:" + resourceItem.getDiskLruCacheKey());
        if (diskLruCache != null) {
            try {
                // Commits a new edit with getFileSize as the entry's size, which the cache uses
                // against its size limit.
                diskLruCache.edit(resourceItem.getDiskLruCacheKey()).commit(resourceItem.getFileSize());
            } catch (IOException e) {
                BioLog.e(TAG, e);
            }
        }
    }

    @Override
    public void removeDirtyCache(ResourceItem resourceItem) {
        if (resourceItem == null) {
            BioLog.e(TAG, "removeDirtyCache but item is null");
            return;
        }

        IoTDiskLruCache diskLruCache = mDiskLruCacheMap.get(resourceItem.resType);
        BioLog.i(TAG, "removeDirtyCache resType:" + resourceItem.resType + ",key:" + resourceItem.getDiskLruCacheKey());
        if (diskLruCache != null) {
            try {
                // Opens an editor only to abort it. Any Exception is caught, so a failure here is
                // only logged and the caller's deletion goes on.
                diskLruCache.edit(resourceItem.getDiskLruCacheKey()).abort();
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
    }

    /**
     * Builds a stand-alone item that carries only the type and deletes the directory
     * getResourceDir gives for it. For example, "img" removes <filesDir>/dynamic/img.
     */
    public void deleteResType(String type) {
        BioLog.i(TAG, "deleteResType:" + type);
        ResourceItem resourceItem = new ResourceItem();
        resourceItem.resType = type;
        String dir = getResourceDir(resourceItem);

        try {
            if (!TextUtils.isEmpty(dir)) {
                File file = new File(dir);
                deleteFiles(file);
            }
        }catch (Exception e) {
            BioLog.e(TAG, e);
        }

    }
}
