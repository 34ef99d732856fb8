/*
 * Wraps a single required string, _wanip, in a serializable data class; decoding throws when the
 * key is absent.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@Serializable
data class GetOuterNetPortRsp(
    val _wanip:String
)
