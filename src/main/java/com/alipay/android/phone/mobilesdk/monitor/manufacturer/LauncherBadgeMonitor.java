/*
 * Reports, with each process-alive report, whether the current home launcher has a known badge
 * implementation. A static table maps launcher package names to badger class names.
 * onProcessAliveReport asks ManufacturerUtils for the default home package and looks it up. It
 * returns a Bundle keyed by that package, holding "0" when a mapping exists and "1" otherwise.
 * Only the presence of a mapping is used, and the class names are never loaded here.
 */
package com.alipay.android.phone.mobilesdk.monitor.manufacturer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.ProcessAliveReportDelegate;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="api",BundleName="iot-middleware-network", Level="framework", Product="基础组件")
public class LauncherBadgeMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {

	/**
	 * Keyed by launcher package name, filled once in the static block below and only read
	 * afterwards. Several launchers share one badger class, and onProcessAliveReport only tests
	 * the value string for emptiness.
	 */
	private static final Map<String, String> homeBadgerByLauncher = new HashMap<String, String>();

	static {
		//--- ADW ---
		homeBadgerByLauncher.put("org.adw.launcher","com.alipay.mobile.mpass.badge.shortcut.impl.AdwHomeBadger");
		homeBadgerByLauncher.put("org.adwfreak.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.AdwHomeBadger");
		
		homeBadgerByLauncher.put("com.android.launcher2", "com.alipay.mobile.mpass.badge.shortcut.impl.Android2HomeBadger");
        homeBadgerByLauncher.put("com.google.android.googlequicksearchbox", "com.alipay.mobile.mpass.badge.shortcut.impl.Android2HomeBadger");
		
		//--- ANDROID ---
		homeBadgerByLauncher.put("com.android.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.AndroidHomeBadger");
		
		//--- APEX ---
		homeBadgerByLauncher.put("com.anddoes.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.ApexHomeBadger");
		
		//--- LG ---
        homeBadgerByLauncher.put("com.lge.launcher","com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        homeBadgerByLauncher.put("com.lge.launcher2","com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        homeBadgerByLauncher.put("com.sec.android.app.launcher","com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        homeBadgerByLauncher.put("com.sec.android.app.twlauncher","com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
		
        //--- HTC ---
        homeBadgerByLauncher.put("com.htc.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.NewHtcHomeBadger");
        
        //--- NOVA ---
        homeBadgerByLauncher.put("com.teslacoilsw.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.NovaHomeBadger");
        
        //--- SOLID ---
        homeBadgerByLauncher.put("com.majeur.launcher","com.alipay.mobile.mpass.badge.shortcut.impl.SolidHomeBadger");
        
        //--- SONY ---
        homeBadgerByLauncher.put("com.sonyericsson.home","com.alipay.mobile.mpass.badge.shortcut.impl.SonyHomeBadger");
        homeBadgerByLauncher.put("com.anddoes.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.SonyHomeBadger");
        homeBadgerByLauncher.put("com.cyanogenmod.trebuchet", "com.alipay.mobile.mpass.badge.shortcut.impl.SonyHomeBadger");
        
        homeBadgerByLauncher.put("com.bbk.launcher2", "com.alipay.mobile.mpass.badge.shortcut.impl.VivoHomeBadger");
        
        //--- HUAWEI ---
        homeBadgerByLauncher.put("com.huawei.android.launcher","com.alipay.mobile.mpass.badge.shortcut.impl.HuaweiHomeBadger");
        homeBadgerByLauncher.put("com.huawei.hwstartupguide", "com.alipay.mobile.mpass.badge.shortcut.impl.HuaweiHomeBadger");
        
	}

	@Override
	public Bundle onProcessAliveReport(String processName, Context context,
			long aliveTime, boolean isAppInBackground) {
		LoggerFactory.getTraceLogger().info("LauncherBadgeMonitor","onProcessAliveReport");
		// May be null when the home resolution gives no package or gives the framework "android"
		// package. No entry uses a null key, so the lookup below finds nothing and the flag stays
		// 1.
		String packageName = ManufacturerUtils.getHomeLauncherPackage(context);
		Bundle bundle = new Bundle();
		String homeBadgerStr = homeBadgerByLauncher.get(packageName);
		// 1 means no known badger and 0 means one is mapped. For example, "com.htc.launcher" finds
		// a class name, so the bundle gets "0", while a launcher missing from the table gets "1".
		int badger = 1;
		if (!TextUtils.isEmpty(homeBadgerStr)) {
		    badger = 0;
		}
		// With no launcher package the Bundle comes back empty instead of holding a null key.
		if (!TextUtils.isEmpty(packageName)) {
			bundle.putString(packageName, String.valueOf(badger));
		}
		return bundle ;
	}
}
