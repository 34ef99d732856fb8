/*
 * Sets up the serial-device platform and polls it for data on a background thread. The constructor
 * loads the native library, sets the platform type, fills UartDeviceCache with device ids and
 * per-UART enable and device entries, then starts readTask. Every 30 ms readTask asks A23 to read
 * from the devices named in DeviceRegistry. It decodes the returned data and type buffers as GBK
 * into a StringPair and hands it to one of three dispatchers, chosen by the data type that matches
 * the pair's mVal. getInstance lazily creates one shared instance, which starts the thread once.
 */
package app.scan;

import app.device.DeviceFlag;
import app.device.DeviceRegistry;
import app.device.UartDeviceCache;
import app.event.EventDispatcher2;
import app.pair.StringPair;
import iot.alg.pelsafen.util.PelsafenEnv;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.sollerio.A23;
import com.sollerio.devsdk.platform.PlatformManager;
import com.sollerio.devsdk.revdata.WedsRevDataCore;
import com.sollerio.devsdk.uart.WedsUartCore;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * 串口设备接口管理类：
 * 配置串口设备，并分发读取到的设备数据
 */
@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="unknown", Level="product", Product="业务组件")
public class DeviceManager2 {

    public static DeviceManager2 instance;
    public DeviceFlag uartConfig = new DeviceFlag(3, 115200, "QRCODE_E20");

    private static final String TAG = "b";

    public static String getTag() {
        return TAG;
    }

    /**
     * primaryDispatcher receives data types with ordinal 0, cardDispatcher ordinal 6, and
     * secondaryDispatcher every other type including OTHER.
     */
    public EventDispatcher2<StringPair> primaryDispatcher = new EventDispatcher2<StringPair>();
    public EventDispatcher2<StringPair> cardDispatcher = new EventDispatcher2<StringPair>();
    public EventDispatcher2<StringPair> secondaryDispatcher = new EventDispatcher2<StringPair>();

    public boolean running = false;
    // 创建用于事件回调的工作线程
    public Thread readThread = null;
    // 两次读取的时间间隔
    public long lastReadTime = System.currentTimeMillis();
    public long readTime = System.currentTimeMillis();
    public long elapsedTime = 0;

