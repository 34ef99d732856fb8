package com.alipay.dragonfly.payresult.server;

import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Quick, main and content results arrive as separate calls; errors carry an integer code and a
 * trace id, unlike the string codes in AuthTokenCallback bundles.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public interface PayResultCallback {

    /**
     * 快速响应结果回调
     *
     * @param resultPageQueryRes 快速响应结果
     */
    void onQuickMainResult(ResultPageQuery.ResultPageQueryRes resultPageQueryRes);


    /**
     * 主响应结果回调
     * @param resultPageQueryRes 主响应结果
     */
    void onMainResult(ResultPageQuery.ResultPageQueryRes resultPageQueryRes, String apKey);

    /**
     * 内容结果回调
     * @param contentInfoRes 内容结果
     */
    void onContentResult(ResultPageQuery.ResultPageQueryContentInfoRes contentInfoRes, String topKey);

    /**
     * 结果请求失败
     * @param code 错误码
     * @param msg 错误消息
     */
    void onError(int code, String msg, String traceId);

}
