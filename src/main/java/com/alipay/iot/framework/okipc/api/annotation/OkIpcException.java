package com.alipay.iot.framework.okipc.api.annotation;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether a failed call throws to the caller instead of giving a default value.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface OkIpcException {
    boolean exception() default true;
}
