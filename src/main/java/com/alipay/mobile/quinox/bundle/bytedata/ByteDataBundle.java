package com.alipay.mobile.quinox.bundle.bytedata;

import com.alipay.mobile.quinox.bundle.IBundle;

import java.util.List;

/** A bundle description held in fields, as the byte-data bundle format stores it. */
public final class ByteDataBundle implements IBundle {
    private String name;
    private String aliasName;
    private String version;
    private int versionCode;
    private String location;
    private String path;
    private String md5;
    private String extInfo;
    private String createdBy;
    private String manifestVersion;
    private long adler32Sum;
    private int initLevel;
    private int packageId;
    private boolean containRes;
    private boolean containCode;
    private List<String> packageNames;
    private List<String> exportPackages;
    private List<String> components;
    private List<String> nativeLibs;
    private List<String> dependencies;
    private List<String> activities;

    public IBundle setPath(String path) {
        this.path = path;
        return this;
    }

    public IBundle setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    public IBundle setManifestVersion(String manifestVersion) {
        this.manifestVersion = manifestVersion;
        return this;
    }

    @Override public IBundle setActivities(List activities) { this.activities = activities; return this; }
    @Override public IBundle setAdler32Sum(long adler32Sum) { this.adler32Sum = adler32Sum; return this; }
    @Override public IBundle setAliasName(String aliasName) { this.aliasName = aliasName; return this; }
    @Override public IBundle setComponents(List components) { this.components = components; return this; }
    @Override public IBundle setContainCode(boolean containCode) { this.containCode = containCode; return this; }
    @Override public IBundle setContainRes(boolean containRes) { this.containRes = containRes; return this; }
    @Override public IBundle setDependencies(List dependencies) { this.dependencies = dependencies; return this; }
    @Override public IBundle setExportPackages(List exportPackages) { this.exportPackages = exportPackages; return this; }
    @Override public IBundle setExtInfo(String extInfo) { this.extInfo = extInfo; return this; }
    @Override public IBundle setInitLevel(int initLevel) { this.initLevel = initLevel; return this; }
    @Override public IBundle setLocation(String location) { this.location = location; return this; }
    @Override public IBundle setMD5(String md5) { this.md5 = md5; return this; }
    @Override public IBundle setName(String name) { this.name = name; return this; }
    @Override public IBundle setNativeLibs(List nativeLibs) { this.nativeLibs = nativeLibs; return this; }
    @Override public IBundle setPackageId(int packageId) { this.packageId = packageId; return this; }
    @Override public IBundle setPackageNames(List packageNames) { this.packageNames = packageNames; return this; }
    @Override public IBundle setVERSION(int versionCode) { this.versionCode = versionCode; return this; }
    @Override public IBundle setVersion(String version) { this.version = version; return this; }

    /** The location when set, else the path of the stored file. */
    @Override public String getLocation() { return location != null ? location : path; }
    @Override public String getName() { return name; }
    @Override public String getAliasName() { return aliasName; }
    @Override public String getExtInfo() { return extInfo; }
    @Override public String getVersion() { return version; }
    @Override public int getInitLevel() { return initLevel; }
    @Override public List<String> getPackageNames() { return packageNames; }
    @Override public List<String> getExportPackages() { return exportPackages; }
    @Override public List<String> getComponents() { return components; }
    @Override public int getPackageId() { return packageId; }
    @Override public boolean containRes() { return containRes; }
    @Override public boolean containCode() { return containCode; }
    @Override public List<String> getNativeLibs() { return nativeLibs; }
    @Override public List<String> getDependencies() { return dependencies; }
    /** The size of the stored file, 0 when there is none. */
    @Override public long getSize() { String p = getLocation(); return p == null ? 0 : new java.io.File(p).length(); }
    @Override public long getAdler32Sum() { return adler32Sum; }
    @Override public String getMD5() { return md5; }
    @Override public int getVERSION() { return versionCode; }
    @Override public List<String> getActivities() { return activities; }

    @Override
    public String toString() {
        return "ByteDataBundle{" + name + "@" + version + ", " + getLocation() + ", createdBy=" + createdBy
                + ", manifest=" + manifestVersion + "}";
    }
}
