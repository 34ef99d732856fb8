package com.alipay.iot.framework.okipc.api.annotation;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Call timeout in ms for an interface or a method; 0 falls through to the default.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface OkIpcTimeout {
    long timeout() default 0;
}
