/*
 * Reads dual-camera calibration from EEPROM through a BatteryMonitor and hands it to the native
 * dualCamera library, which does IR-to-color frame alignment. A caller obtains the shared instance
 * with getInstance and calls init with a Context. init runs loadCalibration, which builds a module
 * version string from the first EEPROM cells, copies a block of calibration cells into
 * calibRawData and decodes float groups from it into the color, IR and extrinsic parameter
 * objects. init then passes those objects to initNative. The getters hand the objects out only
 * once calibLoaded is set.
 */
package com.alipay.iot.mapp.dualcamcalib;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.galrenex.events.BatteryEventListener;
import com.galrenex.events.BatteryMonitor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName="iot-component-hardware",
    ExportJarName="unknown",
    Level="product",
    Product="业务组件")
public class BinoStereoDepth {
    static {
        // Runs when the class is first initialized, so the native methods below, including release
        // called from finalize and getCalibSdkVer used by getSdkVer, are bound before any instance
        // exists.
        System.loadLibrary("dualCamera");
    }

    @MpaasClassInfo(BundleName="iot-component-hardware",
        ExportJarName="unknown",
        Level="product",
        Product="业务组件")
    static class DualCameraHolder {
        /**
         * Created on the first getInstance call, when the holder class is first touched, so JVM
         * class initialization yields one lazily built shared instance without explicit locking.
         * The public constructor still allows separate instances that do not share this state.
         */
        static BinoStereoDepth instance = new BinoStereoDepth();

        private DualCameraHolder() {
        }
    } // init on demand holder class

    private final String TAG = BinoStereoDepth.class.getSimpleName();

    private Context        context      = null;
    private BatteryMonitor eventClient  = null;
    /**
     * BatteryMonitor's constructor requires this listener, but every event it receives is ignored;
     * the monitor is used only for readEeprom.
     */
    BatteryEventListener sunmiEventsCallback = new BatteryEventListener() {
        @Override
        public void onEvent(int eventType, Bundle eventData) {

        }
    };

    /**
     * Holds one value per non-empty calibration cell, at most 173 of the 256 slots. bytesToFloat
     * uses only the low 8 bits of each entry, and entry 0 is the validity flag.
     */
    private short[] calibRawData;
    private AntIntriParameter.CameraParameter          colorCameraParam     = new AntIntriParameter.CameraParameter();
    private AntIntriParameter.CameraParameter          irCameraParam        = new AntIntriParameter.CameraParameter();
    private AntIntriParameter.CameraExtrinsicParameter extrinsicParam       = new AntIntriParameter.CameraExtrinsicParameter();
    /**
     * Set only when loadCalibration finds flag 1 in calibRawData[0]. It gates the three getters
     * and stops init from loading again.
     */
    private boolean                                    calibLoaded          = false;
    private boolean                                    antDualCam           = false;
    private boolean                                    initialized          = false;
    /**
     * Returned as is until loadCalibration reads the version cell, which replaces it even when the
     * calibration flag is not 1.
     */
    private              String                        firmwareVersion      = "220411";
    private              String                        sdkVersion           = "j0.2.0-c";


    @Override
    protected void finalize() {
        eventClient = null;
        context = null;
        colorCameraParam = null;
        irCameraParam = null;
        extrinsicParam = null;
        calibRawData = null;
        release();
    }

    public static BinoStereoDepth getInstance() {
        return BinoStereoDepth.DualCameraHolder.instance;
    }

    public BinoStereoDepth() {
        calibRawData = new short[256];
    }

    /**
     * No separator is added between the Java-side string and the native library's version.
     */
    public String getSdkVer() {
        return sdkVersion + getCalibSdkVer();
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }


