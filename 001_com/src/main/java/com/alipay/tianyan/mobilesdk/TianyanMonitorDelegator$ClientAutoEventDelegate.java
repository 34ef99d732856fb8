package com.alipay.tianyan.mobilesdk;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 跟踪埋点托管接口
 * 
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public interface TianyanMonitorDelegator$ClientAutoEventDelegate {

    /**
     * 事件：应用转后台
     * 
     * @param bizType       业务类型
     * @param context       上下文
     * @param data
     * @param now           (ms)
     * @return 预留信息（不用则为空）
     */
    Object onMonitorBackground(String bizType, Context context, String data, long now);

    /**
     * 事件：应用转前台
     * 
     * @param bizType       业务类型
     * @param context       上下文
     * @param data
     * @param now           (ms)
     * @return 预留信息（不用则为空）
     */
    Object onMonitorForeground(String bizType, Context context, String data, long now);

}
