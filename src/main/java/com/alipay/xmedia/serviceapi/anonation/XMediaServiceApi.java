package com.alipay.xmedia.serviceapi.anonation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a media service interface: the class that serves it by default, and whether one instance serves all. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XMediaServiceApi {

    String defaultImpl();

    boolean isSingleton() default true;
}
