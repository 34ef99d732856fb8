package com.sunmi.rfid

import android.os.RemoteException

import com.alipay.mobile.framework.MpaasClassInfo

/**
 * RFID模块相关方法
 */
@MpaasClassInfo(
    BundleName = "iot-common-thirdaar",
    Product = "库",
    ExportJarName = "api",
    Level = "lib")
interface RFIDHelper {
    @Throws(RemoteException::class)
    fun getScanModel(): Int
    /**
     * 注册扫描相关的回调
     *
     * @param call 扫描回调
     */
    fun registerReaderCall(call: ReaderCall?)
    /**
     * 获取固件版本
     *
     */
    fun getReaderVersion()
    /**
     * 获取固件版本号
     */
    fun getFirmwareVersion()
    /**
     * 获取识读器序列号
     */
    fun getReaderSN()
    /**
     * 获取模块工作天线
     *
     */
    fun getWorkAntenna()
    /**
     * 设置工作天线
     *
     * @param btWorkAntenna 天线--0x00:天线1,0x01:天线2,0x02:天线3,0x03:天线4
     */
    fun setWorkAntenna(btWorkAntenna: Byte)
    /**
     * 获取输出功率
     *
     */
    fun getOutputPower()
    /**
     * 设置输出功率
     *
     * @param btPower1 天线1的输出功率
     * @param btPower2 天线2的输出功率
     * @param btPower3 天线3的输出功率
     * @param btPower4 天线4的输出功率
     */
    fun setOutputPower(btPower1: Byte, btPower2: Byte, btPower3: Byte, btPower4: Byte)
    /**
     * 设置所有天线的输出功率
     *
     * @param btOutputPower 输出功率
     */
    fun setOutputAllPower(btOutputPower: Byte)
    /**
     * 获取频率范围
     *
     */
    fun getFrequencyRegion()
    /**
     * 设置频率范围
     *
     * @param btRegion 频段区域
     * @param btStartRegion 起始频点
     * @param btEndRegion 结束频点
     */
    fun setFrequencyRegion(btRegion: Byte, btStartRegion: Byte, btEndRegion: Byte)
    /**
     * 设置识读器的地址
     *
     * @param btNewReadId 新的识读器地址
     */
    fun setReaderAddress(btNewReadId: Byte)
    /**
     * 读取模块温度
     *
     */
    fun getReaderTemperature()
    /**
     * 获取连接天线检测器状态
     *
     */
    fun getAntConnectionDetector()
    /**
     * 设置天线连接检测器状态
     *
     * @param btDetectorStatus 检测器状态
     */
    fun setAntConnectionDetector(btDetectorStatus: Byte)
    /**
     * 获取射频端口回波损耗
     *
     * @param btFrequency 频点
     */
    fun getRfPortReturnLoss(btFrequency: Byte)
    /**
     * 获取RF射频相位
     *
     */
    fun getRfLinkProfile()
    /**
     * 设置RF射频相位
     *
     * @param btProfile 射频相位
     */
    fun setRfLinkProfile(btProfile: Byte)
    /**
     * 读取识读器标识符
     *
     */
    fun getReaderIdentifier()
    /**
     * 设置识读器标识符
     *
     * @param btAryIdentifier 识读器标识符
     */
    fun setReaderIdentifier(btAryIdentifier: ByteArray)
    /**
     * 重置设备
     *
     */
    fun resetReader()
    /**
     * 获取beeper蜂鸣器模式
     *
     */
    fun getBeeperMode()
    /**
     * 设置beeper蜂鸣器模式
     *
     * @param btMode 蜂鸣器模式
     */
    fun setBeeperMode(btMode: Byte)
    /**
     * 读取GPIO值
     */
    fun readGpioValue()
    /**
     * 写入GPIO值
     *
     * @param btChooseGpio 选择的GPIO
     * @param btGpioValue GPIO值
     */
    fun writeGpioValue(btChooseGpio: Byte, btGpioValue: Byte)
    /**
     * 设置自定义频率
     *
     * @param btFreqInterval 频点间隔
     * @param btChannelQuantity 频点数量
     * @param nStartFreq 起始频率，单位按khz,例如920125等于920.125Mhz
     */
    fun setUserDefineFrequency(btFreqInterval: Byte, btChannelQuantity: Byte, nStartFreq: Int)
    /**
     * 通用 - 盘存标签
     *
     * @param btRepeat 盘存次数
     */
    fun inventory(btRepeat: Byte)
    /**
     * 通用 - 实时盘存，读取标签 ID
     *
     * @param btRepeat 盘存次数
     */
    fun realTimeInventory(btRepeat: Byte)
    /**
     * 通用 - 读取标签内容
     *
     * @param btMemBank 0x00:保留区；0x01:EPC区；0x02:TID区；0x03:用户区
     * @param btWordAdd 起始地址
     * @param btWordCnt 长度(PS:需要读取的字节长度除以2)
     * @param btAryPassWord 密码
     */
    fun readTag(btMemBank: Byte, btWordAdd: Byte, btWordCnt: Byte, btAryPassWord: ByteArray)
    /**
     * 通用 - 销毁标签
     *
     * @param btAryPassWord 销毁密码
     */
    fun killTag(btAryPassWord: ByteArray)
    /**
     * 通用 - 写入标签数据
     *
     * @param btAryPassWord 密码
     * @param btMemBank 0x00:保留区，0x01:EPC区;0x02:TID区;0x03:用户区
     * @param btWordAdd 起始地址
     * @param btWordCnt 字长度(PS:写入的字节除以2)
     * @param btAryData 写入的数据
     */
    fun writeTag(
        btAryPassWord: ByteArray,
        btMemBank: Byte,
        btWordAdd: Byte,
        btWordCnt: Byte,
        btAryData: ByteArray
    )
    /**
     * 通用 - 重置
     *
     */
    fun reset()
    /**
     * 通用 - 锁定标签
     *
     * @param btAryPassWord 访问密码
     * @param btMemBank 锁定的存储区
     * @param btLockType 锁定类型
     */
    fun lockTag(btAryPassWord: ByteArray, btMemBank: Byte, btLockType: Byte)
    /**
     * 通用 - 获取/重置累计标签总数
     *
     */
    fun getAndResetInventoryBuffer()
    /**
     * 通用 - 获取标签总数
     *
     */
    fun getInventoryBufferTagCount()
    /**
     * 通用 - 重置标签总数
     *
     */
    fun resetInventoryBuffer()
    /**
     * 通用 - 获取缓存标签
     *
     */
    fun getInventoryBuffer()
    /**
     * 通用 - 实时盘存并读取标签 TID
     *
     * @param tagCount 本次需要读取的标签数量
     * @param btRepeat 盘存次数
     * @param btTidWordAdd 起始地址
     * @param btTidWordCnt 字长度
     * @param btAryPassWord 需要读取TID的密码
     */
    fun realTimeInventoryWithTid(
        tagCount: Int,
        btRepeat: Byte,
        btTidWordAdd: Byte,
        btTidWordCnt: Byte,
        btAryPassWord: ByteArray
    )
    /**
     * 通用 - 快速切换天线盘存
     *
     * @param btA 天线A
     * @param btStayA 天线A的盘存次数
     * @param btB 天线B
     * @param btStayB 天线B的盘存次数
     * @param btC 天线C
     * @param btStayC 天线C的盘存次数
     * @param btD 天线D
     * @param btStayD 天线D的盘存次数
     * @param btInterval 间隔时间
     * @param btRepeat 重复次数
     */
    fun fastSwitchAntInventory(
        btA: Byte,
        btStayA: Byte,
        btB: Byte,
        btStayB: Byte,
        btC: Byte,
        btStayC: Byte,
        btD: Byte,
        btStayD: Byte,
        btInterval: Byte,
        btRepeat: Byte
    )
    /**
     * 通用 - 自定义Session和Target参数进行盘点
     *
     * @param btSession Session值
     * @param btTarget Target值
     * @param btSL SL值
     * @param btPhase 相位
     * @param btPowerSave 节能
     * @param btRepeat 盘存次数
     */
    fun customizedSessionTargetInventory(
        btSession: Byte,
        btTarget: Byte,
        btSL: Byte,
        btPhase: Byte,
        btPowerSave: Byte,
        btRepeat: Byte
    )
    /**
     * 获取多字节掩模信息
     *
     */
    fun getTagMask()
    /**
     * 设置多字节掩模信息
     *
     * @param btMaskNo 掩模编号
     * @param btTarget 目标
     * @param btAction 动作
     * @param btMembank 存储器bank编号
     * @param btStartAdd 起始地址
     * @param btMaskLen 掩模长度
     * @param maskValue 掩模值
     */
    fun setTagMask(
        btMaskNo: Byte,
        btTarget: Byte,
        btAction: Byte,
        btMembank: Byte,
        btStartAdd: Byte,
        btMaskLen: Byte,
        maskValue: ByteArray
    )
    /**
     * 清除EPC匹配信息
     *
     */
    fun cancelAccessEpcMatch()
    /**
     * 获取EPC匹配信息
     *
     */
    fun getAccessEpcMatch()
    /**
     * 设置EPC匹配信息
     *
     * @param btEpcLen EPC长度
     * @param btAryEpc EPC
     */
    fun setAccessEpcMatch(btEpcLen: Byte, btAryEpc: ByteArray?)
    /**
     * 清除掩模信息
     *
     * @param btMaskNo 掩模编号
     */
    fun clearTagMask(btMaskNo: Byte)
    /**
     * 获取电池电压
     *
     */
    fun getBatteryVoltage()
    /**
     * 获取电池充电状态
     *
     */
    fun getBatteryChargeState()
    /**
     * 获取电池剩余电量百分比
     *
     */
    fun getBatteryRemainingPercent()
    /**
     * 获取电池充电次数
     *
     */
    fun getBatteryChargeNumTimes()
    /**
     * Impinj Fast TID参数设置
     *
     * @param blnOpen true - 开 false - 关
     * @param blnSave true-保存false-不保存
     */
    fun setImpinjFastTid(blnOpen: Boolean, blnSave: Boolean)
    /**
     * Impinj Fast TID 读取
     *
     */
    fun getImpinjFastTid()
    /**
     * Impinj Tag Focus参数设置
     *
     * @param blnOpen true - 开 false - 关
     */
    fun setImpinjSaveTagFocus(blnOpen: Boolean)
    /**
     * 设置临时输出功率
     *
     * @param btRfPower 功率dBm
     */
    fun setTemporaryOutputPower(btRfPower: Byte)
    /**
     * iso18000-6b的读取标签
     *
     * @param btAryUID  标签UID
     * @param btWordAdd 起始地址
     * @param btWordCnt 长度
     */
    fun iso180006BReadTag(btAryUID: ByteArray, btWordAdd: Byte, btWordCnt: Byte)
    /**
     * iso18000-6b的写入标签
     *
     * @param btAryUID    标签UID
     * @param btWordAdd   起始地址
     * @param btWordCnt   长度
     * @param btAryBuffer 写入的数据
     */
    fun iso180006BWriteTag(
        btAryUID: ByteArray,
        btWordAdd: Byte,
        btWordCnt: Byte,
        btAryBuffer: ByteArray
    )
    /**
     * iso18000-6b的锁定标签
     *
     * @param btAryUID  标签UID
     * @param btWordAdd 锁定地址
     */
    fun iso180006BLockTag(
        btAryUID: ByteArray,
        btWordAdd: Byte
    )
    /**
     * iso18000-6b的查询锁定标签
     *
     * @param btAryUID  标签UID
     * @param btWordAdd 查询的地址
     */
    fun iso180006BQueryLockTag(btAryUID: ByteArray, btWordAdd: Byte)
    /**
     * iso18000-6b的盘存标签
     */
    fun iso180006BInventory()
    /**
     * 升级固件
     *
     * @param binFile 固件完整路径
     * @param call    固件升级回调
     */
    fun firmwareUpdate(binFile: String?, call: IFirmwareUpdateCall?)
    /**
     * 撤销注册回调
     */
    fun unregisterReaderCall()
}
