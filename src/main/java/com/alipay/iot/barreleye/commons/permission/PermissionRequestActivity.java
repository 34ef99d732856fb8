/*
 * Hosts the request for the READ_PHONE_STATE permission in its own activity and closes once the
 * permission is held or refused. onCreate publishes the instance through a static weak reference
 * that onDestroy clears, so PermissionUtil and its lifecycle observer can reach the live activity.
 * System results go into onRequestPermissionsResult, which hands them to EasyPermissions;
 * EasyPermissions then calls onPermissionsGranted or onPermissionsDenied and, once the permissions
 * for the code are granted, the method annotated with AfterPermissionGranted. Each method first
 * offers the call to PatchProxy through redirectTarget, and if the result is supported it returns
 * early (with result.result when it has a return value) and skips its own body.
 */
package com.alipay.iot.barreleye.commons.permission;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.a.e;

public class PermissionRequestActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {
    public static ChangeQuickRedirect redirectTarget;
    private static final String TAG = PermissionRequestActivity.class.getSimpleName();

    /**
     * Weak, so this static field does not keep a destroyed activity alive; it is null before the
     * first onCreate and after onDestroy.
     */
    private static WeakReference<PermissionRequestActivity> sInstance = null;
    /**
     * Per-instance flag so RequiresReadPhoneStatePermission asks EasyPermissions.a at most once
     * for the same activity.
     */
    private boolean hasRetry = false;

    static Activity getInstance() {
        ChangeQuickRedirect target = redirectTarget;
        if (target != null) {
            // Static method, so null is passed as the receiver and an empty argument array, with
            // Activity as the declared return type.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, target, true, "getInstance()",
                    new Class[0], Activity.class);
            if (result.isSupported) return (Activity) result.result;
        }
        // read once so a concurrent onDestroy cannot null it between check and use
        WeakReference<PermissionRequestActivity> instance = sInstance;
        if (instance == null) return null;
        // May still return null if the referent has been collected even though the reference
        // itself is set.
        return instance.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ChangeQuickRedirect target = redirectTarget;
        if (target != null && PatchProxy.proxy(new Object[]{savedInstanceState}, this, target, false,
                "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) return;
        super.onCreate(savedInstanceState);
        // Set before the observer is added, because MyObserver's ON_CREATE handler calls
        // getInstance and would otherwise receive null or a previous activity.
        sInstance = new WeakReference<>(this);
        getLifecycle().addObserver(new PermissionUtil.MyObserver());
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect target = redirectTarget;
        if (target != null && PatchProxy.proxy(new Object[0], this, target, false, "onDestroy()",
                new Class[0], void.class).isSupported) return;
        // Cleared before super.onDestroy so getInstance stops handing out this activity while it
        // is being torn down.
        sInstance = null;
        super.onDestroy();
    }


    /**
     * EasyPermissions calls this private method reflectively once every permission for request
     * code 125 is granted.
     */
    @AfterPermissionGranted(PermissionUtil.RC_READ_PHONE_STATE_PERM)
    private void RequiresReadPhoneStatePermission() {
        ChangeQuickRedirect target = redirectTarget;
        if (target != null && PatchProxy.proxy(new Object[0], this, target, false,
                "RequiresReadPhoneStatePermission()", new Class[0], void.class).isSupported) return;
        String[] perms = {"android.permission.READ_PHONE_STATE"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The isFinishing guard stops a second finish when the activity is already closing.
            if (!isFinishing()) finish();
        } else if (!hasRetry) {
            hasRetry = true;
            // Only reached while the permission is missing and no retry was made yet; a second
            // call with the permission still missing does nothing.
            EasyPermissions.a(this, PermissionUtil.READ_PHONE_STATE_STR, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{requestCode, perms}, this, redirectTarget, false,
                "onPermissionsGranted(int,java.util.List)", new Class[]{int.class, List.class}, void.class).isSupported) return;
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{requestCode, perms}, this, redirectTarget, false,
                "onPermissionsDenied(int,java.util.List)", new Class[]{int.class, List.class}, void.class).isSupported) return;
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Any denial closes the activity, whether or not the next check reports a lasting refusal.
        if (!isFinishing()) finish();

        if (e.a(this).a(perms)) {
            Log.d(TAG, "onPermissionsDenied: somePermissionPermanentlyDenied");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this,
                redirectTarget, false, "onRequestPermissionsResult(int,java.lang.String[],int[])",
                new Class[]{int.class, String[].class, int[].class}, void.class).isSupported) return;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first so fragments still see the result, then EasyPermissions sorts
        // permissions into granted and denied and calls back into this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // The boolean is boxed as byte 1 or 0 in the argument array, while the signature still
        // declares boolean.
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{hasCapture ? (byte) 1 : (byte) 0}, this,
                redirectTarget, false, "onPointerCaptureChanged(boolean)", new Class[]{boolean.class},
                void.class).isSupported) return;
        super.onPointerCaptureChanged(hasCapture);
    }

}
