/*
 * Collects face data and sends it as upload items, either as one realtime sync upload per call to
 * uploadFaceInfo or as idle-time async and monitor uploads. Face data and its ext info enter
 * through addPelsafenFaceData and addPelsafenFaceDataExtInfo. They are held either by the cache
 * manager or by the shared face service until an upload method packs them. uploadFaceInfo builds
 * the sync upload, attaches extraParams and bizData, and records its future in pendingFutures. The
 * idle methods build async or monitor items and then clear that store. Data must therefore be
 * added before the upload call that is meant to carry it.
 */
package app.face.verify;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadCenter;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadItem;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadCallBack;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.quavorio.config2.DetectConfig;
import app.text.LogHelper2;
import app.upload.blob.UploadBlobCacheRequest;
import app.upload.blob.UploadCacheManager;
import app.quavorio.result.QuavoRioHelper;

/**
 * Routes face data either into the upload cache manager or straight to the shared
 * PelsafenFaceService, depending on store type and config, and submits the resulting uploads through
 * UploadCenter.
 */
@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceservice")
public class UploadManager {
   private static final String TAG = "d";
   /**
    * Futures of submitted sync uploads, appended by uploadFaceInfo and never removed in this
    * class.
    */
   public List<UploadFuture> pendingFutures;
   /**
    * Created in the constructor with this manager passed in.
    */
   public FaceFrameDispatcher faceUploader;
   public PelsafenFaceService faceService;
   public UploadCacheManager cacheManager;
   public BioAppDescription appDescription;
   /**
    * Sent as common parameters with every sync upload. ConcurrentHashMap rejects null keys and
    * values, and putExtraParam never passes them because it drops empty entries.
    */
   public final Map<String, String> extraParams = new ConcurrentHashMap();
   /**
    * Lite-mode business data copied from the app description in the constructor and sent with sync
    * uploads as lite parameters.
    */
   public final Map<String, String> bizData = new HashMap();
   /**
    * Set once in the constructor. When true, sync data is held in the cache manager and
    * uploadFaceInfo packs it from there.
    */
   public boolean delayBlobPack = false;

   /**
    * appDescription must be non-null, because the constructor dereferences it to build the cache
    * manager and to read its ext properties.
    */
   public UploadManager(BioServiceManager serviceManager, PelsafenFaceService faceService, BioAppDescription appDescription) {
      serviceManager.getBioApplicationContext();
      this.faceService = faceService;
      this.appDescription = appDescription;
      BioLog.d(TAG, LogHelper2.create("new UploadManager() : mBioAppDescription=").append(this.appDescription).toString());
      this.faceUploader = new FaceFrameDispatcher(faceService, this);
      this.pendingFutures = new ArrayList(5);
      this.cacheManager = new UploadCacheManager(this.appDescription.getBistoken(), this.appDescription.getZimId(), this.appDescription.getBizId());
      // The "zimMode" property is turned into text and compared with "lite". Only on a match is
      // the "bizData" property, which must be a Map, copied into bizData.
      if (TextUtils.equals("lite", LogHelper2.create("").append(appDescription.getExtProperty().get("zimMode")).toString())) {
         Object liteBizData = appDescription.getExtProperty().get("bizData");
         if (liteBizData != null) {
            this.bizData.putAll((Map)liteBizData);
         }
      }

      // delayed blob packing is only configurable in verify modes 0 and 4
      boolean delayed = DetectConfig.instance.verifyMode == 0 || DetectConfig.instance.verifyMode == 4 ? BizConfig.getInstance().getConfig("business", "enableBlobPackDelayed", Boolean.FALSE).booleanValue() : false;
      // Outside verify modes 0 and 4 this is always false. Inside them the config flag decides,
      // and it defaults to false when unset.
      this.delayBlobPack = delayed;
   }

