/*
 * Controls a flood light through three sysfs nodes, one each for enable, level and mode, each read
 * or written as short text. A lazily created singleton writes the mode once, when it is first
 * created. Each public operation first checks that the enable node exists and otherwise returns a
 * neutral result. Enable writes are skipped when the node already holds the requested state. A
 * current change converts the caller's value into a level from 0 to 127, in steps of
 * FLOOD_PULSE_CURRENT_UNIT per 1000 input units, writes it, then switches the light off and on.
 * Two helpers turn every I/O failure into an empty string or false.
 */
package org.dramedex.mario.next;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.math.BigDecimal;

/**
 * NEXT设备控制类,用于flood灯的控制
 * NEXT flood灯的控制有如下状态：
 *  1.开关使能
 *  2.开启后电流大小
 *
 * @className: NextDeviceControler
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NextDeviceControler {

    private static final String LOG_TAG = NextDeviceControler.class.getSimpleName();

    /**
     * Pulse current 对应的单位电流
     */
    public static final float FLOOD_PULSE_CURRENT_UNIT = 15.63f;

    /**
     * Flood灯开关控制文件节点
     */
    private static final String FLOOD_ENABLE_PATH = "/sys/bus/i2c/devices/5-0063/driver/enable";
    /**
     * Flood灯档位调节文件节点
     */
    private static final String FLOOD_LEVEL_PATH = "/sys/bus/i2c/devices/5-0063/driver/level";

    /**
     * Flood灯模式调节文件节点
     */
    private static final String FLOOD_MODE_PATH = "/sys/bus/i2c/devices/5-0063/driver/mode";

    //FLOOD单例
    private static NextDeviceControler instance = null;
    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    private static final byte[] LOCK = new byte[0];
    private NextDeviceControler() {
        //单例
    }
    public static NextDeviceControler getInstance() {
        // Double-checked creation: the outer test skips the lock once an instance exists, and the
        // inner test stops two threads from both constructing one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NextDeviceControler();
                    // The mode is written only at creation and only when the enable node exists,
                    // so a node that appears later never receives this write.
                    if(instance.isFloodExists()) {
                        instance.setFloodMode("3");
                    } else {
                        Log.w(LOG_TAG, "flood is no exists !");
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 开关flood
     *
     * @param enable true-->开启,false-->关闭
     */
    public boolean setFloodEnabled(boolean enable) {
        // Without the enable node the call returns false and logs nothing.
        if(!isFloodExists()) {
            return false;
        }
        boolean ret = true;
        Log.v(LOG_TAG, "setFloodEnabled:" + enable);
        if(enable) {
            // The current state is read first, so a request that matches it writes nothing and
            // still returns true.
            if(getFloodEnable() != 1) {
                ret = writeSysFile(FLOOD_ENABLE_PATH, "1");
            } else {
                Log.v(LOG_TAG, "setFloodEnabled:" + enable + " no need !");
            }
        } else {
            // Any content other than exactly 1 counts as off, so when the node cannot be read, a
            // disable request writes nothing.
            if(getFloodEnable() == 1) {
                ret = writeSysFile(FLOOD_ENABLE_PATH, "0");
            } else {
                Log.v(LOG_TAG, "setFloodEnabled:" + enable + " no need !");
            }
        }
        Log.v(LOG_TAG, "setFloodEnabled:" + enable + " ret:" +ret);
        return ret;
    }

    /**
     * 获取flood使能数据
     */
    public int getFloodEnable() {
        if(!isFloodExists()) {
            return 0;
        }
        Log.v(LOG_TAG, "getFloodEnable start");
        int result = 0;
        String value = readSysFile(FLOOD_ENABLE_PATH);
        // readSysFile trims its result and returns an empty string on failure, so only a node
        // reading exactly 1 gives 1; empty or any other text gives 0.
        if(value.equals("1")) {
            result = 1;
        }
        Log.v(LOG_TAG, "getFloodEnable ret:" + result);
        return result;
    }


    /**
     * 调整pulse current
     *
     * @param value
     */
    public boolean setFloodPulseCurrent(long value) {
        if(!isFloodExists()) {
            return false;
        }
        // The level is written only while the light is on. When it is off, nothing is written and
        // false is returned.
        boolean enable = getFloodEnable() == 1;
        boolean ret = false;
        if(!enable) {
            Log.v(LOG_TAG, "setFloodPulseCurrent error: flood disable");
        } else {
            Log.v(LOG_TAG, "setFloodPulseCurrent:" + value);
            int newValue = 0;
            // Values up to 1000 units (15630) map to level 0, and values from 128 units (2000640)
            // upward map to 127, the top of the 0 to 127 range.
            if(value <= 1000 * FLOOD_PULSE_CURRENT_UNIT) {
                newValue = 0;
            } else if(value >= 128 * 1000 * FLOOD_PULSE_CURRENT_UNIT){
                newValue = 127;
            } else {
                // value / 1000 is integer division on a long, done before the float divide, so any
                // fraction of a thousand is dropped. For example, 50000 gives 50, and 50 / 15.63
                // is about 3.2, which rounds half up to 3, so the written level is 2.
                BigDecimal valueBd = new BigDecimal("" + (value  / 1000) / FLOOD_PULSE_CURRENT_UNIT);
                int levelBd = valueBd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                // Subtracting one makes level n stand for n + 1 units, which matches the added
                // FLOOD_PULSE_CURRENT_UNIT in getFloodPulseCurrent.
                newValue = levelBd - 1;
            }
            ret = writeSysFile(FLOOD_LEVEL_PATH, String.valueOf(newValue) );
            Log.v(LOG_TAG, "setFloodPulseCurrent:" + value+ " ret:" + ret);

            //档位变更后重新开关flood
            setFloodEnabled(false);
            setFloodEnabled(true);
        }
        return ret;
    }

    /**
     * 获取pulse current
     *
     * @return
     */
    public long getFloodPulseCurrent() {
        if(!isFloodExists()) {
            return -1;
        }
        String value = readSysFile(FLOOD_LEVEL_PATH);
        int intValue = 0;
        // An empty or missing node counts as level 0, which reads back as one unit, about 15630.
        // Non-numeric text makes Integer.parseInt throw out of this method.
        if(!TextUtils.isEmpty(value)) {
            intValue = Integer.parseInt(value);
        }
        // Level 2 gives (2 * 15.63 + 15.63) * 1000, about 46890, so a value of 50000 set earlier
        // reads back as about 46890; the long cast truncates any fraction.
        long ret = (long)((intValue * FLOOD_PULSE_CURRENT_UNIT + FLOOD_PULSE_CURRENT_UNIT) * 1000);
        Log.v(LOG_TAG, "getFloodPulseCurrent:" + ret);
        return ret;
    }

    /**
     * 判断驱动文件节点
     * @return
     */
    public boolean isFloodExists() {
        try {
            // Only the enable node is checked, and its result gates the level and mode nodes too.
            // An exception while checking counts as absent.
            return new File(FLOOD_ENABLE_PATH).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置模式
     * @param mode 模式
     */
    private boolean setFloodMode(String mode) {
        if(!isFloodExists()) {
            return false;
        }
        Log.v(LOG_TAG, "setFloodMode:" + mode);
        boolean ret = writeSysFile(FLOOD_MODE_PATH, mode);
        return ret;
    }

    /**
     * 往系统文件写入数据
     *
     * @param path
     * @param value
     */
    private boolean writeSysFile(String path, String value) {
        BufferedWriter writer = null;
        try {
            // FileWriter opens the node for overwriting, so each call replaces its whole content
            // with value.
            writer = new BufferedWriter(new FileWriter(path));
            writer.write(value);
            // The buffered text reaches the file when close runs in the finally block.
            return true;
        } catch (Exception e) {
            // Failures while opening or writing are logged and end in false.
            Log.i(LOG_TAG, "controlLed Exception " + e.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    Log.i(LOG_TAG, "controlLed Exception " + e.toString());
                }
            }
        }
        return false;
    }


    /**
     * 从系统文件读出数据当成字符串
     *
     * @param path
     * @return
     */
    private static String readSysFile(String path) {
        BufferedReader reader = null;
        try {
            File dataFile = new File(path);
            // A missing file gives an empty string, the same result as a read error.
            if (!dataFile.exists()) {
                Log.d(LOG_TAG, path + " not exists");
                return "";
            }
            FileReader fr = new FileReader(path);
            reader = new BufferedReader(fr);
            String content = "";
            String value = "";
            // Lines are joined with no separator, so a node with several lines becomes one string,
            // and trim then strips the surrounding whitespace.
            while ((value = reader.readLine()) != null) {
                content += value;
            }
            Log.v(LOG_TAG, "getControlValue " + path + ":" + content);
            return content.trim();
        } catch (Exception e) {
            Log.i(LOG_TAG, "getControlValue Exception " + e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.i(LOG_TAG, "getControlValue Exception " + e.toString());
                }
            }
        }
        return "";
    }
}
