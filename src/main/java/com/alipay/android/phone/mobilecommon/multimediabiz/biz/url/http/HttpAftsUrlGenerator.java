/*
 * Adapts the AFTS URL helpers to the generator interface for paths that matchType reports as http
 * URLs. Image requests are rewritten by URL, and the mark request is not used. File requests are
 * always treated as non-AFTS ids, so the URL is base64 encoded under the file URL path. A single
 * eagerly created instance is shared through getIns.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.http;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlOption;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IAftsUrlGenerator;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.PathUtils;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class HttpAftsUrlGenerator
  implements IAftsUrlGenerator
{
  private static HttpAftsUrlGenerator mIns = new HttpAftsUrlGenerator();

  private HttpAftsUrlGenerator()
  {
  }

  public static HttpAftsUrlGenerator getIns()
  {
    return mIns;
  }

  @Override
  public boolean matchType(String path)
  {
    return PathUtils.isHttp(path);
  }

  @Override
  public String genImageUrl(String url, String zoom, String bizId, APImageMarkRequest markRequest, UrlOption option)
  {
    return AftsUrlConvertorUtils.genImageAftsUrlByUrl(url, zoom, bizId, option);
  }

  @Override
  public String genFileUrl(String url, String bizId, UrlOption option)
  {
    return AftsUrlConvertorUtils.genFileDlAftsUrl(url, bizId, option, false);
  }
}
