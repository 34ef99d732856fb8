/*
 * Reads the code and message from RPC failures, takes a trace id from the response headers, and
 * decides from a numeric error code, given as an int or as text, whether it counts as a network
 * disconnect.
 */
package com.alipay.iot.middleware.network.utils;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName="iot-middleware-network",ExportJarName="api",Level="framework",Product="基础组件")
public class RpcUtil {
    /**
     * Sentinel code returned by getCode for null or non-RpcException input, so callers can tell it
     * apart from real codes.
     */
    public static final int UNDEFINE = Integer.MIN_VALUE;
    public static final int SERVER_MOSN_LIMIT_EXCEPTION = 1007;
    private static final String TAG = "RpcUtil";

    public static final int getCode(Throwable e) {
        return isRpcException(e) ? ((RpcException)e).getCode() : UNDEFINE;
    }

    public static final String getMsg(Throwable e) {
        return isRpcException(e) ? ((RpcException)e).getMsg() : null;
    }

    private static final boolean isRpcException(Throwable e) {
        // A null argument already fails instanceof, so the explicit null check only makes that
        // case visible.
        return e == null || !(e instanceof RpcException) ? false : true;
    }

    public static String getTraceId(RpcInvokeContext context){
        String traceId="";
        if(context!=null){
            Map response = context.getResponseHeaders();
            if(response!=null){
                // The "mgw-traceid" header wins; if it is empty or absent, the client trace id is
                // wrapped instead, giving "client_trace_id(null)" when neither exists. A null
                // context or header map yields "".
                traceId = (String)response.get("mgw-traceid");
                if(TextUtils.isEmpty(traceId)){
                    traceId = "client_trace_id("+(String)response.get("client_trace_id")+")";
                }
            }
        }
        return traceId;
    }

    public static boolean isNetworkDisconnect(String errorCodeStr){
        boolean result = false;
        try {
            // Null or non-numeric text such as "abc" throws NumberFormatException, which is
            // logged, and false is returned.
            int errorCode = Integer.parseInt(errorCodeStr);
            result = isNetworkDisconnect(errorCode);

        }catch (NumberFormatException e){
            BioLog.e(TAG,"isNetworkDisconnect NumberFormatException:"+e);
        }
        return result;
    }

    public static boolean isNetworkDisconnect(int errorCode){
        boolean isNetworkDisconnect = false;
        // Only codes 2, 4 and 7 count; any other value, including UNDEFINE, gives false.
        if(errorCode == 4 || errorCode == 2 || errorCode == 7){
            isNetworkDisconnect = true;
        }
        return isNetworkDisconnect;
    }
}
