/*
 * Drives PermissionActivity under Robolectric. The shadow grants the permissions it requests and
 * sets the overlay permission either way. When the overlay is allowed, the service intent passed
 * as an extra is started. When it is refused, a Z1019 result reaches ResultDispatcher observers.
 * The observer added to that singleton is removed in finally so it does not hear later tests.
 */
package com.alipay.zoloz.zface.orange;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;

import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /** With camera, storage, phone and overlay granted, the wrapped service intent is started. */
    @Test
    public void grantedPermissionsStartTheWrappedService() {
        Application app = RuntimeEnvironment.getApplication();
        // Every requested permission is granted, so only the overlay setting differs between the
        // two tests.
        shadowOf(app).grantPermissions(PermissionActivity.PERMISSIONS_REQUEST);
        ShadowSettings.setCanDrawOverlays(true);
        Intent service = new Intent().setComponent(new ComponentName(app, "com.alipay.zoloz.zface.orange.DoubleScreenService"));

        // setup() takes the activity through create, start and resume.
        Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class).putExtra(PermissionActivity.KEY_SERVICE_INTENT, service)).setup();

        // Only the started intent's component is compared.
        assertEquals(service.getComponent(), shadowOf(app).getNextStartedService().getComponent());
    }

    /** A refused overlay permission reports Z1019 to the verify flow's observers. */
    @Test
    public void refusedOverlayReportsNoPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionActivity.PERMISSIONS_REQUEST);
        ShadowSettings.setCanDrawOverlays(false);
        AtomicReference<Object> reported = new AtomicReference<>();
        // The observer keeps the last data that was dispatched.
        Observer observer = (o, data) -> reported.set(data);
        ResultDispatcher.getInstance().addObserver(observer);
        try {
            // No service intent extra is given here; only the refusal path is exercised.
            PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class,
                    new Intent(app, PermissionActivity.class)).setup().get();
            // the overlay settings screen comes back without the grant
            activity.onActivityResult(PermissionActivity.REQUEST_CODE_PERMISSION, 0, null);

            assertEquals("Z1019", ((SmileObserverData) reported.get()).subCode);
        } finally {
            ResultDispatcher.getInstance().deleteObserver(observer);
        }
    }
}
