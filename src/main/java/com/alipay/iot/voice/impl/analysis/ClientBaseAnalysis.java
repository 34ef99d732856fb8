/*
 * Builds and sends one analytics record per subclass instance: a shared device prefix set once by
 * init is joined with the subclass's own key=value content and passed to MdapReporter on a
 * background action. Call init before report, or the prefix becomes the text null. Each subclass
 * sets subType and the event name and supplies getAnalysisContent.
 */
package com.alipay.iot.voice.impl.analysis;

import android.os.Build;

import com.alipay.iot.common.log.ContentClientLogger;
import com.alipay.iot.common.utils.ContentThreadSwitcher;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Client analysis
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iotvoice")
public abstract class ClientBaseAnalysis {
    private static final String TAG = ClientBaseAnalysis.class.getSimpleName();

    protected static String sBasicInfo;
    protected String subType;

    public static void init(String packageVersionName, String mdapSDKVersion, String network) {
        // Fields are joined as key=value pairs separated by '^'. The network argument fills the
        // svcv slot.
        sBasicInfo = String.format("os=Android^osv=%s^mdl=%s^sdkv=%s^pkg=%s^sdk_v=%s^svcv=%s", Build.VERSION.RELEASE, Build.MODEL, mdapSDKVersion, packageVersionName, "3.0.6", network);
    }

    private String analysisEvent;

    protected ClientBaseAnalysis(String event) {
        this.analysisEvent = event;
    }

    private Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Content is read when the task runs, not when report is called, so values set in
                // between are the ones sent.
                String analysisContent = sBasicInfo + "^" + ClientBaseAnalysis.this.getAnalysisContent();
                MdapReporter.reportAnalysis(subType, analysisEvent, analysisContent);
            } catch (Throwable e) {
                ContentClientLogger.d(TAG, "report exception is : " + e.getLocalizedMessage());
            }
        }
    };

    public void report() {
        ContentThreadSwitcher.INS.startEventAction(reportTask);
    }

    /**
     * Get the analysis content to report.
     *
     * @return the analysis content
     */
    protected abstract String getAnalysisContent();
}
