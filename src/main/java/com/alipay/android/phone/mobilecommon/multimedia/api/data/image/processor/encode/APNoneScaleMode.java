/*
 * Encode mode meaning the image is left as is; it passes code 4 to APMode, unlike codes 0 to 3
 * used by the other modes.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Do nothing for image.
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class APNoneScaleMode extends APMode {
    public APNoneScaleMode()
    {
        super(4);
    }

}
