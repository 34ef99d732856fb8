/*
 * Receives RPC responses and routes each one by streamId to the matching BifrostRpcStream held in
 * BifrostRpcStreamManager, which then completes that stream's waiting request. A null response is
 * logged and ignored. Any exception raised while routing is logged and swallowed, so it never
 * propagates to the caller.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcResponse;
import com.alipay.mobile.common.transport.utils.NetBeanFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class BifrostRpcResponseCallback {
    private static final String TAG = "BifrostRpcResponseCallback";

    /**
     * 接收Rpc返回数据的回调接口
     */
    public static void onRpcResponseCallback(BifrostRpcResponse response) {
        try {
            doCallback(response);
        } catch (Throwable t) {
            LogUtil.error(TAG, "[onRpcResponseCallback] Exception. ", t);
        }
    }

    private static void doCallback(BifrostRpcResponse response) {
        if (response == null) {
            LogUtil.warn(TAG, "[doCallback] Received response is null.");
            return;
        }
        BifrostRpcStream rpcStream = NetBeanFactory.getBean(BifrostRpcStreamManager.class).getStream(response.streamId);
        if (rpcStream == null) {
            LogUtil.warn(TAG, "[doCallback] Invalid streamId = " + response.streamId);
            // A response whose stream is not registered is kept in the manager's invalid-stream
            // map rather than dropped.
            NetBeanFactory.getBean(BifrostRpcStreamManager.class).setInvalidStreamMap(response.streamId, response);
            return;
        }
        rpcStream.receiveResponse(response);
    }
}
