/*
 * Returns the device serial number, reading Build.getSerial() on API 28 and later and the
 * Build.SERIAL field on older releases.
 */
package cytetix;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class DeviceUtils {

    public static String getDeviceSerialNumber() {
        String serialNumber;
        if (Build.VERSION.SDK_INT >= 28) {
            serialNumber = Build.getSerial();
        } else {
            serialNumber = Build.SERIAL;
        }
        return serialNumber;
    }

}
