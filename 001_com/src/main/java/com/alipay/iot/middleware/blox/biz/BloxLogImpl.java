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
  public final int debug(String paramString1, String paramString2)
  {
    BioLog.d("BloxBundle_" + paramString1, paramString2);
    return 0;
  }

  public final int error(String paramString1, String paramString2)
  {
    BioLog.e("BloxBundle_" + paramString1, paramString2);
    return 0;
  }

  public final String getStackTraceString(Throwable paramThrowable)
  {
    return Log.getStackTraceString(paramThrowable);
  }

  public final int info(String paramString1, String paramString2)
  {
    BioLog.i("BloxBundle_" + paramString1, paramString2);
    return 0;
  }

  public final int verbose(String paramString1, String paramString2)
  {
    BioLog.v("BloxBundle_" + paramString1, paramString2);
    return 0;
  }

  public final int warn(String paramString1, String paramString2)
  {
    BioLog.w("BloxBundle_" + paramString1, paramString2);
    return 0;
  }
}
