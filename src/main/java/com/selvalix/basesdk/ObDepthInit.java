/*
 * Public-field holder mirroring a native structure: a depth precision, a MIPI data type, a packed
 * int, and maximum and minimum depth limits.
 */
package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.ObDepthPrecise;
import com.selvalix.ObMipiDataType;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ObDepthInit {
    //Creat the following data structure corresponding with the native
    public ObDepthPrecise depth_precise;
    public ObMipiDataType data_type;
    public int packed;
    public int depth_limit_max;
    public int depth_limit_min;
}
