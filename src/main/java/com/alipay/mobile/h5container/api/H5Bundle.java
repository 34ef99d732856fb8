/*
 * Holds a page's start parameters in an Android Bundle that is never null, because setParams swaps
 * a null argument for a new empty Bundle.
 */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The start parameters of a page (url, appId, ...).
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5Bundle {
    private Bundle params = new Bundle();

    /**
     * Returns the held Bundle itself, so changes made through it change this object's parameters.
     */
    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }
}
