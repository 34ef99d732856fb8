/*
 * Keeps one SerialPortMaid per serial port id in a SparseArray and forwards config, write, close
 * and observer requests to it. config and write create the maid on demand and act once its
 * getSerialPort callback delivers a SerialPort. They report a disconnect as onError -1 and a
 * timeout as onError -2. close and stopObserver never create a maid. close removes and destroys
 * the maid whichever outcome its callback reports. Every read and change of the array happens
 * while synchronized on it, so concurrent requests for one id share a single maid.
 */
package com.alipay.iot.component.bpaasbox.biz.peripheral;

import android.content.Context;
import android.util.SparseArray;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.iot.peripheral.serial.SerialPort;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class SerialPortButler {

    private static final String TAG = "SerialPortButler";
    private static final SerialPortButler SERIAL_PORT_BUTLER = new SerialPortButler();
    private final SparseArray<SerialPortMaid> mSerialPortMaidArray = new SparseArray<>();

    public static SerialPortButler getInstance() {
        return SERIAL_PORT_BUTLER;
    }

    /**
     * The entry is removed before destroy runs, both under the lock, so a later lookup for this id
     * never returns the maid being destroyed.
     */
    private void removeSerialPortTask(int id) {
        BioLog.i(TAG, "remove SerialPortMaid " + id);

        synchronized (mSerialPortMaidArray) {
            final SerialPortMaid task = mSerialPortMaidArray.get(id);
            mSerialPortMaidArray.remove(id);
            if (task != null) {
                task.destroy();
            }
        }
    }

    /**
     * With auto false, a missing id returns null, which is why close and stopObserver null-check
     * the result. With auto true, the result is never null.
     */
    private SerialPortMaid getSerialPortTask(Context context, boolean auto, int id) {
        SerialPortMaid task;
        synchronized (mSerialPortMaidArray) {
            task = mSerialPortMaidArray.get(id);
            if (task == null && auto) {
                BioLog.i(TAG, "new SerialPortMaid " + id);
                task = new SerialPortMaid(context, id);
                mSerialPortMaidArray.put(id, task);
            }
        }
        return task;
    }

    public final void config(Context context, final int id, final SerialPortConfig config,
                             final SerialPortTaskCallback callback) {
        BioLog.i(TAG, "config id=" + id + "; config=" + config);
        SerialPortMaid task = getSerialPortTask(context, true, id);
        task.getSerialPort(true, new SerialPortMaid.SerialPortCallback() {

            @Override
            public void onServiceConnected(SerialPort serialPort) {
                // A port whose getId is not -1 is closed before open(id) and config run, so each
                // config call ends with the port opened on this id.
                if (serialPort.getId() != -1) {
                    BioLog.i(TAG, "close serial port id=" + serialPort.getId());
                    serialPort.close();
                }

                BioLog.i(TAG, "open serial port id=" + id);
                // open is called before config, and onSuccess follows both.
                serialPort.open(id);
                serialPort.config(config);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onServiceDisConnected() {
                if (callback != null) {
                    callback.onError(-1, "DISCONNECTED", "serial port disconnected");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    // -2 with "TIMEOUT" is what the caller sees when the maid reports onTimeout
                    // instead of a port.
                    callback.onError(-2, "TIMEOUT", "connect timeout");
                }
            }
        });
    }

    public final void write(Context context, final int id, final byte[] data,
                            final SerialPortTaskCallback callback) {
        BioLog.i(TAG, "write id=" + id);
        // Like config, write creates the maid on first use, so writing before any config still
        // finds an entry for the id.
        SerialPortMaid task = getSerialPortTask(context, true, id);
        task.getSerialPort(true, new SerialPortMaid.SerialPortCallback() {

            @Override
            public void onServiceConnected(SerialPort serialPort) {
                serialPort.write(data);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onServiceDisConnected() {
                if (callback != null) {
                    callback.onError(-1, "DISCONNECTED", "serial port disconnected");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onError(-2, "TIMEOUT", "connect timeout");
                }
            }
        });
    }

    /**
     * No callback is taken, so the caller is not told when removal completes.
     */
    public final void close(final int id) {
        BioLog.i(TAG, "close id=" + id);
        SerialPortMaid task = getSerialPortTask(null, false, id);
        if (task != null) {
            task.getSerialPort(false, new SerialPortMaid.SerialPortCallback() {

                @Override
                public void onServiceConnected(SerialPort serialPort) {
                    // Every outcome ends in removing the entry, so close cleans up even after a
                    // disconnect or timeout.
                    removeSerialPortTask(id);
                }

                @Override
                public void onServiceDisConnected() {
                    removeSerialPortTask(id);
                }

                @Override
                public void onTimeout() {
                    removeSerialPortTask(id);
                }
            });
        }
    }

    /**
     * Creates the maid if needed, so an observer can be registered before any config or write.
     */
    public final void startObserver(Context context, int id, SerialPortMaid.SerialPortObserver observer) {
        SerialPortMaid task = getSerialPortTask(context, true, id);
        task.registerSerialPortObserver(observer);
    }

    public final void stopObserver(Context context, int id, SerialPortMaid.SerialPortObserver observer) {
        // auto is false, so stopping an observer for an unknown id does nothing instead of
        // creating an empty maid.
        SerialPortMaid task = getSerialPortTask(context, false, id);
        if (task != null) {
            task.unregisterSerialPortObserver(observer);
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface SerialPortTaskCallback {
        void onError(int code, String errorInfo, String errorDetail);

        void onSuccess();
    }
}
