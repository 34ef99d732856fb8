/*
 * Serializable response pairing a Byte, limited to -128..127, with an Int; decoding needs both
 * fields, since neither has a default.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

@MpaasClassInfo(BundleName="iot-component-bpaasbox", ExportJarName="unknown", Level="product", Product="业务组件")
@Serializable
data class StatusRsp(val _cpuOccupation: Byte, val _memFree: Int) {
}
