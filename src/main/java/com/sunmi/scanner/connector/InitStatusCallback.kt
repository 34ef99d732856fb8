/*
 * Reports how scanner initialisation ended through two callbacks: onSuccess, which takes no
 * arguments, or onFail, which carries a String failure code.
 */
package com.sunmi.scanner.connector

import com.alipay.mobile.framework.MpaasClassInfo

/**
 * 条码扫描初始化回调接口
 */
@MpaasClassInfo(
    BundleName = "iot-common-thirdaar",
    ExportJarName = "api",
    Level = "lib",
    Product = "\u5e93"
)
interface InitStatusCallback {

    /**
     * 初始化成功回调
     */
    fun onSuccess()

    /**
     * 初始化失败回调
     * @param failCode 失败码
     */
    fun onFail(failCode : String)
}
