package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/** Entry of the depth-camera SDK: start and stop the backend, list devices, version and log settings. */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DrameDex {
    public static void initialize() {
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().initialize());
    }

    public static void shutdown() {
        NativeMethods.getInstance().shutdown();
    }

    public static List<DeviceInfo> enumerateDevices() {
        List<DeviceInfo> devices = new ArrayList<>();
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().getDeviceList(devices));
        return devices;
    }

    public static Version getVersion() {
        return NativeMethods.getInstance().getVersion();
    }

    public static void setLogMinSeverity(int minSeverity) {
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().setLogMinSeverity(minSeverity));
    }

    public static void setLogAndroidOutput(boolean enabled) {
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().setLogAndroidOutput(enabled));
    }

    /** Android log output of the SDK, handed to the logger set with DrameDexLog.setLogRedirect when one is set. */
    public static void setLogAndroidOutputRedirect(boolean enabled) {
        DrameDexLog.sRedirectEnabled = enabled;
        setLogAndroidOutput(enabled);
    }
}
