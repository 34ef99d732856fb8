package com.alipay.iot.barreleye.services;

import com.alipay.iot.barreleye.commons.api.AppMonitorAPI;

/** The resource-usage service of the monitoring bundle, looked up by name in the registry. */
public interface AppMonitorService {
    /** Measures one category of the app's usage and hands it to the callback. */
    void getAppPerformance(AppMonitorAPI.Category category, String subType, AppMonitorAPI.GetPerformanceCallback callback);
}
