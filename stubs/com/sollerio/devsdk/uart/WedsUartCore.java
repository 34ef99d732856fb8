// Stand-in for the access-control device SDK's UART part: the devices on the terminal's UART bus, by name.
package com.sollerio.devsdk.uart;

public class WedsUartCore {
    public enum WedsUartDeviceEnum {
        WEDS_DEVICE, RFID_0100D, RFID_0201A, RFID_YDGM, RFID_ZKXL, TEXT_CARD, WEDS_MCU,
        Qj_TWO_GENERATION_CARD_J10X, QRCODE_E20, MJ_EXT, WEDS_FACE, FI, INVALID;

        /** The name the device reader takes for this device. */
        public String getDevString() {
            return name();
        }

        /** The device of that name; INVALID for an unknown name. */
        public static WedsUartDeviceEnum get(String name) {
            for (WedsUartDeviceEnum device : values()) {
                if (device.name().equals(name)) {
                    return device;
                }
            }
            return INVALID;
        }
    }
}
