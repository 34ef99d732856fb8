/*
 * Validates upload requests, converts them with DtnUtils into the native request model, starts
 * them through DtnUploadNativeJni and records each caller's callback under the returned task id.
 * The constructor wires a DtnUploadCallbackListenerImpl into the native callback singleton, so
 * native events reach this instance's map. The listener looks up the callback there and removes it
 * on completion. Cancellation only forwards the id to the native layer.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.upload.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.api.IoTUploadCallback;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.api.IoTUploadRequest;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.api.IoTUploadService;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadNativeJni;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadRequestModel;
import com.alipay.android.iot.iotsdk.transport.dtn.util.DtnUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <b>描述: </b>: 新增和取消文件上传服务
 * <p>
 * <b>功能: </b>: 用于生成上传业务需要的上传请求模型
 * <p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public class IoTUploadServiceImpl implements IoTUploadService {

    private static final String TAG = "IoTUploadServiceImpl";

    /**
     * A ConcurrentHashMap, because this service adds entries while the listener's worker thread
     * reads and removes them.
     */
    private Map<Integer, IoTUploadCallback> uploadCallbackMap;

    public IoTUploadServiceImpl() {
        uploadCallbackMap = new ConcurrentHashMap<>(4);
        // Registering replaces any listener set earlier on the singleton, so events reach only the
        // most recently constructed service.
        DtnUploadCallbackListenerImpl listener = new DtnUploadCallbackListenerImpl(this);
        DtnUploadNativeJniCallbacks.getInstance().setUploadCallbackListener(listener);
    }

    /**
     * 添加一个文件上传的任务
     */
    @Override
    public int addUploadTask(IoTUploadRequest uploadRequest) {

        // -1 is returned for every validation failure and for any throw that happens before the
        // native call yields an id.
        int taskId = -1;

        if (uploadRequest == null) {
            LogUtil.error(TAG, "IoTUploadRequest is null");
            return taskId;
        }

        if (uploadRequest.getUploadCallback() == null) {
            LogUtil.error(TAG, "upload callback is null");
            return taskId;
        }

        // Only the source that matches the request kind is checked: a byte-array request needs
        // non-empty content, and a path request needs a non-empty path. The other field is
        // ignored.
        if(uploadRequest.isMemoryData()) {
            if(uploadRequest.getContent() != null && uploadRequest.getContent().length > 0) {
            } else {
                LogUtil.error(TAG, "upload content is null");
                return taskId;
            }
        } else {
            if (uploadRequest.getFilePath() == null || uploadRequest.getFilePath().length() <= 0) {
                LogUtil.error(TAG, "upload file path is null");
                return taskId;
            }
        }

        // Checked here because the constructors accept a null or empty bizType.
        if (uploadRequest.getBizType() == null || uploadRequest.getBizType().length() <= 0) {
            LogUtil.error(TAG, "bizType is null");
            return taskId;
        }

        try {
            DtnUploadRequestModel dtnUploadRequestModel = DtnUtils.convertModel(uploadRequest);
            // The callback is keyed by the native task id so DtnUploadCallbackListenerImpl can
            // find it; it stays in the map until a completion event removes it. The map's getter
            // waits on this lock, so an event that arrives before the put still finds the callback.
            synchronized (this) {
                taskId = DtnUploadNativeJni.addUploadTask(dtnUploadRequestModel);

                //存入map管理
                uploadCallbackMap.put(taskId, uploadRequest.getUploadCallback());
            }
            String tmpTag;
            // The log shows the content length for memory uploads and the path for file uploads,
            // never the bytes themselves.
            if(dtnUploadRequestModel.memoryData) {
                tmpTag = ",memoryData,length:" + dtnUploadRequestModel.content.length;
            } else {
                tmpTag = ",filePath:" + dtnUploadRequestModel.filePath;
            }

            LogUtil.debug(TAG, "addUploadTask,taskid" + ":" + taskId + "," + "bizType" + ":" + dtnUploadRequestModel.bizType + tmpTag);
        } catch (Throwable throwable) {
            // Failures are logged and not rethrown. If the throw happens after the native call,
            // for example while logging, the already assigned id is still returned.
            LogUtil.error(TAG, "addUploadTask" + " " + "ex" + ":" + throwable.toString());
        }
        return taskId;
    }

    /**
     * 取消一个文件上传的任务
     */
    @Override
    public void cancelUploadTask(int taskId) {
        // Ids of zero or below, including the -1 returned by a failed addUploadTask, are rejected
        // without calling native code.
        if (taskId <= 0) {
            LogUtil.warn(TAG, "cancelUploadTask" + "," + "taskid: " + taskId + " is invild.");
            return;
        }
        try {
            LogUtil.debug(TAG, "cancelUploadTask" + "," + "taskid: " + taskId);
            // The callback stays in the map; in this code only a native completion event for this
            // id removes it.
            DtnUploadNativeJni.cancelUploadTask(taskId);
        } catch (Throwable t) {
            LogUtil.error(TAG, "[cancelUploadTask] Exception", t);
        }
    }

    /**
     * Returns the live map rather than a copy; the listener both reads and removes entries through
     * it.
     */
    public synchronized Map<Integer, IoTUploadCallback> getUploadCallbackMap() {
        return uploadCallbackMap;
    }
}
