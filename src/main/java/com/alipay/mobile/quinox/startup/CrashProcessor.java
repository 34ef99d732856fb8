/*
 * Parses a native crash log and, for each crash kind the parsed info reports, requests a clean-up:
 * an AndFix crash sets two flags in the DynamicReleaseSG shared preferences, and a fusion crash
 * starts FusionUtil's clean-up with the held application context.
 */
package com.alipay.mobile.quinox.startup;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.FusionUtil;
import com.alipay.mobile.quinox.utils.crash.UcCrashInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-quinox", Level="framework", Product="quinox")
public class CrashProcessor {
  public static void checkNativeCrash(String crashLog) {
    UcCrashInfo crashInfo = UcCrashInfo.parse(crashLog);
    // The two checks are independent, so a log reporting both kinds triggers both clean-ups; a
    // null parse result triggers neither.
    if (crashInfo != null && crashInfo.isAndFixCrash())
      markCleanAndFix(); 
    if (crashInfo != null && crashInfo.isFusionCrash())
      FusionUtil.triggerCleanFusion(ContextHolder.getContext()); 
  }
  
  private static void markCleanAndFix() {
    try {
      // apply() writes asynchronously, and any failure is only logged.
      ContextHolder.getContext().getSharedPreferences("DynamicReleaseSG", Context.MODE_MULTI_PROCESS).edit().putBoolean("cleanAndFix", true).putBoolean("cleanDexPatch", true).apply();
      return;
    } catch (Throwable throwable) {
      TraceLogger.w("CrashProcessor", throwable);
      return;
    } 
  }
}
