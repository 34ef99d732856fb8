/*
 * Controls a serial scanner by sending broadcasts, without waiting for any reply. Open and close
 * are bare action broadcasts. Commands go out under ACTION_SET as a byte array in the CMD_DATA
 * extra, and each array ends in two checksum bytes filled by ByteUtils.lrcCheckSum over all
 * preceding bytes.
 */
package com.sunmi.scanner.utils

import android.content.Context
import android.content.Intent
import com.alipay.mobile.framework.MpaasClassInfo

/**
 * K码串口处理类
 */
@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
object KCodeSerialUtils {

    private const val ACTION_CLOSE = "com.sunmi.scanner.serial_com4_close"
    private const val ACTION_OPEN = "com.sunmi.scanner.serial_com4_open"
    private const val ACTION_SET = "com.sunmi.scanner.Setting_cmd"
    private const val CMD_DATA = "cmd_data"


    /**
     * 对串口进行启动或停止工作
     * @param context    全局ContentText
     * @param en        true: 开启串口工作
     *                  false： 停止串口工作
     */
     fun enSerialControlEn(context: Context, en: Boolean) {
        // The broadcast carries no extras; any receiver registered for the action gets it.
        val action: String = if (en) ACTION_OPEN else ACTION_CLOSE
        val intent = Intent(action)
        context.sendBroadcast(intent)

    }

    /**
     * 支持发送字符串，发送前在末尾追加校检位
     * @param context 全局ContentText
     * @param cmd   数据包内容
     */
    @JvmStatic
    fun onSendSerialCmd(context: Context, cmd: String) {

        try {
            // Kotlin's toByteArray encodes in UTF-8, so "AB" becomes 2 bytes and a 4-byte payload;
            // an empty string yields just the two checksum bytes, both 0.
            val cmdByte = cmd.toByteArray()
            // The two extra bytes start as 0 and are overwritten by lrcCheckSum, which sums only
            // the copied command bytes.
            val resByte = ByteArray(cmdByte.size + 2)
            System.arraycopy(cmdByte, 0, resByte, 0, cmdByte.size)

            ByteUtils.lrcCheckSum(resByte)

            val intent = Intent(ACTION_SET)
            intent.putExtra(CMD_DATA, resByte)
            context.sendBroadcast(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送开始扫描
     * @param context 全局ContentText
     */
    @JvmStatic
    fun start(context: Context) {
        // Two command bytes plus two checksum slots; lrcCheckSum sums only data[0] and data[1].
        val data = ByteArray(4)
        data[0] = (0x1B).toByte()
        data[1] = (0x31).toByte()
        ByteUtils.lrcCheckSum(data)

        val intent = Intent(ACTION_SET)
        intent.putExtra(CMD_DATA, data)
        context.sendBroadcast(intent)
    }

    /**
     * 发送停止扫描
     * @param context 全局ContentText
     */
    @JvmStatic
    fun stop(context: Context) {
        // Same frame as start except the second byte, so the checksum differs as well.
        val data = ByteArray(4)
        data[0] = (0x1B).toByte()
        data[1] = (0x30).toByte()
        ByteUtils.lrcCheckSum(data)

        val intent = Intent(ACTION_SET)
        intent.putExtra(CMD_DATA, data)
        context.sendBroadcast(intent)
    }


}
