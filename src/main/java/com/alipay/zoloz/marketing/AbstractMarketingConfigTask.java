/*
 * Base class for tasks that a caller invokes after checking the config for a biz code. Subclasses
 * override either onConfigChecked form. The Context form offers the call to the hot-patch redirect
 * first and otherwise forwards to the String-only form, dropping the context.
 */
package com.alipay.zoloz.marketing;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown",
    Level = "framework", Product = "框架")
public abstract class AbstractMarketingConfigTask {
  // hot patch redirect, set by the instantrun framework
  public static ChangeQuickRedirect 支Asm;
  public static final String TAG = MarketingConfigManager.TAG;

  // 调用者 check 完配置后，回调这个方法
  public void onConfigChecked(String bizCode) {}

  // 调用者 check 完配置后，回调这个方法
  public void onConfigChecked(Context context, String bizCode) {
    // When a patch handles the call, isSupported is true and the default forwarding is skipped.
    if (支Asm != null && PatchProxy.proxy(new Object[]{context, bizCode}, this, 支Asm, false,
        "onConfigChecked(android.content.Context,java.lang.String)",
        new Class[]{Context.class, String.class}, void.class).isSupported) {
      return;
    }
    onConfigChecked(bizCode);
  }


}
