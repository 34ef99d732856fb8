/*
 * Immutable serializable record carrying a single byte reason code.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

/**
 * Data class equality compares only the reason byte.
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
@Serializable
data class ErrorReport(val _reason: Byte)
