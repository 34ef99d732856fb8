/*
 * Shared integer codes for URI kinds and URL types, plus a default business name.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface UrlConst {

    public static final String DEF_BIZ = "mdn-biz";

    /**
     * The TYPE_ values (-1 to 2) form one group, used for UrlRequest.uriType, which defaults to
     * TYPE_URL. The URL_TYPE_ values start at 10, so the two groups never overlap.
     */
    public static final int TYPE_UNKNOWN = -1;

    public static final int TYPE_URL = 0;
    public static final int TYPE_DJG = 1;
    public static final int TYPE_AFTS = 2;

    public static final int URL_TYPE_HTTP = 10;
    public static final int URL_TYPE_MDN = 11;
    public static final int URL_TYPE_AFTS = 12;
    public static final int URL_TYPE_DJANGO = 13;
}
