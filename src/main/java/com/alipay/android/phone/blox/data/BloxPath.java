/*
 * Wraps a single public path string, null until assigned, with a toString that quotes it for
 * logging.
 */
package com.alipay.android.phone.blox.data;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxPath {
    public String path;

    @Override
    public String toString() {
        return "BloxPath{" +
                "path='" + path + '\'' +
                '}';
    }
}
