package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 周期上报代理接口
 * 
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public interface TianyanMonitorDelegator$CyclicalReportDelegate {

    /**
     * 事件：周期上报
     * 
     * @param bizType       业务类型
     * @param context       上下文
     * @param now           (ms)
     * @return              Bundle信息
     */
    Bundle onCyclicalReport(String bizType, Context context, long now);

}
