/*
 * Finds and prepares the INI config for the depth-camera SDK, finds the camera among attached USB
 * devices, and passes camera error broadcasts on to a listener. The constructor must run first. It
 * stores the context and files directory in static fields, copies the bundled assets into that
 * directory and registers the error receiver, which shutdown() unregisters. getConfig() first
 * calls findConfigFile() to pick the first existing config from fixed paths or the private copy.
 * It then calls applyConfigOverrides(), which writes depth and calibration values from
 * BaseSdkUtils into config_user.ini. The static context, files path and authentication flag are
 * shared by all instances, so the last instance constructed sets them.
 */
package org.dramedex.mario.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.selvalix.DeviceUtils;
import com.selvalix.Logger.Log;
import com.selvalix.OBCameraParams;
import com.selvalix.basesdk.BaseSdkUtils;
import com.selvalix.camera.CameraControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.dramedex.mario.DrameDex;
import org.dramedex.mario.Version;
import org.dramedex.mario.utils.IniReaderHasSection;

@MpaasClassInfo(ExportJarName="unknown",Product="业务组件",Level="product",BundleName="iot-component-hardware")
public class DrameDexHelper {
    /**
     * errorReceiver listens for this action and forwards the int extra stored under
     * EXTRA_ERROR_CODE to DeviceOpenListener.onDeviceError.
     */
    public static final String ACTION_CAMERA_ERROR = "com.mario.3dcamera.ACTION_CAMERA_ERROR";
    /**
     * findConfigFile() searches these paths in this order unless the device type is S1_PROA; the
     * first path that exists is used.
     */
    public static final String[] CONFIGS = {"/sdcard/config1.ini", "/data/config1.ini", "/etc/config1.ini"};
    /**
     * S1_PROA devices use the same search order, and their fallback is config_S1_PROA.ini in the
     * files directory.
     */
    public static final String[] CONFIGS_S1_PROA = {"/sdcard/config_S1_PROA.ini", "/data/config_S1_PROA.ini", "/etc/config_S1_PROA.ini"};
    public static final int ERROR_CAMERA_DEVICE = 4;
    public static final int ERROR_CAMERA_DISABLED = 3;
    public static final int ERROR_CAMERA_IN_USE = 1;
    public static final int ERROR_CAMERA_SERVICE = 5;
    public static final int ERROR_MAX_CAMERAS_IN_USE = 2;
    public static final String EXTRA_ERROR_CODE = "ERROR_CODE";
    private static final String assetDirName = "dramedex";
    /**
     * Each constructor call sets this, and the static getters read it. Before any instance exists,
     * getFilePath() returns null, and the fallback config path then becomes "null/config1.ini".
     */
    private static Context context = null;
    private static String filePath = null;
    /**
     * Process-wide flag shared by all instances. It stays true until setAuthention(false) is
     * called.
     */
    private static boolean isAuthentioned = true;
    private static final String logTag = "DrameDexHelper";
    private String configPath;
    private DeviceOpenListener deviceOpenListener;
    /**
     * getUsbDevice() accepts a device with vendor ID vendorId whose product ID lies in
     * pidMin1..pidMax1 or pidMin2..pidMax2, with both bounds inclusive.
     */
    private final int pidMax2;
    private final int pidMin1;
    private final int pidMax1;
    private final int pidMin2;
    private String serialNumber;
    private UsbDeviceConnection usbConnection;
    private final int vendorId;
    /**
     * Registered in the constructor and unregistered in shutdown() through receiverContext, the
     * same context used to register it.
     */
    private final BroadcastReceiver errorReceiver;
    private final Context receiverContext;

