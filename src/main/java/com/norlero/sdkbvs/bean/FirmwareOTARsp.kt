/*
 * Immutable serializable record holding a single response byte.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

/**
 * Data class equality and hashing use only this byte.
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
@Serializable
data class FirmwareOTARsp(val _normalRespond: Byte)
