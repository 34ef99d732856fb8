/*
 * Runs one booth-query RPC on a worker thread and reports the result back to the JS bridge. run
 * parses the JSON params and uses the first element of "requestData" to build a
 * MultipleBoothQueryReq holding its boothToken. It calls the MultipleBoothFacade proxy, then
 * replies through sendResult or a sendErrorResult overload. The flow and error codes mirror the
 * build request; the differences are the request sent and that the reply fields come from the
 * first booth content.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.rpc.service.MultipleBoothFacade;
import com.alipay.android.iot.iotsdk.transport.schema.MultipleBooth;
import com.alipay.bizoperation.framework.rpc.api.RPCManager;
import com.alipay.bizoperation.framework.utils.DateUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PbRpcMultipleBoothFacadeQueryRequest implements Runnable {
    /**
     * Raw JSON text, echoed back under "request" in the success payload.
     */
    private String mParams = null;
    private TinyBridgeContext jsApiCallback;
    private final String TAG = PbRpcMultipleBoothFacadeQueryRequest.class.getSimpleName();

    public PbRpcMultipleBoothFacadeQueryRequest(String params, TinyBridgeContext jsApiCallback) {
        this.mParams = params;
        this.jsApiCallback = jsApiCallback;
    }


    @Override
    public void run() {
        SystemClock.elapsedRealtime();    //获取开机即计算时间，该时间包括手机睡眠时间

        RPCManager mRPCManager = ServiceManager.getInstance().getService(RPCManager.class);
        // Raised for the RPC and set back to the default once the call returns normally.
        Process.setThreadPriority(-11);    //设置优先级
        BioLog.i(TAG, "[run] start mRPCManager=" + mRPCManager + ",getThreadPriority=" + Process.getThreadPriority(0));
        JSONObject paramsJsonObj = null;
        // With no RPC manager, or no facade proxy, run ends without any reply to the bridge.
        if (mRPCManager != null) {
            try {
                // Unparseable params are only logged. paramsJsonObj stays null, so the request
                // ends with error "10", "requestData is null or size zero".
                paramsJsonObj = JSONObject.parseObject(mParams);
            } catch (Throwable throwable) {
                BioLog.e(TAG, throwable);
            }

            MultipleBoothFacade multipleBoothFacade = mRPCManager.getRpcProxy(MultipleBoothFacade.class);
            if (multipleBoothFacade != null) {
                String traceId = "";
                try {
                    JSONArray requestData = null;
                    if (paramsJsonObj != null) {
                        requestData = paramsJsonObj.getJSONArray("requestData");
                    }
                    if (requestData != null && requestData.size() > 0) {
                        // Only the first element counts. If it is not a JSON object the cast
                        // throws, and the Throwable catch replies "10" with the exception text.
                        JSONObject requestItem = (JSONObject) requestData.get(0);
                        if (requestItem != null) {
                            MultipleBooth.MultipleBoothQueryReq multipleBoothQueryReq = getMultiBoothQueryReq(requestItem);
                            MultipleBooth.MultipleBoothRes res = multipleBoothFacade.comAlipayIotdspBoothMultipleQuery(multipleBoothQueryReq);
                            BioLog.i(TAG, "res=" + (res != null ? res.toString() : "null"));

                            // The trace id is taken from the same proxy after the call, so it
                            // belongs to this request.
                            if (mRPCManager != null) {
                                traceId = mRPCManager.getTraceId(multipleBoothFacade);
                            }
                            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

                            sendResult(traceId, multipleBoothQueryReq, res);
                        } else {
                            sendErrorResult("10", "requestItem is null");
                        }
                    } else {
                        sendErrorResult("10", "requestData is null or size zero");
                    }
                } catch (RpcException e) {
                    BioLog.i(TAG, e.toString());
                    if (mRPCManager != null) {
                        traceId = mRPCManager.getTraceId(multipleBoothFacade);
                    }
                    // Code "2" marks RPC failures, apart from "10" for input and other errors; the
                    // trace id lets the server call be followed.
                    JSONObject result = new JSONObject();
                    result.put("error", e.getCode());
                    result.put("errorCode", "2");
                    result.put("traceId", traceId);
                    result.put("errorMessage", e.toString());
                    sendErrorResult(result);
                } catch (Throwable e) {
                    BioLog.i(TAG, e.toString());
                    sendErrorResult("10", e.toString());
                }
            }
        }
    }

    /**
     * Always sets traceId, the raw request, isFromPush false and revtime, and adds "success" when
     * res is non-null. Only on success with a non-empty content list does it add retCode,
     * retCodeSub, retMessage, retMessageSub and boothContent. All five are read from the first
     * content, not the response. For example, a success with two contents reports only the first
     * one's codes and content.
     */
    private void sendResult(String traceId, MultipleBooth.MultipleBoothQueryReq req, MultipleBooth.MultipleBoothRes res) {
        JSONObject resJson = new JSONObject();
        resJson.put("traceId", traceId);
        resJson.put("request", mParams);
        resJson.put("isFromPush", false);
        resJson.put("revtime", DateUtils.getInstance().getTimestamp());
        if (res != null) {
            resJson.put("success", res.getSuccess());
            boolean success = false;
            if (res != null) {
                success = res.getSuccess();
            }
            if (success) {
                List<MultipleBooth.BoothContent> contents = res.getContentListList();
                BioLog.i(TAG, "[preBuildBooth] contents=" + contents);
                if (contents != null && contents.size() > 0) {
                    MultipleBooth.BoothContent content = contents.get(0);
                    resJson.put("retCode", content.getRetCode());
                    resJson.put("retCodeSub", content.getRetCodeSub());
                    resJson.put("retMessage", content.getRetMessage());
                    resJson.put("retMessageSub", content.getRetMessageSub());
                    resJson.put("boothContent", content.getBoothContent());
                }
            }
        }

        // Nested under "resData" for the caller.
        JSONObject result = new JSONObject();
        result.put("resData", resJson);
        sendBridgeResult(result);
    }

    /**
     * A missing or empty boothToken leaves the token list empty, and the query is still sent with
     * that empty list.
     */
    private MultipleBooth.MultipleBoothQueryReq getMultiBoothQueryReq(JSONObject params) {
        String boothToken = params.getString("boothToken");

        MultipleBooth.MultipleBoothQueryReq.Builder builder = MultipleBooth.MultipleBoothQueryReq.newBuilder();
        if (!TextUtils.isEmpty(boothToken)) {
            builder.addBoothTokenList(boothToken);
        }

        return builder.build();
    }

    private void sendErrorResult(String errorCode, String errorMessage) {
        JSONObject errorResult = new JSONObject();
        errorResult.put("errorCode", errorCode);
        errorResult.put("errorMessage", errorMessage);
        sendErrorResult(errorResult);
    }

    /**
     * Error replies always carry "error" = -1, overwriting any earlier value under that key.
     */
    private void sendErrorResult(JSONObject result) {
        BioLog.i(TAG, "[sendErrorResult] result=" + result.toJSONString());
        result.put("error", -1);
        if (jsApiCallback != null) {
            if (result != null) {
                //do, sendBridge
                jsApiCallback.sendBridgeResult(result);
            }
        }

    }

    /**
     * Success path; no "error" key is added here.
     */
    private void sendBridgeResult(JSONObject result) {
        BioLog.i(TAG, "[sendBridgeResult] result=" + result.toJSONString());
        if (jsApiCallback != null) {
            if (result != null) {
                //do, sendBridge
                jsApiCallback.sendBridgeResult(result);
            }
        }
    }
}
