/*
 * Collects device identifiers (serial, Wi-Fi MAC, Bluetooth address, local IP) by trying several
 * sources in turn, because which source answers depends on the Android version and granted
 * permissions. getWifiMac is the entry point for the MAC. It picks a strategy by SDK level and, on
 * newer systems, falls through network interface lookups to parsing busybox ifconfig output. If
 * all of these give an empty value it uses a fixed default, and it caches the result in a static
 * field that preInit fills early. Most helpers swallow exceptions and return null or an empty
 * string, so callers must expect missing values.
 */
package com.alipay.bizoperation.framework.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
public class DeviceUtils {
    public static final String TAG = "DeviceUtils";
    /**
     * Process-wide cache written by getWifiMac; once it holds a non-empty value it is never
     * recomputed. Access is unsynchronized, so concurrent first calls may each run the lookup.
     */
    private static String mWifiMac;

    public static void preInit(Context context) {
        getWifiMac(context);
    }

    /**
     * Build.SERIAL is returned as-is, and the value is logged.
     */
    public static String getSn() {
        String sn = Build.SERIAL;
        BioLog.i(TAG, "DeviceUtils sn=" + sn);
        return sn;
    }

    /**
     * @brief 获取wifi mac地址
     */
    public static String getWifiMac(Context context) {
        if (TextUtils.isEmpty(mWifiMac)) {
            BioLog.i(TAG, "DeviceUtils gen wifiMac start");
            String wifiMac = null;
            // Below API 23 WifiInfo is asked directly; API 23 uses the sysfs-based
            // getMacAddress(Context); API 24 and up try the interface of the first non-loopback
            // IPv4 address, then the first interface with any hardware address, then busybox.
            if (Build.VERSION.SDK_INT < 23) {
                wifiMac = getLocalMacAddressFromWifiInfo(context);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                wifiMac = getMacAddress(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wifiMac = getMacAddress();
                if (TextUtils.isEmpty(wifiMac)) {
                    wifiMac = getMachineHardwareAddress();
                    if (TextUtils.isEmpty(wifiMac)) {
                        wifiMac = getLocalMacAddressFromBusybox();
                    }
                }
            }
            // The default guarantees a non-empty cached value, so the whole lookup runs at most
            // once per process when it completes normally.
            if (TextUtils.isEmpty(wifiMac)) {
                wifiMac = "02:00:00:00:00:00";
            }

            mWifiMac = wifiMac;
            BioLog.i(TAG, "DeviceUtils gen wifiMac end");
        }
        return mWifiMac;
    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        // No null checks here; getWifiMac calls this only below API 23.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wifi.getConnectionInfo();
        String mac = winfo.getMacAddress();
        return mac;
    }

    /**
     * @brief 获取wifi mac地址
     */
    public static String getMacAddress(Context context) {
        String macAddress0 = "";
        // This WifiInfo branch runs only below API 23 with ACCESS_WIFI_STATE granted; getWifiMac
        // calls this method only on API 23, where the branch is skipped.
        if (Build.VERSION.SDK_INT < 23) {
            macAddress0 = getMacAddress0(context);
            if (!TextUtils.isEmpty(macAddress0)) {
                return macAddress0;
            }
        }
        String macAddress1 = "";
        try {
            // Runs a shell cat of the wlan0 sysfs address file; any failure leaves macAddress1
            // empty.
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader swanlogStreamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineNumberReader = new LineNumberReader(swanlogStreamReader);
            String str = "";
            // The loop runs at most twice: the first non-null line is trimmed and kept, and a null
            // read ends it on the next pass.
            for (; ; ) {
                if (str == null) {
                    break;
                }
                str = lineNumberReader.readLine();
                if (str != null) {
                    macAddress1 = str.trim();
                    break;
                }
            }
        } catch (Exception e) {
        }
        String mac = macAddress1;
        // Falls back to the eth0 address file, upper-cased and cut to 17 characters, the length of
        // "AA:BB:CC:DD:EE:FF"; a shorter or missing file throws and the empty result stands.
        if (mac == null || "".equals(mac)) {
            try {
                mac = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception io) {
            }
        }
        return mac;
    }

    private static String getMacAddress0(Context context) {
        String mac = "";
        // Without the permission, WifiManager is never touched and an empty string is returned.
        if (isAccessWifiStateAuthorized(context)) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            try {

                wifiInfo = wifiMgr.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
            } catch (Exception e) {
                return mac;
            }
        }
        return mac;
    }

    /**
     * Check whether accessing wifi state is permitted
     */
    private static boolean isAccessWifiStateAuthorized(Context context) {
        // checkCallingOrSelfPermission also passes when this app holds the permission and no IPC
        // call is in progress.
        if (PackageManager.PERMISSION_GRANTED
                == context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE")) {
            return true;
        } else {
            return false;
        }
    }

