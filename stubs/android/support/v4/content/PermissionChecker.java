// Stand-in for the support library's PermissionChecker, handing on to the platform Context.
package android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionChecker {
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    public static final int PERMISSION_DENIED = PackageManager.PERMISSION_DENIED;

    private PermissionChecker() {
    }

    /**
     * Skips the library's app-op check, so never gives PERMISSION_DENIED_APP_OP.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                ? PERMISSION_GRANTED : PERMISSION_DENIED;
    }
}
