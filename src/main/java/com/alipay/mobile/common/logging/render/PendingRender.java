package com.alipay.mobile.common.logging.render;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Values of a behaviour log known before the event itself, used where the event leaves them unset. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class PendingRender {

    public String time;
    public String refer;
    public String appId;
    public String refViewId;
    public String viewId;
    public String trackId;
    public String trackToken;
}
