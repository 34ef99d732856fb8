/*
 * Defines no methods, only the SecureCameraError enum naming failures on open, start, stop, close,
 * configuration and a missing hash.
 */
package camera.ifaa.org.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface SecureCameraListener {

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public enum SecureCameraError {
        OPEN_ERROR,
        START_ERROR,
        STOP_ERROR,
        CLOSE_ERROR,
        CONFIG_ERROR,
        NO_HASH_ERROR
    }
}
