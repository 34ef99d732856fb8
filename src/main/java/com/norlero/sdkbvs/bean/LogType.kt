package com.norlero.sdkbvs.bean

import com.alipay.mobile.framework.MpaasClassInfo

/**
 * log type
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
object LogType {
    /**
     * 获取内核日志
     */
    const val kernelLog: Byte  = 0x00

    /**
     * 获取 Logcat 日志
     */
    const val KLogcat: Byte = 0x01

    /**
     * 实时获取 Logcat 日志
     */
    const val RKLogcat: Byte = 0x02
}
