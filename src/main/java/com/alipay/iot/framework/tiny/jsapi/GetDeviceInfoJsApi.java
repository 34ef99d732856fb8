/*
 * Answers script queries about the device and its screen. getDeviceInfo and getScreenInfo each
 * dispatch an event of the same name, and handleEvent answers it. Device info combines identifiers
 * from the DeviceInfo singletons with the first usable IP address, the MAC address of the
 * interface holding it, and the last known location. Screen info comes either from a display
 * chosen by an explicit displayMode or from the view hosting this API. The static helpers run in
 * sequence: getLocalIpAddress finds the address, getLocalMacAddressFromIp finds that address's
 * interface, and byte2hex formats its hardware bytes.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.framework.tiny.api.ui.TinyPresentation;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class GetDeviceInfoJsApi extends BaseCubeJsApi {

    public GetDeviceInfoJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public void getDeviceInfo(String param, CLJsApiCallback callback) {
        dispatchEvent("getDeviceInfo", param, callback);
    }

    @CLJsApiAsync
    public void getScreenInfo(String param, CLJsApiCallback callback) {
        dispatchEvent("getScreenInfo", param, callback);
    }

    @CLJsApiAsync
    public void getDisplayData(String params, CLJsApiCallback callback) {
        dispatchEvent("getDisplayData", params, callback);
    }

    @Override
    public String toString() {
        return "getDeviceInfo";
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext callback) {
        super.handleEvent(event, callback);
        if (TextUtils.equals(event.action, "getDeviceInfo")) {
            try {
                JSONObject result = new JSONObject();
                DeviceInfo deviceInfo = DeviceInfo.getInstance();
                String supplyId = deviceInfo.getSupplierId();
                String itemId = deviceInfo.getItemId();
                String bizTid = deviceInfo.getBizTid();
                String sn = deviceInfo.getSn();
                result.put("deviceModel", deviceInfo.getDeviceModel());
                result.put("supplyId", supplyId);
                result.put("itemId", itemId);
                result.put("bizTid", bizTid);
                result.put("sn", sn);
                result.put("os", "Android");
                // mac and ip may each be null when no suitable interface is found or the lookup
                // fails; the keys are put either way.
                result.put("mac", getLocalMacAddressFromIp(ServiceManager.getInstance().getApplicationContext()));
                result.put("ip", getLocalIpAddress());
                // imei and osVersion come from a second DeviceInfo class in another package, not
                // the one used above.
                result.put("imei", com.alipay.mobile.common.info.DeviceInfo.getInstance().getImei());

                // latitude and longitude are added only when a location is available, so otherwise
                // the keys are absent.
                Pair<String, String> position = getCurrentPosition();
                if (position != null) {
                    result.put("latitude", position.first);
                    result.put("longitude", position.second);
                }
                result.put("osVersion", com.alipay.mobile.common.info.DeviceInfo.getInstance().getOsVersion());
                callback.sendBridgeResult(result);
            } catch (Exception e) {
                BioLog.e(TAG, e);
                callback.sendError();
            }

        } else if (TextUtils.equals(event.action, "getScreenInfo")) {
            try {
                Pair<Integer, Integer> screenSize = null;
                JSONObject result = new JSONObject();
                int width = 0;
                int height = 0;
                int displayMode = 0;
                // An explicit displayMode takes precedence: that display is resolved through
                // UIFlowService and measured, and the mode is echoed back as given.
                if (event.jsonParams.containsKey("displayMode")) {
                    displayMode = event.jsonParams.getIntValue("displayMode");
                    DisplayData displayData = new DisplayData();
                    displayData.displayMode = displayMode;
                    UIFlowService uiFlowService = ServiceManager.getInstance().getService(UIFlowService.class);
                    Display display = uiFlowService.getDisplay(ServiceManager.getInstance().getApplicationContext(), displayData);
                    screenSize = SizeUtils.getScreenSizeFromDisplay(display);
                } else {
                    // Without displayMode, the size comes from the host. A TinyPresentation
                    // supplies its context's screen size and its own display mode. A CubeView
                    // reports its own view width and height, with mode 0 on the default display
                    // and 1 on any other.
                    if (mJsApiEventDispatcher instanceof TinyPresentation) {
                        screenSize = SizeUtils.getScreenSize(((TinyPresentation) mJsApiEventDispatcher).getContext());
                        displayMode = ((TinyPresentation) mJsApiEventDispatcher).getDisplayData().displayMode;
                    } else if (mJsApiEventDispatcher instanceof CubeView) {
                        screenSize = new Pair<>(((CubeView) mJsApiEventDispatcher).getWidth(), ((CubeView) mJsApiEventDispatcher).getHeight());
                        if (((CubeView) mJsApiEventDispatcher).getDisplay().getDisplayId() == Display.DEFAULT_DISPLAY) {
                            displayMode = 0;
                        } else {
                            displayMode = 1;
                        }
                    }
                }

                // When the host is neither type, width, height and displayMode all stay 0.
                if (screenSize != null) {
                    width = screenSize.first;
                    height = screenSize.second;
                }
                result.put("width", width);
                result.put("height", height);
                result.put("displayMode", displayMode);
                callback.sendBridgeResult(result);
            } catch (Exception e) {
                BioLog.e(TAG, e);
                callback.sendError();
            }
        }
    }

    /**
     * Walks every interface and address in enumeration order and returns the first that is neither
     * loopback nor link-local, which may be IPv4 or IPv6 depending on that order. Returns null
     * when none qualifies or the interfaces cannot be listed.
     */
    public static String getLocalIpAddress() {
        try {
            for (final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                final NetworkInterface iface = interfaces.nextElement();
                for (final Enumeration<InetAddress> addresses = iface.getInetAddresses(); addresses.hasMoreElements(); ) {
                    final InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            BioLog.e("WifiPreference IpAddress", e.toString());
        }
        return null;
    }

    /**
     * 获取最后一次上报的经纬度
     */
    private Pair<String, String> getCurrentPosition() {
        // Reads the last cached fix rather than requesting a new one, so the position may be
        // stale.
        Context context = ServiceManager.getInstance().getApplicationContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Either fine or coarse permission is enough; the method gives up only when both are
        // missing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = "";
        // Among enabled providers, GPS is preferred, then network; any other provider counts as
        // none.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }
        Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
        if (lastKnownLocation != null) {
            double latitude = lastKnownLocation.getLatitude();
            double longitude = lastKnownLocation.getLongitude();
            // Coordinates are returned as decimal strings from String.valueOf; for example, 30.25
            // becomes "30.25".
            return new Pair<>(String.valueOf(latitude), String.valueOf(longitude));
        }
        return null;
    }

    /**
     * Looks up the interface that owns the address from getLocalIpAddress and formats its hardware
     * address. Any exception, including one from a null interface or null hardware bytes, is
     * logged and yields null.
     */
    public static String getLocalMacAddressFromIp(Context context) {
        String mac_s = null;
        try {
            byte[] mac;
            NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
            mac = ne.getHardwareAddress();
            mac_s = byte2hex(mac);
        } catch (Exception e) {
            BioLog.e("GetDeviceInfoJsApi", e);
        }
        return mac_s;
    }

    /**
     * 二进制转十六进制
     *
     * @param bytes 二进制byte数组
     * @return 十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        // Each byte becomes two lowercase hex digits followed by a colon, and the trailing colon
        // is removed at the end; for example, {0x0A, (byte) 0xFF} builds "0a:", then "0a:ff:", and
        // finally "0a:ff".
        StringBuffer sb = new StringBuffer(bytes.length);
        String sTemp;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps negative bytes positive, so (byte) 0xFF yields "ff" rather
            // than "ffffffff".
            sTemp = Integer.toHexString(0xFF & bytes[i]);
            // Single-digit values get a leading zero to keep exactly two digits per byte.
            if (sTemp.length() == 1) {
                sb = sb.append("0")
                        .append(sTemp)
                        .append(":");
            } else {
                sb = sb.append(sTemp)
                        .append(":");
            }
        }
        // An empty array leaves nothing to remove, so this call throws
        // StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length() - 1);
        return String.valueOf(sb);
    }

}
