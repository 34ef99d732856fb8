package com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 任务管理支持
 */
@MpaasClassInfo(ExportJarName = "api",
    Level = "framework",
    Product = "\u6846\u67b6",
    BundleName = "iot-middleware-dynamicrelease")
public interface ITaskRecord {
    /**
     * 添加数据
     *
     * @param task 要存储的数据信息
     */
    APMultimediaTaskModel addTaskRecord(APMultimediaTaskModel task);

    /**
     * 查询数据
     */
    APMultimediaTaskModel getTaskRecord(String coordinateTaskId);

    /**
     * 移除缓存数据
     */
    APMultimediaTaskModel removeTaskRecord(String coordinateTaskId);

    /**
     * 更新缓存数据
     * @param task  要更新的数据
     */
    APMultimediaTaskModel updateTaskRecord(APMultimediaTaskModel task);

}
