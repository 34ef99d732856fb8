/*
 * Four independent yes/no flags for location, storage, camera and microphone permission; each
 * defaults to false until set.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PermissionFlags {
    public boolean locationAllowed;
    public boolean storageAllowed;
    public boolean cameraAllowed;
    public boolean microphoneAllowed;
}
