/*
 * Callbacks through which patch handling reports config receipt, download and load results,
 * restart requests and exceptions. HotpatchManager's implementation logs each of them.
 */
package com.alipay.iot.framework.cloudfix.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", Product = "框架", ExportJarName = "unknown", Level = "framework")
public interface IotPatchHandlerListener {
    public static final int CONFIG_ERROR_CODE = 1;

    void needReStart();

    void onHandleException(Throwable throwable);

    void onPatchDownloadFail(int errorCode);

    void onPatchDownloadSuccess(String version);

    void onPatchLoadFail(int errorCode);

    void onPatchLoadSuccess(String version);

    void onReceiveConfig(String config, boolean flag);
}
