/*
 * A bean pairing the preset map with the asset folder. The file for an app is presetPath + appId +
 * ".amr", e.g. "presets/" and "app1" give "presets/app1.amr".
 */
package com.alipay.mobile.nebula.appcenter;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Preset packages by app id, and the asset folder holding them (<path><appId>.amr).
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5PresetPkg {
    /**
     * Stored as given, not copied, and null until set.
     */
    private Map<String, H5PresetInfo> preSetInfo;
    private String presetPath;

    public Map<String, H5PresetInfo> getPreSetInfo() {
        return preSetInfo;
    }

    public void setPreSetInfo(Map<String, H5PresetInfo> preSetInfo) {
        this.preSetInfo = preSetInfo;
    }

    public String getPresetPath() {
        return presetPath;
    }

    public void setPresetPath(String presetPath) {
        this.presetPath = presetPath;
    }
}
