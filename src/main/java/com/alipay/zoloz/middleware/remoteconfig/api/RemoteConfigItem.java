/*
 * Describes one remote configuration entry, keyed by tag and carrying version, content and extInfo
 * strings. ORMLite annotations map it to a row of the remoteconfig_item table, and it implements
 * Parcelable so it can travel across Android Parcels. Parcel writing and reading share one field
 * order (tag, version, content, extInfo), which writeToParcel, readFromParcel and the Parcel
 * constructor must keep in step. An item is valid only when tag, content and version are all
 * non-empty, and equals and deepCopy build on that rule. Most methods first check the static
 * patchRedirect and return the proxy's result when it reports isSupported.
 */
package com.alipay.zoloz.middleware.remoteconfig.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@DatabaseTable(tableName = "remoteconfig_item")
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class RemoteConfigItem implements Parcelable {
    /**
     * While this is null, every method runs its own body; once set, the proxy may answer a call in
     * place of the body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static String KEY_COLOR_TAG = "colorTag";

    public static String KEY_EVENT_TRACKING = "eventTracking";

    /**
     * tag is the ORMLite id column, so it identifies a stored row by itself, without version.
     */
    @DatabaseField(columnName = "tag", dataType = DataType.STRING, id = true)
    public String tag;

    @DatabaseField(columnName = "version", dataType = DataType.STRING)
    public String version;

    @DatabaseField(columnName = "content", dataType = DataType.STRING)
    public String content;

    @DatabaseField(columnName = "extInfo", dataType = DataType.STRING)
    public String extInfo;

    /**
     * Two items are equal only when both have non-empty tag, content and version and all three
     * match; extInfo is ignored, and an item with any empty field equals nothing but itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (patchRedirect != null) {
            PatchProxyResult proxy;
            proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        RemoteConfigItem that = (RemoteConfigItem) obj;

        // Example: two items with tag "a", version "1" and content "" are unequal, because content
        // is empty on both sides.
        if (!TextUtils.isEmpty(this.tag) && !TextUtils.isEmpty(that.tag) &&
                !TextUtils.isEmpty(this.content) && !TextUtils.isEmpty(that.content) &&
                !TextUtils.isEmpty(this.version) && !TextUtils.isEmpty(that.version)) {
            return this.tag.equals(that.tag) && this.content.equals(that.content) && this.version.equals(that.version);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (patchRedirect != null) {
            PatchProxyResult proxy;
            proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "hashCode()", new Class[]{}, Integer.TYPE);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // Combines the same three fields as equals with the usual multiplier 31, counting null as
        // 0, so items that equals accepts always hash alike.
        int result = tag != null ? tag.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }

    /**
     * Compares only tag and version, so items whose content differs under the same version still
     * match; unlike equals it has no empty check and needs this item's tag and version to be
     * non-null.
     */
    public boolean equalsVersion(Object obj) {
        if (patchRedirect != null) {
            PatchProxyResult proxy;
            proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "equalsVersion(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        RemoteConfigItem that = (RemoteConfigItem) obj;

        return this.tag.equals(that.tag) && this.version.equals(that.version);
    }

    @Override
    public String toString() {
        if (patchRedirect != null) {
            PatchProxyResult proxy;
            proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "toString()", new Class[]{}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return "RemoteConfigItem{" +
                "tag='" + tag + '\'' +
                ", version='" + version + '\'' +
                ", content='" + content + '\'' +
                ", extInfo='" + extInfo + '\'' +
                '}';
    }

    /**
     * Zero tells Android the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (patchRedirect != null) {
            PatchProxyResult proxy;
            proxy = PatchProxy.proxy(new Object[]{out, flags}, this, patchRedirect, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        // This order must match readFromParcel and the Parcel constructor; swapping two writes
        // would load, for example, version into tag on the reading side.
        out.writeString(this.tag);
        out.writeString(this.version);
        out.writeString(this.content);
        out.writeString(this.extInfo);
    }

    public void readFromParcel(Parcel in) {
        if (patchRedirect != null) {
            PatchProxyResult proxy;
            proxy = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, "readFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        this.tag = in.readString();
        this.version = in.readString();
        this.content = in.readString();
        this.extInfo = in.readString();
    }

    /**
     * Android calls this to rebuild items from a Parcel; createFromParcel delegates to the Parcel
     * constructor, and it has its own patchRedirect, separate from the outer class's.
     */
    public static final Parcelable.Creator<RemoteConfigItem> CREATOR = new Parcelable.Creator<RemoteConfigItem>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final RemoteConfigItem createFromParcel(Parcel in) {
            PatchProxyResult proxy;
            if (patchRedirect != null) {
                proxy = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, RemoteConfigItem.class);
                if (proxy.isSupported) {
                    return (RemoteConfigItem) proxy.result;
                }
            }
            return new RemoteConfigItem(in);
        }

        @Override
        public final RemoteConfigItem[] newArray(int size) {
            return new RemoteConfigItem[size];
        }
    };

    /**
     * ORMLite needs a no-argument constructor to create objects when loading rows.
     */
    public RemoteConfigItem() {

    }

    /**
     * Reads in the same order writeToParcel wrote, without the patch check that readFromParcel
     * performs.
     */
    public RemoteConfigItem(Parcel in) {
        this.tag = in.readString();
        this.version = in.readString();
        this.content = in.readString();
        this.extInfo = in.readString();
    }

    public boolean isValid() {
        if (patchRedirect != null) {
            PatchProxyResult proxy;
            proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "isValid()", new Class[]{}, Boolean.TYPE);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Example: tag "t", version "2" and content null give false, since TextUtils.isEmpty
        // treats null as empty.
        return TextUtils.isEmpty(tag) == false && TextUtils.isEmpty(content) == false && TextUtils.isEmpty(version) == false;
    }

    /**
     * Copies from the argument rc, not from this item, and returns null when rc is null or fails
     * isValid; sharing the String references is enough because strings are immutable.
     */
    public RemoteConfigItem deepCopy(RemoteConfigItem rc) {
        if (patchRedirect != null) {
            PatchProxyResult proxy;
            proxy = PatchProxy.proxy(new Object[]{rc}, this, patchRedirect, false, "deepCopy(com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem)", new Class[]{RemoteConfigItem.class}, RemoteConfigItem.class);
            if (proxy.isSupported) {
                return (RemoteConfigItem) proxy.result;
            }
        }
        if (rc == null || rc.isValid() == false) {
            return null;
        }
        RemoteConfigItem newrc = new RemoteConfigItem();
        newrc.tag = rc.tag;
        newrc.content = rc.content;
        newrc.version = rc.version;
        newrc.extInfo = rc.extInfo;
        return newrc;
    }
}
