/*
 * Contract for camera hardware control: device serial number, post and threshold filter settings,
 * calibration parameters, hardware version and AE area weights.
 */
package com.selvalix.camera;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.OBCameraParams;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface ICameraControler {
    String  getDeviceSN();

    void setPostFilterControl(short posFilter);

    int getPostFilterControl();

    void setThreshFilterControl(short threshFilter);

    int getThreshFilterControl();

    OBCameraParams getOBCameraParams();

    int getHardwareVersion();
    int setAeAreaWeights(int size, int[] data);
}
