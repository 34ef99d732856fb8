/*
 * Defines the event value passed through both callback interfaces: a status, a code, a message and
 * an optional ext map. It implements Parcelable so a Binder Proxy can write it and the Stub on the
 * other side can rebuild it through CREATOR. The field order used in writeToParcel must match the
 * order the Parcel constructor reads them.
 */
package com.alipay.zoloz.smile2pay.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class SmileEvent implements Parcelable {
    public static final String OPERATION_ACTION = "OP_Action";

    public static final String STATUS_IDCARD_4 = "IdCard_4";
    public static final String STATUS_IDCARD_18 = "IdCard_18";
    public static final String STATUS_IDCARD_END_18 = "IdCardEnd_18";
    public static final String STATUS_CAPTURE = "Capture";
    public static final String STATUS_KEYBOARD_4 = "KeyBoard_4";
    public static final String STATUS_KEYBOARD_11 = "KeyBoard_11";
    public static final String STATUS_QR_CODE = "QrCode";
    public static final String STATUS_DEFAULT_PAY_RESULT = "DefaultPayResult";
    public static final String STATUS_FACE_REGION = "faceRegion";
    public static final String STATUS_PROTOCOL = "Protocol";
    public static final String STATUS_KEYBOARD_0 = "KeyBoard_0";
    public static final String STATUS_ERROR = "Error";
    public static final String STATUS_FRAME_COMPLETE = "frameComplete";
    public static final String STATUS_PAYMENT_TIMEOUT = "PaymentTimeOut";

    public String status;
    public String code;
    public String message;
    /**
     * Values must be types that Parcel.writeMap can marshal; otherwise writeToParcel throws.
     */
    public Map<String, Object> ext;

    public SmileEvent() {

    }

    public SmileEvent(String status, String code, String message) {
        this(status, code, message, null);
    }

    public SmileEvent(String status, String code, String message, Map<String, Object> ext) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.ext = ext;
    }

    /**
     * Reads in the same order writeToParcel writes. ext always comes back as a new HashMap, so an
     * event sent with a null ext arrives with an empty map instead of null.
     */
    protected SmileEvent(Parcel in) {
        status = in.readString();
        code = in.readString();
        message = in.readString();
        ext = new HashMap<>();
        // Parcelable values inside ext are resolved with the class loader that loaded SmileEvent.
        in.readMap(ext, getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(code);
        dest.writeString(message);
        dest.writeMap(ext);
    }

    /**
     * The Stub classes call this creator to rebuild the event after reading a non-zero null flag.
     */
    public static final Creator<SmileEvent> CREATOR = new Creator<SmileEvent>() {
        @Override
        public SmileEvent createFromParcel(Parcel in) {
            return new SmileEvent(in);
        }

        @Override
        public SmileEvent[] newArray(int size) {
            return new SmileEvent[size];
        }
    };

    @Override
    public String toString() {
        // Used in the stubs' debug logs; ext entries are joined with commas, so ext {a=1, b=2}
        // prints as "ext=[a=1,b=2]".
        return "SmileEvent{" +
                "status='" + status + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", ext=[" + (ext == null ? "null" : TextUtils.join(",", ext.entrySet())) + "]" +
                '}';
    }
}
