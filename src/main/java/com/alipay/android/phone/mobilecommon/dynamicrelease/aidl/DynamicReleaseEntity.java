/*
 * A Parcelable release item that is sent between processes. writeToParcel and the Parcel
 * constructor keep the same field order, and CREATOR rebuilds the item from that order.
 * getLogParams and toString expose chosen fields for logging.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** One released item (a patch): its ids and version, what it fixes, and its file. */
public class DynamicReleaseEntity implements Parcelable {
    public String resId;
    public String resVersion;
    public String dynamicReleaseVersion;
    public String md5;
    public String issueDesc;
    public String location;
    /** 1 when a rollback of it takes effect at once. */
    public int quickRollback;

    public DynamicReleaseEntity(String resId, String resVersion, String dynamicReleaseVersion, String md5, String issueDesc, String location) {
        this.resId = resId;
        this.resVersion = resVersion;
        this.dynamicReleaseVersion = dynamicReleaseVersion;
        this.md5 = md5;
        this.issueDesc = issueDesc;
        this.location = location;
    }

    /**
     * Reads the six strings in the order writeToParcel writes them, then quickRollback last;
     * changing either order scrambles the fields.
     */
    protected DynamicReleaseEntity(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        quickRollback = in.readInt();
    }

    public String getDynamicReleaseVersion() {
        return dynamicReleaseVersion;
    }

    public String getIssueDesc() {
        return issueDesc;
    }

    public String getLocation() {
        return location;
    }

    public int getQuickRollback() {
        return quickRollback;
    }

    public void setQuickRollback(int quickRollback) {
        this.quickRollback = quickRollback;
    }

    /** A new map of the item's fields for a behaviour log; callers add their own. */
    public Map<String, String> getLogParams() {
        // md5 and location are left out; each call returns a fresh map that the caller may extend.
        Map<String, String> params = new HashMap<String, String>();
        params.put("resId", resId);
        params.put("resVersion", resVersion);
        params.put("drVersion", dynamicReleaseVersion);
        params.put("issueDesc", issueDesc);
        return params;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back.
        dest.writeString(resId);
        dest.writeString(resVersion);
        dest.writeString(dynamicReleaseVersion);
        dest.writeString(md5);
        dest.writeString(issueDesc);
        dest.writeString(location);
        dest.writeInt(quickRollback);
    }

    /**
     * The Parcelable contract needs this static field to unparcel items.
     */
    public static final Creator<DynamicReleaseEntity> CREATOR = new Creator<DynamicReleaseEntity>() {
        @Override
        public DynamicReleaseEntity createFromParcel(Parcel in) {
            return new DynamicReleaseEntity(in);
        }

        @Override
        public DynamicReleaseEntity[] newArray(int size) {
            return new DynamicReleaseEntity[size];
        }
    };

    @Override
    public String toString() {
        // resVersion and md5 are not shown here.
        return "DynamicReleaseEntity{resId='" + resId + "', drVersion='" + dynamicReleaseVersion + "', issueDesc='" + issueDesc
                + "', location='" + location + "', quickRollback=" + quickRollback + "}";
    }
}
