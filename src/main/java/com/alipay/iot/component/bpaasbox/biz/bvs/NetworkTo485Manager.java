/*
 * Lets a caller send RS-485 frames and set the RS-485 baud rate through a single shared BVSSDK
 * connection to a remote board, keeping replies in the order they are requested. The SDK is built
 * lazily on first use, with this object as its callback. writeSync sends bytes and then blocks on
 * a private lock until onReceiveRS485Stream stores the hex-encoded reply and wakes it, or until
 * the wait times out. The RS-485 reply reaches the writer through the shared m485Response field,
 * so the synchronized write methods run one request at a time.
 */
package com.alipay.iot.component.bpaasbox.biz.bvs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.iot.component.bpaasbox.biz.peripheral.SerialPortButler;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.HexUtils;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.norlero.sdkbvs.BVSSDK;
import com.norlero.sdkbvs.IBvsCallback;
import com.norlero.sdkbvs.bean.PingMsg;
import com.norlero.sdkbvs.bean.PongMsg;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-bpaasbox", Product = "业务组件", Level = "product")
public class NetworkTo485Manager implements IBvsCallback {
    //单次操作相应时长
    private static final int TIMEOUT = 2000;

    //lock等待响应的时长
    private static final int LOCK_TIMEOUT = TIMEOUT + 100;
    public static final String TAG = NetworkTo485Manager.class.getSimpleName();
    /**
     * A monitor kept apart from the instance lock: writeSync holds the instance monitor while it
     * waits here, and wait releases only this lock, so the SDK callback can still take it and
     * notify.
     */
    private final Object lock = new Object();
    /**
     * Stays null until init runs; every public entry point checks it and calls init first.
     */
    private BVSSDK bvssdk;
    /**
     * These are read only when initBVSSDK runs, so a change takes effect on the next init or
     * reconnect. remoteHost is taken from the setting "bvs.remote.host" when the manager is made.
     */
    public static String remoteHost = "192.168.66.2";
    public static int remotePort = 8005;
    public static int localPort = 8006;
    /**
     * Holds the hex text of the latest RS-485 reply. The callback sets it, and writeSync clears it
     * before each send and reads it after its wait.
     */
    private String m485Response = null;
    /**
     * Volatile, so the double-checked null test in getInstance never sees a half-built instance.
     */
    private volatile static NetworkTo485Manager sInstance = null;

    /**
     * Any failure, such as a missing package entry, is only logged, and the default remoteHost
     * stays in use.
     */
    private NetworkTo485Manager() {
        // the board's address is the setting "bvs.remote.host" (manifest meta-data) where the app sets one
        try {
            Context context = ServiceManager.getInstance().getApplicationContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the app declares no meta-data at all, and an empty value is
            // ignored just like a missing key.
            String host = info.metaData == null ? null : info.metaData.getString("bvs.remote.host");
            if (!TextUtils.isEmpty(host)) {
                remoteHost = host;
            }
        } catch (Exception e) {
            BioLog.w(TAG, e);
        }
    }

