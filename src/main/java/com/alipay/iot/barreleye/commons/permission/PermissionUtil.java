/*
 * Static helpers that check storage and phone-state permissions and drive
 * PermissionRequestActivity to ask for READ_PHONE_STATE. When the permission is missing,
 * RequiresReadPhoneStatePermission either asks through the live activity or stores the permissions
 * in pendingperms and starts the activity; MyObserver then reads pendingperms on ON_CREATE and
 * issues the request. query_perm_cnt is shared static state that limits how often the request path
 * runs. Once the permission is held, the same call finishes any open request activity.
 */
package com.alipay.iot.barreleye.commons.permission;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtil {
    // note, 权限相关的 REQIOREST CODE 不可和业务方冲突
    public static final int RC_CAMERA_PERM          = 123;
    public static final int RC_LOCATION_CONTACTS_PERM = 124;
    /**
     * Must match the AfterPermissionGranted code on PermissionRequestActivity, or the granted
     * callback never reaches it.
     */
    public static final int RC_READ_PHONE_STATE_PERM  = 125;

    public static final String READ_PHONE_STATE_STR = "Read Phone State";

    /**
     * Incremented on each call that finds the permission missing; nothing here resets it.
     */
    public static int query_perm_cnt;
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Written just before PermissionRequestActivity is started and never cleared here, so every
     * later ON_CREATE of that activity issues the request again.
     */
    private static String[] pendingperms;
    /**
     * Registered by PermissionRequestActivity.onCreate, so its ON_CREATE handler runs for that
     * activity after sInstance has been set.
     */
    public static class MyObserver implements LifecycleObserver {
        private static final String TAG = "PermLifecycleObserver";
        public static ChangeQuickRedirect redirectTarget;

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void connectListener() {
            ChangeQuickRedirect target = MyObserver.redirectTarget;
            if (target != null && PatchProxy.proxy(new Object[0], this, target, false,
                    "connectListener()", new Class[0], void.class).isSupported) return;
            Log.d(TAG, "connectListener:  --------   ON_CREATE");
            Activity activity = PermissionRequestActivity.getInstance();
            if (pendingperms != null) {
                // pendingperms is only non-null after RequiresReadPhoneStatePermission had to
                // launch the activity, so a direct launch without that path asks nothing.
                EasyPermissions.a(activity, READ_PHONE_STATE_STR, pendingperms);
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void disconnectListener() {
            ChangeQuickRedirect target = MyObserver.redirectTarget;
            if (target != null && PatchProxy.proxy(new Object[0], this, target, false,
                    "disconnectListener()", new Class[0], void.class).isSupported) return;
            Log.d(TAG, "disconnectListener: -------   ON_DESTROY");
        }

    }

    private static final String[] READ_PHONE_STATE_PERM  = new String[] {
            android.Manifest.permission.READ_PHONE_STATE,
    };

    private static final String[] EXTERNAL_STORAGE_PERM = new String[] {
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasExternalStoragePermission(Context c) {
        ChangeQuickRedirect target = redirectTarget;
        if (target != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{c}, null, target, true,
                    "hasExternalStoragePermission(android.content.Context)", new Class[]{Context.class}, boolean.class);
            if (result.isSupported) return (Boolean) result.result;
        }
        // True only when both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are granted.
        return EasyPermissions.hasPermissions(c, EXTERNAL_STORAGE_PERM);
    }


    public static boolean hasReadPhoneStatePermission(Context c) {
        ChangeQuickRedirect target = redirectTarget;
        if (target != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{c}, null, target, true,
                    "hasReadPhoneStatePermission(android.content.Context)", new Class[]{Context.class}, boolean.class);
            if (result.isSupported) return (Boolean) result.result;
        }
        try {
            return EasyPermissions.hasPermissions(c, android.Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {
            // Any exception from the check is reported as not granted instead of being thrown to
            // the caller.
            return false;
        }

    }

    public static void RequiresReadPhoneStatePermission(Context context) {
        ChangeQuickRedirect target = redirectTarget;
        if (target != null && PatchProxy.proxy(new Object[]{context}, null, target, true,
                "RequiresReadPhoneStatePermission(android.content.Context)", new Class[]{Context.class},
                void.class).isSupported) return;
        String[] perms = READ_PHONE_STATE_PERM;
        // If already granted, any open request activity is closed and no counter is touched.
        if (EasyPermissions.hasPermissions(context, perms)) {
            Activity activity = PermissionRequestActivity.getInstance();
            if (activity != null && !activity.isFinishing()) activity.finish();
            return;
        }

        // Post-increment compares the old value: counts 0, 1, 2 and 3 pass and the call at count 4
        // returns, so at most four requests go out from this method.
        if (query_perm_cnt++ > 3) return;
        Activity activity = PermissionRequestActivity.getInstance();
        // With no live activity, or one already finishing, a new one is launched and the request
        // waits in pendingperms for its ON_CREATE; otherwise the live activity asks directly.
        if (activity == null || activity.isFinishing()) {
            pendingperms = perms;
            Intent intent = new Intent(context, PermissionRequestActivity.class);
            // The boolean result is ignored, so a failed launch leaves pendingperms set without
            // any request.
            startActivity(context, intent);
        } else {
            EasyPermissions.a(activity, READ_PHONE_STATE_STR, perms);
        }
    }

    private static boolean startActivity(Context context, Intent intent) {
        ChangeQuickRedirect target = redirectTarget;
        if (target != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, intent}, null, target, true,
                    "startActivity(android.content.Context,android.content.Intent)",
                    new Class[]{Context.class, Intent.class}, boolean.class);
            if (result.isSupported) return (Boolean) result.result;
        }
        try {
            // NEW_TASK lets a non-activity context start the activity; CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any launch exception is swallowed and reported as false.
            return false;
        }
    }
}
