/*
 * Builds a SerialPortConfig from a JSON object, copying baudRate, dataBits and stopBits as ints
 * and turning the parity name into a numeric code through a fixed table. Keys missing from the
 * JSON, or a null object, leave the config's own defaults in place.
 */
package com.alipay.iot.component.bpaasbox.biz.peripheral;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SerialPortConst {
    public static SerialPortConfig json2SerialPortConfig(JSONObject jsonObject) {
        SerialPortConfig serialPortConfig = new SerialPortConfig();
        if (null != jsonObject) {
            if (jsonObject.containsKey("baudRate")) {
                serialPortConfig.setBaudRate(jsonObject.getIntValue("baudRate"));
            }
            if (jsonObject.containsKey("dataBits")) {
                serialPortConfig.setDatabits(jsonObject.getIntValue("dataBits"));
            }
            if (jsonObject.containsKey("stopBits")) {
                serialPortConfig.setStopbits(jsonObject.getIntValue("stopBits"));
            }
            if (jsonObject.containsKey("parity")) {
                // The parity text is mapped by name, so "even" becomes 2 and "space" becomes 4.
                serialPortConfig.setParity(getParity(jsonObject.getString("parity")));
            }
        }
        return serialPortConfig;
    }

    /**
     * Scans the table in order with exact, case-sensitive matching; a null or unknown name such as
     * "EVEN" falls through to 0, the same code as "none".
     */
    public static int getParity(String parity) {
        for (Pair<String, Integer> pair : getParityList()) {
            if (TextUtils.equals(parity, pair.first)) {
                return pair.second;
            }
        }
        return 0;
    }

    /**
     * A new list is built on every call. Both "even" and "event" map to 2, so either spelling
     * gives even parity.
     */
    private static List<Pair<String, Integer>> getParityList() {
        List<Pair<String, Integer>> parityList = new ArrayList<>();
        parityList.add(new Pair<>("none", 0));
        parityList.add(new Pair<>("odd", 1));
        parityList.add(new Pair<>("even", 2));
        parityList.add(new Pair<>("event", 2));
        parityList.add(new Pair<>("mark", 3));
        parityList.add(new Pair<>("space", 4));
        return parityList;
    }
}
