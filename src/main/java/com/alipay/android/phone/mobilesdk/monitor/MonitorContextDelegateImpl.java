/*
 * Adapter that passes the logging framework's power and traffic callbacks straight to the shared
 * MonitorContextImpl. Note calls forward the model, and accept checks return its answer unchanged.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;

@MpaasClassInfo(BundleName = "iot-middleware-network",ExportJarName = "api",Level = "framework",Product = "基础组件")
final class MonitorContextDelegateImpl implements TianyanLoggingDelegator.MonitorContextDelegate {
    /**
     * Holds all state; this class keeps none of its own, so every call depends on this context
     * being non-null.
     */
    final MonitorContextImpl monitorContext;

    MonitorContextDelegateImpl(MonitorContextImpl monitorContextImpl) {
        this.monitorContext = monitorContextImpl;
    }

    @Override
    public final void notePowerConsume(BatteryModel batteryModel) {
        monitorContext.notePowerConsume(batteryModel);
    }

    @Override
    public final boolean isPowerConsumeAccept(BatteryID key, String alipayVersion) {
        return monitorContext.isPowerConsumeAccept(key, alipayVersion);
    }

    @Override
    public final void noteTraficConsume(DataflowModel dataflowModel) {
        monitorContext.noteTraficConsume(dataflowModel);
    }

    @Override
    public final boolean isTraficConsumeAccept(DataflowID key, String alipayVersion) {
        return monitorContext.isTraficConsumeAccept(key, alipayVersion);
    }
}
