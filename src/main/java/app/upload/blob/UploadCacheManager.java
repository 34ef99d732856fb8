/*
 * Collects blob items for one session, identified by bizToken, zimId and bizId, into one pending
 * UploadBlobCacheRequest per store type. addFaceData and addExtInfo append items to the request
 * for config.storeType, creating it on demand. submitIdle then gives that request a non-realtime
 * upload record and business data, queues it in the shared BlobCache when BizConfig allows idle
 * upload, and drops the holder either way. Every method here that touches holders holds the object
 * lock.
 */
package app.upload.blob;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;

import app.quavorio.result.QuavoRioHelper;
import app.text.LogHelper2;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存队列
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public class UploadCacheManager {
    private static final String TAG = "d";

    public final String bizToken;
    public final String zimId;
    public final String bizId;

    /**
     * Keyed by store type. An entry lives from its first add until submitIdle or removeHolder.
     */
    public final Map<String, UploadBlobCacheRequest.BlobRequestHolder> holders = new HashMap<>();

    public UploadCacheManager(String token, String zimId, String bizId) {
        this.bizToken = token;
        this.zimId = zimId;
        this.bizId = bizId;
        BioLog.d(TAG, LogHelper2.concat("new UploadCacheManager() : mBizToken=", this.bizToken,
                ",mZimId=", this.zimId, ",mBizId=").append(this.bizId).toString());
    }

    /**
     * 添加需要上传的数据体, 后续会一起序列化以及上传
     */
    public synchronized void addFaceData(PelsafenFaceData faceData, PelsafenFaceDataConfig config,
                                         Map<String, Object> extInfo) {
        UploadBlobCacheRequest.BlobRequestHolder holder = getHolder(config.storeType);
        UploadBlobItem item = new UploadBlobItem();
        item.config = config;
        item.faceData = faceData;
        item.extras = extInfo;
        holder.request.blobItemList.add(item);
    }

    public synchronized void addExtInfo(PelsafenFaceDataConfig config, Map<String, Object> extInfo) {
        UploadBlobCacheRequest.BlobRequestHolder holder = getHolder(config.storeType);
        UploadBlobItem item = new UploadBlobItem();
        item.config = config;
        item.faceData = null;
        item.extras = extInfo;
        holder.request.blobItemList.add(item);
    }

    /**
     * 移除holder对象
     */
    public synchronized void removeHolder(String type) {
        holders.remove(type);
    }

    /**
     * Not synchronized, because it only reads final fields and builds a new item.
     */
    public final BioUploadItem createUploadItem(String sessionId, InvokeType tag,
                                        boolean realtime, boolean useMultiplex) {
        BioUploadItem item = new BioUploadItem();
        // An empty or null sessionId leaves the item's sessionId at its default.
        if (!TextUtils.isEmpty(sessionId)) {
            item.sessionId = sessionId;
        }
        item.tag = tag.value;
        item.isNeedSendResponse = realtime;
        item.postMultiplex = useMultiplex;
        // item的token
        item.bisToken = bizToken;
        item.zimId = zimId;
        item.bizId = bizId;
        item.log = QuavoRioHelper.buildBehavLogBytes(tag);

        return item;
    }

    /**
     * 组建上传request对象, 存入队列
     */
    public void submitIdle(final InvokeType tag, String type, Map<String, String> bizData) {
        // Built before the lock is taken; building it reads only final fields.
        BioUploadItem newItem = createUploadItem(null, tag, false, false);
        synchronized (this) {
            if (BizConfig.getInstance().needIdleUpload()) {
                // If nothing was added for this type, getHolder creates an empty request, and that
                // request is still queued.
                UploadBlobCacheRequest.BlobRequestHolder holder = getHolder(type);
                UploadBlobCacheRequest request = holder.request;
                request.uploadItem = newItem;
                request.commBizData.putAll(bizData);
                BlobCache.BlobRequestQueueHolder.instance.addRequest(holder.request);
            }
            // Runs whether or not the request was queued. With idle upload off, the collected
            // items are discarded, and the next add for this type starts a new request.
            removeHolder(type);
        }
    }

    /**
     * Java locks are reentrant, so calls from the synchronized add methods and from submitIdle's
     * block do not deadlock on this lock.
     */
    public final synchronized UploadBlobCacheRequest.BlobRequestHolder getHolder(String type) {
        UploadBlobCacheRequest.BlobRequestHolder holder;
        if (!holders.containsKey(type)) {
            holder = new UploadBlobCacheRequest.BlobRequestHolder();
            holder.request.blobStoreType = type;
            holders.put(type, holder);
        } else {
            holder = holders.get(type);
        }
        return holder;
    }
}
