package com.alipay.iot.barreleye.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.barreleye.commons.api.AppMonitorAPI;
import com.alipay.iot.framework.api.ServiceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppMonitorServiceImplTest {

    /** The health monitor's usage service, looked up by name, measures the app's threads and its cache. */
    @Test
    public void measuresThreadsAndStorage() throws Exception {
        AppMonitorService service = (AppMonitorService) ServiceManager.getInstance()
                .getService2("com.alipay.iot.barreleye.services.AppMonitorService");
        final Map<AppMonitorAPI.Category, JSONObject> answers = new HashMap<>();
        AppMonitorAPI.GetPerformanceCallback callback = (success, category, subType, perfParams) -> {
            try {
                answers.put(category, success ? new JSONObject(perfParams) : null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        service.getAppPerformance(AppMonitorAPI.Category.STORAGE, "", callback);
        long cacheBefore = answers.get(AppMonitorAPI.Category.STORAGE).getLong("cacheBytes");
        // The registry keeps the context of the process's first start (a later test's app is another one).
        File cached = new File(ServiceManager.getInstance().getApplicationContext().getCacheDir(), "frame.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        service.getAppPerformance(AppMonitorAPI.Category.THREAD, "", callback);
        service.getAppPerformance(AppMonitorAPI.Category.STORAGE, "", callback);

        assertTrue(answers.get(AppMonitorAPI.Category.THREAD).getInt("threadNum") >= Thread.activeCount());
        assertEquals(cacheBefore + 4096, answers.get(AppMonitorAPI.Category.STORAGE).getLong("cacheBytes"));
    }
}
