/*
 * Return codes of Eagle.init: 0 on success and -2001 for null init data. -2002 to -2004 mean the
 * search, behave or risk model array was missing or empty; a failed load returns Feature's own
 * code instead.
 */
package com.alipay.zoloz.eagle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EagleErrorCode {
    public static final int EAGLE_CODE_SUCCESS = 0;
    public static final int EAGLE_CODE_INIT_PARAM_ERROR = -2001;
    public static final int EAGLE_CODE_LOAD_THRESHOLD_TABLE_FAILED = -2002;
    public static final int EAGLE_CODE_LOAD_BEHAVE_MODEL_FAILED = -2003;
    public static final int EAGLE_CODE_LOAD_RISK_MODEL_FAILED = -2004;
}
