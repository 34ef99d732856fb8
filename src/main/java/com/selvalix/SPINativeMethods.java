/*
 * Gives Java static access to the native mx6kspiflash library: checking SPI, loading firmware,
 * reference and parameter data, reading and writing PSensor thresholds, and reading stored blobs.
 * The static initializer loads the library; a failure is only logged, and native calls then throw
 * UnsatisfiedLinkError. Each public byte[] read returns its blob encrypted by AESUtils with the
 * key string from nativeGetSecretKeySpec. Progress reaches callers through onLoadProgress and the
 * one listener set by setListener.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.basesdk.BaseSdkUtils;

import org.dramedex.mario.Device;
import org.dramedex.mario.SdkConsts;
import org.dramedex.mario.upgrade.IUpgradeListener;
import org.dramedex.mario.utils.AESUtils;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SPINativeMethods {
    private static final String logTag = "SPINativeMethods.java";
    /**
     * One listener shared by all callers; setListener replaces it, and while it is null
     * onLoadProgress only logs.
     */
    private static IUpgradeListener upgradeListener;
    private static boolean libraryLoaded = false;

    static {
        // Locks the same SoHelper.LoadLibraryLock object as Log's static initializer, so the two
        // native library loads never run at the same time.
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i(logTag, "loadLibrary mx6kspiflash");
                    System.loadLibrary("mx6kspiflash");
                    libraryLoaded = true;
                } catch (Throwable e) {
                    Log.w(logTag, e);
                }
            }
        }
    }

    public static void setListener(IUpgradeListener listener) {
        upgradeListener = listener;
    }

    public static native String getFirmware();

    public static native int checkSpiEnable();

    public static native int loadfrimware(String path);

    public static native int loadref(String path);

    public static native int loadFrimwareApp(String path);

    public static native int loadFrimwareConfig(String path);

    public static native int[] readPSensorThreshold();

    public static native int loadPSensorThreshold(int index, int Value);

    private static native byte[] nativeReadHWD2CParam();

    /**
     * With SdkConsts.BASESDK_ENABLE set, the blob comes from the device rather than from
     * nativeReadHWD2CParam: open the Device, wait 1500 ms, read PROPERTY_GET_FLASH_HW_D2C_PARAMS
     * into an ObData through BaseSdkUtils, close the Device, then encrypt. Either path returns
     * encrypted bytes.
     */
    public static byte[] readHWD2CParam() {
        byte[] byteData;
        if (SdkConsts.BASESDK_ENABLE) {
            Device mDevice = Device.open();
            try {
                // The pause sits between open and the property read; an interruption only prints
                // its stack trace and the read goes on.
                Thread.sleep(1500);
            } catch (InterruptedException  e) {
                e.printStackTrace();
            }
            ObData data_temp = new ObData(ObProperties.PROPERTY_GET_FLASH_HW_D2C_PARAMS);
            BaseSdkUtils.getProperty(data_temp);
            mDevice.close();
            byteData = AESUtils.encrypt((byte[]) data_temp.getValue(), nativeGetSecretKeySpec());
        } else {
            byteData = AESUtils.encrypt(nativeReadHWD2CParam(), nativeGetSecretKeySpec());
        }

        return byteData;
    }

    public static native int loadHWD2CParam(String D2cParam);

    private static native byte[] nativeReadHWDistortionParam();

    /**
     * Same device path as readHWD2CParam, but it reads PROPERTY_GET_FLASH_HW_DIS_PARAMS and falls
     * back to nativeReadHWDistortionParam.
     */
    public static byte[] readHWDistortionParam() {
        byte[] byteData;
        if (SdkConsts.BASESDK_ENABLE) {
            Device mDevice = Device.open();
            try {
                Thread.sleep(1500);
            } catch (InterruptedException  e) {
                e.printStackTrace();
            }
            ObData data_temp = new ObData(ObProperties.PROPERTY_GET_FLASH_HW_DIS_PARAMS);
            BaseSdkUtils.getProperty(data_temp);
            mDevice.close();
            byteData = AESUtils.encrypt((byte[]) data_temp.getValue(), nativeGetSecretKeySpec());
        } else {
            byteData = AESUtils.encrypt(nativeReadHWDistortionParam(), nativeGetSecretKeySpec());
        }

        return byteData;
    }

    public static native int loadHWDistortionParam(String DistortionParam);

    private static native byte[] nativeReadOBCameraParam();

    /**
     * Same pattern with PROPERTY_GET_FLASH_CAM_PARAMS, falling back to nativeReadOBCameraParam.
     */
    public static byte[] readOBCameraParam() {
        byte[] byteData;
        if (SdkConsts.BASESDK_ENABLE) {
            Device mDevice = Device.open();
            try {
                Thread.sleep(1500);
            } catch (InterruptedException  e) {
                e.printStackTrace();
            }
            ObData data_temp = new ObData(ObProperties.PROPERTY_GET_FLASH_CAM_PARAMS);
            BaseSdkUtils.getProperty(data_temp);
            mDevice.close();
            byteData = AESUtils.encrypt((byte[]) data_temp.getValue(), nativeGetSecretKeySpec());
        } else {
            byteData = AESUtils.encrypt(nativeReadOBCameraParam(), nativeGetSecretKeySpec());
        }
        return byteData;
    }

    public static native int loadOBCameraParam(String OBCameraParam);

    /**
     * Has no body; if the class is not yet initialized, calling it runs the static initializer and
     * so loads the library at a chosen time.
     */
    public static void init() {
    }

    private static native byte[] nativeReadCameraRef();

    /**
     * Unlike the three parameter reads, this method and the firmware reads ignore BASESDK_ENABLE
     * and always use the native call.
     */
    public static byte[] readCameraRef() {
        return AESUtils.encrypt(nativeReadCameraRef(), nativeGetSecretKeySpec());
    }

    private static native byte[] nativeReadFirmware128();

    public static byte[] readFirmware128() {
        return AESUtils.encrypt(nativeReadFirmware128(), nativeGetSecretKeySpec());
    }

    private static native byte[] nativeReadFirmware256();

    public static byte[] readFirmware256() {
        return AESUtils.encrypt(nativeReadFirmware256(), nativeGetSecretKeySpec());
    }

    private static native String nativeGetSecretKeySpec();

    /**
     * Logs each state and progress pair at debug level, then passes it on to the listener if one
     * is set.
     */
    public static void onLoadProgress(int state, int progress) {
        Log.d(logTag, "state " + state + " progress " + progress);
        if (upgradeListener != null) {
            upgradeListener.onLoadProgress(state, progress);
        }
    }
}
