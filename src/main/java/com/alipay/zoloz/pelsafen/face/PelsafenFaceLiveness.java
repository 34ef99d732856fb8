/*
 * Holds a liveness result code, a risk flag, a map of liveness scores and an elastic liveness
 * result code. Two key constants give the spellings bat and dragonfly.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceLiveness {
    public final static String LIVENESS_KEY_BAT = "bat";
    public final static String eLIVENESS_KEY_DRAGONFLY = "dragonfly";
    public int resultCode;
    public int elasticLivenessResultCode;
    /**
     * The false default never survives construction, because both constructors assign it.
     */
    public boolean is_risk = false;//风险
    public HashMap<String, String> livenessScore;

    /**
     * Delegates to the four-argument constructor, with elasticLivenessResultCode set to -44.
     */
    public PelsafenFaceLiveness(int resultCode, boolean is_risk, HashMap<String, String> livenessMap) {
        this(resultCode, is_risk, -44, livenessMap);
    }

    public PelsafenFaceLiveness(int resultCode, boolean is_risk, int elasticLivenessResultCode, HashMap<String, String> livenessMap) {
        this.resultCode = resultCode;
        this.elasticLivenessResultCode = elasticLivenessResultCode;
        this.is_risk = is_risk;
        this.livenessScore = livenessMap;
    }

    @Override
    public String toString() {
        return "PelsafenFaceLiveness{" +
                "resultCode=" + resultCode +
                ", is_risk =" + is_risk +
                ", livenessScore=" + livenessScore +
                '}';
    }
}
