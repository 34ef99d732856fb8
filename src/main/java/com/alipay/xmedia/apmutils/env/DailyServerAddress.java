/*
 * Supplies the daily set of upload, download and API hosts by setting the three host fields
 * inherited from ServerAddress at construction.
 */
package com.alipay.xmedia.apmutils.env;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.ServerAddress;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class DailyServerAddress extends ServerAddress {
    public DailyServerAddress() {
        // Unlike the online variants, these hosts share none of their values.
        this.upServerHost = "up-daily.media.example";
        this.dlServerHost = "dl-daily.media.example";
        this.apiServerHost = "api-daily.media.example";
    }
}
