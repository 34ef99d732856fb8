/*
 * Routes each download request to one of four builders held in a sparse array keyed 10 to 13,
 * which the private constructor of a lazily created singleton fills once. getUrlType first
 * classifies the id as an http URL, a Django path or an AFTS id. Http URLs go to the pass-through
 * builder. Django paths and AFTS ids go to the MDN builder when an mPaaS download host is set,
 * else to the AFTS builder when the AFTS link config allows it, else to the Django builder.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.builder;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.interf.IUrlBuilder;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.PathUtils;

import java.net.URISyntaxException;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class UrlBuilder
  implements IUrlBuilder
{
  private static final Logger logger = UrlUtils.getLogger("UrlBuilder");
  /**
   * The keys are the url types returned by getUrlType. That method only returns 10 to 13 or
   * throws, so the lookup in buildUrl always finds a builder.
   */
  private SparseArray<IUrlBuilder> mBuildArray = new SparseArray<>();

  private UrlBuilder()
  {
    // url types: 10 plain http, 11 mdn, 12 afts, 13 django
    this.mBuildArray.clear();
    this.mBuildArray.put(10, new HttpUrlBuilder());
    this.mBuildArray.put(11, new MdnUrlBuilder());
    this.mBuildArray.put(12, new AftsUrlBuilder());
    this.mBuildArray.put(13, new DjangoUrlBuilder());
  }

  public static UrlBuilder getIns()
  {
    // The holder class is only initialized on the first call. JVM class initialization then
    // guarantees a single instance, even when several threads make that first call at once.
    return InnerClass.mIns;
  }

  @Override
  public String buildUrl(String id, UrlRequest request)
    throws URISyntaxException
  {
    IUrlBuilder builder = this.mBuildArray.get(getUrlType(id, request));
    logger.d("buildUrl urlType = " + builder.getClass().getSimpleName());
    return builder.buildUrl(id, request);
  }

  private static int getUrlType(String id, UrlRequest request)
  {
    int uriType = detectUriType(id);
    int urlType;
    switch (uriType) {
    default:
      throw new IllegalArgumentException("unknown uri type,  " + id);
    case 0:
      urlType = 10;
      break;
    case 1:
    case 2:
      // The detected type is written back into the request as a side effect, so callers see
      // uriType 1 or 2 after buildUrl returns. Http URLs leave the field untouched.
      request.uriType = uriType;
      if (!PathUtils.isDjangoPath(id) && !PathUtils.checkAftIdNew(id))
        throw new IllegalArgumentException("id: " + id + " is not aftsId or djgId");
      // The order of the checks decides precedence: a configured mPaaS download host wins over the
      // AFTS switch, and Django is the fallback when neither applies.
      if (!TextUtils.isEmpty(UrlUtils.getMpassDownloadHost()))
        urlType = 11;
      else if (checkBuildAftsUrl())
        urlType = 12;
      else
        urlType = 13;
      break;
    }
    return urlType;
  }

  private static boolean checkBuildAftsUrl()
  {
    return ConfigUtils.getAftsLinkConf().checkBuildAftsUrl();
  }

  // 0 http url, 1 django path, 2 afts id, -1 unknown
  private static int detectUriType(String id)
  {
    int type = -1;
    // The AFTS id check runs before the Django path check, so an id that passes both is typed 2.
    // Both types then take the same route through getUrlType.
    if (PathUtils.isHttp(id))
      type = 0;
    else if (PathUtils.checkAftIdNew(id))
      type = 2;
    else if (PathUtils.isDjangoPath(id))
      type = 1;
    return type;
  }

  @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
  static class InnerClass
  {
    private static UrlBuilder mIns = new UrlBuilder();

    private InnerClass()
    {
    }
  }
}
