/*
 * Callback interface for image loads keyed by URL, with hooks for the start, progress, success
 * with the bitmap, failure with an error type and message, and cancellation.
 */
package com.alipay.mobile.common.image;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "基础组件")
public interface ImageLoaderListener {
    public void onPreLoad(String url);

    public void onPostLoad(String url, Bitmap bitmap);

    public void onFailed(String url, int errorType, String errorMsg);

    public void onProgressUpdate(String url, double progress);

    public void onCancelled(String url);
}
