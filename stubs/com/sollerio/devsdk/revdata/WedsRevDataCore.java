// Stand-in for the access-control device SDK's received-data kinds: the type text the device reader reports for each datum, and its kind.
package com.sollerio.devsdk.revdata;

public class WedsRevDataCore {
    public enum WedsRevDataType {
        QRCODE, FINGER, FACE, MCU, DOOR, BLUETOOTH, CARD, OTHER
    }

    public enum WedsRevDataEnum {
        QR("QR", WedsRevDataType.QRCODE),
        FP("FP", WedsRevDataType.FINGER),
        FACE("FACE", WedsRevDataType.FACE),
        MCU("MCU", WedsRevDataType.MCU),
        DOOR("DOOR", WedsRevDataType.DOOR),
        BT("BT", WedsRevDataType.BLUETOOTH),
        CARD("CARD", WedsRevDataType.CARD);

        private final String keyword;
        public final WedsRevDataType wedsRevDataType;

        WedsRevDataEnum(String keyword, WedsRevDataType type) {
            this.keyword = keyword;
            this.wedsRevDataType = type;
        }

        public String getKeyword() {
            return keyword;
        }
    }
}
