/*
 * Runs one page-initiated RPC as a Runnable and sends the outcome back through the bridge context.
 * run parses the JSON parameter string into operation type, format, body, headers and flags. It
 * passes them, with the constructor's extra headers, to H5RpcHelper.rpcCall and shapes the reply
 * into a JSON result for the page. RPC failures become error objects marked with error -1 and are
 * usually also reported as a failed-call event. The failure fields are instance state set in the
 * catch blocks and read at the end of run.
 */
package com.alipay.iot.framework.tiny.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.framework.tiny.api.ui.CubeViewStackManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.Set;

/**
 * Description: The H5 page calls RPC<p>
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5RpcRequest implements Runnable {

    /**
     * Log tag, also used by H5RpcHelper.
     */
    public static final String TAG = "tiny_" + H5RpcRequest.class.getSimpleName();
    /**
     * Gateway rate-limit code, shown to the page as H5_LIMIT_CODE unless the page set
     * disableLimitView.
     */
    private static final int LIMIT_CODE = 1002;
    private static final int H5_LIMIT_CODE = 100201;
    private static final String DISABLE_LIMIT_VIEW = "disableLimitView";
    private String mParams = null;//参数
    private TinyBridgeContext mCLJsApiCallback;
    private int maFailCode = 0;//上报ma接口调用失败
    private boolean mRpcFailed = false;//rpc调用是否失败
    private String mErrorCode = "";//错误码
    /**
     * Extra request headers from the creator; they override same-named headers sent by the page.
     */
    private final Map<String, String> rpcHeader;

    public H5RpcRequest(String params,
                        TinyBridgeContext callback,
                        Map<String, String> rpcHeader) {
        mParams = params;
        mCLJsApiCallback = callback;
        this.rpcHeader = rpcHeader;
    }

    @Override
    public void run() {
        try {
            BioLog.i(TAG, "H5RpcRequest run params:" + mParams);
            // Any exception before the inner try, such as malformed params, is only logged by the
            // outer catch, so the page gets no callback.
            JSONObject jsonObject = JSONObject.parseObject(mParams);
            String operationType = jsonObject.getString("operationType");
            boolean httpGet = false;
            if(jsonObject.containsKey("httpGet")){
                httpGet = jsonObject.getBoolean("httpGet");
            }
            String requestData;
            String type = jsonObject.getString("type");
            boolean isPBFormat = H5RpcHelper.isPbFormat(type);
            // Protobuf bodies are taken as a Base64 string. JSON bodies must be an array,
            // serialized back to text, and an absent key gives an empty string that rpcCall sends
            // as [{}].
            if (isPBFormat) {
                requestData = jsonObject.getString("requestData");
            } else {
                if (jsonObject != null && !jsonObject.containsKey("requestData"))
                {
                    requestData = "";
                } else {
                    requestData = jsonObject.getJSONArray("requestData").toJSONString();
                }
            }

            JSONObject headers = jsonObject.getJSONObject("headers");
            // Defaults when keys are absent are compress true, disableLimitView, retryable and
            // getResponse false, signType -1, and timeout 0, which keeps the RPC default.
            boolean compress = true;
            if(jsonObject.containsKey("compress")){
                compress = jsonObject.getBoolean("compress");
            }
            boolean disableLimitView = false;
            if(jsonObject.containsKey(DISABLE_LIMIT_VIEW)){
                disableLimitView = jsonObject.getBoolean(DISABLE_LIMIT_VIEW);
            }
            boolean retryable = false;
            if(jsonObject.containsKey("retryable")){
                retryable = jsonObject.getBoolean("retryable");
            }
            boolean getResponse = false;
            if(jsonObject.containsKey("getResponse")){
                getResponse = jsonObject.getBoolean("getResponse");
            }
            int signType = -1;
            if(jsonObject.containsKey("signType")){
                signType = jsonObject.getIntValue("signType");
            }
            int timeout = 0;
            if(jsonObject.containsKey("timeout")){
                timeout = jsonObject.getInteger("timeout");
            }
            // A missing or empty operationType is answered with an error, with no RPC and no
            // failure report.
            if (TextUtils.isEmpty(operationType)) {
                // operationType check fail
                JSONObject result = new JSONObject();
                result.put("errorMsg", "operationType is empty");
                sendErrorResult( result);
            } else {
                if(headers!=null) {
                    BioLog.d(TAG, "H5RpcRequest run headers=" + headers.toJSONString());
                }
                try {
                    H5Response h5Response = H5RpcHelper.rpcCall(operationType, requestData, rpcHeader, compress, headers, retryable, timeout, type, httpGet, signType);
                    String result = h5Response.getResponse();
                    BioLog.d(TAG, "H5RpcRequest run response=" + result);
                    JSONObject resultJson = null;
                    // A non-protobuf reply that parses as a JSON object is passed on as is, or,
                    // with getResponse, wrapped as header plus resData.
                    if(!isPBFormat && (resultJson = parseResultObject(result)) != null){
                        if(getResponse){
                            JSONObject temp = new JSONObject();
                            temp.put("header", getHeaderJSONObject(h5Response.getHeaders()));
                            temp.put("resData", resultJson);
                            resultJson = temp;
                        }
                    }else{
                        // Protobuf replies and text that is not a JSON object go under resData as
                        // a string.
                        resultJson = new JSONObject();
                        if(TextUtils.isEmpty(result)||!result.startsWith("\"")||!result.endsWith("\"")){
                            resultJson.put("resData", result);
                        }else{
                            // A reply wrapped in double quotes has them stripped and every
                            // backslash removed, so the reply "a\"b" including its outer quotes
                            // becomes a"b.
                            String resDataString = result.substring(1,result.length()-1);
                            resultJson.put("resData", resDataString.replaceAll("\\\\",""));
                        }
                        if(getResponse){
                            // getHeaderJSONObject returns null when there are no headers, so
                            // header may be null.
                            resultJson.put("header", getHeaderJSONObject(h5Response.getHeaders()));
                        }
                    }
                    sendBridgeResult(resultJson);
                } catch (RpcException e) {
                    String errorMsg = e.getMessage();
                    int errorCodeValue = e.getCode();
                    String errorCode = String.valueOf(errorCodeValue);
                    // The remapped code is only logged; the page receives the raw numeric code
                    // from getCode.
                    if ("2".equals(errorCode)) {
                        //网络异常是2，这里改成10
                        errorCode = "10";
                    }

                    BioLog.d(TAG, "error code:" + errorCode); //rpc error code
                    BioLog.d(TAG, "exception detail=" + e.toString());
                    maFailCode = 2;//ma error code
                    mRpcFailed = true;
                    // Codes under 1000 get a fixed network-busy message instead of the exception
                    // text.
                    if (errorCodeValue < 1000) {
                        errorMsg = "网络繁忙或未连接";
                    }
                    JSONObject errResult = new JSONObject();

                    // For 1002 this sends 100201 and rethrows; the outer catch then only logs it,
                    // so the failure report below is skipped in this case.
                    if (errorCodeValue == LIMIT_CODE && !disableLimitView) {
                        //RPC 限流
                        errResult.put("errorCode", H5_LIMIT_CODE);
                        errResult.put("errorMessage", errorMsg);
                        sendErrorResult( errResult);
                        throw e;
                    }
                    else if (errorCodeValue == 12){
                        //RPC 限流
                        errResult.put("errorCode", H5_LIMIT_CODE);
                        errResult.put("errorMessage", errorMsg);
                        sendErrorResult(errResult);
                    }
                    else {
                        // This branch includes 1002 when the page set disableLimitView, so the
                        // page then gets the raw code.
                        errResult.put("errorCode", errorCodeValue);
                        errResult.put("errorMessage", errorMsg);
                        sendErrorResult(errResult);
                    }
                } catch (InterruptedException e) {
                    String errorMsg = e.getMessage();
                    BioLog.e(TAG, "exception detail=" + e.toString());
                    JSONObject error = new JSONObject();
                    // An interruption is reported as code 11, with the exception's toString as the
                    // message.
                    error.put("errorCode", "11");
                    error.put("errorMessage", e.toString());
                    sendErrorResult( error);

                    maFailCode = 2;//ma error code
                    mRpcFailed = true;
                    mErrorCode = "11";
                } catch (Throwable e) {
                    String errorMsg = e.getMessage();
                    BioLog.e(TAG, "exception detail=" + e.toString());
                    JSONObject error = new JSONObject();
                    // Any other failure, such as the ExecutionException from rpcCall, becomes code
                    // 10.
                    error.put("errorCode", "10");
                    error.put("errorMessage", e.toString());
                    sendErrorResult(error);

                    maFailCode = 2;//ma error code
                    mRpcFailed = true;
                    mErrorCode = "10";
                }
                // The event carries maFailCode 2, mErrorCode, which stays empty after an
                // RpcException, and an empty trace id.
                if (mRpcFailed) {
                    //上报MA rpc调用失败事件
                    IoTTinyEventLogger.reportRpcResult(false, CubeViewStackManager.getInstance().getTopAppId(), maFailCode, mErrorCode, operationType, "");
                    BioLog.e(TAG, "rpc failed operationType=" + operationType + ",maFailCode=" + maFailCode + ",mErrorCode=" + mErrorCode);
                }
            }
        } catch (Exception e){
            BioLog.e(TAG, e);
        }
    }

    /**
     * Returns null when parsing fails, which sends run to the plain resData branch.
     */
    private static JSONObject parseResultObject(String text) {
        try {
            return JSONObject.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private void sendSuccessResult(JSONObject result) {
        if(this.mCLJsApiCallback != null && result != null){
            this.mCLJsApiCallback.sendBridgeResult(result);
        }
    }

    private void sendBridgeResult(JSONObject result) {
        if(this.mCLJsApiCallback != null && result != null){
            this.mCLJsApiCallback.sendBridgeResult(result);
        }
    }

    /**
     * Every error result is marked with error -1 before sending, and result must not be null
     * because put runs before the null check.
     */
    private void sendErrorResult( JSONObject result) {
        result.put("error", -1);
        if(this.mCLJsApiCallback != null && result != null){
            this.mCLJsApiCallback.sendBridgeResult(result);
        }
    }

    /**
     * Copies response headers into a JSON object, or returns null for a null or empty map.
     */
    private JSONObject getHeaderJSONObject(Map<String, String> headers) {
        JSONObject json = null;
        if(headers != null && headers.size()!=0){
            json = new JSONObject();
            Set<String> set = headers.keySet();
            for (String key:set){
                String value = headers.get(key);
                json.put(key, value);
                BioLog.d(TAG, "response headers " + key + " " + value);
            }
        } else {
            BioLog.d(TAG, "response headers == null");
        }
        return json;

    }
}
