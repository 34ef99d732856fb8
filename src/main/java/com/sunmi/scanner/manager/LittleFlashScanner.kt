/*
 * Drives a USB barcode scan engine through a device-control channel: it finds the engine among the
 * attached USB devices, opens it, sends fixed command frames and parses the frames that come back.
 * `init` registers for service events, and `onServiceConnected` then opens the device and routes
 * incoming frames through `onDataReceived` into `handleData`. Outgoing commands run on a thread
 * pool. `cmdType` remembers which command is awaiting a reply, so an ACK or NAK frame can be
 * mapped to a status code or to the next step of the setup chain. Setting ScanMode starts that
 * chain: handshake, then the mode command, then packet format, each step sent when the previous
 * step's ACK arrives. Decoded scans have their header, trailing CR LF and checksum stripped, are
 * acknowledged to the engine, and are passed to the scan callback with status "0".
 */
package com.sunmi.scanner.manager

import android.content.Context
import android.hardware.usb.UsbManager
import android.os.RemoteException
import com.alipay.mobile.framework.MpaasClassInfo
import com.sunmi.scanner.IDeviceCallback
import com.sunmi.scanner.IDeviceControl
import com.sunmi.scanner.connector.DataReceiver
import com.sunmi.scanner.connector.InitStatusCallback
import com.sunmi.scanner.connector.ScanResultCallback
import com.sunmi.scanner.entity.DataMap
import com.sunmi.scanner.io.DeviceControl
import com.sunmi.scanner.utils.ByteUtils
import com.sunmi.scanner.utils.LogUtils
import com.sunmi.sdk.ServiceConnectStatus
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Singleton with a private constructor, reachable only through the companion `instance`; it
 * implements `DataReceiver` to get device frames and `ServiceConnectStatus` to learn when the
 * underlying service connects or drops.
 */
@MpaasClassInfo(
    BundleName = "iot-common-thirdaar",
    ExportJarName = "api",
    Level = "lib",
    Product = "库"
)
class LittleFlashScanner private constructor() : AbstractScanManager(), DataReceiver, ServiceConnectStatus {

    /**
     * Stays null until the `openDevice` success callback wraps the control, and every outgoing
     * frame goes through it, so commands issued before then are dropped by `sendData`.
     */
    private var mIDeviceControl: DeviceControl? = null
    /**
     * Set by `init`; all connection callbacks dereference it with !!, so `init` must run before
     * any service or device event arrives.
     */
    private var mInitStatusCallback: InitStatusCallback? = null

    private var mScanResultCallback: ScanResultCallback? = null

    /**
     * Last command awaiting a reply: 0 start, 1 stop, 2 handshake, 3 scan mode, 4 packet format,
     * -1 none; `handleData` reads it to decide what an ACK or NAK means.
     */
    private var cmdType: Int = 0

    /**
     * Header bytes fed to `ByteUtils.packet` for start, stop, ACK and NAK frames; the receive path
     * compares incoming headers against literal bytes, not these fields.
     */
    private val PROCODE_CMD_NAK = 0xD1.toByte()
    private val SOURCE_HOST = 0x04.toByte()
    private val STATUS_FIRST_TEMP = 0x00.toByte()
    private val PROCODE_START = 0xE4.toByte()
    private val PROCODE_STOP = 0xE5.toByte()
    private val PROCODE_CMD_ACK = 0xD0.toByte()

    /**
     * Passed as the device type argument to `openDevice`.
     */
    private val type = 2

    /**
     * A cached pool hands each runnable to an idle or new thread, so two commands queued back to
     * back may run concurrently and are not ordered relative to each other.
     */
    private val mService: ExecutorService = Executors.newCachedThreadPool()
    private val tag = LittleFlashScanner.javaClass.name
    /**
     * Checked in list order by `onServiceConnected`; the first element of each pair is compared
     * with the USB productId and the second with the vendorId.
     */
    private var mPVIdList: MutableList<Pair<Int, Int>> = ArrayList()

