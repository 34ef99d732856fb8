/*
 * Declares the heartbeat RPC gateway: one call sends a RequestPB and returns a ResponsePB, bound
 * to its operation type and marked for signature checking.
 */
package com.alipay.zoloz.general.device.heartbeat;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public interface HeartBeatGwFacade {

    /**
     * 心跳驱动
     *
     * @param request heartbeat request
     * @return heartbeat response
     */
    @OperationType("com.zoloz.zhub.smileface.heartbeat")
    @SignCheck
    ResponsePB heartbeat(RequestPB request);
}
