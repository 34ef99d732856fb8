/*
 * Empty package-private class with no members or behaviour of its own.
 */
package com.alipay.android.phone.mobilesdk.apm.service;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class ApmServiceMarker {
}
