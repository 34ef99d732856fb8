/*
 * Shared base for helpers whose rationale is a support-library RationaleDialogFragmentCompat. Each
 * subclass supplies the fragment manager through b(). The rationale method here then attaches at
 * most one dialog under the tag "RationaleDialogFragmentCompat".
 */
package pub.devrel.easypermissions.a;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class c<T>
        extends e<T> {

    private static final String TAG = "BSPermissionsHelper";

    public c(T host) {
        super(host);
    }

    @Override
    public final void a(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        FragmentManager fragmentManager = b();

        // Check if fragment is already showing
        if (fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat") instanceof RationaleDialogFragmentCompat) {
            Log.d(TAG, "Found existing fragment, not showing rationale.");
            return;
        }

        RationaleDialogFragmentCompat dialog = RationaleDialogFragmentCompat
                .a(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        // A fragment commit after the host saved its state would throw, so the dialog is dropped
        // in that case and no permission request is made either.
        if (!fragmentManager.isStateSaved()) {
            dialog.show(fragmentManager, "RationaleDialogFragmentCompat");
        }
    }

    public abstract FragmentManager b();
}
