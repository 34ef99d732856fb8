package com.alipay.apmcontrol.biz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.alipay.apmcontrol.api.ApmControlService;
import com.alipay.configservice.ConfigChangedCallback;
import com.alipay.configservice.ConfigProvider;
import com.alipay.configservice.ConfigProviderService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.common.app.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApmControlServiceImplTest {

    /**
     * IOTC-18: the registry's APM control service reads the "business/fluency" switch; with it on,
     * the UI monitor watches the app's windows and, when the app has been in the foreground longer
     * than the report period and leaves it, reports the app's fluency to the service.
     */
    @Test
    public void fluencySwitchOnReportsTheWindowsFluency() {
        // A debuggable build: the monitor samples every device (a release build samples a fifth of
        // them by device id) and reports every 10 s of foreground.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppInfo.createInstance(app);
        // The remote config's provider, as the start's init task hands it in (its own, the face
        // service's config, is not in the build yet): the switch is on.
        ConfigProviderService configs = ServiceManager.getInstance().getService(ConfigProviderService.class);
        configs.setConfigProvider(new FluencyOn());
        ApmControlService apm = (ApmControlService) ServiceManager.getInstance().getService2(ApmControlService.class.getName());
        apm.initApmControl();

        try {
            ActivityController<Activity> window = Robolectric.buildActivity(Activity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            window.pause().stop();
        } finally {
            apm.stopUiMonitor();
            configs.setConfigProvider(null);
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            AppInfo.createInstance(app);
        }

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= "ApmControl".equals(item.tag) && item.msg != null && item.msg.startsWith("fluencyUsage=");
        }
        assertTrue(reported);
    }

    private static class FluencyOn implements ConfigProvider {
        @Override
        public <T> T getConfig(String ns, String key, T defaultValue) {
            return getConfig(ns, key, defaultValue, false);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getConfig(String ns, String key, T defaultValue, boolean onlyCache) {
            return "business".equals(ns) && "fluency".equals(key) ? (T) Boolean.TRUE : defaultValue;
        }

        @Override
        public Map<String, Object> getConfigGroup(String ns) {
            return null;
        }

        @Override
        public Map<String, Object> getConfigGroup(String ns, boolean onlyCache) {
            return null;
        }

        @Override
        public <T> void register(String ns, String key, ConfigChangedCallback<T> callback) {
        }
    }
}
