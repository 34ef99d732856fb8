/*
 * Wraps a stored bundle description, passing most getters and setters straight through to it, and
 * adds a per-process disabled flag. Setters return this so calls chain, e.g. new
 * Bundle(b).setName(n).setVersion(v). Views such as the dependency set and the activity lookup are
 * built fresh from the description on each call, and bundles sort by init level then name.
 */
package com.alipay.mobile.quinox.bundle;

import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundle;
import com.alipay.mobile.quinox.bundle.component.BundleActivityInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A bundle of the container as the bundle manager and the class loaders see it: its stored
 * description (IBundle) plus the state of this process (disabled or not).
 */
public class Bundle implements Comparable<Bundle> {
    /**
     * Never null after construction, so the delegating methods need no null check.
     */
    private final IBundle target;
    /**
     * Volatile so a flag set on one thread is seen by readers on other threads without locking.
     */
    private volatile boolean disable;

    public Bundle(IBundle target) {
        // A null description becomes an empty byte-data one, keeping every getter callable.
        this.target = target != null ? target : new ByteDataBundle();
    }


    public String getName() {
        return target.getName();
    }

    public String getLocation() {
        return target.getLocation();
    }

    public String getAliasName() {
        return target.getAliasName();
    }

    public List<String> getDependencies() {
        return target.getDependencies();
    }

    public String getVersion() {
        return target.getVersion();
    }

    public int getInitLevel() {
        return target.getInitLevel();
    }

    public int getPackageId() {
        return target.getPackageId();
    }

    public boolean containCode() {
        return target.containCode();
    }

    public boolean containRes() {
        return target.containRes();
    }

    public long getSize() {
        return target.getSize();
    }

    public String getMD5() {
        return target.getMD5();
    }

    public List<String> getPackageNames() {
        return target.getPackageNames();
    }

    public List<String> getExportPackages() {
        return target.getExportPackages();
    }

    public List<String> getNativeLibs() {
        return target.getNativeLibs();
    }

    public Set<String> getDependNames() {
        List<String> depends = target.getDependencies();
        // A new ordered set each call: duplicates collapse keeping first position, e.g. [a, b, a]
        // gives {a, b}, and a null list gives an empty set, so callers can iterate without a null
        // check.
        return depends == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(depends);
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    /** The activity of this bundle with that class name, or null. */
    public BundleActivityInfo getActivityInfo(String className) {
        List<String> activities = target.getActivities();
        // Only class names listed in the description resolve, and a null name returns null before
        // contains is asked.
        if (activities == null || className == null || !activities.contains(className)) {
            return null;
        }
        // A new object each call, with only className filled in.
        BundleActivityInfo info = new BundleActivityInfo();
        info.className = className;
        return info;
    }

    public Bundle setName(String name) {
        target.setName(name);
        return this;
    }

    public Bundle setVersion(String version) {
        target.setVersion(version);
        return this;
    }

    public Bundle setLocation(String location) {
        target.setLocation(location);
        return this;
    }

    public Bundle setInitLevel(int initLevel) {
        target.setInitLevel(initLevel);
        return this;
    }

    public Bundle setPackageId(int packageId) {
        target.setPackageId(packageId);
        return this;
    }

    public Bundle setContainCode(boolean containCode) {
        target.setContainCode(containCode);
        return this;
    }

    public Bundle setContainRes(boolean containRes) {
        target.setContainRes(containRes);
        return this;
    }

    /** Kept by the byte-data format only. */
    public Bundle setCreatedBy(String createdBy) {
        // Any other description type drops the value, yet this is still returned so a chain of
        // setters keeps going.
        if (target instanceof ByteDataBundle) {
            ((ByteDataBundle) target).setCreatedBy(createdBy);
        }
        return this;
    }

    /** Kept by the byte-data format only. */
    public Bundle setManifestVersion(String manifestVersion) {
        if (target instanceof ByteDataBundle) {
            ((ByteDataBundle) target).setManifestVersion(manifestVersion);
        }
        return this;
    }

    /** Lower init levels first, then by name. */
    @Override
    public int compareTo(Bundle other) {
        int byLevel = Integer.compare(getInitLevel(), other.getInitLevel());
        // String.valueOf turns a null name into the text "null", so it sorts as that text instead
        // of throwing; e.g. levels 1 and 2 order by level alone, and only equal levels compare
        // names.
        return byLevel != 0 ? byLevel : String.valueOf(getName()).compareTo(String.valueOf(other.getName()));
    }

    @Override
    public String toString() {
        // Gives e.g. Bundle{name@version, location, disabled}, with the last part only while
        // disabled.
        return "Bundle{" + getName() + "@" + getVersion() + ", " + getLocation() + (disable ? ", disabled" : "") + "}";
    }
}
