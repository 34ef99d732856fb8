/*
 * Waits for booth content for the token held by the preload subscriber. It polls local memory and
 * then an RPC until content arrives, face verification starts or five seconds pass. The result
 * becomes a PollingTransResponse: content on success, or status "interrupt" with Q30113 if
 * verification cut the wait short and Q30110 otherwise. Success removes only this transaction from
 * BoothController, and failure clears every transaction there.
 */
package com.alipay.dragonfly.booth.transaction.action;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.soldetec.payresult.impl.booth.BoothEntry;
import com.alipay.soldetec.payresult.impl.booth.BoothLocalMemory;
import com.alipay.dragonfly.booth.manager.BoothRpcManager;
import com.alipay.dragonfly.booth.transaction.module.PollingTransResponse;
import com.alipay.dragonfly.booth.transaction.module.PreloadTransSubscriber;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PollingAction extends BaseAction {
    /**
     * Polling limit in milliseconds, measured with elapsedRealtime so changes to the wall clock do
     * not affect it.
     */
    private final int QUERY_TIME_OUT;
    private final String TAG;
    /**
     * Must be a PreloadTransSubscriber, because call casts it to read the booth token.
     */
    TransSubscriber<TransResponse> mTransSubscriber;

    public PollingAction(String transactionId, TransSubscriber<TransResponse> transSubscriber) {
        super(transactionId);
        this.QUERY_TIME_OUT = 5000;
        this.TAG = getClass().getSimpleName();
        this.mTransSubscriber = null;
        this.mTransSubscriber = transSubscriber;
    }

    @Override
    public TransResponse call(Map<String, Object> map) {
        BioLog.i(this.TAG, "call from=" + map);
        String boothToken = ((PreloadTransSubscriber) this.mTransSubscriber).getBoothToken();
        SmileIdentifyManager smileIdentifyManager = ServiceManager.getInstance().getService(SmileIdentifyManager.class);
        long startTime = SystemClock.elapsedRealtime();
        boolean isVerifying = false;
        String boothContent = null;
        // An empty token skips polling and ends as Q30110.
        if (!TextUtils.isEmpty(boothToken)) {
            // Poll the local cache, then the RPC, until content arrives, face verification starts or 5s pass
            while (true) {
                if (!TextUtils.isEmpty(boothContent) || SystemClock.elapsedRealtime() - startTime >= this.QUERY_TIME_OUT) {
                    break;
                }
                // A running face verification stops polling at once and marks the result as
                // Q30113.
                if (smileIdentifyManager != null && smileIdentifyManager.isVerifying()) {
                    isVerifying = true;
                    break;
                }
                // Local memory is read first in each round. Content found there is kept, and the
                // loop ends at the next top check after one sleep.
                BoothEntry boothEntry = BoothLocalMemory.getInstance().get(boothToken);
                if (boothEntry != null) {
                    boothContent = boothEntry.boothContent;
                }
                BioLog.d(this.TAG, "localService contentDataStr=" + boothContent);
                if (TextUtils.isEmpty(boothContent)) {
                    // The RPC is tried only when local memory had nothing, and content from it
                    // breaks out without sleeping.
                    boothContent = BoothRpcManager.getInstance().getBoothContent(boothToken, "eggbox").content;
                    if (!TextUtils.isEmpty(boothContent)) {
                        break;
                    }
                }
                try {
                    // Rounds are spaced 500 ms apart, so with both sources empty about ten rounds
                    // run, fewer when the RPCs are slow, before the 5000 ms limit ends the loop.
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and polling continues.
                    BioLog.e(this.TAG, e);
                }
            }
        }
        PollingTransResponse pollingTransResponse = new PollingTransResponse();
        pollingTransResponse.fromCls = getClass().getSimpleName();
        if (TextUtils.isEmpty(boothContent)) {
            pollingTransResponse.status = "interrupt";
            if (!isVerifying) {
                pollingTransResponse.subCode = "Q30110";
                pollingTransResponse.subMsg = "展位内容获取异常(Q30110)";
            } else {
                pollingTransResponse.subCode = "Q30113";
                pollingTransResponse.subMsg = "刷脸正在运行中(Q30113)";
            }
            ThreadUtils.clearTransactions("BoothController");
        } else {
            pollingTransResponse.content = boothContent;
            ThreadUtils.removeTransaction(this.mTransactionID, "BoothController");
        }
        BioLog.i(this.TAG, "call end");
        return pollingTransResponse;
    }
}
