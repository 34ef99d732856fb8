/*
 * Static hooks that bracket a traced section: i begins a Ptrace event named by section, and the
 * varargs form appends Arrays.toString(values), so i("load", 3, "a") begins "load[3, a]". Both
 * forms of o call traceEventEnd and ignore their arguments.
 */
package com.alipay.iot.barreleye.ptrace.core;

import com.alipay.iot.barreleye.ptrace.Ptrace;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class TraceStub {

    public static void i(String section) {
        Ptrace.traceEventBegin(section);
    }

    public static void o(String section) {
        Ptrace.traceEventEnd();
    }

    public static void i(String section, Object... values) {
        Ptrace.traceEventBegin(section + Arrays.toString(values));
    }

    public static void o(String section, Object... values) {
        Ptrace.traceEventEnd();
    }

}
