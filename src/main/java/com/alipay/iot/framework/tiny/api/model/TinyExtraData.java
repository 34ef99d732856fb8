/*
 * Plain holder that pairs display data with control options. Both fields are public, start null
 * and have no accessors.
 */
package com.alipay.iot.framework.tiny.api.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

/**
 * 扩展数据Data
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class TinyExtraData {
    public DisplayData displayData;
    public TinyControlData controlData;
}
