/*
 * Starts a flow without granting any permission and builds the host activity from the recorded
 * intent. The host must request exactly AbstractCompActivity.PERMISSIONS_REQUEST and make no page
 * while waiting. When all four permissions are reported denied, the flow must end with 1001:Z1019
 * and the activity must finish.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alipay.iot.middleware.uiflow.biz.comp.UIFlowServiceImplTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CompActivityTest {

    /** The host asks for camera, storage and phone; a refusal ends the flow with Z1019 and the host closes. */
    @Test
    public void hostAsksForPermissionsAndARefusalEndsTheFlow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<UIFlowServiceImplTest.Page> pages = new ArrayList<>();
        List<String> results = new ArrayList<>();
        UIFlowServiceImplTest.startFlow(app, new UIFlowServiceImplTest.PageData(), pages, results);
        Intent host = UIFlowServiceImplTest.nextStartedActivity();

        CompActivity activity = Robolectric.buildActivity(CompActivity.class, host).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow keeps the last permission request, which tells what the activity asked for.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(AbstractCompActivity.PERMISSIONS_REQUEST, asked);
        // No page exists while the permission answer is pending.
        assertTrue(pages.isEmpty());

        // One denial for each of the four permissions asked, matching the asked array in length.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The callback is invoked directly with the activity's own request code, as the system
        // would after the dialog.
        activity.onRequestPermissionsResult(AbstractCompActivity.REQUEST_CODE_PERMISSION, asked, denied);
        // The resulting flow end and finish are only processed once the paused looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1001:Z1019]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
