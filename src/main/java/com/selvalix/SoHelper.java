/*
 * Holds the one lock object that Log and SPINativeMethods synchronize on while loading native
 * libraries.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoHelper {
    public static final byte[] LoadLibraryLock = new byte[0];
}
