/*
 * Provides byte-level helpers for the serial scanner commands. It computes a two-byte checksum,
 * the two's complement of the unsigned byte sum, stored high byte first. It frames a command as a
 * length byte, header, data and checksum, reads integer map values, and formats bytes as uppercase
 * hex.
 */
package com.sunmi.scanner.utils

import com.alipay.mobile.framework.MpaasClassInfo
import java.util.Locale

@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
object ByteUtils {

    /**
     * Writes the checksum of all bytes except the last two into those last two; content needs at
     * least two elements, or the writes throw ArrayIndexOutOfBoundsException.
     */
    fun lrcCheckSum(content: ByteArray) {
        var crc = 0
        for (i in 0 until content.size - 2){
            crc += content[i].toInt().and(0xff)
        }
        // Example: bytes 0x10 and 0x20 sum to 48, and -48 is 0xFFFFFFD0, so the trailing bytes
        // become 0xFF and 0xD0; a zero sum yields 0x00 0x00.
        crc = crc.inv() + 1
        content[content.size - 2] = crc.shr(8).and(0xff).toByte()
        content[content.size - 1] = crc.and(0xff).toByte()
    }

    /**
     * Same arithmetic over the first len bytes, written into crc[0] and crc[1]; on null data or
     * len 0 it returns false and leaves crc untouched.
     */
    fun checkSum(pData: ByteArray?, len: Int, crc: ByteArray): Boolean {
        var i = len
        var result = 0
        if (pData == null || len == 0) return false
        while (i-- != 0) {
            result += pData[i].toInt().and(0xff)
        }
        result = result.inv() + 1
        crc[0] = result.shr(8).and(0xff).toByte()
        crc[1] = result.and(0xff).toByte()
        return true
    }

    /**
     * Builds the layout [len+4, code, source, status, data…, crc high, crc low]; 2 data bytes give
     * an 8-byte packet whose first byte is 6.
     */
    fun packet(code: Byte, source: Byte, status: Byte, data: ByteArray?): ByteArray {

        val len = data?.size ?: 0
        val crc = ByteArray(2)
        val packet = ByteArray(6 + len)

        // toByte keeps only the low 8 bits, so data longer than 251 bytes wraps this length value.
        packet[0] = (len + 4).toByte() // 长度
        packet[1] = (code).toByte()    // 命令
        packet[2] = (source).toByte()  // 类别
        packet[3] = (status).toByte()  // 状态

        if (data != null && len != 0) {
            System.arraycopy(data, 0, packet, 4, len)
        }

        // The checksum covers everything but the two trailing bytes; len+4 is never 0, so the
        // false result cannot occur here.
        checkSum(packet, len + 4, crc)
        System.arraycopy(crc, 0, packet, len + 4, 2)

        return packet
    }

    /**
     * Returns -1 when the key is absent, its value is null, or the value's text is not an integer;
     * "12" yields 12.
     */
    fun getMapValue(key: String?, params: Map<*, *>): Int {
        try {
            if (params[key] != null) {
                return params[key].toString().toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }


    /**
     * 字节数组转换成16进制字符串
     */
    @JvmStatic
    fun byteArrToHex(inBytArr: ByteArray?, addSpace: Boolean = true): String {
        // A null array gives ""; with addSpace every byte, including the last, is followed by a
        // space, so 0x0A and 0xFF give "0A FF ".
        val strBuilder =  StringBuilder()
        inBytArr?.let {
            inBytArr.forEach {
                strBuilder.append(byte2Hex(it)).apply {
                    if (addSpace){
                        append(" ")
                    }
                }
            }
            return strBuilder.toString().also { strBuilder.delete(0, strBuilder.length) }
        }
        return ""
    }

    /**
     * 字节转换成16进制字符串
     */
    @JvmStatic
    fun byte2Hex(inByte: Byte?): String {
        // For a Byte, %x prints the unsigned value, so -1 becomes "ff" and then "FF".
        return ("%02x".format(inByte) as String).uppercase(Locale.getDefault())
    }

}
