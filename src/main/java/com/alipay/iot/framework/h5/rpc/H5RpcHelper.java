/*
 * Runs one RPC for an H5 page through the mPaaS SimpleRpcService proxy and packages the result.
 * rpcCall first configures the proxy's RpcInvokeContext (compression, timeout, request headers),
 * then sends the payload either as JSON text or, for type "pb", as Base64-decoded bytes whose
 * reply is Base64-encoded back. Headers are built from headerData, then the page's miniPageId
 * under "pagets", then the explicit headers map, with later sources overwriting earlier keys.
 * Success is reported to DotHelper through an H5Response; failures are reported with the trace id
 * and rethrown as H5RpcException.
 */
package com.alipay.iot.framework.h5.rpc;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.h5.utils.DotHelper;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level =  "container" , Product = "容器")
public class H5RpcHelper {

    /**
     * Request header under which the miniPageId taken from the page's extLogInfo is sent.
     */
    public static final String RPC_HEADER_SPM_ID = "pagets";

    /**
     * rpc of pb, protocol with string dataType value
     *
     * @param dataType pb/json
     * @return true/false
     */
    static boolean isPbFormat(String dataType) {
        return "pb".equals(dataType);
    }

    /**
     * JSON form: passes type "json", commonParamChanged false and versionCode -1, and returns only
     * the body text.
     */
    public static String rpcCall(String operationType, String requestData, Map<String, String> headers, boolean isPostMethod, JSONObject headerData, boolean verifySession, H5Page h5Page, int timeout) {
        final H5Response response = rpcCall(operationType,requestData,headers,isPostMethod,headerData,verifySession,h5Page,timeout,"json",false,-1);
        return response.getResponse();

    }

    /**
     * timeout is in seconds, and 0 leaves the context's timeout unchanged; isPostMethod only
     * switches compression. Any failure inside executeRPC is rethrown as H5RpcException, so
     * callers get either a filled H5Response or an exception.
     */
    public static H5Response rpcCall(String operationType, String requestData, Map<String, String> headers, boolean isPostMethod, JSONObject headerData, boolean verifySession, H5Page h5Page, int timeout, String type, boolean commonParamChanged, int versionCode) {
        H5Response h5Response = new H5Response();
        long startTime = System.currentTimeMillis();
        H5Log.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall, type " + type);
        boolean isPBFormat = isPbFormat(type);
        String logAddTime = "";
        MpaasRpcService rpcService = MpaasRpcServiceFactory.getInstance();
        SimpleRpcService service = rpcService.getRpcProxy(SimpleRpcService.class);
        RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(service);
        if (rpcInvokeContext != null) {
            rpcInvokeContext.setCompress(isPostMethod);
            if (timeout != 0) {
                try {
                    // Converts seconds to milliseconds, e.g. 15 becomes 15000; a failure here is
                    // only logged, and the call goes on with whatever timeout the context already
                    // had.
                    rpcInvokeContext.setTimeout((timeout * 1000));
                } catch (Exception e) {
                    H5Log.e(H5RpcRequest.TAG, e.getMessage());
                }
            }
        }
        // Always a new map, possibly empty, so the puts below never meet null.
        Map<String, String> rpcHeaders = getHeaders(headerData);
        H5Log.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall headers=" + rpcHeaders);
        // The page id is looked for only when the page has page data; extLogInfo must be JSON text
        // with a non-empty miniPageId, e.g. {"miniPageId":"p1"} adds the header pagets=p1.
        if (h5Page != null && h5Page.getPageData() != null) {
            long beginTime = System.currentTimeMillis();
            H5Log.d(H5RpcRequest.TAG,  "H5RpcHelper rpcCall h5Page.getParams()="+h5Page.getParams());
            if(h5Page.getParams() != null){
                String extLogInfo = H5Utils.getString(h5Page.getParams(), "extLogInfo");
                if(!TextUtils.isEmpty(extLogInfo)){
                    JSONObject jsonObject = JSONObject.parseObject(extLogInfo);
                    if(jsonObject != null){
                        String miniPageId = jsonObject.getString("miniPageId");
                        if(!TextUtils.isEmpty(miniPageId)){
                            rpcHeaders.put(RPC_HEADER_SPM_ID, miniPageId);
                            H5Log.d(H5RpcRequest.TAG, "miniPageId:"+miniPageId);
                        }
                    }
                }
            }
            // Time spent extracting the page id; it becomes the first part of the timeCost text.
            logAddTime = " logAddTime=" + (System.currentTimeMillis() - beginTime);
        }
        if (rpcHeaders != null && headers != null && !headers.isEmpty()) {
            // Caller headers go in last, so they replace same-named keys from headerData or
            // pagets.
            rpcHeaders.putAll(headers);
        }
        H5Log.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall headers=" + rpcHeaders + ",rpcInvokeContext=" + rpcInvokeContext);
        // Nothing is set when the map is empty, which leaves the context's request headers
        // untouched.
        if (rpcHeaders != null && !rpcHeaders.isEmpty()) {
            if (rpcInvokeContext != null) {
                rpcInvokeContext.setRequestHeaders(rpcHeaders);
            }
        }
        H5Log.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall isPBFormat=" + isPBFormat);
        H5Log.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall operationType=" + operationType + ",requestData=" + requestData);
        String response;
        long executeRpcTime = System.currentTimeMillis();
        try {
            if (isPBFormat) {
                // PB mode: requestData must be Base64 text; the bytes are sent and the binary
                // reply is Base64-encoded so it can be returned as a string.
                response = Base64.encodeToString(service.executeRPC(operationType, Base64.decode(requestData, Base64.DEFAULT), null), Base64.DEFAULT);
            } else {
                // A null or empty JSON request is sent as "[{}]", an array holding one empty
                // object.
                response = service.executeRPC(operationType, TextUtils.isEmpty(requestData) ? "[{}]" : requestData, null);
            }
        } catch (RpcException t) {
            // RPC errors keep their own code; the trace id is read from the response headers if
            // the context has them.
            recordRpcException(t, rpcInvokeContext);
            throw new H5RpcException(t.getCode(), t);
        } catch (Throwable t) {
            recordException(t, rpcInvokeContext);
            // Any other failure is mapped to code 10.
            throw new H5RpcException(10, t);
        }
        // Measures executeRPC alone; e.g. logAddTime 2 and 130 ms give " logAddTime=2
        // executeRPC=130", and without page data the text starts at " executeRPC".
        long diff = System.currentTimeMillis() - executeRpcTime;
        String diffStr = logAddTime + " executeRPC=" + diff;
        H5Log.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall rpcResult="+response);
        Map<String, String> returnHeaders = rpcInvokeContext != null ? rpcInvokeContext.getResponseHeaders() : null;
        H5Log.d(H5RpcRequest.TAG, "H5RpcHelper rpcCall response="+returnHeaders);
        H5Log.d(H5RpcRequest.TAG, ", isPBFormat: " + isPBFormat + " rpc response " + response);
        String traceId = getTraceId(rpcInvokeContext);

        h5Response.setHeaders(returnHeaders);
        h5Response.setResponse(response);
        h5Response.setTimeCost(diffStr);
        h5Response.setTraceId(traceId);
        h5Response.setOperationType(operationType);
        h5Response.setDiff(diff);

        // Reached only on success; failures were reported in the catch blocks before rethrowing.
        recordNormalResponse(h5Response);

        return h5Response;
    }

