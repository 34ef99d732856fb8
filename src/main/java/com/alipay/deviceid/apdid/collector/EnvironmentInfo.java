/*
 * Collects facts about the Android device's environment for the device-id collector: root signs
 * from a fixed list of su binary paths, emulator signs from Build fields, telephony and
 * ANDROID_ID, build and product properties, kernel version text, and a JSON summary of TCP
 * connections. The class is an eager singleton reached through getInstance, and each getter reads
 * the platform afresh on every call. Several getters catch exceptions and fall back to a default
 * rather than failing. Hidden system properties are read by reflection in getSystemProperties, and
 * getOpenPort hands the port scan to EnvironmentInfoLancet.
 */
package com.alipay.deviceid.apdid.collector;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alipay.deviceid.apdid.model.inner.TcpEntity;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.FileTool;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Scanner;
import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "iot-middleware-device",ExportJarName = "unknown",Level = "framework",Product = "基础组件")
public class EnvironmentInfo {

    private EnvironmentInfo() {
    }

    /**
     * Created once at class load and never replaced; the class keeps no per-call state, so every
     * caller of getInstance shares this one object.
     */
    private static EnvironmentInfo environmentInfo = new EnvironmentInfo();

    public static EnvironmentInfo getInstance() {
        return environmentInfo;
    }

    /**
     * Both isRooted and getRootedTime probe these paths, so adding or removing one changes both
     * results.
     */
    private static final String[] ROOT_PATHS = new String[]{"/su", "/usr/bin/su", "/sbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/data/local/su", "/system/xbin/su", "/system/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/vendor/bin/su"};

    /**
     * 操作系统
     * 固定返回"android"
     */
    public String getOSName() {
        return "android";
    }

