/*
 * Implements ICameraControler by forwarding each call to a static method of MX6XNativeMethods,
 * adding debug logs around the filter and calibration-parameter calls. Its only state is its
 * singleton instance and log tag, so every value comes straight from the native layer.
 */
package com.selvalix.camera;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.MX6XNativeMethods;
import com.selvalix.OBCameraParams;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraControl implements ICameraControler {
    private static CameraControl instance = null;
    private String logTag = "CameraControl";

    /**
     * Creates the instance lazily, with a second null check inside the class lock so that two
     * threads that both saw null do not build two instances.
     */
    public static CameraControl getInstance() {
        if (instance == null) {
            synchronized (CameraControl.class) {
                if (instance == null) {
                    instance = new CameraControl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getDeviceSN() {
        String deviceSN = MX6XNativeMethods.getDeviceSNFromIRSensor();
        return deviceSN;
    }

    /**
     * The filter value goes in as a short but comes back from getPostFilterControl as an int. The
     * threshold filter pair has the same shape.
     */
    @Override
    public void setPostFilterControl(short posFilter) {
        Log.d(logTag, "------Set setPostFilterControl: " + posFilter);
        MX6XNativeMethods.setStreamPostFilter(posFilter);
    }

    @Override
    public int getPostFilterControl() {
        int val = MX6XNativeMethods.getStreamPostFilter();
        Log.d(logTag, "------get getPostFilterControl: " + val);
        return val;
    }

    @Override
    public void setThreshFilterControl(short threshFilter) {
        Log.d(logTag, "------Set setThreshFilterControl: " + threshFilter);
        MX6XNativeMethods.setStreamThreshFilter(threshFilter);
    }

    @Override
    public int getThreshFilterControl() {
        int val = MX6XNativeMethods.getStreamThreshFilter();
        Log.d(logTag, "------get getThreshFilterControl: " + val);
        return val;
    }

    @Override
    public OBCameraParams getOBCameraParams() {
        // The native result is cast to OBCameraParams, and the logging reads element 0 of three
        // arrays. A null result or an empty array therefore throws here before anything is
        // returned.
        OBCameraParams mOBCameraParams = (OBCameraParams) MX6XNativeMethods.getOBCameraParams();
        Log.d(logTag, "===>>>mOBCameraParams getOBParams_l_k: %f"+mOBCameraParams.getOBParams_l_k()[0]);
        Log.d(logTag, "===>>>mOBCameraParams getOBParams_r2l_t %f: "+mOBCameraParams.getOBParams_r2l_t()[0]);
        Log.d(logTag, "===>>>mOBCameraParams getOBParams_r_k: %f"+mOBCameraParams.getOBParams_r_k()[0]);
        return mOBCameraParams;
    }

    @Override
    public int getHardwareVersion() {
        return MX6XNativeMethods.nativeGetHardwareVersion();
    }


    @Override
    public int setAeAreaWeights(int size, int[] data) {
        // size and data are passed to native code unchanged, and the native return code is passed
        // back. Nothing here compares size with data.length.
        return  MX6XNativeMethods.nativeSetAeAreaWeights(size, data);
    }
}
