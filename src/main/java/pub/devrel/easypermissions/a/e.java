package pub.devrel.easypermissions.a;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Delegates the runtime permission API depending on the host object and the API level.
 */
public abstract class e<T> {

    /**
     * Host the requests and dialogs go through; set once by the constructor.
     */
    public T a;

    /**
     * AppCompatActivity is also an Activity, so it must be tested before the a_2 fallback. Below
     * API 23 every host gets d.
     */
    public static e<? extends Activity> a(Activity host) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new d<>(host);
        } else if (host instanceof AppCompatActivity) {
            return new b((AppCompatActivity) host);
        }
        return new a_2(host);
    }

    public e(T host) {
        this.a = host;
    }

    /**
     * Determine if any of the permissions should show a rationale.
     */
    private boolean a(String... perms) {
        // An empty array returns false, so b() requests directly without a rationale.
        for (String perm : perms) {
            if (a(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests permissions, showing a rationale if necessary.
     */
    public final void b(
            String rationale, String positiveButton, String negativeButton, int theme, int requestCode,
            String... perms) {

        // One permission needing a rationale is enough to show the dialog for the whole set.
        if (a(perms)) {
            a(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        } else {
            a(requestCode, perms);
        }
    }

    /**
     * Determine if any permission in this list should not show a rationale.
     */
    public final boolean a(List<String> deniedList) {
        // Returns true as soon as one denied permission would not show a rationale; an empty list
        // gives false.
        for (String denied : deniedList) {
            if (!a(denied)) {
                return true;
            }
        }
        return false;
    }

    public abstract Context a();

    /**
     * Perform request for permissions without presenting the rationale.
     */
    public abstract void a(int requestCode, String... perms);

    /**
     * Show a rationale describing why the permissions are needed.
     */
    public abstract void a(String rationale, String positiveButton, String negativeButton, int theme, int requestCode,
                           String... perms);

    /**
     * Determine if a permission should show a rationale.
     */
    public abstract boolean a(String perm);
}
