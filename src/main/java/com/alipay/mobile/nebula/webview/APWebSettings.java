/*
 * Contract for the settings of a page's web view: zoom controls, app cache, automatic image
 * loading and cache mode, each changed by its own call.
 */
package com.alipay.mobile.nebula.webview;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Settings of the web view of a page.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface APWebSettings {
    void setBuiltInZoomControls(boolean enabled);

    void setSupportZoom(boolean support);

    void setDisplayZoomControls(boolean enabled);

    void setAppCacheEnabled(boolean enabled);

    void setLoadsImagesAutomatically(boolean flag);

    void setCacheMode(int mode);
}
