/*
 * Hides Android version differences behind static helpers that check Build.VERSION.SDK_INT and
 * fall back to an older call or to reflection on earlier releases. The methods share no state and
 * can be called in any order.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class ApiCompat {

    private static final String TAG = "ApiCompat";

    /**
     * PREVIEW_SDK_INT is read only from API 23 up; on older releases the result stays 0.
     */
    public static int getPreviewSdkInt() {
        int previewSdkInt = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            previewSdkInt = Build.VERSION.PREVIEW_SDK_INT;
        }
        return previewSdkInt;
    }

    /**
     * Returns null below API 26. Otherwise sourceDir comes first, then splitSourceDirs,
     * sharedLibraryFiles and resourceDirs in that order, and null arrays are skipped; for example,
     * a base APK with two splits and no libraries or resource dirs gives three paths.
     */
    public static String[] getAllApkPaths(ApplicationInfo appInfo) {
        String[] result = null;
        if (Build.VERSION.SDK_INT >= 26) {
            String[] resourceDirs = null;

            try {
                // resourceDirs is read by reflection; if that throws, the error is logged and the
                // field is treated as absent rather than failing the whole call.
                resourceDirs = (String[]) ReflectUtil.getFieldValue(appInfo, "resourceDirs");
            } catch( Throwable e ) {
                TraceLogger.w( TAG, e );
            }

            String[][] attachedPaths = new String[][]{
                    appInfo.splitSourceDirs,
                    appInfo.sharedLibraryFiles,
                    resourceDirs
            };

            List<String> apkSet = new ArrayList<>(10);
            if( appInfo.sourceDir != null ) {
                apkSet.add( appInfo.sourceDir );
            }
            for( int i = 0; i < 3; ++i ) {
                if( attachedPaths[ i ] != null ) {
                    apkSet.addAll( Arrays.asList( attachedPaths[ i ] ) );
                }
            }
            result = apkSet.toArray( new String[0] );
        }
        return result;
    }

    public static String[] getSupported64BitABIS() {
        return Build.SUPPORTED_64_BIT_ABIS;
    }

    public static File getDataDir(Context context) {
        File dataDir = null;
        if (Build.VERSION.SDK_INT >= 24) {
            dataDir = context.getDataDir();
        } else {
            // Before API 24 the data directory is taken as the parent of the files directory.
            dataDir = context.getFilesDir().getParentFile();
        }
        return dataDir;
    }

    public static void setTheme(ContextThemeWrapper contextWrapper, Resources.Theme theme) {
        if (Build.VERSION.SDK_INT >= 29) {
            contextWrapper.setTheme(theme);
        } else {
            // Before API 29 the theme is stored by writing ContextThemeWrapper's mTheme field
            // through reflection.
            ReflectUtil.setFieldValue(ContextThemeWrapper.class, contextWrapper, "mTheme", theme);
        }
    }
}
