/*
 * The result flag answers the check and is separate from the success flag inherited from BaseResp.
 */
package com.alipay.iot.common.ipc.bean.speech;

import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class CheckEventIdResp extends BaseResp {
    public boolean result;
}
