/*
 * Keeps one process-wide binding to an external scan service reached through the AIDL interface
 * IScanInterface, and tells registered ServiceConnectStatus observers when the connection comes up
 * or goes down. Callers get the singleton from getInstance() and then call init(context), which
 * binds asynchronously. mConnection stores the binder interface and sets the connected flag.
 * aidlCall runs calls against that interface, or starts a rebind and returns a default code while
 * no connection is live. release() unbinds, clears the flag and sends each observer a final
 * disconnect notice before dropping it.
 */
package com.sunmi.scanner.sdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.IBinder
import com.alipay.mobile.framework.MpaasClassInfo
import com.sunmi.scanner.IScanInterface
import com.sunmi.scanner.utils.LogUtils
import com.sunmi.sdk.ServiceConnectStatus
import com.sunmi.sdk.Utils

@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
class ScannerManager private constructor() {

    /**
     * Holds the application context assigned by init; aidlCall and unbindScannerService test
     * isInitialized on it to detect that init was never called.
     */
    private lateinit var mContext: Context
    /**
     * Assigned only in onServiceConnected, so isServiceConnect also checks isInitialized to stay
     * false until the first connection.
     */
    private lateinit var mIScanInterface: IScanInterface
    /**
     * True from onServiceConnected until onServiceDisconnected, release, or a DeadObjectException
     * in aidlCall.
     */
    private var mIsConnect = false
    private val tag = ScannerManager::class.java.name

    /**
     * A plain list, so an observer added twice is notified twice; both init and release empty it.
     */
    private val mServiceConnectionStatus = mutableListOf<ServiceConnectStatus>()

