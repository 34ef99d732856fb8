package com.alipay.xmedia.common.basicmodule.configloader.anonation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the config key a config class is loaded from. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XMediaConfig {

    String key();

    boolean sync() default false;

    boolean needDefaultValue() default true;
}
