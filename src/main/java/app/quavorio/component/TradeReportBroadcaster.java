/*
 * Static helper that sends a local ABCP.TradeReport broadcast with the transactionId and appId
 * when extInfo carries a non-empty transactionId. In every other case it only logs.
 */
package app.quavorio.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TradeReportBroadcaster {
    private static final String TAG = "ReportTransaction";

    /**
     * Send transaction data
     */
    public static void sendTradeReport(Context context, String appId, JSONObject extInfo, String content) {
        // A null extInfo is logged and nothing is sent.
        if (extInfo == null) {
            BioLog.i(TAG, content + " extInfo empty, appId=" + appId);
            return;
        }
        String transactionId = null;
        // A failure while reading the transactionId is logged and leaves it null, so no broadcast
        // follows.
        try {
            if (extInfo.containsKey("transactionId")) {
                transactionId = extInfo.getString("transactionId");
            }
        } catch (Throwable t) {
            BioLog.e(TAG, content + " parse extInfo error", t);
        }
        BioLog.i(TAG, content + " faceVerify transactionId=" + transactionId + "; appId=" + appId);
        // Both a null and an empty transactionId skip the broadcast.
        if (!TextUtils.isEmpty(transactionId)) {
            // 发送广播
            Intent intent = new Intent("ABCP.TradeReport");
            intent.putExtra("transactionId", transactionId);
            intent.putExtra("appId", appId);
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
