/*
 * Runs a multi-step reader sequence as a callback state machine. Real-time inventory repeats until
 * tagCount distinct EPCs are held or retries run out. Then, for each collected EPC in turn, the
 * access match is cancelled, set to that EPC, and the tag's TID words are read. onTag fills map,
 * and onSuccess and onFailed advance or retry steps using the shared fields epcMatchCancelOpt,
 * optIndex and optTime. Each TID is forwarded to helper.readerCall.onTag with -64, and the
 * finished sequence ends in readerCall.onSuccess with option, or in onFailed through
 * sendFailedCall.
 */
package com.sunmi.rfid

import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import com.alipay.mobile.framework.MpaasClassInfo
import com.sunmi.rfid.entity.DataParameter
import com.sunmi.rfid.utils.StrUtils

@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
class RealTimeInventoryWithTidCall internal constructor(
    internal val helper: ServicesHelper,
    internal val map: MutableMap<String, DataParameter>,
    internal val tagCount: Int,
    internal val btRepeat: Byte,
    internal val btTidWordAdd: Byte,
    internal val btTidWordCnt: Byte,
    internal val btAryPassWord:ByteArray,
    internal val option:DataParameter
) : ReaderCall() {

    /**
     * Snapshot of map's keys, taken once inventory stops; optIndex indexes it, so its order fixes
     * the order in which tags are read.
     */
    var tagEpcList: List<String>? = null
    /**
     * True while the next -123 reply answers cancelAccessEpcMatch, false while it answers
     * setAccessEpcMatch.
     */
    var epcMatchCancelOpt = false
    /**
     * Retry counter for the current step, reset to 0 whenever a step moves on.
     */
    var optTime = 0
    var optIndex = 0
    var btAryEpc: ByteArray? = null

    @Throws(RemoteException::class)
    override fun onSuccess(cmd: Byte, params: DataParameter?) {
        if (helper.isPrintLog()) Log.i(
            "realInventoryWithTid",
            String.format("CMD: 0x%02X, params info: %s", cmd, params?.toString() ?: "")
        )
        when (cmd) {
            (-119).toByte() -> {
                // With RETRY_TIME 3, inventory is re-sent at optTime 0, 1, 2 and 3, so four extra
                // rounds, before stopping short of tagCount.
                if (map.size < tagCount && optTime <= helper.RETRY_TIME) {
                    helper.scan.realTimeInventory(btRepeat)
                    optTime++
                } else {
                    // The sequence now goes on with the tags already held, and the cancel reply
                    // leads into the set-match branch.
                    tagEpcList = map.keys.toList()
                    epcMatchCancelOpt = true
                    optTime = 0
                    helper.scan.cancelAccessEpcMatch()
                }
            }
            (-123).toByte() -> {
                if (epcMatchCancelOpt) {
                    // Fallback snapshot if a -123 reply arrives before inventory finished.
                    if(tagEpcList == null) tagEpcList = map.keys.toList()

                    // With no collected EPCs, index 0 gives null, so the sequence fails with code
                    // 17.
                    val tagEpc = tagEpcList!!.getOrNull(optIndex)
                    if (!tagEpc.isNullOrEmpty() && tagEpc.isNotEmpty()) {
                        // The EPC string is split into two-character pieces and converted to
                        // bytes; their count is sent as the length byte.
                        val tagEpcs = StrUtils.stringToStringArray(tagEpc, 2)
                        btAryEpc = StrUtils.stringArrayToByteArray(tagEpcs, tagEpcs.size)
                        // Cleared so that the reply to this set-match takes the read branch.
                        epcMatchCancelOpt = false
                        helper.scan.setAccessEpcMatch(btAryEpc!!.size.toByte(), btAryEpc)
                    }else{
                        sendFailedCall(17,"realTime inventory with tid tag count size less than "+tagCount)
                    }
                } else {
                    optTime = 0
                    // read tid tag
                    helper.scan.readTag(
                        2,
                        btTidWordAdd,
                        btTidWordCnt,
                        btAryPassWord
                    )
                }
            }
            (-127).toByte() -> {
                // The read result is stored only if its tag_epc equals the EPC at optIndex.
                val txtEpc = tagEpcList!![optIndex]
                val tagEpc  = params!!.getString("tag_epc")
                if (TextUtils.equals(txtEpc, tagEpc)) {
                    var parameter = map[txtEpc]!!
                    // The TID goes into that tag's own map entry, which is then forwarded.
                    parameter.put("tag_tid", params.getString("tag_data"))
                    if (this@RealTimeInventoryWithTidCall.helper.readerCall == null) {
                        this@RealTimeInventoryWithTidCall.helper.optCall = null
                        this@RealTimeInventoryWithTidCall.helper.unregisterReaderCall()
                        throw NullPointerException("Reader call is Null，please call registerReaderCall()")
                    }
                    this@RealTimeInventoryWithTidCall.helper.readerCall!!.onTag(
                        -64,
                        1,
                        parameter
                    )
                }
                // Advances while under both tagCount and the snapshot size; with tagCount 5 but 3
                // EPCs, it stops after index 2.
                if (optIndex + 1 < tagCount && optIndex + 1 < (tagEpcList?.size
                        ?: 0)
                ) {
                    optIndex += 1
                    optTime = 0
                    epcMatchCancelOpt = true
                    // Cancel first, so that the -123 reply sets the match for the next EPC.
                    this@RealTimeInventoryWithTidCall.helper.scan.cancelAccessEpcMatch()
                } else {
                    //都执行完毕
                    // return realTime inventory with tid
                    this@RealTimeInventoryWithTidCall.helper.optCall = null
                    // The final success payload carries the finish time.
                    option.put("end_time",System.currentTimeMillis())
                    if (this@RealTimeInventoryWithTidCall.helper.readerCall == null) {
                        this@RealTimeInventoryWithTidCall.helper.unregisterReaderCall()
                        throw NullPointerException("Reader call is Null，please call registerReaderCall()")
                    }
                    val call = this@RealTimeInventoryWithTidCall.helper.readerCall
                    this@RealTimeInventoryWithTidCall.helper.registerReaderCall(call!!)
                    this@RealTimeInventoryWithTidCall.helper.readerCall!!.onSuccess(-64,option)
                }
            }
        }
    }

    @Throws(RemoteException::class)
    override fun onTag(cmd: Byte, state: Byte, tag: DataParameter?) {
        if (tag!=null) {
            if (helper.isPrintLog()) Log.i(
                "realInventoryWithTid",
                String.format(
                    "onTag: State:0x%02X,epc:%s",
                    state,
                    tag.getString("tag_epc")
                )
            )
            when (cmd) {
                (-119).toByte() -> {
                    // A known EPC is refreshed with the latest data; a new EPC is added only while
                    // map holds fewer than tagCount entries, so map never grows past tagCount.
                    if (map.containsKey(tag.getString("tag_epc"))) {
                        map.put(tag.getString("tag_epc"), tag)
                    } else if (map.size < this.tagCount) {
                        map.put(tag.getString("tag_epc"), tag)
                    }
                }
            }
        }
    }

    @Throws(RemoteException::class)
    override fun onFailed(cmd: Byte, errorCode: Byte, msg: String?) {
        if (helper.isPrintLog()) Log.e(
            "realInventoryWithTid",
            String.format(
                "CMD: 0x%02X, Error Code: 0x%02X, msg info: %s",
                cmd,
                errorCode,
                msg
            )
        )
        when (cmd) {
            (-119).toByte() -> {
                // Inventory failures are reported at once, without retry.
                sendFailedCall(errorCode,msg)
            }
            (-123).toByte() -> {
                // Retries whichever call is pending, as the flag and btAryEpc show; if neither
                // applies, nothing is sent.
                if (optTime < helper.RETRY_TIME) {
                    if (this.epcMatchCancelOpt) {
                        optTime++
                        helper.scan.cancelAccessEpcMatch()
                    } else if (this.btAryEpc != null) {
                        optTime++
                        helper.scan.setAccessEpcMatch(btAryEpc!!.size.toByte(), btAryEpc)
                    }
                } else {
                    sendFailedCall(errorCode,msg)
                }
            }
            (-127).toByte() -> {
                // A failed read is re-sent until optTime reaches RETRY_TIME, then the failure is
                // reported.
                if (optTime < helper.RETRY_TIME) {
                    optTime += 1
                    helper.scan.readTag(
                        2,
                        btTidWordAdd,
                        btTidWordCnt,
                        btAryPassWord
                    )
                } else {
                    sendFailedCall(errorCode,msg)
                }
            }
        }
    }

    /**
     * Ends the sequence with a failure: it clears optCall, reports -64 with the device's code and
     * message, then registers the same readerCall again.
     */
    @Throws(RemoteException::class)
    private fun sendFailedCall(errorCode: Byte, msg: String?){
        //realTime inventory执行失败,return failed
        helper.optCall = null
        if (this@RealTimeInventoryWithTidCall.helper.readerCall == null) {
            //异常写法，readerCall为null,进入这个方法，也是有问题
            helper.unregisterReaderCall()
            throw NullPointerException("Reader call is Null，please call registerReaderCall()")
        }
        helper.readerCall!!.onFailed(-64, errorCode, msg)
        helper.registerReaderCall(helper.readerCall!!)
    }
}
