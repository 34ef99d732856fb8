package com.alipay.apmcontrol.biz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.alipay.apmcontrol.api.ApmControlService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.feature.PacemakerReplyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApmControlServiceImplTest {

    /**
     * The server's "business/fluency" switch, handed to the face service's config as the
     * heartbeat's biz-config reply is, reaches the APM control that the start registered through
     * the program's config provider: the UI monitor starts, watches the app's windows and, when the
     * app has been in the foreground longer than the report period and leaves it, reports the app's
     * fluency. The switch is kept: the face service's config made at the next start reads it, as
     * the APM control does then.
     */
    @Test
    public void fluencySwitchOnReportsTheWindowsFluency() {
        // the start's init task has installed the face service's config as the provider and
        // started the APM control, which registered for the switch
        ConfigService configs = BioServiceManager.getInstance().getBioService(ConfigService.class);
        assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> configs.callbacksByGroup.containsKey("business")
                && configs.callbacksByGroup.get("business").containsKey("fluency")));
        // A debuggable build: the monitor samples every device (a release build samples a fifth of
        // them by device id) and reports every 10 s of foreground.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppInfo.createInstance(app);
        ApmControlService apm = (ApmControlService) ServiceManager.getInstance().getService2(ApmControlService.class.getName());
        try {
            Intent reply = new Intent(PacemakerReplyService.ACTION_BIZ_CONFIG_UPDATE);
            reply.putExtra("configData", config("{\"business\":{\"fluency\":true}}"));
            Robolectric.buildService(PacemakerReplyService.class, reply).create().startCommand(0, 1);
            assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> ApmControl.getInstance().isInited()));

            // a dialog too: the monitor counts dialogs by their root views, whatever application
            // it was set up with (in this JVM the start's listener may hold an earlier test's)
            ActivityController<Activity> window = Robolectric.buildActivity(Activity.class).setup();
            Dialog dialog = new Dialog(window.get());
            dialog.show();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            dialog.dismiss();
            window.pause().stop();
        } finally {
            apm.stopUiMonitor();
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            AppInfo.createInstance(app);
        }

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= "ApmControl".equals(item.tag) && item.msg != null && item.msg.startsWith("fluencyUsage=");
        }
        assertTrue(reported);
        ConfigService next = new ConfigService();
        next.mBioServiceManager = BioServiceManager.getInstance();
        next.init();
        assertTrue(next.getConfig("business", "fluency", false, true));
    }

    private static byte[] config(String fallback) {
        EntryStringString entry = new EntryStringString();
        entry.key = "fallback";
        entry.value = fallback;
        MapStringString map = new MapStringString();
        map.entries = Collections.singletonList(entry);
        return map.toByteArray();
    }
}
