/*
 * Reports start, then per-chunk progress as bytes sent, total and chunk size, then
 * onUploadFinished for code 0 or onUploadError.
 */
package com.alipay.mobile.common.nbnet.api.upload;

public interface NBNetUploadCallback {

    void onUploadStart(NBNetUploadRequest request);

    void onUploadProgress(NBNetUploadRequest request, int finished, int total, int step);

    void onUploadFinished(NBNetUploadRequest request, NBNetUploadResponse response);

    void onUploadError(NBNetUploadRequest request, int errorCode, String errMessage);
}
