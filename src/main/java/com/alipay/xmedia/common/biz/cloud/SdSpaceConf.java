/*
 * Holds SD card space settings read from JSON: a download-space switch that defaults to 1, and a
 * space-check whitelist that stays null when its key is absent.
 */
package com.alipay.xmedia.common.biz.cloud;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Configuration for sdcard space.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class SdSpaceConf {

    @JSONField(name = "allowDlSpace")
    public int allowDownloadSpace = 1;

    @JSONField(name = "scwl")
    public String[] sdSpaceCheckWhiteList = null;
}
