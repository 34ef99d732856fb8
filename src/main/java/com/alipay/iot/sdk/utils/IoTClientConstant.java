/*
 * Holds the string constants shared by the SDK: package names and the service action, profile
 * keys, system property keys, storage paths, and the content URI that IoTProfile queries.
 */
package com.alipay.iot.sdk.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 安全组件常量类
 *
 */

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class IoTClientConstant {

    /**
     * 安全服务包名 {@link String}
     */
    public static final String SDK_ANDROID_SERVICE_PACKAGE = "com.alipay.iot.service";
    /**
     * 安全服务Master包名 {@link String}
     */
    public static final String SDK_ANDROID_MASTER_PACKAGE = "com.alipay.iot.master";
    /**
     * 安全服务Profile包名  {@link String}
     */
    public static final String SDK_ANDROID_PROFILE_PACKAGE = "com.alipay.iot.profile";

    /**
     * 安全服务action  {@link String}
     */
    public static final String SDK_ANDROID_SERVICE_ACTION = "com.alipay.iot.service";

    /**
     * 设备个人化资料系统属性 {@link String}
     */
    public static final String FACTORY_PARAM_SYSPROP_KEY = "ro.product.alipay.profile";

    /**
     * 个人化资料PK键 {@link String}
     */
    public static final String FACTORY_PARAM_NATIVE_PK_KEY = "DT";

    /**
     * 供应商Id键 {@link String}
     */
    public static final String FACTORY_PARAM_NATIVE_SPID_KEY = "SUPPLIERID";

    /**
     * 供应商名称键 {@link String}
     */
    public static final String FACTORY_PARAM_NATIVE_SUPPLIERNAME_KEY = "SUPPLIERNAME";

    /**
     * 业务id 键 {@link String}
     */
    public static final String FACTORY_PARAM_NATIVE_BIZID_KEY = "BIZID";

    /**
     * 业务项目id 键 {@link String}
     */
    public static final String FACTORY_PARAM_NATIVE_ITEM_KEY = "ITEMID";

    /**
     * 业务项目名称 键 {@link String}
     */
    public static final String FACTORY_PARAM_NATIVE_ITEMNAME_KEY = "ITEMNAME";

    public static final String ALIPAY_IOT_SYSTEM_BUILD_VERSION = "ro.alipayiot.build.version";

    /**
     * Joined with RUNTIME_PATH for the source and with the package root for the target when
     * FileUtils copies the profile.
     */
    public static final String PROFILE_FILE = "profile.dat";

    public static final String SDK_STORAGE_ROOT = "/alipay/iotsdk";

    /**
     * Evaluates to "/alipay/iotsdk/runtime/". The leading and trailing slashes let FileUtils
     * append it directly after the external storage path and put PROFILE_FILE right after it.
     */
    public static final String RUNTIME_PATH = SDK_STORAGE_ROOT+"/runtime/";

    /**
     * Ends with a slash, as SYSTEM_PRIV_APP_PATH does, so a name can be appended directly.
     */
    public static final String SYSTEM_APP_PATH = "/system/app/";

    public static final String SYSTEM_PRIV_APP_PATH = "/system/priv-app/";

    public static final String STRICT_DETECTION_VERSION = "2.3.3";

    /**
     * profile 提供者
     */
    public static final String CONTENT_PROFILE_URI = "content://com.alipay.iot.profile";
}
