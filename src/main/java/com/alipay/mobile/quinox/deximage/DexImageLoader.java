/*
 * Registers a dex file's path with the Android framework for JIT profiling, reaching the hidden
 * framework class through reflection when a gate allows it. Also declares file suffixes,
 * environment variable names, status labels and preference keys for dex image and dexpatch
 * handling, plus a native method declaration.
 */
package com.alipay.mobile.quinox.deximage;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.obfuscate.JitProfileGate;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class DexImageLoader
{
  /**
   * 67108864 bytes is 64 * 1024 * 1024, i.e. 64 MiB.
   */
  private static final long DEFAULT_NON_MOVING_SPACE = 67108864L;
  private static final String DEXPATCH_IMAGE_RETRY_COUNTER = "dexpatch_image_retry_counter";
  private static final String DEXPATH_COVERAGE_KEY = "dexpatch_image_status";
  private static final String DEXPATH_LASTEST_CLIENT_VERSION = "deximage_image_client_version";
  public static final String DEXPATH_MERGED_FILE_NAME = "dexpatch_merged";
  public static final String DEX_SUFFIX = ".dex";
  private static final String ENV_BOOT_CLASS_PATH = "DEX2OATBOOTCLASSPATH";
  private static final String ENV_BOOT_CLASS_PATH_LEGACY = "BOOTCLASSPATH";
  private static final String FUSED_KEY = "deximage_fused";
  private static final String IMAGE_STATUS_CREATE_FROM_APK_FAILED = "CreateProfileFromBaseApkFailed";
  private static final String IMAGE_STATUS_FILTER_FAILED = "FilterProfileFailed";
  private static final String IMAGE_STATUS_FUSED_FALLBACK = "FusedFallback";
  private static final String IMAGE_STATUS_HOOK_FAILED = "HookFailed";
  private static final String IMAGE_STATUS_HOOK_SUCCEED = "HookSucceed";
  private static final String IMAGE_STATUS_LOADED = "Loaded";
  private static final String IMAGE_STATUS_MERGE_FAILED = "MergeProfileFailed";
  private static final String IMAGE_STATUS_NO_PATCH = "NoPatch";
  private static final String IMAGE_STATUS_ODEX_EXISTS = "OdexExists";
  private static final String IMAGE_STATUS_OUT_OF_DATE = "OutOfDate";
  public static final String IMAGE_SUFFIX = ".art";
  public static final String JAR_SUFFIX = ".jar";
  private static final int MAX_HOOK_RETRY = 5;
  public static final String OAT_SUFFIX = ".oat";
  public static final String ODEX_SUFFIX = ".odex";
  private static final String TAG = "DexImageLoader";

  public static int addDexImage(int apiLevel, String dexPath, String classLoader, String profile, boolean forceLoad, long imageBase)
  {
    return 3;
  }

  /**
   * Implemented in native code; calling it before its native library is loaded throws
   * UnsatisfiedLinkError.
   */
  private static native int addDexImageNative(int apiLevel, String dexPath, String classLoader, String profile, boolean forceLoad, long imageBase);

  public static long getImageBeginAddr()
  {
    return 0L;
  }

  public static boolean registerDexImageForDexPatch(Context context, String dexPatch, String classloaderName, String[] dexpatchBlacklist)
  {
    return false;
  }

  private static boolean registerDexProfileToJit(String dexPath)
  {
    // When the gate is off, nothing is attempted and the result is still true.
    boolean bool = true;
    if (JitProfileGate.isEnabled())
    {
      try
      {
        // DexLoadReporter is not a public SDK class, so it is looked up by name; a missing class
        // or method lands in the catch below.
        Object reporter = ReflectUtil.invokeMethod(Class.forName("android.app.DexLoadReporter"), "getInstance");
        // Matches registerSecondaryDexForProfiling(String, String[]); the same path goes both as
        // the first argument and as the only array element.
        Class[] parameterTypes = { String.class, String[].class };
        Object[] arguments = new Object[2];
        arguments[0] = dexPath;
        arguments[1] = new String[] { dexPath };
        ReflectUtil.invokeMethod(reporter, "registerSecondaryDexForProfiling", parameterTypes, arguments);
      }
      catch (Exception e)
      {
        TraceLogger.e("DexImageLoader", e);
        // Any failure is logged and reported as false instead of being thrown.
        bool = false;
      }
    }
    return bool;
  }

  public static void updateDexpatchImageStatus(Context context, ClassLoader classLoader)
  {
  }
}
