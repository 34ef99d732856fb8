/*
 * Describes one resource delivered by the IoT server, stored by ORMLite in the resourceItem table
 * and keyed by fileIdentify. Its methods derive values from the mapped fields. They give a file
 * suffix from resType, flags read from the string columns isInternal and isLoaded, ordering by
 * resVersion, a file size read once from fileSavePath and kept, and a cache key. needRestart has
 * no DatabaseField annotation, so it is not persisted with the row.
 */
package com.alipay.iot.middleware.dynamicrelease.api.model;

import android.text.TextUtils;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.MD5Utils;
import com.alipay.zoloz.common.utils.StringUtils;

import java.io.File;

/**
 * IoT服务端下发的资源信息基础类
 *
 */
@MpaasClassInfo(ExportJarName="api",Product="框架",Level="framework",BundleName="iot-middleware-dynamicrelease")

@DatabaseTable(tableName = "resourceItem")
public class ResourceItem implements Comparable<ResourceItem> {
    /**
     * Marked as the table's id column, so ORMLite identifies each row by this value.
     */
    @DatabaseField(id = true,columnName = "fileIdentify",dataType = DataType.STRING)
    public String  fileIdentify;
    @DatabaseField(columnName = "iotSdkIdentify")
    public String  identify;//资源ID
    @DatabaseField(columnName = "resName",dataType = DataType.STRING)
    public String  resName;//资源名称
    @DatabaseField(columnName = "resVersion",dataType = DataType.STRING)
    public String  resVersion;//版本号
    @DatabaseField(columnName = "resType",dataType = DataType.STRING)
    public String  resType;//资源类型,大类
    @DatabaseField(columnName = "fileMD5",dataType = DataType.STRING)
    public String  fileMD5;//资源文件MD5
    @DatabaseField(columnName = "fileUrl",dataType = DataType.STRING)
    public String  fileUrl;//资源文件下载的url地址
    @DatabaseField(columnName = "fileSign",dataType = DataType.STRING)
    public String  fileSign;//资源文件签名
    @DatabaseField(columnName = "fileSavePath",dataType = DataType.STRING)
    public String  fileSavePath; //资源文件下载到本地的路径
    @DatabaseField(columnName = "isInternal",dataType = DataType.STRING)
    public String  isInternal;//是否为库内置资源，internal：内置；空：非内置资源;
    @DatabaseField(columnName = "extInfo",dataType = DataType.STRING)
    public String  extInfo;//扩展信息
    @DatabaseField(columnName = "taskId",dataType = DataType.STRING)
    public String  taskId;//任务ID
    /**
     * Kept as a string rather than a boolean; only the exact value "1" counts as loaded, so null
     * or any other text reads as not loaded.
     */
    @DatabaseField(columnName = "isLoaded",dataType = DataType.STRING)
    public String  isLoaded; //是否已经加载过，"1"表示已加载
    @DatabaseField(columnName = "isRollback",dataType = DataType.BOOLEAN)
    public boolean isRollback; //是否为回滚下发的资源
    @DatabaseField(columnName = "isFromPush",dataType = DataType.BOOLEAN)
    public boolean isFromPush; //是否为推送下发的资源
    /**
     * A value of 0 means the size is not yet known; getFileSize then fills it in from the saved
     * file.
     */
    @DatabaseField(columnName = "fileSize", dataType = DataType.LONG)
    public long    fileSize; //资源文件大小
    public static final String INTERNAL = "internal";

    /**
     * 是否需要重启宿主进程
     */
    public boolean needRestart;

    @Override
    public String toString() {
        return "ResourceItem{" +
                "fileIdentify='" + fileIdentify + '\'' +
                "resId='" + identify + '\'' +
                "resName='" + resName + '\'' +
                ", resVersion='" + resVersion + '\'' +
                ", resType='" + resType + '\'' +
                ", fileMD5='" + fileMD5 + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileSavePath='" + fileSavePath + '\'' +
                ", isInternal='" + isInternal + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", taskId='" + taskId + '\'' +
                ", isLoaded='" + isLoaded + '\'' +
                ", isRollback='" + isRollback + '\'' +
                ", isFromPush='" + isFromPush + '\'' +
                ", fileSize='" + fileSize + '\'' +
                '}';
    }

    /**
     * 获取文件后缀
     * @return 后缀名
     */
    public String getFileSuffix(){

        // Any type without a branch below, including a key newly added to ResType, yields
        // "unknown".
        String suffix = "unknown";
        // resType must be non-null here, because equals is called on it and a null value throws
        // NullPointerException.
        if (resType.equals(ResType.KEY_TINY) ||
            resType.equals(ResType.KEY_JSERVICE)) {
            suffix = ResType.TINY_FILE_SUFFIX;
        }
        else if (resType.equals(ResType.KEY_BUNDLE) ||
                 resType.equals(ResType.KEY_PATCH)){
            suffix = ResType.PATCH_FILE_SUFFIX;
        }
        else if (resType.equals(ResType.KEY_IMG)){
            suffix = ResType.IMG_FILE_SUFFIX;
        }

        return suffix;
    }

    /**
     * 是否为内部资源
     *
     * @return true为内资源
     */
    public boolean isInternal() {
        // Calling equals on the constant means a null isInternal gives false instead of throwing.
        return INTERNAL.equals(isInternal);
    }

    /**
     * 判断是否已经加载过
     *
     * @return true 已经加载过
     */
    public boolean hasLoaded() {
        return "1".equals(this.isLoaded);
    }

    /**
     * 标记为已经加载
     */
    public void setLoaded() {
        this.isLoaded = "1";
    }
    /**
     * 比较版本号
     */
    @Override
    public int compareTo(ResourceItem another) {
        // A null argument compares as equal (0); otherwise the order comes from
        // StringUtils.compareVersion on the two resVersion strings.
        int ret = 0;
        if (another != null) {
            ret = StringUtils.compareVersion(this.resVersion, another.resVersion);
        }
        return ret;
    }

    /**
     * 可能下载结束了，并没有文件大小，因此需要获取，一次性获取即可
     */
    public long getFileSize() {
        long size = 0L;
        // A stored non-zero size is returned directly. Otherwise the length of the saved file is
        // read and written back to fileSize, so later calls skip the disk. An empty path or a
        // missing file returns 0 and stores nothing.
        if (fileSize != 0) {
            size = fileSize;
        } else {
            if (!TextUtils.isEmpty(fileSavePath)) {
                File saveFile = new File(fileSavePath);
                if (saveFile.exists()) {
                    fileSize = saveFile.length();
                    size = fileSize;
                }
            }
        }

        return size;
    }

    /**
     * 获取DiskLruCache的Key
     */
    public String getDiskLruCacheKey() {
        String key;
        // The MD5 is preferred when present. An image without one gets the MD5 hex of its download
        // URL, so each URL has its own key. Any other type without an MD5 returns fileMD5
        // unchanged, which is null or empty at that point.
        if (!TextUtils.isEmpty(fileMD5)) {
            key = fileMD5;
        } else {
            if (ResType.KEY_IMG.equals(this.resType)) {
                key = MD5Utils.encodeToHexMD5(this.fileUrl);
            } else {
                key = fileMD5;
            }
        }

        return key;
    }

    /**
     * set internal.
     */
    public void setInternal() {
        this.isInternal = INTERNAL;
    }
}
