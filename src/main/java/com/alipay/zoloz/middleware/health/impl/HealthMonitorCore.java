/*
 * Runs the health monitor's lifecycle: init moves the status from stopped to starting, stores the
 * Dependency and its check flags, starts the process-wide SmilePerformanceChecker with two
 * detectors on a worker looper, registers for upload notifications and marks the monitor running.
 * Each upload notification is handed to the serial executor, which snapshots the PerfStatService
 * and passes the result to the dependency's uploader. shutdown unregisters, stops the uploader and
 * clears the dependency, so init can run again. The lock guards both status and dependency, while
 * perfStatService is filled in from outside before use.
 */
package com.alipay.zoloz.middleware.health.impl;

import android.content.Context;
import android.os.Looper;

import com.alipay.iot.framework.api.service.IServiceRequester;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.middleware.health.detector.PerfErrorDetectorFactory;
import com.alipay.zoloz.middleware.health.smileperf.SmilePerformanceChecker;
import com.alipay.zoloz.middleware.health.smileperf.DefaultDetectorProvider;
import com.alipay.zoloz.middleware.health.smileperf.StartTask;
import com.alipay.zoloz.middleware.health.api.Dependency;
import com.alipay.zoloz.middleware.health.api.HealthMonitorService;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.PerfStatService;
import com.alipay.zoloz.middleware.health.api.TaskExecutor;
import com.alipay.zoloz.middleware.health.api.deps.StatUploaderInterface;
import com.alipay.zoloz.middleware.health.api.deps.UploadScheduler;
import com.alipay.zoloz.middleware.health.base.GlobalConfig;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "\u57fa\u7840\u7ec4\u4ef6")
public final class HealthMonitorCore implements HealthMonitorService {
    private static final String TAG = "HealthMonitor";
    /**
     * Package-private so HealthMonitorServiceImpl.onCreate can inject it; while it is null, upload
     * notifications are dropped and the StartTask is built with null.
     */
    PerfStatService perfStatService;
    private final Object lock = new Object();
    private Dependency dependency;
    // 0 = stopped, 1 = starting, 2 = running, 3 = shutting down
    private int status = 0;
    /**
     * One instance is kept so that the same callback object is passed to both
     * registerForUploadNotification and unregisterForUploadNotification.
     */
    private final UploadScheduler.Callback uploadCallback = new UploadScheduler.Callback() {
        @Override
        public final void onNotifyNeedUpload() {
            TaskExecutor.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public final void run() {
                    if (HealthMonitorCore.this.perfStatService == null) {
                        HM_LOG.e(HealthMonitorCore.TAG, "startUpload failed, perfStatService is null");
                        return;
                    }
                    Dependency aliveDeps;
                    // shutdown may clear dependency at any time, so it is copied once under the
                    // lock and only the local copy is used below.
                    synchronized (HealthMonitorCore.this.lock) {
                        aliveDeps = HealthMonitorCore.this.dependency;
                    }
                    if (aliveDeps == null) {
                        HM_LOG.e(HealthMonitorCore.TAG, "startUpload skipped, dependency is null");
                        return;
                    }
                    PerfStat perfStat = HealthMonitorCore.this.perfStatService.getPerfSnapshot();
                    // The id is perfstat_upload_ followed by the current millisecond value, and
                    // the success log repeats it so a finished upload can be matched to its start.
                    final String taskId = "perfstat_upload_" + System.currentTimeMillis();
                    HM_LOG.d(HealthMonitorCore.TAG, "startUpload called for task id " + taskId);
                    // Every callback only logs, so a failed upload is not retried and the
                    // monitor's status is not changed.
                    aliveDeps.uploader.startUpload(taskId, perfStat, new StatUploaderInterface.Callback() {
                        @Override
                        public final void onUploadError(String sessionId, int errCode, String errMsg) {
                            HM_LOG.d(HealthMonitorCore.TAG, "onUploadError() called with: errorCode = [" + errCode + "], errorMessage = [" + errMsg + "]");
                        }

                        @Override
                        public final void onUploadSuccess(String s) {
                            HM_LOG.d(HealthMonitorCore.TAG, "onUploadSuccess called for task id " + taskId);
                        }

                        @Override
                        public final void onUploadDetailSuccess(String sessionId, String detailType) {
                            HM_LOG.d(HealthMonitorCore.TAG, "onUploadDetailSuccess() called with: sessionId = [" + sessionId + "], type = [" + detailType + "]");
                        }

                        @Override
                        public final void onUploadDetailError(String s, String detailType, int i, String errMsg) {
                            HM_LOG.d(HealthMonitorCore.TAG, "onUploadDetailError() called with: sessionId = [" + s + "], type = [" + detailType + "], errorCode = [" + i + "], errorMessage = [" + errMsg + "]");
                        }
                    });
                }
            });
        }
    };

    @Override
    public final int getStatus() {
        int intValue;
        synchronized (this.lock) {
            // Read under the lock so that a status written by init or shutdown on another thread
            // is seen.
            intValue = Integer.valueOf(this.status).intValue();
        }
        return intValue;
    }

    @Override
    public final int init(Context context, Dependency dependency) {
        // The check and the switch to starting happen under one lock, so of two concurrent calls
        // only one proceeds; the other, and any call while starting, running or shutting down,
        // gets 1.
        synchronized (this.lock) {
            if (this.status != 0) {
                return 1;
            }
            this.status = 1;
            this.dependency = dependency;
            GlobalConfig.getsInstance().setEnableCheck(dependency.enableCheck);
            GlobalConfig.getsInstance().setEnableDebugCheck(dependency.enableDebugCheck);
        }
        // Any Throwable from here on puts the status back to stopped and is rethrown, so a failed
        // init can be retried.
        try {
            Dependency aliveDeps = this.dependency;
            // The labelled block lets a checker that is already started skip straight to
            // registration; every failure inside it only logs, so init still registers and returns
            // 0.
            startChecker:
            {
                // The checker is a process-wide singleton and shutdown leaves it in place, so a
                // second init after shutdown logs here and keeps the running checker.
                if (SmilePerformanceChecker.getInstance() != null) {
                    HM_LOG.e(TAG, "startPerformanceChecker failed, instance already exists");
                } else if (context == null) {
                    HM_LOG.e(TAG, "startPerformanceChecker failed, no valid context");
                } else if (aliveDeps.uploader == null) {
                    HM_LOG.e(TAG, "startPerformanceChecker failed, no valid context");
                } else {
                    // Without a worker looper no checker is created, and init goes on to
                    // registration.
                    Looper workThreadLooper = ThreadUtils.getThreadLooper(10);
                    if (workThreadLooper == null) {
                        HM_LOG.e(TAG, "startPerformanceChecker failed, no valid workThreadLooper");
                    } else {
                        SmilePerformanceChecker.Config.ConfigBuilder configBuilder = new SmilePerformanceChecker.Config.ConfigBuilder();
                        configBuilder.detectorFactory = new PerfErrorDetectorFactory();
                        configBuilder.addDetectorName("resource_usage");
                        configBuilder.addDetectorName("lottieMem");
                        configBuilder.uploader = aliveDeps.uploader;
                        configBuilder.looper = workThreadLooper;
                        configBuilder.configProvider = aliveDeps.configProvider;
                        configBuilder.maxNoUploadTimeMillis = aliveDeps.maximumNoUploadTimeMillis;
                        if (configBuilder.detectorFactory == null) {
                            configBuilder.detectorFactory = new DefaultDetectorProvider(configBuilder);
                        }
                        if (configBuilder.uploader == null) {
                            HM_LOG.e("SmilePerformanceChecker", "warning!!! SmilePerformanceChecker build without uploader");
                        }
                        // getOrCreate builds the singleton from this config; the instance is then
                        // read back to drive its own status.
                        SmilePerformanceChecker.getOrCreate(context, new SmilePerformanceChecker.Config(configBuilder.detectorNames, configBuilder.detectorFactory, configBuilder.uploader, configBuilder.looper, configBuilder.maxNoUploadTimeMillis, configBuilder.configProvider));
                        SmilePerformanceChecker instance = SmilePerformanceChecker.getInstance();
                        PerfStatService perfStatService = this.perfStatService;
                        // The checker's own status moves from 0 to 1 under its lock, so a checker
                        // that is already starting or started is not started twice.
                        synchronized (instance.lock) {
                            if (instance.status != 0) {
                                HM_LOG.e("SmilePerformanceChecker", "failed to start, current status [" + instance.status + "]");
                                break startChecker;
                            }
                            instance.status = 1;
                        }
                        if (instance.handler == null) {
                            instance.handler = ThreadUtils.getThreadHandler(0);
                        }
                        // Starting is posted to the handler, so it runs later on that handler's
                        // thread and init returns without waiting for it.
                        instance.handler.post(new StartTask(instance, perfStatService));
                    }
                }
            }
            // Registration happens whether or not the checker was started above.
            this.dependency.uploadScheduler.registerForUploadNotification(this.uploadCallback);
            synchronized (this.lock) {
                this.status = 2;
            }
            return 0;
        } catch (Throwable th) {
            HM_LOG.e(TAG, "failed to init HealthMonitor");
            synchronized (this.lock) {
                this.status = 0;
            }
            throw th;
        }
    }

    @Override
    public final int shutdown(boolean doCallback) {
        StatUploaderInterface statUploaderInterface;
        UploadScheduler uploadScheduler;
        // Only a running monitor can shut down, and any other status returns 2. The uploader and
        // scheduler are captured and dependency is cleared inside the lock, so an upload task that
        // reads dependency afterwards skips its work.
        synchronized (this.lock) {
            if (this.status != 2) {
                HM_LOG.e(TAG, "shutdown called in status " + this.status);
                return 2;
            }
            this.status = 3;
            StatUploaderInterface localUploader = this.dependency.uploader;
            uploadScheduler = this.dependency.uploadScheduler;
            this.dependency = null;
            statUploaderInterface = localUploader;
        }
        // These calls run outside the lock, so other threads can read status 3 while they proceed.
        uploadScheduler.unregisterForUploadNotification(this.uploadCallback);
        if (statUploaderInterface != null) {
            statUploaderInterface.stopUpload(null, doCallback);
        }
        synchronized (this.lock) {
            // Back to stopped, so a later init is accepted again.
            this.status = 0;
        }
        return 0;
    }

    @Override
    public final List<IServiceRequester.ServiceRequirement> getServiceRequirements() {
        // The barreleye boot service is listed only when its bundle is installed; PerfStatService
        // is always listed, under the same name HealthMonitorServiceImpl.onCreate uses to look it
        // up.
        List<IServiceRequester.ServiceRequirement> requirements = new ArrayList<>();
        if (Juggle.getInstance().isBundleExist("android-iot-barreleye")) {
            IServiceRequester.ServiceRequirement req1 = new IServiceRequester.ServiceRequirement();
            req1.serviceName = "com.alipay.iot.barreleye.services.BarreleyeBootService";
            requirements.add(req1);
        }
        IServiceRequester.ServiceRequirement req2 = new IServiceRequester.ServiceRequirement();
        req2.serviceName = "com.alipay.zoloz.middleware.health.api.PerfStatService";
        requirements.add(req2);
        return requirements;
    }
}
