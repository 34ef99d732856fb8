package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.APImageInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Result about encode.
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class APEncodeResult {
    /**
     * This value will be APEncodeResult.CODE.SUCCESS only if encoding is success.
     * Otherwise this value will be error code.
     */
    public int code = CODE.ERROR;

    /**
     * Only SUCCESS (0) counts as success in isSuccess. Any other value, such as ERROR (-1), is a
     * failure.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    public interface CODE {
        int SUCCESS = 0;
        int ERROR = -1;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    public interface EXTRA {
    }

    /**
     * extra information about the result.
     */
    public int extra;

    /**
     * encoded data.
     */
    public byte[] encodeData;

    /**
     * path of the encoded file.
     */
    public String encodeFilePath;

    /**
     * information about encode file.
     */
    public APImageInfo imageInfo;

    /**
     * return true will be encode success.
     */
    public boolean isSuccess() {
        // Only code is checked. encodeData, encodeFilePath and imageInfo play no part in the
        // answer.
        return code == CODE.SUCCESS;
    }
}
