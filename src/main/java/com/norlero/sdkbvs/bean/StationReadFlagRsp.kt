/*
 * Response data with three string fields, encoded and decoded through kotlinx.serialization.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any of the three is absent.
 */
@Serializable
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
data class StationReadFlagRsp(val _normalRespond : String, val _smt_result : String, val _pack_result : String)
