/*
 * Shared names and codes for the patch runtime: file suffixes, directory names, SharedPreferences
 * keys, MD5 sizes, and status codes for adding, installing, rolling back and checking patches. In
 * each status group 0 means none and the other values sit in separate bits (0x0001, 0x0010,
 * 0x0100), so a mix such as ADD_NEW_PATCH_SUCCESS | ADD_NEW_PATCH_NEED_RESTART equals 0x0110 and
 * each part can be tested with a mask.
 */
package com.alipay.instantrun.util;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Program constant
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class Constants {

    public static final String PATCH_SUFFIX               = ".jar";

    public static final String DEX_SUFFIX                 = ".dex";

    public static final String ODEX_SUFFIX                = ".odex";

    public static final String OPT_DIR                    = "opt";

    public static final String PATCH_DIR                  = "instant_run";

    public static final String SP_VERSION                 = "version";

    /**
     * Same value as SecurityChecker.SP_MD5, giving keys of the form name + "-md5".
     */
    public static final String SP_MD5                     = "-md5";

    /**
     * Same preference file name SecurityChecker uses.
     */
    public static final String SP_NAME                    = "instant_run";

    /**
     * A 16-byte digest written as two hex digits per byte; used as the builder capacity in
     * FileUtil.getMD5.
     */
    public static final int    MD5_LENGTH                 = 32;

    /**
     * 102400-byte read buffer for FileUtil.getMD5.
     */
    public static final int    MD5_FILE_BUF_LENGTH        = 1024 * 100;

    public static final int    ADD_NEW_PATCH_NONE         = 0;
    public static final int    ADD_NEW_PATCH_FAILED       = 0x0001;
    public static final int    ADD_NEW_PATCH_SUCCESS      = 0x0010;
    public static final int    ADD_NEW_PATCH_NEED_RESTART = 0x0100;

    public static final int    INSTALL_PATCH_NONE         = 0;
    public static final int    INSTALL_PATCH_FAILED       = 0x0001;
    public static final int    INSTALL_PATCH_SUCCESS      = 0x0010;
    public static final int    INSTALL_PATCH_MODIFIED     = 0x0100;

    public static final int    ROLLBACK_PATCH_NONE        = 0;
    public static final int    ROLLBACK_PATCH_FAILED      = 0x0001;
    public static final int    ROLLBACK_PATCH_SUCCESS     = 0x0010;

    public static final int    CHECK_STATUS_NONE          = 0;
    public static final int    CHECK_STATUS_NEW           = 0x0001;
    public static final int    CHECK_STATUS_REMOVE        = 0x0010;
    public static final int    CHECK_STATUS_COVER         = 0x0100;

}
