/*
 * Downloads remote resources by cloud file id and keeps an in-memory map from each id to a local
 * path under the app's "predownload" directory. The constructor wipes that directory, so every
 * resource is fetched again after the process restarts. Resource lists arrive through a
 * remote-config callback registered by install, a pull in checkService, or a JSON array given to
 * handleConfig. Each id that is neither cached nor queued goes through startDownloadResource:
 * queue, download, MD5 check, optional unzip, record in cachedFileId, dequeue. getUnzipPath reads
 * the map and clearResources removes entries and their files.
 */
package com.alipay.android.phone.zoloz.gray;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * for detect resource download and unzip management
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease" , ExportJarName = "api" , Level = "framework" , Product = "框架")
public class RemoteResService {

    /**
     * Subdirectory of the app files dir that holds every download and unzip target.
     */
    private static final String DOWNLOAD_DIR = "predownload";

    private Context mContext = null;

    private static final String TAG = RemoteResService.class.getSimpleName();

    public static RemoteResService getInstance() {
        return sInstance;
    }

    /**
     * Created eagerly, so the constructor runs when the class initializes, before install can
     * supply a context.
     */
    private static final RemoteResService sInstance = new RemoteResService();

    private RemoteResService() {
        try {
            // If the service manager has no context yet, mContext stays null, the local wipe is
            // skipped and downloads are refused until install sets it.
            mContext = ServiceManager.getInstance().getApplicationContext();
            resetLocalCache(mContext);
        } catch (Exception e) {
            BioLog.e(TAG, "mContext got failed");
        }
    }

    /**
     * Filled only after a verified download, or after a successful unzip for "zip" items; its
     * presence makes later configs skip the id.
     */
    private HashMap<String, String> cachedFileId = new HashMap<String, String>();// fileId -> path
    /**
     * Items whose download is in flight; each is removed on error, failed return code, exception
     * or completion, so the id can be retried.
     */
    private List<RemoteResItem> fileIdsToDownload = new ArrayList<RemoteResItem>();

    /**
     * Returns the recorded path for a cached id, or the empty string when the id is unknown, its
     * path is blank or the path no longer exists on disk.
     */
    public String getUnzipPath(String fileId) {
        BioLog.d(TAG, "getUnzipPath for fileId: " + fileId);
        if (cachedFileId != null && !cachedFileId.isEmpty()) {
            if (cachedFileId.keySet().contains(fileId)) {
                String path = cachedFileId.get(fileId);
                if (path != null && !TextUtils.isEmpty(path)) {
                    File pathFile = new File(path);
                    if (pathFile.exists()) {
                        BioLog.d(TAG, "getUnzipPath: " + path + " for fileId: " + fileId);
                        return path;
                    }
                } else {
                    // A blank path is dropped from the map, so the id can be downloaded again.
                    cachedFileId.remove(fileId);
                }
            }
        } else {
            if (cachedFileId == null) {
                cachedFileId = new HashMap<String, String>();
            }
        }
        return "";
    }


