/*
 * Describes one camera frame stream: its size, pixel format code, rotation, mirroring and an
 * optional map of extra values. Instances travel through Android's Parcel mechanism, with
 * writeToParcel and the Parcel constructor using the same field order. convert turns the format
 * code into a readable name, which toString uses. Each method that checks the static quickRedirect
 * hook returns PatchProxy's result instead of running its own body when that hook is set and the
 * proxy reports the call supported.
 */
package com.alipay.zoloz.hardware.camera.param;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-hardware",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public class AbsCameraParam implements Parcelable {

    public static final int LITTLE_ENDIAN = 0;
    public static final int BIG_ENDIAN = 1;
    public static ChangeQuickRedirect quickRedirect;
    public int width;
    public int height;
    /**
     * Holds a code that convert maps to a name, for example 0 gives "NV21"; any code not in its
     * switch prints as "UNKNOWN".
     */
    public int format;
    public int rotate;
    public boolean isMirror;
    /**
     * May be null when built through the five-argument constructor, but the Parcel constructor
     * always sets it to a fresh HashMap.
     */
    public Map<String, Object> extInfo;

    public AbsCameraParam() {
    }

    public AbsCameraParam(int width, int height, int format, int rotate, boolean isMirror) {
        // Passes null for extInfo, so toString shows this case as "extInfo=[null]".
        this(width, height, format, rotate, isMirror, null);
    }

    public AbsCameraParam(int width, int height, int format, int rotate, boolean isMirror,
            Map<String, Object> extInfo) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.rotate = rotate;
        this.isMirror = isMirror;
        this.extInfo = extInfo;
    }

    public AbsCameraParam(Parcel in) {
        // The reads must stay in exactly the order writeToParcel writes, or values land in the
        // wrong fields.
        width = in.readInt();
        height = in.readInt();
        format = in.readInt();
        rotate = in.readInt();
        // The flag is stored as one byte, and any nonzero byte reads back as true.
        isMirror = in.readByte() != 0;
        extInfo = new HashMap<String, Object>();
        // The class loader of the runtime class is passed so that map values of custom types can
        // be resolved when read back.
        in.readMap(extInfo, getClass().getClassLoader());
    }

    /**
     * Android uses this factory to rebuild instances on the receiving side of a Parcel.
     */
    public static final Creator<AbsCameraParam> CREATOR = new Creator<AbsCameraParam>() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public AbsCameraParam createFromParcel(Parcel in) {
            if (quickRedirect != null) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in},
                        this,
                        quickRedirect,
                        false,
                        "createFromParcel(android.os.Parcel)",
                        new Class[]{Parcel.class},
                        AbsCameraParam.class);
                if (proxy.isSupported) {
                    return (AbsCameraParam) proxy.result;
                }
            }
            return new AbsCameraParam(in);
        }

        @Override
        public AbsCameraParam[] newArray(int size) {
            return new AbsCameraParam[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dest, flags},
                    this,
                    quickRedirect,
                    false,
                    "writeToParcel(android.os.Parcel,int)",
                    new Class[]{Parcel.class, int.class},
                    void.class);
            // A supported patch replaces the whole default write, so none of the fields below are
            // written.
            if (proxy.isSupported) {
                return;
            }
        }
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(format);
        dest.writeInt(rotate);
        dest.writeByte((byte) (isMirror ? 1 : 0));
        dest.writeMap(extInfo);
    }

    /**
     * The case order is not numeric, but matching is by value. For example, 51 gives "DEPTH_100UM"
     * and 7 gives "UNKNOWN".
     */
    public static String convert(int format) {
        String imageFormat;
        switch (format) {

            case 0:
                imageFormat = "NV21";
                break;
            case 1:
                imageFormat = "BGRA";
                break;
            case 3:
                imageFormat = "RGBA";
                break;
            case 2:
                imageFormat = "BGR";
                break;
            case 4:
                imageFormat = "RGB";
                break;
            case 50:
                imageFormat = "DEPTH_1_MM";
                break;
            case 51:
                imageFormat = "DEPTH_100UM";
                break;
            case 5:
                imageFormat = "IR_GRAY_8";
                break;
            case 6:
                imageFormat = "IR_GRAY_16";
                break;
            default:
                imageFormat = "UNKNOWN";
                break;
        }
        return imageFormat;
    }

    @Override
    public String toString() {
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0],
                    this,
                    quickRedirect,
                    false,
                    "toString()",
                    new Class[0],
                    String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Prints the format name rather than its code, and for extInfo prints only the keys joined
        // by commas. A null map appends the text "null" between the brackets.
        final StringBuilder sb = new StringBuilder("CameraParam{").append("width=")
                .append(width)
                .append(", height=")
                .append(height)
                .append(", format=")
                .append(convert(format))
                .append(", rotate=")
                .append(rotate)
                .append(", isMirror=")
                .append(isMirror)
                .append(", extInfo=[")
                .append(extInfo == null ? null : TextUtils.join(",", extInfo.keySet()))
                .append("]}");
        return sb.toString();
    }
}
