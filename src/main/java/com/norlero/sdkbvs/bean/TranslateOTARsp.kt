/*
 * Holds a reply made of start, result, check and end bytes plus two integer identifiers, as a
 * serializable data class.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

/**
 * Only _check has a default, so it may be left out when constructing or decoding, and then it is
 * 0.
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@Serializable
data class TranslateOTARsp(
    val _start: Byte,
    val _id: Int,
    val _msgId: Int,
    val _result: Byte,
    val _check: Byte = 0,
    val _end: Byte
) {
}
