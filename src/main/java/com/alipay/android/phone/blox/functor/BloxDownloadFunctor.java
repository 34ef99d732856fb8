/*
 * Runs one file download as an asynchronous functor step through the launcher's multimedia file
 * service. onInitialize stores the context and marks the step asynchronous. onExecute reads a JSON
 * request and hands it to startDownload, which submits it with this object as the callback. The
 * service then reports back: a finished download writes the SIGNAL and FILEPATH outputs and
 * completes the step, while an error completes it with no outputs. onUninitialize cancels the
 * stored task.
 */
package com.alipay.android.phone.blox.functor;

import android.text.TextUtils;

import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api",
        Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class BloxDownloadFunctor
        extends BloxBaseFunctor implements APFileDownCallback {
    private static final String TAG = "BloxDownloadFunctor";
    /**
     * Task handle returned by the latest startDownload, or null when the service threw; only
     * onUninitialize reads it.
     */
    private APMultimediaTaskModel mCurrentTask;
    /**
     * Set in onInitialize and dereferenced by every other path, so onInitialize must run before
     * onExecute or any callback.
     */
    private FunctorContext mFunctorContext;

    /**
     * Looks the service up again on each call and cancels by task id; any Throwable, such as a
     * missing service, is only logged, so onUninitialize still returns true.
     */
    private
    synchronized void cancelDownload(APMultimediaTaskModel task) {
        if (task == null) {
            return;
        }
        try {
            LauncherApplicationAgent instance = LauncherApplicationAgent.getInstance();
            MultimediaFileService service = (MultimediaFileService)
                    instance.getMicroApplicationContext()
                    .findServiceByInterface(MultimediaFileService.class.getName());
            service.cancelLoad(task.getTaskId());
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "cancelDownload error", e);
        }
    }

    /**
     * Reports a fixed path through setResult without contacting the service.
     */
    private void sendTestFile() {
        String path =
                "/storage/emulated/0/Android/data/com.alipay.android.phone.bloxsamples/cache/models/environment_classify.xnntflite";
        setResult(path);
    }

    /**
     * Both outputs are set before completeExecuting, so they are in place when execution
     * completes.
     */
    private void setResult(String filePath) {
        mFunctorContext.setOutputString("SIGNAL", "DownloadFinished");
        mFunctorContext.setOutputString("FILEPATH", filePath);
        mFunctorContext.completeExecuting();
    }

    /**
     * The first argument is always sent as the request's cloud id, even when it is a URL. The save
     * path is set only when non-empty. These methods share one lock with the synchronized
     * callbacks, so a callback arriving on another thread waits until this returns.
     */
    private
    synchronized APMultimediaTaskModel startDownload(String urlOrCloudId, String savedPath) {
        APMultimediaTaskModel model = null;
        BloxLog.LogD(TAG, "startDownload urlOrCloudId = " + urlOrCloudId + " savedPath = " + savedPath);
        try {
            LauncherApplicationAgent instance = LauncherApplicationAgent.getInstance();
            MultimediaFileService service = (MultimediaFileService)
                    instance.getMicroApplicationContext()
                    .findServiceByInterface(MultimediaFileService.class.getName());
            APFileReq fileReq = new APFileReq();
            fileReq.setCloudId(urlOrCloudId);
            fileReq.setBizType("mm-file-dl");
            if (!TextUtils.isEmpty(savedPath)) {
                fileReq.setSavePath(savedPath);
            }
            model = service.downLoad(fileReq, this, "mm-file");
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "startDownload error", t);
            // Completes here because onExecute's catch never sees this error, and otherwise the
            // asynchronous step would stay pending.
            mFunctorContext.completeExecuting();
        }
        return model;
    }

    @Override
    public
    synchronized void onDownloadError(APMultimediaTaskModel task,
                                      APFileDownloadRsp downLoadRsp) {
        BloxLog.LogD(TAG, "onDownloadError ");
        // Completes without setting SIGNAL or FILEPATH, so consumers can tell a failure from
        // success only by those outputs being absent.
        mFunctorContext.completeExecuting();
    }

    @Override
    public
    synchronized void onDownloadFinished(APMultimediaTaskModel task,
                                         APFileDownloadRsp downLoadRsp) {
        // Reports the save path carried by the finished request, which is the downloadPath from
        // onExecute when that was non-empty.
        setResult(downLoadRsp.getFileReq().getSavePath());
    }

    @Override
    public
    synchronized void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
        BloxLog.LogD(TAG, "onDownloadStart ");
    }

    /**
     * Batch progress is ignored; only single-file progress is logged.
     */
    @Override
    public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i1, long l, long l1) {

    }

    @Override
    public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int progress, long l, long l1) {
        BloxLog.LogD(TAG, "onDownloadProgress progress : " + progress);
    }

    @Override
    public
    boolean onExecute(FunctorContext functorContext) {
        try {
            // Both "url" and "downloadPath" are required. A missing key throws, is logged, and
            // starts no download, so nothing on that path calls setResult.
            String value = functorContext.popInputString("DOWNLOAD", 0);
            // For input {"url":"abc","downloadPath":"/d/f.bin"}, the request gets cloud id "abc"
            // and save path "/d/f.bin". Text that is not JSON throws JSONException, which the
            // catch below handles.
            JSONObject json = new JSONObject(value);
            String downloadUrl = json.getString("url");
            String localPath = json.getString("downloadPath");
            mCurrentTask = startDownload(downloadUrl, localPath);
        } catch (Exception e) {
            BloxLog.LogE(TAG, "onExecute exception", e);
            // Ends the asynchronous step at once, since no callback will arrive for a request that
            // was never submitted.
            functorContext.completeExecuting();
        }
        // Returns true even when the download could not be started.
        return true;
    }

    @Override
    public
    boolean onInitialize(FunctorContext functorContext) {
        mFunctorContext = functorContext;
        // Completion is signalled later by completeExecuting, not by onExecute returning.
        functorContext.setAsynchronize();
        return true;
    }

    @Override
    public
    boolean onUninitialize(FunctorContext functorContext) {
        // Cancels only the last task started. It is null if none was started or startDownload
        // failed.
        cancelDownload(mCurrentTask);
        return true;
    }
}
