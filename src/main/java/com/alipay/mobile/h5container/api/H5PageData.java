/*
 * Immutable holder of a page's token, set once in the constructor and only read afterwards.
 */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Facts of one page kept for logs.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5PageData {
    private final String pageToken;

    public H5PageData(String pageToken) {
        this.pageToken = pageToken;
    }

    public String getPageToken() {
        return pageToken;
    }
}
