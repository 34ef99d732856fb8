/*
 * Prepares the scan-code easter-egg content before it is rendered. If the input's cached build
 * response has not expired, its content is reused. Otherwise the content is fetched again through
 * BoothServiceImpl.preBuildBooth and written back into that cache. The outcome decides what
 * happens to the "BoothController" transaction queue: success removes only this transaction so the
 * next step can run, while each failure clears the whole queue, reports a code through
 * SpmReportUtils and, where a render callback exists, passes that code to it. The static
 * activeEndScanCodeEaster acts on whichever input BoothFactory currently holds.
 */
package com.alipay.dragonfly.booth.transaction.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeRespCache;
import com.alipay.dragonfly.booth.module.component.BoothFactory;
import com.alipay.dragonfly.booth.service.BoothServiceImpl;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.booth.transaction.module.WeChatEasterBuildRespTransResponse;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.middleware.device.biz.iotsdk.DeviceUtil;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码彩蛋内容构建Action类
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanCodeEasterBuildAction extends BaseAction {

    TransSubscriber mTransSubscriber;

    public ScanCodeEasterBuildAction(String action, TransSubscriber<TransResponse> subscriber) {
        super(action);
        mTransSubscriber = subscriber;
    }

    /**
     * Reads the input under key "inputObject" and returns a new WeChatEasterBuildRespTransResponse
     * that this method never fills. The real result travels through buildInput.content, the render
     * callback and the transaction queue.
     */
    @Override
    public TransResponse call(Map<String, Object> extInfo) {
        BioLog.i(TAG, "call=" + extInfo);
        WeChatEasterBuildRespTransResponse transResponse = new WeChatEasterBuildRespTransResponse();
        ScanCodeEasterInput buildInput = (ScanCodeEasterInput) extInfo.get("inputObject");
        // A missing input is only reported as Q30124; the transaction queue is left as it is.
        if (buildInput == null) {
            SpmReportUtils.boothValidate(false, "Q30124", "input is wrong(Q30124)");
        } else {
            ScanCodeRespCache.ScanCodeBuildResp buildRet = buildInput == null ? null : buildInput.getBuildResp();
            // No cached build response exists for this token. The queue is cleared so no render
            // step follows, and the callback receives the token in extMap.
            if (buildRet == null) {
                ThreadUtils.clearTransactions("BoothController");
                Map<String, String> extMap = new HashMap<>();
                extMap.put("token", buildInput == null ? "" : buildInput.token);
                if (buildInput != null && buildInput.renderCallback != null) {
                    buildInput.renderCallback.onError("Q30124", "token is wrong(Q30124)", extMap);
                }
                SpmReportUtils.boothValidate(false, "Q30124", "token is wrong(Q30124)");
            } else {
                // Content is read before update() is called, so the value logged and assigned is
                // the one held before the entry is touched.
                if (!buildRet.isExpire()) {
                    String content = buildRet.content;
                    buildRet.update();
                    BioLog.i(TAG, "use cache content:" + content);
                    buildInput.content = content;
                } else {
                    // Expired entry: Q30126 is reported, then content is fetched synchronously,
                    // with the device id sent as bizTid in the extra JSON.
                    SpmReportUtils.boothValidate(false, "Q30126", "token is expired(Q30126)");
                    JSONObject extJo = new JSONObject();
                    extJo.put("bizTid", DeviceUtil.getInstance().getDeviceId());
                    SpmReportUtils.queryAdsStart("scanEaster");
                    String spaceCode = buildInput == null ? "" : buildInput.getSpaceCode();
                    BoothResult ret = BoothServiceImpl.getInstance().preBuildBooth(spaceCode,
                            buildInput.token, extJo.toJSONString(), true, "scanEaster");
                    // The end report marks the source as "push" or "rpc" according to ret.isPush;
                    // "scanEaster" pairs it with the start report.
                    SpmReportUtils.queryAdsEnd(ret.result, ret.subCode, ret.subMsg, "scanEaster", ret.rpcTraceid, ret.isPush ? "push" : "rpc");
                    BioLog.i(TAG, "get content from network ret:" + ret.content);
                    // The config flag decides whether the cache stores only the content string or
                    // the whole BoothResult.
                    if (BoothConfig.getInstance().closeCommonPreHot()) {
                        buildRet.updateContent(ret.content);
                    } else {
                        buildRet.updateContent(ret);
                    }
                    if (buildInput != null) {
                        buildInput.content = buildRet.content;
                    }
                }
                // Runs for both the cached path and the refetched path, so the same validity
                // checks apply to either source.
                handleBuildContent(buildInput, buildRet);
                BioLog.i(TAG, "call end");
            }
        }
        return transResponse;
    }

    /**
     * 处理构建异常情况，如果可以构建，则移除事务
     */
    protected void handleBuildContent(ScanCodeEasterInput buildInput, ScanCodeRespCache.ScanCodeBuildResp buildResp) {
        // Checks run in a fixed order: empty content (Q30116, activity taken offline by the
        // server) comes first, then resource readiness. A null buildResp counts as success.
        if (buildResp != null && TextUtils.isEmpty(buildResp.content)) {
            ThreadUtils.clearTransactions("BoothController");
            if (buildInput != null && buildInput.renderCallback != null) {
                buildInput.renderCallback.onError("Q30116", "服务端下线活动(Q30116)", null);
            }
            SpmReportUtils.boothValidate(false, "Q30116", "服务端下线活动(Q30116)");
            BioLog.e(TAG, "content empty");
        } else if ((buildResp == null || buildResp.staticResourceReady(buildInput))) {
            // Removing only this transaction lets the queued render action run next.
            ThreadUtils.removeTransaction(mTransactionID, "BoothController");
        } else {
            // Content is present but static resources are not ready, so the queue is cleared and
            // Q30118 is reported.
            ThreadUtils.clearTransactions("BoothController");
            if (buildInput != null && buildInput.renderCallback != null) {
                buildInput.renderCallback.onError("Q30118", "资源未准备好", null);
            }
            SpmReportUtils.boothValidate(false, "Q30118", "资源未准备好");
            BioLog.e(TAG, "resource not ready");
        }
    }

    /**
     * Marks the current input's cached response as ended through activeEnd; it does nothing if
     * there is no current input or no cached response.
     */
    public static void activeEndScanCodeEaster() {
        BioLog.i("WeChatEasterBuildAction", "disableWeChatEaster");
        ScanCodeEasterInput buildInput = BoothFactory.getInstance().getCurrentInput();
        if (buildInput != null) {
            ScanCodeRespCache.ScanCodeBuildResp buildResp = buildInput.getBuildResp();
            if (buildResp != null) {
                buildResp.activeEnd();
            }
        } else {
            BioLog.i("TAG", "no input?");
        }
    }
}