    /**
     * Returns true only when every read and parse succeeds and calibRawData[0] is 1. It runs only
     * while no BatteryMonitor exists and a Context is set, so once a monitor has been created,
     * later calls return false without reading, even if the first attempt failed. An exception
     * leaves any fields already written and returns false.
     */
    private boolean loadCalibration() {
        if (eventClient == null && context != null) {
            eventClient = new BatteryMonitor(context, sunmiEventsCallback);
            try {
                //先读取版本号
                String procVersion = eventClient.readEeprom(0x0000);
                // Only a version cell of "0x1" lets cells 1 to 13 be decoded. Otherwise the
                // version becomes "NA", but the calibration block below is still read.
                if ("0x1".equals(procVersion)) {
                    String modeVersion = eventClient.readEeprom(1);
                    if ("0x7".equals(modeVersion)) {
                        firmwareVersion = "FHGX";
                    } else
                        firmwareVersion = "Erro";
                    String modeVersion2 = eventClient.readEeprom(2);
                    if ("0x2".equals(modeVersion2)) {
                        firmwareVersion += "DUAL";
                    }
                    String tempTime = "";
                    tempTime = eventClient.readEeprom(8);
                    // Cells are compared above with "0x"-prefixed text, so the first two
                    // characters are dropped. For example, "0x0a" becomes "0a", parses as hex 10
                    // and is appended as "10", while "0x5" is appended as "05".
                    tempTime = tempTime.substring(2);
                    if (!tempTime.isEmpty()) {
                        Short vertion = Short.parseShort(tempTime, 16);
                        firmwareVersion += String.format("%02d", vertion);
                    }
                    tempTime = eventClient.readEeprom(9);
                    tempTime = tempTime.substring(2);
                    if (!tempTime.isEmpty()) {
                        Short vertion = Short.parseShort(tempTime, 16);
                        firmwareVersion += String.format("%02d", vertion);
                    }
                    tempTime = eventClient.readEeprom(10);
                    tempTime = tempTime.substring(2);
                    if (!tempTime.isEmpty()) {
                        Short vertion = Short.parseShort(tempTime, 16);
                        firmwareVersion += String.format("%02d", vertion);
                    }
                    // Unlike cells 8 to 10, cells 11 to 13 are parsed as decimal and combined into
                    // one six-digit number. All three must be non-empty, since the sum below
                    // unboxes every slot; a null slot throws and ends in the catch.
                    Short[] tempDay = new Short[3];
                    tempTime = eventClient.readEeprom(11);
                    tempTime = tempTime.substring(2);
                    if (!tempTime.isEmpty()) {
                        tempDay[0] = Short.parseShort(tempTime, 10);
                    }
                    tempTime = eventClient.readEeprom(12);
                    tempTime = tempTime.substring(2);
                    if (!tempTime.isEmpty()) {
                        tempDay[1] = Short.parseShort(tempTime, 10);
                    }
                    tempTime = eventClient.readEeprom(13);
                    tempTime = tempTime.substring(2);
                    if (!tempTime.isEmpty()) {
                        tempDay[2] = Short.parseShort(tempTime, 10);
                    }
                    // The weights put tempDay[2] in the top two digits. With 5, 3 and 9 in slots
                    // 2, 1 and 0, the sum is 50000 + 300 + 9 = 50309, appended as "050309".
                    firmwareVersion += String.format("%06d", tempDay[2] * 10000 + tempDay[1] * 100 + tempDay[0]);
                } else {
                    firmwareVersion = "NA";
                }
                StringBuffer sb = new StringBuffer();
                sb.append("mModuelVersion ").append(firmwareVersion);

                int index = 0;
                String calibData = "";
                // Reads cells 1987 through 2159, 173 in all, and packs the non-empty ones
                // contiguously from calibRawData[0]. An empty cell shifts every later value down
                // one slot, which moves the fixed offsets used below.
                for (long i = 1987; i < 2160; i++) {
                    calibData = eventClient.readEeprom(i);
                    calibData = calibData.substring(2);
                    if (!calibData.isEmpty()) {
                        Short calibByte = Short.parseShort(calibData, 16);
                        calibRawData[index++] = calibByte;
                        StringBuffer sb1 = new StringBuffer();
                        sb1.append("get calib raw data ").append(i).append(" : 0x").append(calibData);
                    }
                }

                short[] tempValue = new short[4];
                boolean result = false;
                // Only a first packed value of 1 marks the module as a dual camera and lets
                // calibLoaded be set. The parameter fields below are decoded either way.
                if ( 1 == calibRawData[0] ) {
                    result = true;
                    antDualCam = true;
                }

                /* parse colorCameraParameter */
                System.arraycopy(calibRawData, 1, tempValue, 0, 4);
                colorCameraParam.fx = bytesToFloat(tempValue);
                StringBuffer strLog = new StringBuffer();
                strLog.append("color fx : ").append(colorCameraParam.fx);

                System.arraycopy(calibRawData, 17, tempValue, 0, 4);
                colorCameraParam.fy = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("color fy : ").append(colorCameraParam.fy);

                System.arraycopy(calibRawData, 9, tempValue, 0, 4);
                colorCameraParam.cx = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("color cx : ").append(colorCameraParam.cx);

                System.arraycopy(calibRawData, 21, tempValue, 0, 4);
                colorCameraParam.cy = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("color cy : ").append(colorCameraParam.cy);

                System.arraycopy(calibRawData, 37, tempValue, 0, 4);
                colorCameraParam.dt1 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("color dt1 : ").append(colorCameraParam.dt1);

                System.arraycopy(calibRawData, 41, tempValue, 0, 4);
                colorCameraParam.dt2 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("color dt2 : ").append(colorCameraParam.dt2);

                System.arraycopy(calibRawData, 45, tempValue, 0, 4);
                colorCameraParam.dt3 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("color dt3 : ").append(colorCameraParam.dt3);

                System.arraycopy(calibRawData, 49, tempValue, 0, 4);
                colorCameraParam.dt4 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("color dt4 : ").append(colorCameraParam.dt4);

                System.arraycopy(calibRawData, 53, tempValue, 0, 4);
                colorCameraParam.dt5 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("color dt5 : ").append(colorCameraParam.dt5);

                /* parse irCameraParameter */
                System.arraycopy(calibRawData, 57, tempValue, 0, 4);
                irCameraParam.fx = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("ir fx : ").append(irCameraParam.fx);

                System.arraycopy(calibRawData, 73, tempValue, 0, 4);
                irCameraParam.fy = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("ir fy : ").append(irCameraParam.fy);

                System.arraycopy(calibRawData, 65, tempValue, 0, 4);
                irCameraParam.cx = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("ir cx : ").append(irCameraParam.cx);

                System.arraycopy(calibRawData, 77, tempValue, 0, 4);
                irCameraParam.cy = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("ir cy : ").append(irCameraParam.cy);

                System.arraycopy(calibRawData, 93, tempValue, 0, 4);
                irCameraParam.dt1 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("ir dt1 : ").append(irCameraParam.dt1);

                System.arraycopy(calibRawData, 97, tempValue, 0, 4);
                irCameraParam.dt2 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("ir dt2 : ").append(irCameraParam.dt2);

                System.arraycopy(calibRawData, 101, tempValue, 0, 4);
                irCameraParam.dt3 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("ir dt3 : ").append(irCameraParam.dt3);

                System.arraycopy(calibRawData, 105, tempValue, 0, 4);
                irCameraParam.dt4 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("ir dt4 : ").append(irCameraParam.dt4);

                System.arraycopy(calibRawData, 109, tempValue, 0, 4);
                irCameraParam.dt5 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("ir dt5 : ").append(irCameraParam.dt5);

                /* parse extrinsicParmeter */
                System.arraycopy(calibRawData, 113, tempValue, 0, 4);
                extrinsicParam.rotation1 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam rotation1 : ").append(extrinsicParam.rotation1);

                System.arraycopy(calibRawData, 117, tempValue, 0, 4);
                extrinsicParam.rotation2 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam rotation2 : ").append(extrinsicParam.rotation2);

                System.arraycopy(calibRawData, 121, tempValue, 0, 4);
                extrinsicParam.rotation3 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam rotation3 : ").append(extrinsicParam.rotation3);

                System.arraycopy(calibRawData, 125, tempValue, 0, 4);
                extrinsicParam.rotation4 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam rotation4 : ").append(extrinsicParam.rotation4);

                System.arraycopy(calibRawData, 129, tempValue, 0, 4);
                extrinsicParam.rotation5 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam rotation5 : ").append(extrinsicParam.rotation5);

                System.arraycopy(calibRawData, 133, tempValue, 0, 4);
                extrinsicParam.rotation6 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam rotation6 : ").append(extrinsicParam.rotation6);

                System.arraycopy(calibRawData, 137, tempValue, 0, 4);
                extrinsicParam.rotation7 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam rotation7 : ").append(extrinsicParam.rotation7);

                System.arraycopy(calibRawData, 141, tempValue, 0, 4);
                extrinsicParam.rotation8 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam rotation8 : ").append(extrinsicParam.rotation8);

                System.arraycopy(calibRawData, 145, tempValue, 0, 4);
                extrinsicParam.rotation9 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam rotation9 : ").append(extrinsicParam.rotation9);

                System.arraycopy(calibRawData, 149, tempValue, 0, 4);
                extrinsicParam.translation1 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam translation1 : ").append(extrinsicParam.translation1);

                System.arraycopy(calibRawData, 153, tempValue, 0, 4);
                extrinsicParam.translation2 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam translation2 : ").append(extrinsicParam.translation2);

                System.arraycopy(calibRawData, 157, tempValue, 0, 4);
                extrinsicParam.translation3 = bytesToFloat(tempValue);
                strLog = new StringBuffer();
                strLog.append("mExtrinsicParam translation3 : ").append(extrinsicParam.translation3);

                if (true == result) {
                    calibLoaded = true;
                }
                return true && result;
            } catch (Throwable th) {
                // any read or parse failure means no calibration
            }
        }

        // Reached when a monitor already exists, no Context was set, or an exception was thrown.
        return false;
    }

