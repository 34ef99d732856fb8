/*
 * Permission helper for a framework Activity. Requests and rationale checks go through
 * ActivityCompat. The rationale is shown as a pub.devrel.easypermissions.f dialog under the tag
 * "RationaleDialogFragment", with at most one attached at a time.
 */
package pub.devrel.easypermissions.a;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public final class a_2
        extends e<Activity> {


    private static final String TAG = "ActPermissionHelper";

    public a_2(Activity host) {
        super(host);
    }

    @Override
    public final void a(int requestCode, String... perms) {
        ActivityCompat.requestPermissions(a, perms, requestCode);
    }

    @Override
    public final boolean a(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(a, perm);
    }

    @Override
    public final Context a() {
        return a;
    }

    @Override
    public final void a(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        FragmentManager fragmentManager = a.getFragmentManager();

        // Check if fragment is already showing
        if (fragmentManager.findFragmentByTag("RationaleDialogFragment") instanceof pub.devrel.easypermissions.f) {
            Log.d(TAG, "Found existing fragment, not showing rationale.");
            return;
        }

        pub.devrel.easypermissions.f dialog = pub.devrel.easypermissions.f
                .a(positiveButton, negativeButton, rationale, theme, requestCode, perms);
        // Only show when the state is not saved yet and the dialog allows it
        if ((Build.VERSION.SDK_INT < 26 || !fragmentManager.isStateSaved()) && !dialog.a) {
            dialog.show(fragmentManager, "RationaleDialogFragment");
        }
    }
}
