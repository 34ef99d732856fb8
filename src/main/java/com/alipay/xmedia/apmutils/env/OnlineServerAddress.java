/*
 * Server address preset whose constructor assigns the inherited upload, download and API host
 * fields, so any code holding a ServerAddress can use these hosts with no further setup.
 */
package com.alipay.xmedia.apmutils.env;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.ServerAddress;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class OnlineServerAddress extends ServerAddress {
    public OnlineServerAddress() {
        this.upServerHost = "up.media.example";
        this.dlServerHost = "dl-cdn.media.example";
        this.apiServerHost = "api.media.example";
    }
}
