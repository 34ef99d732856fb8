package com.norlero.sdkbvs

import com.alipay.mobile.framework.MpaasClassInfo
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.ByteByReference
import com.sun.jna.ptr.IntByReference
import com.sun.jna.ptr.PointerByReference
import com.norlero.sdkbvs.func.IReceiveMessage

@MpaasClassInfo(BundleName = "iot-component-bpaasbox",
        ExportJarName = "unknown", Level = "product", Product = "业务组件")
/**
 * Success is not reported the same way by every call. Most return 0 on success. getOuterNetPort
 * returns the port, with <= 0 meaning an error. RS232Transfer returns the actual length, and
 * receiveRS232Stream and queryUsbId report success as > 0, so each result must be checked by its
 * own rule. The ctx or sdkCtx passed to every call is the value that initBVSSDK writes into its
 * PointerByReference. Output buffers passed as Pointer are allocated by the caller and must be at
 * least the documented size, for example 32 bytes each for sn and firmwareVersion in
 * querySlaveInfo. For dataOTATransfer, a payloadSize of 1000 needs a buffer of 1000 + 500 + 200 =
 * 1700 bytes. String arguments are passed as NUL-terminated C strings. The callback given to
 * initBVSSDK must stay strongly referenced for as long as the context is in use. Otherwise it can
 * be collected while native code still calls it.
 */
interface BVS : Library {
    companion object {
        /**
         * Native.load finds "bvs" through JNA's library search (libbvs.so on Android) when the
         * companion is first initialized. If the library is missing, that first access throws, and
         * every later use of INSTANCE fails as well. Each method below binds by name to a native
         * symbol, so renaming a Kotlin method or changing a parameter type breaks the binding. JNA
         * maps Byte to 8 bits, Int to 32 and Long to 64, and each must match the native signature.
         */
        val INSTANCE = Native.load("bvs", BVS::class.java)
    }

    /**
     * 初始化BVS SDK
     * ctx[out]：BVS上下文
     * remoteIp[in]：BVS主控板IP
     * remotePort[in]：BVS主控板通讯端口
     * localPort[in]：绑定本地通讯端口，填0，代表动态接口
     * iReceiveMessage[in]：接收回调
     * return : 0 表示调用成功
     */
    fun initBVSSDK(
            ctx: PointerByReference,
            remoteIp: String,
            remotePort: Int,
            localPort: Int,
            iReceiveMessage: IReceiveMessage,
    ): Int

    /**************  操作I2C/SPI接口 *******************/
    /**
     * 操作BVSI2C
     * ctx[in]
     * i2cnum[in] see I2CNum
     * devaddr[in]
     * regaddr[in]
     * opmode[in] <1 write > , < 0 read>
     * data[in] --- data to be write
     * size[in] number of bytes
     * timeout[in]
     * return: 0 表示成功
     */
    fun dataI2CTransfer(
            ctx: Pointer,
            i2cnum: Byte,
            devaddr: Byte,
            regaddr: Byte,
            opmode: Int,
            data: Pointer,
            size: Byte,
            timeout: Long,
    ): Int

    /**
     * 操作BVSSPI
     * ctx[in]
     * spinum[in] see SPINum
     * spics[in] see SPICSNum
     * regaddr[in] --- register address
     * opmode[in] <1 write > , < 0 read>
     * data[in] --- data to be write, read
     * size[in] number of bytes
     * timeout[in] milli_seconds --- current thread may be block is normal mode
     * return: 0 表示成功
     */
    fun dataSPITransfer(
            ctx: Pointer,
            spinum: Byte,
            spics: Byte,
            regaddr: Byte,
            opmode: Byte,
            data: Pointer,
            size: Byte,
            timeout: Long,
    ): Int

    /**************  操作异步接收数据接口 *******************/

    /**
     * 异步应答RS485数据
     * sdkCtx[in]
     * normalRespond[in]-- 正确应答1,错误应答0
     * timeout[in]
     * return: 0 表示成功
     */
    fun streamRS485Rsp(
            sdkCtx: Pointer,
            normalRespond: Byte,
            timeout: Long,
    ): Int

    /**
     * 异步接收透传到串口中的数据
     * sdkCtx[in]
     * buffer[in] 接收数据的存储区
     * bufferLen[in] 接收数据的存储区大小
     * recLength[out] --- 实际接收的长度
     * timeout[in]
     * return : 0 表示成功。1表示数据错误；其他表示错误码（其他错误）
     */
    fun receiveRS485Stream(
            sdkCtx: Pointer,
            buffer: Pointer,
            bufferLen: Int,
            recLength: IntByReference,
            timeout: Long,
    ): Int

