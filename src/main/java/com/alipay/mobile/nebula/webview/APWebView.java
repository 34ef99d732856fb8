/*
 * Contract for a page's web view, exposing its settings, loading a url, reading the current url
 * and stopping a load.
 */
package com.alipay.mobile.nebula.webview;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The web view of a page.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface APWebView {
    APWebSettings getSettings();

    void loadUrl(String url);

    String getUrl();

    void stopLoading();
}
