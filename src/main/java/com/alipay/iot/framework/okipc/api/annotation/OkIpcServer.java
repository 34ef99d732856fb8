package com.alipay.iot.framework.okipc.api.annotation;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The server name and channel a proxied interface or method calls; empty means the default (IpcProxy).
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface OkIpcServer {
    String name() default "";

    String channel() default "";
}
