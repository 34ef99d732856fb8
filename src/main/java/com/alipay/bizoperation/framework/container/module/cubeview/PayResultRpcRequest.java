/*
 * Runs one booth-build RPC on a worker thread and reports the outcome to the front end through the
 * stored TinyBridgeContext. run parses the JSON parameter string, builds a header map and gets an
 * AvailableBoothFacade proxy from RPCManager. It turns the first requestData entry into a
 * BoothBuildReq with getBoothBuildReq, calls the facade and replies. A success goes out as
 * {resData:{...}} from sendResult, and every failure path ends in sendErrorResult(JSONObject),
 * which adds error -1.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.rpc.service.AvailableBoothFacade;
import com.alipay.android.iot.iotsdk.transport.schema.AvailableBuildMessage;
import com.alipay.bizoperation.framework.rpc.api.RPCManager;
import com.alipay.bizoperation.framework.utils.DateUtils;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PayResultRpcRequest implements Runnable {
    private final String TAG = PayResultRpcRequest.class.getSimpleName();
    /**
     * Raw JSON text from the front end; run parses it, and sendResult echoes it back unchanged as
     * resData.request.
     */
    private String mParams = null;
    private TinyBridgeContext jsApiCallback;
    /**
     * Optional extra headers supplied by PbRpcJsApi; may be null.
     */
    private final Map<String, String> rpcHeader;

    public PayResultRpcRequest(String params, TinyBridgeContext jsApiCallback, Map<String, String> rpcHeader) {
        mParams = params;
        this.jsApiCallback = jsApiCallback;
        this.rpcHeader = rpcHeader;
    }

    @Override
    public void run() {
        long start = SystemClock.elapsedRealtime();
        RPCManager mRPCManager = ServiceManager.getInstance().getService(RPCManager.class);
        // Raises the worker's priority for the network call. It is reset to default right after
        // the RPC returns and again at the end of run, so the pooled thread does not keep the
        // raised priority.
        Process.setThreadPriority(-11);
        BioLog.i(TAG, "[run] start mRPCManager=" + mRPCManager + ",getThreadPriority=" + Process.getThreadPriority(Process.myTid()));
        if (mRPCManager != null) {
            String traceId = "";
            String payTraceId = LoggerUtils.getBizExternValue("payTraceId");
            JSONObject requestParams = null;
            try {
                // A null or malformed mParams is only logged. requestParams then stays null or
                // partly checked, and the reply later reports the requestData error instead of
                // throwing.
                requestParams = JSONObject.parseObject(mParams);
                if (requestParams.containsKey("timeout")) {
                    requestParams.getInteger("timeout").intValue();
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
            Map<String, String> header = new HashMap<String, String>(16);
            // The proxy header holds an empty uid and the payTraceId taken from the logger's
            // extern values, then the caller's rpcHeader entries, which take precedence.
            header.put("uid", "");
            header.put("payTraceId", payTraceId);
            if (rpcHeader != null) {
                header.putAll(rpcHeader);
            }
            // If RPCManager returns no proxy, the reply is errorCode "10" with a message naming
            // the missing piece. The same code is used for every non-network failure below.
            AvailableBoothFacade boothFacade = mRPCManager.getRpcProxy(AvailableBoothFacade.class, header);
            if (boothFacade != null) {
                try {
                    JSONArray requestData = null;
                    if (requestParams != null) {
                        requestData = requestParams.getJSONArray("requestData");
                    }
                    // Only the first requestData element is sent. For example, requestData
                    // [{"sn":"A"},{"sn":"B"}] builds a request for sn A alone.
                    if (requestData != null && requestData.size() > 0) {//必须要有requestData参数
                        // An element that is not an object throws ClassCastException, which the
                        // Throwable handler reports as errorCode "10" with the exception text.
                        JSONObject requestItem = (JSONObject) requestData.get(0);
                        if (requestItem == null) {
                            sendErrorResult("10", "requestItem is null");
                            return;
                        }
                        AvailableBuildMessage.BoothBuildReq boothBuildReq = getBoothBuildReq(requestItem);
                        AvailableBuildMessage.BoothBuildRes res = boothFacade.comAlipayIotdspAvailableBuildPb(boothBuildReq);

                        if (res == null) {
                            BioLog.i(TAG, "res=" + res);
                        } else {
                            BioLog.i(TAG, "res=" + res.toString());
                        }
                        if (mRPCManager != null) {
                            // The trace id is read from the proxy after the call and returned to
                            // the front end as resData.traceId.
                            traceId = mRPCManager.getTraceId(boothFacade);
                        }
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                        sendResult(traceId, boothBuildReq, res);
                    } else {
                        sendErrorResult("10", "requestData is null or size zero");
                    }
                } catch (RpcException e) {
                    BioLog.i(TAG, e.toString());
                    if (mRPCManager != null) {
                        traceId = mRPCManager.getTraceId(boothFacade);
                    }
                    JSONObject retObj = new JSONObject();
                    retObj.put("error", e.getCode());
                    retObj.put("errorCode", "2");//网络错误
                    retObj.put("traceId", traceId);
                    retObj.put("errorMessage", e.toString());
                    sendErrorResult(retObj);
                } catch (Throwable e) {
                    BioLog.i(TAG, e.toString());
                    sendErrorResult("10", e.toString());
                }
            } else {
                sendErrorResult("10", "boothFacade is null");
            }
        } else {
            sendErrorResult("10", "RPCManager is null");
        }
        // diff is the elapsed time of the whole run in milliseconds, logged with the priority
        // after it has been reset.
        long diff = SystemClock.elapsedRealtime() - start;
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        BioLog.i(TAG, "[run] end diff=" + diff + ",getThreadPriority=" + Process.getThreadPriority(Process.myTid()));
    }


    /**
     * Builds the success payload: the request echo, a fixed isFromPush false, the receive
     * timestamp and the request's ftoken. The facade's result fields are added only when res is
     * non-null, so a null response still replies with the base fields.
     */
    private void sendResult(String traceId, AvailableBuildMessage.BoothBuildReq request, AvailableBuildMessage.BoothBuildRes res) {
        JSONObject resData = new JSONObject();
        resData.put("traceId", traceId);
        resData.put("request", mParams);
        resData.put("isFromPush", false);
        resData.put("revtime", DateUtils.getInstance().getTimestamp());
        resData.put("ftoken", request != null ? request.getFtoken() : "");
        if (res != null) {
            resData.put("retCode", res.getRetCode());
            resData.put("retCodeSub", res.getRetCodeSub());
            resData.put("retMessage", res.getRetMessage());
            resData.put("retMessageSub", res.getRetMessageSub());
            resData.put("success", res.getSuccess());
            resData.put("boothToken", res.getBoothToken());
            resData.put("boothContent", res.getBoothContent());
        }
        JSONObject result = new JSONObject();
        result.put("resData", resData);
        sendBridgeResult(result);
    }

    /**
     * Used for local failures. For example, sendErrorResult("10", "RPCManager is null") sends
     * {"errorCode":"10","errorMessage":"RPCManager is null","error":-1}.
     */
    private void sendErrorResult(String errorCode, String errorMessage) {
        JSONObject retObj = new JSONObject();
        retObj.put("errorCode", errorCode);
        retObj.put("errorMessage", errorMessage);
        sendErrorResult(retObj);
    }

    /**
     * Copies each known string field into the protobuf builder only when it is non-empty, so an
     * absent, null or "" value leaves that field unset.
     */
    public AvailableBuildMessage.BoothBuildReq getBoothBuildReq(JSONObject request) {
        request.getString("userId");
        String ftoken = request.getString("ftoken");
        String paytraceId = request.getString("paytraceId");
        String bizTid = request.getString("bizTid");
        String sn = request.getString("sn");
        String barCode = request.getString("barCode");
        String appId = request.getString("appId");
        String spaceCode = request.getString("spaceCode");
        String dynamicIdType = request.getString("dynamicIdType");
        JSONObject extInfo = request.getJSONObject("extInfo");
        JSONArray subModules = request.getJSONArray("subModules");
        AvailableBuildMessage.BoothBuildReq.Builder builder = AvailableBuildMessage.BoothBuildReq.newBuilder();
        if (!TextUtils.isEmpty(appId)) {
            builder.setAppId(appId);
        }
        if (!TextUtils.isEmpty(ftoken)) {
            builder.setFtoken(ftoken);
        }
        if (!TextUtils.isEmpty(paytraceId)) {
            builder.setPaytraceId(paytraceId);
        }
        if (!TextUtils.isEmpty(bizTid)) {
            builder.setBizTid(bizTid);
        }
        if (!TextUtils.isEmpty(sn)) {
            builder.setSn(sn);
        }
        if (!TextUtils.isEmpty(barCode)) {
            builder.setBarcode(barCode);
        }
        if (!TextUtils.isEmpty(spaceCode)) {
            builder.setSpaceCode(spaceCode);
        }
        if (!TextUtils.isEmpty(dynamicIdType)) {
            builder.setDynamicIdType(dynamicIdType);
        }
        if (extInfo != null) {
            try {
                Set<Map.Entry<String, Object>> entrySet = extInfo.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    // Values are turned into text with + "", so {"n":3} becomes "3" and a null
                    // value becomes "null". A failure partway through keeps the entries already
                    // copied.
                    builder.putExtInfo(entry.getKey(), entry.getValue() + "");
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        if (subModules != null && subModules.size() > 0) {
            // Each subModules entry goes into both activityIdList and subModules in the same
            // order; ["a","b"] fills both lists with a, b.
            for (int i = 0; i < subModules.size(); i++) {
                builder.addActivityIdList(subModules.getString(i));
                builder.addSubModules(subModules.getString(i));
            }
        }
        // Device fields are put after the caller's extInfo, so they replace any caller entries
        // named apdidToken or deviceModel.
        String apdidToken = DeviceInfo.getInstance().getApdidToken();
        if (!TextUtils.isEmpty(apdidToken)) {
            builder.putExtInfo("apdidToken", apdidToken);
        }
        String deviceModel = DeviceInfo.getInstance().getDeviceModel();
        if (!TextUtils.isEmpty(deviceModel)) {
            builder.putExtInfo("deviceModel", deviceModel);
        }
        return builder.build();
    }

    /**
     * Every error reply gets error -1 before it is sent; with no bridge context, nothing is sent.
     */
    private void sendErrorResult(JSONObject result) {
        BioLog.i(TAG, "[sendErrorResult] result=" + result.toJSONString());
        result.put("error", -1);
        if (jsApiCallback != null && result != null) {
            this.jsApiCallback.sendBridgeResult(result);
        }
    }

    /**
     * Logs the full payload, then replies; a null bridge context drops the result.
     */
    private void sendBridgeResult(JSONObject result) {
        BioLog.i(TAG, "[sendBridgeResult] result=" + result.toJSONString());
        if (jsApiCallback != null && result != null) {
            this.jsApiCallback.sendBridgeResult(result);
        }
    }
}