    /**
     * 是否root
     *
     * @return root返回是,其它否
     */
    public boolean isRooted() {
        // The loop stops at the first path that exists; an exception thrown while checking ends
        // the scan and returns the value reached so far.
        boolean rooted = false;
        try {
            for (int i = 0; i < ROOT_PATHS.length; i++) {
                File file = new File(ROOT_PATHS[i]);
                if (file.exists()) {
                    rooted = true;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return rooted;
    }

    /**
     * 获取root时间
     *
     * @return root时间
     */
    public String getRootedTime() {
        // Unlike isRooted, this loop does not break, so when several su files exist the last one
        // in ROOT_PATHS order wins. For example, with both /system/xbin/su and /system/bin/su
        // present, the result is the modification time of /system/bin/su in milliseconds since the
        // epoch. An empty string means no path was found.
        String rootedTime = "";
        try {
            for (int i = 0; i < ROOT_PATHS.length; i++) {
                File file = new File(ROOT_PATHS[i]);
                if (file.exists()) {
                    rootedTime = String.valueOf(file.lastModified());
                }
            }
        } catch (Exception e) {
        }
        return rootedTime;
    }

    /**
     * 设备是否模拟器
     *
     * @param context Context
     * @return true为模拟器
     */
    @SuppressWarnings("deviceId")
    public boolean isEmulator(Context context) {
        boolean isEmulator = false;
        try {
            // The Build checks run first and short-circuit, so no system service is queried when
            // the hardware contains goldfish, the product contains sdk or the fingerprint contains
            // generic.
            if (Build.HARDWARE.contains("goldfish") || Build.PRODUCT.contains("sdk") ||
                    Build.FINGERPRINT.contains("generic")) {
                return true;
            }
            // getDeviceId can throw without phone-state permission; the catch below then returns
            // false, so the ANDROID_ID check is skipped as well.
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && StringTool.isZero(telephonyManager.getDeviceId())) {
                return true;
            }
            // Reached only when no earlier check matched; an ANDROID_ID that StringTool.isBlank
            // accepts is taken as an emulator sign.
            isEmulator = StringTool.isBlank(android.provider.Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {

        }
        return isEmulator;
    }

    /**
     * 设备板（ro.product.board）
     */
    public String getProductBoard() {
        return Build.BOARD;
    }

    /**
     * 系统定制商（ro.product.brand）
     */
    public String getProductBrand() {
        return Build.BRAND;
    }

    /**
     * 设备参数( ro.product.device)
     */
    public String getProductDevice() {
        return Build.DEVICE;
    }

    /**
     * ro.build.display.id属性
     * 系统源代码编译号
     */
    public String getBuildDisplayId() {
        return Build.DISPLAY;
    }

    /**
     * ro.build.version.incremental属性
     * 系统源代码控制版本
     */
    public String getBuildVersionIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * 硬件制造商（ro.product.manufacturer属性）
     */
    public String getProductManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 设备型号(ro.product.model属性)
     */
    public String getProductModel() {
        return Build.MODEL;
    }

    /**
     * 设备主板名称(ro.product.name属性)
     */
    public String getProductName() {
        return Build.PRODUCT;
    }

    /**
     * ro.build.version.release属性
     * 系统版本号，优先取ro.alipayiot.build.version.release
     */
    public String getBuildVersionRelease() {
        // The null default means a missing property and a failed reflective lookup both fall back
        // to Build.VERSION.RELEASE, as does a blank value such as "".
        String iotStr = getSystemProperties("ro.alipayiot.build.version.release",null);
        if (iotStr == null || StringTool.isBlank(iotStr)) {
            iotStr = Build.VERSION.RELEASE;
        }
        return iotStr;
    }

    /**
     * ro.build.version.sdk属性
     */
    public String getBuildVersionSDK() {
        return Build.VERSION.SDK;
    }

    /**
     * ro.build.tags属性
     * 编译标签
     */
    public String getBuildTags() {
        return Build.TAGS;
    }

    /**
     * ro.kernel.qemu 内核模拟器
     */
    public String getKernelQemu() {
        // Returns "0" when the property is unset or the reflective read fails.
        return getSystemProperties("ro.kernel.qemu", "0");
    }

    /**
     * Linux内核信息
     */
    public String getKernelVersion() {
        return FileTool.read("/proc/version");
    }

    /**
     * Uses reflection because android.os.SystemProperties is not part of the public SDK. Any
     * failure, such as a missing class, a missing method or an invocation error, leaves
     * defaultValue as the result.
     */
    private String getSystemProperties(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            value = (String) systemProperties.getMethod("get", new Class[]{String.class, String.class})
                    .invoke(null, key, defaultValue);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * 获取开放的端口
     *
     * @return 开放的端口json格式字符串
     */
    public String getOpenPort() {
        // The result comes from EnvironmentInfoLancet, which may answer through a patch before
        // running its own scan.
        return EnvironmentInfoLancet.getOpenPortWeaved(this);
    }

    /**
     * Builds one TcpEntity from the kernel tables /proc/net/tcp and then /proc/net/tcp6, so IPv4
     * entries are always added before IPv6 ones.
     */
    private String readOpenPorts() {
        // The cap is checked against the current JSON length before each add, so the final string
        // can exceed 1024 characters by the size of the last entry added.
        Integer maxLength = 1024;
        TcpEntity tcpEntity = new TcpEntity();
        {
            BufferedReader bufferedReader = null;
            try {
                File file = new File("/proc/net/tcp");
                if (file.exists()) {
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        Scanner scanner = new Scanner(line).useDelimiter("\\s+");
                        // The first token is the slot number, such as "0:", which becomes digits
                        // once the colon is removed; the header line's "sl" fails the match and is
                        // skipped.
                        if (Pattern.compile("[0-9]*").matcher(scanner.next().replace(":", "")).matches()) {
                            String localIp = scanner.next();
                            String remoteIp = scanner.next();
                            // Address fields are hex ip:port. For example, local "0100007F:1F90"
                            // gives l_ip "0100007F" and l_port "1F90", while the remote field is
                            // passed to addTcp4 whole.
                            String l_ip = localIp.split(":")[0];
                            String l_port = localIp.split(":")[1];
                            String r_ip = remoteIp.split(":")[0];
                            String r_port = remoteIp.split(":")[1];
                            // Drops any row with an all-zero address or port on either side, such
                            // as a listening socket whose remote is 00000000:0000, so only rows
                            // with both endpoints set are kept.
                            if (!l_ip.equals("00000000") && !l_port.equals("0000") && !r_ip.equals("00000000") && !r_port.equals("0000")) {
                                if (tcpEntity.toJSONString().length() < maxLength) {
                                    tcpEntity.addTcp4(l_ip, l_port, remoteIp);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A read or parse error ends the IPv4 scan but keeps the entries already added,
                // and the IPv6 block below still runs.
                Logger.e("read tcp error", e);
            }
        }
        {
            BufferedReader bufferedReader = null;
            try {
                File file = new File("/proc/net/tcp6");
                if (file.exists()) {
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        Scanner scanner = new Scanner(line).useDelimiter("\\s+");
                        if (Pattern.compile("[0-9]*").matcher(scanner.next().replace(":", "")).matches()) {
                            String localIp = scanner.next();
                            String remoteIp = scanner.next();
                            String l_ip = localIp.split(":")[0];
                            String l_port = localIp.split(":")[1];
                            String r_ip = remoteIp.split(":")[0];
                            String r_port = remoteIp.split(":")[1];
                            // Same filter as IPv4, but addresses are 32 hex digits; ports are
                            // still four hex digits.
                            if (!l_ip.equals("00000000000000000000000000000000") && !l_port.equals("0000")
                                    && !r_ip.equals("00000000000000000000000000000000") && !r_port.equals("0000")) {
                                if (tcpEntity.toJSONString().length() < maxLength) {
                                    tcpEntity.addTcp6(l_ip, l_port, remoteIp);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("read tcp6 error", e);
            }
        }
        Logger.d("tcp info:" + tcpEntity.toJSONString());
        // Both toJSONString calls serialise the same entity, so the logged text and the returned
        // text match.
        return tcpEntity.toJSONString();
    }

}
