/*
 * Holds the outcome of a face upload or verify step and carries it between components as a
 * Parcelable. reset returns it to the unset state for reuse, and the parcel methods write and read
 * six fields in one fixed order.
 */
package com.alipay.zoloz.zface.orange;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UploadResult implements Parcelable {

    public String faceToken;
    public String faceVerifyResult;
    /**
     * -1 marks that no verify code is set yet; both this default and reset use it.
     */
    public int faceVerifyCode = -1;

    public String subCode;
    public String subMsg;

    public String mode;

    public ZimRequestParseResult parseResult;

    public UploadResult() {
    }

    /**
     * parseResult is left as it is, so a reused instance keeps its previous parse result.
     */
    public void reset() {
        this.faceToken = null;
        this.faceVerifyCode = -1;
        this.faceVerifyResult = null;
        this.subCode = null;
        this.subMsg = null;

        this.mode = null;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UploadResult{");
        sb.append("mFaceToken='").append(faceToken).append('\'');
        sb.append(", mFaceVerifyResult='").append(faceVerifyResult).append('\'');
        sb.append(", mFaceVerifyCode=").append(faceVerifyCode);
        sb.append(", mSubCode='").append(subCode).append('\'');
        sb.append(", mSubMsg='").append(subMsg).append('\'');
        sb.append(", mMode='").append(mode).append('\'');
        sb.append(", mRemoteFaceToken='").append((Object) null).append('\'');
        sb.append(", remoteAlertData='").append((Object) null).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mode is written before subCode and subMsg, and the Parcel constructor reads in this same
        // order. parseResult is not written, so it is null on the receiving side.
        dest.writeString(faceToken);
        dest.writeString(faceVerifyResult);
        dest.writeInt(faceVerifyCode);
        dest.writeString(mode);
        dest.writeString(subCode);
        dest.writeString(subMsg);
    }

    public UploadResult(Parcel in) {
        faceToken = in.readString();
        faceVerifyResult = in.readString();
        faceVerifyCode = in.readInt();
        mode = in.readString();
        subCode = in.readString();
        subMsg = in.readString();
    }

    public static final Parcelable.Creator<UploadResult> CREATOR = new Parcelable.Creator<UploadResult>() {

        @Override
        public UploadResult createFromParcel(final Parcel in) {
            return new UploadResult(in);
        }

        @Override
        public UploadResult[] newArray(final int size) {
            return new UploadResult[size];
        }
    };
}
