/*
 * Reports an install outcome with a status code, a package name and a message, and copies these
 * three fields to and from a Parcel in a fixed order.
 */
package com.alipay.iot.sdk.squirrel.open.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallResult implements Parcelable {
    public int code;
    public String packageName;
    public String message;

    /**
     * packageName stays null here, so error results carry only a code and a message.
     */
    public static InstallResult buildError(int resultCode, String msg) {
        InstallResult result = new InstallResult();
        result.code = resultCode;
        result.message = msg;
        return result;
    }

    public InstallResult() {
    }

    /**
     * The read order (int, then two strings) must match writeToParcel exactly, or the fields are
     * filled from the wrong values.
     */
    public InstallResult(Parcel source) {
        this.code = source.readInt();
        this.packageName = source.readString();
        this.message = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.packageName);
        dest.writeString(this.message);
    }

    public boolean isSuccess() {
        // Only code 1 counts as success; a result from buildError with any other code reports
        // failure.
        return code == 1;
    }

    public static final Creator<InstallResult> CREATOR = new Creator<InstallResult>() {
        @Override
        public InstallResult createFromParcel(Parcel source) {
            return new InstallResult(source);
        }

        @Override
        public InstallResult[] newArray(int size) {
            return new InstallResult[size];
        }
    };

    @Override
    public String toString() {
        return "InstallResult{" +
                "code=" + code +
                ", packageName='" + packageName + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
