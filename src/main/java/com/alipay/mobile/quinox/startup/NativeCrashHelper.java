/*
 * Decides whether a native crash log should be ignored, by matching known substrings.
 */
package com.alipay.mobile.quinox.startup;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-quinox", Level="framework", Product="quinox")
class NativeCrashHelper {
  /**
   * True for null or empty logs, LinearAlloc exhaustion (both markers needed), GCDaemon or
   * RenderThread crashes, the libhwui render loop, and LogAppendWorker crashes inside
   * LogContextImpl.
   */
  static boolean isUselessCrash(String crashLog) {
    return (TextUtils.isEmpty(crashLog) || (crashLog.contains("dvmLinearAlloc") && crashLog.contains("LinearAlloc exceeded capacity")) || crashLog.contains("Thread Name: 'GCDaemon'") || crashLog.contains("/system/lib/libhwui.so (_ZN7android10uirenderer12renderthread12RenderThread10threadLoopEv)") || crashLog.contains("Thread Name: 'RenderThread'") || (crashLog.contains("com.alipay.mobile.common.logging.d.run(LogContextImpl.java") && crashLog.contains("Thread Name: 'LogAppendWorker'")));
  }
}
