/*
 * Address set with staging host names for the upload, download and API servers; this constructor
 * sets only hosts, so ports stay as ServerAddress sets them.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class DailyServerAddress extends ServerAddress{

    public DailyServerAddress(){
        upServerHost = "upload-staging.media.example";
        dlServerHost = "download-staging.media.example";
        apiServerHost = "api-staging.media.example";
    }



}
