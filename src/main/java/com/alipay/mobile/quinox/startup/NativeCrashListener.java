/*
 * Receives native crash reports and passes the second argument, the crash log text, to two
 * handlers.
 */
package com.alipay.mobile.quinox.startup;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.StringReader;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-quinox", Level="framework", Product="quinox")
public class NativeCrashListener {
  private boolean mainProcess = true;
  
  public NativeCrashListener(boolean mainProcess) {
    this.mainProcess = mainProcess;
  }
  
  /**
   * Only a main-process listener with the flag set sends the log to StartupSafeguard; any
   * non-empty log then goes to CrashProcessor. Each step logs its own failure, so the first cannot
   * block the second.
   */
  public Object onReportCrash(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean) {
    if (this.mainProcess && paramBoolean && !TextUtils.isEmpty(paramString2))
      try {
        StartupSafeguard.getInstance().processNativeCrashFile(new StringReader(paramString2), true);
      } catch (Throwable throwable) {
        Log.w("NativeCrashListener", throwable);
      }  
    if (!TextUtils.isEmpty(paramString2))
      try {
        CrashProcessor.checkNativeCrash(paramString2);
      } catch (Throwable throwable) {
        Log.w("NativeCrashListener", throwable);
      }  
    return null;
  }
}
