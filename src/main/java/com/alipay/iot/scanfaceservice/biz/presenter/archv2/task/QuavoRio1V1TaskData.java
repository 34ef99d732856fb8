/*
 * Holds per-flow state for one-to-one verification as public fields that other code reads and
 * writes directly.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.quavorio.cert.CertEntry;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class QuavoRio1V1TaskData {
    public boolean is1V1Verify;
    public boolean canRemote1V1Verify;
    public boolean shouldIgnoreRemoteResult;
    /**
     * A null value stands for no liveness result yet, alongside true and false.
     */
    public Boolean livenessResult = null;
    public boolean isIDExtractParallel;
    /**
     * Being volatile, a write of this feature on one thread is seen by reads on other threads.
     */
    public volatile byte[] idPhotoFeature;
    public Map<String, byte[]> aliveFeature;
    public boolean allowUsePreFeatures;
    public int featuresCacheExpireSecs;
    public boolean isFinish;
    public CertEntry certEntry;
}
