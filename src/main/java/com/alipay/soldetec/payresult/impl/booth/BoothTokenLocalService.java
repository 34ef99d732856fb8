/*
 * Answers a local service request by checking the request Bundle, resolving a space code, building
 * booth parameters and obtaining a booth token. The token comes from a mock in debuggable builds
 * or from BoothServiceImpl, chosen by config. Every failure path replies once through
 * sendFailResponse with a sub code and returns. On success, a created state is registered, the
 * token is returned through LocalService, and the booth content is then fetched on the same thread
 * and reported. One instance is shared through a holder class that is initialized on the first
 * getInstance call.
 */
package com.alipay.soldetec.payresult.impl.booth;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.dragonfly.booth.module.view.BoothTokenResult;
import com.alipay.dragonfly.booth.service.BoothServiceImpl;
import com.alipay.dragonfly.booth.state.BoothStateManager;
import com.alipay.dragonfly.booth.state.CreatedState;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

/**
 * BoothToken 本地服务
 *
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothTokenLocalService {
    private static final String TAG = "BoothTokenLocalService";

    /** token类型：条码 */
    private static final String BAR_CODE = "barCode";

    /** token类型：安全码 */
    private static final String SECURITY_CODE = "securityCode";

    private BoothTokenLocalService() {
    }

    /**
     * 获取BoothTokenLocalService实例
     */
    public static BoothTokenLocalService getInstance() {
        return Inner.instance;
    }

    /**
     * 处理本地服务请求，申请boothToken并查询百宝箱内容
     */
    public void localService(LocalService localService, String localServiceCode, Bundle bizExt,
        String id) {
        BioLog.i(TAG, "localService localServiceCode=" + localServiceCode + ",id=" + id +
                      ",params=" + bizExt);
        // Without bizExt there is nothing to read, so the request fails with E60003.
        if (bizExt == null) {
            sendFailResponse(localService, localServiceCode, id, "E60003", "参数获取异常(E60003)");
            return;
        }
        String spaceCode = bizExt.getString("spaceCode");
        String ext = bizExt.getString("ext");
        String tokenType = bizExt.getString("tokenType");
        String token = bizExt.getString("token");


        // token and tokenType are required only when ext is empty; when ext is present, the values
        // can come from its JSON.
        if (TextUtils.isEmpty(ext)) {
            if (TextUtils.isEmpty(token)) {
                sendFailResponse(localService, localServiceCode, id, "E60003",
                    "token参数不能为空(E60003)");
                return;
            }

            if (TextUtils.isEmpty(tokenType)) {
                sendFailResponse(localService, localServiceCode, id, "E60003",
                    "tokenType参数不能为空(E60003)");
                return;
            }
        }


        // Derives a default space code from tokenType: barCode gives D_ZOO_SCANRESULT and
        // securityCode gives D_ZOO_RESULT. Any other type leaves it empty so that ext can supply
        // it.
        if (TextUtils.isEmpty(spaceCode)) {
            if (BAR_CODE.equals(tokenType)) {
                spaceCode = "D_ZOO_SCANRESULT";
            } else if (SECURITY_CODE.equals(tokenType)) {
                spaceCode = "D_ZOO_RESULT";
            }
        }
        String appInfo = null;
        String ftoken = null;
        String barcode = null;
        String tradeNo = null;
        String merchantPlanId = null;
        String merchantId = null;
        String isvPid = null;
        boolean sync = false;
        String activityIds = null;

        // A null parse result leaves every field at its default. A space code already set from the
        // bundle or from tokenType takes precedence over the one in ext.
        if (!TextUtils.isEmpty(ext)) {
            JSONObject json = JSONObject.parseObject(ext);
            if (json != null) {
                appInfo = json.getString("appInfo");
                ftoken = json.getString("ftoken");
                barcode = json.getString("barcode");
                tradeNo = json.getString("tradeNo");
                merchantPlanId = json.getString("merchantPlanId");
                merchantId = json.getString("merchantId");
                isvPid = json.getString("isvPid");
                sync = json.getBooleanValue("sync");
                activityIds = json.getString("activityIds");

                if (TextUtils.isEmpty(spaceCode)) {
                    spaceCode = json.getString("spaceCode");
                }
            }
        }

        if (TextUtils.isEmpty(spaceCode)) {
            sendFailResponse(localService, localServiceCode, id, "E60003", "spaceCode获取异常(E60003)");
        } else {
            // The plain token fills whichever field the space code needs. For D_ZOO_SCANRESULT
            // with no barcode in ext, token becomes the barcode; for D_ZOO_RESULT with no ftoken,
            // it becomes the ftoken.
            if (TextUtils.equals(spaceCode, "D_ZOO_SCANRESULT")) {
                if (TextUtils.isEmpty(barcode)) {
                    BioLog.i(TAG, spaceCode + " -> token to barcode");
                    barcode = token;
                }
            } else if (TextUtils.equals(spaceCode, "D_ZOO_RESULT")) {
                if (TextUtils.isEmpty(ftoken)) {
                    BioLog.i(TAG, spaceCode + " -> token to ftoken");
                    ftoken = token;
                }
            }

            String appId = bizExt.getString("appid");
            Bundle bundle = BoothBuilder.generateBoothParams(spaceCode, appInfo, ftoken, barcode,
                tradeNo, merchantPlanId,
                merchantId, isvPid, sync,
                activityIds, appId);

            BoothTokenResult result;
            // Skips any service call only in debuggable builds with a "mock_" space code; the
            // token is "mock_boothToken" plus the current millis.
            if (AppInfo.getInstance().isDebuggable() && spaceCode.startsWith("mock_")) {
                result = new BoothTokenResult();
                result.result = true;
                result.boothToken = "mock_boothToken" + System.currentTimeMillis();
            } else {
                // The offscreen-booth config flag picks the builder; the same flag later picks the
                // matching content fetch.
                if (BoothConfig.getInstance().getCloseOffscreenBooth()) {
                    result = BoothServiceImpl.getInstance().preBuildBoothFromBundle(bundle);
                } else {
                    result = BoothServiceImpl.getInstance().preBuildBoothToken(bundle);
                }
            }
            SpmReportUtils.boothTokenCreate(result.boothToken, result.result, result.subCode,
                result.subMsg, result.rpcTraceid);
            // An empty token, from a failed build or an exception result, fails the request with
            // Q30109.
            if (TextUtils.isEmpty(result.boothToken)) {
                sendFailResponse(localService, localServiceCode, id, "Q30109",
                    "boothToken获取异常(Q30109)");
            } else {
                // The state is registered before the success reply, so a caller acting on the
                // token already finds it.
                BoothStateManager.getInstance().addBoothState(result.boothToken,
                    new CreatedState(result.boothToken));
                // The token is returned before the content fetch, so the caller does not wait for
                // the content.
                sendSuccessResponse(localService, localServiceCode, id, result.boothToken);

                SpmReportUtils.queryAdsStart("boothBox");

                BoothResult boothResult;
                if (BoothConfig.getInstance().getCloseOffscreenBooth()) {
                    boothResult = BoothServiceImpl.getInstance().fetchBoothContent(result.boothToken,
                        System.currentTimeMillis());
                } else {
                    boothResult = BoothServiceImpl.getInstance().getBoothContent(result,
                        System.currentTimeMillis());
                }

                // The source is reported as "push" only when rpcTraceid is exactly "push";
                // anything else counts as "rpc".
                SpmReportUtils.queryAdsEnd(boothResult.result, boothResult.subCode, boothResult.subMsg,
                    "boothBox",
                    boothResult.rpcTraceid, "push".equals(boothResult.rpcTraceid) ? "push" : "rpc");
            }
        }
    }

    /**
     * Puts the token into a data Bundle under E00000, reports the response, calls back and then
     * resets the shared report fields, in that order.
     */
    private void sendSuccessResponse(LocalService localService, String localServiceCode, String id,
        String boothToken) {
        BioLog.i(TAG, "[onSuccess] localServiceCode=" + localServiceCode + ",id=" + id);
        Bundle data = new Bundle();
        data.putString("boothToken", boothToken);

        Bundle bundle = LocalService
            .buildResult(true, "E00000", ECode.getMessage("E00000"), data);

        SpmReportUtils.reportRespose("boothbox", "E00000",
            ECode.getMessage("E00000"));
        localService.onResult(localServiceCode, bundle, id);
        SpmReportUtils.resetEventCommonExt();
    }

    /**
     * Same sequence as the success reply but with no data Bundle, so the caller gets only the sub
     * code and message.
     */
    private void sendFailResponse(LocalService localService, String localServiceCode, String id,
        String subCode, String subMessage) {
        BioLog.i(TAG, "[onError] localServiceCode=" + localServiceCode + ",id=" + id + ",subCode=" +
                      subCode + ",subMessage=" + subMessage);
        Bundle bundle = LocalService.buildResult(false, subCode, subMessage, null);
        SpmReportUtils.reportRespose("boothbox", subCode, subMessage);
        localService.onResult(localServiceCode, bundle, id);
        SpmReportUtils.resetEventCommonExt();
    }

    /**
     * 单例静态内部类
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    private static class Inner {
        /**
         * 单例实例
         */
        private static final BoothTokenLocalService instance = new BoothTokenLocalService();
    }
}
