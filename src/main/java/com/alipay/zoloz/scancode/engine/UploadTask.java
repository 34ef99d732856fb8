/*
 * Runs one NBNet upload described by UploadParams and reports its outcome to an optional callback.
 * It builds a request from either an in-memory payload or a file path, submits it to the default
 * upload client, and blocks on the returned Future for at most the configured timeout. The result
 * is mapped to an UploadResult2: retCode 0 with the file id on success, NBNet's own error code and
 * message on a reported failure, -1 when no response arrived, and -2 when there were no
 * parameters. Each run reaches at most one of onSuccess or onFailure.
 */
package com.alipay.zoloz.scancode.engine;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.nbnet.api.NBNetFactory;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadCallback;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadClient;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadRequest;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Uploads a file or byte payload through NBNet and reports the result to the callback.
 */
@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
final class UploadTask implements Runnable {
    /**
     * Supplies payload or path, bizType, public scope and the wait limit in milliseconds; may be
     * null.
     */
    final ScanBackflowManager.UploadParams params;
    /**
     * May be null, so every report to it is guarded and skipped when it is absent.
     */
    final ScanBackflowManager.UploadCallback2 callback;
    final ScanBackflowManager manager;

    UploadTask(ScanBackflowManager manager,
               ScanBackflowManager.UploadParams params,
               ScanBackflowManager.UploadCallback2 callback) {
        this.manager = manager;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {

        // Stays null only when params is null, which leads to the -2 result below.
        NBNetUploadRequest request = null;
        if (params != null) {
            // Apart from onUploadStart, which forwards to callback.onStart, this listener only
            // logs; the final outcome is decided from the Future below, not from onUploadFinished
            // or onUploadError.
            NBNetUploadCallback uploadCallback = new NBNetUploadCallback() {
                @Override
                public void onUploadStart(NBNetUploadRequest request) {
                    BioLog.e(ScanBackflowManager.TAG, "onUploadStart request = " + params);
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onUploadProgress(NBNetUploadRequest request, int finished, int total, int step) {
                }

                @Override
                public void onUploadFinished(NBNetUploadRequest request, NBNetUploadResponse response) {
                    // A null response is logged with an empty file id.
                    BioLog.e(ScanBackflowManager.TAG, "onUploadFinished request = " + params + " ,fileid = " + (response != null ? response.getFileId() : ""));
                }

                @Override
                public void onUploadError(NBNetUploadRequest request, int errorCode, String errMessage) {
                    BioLog.e(ScanBackflowManager.TAG, "onUploadError request = " + params + " ,code = " + errorCode + " ,errMessage = " + errMessage);
                }
            };
            // An in-memory payload takes precedence; path is read only when payload is null.
            if (params.payload != null) {
                request = new NBNetUploadRequest(params.payload, params.bizType, uploadCallback);
            } else {
                // Here path must be non-null, because File throws NullPointerException on a null
                // pathname and this code runs outside the try block.
                File file = new File(params.path);
                request = new NBNetUploadRequest(file, params.bizType, uploadCallback);
            }
            request.setPublicScope(params.isPublic);
        }

        if (request != null) {
            NBNetUploadClient uploadClient = NBNetFactory.getDefault().getUploadClient();
            NBNetUploadResponse response = null;
            try {
                // Failures while submitting are caught as well as timeout, interruption or
                // execution errors during the wait; all of them leave response null.
                final Future<NBNetUploadResponse> futureResp = uploadClient.addUploadTask(request);
                // Blocks this pool thread for up to params.timeout milliseconds.
                response = futureResp.get(params.timeout, TimeUnit.MILLISECONDS);
            } catch (Throwable t) {
                // The message may be null, in which case the log shows the text null.
                BioLog.e(ScanBackflowManager.TAG, "upload request exp: " + t.getMessage());
            }

            // Cancelling the request stops NBNet from working on an upload whose result is no
            // longer awaited.
            if (response == null) {
                request.cancel();
            }

            if (callback != null) {
                ScanBackflowManager.UploadResult2 uploadResult = new ScanBackflowManager.UploadResult2();
                if (response != null) {
                    // An error code of 0 from NBNet is the only success case.
                    if (response.getErrorCode() == 0) {
                        BioLog.e(ScanBackflowManager.TAG, "upload success fileId = " + response.getFileId());
                        uploadResult.retCode = 0;
                        uploadResult.fileId = response.getFileId();
                        callback.onSuccess(uploadResult);
                        // Returning here keeps the shared onFailure call below from also firing
                        // after a success.
                        return;
                    } else {
                        BioLog.e(ScanBackflowManager.TAG, "upload failed code = " + response.getErrorCode());
                        uploadResult.retCode = response.getErrorCode();
                        uploadResult.errMsg = response.getErrorMsg();
                    }
                } else {
                    BioLog.e(ScanBackflowManager.TAG, "upload timeout");
                    // -1 covers every case with no response, not only a real timeout.
                    uploadResult.retCode = -1;
                    uploadResult.errMsg = "upload time out";
                }
                // Reached both for a non-zero NBNet error code and for a missing response.
                callback.onFailure(uploadResult);
            }
        } else {
            // With a null callback, nothing is reported for this case at all.
            if (callback != null) {
                ScanBackflowManager.UploadResult2 uploadResult = new ScanBackflowManager.UploadResult2();
                BioLog.e(ScanBackflowManager.TAG, "upload request create failed");
                // -2 is used only when params was null.
                uploadResult.retCode = -2;
                uploadResult.errMsg = "upload request create failed";
                callback.onFailure(uploadResult);
            }
        }
    }
}
