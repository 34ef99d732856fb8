/*
 * RPC contract called through a proxy from MpaasRpcServiceFactory; init sends the request under
 * its annotated operation type and carries @SignCheck.
 */
package com.alipay.android.phone.offlinecode.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IotPayService {
    @SignCheck
    @OperationType("alipay.mobilecodec.iotpay.pb.init")
    IotPayPbResultPB init(IotPayPbRequestPB request);
}
