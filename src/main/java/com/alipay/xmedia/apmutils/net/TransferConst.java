/*
 * Shared constants for media transfer: header and parameter key names, priority values for each
 * download and upload channel, and numeric transport type ids.
 */
package com.alipay.xmedia.apmutils.net;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class TransferConst {
    public static final String AFTS_EXTRA = "X-MMDP-Extra";
    public static final String BUSINESS_ID = "bizId";
    public static final String EXTRA_NO_CACHE_SIZE = "extra_no_cache_size";
    public static String KEY_MD5 = "md5";
    public static final String KEY_REFID = "refid";
    public static final String KEY_SSID = "ssid";
    /**
     * Download priorities run HTTP 90, MDN 80, NBNET 70, Django 60; upload reverses the two shared
     * channels, NBNET 90 above HTTP 80.
     */
    public static final int PRIORITY_DOWNLOAD_DJANGO = 60;
    public static final int PRIORITY_DOWNLOAD_HTTP = 90;
    public static final int PRIORITY_DOWNLOAD_MDN = 80;
    public static final int PRIORITY_DOWNLOAD_NBNET = 70;
    public static final int PRIORITY_UPLOAD_HTTP = 80;
    public static final int PRIORITY_UPLOAD_NBNET = 90;
    /**
     * Each transport id is a distinct small integer, so they can be compared directly.
     */
    public static final int TRANSPORT_DEFAULT = 1;
    public static final int TRANSPORT_MDN = 3;
    public static final int TRANSPORT_NBNET = 2;
}
