/*
 * Describes one downloadable resource of a task and passes between components as a Parcelable.
 * Fields are written and read in one fixed order. Identity for equals and hashCode rests only on
 * identify and version, so copies that differ in task id, path or extras still match.
 */
package com.alipay.iot.dcpc.common.biz.dynamic.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Objects;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class ResourceInfo implements Parcelable {
    public String taskId;       // 任务ID
    public int operationType;
    public String identify;
    public String type;
    public String resourceName;
    public String bundleName;
    public String version;
    public String downloadPath;
    public long packageSize;
    public String digest;
    public String signature;
    public String extraInfo;
    /**
     * Extra task data. It is read back with this class's class loader so that Parcelable values
     * inside the Bundle can be rebuilt.
     */
    public Bundle taskExtraInfo;

    public ResourceInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later field is read from the wrong slot.
     */
    protected ResourceInfo(Parcel in) {
        taskId = in.readString();
        operationType = in.readInt();
        identify = in.readString();
        type = in.readString();
        resourceName = in.readString();
        bundleName = in.readString();
        version = in.readString();
        downloadPath = in.readString();
        packageSize = in.readLong();
        digest = in.readString();
        signature = in.readString();
        extraInfo = in.readString();
        taskExtraInfo = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeInt(operationType);
        dest.writeString(identify);
        dest.writeString(type);
        dest.writeString(resourceName);
        dest.writeString(bundleName);
        dest.writeString(version);
        dest.writeString(downloadPath);
        dest.writeLong(packageSize);
        dest.writeString(digest);
        dest.writeString(signature);
        dest.writeString(extraInfo);
        dest.writeBundle(taskExtraInfo);
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * instances and arrays.
     */
    public static final Creator<ResourceInfo> CREATOR = new Creator<ResourceInfo>() {

        @Override
        public final ResourceInfo createFromParcel(Parcel parcel) {
            return new ResourceInfo(parcel);
        }

        @Override
        public final ResourceInfo[] newArray(int size) {
            return new ResourceInfo[size];
        }
    };


    @Override
    public boolean equals(Object obj) {
        // A null argument never matches, and the same reference matches at once.
        if (obj != null) {
            if (this == obj) {
                return true;
            }

            if (obj instanceof ResourceInfo) {
                ResourceInfo resourceInfo = (ResourceInfo) obj;
                // Null identify or version values compare equal only to null.
                return Objects.equals(identify, resourceInfo.identify) && Objects.equals(version, resourceInfo.version);
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects share a hash. For
        // example, two entries with identify "a" and version "1" collapse to one entry in a
        // HashSet even if their task ids differ.
        return Objects.hash(identify, version);
    }

    @Override
    public String toString() {
        // Prints every field, including the Bundle through its own toString.
        return "ResourceInfo{" +
                "taskId='" + taskId + '\'' +
                ", operationType=" + operationType +
                ", identify='" + identify + '\'' +
                ", type='" + type + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", bundleName='" + bundleName + '\'' +
                ", version='" + version + '\'' +
                ", downloadPath='" + downloadPath + '\'' +
                ", packageSize=" + packageSize +
                ", digest='" + digest + '\'' +
                ", signature='" + signature + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", taskExtraInfo='" + taskExtraInfo + '\'' +
                '}';
    }
}
