// Stand-in for the web container engine: installs the common resource packages that the app's preset
// provider names, from its preset asset folder.
package com.alipay.mobile.nebulacore.appcenter.center;

import com.alipay.mobile.h5container.api.H5PreSetPkgInfo;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class H5GlobalPackage {
    private static final String TAG = "H5GlobalPackage";

    private H5GlobalPackage() {
    }

    public static void prepare() {
        H5AppCenterPresetProvider provider = H5Utils.getProvider(H5AppCenterPresetProvider.class.getName());
        H5AppCenterService center = (H5AppCenterService) H5Utils.findServiceByInterface(H5AppCenterService.class.getName());
        if (provider == null || center == null || H5Utils.getNebulaResources() == null) {
            return;
        }
        H5PresetPkg pkg = provider.getH5PresetPkg();
        Set<String> common = provider.getCommonResourceAppList();
        if (pkg == null || pkg.getPreSetInfo() == null || common == null) {
            return;
        }
        List<H5PreSetPkgInfo> infos = new ArrayList<>();
        for (String appId : common) {
            H5PresetInfo info = pkg.getPreSetInfo().get(appId);
            if (info == null || center.isInstalled(appId, info.version)) {
                continue;
            }
            try {
                infos.add(new H5PreSetPkgInfo(appId, info.version,
                        H5Utils.getNebulaResources().getAssets().open(pkg.getPresetPath() + appId + ".amr"), false,
                        info.downloadUrl));
            } catch (Exception e) {
                H5Log.w(TAG, "no preset package of " + appId);
            }
        }
        center.loadPresetApp(infos);
    }
}
