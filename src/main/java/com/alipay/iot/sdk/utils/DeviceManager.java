/*
 * Gathers identity strings for an Android device: the build version, model, manufacturer, and a
 * CPU and flash identifier. Callers get the shared instance from getInstance and call the profile
 * methods. Each profile call classifies the hardware by matching the model and several system
 * properties against the DeviceType constants. It then dispatches on the resulting id to a
 * platform reader, which runs a cat command on a kernel file and parses its output. The readers
 * and the reflective property lookup catch exceptions and fall back to an empty string or the
 * given default, and every method except the model and manufacturer getters first offers the call
 * to the hot-patch hook.
 */
package com.alipay.iot.sdk.utils;

import android.os.Build;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DeviceManager {
    /**
     * Log tag passed to the error logger by the platform readers.
     */
    private static final String TAG = "DeviceManger";
    // Hot-patch hook set by the instant-run framework
    public static ChangeQuickRedirect 支Asm;

    /**
     * Created on the first getInstance call that the hook does not intercept; the class keeps no
     * other instance state, so this object only serves as a handle to the methods.
     */
    private static DeviceManager mInstance = null;

    public static DeviceManager getInstance() {
        // When the hook is set and the proxy reports the call as supported, the proxy's result is
        // returned and the body below never runs; the same guard, with the method's own signature
        // string and arguments, opens every hooked method in this class.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0],
                    DeviceManager.class);
            if (result.isSupported) {
                return (DeviceManager) result.result;
            }
        }
        // No locking surrounds this check, so the singleton relies on the creation sequence that
        // callers follow.
        if (mInstance == null) {
            mInstance = new DeviceManager();
        }
        return mInstance;
    }

    public String getBuildVersionRelease() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getBuildVersionRelease()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The empty default means an unset custom build-version property comes back as an empty
        // string, and isBlank treats that the same as a whitespace-only value.
        String ro_ver = getSystemProperty("ro.alipayiot.build.version", "");
        if (isBlank(ro_ver)) {
            // Falls back to the stock Android release string whenever the custom property is null,
            // empty or only whitespace.
            ro_ver = Build.VERSION.RELEASE;
        }
        return ro_ver;
    }

    public String getProductModel() {
        return Build.MODEL;
    }

    public String getProductManufacture() {
        return Build.MANUFACTURER;
    }

    public String getCpuIdProfile() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getCpuIdProfile()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Nothing is cached, so each call re-reads the model and properties before choosing a
        // reader; an id that no dispatch branch lists yields an empty string.
        return getCpuId(platformIdAdapter());
    }

    public String getFlashIdProfile() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getFlashIdProfile()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Uses the same platform classification as the CPU profile, so both identifiers always
        // come from readers for the same platform family.
        return getFlashId(platformIdAdapter());
    }

    /**
     * Returns true for null, for the empty string and for text made only of whitespace; for
     * example "  \t" is blank while " a " is not.
     */
    public boolean isBlank(String value) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, 支Asm, false,
                    "isBlank(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int strLen;
        // The length is captured inside the condition so the loop below can reuse it;
        // short-circuiting keeps length() from being called on null.
        if (value == null || (strLen = value.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A CPU value passes only when it is non-blank and at least one character differs from the
     * first, so "0000" fails, "00a0" passes, and a single character such as "5" fails because the
     * loop never runs.
     */
    private boolean isValidCPUValue(String value) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, 支Asm, false,
                    "isValidCPUValue(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isBlank(value)) {
            char p = value.charAt(0);
            for (int i = 1; i < value.length(); i++) {
                if (value.charAt(i) != p) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Plain non-blank test, looser than the CPU check, because repeated characters are accepted
     * here.
     */
    private boolean isValidValue(String value) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, 支Asm, false,
                    "isValidValue(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (!isBlank(value));
    }

    /**
     * Copies characters from index 12 up to but not including the last one; a 16-character id
     * gives indices 12 to 14, three characters, and any id of 13 characters or fewer gives an
     * empty string. A null argument throws from length().
     */
    private static String buildSeed(String cpuID) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{cpuID}, null, 支Asm, true,
                    "buildSeed(java.lang.String)", new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder seeds = new StringBuilder();
        for (int i = 12; i < cpuID.length() - 1; i++) {
            seeds.append(cpuID.charAt(i));
        }
        return seeds.toString();
    }

    /**
     * android.os.SystemProperties is reached by reflection because it is not part of the public
     * SDK; any failure to find or call it returns defValue.
     */
    private String getSystemProperty(String key, String defValue) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defValue}, this, 支Asm, false,
                    "getSystemProperty(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                    String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String value = defValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is a static method, so the receiver passed to invoke is ignored and the class
            // object only fills that slot.
            value = (String) (get.invoke(c, key, defValue));
        } catch (Exception e) {
            new StringBuilder("get system property failed: ").append(e.getMessage());
            // Resets to the default so a partial failure never leaves a stale or null value.
            value = defValue;
        }
        return value;
    }

    /**
     * Returns the id of the first DeviceType constant, in declaration order, that matches, or -1
     * when none does or when the model and the product, device and name properties are all empty.
     */
    private int platformIdAdapter() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "platformIdAdapter()",
                    new Class[0], int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int platformId = -1;

        String productModel = getProductModel();
        String androidRoProduct = getSystemProperty("ro.build.product", "");
        String androidRoBoardPlatform = getSystemProperty("ro.board.platform", "");
        String androidRoProductDevice = getSystemProperty("ro.product.device", "");
        String androidRoProductName = getSystemProperty("ro.product.name", "");

        DeviceType[] deviceTypes = DeviceType.values();
        // ro.board.platform is not part of this guard, so it is only consulted when at least one
        // of the other four values is non-empty.
        if (!productModel.isEmpty() || !androidRoProduct.isEmpty() || !androidRoProductDevice.isEmpty() || !androidRoProductName.isEmpty()) {
            for (DeviceType deviceType : deviceTypes) {
                // The model must equal the constant's device string exactly, while the four
                // properties below only need to contain its platform string; for example a board
                // platform value "abc123" matches a platform "abc". The model is tested first for
                // each constant before moving on to the next constant.
                if (productModel.equals(deviceType.device())) {
                    platformId = deviceType.id();
                    break;
                } else if (androidRoProduct.contains(deviceType.platform())) {
                    platformId = deviceType.id();
                    break;
                } else if (androidRoBoardPlatform.contains(deviceType.platform())) {
                    platformId = deviceType.id();
                    break;
                } else if (androidRoProductDevice.contains(deviceType.platform())) {
                    platformId = deviceType.id();
                    break;
                } else if (androidRoProductName.contains(deviceType.platform())) {
                    platformId = deviceType.id();
                    break;
                }
            }
        }

        return platformId;
    }

    /**
     * Groups the DeviceType ids into three reader families: F1 and RK use the cpuinfo serial, F4,
     * QCOM and SUNMI use the SoC serial file, MARIO and MTK use the devinfo blob; any other id,
     * including -1, keeps the empty string.
     */
    private String getCpuId(int platformId) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{platformId}, this, 支Asm, false, "getCpuId(int)",
                    new Class[]{int.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String cpuId = "";
        if (platformId == DeviceType.F1.id() || platformId == DeviceType.RK.id()) {
            cpuId = getCpuIdFromRK();
        } else if (platformId == DeviceType.F4.id() || platformId == DeviceType.QCOM.id() || platformId == DeviceType.SUNMI.id()) {
            cpuId = getCpuIdFromQcom();
        } else if (platformId == DeviceType.MARIO.id() || platformId == DeviceType.MTK.id()) {
            cpuId = getCpuIdFromMtk();
        }

        return cpuId;
    }

    /**
     * Mirrors getCpuId's grouping, so a platform always reads its flash CID from the block device
     * path of the same family.
     */
    private String getFlashId(int platformId) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{platformId}, this, 支Asm, false, "getFlashId(int)",
                    new Class[]{int.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String flashId = "";
        if (platformId == DeviceType.F1.id() || platformId == DeviceType.RK.id()) {
            flashId = getFlashIdFromRK();
        } else if (platformId == DeviceType.F4.id() || platformId == DeviceType.QCOM.id() || platformId == DeviceType.SUNMI.id()) {
            flashId = getFlashIdFromQcom();
        } else if (platformId == DeviceType.MARIO.id() || platformId == DeviceType.MTK.id()) {
            flashId = getFlashIdFromMtk();
        }

        return flashId;
    }

    ///////////////////////////////////////////////
    // Platform specific methods
    ///////////////////////////////////////////////
    private String getCpuIdFromRK() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getCpuIdFromRK()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Result stays empty unless a Serial line is found and passes isValidCPUValue at the end.
        String cpuId = "";
        Process process = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // The file is read through a child process's standard output rather than opened
            // directly; an exec failure lands in the catch and leaves the id empty.
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");

            if (process != null) {
                ir = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(ir);

                int index = 1;
                String line;
                // Scans at most 99 lines, stopping early at end of output or at the first line
                // containing "Serial".
                while (index < 100) {
                    line = input.readLine();
                    if (line == null) {
                        break;
                    }

                    if (line.contains("Serial")) {
                        // Keeps the text after the first colon, trimmed, so "Serial\t\t: 1a2b"
                        // gives "1a2b"; a line without a colon has indexOf return -1, so the whole
                        // trimmed line is kept.
                        cpuId = line.substring(line.indexOf(":") + 1, line.length()).trim();
                        break;
                    }
                    index++;
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getCpuIdFromRK Exception: " + e.getMessage());
        } finally {
            // The inner reader is closed first and the wrapping LineNumberReader second; each
            // close has its own try so one failure does not skip the other.
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromRK Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromRK Exception: " + e.getMessage());
                }
            }
        }

        // check validation of value
        if (isValidCPUValue(cpuId)) {
            return cpuId;
        } else {
            // Blank serials, and serials made of one repeated character such as all zeros, are
            // reported as an empty string.
            return "";
        }
    }

    /**
     * Reads the first line of the CID file for mmcblk1 and returns it as is, or an empty string
     * when the command fails or prints nothing.
     */
    private String getFlashIdFromRK() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getFlashIdFromRK()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String flashId = "";
        Process process = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            process = Runtime.getRuntime().exec(
                    "cat /sys/block/mmcblk1/device/cid");

            if (process != null) {
                ir = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(ir);

                // Only the first output line is kept; when there is none the id stays empty.
                String line = input.readLine();
                if (line != null) {
                    flashId = line;
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getFlashIdFromRK Exception: " + e.getMessage());
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromRK Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromRK Exception: " + e.getMessage());
                }
            }
        }

        // the value is returned whether or not it passes validation
        isValidValue(flashId);
        return flashId;
    }

    /**
     * Reads the first line of the SoC serial-number file through cat and returns it without
     * trimming or filtering.
     */
    private String getCpuIdFromQcom() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getCpuIdFromQcom()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String cpuId = "";
        Process process = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // Same child-process pattern as the RK readers, pointed at the soc0 serial file.
            process = Runtime.getRuntime().exec("cat /sys/devices/soc0/serial_number");
            if (process != null) {
                ir = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(ir);

                String line = input.readLine();
                if (line != null) {
                    cpuId = line;
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getCpuIdFromQcom Exception: " + e.getMessage());
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromQcom Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromQcom Exception: " + e.getMessage());
                }
            }
        }

        // the value is returned whether or not it passes validation
        isValidCPUValue(cpuId);
        return cpuId;
    }

    /**
     * Reads the first line of the CID for the mmc0:0001 device on the MMC bus and returns it
     * unfiltered.
     */
    private String getFlashIdFromQcom() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getFlashIdFromQcom()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String flashId = "";
        Process process = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // The colon in the path is part of the sysfs device name, not a separator.
            process = Runtime.getRuntime().exec("cat /sys/bus/mmc/devices/mmc0:0001/cid");
            if (process != null) {
                ir = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(ir);

                String line = input.readLine();
                if (line != null) {
                    flashId = line;
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getFlashIdFromQcom Exception: " + e.getMessage());
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromQcom Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromQcom Exception: " + e.getMessage());
                }
            }
        }

        // the value is returned whether or not it passes validation
        isValidValue(flashId);
        return flashId;
    }

    /**
     * Builds the id from eight bytes of the devinfo device-tree blob, written as unpadded hex.
     */
    private String getCpuIdFromMtk() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getCpuIdFromMtk()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String cpuId = "";

        InputStream is = null;
        try {
            // The blob is binary, so it is read as raw bytes from the process stream instead of
            // through a line reader.
            Process process = Runtime.getRuntime().exec("cat /proc/device-tree/chosen/atag,devinfo");
            if (process != null) {
                // bytes 52..59 of the devinfo blob hold the chip id
                byte[] tmpStr = new byte[64];
                is = process.getInputStream();
                // A single read of up to 64 bytes; positions it does not fill keep the array's
                // zero default and each renders as "0".
                is.read(tmpStr, 0, tmpStr.length);
                StringBuilder sb = new StringBuilder();
                for (int i = 52; i < 60; i++) {
                    // Masking with 0xFF turns a negative byte into 0 to 255 before conversion, and
                    // toHexString adds no zero padding, so bytes 0x0A and 0xFF give "a" and "ff"
                    // and the id is 8 to 16 characters long.
                    sb.append(Integer.toHexString(tmpStr[i] & 0x000000FF));
                }
                // Each of the eight iterations appends at least one character, so this holds
                // whenever the loop completes.
                if (sb.length() > 0) {
                    cpuId = sb.toString();
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getCpuIdFromMtk Exception: " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromMtk Exception: " + e.getMessage());
                }
            }
        }

        // the value is returned whether or not it passes validation
        isValidCPUValue(cpuId);
        return cpuId;
    }

    /**
     * Reads the first line of the CID for mmcblk0, the eMMC path used for the MTK family, and
     * returns it unfiltered.
     */
    private String getFlashIdFromMtk() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getFlashIdFromMtk()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String flashId = "";
        Process process = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // Differs from the RK flash reader only in the block device index.
            process = Runtime.getRuntime().exec("cat /sys/block/mmcblk0/device/cid");
            if (process != null) {
                ir = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(ir);

                String line = input.readLine();
                if (line != null) {
                    flashId = line;
                }
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "getFlashIdFromMtk Exception: " + e.getMessage());
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromMtk Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromMtk Exception: " + e.getMessage());
                }
            }
        }

        // the value is returned whether or not it passes validation
        isValidValue(flashId);
        return flashId;
    }
}
