/*
 * Holds per-package storage sizes and reports storage facts as string values in a Bundle. The
 * static helpers report multimedia cache presence, data and external storage capacity, and install
 * location. obtainMultimediaCache checks each resource from the "APResourceList" config against
 * the image, file or video service and writes the result under "MRState". toBundle combines the
 * instance sizes with capacities read at call time. The storage helpers return -1 on failure, and
 * the install-location helper returns "UNKNOWN".
 */
package com.alipay.android.phone.mobilesdk.apm.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageOriginalQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class PackageStats {

    /**
     * The instance fields start at 0 and are filled by the caller; mediaSize, obbSize and appSize
     * are not included in toBundle.
     */
    public String packageName;
    public long   dataSize;
    public long   cacheSize;
    public long   extDataSize;
    public long   extCacheSize;
    public long   mediaSize;
    public long   obbSize;
    public long   appSize;
    public long   extAppDirSize;

    public static Bundle obtainMultimediaCache() {
        LoggerFactory.getTraceLogger().info("PackageStats", "obtainMultimediaCache");
        Bundle data = new Bundle();
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
        // The config value is expected to be a JSON array of objects that each have string "id"
        // and "type" fields.
        String resourceListJsonString = configService.getConfig("APResourceList");

        List<MultimediaResource> resourceList = null;
        try {
            if (!TextUtils.isEmpty(resourceListJsonString)) {
                JSONArray array = new JSONArray(resourceListJsonString);
                int len = array.length();
                // An empty array leaves the list null, so it is reported as -1 just like a parse
                // failure.
                if (len > 0) {
                    resourceList = new ArrayList<MultimediaResource>(len);
                    for (int i = 0; i < len; i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object != null) {
                            // A missing field throws into the catch below; entries added before
                            // the failure stay in the list and are still checked.
                            String id = object.getString("id");
                            String type = object.getString("type");
                            resourceList.add(new MultimediaResource(id, type));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PackageStats", "getMultimediaResourceState parse resource list error", e);
        }

        if (resourceList == null) {
            data.putString("MRState", "-1");
            return data;
        }

        StringBuilder state = new StringBuilder();
        try {
            MultimediaImageService imageService = (MultimediaImageService) microApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
            MultimediaVideoService videoService = (MultimediaVideoService) microApplicationContext.findServiceByInterface(MultimediaVideoService.class.getName());
            MultimediaFileService fileService = (MultimediaFileService) microApplicationContext.findServiceByInterface(MultimediaFileService.class.getName());
            for (int i = 0; i < resourceList.size(); i++) {
                MultimediaResource resource = resourceList.get(i);
                String type = resource.getType();
                String id = resource.getId();
                String inLocal = "0";
                // Entries with an empty type or id are left out of the state string.
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                    continue;
                }
                // Types are matched case-insensitively, and an unknown type is reported as "0".
                if ("img".equalsIgnoreCase(type)) {
                    APImageOriginalQuery query = new APImageOriginalQuery(id);
                    query.businessId = "FRW.PREDL";
                    APImageQueryResult queryResult = imageService.queryImageFor(query);
                    inLocal = queryResult != null && queryResult.success ? "1" : "0";
                } else if ("file".equalsIgnoreCase(type)
                        || "audio".equalsIgnoreCase(type)) {//audio和file这里通过file查
                    // The plain file cache is tried first, then the encrypted cache; a hit in
                    // either counts as local.
                    APFileQueryResult queryResult = fileService.queryCacheFile(id);
                    if (queryResult != null && queryResult.success) {
                        inLocal = "1";
                    } else {
                        queryResult = fileService.queryEncryptCacheFile(id);
                        if (queryResult != null && queryResult.success) {
                            inLocal = "1";
                        }
                    }
                } else if ("video".equalsIgnoreCase(type)) {
                    if (videoService.isVideoAvailable(id)) {
                        inLocal = "1";
                    }
                }
                // Each entry is written as id:flag and joined with '|', for example "a1:1|v2:0".
                state.append(id).append(":").append(inLocal);
                if (i != resourceList.size() - 1) {
                    state.append("|");
                }
            }
        } catch (Throwable e) {
            // Any failure while looking up services or querying resources discards the partial
            // string and reports -1.
            LoggerFactory.getTraceLogger().error("PackageStats", "getMultimediaResourceState check resource is in local error", e);
            data.putString("MRState", "-1");
            return data;
        }
        data.putString("MRState", state.toString());
        return data;
    }

    public PackageStats(String pkgName) {
        packageName = pkgName;
    }

    public final Bundle toBundle(Context context) {
        Bundle data = new Bundle();
        // Total usage is data + cache + external data + external cache + external app directory;
        // for example 100 + 20 + 30 + 5 + 45 gives "200".
        data.putString("storageUsage", String.valueOf(dataSize + cacheSize + extDataSize + extCacheSize + extAppDirSize));
        data.putString("SUData", String.valueOf(dataSize));
        data.putString("SUExtData", String.valueOf(extDataSize));
        data.putString("SUCache", String.valueOf(cacheSize));
        data.putString("SUExtCache", String.valueOf(extCacheSize));
        data.putString("SUExtAlipay", String.valueOf(extAppDirSize));
        data.putString("SUAvailable", String.valueOf(getDataStorageBytes(true)));
        data.putString("SUExtAvailable", String.valueOf(getExternalStorageBytes(true)));
        data.putString("SUTotal", String.valueOf(getDataStorageBytes(false)));
        data.putString("SUExtTotal", String.valueOf(getExternalStorageBytes(false)));
        data.putString("SUExtRemovable", String.valueOf(Environment.isExternalStorageRemovable()));
        data.putString("SUExtEmulated", String.valueOf(Environment.isExternalStorageEmulated()));
        data.putString("SUInsLoc", getInstallLocation(context));
        return data;
    }

    /**
     * When avilble is true, the count is available blocks, otherwise all blocks. API 18 and later
     * use the long getters, older versions the int ones, and the product is taken as a long:
     * 4096-byte blocks x 1,000,000 blocks give 4,096,000,000. Any exception gives -1.
     */
    public static long getDataStorageBytes(boolean avilble) {
        StatFs internaStatFs;
        try {
            internaStatFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize;
            long totalBlocks;
            if (Build.VERSION.SDK_INT >= 18){
                blockSize = internaStatFs.getBlockSizeLong();
                totalBlocks = avilble ? internaStatFs.getAvailableBlocksLong(): internaStatFs.getBlockCountLong();
            } else{
                blockSize = internaStatFs.getBlockSize();
                totalBlocks = avilble ? internaStatFs.getAvailableBlocks(): internaStatFs.getBlockCount();
            }
            return totalBlocks * blockSize;
        } catch (Exception e) {
            // failures are reported as -1
        }
        return -1;
    }

    /**
     * Works the same as getDataStorageBytes, but for the primary external storage directory, so an
     * unavailable or unreadable volume gives -1.
     */
    public static long getExternalStorageBytes(boolean avilble) {
        StatFs externalStatFs;
        try {
            externalStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize;
            long totalBlocks;
            if (Build.VERSION.SDK_INT >= 18){
                blockSize = externalStatFs.getBlockSizeLong();
                totalBlocks = avilble ? externalStatFs.getAvailableBlocksLong(): externalStatFs
                        .getBlockCountLong();
            } else{
                blockSize = externalStatFs.getBlockSize();
                totalBlocks = avilble ? externalStatFs.getAvailableBlocks(): externalStatFs.getBlockCount();
            }
            return totalBlocks * blockSize;
        } catch (Exception e) {
            // failures are reported as -1
        }
        return -1;
    }

    /**
     * Returns "EXT" when the app's FLAG_EXTERNAL_STORAGE flag is set and "INNER" otherwise.
     * Anything thrown, including by a null context, leaves "UNKNOWN".
     */
    public static String getInstallLocation(Context con) {
        String insloc = "UNKNOWN";
        try {
            ApplicationInfo info = con.getApplicationContext().getApplicationInfo();
            insloc = (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0 ? "EXT" : "INNER";
        } catch (Throwable t) {
        }
        return insloc;
    }
}
