package com.alipay.iot.component.cloudcmd.biz.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The cloudCmd entry of the remote config tag cloudcmdconfig; without one, remote commands stay off.
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CloudCmdConfig {
    private boolean enable = false;

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
