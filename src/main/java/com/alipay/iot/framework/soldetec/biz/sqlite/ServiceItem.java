/*
 * Maps one row of the service_item SQLite table through ORMLite. A row describes a service by app
 * id and app version, service code, version, file name, URL and MD5, plus a signing flag. The flag
 * is stored as text, and isSigning and isSignExpire each test it against two spellings, a
 * two-digit code and a one-digit one. ServiceDao stores and reads these rows by id, and toString
 * lists every column for logs.
 */
package com.alipay.iot.framework.soldetec.biz.sqlite;

import android.text.TextUtils;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@DatabaseTable(tableName = ServiceItem.TABLE_NAME)
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class ServiceItem {

    /**
     * This patch hook is shared by toString and both flag checks: when it is non-null and
     * PatchProxy reports isSupported, the proxy's result replaces the method body.
     */
    public static ChangeQuickRedirect 支Asm;

    public static final String TABLE_NAME = "service_item";

    /**
     * 正在签名
     */
    public static final String SIGNING = "01";
    /**
     * The one-digit spelling of SIGNING; isSigning accepts either.
     */
    public static final String SIGNING_BACKUP = "1";

    /**
     * 不需验签包
     */
    public static final String NOT_NEED_SIGN = "00";
    /**
     * 未签名
     */
    public static final String NOT_SIGN = "02";
    /**
     * The one-digit spelling of NOT_SIGN, which isSignExpire accepts along with "02".
     */
    public static final String NOT_SIGN_BACKUP = "2";

    /**
     * 主键
     */
    @DatabaseField(columnName = "id", id = true, dataType = DataType.STRING)
    public String id;

    /**
     * This is not part of the key; only id identifies a row, so two items with the same appId are
     * separate rows.
     */
    @DatabaseField(columnName = "appId", dataType = DataType.STRING)
    public String appId;

    @DatabaseField(columnName = "appVersion", dataType = DataType.STRING)
    public String appVersion;

    /**
     * service code
     */
    @DatabaseField(columnName = "serviceCode", dataType = DataType.STRING)
    public String serviceCode;

    /**
     * 版本号
     */
    @DatabaseField(columnName = "version", dataType = DataType.STRING)
    public String version;

    /**
     * 文件名
     */
    @DatabaseField(columnName = "fileName", dataType = DataType.STRING)
    public String fileName;

    /**
     * 文件url
     */
    @DatabaseField(columnName = "fileUrl", dataType = DataType.STRING)
    public String fileUrl;

    /**
     * 文件md5
     */
    @DatabaseField(columnName = "fileMd5", dataType = DataType.STRING)
    public String fileMd5;

    /**
     * 签名标记
     */
    @DatabaseField(columnName = "isSign", dataType = DataType.STRING)
    public String isSign;

    @Override
    public String toString() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()",
                    new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Lists every column, including fileUrl and fileMd5; a null field prints as "null" through
        // string concatenation.
        StringBuilder sb = new StringBuilder("ServiceItem{");
        sb.append("id='");
        sb.append(id + ",");
        sb.append("appId='");
        sb.append(appId + ",");
        sb.append("appVersion=");
        sb.append(appVersion + ",");
        sb.append("serviceCode=");
        sb.append(serviceCode + ",");
        sb.append("version=");
        sb.append(version + ",");
        sb.append("fileName=");
        sb.append(fileName + ",");
        sb.append("fileUrl=");
        sb.append(fileUrl + ",");
        sb.append("fileMd5=");
        sb.append(fileMd5 + ",");
        sb.append("isSign=");
        sb.append(isSign);
        sb.append('}');
        return sb.toString();
    }

    public boolean isSigning() {
        boolean z = false;
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isSigning()",
                    new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Compares against the literals that SIGNING and SIGNING_BACKUP hold. TextUtils.equals
        // tolerates null, so a null isSign gives false, as do "00" and "02".
        if (TextUtils.equals("01", this.isSign) || TextUtils.equals("1", this.isSign)) {
            z = true;
        }
        return z;
    }

    public boolean isSignExpire() {
        boolean z = false;
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false,
                    "isSignExpire()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // True for "02" or "2", the NOT_SIGN spellings. Null, "00", "01" and "1" give false, so a
        // row is never both signing and expired.
        if (TextUtils.equals("02", this.isSign) || TextUtils.equals("2", this.isSign)) {
            z = true;
        }
        return z;
    }
}
