/*
 * Immutable record of an integer message id and one response byte.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates this class's serializer.
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
@Serializable
data class CatLogRsp(val _msgId: Int, val _normalRespond: Byte)
