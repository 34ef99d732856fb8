/*
 * Shared constants: string codes for camera init, release, data callback and error messages on two
 * camera paths, integer status values, and memory protection flags.
 */
package com.alipay.iot.soldetec.api.utils.largeChannel;

import android.os.Build;
import android.system.OsConstants;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public class Constants {
    public static final String CAMERA_INIT = "10001";
    public static final String CAMERA_RELEASE = "10004";
    public static final String DATA_CALLBACK = "10002";
    public static final String SMILE_CAMERA_INIT = "20001";
    public static final String SMILE_CAMERA_RELEASE = "20003";
    public static final String ERROR_MSG = "10003";
    public static final String SMILE_CAMERA_ERROR_MSG = "20002";

    /**
     * Status values run from -1, set apart as invalid, through 3.
     */
    public static final int STATUS_INVALID = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WRITTEN = 1;
    public static final int STATUS_WRITING = 2;
    public static final int STATUS_READING = 3;

    /**
     * OsConstants exists only from API 21, so older devices fall back to the fixed values 0x1 and
     * 0x2, which can be OR-ed together.
     */
    public static final int PROT_READ =  Build.VERSION.SDK_INT >= 21 ? OsConstants.PROT_READ : 0x1;
    public static final int PROT_WRITE =  Build.VERSION.SDK_INT >= 21 ? OsConstants.PROT_WRITE : 0x2;
}
