package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Session settings group that the face service config carries; no field is read yet.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenCollectionConfig {
}
