/*
 * Captures one start request with its action, extras bundle, source and caller package, so that
 * run can later pass them to handleStartAction.
 */
package org.zenlevan.android.ipp.binder;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/** One start of IppService, handled off the main thread. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class IppRecordTask implements Runnable {
    private final IppService service;
    private final String action;
    private final Bundle bundle;
    private final String from;
    private final String packageName;

    public IppRecordTask(IppService service, String action, Bundle bundle, String from, String packageName) {
        this.service = service;
        this.action = action;
        this.bundle = bundle;
        this.from = from;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // Passes the stored values through unchanged. The thread that runs this is whichever one
        // executes the task.
        service.handleStartAction(action, bundle, from, packageName);
    }
}
