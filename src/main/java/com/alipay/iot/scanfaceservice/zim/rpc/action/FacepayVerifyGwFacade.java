/*
 * RPC facade declaring two gateway operations that both take a FacepayActionRequest and return a
 * FacepayActionResponse.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.action;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;

@MpaasClassInfo(ExportJarName = "api", Level = "product", BundleName = "iot-component-scanfaceservice", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public interface FacepayVerifyGwFacade {

  /**
   * The two methods differ only in the OperationType string sent to the gateway.
   */
  @OperationType("alipay.customer.zoloz.facepay.action")
  public FacepayActionResponse verify(FacepayActionRequest actionRequest);

  @OperationType("com.alipay.iotface.facepay.action")
  public FacepayActionResponse verifyByIotFace(FacepayActionRequest actionRequest);

}
