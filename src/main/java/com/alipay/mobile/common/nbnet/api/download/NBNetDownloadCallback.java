/*
 * Receives a download's events on the worker thread: start, progress per chunk when the length is
 * known, then exactly one of onCancled, onDownloadFinished or onDownloadError.
 */
package com.alipay.mobile.common.nbnet.api.download;

import java.io.File;

public interface NBNetDownloadCallback {

    void onCancled(NBNetDownloadRequest req);

    void onDownloadStart(NBNetDownloadRequest req);

    void onDownloadProgress(NBNetDownloadRequest req, int progress, long current, long total, File file);

    void onDownloadProgress(NBNetDownloadRequest req, int progress, long current, long total);

    void onDownloadError(NBNetDownloadRequest req, NBNetDownloadResponse rsp);

    void onDownloadFinished(NBNetDownloadRequest req, NBNetDownloadResponse rsp);
}
