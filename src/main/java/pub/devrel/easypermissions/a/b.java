/*
 * Permission helper for an AppCompatActivity. Requests and rationale checks use ActivityCompat,
 * while the shared rationale logic in c takes the activity's support fragment manager from b().
 */
package pub.devrel.easypermissions.a;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public final class b
        extends c<AppCompatActivity> {

    public b(AppCompatActivity host) {
        super(host);
    }

    @Override
    public final FragmentManager b() {
        // The support manager is required because c attaches a support-library
        // RationaleDialogFragmentCompat.
        return a.getSupportFragmentManager();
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
}
