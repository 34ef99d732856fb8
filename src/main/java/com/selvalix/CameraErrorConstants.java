/*
 * Keeps camera error values together: three numeric error codes, -1 as the invalid handle, five
 * status codes, a device name, and Chinese messages telling the user that no camera was detected
 * or that opening it failed and permission should be checked, plus an English device error text.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class CameraErrorConstants {

    private static int ERROR_CODE_PRIMARY = 1027;
    private static int ERROR_CODE_SECONDARY = 1026;
    private static int ERROR_CODE_TERTIARY = 1025;

    private static String MESSAGE_CAMERA_NOT_FOUND = "没有检测到摄像头，请连接后再尝试";
    private static String MESSAGE_CAMERA_OPEN_FAILED = "打开摄像头失败，检查打开摄像头权限";
    private static String DEVICE_NAME_LUNA = "luna";
    private static long INVALID_HANDLE = -1;
    private static int STATUS_CODE_ZERO = 0;
    private static int STATUS_CODE_TWO = 2;
    private static int STATUS_CODE_THREE = 3;
    private static int STATUS_CODE_FOUR = 4;
    private static int STATUS_CODE_FIVE = 5;
    private static String MESSAGE_DEVICE_ERROR = "device error";
}
