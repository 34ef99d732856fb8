/*
 * Wraps a Sensor and reads its integer handle through reflection. The getHandle method is looked
 * up once in the constructor, and each call invokes it. Any failure, in the lookup or the call,
 * gives -1000 instead of an exception.
 */
package com.alipay.mobile.logmonitor.analysis.power;

import android.hardware.Sensor;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class SensorHandle {
    final PowerInfo owner;
    Method getHandleMethod;
    Sensor sensor;

    public SensorHandle(PowerInfo powerInfo, Sensor sensor) {
        owner = powerInfo;
        this.sensor = sensor;
        if (this.sensor != null && getHandleMethod == null) {
            Class clz = this.sensor.getClass();
            try {
                // getDeclaredMethod searches only the sensor's runtime class, not its
                // superclasses; if the lookup fails, the field stays null.
                this.getHandleMethod = clz.getDeclaredMethod("getHandle");
                this.getHandleMethod.setAccessible(true);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 获取句柄
     */
    public final int getHandle() {
        // -1000 is returned when there is no sensor, no method was found, or the call throws,
        // including a NullPointerException from a null method.
        int handle = -1000;
        try {
            handle = ((Integer) getHandleMethod.invoke(sensor));
        } catch (Throwable e) {
        }
        return handle;
    }
}