    /**
     * Treats the four entries as big-endian bytes. Each is masked to its low 8 bits and shifted
     * into place, and the 32 bits are then reinterpreted as an IEEE 754 float. For example, {0x3f,
     * 0x80, 0x00, 0x00} gives 0x3F800000, which is 1.0f. The array needs at least four entries.
     */
    private static float bytesToFloat(short[] bytes) {
        int temp = 0;
        temp |= ((bytes[0] & 0xff) << 0x18);
        temp |= ((bytes[1] & 0xff) << 0x10);
        temp |= ((bytes[2] & 0xff) << 0x08);
        temp |= ((bytes[3] & 0xff) << 0x00);
        return Float.intBitsToFloat(temp);
    }

    /**
     * Stores the Context and, while calibration is not loaded, tries loadCalibration. It then
     * calls initNative whatever the result, so the native side may get default or only partly
     * decoded values. Returns the load result. A null Context, or a call after calibration has
     * loaded, returns false and does nothing else.
     */
    public boolean init(Context cxt) {
        if (null != cxt) {
            context = cxt;
            if (!calibLoaded) {
                boolean bRet = loadCalibration();
                initNative(colorCameraParam, irCameraParam, extrinsicParam);
                return bRet;
            }
        }
        return false;
    }

    /**
     * Returns the held object itself, so a caller editing its fields changes this class's state.
     * Null means calibration has not loaded; the other two getters follow the same rule.
     */
    public AntIntriParameter.CameraParameter getColorCameraParameter() {
        if ( calibLoaded )
            return colorCameraParam;
        return null;
    }

