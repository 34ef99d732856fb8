/*
 * Null-safe text checks: isEmpty accepts only null or zero-length text, while isBlank also accepts
 * text made up entirely of whitespace.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.http.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease", ExportJarName="api", Level="framework", Product="框架")
public final class TextUtils
{
  public static boolean isEmpty(CharSequence sequence)
  {
    return (sequence == null) || (sequence.length() == 0);
  }
  
  /**
   * Returns true for null, "" and " \t"; the loop returns false at the first non-whitespace
   * character, so " a" gives false.
   */
  public static boolean isBlank(CharSequence sequence)
  {
    if (sequence != null) {
      for (int i = 0; i < sequence.length(); i++) {
        if (!Character.isWhitespace(sequence.charAt(i))) {
          return false;
        }
      }
    }
    return true;
  }
}
