/*
 * Static helpers that tie file upload and download requests to the shared disk cache from
 * EnvUtils. Download code asks checkCacheFile or checkCacheFileValid for a verified cached copy,
 * uses getSavePath to pick a target, and afterwards calls addCacheFile to copy the result into the
 * cache and record it. Upload code fills the request with preFillUploadRequest, looks for an
 * earlier result with getFromCache, and stores new results with saveIntoCache. Cache paths are
 * always derived from a cloud id through genPathByKey, so the key chosen at save time must match
 * the one used at lookup. The class keeps no mutable state of its own.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.EnvUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.DjangoFileInfoResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FileUpResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.disk.DiskCache;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AESUtils;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.IOUtils;
import com.alipay.xmedia.common.biz.utils.MD5Utils;
import com.alipay.xmedia.common.biz.utils.PathUtils;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class FileTaskUtils {
    /**
     * Shared by every static method for debug, info and error logs under one tag.
     */
    private final static Logger logger = TransferUtils.transferLog().setTag("FileTaskUtils");
    /**
     * Prefixes are hashed together with the cloud id or path, so an upload and a download for the
     * same string get different task ids.
     */
    public static final String PREFIX_FILE_UPLOAD = "file_up_";
    public static final String PREFIX_FILE_DOWNLOAD = "file_dl_";
    /**
     * Appended to the cache path of a cloud id to name the partial file while a download is
     * running.
     */
    public static final String DOWNLOAD_FILE_TEMP_SUFFIX = ".dltmp";
    /**
     * Name passed to EnvUtils.getEncryptKey to fetch the AES key used to sign cached encrypted
     * music entries.
     */
    public static final String EXTRA_ENCRYPT_KEY = "mdaeskey";

    /**
     * Private so the class is used only through its static methods.
     */
    private FileTaskUtils() {
    }

    /**
     * 下载返回码是否ok
     * @param httpCode
     */
    public static boolean checkDownloadServiceHttpCode(int httpCode) {
        // When the switch is off, only 200 passes; for example, 206 or 304 gives false. When it is
        // on, 200, 206 and 304 all pass.
        boolean handlerMore304 = ConfigUtils.net().getDownloadServiceHttpCodeSwitch();
        return ((httpCode == 200) || (handlerMore304 && (httpCode == 206 || httpCode == 304)));
    }

    /**
     * 检查缓存
     * @param req
     * @return
     */
    public static String checkCacheFile(APFileReq req) {
        logger.d("checkCacheFile req: " + req);

        String path = null;
        // Returns null for a null request or an empty cloud id, and the file check below is then
        // skipped.
        path = getCachePathByCloudId(req);

        // The file must exist and pass the MD5 check against the request's md5 before its path is
        // returned; a mismatch is only logged and the result is null.
        if (!TextUtils.isEmpty(path) && XFileUtils.checkFile(new File(path))) {
            boolean matched = XFileUtils.checkFileByMd5(req.getMd5(), path, true);
            if (!matched) {
                logger.i("checkCacheFile  md5 not match");
            } else {
                logger.i("checkCacheFile return true req:" + req);
                return path;
            }
        }
        return null;
    }

    public static boolean checkCacheFileValid(APFileReq req) {
        String path = checkCacheFile(req);
        boolean valid = !TextUtils.isEmpty(path);
        if (valid) {
            // Side effect: a hit writes the cached path into the request, so later code reads from
            // the cache instead of downloading.
            req.setSavePath(path);
        }
        return valid;
    }

    /**
     * Builds the cache path for a raw key and creates its parent directories. Encrypted music uses
     * keys of the form cloudId_userId here.
     */
    private static String getCachePathByCloudId(String cloudId) {
        String downloadDir = EnvUtils.getDiskCache().genPathByKey(cloudId);
        File downloadDirFile = new File(downloadDir);
        downloadDirFile.getParentFile().mkdirs();

        return downloadDir;
    }

    public static String getCachePathByCloudId(APFileReq req) {
        String path = null;
        if (req == null || TextUtils.isEmpty(req.getCloudId())) {
            return path;
        } else {
            // Encrypted requests get a ".enc" suffix. Lookup and save both go through this method,
            // so they agree on the name.
            path = EnvUtils.getDiskCache().genPathByKey(req.getCloudId());
            if (req.isEncrypt()) {
                path = path + ".enc";
            }

            File pathFile = new File(path);
            pathFile.getParentFile().mkdirs();
            return path;
        }
    }

    /**
     * 添加到缓存
     * @param req
     * @return
     */
    public static String addCacheFile(APFileReq req) {
        logger.d("addCacheFile req: " + req);

        // Nothing is cached unless caching is requested, a cloud id is set and the saved file
        // exists; in those cases the method returns "".
        if (req != null && req.isNeedCache() && !TextUtils.isEmpty(req.getCloudId())
            && !TextUtils.isEmpty(req.getSavePath()) && (new File(req.getSavePath()).exists())) {
            // Trims the cache before adding, so the new entry has room.
            clearOldFileIfNotEnough();

            if (PathUtils.isEncryptedMusic(req.getCloudId())) {
                // 加密音频文件
                String userId = EnvUtils.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    // With no user id, the name still gets the separator, giving "cloudId_".
                    userId = "";
                }
                String encryFileName = req.getCloudId() + "_" + userId;
                String encryFilePath = getCachePathByCloudId(encryFileName);
                // A download that already landed on the cache path, compared ignoring case, needs
                // no copy. Otherwise copyFile must succeed, and it refuses to overwrite an
                // existing target, so an existing cache file makes this branch return "".
                if ((encryFilePath != null && encryFilePath.equalsIgnoreCase(req.getSavePath()))
                    || copyFile(req.getSavePath(), encryFilePath)) {
                    // 获取加密Key
                    String encryAESKey = EnvUtils.getEncryptKey(AppUtils.getApplicationContext(), EXTRA_ENCRYPT_KEY);
                    String mExtra = "";
                    // Without a key the extra stays "". With a key it becomes JSON holding the
                    // AES-encrypted file name under "sign", which is set only if encryption
                    // produced text.
                    if (!TextUtils.isEmpty(encryAESKey)) {
                        // 对encryFileName(文件名称)进行加密
                        String encrySign = AESUtils.encryptStr(encryAESKey, encryFileName);
                        JSONObject extras = new JSONObject();
                        if (!TextUtils.isEmpty(encrySign)) {
                            extras.put("sign", encrySign);
                        }
                        mExtra = extras.toJSONString();
                    }
                    // The record is saved under the suffixed name, not the bare cloud id, so
                    // lookups must use the same cloudId_userId key.
                    EnvUtils.getDiskCache().save(encryFileName, encryFilePath,
                        4, 2048,
                        mExtra, req.getBusinessId(), req.getExpiredTime());
                    return encryFilePath;
                }
            } else {
                // 非加密文件
                String path = getCachePathByCloudId(req);
                if ((path != null && path.equalsIgnoreCase(req.getSavePath())) || copyFile(req.getSavePath(), path)) {
                    // Encrypted requests pass the ".enc" path explicitly because it differs from
                    // the path genPathByKey gives for the cloud id; plain files are saved by key
                    // alone.
                    if (req.isEncrypt()) {
                        EnvUtils.getDiskCache().save(req.getCloudId(), path, 4,
                            2048, null, req.getBusinessId(), req.getExpiredTime());
                    } else {
                        EnvUtils.getDiskCache().save(req.getCloudId(), 4,
                            2048, req.getBusinessId(), req.getExpiredTime());
                    }
                    return path;
                }
            }
        }
        return "";
    }

    /**
     * trim cache
     *
     */
    public static void clearOldFileIfNotEnough() {
        EnvUtils.getDiskCache().trim();
    }

    /**
     * Copies only into a new file. It returns false for empty paths, identical paths, a source
     * that is missing or not a regular file, or a target that already exists.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        logger.d("copyFile from " + sourcePath + " to " + targetPath);
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath) || sourcePath.equals(targetPath)) {
            return false;
        }

        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            return false;
        }

        // 如果目标文件已经存在
        if (targetFile.exists() && targetFile.isFile()) {
            return false;
        }

        FileInputStream is = null;
        FileOutputStream os = null;

        try {
            // Parent directories are created first, or FileOutputStream would fail for a new cache
            // subdirectory.
            targetFile.getParentFile().mkdirs();

            is = new FileInputStream(sourceFile);
            os = new FileOutputStream(targetFile);
            IOUtils.copy(is, os);

            return true;// file copy success
        } catch (IOException e) {
            logger.e(e, "");
        } finally {
            // Both streams are closed on success and on failure; an IOException is logged and the
            // method returns false.
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }

        return false;
    }

    /**
     * @param req
     * @return
     */
    public static String getSavePath(APFileReq req) {
        // Uses the request's own save path when set. Otherwise it derives the cache path from the
        // cloud id, using the same naming as addCacheFile, so the download lands where the cache
        // expects it. With neither, it returns "" at once.
        logger.d("generateSavePath info: " + req);

        String path = "";

        if (req != null && !TextUtils.isEmpty(req.getSavePath())) {
            path = req.getSavePath();
        } else if (req != null && !TextUtils.isEmpty(req.getCloudId())) {
            if (PathUtils.isEncryptedMusic(req.getCloudId())) {
                // 加密音频文件
                String userId = EnvUtils.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
                String fileName = req.getCloudId() + "_" + userId;
                path = getCachePathByCloudId(fileName);
            } else {
                // 非加密文件
                path = getCachePathByCloudId(req);
            }
        } else {
            return path;
        }

        File file = new File(path);
        // Only a missing parent is created; the mkdirs result is logged and not checked.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            boolean mkResult = file.getParentFile().mkdirs();
            logger.i("generateSavePath mkdirs return : " + mkResult);
        }

        logger.d("generateSavePath path: " + path);

        return path;
    }

    /**
     * Deletes only an existing regular file. Directories, missing paths and empty strings are
     * ignored, and exceptions are logged.
     */
    public static void deleteFileInner(String savePath) {
        // delete file
        try {
            if (TextUtils.isEmpty(savePath)) {
                return;
            }
            File file = new File(savePath);
            if (!file.exists() || !file.isFile()) {
                return;
            }
            file.delete();
        } catch (Exception e) {
            logger.e(e, "deleteFile error: " + savePath);
        }
    }

    /**
     * Null or empty arrays are ignored; each element goes through the single-path version, so one
     * bad path does not stop the rest.
     */
    public static void deleteFileInner(String... savePathArray) {
        // delete file
        if (savePathArray == null || savePathArray.length <= 0) {
            return;
        }

        for (int i = 0; i < savePathArray.length; i++) {
            deleteFileInner(savePathArray[i]);
        }
    }

    public static boolean removeCacheFile(APFileReq req) {
        logger.d("removeCacheFile req: " + req);

        if (req != null && !TextUtils.isEmpty(req.getCloudId())) {
            // Removes the cache record for the cloud id. The result is not passed on.
            EnvUtils.getDiskCache().remove(req.getCloudId());
            return false;
        }

        return false;

    }

    public static String generateDownloadTaskId(String cloudId) {
        return MD5Utils.getMD5String(PREFIX_FILE_DOWNLOAD + cloudId);
    }

    public static String generateTempFilePathByCloudId(String cloudId) {
        return EnvUtils.getDiskCache().genPathByKey(cloudId) + DOWNLOAD_FILE_TEMP_SUFFIX;
    }

    public static String generateUploadTaskId(String filePath) {
        return MD5Utils.getMD5String(PREFIX_FILE_UPLOAD + filePath);
    }

    /**
     * Hashes the raw bytes with no prefix, unlike the path-based overload.
     */
    public static String generateUploadTaskId(byte[] data) {
        return MD5Utils.getMD5String(data);
    }

    public static boolean encryptFile(APFileReq req) {
        boolean isOK = false;
        // The request must not be null. Encryption goes to path + ".tmp", and only on success is
        // the original deleted and the temp file renamed over it; on failure the original file is
        // left as is.
        String filePath = req.getSavePath();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                FileSecurityTool.FileSecurityReport report = new FileSecurityTool.FileSecurityReport();
                report.operationType = 0;
                report.url = req.getCloudId();
                report.business = req.getBusinessId();
                String newFilePath = filePath + ".tmp";
                if (FileSecurityTool.encryptFile(AppUtils.getApplicationContext(),
                    filePath, newFilePath, report)) {
                    file.delete();
                    new File(newFilePath).renameTo(file);
                    isOK = true;
                }
            }
        }
        return isOK;
    }

    public static boolean checkFileCurrentLimit() {
        return ConfigUtils.checkFileCurrentLimit();
    }

    /**
     * Copies a local file into the cache slot for the cloud id unless the slot already holds a
     * file with the same MD5. An empty cloud id or a missing source file returns at once.
     */
    public static void copyToCache(String cloudId, String path, String bizType) {
        if (TextUtils.isEmpty(cloudId) || !XFileUtils.checkFile(path)) {
            return;
        }
        DiskCache diskCache = EnvUtils.getDiskCache();
        String cachePath = diskCache.genPathByKey(cloudId);
        File cacheFile = new File(cachePath);
        File fromFile = new File(path);
        boolean needCopy = true;
        try {
            if (XFileUtils.checkFile(cacheFile)) {
                String md5KeyFromFile =
                    MD5Utils.getFileMD5String(fromFile);
                String md5KeyFromCache =
                    MD5Utils.getFileMD5String(cacheFile);
                // If hashing throws, needCopy stays true and the copy is tried anyway.
                needCopy = !md5KeyFromFile.equals(md5KeyFromCache);
            }
        } catch (Exception e) {
            logger.e(e, "copyToCache cloudId: " + cloudId + ", path: " + path + ", biz: " + bizType);
        }
        boolean copied = false;
        if (needCopy) {
            copied = XFileUtils.copyFile(fromFile, cacheFile);
            if (copied) {
                // Saved with Long.MAX_VALUE as the expiry time, unlike request-driven saves, which
                // pass the request's expiry.
                diskCache.save(cloudId, 4,
                    2048, bizType, Long.MAX_VALUE);
            }
        }

        logger.d("copyToCache needCopy: " + needCopy + ", cloudId: " + cloudId + ", path: " + path + ", biz: " + bizType + ", copied: " + copied);
    }

    /**
     * Only successful responses (return code 0) are cached. The entry is keyed by uploadId and
     * records the cloud id and trace id. getFromCache finds it only when uploadId equals the key
     * it builds: the file MD5, plus "_pub" for public uploads.
     */
    public static void saveIntoCache(String uploadId, APFileUploadRsp apFileUploadRsp) {
        if (apFileUploadRsp != null && apFileUploadRsp.getRetCode() == 0) {
            FileUpResp resp = new FileUpResp();
            resp.setTraceId(apFileUploadRsp.getTraceId());
            DjangoFileInfoResp fileInfo = new DjangoFileInfoResp();
            fileInfo.setId(apFileUploadRsp.getFileReq().getCloudId());
            fileInfo.setMd5(uploadId);
            resp.setFileInfo(fileInfo);
            EnvUtils.getUpRespCache().saveUpResp(resp, uploadId);
        }
    }

    public static APFileUploadRsp getFromCache(APFileReq req) {
        //如果请求携带有bizData，则不返回缓存结果，还是要直接走真实请求，以保证bizData能正常传递
        if (req.isSendExtras() && req.getBundle() != null && !req.getBundle().isEmpty()) {
            return null;
        }
        try {
            String md5 = MD5Utils.getFileMD5String(new File(req.getSavePath()));
            if (req.getPublic() != null && req.getPublic()) {
                // Public and non-public uploads of the same file use separate keys; for example,
                // MD5 "abc" becomes "abc_pub".
                md5 += "_pub";
            }
            FileUpResp resp = EnvUtils.getUpRespCache().loadUpResp(FileUpResp.class, md5);
            if (resp != null) {
                APFileUploadRsp rsp = new APFileUploadRsp();
                rsp.setFileReq(req);
                // A hit writes the cached cloud id back into the request and returns a success
                // response marked "from cache". Any exception, such as an unreadable save path,
                // gives null and a real upload.
                req.setCloudId(resp.getFileInfo().getId());
                rsp.setRetCode(0);
                rsp.setTraceId(resp.getTraceId());
                rsp.setMsg("from cache");
                return rsp;
            }
        } catch (Exception e) {
            logger.e(e, "getFromCache error, " + req);
        }
        return null;
    }

    /**
     * save data from multiBiz to local cache
     *
     * @param  req cache info
     * @return status, 0 represent success, -1 represent failed or cache file already exist
     */
    public static int saveToCache(APCacheReq req) {
        logger.w("saveToCache " + req);

        if (TextUtils.isEmpty(req.cloudId) || TextUtils.isEmpty(req.srcPath)) {
            return -1;
        }

        // Returns -1 for missing ids, an empty cache path, or an already existing cache file, so
        // an existing entry is never overwritten.
        String cachePath = EnvUtils.getDiskCache().genPathByKey(req.cloudId);
        if (TextUtils.isEmpty(cachePath)) {
            return -1;
        }
        File cacheFile = new File(cachePath);
        if (cacheFile.exists()) {
            logger.w("saveToCache cache file already exist");
            return -1;
        }

        boolean isSuccess = false;
        boolean databaseResult = false;
        try {
            isSuccess = XFileUtils.copyFile(new File(req.srcPath), cacheFile);
        } catch (Exception e) {
            // If the copy throws, any partial cache file is deleted so no unrecorded file remains
            // in the slot.
            try {
                File file = new File(cachePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e1) {
                logger.w("saveToCache delete file error " + e1.getLocalizedMessage());
            }
        }
        if (isSuccess) {
            databaseResult = EnvUtils.getDiskCache()
                .save(req.cloudId, cachePath, 4,
                    2048,
                    TextUtils.isEmpty(req.extra) ? "" : req.extra, req.getBusinessId(), req.getExpiredTime());
            logger.w("saveToCache database result " + databaseResult);
        }
        // 0 only when both the file copy and the database record succeed; a copied file whose
        // record failed still gives -1.
        return (isSuccess && databaseResult) ? 0 : -1;
    }


    private static String queryCacheInfoPath(String sourcePath) {
        String newPath = sourcePath;
        // Identifiers starting with "mm:" are cache keys and are mapped to their cache path; any
        // other value is returned unchanged as a file path.
        if (!TextUtils.isEmpty(sourcePath) && sourcePath.startsWith("mm:")) {
            newPath = EnvUtils.getDiskCache().genPathByKey(sourcePath);
        }
        logger.d("queryCacheInfoPath identifier: " + sourcePath + ", result: " + newPath);
        return newPath;
    }

    public static void preFillUploadRequest(APFileReq req) {
        if (req != null && !TextUtils.isEmpty(req.getUploadIdentifier())) {
            // A set upload identifier replaces any save path already on the request.
            req.setSavePath(queryCacheInfoPath(req.getUploadIdentifier()));
        }

        logger.d("preFillUploadRequest info: " + req);
    }


    /**
     * 根据缓存唯一标识Key，获取对应的缓存文件信息
     * @param  cacheKey 文件唯一标识
     * @return 对应的缓存文件信息
     */
    public static APCacheRecord queryCacheRecord(String cacheKey) {
        DiskCache cache = EnvUtils.getDiskCache();
        FileCacheModel fileCacheModel = cache.get(cacheKey);
        APCacheRecord cacheRecord = null;
        if (fileCacheModel != null) {
            cacheRecord = new APCacheRecord();
            cacheRecord.id = fileCacheModel.id;
            cacheRecord.cacheKey = fileCacheModel.cacheKey;
            cacheRecord.aliasKey = fileCacheModel.aliasKey;
            cacheRecord.path = fileCacheModel.path;
            cacheRecord.fileSize = fileCacheModel.fileSize;
            cacheRecord.modifyTime = fileCacheModel.modifyTime;
            cacheRecord.accessTime = fileCacheModel.accessTime;
            cacheRecord.businessId = fileCacheModel.businessId;
            cacheRecord.tag = fileCacheModel.tag;
            cacheRecord.type = fileCacheModel.type;
            cacheRecord.expiredTime = fileCacheModel.expiredTime;
            cacheRecord.extra = fileCacheModel.extra;
            cacheRecord.multiAliasKeys = fileCacheModel.multiAliasKeys;
        }
        return cacheRecord;
    }


    /**
     * Builds an instance through the no-argument constructor. A null class or any failure, such as
     * no accessible constructor, gives null and only a debug log.
     */
    public static <T> T createTransfer(Class<T> tClass) {
        T t = null;
        try {
            if (tClass != null) {
                t = tClass.newInstance();
            }
        } catch (Exception e) {
            logger.d("createTransfer exp:", e);
        }
        return t;
    }

}
