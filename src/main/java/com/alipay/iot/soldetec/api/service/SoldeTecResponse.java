/*
 * Holds a call's answer and crosses processes as a Parcelable, for example inside
 * IServiceCallback.onResponse. writeToParcel flattens the fields in declaration order, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads them in that same order.
 */
package com.alipay.iot.soldetec.api.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of a SoldeTec service call: code (1000 success), sub code and message, result data.
 */
public class SoldeTecResponse implements Parcelable {
    private final int code;
    private final String subCode;
    private final String subMsg;
    private final Bundle result;
    private final Bundle extInfo;

    public SoldeTecResponse(int code, String subCode, Bundle result, Bundle extInfo) {
        // subMsg is left null by this form.
        this(code, subCode, null, result, extInfo);
    }

    public SoldeTecResponse(int code, String subCode, String subMsg, Bundle result, Bundle extInfo) {
        this.code = code;
        this.subCode = subCode;
        this.subMsg = subMsg;
        this.result = result;
        this.extInfo = extInfo;
    }

    protected SoldeTecResponse(Parcel in) {
        code = in.readInt();
        subCode = in.readString();
        subMsg = in.readString();
        // Reads with this class's loader so that Parcelables inside the bundles can be rebuilt.
        // Fields must be read as code, subCode, subMsg, result, extInfo, matching writeToParcel,
        // and a bundle written as null reads back as null.
        result = in.readBundle(getClass().getClassLoader());
        extInfo = in.readBundle(getClass().getClassLoader());
    }

    public int getCode() {
        return code;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public Bundle getResult() {
        return result;
    }

    public Bundle getExtInfo() {
        return extInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(subCode);
        dest.writeString(subMsg);
        // writeBundle accepts null, so a response with no result or extInfo still parcels.
        dest.writeBundle(result);
        dest.writeBundle(extInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoldeTecResponse> CREATOR = new Creator<SoldeTecResponse>() {
        @Override
        public SoldeTecResponse createFromParcel(Parcel in) {
            return new SoldeTecResponse(in);
        }

        @Override
        public SoldeTecResponse[] newArray(int size) {
            return new SoldeTecResponse[size];
        }
    };

    @Override
    public String toString() {
        // extInfo is left out of this text.
        return "SoldeTecResponse{code=" + code + ", subCode=" + subCode + ", subMsg=" + subMsg
                + ", result=" + result + '}';
    }
}
