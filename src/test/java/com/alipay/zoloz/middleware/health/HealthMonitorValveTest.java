/*
 * Checks that HealthMonitorValve starts the registry's health monitor once the business config
 * turns perfStatOn on. A fixed ConfigProvider replaces the current one for the test and is swapped
 * back in finally. The main looper's clock is pushed forward until the monitor's status reaches 2,
 * which gets past the valve's delay without waiting it out in real time.
 */
package com.alipay.zoloz.middleware.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.configservice.ConfigChangedCallback;
import com.alipay.configservice.ConfigProvider;
import com.alipay.configservice.ConfigProviderService;
import com.alipay.configservice.biz.ConfigServiceManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.middleware.health.api.HealthMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HealthMonitorValveTest {

    /** The settings the business config gives: only the perf-stat switch is on. */
    private static final class PerfStatOn implements ConfigProvider {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T getConfig(String ns, String key, T defaultValue) {
            // Gives Boolean.TRUE only for business/perfStatOn; every other lookup gets the
            // caller's default.
            return "business".equals(ns) && "perfStatOn".equals(key) ? (T) Boolean.TRUE : defaultValue;
        }

        @Override
        public <T> T getConfig(String ns, String key, T defaultValue, boolean onlyCache) {
            // The cache-only flag has no effect here, since all answers are fixed.
            return getConfig(ns, key, defaultValue);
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

    /**
     * With the business switch perfStatOn set, the device-ready valve of the health monitor starts
     * the registry's health monitor after its random delay of 5 to 15 s.
     */
    @Test
    public void valveStartsTheHealthMonitorWhenPerfStatIsOn() throws Exception {
        ServiceManager registry = ServiceManager.getInstance();
        ConfigProviderService configs = registry.getService(ConfigProviderService.class);
        // Saved so the previous provider is put back whatever happens.
        ConfigProvider before = ConfigServiceManager.getInstance().getConfigProvider();
        configs.setConfigProvider(new PerfStatOn());
        try {
            new HealthMonitorValve().run();

            // Gets the monitor by its interface name, the same instance the valve starts.
            HealthMonitorService monitor = (HealthMonitorService) registry.getService2(
                    "com.alipay.zoloz.middleware.health.api.HealthMonitorService");
            // Up to 100 rounds, each moving the main looper clock 1 s ahead and sleeping 200 ms
            // for background work; 100 simulated seconds is well past the 15 s limit.
            for (int i = 0; i < 100 && monitor.getStatus() != 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(200);
            }
            assertEquals(2, monitor.getStatus());
        } finally {
            configs.setConfigProvider(before);
        }
    }
}
