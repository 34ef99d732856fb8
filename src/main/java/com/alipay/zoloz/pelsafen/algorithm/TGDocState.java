/*
 * Holds five public boolean flags, each false until a caller sets it; the class has no behaviour
 * of its own.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", Level = "product", ExportJarName = "unknown", Product = "业务组件")
public class TGDocState {

    public boolean hasDoc;
    public boolean isBlur;
    public boolean isReflected;
    public boolean isCopy;
    public boolean isCompleted;
}
