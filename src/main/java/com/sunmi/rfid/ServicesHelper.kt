package com.sunmi.rfid

import com.sunmi.rfid.entity.DataParameter

/**
 * Client of the bound RFID service [scan]: holds the reader call of the app and the call of a
 * running multi-step operation ([optCall]), which the service reports to while it runs.
 */
class ServicesHelper(val scan: RFIDHelper, private val printLog: Boolean = false) {
    @JvmField
    val RETRY_TIME = 3
    var readerCall: ReaderCall? = null
    var optCall: ReaderCall? = null

    fun isPrintLog(): Boolean = printLog

    fun registerReaderCall(call: ReaderCall) {
        readerCall = call
        if (optCall == null) scan.registerReaderCall(call)
    }

    fun unregisterReaderCall() {
        readerCall = null
        if (optCall == null) scan.unregisterReaderCall()
    }

    /** Inventories up to tagCount tags and reads each one's TID; results reach readerCall as command -64. */
    fun realTimeInventoryWithTid(tagCount: Int, btRepeat: Byte, btTidWordAdd: Byte, btTidWordCnt: Byte, btAryPassWord: ByteArray) {
        val option = DataParameter()
        option.put("start_time", System.currentTimeMillis())
        val call = RealTimeInventoryWithTidCall(this, LinkedHashMap(), tagCount, btRepeat, btTidWordAdd, btTidWordCnt, btAryPassWord, option)
        optCall = call
        scan.registerReaderCall(call)
        scan.realTimeInventory(btRepeat)
    }
}
