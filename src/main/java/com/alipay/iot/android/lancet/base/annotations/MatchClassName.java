/*
 * Build-time method annotation, recorded in the class file but not readable at runtime, whose
 * single value names the class a hook matches.
 */
package com.alipay.iot.android.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The class whose methods a hook matches.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MatchClassName {
    String value();
}
