/*
 * Before API 23 permissions are granted at install time, so this helper reports that no rationale
 * is needed. It treats any request or rationale call as a programming error by throwing.
 */
package pub.devrel.easypermissions.a;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Permissions helper used on devices before API 23.
 */
public final class d<T> extends e<T> {

    public d(T host) {
        super(host);
    }

    @Override
    public final void a(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public final void a(int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public final boolean a(String perm) {
        // A false answer makes e.b fall through to the request method above, which throws, so
        // callers must not request permissions at all on these releases.
        return false;
    }

    @Override
    public final Context a() {
        // Only an Activity or a support Fragment host is accepted; a fragment not attached to an
        // activity yields a null context.
        if (a instanceof Activity) {
            return (Context) a;
        } else if (a instanceof Fragment) {
            return ((Fragment) a).getContext();
        } else {
            throw new IllegalStateException("Unknown host: " + a);
        }
    }
}
