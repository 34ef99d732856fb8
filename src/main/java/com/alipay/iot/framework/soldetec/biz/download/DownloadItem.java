/*
 * Describes one file to fetch: its source url, local target path and expected MD5, which
 * DownloadHelper compares with the saved file. The other public fields are not set by the
 * constructor.
 */
package com.alipay.iot.framework.soldetec.biz.download;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class DownloadItem {
    public String url;
    public String path;
    public String md5;
    public JSONObject grayscaleUpgradeInfo;
    public String serviceCode;
    public String serviceVersion;


    public DownloadItem(String url, String path, String md5) {
        this.url = url;
        this.path = path;
        this.md5 = md5;
    }

}
