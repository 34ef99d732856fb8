/*
 * Wraps a stream and reports each array read to an optional listener, passing the byte count that
 * read returned and the running total so far.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.io;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease", ExportJarName="api", Level="framework", Product="框架")
public class ProgressInputStream
  extends FilterInputStream
{
  private InputProgressListener mListener;
  /**
   * Running sum of positive counts; it is only updated when a listener is set.
   */
  private int mTotalRead = 0;
  
  public ProgressInputStream(InputStream stream)
  {
    super(stream);
  }
  
  public ProgressInputStream(InputStream stream, InputProgressListener listener)
  {
    super(stream);
    this.mListener = listener;
  }
  
  public int read(byte[] buffer, int offset, int length)
    throws IOException
  {
    int count = super.read(buffer, offset, length);
    if (this.mListener != null)
    {
      // At end of stream count is -1: it is not added, onReadFinish fires with the total, and
      // onReadProgress still follows with -1.
      if (count != -1) {
        this.mTotalRead += count;
      } else {
        this.mListener.onReadFinish(this.mTotalRead);
      }
      this.mListener.onReadProgress(count, this.mTotalRead);
    }
    return count;
  }
}
