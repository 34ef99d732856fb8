package com.alipay.mobile.logmonitor.util.monitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Dumps the device's sensors to the trace log when sensor use drains the battery. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class SensorMonitor {

    public void prepareDump() {
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        StringBuilder sb = new StringBuilder("sensors:");
        if (manager != null) {
            for (Sensor sensor : manager.getSensorList(Sensor.TYPE_ALL)) {
                sb.append(' ').append(sensor.getName()).append('(').append(sensor.getPower()).append("mA)");
            }
        }
        LoggerFactory.getTraceLogger().info("SensorMonitor", sb.toString());
    }
}
