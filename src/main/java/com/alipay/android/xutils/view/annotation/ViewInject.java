/*
 * Declares a field annotation, kept at runtime so reflection can read it, that holds a view id and
 * an optional parent view id defaulting to 0.
 */
package com.alipay.android.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

    /**
     * view id
     */
    int value();

    /**
     * view所在的parent view id
     */
    int parentId() default 0;
}
