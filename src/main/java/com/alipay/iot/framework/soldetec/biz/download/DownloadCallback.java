/*
 * Callback contract with a success hook and a failure hook that carries a message.
 */
package com.alipay.iot.framework.soldetec.biz.download;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public interface DownloadCallback {
    void onSuccess();

    void onFailed(String message);
}
