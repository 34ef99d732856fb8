/*
 * Groups the files of one app version into a single download unit; DownloadHelper fetches its
 * items in order and returns the group as finished only when every item succeeded.
 */
package com.alipay.iot.framework.soldetec.biz.download;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class AppDownloadItem {

    /**
     * Set by DownloadHelper to a fresh one-count latch when the app is scheduled, and cleared to
     * null again after its task counts down.
     */
    public CountDownLatch countDownLatch;
    public String appId;
    public String appName;
    public String appType;
    public String appVersion;
    public List<DownloadItem> items;


    public AppDownloadItem(String appId, String appName, String appType, String appVersion, List<DownloadItem> items) {
        this.appId = appId;
        this.appName = appName;
        this.appType = appType;
        this.appVersion = appVersion;
        this.items = items;
    }
}
