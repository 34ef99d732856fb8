/*
 * Holds the shared constant values for the HID layer: integer device and cashier-mode codes, a
 * nested group of string names, and a nested group of integer protocol codes. All of them are
 * compile-time constants with no behavior, so changing a value changes what each constant compares
 * equal to wherever it is used.
 */
package com.alipay.iot.iohub;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface Constants {
    /**
     * KEYBOARD_DEVICE and CASHIER_MODE_POS are both 0, and HID_DEVICE and CASHIER_MODE_PERSONAL
     * are both 1, so a bare int cannot show which family it came from; the reader must know the
     * context.
     */
    int KEYBOARD_DEVICE = 0;
    int HID_DEVICE = 1;

    int CASHIER_MODE_POS = 0;
    int CASHIER_MODE_PERSONAL = 1;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    interface Key {
        String KEY_SCAN_TYPE = "scan_type";
        String KEY_BARCODE = "barcode";
        String KEY_BARCODE_PREFIX = "barcode_prefix";
        String KEY_DUAL_MODE = "dual_mode";
        String KEY_AMOUNT = "amount";
        String KEY_FIRMWARE_VERSION = "firmware_version";
        String KEY_VERSION = "version";
        String KEY_DEVICE_NAME = "device_name";
        String KEY_INTERVAL = "interval";

        String KEY_CASHIER_MODE = "cashier_mode";


        // new mode support
        String SERIAL_HID = "serial";
        String USB_DONGLE = "usb_dongle";
        String LITE_POS   = "lite_pos";
        String BOX_HID    = "usbbox";
        String BULK_HID   = "bulk";
        String USB_HID    = "usb";
        String BLE_HID    = "bluetooth";
        String BLE_USB_HID= "hid";
        String HQ_HID     = "hqoti";


        String UNKNOWN    = "unknown";
        String CLOUD      = "cloud";

        String CLOUD_REGISTERED = "cloud_registered";

        String KEY_PERMISSIONS_NOT_GRANTED = "permissons_not_granted";

        String KEY_HID_STATUS = "hid_status";
        String KEY_HID_MODE       = "hid_mode";
        String KEY_HID_FILE_PATH  = "ro.alipay.hid.filepath";


        // network target path
        String KEY_NET_TARGET = "net_target";

        String KEY_USB_PERMISSION = "usb_permission";

        String KEY_CONNECTION_STATE = "connection_state";

        String KEY_PROTOCOL = "protocol";

        String KEY_ENTER_MODE = "enter_mode";

        String KEY_BLE_CONNECTED = "ble_keyboard_connected";
        String KEY_BLE_USB_CONNECTED = "ble_usb_connected";
        String KEY_USB_DONGLE_CONNECTED = "usb_dongle_connected";
        String KEY_SERIAL_HID_CONNECTED = "serial_hid_connected";
        String KEY_HQ_HID_CONNECTED = "hq_hid_connected";
        String KEY_USB_MODE = "usb_mode";
        String KEY_USB_BOX_CONNECTED = "usb_box_connected";
        String KEY_USB_BULK_CONNECTED = "usb_bulk_connected";


        String KEY_BLE_KEYBOARD_ENABLED = "ble_keyboard_enabled";

        String KEY_BLE_OTA_STATUS = "ble_ota_status";
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    interface Protocol {
        /**
         * The codes up to 0x2A (42) all fit in one byte. PROTOCOL_CONNECTION_STATE,
         * PROTOCOL_ENTER_MODE and PROTOCOL_SOUND_PLAY start at 0x10000 (65536), which is above any
         * 16-bit value, so the two ranges cannot collide. A new code must avoid both ranges.
         */
        int PROTOCOL_PAY = 0x04;

        int PROTOCOL_BARCODE = 0x21;

        int PROTOCOL_CASHIER_MODE = 0x2A;

        int PROTOCOL_USB_MODE = 0x28;

        int PROTOCOL_HID_STATE = 0x24;

        int PROTOCOL_CONNECTION_STATE = 0x10000;

        int PROTOCOL_ENTER_MODE = 0x10001;

        int PROTOCOL_SOUND_PLAY = 0x10002;



    }
}
