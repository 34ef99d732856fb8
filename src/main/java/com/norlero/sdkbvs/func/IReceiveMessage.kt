/*
 * A JNA callback interface that native code calls with an event code, an id and a data pointer
 * with its length.
 */
package com.norlero.sdkbvs.func

import com.alipay.mobile.framework.MpaasClassInfo
import com.sun.jna.Callback
import com.sun.jna.Pointer

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
interface IReceiveMessage : Callback {
    /**
     * Data points to native memory, so its contents must be read through Pointer accessors such as
     * getByteArray(0, length).
     */
    fun onReceiveMessage(
        event: Int,
        rsId: Int,
        data: Pointer,
        length: Int
    )
}
