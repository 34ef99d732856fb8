/*
 * Holds one patch's fields, with a validity check and a log string.
 */
package com.alipay.iot.middleware.dynamicrelease.source.config;

import android.text.TextUtils;

public class IotPatchItem {
    public String filedId;
    public String version;
    public boolean isRollback;
    public boolean isNeedRestart;
    public String md5;
    public String resType;
    public String resName;
    public String appId;

    /**
     * True only when filedId, version and md5 are all non-null and non-empty; resType, resName and
     * appId are not checked.
     */
    public boolean checkValid() {
        return TextUtils.isEmpty(filedId) || TextUtils.isEmpty(version) || TextUtils.isEmpty(md5) ? false : true;
    }

    @Override
    public String toString() {
        return "IotReleaseItem{" +
                "filedId='" + filedId + '\'' +
                ", version='" + version + '\'' +
                ", isRollback=" + isRollback +
                ", isNeedRestart=" + isNeedRestart +
                ", md5=" + md5 +
                ", resType=" + resType +
                ", appId=" + appId +
                '}';
    }
}
