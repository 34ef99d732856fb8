/*
 * Packages a bundle and a host class loader as a Runnable, so the bundle's class loader can be
 * built wherever the task is run; run simply asks the host loader to create it.
 */
package com.alipay.mobile.quinox.bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.classloader.HostClassLoader;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox", ExportJarName = "biz,core")
final class BundleClassLoaderTask implements Runnable {
	final HostClassLoader loader;
	final Bundle bundle;
	final BundleManagerImpl manager;
	BundleClassLoaderTask(BundleManagerImpl manager, HostClassLoader loader, Bundle bundle) {
		this.manager = manager;
		this.loader = loader;
		this.bundle = bundle;
	}
	
	@Override
	public final void run() {
		loader.createBundleClassLoader(bundle);
	}

}
