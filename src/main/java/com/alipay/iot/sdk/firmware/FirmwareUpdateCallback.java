package com.alipay.iot.sdk.firmware;

import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 固件升级回调接口，此接口由业务层实现，当IoT SDK检测到固件包有升级任务后，通过此接口通知业务层进行固件升级，
 * 在回调返回前，IoT SDK会保持固件为INSTALLING状态，等待业务层进行固件升级，如果想手动取消固件升级，调用
 * PackageManager.cancelPackageInstall接口即可
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface FirmwareUpdateCallback {
    /**
     * 开始进行固件升级回调
     * @param firmwareItem 当前要进行升级的升级项信息
     */
    void firmwareUpdate(FirmwareUpdateInfo firmwareItem);
    
    /**
     * Framework下载固件包前进行固件升级回调。
     * 
     * @param firmwareItem 下载固件前执行的固件任务
     */
    void handleUpdateBeforeDownload(FirmwareUpdateInfo firmwareItem);
    
}
