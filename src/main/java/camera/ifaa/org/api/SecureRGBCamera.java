/*
 * Holds two nested enums and no methods: the one supported device model, and the lifecycle states
 * from UNINIT through INIT and RUNNING to STOPPED.
 */
package camera.ifaa.org.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SecureRGBCamera {
    private static final String TAG = "SecureCameraSDK";

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public enum SecureCameraDeviceModel {
        /**
         * The only constant, so values() returns a one-element array.
         */
        Dragonfly_F4_MT8766
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public enum SecureCameraStateMachine {
        UNINIT,
        INIT,
        RUNNING,
        STOPPED
    }
}
