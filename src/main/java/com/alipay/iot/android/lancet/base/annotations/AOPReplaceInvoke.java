/*
 * Build-time method annotation, kept in class files but not visible at runtime, that names a
 * method call and the class and method to call in its place.
 */
package com.alipay.iot.android.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Calls of targetMethodName inside the matched class go to replaceClassName.replaceMethodName.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AOPReplaceInvoke {
    boolean isStatic() default false;

    String targetMethodName();

    String replaceClassName();

    String replaceMethodName();
}
