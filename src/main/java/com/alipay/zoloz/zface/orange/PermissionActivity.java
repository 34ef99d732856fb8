/*
 * Gates a launch behind runtime and overlay permissions. The caller passes a service intent or an
 * activity intent as extras, and the activity forwards it only once camera, storage, phone-state
 * and draw-over-other-apps are all granted. onCreate either requests the runtime set or goes
 * straight to checkOverlayPermission. onRequestPermissionsResult then moves on to the overlay
 * check or to reportNoPermission, and the overlay check comes back through onActivityResult. Both
 * request steps share REQUEST_CODE_PERMISSION, and every handled path ends in launchTarget or
 * reportNoPermission, each of which finishes the activity.
 */
package com.alipay.zoloz.zface.orange;

import app.perf.logging.PerfTimer;
import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@RequiresApi(Build.VERSION_CODES.M)
public class PermissionActivity extends Activity {
    private static final String TAG = "PermissionActivity";
    /**
     * Checked and requested as one group; a single denied entry is enough to send onCreate into
     * the request path.
     */
    public static String[] PERMISSIONS_REQUEST = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Also used for the overlay settings screen, so onActivityResult treats this code as the
     * overlay round trip.
     */
    public static final int REQUEST_CODE_PERMISSION = 1024;

    public Intent serviceIntent;   // 动作为启动service的intent
    public Intent activityIntent;  // 动作为启动Activity的intent
    public static final String KEY_SERVICE_INTENT = "service_intent";
    public static final String KEY_ACTIVITY_INTENT = "activity_intent";
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BioLog.d(TAG, "onCreate()...");
        final Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be absent and leave its field null; launchTarget decides which one
            // is used.
            serviceIntent = intent.getParcelableExtra(KEY_SERVICE_INTENT);
            activityIntent = intent.getParcelableExtra(KEY_ACTIVITY_INTENT);
        }

        if (!hasPermissions(PermissionActivity.this)) {
            requestPermissions(PERMISSIONS_REQUEST, REQUEST_CODE_PERMISSION);
        } else {
            checkOverlayPermission();
        }
    }

    /**
     * 判断所有权限是否就绪
     * @param context 上下文
     * @return true 有权限，false 无权限
     */
    public static boolean hasPermissions(Context context) {
        // Returns false at the first denied permission and logs only that one. With camera granted
        // and read storage denied, the log names read storage and the later entries are not
        // checked.
        for (String permission : PERMISSIONS_REQUEST) {
            int arg = context.checkSelfPermission(permission);
            if (PackageManager.PERMISSION_DENIED == arg) {
                BioLog.w("PERMISSION_DENIED : permission=" + permission);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        BioLog.d(TAG, "onRequestPermissionsResult()...grantResults:" + grantResults.length);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            boolean isGranted = true;   // 所有权限是否ok标志位
            // Every entry is checked so that all denials are logged. An empty grantResults array
            // skips the loop, leaves isGranted true and continues to the overlay check.
            for (int i = 0; grantResults.length > 0 && i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_DENIED == grantResults[i]) { // 有权限没开启
                    BioLog.w(TAG, "permission:" + permissions[i] + ", grant result:" + grantResults[i]);
                    isGranted = false;
                }
            }
            if (isGranted) {
                checkOverlayPermission();
            } else {
                reportNoPermission();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 检查悬浮窗权限
     */
    public final void checkOverlayPermission() {
        BioLog.i(TAG, "checkAndSettingOverlayPermission()...");
        // 判断悬浮窗权限
        if (!Settings.canDrawOverlays(PermissionActivity.this)) {
            // 申请悬浮窗权限
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            // Opens the settings screen for this package only. When the user returns,
            // onActivityResult checks canDrawOverlays again rather than relying on the result
            // code.
            startActivityForResult(intent, REQUEST_CODE_PERMISSION);
            Toast.makeText(PermissionActivity.this, getString(R.string.request_overlay_permission_note), Toast.LENGTH_SHORT).show();
        } else {
            launchTarget();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BioLog.d(TAG, "onActivityResult()...resultCode:" + resultCode);

        // Only the overlay round trip is handled here; any other request code goes to super and
        // the activity closes without launching or reporting.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // 判断悬浮窗权限
            if (Settings.canDrawOverlays(PermissionActivity.this)) {
                launchTarget();
            } else {
                reportNoPermission();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        BioLog.d(TAG, "onDestroy()...");
        super.onDestroy();
    }

    public final void launchTarget() {
        try {
            // The service intent takes priority, so if both extras were supplied only the service
            // is started.
            if (serviceIntent != null) {
                BioLog.d(TAG, "mContext.startService(intent=" + serviceIntent + ") : bundle=" + serviceIntent.getExtras());
                startService(serviceIntent);
            } else if (getIntent().hasExtra(KEY_ACTIVITY_INTENT) && activityIntent != null) {
                // Reached only when the launching intent still carries the activity extra and it
                // parsed to a non-null intent; the sequence log and phase trace run after the
                // start call.
                BioLog.i(TAG, "zolozTime --> mContext.startActivity(intent=" + activityIntent + ") : bundle=" + activityIntent.getExtras());
                startActivity(activityIntent);
                AlipayLoggerFactory.getSequenceLogger()
                        .add("EnterDetectionStart")
                        .submit();
                PerfTimer.tracePhase();
            }
        } catch (Exception e) {
            // A failure to start either target is only logged, and the activity still finishes
            // below.
            BioLog.e(TAG, "failed to start service");
        }
        finish();
    }

    /**
     * Used for every denial, runtime or overlay, and always dispatches the no-camera-permission
     * sub code with its message before logging an exception and closing.
     */
    public final void reportNoPermission() {
        BioLog.i(TAG, "callbackNoPermission()...");
        SmileObserverData o = new SmileObserverData();
        o.action = 1003;
        o.subCode = ZcodeConstants.ZCODE_NO_CAMERA_PERMISSION;
        o.msg = ZcodeConstants.getMessage(o.subCode);
        ResultDispatcher.getInstance().dispatch(o);
        AlipayLoggerFactory.getExceptionLogger().addException("vd_permission", "no_permission");
        finish();
    }
}
