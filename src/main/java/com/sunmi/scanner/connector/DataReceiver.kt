/*
 * Declares one callback that hands scan data to the implementer as a raw byte array, with no
 * decoding or text conversion.
 */
package com.sunmi.scanner.connector

import com.alipay.mobile.framework.MpaasClassInfo

/**
 * 条码扫描扫描数据返回接口
 */
@MpaasClassInfo(
    BundleName = "iot-common-thirdaar",
    ExportJarName = "api",
    Level = "lib",
    Product = "\u5e93"
)
interface DataReceiver {
    /**
     * 扫描数据回调
     *
     * @param data 扫描数据
     */
    fun onDataReceived(data: ByteArray)
}
