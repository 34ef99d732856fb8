/*
 * Polls a QR-code confirmation status on a background thread until the server gives a final answer
 * or the request is cancelled. Each round sends the same synchronous request and records its
 * result. Rounds are paced so that one starts roughly every interval milliseconds. Only a final
 * response is passed to the callback registered before the thread starts.
 */
package app.quavorio.request;

import android.text.TextUtils;

import app.text.LogHelper2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import quavorio.ads.AdsManager;
import quavorio.ads.SmileData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QrPollingRequest extends BaseRequest {
    /**
     * Holds the result of the most recent response, including non-final ones. It is written from
     * the polling thread without synchronization.
     */
    public String lastResult;

    public QrPollingRequest() {
        super();
    }

    public void startPolling(final String ftoken, final String op, final long interval, ResponseCallback responseCallback) {
        BioLog.i(super.TAG, LogHelper2.concat5("request faceToken=", ftoken, ",action=", op, ",interval=").append(interval).append(",callback=").append(responseCallback).toString());
        // The callback is registered before the worker starts, so onCallback inside the loop can
        // reach it.
        this.setCallback(responseCallback);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                FacepayActionRequest facepayActionRequest = new FacepayActionRequest();
                facepayActionRequest.type = "qrcodePolling";
                facepayActionRequest.ftoken = ftoken;
                facepayActionRequest.action = op;
                // The loop ends only through cancellation or a final response. Cancellation is
                // checked at the start of every round, so an in-flight request still completes
                // first.
                while(true) {
                    if(QrPollingRequest.this.isCanceled()) {
                        break;
                    }
                    long now = System.currentTimeMillis();
                    ActionResponse actionResponse = QrPollingRequest.this.requestSync(facepayActionRequest);
                    long elapsed = System.currentTimeMillis() - now;
                    // A null response is retried at once, without the interval wait.
                    if(actionResponse == null) {
                        continue;
                    }
                    // In debug builds a locally provided response overrides the server result
                    if(AppInfo.getInstance().isDebuggable()) {
                        SmileData smileData = AdsManager.getInstance().smileData;
                        if(smileData != null && !TextUtils.isEmpty(smileData.result)) {
                            JSONObject temp = JSONObject.parseObject(smileData.result);
                            actionResponse.result = temp.getString("result");
                            actionResponse.retcode = temp.getString("retcode");
                            actionResponse.retmessage = temp.getString("retmessage");
                            actionResponse.retSubCode = temp.getString("retSubCode");
                        }
                    }
                    QrPollingRequest.this.lastResult = actionResponse.result;
                    // A response is final when it succeeded, the network was connected and the
                    // code is not the confirming state, compared ignoring case. Confirming or
                    // failed responses keep polling.
                    if(!"ZHUB_CONFIRMING".equalsIgnoreCase(actionResponse.retcode) && !actionResponse.isNetworkDisconnect && actionResponse.isSuccess) {
                        QrPollingRequest.this.onCallback(actionResponse);
                        break;
                    }
                    try {
                        // Worked pacing: with interval 2000 and a 500 ms request the thread sleeps
                        // 1500 ms, while a 2500 ms request skips the sleep entirely.
                        long sleep = interval - elapsed;
                        if(sleep > 0L) {
                            Thread.sleep(sleep);
                        }
                    } catch(InterruptedException e) {

                    }
                }
            }
        }, "SameFaceQrPollingRequest");
    }
}
