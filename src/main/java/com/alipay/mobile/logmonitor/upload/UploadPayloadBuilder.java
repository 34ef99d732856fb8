package com.alipay.mobile.logmonitor.upload;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

/**
 * The log types an upload may carry, comma separated: everything for a manual upload, else the
 * types of the config "diagnose_upload_whitelist".
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class UploadPayloadBuilder {

    static final String DEFAULT_WHITE_LIST = "applog,trace,storage,crash";

    public static String build(boolean manual) {
        return manual ? "*" : TianyanLoggingStatus.getConfigValueByKey("diagnose_upload_whitelist", DEFAULT_WHITE_LIST);
    }
}
