/*
 * Data holder for a detection outcome with a single public int result code; no code values are
 * defined here.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APDetectionResult {
    /**
     * result code.
     */
    public int code;
}
