/*
 * Sends an analytics record through one of two collection channels on a background action. The
 * static block first tries to load both SDKs. reportAnalysis then tries the first channel and
 * falls back to the second when the first throws. No failure reaches the caller: errors are
 * logged, and if both channels fail the record is dropped.
 */
package com.alipay.iot.voice.impl.analysis;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLoadLibraryFactory;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollBizType;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollServiceFactory;
import com.alipay.iot.common.log.ContentClientLogger;
import com.alipay.iot.common.utils.ContentThreadSwitcher;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.sdk.coll.CollectionAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mdap reporter
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iotvoice")
public class MdapReporter {
    private static final String TAG = MdapReporter.class.getSimpleName();

    static {
        // Load failures are only logged, so the class still initialises and reportAnalysis can
        // still try the other channel.
        try {
            // Try load IoT SDK
            APIManager.getInstance();
        } catch (Throwable t) {
            ContentClientLogger.e(TAG, t.getLocalizedMessage());
        }
        try {
            // Try load IoT Channel SDK
            BifrostLoadLibraryFactory.getInstance().loadLibrary();
        } catch (Throwable t) {
            ContentClientLogger.e(TAG, t.getLocalizedMessage());
        }
    }

    public static void reportAnalysis(final String subType, final String event, final String content) {
        ContentThreadSwitcher.INS.startEventAction(new Runnable() {
            @Override
            public void run() {
                try {
                    // use IoTSDK
                    Collection.WriteData(CollectionAPI.BizType.BEHAVIOR, subType, event, content);
                    ContentClientLogger.d(TAG, "Report Use IoTSDK");
                } catch (Throwable e) {
                    ContentClientLogger.e(TAG, e.getLocalizedMessage());
                    try {
                        // if exception, use IoTNetwork and report, content cut to 2048 chars
                        CollServiceFactory.getInstance().collWrite(CollBizType.BEHAVIOR, subType, event,
                                (TextUtils.isEmpty(content) || content.length() <= 2048) ? content : content.substring(0, 2048));
                        ContentClientLogger.d(TAG, "Report Use IoTNetwork");
                    } catch (Throwable fallbackError) {

                        // Nothing is retried or queued, so the record is lost.
                        ContentClientLogger.e(TAG, fallbackError.getLocalizedMessage());
                        // Both failed, just drop.
                        ContentClientLogger.d(TAG, "Can not report analysis, should fix it");
                    }
                }
            }
        });
    }
}
