/*
 * Identifies a service by a key and an optional integer version, and can be passed through an
 * Android Parcel. writeToParcel writes the key, then a byte flag that is 0 for a null version and
 * 1 otherwise, then the int only when the flag is 1. The Parcel constructor reads these in the
 * same order, and CREATOR calls it to rebuild instances. equals and hashCode both compare key and
 * version and treat null fields as values.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class XpService implements Parcelable {

    public static ChangeQuickRedirect 支Asm;
    private String serviceKey;
    /**
     * Nullable; the byte flag in the parcel format lets it cross a Parcel as null.
     */
    private Integer version;
    /**
     * Android looks up this static field by name to recreate XpService objects from a Parcel.
     */
    public static final Parcelable.Creator<XpService> CREATOR = new Parcelable.Creator<XpService>() {
        public static ChangeQuickRedirect 支Asm;

        @Override
        public final XpService createFromParcel(Parcel source) {
            if (支Asm != null) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, 支Asm, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, XpService.class);
                if (result.isSupported) {
                    return (XpService) result.result;
                }
            }
            return new XpService(source);
        }

        @Override
        public final XpService[] newArray(int size) {
            // Returns an array of nulls of the given size, which the Parcel machinery then fills.
            return new XpService[size];
        }
    };

    public XpService(String serviceKey, Integer version) {
        this.serviceKey = serviceKey;
        this.version = version;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, or the key, flag and int
     * get out of step.
     */
    public XpService(Parcel in) {
        this.serviceKey = in.readString();
        if(in.readByte() == 0) {
            this.version = null;
        } else {
            this.version = in.readInt();
        }

    }

    public String getServiceKey() {
        return serviceKey;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * 对比要服务的serviceKey和version是否相同.
     * @param o 服务
     * @return true：相同
     */
    @Override
    public boolean equals(Object o) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, 支Asm, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (this == o) {
            return true;

        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        XpService that = (XpService) o;
        // Each field counts as equal when both are null or both are equal, so two services with
        // null keys and version 2 are equal.
        return (serviceKey != null ? serviceKey.equals(that.serviceKey) : that.serviceKey == null) && (version != null ? version.equals(that.version) : that.version == null);
    }

    @Override
    public int hashCode() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "hashCode()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        // Uses the same two fields as equals, so equal services give equal hashes; a null key with
        // version 2 gives 31 * 0 + 2 = 2.
        int result = serviceKey != null ? serviceKey.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()", new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ServiceInfo{" + "serviceKey='" + serviceKey + '\'' + ", serviceVersion=" + version + '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and numbers, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{dest, flags}, this, 支Asm, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.serviceKey);
        // The flag byte lets the reader tell a null version from any int value, including 0.
        if(this.version == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte)1);
            dest.writeInt(this.version.intValue());
        }

    }
}
