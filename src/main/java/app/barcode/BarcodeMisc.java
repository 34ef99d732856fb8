/*
 * Maps the barcode_misc key/value table, where the string key is the primary id and value holds
 * text such as the stored barcode version.
 */
package app.barcode;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.text.LogHelper2;

@DatabaseTable(tableName = "barcode_misc")
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeMisc {
    @DatabaseField(id = true, columnName = "key", dataType = DataType.STRING)
    public String key;

    @DatabaseField(columnName = "value", dataType = DataType.STRING)
    public String value;

    @Override
    public String toString() {
        // Builds the log text with the LogHelper2 helpers, then appends value and closes it with a
        // quote and a brace.
        final StringBuilder sb = LogHelper2.create("BarcodeMisc{key='");
        LogHelper2.appendSeparated(sb, key, '\'', ", value='");
        return sb.append(value).append('\'').append('}').toString();
    }
}
