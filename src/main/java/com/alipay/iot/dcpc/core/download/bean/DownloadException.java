package com.alipay.iot.dcpc.core.download.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A download failure with its code: 0 no url, 1 no path, 10 no disk space, else the download
 * service's own code.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DownloadException extends RuntimeException {
    private final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
