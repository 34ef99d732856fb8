package com.alipay.dragonfly.payresult;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.zoloz.common.app.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MockReceiverTest {

    private static boolean sendDefaultPage(boolean debuggable) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (debuggable) {
            info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        } else {
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
        AppInfo.createInstance(app);
        PayResultPresentationManager.getInstance().clearAllPresentation();
        Bundle params = new Bundle();
        params.putString("barCode", "bar-1");
        params.putString("ftoken", "ftoken-1");
        params.putInt("type", 2);
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, MockReceiver.class))
                .putExtra("type", "107").putExtra("params", params));
        for (int i = 0; i < 50 && !PayResultPresentationManager.getInstance().isShowing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        boolean showing = PayResultPresentationManager.getInstance().isShowing();
        PayResultPresentationManager.getInstance().clearAllPresentation();
        return showing;
    }

    /** On a debuggable build, a type 107 broadcast runs the result service's default page. */
    @Test
    public void debugBroadcastShowsTheDefaultPage() throws Exception {
        assertTrue(sendDefaultPage(true));
    }

    /** A build that is not debuggable ignores the broadcast. */
    @Test
    public void releaseBuildIgnoresTheBroadcast() throws Exception {
        assertFalse(sendDefaultPage(false));
    }
}
