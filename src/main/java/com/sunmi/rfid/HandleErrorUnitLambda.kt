/*
 * Adapts a no-argument Unit callback into a function returning 0 after running that callback.
 */
package com.sunmi.rfid

import com.alipay.mobile.framework.MpaasClassInfo

@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
internal class HandleErrorUnitLambda(
    private val call: () -> Unit
) : () -> Int {

    override fun invoke(): Int {
        call()
        return 0
    }
}
