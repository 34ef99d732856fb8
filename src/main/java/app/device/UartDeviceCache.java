/*
 * Holds three public string-keyed hash maps, two mapping to UART device enum values and one
 * mapping to strings, plus a static instance field that starts as null.
 */
package app.device;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.sollerio.devsdk.uart.WedsUartCore.WedsUartDeviceEnum;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UartDeviceCache {
    public static UartDeviceCache instance;

    /**
     * Both enum maps start empty and are public, so callers add and look up entries on them
     * directly.
     */
    public Map<String, WedsUartDeviceEnum> enumMap = new HashMap<String, WedsUartDeviceEnum>();
    public Map<String, WedsUartDeviceEnum> secondaryEnumMap = new HashMap<String, WedsUartDeviceEnum>();
    public Map<String, String> stringMap = new HashMap<>();

    static {
        String separator = File.separator;
    }
}
