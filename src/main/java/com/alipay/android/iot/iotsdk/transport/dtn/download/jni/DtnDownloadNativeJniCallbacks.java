/*
 * Static entry points for download events that forward each event to the one
 * DtnDownloadCallbackListener held by a lazily created singleton. Each static method logs the
 * event, reads the current listener and passes the same arguments on to it. If no listener is set,
 * the event is logged as a warning and dropped. Exceptions thrown by the listener are caught and
 * logged, so a failing listener does not propagate out of these methods.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.download.jni;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <b>描述: </b>: DW SDK jni 相关回调处理
 * <p>
 * <b>功能: </b>: 下载结果/ 下载进度回调处理
 * <p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public class DtnDownloadNativeJniCallbacks {

    private static final String TAG = "DWJniCallbacks";

    /**
     * Created on the first getInstance call and reused afterwards; the listener stored on it is
     * shared by all three static callbacks.
     */
    private static DtnDownloadNativeJniCallbacks instance = null;

    /**
     * Holds one listener at a time. Setting a new one replaces the previous one, and setting null
     * makes every callback drop its events.
     */
    private DtnDownloadCallbackListener downloadCallbackListener;

    /**
     * Double-checked creation: the unlocked read skips the lock once the instance exists, and the
     * re-check inside the lock stops two threads that both saw null from building two instances.
     */
    public static DtnDownloadNativeJniCallbacks getInstance() {
        if (null != instance) {
            return instance;
        }
        synchronized (DtnDownloadNativeJniCallbacks.class) {
            if (instance != null) {
                return instance;
            }
            instance = new DtnDownloadNativeJniCallbacks();
        }
        return instance;
    }

    public DtnDownloadCallbackListener getDtnDownloadCallbackListener() {
        return this.downloadCallbackListener;
    }

    public void setDtnDownloadCallbackListener(DtnDownloadCallbackListener downloadCallbackListener) {
        this.downloadCallbackListener = downloadCallbackListener;
    }

    /**
     * 下载进度回调
     */
    public static void onProgressUpdate(int taskId, long wholeSize, long downloadSize, int percent) {

        LogUtil.info(TAG, "onProgressUpdate," + "taskid" + ":" + taskId + "," + "percent" + ":" + percent);
        // The listener is read once into a local, so the null check and the call use the same
        // object even if another thread replaces it in between.
        DtnDownloadCallbackListener keeper = getInstance().getDtnDownloadCallbackListener();
        if (keeper == null) {
            LogUtil.warn(TAG, "[onProgressUpdate] dtnDownloadCallbackListener is null.");
        } else {
            // Catching Throwable keeps a listener failure inside this method; the error is only
            // logged.
            try {
                keeper.onProgressUpdate(taskId, wholeSize, downloadSize, percent);
            } catch (Throwable e) {
                LogUtil.error(TAG, "onProgressUpdate" + " " + "ex" + ":" + e.toString());
            }
        }
    }

    /**
     * 下载完成回调
     */
    public static void onComplete(int taskId, long dataLen, String path, int errCode, String errMsg) {

        LogUtil.info(TAG, "onComplete," + "taskid" + ":" + taskId + "," + "dataLen" + ":" + dataLen + "," + "path" + ":" + path + ","
                + "errCode" + ":" + errCode + "," + "errMsg" + ":" + errMsg);
        DtnDownloadCallbackListener keeper = getInstance().getDtnDownloadCallbackListener();
        if (keeper == null) {
            LogUtil.warn(TAG, "[onComplete] dtnDownloadCallbackListener is null.");
        } else {
            try {
                keeper.onComplete(taskId, dataLen, path, errCode, errMsg);
            } catch (Throwable e) {
                LogUtil.error(TAG, "onComplete" + " " + "ex" + ":" + e.toString());
            }
        }
    }

    /**
     * 下载 header 头信息返回回调
     */
    public static void onHeader(int taskId, int httpStatus, String[] headers) {

        // Only the task id and HTTP status are logged, not the header values, and at debug rather
        // than info level.
        LogUtil.debug(TAG, "onHeader," + "taskid" + ":" + taskId + "," + "httpStatus" + ":" + httpStatus);
        DtnDownloadCallbackListener keeper = getInstance().getDtnDownloadCallbackListener();
        if (keeper == null) {
            LogUtil.warn(TAG, "[onHeader] dtnDownloadCallbackListener is null.");
        } else {
            try {
                keeper.onHeader(taskId, httpStatus, headers);
            } catch (Throwable e) {
                LogUtil.error(TAG, "onHeader" + " " + "ex" + ":" + e.toString());
            }
        }
    }

}
