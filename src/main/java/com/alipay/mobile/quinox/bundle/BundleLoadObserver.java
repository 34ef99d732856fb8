/*
 * Callback interface for bundle events: onBundleLoad receives the bundle's name and its class
 * loader, while onBundleUnload receives only the name.
 */
package com.alipay.mobile.quinox.bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox", ExportJarName = "core")
public interface BundleLoadObserver {
	public void onBundleLoad(String bundleName, ClassLoader bundleClassLoader);
	public void onBundleUnload(String bundleName);

}
