/*
 * Loads remote-bundle descriptions from two JSON asset files into a lazily created singleton. The
 * second file is merged into the first so that one bundle name can carry several versions joined
 * by '|'. The constructor then builds a reused-bundle table keyed by bundle name, each value a
 * one-entry map from that name to its version set. Callers look up sizes by name or take the table
 * as it stands, and RemoteBundleConfig holds one entry that can travel through a Parcel.
 */
package com.alipay.mobile.quinox.bundle;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="util", Level="framework", Product="quinox")
public class MPaaSRemoteBundle {

    private static MPaaSRemoteBundle instance = null;    //单例模式的实例
    /**
     * Merged entries in the order first seen; a bundle whose versions come from both files ends up
     * as a single entry with its versions joined by '|'.
     */
    private List<RemoteBundleConfig> remoteBundleConfigs = new ArrayList<>();
    /**
     * bundleName -> {bundleName -> versions}; filled in the constructor and not changed afterwards
     * by this class.
     */
    private Map<String, Map<String, Set<String>>> reusedBundles = new HashMap<>();

    private MPaaSRemoteBundle() {
        try {
            String configString = readAssetFile(ContextHolder.getContext(),
                    "mpaas_remote_bundles_info.cfg");
            String configLocalString = readAssetFile(ContextHolder.getContext(),
                    "mpaas_remote_bundles_info_local.cfg");

            // The base file is merged first, so local versions are appended after its versions. An
            // absent file makes readAssetFile return null, and that merge does nothing.
            mergeRemoteBundleConfigs(configString, remoteBundleConfigs);
            mergeRemoteBundleConfigs(configLocalString, remoteBundleConfigs);

            if (remoteBundleConfigs.size() > 0) {
                for (RemoteBundleConfig remoteBundleConfig : remoteBundleConfigs) {
                    Map<String, Set<String>> map = new HashMap<>();
                    Set<String> versionSet = new HashSet<>();
                    if (!StringUtil.isEmpty(remoteBundleConfig.version)) {
                        // "1.0|2.0" becomes {"1.0","2.0"}; the pipe is escaped because split takes
                        // a regex.
                        String[] verAry = remoteBundleConfig.version.split("\\|");
                        if (verAry.length > 0) {
                            versionSet.addAll(Arrays.asList(verAry));
                        }
                    }
                    // Entries with no version stay out of the table, and a later entry with the
                    // same name replaces an earlier one's mapping.
                    if (!versionSet.isEmpty()) {
                        map.put(remoteBundleConfig.bundleName, versionSet);
                        reusedBundles.put(remoteBundleConfig.bundleName, map);
                    }
                }
            }
        }catch (Throwable t){
            // A failure is logged and whatever was built so far is kept, so the singleton is still
            // created, possibly empty.
            LoggerFactory.getTraceLogger().warn("BundleUpdate.MPaaSRemoteBundle", t);
        }
    }

    /**
     * 定义一个获取实例的方法
     */
    public static MPaaSRemoteBundle getInstance() {
        // 避免不必要的同步
        if (instance == null) {
            synchronized (MPaaSRemoteBundle.class) {
                //在同步块内进行 二次判断
                if (instance == null) {
                    instance = new MPaaSRemoteBundle();
                }
            }
        }
        return instance;
    }

    /**
     * Matches only entries that existed before this call. A match needs the same name, a non-empty
     * stored version and a different incoming version, and then the version is appended: existing
     * a/1.0 plus incoming a/2.0 gives a/"1.0|2.0". Anything unmatched is added as a new entry,
     * including an identical version or a new name appearing twice in one array.
     */
    private static void mergeRemoteBundleConfigs(String configString,
                                                 List<RemoteBundleConfig> remoteBundleConfigs){
        if (TextUtils.isEmpty(configString) || remoteBundleConfigs==null)
            return;

        try {
            // The snapshot holds the same objects, and the live list only grows at its end. An
            // index k into it is therefore valid for the live list, and versions appended earlier
            // in this call are seen by later matches.
            List<RemoteBundleConfig> lastRemoteConfigs = new ArrayList<>(remoteBundleConfigs);
            JSONArray configJSONArray = new JSONArray(configString);
            if (configJSONArray.length() > 0) {
                for (int i = 0; i < configJSONArray.length(); i++) {
                    JSONObject configObject = configJSONArray.getJSONObject(i);
                    // getString throws when a field is missing; the catch then ends the loop and
                    // keeps the entries merged so far.
                    String bundleName = configObject.getString("bundleName");
                    String version = configObject.getString("version");
                    String size = configObject.getString("size");
                    boolean bFind = false;
                    for (int k=0; k<lastRemoteConfigs.size(); k++){
                        String existName = lastRemoteConfigs.get(k).bundleName;
                        String existVersion = lastRemoteConfigs.get(k).version;
                        if (!TextUtils.isEmpty(existVersion) && TextUtils.equals(existName, bundleName)){
                            if (!TextUtils.equals(existVersion, version)){
                                remoteBundleConfigs.get(k).version = existVersion + "|" + version;
                                bFind = true;
                                break;
                            }
                        }
                    }

                    if (!bFind) {
                        RemoteBundleConfig remoteBundleConfig = new RemoteBundleConfig(
                                bundleName, version, size);
                        remoteBundleConfigs.add(remoteBundleConfig);
                    }
                }
            }
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().warn("BundleUpdate.MPaaSRemoteBundle", t);
        }
    }

    /**
     * Returns null for a missing, unreadable or empty asset and logs only the failures.
     */
    private static String readAssetFile(Context context, String filePath){
        try {
            String streamToString = StreamUtil.streamToString(context.getAssets().open(filePath));
            if (!TextUtils.isEmpty(streamToString)) {
                return streamToString;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("BundleUpdate.MPaaSRemoteBundle", t);
        }
        return null;
    }

    /**
     * Uses the first entry with this name: size "20480" gives 20480. The result is -1 for an empty
     * name, no matching entry, or a size that is not a valid long.
     */
    public long getRemoteBundleSize(String bundleName) {
        long result = -1;
        if (!TextUtils.isEmpty(bundleName)) {
            for (RemoteBundleConfig remoteBundleConfig : remoteBundleConfigs) {
                if (bundleName.equals(remoteBundleConfig.bundleName)){
                    try {
                        result = Long.parseLong(remoteBundleConfig.size);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().warn("BundleUpdate.MPaaSRemoteBundle", t);
                    }
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Returns the live map, so changes a caller makes are seen by every later user of the
     * singleton.
     */
    public Map<String, Map<String, Set<String>>> getReusedBundle() {
        return reusedBundles;
    }

    @MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="util", Level="framework", Product="quinox")
    public static class RemoteBundleConfig implements Parcelable {
        public String bundleName;
        public String version;
        public String size;

        protected RemoteBundleConfig(String bundleName, String version, String size) {
            this.bundleName = bundleName;
            this.version = version;
            this.size = size;
        }

        /**
         * Reads fields in the order writeToParcel writes them; changing one order without the
         * other mixes up the fields.
         */
        protected RemoteBundleConfig(Parcel in) {
            bundleName = in.readString();
            version = in.readString();
            size = in.readString();
        }

        public static final Creator<RemoteBundleConfig> CREATOR = new Creator<RemoteBundleConfig>() {
            @Override
            public RemoteBundleConfig createFromParcel(Parcel in) {
                return new RemoteBundleConfig(in);
            }

            @Override
            public RemoteBundleConfig[] newArray(int size) {
                return new RemoteBundleConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bundleName);
            dest.writeString(version);
            dest.writeString(size);
        }
    }
}
