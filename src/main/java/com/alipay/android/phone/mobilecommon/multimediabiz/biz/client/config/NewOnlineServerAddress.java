/*
 * Address set using the "-next" host names for upload and API, while downloads use the same CDN
 * host as OnlineServerAddress; only host names are set here.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 新地址
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class NewOnlineServerAddress extends ServerAddress{

    public NewOnlineServerAddress(){
        upServerHost = "upload-next.media.example";
        dlServerHost = "download-cdn.media.example";
        apiServerHost = "api-next.media.example";
    }
}
