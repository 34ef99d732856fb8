/*
 * Parses version text: it pulls a bundle version out of a jar file name and compares dotted
 * version strings by number. compareVersion pads the shorter version with zeros and compares it
 * part by part as long values. It returns -2 for empty or unparsable input.
 */
package com.alipay.iot.sdk.squirrel.open.util;

import com.alipay.iot.sdk.squirrel.open.logger.SLogger;

import java.io.File;

public class StringUtils {

    public static String getBundleVersion(File file, String bundleName) {
        if (file == null || bundleName == null) {
            return null;
        }
        String fullName = file.getName();
        String prefix = bundleName + "-";
        // Example: the file "core-1.2.3.jar" with bundleName "core" gives "1.2.3". The first
        // occurrence of "core-" starts the version and the last ".jar" ends it.
        int start = fullName.indexOf(prefix);
        if (start == -1) {
            return null;
        }
        int end = fullName.lastIndexOf(".jar");
        if (end == -1) {
            // Without ".jar", everything after the prefix is returned, so "core-1.2" gives "1.2".
            return fullName.substring(start + prefix.length());
        }
        return fullName.substring(start + prefix.length(), end);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 比较版本大小
     * @return -1 version1 小于 version2
     *          0 相等，等于-2异常，比如 version1或者 version2 是null或者"",大小版本号有字母或者特殊符号 ...
     *          1 version1 大于 version2
     *
     */
    public static int compareVersion(String version1, String version2) {
        if (isEmpty(version1) || isEmpty(version2)) {
            return -2;
        }
        //注意此处为正则匹配，不能用"."；
        String[] versionArray1 = version2.split("\\.");
        // The arrays are named against their sources: versionArray1 holds the parts of version2
        // and versionArray2 holds the parts of version1. So below, v1 < v2 means version1 is the
        // larger.
        String[] versionArray2 = version1.split("\\.");
        //如果两个版本号不一致，则用0补齐
        if (versionArray1.length < versionArray2.length) {
            String[] tempArray = new String[versionArray2.length];
            System.arraycopy(versionArray1, 0, tempArray, 0, versionArray1.length);
            //0补齐
            for (int k = versionArray1.length; k < versionArray2.length; k++) {
                tempArray[k] = "0";
            }
            versionArray1 = tempArray;
        } else if (versionArray1.length > versionArray2.length) {
            String[] tempArray = new String[versionArray1.length];
            System.arraycopy(versionArray2, 0, tempArray, 0, versionArray2.length);
            //0补齐
            for (int k = versionArray2.length; k < versionArray1.length; k++) {
                tempArray[k] = "0";
            }
            versionArray2 = tempArray;
        }
        try {
            for (int k = 0; k < versionArray2.length; k++) {
                // Empty parts, as in "1..2", count as 0.
                if (isEmpty(versionArray2[k])) {
                    versionArray2[k] = "0";
                }
                if (isEmpty(versionArray1[k])) {
                    versionArray1[k] = "0";
                }
                long v2 = Long.parseLong(versionArray2[k]);
                long v1 = Long.parseLong(versionArray1[k]);
                // Example: for "1.10" against "1.9", at k=1 v2 is 10 (from version1) and v1 is 9,
                // so 1 is returned. Comparing numbers avoids string order, in which "10" sorts
                // before "9".
                if (v1 < v2) {
                    return 1;
                } else if (v1 > v2) {
                    return -1;
                }
            }
        } catch (Throwable throwable) {
            SLogger.e(throwable);
            return -2;
        }
        return 0;
    }
}
