/*
 * Collects device diagnostics into one JSON string: getImportantAPMInfo gathers JVM memory
 * figures, free space on the data directory and external storage, sampled process CPU usage and
 * DeviceInfo's string form, each under its own key. Each collector catches its own exceptions and
 * stores the error text in its map, so a failing part shows up as an error entry instead of
 * aborting the report. The CPU sampling blocks the calling thread for several seconds.
 */
package com.alipay.iot.component.cloudcmd.biz.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备的一些信息
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceImportantInfo {

    /**
     * 获取设备综合信息
     */
    public static String getImportantAPMInfo(final Context context) {
        Map<String, Object> result = new HashMap<>();

        Map<String, String> memory = getMemoryInfo(context);
        // getMemoryInfo and getCpuRate never return null; only getSpace does, when context is
        // null, and then spaceInfo is left out.
        if (memory != null) {
            result.put("memoryInfo", memory);
        }

        Map<String, String> space = getSpace(context);
        if (space != null) {
            result.put("spaceInfo", space);
        }

        Map<String, String> cpuInfo = getCpuRate(context);
        if (cpuInfo != null) {
            result.put("cpuInfo", cpuInfo);
        }

        try {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            result.put("deviceInfo", deviceInfo.toString());
        } catch (Exception ex) {
            // A DeviceInfo failure is stored as text under the same key, so the key is present
            // either way.
            result.put("deviceInfo", "infoString" + String.valueOf(ex));
        }

        String infoString = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            infoString = jsonObject.toJSONString();
        } catch (Exception ex) {
            // On a serialization failure the returned string is this error text, not JSON.
            infoString = "getImportantInfo" + String.valueOf(ex);
        }
        return infoString;
    }

    /**
     * 获取当前app系统内存信息
     */
    public static Map<String, String> getMemoryInfo(final Context context) {
        Map<String, String> memory = new HashMap<>();
        try {
            final float totalMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024)); //最大内存
            final float occupyMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024)); //总共占用内存
            final float freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024)); //剩余内存
            memory.put("JVM最大可用内存总数(M)", String.valueOf(totalMemory));
            memory.put("当前JVM占用的内存总数(M)", String.valueOf(occupyMemory));
            memory.put("JVM空闲内存(M)", String.valueOf(freeMemory));
            // Values are in MB: max heap minus allocated heap plus its free part; e.g. max 256,
            // allocated 64 and free 16 give 208 available and 48 used.
            memory.put("可用内存(M)", String.valueOf(totalMemory - occupyMemory + freeMemory));
            memory.put("已经使用内存(M)", String.valueOf(occupyMemory - freeMemory));
        } catch (Exception ex) { 
            memory.put("getMemoryInfoError", String.valueOf(ex));
        }
        return memory;
    }

    /**
     * 获取App当前Cpu相关信息
     */
    public static Map<String, String> getCpuRate(final Context context) {
        Map<String, String> cpuInfo = null;
        try {
            // Ten samples 360 ms apart, so this call takes at least 3.6 s and returns the trimmed
            // average from APM.
            cpuInfo = APM.getProcessCpuRateInfo(10, 360);
        } catch (Exception ex) {
            cpuInfo = new HashMap<String, String>(); //默认值
            cpuInfo.put("getCpuInfoError", String.valueOf(ex));
        }
        return cpuInfo;
    }

    /**
     * 获取设备SD卡和内存（系统盘）空闲空间
     */
    public static Map<String, String> getSpace(final Context context) {
        if (context == null) {
            return null;
        }
        Map<String, String> space = new HashMap<>();
        try {
            // Formatter turns the byte count into a human-readable size string using the context's
            // locale.
            final String dataDirSpaceAvaliable = Formatter.formatFileSize(context, getAvailSpace(Environment.getDataDirectory().getAbsolutePath()));
            space.put("memoryAvaliSpace", dataDirSpaceAvaliable);
            final String sdAvaliSpace = Formatter.formatFileSize(context, getAvailSpace(Environment.getExternalStorageDirectory().getAbsolutePath()));
            space.put("sdAvaliSpace", sdAvaliSpace);
        } catch (Exception ex) { 
            space.put("getSpace", String.valueOf(ex));
        }
        return space;
    }

    private static long getAvailSpace(String path) {
        long avaliableSpace = 0;
        if (path == null) {
            return avaliableSpace;
        }
        StatFs statfs = new StatFs(path);
        // Free bytes are the available block count times the block size; a null path gives 0.
        long availbloks = statfs.getAvailableBlocks(); //可用块
        long sizbloks = statfs.getBlockSize(); //块大小
        avaliableSpace = availbloks * sizbloks; //可用空间
        return avaliableSpace;
    }
}
