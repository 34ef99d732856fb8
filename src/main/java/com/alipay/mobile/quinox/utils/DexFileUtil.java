/*
 * Builds the file paths used when loading bundles, the bundle jar path and the optimized output
 * file path next to it. A check run once when the class loads decides whether output files end in
 * ".lex" or ".dex".
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class DexFileUtil {

	/**
	 * Set only by the static block below and never changed afterwards, so every generated output
	 * name in the process uses the same suffix.
	 */
	private static boolean isLexFormat = false;

	static {
		try {
			// The class merely being present on the runtime is what selects the lex format, and a
			// failed lookup keeps the ".dex" default.
			Class.forName("dalvik.system.LexClassLoader");
			LogUtil.d("DexFileUtil", "dalvik.system.LexClassLoader");
			isLexFormat = true;
		} catch (ClassNotFoundException e) {
			isLexFormat = false;
		}
	}

	public static String generateBundleFileName(String dir,String bundleName, String bundleVersion) {
		// Example: dir "/a", name "foo", version "1.0" gives "/a/foo-1.0.jar" on Android, where
		// the separator is "/".
		return dir + File.separator + bundleName + "-" + bundleVersion + ".jar";
	}

	public static String generateOutputName(String inputName, String outDexPath) {
		if (inputName == null || outDexPath == null) {
			return null;
		}

		StringBuilder newStr = new StringBuilder(120);
		newStr.append(outDexPath);
		if (!outDexPath.endsWith("/")) {
			newStr.append("/");
		}

		// Only the last path part is kept and only its last dot is cut, so input "/x/a.b.apk" with
		// output dir "/out" gives "/out/a.b.dex", and a name with no dot is kept whole.
		int sepIdx = inputName.lastIndexOf('/');
		String pathRemoved = sepIdx < 0 ? inputName : inputName.substring(sepIdx + 1);

		int suffixIdx = pathRemoved.lastIndexOf('.');
		if (suffixIdx < 0) {
			newStr.append(pathRemoved);
		} else {
			newStr.append(pathRemoved, 0, suffixIdx);
		}
		newStr.append(isLexFormat() ? ".lex" : ".dex");

		return newStr.toString();
	}

	public static boolean isLexFormat() {
		return isLexFormat;
	}
}
