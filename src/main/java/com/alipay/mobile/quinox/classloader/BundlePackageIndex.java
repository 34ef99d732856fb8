/*
 * Indexes the packages that a set of bundles export, so that a class name can be mapped to the
 * bundles that may hold it. The constructor resolves each name through the bundle manager and
 * skips names it cannot resolve and bundles with no exports. It keys each export by the package
 * plus a trailing dot, then sorts the keys. findBundles cuts the class name down to its package
 * with the dot, binary-searches the sorted keys for one that prefixes it, and then gathers the
 * bundles of matching neighbours. With no names given, both fields stay null and every lookup
 * returns null.
 */
package com.alipay.mobile.quinox.classloader;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class BundlePackageIndex {
    /**
     * Bundles that export the same package share one list, in the order the name set yields them.
     * A bundle that lists a package twice appears twice.
     */
    private HashMap<String, List<Bundle>> bundlesByPrefix;
    private ArrayList<String> sortedPrefixes;
    /**
     * Plain String order compares one char at a time, so "com.a." sorts before "com.a.b." and both
     * sort before "com.b.".
     */
    private static Comparator<String> lexicalComparator = new Comparator<String>() {
        @Override
        public final int compare(String s, String s1) {
            return s.compareTo(s1);
        }
    };
    public BundlePackageIndex(BundleManager bundleManager, Set<String> bundleNames) {
        if (bundleNames != null && !bundleNames.isEmpty()) {
            bundlesByPrefix = new HashMap<String, List<Bundle>>();
            for (String bundleName : bundleNames) {
                Bundle bundle = bundleManager.getBundleByName(bundleName);
                if (bundle != null) {
                    List<String> exportPackages = bundle.getExportPackages();
                    if (exportPackages != null && !exportPackages.isEmpty()) {
                        String pattern;
                        for (String exportPackage : exportPackages) {
                            // The trailing dot keeps "com.a" from matching package "com.ab",
                            // because "com.ab." does not start with "com.a.".
                            pattern = exportPackage + ".";
                            List<Bundle> bundles = bundlesByPrefix.get(pattern);
                            if (bundles == null) {
                                bundles = new ArrayList<Bundle>();
                                bundlesByPrefix.put(pattern, bundles);
                            }
                            bundles.add(bundle);
                        }
                    }
                }
            }
            sortedPrefixes = new ArrayList<String>(bundlesByPrefix.keySet());
            TraceLogger.v("HitTest", "HitTest mPrefixPatterns=" + sortedPrefixes);
            // Sorting lets findBundles binary-search. A prefix sorts before every package name
            // that starts with it.
            Collections.sort(sortedPrefixes, lexicalComparator);
        }
    }

    /**
     * Returns null when the index is empty or nothing matches. For "com.a.b.C" pkgName is
     * "com.a.b.", and a name with no dot gives "". Matches come back as the hit, then the ones to
     * its right, then the ones to its left.
     */
    public final ArrayList<Bundle> findBundles(String className) {
        ArrayList<Bundle> bundles = null;
        String pkgName = className.substring(0, className.lastIndexOf(".") + 1);
        if (sortedPrefixes != null && !sortedPrefixes.isEmpty()) {
            int length = sortedPrefixes.size();
            int lo = 0;
            int hi = length;
            int mid = 0;
            String prefix;
            boolean ret = false;
            // A smaller pkgName goes left, a prefix match stops the search, and anything else goes
            // right. For keys ["com.a.", "com.b."] and "com.a.x.", mid=1 gives "com.a.x." <
            // "com.b.", so hi=1, and mid=0 then matches "com.a.".
            while (lo < hi) {
                mid = (lo + hi) / 2;
                prefix = sortedPrefixes.get(mid);
                if (pkgName.compareTo(prefix) < 0) {
                    hi = mid;
                } else if (pkgName.startsWith(prefix)) {
                    ret = true;
                    break;
                } else {
                    lo = mid + 1;
                }
            }
            // The search can step past a shorter matching key. For keys ["com.a.", "com.a.b.",
            // "com.a.c."] and "com.a.d.", lo ends at 3 with no hit. This scan then tries j=2 and 1
            // and stops at j=0 on "com.a.", setting mid to 0.
            for (int j = lo - 1; !ret && j >= 0; j--) {
                if (pkgName.startsWith(sortedPrefixes.get(j))) {
                    mid = j;
                    ret = true;
                }
            }
            if (ret) {
                bundles = new ArrayList<Bundle>();
                String key = sortedPrefixes.get(mid);
                bundles.addAll(bundlesByPrefix.get(key));
                // find right
                int N = sortedPrefixes.size();
                int i = mid + 1;
                // Scans outward from the hit and stops at the first neighbour that does not match.
                while (i < N) {
                    key = sortedPrefixes.get(i);
                    if (pkgName.startsWith(key)) {
                        bundles.addAll(bundlesByPrefix.get(key));
                        ++i;
                    } else {
                        break;
                    }
                }
                // find left
                i = mid - 1;
                while (i >= 0) {
                    key = sortedPrefixes.get(i);
                    if (pkgName.startsWith(key)) {
                        bundles.addAll(bundlesByPrefix.get(key));
                        --i;
                    } else {
                        break;
                    }
                }
            }
        }
        return bundles;
    }
}
