package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Liveness settings of a session: the liveness models to combine ("#"-joined names), the frames
 * to collect and the score thresholds of each model.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenLivenessConfig {
    public String livenessCombinations;
    public String livenessElastic;
    public String collection;
    public String algCustomInfo;
    public int[] downGradeFrameType;
    public boolean livenessByThreads;
    public int livenessTbbThreadNum;
    public float batLivenessThreshold = 0.5f;
    public float dragonflyMax = 0.95f;
    public float dragonflyMin = 0.0f;
    public float fireflyThreshold = 0.5f;
    public float spiderThreshold = 0.95f;
    public float geminiMax = 0.0f;
    public float geminiMin = 0.0f;

    /**
     * Every threshold is a score in [0, 1], and each min does not pass its max.
     */
    public boolean checkValidity() {
        float[] scores = {batLivenessThreshold, dragonflyMax, dragonflyMin, fireflyThreshold,
                spiderThreshold, geminiMax, geminiMin};
        for (float score : scores) {
            if (score < 0f || score > 1f) {
                return false;
            }
        }
        return dragonflyMin <= dragonflyMax && geminiMin <= geminiMax;
    }

    @Override
    public String toString() {
        return "PelsafenLivenessConfig{livenessCombinations='" + livenessCombinations + "', livenessElastic='"
                + livenessElastic + "', collection='" + collection + "'}";
    }
}
