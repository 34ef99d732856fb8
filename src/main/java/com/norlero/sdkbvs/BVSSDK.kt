/*
 * Wraps the native BVS library, reached through JNA, so Kotlin callers can query, configure and
 * exchange data with a remote device identified by an IP address and ports. initBVSSDK must run
 * first: the native side fills sdkCtxPointer with a context handle, and every later call passes
 * that handle back as sdkCtx. Device-initiated messages arrive on the opposite path: native code
 * invokes the callback field, which copies the payload into a byte array and dispatches it to
 * mCallback through handleMessage. Each outgoing method returns the native Int status, which
 * ErrorCode.covert can map to a name, and results come back through the caller's by-reference or
 * Pointer arguments.
 */
package com.norlero.sdkbvs

import com.alipay.mobile.framework.MpaasClassInfo
import com.sun.jna.Pointer
import com.sun.jna.ptr.ByteByReference
import com.sun.jna.ptr.IntByReference
import com.sun.jna.ptr.PointerByReference
import com.norlero.sdkbvs.bean.PingMsg
import com.norlero.sdkbvs.bean.PongMsg
import com.norlero.sdkbvs.func.IReceiveMessage
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@MpaasClassInfo(
    BundleName = "iot-component-bpaasbox",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件"
)
class BVSSDK(private val mCallback: IBvsCallback) {
    /**
     * Out-parameter that the native initBVSSDK fills with the context handle.
     */
    private val sdkCtxPointer = PointerByReference()
    /**
     * Lazy, so it reads sdkCtxPointer only on first use and caches that value. Any method using
     * sdkCtx must therefore run after a successful initBVSSDK, or the value read before
     * initialisation stays cached.
     */
    private val sdkCtx: Pointer by lazy { sdkCtxPointer.value }
    private val bvs: BVS = BVS.INSTANCE

    companion object {
        private const val TAG = "BVSSDK"
        const val SUCCESS = 0
        /**
         * Event codes for messages from the device; handleMessage acts only on PING,
         * RECEIVE_RS485_STREAM and RECEIVE_RS232_STREAM.
         */
        const val PING = 0x1001
        const val REBOOT_SLAVE_RSP = 0x1002
        const val STATUS_RSP = 0x1003
        const val INFO_RSP = 0x1004
        const val CAT_LOG_RSP = 0x1006
        const val START_OTA_RSP = 0x1007
        const val OTA_TRANSFER_RSP = 0x1017
        const val GET_OTA_STATUS = 0x1014
        const val GET_FIRM_VER_RSP = 0x1013
        const val GET_RS232_BAUDRATE = 0x1033
        const val QUERY_RS485_BAUDRATE = 0x1030
        const val SET_RS485_BAUDRATE = 0x1031
        const val SET_RS232_BAUDRATE = 0x1034
        const val SET_STATION_FLAG = 0x1051
        const val GET_STATION_FLAG = 0x1052
        const val GET_OUTERNET_PORT = 0x1041
        const val ERROR_REPORT = 0x1042
        const val Query_USB_RSP = 0x1043
        const val RECEIVE_RS485_STREAM = 0X1055
        const val RECEIVE_RS232_STREAM = 0X1056
    }

    /**
     * Local wall-clock time as a 19-character string in the pattern below, sent with
     * querySlaveInfo.
     */
    private fun getTimestamp(): String {
        val currentDateTime = LocalDateTime.now()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        return currentDateTime.format(formatter)
    }


    /**
     * Kept as a field so the JNA callback stays reachable for as long as native code may invoke
     * it; a collected callback object could not be called back.
     */
    private val callback: IReceiveMessage = object : IReceiveMessage {
        override fun onReceiveMessage(event: Int, rsId: Int, data: Pointer, length: Int) {
            StringBuilder("event = ").append(event.toString(16))
            // get byte array from pointer
            this@BVSSDK.handleMessage(event, rsId, data.getByteArray(0, length))
        }
    }

