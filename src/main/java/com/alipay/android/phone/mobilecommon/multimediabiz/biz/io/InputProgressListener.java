/*
 * Callback contract for stream reading: onReadProgress gets each chunk size and the running total,
 * and onReadFinish gets the final total at end of stream.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.io;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease", ExportJarName="api", Level="framework", Product="框架")
public abstract interface InputProgressListener
{
  public abstract void onReadProgress(int bytesRead, int totalRead);
  
  public abstract void onReadFinish(int totalRead);
}
