/*
 * Builds AFTS download URLs from format templates. It handles images given either an AFTS id or an
 * existing http URL, and files given either an id or a URL. Each builder picks its scheme from a
 * config switch and its domain from the environment: online domains come from config, and fixed
 * hosts are used for dev and other environments. The bizId falls back to "mdn-biz" when empty, and
 * a trace id parameter is appended unless the option turns it off. Private AFTS ids, and bizIds
 * the config forces onto the private domain, get the private domain and a token, after which the
 * whole URL goes through EnvUtils.urlEncode. Two getters return the token API and image mark API
 * endpoints, chosen by ENV_CASE.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.http;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.EnvUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.TokenManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.EnvSwitcher;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlOption;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.url.UrlUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.PathUtils;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AftsUrlConvertorUtils
{
  /**
   * File.separator is "/" on Android, so this marker reads "/afts/img/".
   */
  public static final String AFTS_IMGPATH_FLAG = "/afts/img" + File.separator;
  private static final String AFTS_TOKEN_KEY = "&t=";
  private static final String AFTS_TRACE_ID_KEY = "&tid=";
  private static final String DEF_BIZ = "mdn-biz";
  public static final int ENV_CASE = EnvSwitcher.ENV_CASE;
  private static final String FILE_FORMAT = "%s%s%s/%s?bz=%s%s";
  private static final String FORMAT = "%s%s%s";
  private static final String HTTP = "http://";
  private static final String HTTPS = "https://";
  private static final String IMAGE_FORMAT = "%s%s%s/%s%s?bz=%s%s%s";
  private static final String IMAGE_MK_FORMAT = "%s%s%s/%s%s?bz=%s%s%s&mk=i,%s,%s,%s,%s,%s,%s,%s";
  private static final String IMAGE_URI_FORMAT = "%s%s%s/%s?bz=%s%s%s";
  private static final String MK_PARAMS_FORMAT = "&mk=i,%s,%s,%s,%s,%s,%s,%s";
  private static final String TAG = "AftsUrlConvertorUtils";
  private static final Logger logger = UrlUtils.getLogger("AftsUrlConvertorUtils");
  private static final String mAddMarkPath = "/rest/imagemark";
  private static final String mApiDevDomain = "token-api-test.example";
  private static final String mApiOnlineDomain = "token-api.example";
  private static final String mApiPath = "/rest/djtoken";
  private static final String mDefaultDomain = "media-cdn.example";
  private static final String mDevDomain = "media-gateway-dev.example";
  private static final String mFilePath = "/afts/file";
  private static final String mFileUrlPath = "/url/file";
  private static final String mImgMKPath = "/afts/imgmk";
  private static final String mImgPath = "/afts/img";
  private static final String mImgUriPath = "/uri/img";
  private static final String mImgUrlPath = "/url/img";
  private static final String mMassDomain = "private-media.example";
  private static final String mMassStableDomain = "private-media-test.example";
  private static final String mk_p = "";

  /**
   * Wraps an existing http image URL in an AFTS image URL on the non-AFTS-id domain. A zoom such
   * as "200w&q=80" is split at the first '&' into the zoom value "200w" and the extra parameters
   * "&q=80".
   */
  public static String genImageAftsUrlByUrl(String url, String zoom, String bizId, UrlOption option)
  {
    String traceIdParam = genTraceIdParam(option);
    String extraParams = "";
    String zoomValue = zoom;
    if (!TextUtils.isEmpty(zoom))
    {
      if (zoom.contains("&"))
      {
        int i = zoom.indexOf("&");
        zoomValue = zoom.substring(0, i);
        extraParams = zoom.substring(i, zoom.length());
      }
    }
    String domain = PathUtils.extractDomain(url);
    String targetDomain = ConfigUtils.getConvergeTargetDomain(domain);
    // An extracted port of zero or less means the URL has no explicit port. A URL with a port
    // keeps its host and always takes the base64 /url/img form.
    boolean noPort = PathUtils.extractPort(url) <= 0;
    String convergedUrl;
    if ((!TextUtils.isEmpty(targetDomain)) && noPort)
      convergedUrl = url.replace(domain, targetDomain);
    else
      convergedUrl = url;
    String aftsUrl;
    if (ConfigUtils.getAftsLinkConf().checkAftsUriSwitch() && noPort)
    {
      String path = convergedUrl.substring(convergedUrl.indexOf("//") + 2);
      if ((option == null || !option.ignoreWebp()) && ConfigUtils.getAftsLinkConf().checkUrlWithEmptyZoom(path, bizId))
        zoom = null;
      aftsUrl = String.format("%s%s%s/%s?bz=%s%s%s", getImgProtocol(), getDomain(false), "/uri/img", path, TextUtils.isEmpty(bizId) ? "mdn-biz" : bizId, TextUtils.isEmpty(zoom) ? "" : "&zoom=" + zoom, traceIdParam);
    }
    else
    {
      // In this form the whole converged URL is base64 encoded into the path. The zoom value
      // becomes an extra path segment, and the split-off extra parameters follow the bz parameter.
      aftsUrl = String.format("%s%s%s/%s%s?bz=%s%s%s", getImgProtocol(), getDomain(false), "/url/img", genBase64Url(convergedUrl), TextUtils.isEmpty(zoomValue) ? "" : File.separator + zoomValue, TextUtils.isEmpty(bizId) ? "mdn-biz" : bizId, extraParams, traceIdParam);
    }
    logger.p("genImageAftsUrlByUrl url aftsUrl=" + aftsUrl + " ;original url=" + url);
    return aftsUrl;
  }

  private static String genTraceIdParam(UrlOption option)
  {
    // A null option keeps the trace id; only an option whose traceId() is false removes it. The
    // parameter starts with '&' because bz is always the first query parameter.
    if (option != null && !option.traceId())
      return "";
    return "&tid=" + UrlUtils.genTraceId();
  }

  /**
   * Builds an image URL from an AFTS id. With a mark request the /afts/imgmk path is used, and the
   * mark's position, transparency, padding, percent and mark id go into an mk parameter that
   * begins with "i,".
   */
  public static String genImageAftsUrlById(String id, String zoom, String bizId, APImageMarkRequest markRequest, UrlOption option)
  {
    String extraParams = "";
    String zoomValue = zoom;
    if (!TextUtils.isEmpty(zoom))
    {
      if (zoom.contains("&"))
      {
        int i = zoom.indexOf("&");
        zoomValue = zoom.substring(0, i);
        extraParams = zoom.substring(i, zoom.length());
      }
    }
    // An id counts as private when it is a new-format AFTS id that is not public. Such ids, and
    // any id whose bizId the config forces onto the private domain, use the private domain, may
    // drop the trace id and need a token.
    boolean useMass = isPrivateAftsId(id) || ConfigUtils.getAftsLinkConf().checkForceMass(bizId);
    String domain;
    if (useMass)
      domain = getMassDomain();
    else
      domain = getDomain(true);
    String traceIdParam;
    // On the private domain the trace id is left out whenever the config says it is not needed,
    // whatever the option says.
    if (useMass && noNeedTraceId())
      traceIdParam = "";
    else
      traceIdParam = genTraceIdParam(option);
    String token;
    if (useMass)
      token = genToken(id, option);
    else
      token = null;
    String aftsUrl;
    if (markRequest != null)
    {
      aftsUrl = String.format("%s%s%s/%s%s?bz=%s%s%s&mk=i,%s,%s,%s,%s,%s,%s,%s", getImgProtocol(), domain, "/afts/imgmk", id, TextUtils.isEmpty(zoomValue) ? "" : File.separator + zoomValue, TextUtils.isEmpty(bizId) ? "mdn-biz" : bizId, extraParams, traceIdParam, markRequest.getPosition(), markRequest.getTransparency(), markRequest.getPaddingX(), markRequest.getPaddingY(), markRequest.getPercent(), "", markRequest.getMarkId());
      logger.d("genDlImageAftsUrl mk aftsUrl=" + aftsUrl);
    }
    else
    {
      aftsUrl = String.format("%s%s%s/%s%s?bz=%s%s%s", getImgProtocol(), domain, "/afts/img", id, TextUtils.isEmpty(zoomValue) ? "" : File.separator + zoomValue, TextUtils.isEmpty(bizId) ? "mdn-biz" : bizId, extraParams, traceIdParam);
      // The token is appended after the trace id, and then the whole URL, not only the token, goes
      // through EnvUtils.urlEncode. When TokenManager returns no token, the URL is returned as
      // built.
      if (!TextUtils.isEmpty(token))
        aftsUrl = EnvUtils.urlEncode(aftsUrl + token);
      logger.p("genDlImageAftsUrl aftsUrl=" + aftsUrl);
    }
    return aftsUrl;
  }

  private static String getImgProtocol()
  {
    // Only a switch value of exactly 1 selects http; every other value gives https.
    if (ConfigUtils.getAftsLinkConf().imageDlHttpSwitch == 1)
      return "http://";
    return "https://";
  }

  /**
   * Builds a file download URL. An AFTS id goes unchanged under /afts/file, while any other path,
   * such as an http URL, is base64 encoded under /url/file. The private-domain, trace id and token
   * rules match those for images by id, but the scheme comes from the file switch.
   */
  public static String genFileDlAftsUrl(String path, String bizId, UrlOption option, boolean isAftsId)
  {
    boolean useMass = isPrivateAftsId(path) || ConfigUtils.getAftsLinkConf().checkForceMass(bizId);
    String domain = useMass ? getMassDomain() : getDomain(true);
    String traceIdParam = useMass && noNeedTraceId() ? "" : genTraceIdParam(option);
    String token;
    if (useMass)
      token = genToken(path, option);
    else
      token = null;
    String aftsUrl = String.format("%s%s%s/%s?bz=%s%s", getFileProtocol(), domain, isAftsId ? "/afts/file" : "/url/file", isAftsId ? path : genBase64Url(path), TextUtils.isEmpty(bizId) ? "mdn-biz" : bizId, traceIdParam);
    if (!TextUtils.isEmpty(token))
      aftsUrl = EnvUtils.urlEncode(aftsUrl + token);
    logger.p("genFileDlAftsUrl aftsUrl=" + aftsUrl + " ;original path=" + path);
    return aftsUrl;
  }

  private static String getFileProtocol()
  {
    if (ConfigUtils.getAftsLinkConf().fileDlHttpSwitch == 1)
      return "http://";
    return "https://";
  }

  private static String getDomain(boolean isAftsId)
  {
    // Online, the domain comes from config and depends on whether the path is an AFTS id. Dev uses
    // the dev gateway, and every other environment gets the default CDN host.
    if (EnvSwitcher.isOnlineEnv())
      return ConfigUtils.getAftsLinkConf().getOnlineDomain(isAftsId);
    if (EnvSwitcher.isDevEnv())
      return "media-gateway-dev.example";
    return "media-cdn.example";
  }

  private static String getMassDomain()
  {
    // Dev shares the dev gateway with getDomain. Outside the online and dev environments the fixed
    // private host is used.
    if (EnvSwitcher.isOnlineEnv())
      return ConfigUtils.getAftsLinkConf().getOnlineMassDomain();
    if (EnvSwitcher.isDevEnv())
      return "media-gateway-dev.example";
    return "private-media.example";
  }

  // flags 11 = URL_SAFE | NO_WRAP | NO_PADDING
  private static String genBase64Url(String url)
  {
    // getBytes uses the platform default charset, which is UTF-8 on Android. The URL-safe output
    // without padding can sit directly in a path segment.
    return Base64.encodeToString(url.getBytes(), 11);
  }

  private static String genToken(String id, UrlOption option)
  {
    // Without an option, the token lifetime comes from UrlUtils. An empty token from TokenManager
    // yields null, which callers treat as no token.
    String afToken = TokenManager.getAFToken(id, null, option == null ? UrlUtils.getTokenExipiretime() : option.tokenTime());
    if (TextUtils.isEmpty(afToken))
      return null;
    return "&t=" + afToken;
  }

  private static boolean isPrivateAftsId(String id)
  {
    return PathUtils.checkAftIdNew(id) && !PathUtils.isFilePublic(id);
  }

  private static boolean noNeedTraceId()
  {
    return !ConfigUtils.getAftsLinkConf().needTraceId();
  }

  public static String getAftsTokenApi()
  {
    String api;
    // ENV_CASE is fixed when the class loads. A value of 2 gives the test token host over http;
    // any other value gives the online host over https.
    switch (ENV_CASE)
    {
    case 2:
      api = String.format("%s%s%s", "http://", "token-api-test.example", "/rest/djtoken");
      break;
    default:
      api = String.format("%s%s%s", "https://", "token-api.example", "/rest/djtoken");
      break;
    }
    return api;
  }

  public static String getAftsAddMarkApi()
  {
    String api;
    switch (ENV_CASE)
    {
    // Same ENV_CASE rule as the token API, but with the private media hosts.
    case 2:
      api = String.format("%s%s%s", "http://", "private-media-test.example", "/rest/imagemark");
      break;
    default:
      api = String.format("%s%s%s", "https://", "private-media.example", "/rest/imagemark");
      break;
    }
    return api;
  }
}
