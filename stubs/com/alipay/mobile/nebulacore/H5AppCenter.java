// Stand-in for the web container engine: the offline apps, their descriptions and installed packages
// (kept under files/nebula/<appId>/<version>.amr).
package com.alipay.mobile.nebulacore;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5PreSetPkgInfo;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class H5AppCenter implements H5AppCenterService {
    private static final String TAG = "H5AppCenter";
    private final Map<String, AppInfo> apps = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> installed = new ConcurrentHashMap<>();

    @Override
    public void loadPresetAppList(InputStream appListJson) {
        try {
            Object json = JSON.parse(H5FileUtil.read(appListJson));
            JSONArray items = null;
            if (json instanceof JSONArray) {
                items = (JSONArray) json;
            } else if (json instanceof JSONObject) {
                JSONObject object = (JSONObject) json;
                items = object.containsKey("data") ? object.getJSONArray("data") : new JSONArray();
                if (object.containsKey("app_id")) {
                    items.add(object);
                }
            }
            if (items == null) {
                return;
            }
            for (Object item : items) {
                if (item instanceof JSONObject) {
                    AppInfo info = ((JSONObject) item).toJavaObject(AppInfo.class);
                    if (!TextUtils.isEmpty(info.app_id)) {
                        apps.put(info.app_id, info);
                    }
                }
            }
        } catch (Exception e) {
            H5Log.e(TAG, "loadPresetAppList", e);
        }
    }

    @Override
    public void loadPresetApp(List<H5PreSetPkgInfo> pkgInfos) {
        Context context = H5Utils.getContext();
        for (H5PreSetPkgInfo info : pkgInfos) {
            InputStream in = info.getInputStream();
            if (in == null || TextUtils.isEmpty(info.getAppId()) || context == null) {
                continue;
            }
            File file = new File(context.getFilesDir(), "nebula/" + info.getAppId() + "/" + info.getVersion() + ".amr");
            try {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                Set<String> versions = installed.get(info.getAppId());
                if (versions == null) {
                    versions = new HashSet<>();
                    installed.put(info.getAppId(), versions);
                }
                versions.add(info.getVersion());
            } catch (Exception e) {
                H5Log.e(TAG, "loadPresetApp " + info.getAppId(), e);
            }
        }
    }

    @Override
    public AppInfo getAppInfo(String appId) {
        return appId == null ? null : apps.get(appId);
    }

    @Override
    public boolean isInstalled(String appId, String version) {
        Set<String> versions = appId == null ? null : installed.get(appId);
        return versions != null && (version == null || versions.contains(version));
    }
}
