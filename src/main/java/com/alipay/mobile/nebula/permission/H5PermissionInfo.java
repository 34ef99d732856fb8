/*
 * Plain holder of a JS API level and its url white list; the setters store values as given, with
 * no copy or check.
 */
package com.alipay.mobile.nebula.permission;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * The level a JS API needs, and urls let through regardless.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5PermissionInfo {
    private String level;
    /**
     * Null until set; the getter returns the same list object that was set, so later changes to
     * that list show here.
     */
    private List<String> whiteList;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }
}