    private static String loadFileAsString(String fileName) throws java.io.IOException {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    private static String loadReaderAsString(Reader reader)
            throws java.io.IOException {
        StringBuilder builder = new StringBuilder();
        // Reads in 4096-character chunks until read returns -1.
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    /**
     * @brief 获取wifi mac地址
     */
    private static String getMacAddress() {
        String strMacAddr = null;
        try {
            // 获取网卡硬件地址
            byte[] b = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                // & 0xFF turns negative bytes into 0-255; 0 + str prepends a "0" to single digits,
                // so byte 0x0A becomes "0a" and then "0A" after upper-casing.
                String str = Integer.toHexString(b[i] & 0xFF);
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            strMacAddr = buffer.toString().toUpperCase();
        } catch (Exception e) {

        }
        return strMacAddr;
    }

    /**
     * @brief 获取本机非回环的IPv4地址
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            // 列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // Keeps the first non-loopback address whose text has no ':' (an IPv4
                    // address); a rejected address is reset to null so it cannot leak out after
                    // the inner loop ends.
                    if (!ip.isLoopbackAddress() &&
                            ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }

                // Stops at the first interface that yielded a match; if none do, null is returned.
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {

        }
        return ip;
    }

    /**
     * Unlike getLocalInetAddress, IPv6 addresses are accepted; the first non-loopback address in
     * enumeration order wins, otherwise null.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> infos = NetworkInterface.getNetworkInterfaces();
            while (infos.hasMoreElements()) {
                NetworkInterface niFace = infos.nextElement();
                Enumeration<InetAddress> enumIpAddr = niFace.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    if (!mInetAddress.isLoopbackAddress()) {
                        return mInetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            BioLog.e(TAG, e);
        }
        return null;
    }

    private static String getMachineHardwareAddress() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException ex) {
            BioLog.e(TAG, ex);
        }
        String hardWareAddress = null;
        NetworkInterface iF = null;
        // When listing interfaces fails, there is nothing to scan.
        if (interfaces == null) return null;
        while (interfaces.hasMoreElements()) {
            iF = interfaces.nextElement();
            try {
                // bytesToString gives null for interfaces without a hardware address, such as
                // loopback, so the loop moves on to the first interface, in enumeration order,
                // that has one.
                hardWareAddress = bytesToString(iF.getHardwareAddress());
                if (hardWareAddress != null)
                    break;
            } catch (SocketException ex) {
                BioLog.e(TAG, ex);
            }
        }

        return hardWareAddress;
    }

    private static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            // %02X formats each byte as unsigned two-digit hex and the trailing colon is removed,
            // so {0x0A, 0xFF} becomes "0A:FF".
            buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    private static String getLocalMacAddressFromBusybox() {
        String result = "";
        String Mac = "";
        // callCmd returns the first output line containing "HWaddr", null when no line matches, or
        // an empty string when the command cannot run.
        result = callCmd("busybox ifconfig", "HWaddr");
        //如果返回的result == null，则说明网络不可取
        if (result == null) {
            // No matching line gives a fixed error text instead of an address.
            result = "网络异常";
        } else if (result.length() > 0 && result.contains("HWaddr")) {
            // Keeps the text after "HWaddr" minus the last character: "eth0 HWaddr
            // AA:BB:CC:DD:EE:FF " becomes " AA:BB:CC:DD:EE:FF", with its leading space kept.
            Mac = result.substring(result.indexOf("HWaddr") + 6, result.length() - 1);
            result = Mac;
        }

        return result;
    }

    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);
            // Earlier lines are appended to result but then discarded, because result is replaced
            // by the matching line, or by null when the output ends with no match.
            while ((line = br.readLine()) != null && line.contains(filter) == false) {
                result += line;
            }
            result = line;
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return result;
    }

    public static String getWifiMacAddress(Context context) {
        // Returns the BSSID of the connected access point; the default survives only if an
        // exception is thrown, and a null BSSID is passed through.
        String mac = "02:00:00:00:00:00";
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            mac = wifiInf.getBSSID();
        } catch (Throwable e) {

        }
        return mac;
    }

    /**
     * When there is no adapter, or its address is empty or unreadable, a fixed default address is
     * returned.
     */
    public static String getBluetoothMac() {
        String bluetoothMac = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                bluetoothMac = bluetoothAdapter.getAddress();
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
        if (TextUtils.isEmpty(bluetoothMac)) {
            bluetoothMac = "01:00:00:00:00:00";
        }
        return bluetoothMac;
    }
}
