// Stand-in for the serial-port library's SerialPortHelper (its JNI opens a tty): port settings, the open port's streams and threads, hex commands queued to the writer; nativeOpen opens the device path as a file, so a run gives the device by the file it puts there.
package com.drarara.serialportlib;

import android.os.Handler;
import android.os.HandlerThread;

import app.scan.callback.ScanApi2;
import app.scan.callback.StatusCallback;
import serial.scan.SerialLineReader;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SerialPortHelper {
    public static SerialPortHelper instance;
    public static String devicePath = "/dev/ttyS1";
    public static int baudRate = 9600;
    public static int stopBits = 1;
    public static int dataBits = 8;
    public static int parity = 0;
    public static int flowControl = 0;
    public static int flags = 0;

    private static RandomAccessFile openPort;

    public StatusCallback statusCallback;
    public boolean isOpen;
    /** Set once the scanner answered the version query. */
    public boolean hasDevice;
    public ScanApi2 scannerRef;
    public FileDescriptor fileDescriptor;
    public FileInputStream inputStream;
    public FileOutputStream outputStream;
    public HandlerThread sendingThread;
    public Handler sendingHandler;
    public SerialLineReader readThread;
    /** The mode of the last command sent: 1 checks the scanner's answer after writing. */
    public int sendMode;

    public void setDevicePath(String path) {
        devicePath = path;
    }

    /** Opens the device for reading and writing; the settings are those of a real tty, unused here. */
    public static synchronized FileDescriptor nativeOpen(String path, int baudRate, int stopBits, int dataBits,
                                                         int parity, int flowControl, int flags) throws IOException {
        RandomAccessFile port = new RandomAccessFile(path, "rw");
        openPort = port;
        return port.getFD();
    }

    public void nativeClose() {
        synchronized (SerialPortHelper.class) {
            if (openPort != null) {
                try {
                    openPort.close();
                } catch (IOException ignored) {
                }
                openPort = null;
            }
        }
    }

    /** Queues the command (hex digits) to the writer thread. */
    public void sendHex(String hex, int mode) {
        sendMode = mode;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Handler handler = sendingHandler;
        if (handler != null) {
            handler.obtainMessage(0, bytes).sendToTarget();
        }
    }
}
