package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Face rectangle handed to the diagnosis algorithms (pixels of the IR image). */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class DARect {
    public int x;
    public int y;
    public int width;
    public int height;
}
