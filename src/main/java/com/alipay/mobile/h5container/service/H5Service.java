package com.alipay.mobile.h5container.service;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

/**
 * The web container: pages, the plug-ins of every page and the providers it asks.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5Service extends H5CoreNode {
    H5ProviderManager getProviderManager();

    H5Page createPage(Context context, H5Bundle bundle);
}
