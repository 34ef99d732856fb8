/*
 * Interface for one container page: its start parameters, url, views, the bridge that sends events
 * to the page, its log data and a way to leave it. Its plug-ins come through H5CoreNode.
 */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APWebView;

/**
 * One web page of the container, with its own plug-ins.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5Page extends H5CoreNode {
    Bundle getParams();

    String getUrl();

    void loadUrl(String url);

    View getContentView();

    APWebView getWebView();

    H5Bridge getBridge();

    H5PageData getPageData();

    boolean exitPage();
}
