// Stand-in for the scanner service app com.sunmi.scanner (another app): it serves IScanInterface and opens a USB scan engine that answers the host's commands and sends the codes a run decodes.
package com.sunmi.scanner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.sunmi.scanner.ICallBack;
import com.sunmi.scanner.IDataCallback;
import com.sunmi.scanner.IDataControl;
import com.sunmi.scanner.IDeviceCallback;
import com.sunmi.scanner.IDeviceControl;
import com.sunmi.scanner.IScanInterface;
import com.sunmi.scanner.entity.DataMap;

import java.nio.charset.StandardCharsets;

public class ScanService extends Service {
    /** The scan engine opened last, for a run to decode codes on. */
    public static ScanEngine engine;

    private final IScanInterface.Stub binder = new IScanInterface.Stub() {
        private int model;

        @Override
        public void setScannerModel(int model) {
            this.model = model;
        }

        @Override
        public int getScannerModel() {
            return model;
        }

        @Override
        public void sendCommand(String cmd) {
        }

        @Override
        public void sendQuery(String cmd, ICallBack callback) {
        }

        @Override
        public void sendKeyEvent(KeyEvent key) {
        }

        // Does nothing here, whereas Sunmi's scanner service starts a scan when this is called. In
        // this stub a code reaches the host only when a run calls ScanEngine.decode on the engine
        // that openDevice stored.
        @Override
        public void scan() {
        }

        // Does nothing here, whereas Sunmi's scanner service stops a running scan when this is
        // called.
        @Override
        public void stop() {
        }

        @Override
        public int registerDecodeCallback(String key, IDataCallback callback) {
            return 0;
        }

        @Override
        public int unregisterDecodeCallback(String key) {
            return 0;
        }

        @Override
        public int openDevice(int type, DataMap config, IDeviceCallback callback) throws RemoteException {
            engine = new ScanEngine(config.get("pid") + ":" + config.get("vid"));
            callback.onSuccess(engine);
            return 0;
        }

        @Override
        public int closeDevice(String id) {
            if (engine != null && engine.id.equals(id)) {
                engine.open = false;
            }
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** A USB scan engine: acknowledges each valid command frame and sends decoded codes as data frames. */
    public static class ScanEngine extends IDeviceControl.Stub {
        final String id;
        boolean open = true;
        private IDataControl receiver;

        ScanEngine(String id) {
            this.id = id;
        }

        @Override
        public void registerReceiverData(IDataControl receiver) {
            this.receiver = receiver;
        }

        @Override
        public String getDeviceId() {
            return id;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public int reOpen(DataMap config) {
            open = true;
            return 0;
        }

        @Override
        public int sendData(byte[] data) throws RemoteException {
            if (!open || data == null || data.length < 4 || !checksumOk(data)) {
                return -1;
            }
            // the host's own acknowledgement of a data frame gets no answer
            if (data[1] != (byte) 0xD0 && receiver != null) {
                receiver.onDataReceived(frame(new byte[]{0x04, (byte) 0xD0, 0x00, 0x00}));
            }
            return 0;
        }

        /** The engine decoded this code: a data frame with a 5-byte head, the code and CR LF. */
        public void decode(String code) throws RemoteException {
            byte[] text = code.getBytes(StandardCharsets.UTF_8);
            byte[] body = new byte[5 + text.length + 2];
            body[0] = (byte) (body.length);
            body[1] = (byte) 0xF3;
            System.arraycopy(text, 0, body, 5, text.length);
            body[body.length - 2] = 0x0D;
            body[body.length - 1] = 0x0A;
            receiver.onDataReceived(frame(body));
        }

        private static byte[] frame(byte[] body) {
            byte[] out = new byte[body.length + 2];
            System.arraycopy(body, 0, out, 0, body.length);
            int sum = -checksum(body, body.length);
            out[body.length] = (byte) (sum >> 8);
            out[body.length + 1] = (byte) sum;
            return out;
        }

        private static int checksum(byte[] data, int len) {
            int sum = 0;
            for (int i = 0; i < len; i++) {
                sum += data[i] & 0xff;
            }
            return sum;
        }

        private static boolean checksumOk(byte[] data) {
            int sum = -checksum(data, data.length - 2);
            return data[data.length - 2] == (byte) (sum >> 8) && data[data.length - 1] == (byte) sum;
        }
    }
}
