/*
 * Wraps a remote device-control object as an IDataControl callback. On construction it registers
 * itself with that object. It forwards id, open-state, reopen and send calls to it, and passes
 * each non-null incoming byte array on to one locally registered DataReceiver.
 */
package com.sunmi.scanner.io

import android.os.RemoteException
import com.alipay.mobile.framework.MpaasClassInfo
import com.sunmi.scanner.IDataControl
import com.sunmi.scanner.IDeviceControl
import com.sunmi.scanner.connector.DataReceiver
import com.sunmi.scanner.entity.DataMap
import com.sunmi.scanner.utils.LogUtils
import com.sunmi.scanner.utils.ByteUtils.byteArrToHex

@MpaasClassInfo(BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "库")
class DeviceControl @Throws(RemoteException::class) constructor(private val control: IDeviceControl) : IDataControl.Stub() {

    private val tag = "DeviceControl"
    /**
     * Holds only the most recently registered receiver; data that arrives before
     * registerReceiverData is called is logged and then dropped.
     */
    private var receiver: DataReceiver? = null

    init {
        // Runs during construction, so a RemoteException from registration leaves the constructor.
        control.registerReceiverData(this)
    }

    @Throws(RemoteException::class)
    fun getDeviceId(): String {
        return control.deviceId
    }

    fun isOpen(): Boolean {
        return control.isOpen
    }

    fun reOpen(devConfig: DataMap?): Int {
        LogUtils.i(tag, "DeviceControl reOpen devConfig=$devConfig")
        return control.reOpen(devConfig)
    }

    fun sendData(data: ByteArray?): Int {
        LogUtils.i(tag, "DeviceControl sendData data hex=" + byteArrToHex(data))
        return control.sendData(data)
    }

    fun registerReceiverData(receiver: DataReceiver) {
        this.receiver = receiver
    }

    override fun onDataReceived(data: ByteArray?) {
        if (data != null) {
            LogUtils.i(tag, "Test chen DeviceControl init onDataReceived data hex=" + byteArrToHex(data))  
            receiver?.onDataReceived(data)
        }
    }
}
