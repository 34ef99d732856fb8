package com.alipay.android.phone.mobilesdk.monitor.platform;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Every implementation returns 0 whenever the state cannot be read, errors included.
 */
@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
public interface PlatformFlavor$IPlatformFlavor {
	/**
	 * 在不同手机上，开机自启动这一项标志有不同的名称
	 * @return 2 禁止,1 允许,0 不能获取
	 */
	public int getState();
}
