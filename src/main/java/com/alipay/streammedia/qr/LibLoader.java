/*
 * Callback for loading a native library by name; implementers decide how and from where it is
 * loaded.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 用于加载解码库的接口
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface LibLoader {
    public void loadLibrary(String name);
}
