/*
 * Collects identity and environment data about the running device behind one process-wide
 * instance, which createInstance must build before getInstance can be called. The constructor
 * reads the fixed values once: the OS and build versions from system properties, the SDK level,
 * the model, a SHA1 fingerprint of this app's signing certificates and the default display size.
 * The serial number and utdid are fetched on first use and cached. The product key, device id,
 * item id, adid, supplier id and apdid token are asked of DeviceService or ApSecurityService
 * through ServiceManager, and only in the main process; otherwise, or when no service is found,
 * the result is an empty string.
 */
package com.alipay.iot.middleware.device.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.SystemUtils;
import com.ut.device.UTDevice;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备信息获取工具类（目前针对IoT设备）
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    /**
     * Each createInstance call replaces this, and getInstance throws while it is still null.
     */
    private static DeviceInfo sInstance = null;
    /**
     * Kept for the READ_PHONE_STATE check in getDeviceSnInternal and for the utdid lookup.
     */
    private Context context;
    /**
     * Set only once a valid serial is found, so a failed lookup is retried on the next getSn call.
     */
    private String deviceSn;
    private String utdid;

    /**
     * Filled once in the constructor from the default display and never refreshed, so a later
     * display change is not reflected.
     */
    private int defaultDisplayWidthPixels;
    private int defaultDisplayHeightPixels;

    /**
     * Uses the vendor release property when it is set, otherwise Build.VERSION.RELEASE.
     */
    private final String osVersion;
    private final int apiLevel;
    private final String deviceModel;
    private final String systemSignature;
    /**
     * Empty when the build version property is absent or the reflective read fails.
     */
    private final String iotBuildVersion;

    /**
     * Stays null until a check reports the SDK environment ready, then caches true; a negative
     * result is never cached, so the check repeats on the next call.
     */
    private static AtomicBoolean mIoTSdkReady = null;


    /**
     * A second call builds a fresh instance, so the cached serial and utdid are fetched again.
     */
    public static void createInstance(Context context) {
        sInstance = new DeviceInfo(context);
    }

    public static DeviceInfo getInstance() {
        if (null == sInstance) {
            throw new RuntimeException("Should call createInstance() in Application.onCreate() firstly.");
        }
        return sInstance;
    }

    /**
     * Every value except the serial and utdid is fixed here, and the constructor logs toString,
     * where those two still print as null.
     */
    private DeviceInfo(Context context) {
        this.context = context;

        //get正式版本号
        this.osVersion = getSystemProperty("ro.alipayiot.version.release", Build.VERSION.RELEASE);
        //get构建版本号
        this.iotBuildVersion = getSystemProperty("ro.alipayiot.build.version", "");

        // The fingerprint is of the calling app's own package, not the system's; it is an empty
        // string if the lookup fails.
        this.systemSignature = DeviceInfo.getPackageSignature(context, context.getPackageName());

        this.apiLevel = Build.VERSION.SDK_INT;

        this.deviceModel = Build.MODEL;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.defaultDisplayWidthPixels = displayMetrics.widthPixels;
        this.defaultDisplayHeightPixels = displayMetrics.heightPixels;

        BioLog.d(TAG, "new DeviceInfo() : " + this);
    }

    /**
     * SystemProperties is a hidden platform class, so its static get is found and called by
     * reflection; the class object passed as receiver is ignored for a static method. Any
     * Throwable, such as a missing class or a denied access, is logged and defaultValue is
     * returned.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            Class<?> clzSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clzSystemProperties.getMethod("get", String.class, String.class);
            getMethod.setAccessible(true);
            ret = (String) getMethod.invoke(clzSystemProperties, key, defaultValue);
        } catch (Throwable e) {
            BioLog.w(TAG, e);
        }
        return ret;
    }

    /**
     * Each signing certificate is hashed with SHA1 and turned into 40 hex characters, and the
     * results are joined with no separator, so two certificates give an 80-character string. The
     * result is assigned only after the loop, so a failure partway through still returns an empty
     * string rather than a partial value.
     */
    public static String getPackageSignature(Context context, String pkgName) {
        String ret = "";
        StringBuilder buffer = new StringBuilder();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            for (Signature signature : packageInfo.signatures) {
                // digest() resets the MessageDigest after each call, so reusing one instance
                // across certificates gives independent hashes.
                byte[] digest = messageDigest.digest(signature.toByteArray());
                String signatureSha1 = bytesToHexString(digest);
                buffer.append(signatureSha1);
            }
            ret = buffer.toString();

        } catch (Exception e) {
            BioLog.w(TAG, e);
        }
        return ret;
    }

    /**
     * Returns null for a null or empty array rather than an empty string.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns the signed byte into 0..255, so byte -1 becomes 255 and prints as
            // "ff" rather than a negative value.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values, so byte 10 gives "a" and is written as "0a", keeping every
            // byte exactly two characters.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Tries, in order, the cached serial, the DeviceService serial (main process only) and the
     * system fallback. It returns an empty string, never null, when none of these is valid.
     */
    public String getSn() {
        if (null != deviceSn) {
            return deviceSn;
        }
        String sn = null;
        String from = null;
        if (AppInfo.getInstance().isMainProcess()) {
            DeviceService deviceService = null;
            ServiceManager serviceManager = ServiceManager.getInstance();
            if (null != serviceManager) {
                deviceService = serviceManager.getService(DeviceService.class);
            }
            if (null == deviceService) {
                BioLog.w(TAG, "null == deviceService");
            } else {
                sn = deviceService.getDeviceSn();
                from = "iotsdk";
            }
        }
        // Also falls back when the service returned an empty string or "unknown".
        if (!isSnValid(sn)) {
            sn = getDeviceSnInternal();
            from = "internal";
        }

        if (isSnValid(sn)) {
            BioLog.d(TAG, "getDeviceSn() : success " + sn + ", from " + from);
            //缓存住SN
            deviceSn = sn;
        }
        return isSnValid(sn) ? sn : "";
    }

    /**
     * Null, empty and "unknown" in any letter case, for example "UNKNOWN", all count as invalid.
     */
    private boolean isSnValid(String sn) {
        boolean ret = false;
        if (!TextUtils.isEmpty(sn) && !"unknown".equalsIgnoreCase(sn)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Reads the ro.serialno property first. Below Android O it falls back to Build.SERIAL; from O
     * on it uses Build.getSerial, which needs READ_PHONE_STATE. The result may still be empty or
     * "unknown", which getSn checks.
     */
    private String getDeviceSnInternal() {
        String sn = getSystemProperty("ro.serialno", "");
        if (TextUtils.isEmpty(sn)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                sn = Build.SERIAL;
            } else {
                // Without the permission, sn stays empty here and is logged as invalid just below.
                int p = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                if (p == PackageManager.PERMISSION_GRANTED) {
                    sn = Build.getSerial();
                } else {
                    BioLog.e(TAG, "getDeviceSn() : permission READ_PHONE_STATE not granted");
                }
                if (!isSnValid(sn)) {
                    BioLog.e(TAG, "getDeviceSn() : invalid sn " + sn);
                    // The Sunmi serial property is tried only on the Android O and later path and
                    // only on a Sunmi ROM.
                    if (SystemUtils.isSunMiRom()) {
                        sn = getSystemProperty("ro.sunmi.serial", "");
                        BioLog.e(TAG, "getDeviceSn() : sunmi sn " + sn);
                    }
                }
            }
        }

        return sn;
    }

    /**
     * An empty or null result is not kept, so the next call asks UTDevice again.
     */
    public String getUtdid() {
        if (TextUtils.isEmpty(utdid)) {
            this.utdid = UTDevice.getUtdid(context);
        }
        return utdid;
    }

    /**
     * 获取默认屏幕分辨率，px
     *
     * @return 屏幕宽度，px
     */
    public int getDefaultDisplayWidthPixels() {
        return defaultDisplayWidthPixels;
    }

    /**
     * 获取默认屏幕分辨率，px
     *
     * @return 屏幕高度，px
     */
    public int getDefaultDisplayHeightPixels() {
        return defaultDisplayHeightPixels;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getApiLevel() {
        return apiLevel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSystemSignature() {
        return systemSignature;
    }

    public String getIotBuildVersion() {
        return iotBuildVersion;
    }

    /**
     * Outside the main process, or when ServiceManager or ApSecurityService is missing, this
     * returns an empty string; otherwise it returns whatever the service gives.
     */
    public String getApdidToken() {
        String ret = "";
        if (AppInfo.getInstance().isMainProcess()) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            ApSecurityService apSecurityService = null;
            if (null != serviceManager) {
                apSecurityService = serviceManager.getService(ApSecurityService.class);
            }

            if (null == apSecurityService) {
                BioLog.w(TAG, "null == apSecurityService");
            } else {
                ret = apSecurityService.getApdidToken();
            }
        }
        return ret;
    }

    /**
     * The value comes from DeviceService.getDeviceId.
     */
    public String getBizTid() {
        String bizTid = "";
        if (AppInfo.getInstance().isMainProcess()) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            DeviceService deviceService = null;
            if (null != serviceManager) {
                deviceService = serviceManager.getService(DeviceService.class);
            }

            if (null == deviceService) {
                BioLog.w(TAG, "null == deviceService");
            } else {
                bizTid = deviceService.getDeviceId();
            }
        }
        return bizTid;
    }

    public String getItemId() {
        String itemId = "";
        if (AppInfo.getInstance().isMainProcess()) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            DeviceService deviceService = null;
            if (null != serviceManager) {
                deviceService = serviceManager.getService(DeviceService.class);
            }

            if (null == deviceService) {
                BioLog.w(TAG, "null == deviceService");
            } else {
                itemId = deviceService.getItemId();
            }
        }
        return itemId;
    }

    /**
     * Unlike the sibling getters, this one logs a warning when called outside the main process.
     */
    public String getAdid() {
        String adid = "";
        if (AppInfo.getInstance().isMainProcess()) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            DeviceService deviceService = null;
            if (null != serviceManager) {
                deviceService = serviceManager.getService(DeviceService.class);
            }

            if (null == deviceService) {
                BioLog.w(TAG, "null == deviceService");
            } else {
                adid = deviceService.getAdid();
            }
        } else {
            BioLog.w(TAG, "call getAdid in main process");
        }
        return adid;
    }

    public String getSupplierId() {
        String supplierId = "";
        if (AppInfo.getInstance().isMainProcess()) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            DeviceService deviceService = null;
            if (null != serviceManager) {
                deviceService = serviceManager.getService(DeviceService.class);
            }
            if (null == deviceService) {
                BioLog.w(TAG, "null == deviceService");
            } else {
                supplierId = deviceService.getSupplierId();
            }
        }
        return supplierId;
    }

    /**
     * When the service is missing, a RuntimeException is passed to the log so a stack trace is
     * recorded, but nothing is thrown.
     */
    public String getProductKey() {
        String ret = "";
        if (AppInfo.getInstance().isMainProcess()) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            DeviceService deviceService = null;
            if (null != serviceManager) {
                deviceService = serviceManager.getService(DeviceService.class);
            }
            if (null == deviceService) {
                BioLog.w(TAG, new RuntimeException("null == deviceService"));
            } else {
                ret = deviceService.getProductKey();
            }
        }
        return ret;
    }

    /**
     * Same as getProductKey(), except the caller's context is passed on to the service.
     */
    public String getProductKey(Context context) {
        String ret = "";
        if (AppInfo.getInstance().isMainProcess()) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            DeviceService deviceService = null;
            if (null != serviceManager) {
                deviceService = serviceManager.getService(DeviceService.class);
            }
            if (null == deviceService) {
                BioLog.w(TAG, new RuntimeException("null == deviceService"));
            } else {
                ret = deviceService.getProductKey(context);
            }
        }
        return ret;
    }

    /**
     * Checks the product key first, then the model. Example: with an empty product key and the dt
     * property set to "AlipayBox", the key becomes "IoTSvcStd_A.AlipayBox" and the result is true.
     * If that fails, a non-empty build version property together with a model starting with
     * "AlipayBox" also gives true.
     */
    public boolean isDragonflyDevice() {
        boolean ret = false;
        String productKey = getProductKey();
        if(TextUtils.isEmpty(productKey)) {
            // Reads the property through the SDK's SystemUtils, not this class's
            // getSystemProperty, with null as the default; the value "none" counts as absent.
            String dt= com.alipay.iot.sdk.utils.SystemUtils.getSystemProperty("ro.alipayiot.dt", null);
            if (!TextUtils.isEmpty(dt) && !"none".equals(dt)) {
                productKey = "IoTSvcStd_A." + dt;
            }
            BioLog.d(TAG, "isDragonflyDevice()...dt:" + dt);
        }

        // The service may return null, which this check leaves as false.
        if (null != productKey) {
            ret = productKey.startsWith("IoTSvcStd_A.AlipayBox");
        }

        if (!ret) {
            String alipayVer = com.alipay.iot.sdk.utils.SystemUtils.getSystemProperty("ro.alipayiot.build.version", null);
            if (!TextUtils.isEmpty(alipayVer)) {
                String model = Build.MODEL;
                if (null != model) {
                    ret = model.startsWith("AlipayBox");
                }
                BioLog.d(TAG, "isDragonflyDevice()...model:" + model + "; alipayVer:" + alipayVer);
            }
        }

        BioLog.d(TAG, "isDragonflyDevice()...ret:" + ret);
        return ret;
    }

    /**
     * Delegates to ifIoTSdkEnvIsReady.
     */
    public static boolean ifInstallIotService(Context context) {
        return ifIoTSdkEnvIsReady(context);
    }

    /**
     * An exception from APIManager is logged and treated as not ready. Only a positive answer sets
     * the cache, so after the first true every later call returns true without asking again.
     */
    public static boolean ifIoTSdkEnvIsReady(Context context) {
        if (mIoTSdkReady == null) {
            boolean ret = false;
            try {
                ret = APIManager.getInstance().isIoTSDKEnvReady(context);
                BioLog.d(TAG, "ifIoTSdkEnvIsReady ret=" + ret);
            } catch (Exception e) {
                BioLog.e(TAG, "ifIoTSdkEnvIsReady e=" + e);
            }
            if (!ret) {
                return false;
            }

            mIoTSdkReady = new AtomicBoolean(true);
        }
        return mIoTSdkReady.get();
    }


    /**
     * An empty name returns false without a lookup; a package that is not installed raises an
     * exception, which is logged and also gives false.
     */
    private static boolean isPackageExist(Context context, String pkgName) {
        boolean ret = false;
        if (TextUtils.isEmpty(pkgName)) {
            BioLog.d(TAG, "isPackageExist()...pkgName:" + pkgName);
            return ret;
        }
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            ret = pkgInfo != null;
        } catch (Exception e) {
            BioLog.w(e);
        }
        BioLog.d(TAG, "isPackageExist()...pkgName:" + pkgName + "; ret=" + ret);
        return ret;
    }

    /**
     * Returns null when the context is null, the name is empty, the package is not found or it has
     * no versionName.
     */
    private static String getPackageVersion(Context context, String pkgName) {
        String version = null;
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                }
            } catch (Exception e) {
                BioLog.w(e);
            }
        }
        BioLog.i(TAG, "getPackageVersion()...pkgName:" + pkgName + "; version:" + version);
        return version;
    }

    @Override
    public String toString() {
        // deviceSn and utdid print as null until getSn or getUtdid has stored a value.
        return "DeviceInfo{" +
                "sn='" + deviceSn + '\'' +
                ", utdid='" + utdid + '\'' +
                ", defaultDisplayWidthPixels=" + defaultDisplayWidthPixels +
                ", defaultDisplayHeightPixels=" + defaultDisplayHeightPixels +
                ", osVersion='" + osVersion + '\'' +
                ", apiLevel=" + apiLevel +
                ", deviceModel='" + deviceModel + '\'' +
                ", systemSignature='" + systemSignature + '\'' +
                ", iotBuildVersion='" + iotBuildVersion + '\'' +
                '}';
    }
}
