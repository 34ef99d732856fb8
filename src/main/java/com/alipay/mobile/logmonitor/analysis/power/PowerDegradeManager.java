package com.alipay.mobile.logmonitor.analysis.power;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Which power-hungry work the app is asked to cut back: flags set by the power report. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PowerDegradeManager {

    public static final String TAG = "PowerDegradeManager";

    public static final int FLAG_WIFI_SCANNING = 1;
    public static final int FLAG_SENSOR = 1 << 1;
    public static final int FLAG_CPU = 1 << 2;
    /** Wifi scanning (ms) past which scans are cut back. */
    public static final long WIFI_SCANNING_THRESHOLD = 10L * 60 * 1000;
    /** Sensor use (ms) past which sensors are cut back. */
    public static final long SENSOR_THRESHOLD = 30L * 60 * 1000;

    private static PowerDegradeManager sInstance;

    public final Context context;
    public int degradeActionFlag;

    private PowerDegradeManager(Context context) {
        this.context = context;
    }

    public static synchronized PowerDegradeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PowerDegradeManager(context);
        }
        return sInstance;
    }
}
