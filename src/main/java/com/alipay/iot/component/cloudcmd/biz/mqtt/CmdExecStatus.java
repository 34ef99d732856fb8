/*
 * Execution outcomes passed to ExecuteCallBack. Their ordinals are 0, 1 and 2 in declaration
 * order.
 */
package com.alipay.iot.component.cloudcmd.biz.mqtt;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum CmdExecStatus {
    CurSucess,
    CurFail,
    LastSucess
}
