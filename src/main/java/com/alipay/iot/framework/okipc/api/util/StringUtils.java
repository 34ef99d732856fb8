/*
 * Concatenates the string forms of its arguments in order, e.g. ("a", 1, null) gives "a1null". A
 * null array gives null, and no arguments give an empty string.
 */
package com.alipay.iot.framework.okipc.api.util;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Utils for string
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "api", Level = "framework", Product = "容器")
public class StringUtils {

    public static String getAppendString(Object... objects) {
        if (objects == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Object object : objects) {
            stringBuilder.append(object);
        }

        return stringBuilder.toString();
    }

}
