/*
 * Holds shared string constants for the device SDK: content-provider URIs, profile lookup keys,
 * file names and storage paths.
 */
package com.alipay.iot.middleware.device.biz.iotsdk;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="api,biz", Level="framework", Product="基础组件")
public class Constant
{
  /**
   * IoTProfile queries this URI for profile values.
   */
  public static final String CONTENT_PROFILE_URI = "content://com.alipay.iot.profile";
  public static final String CONTENT_SDK_STATUS_URL = "content://com.alipay.iot.service";
  /**
   * These five keys match the literal strings that IoTProfile passes as the query selection. Each
   * one selects one profile value: item name, item id, DT, supplier id and supplier name.
   */
  public static final String FACTORY_PARAM_NATIVE_ITEMNAME_KEY = "ITEMNAME";
  public static final String FACTORY_PARAM_NATIVE_ITEM_KEY = "ITEMID";
  public static final String FACTORY_PARAM_NATIVE_PK_KEY = "DT";
  public static final String FACTORY_PARAM_NATIVE_SPID_KEY = "SUPPLIERID";
  public static final String FACTORY_PARAM_NATIVE_SUPPLIERNAME_KEY = "SUPPLIERNAME";
  /**
   * Name of the system property for the product profile; no shown code reads it.
   */
  public static final String FACTORY_PARAM_SYSPROP_KEY = "ro.product.alipay.profile";
  public static final String IOTSDK_MDAP_TYPE_DISTRIBUTION = "AppDistribution_Report";
  public static final String OPTIONAL_CONF_FILE = "options.conf";
  public static final String OTA_CONFIG_FILE = "ota_config.conf";
  public static final String PROFILE_FILE = "profile.dat";
  public static final String RUNTIME_PATH = "/alipay/iotsdk/runtime/";
  public static final String SDK_ANDROID_MASTER_PACKAGE = "com.alipay.iot.master";
  public static final String SDK_ANDROID_SERVICE_ACTION = "com.alipay.iot.service";
  public static final String SDK_ANDROID_SERVICE_PACKAGE = "com.alipay.iot.service";
  public static final String SDK_STORAGE_ROOT = "/alipay/iotsdk";
  public static final String STRICT_DETECTION_VERSION = "2.3.3";
  public static final String SYSTEM_APP_PATH = "/system/app/";
  public static final String SYSTEM_PRIV_APP_PATH = "/system/priv-app/";
}
