/*
 * Request naming a speech scene, with the client package name and version inherited from BaseReq.
 */
package com.alipay.iot.common.ipc.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class FetchSpeechReq extends BaseReq {
    public String speechScene;
}
