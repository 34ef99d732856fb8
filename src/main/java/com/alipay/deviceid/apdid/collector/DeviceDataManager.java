/*
 * Builds and caches one TreeMap of device attributes gathered from the custom, environment, device
 * and application models, and hashes it. getStaticInfo replaces the cached map with fresh static
 * values, and getDynamicInfo layers dynamic values on top; when two sources give the same key, the
 * later putAll wins. getDataMap collects static values only on the first call or after reset, then
 * refreshes dynamic values each time, while calculateStaticInfoHash always rebuilds the static map
 * before hashing its sorted key=value text.
 */
package com.alipay.deviceid.apdid.collector;

import android.content.Context;

import com.alipay.deviceid.apdid.model.ApplicationInfoModel;
import com.alipay.deviceid.apdid.model.CustomInfoModel;
import com.alipay.deviceid.apdid.model.DeviceInfoModel;
import com.alipay.deviceid.apdid.model.EnvironmentInfoModel;
import com.alipay.deviceid.tool.crypto.TDigest;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 设备各个属性信息的收集管理器
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class DeviceDataManager {

    /**
     * 单例对象
     */
    private static DeviceDataManager mInstance = null;

    /**
     * 保存设备信息的Map集合
     */
    private Map<String, String> mData = null;

    public static DeviceDataManager getInstance() {
        if (mInstance == null) {
            synchronized (DeviceDataManager.class) {
                if (mInstance == null) {
                    mInstance = new DeviceDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取当前静态信息的对应的hash
     *
     * @param context 应用上下文
     * @param map     额外参数
     */
    public String calculateStaticInfoHash(Context context, Map<String, String> map) {
        // Rebuilds mData, dropping any dynamic values added by getDataMap, so the hash covers only
        // static values; a later getDataMap adds dynamic values to this new map.
        getStaticInfo(context, map);

        String configInfo = getOrderedContent(mData);
        String hash = TDigest.sha12string(configInfo);

        return hash;
    }

    /**
     * 获取设备信息
     * 第一次调用时获取静态设备信息
     *
     * @param context 上下文
     * @param map     额外参数
     * @return 设备信息map
     */
    public Map<String, String> getDataMap(Context context, Map<String, String> map) {
        // Static values are collected once and kept until reset or calculateStaticInfoHash
        // replaces the map; dynamic values overwrite same-named keys on every call.
        if(mData == null){
            getStaticInfo(context, map);
        }

        getDynamicInfo(context, map);

        //返回此对象,地址不变
        return mData;
    }

    private void getStaticInfo(Context context, Map<String, String> map) {
        mData = new TreeMap<String, String>();

        mData.putAll(CustomInfoModel.getStaticCustomInfo(context, map));
        mData.putAll(EnvironmentInfoModel.getStaticEnvironmentInfo(context, map));
        mData.putAll(DeviceInfoModel.getStaticDeviceInfo(context, map));
        mData.putAll(ApplicationInfoModel.getStaticAppInfo(context, map));
    }

    private void getDynamicInfo(Context context, Map<String, String> map) {
        mData.putAll(CustomInfoModel.getDynamicCustomInfo(context, map));
        mData.putAll(EnvironmentInfoModel.getDynamicEnvironmentInfo(context, map));
        mData.putAll(DeviceInfoModel.getDynamicDeviceInfo(context, map));
        mData.putAll(ApplicationInfoModel.getDynamicAppInfo(context, map));
    }

    /**
     * 将传入的map拼接为k1=v1&k2=v2...,参与Hash
     *
     * @param infoMap 设备信息
     * @return 静态信息Hash
     */
    public String getStaticInfoHash(Map<String, String> infoMap) {
        // Hashes the given map rather than mData, so a stored map can be compared with
        // calculateStaticInfoHash's result for the current device.
        return TDigest.sha12string(getOrderedContent(infoMap));
    }

    public void reset() {
        mData = null;
    }

    /**
     * Keys are sorted and joined as k=v with &, and null values become empty, so {b=2, a=null}
     * gives "a=&b=2"; a null map returns null.
     */
    private String getOrderedContent(Map<String, String> ccmap) {
        if (ccmap == null) {
            return null;
        }

        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList<String>(ccmap.keySet());
        Collections.sort(keys);
        for (int i = 0, s = keys.size(); i < s; i++) {
            String k = keys.get(i);
            String value = ccmap.get(k);
            if (value == null) {
                value = "";
            }
            if (i != 0) {
                content.append("&");
            }
            content.append(k).append("=").append(value);
        }
        return content.toString();
    }
}
