package com.alipay.iot.sdk.squirrel.open.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.alipay.iot.framework.okipc.api.annotation.OkIpcMethod;
import com.alipay.iot.framework.okipc.api.annotation.OkIpcServer;
import com.alipay.iot.sdk.squirrel.open.remote.InstallParams;
import com.alipay.iot.sdk.squirrel.open.remote.InstallResult;
import com.alipay.iot.sdk.squirrel.open.remote.InstalledAppInfo;

import java.util.List;

/**
 * 主要功能： 包管理
 */

@OkIpcServer(name = "PackageManagerService")
public interface ISPackageManager {
    /**
     * Every method here is served over IPC under the service name "PackageManagerService", so
     * clients and server must agree on that name. The INSTALL_FLAG_* values are distinct bits (2,
     * 4, 128) and can be OR-ed together, e.g. REPLACE_EXISTING | ALLOW_DOWNGRADE = 130.
     */
    int INSTALL_FLAG_ALLOW_DOWNGRADE = 128;
    int INSTALL_FLAG_ALLOW_TEST = 4;
    int INSTALL_FLAG_REPLACE_EXISTING = 2;
    /**
     * Parse failures occupy -100..-109. This one keeps the INSTALL_ prefix without RESULT_, but it
     * belongs to the same range.
     */
    int INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION = -102;
    int INSTALL_RESULT_FAILED_ABORTED = -115;
    /**
     * Result codes are negative on failure: -1..-27 general failures, -100..-109 parse failures,
     * -110..-117 further failures, and -20001 on its own. Keep new codes unique across all of
     * these.
     */
    int INSTALL_RESULT_FAILED_ALREADY_EXISTS = -1;
    int INSTALL_RESULT_FAILED_BAD_DEX_METADATA = -117;
    int INSTALL_RESULT_FAILED_CONFLICTING_PROVIDER = -13;
    int INSTALL_RESULT_FAILED_CONTAINER_ERROR = -18;
    /**
     * Sits far outside the other failure ranges, so it cannot collide with them.
     */
    int INSTALL_RESULT_FAILED_COPY_FILE_DESCRIPTOR_ERROR = -20001;
    int INSTALL_RESULT_FAILED_CPU_ABI_INCOMPATIBLE = -16;
    int INSTALL_RESULT_FAILED_DEXOPT = -11;
    int INSTALL_RESULT_FAILED_DUPLICATE_PACKAGE = -5;
    int INSTALL_RESULT_FAILED_DUPLICATE_PERMISSION = -112;
    int INSTALL_RESULT_FAILED_INSTANT_APP_INVALID = -116;
    int INSTALL_RESULT_FAILED_INSUFFICIENT_STORAGE = -4;
    int INSTALL_RESULT_FAILED_INTERNAL_ERROR = -110;
    int INSTALL_RESULT_FAILED_INVALID_APK = -2;
    int INSTALL_RESULT_FAILED_INVALID_INSTALL_LOCATION = -19;
    int INSTALL_RESULT_FAILED_INVALID_URI = -3;
    int INSTALL_RESULT_FAILED_MEDIA_UNAVAILABLE = -20;
    int INSTALL_RESULT_FAILED_MISSING_FEATURE = -17;
    int INSTALL_RESULT_FAILED_MISSING_SHARED_LIBRARY = -9;
    int INSTALL_RESULT_FAILED_NEWER_SDK = -14;
    int INSTALL_RESULT_FAILED_NO_MATCHING_ABIS = -113;
    int INSTALL_RESULT_FAILED_NO_SHARED_USER = -6;
    int INSTALL_RESULT_FAILED_OLDER_SDK = -12;
    int INSTALL_RESULT_FAILED_PACKAGE_CHANGED = -23;
    int INSTALL_RESULT_FAILED_PERMISSION_MODEL_DOWNGRADE = -26;
    int INSTALL_RESULT_FAILED_REPLACE_COULDNT_DELETE = -10;
    int INSTALL_RESULT_FAILED_SANDBOX_VERSION_DOWNGRADE = -27;
    int INSTALL_RESULT_FAILED_SHARED_USER_INCOMPATIBLE = -8;
    int INSTALL_RESULT_FAILED_TEST_ONLY = -15;
    int INSTALL_RESULT_FAILED_UID_CHANGED = -24;
    int INSTALL_RESULT_FAILED_UPDATE_INCOMPATIBLE = -7;
    int INSTALL_RESULT_FAILED_USER_RESTRICTED = -111;
    int INSTALL_RESULT_FAILED_VERIFICATION_FAILURE = -22;
    int INSTALL_RESULT_FAILED_VERIFICATION_TIMEOUT = -21;
    int INSTALL_RESULT_FAILED_VERSION_DOWNGRADE = -25;
    int INSTALL_RESULT_NO_NATIVE_LIBRARIES = -114;
    int INSTALL_RESULT_PARSE_FAILED_BAD_MANIFEST = -101;
    int INSTALL_RESULT_PARSE_FAILED_BAD_PACKAGE_NAME = -106;
    int INSTALL_RESULT_PARSE_FAILED_BAD_SHARED_USER_ID = -107;
    int INSTALL_RESULT_PARSE_FAILED_CERTIFICATE_ENCODING = -105;
    int INSTALL_RESULT_PARSE_FAILED_INCONSISTENT_CERTIFICATES = -104;
    int INSTALL_RESULT_PARSE_FAILED_MANIFEST_EMPTY = -109;
    int INSTALL_RESULT_PARSE_FAILED_MANIFEST_MALFORMED = -108;
    int INSTALL_RESULT_PARSE_FAILED_NOT_APK = -100;
    int INSTALL_RESULT_PARSE_FAILED_NO_CERTIFICATES = -103;
    /**
     * Reason codes 0..4 form a separate domain and reuse small values. POLICY = 1 equals
     * INSTALL_RESULT_SUCCEEDED, and DEVICE_RESTORE = 2 equals INSTALL_FLAG_REPLACE_EXISTING, so
     * never compare values across these groups.
     */
    int INSTALL_RESULT_REASON_DEVICE_RESTORE = 2;
    int INSTALL_RESULT_REASON_DEVICE_SETUP = 3;
    int INSTALL_RESULT_REASON_POLICY = 1;
    int INSTALL_RESULT_REASON_UNKNOWN = 0;
    int INSTALL_RESULT_REASON_USER = 4;
    /**
     * The only positive result code. Any value below zero is a failure.
     */
    int INSTALL_RESULT_SUCCEEDED = 1;

