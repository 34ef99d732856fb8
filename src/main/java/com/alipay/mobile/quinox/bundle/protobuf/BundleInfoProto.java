/*
 * A Wire protobuf message that describes one bundle. It holds an integer version code, name,
 * version string, location, size, md5, init level and package id, two flags for resources and
 * code, and five repeated string lists, tagged 1 to 15 in declaration order. The DEFAULT_
 * constants give the values for unset fields. equals compares every field, and hashCode folds them
 * in the same order with a multiplier of 37 and caches the result. ProtoBundle wraps an instance
 * of this message so it can be used as an IBundle.
 */
package com.alipay.mobile.quinox.bundle.protobuf;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class BundleInfoProto extends Message {
    /**
     * Defaults for unset fields are zero for numbers, false for flags and empty immutable lists
     * for repeated fields. The fields themselves have no initializers and start null.
     */
    public static final Integer DEFAULT_VERSION_CODE;
    public static final Long DEFAULT_SIZE;
    public static final Integer DEFAULT_INIT_LEVEL;
    public static final Integer DEFAULT_PACKAGE_ID;
    public static final Boolean DEFAULT_CONTAIN_RES;
    public static final Boolean DEFAULT_CONTAIN_CODE;
    public static final List<String> DEFAULT_PACKAGE_NAMES;
    public static final List<String> DEFAULT_EXPORT_PACKAGES;
    public static final List<String> DEFAULT_COMPONENTS;
    public static final List<String> DEFAULT_NATIVE_LIBS;
    public static final List<String> DEFAULT_DEPENDENCIES;
    /**
     * Tags 1 to 15 define the encoded layout; renumbering or reusing a tag makes data written
     * earlier decode into the wrong field.
     */
    @ProtoField(type = Message.Datatype.INT32, tag = 1)
    public Integer versionCode;
    @ProtoField(type = Message.Datatype.STRING, tag = 2)
    public String name;
    @ProtoField(type = Message.Datatype.STRING, tag = 3)
    public String version;
    @ProtoField(type = Message.Datatype.STRING, tag = 4)
    public String location;
    @ProtoField(type = Message.Datatype.INT64, tag = 5)
    public Long size;
    @ProtoField(type = Message.Datatype.STRING, tag = 6)
    public String md5;
    @ProtoField(type = Message.Datatype.INT32, tag = 7)
    public Integer initLevel;
    @ProtoField(type = Message.Datatype.INT32, tag = 8)
    public Integer packageId;
    @ProtoField(type = Message.Datatype.BOOL, tag = 9)
    public Boolean containRes;
    @ProtoField(type = Message.Datatype.BOOL, tag = 10)
    public Boolean containCode;
    @ProtoField(label = Message.Label.REPEATED, type = Message.Datatype.STRING, tag = 11)
    public List<String> packageNames;
    @ProtoField(label = Message.Label.REPEATED, type = Message.Datatype.STRING, tag = 12)
    public List<String> exportPackages;
    @ProtoField(label = Message.Label.REPEATED, type = Message.Datatype.STRING, tag = 13)
    public List<String> components;
    @ProtoField(label = Message.Label.REPEATED, type = Message.Datatype.STRING, tag = 14)
    public List<String> nativeLibs;
    @ProtoField(label = Message.Label.REPEATED, type = Message.Datatype.STRING, tag = 15)
    public List<String> dependencies;

    static {
        DEFAULT_VERSION_CODE = 0;
        DEFAULT_SIZE = 0L;
        DEFAULT_INIT_LEVEL = 0;
        DEFAULT_PACKAGE_ID = 0;
        DEFAULT_CONTAIN_RES = false;
        DEFAULT_CONTAIN_CODE = false;
        DEFAULT_PACKAGE_NAMES = Collections.emptyList();
        DEFAULT_EXPORT_PACKAGES = Collections.emptyList();
        DEFAULT_COMPONENTS = Collections.emptyList();
        DEFAULT_NATIVE_LIBS = Collections.emptyList();
        DEFAULT_DEPENDENCIES = Collections.emptyList();
    }

    @Override
    public final boolean equals(Object o) {
        boolean isEqual;
        if (o == this) {
            isEqual = true;
        } else if (!(o instanceof BundleInfoProto)) {
            isEqual = false;
        } else {
            BundleInfoProto bundleInfoProto = (BundleInfoProto) o;
            // Every one of the fifteen fields must match. The checks run in declaration order and
            // stop at the first mismatch, and the List<?> casts pick Message's list overload of
            // equals.
            if (equals(this.versionCode, bundleInfoProto.versionCode) && equals(this.name, bundleInfoProto.name) && equals(this.version, bundleInfoProto.version) && equals(this.location, bundleInfoProto.location) && equals(this.size, bundleInfoProto.size) && equals(this.md5, bundleInfoProto.md5) && equals(this.initLevel, bundleInfoProto.initLevel) && equals(this.packageId, bundleInfoProto.packageId) && equals(this.containRes, bundleInfoProto.containRes) && equals(this.containCode, bundleInfoProto.containCode) && equals((List<?>) this.packageNames, (List<?>) bundleInfoProto.packageNames) && equals((List<?>) this.exportPackages, (List<?>) bundleInfoProto.exportPackages) && equals((List<?>) this.components, (List<?>) bundleInfoProto.components) && equals((List<?>) this.nativeLibs, (List<?>) bundleInfoProto.nativeLibs) && equals((List<?>) this.dependencies, (List<?>) bundleInfoProto.dependencies)) {
                isEqual = true;
            } else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        int dependenciesHash = 1;
        int nameHash = 0;
        // The inherited hashCode field caches the result and zero means not yet computed, so a
        // zero result is recomputed on each call. A message changed after hashing keeps its old
        // cached value.
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash; a null
            // scalar field adds 0. The products can overflow and wrap, as Java int arithmetic
            // does.
            int afterVersionCode = (this.versionCode != null ? this.versionCode.hashCode() : 0) * 37;
            if (this.name != null) {
                nameHash = this.name.hashCode();
            }
            int afterName = (nameHash + afterVersionCode) * 37;
            if (this.version != null) {
                afterName += this.version.hashCode();
            }
            int afterVersion = afterName * 37;
            if (this.location != null) {
                afterVersion += this.location.hashCode();
            }
            int afterLocation = afterVersion * 37;
            if (this.size != null) {
                afterLocation += this.size.hashCode();
            }
            int afterSize = afterLocation * 37;
            if (this.md5 != null) {
                afterSize += this.md5.hashCode();
            }
            int afterMd5 = afterSize * 37;
            if (this.initLevel != null) {
                afterMd5 += this.initLevel.hashCode();
            }
            int afterInitLevel = afterMd5 * 37;
            if (this.packageId != null) {
                afterInitLevel += this.packageId.hashCode();
            }
            int afterPackageId = afterInitLevel * 37;
            if (this.containRes != null) {
                afterPackageId += this.containRes.hashCode();
            }
            int afterContainRes = afterPackageId * 37;
            if (this.containCode != null) {
                afterContainRes += this.containCode.hashCode();
            }
            // From here a null list adds 1 rather than 0, the same as an empty list's hash. With
            // every field null the scalars leave 0, and the list steps give 37, 38, 1406, 1407,
            // 52059, 52060, 1926220 and finally 1926221.
            int afterPackageNames = ((this.packageNames != null ? this.packageNames.hashCode() : 1) + (afterContainRes * 37)) * 37;
            int exportPackagesSum = (this.exportPackages != null ? this.exportPackages.hashCode() : 1) + afterPackageNames;
            int afterExportPackages = exportPackagesSum * 37;
            int componentsSum = (this.components != null ? this.components.hashCode() : 1) + afterExportPackages;
            int afterComponents = componentsSum * 37;
            int nativeLibsSum = (this.nativeLibs != null ? this.nativeLibs.hashCode() : 1) + afterComponents;
            int afterNativeLibs = nativeLibsSum * 37;
            if (this.dependencies != null) {
                dependenciesHash = this.dependencies.hashCode();
            }
            result = dependenciesHash + afterNativeLibs;
            this.hashCode = result;
        }
        return result;
    }
}