    /**
     * Every value must be a String: a number or nested object fails the cast with
     * ClassCastException, which leaves rpcCall unwrapped because it happens before the try block.
     * Null or empty input yields an empty map.
     */
    private static Map<String, String> getHeaders(JSONObject jsonObject) {
        Map<String, String> headers;
        if (jsonObject != null && !jsonObject.isEmpty()) {
            headers = new HashMap<>();
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                String value = (String) entry.getValue();
                H5Log.d(H5RpcRequest.TAG, "add rpc header " + key + " " + value);
                headers.put(key, value);
            }
        } else {
            headers = new HashMap<>();
        }
        return headers;
    }

    /**
     * Returns null when there is no context, no response headers, or no mgw-traceid entry.
     */
    private static String getTraceId(RpcInvokeContext rpcInvokeContext) {
        String traceId = null;
        if (rpcInvokeContext != null) {
            Map<String, String> returnHeaders = rpcInvokeContext.getResponseHeaders();
            if (returnHeaders != null) {
                traceId = returnHeaders.get("mgw-traceid");
            }
        }
        return traceId;
    }

    private static void recordException(Throwable throwable, RpcInvokeContext rpcInvokeContext) {
        String traceId = getTraceId(rpcInvokeContext);
        // The trace id passed on may be null.
        DotHelper.getInstance().recordException(throwable, traceId);
    }

    private static void recordRpcException(RpcException e, RpcInvokeContext rpcInvokeContext) {
        String traceId = getTraceId(rpcInvokeContext);
        DotHelper.getInstance().recordH5RpcException(e, traceId);
    }

    private static void recordNormalResponse(H5Response h5Response) {
        DotHelper.getInstance().recordH5Rpc(h5Response);
    }
}
