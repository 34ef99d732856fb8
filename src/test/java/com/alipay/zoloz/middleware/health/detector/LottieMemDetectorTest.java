/*
 * Checks that LottieMemDetector takes its memory limit from the ConfigProvider passed to init. A
 * mem value is written for ui/lottie/loading in the shared perf tree. A config is supplied that
 * answers only maxLottieMemKb, and check on the parent path must then report no error.
 */
package com.alipay.zoloz.middleware.health.detector;

import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.middleware.health.api.ConfigProvider;
import com.alipay.zoloz.middleware.health.api.PerfStatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LottieMemDetectorTest {

    /** Animations under a configured maxLottieMemKb of 100000 are not reported, though above the 40000 KB default. */
    @Test
    public void checkUsesTheConfiguredLimit() {
        PerfStatService perf = (PerfStatService) ServiceManager.getInstance().getService2("com.alipay.zoloz.middleware.health.api.PerfStatService");
        // Read as bytes, 50,000,000 is about 48,828 KB, which lies between the 40000 KB default
        // and the configured 100000 KB, so the check stays quiet only if the configured limit is
        // used.
        perf.getPerfRoot().updateValue("ui/lottie/loading", "mem", 50000000);
        ConfigProvider config = new ConfigProvider() {
            // Only maxLottieMemKb is overridden; every other getter returns the caller's default,
            // so any other setting the detector reads keeps its built-in value.
            public long getLong(String key, long def) { return "maxLottieMemKb".equals(key) ? 100000L : def; }
            public int getInt(String key, int def) { return def; }
            public boolean getBoolean(String key, boolean def) { return def; }
            public double getDouble(String key, double def) { return def; }
            public String getString(String key, String def) { return def; }
        };
        LottieMemDetector detector = new LottieMemDetector();
        // The detector gets the shared perf service and this config through init, before check is
        // called.
        detector.init(perf, config, RuntimeEnvironment.getApplication(), Looper.getMainLooper());

        // The parent path ui/lottie is checked, not the loading node itself.
        assertFalse(detector.check("ui/lottie").hasError);
    }
}
