/*
 * Returns the current time in milliseconds, tracked in the shared static lastMillis. When the
 * clock still equals the last value returned, it sleeps 5 ms under the class lock and rereads the
 * clock. The base-64 variant converts that same value.
 */
package com.alipay.mobile.common.utils;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="api", Product = "\u57fa\u7840\u7ec4\u4ef6", Level = "framework", BundleName = "iot-middleware-network")
public final class GtsUtils
{
  private static long lastMillis=-1L;

  public static final long getCurrentTimeMillis()
  {
    long l = System.currentTimeMillis();
    if ((l!=lastMillis))
    {
      lastMillis = l;
      return lastMillis;
    }
    synchronized (GtsUtils.class)
    {
      try
      {
        // The pause lets the clock move past lastMillis before the reread.
        Thread.sleep(5L);
      }
      catch (InterruptedException e)
      {
    	  LogCatUtil.printError("GtsUtils",e);
      }
      lastMillis = System.currentTimeMillis();
      return lastMillis;
    }
  }

  public static final String get64HexCurrentTimeMillis()
  {
    return HexaDecimalConvUtil.c10to64(getCurrentTimeMillis());
  }
}
