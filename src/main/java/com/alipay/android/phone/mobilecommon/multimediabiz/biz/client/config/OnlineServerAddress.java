/*
 * Address set assigning the upload, download and API host names; port fields are left untouched,
 * so they keep whatever ServerAddress assigns.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class OnlineServerAddress extends ServerAddress{

    public OnlineServerAddress(){
        upServerHost = "upload.media.example";
        dlServerHost = "download-cdn.media.example";
        apiServerHost = "api.media.example";
    }
}
