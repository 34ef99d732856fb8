/*
 * Defines the contract that concrete scan managers implement (init, params, result callback,
 * start/stop, release). It also gives them helpers that delegate to the ScannerManager singleton
 * for context, connection status and status-listener registration. Device open and close go
 * through that singleton's aidlCall. Each passes a fixed default error code, -4 for open and -5
 * for close, with a lambda that runs against the IScanInterface and logs the result.
 */
package com.sunmi.scanner.manager

import android.content.Context
import android.os.RemoteException
import com.alipay.mobile.framework.MpaasClassInfo
import com.sunmi.scanner.IDeviceCallback
import com.sunmi.scanner.IScanInterface
import com.sunmi.scanner.connector.InitStatusCallback
import com.sunmi.scanner.connector.ScanResultCallback
import com.sunmi.scanner.entity.DataMap
import com.sunmi.scanner.sdk.ScannerManager
import com.sunmi.scanner.utils.LogUtils
import com.sunmi.sdk.ServiceConnectStatus

/**
 * ScannerManager的抽象类
 */
@MpaasClassInfo(BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "库")
abstract class AbstractScanManager {

    private val absTag = AbstractScanManager::class.java.name

    abstract fun init(callback: InitStatusCallback): Boolean

    @Throws(RemoteException::class)
    abstract fun release()

    abstract fun setParams(params: MutableMap<String, String>)

    abstract fun setScanResultCallback(callback: ScanResultCallback)

    abstract fun start()

    abstract fun stop()

    @Throws(RemoteException::class)
    abstract fun unRegisterScanResultCallback()

    protected fun getContext(): Context? = ScannerManager.getInstance().context

    protected fun isServiceConnect() : Boolean = ScannerManager.getInstance().isServiceConnect

    protected fun addServiceConnectStatus(status: ServiceConnectStatus) {
        ScannerManager.getInstance().addServiceConnectStatus(status)
    }

    protected fun removeServiceConnectStatus(status: ServiceConnectStatus) {
        ScannerManager.getInstance().removeServiceConnectStatus(status)
    }
    /**
     * Private, so subclasses reach the remote scan interface only through openDevice and
     * closeDevice; defErr is -1 when the caller does not give one.
     */
    private fun aidlCall(defErr: Int = -1, call: (scan: IScanInterface) -> Int): Int = ScannerManager.getInstance().aidlCall(defErr, call)

    abstract fun version() : String

    protected fun openDevice(
        type: Int,
        deviceConfig: DataMap,
        callback: IDeviceCallback.Stub
        ): Int {
            LogUtils.i(absTag, "ScannerSDK openDevice")           
            // "-4".toInt() yields -4, which is handed to aidlCall as the default error for
            // opening; the lambda returns the remote result unchanged after logging it.
            return aidlCall("-4".toInt()) { scan ->
                val ret = scan.openDevice(type, deviceConfig, callback)    
                LogUtils.i(absTag, "open device result $ret")
                ret
            }
    }
        
    protected fun closeDevice(
        id: String
    ): Int {
            // Follows the same pattern as openDevice, with -5 as the default error code for
            // closing the device identified by id.
            return aidlCall("-5".toInt()) { scan ->
                val ret = scan.closeDevice(id)
                LogUtils.i(absTag, "close device result $ret")
                ret
            }
    }

}
