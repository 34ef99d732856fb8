// Stand-in for the access-control board's UART library (libwedsa23) under Robolectric: a shadow of A23's natives; the devices named at init are open, and each read hands on the next datum (type text and data) a run gives the bus.
package com.sollerio.host;

import com.sollerio.A23;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Set;

@Implements(value = A23.class, isInAndroidSdk = false)
public class ShadowA23 {
    private static final Charset GBK = Charset.forName("GBK");
    private static final ArrayDeque<String[]> pending = new ArrayDeque<>();
    private static final Set<String> openDevices = new LinkedHashSet<>();
    private static int platformType;

    /** A datum from the device called type (e.g. "QR"), read by the next ReadDevicesData. */
    public static void receive(String type, String data) {
        synchronized (pending) {
            pending.add(new String[]{type, data});
        }
    }

    @Implementation
    protected static int InitPlatformType(int typeNo) {
        platformType = typeNo;
        return 0;
    }

    /** Opens the comma-separated devices; the number opened. */
    @Implementation
    protected static int InitUartDevices(int typeNo, int baudRate, byte[] devicesName) {
        String names = text(devicesName);
        synchronized (openDevices) {
            for (String name : names.split(",")) {
                if (!name.isEmpty()) {
                    openDevices.add(name);
                }
            }
            return openDevices.size();
        }
    }

    /**
     * The next datum of the devices named (comma-separated, NUL-terminated): its bytes (GBK) into
     * data and its type text into type; the data length, or -1 when nothing is waiting or none of
     * the devices is open.
     */
    @Implementation
    protected static int ReadDevicesData(byte[] devicesName, byte[] data, byte[] type) {
        boolean open = false;
        synchronized (openDevices) {
            for (String name : text(devicesName).split(",")) {
                open |= openDevices.contains(name);
            }
        }
        if (!open) {
            return -1;
        }
        String[] next;
        synchronized (pending) {
            next = pending.poll();
        }
        if (next == null) {
            return -1;
        }
        byte[] typeBytes = next[0].getBytes(GBK);
        byte[] bytes = next[1].getBytes(GBK);
        System.arraycopy(typeBytes, 0, type, 0, Math.min(typeBytes.length, type.length));
        int n = Math.min(bytes.length, data.length);
        System.arraycopy(bytes, 0, data, 0, n);
        return n;
    }

    @Implementation
    protected static int serialClose(int fd) {
        synchronized (openDevices) {
            openDevices.clear();
        }
        return 0;
    }

    private static String text(byte[] nulTerminated) {
        if (nulTerminated == null) {
            return "";
        }
        int end = 0;
        while (end < nulTerminated.length && nulTerminated[end] != 0) {
            end++;
        }
        return new String(nulTerminated, 0, end, GBK);
    }
}
