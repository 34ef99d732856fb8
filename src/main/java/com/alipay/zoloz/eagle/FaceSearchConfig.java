/*
 * Public, mutable options for a face search: result count, security threshold, switches for DCT
 * behavior, risk control and dtx, their JSON parameter strings, and a deltaT value.
 */
package com.alipay.zoloz.eagle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceSearchConfig {

    public int     topN;                                // 搜索topN结果
    public int     securityLevel;
    public boolean enableDctBehavior;
    public boolean enableRiskControl;                   // 是否使能风控
    public String  searchConfigJson;                    // 通用的json格式的搜索配置信息
    public String  dctBehaviorPara;
    public String  riskControlPara;                     // 风控的json格式字符串参数
    public boolean dctRiskMainControl = false;
    public float   deltaT;
    public boolean enableDtx;

    // Only the no-argument constructor applies these defaults
    public FaceSearchConfig() {
        topN = 1;
        securityLevel = 8;
        enableDctBehavior = false;
        enableRiskControl = false;
        dctRiskMainControl = false;
        deltaT = 10;
        enableDtx = false;
    }

    /**
     * Sets only topN and securityLevel and ignores reserved. Every other field keeps its Java
     * default, so deltaT is 0 here but 10 from the no-argument constructor, and the JSON strings
     * are null either way.
     */
    public FaceSearchConfig(int topN, int securityLevelThred, byte[] reserved) {
        this.topN = topN;
        this.securityLevel = securityLevelThred;
    }
}
