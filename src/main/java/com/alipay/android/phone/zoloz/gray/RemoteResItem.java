/*
 * Describes one resource entry whose type, md5, pwd and fileId fields map to JSON keys of the same
 * names. readyToDownload looks only at fileId, while equals, hashCode and toString use all four
 * fields. Each method first hands the call to PatchProxy through the shared static patchRedirect,
 * and returns the proxy's result when it reports the call as supported.
 */
package com.alipay.android.phone.zoloz.gray;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework" , Product = "框架")
public class RemoteResItem {
    /**
     * Static and shared by every instance; while it is null each method skips the proxy step and
     * runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = RemoteResItem.class.getSimpleName();

    @JSONField(name = "type")
    public String type;
    @JSONField(name = "md5")
    public String md5;
    @JSONField(name = "pwd")
    public String pwd;
    @JSONField(name = "fileId")
    public String fileId;

    public boolean readyToDownload() {
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "readyToDownload()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // An entry counts as ready only when fileId is neither null nor empty; type, md5 and pwd
        // are not checked.
        return !TextUtils.isEmpty(this.fileId);
    }

    @Override
    public boolean equals(Object o) {
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Compares pwd, md5, fileId and type in turn and returns false at the first mismatch.
        // These are the same four fields that hashCode mixes, so equal entries also get equal
        // hashes.
        if (this == o) {
            return true;
        }
        if (!(o instanceof RemoteResItem)) {
            return false;
        }
        RemoteResItem that = (RemoteResItem) o;
        // Two nulls count as a match, but a null on only one side counts as a mismatch.
        if (this.pwd != null ? !TextUtils.equals(this.pwd, that.pwd) : that.pwd != null) {
            return false;
        }
        if (this.md5 != null ? !TextUtils.equals(this.md5, that.md5) : that.md5 != null) {
            return false;
        }
        if (this.fileId != null ? !TextUtils.equals(this.fileId, that.fileId) : that.fileId != null) {
            return false;
        }
        if (this.type != null) {
            return TextUtils.equals(this.type, that.type);
        }
        return that.type == null;
    }

    @Override
    public int hashCode() {
        // The result starts at 0 and is the fallback contribution when fileId is null.
        int i = 0;
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "hashCode()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int hashCode;
        int result;
        if (this.type != null) {
            hashCode = this.type.hashCode();
        } else {
            hashCode = 0;
        }
        // The hash is built as ((type*31 + md5)*31 + pwd)*31 + fileId, with 0 for each null field.
        // For example, all four null gives 0, and only fileId set gives fileId.hashCode().
        int result2 = ((hashCode + 0) * 31) + (this.md5 != null ? this.md5.hashCode() : 0);
        int result3 = result2 * 31;
        if (this.pwd != null) {
            result = this.pwd.hashCode();
        } else {
            result = 0;
        }
        int result4 = ((result3 + result) * 31);
        if (this.fileId != null) {
            i = this.fileId.hashCode();
        }
        return result4 + i;
    }

    @Override
    public String toString() {
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "toString()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The pwd value is written out in full, in the same way as the other three fields.
        return "RemoteResItem{type='" + this.type + '\'' + ", md5='" + this.md5 + '\'' + ", pwd='" + this.pwd + '\'' + ", fileId='" + this.fileId + '\'' + '}';
    }
}
