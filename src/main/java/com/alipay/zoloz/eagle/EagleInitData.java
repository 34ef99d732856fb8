/*
 * Input bundle for Eagle.init. Each model array starts null, and a null or empty array makes init
 * report that model's failure code.
 */
package com.alipay.zoloz.eagle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EagleInitData {
    public float[] searchModel = null;
    public byte[] behaveModel = null;
    public byte[] riskModel = null;

    public EagleInitData() {
    }
}
