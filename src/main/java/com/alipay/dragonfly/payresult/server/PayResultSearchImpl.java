/*
 * Fetches the payment result page data for a pay session, running each query on a worker thread
 * through ThreadUtils and answering through a PayResultCallback. getMainData and getContentData
 * first look in PushCacheManager for pushed data, and they build a ResultPageQueryReq and call
 * ResultPageFacade only when nothing is cached. The response then goes to doMainResponse or
 * doContentResponse, which decide whether the answer is final. If it is not, they sleep for the
 * configured interval and call the matching get method again, so polling runs as a chain of new
 * tasks until a final code, stopQuery, a missing session or the pay timeout ends it. The
 * isStopQuery flag is the state shared across those tasks, while getAuthToken is a separate
 * one-shot call that passes device details to the AuthTokenProxy.
 */
package com.alipay.dragonfly.payresult.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.rpc.service.ResultPageFacade;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery.ResultPageQueryContentInfoRes;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery.ResultPageQueryReq;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery.ResultPageQueryRes;
import com.alipay.bizoperation.framework.rpc.api.RPCManager;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.AuthTokenCallback;
import com.alipay.dragonfly.payresult.module.bugless.PayResultBugless;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayResultSearchImpl implements PayResultSearchProxy {
    private static final String TAG = PayResultSearchImpl.class.getSimpleName();

    /**
     * Read on worker threads after each polling round and possibly set from elsewhere: stopQuery
     * sets it true and startQuery sets it false, hence the atomic flag.
     */
    private AtomicBoolean isStopQuery = new AtomicBoolean(false);

    public RPCManager mRpcManager;

    public AuthTokenProxy mAuthTokenProxy;

    /**
     * Source of the polling interval; when it is null, getInterval returns 0 and rounds follow
     * each other with no wait.
     */
    private ConfigManager mConfigCenterManager;

    /**
     * Last proxy built by getResultPageFacade; it is replaced on every call while an RPCManager
     * exists, and returned as it is otherwise.
     */
    private ResultPageFacade mResultPageFacade;

    /**
     * Both services come from ServiceManager; the null checks in getResultPageFacade, getTraceId
     * and getInterval cover a missing one.
     */
    public PayResultSearchImpl() {
        super();
        mRpcManager = ServiceManager.getInstance().getService(RPCManager.class);
        mAuthTokenProxy = new AuthTokenServiceImpl();
        mConfigCenterManager = ServiceManager.getInstance().getService(ConfigManager.class);
    }

    @Override
    public void getAuthToken(final InsideParams insideParams, final AuthTokenCallback callback) {
         // The request is built off the calling thread, and the callback is passed unchanged to
         // the AuthTokenProxy along with the map.
         ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AuthTokenInfo jsonObject = new AuthTokenInfo();
                jsonObject.put("faceToken", insideParams.ftoken);
                // FACE for face payments, BAR_CODE for every other kind.
                jsonObject.put("recType", insideParams.isFace ? "FACE" : "BAR_CODE");
                jsonObject.put("iotDeviceId", PayResultConfig.getInstance().getDeviceId());
                jsonObject.put("productKey", PayResultConfig.getInstance().getAppProductKey());
                jsonObject.put("sourceId", PayResultConfig.getInstance().getSourceId());
                jsonObject.put("wifiMac",
                        PayResultConfig.getInstance().getWifiMac(ServiceManager.getInstance().getApplicationContext()));
                jsonObject.put("bluetoothMac", PayResultConfig.getInstance().getBluetoothMac());
                jsonObject.put("sn", PayResultConfig.getInstance().getSn());
                jsonObject.put("apdidToken", PayResultConfig.getInstance().getAppidToken());
                jsonObject.put("extInfo", "");
                FLog.i(TAG, "getAuthToken start");
                mAuthTokenProxy.getAuthToken(jsonObject, callback);
                FLog.i(TAG, "getAuthToken end");
            }
        }, "PayResult-getAuthToken");
    }

    /**
     * rpc 获取主页面数据
     *
     * @param params
     * @param callback
     */
    @Override
    public void getMainData(final InsideParams params, final PayResultCallback callback) {
        FLog.i(TAG, " public void getMainData(InsideParams params, PayResultCallback callback) params="
                + params.toString());
        // Everything below runs on a worker thread; the caller returns at once and hears back only
        // through the callback.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A pushed response cached under this session's ftoken, barToken or
                    // appId:tradeNo key replaces the RPC for this round.
                    final ResultPageQueryRes resultPageQueryRes = PushCacheManager.getInstance().getMainDateRes(params);
                    if (null == resultPageQueryRes) {
                        final ResultPageQueryReq.Builder builder = ResultPageQueryReq.newBuilder();
                        if (!TextUtils.isEmpty(params.appId)) {
                            builder.setAppId(params.appId);
                        }
                        if (!TextUtils.isEmpty(params.ftoken)) {
                            builder.setFtoken(params.ftoken);
                        } else {
                            FLog.i(TAG,"params.ftoken is null");
                        }
                        if (!TextUtils.isEmpty(params.barToken)) {
                            builder.setBarCode(params.barToken);
                        } else {
                            FLog.i(TAG,"params.barToken is null");
                        }
                        // An explicit dynamicIdType wins; otherwise face payments send
                        // SECURITY_CODE and all others send BAR_CODE. Example: isFace true with an
                        // empty dynamicIdType sends security_code.
                        if (!TextUtils.isEmpty(params.dynamicIdType)) {
                            builder.setDynamicIdType(params.dynamicIdType);
                        } else if (params.isFace) {
                            builder.setDynamicIdType(SECURITY_CODE);
                        } else {
                            builder.setDynamicIdType(BAR_CODE);
                        }
                        if (!TextUtils.isEmpty(params.tradeNo)) {
                            builder.setTradeNo(params.tradeNo);
                        }
                        if (!TextUtils.isEmpty(params.source)) {
                            builder.putExtParams("source", params.source);
                        }
                        builder.putExtParams("bizTid", PayResultConfig.getInstance().getDeviceId());
                        // requestId carries the round counter, so each poll sends a distinct
                        // value: if mainDataId is 0 this round sends "0" and the retry after it
                        // sends "1".
                        builder.putExtParams("requestId", params.mainDataId + "");
                        if (!TextUtils.isEmpty(params.userId)) {
                            builder.putExtParams("userId", params.userId);
                        }
                        final ResultPageQueryReq request = builder.build();
                        // A fresh proxy is built for each round, tied to this userId and the
                        // current payTraceId.
                        final ResultPageFacade facadeQueryWithoutDocumentV2 = getResultPageFacade(params.userId);
                        if (null != facadeQueryWithoutDocumentV2) {
                            // rpcDuration covers both the PayResultBugless lookup and the RPC,
                            // whichever of them produced the result.
                            long rpcStartTime = SystemClock.elapsedRealtime();
                            // A non-null answer from PayResultBugless is used in place of the RPC
                            // call.
                            ResultPageQueryRes result = PayResultBugless.ins().comAlipayIotbspResultpageQuery(params);
                            if (result == null) {
                                try {
                                    // 调用RPC
                                    result =
                                            facadeQueryWithoutDocumentV2.comAlipayIotbspResultpageQuery(request);
                                } catch (RpcException rpcException) {
                                    // An RpcException is reported with code Q30106 and leaves
                                    // result null, so doMainResponse treats the round as failed
                                    // and keeps polling instead of ending with an error.
                                    HashMap<String, String> spmReportInfoMap = new HashMap<String, String>(30);
                                    spmReportInfoMap.put("error", rpcException.toString());
                                    PaySpmReportUtils.reportException("payresultbox", "Q30106",
                                            "\u7ed3\u679c\u9875\u4e3b\u4f53\u67e5\u8be2RPC\u5f02\u5e38(Q30106)", spmReportInfoMap);
                                }
                            }
                            long rpcDuration = SystemClock.elapsedRealtime() - rpcStartTime;
                            String traceId = getTraceId(facadeQueryWithoutDocumentV2);
                            FLog.i(TAG, "getMainData traceId " + traceId);
                            if (result != null) {
                                IotReportUtils.reportMainDataRpcEnd(params.ftoken, params.barToken, rpcDuration, traceId, result.getRetCode());
                            } else {
                                FLog.e(TAG, "main res is null");
                            }
                            // Incremented whether or not the round succeeded, so the next request
                            // always carries the next id.
                            params.mainDataId++;
                            doMainResponse(params, callback, result, traceId);
                        } else {
                            // Without a facade no response handler runs, so the callback is never
                            // called and no further round is queued.
                            FLog.e(TAG, "mResultPageFacade  is null");
                        }
                    } else {
                        FLog.i(TAG,"getMainData pushVersion=true");
                        // Marks the session as served by push; the trace id passed on becomes the
                        // literal "push".
                        params.isFromPush = true;
                        params.pushChannel = "2.0";
                        doMainResponse(params, callback, resultPageQueryRes, "push");
                    }
                } catch (Exception e) {
                    // Any other exception ends the chain: onError reports RPC_OPERATION_ERROR with
                    // Q30404 and no further round is queued.
                    doException(e, callback);
                    FLog.e(TAG, "" + e.toString());
                }
            }
        }, "PayResult-getMainData");
    }

    @Override
    public void getContentData(final InsideParams params, final PayResultCallback callback) {
        FLog.i(TAG, "public void getContentData(InsideParams params, PayResultCallback callback) params=" + params.toString());
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Same cache-first path as getMainData, using the same keys.
                ResultPageQueryContentInfoRes resultPageQueryContentInfoRes = PushCacheManager.getInstance().getContentData(params);
                if (null == resultPageQueryContentInfoRes) {
                    //RPC
                    final ResultPageQueryReq.Builder builder = ResultPageQueryReq.newBuilder();
                    if (!TextUtils.isEmpty(params.ftoken)) {
                        builder.setFtoken(params.ftoken);
                    }
                    if (!TextUtils.isEmpty(params.barToken)) {
                        builder.setBarCode(params.barToken);
                    }
                    if (!TextUtils.isEmpty(params.appId)) {
                        builder.setAppId(params.appId);
                    }
                    // Same dynamic id rule as getMainData: an explicit dynamicIdType wins,
                    // otherwise SECURITY_CODE for face and BAR_CODE for the rest.
                    if (params.isFace) {
                        if (!TextUtils.isEmpty(params.dynamicIdType)) {
                            builder.setDynamicIdType(params.dynamicIdType);
                        } else {
                            builder.setDynamicIdType(SECURITY_CODE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(params.dynamicIdType)) {
                            builder.setDynamicIdType(params.dynamicIdType);
                        } else {
                            builder.setDynamicIdType(BAR_CODE);
                        }
                    }
                    builder.putExtParams("bizTid", PayResultConfig.getInstance().getDeviceId());
                    // contentDataId is a separate counter from mainDataId, so the main and content
                    // polls number their requests independently.
                    builder.putExtParams("requestId", params.contentDataId + "");
                    if (!TextUtils.isEmpty(params.userId)) {
                        builder.putExtParams("userId", params.userId);
                    }
                    if (!TextUtils.isEmpty(params.tradeNo)) {
                        builder.setTradeNo(params.tradeNo);
                    }

                    final ResultPageQueryReq request = builder.build();
                    try {
                        final ResultPageFacade facadeQueryWithoutDocumentV2 = getResultPageFacade(params.userId);
                        if (null != facadeQueryWithoutDocumentV2) {
                            long startRpc = SystemClock.elapsedRealtime();
                            ResultPageQueryContentInfoRes result = null;
                            try {
                                // 调用RPC
                                result = facadeQueryWithoutDocumentV2.comAlipayIotbspResultpageContentQuery(request);
                            } catch (RpcException rpcException) {
                                // As in getMainData, an RpcException is reported with Q30106 and
                                // leaves result null, which makes doContentResponse retry.
                                HashMap<String, String> spmReportInfoMap = new HashMap<String, String>(30);
                                spmReportInfoMap.put("error", rpcException.toString());
                                PaySpmReportUtils.reportException("payresultbox", "Q30106",
                                        "\u7ed3\u679c\u9875\u5c55\u4f4d\u67e5\u8be2RPC\u5f02\u5e38(Q30106)", spmReportInfoMap);
                            }
                            long rpcDuration = SystemClock.elapsedRealtime() - startRpc;
                            String traceId = getTraceId(facadeQueryWithoutDocumentV2);
                            if (result != null) {
                                IotReportUtils.reportContentDataRpcEnd(params.ftoken, params.barToken, rpcDuration, traceId, result.getRetCode());
                            } else {
                                FLog.e(TAG, "content res is null");
                            }
                            params.contentDataId++;
                            doContentResponse(params, callback, result, traceId);
                        } else {
                            // With no facade nothing is delivered and polling stops for this
                            // session.
                            FLog.e(TAG, "ResultPageFacade content is null");
                        }
                    } catch (Exception e) {
                        // Unlike getMainData, other exceptions are only logged here: the callback
                        // receives no error and no further round is queued.
                        FLog.e(TAG, e.toString());
                    }
                } else {
                    // Cached content is delivered with trace id "push"; params are not marked as
                    // coming from push here, unlike in getMainData.
                    FLog.e(TAG, "content cache  is available");
                    //通过push拿到数据
                    doContentResponse(params, callback, resultPageQueryContentInfoRes, "push");
                }
            }
        }, "PayResult-getContentData");
    }

    /**
     * rpc返回异常，抛出异常信息
     *
     * @param e
     * @param callback
     */
    private void doException(Exception e, PayResultCallback callback) {
        // Called from the main query path; the message is prefixed with RPCException even when the
        // exception did not come from the RPC.
        FLog.e(TAG, e.toString());
        if (null != callback) {
            callback.onError(
                    RPC_OPERATION_ERROR,
                    "Q30404",
                    "RPCException:" + e.toString());
        }
    }

    /**
     * 获取时间间隔
     *
     * @return
     */
    private int getInterval() {
        // Returns the milliseconds that Thread.sleep waits between rounds: 0 with no
        // ConfigManager, otherwise the PayResult/payResultInterval config value, which defaults to
        // 20.
        int payResultInterval = 0;
        if (mConfigCenterManager != null) {
            payResultInterval = (Integer) mConfigCenterManager.getValue("PayResult",
                    "payResultInterval", 20);
        }
        FLog.i(TAG, "getInterval() " + payResultInterval);
        return payResultInterval;
    }

    /**
     * rpc返会主体数据回调
     *
     * @param params
     * @param callback
     * @param result
     * @param traceId
     */
    private void doMainResponse(InsideParams params, PayResultCallback callback, ResultPageQueryRes result,
                                String traceId) {
        // Time is read on entry, so the timeout check below does not include the sleep that
        // follows it.
        long nowTimestamp = System.currentTimeMillis();
        if (null != result) {
            String retCode = result.getRetCode();
            FLog.i(TAG, "doMainResponse res=" + result.toString());
            // SUCCESS, DEFAULT_ACTIVITY and FAIL_ACTIVITY are final: the result is delivered and
            // polling ends.
            if (OK_SUCCESS.equals(retCode) || DEFAULT_ACTIVITY.equals(retCode) || FAIL_ACTIVITY.equals(retCode)) {
                if (null != callback) {
                    callback.onMainResult(result, traceId);
                }
                return;
            } else if (FLASH_SUCCESS.equals(retCode)) {
                if (null != callback) {
                    callback.onMainResult(result, traceId);
                }
            } else if (SYSTEM_ERROR.equals(retCode)) {
                // SYSTEM_ERROR only logs its sub code and message; like any unlisted code, it
                // falls through to another round.
                FLog.i(
                        TAG,
                        "ret_code_sub " + result.getRetCodeSub() + " ret_message_sub "
                                + result.getRetMessageSub());
            }
        } else {
            FLog.i(TAG, "doMainResponse res=null");
        }
        // Checked after the result is handled, so a round already in flight still delivers a final
        // result after stopQuery.
        if (isStopQuery.get()) {
            return;
        }
        // Polling also ends silently once PayResultConfig holds no session under any of the three
        // keys.
        if (!isSessionExist(params)) {
            FLog.i(TAG, "session is not exist");
            return;
        }
        // 业务超时校验
        if (nowTimestamp - params.timestamp > params.payTimeOut * 1000) {
            FLog.i(TAG, "doMainResponse timeout");
            if (null != callback) {
                callback.onError(TIMEOUT_ERROR, "Q30404", "rpcTimeOut");
            }
        } else {
            int interval = getInterval();
            try {
                // Sleeps on this worker thread, and getMainData then queues the next round as a
                // new task; if the sleep is interrupted, that is logged and the retry starts
                // without finishing the wait.
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                FLog.e(TAG, e.toString());
            }
            getMainData(params, callback);
        }
    }

    /**
     * rpc返回成功码回调
     *
     * @param params
     * @param callback
     * @param result
     * @param traceId
     */
    private void doContentResponse(InsideParams params, PayResultCallback callback, ResultPageQueryContentInfoRes result,
                                   String traceId) {
        long nowTimestamp = System.currentTimeMillis();
        if (null != result) {
            String retCode = result.getRetCode();
            FLog.i(TAG, "doContentResponse res=" + result.toString());
            // CONTENT_SUCCESS delivers the result and ends polling; CONTENT_EMPTY ends it without
            // any callback at all.
            if (CONTENT_SUCCESS.equals(retCode)) {
                FLog.i(TAG, "doContentResponse CONTENT_SUCCESS");
                callback.onContentResult(result, traceId);
                return;
            }
            if (CONTENT_EMPTY.equals(retCode)) {
                FLog.i(TAG, "doContentResponse CONTENT_EMPTY");
                return;
            }
        } else {
            FLog.i(TAG, "doContentResponse res=null");
        }
        // Any other code, or a null result, reaches the same stop, session and timeout checks as
        // the main query.
        if (isStopQuery.get()) {
            return;
        }
        // 没有正确响应，需要进行重新查询，轮询切换成功为止
        if (!isSessionExist(params)) {
            FLog.i(TAG, "session is not exist");
            return;
        }
        // 业务超时校验
        if (nowTimestamp - params.timestamp > (params.payTimeOut - 2) * 1000) {
            FLog.i(TAG, "doContentResponse timeout");
            if (null != callback) {
                callback.onError(TIMEOUT_ERROR, "TIMEOUT", "");
            }
        } else {
            int interval = getInterval();
            try {
                // Same sleep-then-requeue step as the main query, using the same interval.
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                FLog.e(TAG, e.toString());
            }
            getContentData(params, callback);
        }
    }

    /**
     * Builds a proxy on every call from this userId and the payTraceId held by LoggerUtils,
     * storing it in mResultPageFacade; without an RPCManager it returns whatever was stored
     * before, which is null if no proxy was ever built.
     */
    private ResultPageFacade getResultPageFacade(String userId) {
        if (null == mRpcManager) {
            FLog.e(TAG,"private ResultPageFacade getResultPageFacade() mRPCManager=null");
        }
        if (null != mRpcManager) {
            String tid = LoggerUtils.getBizExternValue("payTraceId");
            mResultPageFacade = (ResultPageFacade) mRpcManager.getRpcProxy(ResultPageFacade.class, userId, tid);
        }
        return mResultPageFacade;
    }

    /**
     * Asks the RPCManager for the trace id tied to the given proxy; with no manager it returns an
     * empty string.
     */
    private String getTraceId(Object facade) {
        if (null != mRpcManager) {
            return mRpcManager.getTraceId(facade);
        }
        return "";
    }

    /**
     * 判断Session是否存在
     *
     * @param params
     * @return
     */
    public boolean isSessionExist(InsideParams params) {
        // The session counts as alive when PayResultConfig has a session under barToken, ftoken or
        // appId:tradeNo; the combined key is built even when appId or tradeNo is null.
        return PayResultConfig.getInstance().getSession(params.barToken) != null
                || PayResultConfig.getInstance().getSession(params.ftoken) != null
                || PayResultConfig.getInstance().getSession(params.appId + ":" + params.tradeNo) != null;
    }

    @Override
    public boolean isStopQuery() {
        return isStopQuery.get();
    }

    @Override
    public void startQuery() {
        // Must run before a new session's queries if stopQuery was used, because nothing else in
        // this class resets the flag.
        isStopQuery.set(false);
    }

    @Override
    public void stopQuery() {
        isStopQuery.set(true);
    }


}
