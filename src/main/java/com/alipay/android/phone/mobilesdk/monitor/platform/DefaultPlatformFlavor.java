/*
 * Fallback flavor that always reports 0, the "cannot be determined" code of IPlatformFlavor. Its
 * only usable constructor is package-private.
 */
package com.alipay.android.phone.mobilesdk.monitor.platform;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
final class DefaultPlatformFlavor implements PlatformFlavor.IPlatformFlavor {

	private DefaultPlatformFlavor() {
	}

	DefaultPlatformFlavor(byte marker) {
		this();
	}

	@Override
	public final int getState() {
		return 0;
	}
}
