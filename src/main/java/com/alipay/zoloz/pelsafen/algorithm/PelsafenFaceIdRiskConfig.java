package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

/**
 * Parameters of the face-id risk check, by name.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceIdRiskConfig {
    public HashMap<String, String> params = new HashMap<>();
}
