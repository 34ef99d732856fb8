/*
 * Persists one downloaded resource as a row of the dcpResourceItem table through ORMLite, whose
 * annotations map each public field to a column, with identify as the primary key. Beyond storage
 * it orders items by resource version and resolves the file size from disk when none was stored,
 * caching it in the field. It also maps the resType string to a resource type and derives an
 * identifier by hashing the key, version and file location. Each method except getResourceId first
 * defers to the ChangeQuickRedirect patch hook when that hook supports the call.
 */
package com.alipay.iot.dcpc.core.storage.database;

import android.text.TextUtils;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.iot.dcpc.core.utils.StringUtils;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@DatabaseTable(tableName = "dcpResourceItem")
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceDBItem implements Comparable<ResourceDBItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @DatabaseField(columnName = "isRollback", dataType = DataType.BOOLEAN)
    public boolean isRollback;
    /**
     * Primary key of the table, so it must be set and unique for each stored row.
     */
    @DatabaseField(id = true, columnName = "identify", dataType = DataType.STRING)
    public String identify;
    @DatabaseField(columnName = "actuatorAppId", dataType = DataType.STRING)
    public String actuatorAppId;
    @DatabaseField(columnName = "resName", dataType = DataType.STRING)
    public String resName;
    @DatabaseField(columnName = "resVersion", dataType = DataType.STRING)
    public String resVersion;
    @DatabaseField(columnName = "fileSize", dataType = DataType.LONG)
    public long fileSize;
    @DatabaseField(columnName = "fileUrl", dataType = DataType.STRING)
    public String fileUrl;
    /**
     * Field and column names differ here and for the two digest fields below, so raw queries must
     * use savePath, digest and digestSign.
     */
    @DatabaseField(columnName = "savePath", dataType = DataType.STRING)
    public String fileSavePath;
    @DatabaseField(columnName = "digest", dataType = DataType.STRING)
    public String fileDigest;
    @DatabaseField(columnName = "digestSign", dataType = DataType.STRING)
    public String fileDigestSign;
    @DatabaseField(columnName = "taskId", dataType = DataType.STRING)
    public String taskId;
    @DatabaseField(columnName = "taskType", dataType = DataType.INTEGER)
    public int taskType;
    @DatabaseField(columnName = "isFromPush", dataType = DataType.BOOLEAN)
    public boolean isFromPush;
    @DatabaseField(columnName = "publishType", dataType = DataType.INTEGER)
    public int publishType;
    @DatabaseField(columnName = "fromBaseVersion", dataType = DataType.STRING)
    public String fromBaseVersion;
    @DatabaseField(columnName = "isPreset", dataType = DataType.BOOLEAN)
    public boolean isPreset;
    @DatabaseField(columnName = "integrationId", dataType = DataType.STRING)
    public String integrationId;
    @DatabaseField(columnName = "resourceKey", dataType = DataType.STRING)
    public String resourceKey;
    @DatabaseField(columnName = "resType", dataType = DataType.STRING)
    public String resType;
    @DatabaseField(columnName = "extInfo", dataType = DataType.STRING)
    public String extInfo;
    @DatabaseField(columnName = "taskExtInfo", dataType = DataType.STRING)
    public String taskExtInfo;
    @DatabaseField(columnName = "bundleName", dataType = DataType.STRING)
    public String bundleName;

    @Override
    public String toString() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Reads fileSize directly rather than through getFileSize, so a size not yet resolved from
        // disk prints as 0.
        return "ResourceDBItem{identify='" + this.identify + "', actuatorAppId='" + this.actuatorAppId + "', integrationId='" + this.integrationId + "', resourceKey='" + this.resourceKey + "', taskId='" + this.taskId + "', taskType=" + this.taskType + ", resName='" + this.resName + "', bundleName='" + this.bundleName + "', resVersion='" + this.resVersion + "', resType='" + this.resType + "', fileSize=" + this.fileSize + ", fileUrl='" + this.fileUrl + "', fileDigest='" + this.fileDigest + "', fileDigestSign='" + this.fileDigestSign + "', fileSavePath='" + this.fileSavePath + "', isRollback=" + this.isRollback + ", isFromPush=" + this.isFromPush + ", publishType=" + this.publishType + ", fromBaseVersion='" + this.fromBaseVersion + "', extInfo='" + this.extInfo + "', isPreset=" + this.isPreset + ", taskExtInfo='" + this.taskExtInfo + "'}";
    }

    @Override
    public int compareTo(ResourceDBItem item) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, "compareTo(com.alipay.iot.dcpc.core.storage.database.ResourceDBItem)", new Class[]{ResourceDBItem.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Order follows StringUtils.versionCompare on resVersion alone; a null argument compares
        // as equal and returns 0, and no other field takes part.
        if (item != null) {
            return StringUtils.versionCompare(this.resVersion, item.resVersion);
        }
        return 0;
    }

    public String getResourceId() {
        return this.identify;
    }

    public long getFileSize() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFileSize()", new Class[0], Long.TYPE);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        // Zero means no size is known: a stored non-zero value is returned as is, otherwise the
        // file at fileSavePath is measured and the length is written back to fileSize.
        if (this.fileSize != 0) {
            return this.fileSize;
        }
        // An empty path or absent file returns 0 without caching, so a later call checks again; an
        // existing empty file also leaves 0 and is re-measured on each call.
        if (TextUtils.isEmpty(this.fileSavePath)) {
            return 0L;
        }
        File file = new File(this.fileSavePath);
        if (!file.exists()) {
            return 0L;
        }
        // The measured length changes only this object; nothing here writes it to the database.
        this.fileSize = file.length();
        return this.fileSize;
    }

    public DCPCConstant.ResourceType getResourceType() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getResourceType()", new Class[0], DCPCConstant.ResourceType.class);
            if (proxy.isSupported) {
                return (DCPCConstant.ResourceType) proxy.result;
            }
        }
        // Same lookup the cache factory uses; that factory falls back to its defaults when the
        // lookup gives null.
        return DCPCConstant.ResourceType.getResourceType(this.resType);
    }

    public String createResourceId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "createResourceId()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        StringBuilder countKey = new StringBuilder();
        // Concatenates resourceKey, resVersion and fileUrl, or fileSavePath when the URL is null
        // or empty, with no separator, and hands the text to MD5Util.encrypt. Example: key "app",
        // version "1.2" and an empty URL with save path "/d/f" give "app1.2/d/f". A null key or
        // version is appended as "null".
        countKey.append(this.resourceKey).append(this.resVersion).append(!TextUtils.isEmpty(this.fileUrl) ? this.fileUrl : this.fileSavePath);
        return MD5Util.encrypt(countKey.toString());
    }
}
