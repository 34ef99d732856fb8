package com.alipay.iot.scanfaceservice.zim.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A service of the face flow, created and held by {@link BioServiceManager}.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public abstract class BioService {
    public BioServiceManager mBioServiceManager;

    public void onCreate(BioServiceManager bioServiceManager) {
        this.mBioServiceManager = bioServiceManager;
    }

    public void onDestroy() {
    }
}
