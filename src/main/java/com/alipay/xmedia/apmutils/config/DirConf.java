/*
 * Registers itself when the class loads, under the config key "APM_XMEDIA_DIR_CONF" with a default
 * instance; the static accessor reads whatever config the register holds at the moment it is
 * called.
 */
package com.alipay.xmedia.apmutils.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigRegister;

/** Config of the media directories. */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class DirConf {

    private static final ConfigRegister<DirConf> CONF = new ConfigRegister<DirConf>("APM_XMEDIA_DIR_CONF", new DirConf());

    static {
        // Runs once at class load, so registration always comes before the first call to
        // closeReportCachePath().
        CONF.registerConfig();
    }

    /** 1: the cache path is not reported. */
    @JSONField(name = "crcp")
    public int closeReportCachePath = 0;

    public static boolean closeReportCachePath() {
        // Only the exact value 1 closes reporting; 0, the default, and any other value keep the
        // cache path reported.
        return CONF.getConfig().closeReportCachePath == 1;
    }
}
