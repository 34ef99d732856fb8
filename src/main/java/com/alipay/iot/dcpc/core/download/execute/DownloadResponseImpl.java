/*
 * Persists each reported download status change and then relays it to the download's listener on a
 * single looper thread. onStatusChanged runs on the caller's thread and writes the DownloadInfo
 * and its thread segments through the DownloadDBController unless the status is 7. It then posts
 * the same object to DownloadHandler, whose handleMessage maps the numeric status to one listener
 * callback. Because the write happens before the post, a listener runs only after the database
 * calls for that change have returned.
 */
package com.alipay.iot.dcpc.core.download.execute;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.dcpc.api.execute.DCPThreadConfig;
import com.alipay.iot.dcpc.core.download.bean.DownloadException;
import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.iot.dcpc.core.download.bean.DownloadThreadInfo;
import com.alipay.iot.dcpc.core.download.database.DownloadDBController;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DownloadResponseImpl implements DownloadResponse {
    public static ChangeQuickRedirect changeRedirect;
    private static final String TAG = "IoT-DownloadResponseImpl";

    private static final String THREAD_NAME = "DownloadResponse";
    private final DownloadDBController downloadDBController;
    /**
     * Bound to the looper chosen in the constructor, so all listener callbacks run on that
     * looper's thread, one message at a time.
     */
    private final Handler handler;

    public DownloadResponseImpl(DownloadDBController downloadDBController) {
        this.downloadDBController = downloadDBController;
        //获取线程Looper
        if (DCPThreadConfig.getSdkThreadExecutor() != null) {
            handler = new DownloadHandler(DCPThreadConfig.getSdkThreadExecutor().getThreadLooper(THREAD_NAME));
        } else {
            HandlerThread handlerThread = new HandlerThread(THREAD_NAME);
            handlerThread.start();
            handler = new DownloadHandler(handlerThread.getLooper());
        }

    }

    /**
     * Runs on the chosen looper, and msg.obj must be a DownloadInfo, as every message posted by
     * onStatusChanged is. A status outside 1 to 7 or a null listener produces no callback.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown", Level = "framework", Product = "框架")
    class DownloadHandler extends Handler {
        public static ChangeQuickRedirect changeRedirect;

        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (changeRedirect != null) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
            }
            super.handleMessage(msg);
            DownloadInfo di = (DownloadInfo) msg.obj;
            // The status is read when the message is handled, not when it was posted. If the same
            // DownloadInfo changes again before this runs, both queued messages dispatch the newer
            // status.
            int status = di.getStatus();
            switch (status) {
                case 3:
                    if (di.getDownloadListener() != null) {
                        di.getDownloadListener().onWaited(di.getId(), di.getTargetId());
                    }
                    break;
                case 2:
                    if (di.getDownloadListener() != null) {
                        di.getDownloadListener().onDownloading(di);
                    }
                    break;
                case 4:
                    if (di.getDownloadListener() != null) {
                        di.getDownloadListener().onPaused(di.getId(), di.getTargetId());
                    }
                    break;
                case 1:
                    if (di.getDownloadListener() != null) {
                        di.getDownloadListener().onStart(di);
                    }
                    break;
                case 5:
                    if (di.getDownloadListener() != null) {
                        di.getDownloadListener().onDownloadSuccess(di);
                    }
                    break;
                case 6:
                    if (di.getDownloadListener() != null) {
                        di.getDownloadListener().onDownloadFailed(di);
                    }
                    break;
                case 7:
                    if (di.getDownloadListener() != null) {
                        di.getDownloadListener().onRemoved(di.getId(), di.getTargetId());
                    }
                    break;
            }
        }
    }

    @Override
    public void handleException(DownloadException e) {
    }

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo) {
        if (changeRedirect != null) {
            if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeRedirect, false, "onStatusChanged(com.alipay.iot.dcpc.core.download.bean.DownloadInfo)", new Class[]{DownloadInfo.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        DCPLogger.INFO("[Status] Download " + downloadInfo.getTargetId() + " status changed to " + downloadInfo.getStatus());
        // status 7 (removed) is not persisted
        if(downloadInfo.getStatus()!= 7){
            //update info
            DCPLogger.INFO("[DataBase] update download info data");
            // Status 7 skips only the database writes; the message below is still posted, so
            // onRemoved is delivered.
            downloadDBController.updateDBDownloadInfo(downloadInfo);
            //update thread info
            if(downloadInfo.getDownloadThreadInfos()!=null) {
                for (DownloadThreadInfo downloadThreadInfo : downloadInfo.getDownloadThreadInfos()) {
                    DCPLogger.INFO("[DataBase] update download info thread data= " + downloadThreadInfo.getId());
                    downloadDBController.updateDBDownloadThread(downloadThreadInfo);
                }
            }
        }

        // The message's what is the id's hashCode, so a null id fails here. handleMessage reads
        // only obj, so two downloads whose ids share a hash code are still delivered separately.
        Message message = handler.obtainMessage(downloadInfo.getId().hashCode());
        message.obj = downloadInfo;
        message.sendToTarget();
    }
}
