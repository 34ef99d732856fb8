/*
 * Asks the HTTP DNS client to refresh all of its entries when IoT SDK initialization finishes. It
 * logs a warning when there is no client, and logs an error when the refresh throws.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.common.transport.httpdns.AlipayHttpDnsClient;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostIoTEventHelper {
    private static final String TAG = "BifrostIoTEventHelper";

    public static void onIoTSdkInitFinished() {
        try {
            AlipayHttpDnsClient dnsClient = AlipayHttpDnsClient.getDnsClient();
            if (dnsClient == null) {
                LogUtil.warn(TAG, "[onIoTSdkInitFinished] dnsClient is null.");
            } else {
                dnsClient.refreshAll();
            }
        } catch (Throwable th) {
            LogUtil.error(TAG, "refreshAll Exception = " + th.toString(), th);
        }
    }
}
