/*
 * Merges three fixed names into a caller-supplied set of names. The result is a new HashSet, so
 * the caller's set is left untouched; a private check decides whether the merge happens.
 */
package com.alipay.xmedia.apmutils.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * @ClassName: WhiteSetUtils
 * @Description: APM数据白名单工具类
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class WhiteSetUtils {

    private static final String WALLET_HOME = "wallet_home";
    private static final String SHORT_CUTS = "shortcuts";
    private static final String ANT_BASIC = "antbasic_permissions";

    private WhiteSetUtils() {
    }

    /**
     * 添加内置白名单
     *
     * @param setRemoteWhiteList 已有白名单，可能为空
     * @return 添加了内置项的新白名单；无需内置白名单时返回原集合
     */
    public static Set<String> addBuildInWhiteSet(Set<String> setRemoteWhiteList) {
        if (needBuildInWhiteSet()) {
            Set<String> result;
            // A null input and an empty input both start from an empty set. For example, passing
            // null yields a set holding exactly the three built-in names.
            if (setRemoteWhiteList == null || setRemoteWhiteList.isEmpty()) {
                result = new HashSet<>();
            } else {
                result = new HashSet<>(setRemoteWhiteList);
            }
            // Set semantics drop duplicates, so a built-in name already in the remote list does
            // not grow the result.
            result.add(WALLET_HOME);
            result.add(SHORT_CUTS);
            result.add(ANT_BASIC);
            return result;
        } else {
            return setRemoteWhiteList;
        }
    }

    private static boolean needBuildInWhiteSet() {
        return true;
    }
}
