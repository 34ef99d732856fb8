/*
 * Lazily creates one shared registry, reached through getInstance, that holds a public mutable
 * list of strings for callers to fill and read.
 */
package app.device;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceRegistry {
    public static DeviceRegistry instance = null;
    public List<String> mOutInfo = new ArrayList<>();

    /**
     * Double-checked creation: the outer null test skips the lock once an instance exists, and the
     * inner test stops a thread that waited on the lock from building a second one.
     */
    public static DeviceRegistry getInstance() {
        if (null == instance) {
            synchronized (DeviceRegistry.class) {
                if (null == instance) {
                    instance = new DeviceRegistry();
                }
            }
        }
        return instance;
    }
}
