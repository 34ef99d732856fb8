/*
 * Parcelable carrier that moves a camera stream's width, height, format code, rotation, mirror
 * flag and a ParcelFileDescriptor across a process boundary. writeToParcel writes the fields in a
 * fixed order. readFromParcel reads them back in that same order, reached through the Parcel
 * constructor that CREATOR calls. The two methods must change together, or fields will be misread.
 * Setters do no validation.
 */
package com.alipay.iot.soldetec.api.utils.largeChannel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public class CameraParams implements Parcelable {

    private int width;
    private int height;
    private int frameFormat;
    private int rotate;
    private boolean isMirror;
    /**
     * Package-private, unlike the other fields, so classes in this package can set it directly. It
     * may be null, which writeParcelable and readParcelable carry through.
     */
    ParcelFileDescriptor parcelFileDescriptor;

    /**
     * The frame type values are distinct powers of two, so they can be OR-ed into one mask. Only
     * the colour type is public.
     */
    public static final int FRAME_TYPE_COLOR = 1;
    private static final int FRAME_TYPE_DEPTH = 2;
    private static final int FRAME_TYPE_SLIR = 4;

    /**
     * Pixel layout codes 0 to 4. frameFormat is a plain int and is never checked against them.
     */
    public static final int MODE_NV21 = 0;
    public static final int MODE_BGRA = 1;
    public static final int MODE_BGR = 2;
    public static final int MODE_RGBA = 3;
    public static final int MODE_RGB = 4;

    public CameraParams() {

    }

    protected CameraParams(Parcel in) {
          readFromParcel(in);
    }

    /**
     * Public, so an existing instance can be refilled from a Parcel. It must read exactly the
     * sequence writeToParcel writes.
     */
    public void readFromParcel(Parcel parcel) {
        width = parcel.readInt();
        height = parcel.readInt();
        frameFormat = parcel.readInt();
        rotate = parcel.readInt();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        isMirror = parcel.readByte() != 0;
        parcelFileDescriptor =  parcel.readParcelable(ParcelFileDescriptor.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild instances and typed arrays on the receiving side.
     */
    public static final Creator<CameraParams> CREATOR = new Creator<CameraParams>() {
        @Override
        public final CameraParams createFromParcel(final Parcel source) {
            return new CameraParams(source);
        }

        @Override
        public final CameraParams[] newArray(final int size) {
            return new CameraParams[size];
        }
    };

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameFormat() {
        return frameFormat;
    }

    public void setFrameFormat(int frameFormat) {
        this.frameFormat = frameFormat;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public boolean isMirror() {
        return isMirror;
    }

    public void setMirror(boolean mirror) {
        isMirror = mirror;
    }


    public ParcelFileDescriptor getParcelFileDescriptor() {
        return parcelFileDescriptor;
    }

    public void setParcelFileDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    @Override
    public String toString() {
        return "CameraParams{" +
                "width=" + width +
                ", height=" + height +
                ", frameFormat=" + frameFormat +
                ", rotate=" + rotate +
                ", isMirror=" + isMirror +
                ", parcelFileDescriptor=" + parcelFileDescriptor +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(frameFormat);
        parcel.writeInt(rotate);
        parcel.writeByte((byte)(isMirror?1:0));
        // Passes the write flags on so the descriptor can apply them when it flattens itself.
        parcel.writeParcelable(parcelFileDescriptor,i);
    }
}
