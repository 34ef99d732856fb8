package com.alipay.xmedia.serviceapi.task;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 *@desc 限定任务状态的类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class APMTaskStatus {
    /**
     * 任务等待中
     */
    public static final int STATE_WAITING = 0;
    /**
     * 任务执行中
     */
    public static final int STATE_RUNNING = 1;
    /**
     * 取消
     */
    public static final int STATE_CANCEL = 1 << 1;
    /**
     * 结束
     */
    public static final int STATE_FINISH = 3;
}