    /**
     * All methods use the same timeout value; give new methods the same annotation so they behave
     * alike.
     */
    @OkIpcMethod(timeout = -1)
    String[] getPackagesForUid(int uid);

    @OkIpcMethod(timeout = -1)
    int getPackageUid(String packageName, int flags, int userId);

    @OkIpcMethod(timeout = -1)
    PackageInfo getPackageInfo(String packageName, int flags, int userId);

    @OkIpcMethod(timeout = -1)
    List<PackageInfo> getInstalledPackages(int flags, int userId);

    /**
     * Retrieve all applications that are installed on the system.
     *
     * @param flags  Additional option flags.
     * @param userId default
     * @return A List of ApplicationInfo objects, one for each installed
     * application.
     */
    @OkIpcMethod(timeout = -1)
    List<ApplicationInfo> getInstalledApplications(int flags, int userId);

    @OkIpcMethod(timeout = -1)
    boolean clearUserData(String packageName);

    @OkIpcMethod(timeout = -1)
    List<InstalledAppInfo> getInstalledApps(int userId);


    @OkIpcMethod(timeout = -1)
    ApplicationInfo getApplicationInfo(String packageName, int flags, int userId);

    @OkIpcMethod(timeout = -1)
    boolean isInstalledPackage(String packageName);

    /**
     * Retrieve the icon of an application package.
     *
     * @param packageName The name of the package that this icon is coming from.
     * @return Returns a Bitmap containing the application's icon.
     */
    @OkIpcMethod(timeout = -1)
    Bitmap loadApplicationIcon(String packageName);

    /**
     * Retrieve the label of an application package.
     *
     * @param packageName The name of the package that this app's label is coming from.
     * @return Returns the application label.
     */
    @OkIpcMethod(timeout = -1)
    CharSequence loadApplicationLabel(String packageName);

    /**
     * Retrieve all of the information we know about a particular activity class.
     *
     * @param className The component of an Activity class.
     * @param flags     Additional option flags.
     * @param context   default
     * @return An ActivityInfo containing information about the activity.
     */
    @OkIpcMethod(timeout = -1)
    ActivityInfo getActivityInfo(ComponentName className, int flags, int context);


    /**
     * Resolves a launch Intent for a package, which a caller can pass to startActivity below.
     */
    @OkIpcMethod(timeout = -1)
    Intent getLaunchIntentForPackage(String packageName);

    @OkIpcMethod(timeout = -1)
    int checkPermission(String permName, String pkgName, int context);

    @OkIpcMethod(timeout = -1)
    PermissionGroupInfo getPermissionGroupInfo(String basePermission, int flags);

    /**
     * 安装apk
     *
     * @param filePath      文件路径
     * @param installParams 安装参数
     * @return installResult
     */
    @OkIpcMethod(timeout = -1)
    InstallResult installPackage(String filePath, InstallParams installParams);

