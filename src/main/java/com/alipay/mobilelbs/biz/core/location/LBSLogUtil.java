/*
 * Gathers device, network and location details as short strings for LBS logging.
 * updateEnvironmentInfo refreshes static fields at most once every five seconds: the Wi-Fi SSID,
 * BSSID and RSSI, the cell state, the network type and the QoS level. The matching getters return
 * whatever the last refresh stored, or the initial defaults before any refresh. The other public
 * methods compute their value on each call, from the application context or an AMapLocation. They
 * catch failures and return marker strings such as "-1", "F", "" or "exception" instead of
 * throwing.
 */
package com.alipay.mobilelbs.biz.core.location;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.c;

import java.util.List;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class LBSLogUtil
{

    public static void updateEnvironmentInfo()
    {
        long startTime = System.currentTimeMillis();
        // The throttle uses the end time of the last refresh, because lastUpdateTime is written
        // again after the queries. Example: a refresh finishing at 7000 ms means a call at 10000
        // ms sees 3000 < 5000 and keeps the old values. lastUpdateTime starts at 0, so the first
        // call runs.
        if(startTime - lastUpdateTime >= MIN_UPDATE_INTERVAL_MS)
        {
            LoggerFactory.getTraceLogger().info(TAG, "updateEnvironmentInfo, start");
            lastUpdateTime = startTime;
            WifiInfo wifiInfo = getWifiInfo();
            // Whenever no WifiInfo is available, all three Wi-Fi fields are reset to empty strings
            // instead of keeping stale values. That happens with no context, a missing permission,
            // no manager, a null connection info or an exception.
            if(wifiInfo != null)
            {
                ssid = wifiInfo.getSSID();
                bssid = wifiInfo.getBSSID();
                rssi = String.valueOf(wifiInfo.getRssi());
            } else
            {
                ssid = "";
                bssid = "";
                rssi = "";
            }
            cellInfoState = queryCellInfoState();
            String type = "invalid";
            // Network codes 1 to 4 map to "2G", "3G", "wifi" and "4G"; any other code leaves
            // "invalid". Example: code 4 stores "4G".
            switch(NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext()))
            {
            default:
                break;

            case 1:
                type = "2G";
                break;

            case 2:
                type = "3G";
                break;

            case 3:
                type = "wifi";
                break;

            case 4:
                type = "4G";
                break;
            }
            networkType = type;
            // If the QoS query throws, qosLevel keeps its previous value (initially -1), while the
            // other fields have already been updated.
            try
            {
                LoggerFactory.getTraceLogger().info(TAG, "updateEnvironmentInfo, mark amnet");
                qosLevel = AlipayQosService.getInstance().getQosLevel();
            }
            catch(Throwable throwable)
            {
                LoggerFactory.getTraceLogger().error(TAG, "updateEnvironmentInfo, amnet: ".concat(String.valueOf(throwable)));
            }
            lastUpdateTime = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info(TAG, "updateEnvironmentInfo, cost: " + (lastUpdateTime - startTime));
        }
    }

    private static WifiInfo getWifiInfo()
    {
        WifiInfo wifiInfo;
        try
        {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if(context == null)
            {
                LoggerFactory.getTraceLogger().error(TAG, "getWifiInfo context == null");
                wifiInfo = null;
            } else
            if(!hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"))
            {
                wifiInfo = null;
            } else
            {
                WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
                if(wifiManager == null)
                {
                    LoggerFactory.getTraceLogger().error(TAG, "getWifiInfo wifiManager == null");
                    wifiInfo = null;
                } else
                {
                    wifiInfo = wifiManager.getConnectionInfo();
                }
            }
        }
        catch(Throwable throwable)
        {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
            wifiInfo = null;
        }
        return wifiInfo;
    }

    /**
     * Returns the first three characters of the network operator string, or "-1" on any failure.
     * Example: "31026" gives "310". An operator shorter than three characters makes substring
     * throw; the catch turns that into "-1".
     */
    public static String getMcc()
    {
        String mcc;
        try
        {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if(context == null)
            {
                LoggerFactory.getTraceLogger().error(TAG, "getMcc context == null");
                mcc = "-1";
            } else
            if(!hasPermissions(context, "android.permission.ACCESS_COARSE_LOCATION"))
            {
                mcc = "-1";
            } else
            {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                if(telephonyManager == null)
                {
                    LoggerFactory.getTraceLogger().error(TAG, "getMcc telephonyManager == null");
                    mcc = "-1";
                } else
                {
                    String operator = telephonyManager.getNetworkOperator();
                    if(TextUtils.isEmpty(operator))
                    {
                        LoggerFactory.getTraceLogger().error(TAG, "getMcc operator == null");
                        mcc = "-1";
                    } else
                    {
                        mcc = operator.substring(0, 3);
                        LoggerFactory.getTraceLogger().error(TAG, "getMcc mcc=".concat(String.valueOf(mcc)));
                    }
                }
            }
        }
        catch(Throwable throwable)
        {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
            mcc = "-1";
        }
        return mcc;
    }

    /**
     * Builds "x|y", where x is 1 if a cell location is reported (else 0) and y is the
     * neighbouring-cell count. Example: a location present with 3 neighbours gives "1|3". Each
     * failure has its own pair: "n|n" for no context, "p|p" for a missing permission, "t|t" for no
     * telephony manager and "e|e" for an exception.
     */
    private static String queryCellInfoState()
    {
        String state;
        try
        {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if(context == null)
            {
                LoggerFactory.getTraceLogger().error(TAG, "getCellInfoState context == null");
                state = "n|n";
            } else
            if(!hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET",
                    "android.permission.ACCESS_COARSE_LOCATION"))
            {
                state = "p|p";
            } else
            {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                if(telephonyManager == null)
                {
                    LoggerFactory.getTraceLogger().error(TAG, "getCellInfoState telephonyManager == null");
                    state = "t|t";
                } else
                {
                    int hasCellLocation = telephonyManager.getCellLocation() == null ? 0 : 1;
                    List neighboringCells = telephonyManager.getNeighboringCellInfo();
                    int neighboringCount;
                    // A null list and an empty list both count as 0 neighbours.
                    if(neighboringCells != null && neighboringCells.size() > 0)
                        neighboringCount = neighboringCells.size();
                    else
                        neighboringCount = 0;
                    state = hasCellLocation + "|" + neighboringCount;
                    LoggerFactory.getTraceLogger().info(TAG, "getCellInfoState: ".concat(String.valueOf(state)));
                }
            }
        }
        catch(Throwable throwable)
        {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
            state = "e|e";
        }
        return state;
    }

    /**
     * On API 23 and above, this only reports whether coarse-location permission is granted (check
     * result 0); it does not look at provider state. Below 23, it reports "T" if either the gps or
     * the network provider is enabled. A null context, a denied permission or any exception gives
     * "F".
     */
    public static String isLocationEnabled()
    {
        try
        {
            Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
            if(application == null)
                return "F";
            if(Build.VERSION.SDK_INT >= 23)
            {
                if(ContextCompat.checkSelfPermission(application, "android.permission.ACCESS_COARSE_LOCATION") == 0)
                    return "T";
            } else
            {
                // The context is fetched from the agent again here rather than reusing the
                // application checked above.
                LocationManager locationManager = (LocationManager)LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService("location");
                boolean gpsEnabled;
                boolean networkEnabled;
                if(locationManager != null)
                {
                    gpsEnabled = locationManager.isProviderEnabled("gps");
                    networkEnabled = locationManager.isProviderEnabled("network");
                } else
                {
                    networkEnabled = false;
                    gpsEnabled = false;
                }
                if(gpsEnabled || networkEnabled)
                    return "T";
            }
        }
        catch(Throwable throwable)
        {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
        return "F";
    }

    public static String isAppInBackground()
    {
        // "T" means ActivityHelper reports the app as running in the background.
        return ActivityHelper.isBackgroundRunning() ? "T" : "F";
    }

    public static String getLBSSdkVersion()
    {
        // The version is cached after the first success. If constructing the SDK class throws,
        // sdkVersion stays empty, the empty string is returned, and the next call tries again.
        if(!TextUtils.isEmpty(sdkVersion))
        {
            LoggerFactory.getTraceLogger().error(TAG, "getLBSSdkVersion = " + sdkVersion);
        } else
        {
            try
            {
                Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
                // Constructing the SDK client checks that the AMap location SDK is present
                new com.amap.api.location.a_2(application);
                sdkVersion = "3.6.0";
                LoggerFactory.getTraceLogger().error(TAG, "getLBSSdkVersion = " + sdkVersion);
            }
            catch(Throwable throwable)
            {
                LoggerFactory.getTraceLogger().error(TAG, throwable);
            }
        }
        return sdkVersion;
    }

    public static String getLocationErrorCode(AMapLocation location)
    {
        String code;
        try
        {
            // A null location gives an empty string. Otherwise the code is the location's p field
            // as text.
            if(location == null)
                code = "";
            else
                code = String.valueOf(location.p);
        }
        catch(Throwable throwable)
        {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
            code = "exception";
        }
        return code;
    }

    public static String getLocationSourceCode(AMapLocation location)
    {
        String code;
        // A null location gives "", and a location whose y detail is null gives "-1". Otherwise
        // the result is the detail's b field as text.
        if(location == null)
        {
            code = "";
        } else
        {
            c detail = location.y;
            if(detail == null)
                code = "-1";
            else
                code = String.valueOf(detail.b);
        }
        return code;
    }

    /**
     * Splits the location's o field on "#". With one part, that part is returned whole; with two,
     * the second part is returned uncut. With three or more, the later parts are joined with "_".
     * Example: "x#abcdef#gh#" splits to ["x","abcdef","gh"] because trailing empties are dropped,
     * giving "abcd_gh". A string made only of "#" splits to zero parts and gives "".
     */
    public static String getShortLocationDesc(AMapLocation location)
    {
        if(location == null)
            return "";
        String desc;
        try
        {
            String rawDesc = location.o;
            if(rawDesc == null)
                return "";
            String[] parts = rawDesc.split("#");
            if(parts.length == 0)
                return "";
            if(parts.length == 1)
                return parts[0];
            if(parts.length == 2)
                return parts[1];
            // Join the parts after the first, each cut to at most four characters
            StringBuilder builder = new StringBuilder();
            for(int i = 1; i < parts.length; i++)
            {
                String part = parts[i];
                // Empty parts, produced by adjacent "#" characters, are skipped, so the result
                // never has doubled or leading underscores.
                if(part.length() != 0)
                {
                    if(part.length() < 4)
                    {
                        if(builder.length() > 0)
                            builder.append("_");
                        builder.append(part);
                    } else
                    {
                        String prefix = part.substring(0, 4);
                        if(builder.length() > 0)
                            builder.append("_");
                        builder.append(prefix);
                    }
                }
            }
            desc = builder.toString();
        }
        catch(Throwable throwable)
        {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
            return "exception";
        }
        return desc;
    }

    /**
     * Returns false when no permission names are passed. Below API 23 it returns true without
     * checking. Otherwise it returns false at the first permission whose check gives -1 (denied),
     * and true if none is denied.
     */
    private static boolean hasPermissions(Context context, String... permissions)
    {
        if(permissions.length == 0)
        {
            LoggerFactory.getTraceLogger().info(TAG, "hasAuthoritiesOnLarger23, str == null");
            return false;
        }
        if(Build.VERSION.SDK_INT >= 23)
        {
            for(String permission : permissions)
            {
                if(ContextCompat.checkSelfPermission(context, permission) == -1)
                {
                    LoggerFactory.getTraceLogger().error(TAG, "does't has ".concat(String.valueOf(permission)));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This getter and the ones after it return the values stored by the last updateEnvironmentInfo
     * run, or the field defaults before one.
     */
    public static String getSsid()
    {
        return ssid;
    }

    public static String getBssid()
    {
        return bssid;
    }

    public static String getRssi()
    {
        return rssi;
    }

    public static String getCellInfoState()
    {
        return cellInfoState;
    }

    public static String getQosLevel2()
    {
        // Gives "-1" until a QoS query has succeeded.
        return String.valueOf(qosLevel);
    }

    public static String getNetworkType()
    {
        return networkType;
    }

    /**
     * Five seconds in milliseconds, assigned in the static block below; it is the minimum gap
     * between environment refreshes.
     */
    private static final long MIN_UPDATE_INTERVAL_MS;
    private static final String TAG = "LBSLogUtil";
    private static String bssid = "";
    /**
     * "d|d" marks a cell state that has not been queried yet, distinct from the failure pairs set
     * by queryCellInfoState.
     */
    private static String cellInfoState = "d|d";
    private static long lastUpdateTime = 0L;
    private static String networkType = "";
    private static int qosLevel = -1;
    private static String rssi = "";
    private static String sdkVersion = "";
    private static String ssid = "";

    static
    {
        MIN_UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5L);
    }
}
