/*
 * Checks the permission helper that e.a picks for an AppCompat activity. It must be of type b, and
 * two identical calls must show the rationale dialog only once, hosted as a
 * RationaleDialogFragmentCompat on the support fragment manager. Clicking the positive button must
 * then request the permissions with the given request code.
 */
package pub.devrel.easypermissions.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /** An AppCompat host that owes a rationale shows it once on its fragment manager; its positive button asks for the permissions. */
    @Test
    public void rationaleOnceThenTheRequest() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Makes the activity owe a rationale for CAMERA, which leads the helper to show its dialog
        // rather than request straight away.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        e<? extends android.app.Activity> helper = e.a(activity);
        assertTrue(helper instanceof b);

        helper.b("needed for faces", "ok", "no", 0, 7, Manifest.permission.CAMERA);
        // The repeated call must not add a second dialog; exactly one shown dialog is asserted
        // next.
        helper.b("needed for faces", "ok", "no", 0, 7, Manifest.permission.CAMERA);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RationaleDialogFragmentCompat") instanceof RationaleDialogFragmentCompat);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The permission request may be posted to the main looper, so the looper is idled before
        // the last requested permission is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }
}
