/*
 * Builds Django download URLs. The source type only picks an API path: the batch file download API
 * for 0, or the thumbnail API for 1. NetUrlUtils.concatUrl then joins the id, the public flag, the
 * request params and that API into the URL. When the request prefers https, the URL is parsed and
 * rebuilt with the https scheme, the configured download https host and port 443, which is why
 * buildUrl can throw URISyntaxException.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.builder;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos.FileApiInfo;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos.ImageApiInfo;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util.NetUrlUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IUrlBuilder;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.CommonUtils;

import java.net.URI;
import java.net.URISyntaxException;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class DjangoUrlBuilder
  implements IUrlBuilder
{
  private static final Logger logger = UrlUtils.getLogger("DjangoUrlBuilder");

  @Override
  public String buildUrl(String id, UrlRequest request)
    throws URISyntaxException
  {
    String api;
    switch (request.sourceType) {
    default:
      throw new IllegalArgumentException("unknown sourceType! id: " + id + ", request: " + request);
    case 0:
      api = genFileUrl(id, request);
      break;
    case 1:
      api = genImageUrl(id, request);
      break;
    }
    String url = NetUrlUtils.concatUrl(id, request.isPublic, request.params, api);
    if (request.preferHttps)
      url = convertToHttps(url);
    logger.d("buildUrl url=" + url);
    return url;
  }

  private static String convertToHttps(String url)
    throws URISyntaxException
  {
    // The scheme, host and port are all replaced, so the host that concatUrl produced is dropped.
    // A malformed URL string makes new URI throw URISyntaxException, and that exception propagates
    // out of buildUrl.
    return CommonUtils.changeUriByParams(new URI(url), "https", ConfigUtils.net().dlHttpsHost, 443).toString();
  }

  private String genImageUrl(String id, UrlRequest request)
  {
    // The id and request are not used here. Every image gets the same API path, and the id is only
    // added later by concatUrl.
    return ImageApiInfo.DOWNLOAD_THUMBNAILS.getUrlApi();
  }

  private String genFileUrl(String id, UrlRequest request)
  {
    return FileApiInfo.DOWNLOAD_BATCH.getUrlApi();
  }
}
