package com.alipay.mobile.quinox.obfuscate;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 标记接口
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public interface ControlMarker {}
