package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

// ota 状态返回值
@Serializable
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
data class OTAStatusRsp (
    // ota 状态
    val _otastatus : Byte
)
