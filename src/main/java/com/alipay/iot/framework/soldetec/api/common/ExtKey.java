package com.alipay.iot.framework.soldetec.api.common;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container", Product = "容器")
public interface ExtKey {
    String KEY_APPID = "appId";
    /**
     * The same literal key that SoldeTec.extInfoWrapper writes into extInfo. Keep the two in sync.
     */
    String KEY_SERVICE_CODE = "serviceCode";
    String KEY_CANCEL_DISMISS = "cancelDismiss";
    String SERVICE_START_TIME = "serviceStartTime";     //service启动时间
    String CALL_ID = "callId";
}
