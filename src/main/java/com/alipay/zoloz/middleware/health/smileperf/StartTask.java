/*
 * Runs the checker's start pass and must run on the thread of the checker's handler, which it
 * checks. While holding checker.lock it asks the provider for one detector per configured name not
 * yet registered, points its callback at the checker, registers it and initialises it with the
 * stat service, config provider, context and handler looper. It then schedules the first timeout
 * check one minute later and sets status to 2, after which error reports are accepted.
 */
package com.alipay.zoloz.middleware.health.smileperf;

import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.resourceusage.BasePerfDetector;
import com.alipay.zoloz.middleware.health.api.PerfStatService;
import com.alipay.zoloz.middleware.health.base.Checker;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
public final class StartTask implements Runnable {
    private static final String TAG = "SmilePerformanceChecker";
    final PerfStatService service;
    final SmilePerformanceChecker checker;

    public StartTask(SmilePerformanceChecker checker, PerfStatService service) {
        this.checker = checker;
        this.service = service;
    }

    @Override
    public final void run() {
        synchronized (checker.lock) {
            Checker.HM_CHECK(Looper.myLooper() == checker.handler.getLooper(),
                    "doStart run in invalid thread");
            // Counts every name, skipped ones included, and is used only in the log line.
            int i = 0;
            for (String detectorName : checker.detectorNames) {
                ++i;
                // Names already registered are skipped, so a repeated pass creates only the
                // missing detectors.
                if (checker.detectors.containsKey(detectorName)) {
                    continue;
                }
                HM_LOG.d(TAG, "create detector " + i + " with name " + detectorName);
                BasePerfDetector detector = checker.detectorFactory.findDetector(detectorName);
                if (detector == null) {
                    HM_LOG.e(TAG, "failed to create detector " + detectorName);
                    continue;
                }
                // The callback is set before init, but any error reported before status becomes 2
                // at the end of this pass is dropped by onErrorDetected.
                detector.callback = checker;
                checker.detectors.put(detectorName, detector);
                HM_LOG.d(TAG, "begin start detector " + detectorName);
                detector.init(service, checker.configProvider, checker.context,
                        checker.handler.getLooper());
                HM_LOG.d(TAG, "finish start detector " + detectorName);
            }
            if (checker.timeoutCheckTask != null) {
                checker.handler.postDelayed(checker.timeoutCheckTask, 1000 * 60); //定时1分钟检查性能指标
            }
            synchronized (checker.lock) {
                checker.status = 2;
            }
        }
    }
}
