/*
 * Describes a connected device: its ids, type, product key and name, remote and local connection
 * flags, a package, and three maps. The maps go from service key to package, from service key to
 * CloudBusListener, and from property name to value. Only product key and device name decide
 * equals and hashCode, so two records for the same device compare equal even when their other
 * state differs. Only the ids, type, names, both flags and the properties map cross a Parcel,
 * while mPkg, mServicePkg and mServiceListener stay with the local object. Several methods first
 * consult 支Asm and return PatchProxy's result when it reports isSupported.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.xconnect.ack.CloudBusListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class XpDevice implements Parcelable {
    private String mXpId;
    private String mDeviceType;
    private String mProductKey;
    private String mDeviceName;
    /**
     * Two independent connection flags, and both are false after either field-based constructor.
     */
    private boolean mConnectStateRemote;
    private boolean mConnectStateLocal;

    private String mPkg;
    /**
     * addServicePkg overwrites the package already stored for a key, and removeServicePkg drops
     * the key.
     */
    private HashMap<String, String> mServicePkg = new HashMap<String, String>();
    /**
     * One listener per service key; as with mServicePkg, a second add for the same key replaces
     * the first.
     */
    private HashMap<String, CloudBusListener> mServiceListener = new HashMap<String, CloudBusListener>();
    private HashMap<String, String> mProperties = new HashMap<String, String>();
    public static ChangeQuickRedirect 支Asm;

    /**
     * Rebuilds a device from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<XpDevice> CREATOR = new Parcelable.Creator<XpDevice>() {

        public static ChangeQuickRedirect 支Asm;
        public final XpDevice createFromParcel(Parcel in) {
            if (支Asm != null) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, 支Asm, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, XpDevice.class);
                if (result.isSupported) {
                    return (XpDevice) result.result;
                }
            }
            return new XpDevice(in);
        }

        public final XpDevice[] newArray(int size) {
            return new XpDevice[size];
        }
    };

    public String getXpId() {
        return mXpId;
    }

    public void setXpId(String xpId) {
        mXpId = xpId;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getProductKey() {
        return mProductKey;
    }

    public void setProductKey(String productKey) {
        mProductKey = productKey;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getPkg() {
        return mPkg;
    }

    public void setPkg(String pkg) {
        mPkg = pkg;
    }

    /**
     * Returns null when no package was added for the key.
     */
    public String getPkgByServiceKey(String key) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, 支Asm, false, "getPkgByServiceKey(java.lang.String)", new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return mServicePkg.get(key);
    }

    public void addServicePkg(String serviceKey, String pkg) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{serviceKey, pkg}, this, 支Asm, false, "addServicePkg(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }

        mServicePkg.put(serviceKey, pkg);
    }

    public void removeServicePkg(String serviceKey) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{serviceKey}, this, 支Asm, false, "removeServicePkg(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        mServicePkg.remove(serviceKey);
    }

    /**
     * Returns the map itself, not a copy, so changes the caller makes alter this device.
     */
    public HashMap<String, String> getServicePkg() {
        return mServicePkg;
    }

    public void addServiceListener(String serviceKey, CloudBusListener listener) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{serviceKey, listener}, this, 支Asm, false, "addServiceListener(java.lang.String,com.alipay.iot.sdk.xconnect.ack.CloudBusListener)", new Class[]{String.class, CloudBusListener.class}, void.class).isSupported) {
            return;
        }

        mServiceListener.put(serviceKey, listener);
    }

    public void removeServiceListener(String serviceKey) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{serviceKey}, this, 支Asm, false, "removeServiceListener(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        mServiceListener.remove(serviceKey);
    }

    /**
     * Live map, as with getServicePkg.
     */
    public HashMap<String, CloudBusListener> getServiceListener() {
        return mServiceListener;
    }

    public boolean getConnectStateRemote() {
        return mConnectStateRemote;
    }

    public void setConnectStateRemote(boolean ConnectStateRemote) {
        mConnectStateRemote = ConnectStateRemote;
    }

    public boolean getConnectStateLocal() {
        return mConnectStateLocal;
    }

    public void setConnectStateLocal(boolean ConnectStateLocal) {
        mConnectStateLocal = ConnectStateLocal;
    }

    /**
     * Live map, and the only collection that writeToParcel carries.
     */
    public HashMap<String, String> getProperties() {
        return mProperties;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, 支Asm, false, "toString()", new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        final StringBuilder sb = new StringBuilder("XpDevice{");
        sb.append("mXpId='").append(mXpId).append('\'');
        sb.append(", mDeviceType='").append(mDeviceType).append('\'');
        sb.append(", mProductKey='").append(mProductKey).append('\'');
        sb.append(", mDeviceName='").append(mDeviceName).append('\'');
        sb.append(", mOnlineStateRemote=").append(mConnectStateRemote);
        sb.append(", mOnlineStateLocal=").append(mConnectStateLocal);
        sb.append(", mPkg='").append(mPkg).append('\'');
        sb.append(", mServicePkg=").append(mServicePkg);
        // Only listener and property keys are printed, while mServicePkg is printed in full.
        sb.append(", mServiceListener=").append(mServiceListener.keySet());
        sb.append(", mProperties=").append(mProperties.keySet());
        sb.append('}');
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{dest, flags}, this, 支Asm, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, int.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        // The order must match the Parcel constructor: four strings, two flag bytes, then the
        // properties map.
        dest.writeString(mXpId);
        dest.writeString(mDeviceType);
        dest.writeString(mProductKey);
        dest.writeString(mDeviceName);
        // Each boolean is stored as one byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte((byte) (mConnectStateRemote ? 1 : 0));
        dest.writeByte((byte) (mConnectStateLocal ? 1 : 0));
        dest.writeMap(mProperties);
    }

    public boolean equals(Object o) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, 支Asm, false, "equals(java.lang.Object)", new Class[]{Object.class}, boolean.class);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        if (this == o) {
            return true;
        }
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // a plain XpDevice.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        XpDevice device = (XpDevice) o;
        // xpId, type, flags, package and all maps play no part in equality.
        if (!mProductKey.equals(device.mProductKey)) {
            return false;
        }
        return mDeviceName.equals(device.mDeviceName);

    }

    public int hashCode() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, 支Asm, false, "hashCode()", new Class[0], int.class);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        // Combines the same two fields that equals uses, so equal devices hash alike, and a null
        // field adds 0. With both null the result is 17*31*31 = 16337.
        int result = 17;
        result = 31 * result + (mProductKey != null ? mProductKey.hashCode() : 0);
        result = 31 * result + (mDeviceName != null ? mDeviceName.hashCode() : 0);
        return result;
    }

    public XpDevice(Parcel in) {
        mXpId = in.readString();
        mDeviceType = in.readString();
        mProductKey = in.readString();
        mDeviceName = in.readString();
        mConnectStateRemote = in.readByte() != 0;
        mConnectStateLocal = in.readByte() != 0;
        // Values are read with HashMap's class loader, and the entries go into the map already
        // created by the field initializer.
        mProperties.putAll(in.readHashMap(HashMap.class.getClassLoader()));
    }

    /**
     * Uses productKey as both device name and xpId, so new XpDevice("t", "pk") gives mDeviceName
     * "pk" and mXpId "pk".
     */
    public XpDevice(String deviceType, String productKey) {
        mDeviceType = deviceType;
        mProductKey = productKey;
        mDeviceName = productKey;
        mXpId = mDeviceName;
        mConnectStateLocal = false;
        mConnectStateRemote = false;
    }

    /**
     * Unlike the two-argument form, this leaves mXpId null until setXpId is called.
     */
    public XpDevice(String deviceType, String productKey, String deviceName) {
        mDeviceType = deviceType;
        mProductKey = productKey;
        mDeviceName = deviceName;
        mConnectStateLocal = false;
        mConnectStateRemote = false;
    }

    /**
     * Copies the scalar fields and the entries of the listener and property maps into this
     * object's own maps, so later adds or removes on either device do not affect the other. The
     * listener objects themselves are shared, and mPkg and mServicePkg are not copied.
     */
    public XpDevice(XpDevice device) {
        mXpId = device.getXpId();
        mDeviceType = device.getDeviceType();
        mProductKey = device.getProductKey();
        mDeviceName = device.getDeviceName();
        mConnectStateRemote = device.getConnectStateRemote();
        mConnectStateLocal = device.getConnectStateLocal();
        mServiceListener.putAll(device.getServiceListener());
        mProperties.putAll(device.getProperties());
    }
}
