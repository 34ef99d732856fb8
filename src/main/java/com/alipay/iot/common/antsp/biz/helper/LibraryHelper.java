/*
 * Loads a native library by name and, when the system loader fails, copies the needed .so out of
 * the installed APK into a private app directory and loads it by absolute path. loadLibrary picks
 * the name, adding the -v7a suffix on 32-bit ARMv7 when asked, and tries System.loadLibrary. On
 * failure, getNotFoundLibraryFromError tells whether a dependency was missing, and
 * extractLibFromSrcApk walks the candidate ABIs and hands the first stream it finds to copyToFile.
 * The APK ZipFile is opened once and kept in a static field for later extractions.
 */
package com.alipay.iot.common.antsp.biz.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.common.antsp.obfuscated.StringBuilderHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utilities to load native libraries, falling back to extracting them from the APK.
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public class LibraryHelper {
	/**
	 * 32-bit ABIs.
	 */
	private static final String[] ABIS = {Build.CPU_ABI, Build.CPU_ABI2, "armeabi"};

	/**
	 * Default architecture.
	 */
	private static final String DEFAULT_LIBRARY = "ARM";
	private static         String LIB = "lib";

	/**
	 * Alternative directory to extract the library from the APK into.
	 */
	private static final String LIB_ALT_DIR = "plugins_lib";

	/**
	 * The APK is opened lazily on the first extraction and reused afterwards; it is only touched
	 * inside the synchronized extractLibFromSrcApk.
	 */
	private static ZipFile                     mApkZipFile;

	/**
	 * Log tag.
	 */
	public static final  String  TAG                       = "ANTSP_LibraryHelper";

	/**
	 * Hot patch redirect.
	 */
	public static ChangeQuickRedirect patchRedirect;

	/**
	 * 32-bit optimized ABI suffix.
	 */
	private static final String  SUFFIX                    = "-v7a";
	/**
	 * Captures the text between a quoted "lib" prefix and a ".so" suffix, e.g. "libbar.so" yields
	 * bar; the group is greedy, so it runs to the last quoted .so in the message.
	 */
	private static final Pattern NOT_FOUND_SO_PARTTERN     = Pattern.compile("\"lib(.*)\\.so\"");

	public static boolean copyToFile(InputStream is, File file) {
		// When a hot patch is installed and reports support, its result replaces this method's
		// body; the same guard opens each method of this class.
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{is, file}, null, patchRedirect, true, "copyToFile(java.io.InputStream,java.io.File)", new Class[]{InputStream.class, File.class}, Boolean.TYPE);
			if (proxy.isSupported) {
				return (Boolean) proxy.result;
			}
		}
		try {
			// An existing file is deleted before writing, and on any IOException the partial file
			// is deleted too, so the caller gets either a complete copy and true or no file and
			// false.
			if (file.exists()) {
				file.delete();
			}
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				// Copies in 4 KB chunks until read returns -1 at end of stream; a zero-length read
				// writes nothing and loops again.
				for (; ; ) {
					final int length = is.read(buffer);
					if (length < 0)
						break;
					os.write(buffer, 0, length);
				}

				return true;
			} finally {
				os.close();
			}
		} catch (IOException e) {
			file.delete();
			TraceHelper.error(TAG, StringBuilderHelper.newBuilder("copyToFile:").append(e.getMessage()).toString());
			return false;
		}
	}

	/**
	 * Looks up lib/<abi>/<libName> for each candidate ABI, first in the APK zip and then through
	 * the class loader's resources, and copies the first stream found to dest. Throws IOException
	 * when no ABI yields an entry or the copy fails; loadLibrary treats this like any other load
	 * failure.
	 */
	private static synchronized void extractLibFromSrcApk(Context ctx, String libName, File dest) throws IOException {
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, libName, dest}, null, patchRedirect, true, "extractLibFromSrcApk(android.content.Context,java.lang.String,java.io.File)", new Class[]{Context.class, String.class, File.class}, Void.TYPE);
			if (proxy.isSupported) {
				return;
			}
		}
		boolean is64bit = false;
		int runningApkBit = ExternalInterface.getInstance().getRunningBit();
		boolean running64bit = (runningApkBit == 64);
		// This ordered set also holds the 32-bit ABIs in the 32-bit case; insertion order is the
		// probe order and duplicates drop out.
		Set<String> m64ABIs = new LinkedHashSet<String>();
		if (running64bit) {
			is64bit = true;
		}
		// A 64-bit process on API 21+ uses the platform's full ordered 64-bit ABI list; older
		// 64-bit devices fall back to checking CPU_ABI and CPU_ABI2 one by one.
		if (is64bit && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			m64ABIs.addAll(Arrays.asList(Build.SUPPORTED_64_BIT_ABIS));
		} else if (is64bit) {
			String cpuAbi = Build.CPU_ABI;
			if (is64ABI(cpuAbi)) {
				m64ABIs.add(cpuAbi);
			}
			cpuAbi = Build.CPU_ABI2;
			if (is64ABI(cpuAbi)) {
				m64ABIs.add(cpuAbi);
			}
		} else {
			// For a 32-bit process, CPU_ABI armeabi-v7a and CPU_ABI2 armeabi give {armeabi-v7a,
			// armeabi}, because the trailing armeabi is a duplicate; an arm64 CPU_ABI would be
			// skipped.
			for (String cpuAbi : ABIS) {
				if (!is64ABI(cpuAbi)) {
					m64ABIs.add(cpuAbi);
				}
			}
		}

		String sourceDir = ctx.getApplicationInfo().sourceDir;
		if (mApkZipFile == null) {
			mApkZipFile = new ZipFile(sourceDir);
		}

		TraceHelper.debug(TAG, "extractLibFromSrcApk: " + sourceDir + ",lib:" + libName);
		InputStream is = null;
		for (String abi : m64ABIs) {
			// Builds paths such as lib/armeabi-v7a/libfoo.so, matching the APK's native library
			// layout.
			String entryName = LIB + File.separator + abi + File.separator + libName;
			try {
				ZipEntry libEntry = mApkZipFile.getEntry(entryName);
				if (libEntry != null) {
					is = mApkZipFile.getInputStream(libEntry);
					if (is != null) {
						// A hit inside the APK or from the class loader ends the search early.
						// Otherwise the next ABI is tried.
						break;
					}
				}
				is = LibraryHelper.class.getClassLoader().getResourceAsStream(entryName);
				// Reached when the zip had no entry, or no stream, for this ABI.
				if (is == null) {
					TraceHelper.info(TAG, "load entry fail:" + entryName);
				} else {
					break;
				}
			} catch (IOException e) {
				// A failing ABI is only logged, so the loop moves on to the next candidate.
				TraceHelper.info(TAG, "get entry fail:" + entryName);
			}
		}

		if (is != null) {
			if (!copyToFile(is, dest)) {
				throw new IOException("copy lib entry fail");
			}
		} else {
			throw new IOException("find lib entry fail");
		}
	}

	/**
	 * Maps the device ABI to a coarse label: ARMv7 only for a case-insensitive match of
	 * armeabi-v7a, otherwise ARM; CPU_ABI2 is consulted only when CPU_ABI is null.
	 */
	public static String getArchitecture() {
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getArchitecture()", new Class[0], String.class);
			if (proxy.isSupported) {
				return (String) proxy.result;
			}
		}
		if (Build.CPU_ABI != null) {
			if (Build.CPU_ABI.equalsIgnoreCase("armeabi-v7a")) {
				return "ARMv7";
			} else {
				return DEFAULT_LIBRARY;
			}
		} else {
			if (Build.CPU_ABI2.equalsIgnoreCase("armeabi-v7a")) {
				return "ARMv7";
			}
			return DEFAULT_LIBRARY;
		}
	}

	/**
	 * Returns the bare library name from a "not found" load error, e.g. a message ending in
	 * library "libbar.so" not found gives bar; any other message, a null input or a parse failure
	 * gives null.
	 */
	private static String getNotFoundLibraryFromError(Throwable ex) {
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ex}, null, patchRedirect, true, "getNotFoundLibraryFromError(java.lang.Throwable)", new Class[]{Throwable.class}, String.class);
			if (proxy.isSupported) {
				return (String) proxy.result;
			}
		}
		try {
			if (ex != null) {
				String msg = ex.getMessage();
				if (!TextUtils.isEmpty(msg)) {
					msg = msg.trim();
					if (msg.endsWith("not found")) {
						Matcher m = NOT_FOUND_SO_PARTTERN.matcher(msg);
						if (m.find()) {
							return m.group(1);
						}
					}
				}
			}
		} catch (Throwable e) {
			TraceHelper.info(TAG, StringBuilderHelper.newBuilder("getNotFoundLibraryFromError:").append(e.getMessage()).toString());
		}
		return null;
	}

	public static boolean is64ABI(String abi) {
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{abi}, null, patchRedirect, true, "is64ABI(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
			if (proxy.isSupported) {
				return (Boolean) proxy.result;
			}
		}
		// A prefix test, so arm64-v8a and x86_64 count as 64-bit while armeabi-v7a, x86 and null
		// do not.
		return (abi != null) && (abi.startsWith("arm64") || abi.startsWith
				("x86_64") || abi.startsWith("mips64"));
	}

	private static boolean isARMV7(String architecture) {
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{architecture}, null, patchRedirect, true, "isARMV7(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
			if (proxy.isSupported) {
				return (Boolean) proxy.result;
			}
		}
		if (null == architecture) {
			return false;
		}
		// Compares against the exact label returned by getArchitecture, case-sensitive.
		return architecture.equals("ARMv7");
	}

	/**
	 * Loads library name, optimizing library load whenever possible.
	 *
	 * @param name        library name
	 * @param v7aOptimize enable 32-bit optimized library load to be used instead
	 * @return true/false to indicate whether load library succeeded, true on load library succeeded, false otherwise.
	 */
	public static boolean loadLibrary(String name, boolean v7aOptimize) {
		if (patchRedirect != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, new Byte(v7aOptimize ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "loadLibrary(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
			if (proxy.isSupported) {
				return (Boolean) proxy.result;
			}
		}
		boolean ret = false;
		long start = System.currentTimeMillis();
		int apkRunningBit = ExternalInterface.getInstance().getRunningBit();
		boolean running64bit = (apkRunningBit == 64);
		// Example: name foo, v7aOptimize true, a 32-bit process and CPU_ABI armeabi-v7a give
		// loadName foo-v7a; any other combination keeps foo.
		String loadName = name;
		if (v7aOptimize &&
				!running64bit &&
				isARMV7(getArchitecture())) {
			loadName = name + SUFFIX;
		}
		TraceHelper.info(TAG, "loadLibrary name=" + loadName + ", v7aOptimize=" + v7aOptimize + ", running64=" + running64bit);
		try {
			try {
				System.loadLibrary(loadName);
				ret = true;
			} catch (Throwable ex) {
				TraceHelper.info(TAG, "load so error:" + ex.getMessage());
				try {
					Context ctx = ContextHelper.getInstance().getBaseContext();
					// A non-null name means a dependency was missing: that library is extracted
					// and loaded by path, then the original load is retried so the linker can
					// resolve it.
					String libName = getNotFoundLibraryFromError(ex);
					boolean dependency = null != libName;
					if (dependency) {
						// mapLibraryName turns bar into the platform file name, libbar.so on
						// Android.
						libName = System.mapLibraryName(libName);
					} else {
						libName = System.mapLibraryName(loadName);
					}
					File dest = new File(ctx.getDir(LIB_ALT_DIR,
							Context.MODE_PRIVATE), libName);
					// A copy extracted earlier is reused if it is non-empty, so the APK is read
					// only on the first failure or after the file was lost or truncated.
					if (!dest.exists() || dest.length() <= 0) {
						extractLibFromSrcApk(ctx, libName, dest);
					}
					TraceHelper.info(TAG, "load so from path. path = " + dest.getAbsolutePath());
					System.load(dest.getAbsolutePath());
					if (dependency) {
						System.loadLibrary(loadName);
					}
					// Success here covers both the direct path load and the retried load after a
					// dependency.
					ret = true;
				} catch (Throwable e) {
					TraceHelper.error(TAG, "load so from path error:" + e.getMessage());
				}
			}
		} finally {
			// Logs the elapsed time under the requested name rather than the suffixed one, whether
			// loading succeeded or not.
			long end = System.currentTimeMillis();
			TraceHelper.info(TAG, "loadLibrary end name=" + name + ", cost=" + (end - start));
		}
		return ret;
	}
}
