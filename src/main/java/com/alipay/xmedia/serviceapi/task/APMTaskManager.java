package com.alipay.xmedia.serviceapi.task;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
@XMediaServiceApi(defaultImpl = "com.alipay.xmedia.task.manager.TaskManager")
public interface APMTaskManager {

    /**
     * Creates a scheduler whose task pool is sized by poolParams and registered under
     * schedulerKey.
     */
    public APMTaskScheduler createTaskScheduler(final String schedulerKey, final APMTaskPoolParams poolParams);

    /**
     * Looks up the scheduler registered under this key.
     */
    public APMTaskScheduler getTaskScheduler(final String schedulerKey);

    public void removeTaskScheduler(final String schedulerKey);

}
