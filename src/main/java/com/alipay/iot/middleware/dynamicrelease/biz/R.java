package com.alipay.iot.middleware.dynamicrelease.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease",ExportJarName="unknown",Product="框架",Level="framework")

public final class R {

}
