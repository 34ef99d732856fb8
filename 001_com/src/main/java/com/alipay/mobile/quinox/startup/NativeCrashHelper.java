package com.alipay.mobile.quinox.startup;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-quinox", Level="framework", Product="quinox")
class NativeCrashHelper {
  /**
   * True for empty input or when any listed signature matches. Matching is plain substring search,
   * so exact spelling and spacing matter.
   */
  static boolean isUselessCrash(String paramString) {
    return (TextUtils.isEmpty(paramString) || (paramString.contains("dvmLinearAlloc") && paramString.contains("LinearAlloc exceeded capacity")) || paramString.contains("Thread Name: 'GCDaemon'") || paramString.contains("/system/lib/libhwui.so (_ZN7android10uirenderer12renderthread12RenderThread10threadLoopEv)") || paramString.contains("Thread Name: 'RenderThread'") || (paramString.contains("com.alipay.mobile.common.logging.d.run(LogContextImpl.java") && paramString.contains("Thread Name: 'LogAppendWorker'")));
  }
}
