/*
 * Defines the status codes a scan response can carry as String constants, so they are compared by
 * string equality rather than numerically. Codes "0" to "4" report success or a user cancel, and
 * every negative code reports a failure, a disconnection or an exception.
 */
package com.sunmi.scanner.constants

import com.alipay.mobile.framework.MpaasClassInfo

/**
 * 扫描Response状态码
 */
@MpaasClassInfo(
    BundleName = "iot-common-thirdaar",
    ExportJarName = "api",
    Level = "lib",
    Product = "\u5e93"
)
/**
 * "-1" and "1" are distinct strings that differ only by sign, so comparing against these constants
 * keeps a disconnect from being read as a cancel.
 */
object ScanStatusType {

    /**
     * 扫描成功
     */
    const val SCAN_SUCCESS: String = "0"

    /**
     * 用户取消扫描
     */
    const val SCAN_CANCEL: String = "1"

    /**
     * 扫描设备打开成功
     */
    const val SCAN_DEVICE_OPEN_SUCCESS: String = "2"

    /**
     * 扫描设备关闭成功
     */
    const val SCAN_DEVICE_CLOSE_SUCCESS: String = "3"

    /**
     * 扫描仪工作方式修改成功
     */
    const val SCAN_MODE_CHANGE_SUCCESS: String = "4"

    /**
     * 扫描设备连接断开
     */
    const val SCAN_DEV_DISCONNECT: String = "-1"

    /**
     * 扫描仪初始化失败
     */
    const val SCAN_INIT_FAILED: String = "-2"

    /**
     * 打开扫描仪失败
     */
    const val SCAN_FAILED: String = "-3"

    /**
     * 扫描设备打开失败
     */
    const val SCAN_DEVICE_OPEN_FAILED: String = "-4"

    /**
     * 扫描设备关闭失败
     */
    const val SCAN_DEVICE_CLOSE_FAILED: String = "-5"

    /**
     * 扫描仪打包异常
     */
    const val SCAN_PACKAGE_EXCEPTION: String = "-6"

    /**
     * 扫描仪状态切换异常
     */
    const val SCAN_STATE_CHANGE_EXCEPTION: String = "-7"
}
