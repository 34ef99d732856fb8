/*
 * Performs the face verification gateway call and turns every outcome into an ActionResponse
 * instead of an exception, including no network, a missing RPC proxy and thrown errors.
 * requestAction runs executeAction on the calling thread, while requestActionAsync runs it on a
 * NETWORK-group worker and hands the result to request.onCallback. executeAction checks
 * connectivity, looks up BioRPCService, gets a FacepayVerifyGwFacade proxy, fills a missing bizId,
 * invokes verifyByIotFace and wraps the reply. onRpcStart and onRpcEnd fire only on that proxy
 * path.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.action;

import app.quavorio.result.QuavoRioHelper;

import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.middleware.network.utils.RpcUtil;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.iot.scanfaceservice.zim.service.BioAppManager;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.threadpool.GroupName;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class ActionCenter {
    static final String TAG = "ActionCenter";

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
    public static class InstanceHolder {
        public final static ActionCenter INSTANCE = new ActionCenter();
    }

    public ActionCenter() {
    }

    /**
     * INSTANCE is built when InstanceHolder is first loaded. The constructor stays public, so
     * separately created instances also work.
     */
    public static ActionCenter getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void cancel(BaseRequest request) {
        request.cancel();
    }

    public ActionResponse requestAction(BaseRequest request) {
        ActionResponse rsp = executeAction(request);
        return rsp;
    }

    /**
     * The request is flagged running before it is queued, so it already reports running while it
     * waits for a thread.
     */
    public void requestActionAsync(final BaseRequest request) {
        BioLog.i(TAG, "executeRpcAysnc request=" + request);
        request.setRunning(true);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "executeRpc run request=" + request);
                ActionResponse actionResponse = executeAction(request);
                BioLog.i(TAG, "executeRpc run actionResponse=" + actionResponse);
                // The callback runs on the worker thread, not the caller's, and it also receives
                // the error responses built by executeAction.
                request.onCallback(actionResponse);
            }
        }, "executeRpcAysnc", GroupName.NETWORK);
    }

    public final ActionResponse executeAction(BaseRequest request) {

        ActionResponse actionResponse = null;
        try {
            request.setRunning(true);

            // When offline, returns early with isNetworkDisconnect true, rpcSubCode 2 and
            // isSuccess false, after logging a NET_NULL event; no RPC service lookup happens.
            if (!QuavoRioHelper.isNetworkAvailable(AppInfo.getInstance().getContext())) {
                actionResponse = new ActionResponse();
                actionResponse.isNetworkDisconnect = true;
                actionResponse.retcode = "SMILE_NETWORK_ERROR";
                actionResponse.retSubCode = ZcodeConstants.ZCODE_NETWORK_ERROR;
                actionResponse.retmessage = ZcodeConstants.getMessage(actionResponse.retSubCode);
                actionResponse.rpcSubCode = 2;

                AlipayLoggerFactory.getExceptionLogger().add("vd_net_error")
                        .param("type", "NET_NULL").submit();

                return actionResponse;
            }

            // do rpc
            ServiceManager serviceManager = ServiceManager.getInstance();
            // Each lookup is null-checked so that a missing manager, service or context ends in
            // the SMILE_ERROR branch below instead of throwing a NullPointerException.
            BioRPCService service = null;
            if (serviceManager != null) {
                service = serviceManager.getService(BioRPCService.class);
            }
            RpcProxyContext rpcProxyContext = null;
            if (service != null) {
                rpcProxyContext = service.getRpcProxyContext("dual", FacepayVerifyGwFacade.class);
            }

            if (rpcProxyContext != null) {
                // LDC is set whenever a context exists, before rpcProxy is checked, so it is
                // applied even when the call is then skipped.
                RpcLdc.setInitRpcLdc(rpcProxyContext, true);
            }

            if (rpcProxyContext != null && rpcProxyContext.rpcProxy != null) {

                request.onRpcStart();

                FacepayActionRequest req = request.getActionRequest();
                // Only a null or empty bizId is replaced; a caller-supplied value is sent
                // unchanged.
                if (TextUtils.isEmpty(req.bizId)) {
                    req.bizId = resolveBizId();
                }

                FacepayActionResponse rsp = ((FacepayVerifyGwFacade) rpcProxyContext.rpcProxy).verifyByIotFace(req);

                BioLog.i(TAG, "executeRpc traceId=" + RpcUtil.getTraceId(rpcProxyContext.rpcInvokeContext) + ",response=" + rsp);

                actionResponse = new ActionResponse(rsp);
                // isSuccess means the call returned a reply, not that the reply's retcode signals
                // success. rpcSubCode stays 0 because the copy constructor does not copy it.
                actionResponse.isSuccess = true;
                request.onRpcEnd(actionResponse);
            }
            else {
                BioLog.e(TAG, "executeRpc gwFinalFacade is null!");
                AlipayLoggerFactory.getExceptionLogger().addException("vd_facade_error");
                actionResponse = new ActionResponse();
                actionResponse.retcode = "SMILE_ERROR";
                actionResponse.retSubCode = ZcodeConstants.ZCODE_NO_THIS_FUNCTION;
                actionResponse.retmessage = ZcodeConstants.getMessage(actionResponse.retSubCode);
                return actionResponse;
            }
        }
        catch (Throwable throwable) {
            // Throwable is caught, so failures from onRpcStart, onRpcEnd or the request itself
            // land here too, not just network errors.
            BioLog.e(TAG, "executeRpc", throwable);
            actionResponse = new ActionResponse();
            int code = RpcUtil.getCode(throwable);
            // Integer.MIN_VALUE means RpcUtil found no code; the flags then keep their defaults
            // and rpcSubCode stays 0.
            if (code != Integer.MIN_VALUE) {
                actionResponse.isNetworkDisconnect = RpcUtil.isNetworkDisconnect(code);
                actionResponse.rpcSubCode = code;
                BioLog.i(TAG, "executeRpc code=" + code + ", msg=" + RpcUtil.getMsg(throwable));
            }
            // gateway rate limiting
            if (code == 1007) {
                actionResponse.retcode = "SMILE_NETWORK_ERROR";
                actionResponse.retSubCode = ZcodeConstants.ZCODE_NETWORK_GATEWAY_LIMITATION;
                actionResponse.retmessage = ZcodeConstants.getMessage(actionResponse.retSubCode);
            }
            else {
                // Any code other than 1007, including MIN_VALUE, gets ZCODE_NETWORK_ERROR. Both
                // branches keep retcode SMILE_NETWORK_ERROR, so only retSubCode tells the
                // rate-limit case apart.
                actionResponse.retcode = "SMILE_NETWORK_ERROR";
                actionResponse.retSubCode = ZcodeConstants.ZCODE_NETWORK_ERROR;
                actionResponse.retmessage = ZcodeConstants.getMessage(actionResponse.retSubCode);
            }

            // subCode is logged from rpcSubCode, so a throwable without a code is reported as 0.
            AlipayLoggerFactory.getExceptionLogger().add("vd_net_error")
                    .param("type", "RPC_ERROR").param("subCode", String.valueOf(actionResponse.rpcSubCode)).submit();

            return actionResponse;
        }

        return actionResponse;
    }

    /**
     * Prefers the bizId from BioAppManager's app description. When the manager is unavailable or
     * the id is null or empty, falls back to AlipayLoggerFactory.getRemoteLogId.
     */
    public final String resolveBizId() {
        String bizId = null;
        BioServiceManager biz = BioServiceManager.getInstance();
        if (biz != null) {
            BioAppManager bioAppManager = biz.getBioService(BioAppManager.class);
            if (bioAppManager != null) {
                bizId = bioAppManager.getBioAppDescription().getBizId();
            }
        }

        if (TextUtils.isEmpty(bizId)) {
            bizId = AlipayLoggerFactory.getRemoteLogId();
        }

        BioLog.i(TAG, "bizId =" + bizId);

        return bizId;
    }
}