   /**
    * Routing rule: when blob caching is on, monitor and async data go to the cache manager. When
    * delayBlobPack is on, sync data goes there too. Everything else goes to the shared
    * PelsafenFaceService instance, not the faceService field. extInfo is not used here. authToken is
    * the zimId, or "" when there is no app description.
    */
   public void addPelsafenFaceData(PelsafenFaceData faceData, PelsafenFaceDataConfig config, Map<String, Object> extInfo) {
      // The only parameter passed on with the data is authToken.
      HashMap<String, Object> params = new HashMap(2);
      params.put("authToken", this.appDescription != null ? this.appDescription.getZimId() : "");
      if (BizConfig.getInstance().needCacheBlobRequest() && ("monitor".equals(config.storeType) || "async".equals(config.storeType))) {
         if (this.cacheManager != null) {
            this.cacheManager.addFaceData(faceData, config, params);
         } else {
            // When caching is on but there is no cache manager, the data is logged and dropped
            // rather than sent to the shared service.
            BioLog.e(TAG, "addPelsafenFaceData failed, mUploadCacheManager is null");
         }
      } else if (this.delayBlobPack && "sync".equals(config.storeType)) {
         if (this.cacheManager != null) {
            this.cacheManager.addFaceData(faceData, config, params);
         } else {
            BioLog.e(TAG, "mUploadCacheManager is null?!");
         }
      } else {
         PelsafenFaceService.sharedInstance().addPelsafenFaceData(faceData, config, params);
      }

   }

   /**
    * Must route exactly like addPelsafenFaceData, so that ext info lands in the same store as the
    * face data it belongs to.
    */
   public void addPelsafenFaceDataExtInfo(PelsafenFaceDataConfig config, Map<String, Object> extInfo) {
      if (BizConfig.getInstance().needCacheBlobRequest() && ("monitor".equals(config.storeType) || "async".equals(config.storeType))) {
         if (this.cacheManager != null) {
            this.cacheManager.addExtInfo(config, extInfo);
         } else {
            BioLog.e(TAG, "addPelsafenFaceDataExtInfo failed, mUploadCacheManager is null");
         }
      } else if (this.delayBlobPack && "sync".equals(config.storeType)) {
         if (this.cacheManager != null) {
            this.cacheManager.addExtInfo(config, extInfo);
         } else {
            BioLog.e(TAG, "mUploadCacheManager is null?!");
         }
      } else {
         PelsafenFaceService.sharedInstance().addPelsafenDataExtInfo(config, extInfo);
      }

   }

