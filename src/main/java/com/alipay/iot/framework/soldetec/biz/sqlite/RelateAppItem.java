/*
 * Maps one row of the relate_app_item SQLite table through ORMLite annotations: a string primary
 * key and a string data column. buildKey forms row ids by joining two app ids with an underscore,
 * and toString prints only the id.
 */
package com.alipay.iot.framework.soldetec.biz.sqlite;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 
 * 关联应用ID
 * 
 *
 */
@DatabaseTable(tableName = RelateAppItem.TABLE_NAME)
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class RelateAppItem {
    /**
     * When this is set, each method first hands its call to PatchProxy and returns the proxy's
     * result if it reports isSupported; when it is null, the method runs its own body.
     */
    public static ChangeQuickRedirect 支Asm;

    public static final String TABLE_NAME = "relate_app_item";

    /**
     * 主键
     */
    @DatabaseField(columnName = "id", id = true, dataType = DataType.STRING)
    public String id;

    /**
     * 关联的应用数据
     */
    @DatabaseField(columnName = "data", dataType = DataType.STRING)
    public String data;

    public static String buildKey(String appId, String relateAppId) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { appId, relateAppId }, null, 支Asm,
                    true, "buildKey(java.lang.String,java.lang.String)", new Class[] { String.class, String.class },
                    String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // String concatenation turns a null argument into the text "null"; e.g. appId "a1" and
        // relateAppId "b2" give "a1_b2".
        String result = appId + "_" + relateAppId;
        return result;
    }

    @Override
    public String toString() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()",
                    new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Leaves the data column out, so a logged item shows only its key.
        StringBuilder sb = new StringBuilder("RelateAppItem{");
        sb.append("id='");
        sb.append(id);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
