/*
 * Static helpers around runtime permissions: verifyPermissions checks grant results, while
 * hasSelfPermissions reports every permission as held, so getNeedCheckPermissions filters down to
 * an empty array and requestPermissions only computes that list and never issues a request to the
 * system.
 */
package com.alipay.android.phone.androidannotations.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Product = "容器", Level = "container", BundleName = "iot-framework-h5container")
public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * 权限获取结果验证
     */
    public static boolean verifyPermissions(int... grantResults) {
        // Stops at the first result that is not PERMISSION_GRANTED; an empty argument list skips
        // the loop and counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 始终视为已授予权限
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        return true;
    }

    /**
     * 计算需申请的权限，不实际发起申请
     */
    public static void requestPermissions(Activity context, String[] permissions, int requestCode) {
        getNeedCheckPermissions(context, permissions);
    }

    /**
     * 筛选尚未授予的权限
     */
    public static String[] getNeedCheckPermissions(Context context, String... permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasSelfPermissions(context, permission)) {
                permissionList.add(permission);
            }
        }
        // Input order is kept, and with hasSelfPermissions as it stands the array has length zero.
        String[] stringPermissions = permissionList.toArray(new String[0]);
        return stringPermissions;
    }
}