   /**
    * Empty or null keys and values are ignored, and a repeated key overwrites the earlier value.
    */
   public void putExtraParam(String key, String value) {
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
         this.extraParams.put(key, value);
      }

   }

   /**
    * Locks the cache manager in the same way uploadFaceInfo does, so clearing cannot interleave
    * with packing the sync holder.
    */
   public void clearUploadCache() {
      if (this.cacheManager != null) {
         synchronized(this.cacheManager) {
            this.cacheManager.holders.clear();
         }
      }

   }

   /**
    * Builds a non-realtime item for storeType that expects no response, uses no multiplexing and
    * sets no session id. It returns null when the service produces no blob. A missing app
    * description is only logged and leaves the ids unset.
    */
   public final BioUploadItem generateUploadData(InvokeType invokeType, String storeType) {
      BioUploadItem uploadItem = new BioUploadItem();
      uploadItem.tag = invokeType.value;
      uploadItem.isNeedSendResponse = false;
      uploadItem.postMultiplex = false;
      Map<String, Object> blob = this.generatePelsafenDataBlob(storeType);
      if (this.appDescription != null) {
         uploadItem.bisToken = this.appDescription.getBistoken();
         uploadItem.zimId = this.appDescription.getZimId();
         uploadItem.bizId = this.appDescription.getBizId();
      } else {
         BioLog.e("generateUploadData mBioAppDescription is null!");
      }

      if (blob != null) {
         // The blob map must hold byte arrays under the keys "content" and "panoDigest".
         uploadItem.content = (byte[])blob.get("content");
         uploadItem.panoDigest = (byte[])blob.get("panoDigest");
         uploadItem.log = QuavoRioHelper.buildBehavLogBytes(invokeType);
         return uploadItem;
      }

      BioLog.e("generateMonitorData generatePelsafenDataBlob is null!");
      return null;
   }

   public BioUploadItem generateAsyncUploadData(InvokeType invokeType) {
      return this.generateUploadData(invokeType, "async");
   }

   public Map<String, Object> generatePelsafenDataBlob(String storeType) {
      return PelsafenFaceService.sharedInstance().generatePelsafenDataBlob(storeType);
   }

   /**
    * Returns a single "deviceInfo" entry whose value is a JSON object holding the device serial
    * number under "deviceSN".
    */
   public final Map<String, String> buildDeviceInfoParams() {
      HashMap<String, String> params = new HashMap();
      JSONObject deviceInfo = new JSONObject();
      try {
         deviceInfo.put("deviceSN", DeviceInfo.getInstance().getSn());
      } catch (JSONException e) {
         // an empty device info object is sent instead
      }

      params.put("deviceInfo", deviceInfo.toString());
      return params;
   }

   /**
    * Submits uploadItem as a non-realtime upload, with params as common parameters, no lite
    * parameters and no callback. This happens only when idle upload is enabled; otherwise the call
    * is just logged.
    */
   public final void idleTimeUploadData(BioUploadItem uploadItem, Map<String, String> params) {
      boolean needIdleUpload = BizConfig.getInstance().needIdleUpload();
      BioLog.i(TAG, "idleTimeUploadData.needIdleUpload :" + needIdleUpload + " zimid:" + uploadItem.zimId);
      if (needIdleUpload) {
         UploadItem.Builder builder = new UploadItem.Builder();
         builder.setRealtime(false);
         builder.setUploadData(uploadItem, params, null);
         builder.setRpcOperationType("com.alipay.iotface.upload.pb");
         UploadCenter.getInstance().submit(builder.build());
         BioLog.i(TAG, "idleTimeUploadData mUploadCenter.submit");
      } else {
         BioLog.i(TAG, "idleTimeUploadData mIsNeedUpload = false or mUploadCenter == null");
      }

   }

   /**
    * Sends held async data at idle time. With blob caching on, the cache manager submits and drops
    * its async holder, and the method returns early so the blob path below does not also run.
    */
   public void idleUploadDataReflux() {
      Map<String, String> params = this.buildDeviceInfoParams();
      if (BizConfig.getInstance().needCacheBlobRequest()) {
         if (this.cacheManager != null) {
            this.cacheManager.submitIdle(InvokeType.ASYNC_UPLOAD, "async", params);
            this.cacheManager.removeHolder("async");
         } else {
            BioLog.e(TAG, "idleUploadDataReflux failed: mUploadCacheManager is null");
         }
         return;
      }

      BioUploadItem uploadItem = this.generateAsyncUploadData(InvokeType.ASYNC_UPLOAD);
      if (uploadItem != null) {
         this.idleTimeUploadData(uploadItem, params);
         // The async blob is cleared whether or not idleTimeUploadData actually submitted, so with
         // idle upload disabled this data is discarded.
         this.faceService.clearBlob("async");
      } else {
         BioLog.i(TAG, "idleUploadDataReflux but item is null!");
      }

   }

   /**
    * Follows the same flow as idleUploadDataReflux, but for the monitor store with invoke type
    * MONITOR.
    */
   public void idleUploadNineShoot() {
      Map<String, String> params = this.buildDeviceInfoParams();
      if (BizConfig.getInstance().needCacheBlobRequest()) {
         if (this.cacheManager != null) {
            this.cacheManager.submitIdle(InvokeType.MONITOR, "monitor", params);
            this.cacheManager.removeHolder("monitor");
         } else {
            BioLog.e(TAG, "idleUploadNineShoot failed: mUploadCacheManager is null");
         }
         return;
      }

      BioUploadItem uploadItem = this.generateUploadData(InvokeType.MONITOR, "monitor");
      if (uploadItem != null) {
         this.idleTimeUploadData(uploadItem, params);
         // As in the async case, the monitor blob is cleared even when idle upload is disabled.
         this.faceService.clearBlob("monitor");
      } else {
         BioLog.i(TAG, "idleUploadNineShoot but item is null!");
      }

   }

   /**
    * Returns the future of the sync upload, or null when nothing could be sent. The encrypt
    * service is reset and the upload-begin perf mark is recorded on every call, including calls
    * that return null.
    */
   @Nullable
   public UploadFuture uploadFaceInfo(@NonNull String sessionId, boolean immediate, boolean postMultiplex, @Nullable BioUploadCallBack callBack) {
      UploadFuture future;
      // With delayed packing, the sync blob is built by the cache manager from data held back in
      // addPelsafenFaceData. Otherwise the blob is generated now from PelsafenFaceService.
      if (this.delayBlobPack) {
         // All holder work happens under the cache manager lock, and the holder is removed from
         // the manager before its request is uploaded.
         if (this.cacheManager != null) {
            Map commonParams = this.extraParams;
            Map liteParams = this.bizData;
            synchronized(this.cacheManager) {
               UploadBlobCacheRequest.BlobRequestHolder holder = this.cacheManager.getHolder("sync");
               BioUploadItem uploadItem = this.cacheManager.createUploadItem(sessionId, InvokeType.NORMAL, true, postMultiplex);
               holder.request.uploadItem = uploadItem;
               if (commonParams != null) {
                  // putAll copies the entries, so later changes to extraParams or bizData do not
                  // reach this request.
                  holder.request.commBizData.putAll(commonParams);
               }

               if (liteParams != null) {
                  holder.request.liteBizData.putAll(liteParams);
               }

               UploadBlobCacheRequest request = holder.request;
               this.cacheManager.removeHolder("sync");
               future = request.upload(immediate, callBack);
            }
         } else {
            BioLog.e(TAG, "mUploadCacheManager is null?!");
            future = null;
         }
      } else {
         InvokeType invokeType = InvokeType.NORMAL;
         BioUploadItem uploadItem = new BioUploadItem();
         // An empty session id leaves the item's default session id in place.
         if (!TextUtils.isEmpty(sessionId)) {
            uploadItem.sessionId = sessionId;
         }

         uploadItem.tag = invokeType.value;
         // Unlike idle items, sync items expect a response and use the caller's postMultiplex
         // flag.
         uploadItem.isNeedSendResponse = true;
         uploadItem.postMultiplex = postMultiplex;
         Map<String, Object> blob = this.generatePelsafenDataBlob("sync");
         if (this.appDescription != null) {
            uploadItem.bisToken = this.appDescription.getBistoken();
            uploadItem.zimId = this.appDescription.getZimId();
            uploadItem.bizId = this.appDescription.getBizId();
         } else {
            BioLog.e("generateFaceData mBioAppDescription is null!");
         }

         if (blob != null) {
            uploadItem.content = (byte[])blob.get("content");
            uploadItem.panoDigest = (byte[])blob.get("panoDigest");
            uploadItem.log = QuavoRioHelper.buildBehavLogBytes(invokeType);
            Object picIndex = blob.get("picIndex");
            // picIndex is copied only when the blob holds it as a String.
            if (picIndex instanceof String) {
               uploadItem.picIndex = (String)picIndex;
            }
         } else {
            BioLog.e("generateFaceData generatePelsafenDataBlob is null!");
            uploadItem = null;
         }

         if (uploadItem != null) {
            Map<String, String> commonParams = this.extraParams;
            Map<String, String> liteParams = this.bizData;
            UploadItem.Builder builder = new UploadItem.Builder();
            // Submitted as a realtime upload with both parameter maps and the caller's callback.
            builder.setRealtime(true);
            builder.setUploadData(uploadItem, commonParams, liteParams);
            builder.setRpcOperationType("com.alipay.iotface.upload.pb");
            UploadItem request = builder.build();
            future = UploadCenter.getInstance().submit(request, callBack);
            BioLog.i(TAG, "realTimeUploadData mUploadCenter.submit:" + request);
         } else {
            future = null;
            BioLog.e(TAG, "idleUploadFaceInfo but item is null!");
         }
      }

      ((ExtEncryptService)ServiceManager.getInstance().getService(ExtEncryptService.class)).reset();
      // Only non-null futures are recorded.
      if (future != null && this.pendingFutures != null) {
         this.pendingFutures.add(future);
      }

      PerfLog.recordZFaceRemoteUploadBegin();
      BioLog.i(TAG, "zolozTime --> idleUploadFaceInfo");
      return future;
   }
}
