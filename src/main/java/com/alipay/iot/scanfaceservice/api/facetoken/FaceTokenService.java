/*
 * Declares an abstract local service that requests a face token asynchronously. request delivers
 * its outcome through the supplied BaseRequest.ResponseCallback, not a return value. cancel and
 * isRunning let callers stop or poll that pending request.
 */
package com.alipay.iot.scanfaceservice.api.facetoken;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class FaceTokenService extends LocalService {

    /**
     * 请求Ftoken，结果通过回调返回
     */
    public abstract void request(String faceId, String faceAuthMode, String userId, String merchantPid,
                                 Map<String, String> bizProps,
                                 boolean skipLoad, boolean forcePet, String faceFailedStrategy,
                                 String bioTokenResultCode, BaseRequest.ResponseCallback responseCallback
    );

    /**
     * 取消请求
     */
    public abstract void cancel();

    /**
     * 是否正在请求
     */
    public abstract boolean isRunning();
}
