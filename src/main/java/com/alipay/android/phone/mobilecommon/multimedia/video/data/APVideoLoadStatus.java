/*
 * Holds a load progress and a status, with two status constants for thumbnail loading and video
 * loading.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APVideoLoadStatus {
    public static final int THUMBLOADING = 1;
    public static final int VIDEOLOADING = 3;
    public int mProgress;
    /**
     * Not initialised, so it reads 0, which matches neither constant until it is set.
     */
    public int mStatus;
}
