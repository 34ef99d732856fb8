package com.alipay.iot.framework.juggle.biz.bundle;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.application.LauncherApplicationWrapper;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.HostClassLoader;

/**
 * Compare versions.
 */
@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public final class VersionComparator {

    private static final HostClassLoader hostClassLoader =
            LauncherApplicationWrapper.getInstance().getHostClassLoader();

    private static final BundleManager bundleManager =
            LauncherApplicationWrapper.getInstance().getBundleManager();

    /**
     * Compares two dot-separated versions segment by segment as numbers.
     * Returns 1 if the first is higher, -1 if it is lower, otherwise 0.
     * An empty version is lower than a non-empty one.
     * Extra trailing segments of the first version are compared with 0;
     * extra trailing segments of the second version are ignored.
     * Returns 0 if a compared segment is not a number.
     */
    public static int compareVersion2(String str1, String str2) {
        // Equal strings, including both null, return 0 without parsing.
        int result = 0;
        if (!TextUtils.equals(str1, str2)) {
            if (!TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
                result = 1;
            } else if (TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
                result = -1;
            } else {
                try {
                    String[] vals1 = str1.split("\\.");
                    String[] vals2 = str2.split("\\.");

                    int i = 0;
                    // Only the segments both versions share are compared here, e.g. "1.2.10"
                    // against "1.2.9" stops at the third segment with 1.
                    int len = Math.min(vals1.length, vals2.length);
                    while (i < len) {
                        long val1 = Long.parseLong(vals1[i]);
                        long val2 = Long.parseLong(vals2[i]);

                        if (val1 > val2) {
                            result = 1;
                            break;
                        } else if (val1 < val2) {
                            result = -1;
                            break;
                        } else {
                            i++;
                            continue;
                        }
                    }

                    if (i == len && len == vals2.length) {
                        for ( ; i < vals1.length; ++i) {
                            long val1 = Long.parseLong(vals1[i]);

                            // Long.parseLong accepts a leading minus, so a trailing segment like
                            // "-1" makes the first version lower.
                            if (val1 > 0) {
                                result = 1;
                                break;
                            } else if (val1 < 0) {
                                result = -1;
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // result is set only after a segment parses, so a non-numeric segment always
                    // ends with 0.
                    BioLog.w("compareVersion", "compareVersion(" + str1 + ", " + str2 + ")", e);
                }
            }
        }

        return result;
    }

}
