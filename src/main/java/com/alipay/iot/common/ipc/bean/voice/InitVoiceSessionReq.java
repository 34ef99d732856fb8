/*
 * Plain data holder extending BaseReq with string url, subBiz, bizName, uid and sign fields;
 * unlike CreateVoiceSessionReq it has a url but no bizType or params.
 */
package com.alipay.iot.common.ipc.bean.voice;

import com.alipay.iot.common.ipc.bean.BaseReq;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class InitVoiceSessionReq extends BaseReq {

    public String url;

    public String subBiz;

    public String bizName;

    public String uid;

    public String sign;

}
