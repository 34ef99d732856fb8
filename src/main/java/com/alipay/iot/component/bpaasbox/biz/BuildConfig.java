package com.alipay.iot.component.bpaasbox.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 *
 * 自动生成的文件。请勿修改
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.iot.component.bpaasbox.biz";
  public static final String BUILD_TYPE = "release";
  public static final String BUNDLE_NAME = "iot-component-bpaasbox";
  public static final String BUNDLE_VERSION = "6.0.8.231225152658";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String FLAVOR = "";
}
