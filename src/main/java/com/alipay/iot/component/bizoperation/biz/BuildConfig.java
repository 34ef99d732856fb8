package com.alipay.iot.component.bizoperation.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.iot.component.bizoperation.biz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String BUNDLE_NAME = "iot-component-bizoperation";
  public static final String BUNDLE_VERSION = "6.1.0.240307144234";

  /**
   * 支持的引擎类型，例如H5、flutter
   */
  public static final List<String> SUPPORT_ENGINE_TYPES = Arrays.asList("h5");

  public static final String ENGINE_TYPE_H5 = "h5";
}
