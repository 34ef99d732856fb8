/*
 * Wraps one response byte in a data class that kotlinx.serialization can encode and decode.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@Serializable
data class StreamRS485Rsp(
    val _normalRespond: Byte
) {
}