    /**
     * 硬件码读取线程
     */
    public Runnable readTask = new Runnable() {
        public void run() {
            while (running) {
                byte[] basBuffArray = new byte[1024];
                byte[] typeBuffArray = new byte[1024];

                List<String> devArray = DeviceRegistry.getInstance().mOutInfo;


                StringBuilder scanDeviceSB = new StringBuilder();
                // Joins device names with commas; the trailing comma is cut off next, e.g.
                // ["A","B"] gives "A,B," then "A,B".
                for (int i = 0; i < devArray.size(); i++) {
                    scanDeviceSB.append(devArray.get(i));
                    scanDeviceSB.append(',');
                }

                String workingDeviceNames = scanDeviceSB.toString().length() > 0 ? scanDeviceSB.toString().substring(0, scanDeviceSB.toString().length() - 1) + "" : "";
                // An empty device list gives "", so the default WEDS_DEVICE name is read instead.
                if (TextUtils.isEmpty(workingDeviceNames)) {
                    workingDeviceNames = WedsUartCore.WedsUartDeviceEnum.WEDS_DEVICE.getDevString();
                }

                Arrays.fill(basBuffArray, (byte) 0);
                Arrays.fill(typeBuffArray, (byte) 0);

                // The native call fills the data and type buffers; only a non-negative result
                // produces a pair.
                int res = A23.ReadDevicesData(PelsafenEnv.toNullTerminatedBytes(workingDeviceNames), basBuffArray, typeBuffArray);

                String dataTemp = "";
                StringPair sp = null;
                if (res >= 0) {
                    String type = "";
                    try {
                        type = new String(typeBuffArray, "GBK");
                    } catch (UnsupportedEncodingException e) {
                    }
                    // String.trim strips every character up to U+0020, which removes the NUL
                    // padding left in the 1024-byte buffers.
                    String buf = type.trim();
                    try {
                        dataTemp = new String(basBuffArray, "GBK");
                    } catch (UnsupportedEncodingException e) {
                    }
                    dataTemp = dataTemp.trim();

                    // For type "BT" the data is replaced by its byte values in the platform
                    // charset, e.g. "AB" becomes "[65, 66]".
                    if (buf.equals("BT")) {
                        dataTemp = Arrays.toString(dataTemp.getBytes());
                    }

                    // The pair holds the result code, the decoded data and the type string; its
                    // mVal is later matched against data-type keywords.
                    sp = new StringPair(res, dataTemp, buf);
                }


                // 只分发距上次读取不足 150 毫秒的结果
                readTime = System.currentTimeMillis();
                // The gap includes the native read time. With the previous pass at 1000 ms and
                // this one at 1180 ms, 180 is not below 150, so the pair is dropped.
                elapsedTime = readTime - lastReadTime;
                if (elapsedTime < 150) {
                    if (sp != null) {
                        WedsRevDataCore.WedsRevDataType dataType;
                        dataType = WedsRevDataCore.WedsRevDataType.OTHER;
                        // Picks the first enum entry whose keyword equals mVal; with no match the
                        // type stays OTHER.
                        for (WedsRevDataCore.WedsRevDataEnum d : WedsRevDataCore.WedsRevDataEnum.values()) {
                            if (d.getKeyword().equals(sp.mVal)) {
                                dataType = d.wedsRevDataType;
                                break;
                            }
                        }
                        // 按数据类型的序号选择分发器
                        switch (dataType.ordinal()) {
                            case 0:
                                primaryDispatcher.dispatch(sp);
                                break;
                            case 6:
                                cardDispatcher.dispatch(sp);
                                break;
                            default:
                                secondaryDispatcher.dispatch(sp);
                                break;
                        }
                    }
                }
                // Updated whether or not anything was dispatched, so only the gap between
                // consecutive passes counts.
                lastReadTime = readTime;

                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                }
            }
        }
    };

    /**
     * Checks again under the class lock so that two racing callers create only one instance, and
     * with it one read thread.
     */
    public static DeviceManager2 getInstance() {
        if (instance == null) {
            synchronized (DeviceManager2.class) {
                if (instance == null)
                    instance = new DeviceManager2();
            }
        }
        return DeviceManager2.instance;
    }

    public DeviceManager2() {
        if (running) {
            return;
        }
        // The native library must be loaded before any A23 call below.
        System.loadLibrary("wedsa23");

        if (PlatformManager.a == null) {
            synchronized (PlatformManager.class) {
                if (PlatformManager.a == null) {
                    PlatformManager.a = new PlatformManager();
                }
            }
        }
        // Assigns WEDS_MSM8953 to the platform manager's b field and passes that constant, through
        // _access$000, to A23.InitPlatformType.
        A23.InitPlatformType(PlatformManager.PLATFORM_WEDS._access$000(PlatformManager.a.b = PlatformManager.PLATFORM_WEDS.WEDS_MSM8953));

        if (UartDeviceCache.instance == null) {
            UartDeviceCache.instance = new UartDeviceCache();
        }
        UartDeviceCache exWeedCache = UartDeviceCache.instance;

        //初始化设备信息：
        exWeedCache.secondaryEnumMap.put("0", WedsUartCore.WedsUartDeviceEnum.WEDS_DEVICE);
        // Keys are the same id strings used as the SysUartNDevice values below; for example "7" is
        // QRCODE_E20, the device set on UART 3.
        exWeedCache.secondaryEnumMap.put("1", WedsUartCore.WedsUartDeviceEnum.RFID_0100D);
        exWeedCache.secondaryEnumMap.put("2", WedsUartCore.WedsUartDeviceEnum.RFID_0201A);
        exWeedCache.secondaryEnumMap.put("3", WedsUartCore.WedsUartDeviceEnum.TEXT_CARD);
        exWeedCache.secondaryEnumMap.put("4", WedsUartCore.WedsUartDeviceEnum.INVALID);

        exWeedCache.secondaryEnumMap.put("5", WedsUartCore.WedsUartDeviceEnum.WEDS_MCU);
        exWeedCache.secondaryEnumMap.put("6", WedsUartCore.WedsUartDeviceEnum.Qj_TWO_GENERATION_CARD_J10X);
        // 扫码模块
        exWeedCache.secondaryEnumMap.put("7", WedsUartCore.WedsUartDeviceEnum.QRCODE_E20);
        exWeedCache.secondaryEnumMap.put("8", WedsUartCore.WedsUartDeviceEnum.INVALID);
        exWeedCache.secondaryEnumMap.put("9", WedsUartCore.WedsUartDeviceEnum.MJ_EXT);
        //人脸
        exWeedCache.secondaryEnumMap.put("10", WedsUartCore.WedsUartDeviceEnum.WEDS_FACE);
        exWeedCache.secondaryEnumMap.put("11", WedsUartCore.WedsUartDeviceEnum.FI);
        exWeedCache.secondaryEnumMap.put("12", WedsUartCore.WedsUartDeviceEnum.INVALID);

        // 是否启用串口0
        exWeedCache.stringMap.put("SysUart0Enable", "1");
        // 串口0上启用的设备
        exWeedCache.stringMap.put("SysUart0Device", "0");
        // 是否启用串口1
        exWeedCache.stringMap.put("SysUart1Enable", "1");
        // 串口1上启用的设备
        exWeedCache.stringMap.put("SysUart1Device", "5");

        // 是否启用串口2
        exWeedCache.stringMap.put("SysUart2Enable", "0");
        // 串口2上启用的设备
        exWeedCache.stringMap.put("SysUart2Device", "6");


        // 是否启用串口3
        exWeedCache.stringMap.put("SysUart3Enable", "1");
        // 串口3上启用的设备
        exWeedCache.stringMap.put("SysUart3Device", "7");



        exWeedCache.enumMap.put("1", WedsUartCore.WedsUartDeviceEnum.WEDS_DEVICE);
        exWeedCache.enumMap.put("3", WedsUartCore.WedsUartDeviceEnum.QRCODE_E20);

        // 读卡线程
        if (!running) {
            try {
                if (readThread == null) {
                    readThread = new Thread(readTask);
                }
                // running must be true before start, or the read loop would exit on its first
                // check.
                running = true;
                readThread.start();
                // Reset after the thread starts so the first elapsed time excludes the library
                // loading and cache setup done above.
                lastReadTime = System.currentTimeMillis();
            } catch (Exception e) {

            }
        }




    }

}
