/*
 * Pairs an acknowledgement callback with the XpContext it belongs to, so both can be carried
 * together and read back later; the constructor sets the two fields, and nothing shown here
 * reassigns them.
 */
package com.alipay.iot.sdk.xconnect.ack;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.sdk.xconnect.XpContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public class CallbackWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    IxpAck mICallback;
    XpContext mXpContext;

    public CallbackWrapper(IxpAck mICallback, XpContext mXpContext) {
        this.mICallback = mICallback;
        this.mXpContext = mXpContext;
    }

    public IxpAck getICallback() {
        return this.mICallback;
    }

    public XpContext getXpContext() {
        return this.mXpContext;
    }
}
