/*
 * Declares the gateway RPC that requestZimId2 calls through a proxy from BioRPCService, named by
 * the operation type.
 */
package app.zim.verify;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.zoloz.general.zimid.SmileFaceInitRequest;
import com.alipay.zoloz.general.zimid.SmileFaceInitResponse;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public interface SmileFaceInitRpc {

    /**
     * A null return or an RpcException from this call is reported by requestZimId2 as a network
     * error.
     */
    @OperationType("alipay.customer.zoloz.smilepay.faceinit")
    @SignCheck
    SmileFaceInitResponse requestSmileFaceInit(SmileFaceInitRequest request);
}
