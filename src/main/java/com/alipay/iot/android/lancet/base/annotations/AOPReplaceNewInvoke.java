package com.alipay.iot.android.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Creations of the class before inside the matched class make the class after instead.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AOPReplaceNewInvoke {
    String before();

    String after();

    boolean matchInstance() default true;
}
