/*
 * Plain data holder extending BaseResp that adds one name string and one value string to a
 * response.
 */
package com.alipay.iot.common.ipc.bean.voice;

import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class VoiceServiceResp extends BaseResp {

    public String name;

    public String value;

}
