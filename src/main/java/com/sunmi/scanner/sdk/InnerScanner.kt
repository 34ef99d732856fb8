/*
 * InnerScanner is a process-wide singleton that forwards scanner operations to an IScanInterface
 * by handing a lambda to ScannerManager's aidlCall, with -1 passed as the default error value.
 * Command-style methods return 0 from their lambda, while getScannerModel and the callback methods
 * pass the remote result through. Keys of registered decode callbacks are recorded in mCallback so
 * clearAllDecodeCallback can unregister them all. Connection state and its listeners are delegated
 * straight to ScannerManager.
 */
package com.sunmi.scanner.sdk

import android.view.KeyEvent
import com.alipay.mobile.framework.MpaasClassInfo
import com.sunmi.scanner.ICallBack
import com.sunmi.scanner.IDataCallback
import com.sunmi.scanner.IScanInterface
import com.sunmi.scanner.utils.LogUtils
import com.sunmi.sdk.ServiceConnectStatus

/**
 * 内置扫码
 */
@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Product = "库", Level = "lib")
class InnerScanner private constructor() {
    private val tag = InnerScanner::class.java.name
    
    /**
     * Keys are appended only inside the register lambda, so a list entry exists only when that
     * lambda actually ran; registering the same key twice adds two entries.
     */
    private val mCallback : MutableList<String> = mutableListOf()

    /**
     * 设置扫描模式
     *
     * @param model 模式值
     * @return 0
     */
     fun setScannerModel(model:Int):Int {
        return aidlCall {
            it.setScannerModel(model)
            LogUtils.i(tag, "InnerScanner sendKeyEvent")
            0
        }
     }
     /**
     * 执行扫码指令
     *
     * @param cmd 指令内容
     * @return 0
     */
     fun sendCommand(cmd:String):Int {
        return aidlCall {
            it.sendCommand(cmd)
            LogUtils.i(tag, "InnerScanner sendCommand")
            0
        }
     }

    /**
     * 执行扫码查询
     *
     * @param cmd 指令内容
     * @return 0
     */
     fun sendQuery(cmd:String,callback:ICallBack):Int {
        return aidlCall {
            it.sendQuery(cmd,callback)
            LogUtils.i(tag, "InnerScanner sendQuery")
            0
        }
     }

    /**
     * 发送扫码触发按键
     *
     * @param key 按键
     */
     fun sendKeyEvent( key:KeyEvent):Int {
        return aidlCall{
            it.sendKeyEvent(key)
            LogUtils.i(tag, "InnerScanner sendKeyEvent")
            0
        }
     }


     /**
     * 执行扫码
     *
     */
     fun scan():Int {
        return aidlCall {
            it.scan()
            LogUtils.i(tag, "InnerScanner scan")
            0
        }
     }

     /**
     * 停止扫码
     *
     */
     fun stop():Int {
        return aidlCall {
            it.stop()
            LogUtils.i(tag, "InnerScanner stop")
            0
        }
     }

    /**
     * 获取当前扫码模式
     *
     * @return 当前扫码模式
     */
     fun getScannerModel():Int {
        return aidlCall {
            val result = it.scannerModel
            LogUtils.i(tag, "InnerScanner getScannerModel result=$result")
            result
        }
     }

     fun registerDecodeCallback(key:String , mIDataCallback:IDataCallback):Int {
        return aidlCall {
            val result = it.registerDecodeCallback(key, mIDataCallback)
            LogUtils.i(tag, "InnerScanner registerDecodeCallback result=$result")
            // The key is recorded whatever result the remote call returned, including error codes.
            mCallback.add(key)
            result
        }
     }
     fun unregisterDecodeCallback(key:String):Int {
        return aidlCall {
            val result = it.unregisterDecodeCallback(key)
            LogUtils.i(tag, "InnerScanner registerDecodeCallback result=$result")
            // remove drops only the first matching entry, so a key registered twice still leaves
            // one entry behind.
            mCallback.remove(key)
            result
        }
     }

    fun clearAllDecodeCallback(){
        if (mCallback.isEmpty()) return
        // unregisterDecodeCallback removes from mCallback, so iterate over a copy
        for ( i in mCallback.toList()){
            unregisterDecodeCallback(i)
        }
        // Clearing after the loop leaves the list empty even when an unregister lambda did not run
        // and so never removed its key.
        mCallback.clear()
    }


    fun isServiceConnect(): Boolean {
        return ScannerManager.getInstance().isServiceConnect
    }
    fun addServiceConnectStatus(status:ServiceConnectStatus): Unit {
        ScannerManager.getInstance().addServiceConnectStatus(status)
    }
    fun removeServiceConnectStatus(status:ServiceConnectStatus): Unit {
        ScannerManager.getInstance().removeServiceConnectStatus(status)
    }
    /**
     * Every public method relies on the default defErr of -1; the lambda's Int becomes the
     * method's return value.
     */
    private fun aidlCall(defErr:Int = -1,call: (IScanInterface) -> Int):Int {
        return ScannerManager.getInstance().aidlCall(defErr, call)
    }


    /**
     * The holder object plus the default synchronized lazy means InnerScanner is constructed once,
     * on the first getInstance call.
     */
    private object StaticInstance {
        val instance: InnerScanner by lazy {
            LogUtils.i("", "ScannerSDK StaticInstance instance")
            InnerScanner()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): InnerScanner {
            // This logs on every call, not just the first.
            LogUtils.i("", "ScannerSDK getInstance")
            return StaticInstance.instance
        }
    }

}
