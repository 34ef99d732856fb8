/*
 * Extends FeatureCallback with three negative event codes for install-time states: model loading
 * (-8), auth token validation (-9) and security risk (-11).
 */
package com.alipay.zoloz.smile2pay;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.feature.FeatureCallback;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public abstract class InstallCallback extends FeatureCallback {
    public static final int EVENT_CODE_MODEL_LOADING = -8;
    public static final int EVENT_CODE_AUTHTOKEN_VALIDATING = -9;
    public static final int EVENT_CODE_SECURITY_RISK = -11;

    public InstallCallback() {
    }
}
