/*
 * Empty class that carries only the mPaaS bundle annotation and declares no fields or methods.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-alg", Product = "业务组件", Level = "product")
public class PelsafenFaceServiceBlobGenerateConfig {
}
