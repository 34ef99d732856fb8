package com.alipay.deviceid;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class R {
	@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
	public static final class string {
		public static final int app_name = 0x7f020000;
	}
}
