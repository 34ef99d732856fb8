/*
 * Holds one process-wide listener and relays upload events to it through two static methods. Each
 * relay logs the event and reads the singleton's current listener. If no listener is set, it
 * returns after a warning; otherwise it calls the listener and logs anything it throws instead of
 * passing it on. setUploadCallbackListener must run before events arrive, or those events are only
 * logged.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.upload.jni;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DtnUploadNativeJniCallbacks {

    private static final String TAG = "UPJniCallbacks";
    private static DtnUploadNativeJniCallbacks instance = null;
    private DtnUploadCallbackListener uploadCallbackListener;

    /**
     * Returns an existing instance without locking. Only early calls take the class lock, and the
     * null recheck inside it keeps two racing callers from both creating an instance.
     */
    public static DtnUploadNativeJniCallbacks getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (DtnUploadNativeJniCallbacks.class) {
            if (instance == null) {
                instance = new DtnUploadNativeJniCallbacks();
            }
        }
        return instance;
    }

    public DtnUploadCallbackListener getUploadCallbackListener() {
        return uploadCallbackListener;
    }

    public void setUploadCallbackListener(DtnUploadCallbackListener uploadCallbackListener) {
        // Replaces any earlier listener; passing null turns later events into warnings only.
        this.uploadCallbackListener = uploadCallbackListener;
    }


    /**
     * Reads the listener on every call, so a listener swapped in mid-upload receives the following
     * updates.
     */
    public static void onProgressUpdate(int taskid, long wholesize, int percent) {
        LogUtil.info(TAG, "onProgressUpdate,taskid:" + taskid + ",percent:" + percent + ",wholeSize:" + wholesize);
        DtnUploadCallbackListener uploadCallbackListener = DtnUploadNativeJniCallbacks.getInstance().getUploadCallbackListener();
        if (uploadCallbackListener == null) {
            LogUtil.warn(TAG, "[onProgressUpdate] uploadCallbackListener is null.");
            return;
        }

        // Catching Throwable keeps a failing listener from propagating an exception or error out
        // of this relay.
        try {
            uploadCallbackListener.onProgressUpdate(taskid, wholesize, percent);
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "onProgressUpdate ex:" + throwable.toString());
        }
    }

    public static void onComplete(int taskid, int errcode, String errmsg,
        String fileId) {
        LogUtil.info(TAG, "onComplete,taskid:" + taskid + ",errCode:" + errcode + ",errMsg:" + errmsg + ",fileId:" + fileId);
        DtnUploadCallbackListener uploadCallbackListener = DtnUploadNativeJniCallbacks.getInstance().getUploadCallbackListener();
        if (uploadCallbackListener == null) {
            LogUtil.warn(TAG, "[onComplete] uploadCallbackListener is null.");
            return;
        }

        // As in onProgressUpdate, a listener failure is only logged and does not propagate out of
        // this relay.
        try {
            uploadCallbackListener.onComplete(taskid, errcode, errmsg, fileId);
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "onComplete ex:" + throwable.toString());
        }
    }
}
