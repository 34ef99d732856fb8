/*
 * Wraps a native device handle held in mDeviceHandle. The open methods create an empty Device and
 * pass it to a native open call. Every later query or setting forwards getHandle() to the
 * NativeMethods singleton. close frees the handle and sets it to 0, so any call made after close
 * passes 0. The many deprecated setters and getters each wrap one property id in an ObData and go
 * through setProperty or getProperty. Most native statuses go through throwForStatus, but a few
 * calls ignore the status or map it to a default.
 */
package org.dramedex.mario;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.ObData;
import com.selvalix.ObProperties;

import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Device {
    private PlaybackControl playbackControl;

    public static Device open(String uri) {
        Device device = new Device();

        // Nothing in this class assigns mDeviceHandle except close, so after open the handle is
        // whatever the native call left in the passed object.
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().openDevice(uri, device));

        // isFile here always returns false, so playbackControl stays null unless a subclass
        // overrides isFile.
        if (device.isFile()) {
            device.playbackControl = new PlaybackControl(device);
        }
        return device;
    }

    public static Device open(Bundle... mode) {
        Device device = new Device();
        // Only the first Bundle is used and any extra ones are ignored. An empty or null varargs
        // array passes null to the native call.
        if (mode != null && mode.length > 0) {
            NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().openDeviceWithBundle(device, mode[0]));
        } else {
            NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().openDeviceWithBundle(device, null));
        }

        if (device.isFile()) {
            device.playbackControl = new PlaybackControl(device);
        }
        return device;
    }

    public void close() {
        // The handle is read before it is cleared. If throwForStatus throws, the handle and
        // playbackControl are left unchanged.
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().closeDevice(getHandle()));

        mDeviceHandle = 0L;
        playbackControl = null;
    }

    public final DeviceInfo getDeviceInfo() {
        return NativeMethods.getInstance().getDeviceInfo(getHandle());
    }

    public boolean hasSensor(SensorType sensorType) {
        return NativeMethods.getInstance().hasSensor(getHandle(), sensorType.toNative());
    }

    public final SensorInfo getSensorInfo(SensorType sensorType) {
        return NativeMethods.getInstance().getSensorInfoOfType(getHandle(), sensorType.toNative());
    }

    /** Temperature of the IR sensor now, in degrees Celsius. */
    public float getIrRealTimeTemperature() {
        return NativeMethods.getInstance().getIrRealTimeTemperature(getHandle());
    }

    public long getHandle() {
        return mDeviceHandle;
    }

    public PlaybackControl getPlaybackControl() {
        return playbackControl;
    }

    public boolean isImageRegistrationModeSupported(ImageRegistrationMode mode) {
        return NativeMethods.getInstance().isImageRegistrationModeSupported(getHandle(), mode.toNative());
    }

    public ImageRegistrationMode getImageRegistrationMode() {
        OutArg<Integer> value = new OutArg<Integer>();

        // The status is not thrown here: any nonzero code yields OFF. A zero code with a value
        // other than 0 or 1 makes fromNative throw NoSuchElementException.
        int rc = NativeMethods.getInstance().getImageRegistrationMode(getHandle(), value);

        if (rc != 0) {
            return ImageRegistrationMode.OFF;
        }

        return ImageRegistrationMode.fromNative(value.mValue.intValue());
    }

    public void setImageRegistrationMode(ImageRegistrationMode mode) {
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().setImageRegistrationMode(getHandle(), mode.toNative()));
    }

    public boolean isFile() {
        return false;
    }

    public void setDepthColorSyncEnabled(boolean newvalue) {
        if (newvalue) {
            NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().enableDepthColorSync(getHandle()));
        } else {
            // Only enabling goes through throwForStatus. The return value of the disable call
            // is dropped.
            NativeMethods.getInstance().disableDepthColorSync(getHandle());
        }

    }

    public boolean getDepthColorSyncEnabled() {
        return NativeMethods.getInstance().isDepthColorSyncEnabled(getHandle());
    }

    @Deprecated
    public void setRePreviewEnable(int rePreviewEnable) {
        // The deprecated wrappers send the int as a decimal string, so 1 is sent as "1", through
        // the single-property setProperty path.
        setProperty(new ObData(ObProperties.PROPERTY_SET_STREAM_REPREVIEW_SWITCH, String.valueOf(rePreviewEnable)));
    }

    @Deprecated
    public void setAESwitch(int aeSwitch) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_AE_SWITCH, String.valueOf(aeSwitch)));
    }

    @Deprecated
    public void setAESwitchLed(int ledValue) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_FLOOD_AE_SWITCH, String.valueOf(ledValue)));
    }


    @Deprecated
    public void setLaser(int laserSwitch) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, String.valueOf(laserSwitch)));
    }

    @Deprecated
    public int getLaserSwitch() {
        return getProperty(ObProperties.PROPERTY_GET_LDMP_SWITCH_STATUS).getIntValue();
    }

    @Deprecated
    public void setFlood(int floodSwitch) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_FLOOD_SWITCH, String.valueOf(floodSwitch)));
    }

    @Deprecated
    public int getFloodEnable() {
        return getProperty(ObProperties.PROPERTY_GET_FLOOD_SWITCH_STATUS).getIntValue();
    }

    @Deprecated
    public void setLDP(int ldpSwitch) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_LDP_SWITCH, String.valueOf(ldpSwitch)));
    }

    @Deprecated
    public int getLDPEnable() {
        return getProperty(ObProperties.PROPERTY_GET_LDP_SWITCH_STATUS).getIntValue();
    }

    @Deprecated
    public int getLdpProtectStatus() {
        return getProperty(ObProperties.PROPERTY_GET_LDP_PROTECT_STATUS).getIntValue();
    }

    @Deprecated
    public void setD2cEnable(int d2cSwitch) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_D2C_SWITCH, String.valueOf(d2cSwitch)));
    }

    @Deprecated
    public int getD2cEnable() {
        return getProperty(ObProperties.PROPERTY_GET_D2C_SWITCH_STATUS).getIntValue();
    }

    @Deprecated
    public void setFloodPulseCurrent(int floodPulse) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_FLOOD_CURRENT, String.valueOf(floodPulse)));
    }

    @Deprecated
    public void setLaserPulseCurrent(int laserPulse) {
        // Only these two values are sent. Any other value, such as 900000, is only logged with an
        // empty tag; no property is set and nothing is thrown.
        if (laserPulse == 1000000 || laserPulse == 1200000) {
            setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_CURRENT, String.valueOf(laserPulse)));
        } else {
            Log.w("", "setLaserPulseCurrent:must 1000000 or 1200000. error->" + laserPulse);
        }
    }

    @Deprecated
    public int getLaserPulseCurrent() {
        return getProperty(ObProperties.PROPERTY_GET_LDMP_CURRENT).getIntValue();
    }

    @Deprecated
    public int getFloodPulseCurrent() {
        return getProperty(ObProperties.PROPERTY_GET_FLOOD_CURRENT).getIntValue();
    }

    @Deprecated
    public void setFaceEnable(int faceSwitch) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_FACE_SWITCH, String.valueOf(faceSwitch)));
    }

    @Deprecated
    public void setPixelFormat(int pixelFormat) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_PIXEL_FORMAT, String.valueOf(pixelFormat)));
    }

    @Deprecated
    public int getLdpNoise() {
        return getProperty(ObProperties.PROPERTY_GET_LDP_NOISE_VALUE).getIntValue();
    }

    @Deprecated
    public int getLdpThresholdUp() {
        return getProperty(ObProperties.PROPERTY_GET_LDP_THRESHOLD_UP).getIntValue();
    }

    @Deprecated
    public int getLdpThresholdLow() {
        return getProperty(ObProperties.PROPERTY_GET_LDP_THRESHOLD_LOW).getIntValue();
    }

    @Deprecated
    public long getNativePtr() {
        return getProperty(ObProperties.PROPERTY_GET_DEVICE_NATIVE_PTR).getLongValue();
    }

    @Deprecated
    public void setAeGain(int aeGain) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_IR_GAIN, String.valueOf(aeGain)));
    }

    @Deprecated
    public int getAeGain() {
        return getProperty(ObProperties.PROPERTY_GET_IR_GAIN).getIntValue();
    }

    @Deprecated
    public void setAeTime(int aeTime) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_IR_EXPO, String.valueOf(aeTime)));
    }

    @Deprecated
    public int getAeTime() {
        return getProperty(ObProperties.PROPERTY_GET_IR_EXPO).getIntValue();
    }

    @Deprecated
    public int getSensorType() {
        return getProperty(ObProperties.PROPERTY_GET_DEVICE_SENSOR_TYPE).getIntValue();
    }

    @Deprecated
    public void setResolution(int resolution) {
        setProperty(new ObData(ObProperties.PROPERTY_SET_RES, String.valueOf(resolution)));
    }

    @Deprecated
    public void setHardwareDistortion(int hardwareDisortion) {
    }

    @Deprecated
    public int getHardwareDistortion() {
        return 0;
    }

    @Deprecated
    public void setSoftwareFilter(int value) {
    }

    @Deprecated
    public int getSoftwareFilter() {
        return 0;
    }

    /**
     * 设置光源的 ROI 区域
     *
     * @param light  光源类型
     * @param left   左边坐标
     * @param top    上边坐标
     * @param width  宽
     * @param height 高
     */
    public void setRoiArea(Light light, int left, int top, int width, int height) {
        // The light's ordinal is the code sent, so LASER is 0 and FLOOD is 1. Reordering the enum
        // constants changes the values. The device handle is not passed.
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().setRoiArea(light.ordinal(), left, top, width, height));
    }

    /**
     * The first Bundle becomes the ObData's params before the native call. The returned value is
     * obData.getResult() read after setProperties returns.
     */
    public int setProperty(ObData obData, Bundle... mode) {
        if (mode != null && mode.length > 0) {
            obData.setParams(mode[0]);
        }
        setProperties(Collections.singletonList(obData), mode);
        return obData.getResult();
    }

    /**
     * The native call fills the ObData in place, and the same object is returned. No status is
     * checked, and the handle is not passed.
     */
    public ObData getProperty(ObProperties properties, Bundle... mode) {
        ObData obData = new ObData(properties);
        if (mode != null && mode.length > 0) {
            obData.setParams(mode[0]);
        }
        NativeMethods.getInstance().getProperties(Collections.singletonList(obData));
        return obData;
    }

    public void setProperties(List<ObData> properties, Bundle... mode) {
        // The mode argument is ignored here; only the list reaches the native call.
        NativeMethods.getInstance().setProperties(properties);
    }

    /**
     * 灯光类型
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public enum Light {
        /**
         * Declaration order fixes the ordinal sent by setRoiArea.
         */
        LASER,//光源
        FLOOD,//光源

    }

    /**
     * Public, so other code can read or overwrite it; close resets it to 0.
     */
    public long mDeviceHandle;
}
