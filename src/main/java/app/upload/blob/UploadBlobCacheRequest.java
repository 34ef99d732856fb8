/*
 * Holds everything needed for one face data upload: the blob items, the store type, the upload
 * record and two business data maps. upload feeds each item to a new FaceBlobManager, either as
 * face data or as extra info only. It then asks the manager for a packed blob of blobStoreType,
 * copies its content, panoDigest and picIndex into uploadItem, and submits an UploadItem built
 * from it to UploadCenter. uploadItem must be set before upload is called, because its fields are
 * written without a null check; UploadCacheManager.submitIdle sets it before queueing.
 */
package app.upload.blob;

import android.support.annotation.Nullable;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadCenter;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadItem;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadCallBack;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.pelsafen.face.FaceBlobManager;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

import app.text.LogHelper2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 待上传的数据封装
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public class UploadBlobCacheRequest {
    private static final String TAG = "b";

    public String blobStoreType;
    public List<UploadBlobItem> blobItemList = new ArrayList<>();

    public BioUploadItem uploadItem;
    public Map<String, String> commBizData = new HashMap<>();
    public Map<String, String> liteBizData = new HashMap<>();

    /**
     * Static, so it is shared by all requests. It is set outside this file and read here only to
     * log the time from detection start to submission.
     */
    public static long startDetectTime;

    /**
     * 上传数据
     * @param realtime 上传实时性
     * @param callBack 上传结果回调
     * @return UploadFuture 上传结果
     */
    @Nullable
    public UploadFuture upload(boolean realtime, @Nullable BioUploadCallBack callBack) {
        BioLog.d(TAG, "request start, " + this);

        final FaceBlobManager mgr = PelsafenFaceService.sharedInstance().createPelsafenFaceBlobManager();
        long start = System.currentTimeMillis();
        // enableParallelBlob为true时并行处理, 默认串行处理
        boolean enableParallelBlob =
                BizConfig.getInstance().getConfig("business", "enableParallelBlob", false);
        // The flag is read from business config on each call and defaults to false, so items are
        // processed serially unless it is enabled.
        if (enableParallelBlob) {
            // One count per item, whether or not the item has face data, so the ext-info items
            // handled inline must count down too.
            final CountDownLatch latch = new CountDownLatch(blobItemList.size());
            for (int i = 0; i < blobItemList.size(); ++i) {
                final UploadBlobItem item = blobItemList.get(i);
                if (item.faceData != null) {
                    // Only items with face data go to worker threads; ext-info items run on the
                    // calling thread.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mgr.processPelsafenData(item.faceData, item.config, item.extras);
                            } catch (Exception e) {
                                BioLog.e(TAG, e);
                            } finally {
                                latch.countDown();
                            }
                        }
                    });
                } else {
                    try {
                        mgr.addPelsafenDataExtInfo(item.config, item.extras);
                    } catch (Exception e) {
                        BioLog.e(TAG, e);
                    } finally {
                        latch.countDown();
                    }
                }
            }
            try {
                // Waits at most ten seconds. After a timeout or an interruption the method stops
                // waiting and goes on to generate the blob.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignore) {
                ignore.printStackTrace();
            }
        } else {
            // In the serial path, exceptions from the manager are not caught here and propagate
            // out of upload; BlobCache.flush logs them per request.
            for (UploadBlobItem item : blobItemList) {
                if (item.faceData != null) {
                    mgr.processPelsafenData(item.faceData, item.config, item.extras);
                } else {
                    mgr.addPelsafenDataExtInfo(item.config, item.extras);
                }
            }
        }
        BioLog.d(TAG, LogHelper2.newBuilder("end all blobItem, cost: ")
                .append(System.currentTimeMillis() - start).toString());

        Map<String, Object> blob = mgr.generatePelsafenDataBlob(blobStoreType);
        // A null blob ends the call with null, and nothing is submitted.
        if (null == blob) {
            BioLog.e(TAG, "generate Blob Error! " + this);
            return null;
        }

        uploadItem.content = (byte[])blob.get("content");
        uploadItem.panoDigest = (byte[]) blob.get("panoDigest");
        Object tmp = blob.get("picIndex");
        // picIndex is copied only when it is a String; otherwise uploadItem keeps its previous
        // value.
        if (tmp instanceof String) {
            uploadItem.picIndex = (String)tmp;
        }

        UploadItem.Builder builder = new UploadItem.Builder();
        builder.setRealtime(realtime);
        builder.setUploadData(uploadItem, commBizData, liteBizData);
        builder.setRpcOperationType("com.alipay.iotface.upload.pb");

        // callBack may be null, which is what BlobCache.flush passes; the returned future comes
        // from UploadCenter.
        UploadFuture future = UploadCenter.getInstance().submit(builder.build(), callBack);
        BioLog.i(TAG, LogHelper2.newBuilder("from StartDetect to Upload Cost: ")
                .append(System.currentTimeMillis() - startDetectTime).toString());
        BioLog.i(TAG, "request end, " + this);

        return future;
    }

    @Override
    public String toString() {
        return LogHelper2.newBuilder("UploadBlobCacheRequest{")
                .append("blobStoreType='").append(blobStoreType).append('\'')
                .append(", blobItemList=").append(blobItemList)
                .append(", bioUploadItem=").append(uploadItem)
                .append(", commBizData=").append(commBizData)
                .append(", liteBizData=").append(liteBizData)
                .append('}')
                .toString();
    }

    /**
     * Wraps one request created together with the holder, which lets UploadCacheManager keep one
     * pending request per store type.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
            Level = "product", Product = "业务组件")
    public static class BlobRequestHolder {
        public final UploadBlobCacheRequest request = new UploadBlobCacheRequest();
    }
}
