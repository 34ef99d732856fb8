/*
 * Contract for loading a native library by name, with the boolean result telling whether the load
 * succeeded.
 */
package com.alipay.mobile.quinox.obfuscate;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public interface LibraryLoader {

    /**
     * 加载指定的so名称
     *
     * @return 是否加载成功
     */
    boolean loadLib(String libname);

}
