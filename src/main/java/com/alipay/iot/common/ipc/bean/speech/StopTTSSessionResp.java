/*
 * Its own success field hides the one inherited from BaseResp, so the two are separate values.
 */
package com.alipay.iot.common.ipc.bean.speech;

import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class StopTTSSessionResp extends BaseResp {
    public boolean success;
}
