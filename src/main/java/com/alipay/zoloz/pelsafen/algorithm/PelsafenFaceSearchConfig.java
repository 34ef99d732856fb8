package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

/**
 * Face search settings of a session, handed on to the search engine's FaceSearchConfig; the ID
 * verify features are the reference features of a 1:1 verify.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceSearchConfig {
    public int topN = 1;
    public int securityLevel = 8;
    public boolean enableDctBehavior;
    public boolean enableRiskControl;
    public boolean dctRiskMainControl;
    public boolean enableDtx;
    public String searchConfigJson;
    public String dctBehaviorPara;
    public String riskControlPara;
    public float deltaT = 10;
    public HashMap<String, byte[]> IDVerifyFeatures;
}
