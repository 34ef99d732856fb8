/*
 * Declares the two callbacks a caller implements to learn when a service binding is established
 * and when it is lost.
 */
package com.sunmi.sdk

import com.alipay.mobile.framework.MpaasClassInfo

@MpaasClassInfo(ExportJarName = "api", Level = "lib", BundleName = "iot-common-thirdaar", Product = "\u5e93")
interface ServiceConnectStatus {

    /**
     * 绑定成功后的回调
     */
    fun onServiceConnected()

    /**
     * 断开绑定后的回调
     */
    fun onServiceDisconnected()
}
