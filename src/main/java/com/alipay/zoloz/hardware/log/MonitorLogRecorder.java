/*
 * Implements Recorder by sending behavior events to the MonitorLogService and page events to the
 * event logger from AlipayLoggerFactory. Each method wraps its work in a Runnable and passes it to
 * ThreadUtils.execute under a fixed name. The service lookup, the device serial read and the
 * logging all happen inside run(), whenever ThreadUtils executes the task.
 */
package com.alipay.zoloz.hardware.log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.record.Recorder;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public final class MonitorLogRecorder extends Recorder {
    // Hot-patch hook; when set, a patch may take over the method.
    public static ChangeQuickRedirect changeQuickRedirect;

    public MonitorLogRecorder() {
    }

    @Override
    public final void record(final String name, final Map<String, String> params) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{name, params}, this, changeQuickRedirect, false,
                "record(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, void.class).isSupported) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                // This is the caller's own map, since Recorder.recordEvent passes it uncopied. The
                // "sn" entry below is therefore added to that map, overwriting any existing "sn"
                // value. A null map is replaced by a fresh one.
                Map data = params;
                if (data == null) {
                    data = new HashMap();
                }

                data.put("sn", DeviceInfo.getInstance().getSn());
                MonitorLogService logSvc = ServiceManager.getInstance().getService(MonitorLogService.class);
                // If the service is not registered, the event is dropped with no error and no
                // retry.
                if (logSvc != null) {
                    logSvc.behavior(name, data);
                }

            }
        }, "HardwareMonitorLogger");
    }

    @Override
    public final void recordSPM(final String curPage, final String args, final Map<String, String> params) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{curPage, args, params}, this, changeQuickRedirect, false,
                "recordSPM(java.lang.String,java.lang.String,java.util.Map)",
                new Class[]{String.class, String.class, Map.class}, void.class).isSupported) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                // When called through Recorder.recordSPMEvent, params arrives as a fresh HashMap
                // and is never null. Unlike record, no device serial is added here.
                AlipayLoggerFactory.getEventLogger().event(curPage, args, params);
            }
        }, "HardwareMonitorLogger_SPM");
    }
}
