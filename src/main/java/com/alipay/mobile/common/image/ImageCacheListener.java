/*
 * Callback interface that decides, from an HTTP request and its response, how long a fetched image
 * may stay cached.
 */
package com.alipay.mobile.common.image;

import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "基础组件")
public interface ImageCacheListener {

    public long getCachePeriod(HttpUrlRequest request, HttpUrlResponse response);
}