    /**
     * The descriptor overload of installPackage; the result is read with the same INSTALL_RESULT_*
     * codes.
     */
    @OkIpcMethod(timeout = -1)
    InstallResult installPackageWidthFileDescriptor(ParcelFileDescriptor fileDescriptor,
                                                    int bytes, long bytesLength,
                                                    IBinder caller,
                                                    InstallParams installParams);

    @OkIpcMethod(timeout = -1)
    boolean uninstallPackage(String packageName);

    /**
     * 查询activity对应的信息
     */
    @OkIpcMethod(timeout = -1)
    List<ResolveInfo> queryIntentActivities(Intent intent,
                                            String resolvedType, int flags, int context);

    /**
     * Find a single content provider by its base path name.
     *
     * @param name        The name of the provider to find.
     * @param flags       Additional option flags.
     * @param userHandler default
     * @return A ProviderInfo object containing information about the
     * provider.
     */
    @OkIpcMethod(timeout = -1)
    ProviderInfo resolveContentProvider(String name,
                                        int flags, int userHandler);


    /**
     * Retrieve all of the information we know about a particular
     * content provider class.
     *
     * @param className The component of a ContentProvider class.
     * @param flags     Additional option flags.
     * @param userId    default
     * @return A ProviderInfo containing information about the
     * provider.
     */
    @OkIpcMethod(timeout = -1)
    ProviderInfo getProviderInfo(ComponentName className,
                                 int flags, int userId);

    /**
     * The component lookups share one argument order: component, then flags, then user id.
     */
    @OkIpcMethod(timeout = -1)
    ServiceInfo getServiceInfo(ComponentName component, int flags, int userId);

    @OkIpcMethod(timeout = -1)
    ActivityInfo getReceiverInfo(ComponentName component, int flags, int userId);

    /**
     * Query for content providers that are published at a particular authority.
     *
     * @param authority    The authority to look for.
     * @param resolveFlags default
     * @param flags        Additional option flags.
     * @param metaData     default
     * @return A List of ProviderInfo objects.
     */
    @OkIpcMethod(timeout = -1)
    List<ProviderInfo> queryContentProviders(String authority, int resolveFlags, int flags, String metaData);

    /**
     * Retrieve all receivers that can handle a broadcast of the given intent.
     *
     * @param intent The desired intent.
     * @param flags  Additional option flags.
     * @param userId default
     * @return A List of ResolveInfo objects containing one entry for each matching
     * receiver.
     */
    @OkIpcMethod(timeout = -1)
    List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags, int userId);

    /**
     * Determine the best service to handle for a given Intent.
     *
     * @param intent The Intent to find a matching service.
     * @param flags  Additional option flags.
     * @param userId default
     * @return Returns a ResolveInfo object containing the final service that
     * was resolved.
     */
    @OkIpcMethod(timeout = -1)
    ResolveInfo resolveService(Intent intent, String resolvedType, int flags, int userId);

    /**
     * Retrieve all services that can match the given intent.
     *
     * @param intent The desired intent.
     * @param flags  Additional option flags.
     * @param userId default
     * @return A List of ResolveInfo objects containing one entry for each matching
     * service.
     */
    @OkIpcMethod(timeout = -1)
    List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags, int userId);

    /**
     * Retrieve all providers that can match the given intent.
     *
     * @param intent The desired intent.
     * @param flags  Additional option flags.
     * @param userId default
     * @return A List of ResolveInfo objects containing one entry for each matching
     * provider.
     */
    @OkIpcMethod(timeout = -1)
    List<ResolveInfo> queryIntentContentProviders(Intent intent, String resolvedType, int flags, int userId);

    @OkIpcMethod(timeout = -1)
    boolean activitySupportsIntent(ComponentName className, Intent intent, String resolvedType);

    /**
     * Returns nothing, so the caller gets no result back through this call.
     */
    @OkIpcMethod(timeout = -1)
    void startActivity(Intent intent, Bundle options);

    @OkIpcMethod(timeout = -1)
    String getNameForUid(int uid);

    @OkIpcMethod(timeout = -1)
    int checkSignatures(String pkg1, String pkg2);

    /**
     * launch and launchWithParams take an appId rather than a package name and report the outcome
     * only as a boolean.
     */
    @OkIpcMethod(timeout = -1)
    boolean launch(String appId);

    @OkIpcMethod(timeout = -1)
    boolean launchWithParams(String appId, Bundle params);

    /**
     * Determine the best action to perform for a given Intent.
     *
     * @param intent The Intent to find a matching activity.
     * @param flags  Additional option flags.
     * @return Returns a ResolveInfo object containing the final activity intent
     * that was determined to be the best action.
     */
    @OkIpcMethod(timeout = -1)
    ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags, int userId);


}
