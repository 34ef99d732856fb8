/*
 * Value object holding four integer serial-line settings: baud rate, stop bits, data bits and
 * parity, with defaults of 9600 baud, 8 data bits, no parity and 1 stop bit. It can be copied,
 * compared by value, written as a dash-joined string and parsed back, and sent across processes as
 * a Parcelable whose write and read orders match. Setters store any int without range checks.
 */
package com.alipay.iot.peripheral.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Serial port settings.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "base-component",BundleName = "iot-middleware-iohub",Product = "刷脸业务")
public class SerialPortConfig implements Parcelable {

    public static final int DATABITS_5 = 5;
    public static final int DATABITS_6 = 6;
    public static final int DATABITS_7 = 7;
    public static final int DATABITS_8 = 8;

    public static final int PARITY_NONE = 0;
    public static final int PARITY_ODD = 1;
    public static final int PARITY_EVEN = 2;
    public static final int PARITY_MARK = 3;
    public static final int PARITY_SPACE = 4;

    public static final int STOPBITS_1 = 1;
    /**
     * The 1.5 stop-bit setting cannot be an int, so it is coded as 3; stop bits are not a count
     * when read back.
     */
    public static final int STOPBITS_1_5 = 3;
    public static final int STOPBITS_2 = 2;

    private int mBaudRate;
    private int mStopBits;
    private int mDataBits;
    private int mParity;

    /**
     * The arguments are in the same order createFromParcel reads the values, which keeps parcel
     * round-trips correct.
     */
    public SerialPortConfig(int baudRate, int stopBits, int dataBits, int parity) {
        mBaudRate = baudRate;
        mStopBits = stopBits;
        mDataBits = dataBits;
        mParity = parity;
    }

    public SerialPortConfig() {
        mBaudRate = 9600;
        mStopBits = STOPBITS_1;
        mDataBits = DATABITS_8;
        mParity = PARITY_NONE;
    }

    /**
     * A null source leaves the defaults set by this(), so copying null gives 9600-1-8-0.
     */
    public SerialPortConfig(SerialPortConfig serialPortConfig) {
        this();
        if (serialPortConfig != null) {
            mBaudRate = serialPortConfig.getBaudRate();
            mStopBits = serialPortConfig.getStopBits();
            mDataBits = serialPortConfig.getDataBits();
            mParity = serialPortConfig.getParity();
        }
    }

    /**
     * @param baudRate {@link #getBaudRate()}
     */
    public void setBaudRate(int baudRate) {
        mBaudRate = baudRate;
    }

    public int getBaudRate() {
        return mBaudRate;
    }

    /**
     * @param stopBits  {@link #STOPBITS_1}<br/>
     *                  {@link #STOPBITS_1_5}<br/>
     *                  {@link #STOPBITS_2}<br/>
     */
    public void setStopbits(int stopBits) {
        mStopBits = stopBits;
    }

    /**
     * @return {@link #STOPBITS_1}<br/>
     * {@link #STOPBITS_1_5}<br/>
     * {@link #STOPBITS_2}<br/>
     */
    public int getStopBits() {
        return mStopBits;
    }

    /**
     * @param dataBits {@link #DATABITS_8}<br/>
     *                 {@link #DATABITS_7}<br/>
     *                 {@link #DATABITS_6}<br/>
     *                 {@link #DATABITS_5}<br/>
     */
    public void setDatabits(int dataBits) {
        mDataBits = dataBits;
    }

    /**
     * @return {@link #DATABITS_8}<br/>
     * {@link #DATABITS_7}<br/>
     * {@link #DATABITS_6}<br/>
     * {@link #DATABITS_5}<br/>
     */
    public int getDataBits() {
        return mDataBits;
    }

    /**
     * @param parity {@link #PARITY_NONE}<br/>
     *               {@link #PARITY_ODD}<br/>
     *               {@link #PARITY_EVEN}<br/>
     *               {@link #PARITY_MARK}<br/>
     *               {@link #PARITY_SPACE}<br/>
     */
    public void setParity(int parity) {
        mParity = parity;
    }

    /**
     * @return {@link #PARITY_NONE} 0<br/>
     * {@link #PARITY_ODD} 1<br/>
     * {@link #PARITY_EVEN} 2<br/>
     * {@link #PARITY_MARK} 3<br/>
     * {@link #PARITY_SPACE} 4<br/>
     */
    public int getParity() {
        return mParity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance is never equal even with the same
        // four values.
        if (o == null || getClass() != o.getClass()) return false;

        SerialPortConfig other = (SerialPortConfig) o;

        if (mBaudRate != other.getBaudRate()) {
            return false;
        }

        if (mStopBits != other.getStopBits()) {
            return false;
        }

        if (mDataBits != other.getDataBits()) {
            return false;
        }

        if (mParity != other.getParity()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals. The defaults give ((9600*31+1)*31+8)*31+0 =
        // 285994809.
        int result = mBaudRate;
        result = 31 * result + mStopBits;
        result = 31 * result + mDataBits;
        result = 31 * result + mParity;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces the form parse reads back, e.g. the defaults give "9600-1-8-0".
        return mBaudRate + "-" + mStopBits + "-" + mDataBits + "-" + mParity;
    }

    /**
     * Parses the form produced by {@link #toString()}.
     */
    public static SerialPortConfig parse(String configString) {
        if(configString != null){
            // The limit of 4 keeps any extra dashes in the last part, so "9600-1-8-0-5" gives a
            // last part "0-5" and parseInt throws NumberFormatException. "9600-1-8" gives three
            // parts and returns null.
            String[] strings = configString.split("-",4);
            if(strings.length == 4){
                return new SerialPortConfig(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]), Integer.parseInt(strings[3]));
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the reads in createFromParcel: baud, stop, data, parity.
        parcel.writeInt(mBaudRate);
        parcel.writeInt(mStopBits);
        parcel.writeInt(mDataBits);
        parcel.writeInt(mParity);
    }

    public final static Parcelable.Creator<SerialPortConfig> CREATOR = new Parcelable.Creator<SerialPortConfig>() {
        @Override
        public final SerialPortConfig createFromParcel(Parcel parcel) {
            // Java evaluates the arguments left to right, so the four reads happen in the write
            // order and land in the constructor's matching parameters.
            return new SerialPortConfig(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
        }

        @Override
        public final SerialPortConfig[] newArray(int i) {
            return new SerialPortConfig[i];
        }
    };
}
