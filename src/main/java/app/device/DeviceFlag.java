/*
 * Holds one public enabled flag that starts false; the constructor stores none of its three
 * arguments.
 */
package app.device;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceFlag {
    public DeviceFlag(int b1, int b2, String s) {}

    public boolean enabled = false;
}
