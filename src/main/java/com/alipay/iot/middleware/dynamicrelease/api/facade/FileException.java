/*
 * A checked exception that carries a short string code with its message. The constant pairs define
 * codes "1" to "5" with matching messages for missing assets, a missing external file, an MD5
 * mismatch, a null save path and a failed download. IFileInterface.readFileContent declares it.
 */
package com.alipay.iot.middleware.dynamicrelease.api.facade;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public class FileException extends Exception {
    /**
     * Stored as given; the constructor does not check it against the constant codes and keeps null
     * if passed null.
     */
    private String mCode;

    public FileException(String message, String code) {
        super(message);
        this.mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public static final String CODE_ASSETS_NULL = "1";
    public static final String MSG_ASSETS_NULL = "assets null";

    public static final String CODE_EXTERNAL_NULL = "2";
    public static final String MSG_EXTERNAL_NULL = "external null";

    public static final String CODE_MD5_WRONG = "3";
    public static final String MSG_MD5_WRONG = "md5 wrong";

    public static final String CODE_FILEPATH_NULL = "4";
    public static final String MSG_FILEPATH_NULL = "save path null";

    public static final String CODE_DOWNLOAD_FAIL = "5";
    public static final String MSG_DOWNLOAD_FAIL = "download fail";
}
