package com.alipay.xmedia.serviceapi.anonation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a media service implementation: one instance or one per lookup, made at once or when first used. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XMediaService {

    boolean isSingleton() default true;

    boolean lazyLoad() default false;
}