    public AntIntriParameter.CameraParameter getIrCameraParameter() {
        if ( calibLoaded )
            return irCameraParam;
        return null;
    }

    public AntIntriParameter.CameraExtrinsicParameter getCameramExtrinsicParameter() {
        if ( calibLoaded )
            return extrinsicParam;
        return null;
    }

    /**
     * Reads the first line of two sysfs nodes and returns true only when both trim to "1". A
     * missing or unreadable node gives false, and so does an empty one, whose null line makes trim
     * throw.
     */
    public boolean isFOVCamera() {
        boolean bRet = false;
        try {
            BufferedReader   frontCameraBr = null;
            BufferedReader   backCameraBr  = null;
            String           frontCameraFovMode = null;
            String           backCameraFovMode = null;

            frontCameraBr = new BufferedReader(new FileReader("/sys/bus/platform/drivers/cam_node_dev_driver/cam_node_i2c_dev/fov_rgb_node"));
            backCameraBr = new BufferedReader(new FileReader("/sys/bus/platform/drivers/cam_node_dev_driver/cam_node_i2c_dev/fov_ir_node"));
            frontCameraFovMode = frontCameraBr.readLine();
            backCameraFovMode = backCameraBr.readLine();

            if ("1".equals(frontCameraFovMode.trim()) && "1".equals(backCameraFovMode.trim())) {
                bRet = true;
            }
        } catch (Throwable e) {
        }
        return bRet;
    }

    /**
     * Set by the same flag as calibLoaded, so it stays false until init reads a flag of 1.
     */
    public boolean isAntDualCam() {
        return antDualCam;
    }

    /**
     * Called by init on each load attempt, with the three objects as loadCalibration left them.
     */
    private native boolean initNative( AntIntriParameter.CameraParameter clrCameraParam,
                                       AntIntriParameter.CameraParameter irCameraParam,
                                       AntIntriParameter.CameraExtrinsicParameter extrinsicParam
                                       );

    public native boolean alignIr2ColorFrame (ByteBuffer _irFrameData, ByteBuffer _clrFrameData,
                                              FrameSize _irFrameSize, FrameSize _clrFrameSize,
                                             FrameSize _rectifyIrFrameSize);

    public native boolean alignIr2ColorFrameV2(ByteBuffer _irFrameData, ByteBuffer _clrFrameData,
                                           FrameSize _irFrameSize, FrameSize _cltFrameSize,
                                           ByteBuffer _outClrFrame, ByteBuffer _outDepthFrame,
                                           FrameSize _rectifyIrFrameSize);

    public native String getCalibSdkVer();
    public native int     getRectifyFrameSize();
    public native void    loadConfig(String configPath);
    public native void    release();
    public native void setAlignIr2Color(boolean alignIr2Color);
    public native void setDebugLog(boolean debugLog);
    public native void setPerfLog(boolean perfLog);
}
