/*
 * Starts a flow whose display data is marked floating. Instead of the host activity, the service
 * starts PermissionActivity. The test grants the four permissions and the overlay permission
 * before building that activity. After setup it must have finished itself, and the single page
 * must be showing.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alipay.iot.middleware.uiflow.biz.comp.UIFlowServiceImplTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PermissionActivityTest {

    /** A floating flow from a service asks through PermissionActivity; once granted, its page floats over the screen. */
    @Test
    public void floatingFlowShowsItsPageOnceThePermissionsAreGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UIFlowServiceImplTest.PageData data = new UIFlowServiceImplTest.PageData();
        // isFloat is set on the data's display data before the flow starts, which is what leads to
        // PermissionActivity.
        data.displayData.isFloat = true;
        List<UIFlowServiceImplTest.Page> pages = new ArrayList<>();
        // Results are not checked here, so a throwaway list is passed.
        UIFlowServiceImplTest.startFlow(app, data, pages, new ArrayList<String>());
        Intent prompt = UIFlowServiceImplTest.nextStartedActivity();
        // The prompt intent is consumed here, so it is not seen by a later test.
        assertEquals(PermissionActivity.class.getName(), prompt.getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Drawing overlays is modelled by ShadowSettings, apart from the granted runtime
        // permissions.
        ShadowSettings.setCanDrawOverlays(true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, prompt).setup().get();
        // Idling runs the work posted by setup, including creating the floating page.
        shadowOf(Looper.getMainLooper()).idle();
        // With everything already granted, the activity finishes without asking.
        assertTrue(activity.isFinishing());
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).isShowing());
    }
}
