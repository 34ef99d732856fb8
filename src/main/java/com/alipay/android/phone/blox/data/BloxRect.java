package com.alipay.android.phone.blox.data;

import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A rectangle in the graph's normalized view coordinates: top-left corner x, y and size; the
 * native graph reads the fields.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxRect {
    @InvokeByNative
    public float x;
    @InvokeByNative
    public float y;
    @InvokeByNative
    public float width;
    @InvokeByNative
    public float height;
}
