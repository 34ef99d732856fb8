/*
 * Supplies a PelsafenFaceServiceConfig through one get method, so callers can ask for the face
 * service configuration without knowing where it comes from.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.config;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;

@MpaasClassInfo(ExportJarName = "api", Product = "业务组件", Level = "product", BundleName = "iot-component-scanfaceservice")
public interface PelsafenConfigProvider {
    /**
     * Returns the PelsafenFaceServiceConfig supplied by this provider.
     */
    PelsafenFaceServiceConfig get();
}