    // 扫描模式
    /*
    0：连续模式
    1：手持模式
    2：自动感应
     */
    private var mScanMode = 0

    /**
     * When false, decoded scans are still acknowledged to the engine but not delivered; only
     * `stop` in mode 0 clears it, and `start` and `stop` set it again first.
     */
    private var mScanResultOutFlag = true

    /**
     * Clearing first keeps repeated `init` calls from appending duplicate pairs.
     */
    private fun initPVId() {
        mPVIdList.clear()
        mPVIdList.add(Pair(0x7009, 0x20D1))
        mPVIdList.add(Pair(0x0032, 0x324F))
    }

    /**
     * Sends only when the device is open, or when `reOpen(null)` returns 0; otherwise the frame is
     * dropped with no error reported, as it is when no control has been set yet.
     */
    fun sendData(data: ByteArray?) {
        mIDeviceControl?.run {
            var tIDeviceControl: DeviceControl? = null
            if (this.isOpen()) {
                tIDeviceControl = this
            } else {
                val resultOpen = this.reOpen(null)
                if (resultOpen == 0) {
                    tIDeviceControl = this
                }
            }
            tIDeviceControl?.sendData(data)
        }
    }

    /**
     * Called for every frame once `onServiceConnected` has registered this instance with the
     * device control, on whatever thread that control delivers on.
     */
    override fun onDataReceived(data: ByteArray) {
        handleData(data)
    }


    /**
     * Returns true immediately; the real outcome reaches the caller later through `onSuccess` or
     * `onFail` on the stored callback, once the service connects and the device opens.
     */
    override fun init(iInitStatusListener: InitStatusCallback): Boolean {
        mInitStatusCallback = iInitStatusListener
        LogUtils.i(tag, "LittleFlashScannerManager init")
        initPVId()
        addServiceConnectStatus(this)
        return true
    }

