/*
 * Forwards Blox framework log calls at five levels to BioLog under a prefixed tag, and turns a
 * throwable into stack trace text through Android's Log.
 */
package com.alipay.iot.middleware.blox.biz;

import android.util.Log;

import com.alipay.android.phone.blox.framework.BloxLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Adapts BloxLogger to BioLog.
 */
@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="unknown", Level="product", Product="业务组件")
public final class BloxLogImpl extends BloxLogger
{
  /**
   * Every level adds the tag prefix "BloxBundle_". Each method always returns 0, whatever BioLog
   * does.
   */
  public final int debug(String tag, String msg)
  {
    BioLog.d("BloxBundle_" + tag, msg);
    return 0;
  }

  public final int error(String tag, String msg)
  {
    BioLog.e("BloxBundle_" + tag, msg);
    return 0;
  }

  public final String getStackTraceString(Throwable tr)
  {
    // Unlike the level methods, this never calls BioLog; Android's Log only formats the trace into
    // a string, and a null throwable yields an empty string.
    return Log.getStackTraceString(tr);
  }

  public final int info(String tag, String msg)
  {
    BioLog.i("BloxBundle_" + tag, msg);
    return 0;
  }

  public final int verbose(String tag, String msg)
  {
    BioLog.v("BloxBundle_" + tag, msg);
    return 0;
  }

  public final int warn(String tag, String msg)
  {
    BioLog.w("BloxBundle_" + tag, msg);
    return 0;
  }
}