    //连接服务
    private var mConnection = object : ServiceConnection {
        // The interface is assigned before the flag is set, so isServiceConnect never reports true
        // while the interface is missing; each observer's exception is caught separately so one
        // failure does not skip the rest.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                LogUtils.i(tag, "ScannerManager service connect.")
                mIScanInterface = IScanInterface.Stub.asInterface(service)
                mIsConnect = true

                mServiceConnectionStatus.forEach { i ->
                    try {
                        i.onServiceConnected()
                    } catch (e: Exception) {
                        LogUtils.e(tag, "call service connected status notify error $e")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only the flag is cleared; the old interface stays assigned, yet isServiceConnect returns
        // false because of mIsConnect.
        override fun onServiceDisconnected(name: ComponentName) {
            try {
                mIsConnect = false
                mServiceConnectionStatus.forEach { i ->
                    try {
                        i.onServiceDisconnected()
                    } catch (e: Exception) {
                        LogUtils.e(tag, "call service disconnected status notify error $e")
                    }
                }
                LogUtils.i(tag, "ScannerManager service disconnect.")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.i(tag, "service disconnect 异常:$e")
            }
        }
    }


    //绑定扫码服务
    private fun bindScannerService() {
        // When the package is absent nothing is bound and observers get no callback; otherwise the
        // result arrives later through mConnection.
        if (Utils.isHasService(mContext, SERVICE_PACKAGE)) {
            val intent = Intent()
            intent.setPackage(SERVICE_PACKAGE)
            intent.action = SERVICE_ACTION
            LogUtils.i(tag, "bindScannerService")
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        } else {
            LogUtils.e(tag, "don't found service")
        }
    }

    //解绑扫码服务
    private fun unbindScannerService() {
        try {
            // Exceptions from unbindService, such as Android's IllegalArgumentException for a
            // connection that is not registered, are caught and logged.
            if (::mContext.isInitialized || isServiceConnect) {
                mContext.unbindService(mConnection)
            }
        } catch (e: Exception) {
            LogUtils.e(tag, "unbind service $e")
        }
    }

    /**
     * 是否连接服务，通过此方法可以判断是否可以调用SDK接口
     * @return true表示已连接, false表示未连接
     */
    val isServiceConnect get() = mIsConnect && ::mIScanInterface.isInitialized

    /**
     * 添加服务状态的观察者， 当服务连接成功以及失败的时候，会进行回调
     * @param status 服务用处连接的监听者
     */
    fun addServiceConnectStatus(status: ServiceConnectStatus) {
        // If the service is already connected, the new observer is called at once on the caller's
        // thread, and here its exception reaches the caller.
        mServiceConnectionStatus.add(status)

        //如果执行这个方法的时候已经连接服务，进行连接成功的回调
        if (isServiceConnect) {
            status.onServiceConnected()
        }
    }

    /**
     * 移除服务状态的观察者
     */
    fun removeServiceConnectStatus(status: ServiceConnectStatus) {
        mServiceConnectionStatus.remove(status)
    }

    /**
     * 移除所有服务状态的观察者
     */
    fun clearAllServiceConnectStatus() {
        // Every observer receives onServiceDisconnected before the list is emptied, even if the
        // binding is still live.
        if (mServiceConnectionStatus.isNotEmpty()) {
            mServiceConnectionStatus.forEach { i ->
                try {
                    i.onServiceDisconnected()
                } catch (e: Exception) {
                    LogUtils.e(tag, "call service disconnected status notify error $e")
                }
            }
            mServiceConnectionStatus.clear()
        }
    }

    /**
     * 初始化，请在使用SDK接口前初始化
     * @param ctx 必需：任意Context对象
     */
    fun init(ctx: Context) {
        // Earlier observers are dropped without notice, so observers must be added after init.
        mServiceConnectionStatus.clear()
        mContext = ctx.applicationContext
        // When a connection is already live, a repeated init only replaces the stored context.
        if (!isServiceConnect) bindScannerService()
    }

    /**
     * 释放资源
     */
    fun release() {
        // Unbinding does not trigger mConnection.onServiceDisconnected, so the flag is cleared
        // here and observers are told through clearAllServiceConnectStatus.
        unbindScannerService()
        mIsConnect = false
        clearAllServiceConnectStatus()
    }

    /**
     * 设置是否打印日志
     * @param flag 需要打印为true, 不需要则false
     */
    fun setLogFlag(flag: Boolean) = LogUtils.setFlag(flag)

    //通过AIDL接口调用服务，未连接时尝试重新绑定服务并返回defErr
    internal fun aidlCall(defErr: Int = -1, call: IScanInterface.() -> Int): Int {
        // Returns the call's own result only while connected; otherwise it triggers a bind and
        // returns defErr, so a call made right after init returns -1 until onServiceConnected
        // runs.
        try {
            if (isServiceConnect) {
                return call.invoke(mIScanInterface)
            } else if (!::mContext.isInitialized) {
                // This exception is caught by the NullPointerException handler below, which logs
                // it and throws a new one to the caller.
                throw NullPointerException("please call method: ScannerManager.getInstance().init(context)")
            }
            bindScannerService()
        } catch (e: DeadObjectException) {
            // DeadObjectException means the service process died; the flag is cleared so later
            // calls rebind rather than use the stale interface.
            mIsConnect = false
            LogUtils.e(tag, "error: $e")
            if (::mContext.isInitialized) {
                bindScannerService()
            } else {
                LogUtils.e(tag, "please call method: ScannerManager.getInstance().init(context)")
            }
        } catch (e: NullPointerException) {
            LogUtils.e(tag, "error: $e")
            // An NPE thrown by the call itself, with the context set and the service installed,
            // leads to a rebind and a defErr result.
            if (!isServiceConnect && ::mContext.isInitialized && Utils.isHasService(mContext, SERVICE_PACKAGE)) {
                bindScannerService()
                LogUtils.w(tag, "please wait connect.")
            } else if (!::mContext.isInitialized) {
                LogUtils.e(tag, "please call method: ScannerManager.getInstance().init(context)")
                throw NullPointerException("please call method: ScannerManager.getInstance().init(context)")
            } else {
                bindScannerService()
            }
        }
        return defErr
    }


    /**
     * 获取初始化后的全局上下文
     * @return Context 应用全局上下文
     */
    internal val context: Context
        get() = mContext

    //静态内部类使用 kotlin 的 by lazy 做懒加载，能达到同样的效果
    @MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
    private object StaticInstance {
        /**
         * The default synchronized lazy creates exactly one instance on the first getInstance
         * call, even across threads.
         */
        val instance: ScannerManager by lazy {
            LogUtils.i("ScannerManager","ScannerManager StaticInstance instance")
            return@lazy ScannerManager()
        }
    }

    @MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
    companion object {

        /**
         * Used both to check that the service is installed and to make the bind intent explicit to
         * this package.
         */
        const val SERVICE_PACKAGE = "com.sunmi.scanner"

        const val SERVICE_ACTION = "com.sunmi.scanner.IScanInterface"

        /**
         * 获取 ScannerManager 单例
         * @return ScannerManager
         */
        @JvmStatic
        fun getInstance(): ScannerManager{
            LogUtils.i("ScannerManager","ScannerManager getInstance")
            return StaticInstance.instance
        }
    }
}
