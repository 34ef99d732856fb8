/*
 * Gives the H5 container its preset-package settings. A single resource app id is described once,
 * with version and download location, in a static map. That id is also reported as the only common
 * resource app and the only app allowed to degrade. getH5PresetPkg pairs the map with the relative
 * folder "nebulaPreset/". No tiny common app and no preset info streams are supplied; those
 * methods return null. The Context given to the constructor is stored in mContext.
 */
package com.alipay.iot.framework.h5.provider;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5AppCenterPresetProviderImpl implements H5AppCenterPresetProvider {

    public static final String TAG = H5AppCenterPresetProviderImpl.class.getSimpleName();

    /**
     * This one id is the preset map key and the only entry in both returned sets, so changing it
     * here keeps all three in step.
     */
    private static final String RESOURCE_APP = "20000196";
    /**
     * On Android, File.separator is "/", so this becomes "nebulaPreset/".
     */
    private static final String NEBULA_APPS_PRE_INSTALL = "nebulaPreset" + File.separator;
    /**
     * The map is static and filled once at class load, so every instance shares the same single
     * entry.
     */
    private static final Map<String, H5PresetInfo> NEBULA_LOCAL_PACKAGE_APP_IDS = new HashMap<>();
    static {
        H5PresetInfo h5PresetInfo = new H5PresetInfo();
        h5PresetInfo.appId = RESOURCE_APP;
        h5PresetInfo.version = "0.1.2002270959.41";
        h5PresetInfo.downloadUrl= "https://gw.alipayobjects.com/os/nebulamng/SL_20000196/qhg06wyhym9.amr";
        NEBULA_LOCAL_PACKAGE_APP_IDS.put(RESOURCE_APP,h5PresetInfo);
    }

    private Context mContext;

    public H5AppCenterPresetProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public Set<String> getCommonResourceAppList() {
        H5Log.d(TAG, "getCommonResourceAppList");
        // Each call builds a new set, so a caller that changes it does not affect later calls.
        Set<String> commonResourceAppList = new HashSet<String>();
        commonResourceAppList.add(RESOURCE_APP);
        return commonResourceAppList;
    }

    @Override
    public String getTinyCommonApp() {
        // Null means there is no tiny common app.
        return null;
    }

    @Override
    public H5PresetPkg getH5PresetPkg() {
        H5Log.d(TAG, "getH5PresetPkg");
        // A new package object is built on each call, wrapping the shared static map and the
        // preset folder.
        H5PresetPkg h5PresetPkg = new H5PresetPkg();
        h5PresetPkg.setPreSetInfo(NEBULA_LOCAL_PACKAGE_APP_IDS);
        h5PresetPkg.setPresetPath(NEBULA_APPS_PRE_INSTALL);
        return h5PresetPkg;
    }

    @Override
    public Set<String> getEnableDegradeApp() {
        H5Log.d(TAG, "getEnableDegradeApp");
        Set<String> enableDegradeApp = new HashSet<>();
        enableDegradeApp.add(RESOURCE_APP);
        return enableDegradeApp;
    }

    @Override
    public InputStream getPresetAppInfo() {
        H5Log.d(TAG, "getPresetAppInfo");
        // Returns null, so this provider gives no preset app info stream.
        return null;
    }

    @Override
    public InputStream getPresetAppInfoObject() {
        H5Log.d(TAG, "getPresetAppInfoObject");
        return null;
    }


}
