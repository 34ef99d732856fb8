/*
 * Plain holder of five public integers (width, height, reserved, version, errorno) with no
 * behavior or validation.
 */
package com.alipay.streammedia.mmengine.picture.jpg;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PictureHevcFileInfo {

    public int width;

    public int height;

    public int reserved;

    public int version;

    public int errorno;
}
