package com.alipay.xmedia.cache.api.clean.bean;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Receives progress of a deletion started with the delete-param strategy. Record counts are int
 * and sizes are long.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMCacheDeleteCallback {
    /**
     * delete start
     * @param totalRecord
     * @param totalSize
     */
    void onStart(int totalRecord, long totalSize);

    /**
     * delete progress
     * @param record
     * @param total
     * @param sizeDelete
     * @param totalSize
     */
    void onProgress(int record, int total, long sizeDelete, long totalSize);

    /**
     * delete finish
     * @param recordDelete
     * @param totalRecord
     * @param sizeDelete
     * @param totalSize
     */
    void onFinish(int recordDelete, int totalRecord,
                  long sizeDelete, long totalSize);

    /**
     * delete error
     * @param error
     * @param bundle
     */
    void onError(String error, Bundle bundle);
}
