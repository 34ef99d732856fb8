/*
 * Sorts Bundle objects by ascending package id. compare casts both arguments to Bundle and returns
 * the first id minus the second, so a negative result puts the first bundle earlier.
 */
package com.alipay.mobile.quinox.resources;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.Bundle;

import java.util.Comparator;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public final class BundlePackageIdComparator implements Comparator
{
    @Override
    public final int compare(Object object1, Object object2)
    {
        // Arguments that are not Bundle objects throw ClassCastException.
        return comparePackageId((Bundle) object1, (Bundle) object2);
    }

    private static int comparePackageId(Bundle bundle1, Bundle bundle2)
    {
        return bundle1.getPackageId() - bundle2.getPackageId();
    }
}
