/*
 * Describes one peripheral: its kind, its model, how it connects, and its USB, network or path
 * identifiers. It can be written to and read from an Android Parcel. Most constructors are
 * shortcuts for USB, network, RJ11, Bluetooth or serial setups and delegate to the full
 * constructor, which turns null strings into empty ones. A single int, mState, packs several
 * flags: bit 0x1 internal, bits 0x2/0x4 printer command type, 0x08/0x10 IP mode, and 0x100/0x200
 * attached and connected. Four comparisons of falling strictness (equalsStrictly, equals,
 * equalsIdentical, equalsType) let callers match devices by full identity or by connection
 * attributes only.
 */
package com.alipay.iot.peripheral.device;

import android.hardware.usb.UsbDevice;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class DeviceInfo implements Parcelable {
    /**
     * Device type codes stored in mDeviceType; getDeviceTypeDescription labels the printer-to-IR
     * codes and gives the unknown label to every other value, including ALL and FORBIDDEN.
     */
    public static final int DEVICE_TYPE_UNKNOWN = -1;
    public static final int DEVICE_TYPE_FORBIDDEN = -2;
    public static final int DEVICE_TYPE_ALL = 0;
    public static final int DEVICE_TYPE_PRINTER = 1;
    public static final int DEVICE_TYPE_SCANNER = 2;
    public static final int DEVICE_TYPE_SERIAL = 3;
    public static final int DEVICE_TYPE_CARDREADER = 4;
    public static final int DEVICE_TYPE_KEYBOARD = 5;
    public static final int DEVICE_TYPE_CASHDRAWER = 6;
    public static final int DEVICE_TYPE_ESCALE = 7;
    public static final int DEVICE_TYPE_IR = 10;

    /**
     * Connection type codes in mConnectType; isNetworkDevice counts both WIFI and ETHERNET as
     * network, and equalsIdentical and equalsType branch on these values.
     */
    public static final int CONNECT_TYPE_UNKWOWN = -1;
    public static final int CONNECT_TYPE_USB = 0;
    public static final int CONNECT_TYPE_BLUETOOTH = 1;
    public static final int CONNECT_TYPE_WIFI = 2;
    public static final int CONNECT_TYPE_ETHERNET = 3;
    public static final int CONNECT_TYPE_RJ11 = 4;
    public static final int CONNECT_TYPE_GPIO = 5;
    public static final int CONNECT_TYPE_I2C = 6;
    public static final int CONNECT_TYPE_SERIAL = 7;

    /**
     * Shared -1 sentinel; the network, RJ11 and Bluetooth constructors also pass it as vendor and
     * product id.
     */
    public static final int DEVICE_MODEL_UNKNOWN = -1;

    /**
     * IP mode flags kept in mState bits 0x08 and 0x10; setIpType sets exactly one of them.
     */
    public static final int NETWORK_IP_AUTO = 0x08;
    public static final int NETWORK_IP_STATIC = 0x10;

    public static final int NETWORK_PROTOCOL_WINPOS = 200;

    /**
     * Printer model codes; a printer built through the full constructor with DEVICE_MODEL_UNKNOWN
     * is given PRINTER_MODEL_COMMON_GPRINTER.
     */
    public static final int PRINTER_MODEL_ALIPAY_PRINTER = 100;
    public static final int PRINTER_MODEL_COMMON_GPRINTER = 101;
    public static final int PRINTER_MODEL_COMMON_XPRINTER = 102;
    public static final int PRINTER_MODEL_SUNMI_BUILTIN_PRINTER = 103;

    /**
     * These values double as mState bits: ESC is 0, which means neither bit 0x2 nor bit 0x4 is
     * set.
     */
    public static final int PRINTER_COMMAND_TYPE_ESC = 0;
    public static final int PRINTER_COMMAND_TYPE_LABEL = 0x2; // TSC use the same label command.
    public static final int PRINTER_COMMAND_TYPE_UNKNOWN = 0x4;

    /**
     * Card reader model codes that getCardReaderType maps to native or cloud handling.
     */
    public static final int CARD_READER_MODEL_IDR = 400;
    public static final int CARD_READER_MODEL_CHINAVISION = 401;
    public static final int CARD_READER_MODEL_SHENSI = 402;
    public static final int CARD_READER_MODEL_SUNRISE = 403;
    public static final int CARD_READER_MODEL_EID_SUNMI = 404;
    public static final int CARD_READER_MODEL_TELPO = 405;
    public static final int CARD_READER_MODEL_DECARD_SUNMI = 406;
    public static final int CARD_READER_MODEL_WINTEC = 407;
    public static final int CARD_READER_MODEL_MING_TECH_MT4D = 408;
    public static final int CARD_READER_MODEL_TELPO_V2 = 409;
    public static final int CARD_READER_MODEL_EID_LUMOUS = 410;
    public static final int CARD_READER_MODEL_LOTUS = 411;
    public static final int CARD_READER_MODEL_ZRGK_CSYJM_3 = 412;
    public static final int CARD_READER_MODEL_DECARD = 413;
    public static final int CARD_READER_MODEL_WMR = 430;
    public static final int CARD_READER_MODEL_WATCH = 450;


    /**
     * Results of getCardReaderType; INVALID is returned for any device whose type is not card
     * reader.
     */
    public static final int CARD_READER_TYPE_INVALID = -1;
    public static final int CARD_READER_TYPE_NATIVE = 0;
    public static final int CARD_READER_TYPE_CLOUD = 1;
    public static final int CARD_READER_TYPE_LOTUS_CLOUD = 2;
    public static final int CARD_READER_TYPE_ZRGK_CLOUD = 3;

    public static final int ESCALE_MODEL_COMMON = 599;
    public static final int ESCALE_MODEL_ACLAS_OS2C = 500;
    public static final int ESCALE_MODEL_ACLAS_PS6A = 501;
    public static final int ESCALE_MODEL_ACLAS_LS2X = 502;
    public static final int ESCALE_MODEL_ACLAS_OS2X = 503;
    public static final int ESCALE_MODEL_DAHUA = 510;
    public static final int ESCALE_MODEL_TOLEDO = 520;
    public static final int ESCALE_MODEL_WINTEC_S50C = 530;
    public static final int ESCALE_MODEL_SUNMI_S2 = 540;

    public static final int IR_MODEL_XUHUI = 800;
    public static final int IR_MODEL_AH768C = 801;
    public static final int IR_MODEL_AH768C_FACE = 802;


    /**
     * Bit 0x1 of mState marks an internal device; EXTERNAL is 0, so an external device is simply
     * one with that bit clear.
     */
    public static final int OPERATION_TYPE_EXTERNAL = 0;
    public static final int OPERATION_TYPE_INTERNAL = 1;

    /**
     * These flags sit above the low byte of mState, so the copy constructor, equals and hashCode
     * all ignore them.
     */
    public static final int STATE_ATTACHED = 0x100;
    public static final int STATE_CONNECTED = 0x200;

    /**
     * Covers bits 0x2 and 0x4, so setting a command type first clears whatever type was stored.
     */
    private static final int PRINTER_COMMAND_TYPE_MASK = 0x6;

    /**
     * Reads the fields in exactly the order writeToParcel writes them and rebuilds through the
     * full constructor, so a printer with unknown model is again given the default model.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in.readInt(), in.readInt(), in.readInt(),
                    in.readString(), in.readString(), in.readInt(),
                    in.readInt(), in.readInt(), in.readString(),
                    in.readString(), in.readString(), in.readInt(),
                    in.readString(), in.readInt());
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    /**
     * Left at -1 by the convenience and copy constructors; equalsStrictly is the only comparison
     * that looks at it.
     */
    private int mId;
    private int mDeviceType;
    private int mDeviceModel;
    private String mManufacturer;
    private String mProductName;
    /**
     * No setter exists for connect type, vendor id or product id, so changing them means building
     * a new object.
     */
    private int mConnectType;
    private int mVendorId;
    private int mProductId;
    /**
     * Kept and parceled, but ignored by equals and hashCode.
     */
    private String mSerialNumber;
    private String mMac;

    private String mIp;
    private int mPort;

    /**
     * For USB this is the UsbDevice name, for RJ11 or serial the caller's path; it is the identity
     * key in equalsIdentical for devices that are not network devices.
     */
    private String mPath;
    /**
     * Packed flag word; see the constants above for the bit layout. Only its low byte takes part
     * in equality and hashing.
     */
    private int mState;

    public DeviceInfo(int id, int deviceType, int deviceModel, String manufacturer,
                      String productName, int connectType, int vendorId, int productId,
                      String serialNumber, String mac, String ip, int port, String path, int state) {
        this.mId = id;
        this.mDeviceType = deviceType;
        this.mDeviceModel = deviceModel;
        // Null strings become empty, so equals, hashCode and toString can call methods on these
        // fields without checking for null.
        this.mManufacturer = manufacturer != null ? manufacturer : "";
        this.mProductName = productName != null ? productName : "";
        this.mConnectType = connectType;
        this.mVendorId = vendorId;
        this.mProductId = productId;
        this.mSerialNumber = serialNumber != null ? serialNumber : "";
        this.mMac = mac != null ? mac : "";
        this.mIp = ip != null ? ip : "";
        this.mPort = port;
        this.mPath = path != null ? path : "";
        this.mState = state;

        // Example: deviceType 1 with model -1 is stored with model 101; any other type keeps -1.
        if (deviceType == DEVICE_TYPE_PRINTER && this.mDeviceModel == DEVICE_MODEL_UNKNOWN) {
            this.mDeviceModel = PRINTER_MODEL_COMMON_GPRINTER;
        }
    }

    public DeviceInfo(int deviceType, int deviceModel, String manufacturer,
                      String productName, int connectType, int vendorId,
                      int productId, String mac, String ip, int port, String path) {
        // Passes -1 as id, an empty serial number and state 0.
        this(DEVICE_TYPE_UNKNOWN, deviceType, deviceModel, manufacturer, productName, connectType,
                vendorId, productId, "", mac, ip, port, path, 0);
    }

    // 用于网络设备
    public DeviceInfo(int deviceType, int deviceModel, String manufacturer,
                      String productName, String mac, String ip, int port, int cmdType, int ipType) {
        // Vendor and product id become -1; the flag setters run after delegation because the full
        // constructor has just stored state 0.
        this(DEVICE_TYPE_UNKNOWN, deviceType, deviceModel, manufacturer, productName, CONNECT_TYPE_ETHERNET,
                DEVICE_MODEL_UNKNOWN, DEVICE_MODEL_UNKNOWN, null, mac, ip, port, null, 0);
        // Starting from state 0, cmdType 2 with ipType 0x08 yields mState 0x0A.
        this.setCmdType(cmdType);
        this.setIpType(ipType);
    }

    public DeviceInfo(UsbDevice usbDevice, int deviceType, int deviceModel, int cmdType) {
        // Any null among the UsbDevice name, manufacturer, product or serial values is turned into
        // an empty string by the full constructor.
        this(DEVICE_TYPE_UNKNOWN, deviceType, deviceModel, usbDevice.getManufacturerName(), usbDevice.getProductName(),
              CONNECT_TYPE_USB, usbDevice.getVendorId(), usbDevice.getProductId(),
              usbDevice.getSerialNumber(), "", "", 0, usbDevice.getDeviceName(), 0);
         // Any cmdType other than ESC or LABEL is stored as UNKNOWN.
         this.setCmdType(cmdType);
    }

    // 用于RJ11设备
    public DeviceInfo(int deviceType, int deviceModel, String manufacturer,
                      String productName, String path) {
        this(DEVICE_TYPE_UNKNOWN, deviceType, deviceModel, manufacturer, productName, CONNECT_TYPE_RJ11,
                DEVICE_MODEL_UNKNOWN, DEVICE_MODEL_UNKNOWN, null, null, null, 0, path, 0);
    }

    // 用于蓝牙设备
    public DeviceInfo(int deviceType, int deviceModel, String manufacturer,
                      String productName) {
        this(DEVICE_TYPE_UNKNOWN, deviceType, deviceModel, manufacturer, productName, CONNECT_TYPE_BLUETOOTH,
                DEVICE_MODEL_UNKNOWN, DEVICE_MODEL_UNKNOWN, null, null, null, 0, null, 0);
    }

    // 用于usb设备
    public DeviceInfo(UsbDevice usbDevice) {
        // Type and model stay -1, and cmdType 0 equals PRINTER_COMMAND_TYPE_ESC, so a plain USB
        // device reads back as ESC.
        this(usbDevice, DEVICE_MODEL_UNKNOWN, DEVICE_MODEL_UNKNOWN, 0);
    }

    // 用于串口类设备
    public DeviceInfo(int deviceType, int deviceModel, String manufacturer,
                      String productName, String path, int vendorId, int productId, int cmdType) {
        // This serial variant records CONNECT_TYPE_USB, so isUsbDevice is true and equalsIdentical
        // compares vid, pid and path for it.
        this(DEVICE_TYPE_UNKNOWN, deviceType, deviceModel, manufacturer, productName, CONNECT_TYPE_USB,
                vendorId, productId, "", "", "", 0, path, 0);
        this.setCmdType(cmdType);
    }

    /**
     * Copies through the getters and bypasses the full constructor, so the printer model default
     * is not applied again.
     */
    public DeviceInfo(DeviceInfo other) {
        // Do not copy the device id.
        mId = DEVICE_TYPE_UNKNOWN;
        mDeviceType = other.getDeviceType();
        mDeviceModel = other.getDeviceModel();
        mManufacturer = other.getManufacturer();
        mProductName = other.getProductName();
        mConnectType = other.getConnectType();
        mVendorId = other.getVendorId();
        mProductId = other.getProductId();
        mSerialNumber = other.getSerialNumber();
        mMac = other.getMac();
        mIp = other.getIp();
        mPort = other.getPort();
        mPath = other.getPath();

        // 只复制mState的最低字节，attached/connected状态不会被复制
        mState = other.getState() & 0xff;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public int getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.mDeviceModel = deviceModel;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    /**
     * Null is ignored, so the field keeps its earlier value and stays non-null; the other string
     * setters behave the same way.
     */
    public void setManufacturer(String manufacturer) {
        if (manufacturer != null) {
            this.mManufacturer = manufacturer;
        }
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        if (productName != null) {
            this.mProductName = productName;
        }
    }

    public int getConnectType() {
        return mConnectType;
    }

    public int getVendorId() {
        return mVendorId;
    }

    public int getProductId() {
        return mProductId;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String sn) {
        if (sn != null) {
            this.mSerialNumber = sn;
        }
    }

    public String getMac() {
        return mMac;
    }

    public String getIp() {
        return mIp;
    }

    /**
     * Clears both command bits, then sets at most one: ESC adds nothing, LABEL adds 0x2, and any
     * other value adds 0x4.
     */
    private void setCmdType(int cmdType) {
        mState = mState & ~PRINTER_COMMAND_TYPE_MASK;
        if (cmdType == PRINTER_COMMAND_TYPE_ESC) {
            mState |= PRINTER_COMMAND_TYPE_ESC;
        } else if (cmdType == PRINTER_COMMAND_TYPE_LABEL) {
            mState |= PRINTER_COMMAND_TYPE_LABEL;
        } else {
            mState |= PRINTER_COMMAND_TYPE_UNKNOWN;
        }
        return;
    }

    /**
     * Tests 0x4 before 0x2, so a state with both bits set, which setState can produce, reads as
     * UNKNOWN.
     */
    public int getCmdType() {
        if ((mState & PRINTER_COMMAND_TYPE_UNKNOWN) != 0) {
            return PRINTER_COMMAND_TYPE_UNKNOWN;
        } else if ((mState & PRINTER_COMMAND_TYPE_LABEL) != 0) {
            return PRINTER_COMMAND_TYPE_LABEL;
        } else {
            return PRINTER_COMMAND_TYPE_ESC;
        }
    }

    /**
     * Any state without bit 0x08 reports static (0x10), including one where neither IP bit is set.
     */
    public int getIpType() {
        if ((mState & 0x08) != 0) {
            return 0x08;
        } else {
            return 0x10;
        }
    }

    /**
     * Any value other than 0x08 is stored as static.
     */
    private void setIpType(int ipType) {
        mState = mState & ~(0x08 | 0x10);
        if (ipType == 0x08) {
            mState |= 0x08;
        } else { // 0x10, static ip
            mState |= 0x10;
        }
        return;
    }

    public int getPort() {
        return mPort;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        if (path != null) {
            this.mPath = path;
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * Replaces every flag at once: command type, IP mode, internal, attached and connected.
     */
    public void setState(int state) {
        this.mState = state;
    }

    /**
     * Same decoding as getCmdType: 0x4 wins over 0x2, and no bit means ESC.
     */
    public int getPrinterCommandType() {
        if ((mState & PRINTER_COMMAND_TYPE_UNKNOWN) != 0) {
            return PRINTER_COMMAND_TYPE_UNKNOWN;
        } else if ((mState & PRINTER_COMMAND_TYPE_LABEL) != 0) {
            return PRINTER_COMMAND_TYPE_LABEL;
        } else {
            return PRINTER_COMMAND_TYPE_ESC;
        }
    }

    /**
     * Same bit handling as setCmdType; starting from 0x0B, LABEL gives 0x0B and any unrecognised
     * value gives 0x0D.
     */
    public void setPrinterCommandType(int printerCommandType) {
        mState = mState & ~PRINTER_COMMAND_TYPE_MASK;
        if (printerCommandType == PRINTER_COMMAND_TYPE_ESC) {
            mState |= PRINTER_COMMAND_TYPE_ESC;
        } else if (printerCommandType == PRINTER_COMMAND_TYPE_LABEL) {
            mState |= PRINTER_COMMAND_TYPE_LABEL;
        } else {
            mState |= PRINTER_COMMAND_TYPE_UNKNOWN;
        }
        return;
    }

    /**
     * Only card readers get a type; model 411 gives LOTUS_CLOUD (2), while model 400 or any
     * unlisted model gives NATIVE (0).
     */
    public int getCardReaderType() {
        int cardReaderType = CARD_READER_TYPE_INVALID;
        if (mDeviceType == DEVICE_TYPE_CARDREADER) {
            switch (mDeviceModel) {
                case DeviceInfo.CARD_READER_MODEL_EID_SUNMI:
                case DeviceInfo.CARD_READER_MODEL_DECARD_SUNMI:
                case DeviceInfo.CARD_READER_MODEL_EID_LUMOUS:
                    cardReaderType = CARD_READER_TYPE_CLOUD;
                    break;
                case DeviceInfo.CARD_READER_MODEL_LOTUS:
                    cardReaderType = CARD_READER_TYPE_LOTUS_CLOUD;
                    break;
                case DeviceInfo.CARD_READER_MODEL_ZRGK_CSYJM_3:
                    cardReaderType = CARD_READER_TYPE_ZRGK_CLOUD;
                    break;
                default:
                    cardReaderType = CARD_READER_TYPE_NATIVE;
            }
        }
        return cardReaderType;
    }

    public boolean isInternal() {
        return (mState & OPERATION_TYPE_INTERNAL) != 0;
    }

    /**
     * Clears bit 0x1; OR-ing EXTERNAL, which is 0, changes nothing further.
     */
    public void setExternal() {
        mState = mState & ~OPERATION_TYPE_INTERNAL;
        mState |= OPERATION_TYPE_EXTERNAL;
    }

    public boolean isAttached() {
        return (mState & STATE_ATTACHED) != 0;
    }

    /**
     * Touches only bit 0x100; the connected bit 0x200 is left as it is.
     */
    public void setAttached(boolean attached) {
        if (attached) {
            mState |= STATE_ATTACHED;
        } else {
            mState &= ~STATE_ATTACHED;
        }
    }

    /**
     * Net effect is to set bit 0x1 and leave every other flag as it was.
     */
    public void setInternal() {
        mState = mState & ~OPERATION_TYPE_EXTERNAL;
        mState |= OPERATION_TYPE_INTERNAL;
    }

    /**
     * Returns true for every device except a USB printer with vendor id 8401 and product id 28681,
     * for which it returns false.
     */
    public boolean checkPrinterLimitMaxPacket() {
        boolean is80 = (mDeviceType == DEVICE_TYPE_PRINTER
                && mConnectType == CONNECT_TYPE_USB
                && mVendorId == 8401
                && mProductId == 28681);
        return !is80;
    }

    /**
     * True only for a USB printer whose vendor and product ids are both 5455.
     */
    public boolean checkPrinterNeedDelay() {
        boolean need = (mDeviceType == DEVICE_TYPE_PRINTER &&
                mConnectType == CONNECT_TYPE_USB &&
                mVendorId == 5455 && mProductId == 5455);
        return need;
    }

    /**
     * Both Ethernet and WiFi count as network, so the comparison methods then match on ip and port
     * rather than on vid and pid.
     */
    public boolean isNetworkDevice() {
        return mConnectType == CONNECT_TYPE_ETHERNET || mConnectType == CONNECT_TYPE_WIFI;
    }

    public boolean isBluetoothDevice() {
        return mConnectType == CONNECT_TYPE_BLUETOOTH;
    }

    public boolean isUsbDevice() {
        return mConnectType == CONNECT_TYPE_USB;
    }

    public boolean isPrinter() {
        return mDeviceType == DEVICE_TYPE_PRINTER;
    }

    /**
     * Labels used only by toString; codes without a case get the unknown-type label.
     */
    private String getDeviceTypeDescription() {
        String typeDescription;
        switch (mDeviceType) {
            case DEVICE_TYPE_PRINTER:
                typeDescription = "打印机";
                break;
            case DEVICE_TYPE_SCANNER:
                typeDescription = "扫码设备";
                break;
            case DEVICE_TYPE_SERIAL:
                typeDescription = "串口";
                break;
            case DEVICE_TYPE_CARDREADER:
                typeDescription = "读卡器";
                break;
            case DEVICE_TYPE_KEYBOARD:
                typeDescription = "键盘";
                break;
            case DEVICE_TYPE_CASHDRAWER:
                typeDescription = "钱箱";
                break;
            case DEVICE_TYPE_ESCALE:
                typeDescription = "电子秤";
                break;
            case DEVICE_TYPE_IR:
                typeDescription = "红外测温仪";
                break;

            default:
                typeDescription = "未知类型";
        }
        return typeDescription;
    }

    private String getConnectTypeDescription() {
        String connTypeDescription;
        switch (mConnectType) {
            case CONNECT_TYPE_USB:
                connTypeDescription = "usb";
                break;
            case CONNECT_TYPE_BLUETOOTH:
                connTypeDescription = "bluetooth";
                break;
            case CONNECT_TYPE_WIFI:
                connTypeDescription = "wifi";
                break;
            case CONNECT_TYPE_ETHERNET:
                connTypeDescription = "ethernet";
                break;
            case CONNECT_TYPE_RJ11:
                connTypeDescription = "rj11";
                break;
            case CONNECT_TYPE_GPIO:
                connTypeDescription = "gpio";
                break;
            case CONNECT_TYPE_I2C:
                connTypeDescription = "i2c";
                break;
            case CONNECT_TYPE_SERIAL:
                connTypeDescription = "serial";
                break;
            default:
                connTypeDescription = "Unknown";
        }
        return connTypeDescription;
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder attributes = new StringBuilder();
        // Builds a comma-separated state summary: internal or external first, then printer command
        // type, IP mode for network devices, and finally one attachment status.
        if ((mState & OPERATION_TYPE_INTERNAL) != 0) {
            attributes.append("internal");
        } else {
            attributes.append("external");
        }
        if (mDeviceType == DEVICE_TYPE_PRINTER) {
            if ((mState & PRINTER_COMMAND_TYPE_UNKNOWN) != 0) {
                attributes.append(",unknown");
            } else if ((mState & PRINTER_COMMAND_TYPE_LABEL) != 0) {
                attributes.append(",tsc");
            } else {// default: ESC
                attributes.append(",esc");
            }
        }
        if (isNetworkDevice()) {
            // Both IP labels appear if both bits are set, and neither if both are clear.
            if ((mState & NETWORK_IP_AUTO) != 0) {
                attributes.append(",auto ip");
            }
            if ((mState & NETWORK_IP_STATIC) != 0) {
                attributes.append(",static ip");
            }
        }
        // Connected takes precedence over attached; with neither bit set the device is shown as
        // detached.
        if ((mState & STATE_CONNECTED) != 0) {
            attributes.append(",connected");
        } else if ((mState & STATE_ATTACHED) != 0) {
            attributes.append(",attached");
        } else {
            attributes.append(",detached");
        }
        return "{" +
                "id=" + mId + "," +
                "type=" + getDeviceTypeDescription() + "," +
                "model=" + mDeviceModel + "," +
                "manufacturer=" + mManufacturer + "," +
                "productName=" + mProductName + "," +
                "connType=" + getConnectTypeDescription() + "," +
                "vid=" + mVendorId + "," +
                "pid=" + mProductId + "," +
                "sn=" + mSerialNumber + "," +
                "mac=" + mMac + "," +
                "ip=" + mIp + "," +
                "port=" + mPort + "," +
                "path=" + mPath + "," +
                "state=" + attributes.toString() +
                "}";
    }

    /*
     * Compare deviceType, deviceModel, manufacturer, productName, connectType, vid, pid, mac, ip, port, path
     * and the lowest byte of state; do not include id and serialNumber
     * */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (this != other) {
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            DeviceInfo deviceInfo = (DeviceInfo) other;
            // Only the low byte of state counts, so internal, command type and IP mode must match
            // while attached and connected do not; for example 0x109 and 0x209 compare equal.
            if (!(mDeviceType == deviceInfo.getDeviceType() &&
                    mDeviceModel == deviceInfo.getDeviceModel()) ||
                    ((mManufacturer != null || deviceInfo.getManufacturer() != null) &&
                            (!mManufacturer.equals(deviceInfo.getManufacturer()))) ||
                    ((mProductName != null || deviceInfo.getProductName() != null) &&
                            (!mProductName.equals(deviceInfo.getProductName()))) ||
                    mConnectType != deviceInfo.getConnectType() ||
                    mVendorId != deviceInfo.getVendorId() ||
                    mProductId != deviceInfo.getProductId() ||
                    ((mMac != null || deviceInfo.getMac() != null) &&
                            (!mMac.equals(deviceInfo.getMac()))) ||
                    ((mIp != null || deviceInfo.getIp() != null) &&
                            (!mIp.equals(deviceInfo.getIp()))) ||
                    mPort != deviceInfo.getPort() ||
                    !mPath.equals(deviceInfo.getPath()) ||
                    (mState & 0xff) != (deviceInfo.getState() & 0xff)) {
                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /*
     * Strictly compare all fields with equals, including deviceId.
     * */
    public boolean equalsStrictly(Object other) {
        // equals has already rejected null and other classes, so the cast cannot fail here.
        if (equals(other)) {
            DeviceInfo deviceInfo = (DeviceInfo) other;
            if (deviceInfo.getId() == mId) {
                return true;
            }
        }
        return false;
    }

    /*
     * Compare the identical fields, including connectType, deviceType, and the attributed of the connect type
     * */
    public boolean equalsIdentical(Object other) {
        boolean result = false;
        if (this != other) {
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            DeviceInfo deviceInfo = (DeviceInfo) other;
            // Once this passes both objects share a connect type, so branching on this object's
            // type applies to both.
            if (!(mConnectType == deviceInfo.getConnectType() &&
                    mDeviceType == deviceInfo.getDeviceType())) {
                result = false;
            } else if (isNetworkDevice()) {
                // ip, port, and mac address
                if ((!mIp.equals(deviceInfo.getIp()) ||
                        mPort != deviceInfo.getPort() ||
                        !mMac.equals(deviceInfo.getMac()))) {
                    result = false;
                } else {
                    result = true;
                }
            } else if (isUsbDevice()) {
                // product id, vendor id, serial port path
                if (mVendorId != deviceInfo.getVendorId() ||
                        mProductId != deviceInfo.getProductId() ||
                        !mPath.equals(deviceInfo.getPath())) {
                    result = false;
                } else {
                    result = true;
                }
            } else {
                // serial port path
                result = mPath.equals(deviceInfo.getPath());
            }
        } else {
            result = true;
        }
        return result;
    }

    /*
     * Compare the @equalsIdentical condition by ignoring the mac address and the path.
     * */
    public boolean equalsType(Object other) {
        boolean result = false;
        if (this != other) {
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            DeviceInfo deviceInfo = (DeviceInfo) other;
            if (!(mConnectType == deviceInfo.getConnectType() &&
                    mDeviceType == deviceInfo.getDeviceType())) {
                result = false;
            } else if (isNetworkDevice()) {
                // ip and port, no mac address
                if ((!mIp.equals(deviceInfo.getIp()) ||
                        mPort != deviceInfo.getPort())) {
                    result = false;
                } else {
                    result = true;
                }
            } else if (isUsbDevice()) {
                // product id and vendor id
                if (mVendorId != deviceInfo.getVendorId() ||
                        mProductId != deviceInfo.getProductId()) {
                    result = false;
                } else {
                    result = true;
                }
            } else {
                // Types other than network and USB match as soon as connect type and device type
                // agree.
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; the string fields are never null.
        int result = mDeviceType;
        // Uses the standard 31-multiplier combination; only the low byte of state is mixed in, so
        // toggling attached or connected does not change the hash of a stored key.
        result = 31 * result + mDeviceModel;
        result = 31 * result + mManufacturer.hashCode();
        result = 31 * result + mProductName.hashCode();
        result = 31 * result + mConnectType;
        result = 31 * result + mVendorId;
        result = 31 * result + mProductId;
        result = 31 * result + mMac.hashCode();
        result = 31 * result + mIp.hashCode();
        result = 31 * result + mPort;
        result = 31 * result + mPath.hashCode();
        result = 31 * result + (mState & 0xff);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order must match the reads in CREATOR exactly; adding a field means changing both
        // places in the same position.
        out.writeInt(mId);
        out.writeInt(mDeviceType);
        out.writeInt(mDeviceModel);
        out.writeString(mManufacturer);
        out.writeString(mProductName);
        out.writeInt(mConnectType);
        out.writeInt(mVendorId);
        out.writeInt(mProductId);
        out.writeString(mSerialNumber);
        out.writeString(mMac);
        out.writeString(mIp);
        out.writeInt(mPort);
        out.writeString(mPath);
        out.writeInt(mState);
    }
}
