/*
 * Collects device readings: the current CPU frequency from sysfs, the network QoS level and a
 * formatted local timestamp. The shared instance exists only after createInstance runs, and before
 * that getInstance logs and returns null. process routes a method name to a reading, but only
 * "getFrequency" is routed, so any other name, and an empty one, yields null.
 */
package com.alipay.iot.middleware.clientaibiz.internalapi;

import android.text.TextUtils;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IClientAIPythonDispatcherNode;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public class DataCollectionManager implements IClientAIPythonDispatcherNode {
    public static final String TAG = "DataCollectionManager";

    private volatile static DataCollectionManager sInstance;

    public DataCollectionManager() {
    }

    public static void createInstance() {
        // Only the first call creates the instance, and later calls keep it.
        if (sInstance == null) {
            sInstance = new DataCollectionManager();
        }
    }

    public static DataCollectionManager getInstance() {
        if (sInstance == null) {
            AI_LOG.d(TAG, "instance is null");
        }
        return sInstance;
    }

    public float getFrequency() {
        // Stays -1 when the file is missing or unreadable, or its line is empty or not an integer,
        // because every exception is caught below.
        float freq = -1;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu" +
                    "/cpu0/cpufreq/scaling_cur_freq"));
            String line = reader.readLine();
            reader.close();
            // The sysfs file holds one integer in kHz, so "1804800" becomes 1804800.0. A null line
            // makes parseInt throw, which leaves -1.
            freq = Integer.parseInt(line);

            AI_LOG.i("DataCollection-Frequency", "CPU Frequency: " + freq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freq;
    }

    public int getNetworkLevel() {
        // Returns 0 when the QoS service has no instance.
        int qos_level = 0;
        if (AlipayQosService.getInstance() != null) {
            qos_level = AlipayQosService.getInstance().getQosLevel();
        }

        return qos_level;
    }

    public String getTimes() {
        // A new formatter is built on each call, so no SimpleDateFormat is shared between threads.
        // The milliseconds follow a colon, as in 13:05:09:042.
        SimpleDateFormat timestamp_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
                                                                 Locale.getDefault());
        String timestamp = timestamp_format.format(new Date());

        return timestamp;
    }

    @Override
    public Object process(String methodName, Map reqMap) {

        if (TextUtils.isEmpty(methodName)) {
            AI_LOG.i(TAG, "methodName is empty");
            return null;
        }

        switch (methodName) {

            case "getFrequency":
                return getFrequency();
        }

        return null;
    }
}
