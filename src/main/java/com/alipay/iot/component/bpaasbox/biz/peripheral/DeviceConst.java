/*
 * Converts the integer codes in a peripheral DeviceInfo into readable names, maps a device type
 * name back to its code, and builds a fastjson object describing one device. Each lookup rebuilds
 * a small list of name/code pairs and scans it in order, returning the first match. An unmatched
 * code yields "unknown", and an unmatched type name yields -1. deviceInfo2Json combines the
 * code-to-name lookups into a single JSON description.
 */
package com.alipay.iot.component.bpaasbox.biz.peripheral;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceConst {

    /**
     * Names are compared with TextUtils.equals, so a null type matches no entry and returns -1.
     * "printer" returns 1, and "unknown" also returns -1, the same value as a name that is not in
     * the list.
     */
    public static int getDeviceTypeCode(String type) {
        List<Pair<String, Integer>> deviceTypeList = getDeviceTypeList();
        for (Pair<String, Integer> it : deviceTypeList) {
            if (TextUtils.equals(type, it.first)) {
                return it.second;
            }
        }
        return -1;
    }

    public static String getDeviceType(int code) {
        List<Pair<String, Integer>> deviceTypeList = getDeviceTypeList();
        for (Pair<String, Integer> it : deviceTypeList) {
            // it.second is an Integer compared with an int, so it is unboxed and compared by
            // value; code 3 returns "serialport".
            if (it.second == code) {
                return it.first;
            }
        }
        return "unknown";
    }

    /**
     * The list is rebuilt on every call. Each code appears once, so the scan order never changes a
     * result.
     */
    private static List<Pair<String, Integer>> getDeviceTypeList() {
        List<Pair<String, Integer>> list = new ArrayList<>();
        list.add(new Pair<>("printer", 1));
        list.add(new Pair<>("cardreader", 4));
        list.add(new Pair<>("scanner", 2));
        list.add(new Pair<>("serialport", 3));
        list.add(new Pair<>("cashdrawer", 6));
        list.add(new Pair<>("keyboard", 5));
        list.add(new Pair<>("escale", 7));
        // Because "unknown" is listed with -1, getDeviceType(-1) returns "unknown" from the table,
        // and getDeviceTypeCode("all") returns 0.
        list.add(new Pair<>("all", 0));
        list.add(new Pair<>("unknown", -1));
        return list;
    }

    /**
     * Only 100, 101 and 102 are known; any other model code, including 0, returns "unknown".
     */
    public static String getDeviceModel(int code) {
        List<Pair<String, Integer>> deviceModelList = getDeviceModelList();
        for (Pair<String, Integer> it : deviceModelList) {
            if (it.second == code) {
                return it.first;
            }
        }
        return "unknown";
    }

    private static List<Pair<String, Integer>> getDeviceModelList() {
        List<Pair<String, Integer>> list = new ArrayList<>();
        list.add(new Pair<>("Alipay Printer", 100));
        list.add(new Pair<>("GP Printer", 101));
        list.add(new Pair<>("XPrinter", 102));
        return list;
    }

    /**
     * Codes 0 to 5 and 7 are mapped; 6 or any other value falls through to "unknown".
     */
    public static String getConnectType(int code) {
        List<Pair<String, Integer>> connectTypeList = getConnectTypeList();
        for (Pair<String, Integer> it : connectTypeList) {
            if (it.second == code) {
                return it.first;
            }
        }
        return "unknown";
    }

    private static List<Pair<String, Integer>> getConnectTypeList() {
        List<Pair<String, Integer>> list = new ArrayList<>();
        list.add(new Pair<>("usb", 0));
        list.add(new Pair<>("wifi", 2));
        list.add(new Pair<>("bt", 1));
        list.add(new Pair<>("rj11", 4));
        list.add(new Pair<>("ethernet", 3));
        list.add(new Pair<>("gpio", 5));
        list.add(new Pair<>("serial", 7));
        return list;
    }

    /**
     * Only 0 ("ESC") and 2 ("TSC") are named, so 1 returns "unknown".
     */
    public static String getCmdType(int code) {
        List<Pair<String, Integer>> cmdTypeList = getCmdTypeList();
        for (Pair<String, Integer> it : cmdTypeList) {
            if (it.second == code) {
                return it.first;
            }
        }
        return "unknown";
    }

    private static List<Pair<String, Integer>> getCmdTypeList() {
        List<Pair<String, Integer>> list = new ArrayList<>();
        list.add(new Pair<>("ESC", 0));
        list.add(new Pair<>("TSC", 2));
        return list;
    }

    /**
     * Returns null for a null input rather than an empty object. The type, model, connection and
     * command codes are stored as names from the lookups above, so a JSON reader sees names such
     * as "usb" instead of the raw integers for these four fields.
     */
    public static JSONObject deviceInfo2Json(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", deviceInfo.getId());
        jsonObject.put("type", DeviceConst.getDeviceType(deviceInfo.getDeviceType()));
        jsonObject.put("model", DeviceConst.getDeviceModel(deviceInfo.getDeviceModel()));
        jsonObject.put("manufacturer", deviceInfo.getManufacturer());
        jsonObject.put("name", deviceInfo.getProductName());
        jsonObject.put("connType", DeviceConst.getConnectType(deviceInfo.getConnectType()));
        jsonObject.put("vid", deviceInfo.getVendorId());
        jsonObject.put("pid", deviceInfo.getProductId());
        jsonObject.put("mac", deviceInfo.getMac());
        jsonObject.put("ip", deviceInfo.getIp());
        // Appending an empty string turns the port into text, so "port" is stored as a string:
        // 8080 becomes "8080".
        jsonObject.put("port", deviceInfo.getPort() + "");
        jsonObject.put("devicePath", deviceInfo.getPath());
        jsonObject.put("state", deviceInfo.getState());
        jsonObject.put("cmdType", getCmdType(deviceInfo.getCmdType()));
        return jsonObject;
    }
}
