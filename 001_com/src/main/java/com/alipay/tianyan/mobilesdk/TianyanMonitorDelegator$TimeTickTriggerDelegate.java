package com.alipay.tianyan.mobilesdk;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 定时开关托管接口
 * 
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public interface TianyanMonitorDelegator$TimeTickTriggerDelegate {

    /**
     * 事件：定时开关触发
     * 
     * @param bizType       业务类型
     * @param context       上下文
     * @param openOrClose
     * @return 预留信息（不用则为空）
     */
    Object onTimeTickTrigger(String bizType, Context context, long openOrClose);

}