    /**
     * handle the message from device
     * @param event message event
     * @param content message content
     */
    private fun handleMessage(event: Int, rsId: Int, content: ByteArray) {
        // Events not listed here are ignored without any reply.
        when(event) {
            PING -> {

                // The payload is read as UTF-8 JSON text; a payload that does not match PingMsg
                // makes decodeFromString throw on the native callback's thread, and no ack is
                // sent.
                val pingMsg = Json.decodeFromString<PingMsg>(content.decodeToString())
                // The caller's handler builds the reply, and the reply is sent straight back so
                // the device sees the heartbeat answered.
                val pingMsgAck = mCallback.onPing(pingMsg)
                heartBeatAck(pingMsgAck)
            }
            RECEIVE_RS485_STREAM -> {
                // RS485 data carries no port id, unlike the RS232 case below, which forwards rsId
                // so the handler can tell ports apart.
                mCallback.onReceiveRS485Stream(content)
            }
            RECEIVE_RS232_STREAM -> {
                mCallback.onReceiveRS232Stream(rsId, content)
            }
        }
    }

    fun initBVSSDK(
        remoteIp: String,
        remotePort: Int,
        localPort: Int,
    ): Int {
        // Passes the callback that the native side will use for incoming events; the returned
        // status should be checked before calling other methods.
        return bvs.initBVSSDK(sdkCtxPointer, remoteIp, remotePort, localPort, callback)
    }

    private fun heartBeatAck(pongMsg: PongMsg): Int {
        // Echoes the ping's message id so the device can pair this ack with its ping.
        return bvs.heartBeatAck(sdkCtx, pongMsg._normalRespond, pongMsg._msgId)
    }

    /**
     * cpuOccupation and memFree are outputs written by the native call and are meaningful only
     * when the returned status is success.
     */
    fun querySlaveStatus(cpuOccupation: ByteByReference, memFree: IntByReference, timeout: Long): Int {
        return bvs.querySlaveStatus(sdkCtx, cpuOccupation, memFree, timeout)
    }

    fun rebootSlave(timeout: Long): Int {
        return bvs.rebootSlave(sdkCtx, timeout)
    }

    /**
     * sn and firmwareVersion must point to caller-owned memory large enough for the strings the
     * native side writes.
     */
    fun querySlaveInfo(sn: Pointer, firmwareVersion: Pointer, timeout: Long): Int {
        val time = getTimestamp()
        return bvs.querySlaveInfo(sdkCtx, time, sn, firmwareVersion, timeout)
    }

    fun catSlaveLog(logType: Byte, logLevel: String, logPath: String, timeout: Long): Int {
        return bvs.catSlaveLog(sdkCtx, logType, logLevel, logPath, timeout)
    }

    fun getSlaveVersion(sysVersion: Pointer, timeout: Long): Int {
        return bvs.getSlaveVersion(sdkCtx, sysVersion, timeout)
    }

    fun setOTAStart(
        type: String? = null, name: String? = null,
        version: String? = null,
        packSize: String,
        md5sum: String,
        timeout: Long
    ): Int {
        // type, name and version default to null and are passed to native code as null strings
        // when omitted.
        return bvs.setOTAStart(sdkCtx, type, name, version, packSize, md5sum, timeout)
    }

    /**
     * payloadBuffer must hold at least payloadSize bytes; OTA data is sent in chunks through
     * repeated calls after setOTAStart.
     */
    fun dataOTATransfer(payloadSize: Int, payloadBuffer: Pointer, timeout: Long): Int {
        return bvs.dataOTATransfer(sdkCtx, payloadSize, payloadBuffer, timeout)
    }

    fun getOTAStatus(timestamp: String, otaStatus: ByteByReference, timeout: Long): Int {
        return bvs.getOTAStatus(sdkCtx, timestamp, otaStatus, timeout)
    }

    fun getRS485Baudrate(baudRate: IntByReference, timeout: Long): Int {
        return bvs.getRS485Baudrate(sdkCtx, baudRate, timeout)
    }

    fun setRS485Baudrate(baudRate: Int, timeout: Long): Int {
        return bvs.setRS485Baudrate(sdkCtx, baudRate, timeout)
    }

    fun dataRS485Transfer(payloadSize: Int, blockBuffer: Pointer, timeout: Long): Int {
        return bvs.RS485Transfer(sdkCtx, payloadSize, blockBuffer, timeout)
    }

    fun getRS232Baudrate(rs232ID: Int, baudRate: IntByReference, timeout: Long): Int {
        return bvs.getRS232Baudrate(sdkCtx, rs232ID, baudRate, timeout)
    }


    fun setRS232Baudrate(rs232ID: Int, baudRate: Int, timeout: Long): Int {
        return bvs.setRS232Baudrate(sdkCtx, rs232ID, baudRate, timeout)
    }

    fun dataRS232Transfer(rs232ID: Int, payloadSize: Int, byteArray: Pointer, timeout: Long): Int {
        return bvs.RS232Transfer(sdkCtx, rs232ID, payloadSize, byteArray, timeout)
    }


