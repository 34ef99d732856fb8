/*
 * Carries one required string, _sysversion, decoded through kotlinx.serialization; input lacking
 * that key fails to decode.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@Serializable
data class FirmwareVersionRsp(
    val _sysversion: String
)
