/*
 * Callback interface for a video cut. Both methods receive an APVideoCutRsp: one for each
 * intermediate progress report and the other once the cut ends.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoCutRsp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APVideoCutCallback {
    public void onVideoCutFinished(APVideoCutRsp rsp);
    public void onProgress(APVideoCutRsp progressRsp);
}