    public static NetworkTo485Manager getInstance() {
        if (sInstance == null) {
            synchronized (NetworkTo485Manager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkTo485Manager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Because the method is synchronized, callers racing at startup build only one SDK. The return
     * code rt is only logged, so bvssdk stays set even if the connection failed, and later calls
     * skip initialisation.
     */
    public synchronized void init() {
        BioLog.i(TAG, "init bvssdk=" + bvssdk + ",Process.myPid=" + android.os.Process.myPid());
        if (bvssdk == null) {
            BioLog.i(TAG, "init");
            // Passing this registers the ping and stream callbacks below with the SDK.
            bvssdk = new BVSSDK(this);
            int rt = bvssdk.initBVSSDK(remoteHost, remotePort, localPort);
            BioLog.i(TAG, "init end rt=" + rt);
        }
    }

    /**
     * With no SDK yet, this builds and starts it through init. Otherwise initBVSSDK runs again on
     * the existing instance.
     */
    public void reconnect() {
        BioLog.i(TAG, "reconnect");
        if (bvssdk == null) {
            this.init();
        } else {
            // Reads the static host and ports as they are now, so edits to them take effect here.
            bvssdk.initBVSSDK(remoteHost, remotePort, localPort);
        }
    }

    /**
     * The raw return code goes through ErrorCode.covert. On anything but SUCCESS, the raw code and
     * the enum name (given twice) go to onError. The callback runs on the caller's thread while
     * the instance lock is held.
     */
    public synchronized void configBaudRate(SerialPortConfig config, SerialPortButler.SerialPortTaskCallback callback) {
        BioLog.i(TAG, "configSync baudRate:" + config.getBaudRate());
        if (bvssdk == null) {
            this.init();
        }

        int ret = bvssdk.setRS485Baudrate(config.getBaudRate(), TIMEOUT);
        BVSSDK.ErrorCode errorCode = BVSSDK.ErrorCode.Companion.covert(ret);
        if (errorCode == BVSSDK.ErrorCode.SUCCESS) {
            callback.onSuccess();
        } else {
            callback.onError(ret, errorCode.name(), errorCode.name());
        }
        BioLog.i(TAG, "configSync end errorCode=" + errorCode);
    }

    /**
     * 写串口
     */
    public synchronized WriteResponse writeSync(byte[] bytes) {
        // Stays null when bytes is null or any Throwable is caught. A failed transfer still
        // returns a response, with success set to false.
        WriteResponse writeResponse = null;
        BioLog.i(TAG, "write content bvssdk=" + bvssdk);
        if (bytes != null) {
            if (bvssdk == null) {
                this.init();
            }
            try {
                // Cleared before sending, so a reply left over from an earlier write is not
                // reported as the answer to this one.
                m485Response = null;
                long payLoadSize = bytes.length;
                BioLog.i(TAG, "write content payloadSize=" + payLoadSize);
                // A native JNA buffer the size of the payload, so 8 bytes give an 8-byte Memory,
                // which the SDK reads through the pointer.
                Pointer payLoad = new Memory(payLoadSize);
                payLoad.write(0, bytes, 0, bytes.length);
                int result;
                BioLog.i(TAG, "write start");
                result = bvssdk.dataRS485Transfer(bytes.length, payLoad, TIMEOUT);
                WriteResponse response = new WriteResponse();
                response.code = result;
                BVSSDK.ErrorCode errorCode = BVSSDK.ErrorCode.Companion.covert(result);
                response.subMsg = errorCode.name();
                response.success = (errorCode == BVSSDK.ErrorCode.SUCCESS);
                BioLog.i(TAG, "write content result=" + result + ",errorCode=" + errorCode);

                // The wait runs even when the transfer failed. If no callback notifies within
                // LOCK_TIMEOUT, the wait times out and response.result is left null.
                synchronized (lock) {
                    try {
                        lock.wait(LOCK_TIMEOUT);
                    } catch (InterruptedException e) {
                        BioLog.e(TAG, e);
                    }
                }
                response.result = m485Response;
                writeResponse = response;
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return writeResponse;
    }

    public void destroy() {
        BioLog.i(TAG, "destroy");
    }

    @Override
    public PongMsg onPing(PingMsg pingMsg) {
        BioLog.i(TAG, "onPing msg:" + pingMsg);
        // Each ping is answered with a pong that echoes its message id and carries status byte 0.
        return new PongMsg(pingMsg.get_msgId(), (byte) 0);

    }

    @Override
    public void onReceiveRS485Stream(byte[] bytes) {
        // Two hex digits per byte, so a 3-byte reply becomes 6 characters. A null array is stored
        // as the literal text "null".
        String result = bytes == null ? "null" : HexUtils.encodeHexString(bytes);
        BioLog.i(TAG, "onReceiveRS485Stream result:" + result);
        // Set before notifyAll, so the waiting writer reads the new value when it wakes.
        m485Response = result;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onReceiveRS232Stream(int i, byte[] bytes) {
        // RS-232 data is only logged. The channel argument i is not used.
        String result = bytes == null ? "null" : HexUtils.encodeHexString(bytes);
        BioLog.i(TAG, "onReceiveRS232Stream result:" + result);
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-bpaasbox", Product = "业务组件", Level = "product")
    public static class WriteResponse {
        public int code;//结果信息吗
        public String result;//响应结果
        public String subMsg;//子结果信息


        public boolean success;
    }
}
