package com.alipay.iot.dcpc.core.storage.spref;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 配置信息单机存储
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class ConfigSharedPrefUtils {
}
