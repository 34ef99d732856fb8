/*
 * Holds a bundle's name and id in public fields, plus a package name and alias. These last two are
 * private, have no accessors and are never assigned here, so toString always prints them as null.
 */
package com.alipay.iot.framework.juggle.biz.canoe.bundleinfo;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * bundle信息
 */
@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public final class BundleEntry {
    public String bundleName;
    public String bundleId;
    private String packageName;
    private String alias;

    @Override
    public final String toString() {
        return "BundleEntry{" +
                "bundleName='" + bundleName + '\'' +
                ", bundleId='" + bundleId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }
}
