package com.alipay.iot.common.log;

import com.alipay.iot.common.ipc.ClientServiceIPC;
import com.alipay.iot.common.ipc.bean.BaseReq;
import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.iot.common.ipc.bean.LogRelayReq;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public final class ContentClientLogger$3 implements ClientServiceIPC.FuncRequestor<BaseReq, BaseResp> {
    final String tag;
    final String msg;

    ContentClientLogger$3(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }

    @Override
    public final BaseReq getParam() {
        LogRelayReq logRelayReq = new LogRelayReq();
        logRelayReq.tag = this.tag;
        logRelayReq.msg = this.msg;
        return logRelayReq;
    }

    @Override
    public final void onFinish(BaseResp baseResp) {
    }
}
