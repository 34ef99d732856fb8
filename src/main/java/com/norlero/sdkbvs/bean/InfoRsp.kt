/*
 * Pairs two required strings, _sn and _firmwareVersion, in a serializable data class; both keys
 * must appear when decoding.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@Serializable
data class InfoRsp(
    val _sn: String,
    val _firmwareVersion: String,
)
