/*
 * Implements the multimedia file service by forwarding almost every call to an IFileService
 * obtained from OldFileService in onCreate. Convenience overloads without a business id fill in
 * "mm_other" and call the explicit-id overloads, which pass straight to the delegate.
 * Request-based overloads write that default into the caller's APFileReq before forwarding. Cache
 * saving goes to FileTaskUtils instead of the delegate, and region changes are not survived.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.IFileService;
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
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.old.OldFileService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.region.RegionChangeParam;

import java.net.URISyntaxException;

@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease", ExportJarName="api", Level="framework", Product="框架")
public class FileServiceImpl
  extends MultimediaFileService
{
  /**
   * Delegate set in onCreate; until then it is null and every method that forwards to it would
   * throw NullPointerException.
   */
  private IFileService mFileService;
  
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Assigned only after super.onCreate has run.
    this.mFileService = OldFileService.getIns();
  }
  
  /**
   * Does nothing, so mFileService keeps its delegate after destroy.
   */
  public void onDestroy(Bundle bundle) {}
  
  public void cancelLoad(String taskId)
  {
    this.mFileService.cancelLoad(taskId);
  }
  
  public void cancelUp(String taskId)
  {
    this.mFileService.cancelUp(taskId);
  }
  
  /**
   * Handled by FileTaskUtils rather than the delegate, so this call does not depend on onCreate
   * having run.
   */
  public int saveToCache(APCacheReq req)
  {
    return FileTaskUtils.saveToCache(req);
  }
  
  public APMultimediaTaskModel getTaskStatusByCloudId(String cloudId)
  {
    return this.mFileService.getTaskStatusByCloudId(cloudId);
  }
  
  public APMultimediaTaskModel getLoadTaskStatus(String taskId)
  {
    return this.mFileService.getLoadTaskStatus(taskId);
  }
  
  public APMultimediaTaskModel getLoadTaskStatusByCloudId(String cloudId)
  {
    return this.mFileService.getLoadTaskStatusByCloudId(cloudId);
  }
  
  public APMultimediaTaskModel getUpTaskStatus(String taskId)
  {
    return this.mFileService.getUpTaskStatus(taskId);
  }
  
  public APMultimediaTaskModel getUpTaskStatusByCloudId(String cloudId)
  {
    return this.mFileService.getUpTaskStatusByCloudId(cloudId);
  }
  
  /**
   * Example: downLoad("f1", cb) becomes mFileService.downLoad("f1", cb, "mm_other") through the
   * three-argument overload.
   */
  public APMultimediaTaskModel downLoad(String fileId, APFileDownCallback callback)
  {
    return downLoad(fileId, callback, "mm_other");
  }
  
  /**
   * Same "mm_other" default for downloads saved to an explicit savePath.
   */
  public APMultimediaTaskModel downLoad(String fileId, String savePath, APFileDownCallback callback)
  {
    return downLoad(fileId, savePath, callback, "mm_other");
  }
  
  /**
   * A null or empty businessId is replaced inside the request itself, so the caller sees
   * req.businessId equal to "mm_other" afterwards; a null req throws NullPointerException here.
   */
  public APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback)
  {
    if (TextUtils.isEmpty(req.businessId)) {
      req.businessId = "mm_other";
    }
    return downLoad(req, callback, req.businessId);
  }
  
  /**
   * Same defaulting as the request-based download; the result is the task model returned by the
   * delegate.
   */
  public APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback)
  {
    if (TextUtils.isEmpty(req.businessId)) {
      req.businessId = "mm_other";
    }
    return upLoad(req, callback, req.businessId);
  }
  
  /**
   * Offline download takes no callback and applies no businessId default; req goes to the delegate
   * as given.
   */
  public APFileDownloadRsp downloadOffline(APFileReq req)
  {
    return this.mFileService.downloadOffline(req);
  }
  
  /**
   * Path-based upload with the "mm_other" default, routed through the three-argument path
   * overload.
   */
  public APMultimediaTaskModel upLoad(String path, APFileUploadCallback callback)
  {
    return upLoad(path, callback, "mm_other");
  }
  
  /**
   * Synchronous variant: defaults businessId the same way and returns the delegate's response
   * object instead of a task model.
   */
  public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback)
  {
    if (TextUtils.isEmpty(req.businessId)) {
      req.businessId = "mm_other";
    }
    return downLoadSync(req, callback, req.businessId);
  }
  
  /**
   * Synchronous upload with the same in-place businessId default.
   */
  public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback)
  {
    if (TextUtils.isEmpty(req.businessId)) {
      req.businessId = "mm_other";
    }
    return upLoadSync(req, callback, req.businessId);
  }
  
  /**
   * Callback registration is keyed by fileId and handled entirely by the delegate; each register
   * call has a matching unregister taking the same fileId and callback pair.
   */
  public void registeLoadCallBack(String fileId, APFileDownCallback callback)
  {
    this.mFileService.registeLoadCallBack(fileId, callback);
  }
  
  public void unregisteLoadCallBack(String fileId, APFileDownCallback callback)
  {
    this.mFileService.unregisteLoadCallBack(fileId, callback);
  }
  
  public void registeUpCallBack(String fileId, APFileUploadCallback callback)
  {
    this.mFileService.registeUpCallBack(fileId, callback);
  }
  
  public void unregisteUpCallBack(String fileId, APFileUploadCallback callback)
  {
    this.mFileService.unregisteUpCallBack(fileId, callback);
  }
  
  public boolean deleteFileCache(String fileId)
  {
    return this.mFileService.deleteFileCache(fileId);
  }
  
  /**
   * Explicit-id overloads forward businessId unchanged, so a null or empty id passed here skips
   * the "mm_other" default.
   */
  public APMultimediaTaskModel downLoad(String fileId, APFileDownCallback callback, String businessId)
  {
    return this.mFileService.downLoad(fileId, callback, businessId);
  }
  
  public APMultimediaTaskModel downLoad(String fileId, String savePath, APFileDownCallback callback, String businessId)
  {
    return this.mFileService.downLoad(fileId, savePath, callback, businessId);
  }
  
  public APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback, String businessId)
  {
    return this.mFileService.downLoad(req, callback, businessId);
  }
  
  public APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback, String businessId)
  {
    return this.mFileService.upLoad(req, callback, businessId);
  }
  
  public APMultimediaTaskModel upLoad(String path, APFileUploadCallback callback, String businessId)
  {
    return this.mFileService.upLoad(path, callback, businessId);
  }
  
  public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback, String businessId)
  {
    return this.mFileService.downLoadSync(req, callback, businessId);
  }
  
  public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback, String businessId)
  {
    return this.mFileService.upLoadSync(req, callback, businessId);
  }
  
  public APFileQueryResult queryCacheFile(String fileId)
  {
    return this.mFileService.queryCacheFile(fileId);
  }
  
  public APFileQueryResult queryTempFile(String fileId)
  {
    return this.mFileService.queryTempFile(fileId);
  }
  
  /**
   * The decryption result arrives only through the callback; this method returns nothing.
   */
  public void decryptFile(APDecryptReq req, APDecryptCallback callback)
  {
    this.mFileService.decryptFile(req, callback);
  }
  
  public APFileQueryResult queryEncryptCacheFile(String fileId)
  {
    return this.mFileService.queryEncryptCacheFile(fileId);
  }
  
  public APCacheRecord queryCacheRecord(String key)
  {
    return this.mFileService.queryCacheRecord(key);
  }
  
  public String getCacheFileNameByKey(String key)
  {
    return this.mFileService.getCacheFileNameByKey(key);
  }
  
  /**
   * Always returns false, whatever the two regions are.
   */
  public boolean surviveRegionChange(String oldRegion, String newRegion)
  {
    return false;
  }
  
  /**
   * Region change events are ignored.
   */
  public void onRegionChangeEvent(int event, RegionChangeParam param) {}
  
  /**
   * URISyntaxException from the delegate propagates to the caller unchanged.
   */
  public String buildUrl(String fileId, Bundle params)
    throws URISyntaxException
  {
    return this.mFileService.buildUrl(fileId, params);
  }
}