    /**
     * 通过RS485发送数据
     * ctx[in]
     * payloadSize[in] 数据长度
     * blockBuffer[in] 数据存储区
     * timeout[in]
     */
    fun RS485Transfer(
            ctx: Pointer,
            payloadSize: Int,
            blockBuffer: Pointer,
            timeout: Long,
    ): Int

    /**************  操作主控板 *******************/

    /**
     * 通用查询主控器信息（版本号）
     * ctx[in]
     * timestamp[in]
     * sn[out] sn值,32byte
     * firmwareVersion[out] BVS主控板系统版本号,32byte
     * timeout[in]
     * return: 0 表示成功
     */
    fun querySlaveInfo(
            ctx: Pointer,
            timestamp: String,
            sn: Pointer,
            firmwareVersion: Pointer,
            timeout: Long,
    ): Int

    /**
     * 获取主控板系统版本号
     * ctx[in]
     * sysVersion[out] 系统版本号
     * timeout[in]
     */
    fun getSlaveVersion(
            ctx: Pointer,
            sysVersion: Pointer,
            timeout: Long,
    ): Int

    /**
     * 获取外部网络IP和端口
     * ctx[in] sdk上下文
     * wan_ip[out] 外网IP地址字符串 15 bytes
     * timeout[in]
     * return : 端口号, <=0表示错误
     */
    fun getOuterNetPort(
            sdkCtx: Pointer,
            wanIp: Pointer,
            timeout: Long,
    ): Int

    /**
     *  查询主控器信息
     * ctx[in]
     * cpu_occupation[out]
     * mem_free[out]
     * timeout[in]
     * return: 0 表示成功
     */
    fun querySlaveStatus(
            ctx: Pointer,
            cpuOccupation: ByteByReference,
            memFree: IntByReference,
            timeout: Long,
    ): Int

    /**
     * 获取主控获取cat日志
     * ctx[in]
     * cat_log_type[in]
     * cat_log_level[in] 等级类型
     * log_path[in] 文件路径
     * timeout[in]
     * return: 0 表示成功
     */
    fun catSlaveLog(
            ctx: Pointer,
            logType: Byte,
            logLevel: String,
            logPath: String,
            timeout: Long,
    ): Int

    /**
     *设置设备SN
     *ctx[in]
     *sn[in]
     *timeout[in]
     *return: 0 表示成功
     */
    fun setSN(
            sdkCtx: Pointer,
            sn: String,
            timeout: Long,
    ): Int


    /**
     * 重启主控板
     * ctx[in]
     * timeout[in]
     * return: 0 表示成功
     */
    fun rebootSlave(
            ctx: Pointer,
            timeout: Long,
    ): Int

    /**
     * 设置USB口用途
     * ctx[in] sdk上下文
     * role[in]   0 -从机    1- 主机
     * mode[in]   0- 下载,  >=  1上传
     * timeout[in]
     * return : 0表示成功
     */
    fun setUsbMode(
            sdkCtx: Pointer,
            role: Byte,
            mode: Pointer,
            timeout: Long,
    ): Int

    /**
     *gpio
     *status[1]
     * 1 | 1 | 1 | 0 | 1 | 0 | 1 | 1
     * |   |   |   |   |   |   |   |
     * |   |   |   |   |   |   |   |-- GPIO0
     * |   |   |   |   |   |   |------ GPIO1
     * |   |   |   |   |   |---------- GPIO2
     * |   |   |   |   |-------------- GPIO3
     * |   |   |   |------------------ BUZZ (not used)
     * |   |   |---------------------- 1(not used)
     * |   |-------------------------- LED
     * |-------------------------------- RST
     * @param [in] ctx sdk上下文
     * @param [in] gpio_id IO的id号
     * @param [in] gpio_value 0: 置0  1：置1
     * @param [out] gpio_result [out]
     * @param [in] timeout
     * @return 0:表示设置成功; 其他:表示设置失败
     */
    fun setGPIOConfig(
            ctx: Pointer,
            gpioId: Byte,
            gpioValue: Byte,
            gpioResult: ByteByReference,
            timeout: Long,
    ): Int

    /**
     * 韦根输出
     * ctx[in]
     * mode[in]
     * employeeID[in]
     * timeout [in]
     * return: 0 表示成功
     */
    fun setWeigenOutput(
            ctx: Pointer,
            mode: Byte,
            employeeID: String,
            timeout: Long,
    ): Int

    /**
     * 设置RS485波特率
     * ctx[in]
     * baudRate :波特率  0-54321，Index 0-19
     */
    fun setRS485Baudrate(
            ctx: Pointer,
            baudRate: Int,
            timeout: Long,
    ): Int

