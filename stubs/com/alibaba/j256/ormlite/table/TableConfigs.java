// Stand-in part of the renamed ORMLite: builds com.j256 table configs from the com.alibaba annotations.
package com.alibaba.j256.ormlite.table;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TableConfigs {

    private TableConfigs() {
    }

    public static <T> DatabaseTableConfig<T> of(Class<T> dataClass) {
        List<DatabaseFieldConfig> fieldConfigs = new ArrayList<>();
        for (Class<?> cls = dataClass; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                DatabaseField annotation = field.getAnnotation(DatabaseField.class);
                if (annotation == null) {
                    continue;
                }
                // Only the column name, data type, id and generated-id settings are carried over;
                // every other DatabaseFieldConfig setting that ORMLite's own annotation can set
                // (nullability, uniqueness, indexes, defaults, foreign keys) stays at its default.
                DatabaseFieldConfig config = new DatabaseFieldConfig(field.getName());
                if (!annotation.columnName().isEmpty()) {
                    config.setColumnName(annotation.columnName());
                }
                if (annotation.dataType() != com.alibaba.j256.ormlite.field.DataType.UNKNOWN) {
                    config.setDataType(com.j256.ormlite.field.DataType.valueOf(annotation.dataType().name()));
                }
                config.setId(annotation.id());
                config.setGeneratedId(annotation.generatedId());
                fieldConfigs.add(config);
            }
        }
        DatabaseTable table = dataClass.getAnnotation(DatabaseTable.class);
        String tableName = table != null && !table.tableName().isEmpty()
                ? table.tableName() : dataClass.getSimpleName().toLowerCase(Locale.ENGLISH);
        return new DatabaseTableConfig<>(dataClass, tableName, fieldConfigs);
    }
}