    /**
     * Every accepted frame ends with two checksum bytes computed by `ByteUtils.checkSum` over all
     * preceding bytes; frames of two bytes or fewer are ignored.
     */
    private fun handleData(data: ByteArray?) {
        data?.run {
            try {
                val dataLen = this.size
                if (dataLen > 2) {
                    val checkSum = ByteArray(2)
                    ByteUtils.checkSum(this, this.size - 2, checkSum)
                    LogUtils.i(
                        tag,
                        "LittleFlashScannerManager handleData dataHex=${ByteUtils.byteArrToHex(this)},hex=${ByteUtils.byteArrToHex(
                            checkSum
                        )}"
                    )
                    // On a checksum mismatch the frame is discarded silently, with no NAK and no
                    // callback.
                    if (checkSum[0] == this[this.size - 2] && checkSum[1] == this[dataLen - 1]) {
                        // A frame starting 04 D0 00 is a positive reply to the command recorded in
                        // `cmdType`.
                        if (this[0] == 0x04.toByte() && this[1] == 0xD0.toByte() && this[2] == 0x00.toByte()) {
                            // 响应处理结果
                            LogUtils.i(tag, "LittleFlashScannerManager handleData CMD_ACK cmdType=$cmdType")
                            // 0 and 1 report "2" and "3" and leave `cmdType` unchanged; 2 sends
                            // the command for the current `mScanMode`, which sets 3; 3 sends
                            // `packageFormat`, which sets 4; 4 reports "4" and clears to -1. An
                            // `mScanMode` outside 0–2 ends the chain with `cmdType` still at 2.
                            when (cmdType) {
                                0 -> mScanResultCallback?.onScanResultAvailable("", null, "2", "")
                                1 -> mScanResultCallback?.onScanResultAvailable("", null, "3", "")
                                2 -> {
                                    // 软件握手
                                    when (mScanMode) {
                                        0 -> {
                                            continuousMode()
                                        }
                                        1 -> {
                                            hostMode()
                                        }
                                        2 -> {
                                            automaticInduction()
                                        }
                                    }
                                }
                                3 -> {
                                    packageFormat()
                                }
                                4 -> {
                                    mScanResultCallback!!.onScanResultAvailable("", null, "4", "")
                                    cmdType = -1
                                }
                            }
                        } else if (this[0] == 0x05.toByte() && this[1] == 0xD1.toByte() && this[2] == 0x00.toByte()) {
                            // A frame starting 05 D1 00 is a negative reply; only start and stop
                            // failures are reported, as "-4" and "-5", but every NAK resets
                            // `cmdType` to -1, which also ends a setup chain in progress.
                            LogUtils.i(tag, "LittleFlashScannerManager handleData CMD_NAK cmdType=$cmdType")
                            // 否定应答
                            when (cmdType) {
                                0 -> {
                                    mScanResultCallback?.onScanResultAvailable("", null, "-4", "")
                                }
                                1 -> {
                                    mScanResultCallback?.onScanResultAvailable("", null, "-5", "")
                                }
                            }
                            cmdType = -1
                        } else {
                            // Any other frame longer than 4 bytes is treated as scan data; the
                            // payload is what remains after a header, an optional CR LF and the
                            // two checksum bytes.
                            if (this.size > 4) {
                                val resultData: ByteArray?
                                val resultString: String?
                                if (this[0] == 0xFF.toByte()) {
                                    // 0xFF为码制 ID
                                    if (0x0D == this[dataLen - 4].toInt() && 0X0A == this[dataLen - 3].toInt()) {
                                        // With a leading 0xFF the header is 8 bytes; a 20-byte
                                        // frame with CR LF at indexes 16–17 and checksum at 18–19
                                        // yields payload indexes 8–15, length 20 - 12 = 8.
                                        resultData = ByteArray(this.size - 12)
                                        System.arraycopy(this, 8, resultData, 0, this.size - 12)
                                        // `String(bytes, offset, length)` decodes with the
                                        // platform default charset.
                                        resultString = String(this, 8, this.size - 12)
                                    } else {
                                        // Without CR LF only the header and checksum are cut,
                                        // hence minus 10; a frame shorter than that makes the
                                        // length negative, the allocation throws, and the catch
                                        // below answers.
                                        resultData = ByteArray(this.size - 10)
                                        System.arraycopy(this, 8, resultData, 0, this.size - 10)
                                        resultString = String(this, 8, this.size - 10)
                                    }
                                } else {
                                    if (0x0D == this[dataLen - 4].toInt() && 0X0A == this[dataLen - 3].toInt()) {
                                        // Otherwise the header is 5 bytes; a 20-byte frame ending
                                        // CR LF plus checksum yields indexes 5–15, length 20 - 9 =
                                        // 11.
                                        resultData = ByteArray(this.size - 9)
                                        System.arraycopy(this, 5, resultData, 0, this.size - 9)
                                        resultString = String(this, 5, this.size - 9)
                                    } else {
                                        // Header plus checksum only: 5 + 2 = 7 bytes removed.
                                        resultData = ByteArray(this.size - 7)
                                        System.arraycopy(this, 5, resultData, 0, this.size - 7)
                                        resultString = String(this, 5, this.size - 7)
                                    }

                                }
                                // The ACK is sent synchronously on the receiving thread before the
                                // result is delivered, and regardless of `mScanResultOutFlag`.
                                val sendData = ByteUtils.packet(PROCODE_CMD_ACK, SOURCE_HOST, STATUS_FIRST_TEMP, null)
                                LogUtils.i(
                                    tag,
                                    "LittleFlashScannerManager handleData 发送应答数据:${ByteUtils.byteArrToHex(sendData)}"
                                )
                                // 响应数据接收成功
                                sendData(sendData)
                                // Status "0" carries decoded data, both as a string and as raw
                                // bytes.
                                if (mScanResultOutFlag) {
                                    mScanResultCallback?.onScanResultAvailable(resultString, resultData, "0", "")
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while parsing sends a NAK asynchronously on the pool and reports
                // "-3"; a RemoteException from that callback is caught separately, so it cannot
                // escape `handleData`.
                newHandlerWork(Runnable {
                    val sendData = ByteUtils.packet(PROCODE_CMD_NAK, SOURCE_HOST, STATUS_FIRST_TEMP, null)
                    LogUtils.i(
                        tag,
                        "LittleFlashScannerManager handleData exception sendData:${ByteUtils.byteArrToHex(sendData)}"
                    )
                    sendData(sendData)
                })
                try {
                    mScanResultCallback?.onScanResultAvailable("", null, "-3", "")
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Replaces any earlier callback; only one receiver is kept.
     */
    override fun setScanResultCallback(callback: ScanResultCallback) {
        mScanResultCallback = callback
    }

    /*
    0：连续模式
    1：手持模式
    2：自动感应
     */
    override fun start() {
        // Only mode 1 sends a start frame, and `cmdType` is set before sending so its ACK maps to
        // "2"; in other modes `start` only re-enables result output.
        newHandlerWork(Runnable {
            try {
                mScanResultOutFlag = true
                if (mScanMode == 1) {
                    val sendData = ByteUtils.packet(PROCODE_START, SOURCE_HOST, STATUS_FIRST_TEMP, null)
                    cmdType = 0
                    LogUtils.i(tag, "LittleFlashScannerManager start send hex=${ByteUtils.byteArrToHex(sendData)}")
                    sendData(sendData)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.i(tag, "LittleFlashScannerManager start 异常：$e")
            }
        })
    }

    /*
    0：连续模式
    1：手持模式
    2：自动感应
     */
    override fun stop() {
        // Mode 0 just suppresses delivery without telling the engine; mode 1 sends a stop frame
        // with `cmdType` 1; mode 2 sends nothing and leaves output enabled.
        newHandlerWork(Runnable {
            try {
                mScanResultOutFlag = true
                if (mScanMode == 0) {
                    mScanResultOutFlag = false
                } else if (mScanMode == 1) {
                    val sendData = ByteUtils.packet(PROCODE_STOP, SOURCE_HOST, STATUS_FIRST_TEMP, null)
                    cmdType = 1
                    LogUtils.i(tag, "LittleFlashScannerManager stop send hex=${ByteUtils.byteArrToHex(sendData)}")
                    sendData(sendData)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })
    }

    /**
     * Closes the device and reports "1" afterwards; `mIDeviceControl` and the callback reference
     * are both kept.
     */
    @Throws(RemoteException::class)
    override fun unRegisterScanResultCallback() {
        mIDeviceControl?.run {
            closeDevice(getDeviceId())
        }
        mScanResultCallback?.onScanResultAvailable("", null, "1", "")
    }

    /**
     * A fixed frame built without `packet`; `cmdType` is cleared afterwards so a following ACK
     * matches no branch in `handleData`.
     */
    fun getScanEngineVersion() {
        newHandlerWork(Runnable {
            try {
                val sendData = byteArrayOf(0x04, 0xA3.toByte(), 0x04, 0x00, 0xFF.toByte(), 0x55)
                LogUtils.i(
                    tag,
                    "LittleFlashScannerManager getScanEngineVersion send hex=${ByteUtils.byteArrToHex(sendData)}"
                )
                sendData(sendData)
                cmdType = -1
            } catch (e: Throwable) {
                LogUtils.e(tag, "LittleFlashScannerManager getScanEngineVersion 异常:$e")
            }
        })
    }

    /**
     * Closes the device and stops service-status notifications.
     */
    @Throws(RemoteException::class)
    override fun release() {
        mIDeviceControl?.run {
            closeDevice(getDeviceId())
        }
        removeServiceConnectStatus(this)
    }

    /**
     * Each key is read through `ByteUtils.getMapValue`, and -1 is treated as absent; settings are
     * applied in the order below, each as its own frame, without waiting for replies.
     */
    override fun setParams(params: MutableMap<String, String>) {
        newHandlerWork(Runnable {
            try {
                LogUtils.i(tag, "LittleFlashScannerManager setParams params=$params")
                val mode = ByteUtils.getMapValue("ScanMode", params)
                val level = ByteUtils.getMapValue("SensitivityLevel", params)
                val intervalTime = ByteUtils.getMapValue("IntervalTime", params)
                val G1DBarcodeSwitch = ByteUtils.getMapValue("G1DBarcodeSwitch", params)
                val G2DBarcodeSwitch = ByteUtils.getMapValue("G2DBarcodeSwitch", params)
                val GAllBarcodeSwitch = ByteUtils.getMapValue("AllBarcodeSwitch", params)
                val PosLightsControl = ByteUtils.getMapValue("PosLightsControl", params)
                val SameCodeDelay = ByteUtils.getMapValue("SameCodeDelay", params)
                val TransmitNoRead = ByteUtils.getMapValue("TransmitNoRead", params)
                val DurationInScan = ByteUtils.getMapValue("DurationInScan", params)

                // The mode is stored before the handshake because the handshake's ACK reads
                // `mScanMode` to choose the next command.
                if (mode != -1) {
                    mScanMode = mode
                    softwareHandshake()
                }
                if (level != -1) {
                    // 扫描头感光灵敏度
                    setSensitivityLevel(level)
                }
                if (PosLightsControl != -1) {
                    setPosLightsControl(PosLightsControl)
                }
                if (G1DBarcodeSwitch != -1) {
                    set1DBarcodeSwitch(G1DBarcodeSwitch)
                }
                if (G2DBarcodeSwitch != -1) {
                    set2DBarcodeSwitch(G2DBarcodeSwitch)
                }
                if (GAllBarcodeSwitch != -1) {
                    setAllBarcodeSwitch(GAllBarcodeSwitch)
                }
                if (intervalTime != -1) {
                    setIntervalTime(intervalTime)
                }
                if (SameCodeDelay != -1) {
                    setOutputIntervalOfSameCode(SameCodeDelay)
                }
                if (TransmitNoRead != -1) {
                    setTransmitNoRead(TransmitNoRead)
                }
                if (DurationInScan != -1) {
                    setDurationInScan(DurationInScan)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    // 持续照明时间
    private fun setDurationInScan(DurationInScan: Int) {
        // Accepts 0–7, one fixed frame each; any other value leaves `sendData` null, and that null
        // is still passed to `sendData`.
        try {
            val sendData = when (DurationInScan) {
                0 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x88.toByte(), 0x0A, 0xFE.toByte(), 0x95.toByte())
                1 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x88.toByte(), 0x1E, 0xFE.toByte(), 0x81.toByte())
                2 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x88.toByte(), 0x28, 0xFE.toByte(), 0x77.toByte())
                3 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x88.toByte(), 0x32, 0xFE.toByte(), 0x6D.toByte())
                4 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x88.toByte(), 0x64, 0xFE.toByte(), 0x3B.toByte())
                5 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x88.toByte(), 0x96.toByte(), 0xFE.toByte(), 0x09)
                6 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x88.toByte(), 0xC8.toByte(), 0xFD.toByte(), 0xD7.toByte())
                7 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x88.toByte(), 0x00, 0xFE.toByte(), 0x9F.toByte())
                else -> null
            }
            LogUtils.i(tag, "LittleFlashScannerManager setDurationInScan send hex=${ByteUtils.byteArrToHex(sendData)}")
            sendData(sendData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 扫描失败是否发送消息
    private fun setTransmitNoRead(TransmitNoRead: Int) {
        // Accepts 0 and 1 only; other values pass null on, as in `setDurationInScan`.
        try {
            val sendData = when (TransmitNoRead) {
                0 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x5E, 0x01, 0xFE.toByte(), 0xC8.toByte())
                1 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x5E, 0x00, 0xFE.toByte(), 0xC9.toByte())
                else -> null
            }
            LogUtils.i(tag, "LittleFlashScannerManager setTransmitNoRead send hex=${ByteUtils.byteArrToHex(sendData)}")
            sendData(sendData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setIntervalTime(intervalTime: Int) {
        // Accepts 0, 1 and 2; other values pass null on.
        try {
            val sendData = when (intervalTime) {
                0 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x89.toByte(), 0x00, 0xFE.toByte(), 0x9E.toByte())
                1 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x89.toByte(), 0x05, 0xFE.toByte(), 0x99.toByte())
                2 -> byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x89.toByte(), 0x1E, 0xFE.toByte(), 0x80.toByte())
                else -> null
            }
            LogUtils.i(tag, "LittleFlashScannerManager setIntervalTime send hex=${ByteUtils.byteArrToHex(sendData)}")
            sendData(sendData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun set1DBarcodeSwitch(G1DBarcodeSwitch: Int) {
        // Accepts 0 and 1; the 2D and all-codes setters accept 2–3 and 4–5, so one numbering runs
        // across the three switch keys.
        try {
            val sendData = when (G1DBarcodeSwitch) {
                0 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x11, 0x01, 0xFE.toByte(), 0x22)
                1 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x11, 0x00, 0xFE.toByte(), 0x23)
                else -> null
            }
            LogUtils.i(tag, "LittleFlashScannerManager set1DBarcodeSwitch send hex=${ByteUtils.byteArrToHex(sendData)}")
            sendData(sendData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun set2DBarcodeSwitch(G2DBarcodeSwitch: Int) {
        // Accepts 2 and 3 only; other values pass null on.
        try {
            val sendData = when (G2DBarcodeSwitch) {
                2 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x50, 0x01, 0xFD.toByte(), 0xE3.toByte())
                3 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x50, 0x00, 0xFD.toByte(), 0xE4.toByte())
                else -> null
            }
            LogUtils.i(
                tag,
                "LittleFlashScannerManager set2DBarcodeSwitch send hex=${ByteUtils.byteArrToHex(sendData)}"
            )
            sendData(sendData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAllBarcodeSwitch(GAllBarcodeSwitch: Int) {
        // Accepts 4 and 5 only; other values pass null on.
        try {
            val sendData = when (GAllBarcodeSwitch) {
                4 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x90.toByte(), 0x01, 0xFD.toByte(), 0xA3.toByte())
                5 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x90.toByte(), 0x00, 0xFD.toByte(), 0xA4.toByte())
                else -> null
            }
            LogUtils.i(tag, "LittleFlashScannerManager setAllBarcodeSwitch send hex=${ByteUtils.byteArrToHex(sendData)}")
            sendData(sendData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setPosLightsControl(PosLightsControl: Int) {
        // Accepts 0, 1 and 2; other values pass null on.
        try {
            val sendData = when (PosLightsControl) {
                0 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x02, 0x00, 0xFE.toByte(), 0x32)
                1 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x02, 0x01, 0xFE.toByte(), 0x31)
                2 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x02, 0x02, 0xFE.toByte(), 0x30)
                else -> null
            }
            LogUtils.i(tag, "LittleFlashScannerManager setPosLightsControl send hex=${ByteUtils.byteArrToHex(sendData)}")
            sendData(sendData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setOutputIntervalOfSameCode(SameCodeDelay: Int) {
        // Values 1–4 choose specific frames and every other value, including 0, falls to the
        // default frame, so a frame is always sent.
        try {
            val sendData = when (SameCodeDelay) {
                1 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF3.toByte(), 0x03, 0x05, 0xFE.toByte(), 0x2B)
                2 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF3.toByte(), 0x03, 0x0F, 0xFE.toByte(), 0x21)
                3 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF3.toByte(), 0x03, 0x1E, 0xFE.toByte(), 0x12)
                4 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF3.toByte(), 0x03, 0x00, 0xFE.toByte(), 0x30)
                else -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF3.toByte(), 0x03, 0x03, 0xFE.toByte(), 0x2D)
            }
            LogUtils.i(
                tag,
                "LittleFlashScannerManager setOutputIntervalOfSameCode send hex=${ByteUtils.byteArrToHex(sendData)}"
            )
            sendData(sendData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setSensitivityLevel(level: Int) {
        // Only 0, 8 and 15 have their own frames; every other level, including 1–7, gets the
        // fallback frame.
        try {
            val sendData = when (level) {
                0 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x04, 0x00, 0xFE.toByte(), 0x30)
                8 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x04, 0x02, 0xFE.toByte(), 0x2E)
                15 -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x04, 0x03, 0xFE.toByte(), 0x2D)
                else -> byteArrayOf(0x08, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xF2.toByte(), 0x04, 0x01, 0xFE.toByte(), 0x2F)
            }
            LogUtils.i(
                tag,
                "LittleFlashScannerManager setSensitivityLevel send hex=${ByteUtils.byteArrToHex(sendData)}"
            )
            sendData(sendData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * First step of the setup chain; `cmdType` 2 makes its ACK send the mode command.
     */
    private fun softwareHandshake() {
        // 开启自动应答模式
        val sendData = byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x9F.toByte(), 0x01, 0xFE.toByte(), 0x87.toByte())
        LogUtils.i(tag, "LittleFlashScannerManager softwareHandshake send hex=${ByteUtils.byteArrToHex(sendData)}")
        sendData(sendData)
        cmdType = 2

    }

    /**
     * Sent from the handshake ACK when `mScanMode` is 1; `cmdType` 3 makes its ACK send
     * `packageFormat`.
     */
    private fun hostMode() {
        // 手持模式
        val sendData = byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x00, 0x00, 0x8A.toByte(), 0x08, 0xFE.toByte(), 0x9D.toByte())
        LogUtils.i(tag, "LittleFlashScannerManager hostMode send hex=${ByteUtils.byteArrToHex(sendData)}")
        sendData(sendData)
        cmdType = 3
    }

    /**
     * Mode 2 counterpart of `hostMode`, with the same follow-up through `cmdType` 3.
     */
    private fun automaticInduction() {
        // 自动感应 模式
        val sendData = byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0x8A.toByte(), 0x09, 0xFE.toByte(), 0x94.toByte())
        LogUtils.i(
            tag,
            "LittleFlashScannerManager automaticInduction send hex=${ByteUtils.byteArrToHex(sendData)}"
        )
        sendData(sendData)
        cmdType = 3

    }

    /**
     * Mode 0 counterpart of `hostMode`, with the same follow-up through `cmdType` 3.
     */
    private fun continuousMode() {
        // 连续扫描 模式
        val sendData = byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x00, 0xFF.toByte(), 0x8A.toByte(), 0x04, 0xFD.toByte(), 0xA2.toByte())
        LogUtils.i(
            tag,
            "LittleFlashScannerManager continuousMode send hex=${ByteUtils.byteArrToHex(sendData)}"
        )
        sendData(sendData)
        cmdType = 3
    }


    /**
     * Final step; `cmdType` 4 makes its ACK report "4" and clear the chain.
     */
    private fun packageFormat() {
        // 包格式
        // 开启后扫描将自动加金手指，关闭后将输出原始数据
        // 数据格式：AIM_ID + 0x0D + 0x0A +  16 进制的数据
        val sendData = byteArrayOf(0x07, 0xC6.toByte(), 0x04, 0x08, 0x00, 0xEE.toByte(), 0x01, 0xFE.toByte(), 0x38)
        LogUtils.i(
            tag,
            "LittleFlashScannerManager packageFormat send hex=${ByteUtils.byteArrToHex(sendData)}"
        )
        sendData(sendData)
        cmdType = 4
    }

    /**
     * Every asynchronous command path goes through this one pool.
     */
    private fun newHandlerWork(runnable: Runnable) {
        mService.execute(runnable)
    }

    /**
     * `by lazy` defaults to synchronized initialization, so concurrent first accesses still create
     * exactly one scanner.
     */
    private object StaticInstance {
        val instance: LittleFlashScanner by lazy {
            val scanner = LittleFlashScanner()
            LogUtils.i(scanner.tag, "LittleFlashScannerManager StaticInstance instance")
            scanner
        }
    }

    companion object {
        @JvmStatic
        val instance: LittleFlashScanner
            get() {
                LogUtils.i("", "LittleFlashScannerManager getInstance")
                return StaticInstance.instance
            }
    }

    /**
     * The nested loops stop at the first match, and ids are stored as decimal strings, e.g. 0x0032
     * becomes "50". If nothing matches, `data` stays empty and `openDevice` is still called; any
     * throw, including a null context, is caught and only printed.
     */
    override fun onServiceConnected() {
        try {
            val data = DataMap()
            var isBreak = false
            (getContext()!!.getSystemService(Context.USB_SERVICE) as UsbManager).run {
                for (pvId in mPVIdList) {
                    for (device in this.deviceList) {
                        if (device.value.vendorId == pvId.second && device.value.productId == pvId.first) {
                            data.put("pid", pvId.first.toString())
                            data.put("vid", pvId.second.toString())
                            isBreak = true
                            break
                        }
                    }
                    if (isBreak) {
                        break
                    }
                }
            }
            // `openDevice`'s return value is only logged; the outcome arrives through these
            // callbacks.
            val resultOpen = openDevice(type, data, object : IDeviceCallback.Stub() {
                override fun onSuccess(control: IDeviceControl?) {
                    if (control != null) {
                        // The receiver is registered before `onSuccess` is reported, so frames
                        // that arrive after the caller learns of success reach `handleData`.
                        mIDeviceControl = DeviceControl(control)
                        mIDeviceControl!!.registerReceiverData(this@LittleFlashScanner)
                        mInitStatusCallback!!.onSuccess()
                    } else {
                        mInitStatusCallback!!.onFail("-2")
                    }
                }

                override fun onFailed(errorCode: Int) {
                    // 连接sdk成功，连接usb设备失败
                    LogUtils.i(
                        tag,
                        "LittleFlashScannerManager onServiceConnected errorCode=$errorCode"
                    )
                    mInitStatusCallback!!.onFail("-2")
                }

                // State 0 reports success again, so the init callback can receive `onSuccess` more
                // than once; any other state reports "-7".
                override fun onStateChange(state: Int) {
                    // 监听 usb 连接状态
                    if (state == 0) {
                        mInitStatusCallback!!.onSuccess()
                    } else {
                        LogUtils.i(
                            tag,
                            "LittleFlashScannerManager onStateChange state=$state"
                        )
                        // 连接sdk成功，连接usb设备断开
                        mInitStatusCallback!!.onFail("-7")
                    }
                }

            })
            LogUtils.i(
                tag,
                "LittleFlashScannerManager onServiceConnected resultOpen=$resultOpen"
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Uses "-2", the same code as a failed device open.
     */
    override fun onServiceDisconnected() {
        LogUtils.i(tag, "LittleFlashScannerManager onServiceDisconnected")
        mInitStatusCallback!!.onFail("-2")
    }

    override fun version(): String {
        return "SunMiScannerManager-220713-1.1.3"
    }
}
