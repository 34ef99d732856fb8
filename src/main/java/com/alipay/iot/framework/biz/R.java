package com.alipay.iot.framework.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-framework-framework", ExportJarName="unknown", Level="framework", Product="框架")
public final class R {
}
