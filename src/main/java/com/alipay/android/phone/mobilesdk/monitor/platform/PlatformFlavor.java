/*
 * Chooses and caches one IPlatformFlavor per process, based on PlatformChecker's flags and the API
 * level. The first call decides, and later calls return the cached instance whatever context they
 * pass.
 */
package com.alipay.android.phone.mobilesdk.monitor.platform;

import android.content.Context;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
public class PlatformFlavor {

	private static IPlatformFlavor flavor;
	
	private PlatformFlavor() {
		
	}
	
	public static IPlatformFlavor getFlavor(Context context) {
		//避免多线程初始化多个实例的情况
		if (null == flavor) {
			synchronized (PlatformFlavor.class) {
				if (null == flavor) {
					if (null == context) {
						flavor = new DefaultPlatformFlavor((byte) 0);
					} else {
						
						//规避ctx为Activity
						Context ctxImp = context.getApplicationContext();
						
						int miuiFlag = PlatformChecker.getInstance().getMiuiFlag();
						int brand = PlatformChecker.getInstance().getManufacturerType();
						
						// The vendor flag with manufacturer 1 on API 19 or later gives the Xiaomi
						// flavor. Manufacturer 2 gives the Samsung flavor only on exactly API 21.
						// Anything else falls back to the default, for example manufacturer 2 on
						// API 22.
						if(1 == miuiFlag && 1 == brand && !PlatformChecker.isPreKitKat()) {
							flavor = new XiaomiPlatformFlavor(ctxImp);
						} else if(2 == brand && Build.VERSION_CODES.LOLLIPOP == Build.VERSION.SDK_INT) {
							flavor = new SamsungPlatformFlavor(ctxImp);
						} else {
							flavor = new DefaultPlatformFlavor((byte) 0);
						}
					}
				}
			}
		} 
		
		return flavor;
	}

	@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
	public interface IPlatformFlavor {
		/**
		 * 在不同手机上，开机自启动这一项标志有不同的名称
		 * @return 2 禁止,1 允许,0 不能获取
		 */
		public int getState();
	}
}
