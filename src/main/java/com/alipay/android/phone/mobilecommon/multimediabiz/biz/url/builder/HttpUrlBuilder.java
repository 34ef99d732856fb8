/*
 * Lets plain http URLs pass through unchanged: buildUrl returns its first argument as is and
 * ignores the request.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.builder;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IUrlBuilder;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class HttpUrlBuilder
  implements IUrlBuilder
{
  @Override
  public String buildUrl(String url, UrlRequest request)
  {
    return url;
  }
}
