/*
 * A key that pairs a bundle name with a snapshot of display metrics, for hash-based lookups of
 * resources. The constructor copies the metrics into its own DisplayMetrics and computes the hash
 * once. Later changes to the caller's metrics object therefore do not alter the key.
 */
package com.alipay.mobile.quinox.resources;

import android.util.DisplayMetrics;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public final class ResourcesKey
{
    /** Bundle name */
    public final String bundleName;

    /** Screen metrics */
    public final DisplayMetrics displayMetrics;

    /** Hash code of this {@link ResourcesKey} */
    public int hash;

    public ResourcesKey(String bundleName, DisplayMetrics displayMetrics)
    {
        this.bundleName = bundleName;
        // setTo copies the caller's values, which separates the key from that mutable object. A
        // null bundleName fails at the hash step below.
        this.displayMetrics = new DisplayMetrics();
        this.displayMetrics.setTo(displayMetrics);

        // The hash is (17 * 31 + bundleName hash) * 31 + metrics hash.
        hash = 17;
        hash = hash * 31 + this.bundleName.hashCode();
        hash = hash * 31 + this.displayMetrics.hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object object)
    {
        if (object instanceof ResourcesKey)
        {
            ResourcesKey resourcesKey = (ResourcesKey) object;
            // Equality uses the same two fields that feed the hash.
            return bundleName.equals(resourcesKey.bundleName) && displayMetrics.equals(resourcesKey.displayMetrics);
        }
        return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode()
    {
        // Returns the value stored at construction. The field is public, so any write to it
        // changes this result.
        return hash;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("ResourcesKey{ ");
        stringBuilder.append("mBundleName=");
        stringBuilder.append(bundleName);
        stringBuilder.append(" mDisplayMetrics=");
        stringBuilder.append(displayMetrics.toString());
        stringBuilder.append("}");

        return stringBuilder.toString();
    }
}
