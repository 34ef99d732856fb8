/*
 * Turns a storage id into a download URL through the AFTS URL manager singleton. buildUrl chooses
 * by request.sourceType: 0 builds a file URL, 1 builds an image URL, and any other value throws
 * IllegalArgumentException. Both paths pass on the request's bizId and an option that turns trace
 * ids off and uses the request's expiry time as the token time.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.builder;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.AftsUrlManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlOption;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IUrlBuilder;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AftsUrlBuilder
  implements IUrlBuilder
{
  private static final Logger logger = UrlUtils.getLogger("AftsUrlBuilder");

  @Override
  public String buildUrl(String id, UrlRequest request)
  {
    String url;
    // The default label comes first in the source, but Java still matches the case labels first,
    // so only values 0 and 1 reach a generator.
    switch (request.sourceType) {
    default:
      throw new IllegalArgumentException("unknown sourceType! id: " + id + ", request: " + request);
    case 0:
      url = genFileUrl(id, request);
      break;
    case 1:
      url = genImageUrl(id, request);
      break;
    }
    logger.d("buildUrl url=" + url);
    return url;
  }

  private String genImageUrl(String id, UrlRequest request)
  {
    String requestZoom = request.getZoom();
    String zoom = requestZoom;
    // A null or empty zoom becomes "original". For example, a request with zoom "" asks the
    // manager for zoom "original" rather than passing no zoom.
    if (TextUtils.isEmpty(requestZoom))
      zoom = "original";
    String bizId = request.getBizId();
    return AftsUrlManager.getIns().genImageUrl(id, zoom, bizId, null, new UrlOption.Builder().traceId(false).token(request.getExipreTime()).build());
  }

  private String genFileUrl(String id, UrlRequest request)
  {
    String bizId = request.getBizId();
    return AftsUrlManager.getIns().genFileUrl(id, bizId, new UrlOption.Builder().traceId(false).token(request.getExipreTime()).build());
  }
}
