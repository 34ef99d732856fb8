/*
 * Serializable response holding one string field; kotlinx.serialization keys it by the property
 * name _normalRespond.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

@MpaasClassInfo(BundleName="iot-component-bpaasbox", ExportJarName="unknown", Level="product", Product="业务组件")
@Serializable
data class StationWriteFlagRsp(
    val _normalRespond: String
) {
}
