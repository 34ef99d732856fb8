package com.alipay.zoloz.toyger.blob;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Collects the data of a session into upload blobs; reset drops everything collected.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class BlobManager {
    public abstract void reset();
}
