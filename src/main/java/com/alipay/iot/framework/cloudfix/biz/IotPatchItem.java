/*
 * Holds one patch release entry: file id, version, md5 and rollback and restart flags. checkValid
 * accepts it only when the file id, version and md5 are all non-empty, and toString prints every
 * field. Both methods first offer the call to patchRedirect through PatchProxy.
 */
package com.alipay.iot.framework.cloudfix.biz;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IotPatchItem {
    public static ChangeQuickRedirect patchRedirect;
    public String filedId;//文件id
    public String version;//版本
    public boolean isRollback;//是否回滚
    public boolean isNeedRestart;//是否需要重启
    public String md5;//md5

    public boolean checkValid() {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "checkValid()", new Class[0], Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        boolean valid = true;
        // TextUtils.isEmpty treats null and "" alike; the two boolean flags play no part in
        // validity.
        if (TextUtils.isEmpty(this.filedId) || TextUtils.isEmpty(this.version) || TextUtils.isEmpty(this.md5)) {
            valid = false;
        }
        return valid;
    }

    @Override
    public String toString() {
        if (patchRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "toString()", new Class[0], String.class);
            if (patchProxyResult.isSupported) {
                return (String) patchProxyResult.result;
            }
        }
        // The text is labelled "IotReleaseItem" and includes the md5 unquoted.
        return "IotReleaseItem{filedId='" + this.filedId + "', version='" + this.version + "', isRollback=" + this.isRollback + ", isNeedRestart=" + this.isNeedRestart + ", md5=" + this.md5 + "}";
    }

}
