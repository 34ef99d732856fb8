/*
 * Turns numeric service types into rocket tasks posted to the main looper. call maps 2000 to the
 * success page, 2001 to the default page, 2002 to the error page and 2003 to closing; any other
 * type is only logged. Only the success path first records the entry time and reports pay tracking
 * data before posting. cancel and the public closeResult both build an empty InsideParams and run
 * the close task without reading their map argument.
 */
package com.alipay.soldetec.payresult.rocket;

import android.os.SystemClock;

import com.alipay.soldetec.payresult.impl.PayResultService;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.rocket.RocketResultStep;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-payresult", Level = "product", Product = ":iot-component-payresult")
public class RocketResultService {

    private final String TAG = RocketResultService.class.getSimpleName();
    /**
     * Lazily created by getInstance and never reset.
     */
    private static RocketResultService instance;

    private RocketResultService() {
    }

    private void closeResult(InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        AppUtils.runMainLooper(new CloseRocketTask(this, insideParams, iGeneralCallback));
    }

    /**
     * Double-checked creation: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static RocketResultService getInstance() {
        if (instance == null) {
            synchronized (PayResultService.class) {
                if (instance == null) {
                    instance = new RocketResultService();
                }
            }
        }

        return instance;
    }

    private void showDefaultResult(InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        AppUtils.runMainLooper(new DefaultRocketTask(this, insideParams, iGeneralCallback));
    }
    private void showErrorResult(InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        AppUtils.runMainLooper(new ErrorRocketTask(this, insideParams, iGeneralCallback));
    }

    private void showResult(InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        // elapsedRealtime is a monotonic clock unaffected by wall-clock changes, so later readings
        // of the same clock can be subtracted from this entry time.
        PayResultConfig.getInstance().setEnterPayResultServiceTime(SystemClock.elapsedRealtime());

        // isFace sets both labels: true gives "face" and "face", false gives "alipay_bar" and
        // "dvcScan".
        String payBizType = insideParams.isFace ? "face" : "alipay_bar";
        String scene = insideParams.isFace ? "face" : "dvcScan";
        // The task is built before the tracking calls, and its constructor may store a new
        // payTraceId on insideParams, so that id is already present when addPayTraceId runs.
        ShowRocketTask showTask = new ShowRocketTask(this, insideParams, iGeneralCallback);
        PaySpmReportUtils.setEventTracking("");
        PaySpmReportUtils.addPayTraceId(insideParams);
        PaySpmReportUtils.payActionAfter(payBizType, insideParams.ftoken, insideParams.barToken, "payresultbox", "", "", scene, "", "", "3.0");
        AppUtils.runMainLooper(showTask);
    }

    public void call(int serviceType, InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "call() type=" + serviceType + " params=" + insideParams);
        // Unmatched service types do nothing beyond the log line above, and the caller's callback
        // is not invoked.
        switch (serviceType) {
            case 2000:
                showResult(insideParams, iGeneralCallback);
                break;
            case 2001:
                showDefaultResult(insideParams, iGeneralCallback);
                break;
            case 2002:
                showErrorResult(insideParams, iGeneralCallback);
                break;
            case 2003:
                closeResult(insideParams, iGeneralCallback);
                break;
        }
    }

    /**
     * Neither serviceType nor params is read; every cancel runs the close task with an empty
     * InsideParams.
     */
    public void cancel(int serviceType, Map params, IGeneralCallback iGeneralCallback) {
        InsideParams insideParams = new InsideParams();
        closeResult(insideParams, iGeneralCallback);
    }

    /**
     * Reads the step from the RocketResultStep singleton rather than from any task.
     */
    public String getCurrentStep() {
        return RocketResultStep.getInstance().getCurrentStep();
    }

    public void closeResult(Map params, IGeneralCallback iGeneralCallback) {
        InsideParams insideParams = new InsideParams();
        closeResult(insideParams, iGeneralCallback);
    }
}
