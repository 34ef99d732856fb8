/*
 * Serializable response carrying a Byte and a Short; neither has a default, so decoding fails
 * unless both fields are present.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

@MpaasClassInfo(BundleName="iot-component-bpaasbox", ExportJarName="unknown", Level="product", Product="业务组件")
@Serializable
data class StreamRS232Rsp(val _normalRespond: Byte, val _rs232Id: Short) {
}
