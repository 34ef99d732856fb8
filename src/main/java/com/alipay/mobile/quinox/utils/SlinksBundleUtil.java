/*
 * Answers whether a bundle name is in the Slinks set, which is loaded once, lazily, by reflection
 * from a configuration class's singleton. isSlinksBundle triggers init on first use. init fills
 * the shared static set under a class lock, or stores an empty set when loading throws, so later
 * queries then answer false.
 */
package com.alipay.mobile.quinox.utils;

import android.os.SystemClock;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 通过反射读取FactoryBundleConfig中的Slinks组件名
 */
@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",ExportJarName="unknown",Level="framework",Product="quinox")
public class SlinksBundleUtil {
    private static final String CFG = "com.alipay.mobile.core.impl.FactoryBundleConfig";
    private static final String TAG = SlinksBundleUtil.class.getSimpleName();
	// Slinks组件名集合，加载失败时为空集合
	private static Set<String> sSlinksBundleNames = null;

	/**
	 * 判断是否是slinks的组件
	 * @return 成功返回true,否则返回false
	 */
	public static boolean isSlinksBundle(String bundleName) {
		// A null name never triggers loading and always yields false.
		if (bundleName != null) {
			if (sSlinksBundleNames == null) {
				init();
			}
			// The set is still null when the reflected getter returned null instead of throwing;
			// such a query answers false and the next one retries init.
			if (sSlinksBundleNames != null) {
				return sSlinksBundleNames.contains(bundleName);
			}
		}
		return false;
	}

	public static void init() {
		if (sSlinksBundleNames == null) {
            synchronized (SlinksBundleUtil.class) {
                if (sSlinksBundleNames == null) {
                    long startTime = SystemClock.uptimeMillis();
                    Log.i(TAG, "start load " + CFG + " class");
                    try {
                        Class cfg = SlinksBundleUtil.class.getClassLoader().loadClass(CFG);
                        if (cfg != null) {
                            // getInstance is invoked as a static method (null receiver), and its
                            // result becomes the receiver for getSlinksBundleNames, whose raw Set
                            // is stored as is.
                            Object bundleCfg = cfg.getDeclaredMethod("getInstance").invoke(null);
                            sSlinksBundleNames = (Set) cfg.getDeclaredMethod("getSlinksBundleNames").invoke(bundleCfg);
                        }
                    } catch (Throwable e) {
                        sSlinksBundleNames = new HashSet<String>();
                        Log.w("SlinksBundleUtil", "load " + CFG + " fail");
                    }
                    Log.i(TAG, "load " + CFG + " class finished, costTime "
                            + (SystemClock.uptimeMillis() - startTime) + "ms");
                }
            }
		}
	}
}