    /**
     * 获取RS485波特率
     * ctx[in]
     * baudRate [out] :波特率  0-54321，Index 0-19
     */
    fun getRS485Baudrate(
            ctx: Pointer,
            baudRate: IntByReference,
            timeout: Long,
    ): Int


    /**
     * 获取RS232波特率
     * ctx[in]
     * baudRate[out] rs232_baudrate: = {0, 2400, 4800, 9600, 115200, 57600, 38400, 19200};
     * rs232ID[in] RS232_PORT/RS232_COM_485
     */
    fun getRS232Baudrate(
            ctx: Pointer,
            rs232ID: Int,
            baudRate: IntByReference,
            timeout: Long,
    ): Int

    /**
     * 给RS232设置波特率
     * ctx[in]
     * baudRate[in]  rs232_baudrate: = {0, 2400, 4800, 9600, 115200, 57600, 38400, 19200};
     * rs232ID[in] RS232_PORT/RS232_COM_485
     */
    fun setRS232Baudrate(
            ctx: Pointer,
            rs232ID: Int,
            baudRate: Int,
            timeout: Long,
    ): Int

    /***************  OTA相关接口 **********************/

    /**
     *
     * @param  ctx sdk 上下文
     * @param payloadSize  数据长度 <= 1000;
     * @param payloadBuffer blockBuffer 长度= payload_size+payload_size/2+payload_size/5
     * @param timeout 超时时间
     * @return = 0 表示同步应答
     */
    fun dataOTATransfer(
            ctx: Pointer,
            payloadSize: Int,
            payloadBuffer: Pointer,
            timeout: Long,
    ): Int

    /**
     *
     * @param timestamp 时间戳
     * @param otaStatus 查询OTA状态
     * @param timeout 超时时间
     */
    fun getOTAStatus(
            ctx: Pointer,
            timestamp: String,
            otaStatus: ByteByReference,
            timeout: Long,
    ): Int


    /**
     *
     * @param type 升级类型
     * @param name 文件名
     * @param version 版本
     * @param packSize 文件总大小，及payload的能数量*PACKET_SIZE
     * @param md5sum 升级包文件的md5sum
     */
    fun setOTAStart(
            ctx: Pointer,
            type: String?,
            name: String?,
            version: String?,
            packSize: String,
            md5sum: String,
            timeout: Long,
    ): Int


    /**
     * 设置工位标志
     * ipcStationType[in] 工位类型
     * ipcTestResult[in] 节点状态：成功(1)、失败(0)
     * timeout[in]
     * return : 0成功
     */
    fun setStationFlag(
            ctx: Pointer,
            ipcStationType: String,
            ipcTestResult: String,
            timeout: Long,
    ): Int

    /**
     * 获取工位标志
     * smt_result[out] 节点状态：成功(1)、失败(0)
     * pack_result[out] 节点状态：成功(1)、失败(0)
     * timeout[in]
     * return : 0成功
     */
    fun getStationFlag(
            ctx: Pointer,
            smt_result: ByteByReference,
            pack_result: ByteByReference,
            timeout: Long,
    ): Int

    /**
     * 心跳应答
     * norRsp[in] 应答状态
     * msgId[in] 消息ID
     */
    fun heartBeatAck(
            ctx: Pointer,
            norRsp: Byte,
            msgId: Int,
    ): Int

    /**
     *
     * @param ctx
     * @param rs232ID
     * @param payloadSize
     * @param byteArray
     * @param timeout
     * @return :>0 成功（实际长度） . <=0表示错误
     */
    fun RS232Transfer(
            ctx: Pointer,
            rs232ID: Int,
            payloadSize: Int,
            byteArray: Pointer,
            timeout: Long,
    ): Int

    /**
     *
     * @param sdkCtx
     * @param buffer 数据的存储区
     * @param bufferLen 存储区最大长度
     * @param receiveLen 返回接收的数据长度
     * @param rs232Id rs232Id
     * @param timeout 超时
     * @return  :>0 成功
     */
    fun receiveRS232Stream(
            sdkCtx: Pointer,
            buffer: Pointer,
            bufferLen: Int,
            receiveLen: IntByReference,
            rs232Id: Byte,
            timeout: Long,
    ): Int

    /**
     *
     * @param sdkCtx sdk上下文
     * @param pid [out] USB pid
     * @param timeout 超时
     * @return > 0成功
     */
    fun queryUsbId(
            sdkCtx: Pointer,
            pid: Pointer,
            timeout: Long,
    ): Int
}
