/*
 * Holds a single caller name constant, imageWorker, for multimedia code.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * part of multimedia constants 
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public class MCaller {
    public static final String IMAGE_WORKER = "imageWorker";
}
