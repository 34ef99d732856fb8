/*
 * Declares no methods and carries only the MpaasClassInfo annotation.
 */
package com.alipay.zoloz.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-alg")
public abstract interface PelsafenServiceConfig {}
