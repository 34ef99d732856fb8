package com.alipay.iot.framework.okipc.api.annotation;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method served over okipc (ServerRegistryManager) or called through IpcProxy; name defaults to the method name, timeout 0 to the next level.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OkIpcMethod {
    String name() default "";

    long timeout() default 0;

    int dataType() default 0;
}
