/*
 * Describes a resource to fetch: task id, operation type, identifier, type, name, version,
 * download URL, package size, digest, signature and extra info. writeToParcel and the Parcel
 * constructor handle these eleven fields in one shared order, with an int in second place and a
 * long in eighth among the strings.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 需要下载资源的基本信息
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ResourceBaseInfo implements Parcelable {

    /**
     * 任务id
     */
    public String taskId;

    /**
     * 作业操作类型
     */
    public int operationType;

    /**
     * app标识符
     */
    public String identify;

    /**
     *  下载类型
     */
    public String type;

    /**
     * 名称
     */
    public String name;

    /**
     * app版本
     */
    public String version;

    /**
     * 下载 url
     */
    public String downloadUrl;

    /**
     * app安装包大小
     */
    public long packageSize;

    /**
     * 数字摘要
     */
    public String digest;

    /**
     * 签名
     */
    public String signature;

    /**
     * 扩展字段
     */
    public String extraInfo;

    public ResourceBaseInfo() {
    }


    /**
     * Reads taskId, the int operation type, four strings, the URL, the long size and three
     * trailing strings. A mismatch with writeToParcel would misread every later field.
     */
    protected ResourceBaseInfo(Parcel in) {
        taskId = in.readString();
        // Primitive ints have no null case, so an unset operationType travels as 0.
        operationType = in.readInt();
        identify = in.readString();
        type = in.readString();
        name = in.readString();
        version = in.readString();
        downloadUrl = in.readString();
        packageSize = in.readLong();
        digest = in.readString();
        signature = in.readString();
        extraInfo = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; writeString and readString carry null through unchanged.
        dest.writeString(taskId);
        dest.writeInt(operationType);
        dest.writeString(identify);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(version);
        dest.writeString(downloadUrl);
        // packageSize goes out as an eight-byte long, between the URL and the digest.
        dest.writeLong(packageSize);
        dest.writeString(digest);
        dest.writeString(signature);
        dest.writeString(extraInfo);
    }

    @Override
    public String toString() {
        return "ResourceBaseInfo{" +
                "taskId='" + taskId + '\'' +
                ", operationType=" + operationType +
                ", identify='" + identify + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", packageSize=" + packageSize +
                ", digest='" + digest + '\'' +
                ", signature='" + signature + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, which code outside the package
     * and its subclasses cannot call directly.
     */
    public static final Creator<ResourceBaseInfo> CREATOR = new Creator<ResourceBaseInfo>() {
        public final ResourceBaseInfo createFromParcel(Parcel source) {
            return new ResourceBaseInfo(source);
        }

        public final ResourceBaseInfo[] newArray(int size) {
            return new ResourceBaseInfo[size];
        }
    };
}
