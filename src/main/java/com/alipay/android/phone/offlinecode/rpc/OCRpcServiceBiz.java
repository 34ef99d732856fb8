/*
 * Runs the init RPC: it copies an OCInitRpcRequest into an IotPayPbRequestPB, calls
 * IotPayService.init through an RPC proxy, records a behavior event and converts the reply into an
 * OCInitRpcResponse. A static flag marks when a call is in flight, and other code can query it
 * through getIsSendRpc.
 */
package com.alipay.android.phone.offlinecode.rpc;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.offlinecode.log.OcLogcat;
import com.alipay.android.phone.offlinecode.model.OCInitRpcRequest;
import com.alipay.android.phone.offlinecode.model.OCInitRpcResponse;
import com.alipay.android.phone.offlinecode.utils.BehaviorLoggerUtils;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OCRpcServiceBiz {
    private static final String TAG = "OCRpcServiceBiz";
    /**
     * Static, so all instances share it; initRequest sets it at the start and clears it in its
     * finally block, whether the call returns or throws.
     */
    public static AtomicBoolean sendingRpc = new AtomicBoolean(false);

    public OCInitRpcResponse initRequest(OCInitRpcRequest request) {
        sendingRpc.set(true);

        try {
            IotPayPbRequestPB rpcRequest = new IotPayPbRequestPB();
            rpcRequest.version = request.version;
            rpcRequest.keyIndex = request.keyIndex;
            rpcRequest.bizTid = request.bizTid;
            rpcRequest.pid = request.pid;
            rpcRequest.index = request.index;
            rpcRequest.groupId = request.groupId;
            rpcRequest.extInfos = request.extInfos;
            rpcRequest.sign = request.sign;

            long startTime = SystemClock.elapsedRealtime();
            IotPayService proxy = MpaasRpcServiceFactory.getInstance().getRpcProxy(IotPayService.class);
            IotPayPbResultPB result = proxy.init(rpcRequest);
            Map<String, String> headers = MpaasRpcServiceFactory.getInstance().getRpcInvokeContext(proxy).getResponseHeaders();
            // A missing header map gives an empty trace id, while a map without the key gives
            // null.
            String traceId = headers == null ? "" : headers.get("mgw-traceid");
            Map<String, String> extMap = new HashMap<String, String>();
            // The elapsed time also covers the proxy lookup and header reading; a start of 1200 ms
            // and an end of 1450 ms record "250".
            long endTime = SystemClock.elapsedRealtime();
            extMap.put("time", String.valueOf((endTime - startTime)));
            new BehaviorLoggerUtils.BehaviorBuilder("7").setParam1(traceId)
                    .setParam2(JSON.toJSONString(request)).setParam3(String.valueOf(result.resultCode)).setExtParams(extMap).event();
            return toResponse(result);
        } catch (final RpcException e) {
            // An RpcException is logged and recorded as event 8 with its code, then rethrown to
            // the caller.
            OcLogcat.e(TAG, "rpc exception: " + e.getMessage());
            new BehaviorLoggerUtils.BehaviorBuilder("8").setParam1(String.valueOf(e.getCode())).event();
            throw e;
        } catch (final Throwable e) {
            // Any other failure is logged as event 9 and returns null; this includes a
            // NullPointerException from a null result or from a null boxed field in toResponse.
            OcLogcat.e(TAG, "rpc unknown exception: " + e.getMessage());
            new BehaviorLoggerUtils.BehaviorBuilder("9").setParam1(String.valueOf(e.getMessage())).event();
            return null;
        } finally {
            sendingRpc.set(false);
        }
    }

    public static boolean getIsSendRpc() {
        return sendingRpc.get();
    }

    /**
     * Unboxes success, resultCode, expDate and refreshCycleSec, so any of them left null throws
     * NullPointerException.
     */
    public final OCInitRpcResponse toResponse(IotPayPbResultPB result) {
        OCInitRpcResponse response = new OCInitRpcResponse();
        response.success = result.success;
        response.resultCode = result.resultCode;
        response.errorMsg = result.resultMsg;
        response.certStr = result.certStr;
        response.priKey = result.priKey;
        response.pid = result.pid;
        response.expDate = result.expDate;
        response.refreshCycleSec = result.refreshCycleSec;
        return response;
    }
}
