/*
 * Lists the two download strategies, default and proxy. Each is constructed with its own integer
 * code, 0 and 1, which is kept in a private field.
 */
package com.alipay.iot.dcpc.api.strategy;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public enum DownloadStrategy {

    /**
     * 默认
     */
    DOWNLOAD_DEFAULT(0),
    /**
     * 代理下载
     */
    DOWNLOAD_PROXY(1);

    private int value = 0;

    DownloadStrategy(int value) {
        this.value = value;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
