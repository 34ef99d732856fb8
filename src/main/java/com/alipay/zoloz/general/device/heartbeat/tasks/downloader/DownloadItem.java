/*
 * Holds the url, md5, pwd and fileId describing one file to download, and formats them for logs
 * with the sensitive fields masked.
 */
package com.alipay.zoloz.general.device.heartbeat.tasks.downloader;

import app.text.LogHelper2;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DownloadItem {
    public String fileId;
    public String md5;
    public String pwd;
    public String url;

    @Override
    public String toString() {
        StringBuilder append = LogHelper2.newStringBuilder("DownloadItem{url='");
        LogHelper2.appendWithSeparator(append, this.url, '\'', ", md5='");
        // md5 and fileId get a "***" prefix ahead of their value, pwd is replaced by "***" alone,
        // and any empty or null field prints as null.
        LogHelper2.appendWithSeparator(append, TextUtils.isEmpty(this.md5) ? "null" : LogHelper2.newStringBuilder("***").append(this.md5).toString(), '\'', ", pwd='");
        LogHelper2.appendWithSeparator(append, TextUtils.isEmpty(this.pwd) ? "null" : "***", '\'', ", fileId='");
        append.append(!TextUtils.isEmpty(this.fileId) ? LogHelper2.newStringBuilder("***").append(this.fileId).toString() : "null").append('\'');
        append.append('}');
        return append.toString();
    }
}
