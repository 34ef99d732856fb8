package com.alipay.iot.scanfaceservice.api.zface.presenter;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

/**
 * Decides, for a verify result, whether the flow ends, whether the caller is told and whether
 * images are always uploaded.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public interface VerifyDecisionListener {
    boolean shouldExitVerify(PelsafenFaceData pelsafenFaceData);

    boolean shouldCancelUpCallback(PelsafenFaceData pelsafenFaceData);

    boolean shouldAlwaysUploadImage();
}
