/*
 * Fetches booth content for a booth token over RPC and folds the reply into a BoothResult.
 * getBoothContent builds a request tagged with the device id, resolves the BoothFacade proxy
 * through the RPCManager service on first use, calls it, then reads the trace id for that proxy.
 * The manager and proxy are cached in fields once found, so later calls reuse them. A missing
 * service, a failed call or a thrown error all end in a result with success false and code Q30125
 * rather than an exception.
 */
package com.alipay.dragonfly.booth.manager;

import com.alipay.android.iot.iotsdk.transport.rpc.service.BoothFacade;
import com.alipay.android.iot.iotsdk.transport.schema.BoothQuery;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.rpc.api.RPCManager;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.biz.iotsdk.DeviceUtil;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class BoothRpcManager {

    private final String TAG = getClass().getSimpleName();

    private static BoothRpcManager sInstance;
    private RPCManager mRpcManager;
    private BoothFacade mBoothFacade;

    private BoothRpcManager() {
    }

    /**
     * Creates the shared instance on first call; the second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static BoothRpcManager getInstance() {
        if (sInstance == null) {
            synchronized (BoothRpcManager.class) {
                if (sInstance == null) {
                    sInstance = new BoothRpcManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Delegates with a null bizArg.
     */
    public BoothResult getBoothContent(String boothToken, String oderId) {
        return getBoothContent(boothToken, oderId, null);
    }

    public BoothResult getBoothContent(String boothToken, String oderId, String bizArg) {
        BoothQuery.BoothQueryRes res = null;
        BoothResult rBean = new BoothResult();
        rBean.boothToken = boothToken;
        BoothQuery.BoothQueryReq.Builder builder = BoothQuery.BoothQueryReq.newBuilder();
        builder.setBizTid(DeviceUtil.getInstance().getDeviceId());
        builder.setBoothToken(boothToken);
        BoothQuery.BoothQueryReq req = (BoothQuery.BoothQueryReq) builder.build();

        String traceId = null;
        try {
            // The proxy is looked up only while mBoothFacade is null, so a missing RPCManager is
            // retried on every call. Once a proxy exists it is kept for the life of the instance,
            // and the payTraceId extern value is bound only at that first creation.
            if (mBoothFacade == null) {
                mRpcManager = ServiceManager.getInstance()
                        .getService(RPCManager.class);
                if (mRpcManager != null) {
                    String bizExternValue = LoggerUtils.getBizExternValue("payTraceId");
                    mBoothFacade = mRpcManager.getRpcProxy(BoothFacade.class, "", bizExternValue);
                }
            }
            // With no proxy, res stays null and the fallback branch below fills the result.
            if (mBoothFacade != null) {
                res = mBoothFacade.comAlipayIotbspBoothQuery(req);
            }

            if (mRpcManager != null) {
                traceId = mRpcManager.getTraceId(mBoothFacade);
            }
            BioLog.i(TAG, "traceid=".concat(String.valueOf(traceId)));

        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
        if (res != null) {
            // result mirrors the server's success flag, so a reply that reports failure still
            // takes this branch with its own return code and message.
            rBean.result = res.getSuccess();
            rBean.content = res.getBoothContent();
            rBean.rpcTraceid = traceId;
            rBean.subCode = res.getRetCode();
            rBean.subMsg = res.getRetMessage();
        } else {
            // Empty strings stand in for content and trace id here, so callers need no null checks
            // on those fields; Q30125 marks that no reply came back.
            rBean.result = false;// 出错
            rBean.content = "";
            rBean.rpcTraceid = "";
            rBean.subCode = "Q30125";
            rBean.subMsg = "展位接口异常(Q30125)";
        }
        BioLog.i(TAG, "[getBoothContent]boothToken=" + boothToken + " boothContent=" + ",res=" + res);

        return rBean;
    }

}
