/*
 * Holds the fallback business id string mm_other for multimedia code.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * multimedia constants
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public class APConstants {
    public static final String DEFAULT_BUSINESS = "mm_other";
}
