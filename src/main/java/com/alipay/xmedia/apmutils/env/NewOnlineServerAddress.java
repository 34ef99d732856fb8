/*
 * Server address preset whose constructor fills the inherited upload, download and API host
 * fields, sharing its download host with the other online preset and differing in the other two.
 */
package com.alipay.xmedia.apmutils.env;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.ServerAddress;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class NewOnlineServerAddress extends ServerAddress {
    public NewOnlineServerAddress() {
        this.upServerHost = "up-new.media.example";
        this.dlServerHost = "dl-cdn.media.example";
        this.apiServerHost = "api-new.media.example";
    }
}
