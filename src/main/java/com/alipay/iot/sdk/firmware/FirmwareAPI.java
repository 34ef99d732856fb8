package com.alipay.iot.sdk.firmware;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 本接口提供固件升级相关功能，定义的请求参数为水端协议定义，需要与开发中提供的固件升级服务配合使用，可以直接用于水项目，
 * 其它非水项目可以参考水的设计，也可规定自己的固件升级文件规则，开发好包通过Symbol发布，接收方通过商户服务同步后通
 * 过此接口升级一致的固件格式，或这需要开发商户服务适配各自的固件格式。
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface FirmwareAPI extends IoTAPI {
    /**
     * 注册固件升级回调处理
     * @param firmwareId 一个Firmware Package中可能包含多个Firmware Item，同一个物模型ID，拥有一片Firmware Item，
     *                   一次只能触发一个固件升级，不同的其它Firmware Item可以同时下载，但是固件安装必须串行执行
     * @param firmwareName Firmware Package包名，一个Package中包括多个Firmware Item，多个Firmware Item以Symbol
     *                     作为一个Firmware Package进行持续集成，同一个物模型对应的多个Firmware Item，一次只能触发
     *                     一个固件升级，后面的升级会等待前面的固件升级完成，不同的其它Firmware Item可以同时下载，
     *                     但是固件安装必须串行执行
     * @param version 固件版本号，格式范例:2.10.15
     * @param storePath 固件存储路径
     * @param callback 固件升级触发时，IoT SDK通知业务层进行固件升级的回调
     * @return 注册结果，0为成功
     */
    @IoTTargetApi(minServiceVersion = "2.3.3")
    int registerFirmware(String firmwareId, String firmwareName, String version, String storePath, FirmwareUpdateCallback callback);
    /**
     * 反注册固件升级回调处理
     * @param firmwareId 固件ID，即注册时传递的固件ID
     * @return 反注册结果
     */
    @IoTTargetApi(minServiceVersion = "2.3.3")
    int unregisterFirmware(String firmwareId);

    /**
     * 设置默认的固件更新回调
     * @param callback 默认回调
     */
    @IoTTargetApi(minServiceVersion = "2.3.3")
    void setDefaultUpdateCallback(FirmwareUpdateCallback callback);
    /**
     * 固件升级状态反馈
     * @param reportInfo 状态信息
     * @return 反馈结果
     */
    @IoTTargetApi(minServiceVersion = "2.3.3")
    int reportOtaStatus(FirmwareReportInfo reportInfo);

    /**
     * 手动触发固件升级
     * @param packageName 固件升级触发条件成立时，IoT SDK会通知业务层进行打固件升级，在通知固件升级前，SDK会保持固件为INSTALLING状态，
     *                       等待业务层进行固件升级，一次只能触发一个固件升级，如果想手动取消固件升级，调用PackageManager.cancelPackageInstall
     *                       接口即可。
     * 
     * @return 包名为空时返回-1，否则返回0
     */
    int performFirmwareUpdate(String packageName);
}
