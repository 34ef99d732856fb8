/*
 * Single-method listener that is handed a thumbnail result together with the request it answers,
 * so a caller can match each response to its own request.
 */
package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailReq;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailRsp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APVideoThumbnailListener {
     void onGetThumbnail(APVideoThumbnailReq req, APVideoThumbnailRsp rsp);
}
