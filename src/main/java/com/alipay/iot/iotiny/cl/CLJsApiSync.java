/*
 * A method marker retained at run time so reflection can detect it, kept by @Keep, and parallel to
 * CLJsApiAsync.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Keep
public @interface CLJsApiSync {
}
