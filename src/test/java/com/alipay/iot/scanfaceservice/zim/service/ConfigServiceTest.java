/*
 * Exercises the face service's config service as it takes in the server's config and passes it on.
 * updateConfigCenter receives a protobuf map whose fallback entry holds JSON grouped by section
 * and key. It applies that JSON to BizConfig, writes it to config.bin and reports a result code to
 * its callback. Further tests cover an entry with a blank value and listeners registered through
 * the framework's config registry. Others cover the refusal to apply config during payment
 * verification, and the debug override file that DebugConfigProvider reads on construction, on a
 * broadcast and on a direct read. Most tests share the service from BioServiceManager, and each
 * uses its own keys so one test's values do not meet another's assertions.
 */
package com.alipay.iot.scanfaceservice.zim.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.scan.config.DebugConfigProvider;
import app.scan.config.PerfLevelConfigProvider;

import com.alipay.configservice.ConfigChangedCallback;
import com.alipay.configservice.biz.ConfigServiceManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

    /** The server's biz config reaches BizConfig and is kept in config.bin, from which the service reads it again at its next start. */
    @Test
    public void serverConfigIsReadAndKept() {
        ConfigService service = BioServiceManager.getInstance().getBioService(ConfigService.class);
        // The result starts at 1, so the 0 asserted below can only come from the callback.
        AtomicInteger result = new AtomicInteger(1);
        // false says no verification is in progress, so the config is applied.
        service.updateConfigCenter(false, config("{\"capture\":{\"p034Retries\":7}}"), new ConfigService.ConfigCallback() {
            @Override
            public void onResult(int code, String message) {
                result.set(code);
            }
        });
        // The code is read with no wait, so the callback has already run when updateConfigCenter
        // returns.
        assertEquals(0, result.get());
        // getConfig returns the server's 7 rather than the default 0 passed as its third argument.
        assertEquals(Integer.valueOf(7), BizConfig.getInstance().getConfig("capture", "p034Retries", 0));
        // the service keeps the context of the process it started in
        assertTrue(new File(service.mBioServiceManager.mContext.getFilesDir(), "config.bin").isFile());

        // Emptying the in-memory config and zeroing its last-modified time resembles a fresh start
        // before init runs again.
        service.configCenter.clear();
        service.configCenterLastModified = 0L;
        service.init();
        assertEquals(Integer.valueOf(7), BizConfig.getInstance().getConfig("capture", "p034Retries", 0));
    }

    /** An entry with an empty value does not keep the rest of the server's config from applying. */
    @Test
    public void emptyEntryDoesNotStopTheConfig() {
        EntryStringString empty = new EntryStringString();
        empty.key = "p034Note";
        // The value holds only a space.
        empty.value = " ";
        EntryStringString fallback = new EntryStringString();
        fallback.key = "fallback";
        fallback.value = "{\"capture\":{\"p034Empty\":3}}";
        MapStringString map = new MapStringString();
        // The blank entry comes before the fallback entry, so applying has to continue past it.
        map.entries = Arrays.asList(empty, fallback);
        AtomicInteger result = new AtomicInteger(1);
        BioServiceManager.getInstance().getBioService(ConfigService.class).updateConfigCenter(false, map.toByteArray(), new ConfigService.ConfigCallback() {
            @Override
            public void onResult(int code, String message) {
                result.set(code);
            }
        });
        assertEquals(0, result.get());
        // The 3 shows that the fallback entry was applied despite the blank entry ahead of it.
        assertEquals(Integer.valueOf(3), BizConfig.getInstance().getConfig("capture", "p034Empty", 0));
    }

    /**
     * A listener registered through the registry's config service (the face service's config,
     * installed as its provider at the start) hears the server's change of its key, with the old and
     * the new value.
     */
    @Test
    public void providerListenerHearsTheServersChange() {
        // The provider is installed during start-up, so the main looper runs for up to ten seconds
        // until it is present.
        assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> ConfigServiceManager.getInstance().getConfigProvider() != null));
        List<Integer> heard = new ArrayList<>();
        // This is the framework registry's ConfigService, a different type from the face service's
        // ConfigService used below, hence the fully qualified name.
        ServiceManager.getInstance().getService(com.alipay.configservice.ConfigService.class).register("capture", "p028Watched", new ConfigChangedCallback<Integer>() {
            @Override
            public void onConfigChanged(Integer oldValue, Integer newValue) {
                heard.add(oldValue);
                heard.add(newValue);
            }
        });
        ConfigService service = BioServiceManager.getInstance().getBioService(ConfigService.class);
        // Two updates without a callback set the watched key to 1 and then to 2.
        service.updateConfigCenter(false, config("{\"capture\":{\"p028Watched\":1}}"));
        service.updateConfigCenter(false, config("{\"capture\":{\"p028Watched\":2}}"));
        // The first change goes from null, before the key existed, to 1; the second goes from 1 to
        // 2.
        assertEquals(Arrays.asList(null, 1, 1, 2), heard);
    }

    /** While a payment is being verified the server's config is kept on file but not applied. */
    @Test
    public void configDuringVerifyIsNotApplied() {
        ConfigService service = BioServiceManager.getInstance().getBioService(ConfigService.class);
        AtomicInteger result = new AtomicInteger(1);
        // true marks a verification in progress.
        service.updateConfigCenter(true, config("{\"capture\":{\"p034Verify\":5}}"), new ConfigService.ConfigCallback() {
            @Override
            public void onResult(int code, String message) {
                result.set(code);
            }
        });
        // The callback reports VEIFYING_IGNORE_CONFIG instead of 0.
        assertEquals(ConfigService.ConfigCallback.VEIFYING_IGNORE_CONFIG, result.get());
        // BizConfig still gives the default 0, so the 5 was not applied.
        assertEquals(Integer.valueOf(0), BizConfig.getInstance().getConfig("capture", "p034Verify", 0));
    }

    /** A debug build's override file is read again on the loadDebugConfig broadcast. */
    @Test
    public void debugOverrideIsReloadedOnBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The override file sits in the app's external files directory under this fixed name.
        File file = new File(app.getExternalFilesDir(null), "biz_config.json");
        write(file, "{\"capture\":{\"p034Debug\":1}}");
        DebugConfigProvider provider = new DebugConfigProvider(app);
        // The loop waits up to 200 passes of 20 ms, about four seconds, for the provider to read
        // the file into debugConfig.
        for (int i = 0; i < 200 && provider.debugConfig == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, provider.getConfig("capture", "p034Debug", 0));

        write(file, "{\"capture\":{\"p034Debug\":2}}");
        // The modification time is pushed two seconds later so that it differs from the one seen
        // at the first read, even when both writes fall within the same second.
        file.setLastModified(file.lastModified() + 2000);
        app.sendBroadcast(new Intent("com.alipay.zoloz.smile.loadDebugConfig"));
        // Each pass runs the main looper so that the broadcast reaches the provider's receiver,
        // then sleeps 20 ms; 200 passes bound the wait at about four seconds.
        for (int i = 0; i < 200 && !Integer.valueOf(2).equals(provider.getConfig("capture", "p034Debug", 0)); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, provider.getConfig("capture", "p034Debug", 0));
        // Unregistering stops this provider's receiver from answering later broadcasts in the same
        // application.
        app.unregisterReceiver(provider.receiver);
    }

    /** In a debug build a change of the override file reaches a callback also after a later register refreshed the providers' listeners. */
    @Test
    public void debugChangeIsHeardAfterAnotherRegister() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(null), "biz_config.json");
        write(file, "{\"capture\":{\"p040Debug\":1}}");
        DebugConfigProvider debug = new DebugConfigProvider(app);
        for (int i = 0; i < 200 && debug.debugConfig == null; i++) {
            Thread.sleep(20);
        }
        ConfigService service = BioServiceManager.getInstance().getBioService(ConfigService.class);
        // The perf-level provider is built on the debug provider and added to the service as a
        // post ext config provider.
        PerfLevelConfigProvider post = new PerfLevelConfigProvider(app, debug);
        service.addPostExtConfigProvider(post);
        AtomicInteger heard = new AtomicInteger();
        ConfigService.ConfigChangedCallback<Object> callback = new ConfigService.ConfigChangedCallback<Object>() {
            @Override
            public void onConfigChanged(Object oldValue, Object newValue) {
                heard.incrementAndGet();
            }
        };
        // The same callback is registered for two keys, and the second register comes after the
        // first; only p040Debug changes below.
        service.register("capture", "p040Debug", callback);
        service.register("capture", "p040Other", callback);

        write(file, "{\"capture\":{\"p040Debug\":2}}");
        // readConfigFile is called directly instead of waiting for a broadcast.
        debug.readConfigFile();
        service.postExtConfigProviders.remove(post);
        app.unregisterReceiver(debug.receiver);
        // Exactly one call arrives, for p040Debug going from 1 to 2; p040Other did not change.
        assertEquals(1, heard.get());
    }

    /**
     * Replaces the file's contents with the UTF-8 bytes of text, and try-with-resources closes the
     * stream even if the write fails.
     */
    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Wraps the JSON in a one-entry protobuf map under the fallback key, the form that
     * updateConfigCenter receives.
     */
    private static byte[] config(String fallback) {
        EntryStringString entry = new EntryStringString();
        entry.key = "fallback";
        entry.value = fallback;
        MapStringString map = new MapStringString();
        map.entries = Collections.singletonList(entry);
        return map.toByteArray();
    }
}
