/*
 * Base for result-page tasks, which are run as Runnables, with helpers that subclasses call around
 * a ResultManager request. Before a page is shown, addEventCommonExt tags reporting events with
 * identifiers taken from the payment params. When the page finishes, callback converts the
 * InsideResult into a GeneralResponse for the caller's IGeneralCallback. While the page is open,
 * sendEvent forwards each page event map to the same callback. Failures inside the callback are
 * logged and not rethrown.
 */
package com.alipay.soldetec.payresult.impl;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.replays.EventCommonExt;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult",
        ExportJarName = "unknown",
        Level = "product",
        Product = ":iot-component-payresult")
public abstract class BaseResultTask implements Runnable {

    /**
     * Fields are not overridden in Java, so the methods here always log under this base name, even
     * in subclasses that declare their own TAG.
     */
    public final String TAG = BaseResultTask.class.getSimpleName();

    /**
     * param1 takes the first non-empty value of bizId, then payTraceId, then a new remote log id.
     * param2 takes ftoken, then barToken, or stays unset. With null params nothing is reported.
     */
    public void addEventCommonExt(InsideParams insideParams) {
        if (insideParams == null) {
            FLog.e(TAG, "addEventCommonExt but insideParams is null");
            return;
        }
        EventCommonExt.Builder ext = new EventCommonExt.Builder();
        if (!TextUtils.isEmpty(insideParams.bizId)) {
            ext.setParam1(insideParams.bizId);
        } else if (!TextUtils.isEmpty(insideParams.payTraceId)) {
            ext.setParam1(insideParams.payTraceId);
        } else {
            String remoteLogId = PaySpmReportUtils.genRemoteLogId();
            ext.setParam1(remoteLogId);
            // The generated id is written back into the caller's params, so later steps that read
            // payTraceId from the same object see the same id that was reported.
            insideParams.payTraceId = remoteLogId;
            FLog.e(TAG, "new payTraceId");
        }
        if (!TextUtils.isEmpty(insideParams.ftoken)) {
            ext.setParam2(insideParams.ftoken);
        } else if (!TextUtils.isEmpty(insideParams.barToken)) {
            ext.setParam2(insideParams.barToken);
        } else {
            FLog.e(TAG, "no found param2");
        }
        PaySpmReportUtils.setEventCommonExt(ext.build());
    }

    /**
     * A non-null result copies isSuccess, subCode and subMsg into the response. A null result
     * becomes a failed response with code Q1220. The extra map is empty in both cases.
     */
    public void callback(final IGeneralCallback iGeneralCallback,
                            final InsideResult result) {
        FLog.i(TAG, "callback() result=" + result + " iGeneralCallback=" + iGeneralCallback);
        GeneralResponse response;
        if (result != null) {
            response = new GeneralResponse(result.isSuccess,
                    result.subCode,
                    result.subMsg,
                    new HashMap());
        } else {
            response = new GeneralResponse(false,
                    "Q1220",
                    "\u7ed3\u679c\u9875\u8fd4\u56de\u503c\u5f02\u5e38(Q1220)",
                    new HashMap());
        }
        // With no callback the response is only logged, and nothing is delivered.
        if (iGeneralCallback != null) {
            try {
                iGeneralCallback.onResponse(response);
            } catch (RemoteException re) {
                FLog.e(TAG, re);
            } catch (Exception e) {
                FLog.e(TAG, e);
            }
        }
    }


    /**
     * Only RemoteException is caught here, so any other exception thrown by onEvent reaches the
     * caller of sendEvent.
     */
    public void sendEvent(Map map, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "sendEvent=" + map + " iGeneralCallback=" + iGeneralCallback);
        if (iGeneralCallback != null) {
            try {
                iGeneralCallback.onEvent(map);
            } catch (RemoteException re) {
                FLog.e(TAG, re);
            }
        }
    }
}
