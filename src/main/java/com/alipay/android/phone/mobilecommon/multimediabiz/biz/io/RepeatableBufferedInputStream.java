/*
 * Buffered stream whose flip rewinds reading to the start of its internal buffer, so bytes still
 * held there are served again.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.io;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;

@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease", ExportJarName="api", Level="framework", Product="框架")
public class RepeatableBufferedInputStream
  extends BufferedInputStream
{
  public RepeatableBufferedInputStream(InputStream stream)
  {
    super(stream);
  }
  
  /**
   * Only bytes from the latest buffer fill can be re-read.
   */
  public void flip()
  {
    this.pos = 0;
  }
}
