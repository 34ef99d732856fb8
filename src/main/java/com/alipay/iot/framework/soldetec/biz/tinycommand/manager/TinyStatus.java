/*
 * Decodes an integer bitmask of connection states into a readable message and two derived
 * booleans: connected and locally connected. The constructor and every later update call recompute
 * all four fields from one mask under the instance lock, and the synchronized getters read under
 * that same lock. This means a reader never pairs a status with a message or flag from a different
 * update. CLOUD_REGISTERED alone sets neither boolean, CLOUD_CONNECT sets only the connected flag,
 * and every other named bit sets both.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.manager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class TinyStatus {

    /**
     * Each flag is a separate bit, so several can be set together; for example, status 0x0A is
     * CLOUD_CONNECT (bit 1) plus HID_CONNECT (bit 3).
     */
    public static final int BULK_FLAG = 1 << 7;

    public static final int USB_DONGLE_FLAG = 1 << 8;

    public static final int CLOUD_REGISTERED_FLAG = 1 << 0;
    public static final int CLOUD_CONNECT_FLAG = 1 << 1;
    public static final int SERIAL_CONNECT_FLAG = 1 << 2;
    public static final int HID_CONNECT_FLAG = 1 << 3;
    public static final int OTIHID_CONNECT_FLAG = 1 << 4;
    public static final int BLE_CONNECT_FLAG = 1 << 5;
    public static final int LITE_POS_FLAG = 1 << 6;

    /**
     * Raw mask from the last update; mMsg, isConnect and isLocalConnect are all derived from it
     * and replaced together.
     */
    private int mStatus;

    private String mMsg;

    private boolean isConnect;

    private boolean isLocalConnect;

    public TinyStatus(int status) {
        update(status);
    }

    public synchronized int getStatus() {
        return mStatus;
    }

    public synchronized boolean isLocalConnect() {
        return isLocalConnect;
    }

    public synchronized boolean isConnect() {
        return isConnect;
    }

    public synchronized String getMessage() {
        return mMsg;
    }


    /**
     * Builds the result in locals and assigns the fields only at the end, so the checks never see
     * half-updated state. Flag names are appended in fixed bit order, each followed by a space.
     * Example: status 10 (0x0A) gives "CLOUD_CONNECT HID_CONNECT " with both booleans true. Status
     * 0 gives "NOT_CONNECT" with both false.
     */
    public synchronized void update(int status) {
        boolean isConnect = false;
        boolean isLocalConnect = false;
        StringBuilder buffer = new StringBuilder();

        if ((status & CLOUD_REGISTERED_FLAG) == CLOUD_REGISTERED_FLAG) {
            buffer.append("CLOUD_REGISTERED ");
        }

        if ((status & CLOUD_CONNECT_FLAG) == CLOUD_CONNECT_FLAG) {
            buffer.append("CLOUD_CONNECT ");
            isConnect = true;
        }

        if ((status & SERIAL_CONNECT_FLAG) == SERIAL_CONNECT_FLAG) {
            buffer.append("SERIAL_CONNECT ");
            isConnect = true;
            isLocalConnect = true;
        }

        if ((status & HID_CONNECT_FLAG) == HID_CONNECT_FLAG) {
            buffer.append("HID_CONNECT ");
            isConnect = true;
            isLocalConnect = true;
        }

        if ((status & OTIHID_CONNECT_FLAG) == OTIHID_CONNECT_FLAG) {
            buffer.append("OTIHID_CONNECT ");
            isConnect = true;
            isLocalConnect = true;
        }

        if ((status & BLE_CONNECT_FLAG) == BLE_CONNECT_FLAG) {
            buffer.append("BLE_CONNECT ");
            isConnect = true;
            isLocalConnect = true;
        }

        if ((status & LITE_POS_FLAG) == LITE_POS_FLAG) {
            buffer.append("LITE_POS ");
            isConnect = true;
            isLocalConnect = true;
        }

        if ((status & BULK_FLAG) == BULK_FLAG) {
            buffer.append("BULK ");
            isConnect = true;
            isLocalConnect = true;
        }

        if ((status & USB_DONGLE_FLAG) == USB_DONGLE_FLAG) {
            buffer.append("USB_DONGLE ");
            isConnect = true;
            isLocalConnect = true;
        }

        if (!isConnect) {
            // any bit besides the cloud flags counts as some other local connection
            int otherStatus = (status) & ~ (status & CLOUD_REGISTERED_FLAG);
            otherStatus = (otherStatus) & ~ (otherStatus & CLOUD_CONNECT_FLAG);
            // The test is signed, so a mask whose only remaining bit is bit 31 is negative and
            // lands in NOT_CONNECT.
            if (otherStatus > 0) {
                isConnect = true;
                isLocalConnect = true;
                buffer.append("OTHER_CONNECT");
            } else {
                buffer.append("NOT_CONNECT");
            }
        }

        this.mStatus = status;
        this.isConnect = isConnect;
        this.isLocalConnect = isLocalConnect;
        this.mMsg = buffer.toString();
    }

    @Override
    public String toString() {
        return "TinyStatus{" +
                "status=" + mStatus +
                ", msg='" + mMsg + '\'' +
                ", connect=" + isConnect +
                '}';
    }
}
