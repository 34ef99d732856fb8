/*
 * Runtime-visible method annotation carrying an operation type and an enabled flag that defaults
 * to true.
 */
package com.alipay.iot.middleware.clientai.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ManagedMethod {
    boolean enabled() default true;

    // No default, so every use must name its operation type.
    String operateType();
}
