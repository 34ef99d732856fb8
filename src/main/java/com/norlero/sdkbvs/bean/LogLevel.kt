/*
 * Holds three single-letter string constants, "D", "I" and "E", as compile-time values inlined at
 * each use.
 */
package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
object LogLevel {
    const val debug = "D"
    const val info = "I"
    const val error = "E"
}