    fun dataI2CTransfer(
        i2cnum: Byte,
        devaddr: Byte,
        regaddr: Byte,
        opmode: Int,
        data: Pointer,
        size: Byte,
        timeout: Long
    ): Int {
        return bvs.dataI2CTransfer(sdkCtx, i2cnum, devaddr, regaddr, opmode, data, size, timeout)
    }

    fun dataSPITransfer(
        spinum: Byte,
        spics: Byte,
        regaddr: Byte,
        opmode: Byte,
        data: Pointer,
        size: Byte,
        timeout: Long
    ): Int {
        return bvs.dataSPITransfer(sdkCtx, spinum, spics, regaddr, opmode, data, size, timeout)
    }

    fun setWeigenOutput(mode: Byte, employeeID: String, timeout: Long): Int {
        return bvs.setWeigenOutput(sdkCtx, mode, employeeID, timeout)
    }

    fun setGPIOConfig(gpioId: Byte, gpioMode: Byte, value: ByteByReference, timeout: Long): Int {
        return bvs.setGPIOConfig(sdkCtx, gpioId, gpioMode, value, timeout)
    }

    fun setStationFlag(ipcStationType: String, ipcTestResult: String, timeout: Long): Int {
        return bvs.setStationFlag(sdkCtx, ipcStationType, ipcTestResult, timeout)
    }

    fun getStationFlag(smt_result: ByteByReference, pack_result: ByteByReference, timeout: Long): Int {
        return bvs.getStationFlag(sdkCtx, smt_result, pack_result, timeout)
    }

    fun getOuterNetPort(wanIp: Pointer, timeout: Long): Int {
        return bvs.getOuterNetPort(sdkCtx, wanIp, timeout)
    }

    fun queryUsbId(pid: Pointer, timeout: Long): Int {
        return bvs.queryUsbId(sdkCtx, pid, timeout)
    }

    /**
     * Reads into buffer up to bufferLen bytes; recLength receives how many bytes were actually
     * stored.
     */
    fun receive485Data(buffer: Pointer, bufferLen: Int, recLength: IntByReference, timeout: Long): Int {
        return bvs.receiveRS485Stream(sdkCtx, buffer, bufferLen, recLength, timeout)
    }

    fun receive232Data(buffer: Pointer, bufferLen: Int, receiveLen: IntByReference, rs232Id: Byte, timeout: Long): Int {
        return bvs.receiveRS232Stream(sdkCtx, buffer, bufferLen, receiveLen, rs232Id, timeout)
    }

    fun streamRS485Rsp(normalRespond: Byte, timeout: Long): Int {
        return bvs.streamRS485Rsp(sdkCtx, normalRespond, timeout)
    }

    fun setSN(sn: String, timeout: Long): Int {
        return bvs.setSN(sdkCtx, sn, timeout)
    }

    fun setUsbMode(role: Byte, mode: Pointer, timeout: Long): Int {
        return bvs.setUsbMode(sdkCtx, role, mode, timeout)
    }

    @MpaasClassInfo(
        BundleName = "iot-component-bpaasbox",
        ExportJarName = "unknown",
        Level = "product",
        Product = "业务组件"
    )
    /**
     * The constructor value v is not kept as a property; lookups go by declaration order instead.
     */
    enum class ErrorCode(v: Int) {
        SUCCESS(0),
        FAILED(1),
        INVALID_PORT(2),
        CREATE_SOCKET_ERROR(3),
        SEND_MSG_ERROR(4),
        SOCKET_BIND_ERROR(5),
        BUFFER_NO_ENOUGH(6),
        OP_MODE_INVALID(7),
        WRONG_ID(8),
        TIMEOUT_ERROR(9),
        BUFFER_LEN_NO_ENOUGH(10),
        STORAGE_NO_EXIT(11),
        RSP_FAIL(12),
        INVALID_LENGTH(13),
        NONE(0xFF)
        ;

        companion object {
            /**
             * Matches the status against ordinal, which equals v for SUCCESS through
             * INVALID_LENGTH (0 to 13). For example, covert(9) gives TIMEOUT_ERROR, and
             * covert(0xFF) finds no ordinal 255 and falls back to NONE, as does any value outside
             * 0 to 14.
             */
            fun covert(v:Int) = values().find {
                it.ordinal == v
            } ?: NONE
        }

    }

}
