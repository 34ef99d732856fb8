/*
 * Presents a BundleInfoProto as an IBundle, so bundle metadata can be read and written through the
 * shared interface. Each getter reads straight from the wrapped message and turns null numbers and
 * flags into fixed defaults. Each set* method hands off to a private with* method that writes the
 * message field and returns this for chaining. The three constructors start from an empty message,
 * adopt an existing one, or copy the values from another IBundle. getInfo returns the wrapped
 * message itself.
 */
package com.alipay.mobile.quinox.bundle.protobuf;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.IBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Proto Pojo
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class ProtoBundle implements IBundle {
    /**
     * Every constructor sets this field and nothing reassigns it. All getters and with* methods go
     * through it, so a null passed to the BundleInfoProto constructor makes them throw
     * NullPointerException.
     */
    private BundleInfoProto info;

    @Override
    public final IBundle setActivities(List activities) {
        return null;
    }

    @Override
    public final IBundle setAdler32Sum(long adler32Sum) {
        return withSize(adler32Sum);
    }

    @Override
    public final IBundle setAliasName(String aliasName) {
        return withAliasName();
    }

    @Override
    public final IBundle setComponents(List components) {
        return withComponents(components);
    }

    @Override
    public final IBundle setContainCode(boolean containCode) {
        return withContainCode(containCode);
    }

    @Override
    public final IBundle setContainRes(boolean containRes) {
        return withContainRes(containRes);
    }

    @Override
    public final IBundle setDependencies(List dependencies) {
        return withDependencies(dependencies);
    }

    @Override
    public final IBundle setExportPackages(List exportPackages) {
        return withExportPackages(exportPackages);
    }

    @Override
    public final IBundle setExtInfo(String extInfo) {
        return withExtInfo();
    }

    @Override
    public final IBundle setInitLevel(int initLevel) {
        return withInitLevel(initLevel);
    }

    @Override
    public final IBundle setLocation(String location) {
        return withLocation(location);
    }

    @Override
    public final IBundle setMD5(String md5) {
        return withMD5(md5);
    }

    @Override
    public final IBundle setName(String name) {
        return withName(name);
    }

    @Override
    public final IBundle setNativeLibs(List nativeLibs) {
        return withNativeLibs(nativeLibs);
    }

    @Override
    public final IBundle setPackageId(int packageId) {
        return withPackageId(packageId);
    }

    @Override
    public final IBundle setPackageNames(List packageNames) {
        return withPackageNames(packageNames);
    }

    @Override
    public final IBundle setVERSION(int versionCode) {
        return withVersionCode(versionCode);
    }

    @Override
    public final IBundle setVersion(String version) {
        return withVersion(version);
    }

    /**
     * Copies every value the message can hold from the source bundle. Lists are copied into new
     * ArrayLists, so later edits to the source lists do not reach this message, and null lists
     * stay null. Alias name, ext info and activities are not copied. The source getters' defaults
     * become explicit values here: a ProtoBundle source with no init level stores
     * Integer.MAX_VALUE.
     */
    public ProtoBundle(IBundle bundle) {
        this.info = new BundleInfoProto();
        this.info.versionCode = Integer.valueOf(bundle.getVERSION());
        this.info.name = bundle.getName();
        this.info.version = bundle.getVersion();
        this.info.location = bundle.getLocation();
        this.info.size = Long.valueOf(bundle.getSize());
        this.info.md5 = bundle.getMD5();
        this.info.initLevel = bundle.getInitLevel();
        this.info.packageId = bundle.getPackageId();
        this.info.containRes = Boolean.valueOf(bundle.containRes());
        this.info.containCode = Boolean.valueOf(bundle.containCode());
        if (bundle.getPackageNames() != null) {
            this.info.packageNames = new ArrayList(bundle.getPackageNames());
        }
        if (bundle.getExportPackages() != null) {
            this.info.exportPackages = new ArrayList(bundle.getExportPackages());
        }
        if (bundle.getComponents() != null) {
            this.info.components = new ArrayList(bundle.getComponents());
        }
        if (bundle.getNativeLibs() != null) {
            this.info.nativeLibs = new ArrayList(bundle.getNativeLibs());
        }
        if (bundle.getDependencies() != null) {
            this.info.dependencies = new ArrayList(bundle.getDependencies());
        }
    }

    public ProtoBundle() {
        this.info = new BundleInfoProto();
    }

    /**
     * Wraps the given message without copying, so writes through this adapter change the caller's
     * message and the other way round.
     */
    public ProtoBundle(BundleInfoProto bundleInfoProto) {
        this.info = bundleInfoProto;
    }

    /**
     * Returns the live message, not a copy. Because BundleInfoProto caches its hash, leave the
     * message unchanged through set* once it has been hashed.
     */
    public final BundleInfoProto getInfo() {
        return this.info;
    }

    @Override
    public final String getLocation() {
        return this.info.location;
    }

    /**
     * The with* methods are private and are reached only through the matching set* overrides.
     */
    private ProtoBundle withLocation(String location) {
        this.info.location = location;
        return this;
    }

    @Override
    public final String getName() {
        return this.info.name;
    }

    private ProtoBundle withName(String name) {
        this.info.name = name;
        return this;
    }

    @Override
    public final String getAliasName() {
        return null;
    }

    private ProtoBundle withAliasName() {
        return this;
    }

    @Override
    public final String getExtInfo() {
        return null;
    }

    private ProtoBundle withExtInfo() {
        return this;
    }

    @Override
    public final String getVersion() {
        return this.info.version;
    }

    private ProtoBundle withVersion(String version) {
        this.info.version = version;
        return this;
    }

    @Override
    public final int getInitLevel() {
        // An unset init level reads as Integer.MAX_VALUE rather than the message's
        // DEFAULT_INIT_LEVEL of 0.
        return this.info.initLevel == null ? Integer.MAX_VALUE : this.info.initLevel.intValue();
    }

    private ProtoBundle withInitLevel(int initLevel) {
        this.info.initLevel = Integer.valueOf(initLevel);
        return this;
    }

    /**
     * The list getters return the stored list itself, or null when unset, never the DEFAULT_ empty
     * list.
     */
    @Override
    public final List<String> getPackageNames() {
        return this.info.packageNames;
    }

    /**
     * Stores the caller's list itself, unlike the copying constructor, so later edits to that list
     * show up in the message.
     */
    private ProtoBundle withPackageNames(List<String> packageNames) {
        this.info.packageNames = packageNames;
        return this;
    }

    @Override
    public final List<String> getExportPackages() {
        return this.info.exportPackages;
    }

    private ProtoBundle withExportPackages(List<String> exportPackages) {
        this.info.exportPackages = exportPackages;
        return this;
    }

    @Override
    public final List<String> getComponents() {
        return this.info.components;
    }

    private ProtoBundle withComponents(List<String> components) {
        this.info.components = components;
        return this;
    }

    @Override
    public final int getPackageId() {
        // An unset package id reads as 127 rather than the message's DEFAULT_PACKAGE_ID of 0.
        return this.info.packageId == null ? 127 : this.info.packageId.intValue();
    }

    private ProtoBundle withPackageId(int packageId) {
        this.info.packageId = Integer.valueOf(packageId);
        return this;
    }

    @Override
    public final boolean containRes() {
        // A null flag counts as false, the same as DEFAULT_CONTAIN_RES; containCode below follows
        // the same rule.
        return this.info.containRes != null && this.info.containRes.booleanValue();
    }

    private ProtoBundle withContainRes(boolean containRes) {
        this.info.containRes = Boolean.valueOf(containRes);
        return this;
    }

    @Override
    public final boolean containCode() {
        return this.info.containCode != null && this.info.containCode.booleanValue();
    }

    private ProtoBundle withContainCode(boolean containCode) {
        this.info.containCode = Boolean.valueOf(containCode);
        return this;
    }

    @Override
    public final List<String> getNativeLibs() {
        return this.info.nativeLibs;
    }

    private ProtoBundle withNativeLibs(List<String> nativeLibs) {
        this.info.nativeLibs = nativeLibs;
        return this;
    }

    @Override
    public final List<String> getDependencies() {
        return this.info.dependencies;
    }

    private ProtoBundle withDependencies(List<String> dependencies) {
        this.info.dependencies = dependencies;
        return this;
    }

    @Override
    public final long getSize() {
        return this.info.size == null ? 0 : this.info.size.longValue();
    }

    @Override
    public final long getAdler32Sum() {
        return this.info.size == null ? 0 : this.info.size.longValue();
    }

    private ProtoBundle withSize(long size) {
        this.info.size = Long.valueOf(size);
        return this;
    }

    @Override
    public final String getMD5() {
        return this.info.md5;
    }

    private ProtoBundle withMD5(String md5) {
        this.info.md5 = md5;
        return this;
    }

    @Override
    public final int getVERSION() {
        // An unset version code reads as 0, the same as DEFAULT_VERSION_CODE.
        return this.info.versionCode == null ? 0 : this.info.versionCode.intValue();
    }

    private ProtoBundle withVersionCode(int versionCode) {
        this.info.versionCode = Integer.valueOf(versionCode);
        return this;
    }

    @Override
    public final List<String> getActivities() {
        return null;
    }
}
