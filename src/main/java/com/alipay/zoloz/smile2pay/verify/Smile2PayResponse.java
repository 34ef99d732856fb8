/*
 * Carries the outcome of a verification back to the caller as an integer result code, four strings
 * and a map of extras, parceled for transport through IVerifyCallback. The constants list the code
 * values the class defines, but nothing checks that mCode is one of them. Parceling is symmetric:
 * readFromParcel reads the int, the four strings in declared order and then the map, exactly as
 * writeToParcel wrote them.
 */
package com.alipay.zoloz.smile2pay.verify;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * response to caller
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public class Smile2PayResponse implements Parcelable {
    /**
     * The framework looks this up by name, and IVerifyCallback.Stub calls it directly to rebuild a
     * response from a transaction.
     */
    public static final Creator<Smile2PayResponse> CREATOR = new Creator<Smile2PayResponse>() {
        @Override
        public Smile2PayResponse createFromParcel(Parcel in) {
            return new Smile2PayResponse(in);
        }

        @Override
        public Smile2PayResponse[] newArray(int size) {
            return new Smile2PayResponse[size];
        }
    };
    /**
     * 验证成功
     */
    public static final int CODE_SUCCESS = 1000;
    /**
     * 验证过程中，内部异常
     */
    public static final int CODE_INTERNAL_ERROR = 1001;
    /**
     * 用户主动取消
     */
    public static final int CODE_CANCEL_BY_USER = 1003;
    /**
     * 操作超时
     */
    public static final int CODE_TIMEOUT_BY_USER = 1004;
    /**
     * 用户选择其他支付方式
     */
    public static final int CODE_CHOOSE_OTHER_PAYMENT = 1005;
    /**
     * 验证校验失败
     */
    public static final int CODE_VERIFY_FAIL = 2006;
    /**
     * 验证过程中，用户主动退出
     */
    public static final int CODE_DETECT_EXIT = 2007;
    /**
     * 返回的 code
     */
    private int mCode;
    private String mFaceToken;
    private String mSubCode;
    private String mSubMsg;
    private String mAlipayUid;
    /**
     * Final and never null. getExtInfo returns this same map, so callers that modify the returned
     * map change this response.
     */
    private final Map<String, Object> mExtInfo = new HashMap<>();

    public Smile2PayResponse() {
    }

    public Smile2PayResponse(int code, String fToken, String subCode, String subMsg,
            String alipayUid, Map<String, Object> extInfo) {
        mCode = code;
        mFaceToken = fToken;
        mSubCode = subCode;
        mSubMsg = subMsg;
        mAlipayUid = alipayUid;

        // Entries are copied, and a null or empty map leaves mExtInfo empty rather than null.
        if (extInfo != null && !extInfo.isEmpty()) {
            mExtInfo.putAll(extInfo);
        }
    }

    public Smile2PayResponse(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Declared final because the Parcel constructor calls it; a subclass override would otherwise
     * run before the subclass's fields are initialized. If it is called on an object that already
     * holds data, the scalar fields are overwritten but readMap adds entries to mExtInfo without
     * clearing it.
     */
    public final void readFromParcel(Parcel in) {
        mCode = in.readInt();
        mFaceToken = in.readString();
        mSubCode = in.readString();
        mSubMsg = in.readString();
        mAlipayUid = in.readString();
        in.readMap(mExtInfo, Smile2PayResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeString(mFaceToken);
        dest.writeString(mSubCode);
        dest.writeString(mSubMsg);
        dest.writeString(mAlipayUid);
        dest.writeMap(mExtInfo);
    }

    public int getCode() {
        return mCode;
    }

    public String getFaceToken() {
        return mFaceToken;
    }

    public String getSubCode() {
        return mSubCode;
    }

    public String getSubMsg() {
        return mSubMsg;
    }

    public String getAlipayUid() {
        return mAlipayUid;
    }

    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    @Override
    public String toString() {
        // The text includes every field, face token and uid among them, and
        // VerifyCallback.response logs this string.
        return "Smile2PayResponse{"
                + "code=" + mCode
                + ", fToken='" + mFaceToken + '\''
                + ", subCode='" + mSubCode + '\''
                + ", subMsg='" + mSubMsg + '\''
                + ", alipayUid='" + mAlipayUid + '\''
                + ", extInfo=" + mExtInfo
                + '}';
    }
}
