package com.sunmi.rfid

import com.alipay.mobile.framework.MpaasClassInfo

/**
 * 固件升级回调
 */
@MpaasClassInfo(
    BundleName = "iot-common-thirdaar",
    Product = "库",
    ExportJarName = "api",
    Level = "lib")
/**
 * As an AIDL stub, every instance is a Binder. Its callbacks can arrive on a binder thread, not
 * the main thread.
 */
abstract class FirmwareUpdateCall : IFirmwareUpdateCall.Stub() {
    /**
     * 升级成功
     */
    public abstract override fun onSuccess()
    /**
     * 升级失败
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    public abstract override fun onFailed(code: Int, msg: String?)
    /**
     * 升级进度
     *
     * @param progress 升级进度
     */
    public abstract override fun onProgress(progress: Int)
}
