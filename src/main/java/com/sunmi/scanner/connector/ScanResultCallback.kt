package com.sunmi.scanner.connector

import com.alipay.mobile.framework.MpaasClassInfo

/**
 * 条码扫描回调接口
 */
@MpaasClassInfo(
    BundleName = "iot-common-thirdaar",
    ExportJarName = "api",
    Level = "lib",
    Product = "\u5e93"
)
/**
 * Each result arrives as text and as raw bytes; use the bytes when exact content matters.
 */
interface ScanResultCallback {

    /**
     * “订阅”-读码回调接口
     *
     * @param qrResult [String]普通扫码返回结果
     * @param barcodeSource [ByteArray]扫码同步返回结果
     * @param status [String]扫码/方案状态
     * @param subStatus [String]子状态
     */
    fun onScanResultAvailable(qrResult: String, barcodeSource: ByteArray?, status: String, subStatus:String)
}
