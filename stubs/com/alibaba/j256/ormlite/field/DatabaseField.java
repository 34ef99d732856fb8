// Stand-in for the renamed ORMLite's DatabaseField: a persisted field, translated to a com.j256 DatabaseFieldConfig.
package com.alibaba.j256.ormlite.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
    String columnName() default "";

    DataType dataType() default DataType.UNKNOWN;

    boolean id() default false;

    boolean generatedId() default false;
}