    /**
     * Returns true once every id has been processed, including ids that were never cached; returns
     * false only when the map was null or an exception, such as a null list, stopped the loop.
     */
    public boolean clearResources(List<String> fileIds) {
        boolean ret = false;
        if (cachedFileId == null) {
            cachedFileId = new HashMap<String, String>();
            return false;
        }
        try {
            for (String fileId : fileIds) {
                if (cachedFileId.keySet().contains(fileId)) {
                    String pathStringToDelete = cachedFileId.get(fileId);
                    synchronized (cachedFileId) {
                        cachedFileId.remove(fileId);
                    }
                    // For an unzipped item the path is a directory; File.delete succeeds only on
                    // files or empty directories, otherwise deletion is deferred until the JVM
                    // exits.
                    File pathFileToDelete = new File(pathStringToDelete);
                    if (!pathFileToDelete.delete()) {
                        pathFileToDelete.deleteOnExit();
                    }
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, "clearResources: " + fileIds + " failed with error:" + e);
            return ret;
        }
        ret = true;

        return ret;
    }

    /**
     * Must be called to start receiving config pushes; it also replaces whatever context the
     * constructor obtained.
     */
    public void install(Context context) {
        mContext = context;
        startWatchPreDownloadConfigChange();
    }

    private void startWatchPreDownloadConfigChange() {
        BioLog.d(TAG, "startWatchPreDownloadConfigChange");
        final RemoteConfigService remoteConfigService = ServiceManager.getInstance().getService(RemoteConfigService.class);
        if (remoteConfigService == null) {
            BioLog.e(TAG, "startWatchPreDownloadConfigChange failed: remoteConfigService is null");
            return;
        }
        // Listens on the same "predownload" key that checkService reads directly.
        remoteConfigService.registerConfigUpdate("predownload", new RemoteConfigCallback() {
            @Override
            public void onResponse(RemoteConfigItem config, Boolean isUpdate, Map<String, String> map) {
                // Responses not flagged as updates are ignored, so only changed configs start
                // downloads.
                if (config != null && isUpdate) {
                    BioLog.d(TAG, "on predownload config callback" + config.toString());
                    handleRemoteConfig(config.content);
                }
            }
        });
    }

    /**
     * Expects a JSON object whose resources field lists items, unlike handleConfig, which takes a
     * bare array.
     */
    private void handleRemoteConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        BioLog.d(TAG, "handleRemoteConfig for config: " + configStr);
        try {
            RemoteResConfig config = JSON.parseObject(configStr, RemoteResConfig.class);
            if (config != null && config.resources != null) {
                // An empty set stands in when nothing is cached, so the filter below only checks
                // the queue.
                Set<String> keySet = new HashSet<String>();
                if (cachedFileId != null && !cachedFileId.isEmpty()) {
                    keySet = cachedFileId.keySet();
                }
                for (RemoteResItem item : config.resources) {
                    // Ids already cached or queued are skipped here; startDownloadResource repeats
                    // both checks by fileId.
                    if (!keySet.contains(item.fileId) && !fileIdsToDownload.contains(item)) {
                        startDownloadResource(item);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void handleConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        BioLog.d(TAG, "handleConfig for config: " + configStr);
        try {
            // Parse errors are caught below and leave no downloads started.
            List<RemoteResItem> resources = JSON.parseArray(configStr, RemoteResItem.class);
            Set<String> keySet = new HashSet<String>();
            if (cachedFileId != null && !cachedFileId.isEmpty()) {
                keySet = cachedFileId.keySet();
            }
            for (RemoteResItem item : resources) {
                if (!keySet.contains(item.fileId) && !fileIdsToDownload.contains(item)) {
                    startDownloadResource(item);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Pulls the current "predownload" config once instead of waiting for an update callback.
     */
    public void checkService() {
        final RemoteConfigService remoteConfigService = ServiceManager.getInstance().getService(RemoteConfigService.class);
        handleRemoteConfig(remoteConfigService.getConfig("predownload"));
    }


    /**
     * Starts one asynchronous download; the outcome is reported only through the callback, which
     * updates cachedFileId and the queue.
     */
    public void startDownloadResource(final RemoteResItem downloadItem) {
        if (fileIdsToDownload == null) {
            fileIdsToDownload = new ArrayList<RemoteResItem>();
        }
        String fileId = downloadItem.fileId;
        // Cached ids return at once without touching disk or network.
        if (cachedFileId.keySet().contains(fileId)) { //fileid 已下载
            BioLog.e(TAG, "startDownloadResource download: " + fileId + " exists in cachedFileId: " + cachedFileId);
            return;
        }
        // already queued for download
        for (RemoteResItem itemToDownload : fileIdsToDownload) {
            // Duplicate detection is by fileId, so two items with the same id but different md5 or
            // type still start only one download.
            if (itemToDownload.fileId.equals(fileId)) {
                BioLog.e(TAG, "startDownloadResource download: " + fileId + " exists in fileIdsToDownload: " + fileIdsToDownload);
                return;
            }
        }
        // getPredownloadRootDir needs a context, so nothing is queued without one.
        if (mContext == null) {
            BioLog.e(TAG, "startDownloadResource failed due to mContext is null");
            return;
        }

        synchronized (fileIdsToDownload) {
            fileIdsToDownload.add(downloadItem);
        }

        BioLog.d(TAG, "startDownloadResource item: " + downloadItem.toString());
        // For example, with files dir /data/data/pkg/files and fileId F1 this is
        // /data/data/pkg/files/predownload/F1, the same path later used as the unzip target.
        String rootPredownloadFilePath = getPredownloadRootDir(mContext) + File.separator + downloadItem.fileId;
        File downloadFile = new File(rootPredownloadFilePath); //fileid下载的zip路径
        /**
         * 如果存在缓存则先清除
         */
        if (downloadFile.exists()) {
            // Removes a leftover file at that path so earlier content is not reused.
            downloadFile.delete();
        }

        try {
            final APMFileService mfileService = AppUtils.getService(APMFileService.class);
            APFileReq fileReq = new APFileReq();
            fileReq.setCloudId(downloadItem.fileId);
            fileReq.setBizType("biometric_face");
            // The expected MD5 is passed to the file service and is also checked again locally
            // after download.
            fileReq.setMd5(downloadItem.md5);
            APFileDownCallback callback = new APFileDownCallback() {
                @Override
                public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                    BioLog.d(TAG, "startDownloadResource__onDownloadStart");
                }

                @Override
                public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {

                }

                @Override
                public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i1, long l, long l1) {

                }

                @Override
                public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp response) {
                    BioLog.i(TAG, "onDownloadFinished() : taskmodel=" + taskModel + ", donwloadresponse=" + response);
                    // A non-zero return code counts as failure; the item only leaves the queue, so
                    // a later config can request it again.
                    if (response.getRetCode() != 0) {
                        synchronized (fileIdsToDownload) {
                            fileIdsToDownload.remove(downloadItem);
                        }
                        return;
                    }
                    boolean isCheckSuccess = false;
                    String downloadFilePath = response.getFileReq().getSavePath();
                    File cacheZipFile = new File(downloadFilePath);
                    String md5 = downloadItem.md5;
                    // With no MD5 in the item, isCheckSuccess stays false, so the download is
                    // deleted and never cached.
                    if (!TextUtils.isEmpty(md5)) {
                        long now = System.currentTimeMillis();
                        try {
                            // Hashes the whole file, from offset 0 to its length, and compares it
                            // with the expected value.
                            String interruptZipFileMD5 = MD5Util.getFileChunkMD5String(cacheZipFile, 0, cacheZipFile.length());
                            isCheckSuccess = TextUtils.equals(md5, interruptZipFileMD5);
                        } catch (Throwable e) {
                            BioLog.w(TAG, e);
                        }
                        BioLog.d(TAG, "downloadItem.md5=" + downloadItem.md5 + ", checkMD5=" + isCheckSuccess + ", cost " + (System.currentTimeMillis() - now) + " ms.");
                    }
                    if (isCheckSuccess) {
                        long startTime = System.currentTimeMillis();
                        /**
                         * 如果是zip则根据zip type 解压
                         */
                        String fileIdUpdate = downloadItem.fileId;
                        // Only the exact type "zip" is extracted; any other type, including null,
                        // is used as the downloaded file itself.
                        if (TextUtils.equals(downloadItem.type, "zip")) {
                            BioLog.i(TAG, "Zip file need to unzip cacheZipFile: " + cacheZipFile);
                            ZipFile zipFile = new ZipFile(cacheZipFile.getAbsoluteFile());
                            boolean unzipped = false;
                            try {
                                // Extracts into predownload/<fileId>, for example
                                // /data/data/pkg/files/predownload/F1.
                                zipFile.extractAll(getPredownloadRootDir(mContext) + File.separator + fileIdUpdate);
                                BioLog.d(TAG, "Unzip file [" + cacheZipFile + "], length= " + cacheZipFile.length() + " cost " + (System.currentTimeMillis() - startTime) + " ms.");
                                unzipped = true;
                            } catch (ZipException ze) {
                                BioLog.w(TAG, ze);
                            } catch (Throwable e) {
                                BioLog.e(TAG, "unzip " + zipFile + " failed.", e);
                            } finally {
                                // Runs whether extraction succeeded or threw, but records the
                                // directory only when unzipped is true, so a failed unzip leaves
                                // the id uncached and retryable.
                                if (cachedFileId == null) {
                                    cachedFileId = new HashMap<>();
                                }
                                String fileid = downloadItem.fileId;
                                String storedPath = getPredownloadRootDir(mContext) + File.separator + fileIdUpdate;
                                if (unzipped) {
                                    BioLog.i(TAG, "Unzip succeed update cachedFileId with fileid: " + fileid + " stored path: " + storedPath);
                                    cachedFileId.put(fileid, storedPath);
                                }
                            }
                        } else {
                            String fileid = downloadItem.fileId;
                            //use the file directly
                            String storedPath = cacheZipFile.getAbsolutePath();
                            BioLog.i(TAG, "no need unzip, update cachedFileId with fileId: " + fileid + " stored path: " + storedPath);
                            cachedFileId.put(fileid, storedPath);
                        }
                    } else {
                        BioLog.e(TAG, "startDownloadResource check md5 failed");
                        // A hash mismatch or hashing error removes the downloaded file, so nothing
                        // unverified stays on disk.
                        cacheZipFile.delete();
                    }
                    // Dequeued only after the map is updated, so between the two steps the id is
                    // both cached and queued and cannot be re-requested.
                    synchronized (fileIdsToDownload) {
                        fileIdsToDownload.remove(downloadItem);
                    }
                }

                @Override
                public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                    // Errors only release the queue slot; no path is recorded.
                    synchronized (fileIdsToDownload) {
                        fileIdsToDownload.remove(downloadItem);
                    }
                    BioLog.d(TAG, "startDownloadResource__onDownloadError");
                }
            };
            mfileService.downLoad(fileReq, callback, "biometric_face");
        } catch (Exception e) {
            // Covers a failed service lookup or request before the download starts; the item is
            // dequeued so it can be retried.
            BioLog.e(TAG, "startDownloadResource error: " + e.toString());
            synchronized (fileIdsToDownload) {
                fileIdsToDownload.remove(downloadItem);
            }
        }
    }

    private boolean postDownloadAction(String zipFile) {
        return false;
    }

    /**
     * 获取包的解压存储根目录
     */
    public static String getPredownloadRootDir(Context context) {
        // Derived from the files dir on every call, so it follows whichever context is passed in.
        File root = new File(context.getFilesDir(), DOWNLOAD_DIR);
        return root.getAbsolutePath();
    }

    private void resetLocalCache(Context mContext) {
        BioLog.d(TAG, "resetLocalCache");
        try {
            // Deletes the whole predownload tree; since cachedFileId starts empty, nothing on disk
            // is left unaccounted for.
            File expiredFiles = new File(getPredownloadRootDir(mContext));
            deleteFileOrDir(expiredFiles);
        } catch (Exception e) {
            BioLog.e(TAG, "resetLocalCache failed with error:" + e);
        }
    }

    /**
     * delete file Or Dir
     */
    public static void deleteFileOrDir(File file) {

        // A null or missing path is a no-op.
        if (null == file || !file.exists()) {
            return;
        }

        if (file.isFile()) {
            if (!file.delete()) {
                file.deleteOnExit();
            }
        } else if (file.isDirectory()) {
            // Children are deleted depth-first before the directory itself, because File.delete
            // refuses non-empty directories; listFiles may return null on an I/O error, in which
            // case only the directory delete is attempted.
            File[] files = file.listFiles();
            if (null != files && files.length != 0) {
                for (File child : files) {
                    deleteFileOrDir(child);
                }
            }
            // If any child could not be removed, the directory delete fails and is deferred to JVM
            // exit like the files.
            if (!file.delete()) {
                file.deleteOnExit();
            }
        }
    }
}
