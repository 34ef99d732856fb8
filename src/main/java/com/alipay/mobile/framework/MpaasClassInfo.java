package com.alipay.mobile.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class with the bundle it ships in: bundle name, export jar, level and product.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface MpaasClassInfo {
    String BundleName() default "";

    String ExportJarName() default "";

    String Level() default "";

    String Product() default "";
}
