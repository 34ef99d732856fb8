/*
 * Exposes CLRocketView.PreloadRequest under the tiny api package; the constructor passes all seven
 * arguments to the superclass unchanged and adds no fields or behavior.
 */
package com.alipay.iot.framework.tiny.api;

import com.alipay.iot.iotiny.cl.CLRocketView;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class TinyPreloadRequest extends CLRocketView.PreloadRequest {
    public TinyPreloadRequest(String appId, byte[] amrFileData, String amrMd5Sum, String amrPath, String pageName, int expire, int priority) {
        super(appId, amrFileData, amrMd5Sum, amrPath, pageName, expire, priority);
    }
}
