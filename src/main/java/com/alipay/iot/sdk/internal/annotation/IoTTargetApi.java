package com.alipay.iot.sdk.internal.annotation;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The device OS service versions an API method needs; IoTInvokationHandler reads it at each call.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IoTTargetApi {
    String minServiceVersion();

    String maxServiceVersion() default "";
}
