package com.alipay.zoloz.eagle.feature;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-alg", Product = "业务组件", Level = "product")
public class FeatureManager$4 implements Runnable {
    public final FeatureManager featureManager;

    public FeatureManager$4(FeatureManager manager) {
        featureManager = manager;
    }

    @Override
    public void run() {
        FeatureManager manager = featureManager;
        manager.callbackAndResetFaceResult(manager.generalCallback, false, "-4", "更新超时，稍后重试", null);
    }
}
