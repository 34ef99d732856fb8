package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo

// ota 状态
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
object OTAStatus {
    // 空闲
    const val OTA_IDLE   : Int = 0

    // ota 正在下载
    const val OTA_DOING  : Int = 1

    // ota 失败
    const val OTA_CANNOT : Int = 2
}
