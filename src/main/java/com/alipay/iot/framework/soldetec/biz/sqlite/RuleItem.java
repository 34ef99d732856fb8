/*
 * Maps one row of the rule_item SQLite table through ORMLite: a string primary key and a string
 * rule column holding the rule data. ServiceDao stores, finds, deletes and counts these rows by
 * id, and toString prints only the id.
 */
package com.alipay.iot.framework.soldetec.biz.sqlite;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@DatabaseTable(tableName = RuleItem.TABLE_NAME)
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class RuleItem {
    /**
     * This is the same patch hook as on the other table classes: a non-null value lets PatchProxy
     * take over toString whenever it reports isSupported.
     */
    public static ChangeQuickRedirect 支Asm;

    public static final String TABLE_NAME = "rule_item";

    /**
     * 主键
     */
    @DatabaseField(columnName = "id", id = true, dataType = DataType.STRING)
    public String id;

    /**
     * 规则数据
     */
    @DatabaseField(columnName = "rule", dataType = DataType.STRING)
    public String rule;

    @Override
    public String toString() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()",
                    new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The rule text is left out of the output.
        StringBuilder sb = new StringBuilder("RuleItem{");
        sb.append("id='");
        sb.append(id);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
