package com.alipay.android.phone.mobilecommon.multimedia.api.transfer;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APDecryptCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URISyntaxException;

/**
 * Most calls take a profileId as the last argument. Async calls return an APMultimediaTaskModel,
 * and the Sync calls return a response object directly.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface IFileService {
    /**
     * download a file by cloudId.
     * @param cloudId
     * @param apFileDownCallback
     * @param profileId
     * @return
     */
    public APMultimediaTaskModel downLoad(String cloudId, APFileDownCallback apFileDownCallback, String profileId);

    /**
     * download a file with req.
     * @param req
     * @param callback
     * @param profileId
     * @return
     */
    public APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback, String profileId);

    /**
     * download a file by cloudId with localId.
     * @param cloudId
     * @param localId
     * @param callback
     * @param profileId
     * @return
     */
    public APMultimediaTaskModel downLoad(String cloudId, String localId, APFileDownCallback callback, String profileId);

    /**
     * download synchronized.
     * @param req
     * @param callback
     * @param profileId
     * @return
     */
    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback, String profileId);

    /**
     * The ByCloudId lookups key by cloudId, while getUpTaskStatus and getLoadTaskStatus key by
     * localId. Up means upload and Load means download.
     */
    public APMultimediaTaskModel getTaskStatusByCloudId(String cloudId);

    public APMultimediaTaskModel getUpTaskStatusByCloudId(String cloudId);

    public APMultimediaTaskModel getLoadTaskStatusByCloudId(String cloudId);

    public APMultimediaTaskModel getUpTaskStatus(String localId);

    public APMultimediaTaskModel getLoadTaskStatus(String localId);

    /**
     * register callback when download.
     * @param key
     * @param callback
     */
    public void registeLoadCallBack(String key, APFileDownCallback callback);

    /**
     * Pass the same key and callback that were given to registeLoadCallBack.
     */
    public void unregisteLoadCallBack(String key, APFileDownCallback callback);

    /**
     * This cancels by cloudId, whereas cancelUp cancels by key.
     */
    public void cancelLoad(String cloudId);

    /**
     * upload a file by local.
     * @param path
     * @param callback
     * @param profileId
     * @return
     */
    public APMultimediaTaskModel upLoad(String path, APFileUploadCallback callback, String profileId);

    /**
     * upload a file by APFileReq
     * @param req
     * @param callback
     * @param profileId
     * @return
     */
    public APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback, String profileId);

    /**
     * upload sync.
     * @param req
     * @param callback
     * @param profileId
     * @return
     */
    public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback, String profileId);

    /**
     * register callback when upload.
     * @param key
     * @param callback
     */
    public void registeUpCallBack(String key, APFileUploadCallback callback);

    /**
     * Pass the same key and callback that were given to registeUpCallBack.
     */
    public void unregisteUpCallBack(String key, APFileUploadCallback callback);

    public void cancelUp(String key);

    /**
     * The decrypt outcome comes back only through the callback, since nothing is returned.
     */
    public void decryptFile(APDecryptReq req, APDecryptCallback callback);

    /**
     * Deprecated, and unlike the other download calls it takes no profileId or callback.
     */
    @Deprecated
    public APFileDownloadRsp downloadOffline(APFileReq req);

    /**
     * decode cloudId to a url
     * @param cloudId
     * @param bundle
     * @return
     * @throws URISyntaxException
     */
    public String buildUrl(String cloudId, Bundle bundle) throws URISyntaxException;

    /**
     * remove cache file by cloudId.
     * @param cloudId
     * @return
     */
    public boolean deleteFileCache(String cloudId);

    /**
     * Three separate lookups, one each for cache, temp and encrypted cache files, all keyed by
     * key.
     */
    public APFileQueryResult queryCacheFile(String key);
    public APFileQueryResult queryTempFile(String key);
    public APFileQueryResult queryEncryptCacheFile(String key);

    public int saveToCache(APCacheReq req);

    public APCacheRecord queryCacheRecord(String cloudId);

    public String getCacheFileNameByKey(String key);
}
