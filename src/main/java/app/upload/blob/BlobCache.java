/*
 * Process-wide queue of upload requests held back for later sending. addRequest appends under the
 * object lock. flush copies and clears the list under that same lock, then uploads the copy on a
 * worker thread, each request non-realtime and without a callback. A request that throws is
 * logged, the rest still upload, and the failed one is not put back in the queue.
 */
package app.upload.blob;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
        Level = "product", Product = "业务组件")
public class BlobCache {
    private static final String TAG = "c";

    public List<UploadBlobCacheRequest> requests = new ArrayList<>();

    public static final int DEFAULT_VALUE = 0;

    /**
     * 添加缓存
     * @param request 上传的数据
     */
    public synchronized void addRequest(UploadBlobCacheRequest request) {
        BioLog.i(TAG, "addUploadBlobCacheRequest " + request);
        requests.add(request);
    }

    /**
     * 上传缓存
     */
    public synchronized void flush() {
        BioLog.i(TAG, "flushUploadBlobCacheRequest, size = " + requests.size());
        // With the copy, new requests can be added while the worker uploads, and clearing here
        // keeps a request from being picked up by a second flush.
        final List<UploadBlobCacheRequest> snapshot = new ArrayList<>(requests);
        requests.clear();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (UploadBlobCacheRequest request : snapshot) {
                    try {
                        request.upload(false, null);
                    } catch (Exception e) {
                        BioLog.i(TAG, "uploadBlobCacheRequest failed " + request + ", " + e);
                    }
                }
            }
        });
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown",
            Level = "product", Product = "业务组件")
    public static final class BlobRequestQueueHolder {
        /**
         * Created on first access to the holder class, because JVM class initialisation is lazy
         * and thread-safe.
         */
        public static final BlobCache instance = new BlobCache();
    }
}
