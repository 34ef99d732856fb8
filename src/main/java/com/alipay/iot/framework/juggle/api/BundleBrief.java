package com.alipay.iot.framework.juggle.api;

/** A bundle in short: its name, its version and whether it is a dynamic (downloaded) bundle. */
public class BundleBrief {
    private final String bundleName;
    private final String version;
    private final boolean isDynamic;

    public BundleBrief(String bundleName, String version, boolean isDynamic) {
        this.bundleName = bundleName;
        this.version = version;
        this.isDynamic = isDynamic;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    @Override
    public String toString() {
        return "BundleBrief{bundleName=" + bundleName + ", version=" + version + ", isDynamic=" + isDynamic + '}';
    }
}
