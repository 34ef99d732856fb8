/*
 * Constants shared by transfer code: an extra key, transport type codes 1 to 3, and priority
 * values for upload and download channels.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class TransferConst {

    //外部设置尺寸下边
    public static final String EXTRA_NO_CACHE_SIZE = "extra_no_cache_size";

    public static final int TRANSPORT_DEFAULT = 1;
    public static final int TRANSPORT_NBNET = 2;
    public static final int TRANSPORT_MDN = TRANSPORT_NBNET + 1;

    public static final int PRIORITY_UPLOAD_HTTP = 80;

    public static final int PRIORITY_UPLOAD_NBNET = PRIORITY_UPLOAD_HTTP + 10;


    public static final int PRIORITY_DOWNLOAD_DJANGO = 60;

    public static final int PRIORITY_DOWNLOAD_NBNET = PRIORITY_DOWNLOAD_DJANGO + 10;

    /**
     * Download priorities step by 10 from Django's 60: NBNet 70, MDN 80, HTTP 90; uploads are HTTP
     * 80 and NBNet 90.
     */
    public static final int PRIORITY_DOWNLOAD_MDN = PRIORITY_DOWNLOAD_DJANGO + 20;

    public static final int PRIORITY_DOWNLOAD_HTTP = PRIORITY_DOWNLOAD_DJANGO + 30;

}
