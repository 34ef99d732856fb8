/*
 * Checks whether face verification is running, then passes a booth token on to the next
 * transaction step. While verifying, the action interrupts with Q30113 and clears the
 * "BoothController" queue. Otherwise it checks the token held in boothToken. A non-empty token is
 * copied into the response along with extInfo and handed to a PreloadTransSubscriber, and only
 * this transaction is removed. An empty token interrupts with Q30109 and clears the queue.
 */
package com.alipay.dragonfly.booth.transaction.action;

import android.text.TextUtils;

import com.alipay.dragonfly.booth.transaction.module.PreloadTransSubscriber;
import com.alipay.dragonfly.booth.transaction.module.TokenTransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;

import java.util.Map;

/**
 * boothToken获取Action类
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation" ,ExportJarName = "unknown" ,Level = "product" ,Product = "业务组件")
public class TokenAction extends BaseAction {

    TransSubscriber mTransSubscriber;

    public TokenAction(String action, TransSubscriber<TransResponse> subscriber) {
        super(action);
        mTransSubscriber = subscriber;
    }

    /**
     * 校验刷脸状态并获取boothToken
     *
     * @return token事务响应对象
     */
    @Override
    public TransResponse call(Map<String, Object> extInfo) {
        BioLog.i(TAG, "call=" + extInfo);
        TokenTransResponse transResponse = new TokenTransResponse();
        extInfo.get("spaceCode");
        extInfo.get("token");
        String boothToken = "";
        SmileIdentifyManager smileIdentifyManager =
                ServiceManager.getInstance().getService(SmileIdentifyManager.class);
        // Records which action produced the response.
        transResponse.fromCls = getClass().getSimpleName();
        // A null SmileIdentifyManager is treated as not verifying.
        boolean verifying = smileIdentifyManager != null && smileIdentifyManager.isVerifying();
        if (verifying) {
            transResponse.status = "interrupt";
            transResponse.subCode = "Q30113";
            transResponse.subMsg = "刷脸正在运行中(Q30113)";
            ThreadUtils.clearTransactions("BoothController");
        } else {
            if (!TextUtils.isEmpty(boothToken)) {
                if (extInfo != null){
                    // extInfo is copied first, so the boothToken put that follows overwrites any
                    // "boothToken" key it carried.
                    transResponse.extInfos.putAll(extInfo);
                }
                transResponse.boothToken = boothToken;
                transResponse.extInfos.put("boothToken", transResponse.boothToken);
                // Only a PreloadTransSubscriber is given the token directly; other subscribers see
                // it only through the response.
                if (mTransSubscriber instanceof PreloadTransSubscriber) {
                    ((PreloadTransSubscriber) mTransSubscriber).setBoothToken(boothToken);
                }
                // Removing just this transaction lets the queued steps that follow run.
                ThreadUtils.removeTransaction(mTransactionID, "BoothController");
            } else {
                transResponse.status = "interrupt";
                transResponse.subCode = "Q30109";
                transResponse.subMsg = "boothToken获取异常(Q30109)";
                // Clearing the queue stops every later step for this booth flow.
                ThreadUtils.clearTransactions("BoothController");
            }
        }
        BioLog.i(TAG, "call end");
        return transResponse;
    }
}
