/*
 * Supplies a Bundle of extra request data when a resource is provided.
 */
package com.alipay.iot.sdk.resource;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 *  提供资源时，请求的额外信息。
 */
@MpaasClassInfo(ExportJarName = "api", Product = "基础组件",BundleName = "iot-middleware-device", Level = "framework")
public interface ResourceExtraGetter {

    Bundle getExtras();
}
