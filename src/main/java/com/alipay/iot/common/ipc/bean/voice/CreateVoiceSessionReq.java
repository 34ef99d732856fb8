/*
 * Plain data holder extending BaseReq that carries an int bizType and string subBiz, bizName, uid,
 * params and sign values for creating a voice session; it has no logic.
 */
package com.alipay.iot.common.ipc.bean.voice;

import com.alipay.iot.common.ipc.bean.BaseReq;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class CreateVoiceSessionReq extends BaseReq {

    public int bizType;

    public String subBiz;

    public String bizName;

    public String uid;

    public String params;

    public String sign;

}
