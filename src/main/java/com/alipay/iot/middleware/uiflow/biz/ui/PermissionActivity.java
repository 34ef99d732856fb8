/*
 * Asks for camera, storage and phone-state runtime permissions, then for the permission to draw
 * over other apps, and reports the outcome as a local broadcast. onCreate requests the runtime set
 * when any of it is missing, otherwise goes straight to the overlay check. The runtime result
 * leads either to the overlay check or to a denial, and the overlay settings screen returns
 * through onActivityResult. Each path ends in callbackGranted or callbackNoPermission, which send
 * the caller's granted or denied Intent when the type extra is local_broadcast and then finish.
 * Window transition animations are turned off at creation, start and pause.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.middleware.uiflow.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
@RequiresApi(23)
public class PermissionActivity extends Activity {
    private static final String TAG = PermissionActivity.class.getSimpleName();
    /**
     * Used for both the runtime request and the overlay settings screen; they are told apart by
     * which callback fires, onRequestPermissionsResult or onActivityResult.
     */
    public static final int REQUEST_CODE_PERMISSION = 1024;
    public static final String KEY_GRANTED_INTENT = "granted_intent";
    public static final String KEY_DENIED_INTENT = "denied_intent";
    public static final String KEY_TYPE = "type";
    public static final String TYPE_LOCAL_LOCAL_BROADCAST = "local_broadcast";
    /**
     * Requested as one set and checked by hasPermissions(Context).
     */
    public static String[] PERMISSIONS_REQUEST = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    private Intent mGrantedIntent;
    private Intent mDeniedIntent;
    private String mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the activity opens with no transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        BioLog.d(TAG, "onCreate()...");
        Intent intent = getIntent();
        if (null != intent) {
            // Both intents and the type stay null when the extras are absent; then the callbacks
            // send nothing and just finish.
            mGrantedIntent = intent.getParcelableExtra(KEY_GRANTED_INTENT);
            mDeniedIntent = intent.getParcelableExtra(KEY_DENIED_INTENT);
            mType = intent.getStringExtra(KEY_TYPE);
        }
        // Checked against the whole PERMISSIONS_REQUEST list, so one missing permission triggers a
        // request for all four.
        if (!hasPermissions(this)) {
            requestPermissions(PERMISSIONS_REQUEST, REQUEST_CODE_PERMISSION);
        } else {
            checkAndSettingOverlayPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        BioLog.d(TAG, "onRequestPermissionsResult()...grantResults:" + grantResults.length);
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // A single denial counts as failure. An empty result array counts as granted, because
            // the loop never runs.
            boolean allPermissionGranted = hasPermissions(grantResults);
            if (allPermissionGranted) {
                checkAndSettingOverlayPermission();
            } else {
                callbackNoPermission();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BioLog.d(TAG, "onActivityResult()...resultCode:" + resultCode);
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // The settings screen's resultCode is not read; only the actual overlay state decides.
            if (Settings.canDrawOverlays(this)) {
                callbackGranted();
            } else {
                callbackNoPermission();
            }
        }
    }

    @Override
    protected void onDestroy() {
        BioLog.d(TAG, "onDestroy()...");
        super.onDestroy();
    }

    public static boolean hasPermissions(Context context) {
        boolean granted = true;
        for (String permission : PERMISSIONS_REQUEST) {
            // Stops at the first denied permission. For example, camera granted and read-storage
            // denied returns false after two checks.
            if (PackageManager.PERMISSION_DENIED == context.checkSelfPermission(permission)) {
                granted = false;
                BioLog.w("PERMISSION_DENIED : permission=" + permission);
                break;
            }
        }
        return granted;
    }

    private static boolean hasPermissions(int[] grantResults) {
        boolean granted = true;
        // Any value other than PERMISSION_DENIED passes.
        for (int i = 0; grantResults.length > 0 && i < grantResults.length; i++) {
            if (PackageManager.PERMISSION_DENIED == grantResults[i]) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    private void checkAndSettingOverlayPermission() {
        BioLog.i(TAG, "checkAndSettingOverlayPermission()...");
        if (!UIFlowHelper.hasOverlayPermission(this)) {
            try {
                // Opens the overlay settings page for this package. If starting it throws, the
                // denial callback runs at once.
                Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(overlay, REQUEST_CODE_PERMISSION);
            } catch (Throwable e) {
                BioLog.e(TAG, "ACTION_MANAGE_OVERLAY_PERMISSION error", e);
                callbackNoPermission();
            }

            Toast.makeText(this, getString(R.string.soldetec_request_overlay_permission_note), Toast.LENGTH_LONG)
                    .show();
        } else {
            callbackGranted();
        }
    }

    private void callbackGranted() {
        try {
            // The granted intent is sent only for the local_broadcast type. With any other type or
            // with no intent nothing is sent, yet the activity still finishes. A failing broadcast
            // is logged and does not stop finish.
            if (TYPE_LOCAL_LOCAL_BROADCAST.equals(mType) && mGrantedIntent != null) {
                BioLog.d(TAG, "mContext.startService(intent=" + mGrantedIntent
                        + ") : bundle=" + mGrantedIntent.getExtras());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mGrantedIntent);
            }
        } catch (Exception e) {
            BioLog.e(TAG, "failed to start service");
        }
        finish();
    }

    private void callbackNoPermission() {
        BioLog.i(TAG, "callbackNoPermission()...");
        // Same rule for denial, but the send is not wrapped in a catch.
        if (TYPE_LOCAL_LOCAL_BROADCAST.equals(mType) && mDeniedIntent != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mDeniedIntent);
        }
        finish();
    }

    @Override
    protected void onStart() {
        // Cleared again in onStart and onPause, so coming back and leaving show no animation
        // either.
        overridePendingTransition(0, 0);
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }
}
