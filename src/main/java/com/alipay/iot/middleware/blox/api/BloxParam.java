/*
 * Plain parameter holder for BloxService.initBlox; public fields with no initializers, so unset
 * ones stay false, zero or null.
 */
package com.alipay.iot.middleware.blox.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="api", Level="product", Product="业务组件")
public class BloxParam
{
  public boolean enableFace3dSticker;
  public int hdFormat;
  public String iotConfigJson;
  public long nativeHandle;
}
