/*
 * A single integer point; TBarResult keeps a list of these as its points field.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 点详细信息.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class RectPoints {
    public int x;
    public int y;

}
