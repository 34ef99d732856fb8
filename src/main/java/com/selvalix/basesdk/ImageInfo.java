package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Image description of the deprecated occlusion check (BaseSdkUtils.occlusionDetect). */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class ImageInfo {
}
