package com.alipay.iot.scanfaceservice.api.zface.beans;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Tells a face-flow listener that frame capture is complete.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class FrameCompleteData {
}
