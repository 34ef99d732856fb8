/*
 * Carries the result of a call as a success flag, a sub code, a message and a map of extra info,
 * and implements Parcelable so it can cross a Binder boundary. writeToParcel and readFromParcel
 * must keep the same field order: the flag as an int, then the sub code, the message and the map.
 * The extInfo map is one final instance made with the object; the constructors and readFromParcel
 * add into it and never replace it.
 */
package com.alipay.zoloz.smile2pay.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 这个类描述错误码；
 * <pre>
 * {
 *     "isSuccess" : true / false,
 *     "subCode": "xxx", //正确返回值/错误码
 *     "subMsg": "成功" / "失败原因",
 *     "extInfo": { ... }
 * }
 * </pre>
 *
 */
@MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
public class GeneralResponse implements Parcelable {

    public GeneralResponse() {

    }

    public GeneralResponse(Parcel in) {
        readFromParcel(in);
    }


    /**
     * Reads in exactly the order writeToParcel writes. readMap adds entries to the existing map,
     * so reading into an instance that is already in use keeps its old keys.
     */
    public final void readFromParcel(Parcel in) {
        mIsSuccess = in.readInt() == 1;
        mSubCode = in.readString();
        mSubMsg = in.readString();
        in.readMap(mExtInfo, GeneralResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Success is written as 1 or 0, and the read side treats only 1 as true.
        out.writeInt(mIsSuccess ? 1 : 0);
        out.writeString(mSubCode);
        out.writeString(mSubMsg);
        out.writeMap(mExtInfo);
    }

    public static final Creator<GeneralResponse> CREATOR = new Creator<GeneralResponse>() {

        public GeneralResponse createFromParcel(Parcel in) {
            return new GeneralResponse(in);
        }

        public GeneralResponse[] newArray(int size) {
            return new GeneralResponse[size];
        }
    };

    public GeneralResponse(boolean isSuccess, String subCode, String subMsg, Map<String, Object> extInfo) {
        this.mIsSuccess = isSuccess;
        this.mSubCode = subCode;
        this.mSubMsg = subMsg;
        // A null or empty extInfo leaves the map empty, never null, so getExtInfo always returns a
        // map.
        if (extInfo != null && !extInfo.isEmpty()) {
            mExtInfo.putAll(extInfo);
        }
    }

    /**
     * 是否成功
     */
    private boolean mIsSuccess;

    /**
     * 错误码
     */
    private String mSubCode;

    /**
     * 返回信息
     */
    private String mSubMsg;

    /**
     * 额外的信息从这里读取
     */
    private final Map<String, Object> mExtInfo = new HashMap<String, Object>();

    public boolean isSuccess() {
        return this.mIsSuccess;
    }

    public String getSubCode() {
        return this.mSubCode;
    }

    public String getSubMsg() {
        return this.mSubMsg;
    }

    /**
     * Returns the live map, so a caller's changes to it change this response.
     */
    public Map<String, Object> getExtInfo() {
        return this.mExtInfo;
    }

    @Override
    public String toString() {
        return "Smile2PayResponse{" +
                "isSuccess=" + mIsSuccess +
                "', subCode='" + mSubCode + '\'' +
                ", subMsg='" + mSubMsg + '\'' +
                ", extInfo=" + mExtInfo +
                '}';
    }

}
