/*
 * Permission helper for a support Fragment. Requests and rationale checks go through the fragment
 * itself, and its child fragment manager hosts rationale dialogs.
 */
package pub.devrel.easypermissions.a;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class f
        extends c<Fragment> {

    public f(Fragment host) {
        super(host);
    }

    @Override
    public final FragmentManager b() {
        return a.getChildFragmentManager();
    }

    @Override
    public final void a(int requestCode, String... perms) {
        a.requestPermissions(perms, requestCode);
    }

    @Override
    public final boolean a(String perm) {
        return a.shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public final Context a() {
        // Returns null while the fragment is detached from its activity.
        return a.getActivity();
    }
}
