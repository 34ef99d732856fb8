/*
 * Runs a gateway RPC for a page request and reports its outcome. rpcCall gets a SimpleRpcService
 * proxy and its invoke context, and sets compression, timeout and request headers on the context.
 * It then sends either Base64-decoded protobuf bytes or a JSON string, and wraps the reply and the
 * context's response headers in an H5Response. Success goes through recordResponse and failure
 * through recordException, and both read the trace id from that same context's response headers
 * before logging an event. All members are static and keep no state between calls.
 */
package com.alipay.iot.framework.tiny.rpc;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.framework.tiny.api.ui.CubeViewStackManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Handle RPC requests initiated by the H5 page<p>
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5RpcHelper {


    public static final String RPC_HEADER_SPM_ID = "pagets";

    /**
     * Whether the data format is PB
     */
    static boolean isPbFormat(String type){
        // Only the exact lowercase string "pb" selects protobuf; null or any other value, such as
        // "PB", means JSON.
        return "pb".equals(type);
    }

    /**
     * RPC synchronization interface is called
     */
    public static String rpcCall(String operationType, String requestData, Map<String, String> rpcHeader,
                                 boolean compress, JSONObject headers ,
                                 boolean retryable, int timeout) throws InterruptedException, ExecutionException {
        // Fixes type to json, httpGet to false and signType to -1, and keeps only the body of the
        // H5Response.
        H5Response h5Response = rpcCall(operationType, requestData, rpcHeader,
                compress, headers, retryable, timeout, "json", false, -1);
        return h5Response.getResponse();
    }



    /**
     * RPC synchronization interface is called
     */
    public static H5Response rpcCall(String operationType, String requestData,
                                     Map<String, String> rpcHeader, boolean compress, JSONObject headers,
                                     boolean retryable, int timeout, String type, boolean httpGet, int signType) throws InterruptedException, ExecutionException {
        String rpcResult;
        String timeCost = "";
        RpcInvokeContext rpcInvokeContext = null;
        // Start time for the success and failure reports, which log the time elapsed since it.
        long s = System.currentTimeMillis();
        BioLog.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall, type " + type);
        boolean isPBFormat = isPbFormat(type);
        MpaasRpcService mpaasRpcService = MpaasRpcServiceFactory.getInstance();
        SimpleRpcService rpcService = mpaasRpcService.getRpcProxy(SimpleRpcService.class);
        // The context belongs to this proxy, so compression, timeout and headers must be set on it
        // before executeRPC, and its response headers are read afterwards for the trace id and the
        // returned H5Response.
        rpcInvokeContext = mpaasRpcService.getRpcInvokeContext(rpcService);
        rpcInvokeContext.setCompress(compress);
        // Timeout is given in seconds and converted to milliseconds, so 30 becomes 30000, while 0
        // keeps the context's default; a failure to set it is only logged and the call goes on.
        if (timeout != 0) {
            try {
                rpcInvokeContext.setTimeout(timeout * 1000);
            } catch (Exception e) {
                BioLog.e(H5RpcRequest.TAG, e.getMessage());
            }
        }
        // Page headers go in first and rpcHeader entries are put after them, so on the same key
        // the rpcHeader value wins.
        Map<String, String> headerMap = getHeaders(headers);
        BioLog.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall headers=" + headerMap);
        if(headerMap != null && rpcHeader != null && !rpcHeader.isEmpty()){
            headerMap.putAll(rpcHeader);
        }
        BioLog.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall headers=" + headerMap);
        // Headers are set on the context only when at least one exists.
        if (headerMap != null && !headerMap.isEmpty()) {
            rpcInvokeContext.setRequestHeaders(headerMap);
        }
        BioLog.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall isPBFormat=" + isPBFormat);
        BioLog.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall operationType=" + operationType + ",requestData=" + requestData);
        try {
            if (isPBFormat){
                // In protobuf mode requestData must be Base64, and the reply bytes are
                // Base64-encoded back so the caller always gets text.
                byte[] requestBytes = Base64.decode(requestData, Base64.DEFAULT);
                rpcResult = Base64.encodeToString(rpcService.executeRPC(operationType, requestBytes, null), Base64.DEFAULT);
            } else {
                // An empty or null body is sent as an array holding one empty object.
                String param = TextUtils.isEmpty(requestData) ? "[{}]" : requestData;
                long s1 = System.currentTimeMillis();
                rpcResult = rpcService.executeRPC(operationType, param, null);
                // Only the JSON path is timed, giving e.g. " executeRPC=120" for 120 ms; the
                // protobuf path leaves timeCost empty.
                timeCost = " executeRPC=" + (System.currentTimeMillis() - s1);
            }
            // Reports success with an empty status.
            recordResponse(s, rpcInvokeContext, operationType, "");
        } catch (RpcException e) {
            // RpcException is reported with its code and rethrown unchanged, so callers can still
            // read getCode.
            recordException(s, rpcInvokeContext, e);
            // rethrow
            throw e;
        } catch (Throwable t) {
            // Any other failure, including a Base64 decode error, is wrapped in
            // ExecutionException.
            recordException(s, rpcInvokeContext, t);
            // rethrow
            throw new ExecutionException(t);
        }
        BioLog.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall rpcResult=" + rpcResult);

        Map<String, String> resHeaderMap = rpcInvokeContext.getResponseHeaders();
        BioLog.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall response=" + resHeaderMap);
        BioLog.d(H5RpcRequest.TAG, ", isPBFormat: " + isPBFormat + " rpc response " + rpcResult);

        return new H5Response(resHeaderMap, rpcResult, timeCost);
    }



    /**
     * Copies the page's header object into a new mutable map, empty when headers is null or empty,
     * so rpcCall can add rpcHeader entries to it. Every value must be a String, since any other
     * type fails the cast with ClassCastException, which is thrown before the RPC try block and
     * reaches the caller unwrapped and unreported.
     */
    private static Map<String, String> getHeaders(final JSONObject headers) {
        Map<String, String> headerMap;
        if (headers != null && !headers.isEmpty()) {
            headerMap = new HashMap<>();
            for(Map.Entry<String, Object> param : headers.entrySet()){
                String key = param.getKey();
                String value = (String) param.getValue();
                BioLog.d(H5RpcRequest.TAG, "add rpc header " + key + " " + value);
                headerMap.put(key, value);
            }
        } else {
            headerMap = new HashMap<>();
        }
        return headerMap;
    }


    public static String recordException(long startTime, RpcInvokeContext rpcContext, Throwable t) {
        return recordException(startTime, rpcContext, t, true);
    }

    /**
     * Only RpcException produces a failure event, carrying its code, operation type, the top app
     * id and the trace id; other throwables are not reported here. Any error while reporting is
     * logged and swallowed, so the caller's own rethrow still happens. Returns the trace id, or
     * null when none is known.
     */
    public static String recordException(long startTime, RpcInvokeContext rpcContext, Throwable t, boolean useGateway) {
        long s = System.currentTimeMillis();
        String traceId = getTraceId(rpcContext);
        try {
            if (t instanceof RpcException) {
                RpcException rpcException = (RpcException) t;
                //异常直接上报行为调用失败事件
                String operationType = rpcException.getOperationType();
                String resultCode = String.valueOf(rpcException.getCode());
                BioLog.d(H5RpcRequest.TAG, "recordException operationType=" + operationType + ",resultCode=" + resultCode + ",traceId=" + traceId);
                IoTTinyEventLogger.reportRpcResult(false, CubeViewStackManager.getInstance().getTopAppId(), 0, resultCode, operationType, traceId);
            }
        } catch (Throwable e) {
            //异常吃掉
            BioLog.e(H5RpcRequest.TAG, "RpcException", t);
        }
        BioLog.d(H5RpcRequest.TAG, "recordException end " + (System.currentTimeMillis() - s));
        return traceId;
    }


    /**
     * Reads the gateway trace id from the response header mgw-traceid, giving null when the
     * context, its header map or that header is missing.
     */
    public static String getTraceId(RpcInvokeContext rpcContext) {
        String traceId = null;
        if (rpcContext != null) {
            Map<String, String> headerMap = rpcContext.getResponseHeaders();
            if (headerMap != null) {
                traceId = headerMap.get("mgw-traceid");
            }
        }
        return traceId;
    }


    public static String recordResponse(long startTime, RpcInvokeContext rpcContext, String operationType, String resultStatus) {
        return recordResponse(startTime, rpcContext, operationType, resultStatus, true);
    }

    /**
     * Reports a successful call with resultStatus as the result code and returns the trace id; a
     * reporting error is logged and swallowed, so it cannot turn a successful RPC into a failure.
     */
    public static String recordResponse(long startTime, RpcInvokeContext rpcContext, String operationType, String resultStatus, boolean useGateway) {
        String traceId = getTraceId(rpcContext);
        try {
            BioLog.d(H5RpcRequest.TAG, "recordResponse resultStatus=,traceId=" + traceId + ",bizResultCode=" + resultStatus);
            IoTTinyEventLogger.reportRpcResult(true, CubeViewStackManager.getInstance().getTopAppId(), 0, resultStatus, operationType, traceId);
        } catch (Throwable e) {
            //异常吃掉
            BioLog.e(H5RpcRequest.TAG, "RpcException", e);
        }
        // For rpcCall this elapsed time covers the whole call, since startTime is taken before the
        // proxy is fetched.
        BioLog.d(H5RpcRequest.TAG, "recordResponse end " + (System.currentTimeMillis() - startTime));
        return traceId;
    }

}
