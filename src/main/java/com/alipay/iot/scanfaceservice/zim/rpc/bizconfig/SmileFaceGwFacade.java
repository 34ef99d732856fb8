/*
 * RPC facade for the bizconfig gateway. It declares a single operation that sends a
 * SmileFaceBizConfigGwRequest and returns a SmileFaceBizConfigGwResponse.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.bizconfig;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(ExportJarName = "api", Level = "product", BundleName = "iot-component-scanfaceservice", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public interface SmileFaceGwFacade {
    /**
     * Unlike the facepay action operations, this one also carries the SignCheck annotation.
     */
    @OperationType("com.zoloz.zhub.smileface.bizconfig.json")
    @SignCheck
    SmileFaceBizConfigGwResponse config(SmileFaceBizConfigGwRequest mbgRequest);
}
