/*
 * Answers hardware questions about the running device from Build.PRODUCT, /proc files, device
 * nodes and an INI config file: fixed camera ids, the isMTK flag that decides between camera1 and
 * camera2 support, the S1 module variant, and whether /vendor/bin/ais_server exists. isMTK caches
 * its answer in a static field, and both camera-support checks read that one answer. Errors are
 * logged and turned into default answers rather than thrown.
 */
package com.selvalix;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.selvalix.Logger.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.dramedex.mario.android.DrameDexHelper;
import org.dramedex.mario.utils.IniReaderHasSection;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    private static final String SOC_MSM8953 = "msm8953";
    private static final String SOC_TB8766 = "tb8766";

    /**
     * rgb摄像头id
     */
    public static int getRgbCameraId() {
        // Fixed at 1 on every device; the product and SDK level are only logged.
        Log.d(TAG, "getRgbCameraId product " + Build.PRODUCT + " SDK_INT " + Build.VERSION.SDK_INT);
        return 1;
    }

    /**
     * 深度摄像头ID
     */
    public static int getDepthCameraId() {
        // Fixed at 0 whatever product is logged.
        int depthCameraId = 0;
        Log.d(TAG, "getDepthCameraId product " + Build.PRODUCT + " SDK_INT " + Build.VERSION.SDK_INT);
        return depthCameraId;
    }

    /**
     * 是否支持camera2
     */
    public static boolean isSupportCamera2() {
        boolean res = isMTK();
        Log.d(TAG, "isSupportCamera2 " + res);
        return res;
    }

    public static boolean isSupportCamera1() {
        // Always the negation of isSupportCamera2, so exactly one of the two returns true.
        boolean res = !(isMTK());
        Log.d(TAG, "isSupportCamera1 " + (res));
        return (res);
    }

    /**
     * Writes all of mybuffer to filePath, replacing any previous content; an IOException is
     * printed, not rethrown, so callers see no failure.
     */
    public static void tackRawData(byte[] mybuffer, String filePath) {
        try {
            FileOutputStream outStream = new FileOutputStream(filePath);
            outStream.write(mybuffer, 0, mybuffer.length);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Null until isMTK first completes, then holds its answer for the rest of the process.
     */
    private static Boolean sIsMtk = null;

    /**
     * MTK CPU
     */
    public static boolean isMTK() {
        // Defaults to true: a product matching neither constant, with no qualifying Hardware line
        // in /proc/cpuinfo, counts as isMTK.
        boolean res = true;
        if (sIsMtk != null) {
            res = sIsMtk;
        } else {
            if (Build.PRODUCT.contains(SOC_MSM8953)) {  //qualcomm
                res = false;
                sIsMtk = false;
            } else if (Build.PRODUCT.contains(SOC_TB8766)) {
                res = true;
                sIsMtk = res;
            } else {
                BufferedReader bufferedReader = null;
                try {
                    FileReader fileReader = new FileReader("/proc/cpuinfo");
                    bufferedReader = new BufferedReader(fileReader);
                    while (true) {
                        String txt = bufferedReader.readLine();
                        if (txt == null) {
                            break;
                        }

                        // Only a line containing both "Hardware" and one of the two spellings
                        // clears the flag, and the scan stops at that line.
                        if (txt.contains("Hardware") && (txt.contains("Qualcomm") || txt.contains("qualcomm"))) {
                            res = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    try {
                        if (null != bufferedReader) {
                            bufferedReader.close();
                        }
                    } catch (Exception e) {
                    }
                }
                // Cached even after a read error, so a failed read fixes the answer at true.
                sIsMtk = res;
            }
        }

        return res;
    }

    /**
     * Starts from "S1" when /dev/mx6000_i2c_device exists and otherwise returns ""; e.g. a
     * baseline of 4.5, a pixel size of 0.05042 and a pro type other than S1_PROA give "S1L_PROB".
     */
    public static String getCameraModule() {
        String moudleName = "";
        boolean proA = false;
        boolean proB = false;
        try {
            File sensorFile = new File("/dev/mx6000_i2c_device");
            if (sensorFile.exists()) {
                moudleName = "S1";
                String configFilePath = DrameDexHelper.findConfigFile();
                // Read before the INI file, so the _PROA suffix survives a config that fails to
                // parse.
                proA ="S1_PROA".equals(getS1ProType());

                try {
                    IniReaderHasSection ir = new IniReaderHasSection(configFilePath);
                    String baseline = ir.getValue("Depth", "fEmitterDCmosDistance");
                    Log.v(TAG, "baseline:" + baseline);
                    // A value that Float.parseFloat rejects jumps to the catch below; a bad
                    // baseline also skips the pixel-size check, leaving proB false.
                    if (Float.parseFloat(baseline) == 4.5f) {
                        moudleName = "S1L";
                    }
                    String zpps = ir.getValue("Depth", "fZeroPlanePixelSize");
                    Log.v(TAG, "zpps:" + zpps);
                    if (Float.parseFloat(zpps) == 0.05042f) {
                        proB = true;
                    }
                } catch (Throwable t) {
                    ThrowableExtension.printStackTrace(t);
                }

                // _PROA takes precedence over _PROB, and the two suffixes are never combined.
                if (proA) {
                    moudleName += "_PROA";
                } else if (proB) {
                    moudleName += "_PROB";
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        Log.i(TAG, "moduleName:" + moudleName);
        return moudleName;
    }

    /**
     * Tries /proc/s1pro_tpye, then /proc/s1pro_type, and joins all lines with no separator, so
     * "S1_PROA\n" yields "S1_PROA"; returns "" when neither file exists or reading fails.
     */
    public static String getS1ProType() {
        String dataStr = "";
        String proc_top = "/proc/s1pro_tpye";
        try {
            File fileExists = new File(proc_top);
            if (!fileExists.exists()) {
                proc_top = "/proc/s1pro_type";
                fileExists = new File(proc_top);
                if (!fileExists.exists()) {
                    Log.d(TAG, proc_top + " not exists");
                    return dataStr;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "/proc/s1pro_type not exists");
            return dataStr;
        }

        try {
            FileReader fileReader = new FileReader(proc_top);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String txt = null;

            while ((txt = bufferedReader.readLine()) != null) {
                dataStr += txt;
            }

            Log.d(TAG, proc_top + " :" + dataStr);

        } catch (Exception e) {
            Log.w(TAG, "/proc/s1pro_type not exists");
            dataStr = "";
        }

        return dataStr;
    }

    /**
     * 是否支持VirtualChannel功能
     */
    public static boolean isSupportVirtualChannel() {
        // Decided only by whether /vendor/bin/ais_server exists; an exception during the check
        // yields false.
        try {
            File sensorFile = new File("/vendor/bin/ais_server");
            return sensorFile.exists();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

}
