/*
 * Checks under Robolectric that the application in the manifest is MYApplication and that it
 * initialises the service manager. It then checks that the package's launch intent opens a
 * launcher activity that stays up, is shown, and has a start-logo title equal to the app label.
 */
package com.alipay.zoloz.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.quinox.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MYApplicationTest {

    /** The manifest's application starts through the chain and the launcher shows its start screen. */
    @Test
    public void programStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MYApplication);
        assertNotNull(ServiceManager.getInstance());
        assertTrue(ServiceManager.getInstance().isInited());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, resume and visible, so the window is attached and can report
        // itself as shown.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        LauncherActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getWindow().getDecorView().isShown());
        // The id is resolved by name at run time; an unknown name gives 0, findViewById then
        // returns null, and getText fails.
        TextView title = activity.findViewById(app.getResources().getIdentifier("start_logo_title", "id", app.getPackageName()));
        assertEquals(app.getString(app.getApplicationInfo().labelRes), title.getText().toString());
        // Leave no launcher in front: the start safeguard ends a process whose launcher stays up.
        controller.pause().stop().destroy();
    }
}
