/*
 * Hooks OkIpc startup into the framework's app-start pipeline through a single valve. When the
 * valve runs, it initializes OkIpcServer with the application context. It then routes IpcLogger
 * output to BioLog, taking the debug flag and process label from AppInfo.
 */
package com.alipay.iot.framework.okipc.biz.meta;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.framework.okipc.api.OkIpcServer;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class OkIpcMetaInfo extends MetaInfo {
    public OkIpcMetaInfo() {
        addValve(new OkIpcValve());
    }

    @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
    private static class OkIpcValve extends ValveRunnable {
        public OkIpcValve() {
            super();
            setThreadName("okipc");
            setPriority(0);
            setPipelineName("com.alipay.zoloz.APP_START");
            setGroupName("okipc");
        }

        @Override
        public void run() {
            OkIpcServer.init(ServiceManager.getInstance().getApplicationContext());

            AppInfo ai = AppInfo.getInstance();
            IpcLogger.setDebug(ai.isDebuggable());
            // Logs are labelled 'main' in the main process and with the full process name
            // otherwise.
            IpcLogger.setProcessName(ai.isMainProcess() ? "main" : ai.getProcessName());

            // Each level forwards to BioLog under the single tag 'OkIpc'. IpcLogger.build folds
            // the original tag, the message and the error (null for v, d and i) into one string.
            IpcLogger.setLogger(new IpcLogger.Logger() {
                @Override
                public void v(String tag, String message) {
                    BioLog.v("OkIpc", IpcLogger.build(tag, message, null));
                }

                @Override
                public void d(String tag, String message) {
                    BioLog.d("OkIpc", IpcLogger.build(tag, message, null));
                }

                @Override
                public void i(String tag, String message) {
                    BioLog.i("OkIpc", IpcLogger.build(tag, message, null));
                }

                @Override
                public void w(String tag, String message, Throwable error) {
                    BioLog.w("OkIpc", IpcLogger.build(tag, message, error));
                }

                @Override
                public void e(String tag, String message, Throwable error) {
                    BioLog.e("OkIpc", IpcLogger.build(tag, message, error));
                }
            });
        }
    }
}
