/*
 * A serializable data class holding one byte, so kotlinx.serialization can encode and decode the
 * response.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo
import kotlinx.serialization.Serializable

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
@Serializable
data class WeiGenRsp(val _normalRespond: Byte)
