/*
 * An empty interface with no members, usable only as a type tag.
 */
package com.alipay.mobile.quinox.obfuscate;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public interface MarkerInterface  {
}
