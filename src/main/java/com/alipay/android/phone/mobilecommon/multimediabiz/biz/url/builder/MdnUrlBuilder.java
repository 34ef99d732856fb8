/*
 * Builds MDN download URLs through the MDN URL manager singleton. buildUrl chooses by
 * request.sourceType: 0 builds a file URL, 1 builds an image URL, and other values throw
 * IllegalArgumentException. Unlike the AFTS builder, zoom and bizId are read from the request's
 * params map under the keys "zoom" and "bizId".
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.builder;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.MdnUrlManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IUrlBuilder;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class MdnUrlBuilder
  implements IUrlBuilder
{
  private static final Logger logger = UrlUtils.getLogger("MdnUrlBuilder");

  @Override
  public String buildUrl(String id, UrlRequest request)
  {
    String url;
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
    String bizId = null;
    String zoom = null;
    // A null params map leaves both zoom and bizId null, so the image is requested with zoom
    // "original" and a null bizId.
    if (request.params != null)
    {
      zoom = request.params.get("zoom");
      bizId = request.params.get("bizId");
    }
    String finalZoom = zoom;
    // An absent or empty "zoom" entry falls back to "original", the same default the AFTS builder
    // uses.
    if (TextUtils.isEmpty(zoom))
      finalZoom = "original";
    return MdnUrlManager.getIns().genImageUrl(id, finalZoom, bizId);
  }

  private String genFileUrl(String id, UrlRequest request)
  {
    String bizId = null;
    // Without a params map the bizId passed to the manager is null.
    if (request.params != null)
      bizId = request.params.get("bizId");
    return MdnUrlManager.getIns().genFileUrl(id, bizId);
  }
}
