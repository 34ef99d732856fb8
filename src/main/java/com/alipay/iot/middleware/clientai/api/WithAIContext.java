/*
 * Runtime-visible class annotation naming a component and version code, the same inputs
 * createAIContext takes.
 */
package com.alipay.iot.middleware.clientai.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface WithAIContext {
    boolean enabled() default true;

    String componentName();

    int versionCode() default 0;
}