    public DrameDexHelper(Context context) {
        this.vendorId = 11205;
        this.pidMin1 = 1025;
        this.pidMax1 = 1279;
        this.pidMin2 = 1537;
        this.pidMax2 = 1791;
        this.errorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context2, Intent intent) {
                // Other actions are ignored. A missing extra gives 0, and if no listener has been
                // set the error is dropped.
                if (DrameDexHelper.ACTION_CAMERA_ERROR.equals(intent.getAction())) {
                    int errorCode = intent.getIntExtra(DrameDexHelper.EXTRA_ERROR_CODE, 0);
                    if (DrameDexHelper.this.deviceOpenListener != null) {
                        DrameDexHelper.this.deviceOpenListener.onDeviceError(errorCode);
                    }
                }
            }
        };
        // Overwrites the static context used by every later static call.
        DrameDexHelper.context = context;
        this.receiverContext = context;
        filePath = context.getFilesDir().getAbsolutePath();
        Log.d(logTag, "the app ' s file path :" + filePath);
        try {
            // Every file under assets/dramedex is copied into the files directory so the private
            // config fallbacks in findConfigFile() can resolve. The receiver is registered only if
            // listing succeeds.
            String[] files = context.getAssets().list(assetDirName);
            // list() may return an empty array, in which case nothing is copied. copyAsset()
            // rethrows an IOException unchecked, so that IOException also reaches the catch below
            // and is wrapped in a RuntimeException, the same as a listing failure.
            for (String fileName : files) {
                copyAsset(fileName);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CAMERA_ERROR);
            // RECEIVER_NOT_EXPORTED is available from API 33. It keeps broadcasts from other apps
            // from reaching this receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this.errorReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this.errorReceiver, intentFilter);
            }
            BaseSdkUtils.cleanCache();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getFilePath() {
        return filePath;
    }

    public String getCameraSn() {
        return CameraControl.getInstance().getDeviceSN();
    }

    public String getSdkVersion() {
        Version version = DrameDex.getVersion();
        StringBuilder sb = new StringBuilder();
        sb.append(version.getMajor());
        sb.append(".");
        sb.append(version.getMinor());
        sb.append(".");
        sb.append(version.getMaintenance());
        sb.append(".");
        sb.append(version.getBuild());
        return sb.toString();
    }

    public String getFirmwareVersion() {
        return DrameDex.getVersion().getVersion();
    }

    public String getPlatformSn() {
        return Build.getSerial();
    }

    public static void setAuthention(boolean isAuthention) {
        isAuthentioned = isAuthention;
    }

    public static boolean isAuthentioned() {
        return isAuthentioned;
    }

    /**
     * Only stores the listener; no device is opened here. A later call replaces the earlier
     * listener.
     */
    public void requestDeviceOpen(DeviceOpenListener listener) {
        this.deviceOpenListener = listener;
    }

    /**
     * Behaves like the one-argument form; sn is not read here.
     */
    public void requestDeviceOpen(String sn, DeviceOpenListener listener) {
        this.deviceOpenListener = listener;
    }

    /**
     * Returns the first attached device whose vendor ID equals vendorId and whose product ID falls
     * in either inclusive range, or null if none does. For example, product ID 1100 matches and
     * 1300 does not. The devices come from a HashMap, so with several matches the one returned is
     * not defined. Every device seen is logged in hex at verbose level.
     */
    public UsbDevice getUsbDevice() {
        HashMap<String, UsbDevice> deviceList = ((UsbManager) context.getSystemService(Context.USB_SERVICE)).getDeviceList();
        for (UsbDevice next : deviceList.values()) {
            Log.v(logTag, "vid: " + Integer.toHexString(next.getVendorId()) + ", pid: " + Integer.toHexString(next.getProductId()));
            if (next.getVendorId() == this.vendorId && ((next.getProductId() <= this.pidMax1 && next.getProductId() >= this.pidMin1) || (next.getProductId() <= this.pidMax2 && next.getProductId() >= this.pidMin2))) {
                return next;
            }
        }
        return null;
    }

    /**
     * Exact-match variant. The product ID comes first, then the vendor ID, and the vendorId
     * parameter shadows the field of the same name.
     */
    public UsbDevice getUsbDevice(int productId, int vendorId) {
        HashMap<String, UsbDevice> deviceList = ((UsbManager) context.getSystemService(Context.USB_SERVICE)).getDeviceList();
        for (UsbDevice next : deviceList.values()) {
            Log.v(logTag, "vid: " + Integer.toHexString(next.getVendorId()) + ", pid: " + Integer.toHexString(next.getProductId()));
            if (next.getVendorId() == vendorId && next.getProductId() == productId) {
                return next;
            }
        }
        return null;
    }

    /**
     * Closes the USB connection if one is held, then unregisters the receiver. A second call makes
     * unregisterReceiver throw IllegalArgumentException, because the receiver is no longer
     * registered.
     */
    public void shutdown() {
        UsbDeviceConnection connection = this.usbConnection;
        if (connection != null) {
            connection.close();
        }
        this.receiverContext.unregisterReceiver(this.errorReceiver);
    }

    /**
     * Replaces files/<filename> with the asset dramedex/<filename>. The old file is deleted first,
     * and the new one is written in private mode. Any failure is rethrown unchecked to the
     * constructor.
     */
    private void copyAsset(String filename) {
        try {
            InputStream input = context.getAssets().open("dramedex/" + filename);
            Log.d(logTag, "extractDrameDexAsset " + filename);
            context.deleteFile(filename);
            OutputStream output = context.openFileOutput(filename, Context.MODE_PRIVATE);
            // The asset is copied in chunks until the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            input.close();
            output.close();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Write errors are printed, not thrown, so the caller cannot tell a failed write from a
     * successful one.
     */
    private void writeBytesToFile(byte[] data, String path) {
        try {
            FileOutputStream fileOutput = new FileOutputStream(path);
            fileOutput.write(data, 0, data.length);
            fileOutput.flush();
            fileOutput.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Loads the INI at configPath, overrides its depth and calibration entries, and saves the
     * result as config_user.ini in the files directory. It returns that new path only if saving
     * succeeds. If the method returns early or anything throws, it returns the input path and the
     * edits held in memory are not saved.
     */
    private static synchronized String applyConfigOverrides(String configPath) {
        try {
            IniReaderHasSection iniReaderHasSection = new IniReaderHasSection(configPath);
            iniReaderHasSection.setValue("Depth", "nDepthMinCutOff", "200");
            // nDepthMinCutOff is always set to 200. nParamCoeff becomes 8 when DeviceUtils reports
            // camera1 support and 4 otherwise.
            if (DeviceUtils.isSupportCamera1()) {
                Log.v(logTag, "nParamCoeff: value-->" + iniReaderHasSection.getValue("Depth", "nParamCoeff") + " newvalue-->8");
                iniReaderHasSection.setValue("Depth", "nParamCoeff", "8");
            } else {
                Log.v(logTag, "nParamCoeff: value-->" + iniReaderHasSection.getValue("Depth", "nParamCoeff") + " newvalue-->4");
                iniReaderHasSection.setValue("Depth", "nParamCoeff", "4");
            }
            // ZPPS is scaled by its size: 5.6 becomes 0.056, 0.3 becomes 0.03, and 0.08 or exactly
            // 0.1 stays as it is. A value of 0 or below leaves the file's value untouched.
            float depthParamZPPS = BaseSdkUtils.getDepthParamZPPS();
            if (depthParamZPPS > 0.0f) {
                if (depthParamZPPS > 1.0f) {
                    depthParamZPPS /= 100.0f;
                } else if (depthParamZPPS > 0.1d) {
                    depthParamZPPS /= 10.0f;
                }
                Log.v(logTag, "zpps: value-->" + iniReaderHasSection.getValue("Depth", "fZeroPlanePixelSize") + " newvalue-->" + depthParamZPPS);
                iniReaderHasSection.setValue("Depth", "fZeroPlanePixelSize", String.valueOf(depthParamZPPS));
            }
            // A value still below 0.01 after scaling, including 0 or a negative value, returns the
            // original path here. The baseline and camera parameters are then not applied. For
            // example, 0.005 stops here, while 150 scales to 1.5 and continues.
            if (depthParamZPPS < 0.01d) {
                return configPath;
            }
            float depthParamBaseline = BaseSdkUtils.getDepthParamBaseline();
            if (depthParamBaseline > 0.0f) {
                Log.v(logTag, "baseline: value-->" + iniReaderHasSection.getValue("Depth", "fEmitterDCmosDistance") + " newvalue-->" + depthParamBaseline);
                iniReaderHasSection.setValue("Depth", "fEmitterDCmosDistance", String.valueOf(depthParamBaseline));
            }
            // A baseline below 1.0, including 0 or a negative value, also returns the original
            // path.
            if (depthParamBaseline < 1.0f) {
                return configPath;
            }
            // If the camera parameters are null, only the depth values are saved.
            OBCameraParams cameraParams = BaseSdkUtils.getCameraParams();
            if (cameraParams != null) {
                Log.v(logTag, "cameraParams: value-->\nIntrinsic_l:" + iniReaderHasSection.getValue("Params", "Intrinsic_l") + "\nIntrinsic_r:" + iniReaderHasSection.getValue("Params", "Intrinsic_r") + "\nrotateMatrix:" + iniReaderHasSection.getValue("Params", "rotateMatrix") + "\ntranslate:" + iniReaderHasSection.getValue("Params", "translate") + "\nDistortion_l:" + iniReaderHasSection.getValue("Params", "Distortion_l") + "\nDistortion_r:" + iniReaderHasSection.getValue("Params", "Distortion_r") + "\n \nnewvalue-->\n" + cameraParams);
                iniReaderHasSection.setValue("Params", "Intrinsic_l", cameraParams.getParamString(cameraParams.getOBParams_l_intr_p()));
                iniReaderHasSection.setValue("Params", "Intrinsic_r", cameraParams.getParamString(cameraParams.getOBParams_r_intr_p()));
                iniReaderHasSection.setValue("Params", "rotateMatrix", cameraParams.getParamString(cameraParams.getOBParams_r2l_r()));
                iniReaderHasSection.setValue("Params", "translate", cameraParams.getParamString(cameraParams.getOBParams_r2l_t()));
                iniReaderHasSection.setValue("Params", "Distortion_l", cameraParams.getParamString(cameraParams.getOBParams_l_k()));
                iniReaderHasSection.setValue("Params", "Distortion_r", cameraParams.getParamString(cameraParams.getOBParams_r_k()));
            }
            String userConfigPath = getFilePath() + File.separator + "config_user.ini";
            // The save result decides the return value: if it is false, the original path is kept.
            if (iniReaderHasSection.savePropertiesString2File(getApplicationContext(), userConfigPath)) {
                configPath = userConfigPath;
            }
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
            Log.e(logTag, "updateConfigFile error");
        }
        return configPath;
    }

    /**
     * In debug mode (BaseSdkUtils.mDebug) the found file is returned unchanged. Otherwise the
     * overrides are applied and the time they take is logged. This method and applyConfigOverrides
     * both lock on the class, so concurrent callers run one at a time.
     */
    public static synchronized String getConfig() {
        String findConfigFile = findConfigFile();
        if (!BaseSdkUtils.mDebug) {
            long currentTimeMillis = System.currentTimeMillis();
            findConfigFile = applyConfigOverrides(findConfigFile);
            Log.d(logTag, "updateConfigFile use time:" + (System.currentTimeMillis() - currentTimeMillis) + "  " + findConfigFile);
        }
        return findConfigFile;
    }

    /**
     * The two branches fail differently. For other device types, the private config1.ini path is
     * returned even if the file does not exist, and an error is only logged. For S1_PROA, a
     * missing private file throws RuntimeException. An empty string is never returned.
     */
    public static String findConfigFile() {
        String configFile = "";
        if (!DeviceUtils.getS1ProType().equals("S1_PROA")) {
            String[] configs = CONFIGS;
            int length = configs.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    String candidate = configs[i];
                    if (new File(candidate).exists()) {
                        configFile = candidate;
                        Log.d(logTag, "find config file , " + configFile);
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (TextUtils.isEmpty(configFile)) {
                configFile = getFilePath() + "/config1.ini";
                if (!new File(configFile).exists()) {
                    Log.e(logTag, "sdk config file is null !!!");
                } else {
                    Log.d(logTag, "use the private config file :" + configFile);
                }
            }
        } else {
            String[] proaConfigs = CONFIGS_S1_PROA;
            int length2 = proaConfigs.length;
            int i2 = 0;
            while (true) {
                if (i2 < length2) {
                    configFile = proaConfigs[i2];
                    if (new File(configFile).exists()) {
                        Log.d(logTag, "find config file , " + configFile);
                        break;
                    }
                    i2++;
                } else {
                    // The loop assigns each candidate to configFile, so it is reset here to let
                    // the private fallback below apply when no candidate exists.
                    configFile = "";
                    break;
                }
            }
            if (TextUtils.isEmpty(configFile)) {
                configFile = getFilePath() + "/config_S1_PROA.ini";
                if (!new File(configFile).exists()) {
                    Log.e(logTag, "sdk config file is null !!!");
                    throw new RuntimeException();
                }
                Log.d(logTag, "use the private config file :" + configFile);
            }
        }
        return configFile;
    }

    /**
     * Callbacks for device events. In this class only onDeviceError is invoked, from
     * errorReceiver, on the thread that delivers broadcasts (the main thread by default).
     */
    @MpaasClassInfo(ExportJarName="unknown",Product="业务组件",Level="product",BundleName="iot-component-hardware")
    public static interface DeviceOpenListener {
        void onDeviceError(int errorCode);

        void onDeviceNotFound();

        void onDeviceOpenFailed(String reason);

        void onDeviceOpened(UsbDevice usbDevice);
    }

    /**
     * Throws x unchanged without declaring it: the cast to T is erased, so a checked exception
     * passes through. The RuntimeException return type lets callers write throw rethrow(th), so
     * the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
