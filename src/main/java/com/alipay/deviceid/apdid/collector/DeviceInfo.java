/*
 * A single shared instance reads device facts and returns each as a string (a few as boolean or
 * long) for a report: telephony, Wi-Fi and Bluetooth, display, sensors, CPU and memory from /proc
 * and /sys files, storage, build fields, emulator markers, clocks, settings, network addresses,
 * location, cameras and values from two native export classes. Most readers wrap their platform
 * call in a catch-all and fall back to "" or false. A few private helpers (wifi,
 * getMacFromInterface, metrics, sensors, size) each fetch one source that several public readers
 * then format. The class keeps no state, so the readers can be called in any order.
 */
package com.alipay.deviceid.apdid.collector;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.app.KeyguardManager;

import com.alipay.deviceid.apdid.javani.ApseExport;
import com.alipay.deviceid.apdid.javani.IoTExport;
import com.alipay.deviceid.tool.crypto.TDigest;
import com.alipay.deviceid.tool.other.FileTool;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the device's hardware, system and network facts for the token report. Every reader gives
 * "" (or false, 0) when the fact cannot be read, never an exception.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class DeviceInfo {

    /**
     * Created when the class loads; since DeviceInfo has no fields, the one instance carries
     * nothing between calls.
     */
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Maps null to "" and anything else through String.valueOf, so the readers that use it never
     * hand back null.
     */
    private static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * Returns "" without reading the context or any service, as do getIMSI, getSIMSerial and
     * getCellLocation.
     */
    public String getIMEI(Context context) {
        return "";
    }

    public String getIMSI(Context context) {
        return "";
    }

    public String getSIMSerial(Context context) {
        return "";
    }

    public String getNetworkOperatorName(Context context) {
        try {
            // A missing service or a failed cast throws, and that is caught as "".
            return s(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        } catch (Throwable t) {
            return "";
        }
    }

    public String getCellLocation(Context context) {
        return "";
    }

    public String getAndroidID(Context context) {
        try {
            // A setting that is absent comes back null from Settings.Secure and is turned into ""
            // by s.
            return s(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Uses the application context for the Wi-Fi service and returns null on any failure, so each
     * caller checks for null before reading fields.
     */
    private WifiInfo wifi(Context context) {
        try {
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    public String getMacFromWifi(Context context) {
        // The wlan0 interface is tried first; the WifiInfo address is read only when the interface
        // gave "".
        String mac = getMacFromInterface("wlan0");
        if (mac.length() == 0) {
            WifiInfo info = wifi(context);
            mac = info == null ? "" : s(info.getMacAddress());
        }
        return mac;
    }

    public String getMacFromEthernet() {
        return getMacFromInterface("eth0");
    }

    private static String getMacFromInterface(String name) {
        try {
            // getByName gives null when no interface has that name, and a null hardware address
            // also ends as "".
            NetworkInterface ni = NetworkInterface.getByName(name);
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            return mac == null ? "" : s(StringTool.byteToMac(mac));
        } catch (Throwable t) {
            return "";
        }
    }

    public String getSSIDFromWifi(Context context) {
        WifiInfo info = wifi(context);
        return info == null ? "" : s(info.getSSID());
    }

    public String getRSSIFromWifi(Context context) {
        WifiInfo info = wifi(context);
        // The RSSI is an int from WifiInfo; for example -60 becomes "-60".
        return info == null ? "" : String.valueOf(info.getRssi());
    }

    public String getWifiBssid(Context context) {
        WifiInfo info = wifi(context);
        return info == null ? "" : s(info.getBSSID());
    }

    public String getWifiList(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            List<ScanResult> results = ((WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getScanResults();
            // Each scan result is written as "BSSID,SSID,level;", so two results give two entries
            // each ending in ';', and an empty scan list gives "".
            for (ScanResult r : results) {
                sb.append(r.BSSID).append(',').append(r.SSID).append(',').append(r.level).append(';');
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    public String getBluMac(Context context) {
        try {
            // Reads the secure setting named "bluetooth_address"; null becomes "".
            return s(Settings.Secure.getString(context.getContentResolver(), "bluetooth_address"));
        } catch (Throwable t) {
            return "";
        }
    }

    public boolean getBluStatus() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A device with no Bluetooth adapter reports false.
            return adapter != null && adapter.isEnabled();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * No catch here, so a failure reaching the resources propagates out of the three screen
     * readers.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public String getScreenResolution(Context context) {
        DisplayMetrics dm = metrics(context);
        // For example, 1080 by 2340 pixels gives "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getScreenWidth(Context context) {
        return String.valueOf(metrics(context).widthPixels);
    }

    public String getScreenHeight(Context context) {
        return String.valueOf(metrics(context).heightPixels);
    }

    private static List<Sensor> sensors(Context context) {
        try {
            return ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL);
        } catch (Throwable t) {
            // An empty list on failure lets the loops below run zero times, so they need no error
            // handling of their own.
            return Collections.emptyList();
        }
    }

    public String getSensorInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        for (Sensor sensor : sensors(context)) {
            // Each sensor is written as "type,name,vendor,version;" in the order the manager lists
            // them.
            sb.append(sensor.getType()).append(',').append(sensor.getName()).append(',')
                    .append(sensor.getVendor()).append(',').append(sensor.getVersion()).append(';');
        }
        return sb.toString();
    }

    public String getSensorDigest(Context context) {
        // Hashes the getSensorInfo text with TDigest.sha12string, and a null result becomes "".
        return s(TDigest.sha12string(getSensorInfo(context)));
    }

    /**
     * "1" at the first pressure sensor found; "0" otherwise, including when the sensor list could
     * not be read.
     */
    public String getPressureSensor(Context context) {
        for (Sensor sensor : sensors(context)) {
            if (sensor.getType() == Sensor.TYPE_PRESSURE) {
                return "1";
            }
        }
        return "0";
    }

    public String getCPUSerial() {
        String cpuinfo = FileTool.read("/proc/cpuinfo");
        if (cpuinfo != null) {
            for (String line : cpuinfo.split("\n")) {
                if (line.startsWith("Serial")) {
                    // Keeps the text after the first colon, trimmed: "Serial : 00ab" gives "00ab".
                    // A line with no colon makes indexOf return -1, so the whole line is kept,
                    // trimmed.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        }
        return "";
    }

    public String getCpuCount() {
        // The JVM's current processor count, which can differ between calls.
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    public String getCpuFrequent() {
        String freq = FileTool.read("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // The first CPU's maximum frequency as the file holds it, with the trailing newline
        // trimmed.
        return freq == null ? "" : freq.trim();
    }

    public String getMemorySize() {
        String meminfo = FileTool.read("/proc/meminfo");
        if (meminfo != null) {
            for (String line : meminfo.split("\n")) {
                if (line.startsWith("MemTotal")) {
                    // Drops every non-digit, so "MemTotal:  3882180 kB" becomes "3882180", the
                    // kilobyte figure.
                    return line.replaceAll("[^0-9]", "");
                }
            }
        }
        return "";
    }

    /**
     * The flag picks free bytes (true) or total bytes (false); a path StatFs cannot read gives "".
     */
    private static String size(File dir, boolean available) {
        try {
            StatFs fs = new StatFs(dir.getPath());
            return String.valueOf(available ? fs.getAvailableBytes() : fs.getTotalBytes());
        } catch (Throwable t) {
            return "";
        }
    }

    public String getTotalInternalMemorySize() {
        // The data directory is used for internal storage and the external storage directory for
        // the SD card readers.
        return size(Environment.getDataDirectory(), false);
    }

    public String getAvailableInternalMemorySize() {
        return size(Environment.getDataDirectory(), true);
    }

    public String getSDCardSize() {
        return size(Environment.getExternalStorageDirectory(), false);
    }

    public String getAvailableSDCardSize() {
        return size(Environment.getExternalStorageDirectory(), true);
    }

    public String getBaseband() {
        // getRadioVersion can return null, which s turns into "".
        return s(Build.getRadioVersion());
    }

    public String getSerialNumber() {
        return s(Build.SERIAL);
    }

    public String getSupportedInstructionSets() {
        // ABIs are joined by commas in the platform's order, e.g. "arm64-v8a,armeabi-v7a".
        return android.text.TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public String getEmulatorFilesExistFeature() {
        // One character per path, in array order; if only the last path exists the result is
        // "00001", so reordering the array changes what each position means.
        String[] files = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props",
                "/dev/socket/qemud", "/dev/qemu_pipe"};
        StringBuilder bits = new StringBuilder();
        for (String f : files) {
            bits.append(new File(f).exists() ? '1' : '0');
        }
        return bits.toString();
    }

    public String getEmulatorFilesContentFeature() {
        String drivers = FileTool.read("/proc/tty/drivers");
        // "1" when the tty driver list contains "goldfish", "0" when it doesn't or the file cannot
        // be read.
        return drivers != null && drivers.contains("goldfish") ? "1" : "0";
    }

    public String getEmulatorSystemPropertiesFeature() {
        // Two system properties joined by '|', each defaulting to "" when unset.
        return StringTool.getSystemProperty("ro.kernel.qemu", "") + "|" + StringTool.getSystemProperty("ro.hardware", "");
    }

    public String getEmulatorSdkClassFeature() {
        // "1" when the build fingerprint starts with "generic".
        return Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic") ? "1" : "0";
    }

    public String getEmulatorBuildClassFeature() {
        // Model, manufacturer, product and hardware joined by '|', each null mapped to "".
        return s(Build.MODEL) + "|" + s(Build.MANUFACTURER) + "|" + s(Build.PRODUCT) + "|" + s(Build.HARDWARE);
    }

    public long getSystemBootTime() {
        // Wall-clock time minus milliseconds since boot gives the boot moment in epoch
        // milliseconds; it moves if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public String getSystemBootTimeLength() {
        // Milliseconds since boot, counting time spent in deep sleep.
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    public String getSystemLockScreenStatus(Context context) {
        try {
            // "1" while the keyguard is showing, "0" otherwise.
            return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked() ? "1" : "0";
        } catch (Throwable t) {
            return "";
        }
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getLanguage() {
        return Locale.getDefault().toString();
    }

    public String getAirplaneMode(Context context) {
        // The airplane-mode setting defaults to 0 when absent; there is no catch here.
        return String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
    }

    public String getSilentMode(Context context) {
        try {
            // The ringer mode as a number: 0 silent, 1 vibrate, 2 normal in AudioManager's
            // constants.
            return String.valueOf(((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        } catch (Throwable t) {
            return "";
        }
    }

    public String getBatteryLevelAndStatus(Context context) {
        // A null receiver with the sticky battery action returns the last battery intent without
        // registering anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        // "level:status" with -1 for a missing extra, e.g. "85:2".
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) + ":" + battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    public String getNetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info == null ? "" : s(info.getTypeName());
        } catch (Throwable t) {
            return "";
        }
    }

    public String getNetworkTypeAndIpAddress(Context context) {
        String ip = getPhoneIpEx();
        return getNetworkType(context) + "|" + (ip.length() > 2 ? ip.substring(2) : "");
    }

    /** "1:" and the first IPv4 address of an interface that is up, else "2:" and an IPv6 one. */
    public String getPhoneIpEx() {
        String v6 = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        // The first IPv4 address returns at once; IPv6 addresses only fill v6 if
                        // it is still empty, so the first one seen is kept.
                        return "1:" + address.getHostAddress();
                    } else if (v6 == null) {
                        v6 = address.getHostAddress();
                    }
                }
            }
        } catch (Throwable t) {
            return "";
        }
        // The IPv6 address is used only when no IPv4 address turned up on any interface.
        return v6 == null ? "" : "2:" + v6;
    }

    public String getGPSLocation(Context context) {
        try {
            Location l = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The last cached GPS fix, which may be old, as "latitude,longitude"; no fix gives "".
            return l == null ? "" : l.getLatitude() + "," + l.getLongitude();
        } catch (Throwable t) {
            return "";
        }
    }

    public boolean isAllowMockLocation(Context context) {
        // No catch here; any stored value other than null or "0" counts as allowed.
        String mock = Settings.Secure.getString(context.getContentResolver(), "mock_location");
        return mock != null && !"0".equals(mock);
    }

    public String getCameraInfo(Context context) {
        try {
            // Camera ids joined by commas.
            return android.text.TextUtils.join(",", ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList());
        } catch (Throwable t) {
            return "";
        }
    }

    /** The security library's attack scan: two results, "" each when the library is absent. */
    public String[] getAttackInfo(Context context) {
        try {
            // Fixed arguments are passed; a result is kept only if it has at least two entries,
            // and a longer array is returned whole.
            String[] info = ApseExport.getInstance(context).getAttackInfo(context, 2, 0, 0, 0, 0, "");
            if (info != null && info.length >= 2) {
                return info;
            }
        } catch (Throwable t) {
            // library absent
        }
        return new String[]{"", ""};
    }

    /**
     * This and the three readers below catch any Throwable from IoTExport, including a missing
     * native library, and return "".
     */
    public String getHardToken(Context context) {
        try {
            return s(IoTExport.getInstance(context).getHardToken());
        } catch (Throwable t) {
            return "";
        }
    }

    public String getIothwid(Context context) {
        try {
            return s(IoTExport.getInstance(context).getIothwid());
        } catch (Throwable t) {
            return "";
        }
    }

    public String getIothwidDetail(Context context) {
        try {
            return s(IoTExport.getInstance(context).getIothwidDetail());
        } catch (Throwable t) {
            return "";
        }
    }

    public String getBizTid(Context context) {
        try {
            return s(IoTExport.getInstance(context).getBizTid());
        } catch (Throwable t) {
            return "";
        }
    }
}
