package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Feature extractors of a session ("#"-joined names) and whether they run in parallel.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFeatureExtractorConfig {
    public String extractorCombinations;
    public boolean parallelExtractFeature;

    @Override
    public String toString() {
        return "PelsafenFeatureExtractorConfig{extractorCombinations='" + extractorCombinations
                + "', parallelExtractFeature=" + parallelExtractFeature + '}';
    }
}
