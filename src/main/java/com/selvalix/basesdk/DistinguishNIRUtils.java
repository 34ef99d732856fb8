/*
 * Wraps a native near-infrared image recognition library in static methods. Loading the class
 * tries once to load the library under SoHelper's shared lock. init and release switch the native
 * module on and off and record that in a static flag. getVersion, distinguishNIR and
 * distinguishNIRFirst first call assertInited, which runs init lazily, then call their native
 * counterpart and return an empty string or 0 if it throws.
 */
package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.ObImage;
import com.selvalix.SoHelper;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DistinguishNIRUtils
{
	private static final String logTag = DistinguishNIRUtils.class.getSimpleName();
	private static boolean libraryLoaded;
	private static boolean initialized;

	static {
		// Loading happens under SoHelper.LoadLibraryLock, which other loaders share. A failure is
		// only logged, so the class still initializes and the native calls fail later, when they
		// are invoked.
		synchronized (SoHelper.LoadLibraryLock) {
			if (!libraryLoaded) {
				try {
					Log.i(logTag, "loadLibrary DistinguishNIR_jni");
					System.loadLibrary("DistinguishNIR_jni");
					libraryLoaded = true;
				} catch (Throwable e) {
					Log.w(logTag, e);
				}
			}
		}
		initialized = false;
	}

	/**
	 * Calls init when no init has succeeded yet. An error thrown by that init is not caught here,
	 * and its callers call this outside their try blocks, so it reaches whoever called getVersion
	 * or distinguishNIR.
	 */
	private static boolean assertInited() {
		if (!initialized) {
			Log.e(logTag, "assertInited error: please init first!!!");
			DistinguishNIRUtils.init();
		}
		return initialized;
	}

	/**
	 * The flag is set once nativeDNIRInit returns, whatever boolean it gives, and true is
	 * returned. If the native call throws, the flag stays false and the error propagates.
	 */
	public synchronized static boolean init() {
		Log.d(logTag, "init");
		long time = System.currentTimeMillis();
		nativeDNIRInit();
		initialized = true;
		Log.d(logTag, "init succeed!!!");
		Log.d(logTag, "init use time:" + (System.currentTimeMillis() - time));
		return true;
	}

	/**
	 * After release the flag is false, so the next wrapped call re-runs init through assertInited.
	 */
	public synchronized static void release() {
		Log.d(logTag, "release");
		long time = System.currentTimeMillis();
		nativeDNIRRelease();
		initialized = false;
		Log.d(logTag, "release use time:" + (System.currentTimeMillis() - time));
	}

	/**
	 * get distinguish near infrared version
	 */
	public synchronized static String getVersion() {

		Log.d(logTag, "getVersion");
		long time = System.currentTimeMillis();
		String version = "";
		assertInited();
		try {
			version = nativeDNIRGetVersion();
			Log.d(logTag, "getVersion version:" + version);
		} catch (Throwable e) {
			Log.e(logTag, e);
		}
		Log.d(logTag, "getVersion use time:" + (System.currentTimeMillis() - time));
		return version;
	}

	/**
	 * infrared image distinguish
	 */
	public static int distinguishNIR(ObImage obImages) {
		long time = System.currentTimeMillis();
		// Not synchronized, unlike init, release and getVersion.
		assertInited();

		// 0 is returned both when the native call throws and when it returns 0 itself, so callers
		// cannot tell the two apart.
		int res = 0;
		try {
			res = nativeDNIR(obImages);
		} catch (Throwable e) {
			Log.e(logTag, e);
		}
		return res;
	}

	/**
	 * infrared image distinguish
	 */
	public static int distinguishNIRFirst(ObImage obImages) {
		long time = System.currentTimeMillis();
		assertInited();

		int res = 0;
		try {
			res = nativeDNIRFirst(obImages);
		} catch (Throwable e) {
			Log.e(logTag, e);
		}
		return res;
	}

	/**
	 * init infrared distinguish module
	 */
	private native static boolean nativeDNIRInit();

	/**
	 * release infrared distinguish module
	 */
	private native static void nativeDNIRRelease();

	/**
	 * get distinguish version
	 */
	private native static String nativeDNIRGetVersion();

	/**
	 * infrared image distinguish
	 */
	private native static int nativeDNIR(Object obImages);

	/**
	 * infrared image distinguish
	 */
	private native static int nativeDNIRFirst(Object obImages);

	/**
	 * Public and not routed through assertInited, so it takes a raw width, height and byte array
	 * with no init check and no exception handling.
	 */
	public native static int nativeDNIRFirstTest(int w,int h,byte[] byte_arry);
}
