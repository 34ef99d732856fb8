package com.alipay.xmedia.serviceapi.task;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @desc: 任务类型
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public enum APMTaskType {
    /**
     * 处理图片的任务事件
     */
    TYPE_IMAGE,
    /**
     * 上传下载的任务事件
     */
    TYPE_TRANSFER,
    /**
     * 视频处理的任务事件
     */
    TYPE_VIDEO,

    /**
     * 音频处理
     */
    TYPE_AUDIO,

    /**
     * 默认
     */
    TYPE_DEFUALT, ;

}
