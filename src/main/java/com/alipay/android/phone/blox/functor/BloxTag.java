/*
 * Holds two public string constants used as frame tags. The class has no behaviour of its own.
 */
package com.alipay.android.phone.blox.functor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo (BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxTag {

    public static final String TRANSFORM_TAG = "FRAME_TRANSFORM";
    public static final String FIRST_FRAME_TAG = "FIRST_FRAME";

    public BloxTag(){
    }
}
